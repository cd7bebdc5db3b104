/*
 * Loads every row of one requester with result_success = 1 from the named database into
 * BBRequestResult objects, exposed through iterator and size.
 */
package com.privirio.util.bb;

import com.privirio.util.sql.DefaultDB;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BBRequestResultSet {
	
	List<BBRequestResult> results = new ArrayList<BBRequestResult>();
	
	protected BBRequestResultSet() {
		
	}
	public BBRequestResultSet( String requestor, String db ) {
		fillData(requestor,db);
	}
	
	// loads all successful results of the given requestor
	public void fillData(String requestor, String db) {
		// Results are appended, so calling this again adds the rows a second time.
		String cmd = "";
		cmd+= " Select * from " + db + ".dbo.BloombergUpdateRequest ";
		cmd+= " where requestBy ='" + String.valueOf(requestor).replace("'", "''") + "' AND result_success = 1 ";
		
		ResultSet rs = DefaultDB.getInstance().getData(cmd);
		
		// The try closes the ResultSet; any error ends the loop silently and keeps the rows read
		// so far.
		try (rs) {
		while (rs.next()) {
			BBRequestResult cur_result = new BBRequestResult(rs, db);
			results.add(cur_result);
		}
	} catch (Exception e) {}
		
	}
	
	public Iterator<BBRequestResult> iterator() {
		return results.iterator();
	}

	public int size() {
		return results.size();
	}

}
