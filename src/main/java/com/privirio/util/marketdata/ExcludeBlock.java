package com.privirio.util.marketdata;

public class ExcludeBlock {
	
	// rejects block trades: large volume with a large notional value
	static public Boolean accept (Trade trade) {
		// Sign is ignored, so 20,000 shares at 10.00 = 200,000 > 150,000 and the trade is
		// rejected.
		if (java.lang.Math.abs(trade.getVolume()) > 10000) {	
			if (java.lang.Math.abs(trade.getVolume()) * trade.getPrice() > 150000) 
				return false;
		}
		return true;
	}

}
