package com.privirio.util.bb;

import com.bloomberglp.blpapi.CorrelationID;
import com.bloomberglp.blpapi.Element;
import com.bloomberglp.blpapi.Event;
import com.bloomberglp.blpapi.Message;
import com.bloomberglp.blpapi.MessageIterator;
import com.bloomberglp.blpapi.Request;
import com.bloomberglp.blpapi.Service;
import com.bloomberglp.blpapi.Session;
import com.bloomberglp.blpapi.SessionOptions;
import com.privirio.util.logging.LoggerManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Holds one blpapi Session and the "//blp/refdata" service behind a lazily created instance.
 */
public class BB {
	private static BB INSTANCE = null;
	
	/**
	 * Returns null when init throws. The next call builds a fresh instance and tries again.
	 */
	public static BB getInstance() {
		if (INSTANCE == null)
		{
			INSTANCE = new BB();
			try { INSTANCE.init();}
			catch (Exception e) { INSTANCE = null; return null; }
		}
		return INSTANCE;
	}
	

	private static final String REFDATA = "//blp/refdata";

	private String d_serverHost = "localhost";
	private int d_serverPort = 8194;

	protected BB() {

	}

	Service refDataService = null;
	Session session = null;

	public void init() throws Exception {
		SessionOptions sessionOptions = new SessionOptions();
		
		try {
		sessionOptions.setServerHost(d_serverHost);
		sessionOptions.setServerPort(d_serverPort);
		}
		catch (Exception e) {
			
		}
		System.out.println("Connecting to " + d_serverHost + ":" + d_serverPort);
		session = new Session(sessionOptions);
		// A start failure throws, which getInstance turns into a null return.
		if (!session.start()) {
			LoggerManager.GetLogger().error("Failed to start session.");
			throw new Exception("Failed to start session.");
		}
		if (!session.openService(REFDATA)) {
			LoggerManager.GetLogger().error("Failed to open service: " + REFDATA);
			throw new Exception("Failed to open service: " + REFDATA);
		}
		refDataService = session.getService(REFDATA);
	}
	
	/**
	 * Sends one ReferenceDataRequest for one security and field list. It reads at most 20 events
	 * and returns the first non-empty first value of a message for this request. It throws if
	 * none arrives.
	 */
	private String getFld_(String bbsec, String flds) throws Exception {
		Request request = refDataService.createRequest("ReferenceDataRequest");
		// Add securities to request
		request.append("securities", bbsec);
		// Add fields to request
		request.append("fields", flds);
		// Send the request
		CorrelationID d_cid = session.sendRequest(request, null);
		// Process received events, at most 20
		
		for (int j = 0; j < 20; ++j) {
			Event event = session.nextEvent();
			MessageIterator msgIter = event.messageIterator();
			while (msgIter.hasNext()) {
				Message msg = msgIter.next();
				try {
					// Messages without securityData yield "" and are skipped. A missing or null first
					// value throws here, is printed, and that message is skipped.
					if (d_cid.equals(msg.correlationID()) && !processMessage(msg, d_cid)[0].equals(""))
						return processMessage(msg, d_cid)[0];
				} catch (Exception e) {
					System.out.println(e);
				}
			}
		}
		throw new Exception ("[BB] Cannot fetch wanted request.");
	}
	
	
	
	/**
	 * Returns the values of each securityData entry's fieldData, in order, or a single "" when the
	 * message has no securityData. Entries lacking fieldData add nothing, and on error the values
	 * read so far are returned.
	 */
	private String[] processMessage(Message msg, CorrelationID d_cid) {
		 
		String[] empty  = new String[1];
		empty[0] = "";
		if (msg.hasElement("securityData")) {
			Element securityDataArray = msg.getElement("securityData");
			int numData = securityDataArray.numValues();
			List<String> ret = new ArrayList<String>();
			try {
				for (int i = 0; i < numData; ++i) {
					Element securityData = securityDataArray.getValueAsElement(i);
					if (securityData.hasElement("fieldData")) {
						Element fieldData = securityData.getElement("fieldData");
						for (int k = 0; k < fieldData.numValues(); ++k) {
							Element field = fieldData.getElement(k);
							ret.add(field.getValueAsString());
						}
					}
				}
				return ret.toArray(new String[0]);
			} catch (Exception e) {
				return ret.toArray(new String[0]);
			}
		}
		return empty;
	}
	
	/**
	 * Makes up to 5 attempts and stops the session and re-runs init after each failure, ignoring
	 * init errors. Returns null after the fifth failure.
	 */
	public String getFld(String bbsec , String flds)  {
		for (int i = 0 ; i < 5; ++i) {
		try {
			return getFld_(bbsec, flds);
		}
		catch (Exception e) {
			try {
				session.stop();
				this.init();
			} catch (Exception e2) { }
		}
		}
		return null;
	}
	
	/**
	 * The answer is processMessage applied to the first message for this request seen within 20
	 * events. Returns null if no such message arrives or an error occurs.
	 */
	public String[] getArrayFld(String bbsec , String[] flds, int maxPoints)  {

			Request request = refDataService.createRequest("ReferenceDataRequest");
			request.append("securities", bbsec);
			request.append("maxDataPoints", maxPoints);
			
			
			for (String fld: flds) {
				request.append("fields", fld);
			}
	

	
		try {

			CorrelationID d_cid = session.sendRequest(request, null);

			// the first message for this request received within 20 events is the answer
			for (int j = 0; j < 20; ++j) {
				Event event = session.nextEvent();
				MessageIterator msgIter = event.messageIterator();
				while (msgIter.hasNext()) {
					Message msg = msgIter.next();
					if (d_cid.equals(msg.correlationID()))
						return processMessage(msg, d_cid);
				}
			}

			return null;
		} catch (Exception e) {LoggerManager.GetLogger().error(e); }

		return null;
	}
	
	public String[] getArrayDatedFld(String bbsec , String[] flds, int maxPoints, Date start, Date end)  {
			Request request = refDataService.createRequest("ReferenceDataRequest");
			SimpleDateFormat fm = new SimpleDateFormat("yyyyMMdd");

			request.append("securities", bbsec);
			
			// Dates are sent as yyyyMMdd in the default time zone.
			request.append("startDate", fm.format(start) );
			request.append("endDate", fm.format(end));
			
			
			for (String fld: flds) {
				request.append("fields", fld);
			}
			try {
			CorrelationID d_cid = session.sendRequest(request, null);
			// the first message for this request received within 20 events is the answer
			for (int j = 0; j < 20; ++j) {
				Event event = session.nextEvent();
				MessageIterator msgIter = event.messageIterator();
				while (msgIter.hasNext()) {
					Message msg = msgIter.next();
					if (d_cid.equals(msg.correlationID()))
						return processMessage(msg, d_cid);
				}
			}

			return null;
		} catch (Exception e) {
			LoggerManager.GetLogger().error(e);
		}

		return null;
	}

}
