package com.privirio.util.marketdata;

import java.util.Date;

/**
 * Trade object represents a single trade that took place.
 * 
 *
 */
public class Trade {
	/**
	 * Can be negative; ExcludeBlock compares its absolute value.
	 */
	private long volume;
	private float price;
	private Date timeStamp;
	public Ticker ticker;
	
	/**
	 * Boxed so a trade without quote data holds null. The four-argument constructor leaves both
	 * prices null.
	 */
	private Float askPrice;
	private Float bidPrice;
	
	
	public Trade(long vol, Date stamp, Ticker iTicker, float iprice) {
		volume = vol;
		timeStamp = stamp;
		ticker = iTicker;
		price = iprice;
	}
	
	public Trade(long vol, Date stamp, Ticker iTicker, float iprice, Float askPrice, Float bidPrice) {
		volume = vol;
		timeStamp = stamp;
		ticker = iTicker;
		price = iprice;
		this.setAskPrice(askPrice);
		this.setBidPrice(bidPrice);

	}

	public long getVolume() {
		return volume;
	}
	
	public Date getDate() {
		return timeStamp;
	}
	
	/**
	 * The price for this trade
	 */
	public float getPrice()
	{
		return price;
	}
	
	@Override
	public String toString()
	{
		// Throws NullPointerException if the ticker or timestamp is null.
		return this.ticker.toString() + " [" + this.timeStamp.toString() + "] " + this.volume + "@" + this.price;
	}

	/**
	 * @param bidPrice the bidPrice to set
	 */
	public void setBidPrice(Float bidPrice) {
		this.bidPrice = bidPrice;
	}

	/**
	 * @return the bidPrice
	 */
	public Float getBidPrice() {
		return bidPrice;
	}

	/**
	 * @param askPrice the askPrice to set
	 */
	public void setAskPrice(Float askPrice) {
		this.askPrice = askPrice;
	}

	/**
	 * @return the askPrice
	 */
	public Float getAskPrice() {
		return askPrice;
	}
}
