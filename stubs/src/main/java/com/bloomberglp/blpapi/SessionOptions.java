package com.bloomberglp.blpapi;

/**
 * Stand-in for the Bloomberg API's session options: the host and port of the stand-in H2 server
 * that holds the reference data.
 */
public class SessionOptions {
	String host;
	int port;

	public void setServerHost(String host) {
		this.host = host;
	}

	public void setServerPort(int port) {
		this.port = port;
	}
}
