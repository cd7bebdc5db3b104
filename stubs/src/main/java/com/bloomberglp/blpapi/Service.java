package com.bloomberglp.blpapi;

/**
 * Stand-in for the Bloomberg API service: makes the requests that Session answers.
 */
public class Service {

	public Request createRequest(String operation) {
		return new Request();
	}
}
