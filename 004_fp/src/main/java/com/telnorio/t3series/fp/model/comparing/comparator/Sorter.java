/*
 * Defines a generic contract for ordering a list of items, either by an implementation's own rule
 * or by a supplied multi-level rule.
 */
package com.telnorio.t3series.fp.model.comparing.comparator;

import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRule;

import java.util.List;

/**
 * 
 * This interface describe sorter
 *
 */
public interface Sorter<T> {
   public List<T> sort(List<T> items);
   
   public List<T> sort(List<T> items, MultiLevelCompareRule<T> sorter);
}
