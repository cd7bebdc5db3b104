/*
 * Turns every row of a caller-supplied ResultSet into a BBRequest, kept in the public entries
 * list.
 */
package com.privirio.util.bb;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BBRequestSet {

	protected BBRequestSet() {

	}

	public List<BBRequest> entries = new ArrayList<BBRequest>();

	public BBRequestSet(ResultSet rs) {
		try {
			while (rs.next()) {

				BBRequest bbreq = new BBRequest(rs);

				entries.add(bbreq);
			}
		} catch (Exception e) {
			// Rows read before the error stay in entries.
			System.err.println("[BBRequestSet] Error creating BBRequest.");
		}
	}

	public Iterator<BBRequest> iterator() {
		return entries.iterator();
	}

}
