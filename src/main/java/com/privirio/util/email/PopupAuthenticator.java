package com.privirio.util.email;

import javax.mail.Authenticator;
import javax.mail.PasswordAuthentication;

/**
 * Answers the SMTP server's login with the user and password it was built with.
 */
public class PopupAuthenticator extends Authenticator {
	private String user;
	private String password;

	public PopupAuthenticator(String user, String password) {
		this.user = user;
		this.password = password;
	}

	@Override
	protected PasswordAuthentication getPasswordAuthentication() {
		return new PasswordAuthentication(user, password);
	}
}
