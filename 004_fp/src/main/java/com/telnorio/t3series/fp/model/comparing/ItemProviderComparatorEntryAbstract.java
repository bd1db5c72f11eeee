/*
 * Base for comparison rules over item providers: a subclass supplies compare(t1, t2, parameters),
 * and compareEntry passes that result to the multi-level rule framework after applying the entry's
 * direction. The string constants are keys into the parameters map shared by the comparisons, and
 * Type tells production rules apart from item usage rules.
 */
package com.telnorio.t3series.fp.model.comparing;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ItemProvider;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryAbstract;

import java.util.List;
import java.util.Map;

public abstract class ItemProviderComparatorEntryAbstract extends MultiLevelCompareRuleEntryAbstract<ItemProvider> {
	
	private static final long serialVersionUID = -3851189944941325164L;
	
	public static final String PARAMETER_PLAN_END_DATE_TIME = "PARAMETER_PLAN_END_DATE_TIME";
	public static final String PARAMETER_LPET_DATE = "PARAMETER_LPET_DATE";
	public static final String PARAMETER_RULE_SELECTION_MODEL = "PARAMETER_RULE_LOCATION";
	public static final String PARAMETER_ROOT_ACTIVITY = "PARAMETER_ROOT_ACTIVITY";
	public static final String PARAMETER_CONSUMER = "PARAMETER_CONSUMER";
	public static final String PARAMETER_TYPE = "PARAMETER_TYPE";
	public static enum Type{
		PRODUCTION_RULE,
		ITEM_USAGE_RULE
	}
	
	/**
	 * True only when the provider becomes available strictly after the plan end date held by its
	 * work order's model manager; an equal time counts as inside the horizon.
	 */
	protected static boolean isOutOfHorizon(final ItemProvider ip) {
		return ip.getAvailableDateTime().isAfter(ip.getWorkOrder().getModelManager().getPlanEndDateTime());
	}

	@Override
	public int compareEntry(final int level, final ItemProvider t1, final ItemProvider t2, final Map<String, Object> parameters) {
		final int r = compare(t1, t2, parameters);

		return r * getDirection();
	}

	/**
	 * Returns the first active activity, or null when the provider has none, so callers must
	 * handle null.
	 */
	protected Activity getActivity(final ItemProvider itemProvider) {
		final List<Activity> activeActivities = itemProvider.getActiveActivities();

		if(activeActivities.isEmpty()) {
			return null;
		}

		return activeActivities.get(0);
	}
}
