/*
 * Holds one outgoing mail for Emailer.sendEmail: sender, subject, a body sent as HTML when isHTML
 * is set, To/CC/BCC lists of parsed InternetAddress values, and attachment file paths. Addresses
 * are parsed as they are added. getTo, getCC and getBCC return each list as a new array. An empty
 * from makes the sender fall back to a fixed default.
 */
package com.privirio.util.email;

import java.util.ArrayList;
import java.util.List;

import javax.mail.internet.InternetAddress;

public class EmailMessage {

	List<InternetAddress> to;
	List<InternetAddress> cc;
	List<InternetAddress> bcc;

	public String from;
	public String msg;
	public String subject;

	List<String> attachments;

	public boolean isHTML = false;

	public EmailMessage() {
		this("", "", "", "");
	}

	/**
	 * An empty to string adds no recipient. An address that InternetAddress rejects is printed and
	 * left out, so the object is still built.
	 */
	public EmailMessage(String from, String to, String subject, String msg) {

		this.to = new ArrayList<InternetAddress>();
		this.cc = new ArrayList<InternetAddress>();
		this.bcc = new ArrayList<InternetAddress>();

		this.attachments = new ArrayList<String>();

		try {
			// an empty recipient leaves the To list empty
			if (!to.equals(""))
				this.to.add(new InternetAddress(to));
		} catch (Exception e) {
			System.out.println(e.toString());
		}
		this.from = from;
		this.msg = msg;
		this.subject = subject;
	}

	public List<String> getAttachments() {
		return this.attachments;
	}

	public void addAttachment(String filename) {
		attachments.add(filename);
	}

	/**
	 * Each call appends one address. A rejected one is printed and not added, and nothing is
	 * thrown to the caller.
	 */
	public void addTo(String input) {
		try {
			to.add(new InternetAddress(input));
		} catch (Exception e) {
			System.out.println (e.toString());
		}
	}
	
	public void addCC(String input) {
		try {
			cc.add(new InternetAddress(input));
		} catch (Exception e) {
			System.out.println (e.toString());
		}
	}
	
	public void addBCC(String input) {
		try {
			bcc.add(new InternetAddress(input));
		} catch (Exception e) {
			System.out.println (e.toString());
		}
	}

	
	public String getFrom() {
		return from;
	}

	public InternetAddress[] getTo() {
		InternetAddress[] list = new InternetAddress[to.size()];
		return to.toArray(list);
	}

	public InternetAddress[] getCC() {
		InternetAddress[] list = new InternetAddress[cc.size()];
		return cc.toArray(list);
	}

	
	public InternetAddress[] getBCC() {
		InternetAddress[] list = new InternetAddress[bcc.size()];
		return bcc.toArray(list);
	}
	
	public String getMsg() {
		return msg;
	}

	public String getSubject() {
		return subject;
	}

}
