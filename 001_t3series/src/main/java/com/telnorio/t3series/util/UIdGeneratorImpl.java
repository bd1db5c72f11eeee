/*
 * Hands out identifiers per identity string from one shared instance. Three static maps, all keyed
 * by identity, hold the prefix, the next index and the step. register fills all three. getNextUId
 * returns the prefix plus the current index and then advances it by the step. peekNextUId returns
 * the same text without advancing. An identity never registered starts at index 1 with step 1 and
 * no prefix. The padded variants insert a fill char between prefix and digits. Lock-holding
 * methods synchronize on the single instance, so all callers share one lock.
 */
package com.telnorio.t3series.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class UIdGeneratorImpl implements UIdGenerator
{
	/**
	 * Set when the constructor runs, which reads strings[8]; this only works because the static
	 * block fills strings before the instance is created.
	 */
	private Logger logger = Logger.getLogger(strings[8]);

	private final static String[] strings;
	static {
		String[] lStrings = new String[12];
		lStrings[0] = decodeString(xorChars(""));
		lStrings[1] = decodeString(xorChars(""));
		lStrings[2] = decodeString(xorChars(""));
		lStrings[3] = decodeString(xorChars(""));
		lStrings[4] = decodeString(xorChars(""));
		lStrings[5] = decodeString(xorChars(""));
		lStrings[6] = decodeString(xorChars(""));
		lStrings[7] = decodeString(xorChars(""));
		lStrings[8] = decodeString(xorChars(""));
		lStrings[9] = decodeString(xorChars(""));
		lStrings[10] = decodeString(xorChars(""));
		lStrings[11] = decodeString(xorChars(""));
		strings = lStrings;
	}

	private static Map<String, Long> NEXT_ID_INDICES = new HashMap<String, Long>();
	private static Map<String, Long> ID_STEP = new HashMap<String, Long>();
	private static Map<String, String> ID_PREFIXES = new HashMap<String, String>();
	/**
	 * Static initializers run in source order, so this must stay below the static block; moved
	 * above it, the constructor would see strings as null.
	 */
	private static UIdGeneratorImpl generator = new UIdGeneratorImpl();

	private UIdGeneratorImpl()
	{
		// essentially a singleton
	}

	public static UIdGeneratorImpl getInstance()
	{
		return generator;
	}
	
	public synchronized boolean isRegistered(String aIdentity)
	{
		return NEXT_ID_INDICES.containsKey(aIdentity);	
	}

	public synchronized void register(String aIdentity, String aUIdPrefix, long aStartingUIdIndex)
	{
		this.register(aIdentity, aUIdPrefix, aStartingUIdIndex, 1L);
	}

	public synchronized void register(String aIdentity, String aUIdPrefix,
			long aStartingUIdIndex, long aStep)
	{
		if(logger.isLoggable(Level.FINEST)) {
			logger.finest(aIdentity+strings[0]);
		}
		// A zero step becomes 1 so getNextUId always advances. For example, register("a", "X", 5,
		// 0) yields X5, then X6. Negative steps are stored as given.
		if(aStep==0L)
			aStep=1L;
		ID_PREFIXES.put(aIdentity, aUIdPrefix);
		// Registering an existing identity again overwrites its prefix and step and resets its
		// counter.
		NEXT_ID_INDICES.put(aIdentity,aStartingUIdIndex);
		ID_STEP.put(aIdentity, aStep);
	}

	public synchronized void deregister(String aIdentity)
	{
		if(logger.isLoggable(Level.FINEST)) {
			logger.finest(aIdentity+strings[4]);
		}
		ID_PREFIXES.remove(aIdentity);
		NEXT_ID_INDICES.remove(aIdentity);
		ID_STEP.remove(aIdentity);
	}

	public synchronized void deregisterAll()
	{
		if(logger.isLoggable(Level.FINEST)) {
			logger.finest(strings[11]);
		}
		ID_PREFIXES.clear();
		NEXT_ID_INDICES.clear();
		ID_STEP.clear();
	}

	/**
	 * Removes every identity whose key starts with the given text. Keys are collected first
	 * because removing from the maps while iterating keySet would throw
	 * ConcurrentModificationException.
	 */
	synchronized void deregisterAll(String aUIdPrefix)
	{
		if(logger.isLoggable(Level.FINEST)) {
			logger.finest(strings[9] + aUIdPrefix + strings[10]);
		}
		List<String> tobeDeleted = new ArrayList<String>();
		for(String key : NEXT_ID_INDICES.keySet())
		{
			if(key.startsWith(aUIdPrefix))
				tobeDeleted.add(key);
		}
		for(String delKey: tobeDeleted)
		{
			ID_PREFIXES.remove(delKey);
			NEXT_ID_INDICES.remove(delKey);
			ID_STEP.remove(delKey);
		}
	}

	public String getNextUId(String aIdentity)
	{
		if(logger.isLoggable(Level.FINEST)) {
			logger.finest(strings[1]
		             + aIdentity + strings[3]
		             + this.peekNextUId(aIdentity) + strings[2]);
		}
		return this.addPrefixToUId(aIdentity,getNextUIdIndex(aIdentity));
	}

	public String getNextUId(String aIdentity, char aPadWith, long aLength)
	{
		if(logger.isLoggable(Level.FINEST)) {
			logger.finest(strings[7]
	            + aIdentity + strings[6]
	            + this.peekNextUId(aIdentity, aPadWith, aLength) + strings[5]);
		}
		return this.addPrefixToUId(aIdentity,getNextUIdIndex(aIdentity),aPadWith,aLength);
	}

	public String peekNextUId(String aIdentity)
	{
		return this.addPrefixToUId(aIdentity,peekNextUIdIndex(aIdentity));
	}

	public String peekNextUId(String aIdentity, char aPadWith, long aLength)
	{
		return this.addPrefixToUId(aIdentity,peekNextUIdIndex(aIdentity),aPadWith, aLength);
	}
	
	private String addPrefixToUId(String aIdentity, long index) {
		StringBuffer result = new StringBuffer();
		if(ID_PREFIXES.containsKey(aIdentity))
			result.append(ID_PREFIXES.get(aIdentity));
		result.append(index);
		return result.toString();
	}

	private String addPrefixToUId(String aIdentity, long index, char aPadWith, long aLength) {
		StringBuffer result = new StringBuffer();
		if(ID_PREFIXES.containsKey(aIdentity))
			result.append(ID_PREFIXES.get(aIdentity));
		// Only the digits are measured, not the prefix. With prefix ID, index 42, fill '0' and
		// length 5, the result is ID00042. If the digits already reach the length, nothing is
		// added or cut.
		String string = String.valueOf(index);
		int length = string.length();
		
		if (aLength > length) {
			for(int i = 0; i<aLength-length; i++)
			{
				result.append(aPadWith);
			}
		}
		result.append(index);
		return result.toString();
	}

	
	/**
	 * With start 10 and step 10, calls return 10, then 20, then 30. A missing step falls back to
	 * 1.
	 */
	private synchronized long getNextUIdIndex(String aIdentity) {
		if(!NEXT_ID_INDICES.containsKey(aIdentity)) {
			NEXT_ID_INDICES.put(aIdentity,1L);
		}
		
		long step = 1L;
		if(ID_STEP.containsKey(aIdentity))
			step = ID_STEP.get(aIdentity);
		
		long index = NEXT_ID_INDICES.get(aIdentity);
		NEXT_ID_INDICES.put(aIdentity,index+step);
		return index;
	}

	private synchronized long peekNextUIdIndex(String aIdentity) {
		// Peeking an unknown identity also creates its counter at 1, so isRegistered reports it as
		// registered afterwards.
		if(!NEXT_ID_INDICES.containsKey(aIdentity)) {
			NEXT_ID_INDICES.put(aIdentity,1L);
		}
		long index = NEXT_ID_INDICES.get(aIdentity);
		return index;
	}
	
	private static char[] xorChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 'd';
		}
		return chars;
	}
	
	private static String decodeString(char[] chars) {
		// XOR each char with a key that cycles over five values
		for (int i = 0, length = chars.length, key = 0; length > i; i++, key = (i % 5)) {
			// Same five-value cycle as in SystemUtil, with different key values; position i uses
			// key i % 5.
			chars[i] ^= (key == 0 ? 0x1D : (key == 3 ? 0x49 : (key == 2 ? 0x4F : (key == 1 ? 0xE : 0x64))));
		}
		return (new String(chars)).intern();
	}
}
