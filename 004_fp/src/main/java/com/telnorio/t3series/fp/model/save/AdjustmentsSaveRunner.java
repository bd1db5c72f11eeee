/*
 * Replaces the adjustment rows for the current plan scope and version with one row for each
 * resource of each active, non-composing activity. run() first deletes the old rows, then walks
 * every activity and reads plant and stage, work order, item, route and times. It also places the
 * previous and next job-change periods on the resource's non-stop time sections. Rows are
 * collected in a list that is handed to the result data service whenever it reaches
 * maxTransactionSize, and whatever remains is inserted at the end.
 */
package com.telnorio.t3series.fp.model.save;

import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.entity.AdjustmentsEntity;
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

public class AdjustmentsSaveRunner implements Runnable {
	private static final Logger log = LoggerFactory.getLogger(AdjustmentsSaveRunner.class);
	
	private final ModelManager mm;
	/**
	 * Number of rows per insertAll call; zero or a negative value turns chunking off, so every row
	 * goes in the single final call.
	 */
	private final int maxTransactionSize;
	
	public AdjustmentsSaveRunner(final ModelManager mm, final int maxTransactionSize) {
		this.mm = mm;
		this.maxTransactionSize = maxTransactionSize;
	}
	
	@Override
	public void run() {
		
		log.info("Saving {}...", EntityUtils.getTableName(AdjustmentsEntity.class));
		
		// Old rows are deleted before any insert, so the rows written below replace the earlier
		// ones instead of being added to them.
		mm.getDataApiService().deleteAdjustments(mm.getPlanScope(), mm.getPlanVersionCd());

		ResultDataService resultDataService = mm.getResultDataService();
		List<AdjustmentsEntity> entities = new ArrayList<>();
		
		List<Activity> activities = mm.getModels(ModelType.ACTIVITY);
		for(Activity activity : activities) {
			
			// Composing activities pass this test only to be skipped just below, so rows are built
			// only for active activities that are not composing; composing activities are written
			// by the batch activity runner.
			if(activity.isActive() || activity.isComposingActivity()) {
				
				if(activity.isComposingActivity()) {
					continue;
				}
				
				WorkOrder workOrder = activity.getWorkOrder();
				// Activities without a work order are stored under the literal code "BATCH".
				String woCd = "BATCH";
				if(workOrder != null) {
					woCd = workOrder.getCode();
				}
				
				Inventory inventory = activity.getInventory();
				Item item = inventory.getItem();
				ItemLevel itemLevel = item.getItemLevel();
				
				Route route = activity.getRoute();
				
				// One row is written per resource, so an activity on a main and a secondary
				// resource gives two rows with the same activity id.
				for(Resource resource : activity.getResources()) {
					// These stay empty strings when the resource has no stage, and the plant
					// fields also stay empty when the stage has no plant.
					String plantCd = "";
					String plantNm = "";
					String stageCd = "";
					String stageNm = "";
					
					Stage stage = resource.getStage();
					if(stage != null) {
						stageCd = stage.getCode();
						stageNm = stage.getName();
						
						Plant plant = stage.getPlant();
						if(plant != null) {
							plantCd = plant.getCode();
							plantNm = plant.getName();
						}
					}

					// "M" marks the main resource and "S" every other resource of the activity.
					String resourceTpCd = "M";
					if(!resource.isMainResource()) {
						resourceTpCd = "S";
					}
					
					TimeSectionLists nonStopTimeSections = resource.getNonStopTimeSections();
					
					JobChangeInfo prevJobChangeInfo = activity.prevJobChangeInfo(resource);
					JobChangeInfo nextJobChangeInfo = activity.nextJobChangeInfo(resource);
					
					// The job-change time is read in minutes and stored as is at prevJcTime; only
					// the period search below works in milliseconds.
					double prevJcTm = prevJobChangeInfo.prevJcTime().getAsMinutes();
					DivideType prevJcDivideType = prevJobChangeInfo.prevJcDivideType();
					// Both timestamps stay null unless the backward search from the activity start
					// returns a period of non-zero length.
					LocalDateTime prevJcStartTs = null;
					LocalDateTime prevJcEndTs = null;
					// The minutes are scaled before the cast, so fractional minutes are kept.
					// For example, 2.5 min becomes 150000 ms.
					TimeSection prevJcPeriod = nonStopTimeSections.backwardTimeSection(activity.getStartDateTime(), (long) (prevJcTm * 60L * 1000L), DateTimes.MIN, true, prevJcDivideType);
					if(prevJcPeriod != null && prevJcPeriod.getLength() > 0L) {
						prevJcStartTs = prevJcPeriod.getStartDateTime();
						prevJcEndTs = prevJcPeriod.getEndDateTime();
					}
					
					double nextJcTm = nextJobChangeInfo.nextJcTime().getAsMinutes();
					DivideType nextJcDivideType = nextJobChangeInfo.nextJcDivideType();
					LocalDateTime nextJcStartTs = null;
					LocalDateTime nextJcEndTs = null;
					// The next job-change period is searched forward from the activity end,
					// bounded by DateTimes.MAX, with the same minutes-to-milliseconds scaling as
					// the previous one.
					TimeSection nextJcPeriod = nonStopTimeSections.forwardTimeSection(activity.getEndDateTime(), (long) (nextJcTm * 60L * 1000L), DateTimes.MAX, true, nextJcDivideType);
					if(nextJcPeriod != null && nextJcPeriod.getLength() > 0L) {
						nextJcStartTs = nextJcPeriod.getStartDateTime();
						nextJcEndTs = nextJcPeriod.getEndDateTime();
					}
					
					// The inventory's display colour is converted to its string form for the
					// chart.
					String displayColor = ModelManager.ChartColor.getColorString(inventory.getDisplayColor());
					
					AdjustmentsEntity entity = new AdjustmentsEntity();
					entity.setPlanScope(mm.getPlanScope());
					entity.setVersionCd(mm.getPlanVersionCd());
					entity.setPlantCd(plantCd);
					entity.setPlantNm(plantNm);
					entity.setStageCd(stageCd);
					entity.setStageNm(stageNm);
					// The activity code must parse as a long; a non-numeric code throws
					// NumberFormatException and ends the run, with any chunks already inserted
					// left in place.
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
					entity.setDisplaySeq((long)resource.getDisplaySeq());
					entity.setResourceCd(resource.getCode());
					entity.setResourceNm(resource.getName());
					entity.setResourceTpCd(resourceTpCd);
					// Records which capacity layer of this resource the activity occupies.
					entity.setVirtualResourceSeq((long)activity.getCapacityMultipleLayer(resource));
					entity.setRouteCd(route.getCode());
					entity.setRouteNm(route.getName());
					entity.setQty(activity.getQuantity());
					// Timestamps are cut to whole seconds, and the durations below are saved in
					// minutes, which is why timeUom is set to MINUTE.
					entity.setStartTs(DateTimes.truncatedToSeconds(activity.getStartDateTime()));
					entity.setEndTs(DateTimes.truncatedToSeconds(activity.getEndDateTime()));
					entity.setCompletedTs(DateTimes.truncatedToSeconds(activity.getCompletionDateTime()));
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
					// The divide type comes from the activity's BOR, separate from the job-change
					// divide types set above.
					entity.setDivideTpCd(activity.getBor().getDivideType().name());
					entity.setCreatedBy(mm.getUsername());
					
					entities.add(entity);
					
					// Flushes a full buffer and starts a new list; with a limit of 500 and 1,203
					// rows the inserts are 500, 500 and, at the end, 203.
					if(0 < maxTransactionSize && maxTransactionSize <= entities.size()) {
						resultDataService.insertAll(AdjustmentsEntity.class, entities);
						entities = new ArrayList<>();
					}
				} //end of for
				
			} //end of if
			
		} //end of for
		
		// Inserts the remainder; this call also runs when the list is empty, for example when the
		// row count is an exact multiple of the limit.
		resultDataService.insertAll(AdjustmentsEntity.class, entities);
	}

}
