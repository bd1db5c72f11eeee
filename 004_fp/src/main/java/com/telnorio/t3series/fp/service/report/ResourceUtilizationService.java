/*
 * Produces a utilization crosstab for a chosen period. The time window comes either from the plan
 * version or from two given days, and utilization rows for that window are fetched from
 * DataApiService. The distinct days become the header and the rows are grouped per plant and
 * resource. Each cell and each row total is SimulationKpiService.usedRate, rounded through the
 * plan scope's decimal format from PlanSettingService.
 */
package com.telnorio.t3series.fp.service.report;

import com.telnorio.t3series.fp.data.dto.PlanVersionDto;
import com.telnorio.t3series.fp.data.dto.ResrcUtilizationDto;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.service.engine.PlanSettingService;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

/**
 * Utilization crosstab: one row per plant and resource, one column per day, each cell and the row
 * total the used time over the available time in percent.
 */
@Service("fpResourceUtilizationService")
@RequiredArgsConstructor
public class ResourceUtilizationService {
    private final DataApiService dataApiService;
    private final PlanSettingService planSettingService;

    /**
     * The period is the plan version's, or the given days (any DateTimes.parse form, end day
     * included). Empty header and data when the version or the rows are missing.
     */
    public Map<String, Object> getResourceUtilization(String planScope, String versionCd, List<String> plantCds,
                                                      String startDate, String endDate, boolean isEntirePlanPeriod) {
        Map<String, Object> result = new HashMap<>();
        // Both keys are put in first so that every early return still gives the caller a header
        // and data entry.
        result.put("header", Collections.emptyList());
        result.put("data", Collections.emptyList());

        LocalDateTime startTs;
        LocalDateTime endTs;
        if (isEntirePlanPeriod) {
            PlanVersionDto planVersion = dataApiService.getPlanVersion(planScope, versionCd);
            if (planVersion == null) return result;
            startTs = planVersion.getStartTs();
            endTs = planVersion.getEndTs();
        } else {
            startTs = DateTimes.parse(startDate);
            // One day is added to the parsed end. For example, an endDate on the 10th becomes the
            // 11th at the same parsed time.
            endTs = DateTimes.parse(endDate).plusDays(1);
        }

        List<ResrcUtilizationDto> dtos = dataApiService.getResrcUtilizations(planScope, versionCd, plantCds, startTs, endTs);
        if (dtos.isEmpty()) return result;

        // Headers are LocalDate.toString values (yyyy-MM-dd), so the string sort is also date
        // order. Only days with at least one row get a column.
        List<String> headers = dtos.stream().map(dto -> dto.getStartTs().toLocalDate().toString())
                .distinct().sorted().collect(Collectors.toList());
        String stringFormat = planSettingService.getDecimalPlaceWitFormat(planScope);

        List<Map<String, Object>> rows = new ArrayList<>();
        // The key pairs plant and resource code, so the same resource code under two plants gives
        // two rows. The LinkedHashMap keeps groups in the order they first appear in the query
        // result.
        for (List<ResrcUtilizationDto> group : dtos.stream().collect(Collectors.groupingBy(
                dto -> Arrays.asList(dto.getPlantCd(), dto.getResourceCd()), LinkedHashMap::new, Collectors.toList())).values()) {
            // Days with no rows for this resource stay null in pivotData.
            Object[] pivotData = new Object[headers.size()];
            // Each day's rows are summed before dividing, and String.format followed by
            // Double.valueOf rounds the result to the configured places. For example, used 6 over
            // available 8 gives 75 before formatting.
            group.stream().collect(Collectors.groupingBy(dto -> dto.getStartTs().toLocalDate().toString()))
                    .forEach((header, days) -> pivotData[headers.indexOf(header)] =
                            Double.valueOf(String.format(stringFormat, SimulationKpiService.usedRate(days))));

            // Plant and resource names are taken from the first row of the group.
            ResrcUtilizationDto baseDto = group.get(0);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("plantCd", baseDto.getPlantCd());
            row.put("plantNm", baseDto.getPlantNm());
            row.put("resourceCd", baseDto.getResourceCd());
            row.put("resourceNm", baseDto.getResourceNm());
            // The total divides summed used time by summed available time over all days, so it is
            // not the average of the daily cells.
            row.put("usedRate", Double.valueOf(String.format(stringFormat, SimulationKpiService.usedRate(group))));
            row.put("pivotData", pivotData);
            rows.add(row);
        }

        result.put("header", headers);
        result.put("data", rows);
        return result;
    }
}
