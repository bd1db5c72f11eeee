/*
 * Rebuilds the plan problem rows for the current scope and version. Stored rows are deleted, then
 * each model problem whose description is SHORT or LATE becomes one entity. That entity describes
 * the problem's work order with its inventory and item, and also the short material and short
 * resource where the problem's reason supplies them. Entities are inserted in batches of
 * maxTransactionSize through the result data service, and the remainder is inserted at the end.
 */
package com.telnorio.t3series.fp.model.save;

import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.entity.PlanProblemEntity;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.Item;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.Plant;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.Stage;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.model.problem.Problem;
import com.telnorio.t3series.fp.model.problem.ProblemCapacityShort;
import com.telnorio.t3series.fp.model.problem.ProblemMaterialCapacityShort;
import com.telnorio.t3series.fp.model.problem.ProblemMaterialShort;
import com.telnorio.t3series.fp.model.problem.ProblemToolShort;
import com.telnorio.t3series.fp.service.engine.ResultDataService;
import com.telnorio.t3series.fp.util.DateTimes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlanProblemSaveRunner implements Runnable {
	private static final Logger log = LoggerFactory.getLogger(PlanProblemSaveRunner.class);
	private final ModelManager mm;
	private final int maxTransactionSize;

	public PlanProblemSaveRunner(final ModelManager mm, final int maxTransactionSize) {
		this.mm = mm;
		this.maxTransactionSize = maxTransactionSize;
	}

	@Override
	public void run() {
		log.info("Saving {}...", EntityUtils.getTableName(PlanProblemEntity.class));
		mm.getDataApiService().deletePlanProblems(mm.getPlanScope(), mm.getPlanVersionCd());

		ResultDataService resultDataService = mm.getResultDataService();
		List<PlanProblemEntity> entities = new ArrayList<>();

		// Maps a problem description to the stored type code; problems with any other description,
		// null included, are skipped at the check below because HashMap.containsKey returns false
		// for them.
		Map<String, String> typeCodeMap = new HashMap<>();
		typeCodeMap.put("SHORT", "FP_DELIVERY_SHORT");
		typeCodeMap.put("LATE", "FP_DELIVERY_DELAY");

		List<Problem> problems = mm.getModels(ModelType.PROBLEM);
		for (Problem problem : problems) {
			if(!typeCodeMap.containsKey(problem.getDescription()))
				continue;

			WorkOrder workOrder = problem.getWorkOrder();
			// A problem without an activity gets id 0; otherwise the activity code must parse as a
			// decimal long, or parseLong throws NumberFormatException and the run stops.
			String activityCode = problem.getActivity() == null? "0" : problem.getActivity().getCode();
			Long activityId = Long.parseLong(activityCode);

			// The work order and its inventory are read without null checks, so each kept problem
			// must have both.
			Inventory inventory = workOrder.getInventory();
			Item item = inventory.getItem();

			// Plant and stage fields stay empty strings when the inventory has no stage, and the
			// plant fields also stay empty when the stage has no plant.
			String plantCd = "";
			String plantNm = "";
			String stageCd = "";
			String stageNm = "";
			Stage stage = inventory.getStage();
			if (stage != null) {
				stageCd = stage.getCode();
				stageNm = stage.getName();
				Plant plant = stage.getPlant();
				if (plant != null) {
					plantCd = plant.getCode();
					plantNm = plant.getName();
				}
			}

			String problemRouteCode = "";
			String problemRouteName = "";
			Route route = problem.getRoute();
			if (route != null) {
				problemRouteCode = route.getCode();
				problemRouteName = route.getName();
			}

			// Both stay null unless the reason supplies them; a null here turns into empty strings
			// in the problem columns below.
			Inventory materialInventory = null;
			Resource resource = null;
			// The casts assume the reason description matches the problem's class. A failed cast,
			// or a null reason that makes the switch throw, is swallowed by the empty catch and
			// keeps whatever was assigned before the failure. A reason that matches no case leaves
			// both null.
			try {
				switch (problem.getReasonDescription()) {
					case "PROBLEM_REASON_MATERIAL_SHORT":
						materialInventory = ((ProblemMaterialShort) problem).getMaterial();
						break;

					case "PROBLEM_REASON_MATERIAL_CAPACITY_SHORT":
						materialInventory = ((ProblemMaterialCapacityShort) problem).getMaterial();
						resource = ((ProblemMaterialCapacityShort) problem).getResource();
						break;

					case "PROBLEM_REASON_CAPACITY_SHORT":
						// Falls through only for a tool-short problem, whose resource then
						// replaces this one. Otherwise this value is kept.
						resource = ((ProblemCapacityShort) problem).getResource();
						if (!(problem instanceof ProblemToolShort))
							break;
						// falls through to the tool-short case

					case "PROBLEM_REASON_TOOL_SHORT":
						// With assertions enabled, a problem that is not tool-short raises
						// AssertionError here, which is an Error and so is not handled by the
						// catch below; with assertions off, the cast fails instead and that
						// failure is swallowed.
						assert problem instanceof ProblemToolShort;
						resource = ((ProblemToolShort) problem).getResource();
				}
			}
			catch(Exception e) {}

			String problemInventoryCd = "";
			String problemInventoryNm = "";
			String problemItemParentGrpCd = "";
			String problemItemParentGrpNm = "";
			String problemItemCd = "";
			String problemItemNm = "";
			String problemItemClassCd = "";
			String problemItemUom = "";
			if(materialInventory != null) {
				problemInventoryCd = materialInventory.getCode();
				problemInventoryNm = materialInventory.getName();

				Item materialItem = materialInventory.getItem();
				problemItemParentGrpCd = materialItem.getItemLevel().getCode();
				problemItemParentGrpNm = materialItem.getItemLevel().getName();
				problemItemCd = materialItem.getCode();
				problemItemNm = materialItem.getName();
				problemItemClassCd = materialItem.getItemClass().name();
				problemItemUom = materialItem.getItemUom();
			}

			String problemResourceCode = "";
			String problemResourceName = "";
			if(resource != null) {
				problemResourceCode = resource.getCode();
				problemResourceName = resource.getName();
			}


			// Cannot be null, since the loop already skipped descriptions missing from the map.
			String typeCode = typeCodeMap.get(problem.getDescription());
			String reasonCode = problem.getReasonTypeCode();
			PlanProblemEntity entity = new PlanProblemEntity();
			entity.setPlanScope(mm.getPlanScope());
			entity.setVersionCd(mm.getPlanVersionCd());
			entity.setPlantCd(plantCd);
			entity.setPlantNm(plantNm);
			entity.setStageCd(stageCd);
			entity.setStageNm(stageNm);
			entity.setWoCd(workOrder.getCode());
			entity.setActivityId(activityId);
			entity.setProblemTpCd(typeCode);
			entity.setProblemReasonTpCd(reasonCode);
			entity.setInventoryCd(inventory.getCode());
			entity.setInventoryNm(inventory.getName());
			entity.setItemParentGrpCd(item.getItemLevel().getCode());
			entity.setItemParentGrpNm(item.getItemLevel().getName());
			entity.setItemCd(item.getCode());
			entity.setItemNm(item.getName());
			entity.setItemClassCd(item.getItemClass().name());
			entity.setItemUom(item.getItemUom());
			entity.setRequestQty(workOrder.getQuantity());
			// Due, start and end times are cut to whole seconds before storing.
			entity.setDueDate(DateTimes.truncatedToSeconds(workOrder.getDueDateTime()));
			entity.setStartTs(DateTimes.truncatedToSeconds(workOrder.getWorkStartDateTime()));
			entity.setEndTs(DateTimes.truncatedToSeconds(workOrder.getWorkEndDateTime()));
			entity.setProblemInventoryCd(problemInventoryCd);
			entity.setProblemInventoryNm(problemInventoryNm);
			entity.setProblemItemParentGrpCd(problemItemParentGrpCd);
			entity.setProblemItemParentGrpNm(problemItemParentGrpNm);
			entity.setProblemItemCd(problemItemCd);
			entity.setProblemItemNm(problemItemNm);
			entity.setProblemItemClassCd(problemItemClassCd);
			entity.setProblemItemUom(problemItemUom);
			entity.setProblemRouteCd(problemRouteCode);
			entity.setProblemRouteNm(problemRouteName);
			entity.setProblemResourceCd(problemResourceCode);
			entity.setProblemResourceNm(problemResourceName);
			entity.setCreatedBy(mm.getUsername());
			entities.add(entity);

			// Flushes each full batch and starts a fresh list; with a non-positive
			// maxTransactionSize nothing is flushed until the final insert.
			if (0 < maxTransactionSize && maxTransactionSize <= entities.size()) {
				resultDataService.insertAll(PlanProblemEntity.class, entities);
				entities = new ArrayList<>();
			}
		}

		// Inserts whatever is left, which may be an empty list.
		resultDataService.insertAll(PlanProblemEntity.class, entities);
	}
}
