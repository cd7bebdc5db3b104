package com.privirio.util.marketdata;

import com.privirio.util.DateInterval;
import com.privirio.util.marketdata.ss.s.Analytic;
import com.privirio.util.marketdata.ss.ts.AnalyticsTSeries;
import com.privirio.util.sql.DefaultDB;

import java.sql.ResultSet;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A Ticker represents an actual stock that is traded.
 *
 */
public class Ticker {
	public String name;
	
	/**
	 * There is a unique Ticker object for every ticker string,
	 * cached by that string.
	 */
    protected static Map<String,Ticker> INSTANCES = new HashMap<String,Ticker>();
    
    /**
     * Returns the cached Ticker for the given ticker string, creating it on first use.
     */
	public static Ticker getTicker(String ticker_str) {
		 // Keys are exact strings, so "ABC" and "abc" give different objects even though equals
		 // ignores case.
		 Ticker result = INSTANCES.get(ticker_str);
		 if(result == null)
		 {
	            result = new Ticker(ticker_str);
	            INSTANCES.put(ticker_str,result);
		 }
		 return result;
	}

    private int gics=-1;
	protected Ticker() {
	    this("");
	}
	
	protected Ticker(String iname) {
		name = iname;
		// The array sizes fix the valid type indexes: 0 to 2 for time series and only 0 for
		// analytics. Any other index throws ArrayIndexOutOfBoundsException.
		analyticsTimeSeries = new AnalyticsTSeries[AnalyticsTSeries.NUM_TYPES];
		analytics = new Analytic[Analytic.NUM_TYPES];
	}

	protected void setTicker(String name) {
	    this.name = name;
	}

	/* Tickers have a time-series of analytics associated with them (Ie. STDDEV),
	 * indexed by their type.
	 */
	private AnalyticsTSeries[] analyticsTimeSeries;
	
	private Analytic[] analytics;
	/**
	 * Gets the specified analytics time series for this ticker,
	 * creating and computing it if not yet present.
	 */
	public AnalyticsTSeries getATSeriesData(int type) {
		// Each type is computed once, and later calls return the stored series.
		if (analyticsTimeSeries[type] != null)
		{
			return analyticsTimeSeries[type];
		} 
	
		
		// we don't already have this guy yet, so lets make them and 
		// store them.
		AnalyticsTSeries result = AnalyticsTSeries.getAnalytics(type);
		addAnalyticsData(result);
		return result;
	}

	/**
	 * Always stores and recomputes the passed series, replacing any earlier one of the same type.
	 */
	public AnalyticsTSeries getATSeriesData(AnalyticsTSeries type) {
		addAnalyticsData(type);
		return type;
	}

	
	/**
	 * Adds to Ticker's set of Analytic Time Series
	 * @param ats
	 */
	protected void addAnalyticsData(AnalyticsTSeries ats)
	{
		// warn if this type was already added; it is replaced anyway
		if (analyticsTimeSeries[ats.getATSType()] != null)
		{
			System.err.println("Warning: Analytics Dupe");
		}
		
		analyticsTimeSeries[ats.getATSType()] = ats;
		ats.setTicker(this);
		
		ats.compute();
	}
	
	protected void addAnalyticsData(Analytic ats) {
		analytics[ats.getAnalyticType()] = ats;
		ats.setTicker(this);
		ats.compute();
		
		
	}
	
	public Analytic getAnalyticData(int type) {
		if (analytics[type] != null)
		{
			return analytics[type];
		}
		Analytic result = Analytic.getAnalytics(type);
		addAnalyticsData(result);
		return result;
	}
	
	/* Trades grouped by date. */
	private Map<Date,List<Trade>> trades;
	private DateInterval interval;
	/*
	 * Fetches the trades over the given interval from Vhayu and caches them.
	 */
	public Map<Date,List<Trade>> getTrades(DateInterval interval) {
		
		// Remembers the interval so getTrades() can refetch after clearTradeData. Each call
		// queries again and overwrites the cached map.
		this.interval = interval;
	   Vhayu vhayu = Vhayu.getInstance();
       trades = vhayu.getTrades(this, interval);

		return trades;
	}
	
	public Map<Date,List<Trade>> getTrades() {
	
		// Refetches with the last interval given, which is null if none was ever passed.
		if (trades == null)
		{
			getTrades(interval);
		}
		return trades;
	}
	
    public float getLastPrice() {
        Vhayu vhayu = Vhayu.getInstance();
        return vhayu.getPrice(this);
    }

   
    public int getGICS(String passedSectorName) {
        // -1 means not yet looked up. The first call's sector name decides the cached value, and
        // later arguments are ignored.
        if(this.gics == -1){
            this.gics = DefaultDB.getInstance().getGICS(this,passedSectorName);
        }
        return this.gics;
    }
	
	protected String gicsSectorName = null;
	public String getGICSSectorName(String newQuery) {
		// Cached after the first successful lookup, whichever query produced it.
		if(gicsSectorName != null){
			return gicsSectorName;
		}
		// Rewrites the stored name permanently, for example "ABC.UN" to "ABC/UN" to "ABC-U". This
		// also changes toString and later queries.
		name = name.replace(".","/");
		name = name.replace("/UN","-U");
		DefaultDB db = DefaultDB.getInstance();
		// Single quotes are doubled to keep the name inside the SQL literal.
		String query = new StringBuilder(" select UDF100 from securitymaster.dbo.params  WHERE ticker = '").append(this.name.replace("'", "''")).append("'").toString();
		
		// a non-empty query replaces the default one
		if (newQuery!=null && newQuery.trim().compareTo("")!=0)
			query = newQuery;
			
		ResultSet rs = db.getData(query);
		String sname = "";
		try (rs) {
			rs.next();
			// The column read must match the query: UDF100 for the default query, GICS_SECTOR_NAME
			// for a custom one.
			if (newQuery == null || newQuery.trim().compareTo("") == 0) {
				sname = rs.getString("UDF100");
			} else {
				sname = rs.getString("GICS_SECTOR_NAME");
			}
			
			gicsSectorName = sname;
			return sname;
		} catch (Exception e) {
			return null;
		}		
	}
	
	protected String bbSymbol = null;
	public String getBBSymbol() {
		if(bbSymbol != null){
			return bbSymbol;
		}
		
		DefaultDB db = DefaultDB.getInstance();
		ResultSet rs = db.getData(new StringBuilder(" select ticker  from securitymaster.dbo.iest_msd_base  WHERE id_exch_symbol = '").append(this.name.replace("'", "''")).append("' and reuters_suffix in ('to','v')").toString());
		
		try (rs) {
			// With no matching row, getString throws and the method returns null, leaving bbSymbol
			// unset.
			rs.next();
			bbSymbol = rs.getString("ticker");
			return bbSymbol;
		} catch (Exception e) {
			return null;
		}

	}

	public boolean isActive()
	{
		return true;
	}
	public String getExchange()
	{

		return DefaultDB.getInstance().getRicExchange(this,"").trim();
	}
	
	public String getExchange(String source)
	{
		// Only "RIC" triggers a lookup. Any other source returns "", and a null source throws.
		if (source.equals("RIC")) {
			return DefaultDB.getInstance().getRicExchange(this,"RIC").trim();
		}
		return "";
	}

	public Double getAvgVolume20() {
		Vhayu vhayu = Vhayu.getInstance();
		return vhayu.getAvgVolume20Day(this.name);
	}
	
	public void clearTradeData()
	{
		// Throws NullPointerException when no trades are loaded.
		this.trades.clear();
		this.trades = null;
	}

	public String getTickerName()
	{
		DefaultDB db = DefaultDB.getInstance();
		ResultSet rs = db.getData(new StringBuilder("select long_comp_name from securitymaster.dbo.iest_msd_base  where id_exch_symbol = '").append(this.name.replace("'", "''")).append("' and reuters_suffix in ('to','v')").toString());
		try (rs) {
			rs.next();
			return rs.getString("long_comp_name");
		} catch (Exception e) {
			return null;
		}
	}
	
	public boolean exists() {
		// Turns slashes back into dots in the stored name before querying.
		this.name = this.name.replace("/",".");
		DefaultDB db = DefaultDB.getInstance();
		ResultSet rs = db.getData(new StringBuilder("select id_exch_symbol  from securitymaster.dbo.iest_msd_base where id_exch_symbol = '").append(this.name.replace("'", "''")).append("' and reuters_suffix in ('to','v')").toString());
		try (rs) {
			return rs.next();
		} catch (Exception e) {
			return false;
		}
	}
	
	@Override
	public boolean equals(Object at) {
		// A non-Ticker argument throws ClassCastException, and names are compared ignoring case.
		Ticker other = (Ticker)at;
	
		if (other == null)
			return false;
			if(other.name.equalsIgnoreCase(this.name))
				return true;
			else 
				return false;
	}
	@Override
	public String toString() {
		return this.name;
	}
}
