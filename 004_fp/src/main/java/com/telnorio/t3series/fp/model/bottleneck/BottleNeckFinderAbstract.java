package com.telnorio.t3series.fp.model.bottleneck;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WorkOrder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Ranks the routes of a work order's activities by the sum of their activities' values, highest
 * first; routes whose value is not positive are no bottleneck.
 */
public abstract class BottleNeckFinderAbstract {

    public List<Route> findBottleNeckRoutes(WorkOrder workOrder) {
        Map<Route, Long> values = new LinkedHashMap<>();
        for (Activity activity : workOrder.getActivities()) {
            long value = getValue(workOrder, activity);
            if (value > 0)
                values.merge(activity.getRoute(), value, Long::sum);
        }
        List<Route> routes = new ArrayList<>(values.keySet());
        routes.sort(Comparator.comparing(values::get, Comparator.reverseOrder()));
        return routes;
    }

    protected abstract long getValue(WorkOrder workOrder, Activity activity);
}
