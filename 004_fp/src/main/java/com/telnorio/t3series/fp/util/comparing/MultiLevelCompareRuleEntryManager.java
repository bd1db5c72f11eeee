/*
 * Registry that maps string keys to comparator entries and turns an ordered list of keys into the
 * matching list of entries, ready for a MultiLevelCompareRule.
 */
package com.telnorio.t3series.fp.util.comparing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class MultiLevelCompareRuleEntryManager<T> {

	private final Map<String, MultiLevelCompareRuleEntryAbstract<T>> comparatorEntries = new HashMap<>();

	public void addComparatorEntry(String key, MultiLevelCompareRuleEntryAbstract<T> comparator) {
		// Adding under an existing key replaces the earlier entry.
		this.comparatorEntries.put(key, comparator);
	}

	public MultiLevelCompareRuleEntryAbstract<T> getComparatorEntry(String key) {
		return this.comparatorEntries.get(key);
	}

	public List<MultiLevelCompareRuleEntryAbstract<T>> getComparatorEntries(List<String> keys) {
		List<MultiLevelCompareRuleEntryAbstract<T>> candidateComparators = new ArrayList<>();

		for (String itemProviderCandidateComparatorKey : keys) {
			MultiLevelCompareRuleEntryAbstract<T> comparator = this.getComparatorEntry(itemProviderCandidateComparatorKey);
			// An unknown key adds null at its position, and MultiLevelCompareRule.compare later
			// skips that null.
			candidateComparators.add(comparator);
		}

		return candidateComparators;
	}
}
