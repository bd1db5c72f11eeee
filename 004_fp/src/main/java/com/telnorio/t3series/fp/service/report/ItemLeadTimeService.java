/*
 * Builds a lead-time distribution report for each plant, item parent group and item. Each fetched
 * row's start-to-end span becomes a whole-day lead time, and each row is given a header from the
 * DayBucket chosen by searchBucket. Rows are merged by lead-time day, subtotalled into "SUM" rows
 * per plant and parent group, averaged, merged again by header, and finally pivoted into one array
 * slot per bucket header. The DayBucket is shared state: every row takes its header from it before
 * setMaxDay records the longest lead time, and its header list then sizes the pivot arrays. An
 * unknown bucket or no fetched rows yields a map whose "header" and "data" are empty lists.
 */
package com.telnorio.t3series.fp.service.report;

import com.telnorio.t3series.fp.data.dto.ItemLeadTimeDto;
import com.telnorio.t3series.fp.data.query.ItemLeadTimeQueryRepository;
import com.telnorio.t3series.fp.service.engine.PlanSettingService;
import com.telnorio.t3series.util.DayBucket;

import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Service;

import static java.util.Comparator.comparing;
import static java.util.stream.Collectors.groupingBy;
import static java.util.stream.Collectors.toList;
import static java.util.stream.Collectors.toMap;

@RequiredArgsConstructor
@Service("fpItemLeadTimeService")
public class ItemLeadTimeService {
    private final ItemLeadTimeQueryRepository itemLeadTimeQueryRepository;
    private final PlanSettingService planSettingService;
    /**
     * Analysis indicator stamped on every crosstab row this service returns.
     */
    private static final String FP_PRODUCT_LT = "FP_PRODUCT_LT";

    /**
     * Returns a map with "header" (the bucket's headers) and "data" (one pivoted row per plant,
     * parent group and item, plus SUM rows per plant and parent group), each row carrying its
     * rounded total plan quantity and average lead time.
     */
    public Map<String, Object> getItemLeadTime(
            String planScope
            , String versionCd
            , List<String> plantCds
            , Boolean isProduct
            , String searchBucket
            , String itemParentGrpCd
            , String itemCd) {
        // Pre-filling both keys lets every early return below hand back the same shape with empty
        // lists.
        Map<String, Object> result = new HashMap<>();
        result.put("header", Collections.emptyList());
        result.put("data", Collections.emptyList());

        DayBucket bucket = DayBucket.getBucket(searchBucket);
        if(bucket.equals(DayBucket.NULL)) return result;

        // 데이터 조회 없음 return
        List<ItemLeadTimeDto> dtos = itemLeadTimeQueryRepository.getItemLeadTimes(planScope, versionCd, plantCds, isProduct, itemParentGrpCd, itemCd);
        if(dtos == null || dtos.isEmpty()) return result;

        // set lead time, header, lt*qty value and get max
        // lt*qty값 누적수량 계산을 위해 필수. setter를 위한 구분 필요
        long max = 0;
        for(ItemLeadTimeDto dto : dtos){
            // The span is held as a double so that the division below keeps its fraction and
            // Math.ceil rounds any partial day up. For example, 36 hours is 129,600,000 ms, which
            // gives 1.5 and then 2 days, while a zero span stays at 0 days.
            double millis = ChronoUnit.MILLIS.between(dto.getStartTs(), dto.getEndTs());
            long day = (long) Math.ceil(millis / 86400000);
            dto.setLtMillis((long) millis);
            dto.setLtDay(day);
            dto.setHeader(bucket);
            dto.setLtQty();

            // max ends as the largest whole-day lead time over all rows and stays 0 if every span
            // is zero.
            if(max < day) max = day;
        }

        // set dayRange info
        bucket.setMaxDay(max);

        // lead time group의 수량을 lt가 같은 그룹끼리 merge
        List<ItemLeadTimeDto> mergeResults = mergedByLtDay(dtos);

        // lead time group의 수량 SUM
        // sum 수량은 plant, parentGrp 별
        List<ItemLeadTimeDto> subSumResults = getSubSumLtDay(mergeResults);

        // 실제 데이터와 sum데이터를 병합
        List<ItemLeadTimeDto> allMergedResults = new ArrayList<>();
        // Item rows and SUM rows go into one list, so the average and header-merge steps treat
        // both the same way.
        allMergedResults.addAll(mergeResults);
        allMergedResults.addAll(subSumResults);

        // lt mean값을 구한다
        // mean값을 구하기 위한 plan qty, plan lt(누적수량) 계산
        Map<List<String>, Double> meanMap = getAvgMap(allMergedResults);

        // 병합 merge
        allMergedResults = mergedByHeader(allMergedResults);

        // Crosstab Data 변환

        // 그룹핑
        Function<ItemLeadTimeDto, List<Object>> groupingColumns = (dto) -> Arrays.asList(
                dto.getPlantCd(),
                dto.getItemParentGrpCd(),
                dto.getItemCd()
        );
        // LinkedHashMap keeps groups in first-seen order, although the sort further down decides
        // the final order.
        Collection<List<ItemLeadTimeDto>> groups = allMergedResults.stream()
                .collect(Collectors.groupingBy(groupingColumns, LinkedHashMap::new, toList())).values();

        // 소수점표시 설정값 가져오기
        String stringFormat = planSettingService.getDecimalPlaceWitFormat(planScope);

        List<ItemLeadTimeDto> crosstabs = new ArrayList<>();
        // Each group is one plant, parent group and item (or SUM), and it becomes one output row.
        for (List<ItemLeadTimeDto> group : groups) {

            // pivot, sum column 데이터 추출
            Object[] productLt = new Object[bucket.getHeaders().size()];
            Double planQytSum = 0d;

            for (ItemLeadTimeDto dto: group) {
                // mergedByHeader leaves at most one row per header in each group, so no slot is
                // written twice. Headers with no row stay null in the array.
                int index = bucket.getHeaderIndex(dto.getHeader());
                // Formatting with the plan scope's decimal-place format and parsing the string
                // back rounds each cell to the configured precision.
                productLt[index] = Double.valueOf(String.format(stringFormat, dto.getPlanQty()));
                // The total is built from the unrounded quantities and is rounded only once, when
                // it is placed in the builder.
                planQytSum += dto.getPlanQty();
            }

            // data mapping
            ItemLeadTimeDto baseDto = group.get(0);
            ItemLeadTimeDto.ItemLeadTimeDtoBuilder builder = ItemLeadTimeDto.builder()
                    .plantCd(baseDto.getPlantCd())
                    .plantNm(baseDto.getPlantNm())
                    .itemParentGrpCd(baseDto.getItemParentGrpCd())
                    .itemParentGrpNm(baseDto.getItemParentGrpNm())
                    .itemCd(baseDto.getItemCd())
                    .itemNm(baseDto.getItemNm())
                    .sort(baseDto.getSort())
                    .baseLt(baseDto.getBaseLt())
                    .planQty(Double.valueOf(String.format(stringFormat, planQytSum)))
                    .avgLt(Double.valueOf(String.format(stringFormat, meanMap.get(baseDto.getKey()))))
                    ;
            crosstabs.add(builder.analysisIndicator(FP_PRODUCT_LT)
                    .pivotData(productLt)
                    .build()
            );
        }

        // Within a plant and parent group, rows are ordered by sort, so the SUM rows, which carry
        // sort 99, are placed by that value relative to the item rows.
        crosstabs.sort(comparing(ItemLeadTimeDto::getPlantCd)
                .thenComparing(ItemLeadTimeDto::getItemParentGrpCd)
                .thenComparing(ItemLeadTimeDto::getSort)
                .thenComparing(ItemLeadTimeDto::getItemCd)
                .thenComparing(ItemLeadTimeDto::getHeader)
        );

        result.put("header", bucket.getHeaders());
        result.put("data", crosstabs);

        return result;
    }

    /**
     * Collapses rows that share plant, parent group, item and lead-time day, summing ltQty and
     * planQty. A group with one row is returned by reduce as that same object, with all its
     * fields. A merged row is a new object that holds only the fields copied below. The
     * orElse(null) branch is never taken, because groupingBy builds no empty groups.
     */
    private List<ItemLeadTimeDto> mergedByLtDay(List<ItemLeadTimeDto> dtos){
        Function<ItemLeadTimeDto, List<Object>> groupingColumns = (dto) -> Arrays.asList(
                dto.getPlantCd(),
                dto.getItemParentGrpCd(),
                dto.getItemCd(),
                dto.getLtDay()
        );
        return dtos.stream().collect(groupingBy(groupingColumns)).values().stream()
                .map((group) -> group.stream().reduce((prevDto, nextDto) -> {
                            ItemLeadTimeDto dto = new ItemLeadTimeDto();
                            dto.setPlantCd(prevDto.getPlantCd());
                            dto.setPlantNm(prevDto.getPlantNm());
                            dto.setItemParentGrpCd(prevDto.getItemParentGrpCd());
                            dto.setItemParentGrpNm(prevDto.getItemParentGrpNm());
                            dto.setItemCd(prevDto.getItemCd());
                            dto.setItemNm(prevDto.getItemNm());
                            dto.setBaseLt(prevDto.getBaseLt());
                            dto.setLtDay(prevDto.getLtDay());
                            dto.setSort(prevDto.getSort());
                            dto.setHeader(prevDto.getHeader());
                            dto.setLtQty(prevDto.getLtQty() + nextDto.getLtQty());
                            dto.setPlanQty(prevDto.getPlanQty() + nextDto.getPlanQty());
                            return dto;
                        }
                ).orElse(null))
                .collect(toList());
    }

    /**
     * Sums the merged item rows across items for each plant, parent group and lead-time day. The
     * second map copies every reduced row into a new object, so a single-row group, which reduce
     * returns unchanged, still gets itemCd "SUM", sort 99 and a null baseLt. The copies also keep
     * the rows in mergeResults unchanged and not shared with the SUM list.
     */
    private List<ItemLeadTimeDto> getSubSumLtDay(List<ItemLeadTimeDto> dtos){
        Function<ItemLeadTimeDto, List<Object>> groupingColumns = (dto) -> Arrays.asList(
                dto.getPlantCd(),
                dto.getItemParentGrpCd(),
                dto.getLtDay()
        );
        return dtos.stream().collect(groupingBy(groupingColumns)).values().stream()
                .map((group) -> group.stream().reduce((prevDto, nextDto) -> {
                            ItemLeadTimeDto dto = new ItemLeadTimeDto();
                            dto.setPlantCd(prevDto.getPlantCd());
                            dto.setPlantNm(prevDto.getPlantNm());
                            dto.setItemParentGrpCd(prevDto.getItemParentGrpCd());
                            dto.setItemParentGrpNm(prevDto.getItemParentGrpNm());
                            dto.setItemCd("SUM");
                            dto.setBaseLt(null);
                            dto.setLtDay(prevDto.getLtDay());
                            dto.setLtQty(prevDto.getLtQty() + nextDto.getLtQty());
                            dto.setSort(99);
                            dto.setHeader(prevDto.getHeader());
                            dto.setPlanQty(prevDto.getPlanQty() + nextDto.getPlanQty());
                            return dto;
                        }
                ).orElse(null))
                .collect(toList()).stream()
                .map(subDto -> {
                    ItemLeadTimeDto dto = new ItemLeadTimeDto();
                    dto.setPlantCd(subDto.getPlantCd());
                    dto.setPlantNm(subDto.getPlantNm());
                    dto.setItemParentGrpCd(subDto.getItemParentGrpCd());
                    dto.setItemParentGrpNm(subDto.getItemParentGrpNm());
                    dto.setItemCd("SUM");
                    dto.setBaseLt(null);
                    dto.setLtDay(subDto.getLtDay());
                    dto.setLtQty(subDto.getLtQty());
                    dto.setSort(99);
                    dto.setHeader(subDto.getHeader());
                    dto.setPlanQty(subDto.getPlanQty());
                    return dto;
                }).collect(toList());
    }

    /**
     * Sums planQty and ltQty per plant, parent group and item over all lead-time days, including
     * the SUM rows, and then sets avgLt = ltQty / planQty. For example, an ltQty total of 140 over
     * a planQty total of 40 gives an average of 3.5. The map is keyed by each reduced row's
     * getKey.
     */
    private Map<List<String>, Double> getAvgMap(List<ItemLeadTimeDto> dtos){
        Function<ItemLeadTimeDto, List<Object>> groupingColumns = (dto) -> Arrays.asList(
                dto.getPlantCd(),
                dto.getItemParentGrpCd(),
                dto.getItemCd()
        );
        return dtos.stream().collect(groupingBy(groupingColumns)).values().stream()
                .map((group) -> group.stream().reduce((prevDto, nextDto) -> {
                            ItemLeadTimeDto dto = new ItemLeadTimeDto();
                            dto.setPlantCd(prevDto.getPlantCd());
                            dto.setPlantNm(prevDto.getPlantNm());
                            dto.setItemParentGrpCd(prevDto.getItemParentGrpCd());
                            dto.setItemParentGrpNm(prevDto.getItemParentGrpNm());
                            dto.setItemCd(prevDto.getItemCd());
                            dto.setItemNm(prevDto.getItemNm());
                            dto.setBaseLt(prevDto.getBaseLt());
                            dto.setPlanQty(prevDto.getPlanQty() + nextDto.getPlanQty());
                            dto.setLtQty(prevDto.getLtQty() + nextDto.getLtQty());
                            return dto;
                        }
                ).orElse(null))
                .collect(toList()).stream()
                .peek(group -> group.setAvgLt(group.getLtQty() / group.getPlanQty()))
                .collect(toMap(ItemLeadTimeDto::getKey, ItemLeadTimeDto::getAvgLt));
    }

    /**
     * Several lead-time days can fall under one bucket header, and this step sums their planQty
     * into a single row per header. ltDay and ltQty are not carried over, because the averages
     * were taken in the step before.
     */
    private List<ItemLeadTimeDto> mergedByHeader(List<ItemLeadTimeDto> dtos){
        Function<ItemLeadTimeDto, List<Object>> groupingColumns = (dto) -> Arrays.asList(
                dto.getPlantCd(),
                dto.getItemParentGrpCd(),
                dto.getItemCd(),
                dto.getHeader()
        );
        return dtos.stream().collect(groupingBy(groupingColumns)).values().stream()
                .map((group) -> group.stream().reduce((prevDto, nextDto) -> {
                            ItemLeadTimeDto dto = new ItemLeadTimeDto();
                            dto.setPlantCd(prevDto.getPlantCd());
                            dto.setPlantNm(prevDto.getPlantNm());
                            dto.setItemParentGrpCd(prevDto.getItemParentGrpCd());
                            dto.setItemParentGrpNm(prevDto.getItemParentGrpNm());
                            dto.setItemCd(prevDto.getItemCd());
                            dto.setItemNm(prevDto.getItemNm());
                            dto.setBaseLt(prevDto.getBaseLt());
                            dto.setSort(prevDto.getSort());
                            dto.setHeader(prevDto.getHeader());
                            dto.setPlanQty(prevDto.getPlanQty() + nextDto.getPlanQty());
                            return dto;
                        }
                ).orElse(null))
                .collect(toList());
    }
}
