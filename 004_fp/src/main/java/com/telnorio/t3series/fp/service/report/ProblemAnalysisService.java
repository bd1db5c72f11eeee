/*
 * Summarizes plan problems and work-order KPIs for a plan scope, version and plant list. Problem
 * rows from PlanProblemQueryRepository are either counted into two nested sorted maps or returned
 * sorted by plant and order. getKpi combines the work-order plans from DataApiService with the
 * problem row count, and reuses SimulationKpiService.onTimeRate.
 */
package com.telnorio.t3series.fp.service.report;

import com.telnorio.t3series.fp.data.dto.KpiResultDto;
import com.telnorio.t3series.fp.data.dto.PlanProblemDto;
import com.telnorio.t3series.fp.data.dto.WoPlanDto;
import com.telnorio.t3series.fp.data.query.PlanProblemQueryRepository;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.util.Values;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

@Service("fpProblemAnalysisService")
@RequiredArgsConstructor
public class ProblemAnalysisService {
    private final DataApiService dataApiService;
    private final PlanProblemQueryRepository planProblemQueryRepository;

    /**
     * Problem counts by problem type, then by reason (a missing reason counts under "").
     */
    public Map<String, Map<String, Long>> getProblemStatus(String planScope, String versionCd, List<String> plantCds) {
        // TreeMap at both levels returns the keys in natural string order. For example, rows
        // (DELAY, CAP), (DELAY, MAT), (DELAY, CAP) give {DELAY={CAP=2, MAT=1}}.
        return planProblemQueryRepository.getDtos(planScope, versionCd, plantCds).stream()
                .collect(Collectors.groupingBy(PlanProblemDto::getProblemTpCd, TreeMap::new,
                        Collectors.groupingBy(dto -> Values.toString(dto.getProblemReasonTpCd()), TreeMap::new, Collectors.counting())));
    }

    public List<PlanProblemDto> getProblemStatusDetail(String planScope, String versionCd, List<String> plantCds) {
        List<PlanProblemDto> dtos = planProblemQueryRepository.getDtos(planScope, versionCd, plantCds);
        // Sorts the list the repository returned in place, by plant code and then by order code.
        dtos.sort(Comparator.comparing(PlanProblemDto::getPlantCd).thenComparing(PlanProblemDto::getWoCd));
        return dtos;
    }

    public KpiResultDto getKpi(String planScope, String versionCd, List<String> plantCds) {
        List<WoPlanDto> wos = dataApiService.getWoPlans(planScope, versionCd, plantCds);
        KpiResultDto kpi = new KpiResultDto();
        kpi.setOrderCnt(wos.size());
        // Boolean.TRUE.equals counts only flags that are exactly true, so a null late or shortage
        // flag counts as not late or not short.
        kpi.setLateOrderCnt(wos.stream().filter(wo -> Boolean.TRUE.equals(wo.getLateYn())).count());
        kpi.setShortageOrderCnt(wos.stream().filter(wo -> Boolean.TRUE.equals(wo.getShtgYn())).count());
        // The on-time rate uses the same plan list, so its denominator equals orderCnt.
        kpi.setOnTimeRate(SimulationKpiService.onTimeRate(wos));
        // The problem rows are fetched again here, and only their count is kept.
        kpi.setProblemCnt(planProblemQueryRepository.getDtos(planScope, versionCd, plantCds).size());
        return kpi;
    }
}
