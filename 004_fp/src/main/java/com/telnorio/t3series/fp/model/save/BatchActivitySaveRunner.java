/*
 * Replaces the batch activity rows for the current plan scope and version with one row for each
 * member of each composing activity. Each row links the batch activity's id and quantity to one
 * member activity's id and quantity. The old rows are deleted first. Rows are then built in the
 * same buffered way as the other save runners and inserted in chunks of maxTransactionSize, with
 * the rest inserted at the end.
 */
package com.telnorio.t3series.fp.model.save;

import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.entity.BatchActivityEntity;
import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.Plant;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.Stage;
import com.telnorio.t3series.fp.service.engine.ResultDataService;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BatchActivitySaveRunner implements Runnable {
	private static final Logger log = LoggerFactory.getLogger(BatchActivitySaveRunner.class);
	
	private final ModelManager mm;
	private final int maxTransactionSize;
	
	public BatchActivitySaveRunner(final ModelManager mm, final int maxTransactionSize) {
		this.mm = mm;
		this.maxTransactionSize = maxTransactionSize;
	}
	
	@Override
	public void run() {
		
		log.info("Saving {}...", EntityUtils.getTableName(BatchActivityEntity.class));

		mm.getDataApiService().deleteBatchActivities(mm.getPlanScope(), mm.getPlanVersionCd());
		
		ResultDataService resultDataService = mm.getResultDataService();
		List<BatchActivityEntity> entities = new ArrayList<>();
		
		List<Activity> activities = mm.getModels(ModelType.ACTIVITY);
		for(Activity activity : activities) {
			
			if(activity.isActive() || activity.isComposedActivity()) {
				
				// Only composing activities go on, and only those that are also active or
				// composed.
				if(!activity.isComposingActivity()) {
					continue;
				}
				
				// Plant and stage come from the batch's resources; when several resources have a
				// stage, the last one checked is used, and all stay empty strings when none has
				// one.
				String plantCd = "";
				String plantNm = "";
				String stageCd = "";
				String stageNm = "";
				
				for(Resource resource : activity.getResources()) {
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
				}
				
				for(Activity composedActivity : activity.getComposingActivity().getComposedActivities()) {
					// A member is saved if it is active or is itself composing; other members are
					// skipped.
					if(composedActivity.isActive() || composedActivity.isComposingActivity()) {
						
						BatchActivityEntity entity = new BatchActivityEntity();
						entity.setPlanScope(mm.getPlanScope());
						entity.setVersionCd(mm.getPlanVersionCd());
						entity.setPlantCd(plantCd);
						entity.setPlantNm(plantNm);
						entity.setStageCd(stageCd);
						entity.setStageNm(stageNm);
						// Both codes must parse as longs, or NumberFormatException ends the run.
						entity.setBatchActivityId(Long.parseLong(activity.getCode()));
						entity.setActivityId(Long.parseLong(composedActivity.getCode()));
						entity.setBatchActivityQty(activity.getQuantity());
						entity.setActivityQty(composedActivity.getQuantity());
						entity.setCreatedBy(mm.getUsername());
						
						entities.add(entity);
						
						// Same chunking as the other runners; a non-positive limit sends every row
						// in the final insert.
						if(0 < maxTransactionSize && maxTransactionSize <= entities.size()) {
							resultDataService.insertAll(BatchActivityEntity.class, entities);
							entities = new ArrayList<>();
						}
						
					} //end of if
				} //end of for
			} //end of if
			
		} //end of for
		
		resultDataService.insertAll(BatchActivityEntity.class, entities);
	}
}
