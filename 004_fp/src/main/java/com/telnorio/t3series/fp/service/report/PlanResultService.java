/*
 * Produces a plan-result crosstab per plant, resource and item over the plan version's buckets,
 * plus one "SUM" row per plant and resource that totals all of its items. The version's dates
 * initialise the bucket. Query results starting at or after the day after the version end are
 * dropped, and each remaining row is tagged with its bucket header. merge sums qty for rows
 * sharing a key, and makeCrossTabData places each merged qty at its header index, rounded with the
 * plan scope's decimal format. The item rows and the SUM rows are built separately from the same
 * filtered list, then combined and sorted.
 */
package com.telnorio.t3series.fp.service.report;

import com.telnorio.t3series.fp.data.dto.PlanResultDto;
import com.telnorio.t3series.fp.data.dto.PlanVersionDto;
import com.telnorio.t3series.fp.data.query.PlanResultQueryRepository;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.service.engine.PlanSettingService;
import com.telnorio.t3series.util.Bucket;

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

import lombok.AllArgsConstructor;
import org.springframework.stereotype.Service;

@Service("fpPlanResultService")
@AllArgsConstructor
public class PlanResultService {
    private final DataApiService dataApiService;
    private final PlanSettingService planSettingService;
    private final PlanResultQueryRepository planResultQueryRepository;

    /**
     * Returns empty header and data lists when no version matches, the bucket resolves to
     * Bucket.NULL, or the query returns nothing; resourceCd and ItemCd are only passed through to
     * the query.
     */
    public Map<String, Object> getPlanResults(String planScope, String versionCd, List<String> plantCds,
                                              String searchBucket, String resourceCd, String ItemCd) {
        Map<String, Object> result = new HashMap<>();
        result.put("header", Collections.emptyList());
        result.put("data", Collections.emptyList());

        // get plan version
        List<PlanVersionDto> versionDtos = dataApiService.getPlanVersions(planScope, versionCd);
        if (versionDtos == null || versionDtos.isEmpty()) return result;
        PlanVersionDto planVersion =  versionDtos.get(0);

        // get bucket
        Bucket bucket = Bucket.getBucket(searchBucket);
        if(planVersion == null || Bucket.NULL.equals(bucket)) return result;
        
        LocalDateTime startDateTime = planVersion.getStartTs();
        // endDateTime is the upper bound both for the bucket range and for the start-time filter
        // below.
        LocalDateTime endDateTime = planVersion.getEndTs().plusDays(1);
        bucket.init(startDateTime.toLocalDate(), endDateTime.toLocalDate());

        // get plan result data
        List<PlanResultDto> planResultDtos = planResultQueryRepository.getPlanResults(
                planScope, versionCd, plantCds, resourceCd, ItemCd);
        if(planResultDtos == null || planResultDtos.isEmpty()) return result;

        // 기간외 결과 제외
        planResultDtos = planResultDtos.stream()
                .filter(dto -> dto.getStartTs().isBefore(endDateTime))
                .peek(dto -> dto.setHeader(bucket))
                .collect(Collectors.toList());

        // 날짜별 merge
        Function<PlanResultDto, List<Object>> mergeGroupingColumns = dto -> Arrays.asList(
                dto.getPlantCd(),
                dto.getResourceCd(),
                dto.getItemCd(),
                dto.getHeader()
        );
        // Rows with the same plant, resource, item and header collapse into one row whose qty is
        // their sum.
        List<PlanResultDto> crossTabData = merge(planResultDtos, mergeGroupingColumns);

        // 날짜별 crosstab
        Function<PlanResultDto, List<Object>> crossTabGroupingColumns = dto -> Arrays.asList(
                dto.getPlantCd(),
                dto.getResourceCd(),
                dto.getItemCd()
        );
        crossTabData = makeCrossTabData(planScope, bucket, crossTabData, crossTabGroupingColumns);

        // sum 데이터 merge
        Function<PlanResultDto, List<Object>> sumMergeItemGroupingColumns = dto -> Arrays.asList(
                dto.getPlantCd(),
                dto.getResourceCd(),
                dto.getHeader()
        );
        // The merge runs on planResultDtos, not on crossTabData, and leaves item out of the key,
        // so each bucket total covers every item of the resource.
        List<PlanResultDto> sumMergeItemResults = merge(planResultDtos, sumMergeItemGroupingColumns);
        for (PlanResultDto planResultDto : sumMergeItemResults) {
            // The itemCd "SUM" marks the total rows, and the later sort orders that string among
            // the real item codes, for example after "A100" and before "T1".
            planResultDto.setItemCd("SUM");
            planResultDto.setItemNm(null);
        }

        // 품목에 따라서 합을 같는 데이터를 추가로 merge
        Function<PlanResultDto, List<Object>> sumCrossTabGroupingColumn = dto -> Arrays.asList(
                dto.getPlantCd(),
                dto.getResourceCd()
        );
        List<PlanResultDto> sumItemCrossTabData = makeCrossTabData(planScope, bucket,
                sumMergeItemResults, sumCrossTabGroupingColumn);


        // 크로스탭 데이터 합침
        List<PlanResultDto> crossTabResult = new ArrayList<>();
        crossTabResult.addAll(crossTabData);
        crossTabResult.addAll(sumItemCrossTabData);
        crossTabResult.sort(Comparator.comparing(PlanResultDto::getPlantCd)
                                      .thenComparing(PlanResultDto::getResourceCd)
                                      .thenComparing(PlanResultDto::getItemCd));


        result.put("header", bucket.getHeaders());
        result.put("data", crossTabResult);
        return result;
    }

    /**
     * Groups rows by the given key (in HashMap order, so the output order is not fixed) and
     * reduces each group pairwise into a new dto that keeps the first row's identifying fields and
     * bucket. For example, qtys 2, 3 and 5 give 5 and then 10. A group with a single row returns
     * that row unchanged, so its sum is not set here.
     */
    private List<PlanResultDto> merge(List<PlanResultDto> data, Function<PlanResultDto, List<Object>> groupingColumns) {
        return data.stream()
                .collect(Collectors.groupingBy(groupingColumns))
                .values().stream()
                .map(group -> group.stream()
                        .reduce((prevDto, nextDto) -> {
                            PlanResultDto dto = new PlanResultDto();
                            dto.setPlantCd(prevDto.getPlantCd());
                            dto.setPlantNm(prevDto.getPlantNm());
                            dto.setResourceCd(prevDto.getResourceCd());
                            dto.setResourceNm(prevDto.getResourceNm());
                            dto.setItemCd(prevDto.getItemCd());
                            dto.setItemNm(prevDto.getItemNm());
                            dto.setSum(prevDto.getQty()+ nextDto.getQty());
                            dto.setQty(prevDto.getQty()+ nextDto.getQty());
                            dto.setYear(prevDto.getYear());
                            dto.setMonth(prevDto.getMonth());
                            dto.setDay(prevDto.getDay());
                            dto.setHeader(prevDto.getHeader());
                            return dto;
                        }).orElse(null)
                ).collect(Collectors.toList());
    }

    private List<PlanResultDto> makeCrossTabData(String planScope, Bucket bucket, List<PlanResultDto> data,
                                                 Function<PlanResultDto, List<Object>> groupingColumns) {
        
        // The LinkedHashMap keeps groups in the order that merge produced them.
        Collection<List<PlanResultDto>> groups = data.stream()
                .collect(Collectors.groupingBy(groupingColumns, LinkedHashMap::new, Collectors.toList()))
                .values();

        // The format string is fetched once per call. Each value is formatted and parsed back to
        // Double, which rounds it to the configured decimals; with a two-decimal format, 1.236
        // becomes 1.24.
        String stringFormat = planSettingService.getDecimalPlaceWitFormat(planScope);

        List<PlanResultDto> crosstabs = new ArrayList<>();

        for (List<PlanResultDto> group : groups) {
            Object[] qtyPivotData = new Object[bucket.getHeaders().size()];
            double qtySum = 0;

            for (PlanResultDto dto : group) {
                int index = bucket.getHeaderIndex(dto.getHeader());
                // A zero quantity becomes null, so its cell is left empty rather than showing 0.
                qtyPivotData[index] = dto.getQty() == 0 ? null : Double.valueOf(String.format(stringFormat, dto.getQty()));
                // The total adds the unrounded quantities and is rounded only once, when the row
                // is built.
                qtySum += dto.getQty();
            }

            PlanResultDto baseDto = group.get(0);
            PlanResultDto.PlanResultDtoBuilder builder = PlanResultDto.builder()
                    .plantCd(baseDto.getPlantCd())
                    .plantNm(baseDto.getPlantNm())
                    .resourceCd(baseDto.getResourceCd())
                    .resourceNm(baseDto.getResourceNm())
                    .itemCd(baseDto.getItemCd())
                    .itemNm(baseDto.getItemNm());
            crosstabs.add(builder
                    .sum(qtySum == 0 ? null : Double.valueOf(String.format(stringFormat, qtySum)))
                    .pivotData(qtyPivotData)
                    .build());
        }

        return crosstabs;
    }

}
