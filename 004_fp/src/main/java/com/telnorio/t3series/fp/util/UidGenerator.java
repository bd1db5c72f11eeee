/*
 * Hands out string ids per key, each made of an optional registered prefix followed by a counter
 * that advances by a per-key step. The counter, step and prefix maps are static, so every instance
 * shares the same sequences. Each access to them holds the UidGenerator.class monitor, which the
 * static synchronized methods also take. A key that was never registered starts at 1 with step 1
 * and no prefix, giving "1", "2" and so on.
 */
package com.telnorio.t3series.fp.util;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UidGenerator {
	private static final Logger log = LoggerFactory.getLogger(UidGenerator.class);
	private final static Map<String, Long> NEXT_ID_INDICES = new HashMap<String, Long>();
	private final static Map<String, Long> ID_STEP = new HashMap<String, Long>();
	private final static Map<String, String> ID_PREFIXES = new HashMap<String, String>();

	public boolean isRegistered(String key) {
		synchronized (UidGenerator.class) {
			return NEXT_ID_INDICES.containsKey(key);
		}
	}

	public synchronized void register(String key, String prefix, long startIndex) {
		register(key, prefix, startIndex, 1);
	}

	public void register(String key, String prefix, long startIndex, long step) {
		log.trace("{} is being registered.", key);
		// A zero step would return the same id forever, so it is turned into 1; a negative step is
		// kept and counts downward.
		if (step == 0) {
			step = 1;
		}
		// Registering a key again overwrites its prefix, counter and step, which restarts the
		// sequence at startIndex.
		synchronized (UidGenerator.class) {
			ID_PREFIXES.put(key, prefix);
			NEXT_ID_INDICES.put(key, startIndex);
			ID_STEP.put(key, step);
		}
	}

	public String getNextUId(String key) {
		if (log.isTraceEnabled()) {
			log.trace("Next UId for {}, {}, is being getting.", key, peekNextUId(key));
		}
		// After register("K", "A-", 100, 5), the first call returns "A-100" and the next returns
		// "A-105".
		return addPrefixToUId(key, getNextUIdIndex(key));
	}

	public String peekNextUId(String key) {
		return addPrefixToUId(key, peekNextUIdIndex(key));
	}

	private String addPrefixToUId(String key, long uIdIndex) {
		StringBuilder sb = new StringBuilder();

		synchronized (UidGenerator.class) {
			if (ID_PREFIXES.containsKey(key)) {
				sb.append(ID_PREFIXES.get(key));
			}
		}

		sb.append(uIdIndex);

		return sb.toString();
	}

	private static synchronized long getNextUIdIndex(String key) {
		if (!NEXT_ID_INDICES.containsKey(key)) {
			NEXT_ID_INDICES.put(key, 1L);
		}

		long step = 1;
		if (ID_STEP.containsKey(key)) {
			step = ID_STEP.get(key);
		}

		long nextIdx = NEXT_ID_INDICES.get(key);
		NEXT_ID_INDICES.put(key, nextIdx + step);

		return nextIdx;
	}

	/**
	 * Peeking at an unknown key still stores it with counter 1, so isRegistered returns true for
	 * that key afterwards.
	 */
	private static synchronized long peekNextUIdIndex(String key) {
		if (!NEXT_ID_INDICES.containsKey(key)) {
			NEXT_ID_INDICES.put(key, 1L);
		}

		long nextIdx = NEXT_ID_INDICES.get(key);

		return nextIdx;
	}

}
