package com.vhayu.sdk;

/**
 * Stand-in for the Vhayu SDK's latest quote of a symbol.
 */
public class Quote extends QuoteListEx {

	Quote(Float askPrice, Float bidPrice) {
		super(askPrice, bidPrice);
	}
}
