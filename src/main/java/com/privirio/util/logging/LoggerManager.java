/*
 * Hands out one shared log4j Logger, created lazily under a lock from the first caller's class.
 * Later calls get that same logger, whatever class they pass.
 */
package com.privirio.util.logging;

import org.apache.log4j.Logger;

@SuppressWarnings("rawtypes")
public final class LoggerManager {

	private static Object Padlock = new Object();
	private static Logger INSTANCE;
	
	protected LoggerManager()
	{
		
	}
	
	@SuppressWarnings("unchecked")
	public static Logger GetLogger(final Class clazz){
		synchronized (Padlock) 
		{
			if (INSTANCE == null)
			{
				INSTANCE = Logger.getLogger(clazz);
			}
		}
		return INSTANCE;
	}
	
	@SuppressWarnings("unchecked")
	public static Logger GetLogger(){
		return GetLogger(LoggerManager.class);
	}
	
}
