/*
 * Turns the request demand of a factory order version into demand adjustment rows, and on
 * confirmation copies those adjustments into demand. doConvert chooses the path from the version's
 * status code. A convert action either calls a stored procedure or builds a Converter, which reads
 * request demand grouped by version, plant, item and account. The Converter then merges the rows
 * into coarser target buckets or splits them into finer ones, and may cut them into fixed-size
 * lots. The resulting entities are saved after a delete by version code. saveStatus records the
 * outcome, stepping the status back when a conversion yields nothing.
 */
package com.telnorio.t3series.fp.service.report;

import com.telnorio.t3series.fp.data.dto.DemandDto;
import com.telnorio.t3series.fp.data.dto.FactoryOrderDemandAdjustmentsDto;
import com.telnorio.t3series.fp.data.dto.FactoryOrderRequestDemandDto;
import com.telnorio.t3series.fp.data.dto.FactoryOrderRequestVersionDto;
import com.telnorio.t3series.fp.data.dto.FactoryOrderStatusDto;
import com.telnorio.t3series.fp.data.entity.FactoryOrderDemandAdjustmentsEntity;
import com.telnorio.t3series.fp.data.entity.FactoryOrderStatusEntity;
import com.telnorio.t3series.fp.data.query.FactoryOrderDemandAdjustmentsQueryRepository;
import com.telnorio.t3series.fp.data.query.FactoryOrderRequestOrderQueryRepository;
import com.telnorio.t3series.fp.data.query.FactoryOrderStatusQueryRepository;
import com.telnorio.t3series.fp.data.repository.FactoryOrderDemandAdjustmentsRepository;
import com.telnorio.t3series.fp.data.repository.FactoryOrderStatusRepository;
import com.telnorio.t3series.fp.service.DemandService;
import com.telnorio.t3series.fp.service.ItemService;
import com.telnorio.t3series.util.Bucket;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.ParameterMode;
import javax.persistence.PersistenceContext;
import javax.persistence.StoredProcedureQuery;

import lombok.Data;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.transaction.support.TransactionTemplate;

@Service("foConvertService")
@RequiredArgsConstructor
public class FactoryOrderConvertService {

    private static final Logger log = LoggerFactory.getLogger(FactoryOrderConvertService.class);

    /**
     * Name of the stored procedure and of its parameters. The two P_RT_ names are OUT parameters
     * and also serve as the keys of the map that executeProcedure returns.
     */
    private static final String PROCEDURE_NAME = "SP_UI_FO_CONVERT_CUSTOM";
    private static final String P_VERSION_CD = "P_VERSION_CD";
    private static final String P_USER_NAME = "P_USER_NAME";
    private static final String P_RT_ROLLBACK_FLAG = "P_RT_ROLLBACK_FLAG";
    private static final String P_RT_MSG = "P_RT_MSG";

    /**
     * Injected by field rather than through the Lombok constructor, because
     * RequiredArgsConstructor only covers final fields.
     */
    @PersistenceContext
    private EntityManager entityManager;

    private final ItemService itemService;
    private final DemandService demandService;
    private final FactoryOrderDemandAdjustmentsQueryRepository demandAdjustmentsQueryRepository;
    private final FactoryOrderRequestOrderQueryRepository requestOrderQueryRepository;
    private final FactoryOrderStatusQueryRepository statusQueryRepository;
    private final FactoryOrderDemandAdjustmentsRepository demandAdjustmentsRepository;
    private final FactoryOrderStatusRepository statusRepository;
    /**
     * Supplies the transaction boundary for the stored procedure call in doConvert.
     */
    private final TransactionTemplate transactionTemplate;

    /**
     * Only PROCEDURE is compared against; any other method code falls through to the in-memory
     * Converter.
     */
    private enum MethodType {SYSTEM, PROCEDURE}

    /**
     * Picks which date stands for several rows that share a bucket: the earliest for EARLY and the
     * latest for LATE.
     */
    private enum DueDateType {
        EARLY,
        LATE;

        /**
         * Lifts both dates to the start of the day, reuses the LocalDateTime rule and drops the
         * time again.
         */
        public LocalDate getRequestTs(LocalDate left, LocalDate right) {
            return getRequestTs(left.atStartOfDay(), right.atStartOfDay()).toLocalDate();
        }

        /**
         * A null side yields the other side, so a running choice can start from null. Example:
         * EARLY with 3rd and 5th gives the 3rd, and LATE gives the 5th.
         */
        public LocalDateTime getRequestTs(LocalDateTime left, LocalDateTime right) {
            if (left == null) {
                return right;
            } else if (right == null) {
                return left;
            } else {
                if (this.equals(EARLY)) {
                    return left.isBefore(right) ? left : right;
                } else {
                    return left.isAfter(right) ? left : right;
                }
            }
        }

        /**
         * Only the exact text "LATE" selects LATE; any other code selects EARLY.
         */
        public static DueDateType getDueDateType(String type) {
            return type.equals(LATE.name()) ? LATE : EARLY;
        }
    }

    private enum GroupType {
        ITEM,
        ACCOUNT;

        /**
         * Only the exact text "ACCOUNT" turns on grouping by account. ITEM and every other code
         * leave it off.
         */
        public static boolean useAccount(String type) {
            return type.equals(ACCOUNT.name());
        }
    }

    /**
     * Each constant holds one Bucket object that Converter.init re-initialises on every
     * conversion. level orders the sizes as DAY 1, WEEK 2 and MONTH 3.
     */
    @Getter
    private enum BucketType {
        DAY(Bucket.BUCKET_DAY, 1),
        WEEK(Bucket.BUCKET_WEEK, 2),
        MONTH(Bucket.BUCKET_MONTH, 3);

        private final int level;
        private final Bucket bucket;

        BucketType(Bucket bucket, int level) {
            this.bucket = bucket;
            this.level = level;
        }

        /**
         * Falls back to DAY for a null code or an unknown one.
         */
        public static BucketType getBucketType(String type) {
            for (BucketType bucketType : values()) {
                if (bucketType.name().equals(type)) {
                    return bucketType;
                }
            }
            return DAY;
        }

        /**
         * Same size or coarser counts as a merge. Example: DAY (1) to WEEK (2) and WEEK to WEEK
         * both merge, while MONTH (3) to DAY (1) is a split.
         */
        public static boolean isMerge(BucketType sourceBucket, BucketType targetBucket) {
            return targetBucket.getLevel() >= sourceBucket.getLevel();
        }

        public static boolean isSplit(BucketType sourceBucket, BucketType targetBucket) {
            return targetBucket.getLevel() < sourceBucket.getLevel();
        }
    }

    private enum Status {
        READY,
        CONVERT,
        CONFIRM;

        /**
         * Steps a status back one stage: CONFIRM goes to CONVERT, and every other value, READY
         * included, goes to READY.
         */
        public static String getPrevStatus(String runStatus) {
            if (runStatus.equals(CONFIRM.name())) {
                return CONVERT.name();
            } else if (runStatus.equals(CONVERT.name())) {
                return READY.name();
            }
            return READY.name();
        }

        /**
         * "TRANSFORM" is accepted as a second code for the convert action.
         */
        public static boolean isConvertAction(String status) {
            return status.equals(CONVERT.name()) || "TRANSFORM".equals(status);
        }

        public static boolean isConfirmAction(String status) {
            return status.equals(CONFIRM.name());
        }
    }

    public boolean isUseAccount(String convertGroupCd) {
        return GroupType.useAccount(convertGroupCd);
    }

    /**
     * Returns false when a convert has no conversion options or produces no rows, and when a
     * confirm finds no plant-item inventory map. Every other path returns true, including status
     * codes that match neither action.
     */
    public boolean doConvert(FactoryOrderRequestVersionDto versionDto) {
        if (Status.isConvertAction(versionDto.getConvertStatusTpCd())) {
            if (MethodType.PROCEDURE.name().equals(versionDto.getConvertMethodTpCd())) {
                // The procedure runs inside the template's transaction with the user name fixed to
                // SYSTEM.
                Map<String, Object> result = transactionTemplate.execute(status -> executeProcedure(versionDto.getVersionCd(), "SYSTEM"));
                // Boolean.parseBoolean treats only "true", ignoring case, as success. A missing
                // flag, such as the empty map left after an exception, parses as false and leaves
                // the status unsaved.
                boolean isSuccess = Boolean.parseBoolean((String) result.get(P_RT_ROLLBACK_FLAG));
                if (isSuccess) {
                    saveStatus(versionDto, true);
                }
                // True is returned whatever the rollback flag said.
                return true;
            }
            // With neither quantity nor bucket conversion enabled there is nothing to convert, so
            // the status is left untouched.
            if (!versionDto.getConvertUseQty() && !versionDto.getConvertUseBucket()) {
                return false;
            }
            Converter converter;
            // The bucket instances are shared, so only one conversion reads them at a time.
            synchronized (BucketType.class) {
                // Building the Converter reads the demand from the repository and initialises both
                // buckets, so all bucket use happens inside this lock.
                converter = new Converter(versionDto);
            }
            List<FactoryOrderDemandAdjustmentsEntity> adjustmentsEntities = converter.getConvertEntities();
            if (adjustmentsEntities.isEmpty()) {
                // An empty result steps the status back, for example CONVERT to READY, and keeps
                // the stored adjustments.
                saveStatus(versionDto, false);
                return false;
            }
            // The delete by version code runs before saveAll, so the new entities are written
            // afterwards.
            demandAdjustmentsQueryRepository.delete(versionDto.getVersionCd());
            demandAdjustmentsRepository.saveAll(adjustmentsEntities);
            saveStatus(versionDto, true);
            return true;

        } else if (Status.isConfirmAction(versionDto.getConvertStatusTpCd())) {
            List<FactoryOrderDemandAdjustmentsDto> foDtos =
                demandAdjustmentsQueryRepository.getDetailDtos(versionDto.getVersionCd());
            List<DemandDto> demandDtos = new ArrayList<>();
            // Keys are plant code and item code joined by a hyphen, the same form that is built
            // below.
            Map<String, String> plantItemToInventoryMap = itemService.getPlantItemToInventory();
            if (plantItemToInventoryMap == null || plantItemToInventoryMap.isEmpty()) {
                return false;
            }
            for (FactoryOrderDemandAdjustmentsDto foDto : foDtos) {
                String key = foDto.getPlantCd() + "-" + foDto.getItemCd();
                // A pair that is missing from the map passes a null inventory code to toDemandDto.
                String inventoryCd = plantItemToInventoryMap.get(key);
                demandDtos.add(foDto.toDemandDto(inventoryCd));
            }
            // With no adjustment rows, the existing demand and the status are both left as they
            // are.
            if (!demandDtos.isEmpty()) {
                // Demands are deleted with a null argument before the new ones are persisted.
                demandService.deleteAllDemands(null);
                demandService.persistDemands(demandDtos, false);
                saveStatus(versionDto, true);
            }
        }
        return true;
    }

    /**
     * With isComplete false the status code is replaced by its previous stage before saving. The
     * id comes from statusQueryRepository.getId for the version code, so the save uses whatever id
     * that lookup gives.
     */
    private void saveStatus(FactoryOrderRequestVersionDto versionDto, boolean isComplete) {
        FactoryOrderStatusDto dto = versionDto.toStatusDto();
        if (!isComplete) dto.setStatusTpCd(Status.getPrevStatus(dto.getStatusTpCd()));
        FactoryOrderStatusEntity entity = dto.toEntity();
        entity.setId(statusQueryRepository.getId(entity.getVersionCd()));
        statusRepository.save(entity);
    }

    /*********************************************************************************************************
     *   Execute Procedure
     *********************************************************************************************************/
    private Map<String, Object> executeProcedure(String versionCd, String userName) {
        // Filled one output at a time, so an exception can leave it empty or holding only the
        // flag.
        Map<String, Object> outResult = new HashMap<>();
        try {
            StoredProcedureQuery storedProcedureQuery = entityManager.createStoredProcedureQuery(PROCEDURE_NAME);

            storedProcedureQuery.registerStoredProcedureParameter(P_VERSION_CD, String.class, ParameterMode.IN);
            storedProcedureQuery.registerStoredProcedureParameter(P_USER_NAME, String.class, ParameterMode.IN);
            storedProcedureQuery.registerStoredProcedureParameter(P_RT_ROLLBACK_FLAG, String.class, ParameterMode.OUT);
            storedProcedureQuery.registerStoredProcedureParameter(P_RT_MSG, String.class, ParameterMode.OUT);

            storedProcedureQuery.setParameter(P_VERSION_CD, versionCd);
            storedProcedureQuery.setParameter(P_USER_NAME, userName);

            // Reading the first output parameter runs the call. An execute() first would read the
            // call's result rows to the end, and H2 takes output parameters from its result row.
            // Without execute() only the caller's transaction gives the connection back.
            outResult.put(P_RT_ROLLBACK_FLAG, storedProcedureQuery.getOutputParameterValue(P_RT_ROLLBACK_FLAG));
            outResult.put(P_RT_MSG, storedProcedureQuery.getOutputParameterValue(P_RT_MSG));
            return outResult;
        } catch (Exception e) {
            // The failure is logged and swallowed; the caller sees a missing or false rollback
            // flag rather than an exception.
            log.warn(String.format("Exception occurs when procedure. (procedureName = %s) ", PROCEDURE_NAME) + e.getMessage());
            return outResult;
        }
    }

    @Data
    private class Converter {
        private final FactoryOrderRequestVersionDto versionDto;

        private String versionCd;
        private boolean useAccount;

        private LocalDate convertStartDt;
        private LocalDate convertEndDt;

        private boolean useBucket;
        private int bucketSize;

        private BucketType sourceBucketType;
        private Bucket sourceBucket;

        private BucketType targetBucketType;
        private Bucket targetBucket;

        private boolean useQty;
        private double qty;

        private DueDateType dueDateType;

        private boolean isMerge;
        private boolean isSplit;

        /**
         * One list per version, plant, item and account group. Each list is sorted in place when
         * the entities are built.
         */
        private List<List<FactoryOrderRequestDemandDto>> requestDemands;

        public Converter(FactoryOrderRequestVersionDto versionDto) {
            // Must exist before init runs, because readRequestDemand adds to it during
            // construction.
            this.requestDemands = new ArrayList<>();
            this.versionDto = versionDto;
            init();
        }

        private void init() {
            this.versionCd = versionDto.getVersionCd();
            this.useAccount = GroupType.useAccount(versionDto.getConvertGroupCd());
            this.convertStartDt = versionDto.getConvertStartDt();
            this.convertEndDt = versionDto.getConvertEndDt();
            this.useBucket = versionDto.getConvertUseBucket();
            this.bucketSize = versionDto.getConvertBucketSize().intValue();
            this.sourceBucketType = BucketType.getBucketType(versionDto.getBucketCd());
            this.sourceBucket = sourceBucketType.getBucket();
            // The end is passed as the day after the version's end date, an exclusive bound that
            // keeps the end date itself in range.
            this.sourceBucket.init(versionDto.getStartDt(), versionDto.getEndDt().plusDays(1));
            if (useBucket) {
                this.targetBucketType = BucketType.getBucketType(versionDto.getConvertBucketCd());
            } else {
                // Without bucket conversion the target is DAY. readRequestDemand then skips both
                // merge and split.
                this.targetBucketType = BucketType.DAY;
            }
            this.targetBucket = targetBucketType.getBucket();
            this.targetBucket.init(versionDto.getConvertStartDt(), versionDto.getConvertEndDt().plusDays(1));
            this.useQty = versionDto.getConvertUseQty();
            this.qty = versionDto.getConvertQty();
            // A lot size of zero or less cannot divide quantities, so quantity conversion is
            // switched off and rows pass through one to one.
            if (useQty && qty <= 0d) {
                useQty = false;
            }
            this.dueDateType = DueDateType.getDueDateType(versionDto.getConvertDueDtTpCd());
            this.isMerge = BucketType.isMerge(sourceBucketType, targetBucketType);
            // Equal bucket sizes count as a merge, so exactly one of isMerge and isSplit is true.
            this.isSplit = !isMerge;
            readRequestDemand();
        }

        private void readRequestDemand() {
            // Rows are kept as the repository returns them for the target bucket, grouped but not
            // reshaped.
            if (!useBucket) {
                requestDemands.addAll(getRequestDemand(targetBucket));
                return;
            }
            if (isMerge) {
                // A merge reads rows already in target-bucket form. A split reads them in
                // source-bucket form so each can be spread over target dates.
                mergeRequestDemand(getRequestDemand(targetBucket));
            } else {
                splitRequestDemand(getRequestDemand(sourceBucket));
            }
        }

        /**
         * Groups on a list of four key values, so rows with a null account still group together.
         * LinkedHashMap keeps groups in first-seen order, and an empty or null result gives no
         * groups.
         */
        private Collection<List<FactoryOrderRequestDemandDto>> getRequestDemand(Bucket bucket) {
            List<FactoryOrderRequestDemandDto> dtos =
                requestOrderQueryRepository.getList(this.versionCd, bucket, useAccount);
            if (dtos == null || dtos.isEmpty()) {
                return Collections.emptyList();
            }
            Function<FactoryOrderRequestDemandDto, List<Object>> groupingColumns =
                dto -> Arrays.asList(dto.getVersionCd(), dto.getPlantCd(), dto.getItemCd(), dto.getAccountCd());
            return dtos.stream().collect(
                Collectors.groupingBy(groupingColumns, LinkedHashMap::new, Collectors.toList())).values();
        }

        private void mergeRequestDemand(Collection<List<FactoryOrderRequestDemandDto>> dtoGroups) {
            // Maps each target header to a group number for bucketSize buckets. Every row's header
            // must be a key here.
            Map<String, Integer> headerGroups = targetBucket.getHeaderGroups(bucketSize);
            Collection<List<FactoryOrderRequestDemandDto>> mergeCollection = new ArrayList<>();
            for (List<FactoryOrderRequestDemandDto> dtos : dtoGroups) {
                dtos.sort(Comparator.comparing(FactoryOrderRequestDemandDto::getRequestTs));
                FactoryOrderRequestDemandDto baseDto = dtos.get(0);
                FactoryOrderRequestDemandDto.FactoryOrderRequestDemandDtoBuilder builder = FactoryOrderRequestDemandDto.builder()
                    .versionCd(baseDto.getVersionCd())
                    .plantCd(baseDto.getPlantCd())
                    .itemCd(baseDto.getItemCd())
                    .accountCd(baseDto.getAccountCd());
                double mergeQty = 0d;
                // Starts from the first row's group, so the first pass takes the else branch and
                // merges that row with itself. This leaves its date and quantity as the starting
                // totals.
                int prevHeaderGroup = headerGroups.get(baseDto.getHeader());
                LocalDateTime prevRequestTs = baseDto.getRequestTs();
                List<FactoryOrderRequestDemandDto> mergeDtos = new ArrayList<>();
                for (int i = 0; i < dtos.size(); i++) {
                    FactoryOrderRequestDemandDto dto = dtos.get(i);
                    LocalDateTime nowRequestTs = dto.getRequestTs();
                    double nowRequestQty = dto.getRequestQty();
                    int nowHeaderGroup = headerGroups.get(dto.getHeader());
                    // Rows merge only while they sit next to each other in time. A group number
                    // that comes back after another one starts a new merged row. Example, EARLY:
                    // day 1 qty 5 group 0, day 3 qty 2 group 0, day 8 qty 4 group 1 gives (day 1,
                    // 7) and (day 8, 4). LATE gives day 3 for the first row.
                    if (nowHeaderGroup != prevHeaderGroup) {
                        builder.requestTs(prevRequestTs)
                            .requestQty(mergeQty);
                        mergeDtos.add(builder.build());
                        prevRequestTs = nowRequestTs;
                        prevHeaderGroup = nowHeaderGroup;
                        mergeQty = nowRequestQty;
                    } else {
                        prevRequestTs = dueDateType.getRequestTs(prevRequestTs, nowRequestTs);
                        mergeQty += nowRequestQty;
                    }
                    // The last row has no later group change to flush it, so its totals are
                    // emitted here.
                    if (i == dtos.size() - 1) {
                        builder.requestTs(prevRequestTs)
                            .requestQty(mergeQty);
                        mergeDtos.add(builder.build());
                    }
                }
                mergeCollection.add(mergeDtos);
            }
            requestDemands.addAll(mergeCollection);
        }

        private void splitRequestDemand(Collection<List<FactoryOrderRequestDemandDto>> dtoGroups) {
            Map<String, List<LocalDate>> mappings = getSourceHeaderToTargetDate();
            Collection<List<FactoryOrderRequestDemandDto>> mergeCollection = new ArrayList<>();
            for (List<FactoryOrderRequestDemandDto> dtos : dtoGroups) {
                // Each row that requestOrderQueryRepository.getMerge returns for the group is
                // split by its header. The builder's keys still come from the group's first row.
                List<FactoryOrderRequestDemandDto> mergeDtos = requestOrderQueryRepository.getMerge(dtos);
                FactoryOrderRequestDemandDto baseDto = dtos.get(0);
                FactoryOrderRequestDemandDto.FactoryOrderRequestDemandDtoBuilder builder = FactoryOrderRequestDemandDto.builder()
                    .versionCd(baseDto.getVersionCd())
                    .plantCd(baseDto.getPlantCd())
                    .itemCd(baseDto.getItemCd())
                    .accountCd(baseDto.getAccountCd());
                List<FactoryOrderRequestDemandDto> splitDtos = new ArrayList<>();
                for (FactoryOrderRequestDemandDto dto : mergeDtos) {
                    String header = dto.getHeader();
                    // Looked up by source header, so each row's header must lie inside the
                    // version's source range.
                    List<LocalDate> dueDates = mappings.get(header);
                    int split = dueDates.size();
                    double requestQty = dto.getRequestQty();
                    // Shares are whole numbers, and with the last-date adjustment below they still
                    // add up to requestQty. Example: 10 over 4 dates gives floor(2.5) = 2, so 2,
                    // 2, 2 and 4; 11 over 4 gives 2, 2, 2 and 5.
                    double splitQty =
                        Math.floor(dto.getRequestQty() / split);
                    double sumQty = 0d;
                    int i = 0;
                    for (LocalDate dueDate : dueDates) {
                        sumQty += splitQty;
                        i++;
                        double changedQty = splitQty;
                        // the rounding remainder goes to the last due date
                        if (i == dueDates.size()) {
                            // Fractions also end up on the last date: 2.5 over 2 dates gives 1 and
                            // 1.5.
                            changedQty = splitQty + (requestQty - sumQty);
                        }
                        FactoryOrderRequestDemandDto splitDto =
                            builder.requestTs(dueDate.atStartOfDay()).requestQty(changedQty).build();
                        // The header is recomputed for the target bucket so that
                        // mergeRequestDemand can find it in the target header groups.
                        splitDto.setHeaderFromRequestTs(targetBucket);
                        splitDtos.add(splitDto);
                    }
                }
                mergeCollection.add(splitDtos);
            }
            // The split rows then pass through the merge. This groups target headers by bucketSize
            // and applies the due-date rule a second time.
            mergeRequestDemand(mergeCollection);
        }

        /**
         * Walks each day of the source range and collects the target headers that fall inside each
         * source header. Each target header is then reduced to one date, its from or to date,
         * chosen by the due-date rule. A source header that appears again later in the walk
         * overwrites its earlier entry.
         */
        private Map<String, List<LocalDate>> getSourceHeaderToTargetDate() {
            Map<String, Set<String>> bucketMappings = new HashMap<>();
            String prevSourceHeaderString = "";
            Set<String> tempHeaders = new HashSet<>();
            for (LocalDate date = sourceBucket.getStartDate(); date.isBefore(sourceBucket.getEndDate());
                date = date.plusDays(1)) {

                String nowSourceHeaderString = sourceBucket.getHeader(date);
                // The empty starting value marks the first day, which has no previous header to
                // close.
                if (!prevSourceHeaderString.isEmpty() && !nowSourceHeaderString.equals(prevSourceHeaderString)) {
                    Set<String> splits = new TreeSet<>();
                    splits.addAll(tempHeaders);
                    bucketMappings.put(prevSourceHeaderString, splits);
                    tempHeaders.clear();
                }
                tempHeaders.add(targetBucket.getHeader(date));
                prevSourceHeaderString = nowSourceHeaderString;
                // The last day is never followed by a header change, so its collected set is
                // stored here before leaving.
                if (date.equals(sourceBucket.getEndDate().minusDays(1))) {
                    Set<String> splits = new HashSet<>();
                    splits.addAll(tempHeaders);
                    bucketMappings.put(prevSourceHeaderString, splits);
                    break;
                }
            }
            Map<String, List<LocalDate>> sourceHeaderToTargetDateMap = new HashMap<>();
            for (String sourceHeader : bucketMappings.keySet()) {
                // Target headers are put in string order, and the dates list follows that order.
                List<String> targetHeaders = bucketMappings.get(sourceHeader).stream().sorted().collect(
                    Collectors.toList());
                List<LocalDate> splitList = new ArrayList<>();
                for (String targetHeader : targetHeaders) {
                    LocalDate fromDate = targetBucket.getFromDate(targetHeader);
                    LocalDate toDate = targetBucket.getToDate(targetHeader);
                    splitList.add(dueDateType.getRequestTs(fromDate, toDate));
                }
                sourceHeaderToTargetDateMap.put(sourceHeader, splitList);
            }
            return sourceHeaderToTargetDateMap;
        }

        /**
         * With a lot size, each group's quantities add up in date order and are cut into lots of
         * exactly qty, plus one remainder lot. Example, qty 10 with day 1 qty 4, day 2 qty 7 and
         * day 3 qty 25 gives day 1 10, day 2 10, day 3 10 and day 3 6. The sequence numbers are 1,
         * 1, 1 and 2.
         */
        public List<FactoryOrderDemandAdjustmentsEntity> getConvertEntities() {
            if (!useQty) {
                return requestToAdjusts(requestDemands);
            }
            List<FactoryOrderDemandAdjustmentsEntity> converts = new ArrayList<>();
            for (List<FactoryOrderRequestDemandDto> dtos : requestDemands) {
                if (dtos == null || dtos.isEmpty()) continue;

                dtos.sort(Comparator.comparing(FactoryOrderRequestDemandDto::getRequestTs));
                FactoryOrderRequestDemandDto demandDto = dtos.get(0);
                FactoryOrderDemandAdjustmentsDto.FactoryOrderDemandAdjustmentsDtoBuilder builder = FactoryOrderDemandAdjustmentsDto.builder()
                    .versionCd(demandDto.getVersionCd())
                    .plantCd(demandDto.getPlantCd())
                    .itemCd(demandDto.getItemCd())
                    .accountCd(demandDto.getAccountCd());

                double leftQty = 0d;
                LocalDateTime prevRequestTs = demandDto.getRequestTs();
                // Counts lots per date within one group, so sequence numbers restart at 1 for each
                // date and each group.
                Map<LocalDateTime, Long> dateSeqMap = new TreeMap<>();
                for (int i = 0; i < dtos.size(); i++) {
                    FactoryOrderRequestDemandDto dto = dtos.get(i);
                    // With nothing carried over, the next lot starts at this row's date.
                    if (leftQty == 0d) {
                        prevRequestTs = dto.getRequestTs();
                    }
                    leftQty += dto.getRequestQty();
                    if (leftQty >= qty) {
                        int totalSeq = (int) Math.floor(leftQty / qty);
                        // A floating-point remainder; it carries into the next row or becomes the
                        // final lot.
                        double remindQty = leftQty % qty;
                        for (int seq = 1; seq <= totalSeq; seq++) {
                            Long dateSeq = dateSeqMap.get(prevRequestTs) == null ? 0L :
                                dateSeqMap.get(prevRequestTs);
                            dateSeq += 1;
                            FactoryOrderDemandAdjustmentsDto adjustmentsDto = builder.build();
                            adjustmentsDto.setRequestTs(prevRequestTs);
                            adjustmentsDto.setRequestSeq(dateSeq);
                            adjustmentsDto.setRequestQty(qty);
                            adjustmentsDto.setNewAdjustCd();
                            converts.add(adjustmentsDto.toEntity());
                            dateSeqMap.put(prevRequestTs, dateSeq);
                            // The first lot keeps the date where the carried quantity began. Later
                            // lots cut from the same row take that row's date.
                            prevRequestTs = dto.getRequestTs();
                        }
                        leftQty = remindQty;
                    }
                    // Whatever is left after the last row becomes a smaller lot, dated where it
                    // began accumulating.
                    if (i == dtos.size() - 1 && leftQty > 0d) {
                        long dateSeq = dateSeqMap.get(prevRequestTs) == null ? 0L :
                            dateSeqMap.get(prevRequestTs);
                        dateSeq += 1;
                        FactoryOrderDemandAdjustmentsDto adjustmentsDto = builder.build();
                        adjustmentsDto.setRequestTs(prevRequestTs);
                        adjustmentsDto.setRequestSeq(dateSeq);
                        adjustmentsDto.setRequestQty(leftQty);
                        adjustmentsDto.setNewAdjustCd();
                        converts.add(adjustmentsDto.toEntity());
                        dateSeqMap.put(prevRequestTs, dateSeq);
                    }
                }
                dateSeqMap.clear();
            }
            return converts;
        }

        /**
         * Produces one entity per row without changing its quantity. Rows with the same timestamp
         * in a group get sequence numbers 1, 2 and so on.
         */
        private List<FactoryOrderDemandAdjustmentsEntity> requestToAdjusts(
            List<List<FactoryOrderRequestDemandDto>> requestDtos) {
            List<FactoryOrderDemandAdjustmentsEntity> converts = new ArrayList<>();
            for (List<FactoryOrderRequestDemandDto> dtos : requestDtos) {
                if (dtos == null || dtos.isEmpty()) continue;
                dtos.sort(Comparator.comparing(FactoryOrderRequestDemandDto::getRequestTs));
                FactoryOrderRequestDemandDto demandDto = dtos.get(0);
                FactoryOrderDemandAdjustmentsDto.FactoryOrderDemandAdjustmentsDtoBuilder builder = FactoryOrderDemandAdjustmentsDto.builder()
                    .versionCd(demandDto.getVersionCd())
                    .plantCd(demandDto.getPlantCd())
                    .itemCd(demandDto.getItemCd())
                    .accountCd(demandDto.getAccountCd());
                Map<LocalDateTime, Long> dateSeqMap = new TreeMap<>();
                for (FactoryOrderRequestDemandDto dto : dtos) {
                    LocalDateTime requestTs = dto.getRequestTs();
                    Long dateSeq = dateSeqMap.get(requestTs) == null ? 0L : dateSeqMap.get(requestTs);
                    dateSeq += 1;
                    FactoryOrderDemandAdjustmentsDto adjustmentsDto = builder.build();
                    adjustmentsDto.setRequestTs(requestTs);
                    adjustmentsDto.setRequestSeq(dateSeq);
                    adjustmentsDto.setRequestQty(dto.getRequestQty());
                    adjustmentsDto.setNewAdjustCd();
                    converts.add(adjustmentsDto.toEntity());
                    dateSeqMap.put(requestTs, dateSeq);
                }
                dateSeqMap.clear();
            }
            return converts;
        }
    }
}
