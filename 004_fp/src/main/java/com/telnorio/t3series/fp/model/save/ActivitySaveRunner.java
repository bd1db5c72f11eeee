/*
 * Rewrites the activity result rows for the current plan scope and version: existing rows are
 * deleted, then each active, non-composing activity yields one ActivityEntity per assigned
 * resource. Each row combines the activity's work order, inventory, item, route, quantity and
 * times with the resource's stage and plant. It also carries job-change windows placed on the
 * resource's non-stop time sections, one before the activity start and one after its end.
 * Durations are stored in minutes, timestamps truncated to seconds, and rows are inserted in
 * batches of maxTransactionSize when that is positive, with the remainder inserted at the end.
 */
package com.telnorio.t3series.fp.model.save;

import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.entity.ActivityEntity;
import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.Item;
import com.telnorio.t3series.fp.model.ItemLevel;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.Plant;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.Stage;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.model.jc.JobChangeInfo;
import com.telnorio.t3series.fp.service.engine.ResultDataService;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.time.TimeUom;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActivitySaveRunner implements Runnable {

    private static final Logger log = LoggerFactory.getLogger(ActivitySaveRunner.class);

    private final ModelManager mm;
    /**
     * Batch size for intermediate inserts; zero or a negative value leaves all rows to the final
     * insertAll.
     */
    private final int maxTransactionSize;

    public ActivitySaveRunner(final ModelManager mm, final int maxTransactionSize) {
        this.mm = mm;
        this.maxTransactionSize = maxTransactionSize;
    }

    @Override
    public void run() {
        log.info("Saving {}...", EntityUtils.getTableName(ActivityEntity.class));
        // Old rows are removed first so the save fully replaces the activity data for this scope
        // and version.
        mm.getDataApiService().deleteActivities(mm.getPlanScope(), mm.getPlanVersionCd());

        ResultDataService resultDataService = mm.getResultDataService();

        List<ActivityEntity> entities = new ArrayList<>();

        List<Activity> activities = mm.getModels(ModelType.ACTIVITY);
        for (Activity activity : activities) {
            // Effectively skips every composing or inactive activity, so only active,
            // non-composing ones produce rows.
            if ((!activity.isActive() && !activity.isComposingActivity()) || activity.isComposingActivity()) {
                continue; // 비활성화 되어 있는 Activity 는 계획 되지 않고, Composer 는 정보의 중복이 발생함
            }

            WorkOrder workOrder = activity.getWorkOrder();
            // Activities without a work order are stored under the work order code "BATCH".
            String woCd = "BATCH";
            if (workOrder != null) {
                woCd = workOrder.getCode();
            }
            // Inventory, item, item level and route are dereferenced without null checks, so each
            // saved activity must have all four set or the run stops with a NullPointerException.
            Inventory inventory = activity.getInventory();
            Item item = inventory.getItem();
            ItemLevel itemLevel = item.getItemLevel();
            Route route = activity.getRoute();

            // 자원별 생성
            for (Resource resource : activity.getResources()) {
                // These stay empty strings when the resource has no stage; when the stage has no
                // plant, only the plant fields stay empty.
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

                // The resource type code is "M" for the main resource and "S" for every other
                // resource of the activity.
                String resourceTpCd = "M";
                if (!resource.isMainResource()) {
                    resourceTpCd = "S";
                }

                // Job Change
                TimeSectionLists nonStopTimeSections = resource.getNonStopTimeSections();
                // Job-change info is looked up per resource, so the same activity can get
                // different job-change times and divide types on each of its resources.
                JobChangeInfo prevJobChangeInfo = activity.prevJobChangeInfo(resource);
                JobChangeInfo nextJobChangeInfo = activity.nextJobChangeInfo(resource);

                // The stored time stays in minutes. The search length is converted to milliseconds
                // before the cast to long, so fractional minutes are kept: 2.5 min becomes 150000
                // ms.
                double prevJcTm = prevJobChangeInfo.prevJcTime().getAsMinutes();
                DivideType prevJcDivideType = prevJobChangeInfo.prevJcDivideType();
                LocalDateTime prevJcStartTs = null;
                LocalDateTime prevJcEndTs = null;
                // The previous job-change window is requested from the activity start with the
                // length in milliseconds, DateTimes.MIN as the bound and the configured divide
                // type.
                TimeSection prevJcPeriod = nonStopTimeSections.backwardTimeSection(
                        activity.getStartDateTime(), (long) (prevJcTm * 60 * 1000), DateTimes.MIN, true, prevJcDivideType);
                // A null or zero-length window leaves both timestamps null while prevJcTime still
                // stores the requested minutes.
                if (prevJcPeriod != null && prevJcPeriod.getLength() > 0) {
                    prevJcStartTs = prevJcPeriod.getStartDateTime();
                    prevJcEndTs = prevJcPeriod.getEndDateTime();
                }

                double nextJcTm = nextJobChangeInfo.nextJcTime().getAsMinutes();
                DivideType nextJcDivideType = nextJobChangeInfo.nextJcDivideType();
                LocalDateTime nextJcStartTs = null;
                LocalDateTime nextJcEndTs = null;
                // Mirrors the previous job change: the search starts at the activity end and is
                // bounded by DateTimes.MAX.
                TimeSection nextJcPeriod = nonStopTimeSections.forwardTimeSection(
                        activity.getEndDateTime(), (long) (nextJcTm * 60 * 1000), DateTimes.MAX, true, nextJcDivideType);
                // As for the previous window, a missing or empty result keeps the next job-change
                // timestamps null.
                if (nextJcPeriod != null && nextJcPeriod.getLength() > 0) {
                    nextJcStartTs = nextJcPeriod.getStartDateTime();
                    nextJcEndTs = nextJcPeriod.getEndDateTime();
                }

                String displayColor = ModelManager.ChartColor.getColorString(inventory.getDisplayColor());

                ActivityEntity entity = new ActivityEntity();
                entity.setPlanScope(mm.getPlanScope());
                entity.setVersionCd(mm.getPlanVersionCd());
                entity.setPlantCd(plantCd);
                entity.setPlantNm(plantNm);
                entity.setStageCd(stageCd);
                entity.setStageNm(stageNm);
                // The activity code must parse as long, or NumberFormatException ends the run.
                entity.setActivityId(Long.parseLong(activity.getCode()));
                entity.setWoCd(woCd);
                entity.setInventoryCd(inventory.getCode());
                entity.setInventoryNm(inventory.getName());
                entity.setItemParentGrpCd(itemLevel.getCode());
                entity.setItemParentGrpNm(itemLevel.getName());
                entity.setItemCd(item.getCode());
                entity.setItemNm(item.getName());
                entity.setItemClassCd(item.getItemClass().name());
                entity.setItemUom(item.getItemUom());
                entity.setDisplayColor(displayColor);
                // The display sequence is widened to long to fit the entity field.
                entity.setDisplaySeq((long) resource.getDisplaySeq());
                entity.setResourceCd(resource.getCode());
                entity.setResourceNm(resource.getName());
                entity.setResourceTpCd(resourceTpCd);
                // The virtual resource sequence is the activity's capacity layer on this
                // particular resource.
                entity.setVirtualResourceSeq((long) activity.getCapacityMultipleLayer(resource));
                entity.setRouteCd(route.getCode());
                entity.setRouteNm(route.getName());
                entity.setQty(activity.getQuantity());
                // Start, end and completion are truncated to whole seconds, dropping sub-second
                // parts before storage.
                entity.setStartTs(DateTimes.truncatedToSeconds(activity.getStartDateTime()));
                entity.setEndTs(DateTimes.truncatedToSeconds(activity.getEndDateTime()));
                entity.setCompletedTs(DateTimes.truncatedToSeconds(activity.getCompletionDateTime()));
                // All durations are converted to minutes, matching the MINUTE time unit written
                // below.
                entity.setQueueTime(activity.getQueueTime().getAsMinutes());
                entity.setSetupTime(activity.getSetupTime().getAsMinutes());
                entity.setProcessTime(activity.getProcessTime().getAsMinutes());
                entity.setWaitTime(activity.getWaitTime().getAsMinutes());
                entity.setMoveTime(activity.getMoveTime().getAsMinutes());
                entity.setPrevJcTime(prevJcTm);
                entity.setPrevJcStartTs(DateTimes.truncatedToSeconds(prevJcStartTs));
                entity.setPrevJcEndTs(DateTimes.truncatedToSeconds(prevJcEndTs));
                entity.setPrevJcDivideTpCd(prevJcDivideType.name());
                entity.setNextJcTime(nextJcTm);
                entity.setNextJcStartTs(DateTimes.truncatedToSeconds(nextJcStartTs));
                entity.setNextJcEndTs(DateTimes.truncatedToSeconds(nextJcEndTs));
                entity.setNextJcDivideTpCd(nextJcDivideType.name());
                entity.setTimeUom(TimeUom.MINUTE.name());
                entity.setWipYn(activity.isExecutedActivity());
                entity.setCfmYn(activity.isFixedActivity());
                // The divide type stored for the activity itself comes from its BOR, separate from
                // the two job-change divide types.
                entity.setDivideTpCd(activity.getBor().getDivideType().name());
                entity.setCreatedBy(mm.getUsername());
                entities.add(entity);

                // With a positive batch size, reaching it inserts the buffered rows and starts a
                // new list; for example, batch size 1000 flushes at the 1000th row.
                if (0 < maxTransactionSize && maxTransactionSize <= entities.size()) {
                    resultDataService.insertAll(ActivityEntity.class, entities);
                    entities = new ArrayList<>();
                }
            }
        }

        // Final insert of the remaining rows; the list may be empty here.
        resultDataService.insertAll(ActivityEntity.class, entities);
    }
}
