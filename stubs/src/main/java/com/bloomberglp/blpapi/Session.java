package com.bloomberglp.blpapi;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;

import standin.StandInDatabase;

/**
 * Stand-in for the Bloomberg API session: no Bloomberg service can be had here. It serves
 * "//blp/refdata" from the table bb_refdata (security, field, fieldValue) of the stand-in H2 database
 * (stubs/standin.sql) at the options' host and port.
 */
public class Session {
	private static final String REFDATA = "//blp/refdata";

	private SessionOptions options;
	private Connection conn;
	private LinkedList<Event> pending = new LinkedList<Event>();

	public Session(SessionOptions options) {
		this.options = options;
	}

	/**
	 * False when no server answers at the options' host and port. Queues a SessionStarted status.
	 */
	public boolean start() {
		try {
			conn = StandInDatabase.connect(options.host + ":" + options.port);
			pending.add(new Event(new Message(new Element("SessionStarted", null), null)));
			return true;
		} catch (SQLException e) {
			return false;
		}
	}

	/**
	 * Queues a ServiceOpened status when the service is "//blp/refdata".
	 */
	public boolean openService(String name) {
		if (!REFDATA.equals(name))
			return false;
		pending.add(new Event(new Message(new Element("ServiceOpened", null), null)));
		return true;
	}

	public void stop() throws SQLException {
		if (conn != null)
			conn.close();
	}

	public Service getService(String name) {
		return new Service();
	}

	/**
	 * Answers a ReferenceDataRequest with one event: one message whose securityData holds, for
	 * each security asked, its fieldData with the fields found, in the order asked.
	 */
	public CorrelationID sendRequest(Request request, CorrelationID id) throws SQLException {
		Element securityDataArray = new Element("securityData", null);
		try (PreparedStatement ps = conn.prepareStatement("SELECT fieldValue FROM bb_refdata WHERE security = ? AND field = ?")) {
			for (String security : request.get("securities")) {
				Element fieldData = new Element("fieldData", null);
				for (String field : request.get("fields")) {
					ps.setString(1, security);
					ps.setString(2, field);
					ResultSet rs = ps.executeQuery();
					if (rs.next())
						fieldData.add(new Element(field, rs.getString(1)));
				}
				Element securityData = new Element("securityData", null);
				securityData.add(new Element("security", security));
				securityData.add(fieldData);
				securityDataArray.add(securityData);
			}
		}
		Element response = new Element("ReferenceDataResponse", null);
		response.add(securityDataArray);
		CorrelationID answered = id == null ? new CorrelationID() : id;
		pending.add(new Event(new Message(response, answered)));
		return answered;
	}

	/**
	 * The oldest answer not yet taken; with none pending, an event with no messages.
	 */
	public Event nextEvent() {
		return pending.isEmpty() ? new Event() : pending.removeFirst();
	}
}
