package com.privirio.util.marketdata;

/**
 * A Quote represents a single instantaneous quote, where it defines 
 * this single point in time, where price hasnt moved, but ask/bid
 * has.
 *
 */
public class Quote {
	/**
	 * Only ask and bid are held, with no time or trade price.
	 */
	public float askp=0;
	public float bidp=0;
	
	public Quote(float askp, float bidp) {
		this.askp = askp;
		this.bidp = bidp;
	}
}
