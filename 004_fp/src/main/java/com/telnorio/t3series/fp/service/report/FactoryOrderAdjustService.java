/*
 * Merges or splits factory-order demand adjustment rows for one version, plant, item and account,
 * then renumbers the request sequences on every affected date. doAdjust prepares the bucket over
 * the version's date range and hands everything to a fresh Adjuster. The Adjuster loads its target
 * rows when it is constructed, either one row per selected detail or every row in the date span
 * the selection covers, and sorts them by request timestamp. doAdjust then deletes those rows and
 * saves replacement rows. The targetEntities and newEntities lists are shared between the write
 * step and the renumbering step that follows it.
 */
package com.telnorio.t3series.fp.service.report;

import com.telnorio.t3series.fp.data.dto.FactoryOrderDemandAdjustmentsDto;
import com.telnorio.t3series.fp.data.dto.FactoryOrderRequestVersionDto;
import com.telnorio.t3series.fp.data.entity.FactoryOrderDemandAdjustmentsEntity;
import com.telnorio.t3series.fp.data.query.FactoryOrderDemandAdjustmentsQueryRepository;
import com.telnorio.t3series.fp.data.repository.FactoryOrderDemandAdjustmentsRepository;
import com.telnorio.t3series.util.Bucket;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Service;

/**
 * Holds no adjustment state of its own apart from the two repositories, because each call builds a
 * new Adjuster.
 */
@Service("foAdjustService")
public class FactoryOrderAdjustService {
    private static final String TYPE_MERGE = "M";
    private static final String TYPE_SPLIT = "S";

    /**
     * Used for every read, and for the per-date delete done while renumbering.
     */
    private final FactoryOrderDemandAdjustmentsQueryRepository demandAdjustmentsQueryRepository;
    /**
     * Used for deleteAll of the replaced rows and saveAll of the new and renumbered rows.
     */
    private final FactoryOrderDemandAdjustmentsRepository demandAdjustmentsRepository;

    /**
     * Returns false when no target rows resolve, or when a split asks for more than the targets
     * hold. In both cases nothing is written. Any adjustType other than "M" is treated as a split.
     * A null isDetail throws NullPointerException when it is unboxed into the constructor's
     * boolean.
     */
    public boolean doAdjust(List<FactoryOrderDemandAdjustmentsDto> dtos, FactoryOrderRequestVersionDto versionDto,
                            Bucket bucket, Boolean isDetail, String adjustType, LocalDate dueDt, Double adjustQty){

        // The bucket is mutated here, before the Adjuster reads header dates from it, so this call
        // must come before the construction below.
        bucket.init(versionDto.getStartDt(), versionDto.getEndDt().plusDays(1L));

        // The constructor already queries the database to load the target rows.
        Adjuster adjuster = new Adjuster(dtos, versionDto, bucket, isDetail, adjustType, dueDt, adjustQty);

        return adjuster.doAdjust();
    }

    public FactoryOrderAdjustService(final FactoryOrderDemandAdjustmentsQueryRepository demandAdjustmentsQueryRepository, final FactoryOrderDemandAdjustmentsRepository demandAdjustmentsRepository) {
        this.demandAdjustmentsQueryRepository = demandAdjustmentsQueryRepository;
        this.demandAdjustmentsRepository = demandAdjustmentsRepository;
    }

    /**
     * 실제 오더 수정을 담당하는 객체
     * dtos의 대상은 같은 품목이어야 함
     * bucket도 같은 버킷이어야 함
     */
    private class Adjuster {
        private static final String TYPE_MERGE = "M";
        private static final String TYPE_SPLIT = "S";
        /**
         * These are the grid rows as selected. They are only used to locate the stored rows, which
         * are then reloaded.
         */
        private final List<FactoryOrderDemandAdjustmentsDto> targetDtos;
        private final FactoryOrderRequestVersionDto versionDto;

        private final boolean isDetail;
        private Bucket bucket;
        private boolean isMerge;
        private boolean isSplit;
        private LocalDate adjustDueDt;
        /**
         * The quantity a split moves to adjustDueDt. A merge ignores it.
         */
        private Double adjustQty;

        private final Map<String, List<Integer>> sequenceMap = new HashMap<>();

        /**
         * Existing rows that will be replaced, sorted by requestTs. After the write, their dates
         * are the ones renumbered.
         */
        private final List<FactoryOrderDemandAdjustmentsEntity> targetEntities = new ArrayList<>();
        /**
         * Rows created by the merge or split. They are saved, and then their dates are renumbered
         * too.
         */
        private final List<FactoryOrderDemandAdjustmentsEntity> newEntities = new ArrayList<>();

        public Adjuster(List<FactoryOrderDemandAdjustmentsDto> targetDtos, FactoryOrderRequestVersionDto versionDto,
                        Bucket bucket, boolean isDetail, String adjustType, LocalDate adjustDueDt, Double adjustQty) {
            this.targetDtos = targetDtos;
            this.versionDto = versionDto; 
            this.bucket = bucket;
            this.isDetail = isDetail;
            if (TYPE_MERGE.equals(adjustType)) {
                this.isMerge = true;
            } else {
                this.isMerge = false;
            }
            this.isSplit = !this.isMerge;
            this.adjustDueDt = adjustDueDt;
            this.adjustQty = adjustQty;
            
            // Loading happens here, so targetEntities is complete before doAdjust runs.
            setTargetEntities();
        }

        private void setTargetEntities() {
            if (this.isDetail) {
                setDetailTargetEntities(); 
            } else {
                setBucketTargetEntities();
            }

            // The sort makes get(0) the earliest row, which merge and split use as their base. It
            // also places equal timestamps next to each other, which lets changeUniqueKey skip
            // repeats.
            this.targetEntities.sort(Comparator.comparing(FactoryOrderDemandAdjustmentsEntity::getRequestTs));
        }

        /**
         * Detail mode looks up each selected row by its own version code and request sequence
         * within that row's header date range.
         */
        private void setDetailTargetEntities() {
            Bucket gridBucket = bucket;
            for (FactoryOrderDemandAdjustmentsDto dto : targetDtos) {
                LocalDate fromDate =  dto.getHeaderFromDate(gridBucket);
                LocalDate toDate = dto.getHeaderToDate(gridBucket);
                // If any selected row cannot resolve its header range, the whole selection is
                // dropped, so doAdjust returns false rather than adjusting only part of it.
                if (fromDate == null || toDate == null) {
                    this.targetEntities.clear();
                    return;
                }
                FactoryOrderDemandAdjustmentsDto dbDto =
                        demandAdjustmentsQueryRepository.getDto(dto.getVersionCd(), dto.getPlantCd(), dto.getItemCd(), dto.getAccountCd(), bucket, fromDate, toDate, dto.getRequestSeq());
                if (dbDto != null) {
                    targetEntities.add(dbDto.toEntity());
                }
                // remove됐으면 해당 entity는 없는 것
            }
        }
        /**
         * Bucket mode takes the earliest from-date and the latest to-date across the selection and
         * loads every row in that span. For example, ranges of days 1–7 and 8–14 give one query
         * for days 1 to 14. The version code comes from versionDto, not from the rows.
         */
        private void setBucketTargetEntities() {
            String plantCd = "";
            String itemCd = "";
            String accountCd = "";

            LocalDate minStartDt = null;
            LocalDate maxEndDt = null;

            for (FactoryOrderDemandAdjustmentsDto dto : targetDtos) {
                LocalDate fromDate =  dto.getHeaderFromDate(bucket);
                LocalDate toDate = dto.getHeaderToDate(bucket);
                if (fromDate == null || toDate == null) {
                    this.targetEntities.clear();
                    return;
                }
                if (minStartDt == null || minStartDt.isAfter(fromDate)) {
                    minStartDt = fromDate;
                }
                if (maxEndDt == null || maxEndDt.isBefore(toDate)) {
                    maxEndDt = toDate;
                }

                // These are overwritten on each pass, so the last row's codes are used. The
                // selection must therefore share one item.
                plantCd = dto.getPlantCd();
                itemCd = dto.getItemCd();
                accountCd = dto.getAccountCd();
            }

            // This is only reached when targetDtos is empty.
            if (minStartDt == null || maxEndDt == null) {
                this.targetEntities.clear();
                return;
            }

            List<FactoryOrderDemandAdjustmentsDto> adjustmentsDtos =
                    demandAdjustmentsQueryRepository.getDetailList(versionDto.getVersionCd(), plantCd, itemCd, accountCd, bucket, minStartDt, maxEndDt);
            for (FactoryOrderDemandAdjustmentsDto dto : adjustmentsDtos) {
                targetEntities.add(dto.toEntity());
            }
        }

        public boolean doAdjust() {
            if (targetEntities.isEmpty()) {
                return false;
            }
            boolean result = false;
            if (isMerge) {
                result = doMerge();
            } else {
                result = doSplit();
            }

            // Renumbering runs only after a successful write. A rejected split leaves the database
            // untouched.
            if (result) {
                changeUniqueKey();
            }

            return result;
        }

        // merge는 from, to date 기간동안의 오더를 모두 없애야 함
        // version, plant, item, account, requestDate, requestSeq 이와 같은 유니크 키 로직 생각해야 함
        private boolean doMerge() {
            // The earliest row supplies only the keys. The merged row is dated adjustDueDt, not
            // the base row's date.
            FactoryOrderDemandAdjustmentsEntity baseEntity = this.targetEntities.get(0);
            FactoryOrderDemandAdjustmentsDto newDto = FactoryOrderDemandAdjustmentsDto.builder()
                    .versionCd(baseEntity.getVersionCd())
                    .plantCd(baseEntity.getPlantCd())
                    .itemCd(baseEntity.getItemCd())
                    .accountCd(baseEntity.getAccountCd())
                    .requestTs(adjustDueDt.atStartOfDay())
                    .build();

            // 모든 수량을 합해서 조회 기준일에 새로 입력해야함
            double totalQty = this.targetEntities.stream().mapToDouble(FactoryOrderDemandAdjustmentsEntity::getRequestQty).sum();
            newDto.setRequestQty(totalQty);
            // The next sequence is the largest existing sequence on the due date plus one. For
            // example, sequences 1 and 3 give 4, and an empty date gives 1. The query runs before
            // deleteAll, so it can count target rows that sit on that date. Renumbering later
            // closes any gaps this leaves.
            Long adjustSeq = 0L;

            List<FactoryOrderDemandAdjustmentsDto> adjustDueDateDtos =
                    demandAdjustmentsQueryRepository.getDetailList(baseEntity.getVersionCd(), baseEntity.getPlantCd(), baseEntity.getItemCd(),
                            baseEntity.getAccountCd(), bucket, adjustDueDt, adjustDueDt);
            for (FactoryOrderDemandAdjustmentsDto dto : adjustDueDateDtos) {
                if (adjustSeq < dto.getRequestSeq()) {
                     adjustSeq = dto.getRequestSeq();
                }
            }
            adjustSeq++;
            newDto.setRequestSeq(adjustSeq); // 새로운 order. 새로운 adjustCd 필요
            newDto.setNewAdjustCd();
            // The old rows are deleted before the replacement is saved.
            demandAdjustmentsRepository.deleteAll(targetEntities);
            newEntities.add(newDto.toEntity());
            demandAdjustmentsRepository.saveAll(newEntities);

            return true;
        }

        private boolean doSplit() {
            // The earliest row supplies the keys and the timestamp where the remainder stays.
            FactoryOrderDemandAdjustmentsEntity sourceEntity = this.targetEntities.get(0);
            LocalDateTime sourceRequestTs = sourceEntity.getRequestTs();

            FactoryOrderDemandAdjustmentsDto.FactoryOrderDemandAdjustmentsDtoBuilder baseDtoBuilder = FactoryOrderDemandAdjustmentsDto.builder()
                    .versionCd(sourceEntity.getVersionCd())
                    .plantCd(sourceEntity.getPlantCd())
                    .itemCd(sourceEntity.getItemCd())
                    .accountCd(sourceEntity.getAccountCd());

            // 수량을 합해서 차이를 구하고 만약 들어가야할 수량이 기존수량보다 크다면 취소한다.
            double totalQty = this.targetEntities.stream().mapToDouble(FactoryOrderDemandAdjustmentsEntity::getRequestQty).sum();
            // For example, targets of 10 and 5 with adjustQty 6 leave a remainder of 9. With
            // adjustQty 20 the result is -5, so the split returns false and nothing is written.
            double changeQty = totalQty - this.adjustQty;
            if (changeQty < 0) {
                return false;
            }
            Long adjustSeq = 0L;
            Long changeSeq = 0L;
            FactoryOrderDemandAdjustmentsDto adjustmentsDto = null;

            // 첫번째: adjustDueDt 에 새 requestSeq로 adjustQty 를 입력
            List<FactoryOrderDemandAdjustmentsDto> adjustDueDateDtos =
                    demandAdjustmentsQueryRepository.getDetailList(sourceEntity.getVersionCd(), sourceEntity.getPlantCd(), sourceEntity.getItemCd(),
                            sourceEntity.getAccountCd(), bucket, adjustDueDt, adjustDueDt);
            for (FactoryOrderDemandAdjustmentsDto dto : adjustDueDateDtos) {
                if (adjustSeq < dto.getRequestSeq()) {
                    adjustSeq = dto.getRequestSeq();
                }
            }
            adjustSeq++;
            // The builder is reused. Version, plant, item and account carry over, while the
            // timestamp, sequence and quantity are set again when changeDto is built.
            adjustmentsDto = baseDtoBuilder
                    .requestTs(adjustDueDt.atStartOfDay())
                    .requestSeq(adjustSeq)
                    .requestQty(adjustQty)
                    .build();
            adjustmentsDto.setNewAdjustCd();

            // The quantities are compared as decimals. A zero remainder writes only the moved row and adds
            // no zero-quantity row.
            if (this.targetEntities.stream().map(e -> BigDecimal.valueOf(e.getRequestQty())).reduce(BigDecimal.ZERO, BigDecimal::add)
                    .compareTo(BigDecimal.valueOf(this.adjustQty)) == 0) { // changeQty가 0이면 첫번째 로직만 작동함
                demandAdjustmentsRepository.deleteAll(targetEntities);
                newEntities.add(adjustmentsDto.toEntity());
                demandAdjustmentsRepository.saveAll(newEntities);

                return true;
            }

            //두번째: 기존 날짜에 남은 수량(changeQty)을 입력
            if (sourceEntity.getRequestTs().isEqual(adjustDueDt.atStartOfDay())) {
                // 들어오는 adjustDueDt 와 sourceEntity의 requestTs가 같다면 adjustSeq에 1추가해서 처리함
                changeSeq = adjustSeq + 1;
            } else {
                // Otherwise the remainder takes the largest sequence on the source date plus one,
                // counting up from the 0 set above.
                List<FactoryOrderDemandAdjustmentsDto> changeDtos =
                        demandAdjustmentsQueryRepository.getDetailList(sourceEntity.getVersionCd(), sourceEntity.getPlantCd(), sourceEntity.getItemCd(),
                                sourceEntity.getAccountCd(), bucket, sourceRequestTs.toLocalDate(), sourceRequestTs.toLocalDate());
                for (FactoryOrderDemandAdjustmentsDto dto : changeDtos) {
                    if (changeSeq < dto.getRequestSeq()) {
                        changeSeq = dto.getRequestSeq();
                    }
                }
                changeSeq++;
            }
            // The remainder keeps the source row's full timestamp, including the time of day,
            // while the moved row is set to the start of the due date.
            FactoryOrderDemandAdjustmentsDto changeDto = baseDtoBuilder
                    .requestTs(sourceRequestTs)
                    .requestSeq(changeSeq)
                    .requestQty(changeQty)
                    .build();
            changeDto.setNewAdjustCd();

            demandAdjustmentsRepository.deleteAll(targetEntities); // 삭제 후 저장
            // The remainder row is added first and the moved row second. changeUniqueKey visits
            // the two dates in this order.
            newEntities.add(changeDto.toEntity());
            newEntities.add(adjustmentsDto.toEntity());
            demandAdjustmentsRepository.saveAll(newEntities);

            return true;
        }
        
        // doAdjust()의 기존 데이터와 신규데이터 모두 날짜별로 시퀀스(유니크 키)를 다시 매김
        private void changeUniqueKey() {
            changeUniqueKey(this.targetEntities);
            changeUniqueKey(this.newEntities);
        }

        /**
         * For each new timestamp in the list, this reloads every row on that date, renumbers them
         * 1 to n in the order the query returns them, and gives each a new adjust code. It then
         * deletes and re-saves that date's rows. For example, sequences 2, 5 and 6 become 1, 2 and
         * 3. A timestamp equal to the previous one is skipped, so a sorted list handles each date
         * once.
         */
        private void changeUniqueKey(List<FactoryOrderDemandAdjustmentsEntity> entities) {
            LocalDateTime prevRequestTs = null;
            for (FactoryOrderDemandAdjustmentsEntity entity : entities) {
                LocalDateTime nowRequestTs = entity.getRequestTs();
                // 전과 다르면 로직 실행하고 전과 같으면 넘어감
                if (prevRequestTs == null || !nowRequestTs.isEqual(prevRequestTs)) {
                    List<FactoryOrderDemandAdjustmentsDto> toDtos =
                            demandAdjustmentsQueryRepository.getDetailList(entity.getVersionCd(), entity.getPlantCd(), entity.getItemCd(),
                                    entity.getAccountCd(), this.bucket, entity.getRequestTs().toLocalDate(), entity.getRequestTs().toLocalDate());

                    // The date has no rows left, for example when every target on it was merged
                    // away, so there is nothing to renumber.
                    if (toDtos == null || toDtos.isEmpty()) {
                        prevRequestTs = nowRequestTs;
                        continue;
                    }
                    // 시퀀스 넘버의 유니크 문제는 삭제하고 재 저장 하는 것으로 처리해야 함. entity에 setter가 없으니까....
                    // 로직은 간단함. 조회해서 시퀀스넘버 재가공하고 부수적으로 오더코드 재설정하고 ( 만약 오더를 아에 없앤다면 기존의 애들은 삭제를 해야함)
                    // delete 한 후 해당 dto들 entity로 변경해서 다시 저장

                    List<FactoryOrderDemandAdjustmentsEntity> toEntities = new ArrayList<>();
                    // The sequence starts at 1 and follows the position in the list, so gaps
                    // disappear.
                    for (Long i = 1L; i <= toDtos.size(); i++) {
                        FactoryOrderDemandAdjustmentsDto dto = toDtos.get(i.intValue() - 1);
                        // 업데이트 로직을 사용하는 곳들이 각각 해당 entity에 set을 해주는데 set에 실제로 adjust로 만들어지고 db와 통신하지 않으니 entity말고 dto를 써야함
                        dto.setRequestSeq(i);
                        dto.setNewAdjustCd();
                        toEntities.add(dto.toEntity());
                    }
                    if (!toEntities.isEmpty()) {
                        FactoryOrderDemandAdjustmentsDto dto = toDtos.get(0);
                        // The date's rows are deleted before the renumbered ones are saved, so the
                        // new sequences never sit beside the old keys. Only the first dto is
                        // passed to the delete.
                        demandAdjustmentsQueryRepository.delete(dto);
                        demandAdjustmentsRepository.saveAll(toEntities);
                    }
                }
                // This records the timestamp even after a query, so the next equal timestamp is
                // skipped.
                prevRequestTs = nowRequestTs;
            }
        }
    }
}
