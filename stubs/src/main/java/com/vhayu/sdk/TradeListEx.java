package com.vhayu.sdk;

/**
 * Stand-in for the Vhayu SDK's trade record: one trade, with the bid and ask prices that stood
 * when it was made (null where none were recorded).
 */
public class TradeListEx {
	private Long timestamp;
	private Float price;
	private Long volume;
	private Float bidPrice;
	private Float askPrice;

	TradeListEx(Long timestamp, Float price, Long volume, Float bidPrice, Float askPrice) {
		this.timestamp = timestamp;
		this.price = price;
		this.volume = volume;
		this.bidPrice = bidPrice;
		this.askPrice = askPrice;
	}

	public Long getTimestamp() {
		return timestamp;
	}

	public Float getPrice() {
		return price;
	}

	public Long getVolume() {
		return volume;
	}

	public Float getBidPrice() {
		return bidPrice;
	}

	public Float getAskPrice() {
		return askPrice;
	}
}
