/*
 * Hands out, from one shared instance, the default resource comparison entries: the
 * earliest-resource entry followed by the resource-code entry.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryAbstract;

import java.util.ArrayList;
import java.util.List;

public class ModelComparatorTub {

    private ModelComparatorTub() {
    }

    private static final ModelComparatorTub modelComparatorTub = new ModelComparatorTub();

    public static synchronized ModelComparatorTub getComparatorTub() {
        return modelComparatorTub;
    }

    public List<MultiLevelCompareRuleEntryAbstract<Resource>> getDefaultResourceComparators() {
        // Builds a new list on each call, so callers may add or reorder entries without affecting
        // others.
        List<MultiLevelCompareRuleEntryAbstract<Resource>> resourceComparators = new ArrayList<>();
        resourceComparators.add(new EarliestResourceComparator());
        resourceComparators.add(new ResourceCodeComparator());
        return resourceComparators;
    }
}
