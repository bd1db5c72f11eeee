/*
 * Keeps one shared registry that maps rule key strings to dispatch rule instances, and builds two
 * fixed, ordered rule lists. Static fields initialize in order, so every rule instance exists
 * before the single instance's constructor registers them all into the static map. Callers fetch
 * the instance through getDispatchRuleTub, look up or change rules by key, and request a fresh
 * default or final list on each call. The same rule objects back both the registry and the lists.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryAbstract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DispatchRuleTub {

	public final static String DISPATCH_RULE_DUE_DATE_DISTANCE = "DISPATCH_RULE_DUE_DATE_DISTANCE";
	public final static String DISPATCH_RULE_WAITING_TIME = "DISPATCH_RULE_WAITING_TIME";
	public final static String DISPATCH_RULE_ORDER_PRIORITY = "DISPATCH_RULE_ORDER_PRIORITY";
	public final static String DISPATCH_RULE_BOM_ORDER_ASC = "DISPATCH_RULE_BOM_ORDER_ASC";
	public final static String DISPATCH_RULE_BOM_ORDER_DESC = "DISPATCH_RULE_BOM_ORDER_DESC";
	public final static String DISPATCH_RULE_FASTNESS = "DISPATCH_RULE_FASTNESS";
	public final static String DISPATCH_RULE_DUE_DATE_MEET = "DISPATCH_RULE_DUE_DATE_MEET";
	/**
	 * This key's string value is DISPATCH_RULE_BATCH_CAPACITY, not its constant name, so a lookup
	 * by literal string must use that value.
	 */
	public final static String DISPATCH_RULE_BATCH_RATE = "DISPATCH_RULE_BATCH_CAPACITY";
	public final static String DISPATCH_RULE_PRODUCTION_MAP = "DISPATCH_RULE_PRODUCTION_MAP";
	public final static String DISPATCH_RULE_INWO_BOM_ORDER_DESC = "DISPATCH_RULE_INWO_BOM_ORDER_DESC";
	public final static String DISPATCH_RULE_USAGE_CONTAINER = "DISPATCH_RULE_USAGE_CONTAINER";
	public final static String DISPATCH_RULE_ORDER_TYPE = "DISPATCH_RULE_ORDER_TYPE";
	public final static String DISPATCH_RULE_PROJECTION_ORDER_FIRST = "DISPATCH_RULE_PROJECTION_ORDER_FIRST";
	public final static String DISPATCH_RULE_SHORT_PROCESS_TIME = "DISPATCH_RULE_SHORT_PROCESS_TIME";
	public final static String DISPATCH_RULE_ZERO_PROCESS_TIME = "DISPATCH_RULE_ZERO_PROCESS_TIME";
	public final static String DISPATCH_RULE_HAS_WIP= "DISPATCH_RULE_HAS_WIP";
	
	public final static String DISPATCH_RULE_MINIMUM_JOB_CHANGE_TIME = "DISPATCH_RULE_MINIMUM_JOB_CHANGE_TIME";
	
	public final static String DISPATCH_RULE_STPR_LEVEL = "DISPATCH_RULE_STPR_LEVEL";
	
	
	/**
	 * Static and filled by the constructor; any addRule or removeRule call changes it for every
	 * caller of the single instance.
	 */
	private static final Map<String, MultiLevelCompareRuleEntryAbstract<SelectActivity>> dispatchRules = new HashMap<>();
	private static final DispatchRuleWaitingTime waitingTimeRule = new DispatchRuleWaitingTime();
	private static final DispatchRuleDueDateDistance dueDateDistanceRule = new DispatchRuleDueDateDistance();
	private static final DispatchRuleMeetDueDate dueDateMeetRule = new DispatchRuleMeetDueDate();
	private static final DispatchRuleFastness fastnessRule = new DispatchRuleFastness();
	private static final DispatchRuleOrderPriority priorityRule = new DispatchRuleOrderPriority();
	private static final DispatchRuleBomOrderAscending bomOrderAscRule = new DispatchRuleBomOrderAscending();
	private static final DispatchRuleBomOrderDescending bomOrderDescRule = new DispatchRuleBomOrderDescending();
	private static final DispatchRuleBatchRate batchRateRule = new DispatchRuleBatchRate();
	private static final DispatchRuleProductionMap productionMapRule = new DispatchRuleProductionMap();
	private static final DispatchRuleWorkOrderBomOrderDescending woBomOrderDescRule = new DispatchRuleWorkOrderBomOrderDescending();
	/**
	 * Not registered under any key; it appears only at the head of the default list.
	 */
	private static final DispatchRuleDummy dummyRule = new DispatchRuleDummy();
	private static final DispatchRuleOrderType orderTypeRule = new DispatchRuleOrderType(); 
	private static final DispatchRuleProjectionOrderFirst projectionOrderFirstRule = new DispatchRuleProjectionOrderFirst(); 
	private static final DispatchRuleContainer containerRule = new DispatchRuleContainer(); 
	private static final DispatchRuleMinimumJobChangeTime minimumJobChangeTimeRule = new DispatchRuleMinimumJobChangeTime();
	private static final DispatchRuleShortProcessTime shortProcessTimeRule = new DispatchRuleShortProcessTime(); 
	private static final DispatchRuleZeroProcessTime zeroProcessTimeRule = new DispatchRuleZeroProcessTime();
	private static final DispatchRuleHasWIP hasWIPRule = new DispatchRuleHasWIP();
	
	private static final DispatchRuleSTPRLevel stprLevelRule = new DispatchRuleSTPRLevel();
	
	
	/**
	 * Must stay below the rule fields. Static initializers run in textual order, so declaring it
	 * earlier would run the constructor while those fields are still null, and it would register
	 * nulls.
	 */
	private static final DispatchRuleTub dispatchRuleTub = new DispatchRuleTub();

	/**
	 * Returns the instance built during class initialization; no instance is created here.
	 */
	public static synchronized DispatchRuleTub getDispatchRuleTub() {
		return dispatchRuleTub;
	}

	/**
	 * Registers all eighteen keyed constants, each with its own rule instance.
	 */
	private DispatchRuleTub() {
		addRule(DISPATCH_RULE_WAITING_TIME, waitingTimeRule);
		addRule(DISPATCH_RULE_DUE_DATE_DISTANCE, dueDateDistanceRule);
		addRule(DISPATCH_RULE_DUE_DATE_MEET, dueDateMeetRule);
		addRule(DISPATCH_RULE_ORDER_PRIORITY, priorityRule);
		addRule(DISPATCH_RULE_BOM_ORDER_ASC, bomOrderAscRule);
		addRule(DISPATCH_RULE_BOM_ORDER_DESC, bomOrderDescRule);
		addRule(DISPATCH_RULE_FASTNESS, fastnessRule);
		addRule(DISPATCH_RULE_BATCH_RATE, batchRateRule);
		addRule(DISPATCH_RULE_PRODUCTION_MAP, productionMapRule);
		addRule(DISPATCH_RULE_INWO_BOM_ORDER_DESC, woBomOrderDescRule);
		addRule(DISPATCH_RULE_SHORT_PROCESS_TIME, shortProcessTimeRule);
		addRule(DISPATCH_RULE_MINIMUM_JOB_CHANGE_TIME, minimumJobChangeTimeRule);
		addRule(DISPATCH_RULE_HAS_WIP, hasWIPRule);
		addRule(DISPATCH_RULE_ZERO_PROCESS_TIME, zeroProcessTimeRule);
		addRule(DISPATCH_RULE_STPR_LEVEL, stprLevelRule);
		
		addRule(DISPATCH_RULE_ORDER_TYPE, orderTypeRule);
		addRule(DISPATCH_RULE_PROJECTION_ORDER_FIRST, projectionOrderFirstRule);
		addRule(DISPATCH_RULE_USAGE_CONTAINER, containerRule);
	}

	/**
	 * HashMap put replaces any rule already under the key, so a later call overrides a built-in
	 * rule.
	 */
	public void addRule(String key, MultiLevelCompareRuleEntryAbstract<SelectActivity> rule) {
		dispatchRules.put(key, rule);
	}

	/**
	 * Returns false when the key had no rule or was mapped to null.
	 */
	public boolean removeRule(String key) {
		return dispatchRules.remove(key) != null;
	}

	/**
	 * Returns null for a key that was never added or has since been removed.
	 */
	public MultiLevelCompareRuleEntryAbstract<SelectActivity> getDispatchRule(String dispatchKey) {
		return dispatchRules.get(dispatchKey);
	}
	
	/**
	 * 기본 dispatch rule 목록
	 */
	public List<MultiLevelCompareRuleEntryAbstract<SelectActivity>> getDefaultDispatchRules() {
		// Builds a new list on each call, so a caller may change it without touching the registry
		// or other callers; the list order is the order of the adds below.
		List<MultiLevelCompareRuleEntryAbstract<SelectActivity>> defaultDispatchRules = new ArrayList<>();
		defaultDispatchRules.add(dummyRule);
		defaultDispatchRules.add(orderTypeRule);
		defaultDispatchRules.add(projectionOrderFirstRule);
		defaultDispatchRules.add(dueDateMeetRule);
		defaultDispatchRules.add(waitingTimeRule);
		defaultDispatchRules.add(fastnessRule);
		defaultDispatchRules.add(priorityRule);
		defaultDispatchRules.add(containerRule);
		defaultDispatchRules.add(bomOrderDescRule);
		defaultDispatchRules.add(dueDateDistanceRule);
		return defaultDispatchRules;
	}

	/**
	 * 최종 dispatch rule 목록
	 */
	public List<MultiLevelCompareRuleEntryAbstract<SelectActivity>> getFinalDispatchRules() {
		// The local list shadows the static registry field of the same name. Compared with the
		// default list, it drops the dummy rule, inserts the work-order BOM descending and batch
		// rate rules after the projection rule, and puts fastness ahead of due-date meet.
		List<MultiLevelCompareRuleEntryAbstract<SelectActivity>> dispatchRules = new ArrayList<>();
		dispatchRules.add(orderTypeRule);
		dispatchRules.add(projectionOrderFirstRule);
		dispatchRules.add(woBomOrderDescRule);
		dispatchRules.add(batchRateRule);
		dispatchRules.add(fastnessRule);
		dispatchRules.add(dueDateMeetRule);
		dispatchRules.add(waitingTimeRule);
		dispatchRules.add(priorityRule);
		dispatchRules.add(containerRule);
		dispatchRules.add(bomOrderDescRule);
		dispatchRules.add(dueDateDistanceRule);
		return dispatchRules;
	}
}
