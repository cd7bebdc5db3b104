/*
 * Represents one row of the BloombergUpdateRequest table. A request is either built from symbols
 * and a field and inserted with commitRequest, or read from a query row and later given its
 * outcome with commitChange. SQL text is built by string concatenation, with quote doubling single
 * quotes in every text value. The committed flag makes commitRequest insert at most once per
 * object.
 */
package com.privirio.util.bb;

import com.privirio.util.sql.DefaultDB;

import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BBRequest {

	/*
	 *  Bloomberg request record stored in the BloombergUpdateRequest table
	 * 
	 */
	
	public static String DATABASE = "SecurityMaster3";
	public static String DEFAULT_REQUESTOR = "_DEFAULT";
	
	private int rid;
	private String tsx_symbol;
	public String bb_symbol;
	public String fld;
	public int secid;
	
	public String result;
	public boolean getSuccess = false;

	private boolean committed=false;
	

	protected BBRequest() {
		
	}

	/**
	 * Columns are read in order and any failure is swallowed, so fields after the failing column
	 * keep their defaults, and rid stays 0 if the first read fails.
	 */
	public BBRequest(ResultSet rs) {
		try {
	      rid = rs.getInt("rid");
	      tsx_symbol = rs.getString("tsxSymbol");
	      secid = rs.getInt("securityID");
	      bb_symbol = rs.getString("bbsec");
	      fld = rs.getString("bbfld");
		} catch (Exception e) {
			
		}
	}

	// escapes a value for use inside a quoted SQL literal
	private static String quote(String s) {
		// String.valueOf turns null into the text "null"; O'Neil becomes O''Neil.
		return String.valueOf(s).replace("'", "''");
	}
	
	public void commitChange() {

		Date now = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		DefaultDB db = DefaultDB.getInstance();
		String cmd = "";

		cmd += " update " + DATABASE + ".dbo.BloombergUpdateRequest ";
		cmd += " SET result = '"+quote(result)+"' ";		
		if (getSuccess) cmd += " , result_success = 1";
		else cmd += " , result_success = 0";
		cmd += " , result_updatetime = '" + format.format(now) + "'";
		// rid is set only by the ResultSet constructor; on objects built from symbols it is 0.
		cmd += " WHERE rid = " + rid;
		db.executeOnly(cmd);
		
		// This also stops a later commitRequest from inserting the request.
		committed = true;
	}

	public BBRequest(String tsx_symbol, String bsymbol, String fld) {
		this.tsx_symbol = tsx_symbol;
		this.bb_symbol = bsymbol;
		this.fld = fld;

	}

	public BBRequest(String tsx_symbol, String bsymbol, String fld, int secid) {
		this.tsx_symbol = tsx_symbol;
		this.bb_symbol = bsymbol;
		this.fld = fld;
		this.secid = secid;
		
	}
	
	// committing request to database
	public void commitRequest() {
		
		if (committed) return;
		
		DefaultDB db = DefaultDB.getInstance();
		String cmd = "";

		cmd+= " insert into " + DATABASE + ".dbo.BloombergUpdateRequest ";
		cmd+= " (requestBy, tsxSymbol, bbsec, bbfld, securityID) ";
		cmd+= " VALUES (";
		cmd+= " '"+quote(DEFAULT_REQUESTOR)+"',";
		cmd+= " '"+quote(this.tsx_symbol)+"',";
		cmd+= " '"+quote(this.bb_symbol)+"',";
		cmd+= " '"+quote(this.fld)+"',";
		cmd+= " "+this.secid+"";
		cmd+= " )";
		db.executeOnly(cmd);
		
		committed = true;
	}

}
