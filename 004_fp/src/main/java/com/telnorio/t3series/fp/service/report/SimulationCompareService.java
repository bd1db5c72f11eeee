/*
 * Compares plan versions for the simulation screen. Each KPI method fetches data for the requested
 * version codes, computes values with the static helpers of SimulationKpiService, and returns a
 * labels/data series aligned with versionCds. getVersions lists the candidate versions of a
 * planning day grouped by main version. confirmSimulationVersion writes the chosen version as the
 * confirmed plan inside one transaction.
 */
package com.telnorio.t3series.fp.service.report;

import com.telnorio.t3series.common.dto.ResponseMessageDto;
import com.telnorio.t3series.fp.data.dto.ActivityDto;
import com.telnorio.t3series.fp.data.dto.ConfirmedPlanDto;
import com.telnorio.t3series.fp.data.dto.PlanVersionDto;
import com.telnorio.t3series.fp.data.dto.ResrcUtilizationDto;
import com.telnorio.t3series.fp.data.dto.WoPlanDto;
import com.telnorio.t3series.fp.data.query.SimulationKpiQueryRepository;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

/**
 * The KPIs of several plan versions side by side: "labels" holds the version codes in the asked
 * order, "data" the value of each version over all its plants.
 */
@Service("fpSimulationCompareService")
@RequiredArgsConstructor
public class SimulationCompareService {
    private final DataApiService dataApiService;
    private final SimulationKpiQueryRepository simulationKpiQueryRepository;

    /**
     * The versions of the planning day (any DateTimes.parse form), by main version.
     */
    public Map<String, List<PlanVersionDto>> getVersions(String planScope, String planningDate) {
        // Only the date part of the parsed planning day is passed. The LinkedHashMap keeps main
        // versions in the order the version list returns them.
        return dataApiService.getPlanVersions(planScope, DateTimes.parse(planningDate).toLocalDate()).stream()
                .collect(Collectors.groupingBy(PlanVersionDto::getMainVersionCd, LinkedHashMap::new, Collectors.toList()));
    }

    public Map<String, List<Object>> getOnTimeRate(String planScope, List<String> versionCds) {
        List<Object> data = new ArrayList<>();
        for (String versionCd : versionCds) {
            // Versions are queried one at a time, so the data list follows versionCds directly. A
            // version without work orders gives 0.
            data.add(SimulationKpiService.onTimeRate(dataApiService.getWoPlans(planScope, versionCd)));
        }
        return SimulationKpiService.series(new ArrayList<>(versionCds), data);
    }

    /**
     * Average work-order lead time in days.
     */
    public Map<String, List<Object>> getLeadTime(String planScope, List<String> versionCds) {
        // Lead times come back keyed by version code in sorted order, with shortage-flagged orders
        // left out and versions without remaining orders missing entirely, which is why they are
        // reordered below.
        Map<String, List<Object>> leadTimes = SimulationKpiService.leadTimes(dataApiService.getWoPlans(planScope, versionCds), WoPlanDto::getVersionCd);
        return inVersionOrder(versionCds, leadTimes);
    }

    public Map<String, List<Object>> getResourceUtilization(String planScope, List<String> versionCds) {
        // Rows of all versions are fetched in one call and split by version code. Each version's
        // rate is its summed used time over its summed available time.
        Map<String, List<Object>> utilizations = SimulationKpiService.utilizations(
                dataApiService.getResrcUtilizations(planScope, versionCds, null, null), ResrcUtilizationDto::getVersionCd);
        return inVersionOrder(versionCds, utilizations);
    }

    /**
     * Number of job changes in "data", their summed time in "time".
     */
    public Map<String, List<Object>> getJobChange(String planScope, List<String> versionCds) {
        // The labels and the two value lists are filled in step: one count and one time are
        // appended per version, in versionCds order.
        Map<String, List<Object>> result = SimulationKpiService.series(new ArrayList<>(versionCds), new ArrayList<>());
        result.put("time", new ArrayList<>());
        for (String versionCd : versionCds) {
            // Each activity adds up to two changes: one for a positive previous and one for a
            // positive next job change time.
            List<ActivityDto> activities = simulationKpiQueryRepository.getActivitiesWithJcTimes(planScope, versionCd, Collections.emptyList());
            SimulationKpiService.addJobChanges(result, activities);
        }
        return result;
    }

    /**
     * Marks the version confirmed by the user and makes its activities the confirmed plan from the
     * version's start on.
     */
    @Transactional
    public ResponseMessageDto confirmSimulationVersion(String planScope, String versionCd, String userName) {
        PlanVersionDto planVersion = dataApiService.getPlanVersion(planScope, versionCd);
        // A missing version returns 404 before anything is changed.
        if (planVersion == null) {
            ResponseMessageDto notFound = new ResponseMessageDto();
            notFound.setStatus(HttpStatus.NOT_FOUND.value());
            notFound.setMessage("Plan version not found");
            return notFound;
        }
        // The confirmation fields are set on the fetched DTO and reach storage only through
        // savePlanVersions below.
        planVersion.setConfirmYn(true);
        planVersion.setConfirmedBy(userName);
        planVersion.setConfirmedAt(LocalDateTime.now());

        List<ConfirmedPlanDto> confirmedPlans = new ArrayList<>();
        // Activities are deduplicated first, so each activity gives one confirmed plan row however
        // many successors it has.
        for (ActivityDto activity : ResourceGanttService.distinctActivities(dataApiService.getActivities(planScope, versionCd))) {
            confirmedPlans.add(activity.toConfirmedPlanDto());
        }
        // The && chain stops at the first failing step. Confirmed plans from the version's start
        // time are deleted only after the version is saved, and an empty activity list counts as
        // success without a save call. For example, if the delete returns false,
        // saveConfirmedPlans is never called.
        boolean confirmed = dataApiService.savePlanVersions(Collections.singletonList(planVersion))
                && dataApiService.deleteConfirmedPlans(planScope, planVersion.getStartTs())
                && (confirmedPlans.isEmpty() || dataApiService.saveConfirmedPlans(confirmedPlans));
        if (!confirmed) {
            // A false result does not throw, so the transaction is marked rollback-only to undo
            // the earlier steps that did succeed.
            TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
        }

        ResponseMessageDto result = new ResponseMessageDto();
        // On success the message is the key MSG_0001; on failure it is plain text.
        result.setStatus(confirmed ? HttpStatus.OK.value() : HttpStatus.INTERNAL_SERVER_ERROR.value());
        result.setMessage(confirmed ? "MSG_0001" : "Save failed");
        return result;
    }

    /**
     * Puts the values of a series keyed by version code into the order of the asked codes; a
     * version without rows gets 0.
     */
    private static Map<String, List<Object>> inVersionOrder(List<String> versionCds, Map<String, List<Object>> series) {
        List<Object> data = new ArrayList<>();
        for (String versionCd : versionCds) {
            // Each requested code is looked up in the computed labels. For example, asking for
            // [V2, V1] with labels [V1] and data [3.5] gives data [0.0, 3.5].
            int index = series.get("labels").indexOf(versionCd);
            data.add(index < 0 ? 0d : series.get("data").get(index));
        }
        // A fresh label list is built from versionCds, so the result's labels match the requested
        // order, including versions the series lacked.
        return SimulationKpiService.series(new ArrayList<>(versionCds), data);
    }
}
