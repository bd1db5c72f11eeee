/*
 * Singleton registry that maps string keys to shared demand grouping rule instances. The
 * constructor registers four built-in rules under the public key constants. Callers fetch a rule
 * with getDemandGroupRuleEntry, and addDemandGroupRuleEntry can add or replace entries at run
 * time.
 */
package com.telnorio.t3series.fp.processor.workorderrule;

import java.util.HashMap;
import java.util.Map;

public class DemandGroupRuleTub {
    public static final String DEMAND_GROUP_RULE_CUSTOMER_ID = "DEMAND_GROUP_RULE_CUSTOMER_ID";
    public static final String DEMAND_GROUP_RULE_GROUP_ID = "DEMAND_GROUP_RULE_GROUP_ID";
    public static final String DEMAND_GROUP_RULE_NONE = "DEMAND_GROUP_RULE_NONE";
    public static final String DEMAND_GROUP_RULE_PRODUCT_ID = "DEMAND_GROUP_RULE_PRODUCT_ID";

    private static final CustomerIdDemandGroupRule customerIdDemandRule = new CustomerIdDemandGroupRule();
    private static final GroupIdDemandGroupRule groupIdDemandGroupRule = new GroupIdDemandGroupRule();
    private static final NoneDemandGroupRule noneDemandGroupRule = new NoneDemandGroupRule();
    private static final ProductIdDemandGroupRule productIdDemandGroupRule = new ProductIdDemandGroupRule();

    /**
     * Declared after the rule fields so that they are already initialized when this constructor
     * registers them.
     */
    private static final DemandGroupRuleTub tub = new DemandGroupRuleTub();

    public static synchronized DemandGroupRuleTub getInstance() {
        return tub;
    }

    /**
     * Keyed by the constants above; every caller receives the same rule objects.
     */
    private final Map<String, DemandGroupRule> demandGroupRuleEntries = new HashMap<>();

    private DemandGroupRuleTub() {
        addDemandGroupRuleEntry(DEMAND_GROUP_RULE_CUSTOMER_ID, customerIdDemandRule);
        addDemandGroupRuleEntry(DEMAND_GROUP_RULE_GROUP_ID, groupIdDemandGroupRule);
        addDemandGroupRuleEntry(DEMAND_GROUP_RULE_NONE, noneDemandGroupRule);
        addDemandGroupRuleEntry(DEMAND_GROUP_RULE_PRODUCT_ID, productIdDemandGroupRule);
    }

    /**
     * Putting an existing key replaces the rule registered under it.
     */
    public void addDemandGroupRuleEntry(String key, DemandGroupRule comparator) {
        demandGroupRuleEntries.put(key, comparator);
    }

    /**
     * Returns null for an unknown key.
     */
    public DemandGroupRule getDemandGroupRuleEntry(String key) {
        return demandGroupRuleEntries.get(key);
    }

    /**
     * Returns the group-code rule directly rather than through the map, so replacing the
     * DEMAND_GROUP_RULE_GROUP_ID entry does not change this default.
     */
    public DemandGroupRule getDefaultDemandGroupRule() {
        return groupIdDemandGroupRule;
    }
    
}
