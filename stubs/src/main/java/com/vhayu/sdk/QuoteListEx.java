package com.vhayu.sdk;

/**
 * Stand-in for the Vhayu SDK's quote record: the ask and bid prices of one quote.
 */
public class QuoteListEx {
	private Float askPrice;
	private Float bidPrice;

	QuoteListEx(Float askPrice, Float bidPrice) {
		this.askPrice = askPrice;
		this.bidPrice = bidPrice;
	}

	public Float getAskPrice() {
		return askPrice;
	}

	public Float getBidPrice() {
		return bidPrice;
	}
}
