/*
 * Builds a job-change report per plant and resource from the activities of the first plan version
 * returned. Each activity whose start lies inside the version window has its job-change time
 * converted to minutes and is given a header by the Bucket chosen from searchBucket. Rows are then
 * summed per bucket and pivoted into two rows per resource: minutes and count. A second pass over
 * the same converted rows sums per plant alone and yields resource "SUM" rows. The Bucket is
 * initialized from the version's dates, assigns every header and sizes the pivot arrays. A missing
 * version, an unknown bucket or no rows gives empty "header" and "data" lists.
 */
package com.telnorio.t3series.fp.service.report;

import com.telnorio.t3series.fp.data.dto.JcTimeInfoDto;
import com.telnorio.t3series.fp.data.dto.PlanVersionDto;
import com.telnorio.t3series.fp.data.query.JcTimeInfoQueryRepository;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.service.engine.PlanSettingService;
import com.telnorio.t3series.util.Bucket;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

import static java.util.stream.Collectors.groupingBy;
import static java.util.stream.Collectors.toList;

@RequiredArgsConstructor
@Service("fpJobChangeTimeService")
public class JobChangeTimeInfoService {
    private final DataApiService dataApiService;
    private final PlanSettingService planSettingService;
    private final JcTimeInfoQueryRepository jcTimeInfoQueryRepository;

    /**
     * NUMBER_OF_TIMES ("TIMES") labels the count row and TIMES ("FP_TIME_MINUTES") labels the
     * minutes row of each crosstab pair.
     */
    private static final String NUMBER_OF_TIMES = "TIMES";
    private static final String TIMES = "FP_TIME_MINUTES";
    private static final String SUM = "SUM";

    public Map<String, Object> getJcTimeInfo(
            String planScope
            , String versionCd
            , List<String> plantCds
            , String resourceCd
            , String searchBucket) {

        Map<String, Object> result = new HashMap<>();
        result.put("header", Collections.emptyList());
        result.put("data", Collections.emptyList());

        // 1. get version
        List<PlanVersionDto> versionDtos = dataApiService.getPlanVersions(planScope, versionCd);
        if(versionDtos == null || versionDtos.isEmpty()) return result;
        // Only the first version in the returned list is used for the date window.
        PlanVersionDto planVersion = versionDtos.get(0);

        // 2. get bucket
        Bucket bucket = Bucket.getBucket(searchBucket);
        if(planVersion == null || Bucket.NULL.equals(bucket)) return result;
        LocalDateTime startDateTime = planVersion.getStartTs();
        // The end is shifted by one day, so activities starting at any time on the version's last
        // day fall inside the window, and the bucket range runs through that extra date.
        LocalDateTime endDateTime = planVersion.getEndTs().plusDays(1);
        bucket.init(startDateTime.toLocalDate(), endDateTime.toLocalDate());

        // 3. get data
        List<JcTimeInfoDto> dtos = jcTimeInfoQueryRepository.getJcTimeInfos(planScope, versionCd, plantCds, resourceCd);
        if(dtos == null || dtos.isEmpty()) return result;
        // The start bound is inclusive and the end bound exclusive: an activity starting exactly at
        // the shifted end is left out.
        dtos = dtos.stream()
                .filter(dto -> !dto.getActivityStartTs().isBefore(startDateTime)
                        && dto.getActivityStartTs().isBefore(endDateTime))
                .peek(dto -> {
                    // The time is converted in place, so every later sum is in minutes whatever
                    // unit each row arrived in.
                    double jcTmToMinutes = timeToMinutes(dto.getJcTime(), dto.getTimeUom());
                    dto.setJcTime(jcTmToMinutes);
                    dto.setHeader(bucket);
                }).collect(Collectors.toList());

        // 3. merge for bucket time stamp
        // PLANTCD | RESOURCECD | TIMESTAMP(bucket) | JCTIME | JCCOUNT
        Function<JcTimeInfoDto, List<Object>> mergeGroupingColumns = (dto) -> Arrays.asList(
                dto.getPlantCd(),
                dto.getResourceCd(),
                dto.getHeader()
        );
        // One row per plant, resource and bucket header, holding the summed minutes and count.
        List<JcTimeInfoDto> mergeResults = merge(dtos, mergeGroupingColumns);

        // 4. make crosstab data
        // ANALYSISINDICATOR | SUM | PIVOT_DATA[]
        Function<JcTimeInfoDto, List<Object>> crossTabGroupingColumns = (dto) -> Arrays.asList(dto.getPlantCd(), dto.getResourceCd());
        List<JcTimeInfoDto> crossTabData = makeCrossTabData(planScope, bucket, mergeResults, crossTabGroupingColumns);

        // 5. merge for sum data
        // PLANTCD | RESOURCECD(sum) | TIMESTAMP(bucket) | JCTIME | JCCOUNT
        Function<JcTimeInfoDto, List<Object>> sumMergeGroupingColumns = (dto) -> Arrays.asList(dto.getPlantCd(), dto.getHeader());
        // The per-plant sums start again from the converted rows rather than from mergeResults,
        // and group by plant and header only, so all resources are added together.
        List<JcTimeInfoDto> sumMergeResults = merge(dtos, sumMergeGroupingColumns);
        // The rename must come after step 4 has built its rows. A single-row group from merge is
        // the original object, which can also be the object held in mergeResults.
        for(JcTimeInfoDto jcTimeInfoDto : sumMergeResults){
            jcTimeInfoDto.setResourceCd(SUM);
            jcTimeInfoDto.setResourceNm(null);
        }

        // 6. make sum crosstab data
        // ANALYSISINDICATOR | SUM | PIVOT_DATA[]
        Function<JcTimeInfoDto, List<Object>> sumCrossTabGroupingColumn = (dto) -> Collections.singletonList(dto.getPlantCd());
        List<JcTimeInfoDto> sumCrossTabData = makeCrossTabData(planScope, bucket, sumMergeResults, sumCrossTabGroupingColumn);

        // 7. merge crosstab data & sum crosstab data
        List<JcTimeInfoDto> crossTabResult = new ArrayList<>();
        crossTabResult.addAll(crossTabData);
        crossTabResult.addAll(sumCrossTabData);

        // 8. last sort
        crossTabResult.sort(Comparator.comparing(JcTimeInfoDto::getPlantCd).thenComparing(JcTimeInfoDto::getResourceCd));

        result.put("header", bucket.getHeaders());
        result.put("data", crossTabResult);
        return result;
    }

    /**
     * Groups rows in first-seen order and emits two rows per group: the minutes row (indicator
     * "FP_TIME_MINUTES") and the count row (indicator "TIMES"). Each has a sum and one pivot slot
     * per bucket header.
     */
    private List<JcTimeInfoDto> makeCrossTabData(String planScope, Bucket bucket, List<JcTimeInfoDto> data, Function<JcTimeInfoDto, List<Object>> groupingColumns) {
        Collection<List<JcTimeInfoDto>> groups = data.stream()
                .collect(Collectors.groupingBy(groupingColumns, LinkedHashMap::new, toList())).values();

        // 10. make crosstab
        // labels, sum, pivotData (formatter 설정)
        // 소수점표시 설정값 가져오기
        String stringFormat = planSettingService.getDecimalPlaceWitFormat(planScope);

        List<JcTimeInfoDto> crosstabs = new ArrayList<>();
        for (List<JcTimeInfoDto> group : groups) {
            Object[] countPivotData = new Object[bucket.getHeaders().size()];
            Object[] timePivotData = new Object[bucket.getHeaders().size()];
            double jcTmSum = 0D;
            double jcCountSum = 0D;

            for (JcTimeInfoDto dto: group) {
                int index = bucket.getHeaderIndex(dto.getHeader());
                // Zero minutes become null so that the cell shows blank. Non-zero minutes are
                // rounded to the plan scope's decimal format. Slots with no row at all also stay
                // null.
                countPivotData[index] = (dto.getJcTime() == 0d) ? null : Double.valueOf(String.format(stringFormat, dto.getJcTime()));
                // Counts are stored unrounded, and zero becomes null as with minutes.
                timePivotData[index] = (dto.getJcCount() == 0d) ? null : dto.getJcCount();
                jcTmSum += dto.getJcTime();
                jcCountSum += dto.getJcCount();
            }

            // The builder holds the shared plant and resource fields. Each build below sets its
            // own indicator, sum and pivot array, so the second row does not inherit the first
            // row's values.
            JcTimeInfoDto baseDto = group.get(0);
            JcTimeInfoDto.JcTimeInfoDtoBuilder builder = JcTimeInfoDto.builder()
                    .plantCd(baseDto.getPlantCd())
                    .plantNm(baseDto.getPlantNm())
                    .resourceCd(baseDto.getResourceCd())
                    .resourceNm(baseDto.getResourceNm())
                    ;

            crosstabs.add(builder.analysisIndicator(TIMES)
                    .sum((jcTmSum == 0d) ? null : Double.valueOf(String.format(stringFormat, jcTmSum)))
                    .pivotData(countPivotData)
                    .build()
            );

            crosstabs.add(builder.analysisIndicator(NUMBER_OF_TIMES)
                    .sum((jcCountSum == 0d) ? null : jcCountSum)
                    .pivotData(timePivotData)
                    .build()
            );
        }

        return crosstabs;
    }

    /**
     * Sums jcTime and jcCount within each group and keeps the first row's other fields. A
     * single-row group is returned as the same object, not a copy.
     */
    private List<JcTimeInfoDto> merge(List<JcTimeInfoDto> data, Function<JcTimeInfoDto, List<Object>> groupingColumns) {
        return data.stream().collect(groupingBy(groupingColumns)).values().stream()
                .map((group) -> group.stream().reduce((prevDto, nextDto) -> {
                            JcTimeInfoDto dto = new JcTimeInfoDto();
                            dto.setPlantCd(prevDto.getPlantCd());
                            dto.setPlantNm(prevDto.getPlantNm());
                            dto.setResourceCd(prevDto.getResourceCd());
                            dto.setResourceNm(prevDto.getResourceNm());
                            dto.setJcTime(prevDto.getJcTime() + nextDto.getJcTime());
                            dto.setJcCount(prevDto.getJcCount() + nextDto.getJcCount());
                            dto.setYear(prevDto.getYear());
                            dto.setMonth(prevDto.getMonth());
                            dto.setDay(prevDto.getDay());
                            dto.setHeader(prevDto.getHeader());
                            return dto;
                        }
                ).orElse(null))
                .collect(toList());
    }

    /**
     * Converts a time in the given unit to minutes using BigDecimal arithmetic. For example, 2
     * HOUR gives 120, 1 DAY gives 1,440, 1 WEEK gives 10,080 and 1 MONTH (taken as 30 days) gives
     * 43,200. A null unit makes the String switch throw NullPointerException.
     */
    private double timeToMinutes(double time, String timeUom){
        BigDecimal timeBigDecimal = BigDecimal.valueOf(time);
        BigDecimal multiply = timeBigDecimal.multiply(BigDecimal.valueOf(60));
        BigDecimal multiply1 = multiply.multiply(BigDecimal.valueOf(24)).multiply(BigDecimal.valueOf(7));

        switch (timeUom){
            case "MINUTE":
                return time;
            case "HOUR":
                return multiply.doubleValue();
            case "DAY":
                return multiply.multiply(BigDecimal.valueOf(24)).doubleValue();
            case "WEEK":
                return multiply1.doubleValue();
            case "MONTH":
                return multiply.multiply(BigDecimal.valueOf(24)).multiply(BigDecimal.valueOf(30)).doubleValue();
            case "SECOND":
                // The division uses DECIMAL64 precision, e.g. 100.0 seconds gives about 1.6667.
                return timeBigDecimal.divide(BigDecimal.valueOf(60), MathContext.DECIMAL64).doubleValue();
        }

        // Any unit not listed above counts as 0 minutes.
        return 0;
    }
}
