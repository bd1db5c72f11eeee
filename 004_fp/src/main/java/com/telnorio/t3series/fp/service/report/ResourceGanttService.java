/*
 * Builds the resource gantt. Activities, resource downtimes and activity-split downtimes of a
 * version are each fetched once and grouped by resource, and the split downtimes are also grouped
 * by activity. Every resource of the plan scope within the requested plants then becomes a row
 * that picks up its groups. The private join turns timestamps into comma-joined strings. The
 * static distinctActivities, also called by OrderGanttService and SimulationCompareService, merges
 * the repeated activity rows.
 */
package com.telnorio.t3series.fp.service.report;

import com.telnorio.t3series.fp.data.dto.ActivityDetailDto;
import com.telnorio.t3series.fp.data.dto.ActivityDivideYDowntimeDto;
import com.telnorio.t3series.fp.data.dto.ActivityDto;
import com.telnorio.t3series.fp.data.dto.PlanVersionDto;
import com.telnorio.t3series.fp.data.dto.ResourceDto;
import com.telnorio.t3series.fp.data.dto.ResourceGanttResultDto;
import com.telnorio.t3series.fp.data.dto.ResrcDowntimeDto;
import com.telnorio.t3series.fp.data.query.ResourceGanttQueryRepository;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

/**
 * One gantt row per resource of the plants, holding its activities and downtimes of the version.
 * Downtimes are written as "start~end" pairs joined by commas, activity relations as the next
 * activity ids joined by commas.
 */
@Service("fpResourceGanttService")
@RequiredArgsConstructor
public class ResourceGanttService {
    private final DataApiService dataApiService;
    private final ResourceGanttQueryRepository resourceGanttQueryRepository;

    public List<ResourceGanttResultDto> getActivities(String planScope, String versionCd, List<String> plantCds) {
        // Deduplication must come before grouping; otherwise an activity with two successors would
        // appear twice in its resource's row.
        Map<String, List<ActivityDto>> activityMap = distinctActivities(dataApiService.getActivities(planScope, versionCd, plantCds))
                .stream().collect(Collectors.groupingBy(ActivityDto::getResourceCd));
        Map<String, List<ResrcDowntimeDto>> downtimeMap = dataApiService.getResrcDowntimes(planScope, versionCd, plantCds)
                .stream().collect(Collectors.groupingBy(ResrcDowntimeDto::getResourceCd));
        // The split downtime rows are fetched once and grouped two ways: per resource for the row,
        // and per activity for each activity in it.
        List<ActivityDivideYDowntimeDto> divideYDowntimes = resourceGanttQueryRepository.getActivityDivideYDowntimes(planScope, versionCd, plantCds);
        Map<String, List<ActivityDivideYDowntimeDto>> divideYResourceMap = divideYDowntimes.stream()
                .collect(Collectors.groupingBy(ActivityDivideYDowntimeDto::getResourceCd));
        Map<Long, List<ActivityDivideYDowntimeDto>> divideYActivityMap = divideYDowntimes.stream()
                .collect(Collectors.groupingBy(ActivityDivideYDowntimeDto::getActivityId));

        List<ResourceGanttResultDto> results = new ArrayList<>();
        for (ResourceDto resource : dataApiService.getResources(planScope)) {
            // An empty plant list disables this filter, so every resource of the scope is kept.
            // For example, plantCds [P1] skips a resource of plant P2.
            if (!plantCds.isEmpty() && !plantCds.contains(resource.getPlantCd())) continue;
            // A resource with no activities still gets a row, with an empty list.
            List<ActivityDto> activities = activityMap.getOrDefault(resource.getResourceCd(), Collections.emptyList());
            for (ActivityDto activity : activities) {
                // This writes into the ActivityDto instances held by activityMap, so the row's
                // activity list carries the split downtimes. An activity without any split
                // downtimes gets null from join.
                activity.setDivideYDowntimes(join(divideYActivityMap.get(activity.getActivityId()),
                        ActivityDivideYDowntimeDto::getDownStart, ActivityDivideYDowntimeDto::getDownEnd));
            }
            // For a resource without rows, downtimes and divideYDowntimes stay null rather than
            // empty, because join returns null when a group is missing.
            results.add(ResourceGanttResultDto.builder()
                    .plantCd(resource.getPlantCd())
                    .plantNm(resource.getPlantNm())
                    .resourceCd(resource.getResourceCd())
                    .resourceNm(resource.getResourceNm())
                    .displayColor(resource.getDisplayColor())
                    .resourceDisplaySeq(resource.getDisplaySeq())
                    .downtimes(join(downtimeMap.get(resource.getResourceCd()), ResrcDowntimeDto::getStartTs, ResrcDowntimeDto::getEndTs))
                    .divideYDowntimes(join(divideYResourceMap.get(resource.getResourceCd()),
                            ActivityDivideYDowntimeDto::getDownStart, ActivityDivideYDowntimeDto::getDownEnd))
                    .activities(activities)
                    .build());
        }
        // Rows are ordered by display sequence, with null sequences after all numbered ones, then
        // by resource code. For example, sequences 2, null, 1 come out as 1, 2, null.
        results.sort(Comparator.comparing(ResourceGanttResultDto::getResourceDisplaySeq, Comparator.nullsLast(Comparator.naturalOrder()))
                .thenComparing(ResourceGanttResultDto::getResourceCd));
        return results;
    }

    /**
     * Maps each activity id to the ids of the activities that follow it, e.g. "7" to "8,9".
     */
    public Map<String, String> getActivityRelations(String planScope, String versionCd, List<String> plantCds) {
        Map<String, String> relations = new LinkedHashMap<>();
        for (ActivityDto activity : distinctActivities(dataApiService.getActivities(planScope, versionCd, plantCds))) {
            // Only activities with at least one successor get an entry. The key is the activity id
            // as text, the value is the comma-joined ids built by distinctActivities, and the
            // LinkedHashMap keeps the order of the query.
            if (activity.getActivityRelations() != null) {
                relations.put(String.valueOf(activity.getActivityId()), activity.getActivityRelations());
            }
        }
        return relations;
    }

    public ActivityDetailDto getActivityDetail(String planScope, String versionCd, String plantCd, String resourceCd, Long activityId) {
        return dataApiService.getActivityDetail(planScope, versionCd, plantCd, resourceCd, activityId);
    }

    /**
     * The freeze time of the version as "yyyy-MM-dd HH:mm:ss", or null without one.
     */
    public String getFrozenZone(String planScope, String versionCd) {
        PlanVersionDto planVersion = dataApiService.getPlanVersion(planScope, versionCd);
        // A missing version and a missing freeze time both give null.
        return planVersion == null || planVersion.getFreezeTs() == null ? null : DateTimes.format(planVersion.getFreezeTs());
    }

    /**
     * The activity query gives one row per following activity; this keeps the first row of each
     * activity and collects the following ids into its activityRelations.
     */
    static Collection<ActivityDto> distinctActivities(List<ActivityDto> rows) {
        // Rows are merged by getUniqueId, not by activity id, and the LinkedHashMap keeps
        // activities in the order they were first seen.
        Map<String, ActivityDto> activities = new LinkedHashMap<>();
        for (ActivityDto row : rows) {
            // The first row for a key becomes the kept DTO and is itself modified; later rows only
            // contribute their next id.
            ActivityDto activity = activities.computeIfAbsent(row.getUniqueId(), key -> row);
            if (row.getNextActivityId() != null) {
                String relations = activity.getActivityRelations();
                // Successor ids are appended in row order, with commas only between them. For
                // example, rows with next ids 8 and then 9 give "8" and then "8,9". A relations
                // value already present on the first row is extended, not replaced.
                activity.setActivityRelations((relations == null ? "" : relations + ",") + row.getNextActivityId());
            }
        }
        return activities.values();
    }

    private static <T> String join(List<T> dtos, Function<T, LocalDateTime> start, Function<T, LocalDateTime> end) {
        // A missing group yields null, while an empty list yields an empty joined string.
        if (dtos == null) return null;
        // Each entry is start~end, both formatted by DateTimes.format. For example, two downtimes
        // give "s1~e1,s2~e2".
        return dtos.stream().map(dto -> DateTimes.format(start.apply(dto)) + "~" + DateTimes.format(end.apply(dto)))
                .collect(Collectors.joining(","));
    }
}
