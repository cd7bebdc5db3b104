/*
 * Reads back rows of the BloombergUpdateRequest table and can delete a row by its rid. A single
 * row is looked up by requester and either symbol or security id, plus field, or a row is taken
 * from a caller's ResultSet. The ResultSet constructor copies the columns and sets valid only when
 * every read succeeds, so callers should check valid rather than only null.
 */
package com.privirio.util.bb;

import com.privirio.util.sql.DefaultDB;

import java.sql.ResultSet;
import java.util.Date;

public class BBRequestResult {

	/*
	 *  Result row of a Bloomberg request from the BloombergUpdateRequest table
	 * 
	 */
	
	public String db;
	public int rid;
	public String tsx_symbol;
	public String fld;
	public String result;
	public Date updateTime;
	public boolean success;
	public int secid;

	
	public boolean valid = false; 
	
	protected BBRequestResult() {
		
	}

	// escapes a value for use inside a quoted SQL literal
	private static String quote(String s) {
		return String.valueOf(s).replace("'", "''");
	}
	
	// returns the first stored result for a matching request
	
	public static BBRequestResult getResultFor(String requestor, String tsxsymbol, String col) {
		// TOP 1 without ORDER BY leaves the database to choose which matching row comes back.
		String cmd = " SELECT TOP 1 * "; 
		cmd +=" FROM SecurityMaster3.dbo.BloombergUpdateRequest ";
		cmd +=" WHERE requestBy = '"+quote(requestor)+"'";
		cmd +=" AND tsxSymbol = '"+quote(tsxsymbol)+"'";
		cmd +=" AND bbfld = '"+quote(col)+"'";
	
		ResultSet rs = DefaultDB.getInstance().getData(cmd);
		try {
			// When no row matches, next returns false and the constructor's reads fail, so the
			// result has valid false; null comes back only when next itself throws.
			rs.next();
		} catch (Exception e) {
			System.err.println(e.toString());
			return null;
		}
		
		BBRequestResult result = new BBRequestResult(rs, "SecurityMaster3");
		try {
			rs.close();
		} catch (Exception e) {
			System.err.println(e.toString());
		}

		return result;
	}
	
	public static BBRequestResult getResultFor(String requestor,  int secid, String col) {
		String cmd = " SELECT TOP 1 * "; 
		cmd +=" FROM SecurityMaster3.dbo.BloombergUpdateRequest ";
		cmd +=" WHERE requestBy = '"+quote(requestor)+"'";
		cmd +=" AND securityID = " + secid  ;
		cmd +=" AND bbfld = '"+quote(col)+"'";
	
		ResultSet rs = DefaultDB.getInstance().getData(cmd);
		try {
			rs.next();
		} catch (Exception e) {
			System.err.println(e.toString());
			return null;
		}
		
		BBRequestResult result = new BBRequestResult(rs, "SecurityMaster3");
		try {
			rs.close();
		} catch (Exception e) {
			System.err.println(e.toString());
		}

		return result;
	}

	/**
	 * The db name is kept so that delete targets the database the row came from.
	 */
	public BBRequestResult(ResultSet rs, String db) {
		this.db = db;
		
		try {
		rid = rs.getInt("rid");
		success= rs.getBoolean("result_success");
		tsx_symbol = rs.getString("tsxSymbol");
		fld = rs.getString("bbfld");
		result = rs.getString("result");
		
		updateTime = rs.getTimestamp("result_updatetime");
		secid = rs.getInt("securityID");

		valid = true;
		} 
		catch (Exception e) {
			valid = false;
		}
	}
	
	public void delete() {
		DefaultDB db = DefaultDB.getInstance();
		String cmd = "";
		
		cmd += " delete from " +this.db+ ".dbo.[BloombergUpdateRequest] ";
		// rid stays 0 if the row could not be read.
		cmd += " where rid = " + rid;
		db.executeOnly(cmd);

	}

}
