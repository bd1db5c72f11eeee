/*
 * Hands out string ids per key from a counter that starts at a registered index and advances by a
 * registered step, optionally behind a prefix and left-padded. The three static maps hold each
 * key's next index, step and prefix; register fills all three and the deregister methods clear
 * them together. Every map access runs in a synchronized method of the single instance returned by
 * getInstance. getNextUId and peekNextUId read the index first and then format it through
 * addPrefixToUId.
 */
package com.telnorio.t3series.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * unique id generator
 */
public final class UIdGeneratorImpl implements UIdGenerator {
	
	private final Logger logger = LoggerFactory.getLogger(UIdGeneratorImpl.class);
	
	private static final Map<String, Long> NEXT_ID_INDICES = new HashMap<>();
	private static final Map<String, Long> ID_STEP = new HashMap<>();
	private static final Map<String, String> ID_PREFIXES = new HashMap<>();
	
	private final static UIdGeneratorImpl generator = new UIdGeneratorImpl();
	
	private UIdGeneratorImpl() {}
	
	public static UIdGeneratorImpl getInstance() {
		return generator;
	}

	@Override
	public synchronized boolean isRegistered(final String key) {		
		return NEXT_ID_INDICES.containsKey(key);
	}
	
	@Override
	public synchronized void register(final String key, final String prefix, final long startIndex) {
		register(key, prefix, startIndex, 1L);
	}
	
	@Override
	public synchronized void register(final String key, final String prefix, final long startIndex, long step) {
		logger.trace("{} is being registered.", key);
		// A step of zero would hand out the same index on every call, so it is forced to 1;
		// negative steps are kept and make the counter count down.
		if(step == 0L) {
			step = 1L;
		}		
		// Registering a key that already exists overwrites its prefix, step and next index, so its
		// counter restarts at startIndex.
		ID_PREFIXES.put(key, prefix);
		NEXT_ID_INDICES.put(key, startIndex);
		ID_STEP.put(key, step);
	}
	
	@Override
	public synchronized void deregister(final String key) {
		logger.trace("{} is being deregistered.", key);
		ID_PREFIXES.remove(key);
		NEXT_ID_INDICES.remove(key);
		ID_STEP.remove(key);
	}
	
	@Override
	public synchronized void deregisterAll() {
		logger.trace("All registered keys are being deregistered.");
		ID_PREFIXES.clear();
		NEXT_ID_INDICES.clear();
		ID_STEP.clear();
	}
	
	
	synchronized void deregisterAll(String keyPrefix) {
		logger.trace("Keys starting with '{}' are being deregistered.", keyPrefix);
		// Matching keys are gathered first and removed after the loop, because removing from a
		// HashMap while iterating its keySet throws ConcurrentModificationException.
		List<String> keysToRemove = new ArrayList<>();
		for(String key : NEXT_ID_INDICES.keySet()) {
			if(key.startsWith(keyPrefix)) {
				keysToRemove.add(key);
			}
		}
		for(String key : keysToRemove) {
			ID_PREFIXES.remove(key);
			NEXT_ID_INDICES.remove(key);
			ID_STEP.remove(key);
		}
	}
	
	@Override
	public String getNextUId(String key) {
		// The guarded peek creates the counter at 1 for a key never seen, which getNextUIdIndex
		// would do anyway.
		if (logger.isTraceEnabled()) {
			logger.trace("Next UId for {}, {}, is being getting.", key, peekNextUId(key));
		}
		return addPrefixToUId(key, getNextUIdIndex(key));
	}
	
	@Override
	public String getNextUId(String key, char padChar, long padLength) {
		if (logger.isTraceEnabled()) {
			logger.trace("Next UId for {}, {}, is being getting.", key, peekNextUId(key, padChar, padLength));
		}
		return addPrefixToUId(key, getNextUIdIndex(key), padChar, padLength);
	}
	
	@Override
	public String peekNextUId(String key) {		
		return addPrefixToUId(key, peekNextUIdIndex(key));
	}
	
	@Override
	public String peekNextUId(String key, char padChar, long padLength) {
		return addPrefixToUId(key, peekNextUIdIndex(key), padChar, padLength);
	}
	
	private synchronized String addPrefixToUId(String key, long uIdIndex) {
	    final StringBuilder sb = new StringBuilder();
		if (ID_PREFIXES.containsKey(key)) {
			sb.append(ID_PREFIXES.get(key));
		}
		sb.append(uIdIndex);
		return sb.toString();
	}
	
	private synchronized String addPrefixToUId(String key, long uIdIndex, char padChar, long padLength) {
	    final StringBuilder sb = new StringBuilder();
		if (ID_PREFIXES.containsKey(key)) {
			sb.append(ID_PREFIXES.get(key));
		}
		
		// Padding counts the characters of the decimal index: prefix "ORD-", index 7, pad '0' and
		// length 3 give "ORD-007". An index already as long as padLength, such as 1234 with length
		// 3, gets no padding.
		int indexLength = String.valueOf(uIdIndex).length();
		if (padLength > indexLength) {
			for (int i  = 0; i < padLength - indexLength; i++) {
				sb.append(padChar);
			}
		}
		
		sb.append(uIdIndex);
		return sb.toString();
	}
	
	private synchronized long getNextUIdIndex(final String key) {
		// An unregistered key starts at 1 with step 1 and no prefix, so the first getNextUId("x")
		// returns "1" and leaves 2 stored.
		if (!NEXT_ID_INDICES.containsKey(key)) {
			NEXT_ID_INDICES.put(key, 1L);
		}
		long step = 1L;
		if (ID_STEP.containsKey(key)) {
			step = ID_STEP.get(key);
		}
		// Returns the current index and stores index plus step: a key registered at 100 with step
		// 5 returns 100, 105, 110 on successive calls.
		long nextIdx = NEXT_ID_INDICES.get(key);
		NEXT_ID_INDICES.put(key, nextIdx + step);
		return nextIdx;
	}
	
	private synchronized long peekNextUIdIndex(final String key) {
		// Peeking also creates the counter at 1 for an unknown key, so isRegistered returns true
		// for that key afterwards.
		if (!NEXT_ID_INDICES.containsKey(key)) {
			NEXT_ID_INDICES.put(key, 1L);
		}
		return NEXT_ID_INDICES.get(key);
	}
}
