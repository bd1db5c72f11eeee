/*
 * Compares two objects through an ordered list of entry comparators and moves to the next entry
 * only while the earlier ones tie. It also picks the smallest element of a collection under that
 * ordering. One property map, held by the rule, is passed to every entry on each comparison, so
 * entries can read settings added through addProperty or copyProperties.
 */
package com.telnorio.t3series.fp.util.comparing;

import com.telnorio.t3series.fp.util.Properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MultiLevelCompareRule<T> implements Comparator<T> {

	private final List<MultiLevelCompareRuleEntryAbstract<T>> entries = new ArrayList<>();
	private final Properties properties = new Properties();

	public MultiLevelCompareRule(List<? extends MultiLevelCompareRuleEntryAbstract<T>> ruleEntries) {
		this.setCompareRuleEntries(ruleEntries);
	}

	public MultiLevelCompareRule(MultiLevelCompareRuleEntryAbstract<T> ruleEntries) {
		this.addCompareRuleEntry(ruleEntries);
	}

	public void setCompareRuleEntries(List<? extends MultiLevelCompareRuleEntryAbstract<T>> ruleEntries) {
		if( !this.entries.isEmpty() ) {
			this.entries.clear();
		}
		// The list is replaced, not merged: entries from earlier calls are dropped before the new
		// ones are added.
		this.entries.addAll(ruleEntries);
	}

	public void addCompareRuleEntry(MultiLevelCompareRuleEntryAbstract<T> item) {
		this.entries.add(item);
	}

	@Override
	public int compare(T o1, T o2) {
		int compare = 0;
		// index counts only the non-null entries that were consulted, so it tells each entry its
		// level among the active rules.
		int index = 0;
		for (MultiLevelCompareRuleEntryAbstract<T> rule : getRules()) {
			if (rule == null) {
				continue;
			}

			try {
				compare = rule.compareEntry(index, o1, o2, this.getProperties());
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				throw e;
			}

			if (compare != 0) {
				return compare;
			}
			index++;
		}

		// If all entries tie, or none were set, the result is 0.
		return compare;
	}

	public <S extends T> S best(Collection<S> candidates) {
		S best = null;
		for (S candidate : candidates) {
			if (best == null) {
				best = candidate;
				continue;
			}

			// A positive result means the candidate orders before the current best. On a tie the
			// earlier element is kept, and an empty collection gives null.
			best = ( compare(best, candidate) > 0 ) ? candidate : best;
		}
		return best;
	}

	protected List<MultiLevelCompareRuleEntryAbstract<T>> getRules() {
		return this.entries;
	}

	public void addProperty(String key, Object value) {
		this.properties.addProp(key, value);
	}

	public void removeProperty(String key) {
		this.properties.removeProp(key);
	}

	public Object getProperty(String key, Object defaultValue) {
		return this.properties.prop(key, defaultValue).get();
	}

	public Map<String, Object> getProperties() {
		return this.properties.getProps();
	}

	public void copyProperties(Map<String, Object> properties) {
		this.properties.copyProps(properties);
	}

}
