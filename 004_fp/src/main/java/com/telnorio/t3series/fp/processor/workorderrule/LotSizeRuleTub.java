/*
 * Singleton registry that maps string keys to shared lot size rule instances. The constructor
 * registers four built-in rules under the public key constants. Callers look up a rule with
 * getLotSizeRuleEntry, and addLotSizeRuleEntry can add or replace entries at run time.
 */
package com.telnorio.t3series.fp.processor.workorderrule;

import java.util.HashMap;
import java.util.Map;

public class LotSizeRuleTub {
    public static final String LOT_SIZE_RULE_DEFAULT = "LOT_SIZE_RULE_DEFAULT";
    public static final String LOT_SIZE_RULE_MIN_MAX_LOT_SIZE = "LOT_SIZE_RULE_MIN_MAX_LOT_SIZE";
    public static final String LOT_SIZE_RULE_ADJUST_LAST = "LOT_SIZE_RULE_ADJUST_LAST";
    public static final String LOT_SIZE_RULE_REMAIN_IGNORE = "LOT_SIZE_RULE_REMAIN_IGNORE";
    
    private static final DefaultLotSizeRule defaultLotSizeRule = new DefaultLotSizeRule();
    private static final MinMaxLotSizeRule minmaxLotSizeRule = new MinMaxLotSizeRule();
    private static final AdjustLastLotSizeRule adjustLastLotSizeRule = new AdjustLastLotSizeRule();
    private static final RemainIgnoreLotSizeRule remainIgnoreLotSizeRule = new RemainIgnoreLotSizeRule();

    /**
     * Declared after the rule fields so that they are already initialized when this constructor
     * registers them.
     */
    private static final LotSizeRuleTub tub = new LotSizeRuleTub();

    public static synchronized LotSizeRuleTub getInstance() {
        return tub;
    }

    /**
     * Keyed by the constants above; every caller receives the same rule objects.
     */
    private final Map<String, LotSizeRule> lotSizeRuleEntries = new HashMap<>();

    private LotSizeRuleTub() {
    	addLotSizeRuleEntry(LOT_SIZE_RULE_DEFAULT, defaultLotSizeRule);
    	addLotSizeRuleEntry(LOT_SIZE_RULE_MIN_MAX_LOT_SIZE, minmaxLotSizeRule);
    	addLotSizeRuleEntry(LOT_SIZE_RULE_ADJUST_LAST, adjustLastLotSizeRule);
    	addLotSizeRuleEntry(LOT_SIZE_RULE_REMAIN_IGNORE, remainIgnoreLotSizeRule);
    }

    /**
     * Putting an existing key replaces the rule registered under it.
     */
    public void addLotSizeRuleEntry(String key, LotSizeRule comparator) {
        lotSizeRuleEntries.put(key, comparator);
    }

    /**
     * Returns null for an unknown key.
     */
    public LotSizeRule getLotSizeRuleEntry(String key) {
        return lotSizeRuleEntries.get(key);
    }

    /**
     * Returns the default rule directly rather than through the map, so replacing the
     * LOT_SIZE_RULE_DEFAULT entry does not change this default.
     */
    public LotSizeRule getDefaultLotSizeRule() {
    	return defaultLotSizeRule;
    }
}
