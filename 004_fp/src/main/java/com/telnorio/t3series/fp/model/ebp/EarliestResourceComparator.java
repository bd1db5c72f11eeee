/*
 * Orders resources so that the one free earliest compares lower. Null resources go last and
 * resources with no activities go first, followed by those without a last active activity; the
 * rest are ordered by the end time of their last active activity.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryAbstract;

import java.util.Map;

class EarliestResourceComparator extends MultiLevelCompareRuleEntryAbstract<Resource> {

	private static final long serialVersionUID = 396442176294867415L;

	@Override
	public int compare(Resource res1, Resource res2, Map<String, Object> parameters) {
		if (res1 == null && res2 == null) return 0;
		if (res1 == null) return 1;
		if (res2 == null) return -1;
		// Example: res1 with no activities against res2 with some returns -1.
		if (res1.getActivities().isEmpty() && res2.getActivities().isEmpty()) return 0;
		if (res1.getActivities().isEmpty()) return -1;
		if (res2.getActivities().isEmpty()) return 1;

		Activity lastActiveActivity1 = res1.getLastActiveActivity();
		Activity lastActiveActivity2 = res2.getLastActiveActivity();
		if (lastActiveActivity1 == null && lastActiveActivity2 == null) return 0;
		if (lastActiveActivity1 == null) return -1;
		if (lastActiveActivity2 == null) return 1;
		
		long time1 = DateTimes.asMillis(lastActiveActivity1.getEndDateTime());
        long time2 = DateTimes.asMillis(lastActiveActivity2.getEndDateTime());
		// Long.compare keeps the sign right for any two millis values, where subtracting them
		// could overflow an int result.
		return Long.compare(time1, time2);
	}
}
