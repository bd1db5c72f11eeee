/*
 * Builds the factory-order report data: request quantities, request-versus-adjusted quantities and
 * material quantities, each pivoted into crosstab rows with one column per time bucket, plus two
 * write actions handed to the adjust and convert services. The public report methods parse
 * yyyyMMdd strings, look up the version, resolve a Bucket by name and call init on it over the
 * date range. They then delegate to a pivot routine that groups repository rows by key columns,
 * fills one array slot per bucket header, sums the row and sorts. The Bucket is given its range
 * before any header lookup, because header count and header index both come from it. Report
 * results are maps holding "header" (the bucket headers) and "data" (the rows), seeded with empty
 * lists, while the write actions return an HTTP status only.
 */
package com.telnorio.t3series.fp.service.report;

import com.telnorio.t3series.common.util.ResponseEntityUtils;
import com.telnorio.t3series.fp.data.dto.FactoryOrderDemandAdjustmentsDto;
import com.telnorio.t3series.fp.data.dto.FactoryOrderMaterialDto;
import com.telnorio.t3series.fp.data.dto.FactoryOrderRequestDemandDto;
import com.telnorio.t3series.fp.data.dto.FactoryOrderRequestVersionDto;
import com.telnorio.t3series.fp.data.query.FactoryOrderDemandAdjustmentsQueryRepository;
import com.telnorio.t3series.fp.data.query.FactoryOrderMaterialQueryRepository;
import com.telnorio.t3series.fp.data.query.FactoryOrderRequestOrderQueryRepository;
import com.telnorio.t3series.fp.data.query.FactoryOrderRequestVersionQueryRepository;
import com.telnorio.t3series.util.Bucket;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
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
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service("foService")
@RequiredArgsConstructor
public class FactoryOrderService {

    private final FactoryOrderRequestVersionQueryRepository interfaceVersionQueryRepository;
    private final FactoryOrderRequestOrderQueryRepository requestOrderQueryRepository;
    private final FactoryOrderDemandAdjustmentsQueryRepository demandAdjustmentsQueryRepository;
    private final FactoryOrderMaterialQueryRepository materialQueryRepository;
    private final FactoryOrderAdjustService adjustService;
    private final FactoryOrderConvertService convertService;

    /**
     * Every date string this service accepts is parsed with this pattern, so input must be eight
     * digits; any other form makes LocalDate.parse throw DateTimeParseException.
     */
    private static final String DATE_PATTERN = "yyyyMMdd";
    /**
     * Tags the request-quantity rows in the adjustment report; in the reversed indicator sort
     * there, it places these rows ahead of CONVERSION_QTY rows.
     */
    private static final String ORDER_REQUEST_QTY = "FO_ORDER_REQUEST_QTY";
    /**
     * Stamped onto every adjustment row from the repository so those rows group apart from the
     * request rows.
     */
    private static final String CONVERSION_QTY = "FO_CONVERSION_QTY";
    private static final String MATERIAL_QTY = "FP_MATERIAL_QTY";

    /**
     * When planDt is null or empty the repository receives a null date; otherwise planDt must
     * match yyyyMMdd or parsing throws.
     */
    public List<FactoryOrderRequestVersionDto> getInterfaceVersions(String versionCd, String planDt) {
        LocalDate paramPlanDt = null;

        if (planDt != null && !planDt.isEmpty()) {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(DATE_PATTERN);
            paramPlanDt = LocalDate.parse(planDt, formatter);
        }

        return interfaceVersionQueryRepository.getList(versionCd, paramPlanDt);
    }

    /**
     * Core pivot for request quantities. The bucket must already have its range set, since the
     * header count and each row's column index are read from it.
     */
    public Map<String, Object> getRequestOrders(String versionCd, List<String> plantCds, String itemCdNm, String accountCd,
                                                Bucket bucket, Boolean useAccount) {
        List<FactoryOrderRequestDemandDto> dtos =
                requestOrderQueryRepository.getList(versionCd, plantCds, itemCdNm, accountCd, bucket, useAccount);
        // Both keys are seeded so a caller finds "header" and "data" even when the query returns
        // nothing.
        Map<String, Object> result = new HashMap<>();
        result.put("header", Collections.emptyList());
        result.put("data", Collections.emptyList());

        if (dtos != null && !dtos.isEmpty()) {
            // Arrays.asList compares element by element and accepts nulls, so rows whose seven
            // columns are equal, including a null account, fall into one group.
            Function<FactoryOrderRequestDemandDto, List<Object>> groupingColumns = dto -> Arrays.asList(
                    dto.getVersionCd(),
                    dto.getPlantCd(),
                    dto.getPlantNm(),
                    dto.getItemCd(),
                    dto.getItemNm(),
                    dto.getAccountCd(),
                    dto.getAccountNm()
            );

            // LinkedHashMap keeps groups in first-seen order; because List.sort is stable, rows
            // that tie in the later sort keep that repository order.
            Collection<List<FactoryOrderRequestDemandDto>> groups = dtos.stream()
                    .collect(Collectors.groupingBy(groupingColumns, LinkedHashMap::new, Collectors.toList())).values();

            List<FactoryOrderRequestDemandDto> crosstabs = new ArrayList<>();

            // Pivot each group's quantities into one row with a column per bucket header
            for (List<FactoryOrderRequestDemandDto> group : groups) {
                // One slot per bucket header; a bucket with no row stays null rather than zero.
                Object[] requestQty = new Object[bucket.getHeaders().size()];
                double sumRequestQty = 0;

                for (FactoryOrderRequestDemandDto dto : group) {
                    // For example, with three headers and rows at index 0 and 2 holding 5 and 7,
                    // pivotData is [5, null, 7] and sumQty is 12.
                    int index = bucket.getHeaderIndex(dto.getHeader());
                    requestQty[index] = dto.getRequestQty();
                    sumRequestQty += dto.getRequestQty();
                }

                // The first row supplies the descriptive columns, which every row in the group
                // shares through the grouping key.
                FactoryOrderRequestDemandDto dto = group.get(0);
                FactoryOrderRequestDemandDto.FactoryOrderRequestDemandDtoBuilder builder = FactoryOrderRequestDemandDto.builder()
                        .versionCd(dto.getVersionCd())
                        .plantCd(dto.getPlantCd())
                        .plantNm(dto.getPlantNm())
                        .itemCd(dto.getItemCd())
                        .itemNm(dto.getItemNm())
                        .accountCd(dto.getAccountCd())
                        .accountNm(dto.getAccountNm());

                crosstabs.add(builder.sumQty(sumRequestQty)
                        .pivotData(requestQty)
                        .build());
            }

            Comparator<FactoryOrderRequestDemandDto> comparator = Comparator.comparing(FactoryOrderRequestDemandDto::getPlantCd)
                    .thenComparing(FactoryOrderRequestDemandDto::getItemCd);

            if (useAccount) {
                // nullsLast makes rows without an account sort after rows that have one instead of
                // failing the comparison.
                comparator = comparator.thenComparing(FactoryOrderRequestDemandDto::getAccountCd,
                        Comparator.nullsLast(Comparator.naturalOrder()));
            }

            crosstabs.sort(comparator);
            // The header list replaces the empty default only on this non-empty path.
            result.put("header", bucket.getHeaders());
            result.put("data", crosstabs);
            return result;
        }

        return result;
    }

    /**
     * Returns the empty result when no version matches or the bucket name resolves to Bucket.NULL;
     * otherwise the account split follows the version's own flag.
     */
    public Map<String, Object> getRequestOrders(String versionCd, List<String> plantCds, String itemCdNm, String accountCd,
                                                String bucketString, String startDate, String endDate) {
        Map<String, Object> result = new HashMap<>();
        result.put("header", Collections.emptyList());
        result.put("data", Collections.emptyList());

        List<FactoryOrderRequestVersionDto> versionDtos = interfaceVersionQueryRepository.getList(versionCd);
        Bucket bucket = Bucket.getBucket(bucketString);

        if (versionDtos == null || versionDtos.isEmpty() || Bucket.NULL.equals(bucket)) {
            return result;
        }

        // Only the first version row is used.
        FactoryOrderRequestVersionDto versionDto = versionDtos.get(0);
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(DATE_PATTERN);
        LocalDate startDt = LocalDate.parse(startDate, formatter);
        LocalDate endDt = LocalDate.parse(endDate, formatter);
        boolean useAccount = versionDto.getUseAccountYn();
        // End date is inclusive, so the bucket range ends one day later
        bucket.init(startDt, endDt.plusDays(1));

        return getRequestOrders(versionCd, plantCds, itemCdNm, accountCd, bucket, useAccount);
    }

    /**
     * Chart variant with no version lookup: account splitting turns on only when the caller passes
     * an accountCd, and an empty string still counts as present.
     */
    public Map<String, Object> getRequestChartData(String versionCd, List<String> plantCds, String itemCdNm, String accountCd,
                                                   String bucketString, String startDate, String endDate) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(DATE_PATTERN);
        LocalDate startDt = LocalDate.parse(startDate, formatter);
        LocalDate endDt = LocalDate.parse(endDate, formatter);
        Bucket bucket = Bucket.getBucket(bucketString);
        bucket.init(startDt, endDt.plusDays(1));

        return getRequestOrders(versionCd, plantCds, itemCdNm, accountCd, bucket, accountCd != null);
    }

    /**
     * Merges request rows with adjustment rows into one crosstab. isSplitOrders chooses the detail
     * list, keyed additionally by requestSeq, or the grouped list.
     */
    private Map<String, Object> getAdjustOrders(String versionCd, List<String> plantCds, String itemCdNm, String accountCd,
                                                Bucket bucket, Boolean useAccount, Boolean isSplitOrders) {
        List<FactoryOrderRequestDemandDto> requestOrders =
                requestOrderQueryRepository.getList(versionCd, plantCds, itemCdNm, accountCd, bucket, useAccount);

        List<FactoryOrderDemandAdjustmentsDto> conversionOrders;
        Function<FactoryOrderDemandAdjustmentsDto, List<Object>> groupingColumns;

        // Split mode gives each request sequence its own conversion row because requestSeq is part
        // of the key.
        if (isSplitOrders) {
            conversionOrders =
                    demandAdjustmentsQueryRepository.getDetailList(versionCd, plantCds, itemCdNm, accountCd, bucket);
            groupingColumns = dto -> Arrays.asList(
                    dto.getVersionCd(),
                    dto.getPlantCd(),
                    dto.getPlantNm(),
                    dto.getItemCd(),
                    dto.getItemNm(),
                    dto.getAccountCd(),
                    dto.getAccountNm(),
                    dto.getAnalysisIndicator(),
                    dto.getRequestSeq()
            );
        } else {
            // Grouped mode uses the same key without requestSeq, so one conversion row per plant,
            // item and account.
            conversionOrders =
                    demandAdjustmentsQueryRepository.getGrouppingList(versionCd, plantCds, itemCdNm, accountCd, bucket, useAccount);
            groupingColumns = dto -> Arrays.asList(
                    dto.getVersionCd(),
                    dto.getPlantCd(),
                    dto.getPlantNm(),
                    dto.getItemCd(),
                    dto.getItemNm(),
                    dto.getAccountCd(),
                    dto.getAccountNm(),
                    dto.getAnalysisIndicator()
            );
        }


        Map<String, Object> result = new HashMap<>();
        result.put("header", Collections.emptyList());
        result.put("data", Collections.emptyList());

        // Both sides must be present; request quantities alone produce an empty report here.
        if (requestOrders == null || requestOrders.isEmpty() || conversionOrders == null || conversionOrders.isEmpty()) {
            return result;
        }

        // Both steps must run before grouping: every row needs a header for getHeaderIndex below,
        // and the indicator is part of the grouping key.
        for (FactoryOrderDemandAdjustmentsDto order : conversionOrders) {
            // Rows that arrive without a header get one derived from the bucket.
            if (order.getHeader() == null) {
                order.setHeaderFromBucket(bucket);
            }
            // Whatever indicator the repository supplied is overwritten, so conversion rows never
            // share a group with request rows.
            order.setAnalysisIndicator(CONVERSION_QTY);
        }

        // Request rows are rebuilt as adjustment DTOs tagged ORDER_REQUEST_QTY so both kinds pass
        // through one grouping and pivot.
        List<FactoryOrderDemandAdjustmentsDto> orders = requestOrders.stream()
                .map(foDemand ->
                        FactoryOrderDemandAdjustmentsDto.builder()
                                .versionCd(foDemand.getVersionCd())
                                .plantCd(foDemand.getPlantCd())
                                .plantNm(foDemand.getPlantNm())
                                .itemCd(foDemand.getItemCd())
                                .itemNm(foDemand.getItemNm())
                                .accountCd(foDemand.getAccountCd())
                                .accountNm(foDemand.getAccountNm())
                                .requestQty(foDemand.getRequestQty())
                                .header(foDemand.getHeader())
                                .analysisIndicator(ORDER_REQUEST_QTY)
                                .build()
                ).collect(Collectors.toList());

        // Request rows come first in the combined list, so their groups are also first in the
        // LinkedHashMap.
        orders.addAll(conversionOrders);

        Collection<List<FactoryOrderDemandAdjustmentsDto>> groups =
                orders.stream().collect(Collectors.groupingBy(groupingColumns, LinkedHashMap::new, Collectors.toList())).values();

        List<FactoryOrderDemandAdjustmentsDto> crosstabs = new ArrayList<>();

        for (List<FactoryOrderDemandAdjustmentsDto> group : groups) {
            Object[] requestQty = new Object[bucket.getHeaders().size()];
            // Runs parallel to requestQty: the same index holds the multiple-demand flag for that
            // bucket cell.
            Object[] isMultipleDemand = new Object[bucket.getHeaders().size()];
            double sumRequestQty = 0;

            for (FactoryOrderDemandAdjustmentsDto dto : group) {
                int index = bucket.getHeaderIndex(dto.getHeader());
                requestQty[index] = dto.getRequestQty();
                isMultipleDemand[index] = dto.getIsMultipleDemand();
                sumRequestQty += dto.getRequestQty();
            }

            FactoryOrderDemandAdjustmentsDto dto = group.get(0);

            crosstabs.add(FactoryOrderDemandAdjustmentsDto.builder()
                    .versionCd(dto.getVersionCd())
                    .plantCd(dto.getPlantCd())
                    .plantNm(dto.getPlantNm())
                    .itemCd(dto.getItemCd())
                    .itemNm(dto.getItemNm())
                    .accountCd(dto.getAccountCd())
                    .accountNm(dto.getAccountNm())
                    .requestSeq(dto.getRequestSeq())
                    .analysisIndicator(dto.getAnalysisIndicator())
                    .sumQty(sumRequestQty)
                    .pivotData(requestQty)
                    .multipleDemandPivotData(isMultipleDemand)
                    .build());
        }

        // Comparing the indicators character by character, 'O' in FO_ORDER_REQUEST_QTY follows 'C'
        // in FO_CONVERSION_QTY, so the reversed order puts each request row above its conversion
        // rows. Those conversion rows then follow requestSeq, with nulls last.
        Comparator<FactoryOrderDemandAdjustmentsDto> comparator = Comparator.comparing(FactoryOrderDemandAdjustmentsDto::getPlantCd)
                .thenComparing(FactoryOrderDemandAdjustmentsDto::getItemCd)
                .thenComparing(FactoryOrderDemandAdjustmentsDto::getAccountCd, Comparator.nullsLast(Comparator.naturalOrder()))
                .thenComparing(Comparator.comparing(FactoryOrderDemandAdjustmentsDto::getAnalysisIndicator).reversed())
                .thenComparing(FactoryOrderDemandAdjustmentsDto::getRequestSeq, Comparator.nullsLast(Comparator.naturalOrder()));

        crosstabs.sort(comparator);

        result.put("header", bucket.getHeaders());
        result.put("data", crosstabs);

        return result;
    }

    /**
     * Table view in grouped mode; unlike the request report, the account split comes from
     * convertService, based on the version's convert group code.
     */
    public Map<String, Object> getAdjustOrders(String versionCd, List<String> plantCds, String itemCdNm, String accountCd,
                                               String bucketString, String startDate, String endDate) {
        Map<String, Object> result = new HashMap<>();
        result.put("header", Collections.emptyList());
        result.put("data", Collections.emptyList());

        List<FactoryOrderRequestVersionDto> versionDtos = interfaceVersionQueryRepository.getList(versionCd);
        Bucket bucket = Bucket.getBucket(bucketString);

        if (versionDtos == null || versionDtos.isEmpty() || Bucket.NULL.equals(bucket)) {
            return result;
        }

        FactoryOrderRequestVersionDto versionDto = versionDtos.get(0);
        boolean useAccount = convertService.isUseAccount(versionDto.getConvertGroupCd());
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(DATE_PATTERN);
        LocalDate startDt = LocalDate.parse(startDate, formatter);
        LocalDate endDt = LocalDate.parse(endDate, formatter);
        bucket.init(startDt, endDt.plusDays(1));

        return getAdjustOrders(versionCd, plantCds, itemCdNm, accountCd, bucket, useAccount, false);
    }

    /**
     * Chart variant with no version lookup; as in getRequestChartData, the account split depends
     * only on accountCd being non-null.
     */
    public Map<String, Object> getAdjustChartData(String versionCd, List<String> plantCds, String itemCdNm, String accountCd,
                                                  String bucketString, String startDate, String endDate) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(DATE_PATTERN);
        LocalDate startDt = LocalDate.parse(startDate, formatter);
        LocalDate endDt = LocalDate.parse(endDate, formatter);
        Bucket bucket = Bucket.getBucket(bucketString);
        bucket.init(startDt, endDt.plusDays(1));

        return getAdjustOrders(versionCd, plantCds, itemCdNm, accountCd, bucket, accountCd != null, false);
    }

    /**
     * Same checks and account rule as getAdjustOrders, but in split mode, giving one conversion
     * row per request sequence.
     */
    public Map<String, Object> getSplitAdjustOrders(String versionCd, List<String> plantCds, String itemCdNm, String accountCd,
                                                    String bucketString, String startDate, String endDate) {
        Map<String, Object> result = new HashMap<>();
        result.put("header", Collections.emptyList());
        result.put("data", Collections.emptyList());

        List<FactoryOrderRequestVersionDto> versionDtos = interfaceVersionQueryRepository.getList(versionCd);
        Bucket bucket = Bucket.getBucket(bucketString);

        if (versionDtos == null || versionDtos.isEmpty() || Bucket.NULL.equals(bucket)) {
            return result;
        }

        FactoryOrderRequestVersionDto versionDto = versionDtos.get(0);
        boolean useAccount = convertService.isUseAccount(versionDto.getConvertGroupCd());
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(DATE_PATTERN);
        LocalDate startDt = LocalDate.parse(startDate, formatter);
        LocalDate endDt = LocalDate.parse(endDate, formatter);
        bucket.init(startDt, endDt.plusDays(1));

        return getAdjustOrders(versionCd, plantCds, itemCdNm, accountCd, bucket, useAccount, true);
    }

    /**
     * Material quantity report with no account dimension; the start and end dates are optional
     * here.
     */
    public Map<String, Object> getMrps(String versionCd, List<String> plantCds, String itemCdNm,
                                       String bucketString, String startDate, String endDate) {
        Map<String, Object> result = new HashMap<>();
        result.put("header", Collections.emptyList());
        result.put("data", Collections.emptyList());

        List<FactoryOrderRequestVersionDto> versionDtos = interfaceVersionQueryRepository.getList(versionCd);
        Bucket bucket = Bucket.getBucket(bucketString);

        if (versionDtos == null || versionDtos.isEmpty() || Bucket.NULL.equals(bucket)) {
            return result;
        }

        FactoryOrderRequestVersionDto versionDto = versionDtos.get(0);
        // Missing dates fall back to the version's own plan range
        startDate = startDate != null && !startDate.isEmpty() ? startDate : versionDto.getStartDt().toString().replaceAll("-", "");
        endDate = endDate != null && !endDate.isEmpty() ? endDate : versionDto.getEndDt().toString().replaceAll("-", "");
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(DATE_PATTERN);
        LocalDate startDt = LocalDate.parse(startDate, formatter);
        LocalDate endDt = LocalDate.parse(endDate, formatter);
        bucket.init(startDt, endDt.plusDays(1));

        // The query runs only after init because the bucket with its range is passed to the
        // repository.
        List<FactoryOrderMaterialDto> dtos = materialQueryRepository.getList(versionCd, plantCds, itemCdNm, bucket);

        if (dtos != null && !dtos.isEmpty()) {
            // initQty is part of the key and is copied to the output, so one item with two
            // different initial quantities yields two rows.
            Function<FactoryOrderMaterialDto, List<Object>> groupingColumns = dto -> Arrays.asList(
                    dto.getVersionCd(),
                    dto.getPlantCd(),
                    dto.getPlantNm(),
                    dto.getItemCd(),
                    dto.getItemNm(),
                    dto.getInitQty()
            );

            Collection<List<FactoryOrderMaterialDto>> groups = dtos.stream()
                    .collect(Collectors.groupingBy(groupingColumns, LinkedHashMap::new, Collectors.toList())).values();

            List<FactoryOrderMaterialDto> crosstabs = new ArrayList<>();

            for (List<FactoryOrderMaterialDto> group : groups) {
                Object[] requestQty = new Object[bucket.getHeaders().size()];
                double sumRequestQty = 0;

                for (FactoryOrderMaterialDto dto : group) {
                    int index = bucket.getHeaderIndex(dto.getHeader());
                    requestQty[index] = dto.getRequestQty();
                    sumRequestQty += dto.getRequestQty();
                }

                FactoryOrderMaterialDto dto = group.get(0);
                FactoryOrderMaterialDto.FactoryOrderMaterialDtoBuilder builder = FactoryOrderMaterialDto.builder()
                        .versionCd(dto.getVersionCd())
                        .plantCd(dto.getPlantCd())
                        .plantNm(dto.getPlantNm())
                        .itemCd(dto.getItemCd())
                        .itemNm(dto.getItemNm())
                        .initQty(dto.getInitQty());

                crosstabs.add(builder.sumQty(sumRequestQty)
                        .pivotData(requestQty)
                        .build());
            }

            // Sorted by plant and item only; ties keep first-seen order.
            Comparator<FactoryOrderMaterialDto> comparator = Comparator.comparing(FactoryOrderMaterialDto::getPlantCd)
                    .thenComparing(FactoryOrderMaterialDto::getItemCd);
            crosstabs.sort(comparator);
            result.put("header", bucket.getHeaders());
            result.put("data", crosstabs);
            return result;
        }

        return result;
    }

    /**
     * Fails with status 424 (FAILED_DEPENDENCY) when the version is missing, the bucket name
     * resolves to Bucket.NULL or adjustService returns false, and returns 200 otherwise. The
     * bucket is passed on without a date range set here.
     */
    public ResponseEntity<ResponseEntityUtils.ResponseMessage> doAdjust(List<FactoryOrderDemandAdjustmentsDto> dtos,
                                                                        String versionCd, String bucketString,
                                                                        Boolean isDetail, String adjustType,
                                                                        String dueDate, Double adjustQty) {
        List<FactoryOrderRequestVersionDto> versionDtos = interfaceVersionQueryRepository.getList(versionCd);
        Bucket bucket = Bucket.getBucket(bucketString);

        if (versionDtos == null || versionDtos.isEmpty() || Bucket.NULL.equals(bucket)) {
            return fail("");
        }

        FactoryOrderRequestVersionDto versionDto = versionDtos.get(0);
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(DATE_PATTERN);
        // dueDate must be yyyyMMdd; any other form throws before the adjust service runs.
        LocalDate dueDt = LocalDate.parse(dueDate, formatter);
        // The first version row is the one handed to the adjust service.
        boolean doAdjust = adjustService.doAdjust(dtos, versionDto, bucket, isDetail, adjustType, dueDt, adjustQty);

        if (!doAdjust) {
            return fail("");
        }

        return success("");
    }

    /**
     * No lookup is done; the boolean from convertService alone decides between 200 and 424.
     */
    public ResponseEntity<ResponseEntityUtils.ResponseMessage> doConvert(FactoryOrderRequestVersionDto versionDto) {
        if (!convertService.doConvert(versionDto)) {
            return fail("");
        }

        return success("");
    }

    /**
     * The response carries only a status and no body.
     */
    private ResponseEntity<ResponseEntityUtils.ResponseMessage> fail(String message) {
        return new ResponseEntity(HttpStatus.FAILED_DEPENDENCY);
    }

    private ResponseEntity<ResponseEntityUtils.ResponseMessage> success(String message) {
        return new ResponseEntity(HttpStatus.OK);
    }
}
