package com.bloomberglp.blpapi;

/**
 * Stand-in for the Bloomberg API correlation id: names one request.
 */
public class CorrelationID {
}
