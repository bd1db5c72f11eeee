/*
 * Keeps one shared instance that builds stock usability checkers by reflection from a simple class
 * name in this package and caches each under its key, so repeated requests for a key return the
 * same object. getDefaultBaseStockUsabilityChecker requests a fixed sequence of five checkers
 * through getStockUsabilityChecker, and getDefaultStockUsabilityCheckers copies that result into
 * another list.
 */
package com.telnorio.t3series.fp.model.usabilitychecker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StockUsabilityCheckerManager implements Serializable {

	private static final long serialVersionUID = -3719348768422433129L;
	
	/**
	 * Joined with a key to form the class name; for example "UsableStockChecker" becomes
	 * "com.telnorio.t3series.fp.model.usabilitychecker.UsableStockChecker".
	 */
	private static final String CLASS_PATH = "com.telnorio.t3series.fp.model.usabilitychecker.";
	
	/**
	 * Each key value must match a simple class name in this package, or getStockUsabilityChecker
	 * fails when loading it.
	 */
	public static final String PROHIBITION_FOR_ALL_STOCK = "ProhibitionForAllStock";
	public static final String PROHIBITION_FOR_INITIAL_STOCK = "ProhibitionForInitialStock";
	public static final String PROHIBITION_FOR_IN_PROCESS_STOCK = "ProhibitionForInProcessStock";
	public static final String PROHIBITION_FOR_IN_PROCESS_STOCK_FROM_ORDER = "ProhibitionForInProcessStockFromOrder";
	public static final String PROHIBITION_FOR_IN_PROCESS_STOCK_FROM_X_ITEM = "ProhibitionForInProcessStockFromXItem";
	public static final String PROHIBITION_FOR_ULTRA_HORIZON_STOCK = "ProhibitionForUltraHorizonStock";
	public static final String PROHIBITION_FOR_UNUSABLE_PEGGED_STOCK = "ProhibitionForUnusablePeggedStock";
	public static final String PROHIBITION_FOR_LATE_STOCK = "ProhibitionForLateStock";
	public static final String PROHIBITION_FOR_OUT_OF_TIME_STOCK = "ProhibitionForOutOfTimeStock";
	public static final String PROHIBITION_FOR_OUT_OF_TIME_STOCK_ACTIVITY_BUNDLE = "ProhibitionForOutOfTimeStockActivityBundle";
	public static final String PROHIBITION_FOR_LINE_CONSTRAINT = "ProhibitionForUnmatchedStockByLineConstraint";
	public static final String PROHIBITION_FOR_STOCKS_FROM_SAME_ORDER = "ProhibitionForStocksFromSameOrder";
	
	public static final String ITEM_ATTRIBUTE_CHECKER = "ItemAttributeChecker";
	public static final String USABLE_STOCK_CHECKER = "UsableStockChecker";
	public static final String TO_STOCK_ORDER_STOCK_CHECKER = "ToStockOrderStockChecker";
	
	/**
	 * Filled on the first request for a key and never cleared, so each loaded checker, together
	 * with any sub-constraints added to it, is shared by every later caller.
	 */
	private final Map<String, StockUsabilityChecker> stockUsabilityCheckerMap = 
									new HashMap<String, StockUsabilityChecker>(); 	
	
	/**
	 * Created eagerly when the class loads; with the private constructor, this is the only
	 * instance.
	 */
	private static final StockUsabilityCheckerManager stockConstraintController = 
									new StockUsabilityCheckerManager();

	private StockUsabilityCheckerManager() {}
	
	public static synchronized StockUsabilityCheckerManager getInstance() {
		return stockConstraintController;
	}
	
	public List<StockUsabilityChecker> getDefaultStockUsabilityCheckers() {
		// The checker objects in the copy are the same cached instances; only the list itself is
		// new.
		return new ArrayList<StockUsabilityChecker>(getDefaultBaseStockUsabilityChecker());
	}
	
	public List<StockUsabilityChecker> getDefaultBaseStockUsabilityChecker() {
		List<StockUsabilityChecker> defaultBaseStockUsabilityChecker = new ArrayList<StockUsabilityChecker>();

		// The list follows the order of these calls. If one lookup throws, the stack trace is
		// printed and the list keeps only the checkers added before the failure.
		try {
			defaultBaseStockUsabilityChecker.add(getStockUsabilityChecker(PROHIBITION_FOR_ULTRA_HORIZON_STOCK));
			defaultBaseStockUsabilityChecker.add(getStockUsabilityChecker(PROHIBITION_FOR_UNUSABLE_PEGGED_STOCK));
			defaultBaseStockUsabilityChecker.add(getStockUsabilityChecker(ITEM_ATTRIBUTE_CHECKER));
			defaultBaseStockUsabilityChecker.add(getStockUsabilityChecker(USABLE_STOCK_CHECKER));
			defaultBaseStockUsabilityChecker.add(getStockUsabilityChecker(PROHIBITION_FOR_STOCKS_FROM_SAME_ORDER));

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return defaultBaseStockUsabilityChecker;

	}
	
	/**
	 * A cached key returns its checker directly. An uncached non-null key must name a class in
	 * this package that has a no-argument constructor and implements StockUsabilityChecker;
	 * otherwise reflection or the cast throws. A null key throws "NO SUCH CONSTRAINT".
	 */
	public StockUsabilityChecker getStockUsabilityChecker(String key) throws Exception {
		if (isExistStockConstraint(key)) {
			return stockUsabilityCheckerMap.get(key);
		} else {
			if (key != null) {
				Class<?> constraintClass = Class.forName(CLASS_PATH + key);
				StockUsabilityChecker stockUsabilityChecker = (StockUsabilityChecker) constraintClass.getDeclaredConstructor().newInstance();
				stockUsabilityCheckerMap.put(key, stockUsabilityChecker);
				return stockUsabilityChecker;
			} else {
				throw new Exception("NO SUCH CONSTRAINT");	
			}
		}
	}

	private boolean isExistStockConstraint(String key) {
		return stockUsabilityCheckerMap.containsKey(key);
	}
}
