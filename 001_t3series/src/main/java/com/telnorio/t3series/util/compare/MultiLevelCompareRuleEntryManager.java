/*
 * Registry of compare-rule entries stored by string key. getComparatorEntries turns an ordered key
 * list into the list form that the MultiLevelCompareRule constructor takes.
 */
package com.telnorio.t3series.util.compare;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * compare rule entries
 *
 *
 */
public abstract class MultiLevelCompareRuleEntryManager<T> {

    private Map<String, MultiLevelCompareRuleEntryAbstract<T>> entries = new HashMap<String, MultiLevelCompareRuleEntryAbstract<T>>();

    /**
     * HashMap put replaces any entry already stored under the same key.
     */
    public void addComparatorEntry( String key, MultiLevelCompareRuleEntryAbstract<T> entry ) {
        entries.put( key, entry );
    }

    public MultiLevelCompareRuleEntryAbstract<T> getComparatorEntry( String key ) {
        return entries.get( key );
    }

    /**
     * Keeps the order of the keys; an unknown key adds a null element, which
     * MultiLevelCompareRule.compare skips.
     */
    public List<MultiLevelCompareRuleEntryAbstract<T>> getComparatorEntries( List<String> keys ) {
        List<MultiLevelCompareRuleEntryAbstract<T>> results = new ArrayList<MultiLevelCompareRuleEntryAbstract<T>>();

        for ( String key : keys ) {
            results.add( getComparatorEntry( key ) );
        }

        return results;
    }

    public void removeComparatorEntry( String key ) {
        entries.remove( key );
    }

}
