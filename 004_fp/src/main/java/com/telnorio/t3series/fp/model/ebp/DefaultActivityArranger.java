/*
 * Builds the candidate queue of one resource. It takes the resource's filtered activities from a
 * DefaultActivityProvider and keeps each activity's BORs that pass every BOR filter. It simulates
 * those BORs whose main resource is this resource and adds each resulting date-time as a candidate
 * when SelectData accepts it. If the resource then has candidates, its ActivityDispatcher from the
 * rule manager decides the outcome; otherwise the simulated SelectData is returned as is.
 * closeActivitySimulation and closeSimulation are protected hooks for changing how a result is
 * recorded or for post-processing the queue.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.util.EventBasedModelUtils;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

class DefaultActivityArranger {

    // 설비에 대해 작업 순서를 결정하여 대기열을 반환한다.
    public SelectData arrange(Resource resource, SelectData selectData, Map<String, Object> params) {

        // A new provider is built on each call, so iteration state never carries over between
        // arrange calls.
        DefaultActivityProvider defaultSchedulingUnitProvider = new DefaultActivityProvider();
        defaultSchedulingUnitProvider.initializeActivityProvider(resource, selectData, params);

        // 단위 작업 반복
        while (defaultSchedulingUnitProvider.hasNextActivity(resource, selectData, params)) {
            // 단위 작업 하나를 선택하고 라우팅 정보를 반복
            Activity activity = defaultSchedulingUnitProvider.getNextActivity(resource, selectData, params);
            List<Bor> bors = activity.getRoute().getBors(activity.getWorkOrder());
            bors = filterBors(activity, bors, selectData, params);

            // 해당 설비가 처리하는 라우팅 정보를 시뮬레이션
            for (Bor bor : bors) {
                // BORs whose main resource is another resource are skipped, so an activity with
                // three BORs of which one runs here yields at most one candidate.
                if (bor.getResourceInterface().getMainResource().equals(resource)) {
                    // The link-target activity's bridge is tried first; only if it gives null does
                    // the activity simulate the BOR itself, and a BOR with no date-time from
                    // either adds no candidate.
                    LocalDateTime dateTime = EventBasedModelUtils.getLinkTargetActivity(activity).getActivityBridge()
                            .simulate(bor, selectData, params);
                    if (dateTime == null)
                        dateTime = activity.simulate(bor, selectData, params);
                    if (dateTime == null)
                        continue;
                    selectData = closeActivitySimulation(resource, selectData, activity, bor, dateTime);
                }
            }
        }

        selectData = closeSimulation(selectData, resource);

        // 대기열이 있는 경우엔 Dispatch를 수행하고, 대기열이 없는 경우엔 바로 반환된다. (개별 작업 처리 시점에 대한 결정)
        if (selectData.hasCandidates(resource)) {
            ActivityDispatcher activityDispatcher = EventBasedScheduleRegistry
                    .getRegistry(resource.getModelManager()
                            .getPlanVersionCd())
                    .getActivitySelectorRuleManager()
                    .getActivityDispatcher(
                            resource);
            selectData = activityDispatcher.dispatch(resource, selectData, params);
        }

        return selectData;
    }

    protected SelectData closeActivitySimulation(Resource resource, SelectData selectData, Activity activity, Bor bor,
            LocalDateTime dateTime) {
        if (selectData.isAcceptable(dateTime, activity))
            selectData.addCandidate(resource, dateTime, activity, bor, true);
        return selectData;
    }

    /**
     * The default hook returns the data unchanged.
     */
    protected SelectData closeSimulation(SelectData selectData, Resource resource) {
        return selectData;
    }

    private List<Bor> filterBors(Activity activity, List<Bor> bors, SelectData selectData,
            Map<String, Object> params) {
        // The current activity is written into the caller's params under the ACTIVITY key so BOR
        // filters can read it; the entry stays in the map and is overwritten by the next activity.
        params.put(ModelType.ACTIVITY.toString(), activity);
        List<Bor> filteredBors = new ArrayList<>();
        for (Bor eachBor : bors) {
            if (!acceptBor(eachBor, selectData, params))
                continue;
            filteredBors.add(eachBor);
        }
        return filteredBors;
    }

    private boolean acceptBor(Bor eachBor, SelectData selectData,
            Map<String, Object> params) {
        Collection<ModelFilter<Bor>> borFilters = EventBasedScheduleRegistry
                .getRegistry(eachBor.getModelManager()
                        .getPlanVersionCd())
                .getActivitySelectorRuleManager()
                .getBorFilters();
        // The BOR is rejected as soon as one filter refuses it; with no filters every BOR passes.
        for (ModelFilter<Bor> resourceFilter : borFilters) {
            if (!resourceFilter.isAcceptable(eachBor, selectData, params))
                return false;
        }
        return true;
    }
}
