/*
 * Rewrites the activity split rows for the current plan scope and version: old rows are deleted,
 * then each active, non-composing activity is cut into intervals anchored at a daily split start
 * time and spaced by the configured split interval. The activity quantity is spread over the
 * intervals, rounded to the producing-quantity precision, and the last interval absorbs the
 * rounding remainder and carries the completion time. One ActivitySplitEntity is written per
 * interval and resource, skipping intervals whose quantity is not positive or that start after the
 * plan end. Rows are inserted in batches of maxTransactionSize when positive, then the rest at the
 * end.
 */
package com.telnorio.t3series.fp.model.save;

import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.entity.ActivitySplitEntity;
import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.Item;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.Plant;
import com.telnorio.t3series.fp.model.Preference;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.Stage;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.service.engine.ResultDataService;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Numbers;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivitySplitSaveRunner implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(ActivitySplitSaveRunner.class);

    private final ModelManager mm;
    private final int maxTransactionSize;

    public ActivitySplitSaveRunner(final ModelManager mm, final int maxTransactionSize) {
        this.mm = mm;
        this.maxTransactionSize = maxTransactionSize;
    }

    @Override
    public void run() {
        log.info("Saving {}...", EntityUtils.getTableName(ActivitySplitEntity.class));
        // Deleting first makes the save replace rather than add to existing split rows for this
        // scope and version.
        mm.getDataApiService().deleteActivitySplits(mm.getPlanScope(), mm.getPlanVersionCd());

        ResultDataService resultDataService = mm.getResultDataService();
        Preference preference = mm.getPreference();

        LocalDateTime scheduleEndDate = mm.getPlanEndDateTime();
        List<ActivitySplitEntity> entities = new ArrayList<>();

        // A precision of -1 is treated as unset and replaced by 5 decimal places.
        int numberAccuracyPosition = preference.getProducingQuantityPrecision();
        if (numberAccuracyPosition == -1) {
            numberAccuracyPosition = 5;
        }

        List<Activity> activities = mm.getModels(ModelType.ACTIVITY);
        for (Activity activity : activities) {
            // Effectively skips every composing or inactive activity; only active, non-composing
            // ones are split.
            if ((!activity.isActive() && !activity.isComposingActivity()) || activity.isComposingActivity()) {
                continue; // 비활성화 되어 있는 Activity 는 계획 되지 않고, Composer 는 정보의 중복이 발생함
            }

            WorkOrder workOrder = activity.getWorkOrder();
            // Activities without a work order are stored under "BATCH".
            String woCd = "BATCH";
            if (workOrder != null) {
                woCd = workOrder.getCode();
            }
            Route route = activity.getRoute();

            // The whole activity period is only needed for the time-proportional quantity used
            // when the BOR has no process time.
            TimeSection activityPeriod = new TimeSection(activity.getStartDateTime(), activity.getEndDateTime());

            // Activity Split 시작시간 얻기
            LocalTime activitySplitStartTime = DateTimes.parseTime(preference.getActivitySplitStartTime());
            // The anchor is the plan begin date combined with the configured split time; for a
            // plan starting at 07:00 with split time 06:00 the anchor stays at 06:00 on the same
            // day.
            LocalDateTime activitySplitStartDateTime = LocalDateTime.of(mm.getPlanBeginDateTime().toLocalDate(), activitySplitStartTime);
            // Plan의 시작 시간보다 ActivitySplit 시작시간이 더 큰 경우(ex. Plan시작일자 07:00, Activity Split시작시간 : 1시간 뒤 08:00 일 때)
            if (mm.getPlanBeginDateTime().isBefore(activitySplitStartDateTime)) {
                // 시작일에서 하루를 빼서 Plan의 시작시간보다 이전이 되게 한다
                activitySplitStartDateTime = activitySplitStartDateTime.minusDays(1);
            }
            // Interval minutes times 60000 gives milliseconds in long arithmetic; 60 minutes
            // becomes 3,600,000.
            long splitMilliSeconds = preference.getActivitySplitIntervalMin() * 60000L; // Milliseconds

            // Each returned array holds the interval start at index 1 and its end at index 2;
            // index 0 is not read here.
            List<Object[]> splitActivityInfos = activity.getSplitActivityInfo(activitySplitStartDateTime, splitMilliSeconds);

            // Split 구간별 시간(milliseconds)
            double[] diffMillisToDouble = new double[splitActivityInfos.size()];
            // splitSeq runs from 1 so it can be stored directly, hence the minus one for array
            // access.
            for (int splitSeq = 1; splitSeq <= splitActivityInfos.size(); splitSeq++) {
                Object[] splitActivityInfo = splitActivityInfos.get(splitSeq - 1);
                LocalDateTime startDateTime = (LocalDateTime) splitActivityInfo[1];  // only LocalDateTime type
                LocalDateTime endDateTime = (LocalDateTime) splitActivityInfo[2];    // only LocalDateTime type
                // Interval lengths in milliseconds serve as the weights for spreading the
                // quantity.
                diffMillisToDouble[splitSeq - 1] = DateTimes.diffMillis(startDateTime, endDateTime);       // total (startDateTime ~ endDateTime) millisecond
            }
            // The result is indexed like the weights, one quantity per interval, and is read by
            // the same index in the next loop.
            double[] strictQtyRate = Numbers.strictArrayConvert(diffMillisToDouble, activity.getQuantity()); // Split 분할 갯수에 따라 분배된 Activity 수량

            double sumQty = 0;
            // Split 구간별로 반복 하기
            for (int splitSeq = 1; splitSeq <= splitActivityInfos.size(); splitSeq++) {
                Object[] splitActivityInfo = splitActivityInfos.get(splitSeq - 1);
                LocalDateTime startDateTime = (LocalDateTime) splitActivityInfo[1];  // only LocalDateTime type
                LocalDateTime endDateTime = (LocalDateTime) splitActivityInfo[2];    // only LocalDateTime type

                double splitQty = strictQtyRate[splitSeq - 1];  // Split 분할 갯수에 따라 분배된 Activity 수량
                // When the BOR process time is zero or negative, the quantity is recomputed purely
                // by time share: quantity 10 over a 4-hour activity gives 2.5 for a 1-hour
                // interval.
                if (activity.getBor().getProcessTime().getMillis() <= 0) {
                    TimeSection splitPeriod = new TimeSection(startDateTime, endDateTime);
                    splitQty = (activity.getQuantity() / activityPeriod.getInterval().getMillis()) * splitPeriod.getInterval().getMillis();
                }
                splitQty = Numbers.round(splitQty, numberAccuracyPosition);
                // sumQty adds the rounded quantities, so the last interval can take the
                // difference: quantity 10 over three equal intervals at precision 2 gives 3.33 and
                // 3.33, then 3.33 plus 0.01 rounds to 3.34 for the last.
                sumQty += splitQty;
                // 마지막 Activity 에 남은 Quantity 만큼 반영
                LocalDateTime completedDateTime = null;
                if (splitSeq == splitActivityInfos.size()) {
                    splitQty = Numbers.round(splitQty + (activity.getQuantity() - sumQty), numberAccuracyPosition);
                    // Only the last interval gets a completion time; earlier intervals store null.
                    completedDateTime = DateTimes.truncatedToSeconds(activity.getCompletionDateTime());
                }
                // This check runs after the last-interval correction; a skipped interval still
                // keeps its number, so stored split sequences can have gaps, and its quantity
                // already counted in sumQty.
                if (splitQty <= 0 || startDateTime.isAfter(scheduleEndDate)) {
                    continue;
                }


                Inventory inventory = activity.getInventory();
                Item item = inventory.getItem();
                // 자원별 생성
                for (Resource resource : activity.getResources()) {
                    // Stage and plant fields default to empty strings when the resource has no
                    // stage or the stage has no plant.
                    String plantCd = "";
                    String plantNm = "";
                    String stageCd = "";
                    String stageNm = "";
                    Stage stage = resource.getStage();
                    if (stage != null) {
                        stageCd = stage.getCode();
                        stageNm = stage.getName();
                        Plant plant = stage.getPlant();
                        if (plant != null) {
                            plantCd = plant.getCode();
                            plantNm = plant.getName();
                        }
                    }

                    ActivitySplitEntity entity = new ActivitySplitEntity();
                    entity.setPlanScope(mm.getPlanScope());
                    entity.setVersionCd(mm.getPlanVersionCd());
                    entity.setPlantCd(plantCd);
                    entity.setPlantNm(plantNm);
                    entity.setStageCd(stageCd);
                    entity.setStageNm(stageNm);
                    // The activity code must parse as long, or NumberFormatException ends the run.
                    entity.setActivityId(Long.parseLong(activity.getCode()));
                    // The split sequence is the 1-based position in the split list, not a count of
                    // written rows.
                    entity.setSplitSeq((long) splitSeq);
                    entity.setWoCd(woCd);
                    entity.setInventoryCd(inventory.getCode());
                    entity.setInventoryNm(inventory.getName());
                    entity.setItemParentGrpCd(item.getItemLevel().getCode());
                    entity.setItemParentGrpNm(item.getItemLevel().getName());
                    entity.setItemCd(item.getCode());
                    entity.setItemNm(item.getName());
                    entity.setItemClassCd(item.getItemClass().name());
                    entity.setItemUom(item.getItemUom());
                    entity.setResourceCd(resource.getCode());
                    entity.setResourceNm(resource.getName());
                    entity.setRouteCd(route.getCode());
                    entity.setRouteNm(route.getName());
                    entity.setQty(splitQty);
                    entity.setStartTs(DateTimes.truncatedToSeconds(startDateTime));
                    entity.setEndTs(DateTimes.truncatedToSeconds(endDateTime));
                    // Already truncated to seconds for the last interval, null otherwise.
                    entity.setCompletedTs(completedDateTime);
                    entity.setCreatedBy(mm.getUsername());
                    entities.add(entity);

                    // With a positive batch size, reaching it inserts the buffered rows and starts
                    // a new list.
                    if (0 < maxTransactionSize && maxTransactionSize <= entities.size()) {
                        resultDataService.insertAll(ActivitySplitEntity.class, entities);
                        entities = new ArrayList<>();
                    }
                }
            }
        }

        // Final insert of whatever rows remain, possibly none.
        resultDataService.insertAll(ActivitySplitEntity.class, entities);
    }
}
