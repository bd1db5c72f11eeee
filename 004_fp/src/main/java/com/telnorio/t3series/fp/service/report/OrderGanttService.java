/*
 * Builds order gantt rows. Activities for the plan scope, version, plants and order code are
 * fetched once, merged into one entry per activity by ResourceGanttService.distinctActivities, and
 * bucketed by work-order code. Each work-order plan fetched with the same filters is then copied
 * into a result row that takes its bucket. getWoTooltip adds a formatted plan span to a single
 * order, and getBomTooltip passes an activity detail request straight through.
 */
package com.telnorio.t3series.fp.service.report;

import com.telnorio.t3series.fp.data.dto.ActivityDetailDto;
import com.telnorio.t3series.fp.data.dto.ActivityDto;
import com.telnorio.t3series.fp.data.dto.OrderGanttResultDto;
import com.telnorio.t3series.fp.data.dto.WoPlanDto;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.util.converter.Types;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

/**
 * One gantt row per work order whose code contains the searched text, holding the order's
 * activities.
 */
@Service("fpOrderGanttService")
@RequiredArgsConstructor
public class OrderGanttService {
    private final DataApiService dataApiService;

    public List<OrderGanttResultDto> getActivities(String planScope, String versionCd, List<String> plantCds, String woCd) {
        // Activities are deduplicated before grouping, so an activity with several following
        // activities appears once in its order, with the following ids joined in
        // activityRelations.
        Map<String, List<ActivityDto>> activityMap = ResourceGanttService.distinctActivities(
                dataApiService.getActivities(planScope, versionCd, Collections.emptyList(), "", plantCds, "", null, woCd))
                .stream().collect(Collectors.groupingBy(ActivityDto::getWoCd));

        List<OrderGanttResultDto> results = new ArrayList<>();
        // Only plan rows drive this loop. A work order with no activities still gets a row with an
        // empty list, and activities whose order has no plan row are left out.
        for (WoPlanDto wo : dataApiService.getWoPlans(planScope, versionCd, plantCds, woCd)) {
            OrderGanttResultDto dto = new OrderGanttResultDto();
            dto.setPlantCd(wo.getPlantCd());
            dto.setPlantNm(wo.getPlantNm());
            dto.setWoCd(wo.getWoCd());
            dto.setItemCd(wo.getItemCd());
            dto.setItemNm(wo.getItemNm());
            dto.setStartTs(wo.getStartTs());
            dto.setEndTs(wo.getEndTs());
            dto.setDueDate(wo.getDueDate());
            dto.setLateYn(wo.getLateYn());
            dto.setDisplayColor(wo.getDisplayColor());
            dto.setActivities(activityMap.getOrDefault(wo.getWoCd(), Collections.emptyList()));
            results.add(dto);
        }
        // Rows end sorted by plant code, then by order code within a plant, whatever order the
        // plan query returned.
        results.sort(Comparator.comparing(OrderGanttResultDto::getPlantCd).thenComparing(OrderGanttResultDto::getWoCd));
        return results;
    }

    /**
     * The work order with exactly this code, its plan span as "h/m/s" in woTsDiff; null when there
     * is none.
     */
    public WoPlanDto getWoTooltip(String planScope, String versionCd, String plantCd, String woCd) {
        for (WoPlanDto wo : dataApiService.getWoPlans(planScope, versionCd, Collections.singletonList(plantCd), woCd)) {
            // Only an exact code match is returned, and the first one found wins; any other plans
            // the query yields for this code are skipped.
            if (wo.getWoCd().equals(woCd)) {
                if (wo.getStartTs() != null && wo.getEndTs() != null) {
                    // Duration.between gives end minus start in seconds. For example, 08:00 to
                    // 17:30 hands 34200 to Types.toTimeString. When either timestamp is null,
                    // woTsDiff keeps whatever the DTO already held. The returned DTO is the one
                    // from the query list, changed in place.
                    wo.setWoTsDiff(Types.toTimeString(Duration.between(wo.getStartTs(), wo.getEndTs()).getSeconds()));
                }
                return wo;
            }
        }
        return null;
    }

    /**
     * Delegates unchanged to the same activity detail lookup that
     * ResourceGanttService.getActivityDetail uses.
     */
    public ActivityDetailDto getBomTooltip(String planScope, String versionCd, String plantCd, String resourceCd, Long activityId) {
        return dataApiService.getActivityDetail(planScope, versionCd, plantCd, resourceCd, activityId);
    }
}
