/*
 * Eagerly created singleton registry that maps keys to ChainStopper implementations. It holds only
 * a default stopper, under CHAIN_STOPPER_DEFAULT, that never reports a stop.
 */
package com.telnorio.t3series.fp.processor.chainstopper;

import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ItemConsumer;

import java.util.HashMap;
import java.util.Map;

public class ChainStopperTub {
	public static final String CHAIN_STOPPER_DEFAULT = "CHAIN_STOPPER_DEFAULT";

	/**
	 * The map is filled only in the private constructor, so looking up any other key returns null.
	 */
	private final Map<String, ChainStopper> chainStopper;

	private ChainStopperTub() {
		chainStopper = new HashMap<>();
		chainStopper.put(CHAIN_STOPPER_DEFAULT, new ChainStopperTub.DefaultChainStopper());
	}

	private static final ChainStopperTub tub = new ChainStopperTub();

	public static synchronized ChainStopperTub getInstance() {
		return tub;
	}

	public ChainStopper getChainStopper(String key) {
		return chainStopper.get(key);
	}

	public static class DefaultChainStopper implements ChainStopper {
		@Override
		public boolean isStopCondition(ItemConsumer itemConsumer, Inventory item, double qty) {
			// Always false, so the default stopper never stops a chain.
			return false;
		}
	}
}
