/*
 * Sets up a multi-level comparison of item providers for choosing a batch activity. A static list
 * of six default rule entries is built once, in the class initializer, and passed to the parent by
 * every new selector. The remaining methods add, insert, replace or remove entries through the
 * parent's rule list, so the order of calls decides the final rule order.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRule;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryAbstract;

import java.util.ArrayList;
import java.util.List;

public class BatchActivitySelector extends MultiLevelCompareRule<ItemProvider> {
	private static final List<MultiLevelCompareRuleEntryAbstract<ItemProvider>> defaultRules = new ArrayList<>();
	static {
		// Defaults in list order are schedule end date, due date, time gap, fullness, fastness,
		// and then Bor code.
		defaultRules.add(new BatchActivitySelectorRule.BatchActivitySelectorScheduleEndDate());
		defaultRules.add(new BatchActivitySelectorRule.BatchActivitySelectorDueDate());
		defaultRules.add(new BatchActivitySelectorRule.BatchActivitySelectorTimeGap());
		defaultRules.add(new BatchActivitySelectorRule.BatchActivitySelectorFullness());
		defaultRules.add(new BatchActivitySelectorRule.BatchActivitySelectorFastness());
		defaultRules.add(new BatchActivitySelectorRule.BatchActivitySelectorCode());
	}

	public BatchActivitySelector() {
		super(defaultRules);
	}

	public void addBatchActivitySelectorRule(BatchActivitySelectorRule rule) {
		super.addCompareRuleEntry(rule);
	}

	/**
	 * Inserts at idx in the list returned by getRules. By the List contract, idx must lie between
	 * 0 and the list size or the call throws.
	 */
	public void addBatchActivitySelectorRuleAt(int idx, BatchActivitySelectorRule rule) {
		super.getRules().add(idx, rule);
	}

	public boolean removeBatchActivitySelectorRules(BatchActivitySelectorRule rule) {
		return super.getRules().remove(rule);
	}

	public void setBatchActivitySelectorRules(List<BatchActivitySelectorRule> rules) {
		super.setCompareRuleEntries(rules);
	}

	/**
	 * Matches on the simple class name only, so same-named rule classes in different packages are
	 * not told apart. Only the first match is removed, and false is returned when none is found.
	 */
	public boolean removeBatchActivitySelectorRules(String ruleClass) {
		BatchActivitySelectorRule found = null;
		for (MultiLevelCompareRuleEntryAbstract<ItemProvider> rule : super.getRules()) {
			if (rule.getClass().getSimpleName().equals(ruleClass) && rule instanceof BatchActivitySelectorRule) {
				found = (BatchActivitySelectorRule)rule;
				break;
			}
		}

		return found != null && removeBatchActivitySelectorRules(found);
	}
}
