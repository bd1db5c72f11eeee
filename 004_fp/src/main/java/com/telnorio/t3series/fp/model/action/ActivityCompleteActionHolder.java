/*
 * Registers ActivityCompleteAction callbacks by route code, so a code can yield a collection of
 * them, be dropped alone, or all be cleared together.
 */
package com.telnorio.t3series.fp.model.action;

import java.util.Collection;

public interface ActivityCompleteActionHolder {
    void addActivityCompleteAction(String routeCode, ActivityCompleteAction action);

    void removeActivityCompleteAction(String routeCode);

    Collection<ActivityCompleteAction> getActivityCompleteActions(String routeCode);

    void clearActivityCompleteAction();
}
