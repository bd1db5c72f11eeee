/*
 * Interface for rules that turn an activity and a quantity into a processing time, and expose
 * their settings.
 */
package com.telnorio.t3series.fp.processor.timerule;

import com.telnorio.t3series.fp.model.Activity;

import java.util.Map;

public interface ActivityTimeDecider {
    public Map<String, Object> getActivityProperties();
    public long getDeterminedActivityProcessTime(Activity activity, long quantity);
}
