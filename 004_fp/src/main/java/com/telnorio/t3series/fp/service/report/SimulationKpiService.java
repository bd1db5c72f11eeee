package com.telnorio.t3series.fp.service.report;

import com.telnorio.t3series.fp.data.dto.ActivityDto;
import com.telnorio.t3series.fp.data.dto.ResrcUtilizationDto;
import com.telnorio.t3series.fp.data.dto.WoPlanDto;
import com.telnorio.t3series.fp.data.query.SimulationKpiQueryRepository;
import com.telnorio.t3series.fp.service.DataApiService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

/**
 * KPIs of one plan version as chart series: "labels" holds the keys (item or resource codes),
 * "data" the value of each. The static helpers are shared with the version comparison.
 */
@Service("fpSimulationKpiService")
@RequiredArgsConstructor
public class SimulationKpiService {
    private final DataApiService dataApiService;
    private final SimulationKpiQueryRepository simulationKpiQueryRepository;

    public float getOnTimeRate(String planScope, String versionCd, List<String> plantCds) {
        return onTimeRate(dataApiService.getWoPlans(planScope, versionCd, plantCds));
    }

    /**
     * Average work-order lead time (start to end) in days per item.
     */
    public Map<String, List<Object>> getLeadTime(String planScope, String versionCd, List<String> plantCds) {
        return leadTimes(dataApiService.getWoPlans(planScope, versionCd, plantCds), WoPlanDto::getItemCd);
    }

    /**
     * Used time over available time, in percent, per resource across the plan.
     */
    public Map<String, List<Object>> getResourceUtilization(String planScope, String versionCd, List<String> plantCds) {
        return utilizations(dataApiService.getResrcUtilizations(planScope, versionCd, plantCds, null, null),
                ResrcUtilizationDto::getResourceCd);
    }

    /**
     * Number of job changes per resource in "data" and their summed time in "time".
     */
    public Map<String, List<Object>> getJobChange(String planScope, String versionCd, List<String> plantCds) {
        Map<String, List<ActivityDto>> groups = new TreeMap<>(simulationKpiQueryRepository.getActivitiesWithJcTimes(planScope, versionCd, plantCds)
                .stream().collect(Collectors.groupingBy(ActivityDto::getResourceCd)));
        Map<String, List<Object>> result = series(new ArrayList<>(groups.keySet()), new ArrayList<>());
        result.put("time", new ArrayList<>());
        for (List<ActivityDto> group : groups.values()) {
            addJobChanges(result, group);
        }
        return result;
    }

    /**
     * Percent of work orders that are not late; 0 without work orders.
     */
    static float onTimeRate(List<WoPlanDto> wos) {
        if (wos.isEmpty()) return 0f;
        long onTime = wos.stream().filter(wo -> !Boolean.TRUE.equals(wo.getLateYn())).count();
        return onTime * 100f / wos.size();
    }

    static Map<String, List<Object>> leadTimes(List<WoPlanDto> wos, Function<WoPlanDto, String> key) {
        Map<String, Double> days = new TreeMap<>(wos.stream().filter(wo -> !Boolean.TRUE.equals(wo.getShtgYn()))
                .collect(Collectors.groupingBy(key, Collectors.averagingDouble(
                        wo -> Duration.between(wo.getStartTs(), wo.getEndTs()).toMillis() / 86400000d))));
        return series(new ArrayList<>(days.keySet()), new ArrayList<>(days.values()));
    }

    static Map<String, List<Object>> utilizations(List<ResrcUtilizationDto> dtos, Function<ResrcUtilizationDto, String> key) {
        Map<String, List<ResrcUtilizationDto>> groups = new TreeMap<>(dtos.stream().collect(Collectors.groupingBy(key)));
        List<Object> rates = new ArrayList<>();
        for (List<ResrcUtilizationDto> group : groups.values()) {
            rates.add(usedRate(group));
        }
        return series(new ArrayList<>(groups.keySet()), rates);
    }

    /**
     * Summed used time over summed available time, in percent; 0 without available time.
     */
    static double usedRate(Collection<ResrcUtilizationDto> dtos) {
        double usedTime = dtos.stream().mapToDouble(ResrcUtilizationDto::getUsedTime).sum();
        double availTime = dtos.stream().mapToDouble(ResrcUtilizationDto::getAvailTime).sum();
        return availTime == 0 ? 0 : usedTime * 100 / availTime;
    }

    /**
     * Counts a positive previous and a positive next job change time as one change each.
     */
    static void addJobChanges(Map<String, List<Object>> result, List<ActivityDto> activities) {
        long count = 0;
        double time = 0;
        for (ActivityDto activity : activities) {
            for (Double jcTime : new Double[] {activity.getPrevJcTime(), activity.getNextJcTime()}) {
                if (jcTime != null && jcTime > 0) {
                    count++;
                    time += jcTime;
                }
            }
        }
        result.get("data").add(count);
        result.get("time").add(time);
    }

    static Map<String, List<Object>> series(List<Object> labels, List<Object> data) {
        Map<String, List<Object>> result = new HashMap<>();
        result.put("labels", labels);
        result.put("data", data);
        return result;
    }
}
