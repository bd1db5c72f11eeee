package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.dto.BatchResrcInvDto;
import com.telnorio.t3series.fp.data.dto.WipBatchDto;
import com.telnorio.t3series.fp.data.dto.WipDto;
import com.telnorio.t3series.fp.data.dto.WipInvDto;
import com.telnorio.t3series.fp.data.dto.WipRelationDto;
import com.telnorio.t3series.fp.data.dto.WipResrcDto;
import com.telnorio.t3series.fp.data.entity.BatchResrcInvEntity;
import com.telnorio.t3series.fp.data.entity.WipEntity;
import com.telnorio.t3series.fp.data.entity.WipInvEntity;
import com.telnorio.t3series.fp.data.entity.WipRelationEntity;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.util.Models;
import java.time.LocalDateTime;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import org.slf4j.event.Level;

public final class ModelManager {

	private final String planScope;
	private final DataApiService dataApiService;

	private void loadWip() {
		Map<Long, HashSet<String>> wipResources = new HashMap<>();
		for (WipResrcDto dto : dataApiService.getWipResources(planScope)) {
			// Resource codes are grouped per WIP id; duplicate rows for the same WIP and resource
			// collapse into one entry.
			wipResources.computeIfAbsent(dto.getWipId(), key -> { return new HashSet<>(); })
					.add(dto.getResourceCd());
		}

		HashMap<Long, String> batchWipMap = new HashMap<>();
		for (WipBatchDto dto : dataApiService.getWipBatches(planScope)) {
			// Each WIP has one batch group; a later row for the same WIP id replaces the earlier
			// one.
			batchWipMap.put(dto.getWipId(), dto.getBatchGrpCd());
		}

		HashMap<String, ActivityComposition> compositionMap = new HashMap<>();
		// Without any WIP resource rows no WIP is loaded at all, because every WIP needs a
		// resource set to match against its route.
		if (wipResources.isEmpty()) {
			// no valid wip resource data
		} else {
			for (WipDto dto : dataApiService.getWips(planScope)) {
				HashSet<String> resourceCodeInfos = wipResources.get(dto.getWipId());
				if (resourceCodeInfos == null || resourceCodeInfos.isEmpty()) {
					logMessage(
							EntityUtils.getTableName(WipEntity.class), "WIP_ID", "" + dto.getWipId()
							, "WIP Resource not found", Level.ERROR);
					continue;
				}

				Route route = (Route)getModel(dto.getRouteCd(), ModelType.ROUTE);
				if (route == null) {
					logMessage(
							EntityUtils.getTableName(WipEntity.class), "ROUTE_CD", dto.getRouteCd()
							, ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
					continue;
				}

				// Null quantities count as zero, so a row with no WIP quantity but a remaining
				// quantity of 5 is still loaded.
				double wipQty = ((dto.getWipQty()==null) ? 0.0 : dto.getWipQty().doubleValue());
				double remainQty = ((dto.getRemainQty()==null) ? 0.0 : dto.getRemainQty().doubleValue());

				// Only the sum is checked: 0 and 5 passes, and so does -2 and 5, while 0 and 0 or
				// 3 and -3 are rejected.
				if ((wipQty + remainQty) <= 0.0) {
					logMessage(
							EntityUtils.getTableName(WipEntity.class), "WIP_QTY / REMIND_QTY"
							, dto.getWipQty() + " / " + dto.getRemainQty()
							, "WIP quantity must be over zero", Level.ERROR);
					continue;
				}

				WorkOrder workOrder = null;
				if (dto.getWoCd() != null && !dto.getWoCd().trim().isEmpty()) {
					workOrder = (WorkOrder)getModel(dto.getWoCd(), ModelType.WORK_ORDER);
					if (workOrder == null) {
						logMessage(
								EntityUtils.getTableName(WipEntity.class), "WO_CD", dto.getWoCd()
								, ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
						continue;
					}
				}

				Inventory mainItem = route.getMainInventory(workOrder);
				if (mainItem == null) {
					logMessage(
							EntityUtils.getTableName(WipEntity.class), "ROUTE_CD / WO_CD"
							, dto.getRouteCd() + " / " + dto.getWoCd()
							, "not found main item", Level.ERROR);
					continue;
				}

				Collection<Bor> bors = route.getBors();
				if (bors == null || bors.isEmpty()) {
					logMessage(
							EntityUtils.getTableName(WipEntity.class), "ROUTE_CD", dto.getRouteCd()
							, "not found BORs", Level.ERROR);
					continue;
				}

				// The anonymous work order is built only after the main item lookup, since it
				// needs that item. Its due time is the raw end timestamp, which may be null, not
				// the plan-end default used below.
				if (workOrder == null) {
					workOrder = new WorkOrder("Anonymous", mainItem, Customer.NULL, -1l, 0.0, dto.getEndTs(), PlanPolicy.EPST, Demand.NULL, "100", "Anonymous WorkOrder", "A", 0.0);
				}

				ResourceInterface resourceInterface = route.getMatchedResourceInterface(resourceCodeInfos, workOrder);
				if (resourceInterface == null) {
					logMessage(
							EntityUtils.getTableName(WipEntity.class), "WIP_ID", "" + dto.getWipId()
							, "WIP Resource not found", Level.ERROR);
					continue;
				}


				// A missing start or end falls back to the plan end, so a row with neither gets a
				// zero-length process time at the plan end.
				LocalDateTime startDateTime = ((dto.getStartTs() == null) ? getPlanEndDateTime() : dto.getStartTs());
				LocalDateTime endDateTime = ((dto.getEndTs() == null) ? getPlanEndDateTime() : dto.getEndTs());
				LocalDateTime releaseDateTime = ((dto.getReleaseTs() == null) ? null : dto.getReleaseTs());
				LocalDateTime projectionWoDueDt = ((dto.getProjectionWoDueDate() == null) ? null : dto.getProjectionWoDueDate());

				// End is clamped to start so the process time is never negative: start 10:00 and
				// end 09:00 becomes 10:00 to 10:00.
				if (startDateTime.isAfter(endDateTime)) {
					endDateTime = startDateTime;
				}

				TimeInterval processTime = TimeInterval.diff(startDateTime, endDateTime);
				WipActivity wip =
						new WipActivity(dto.getWipId(),
								workOrder, route,resourceInterface,
								startDateTime, endDateTime, processTime,
								wipQty, remainQty);

				if (dto.getToStockYn())
					wip.setToStock(true);

				if (dto.getProjectionInventoryCd() != null) {
					// projection sub attributes setting
					Inventory projectionItem = (Inventory)getModel(dto.getProjectionInventoryCd(), ModelType.INVENTORY);
					if (projectionItem != null) {
						boolean result = wip.setProjectionItem(projectionItem);
						// A rejected projection item is only logged; the WIP itself is still
						// loaded.
						if (!result) {
							logMessage(EntityUtils.getTableName(WipEntity.class),
									"PROJECTION_INVENTORY_CD", dto.getProjectionInventoryCd(),
									"cannot assign projectionIte", Level.ERROR);
						}

						if (dto.getProjectionWoCd() != null && !dto.getProjectionWoCd().trim().isEmpty()) {
							wip.setProjectionWorkOrderId(dto.getProjectionWoCd());
						}

						if (dto.getProjectionWoDueDate() != null) {
							wip.setProjectionWorkOrderDueDate(dto.getProjectionWoDueDate());
						}
					} else {
						logMessage(EntityUtils.getTableName(WipEntity.class),
								"PROJECTION_INVENTORY_CD", dto.getProjectionInventoryCd(),
								ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
					}
				}

				// The raw projection codes are passed on even when the projection inventory was
				// not found above.
				Models.updateWip(this, wip,
						dto.getWipId(), null, releaseDateTime, null,
						dto.getToStockYn(), dto.getGrade(), dto.getProjectionInventoryCd(), dto.getProjectionWoCd(), projectionWoDueDt);

				if (route.isBatchRoute() && resourceInterface.isBatch()) {
					// Batch w/ composition
					ActivityComposition composition = getWipComposition(wip, batchWipMap, compositionMap);
					// A batch WIP without a composition is dropped: it is neither registered nor
					// added as an activity.
					if (composition == null) {
						continue;
					}
					wip.registerWip();
					wip.setComposedActivity(true);
					wip.setComposingActivity(composition);
					wip.setWipBatchGroup(composition.getWipBatchGroup());
				} else {
					// Other Normal, batch w/o composition
					wip.registerWip();
				}

				addActivity(wip);

				// The grade is applied after the WIP has been added, so a bad grade is only logged
				// and the WIP stays in the model.
				if (dto.getGrade() != null && !dto.getGrade().trim().isEmpty()) {
					try {
						// The predefined attribute key carries the WIP grade onto the produced
						// item.
						ItemAttributeDefaultEntry itemAttribute = new ItemAttributeDefaultEntry(Attribute.PREDEFINE_ATTRIBUTE.getKey(), dto.getGrade());
						wip.addProducingItemAttribute("ALL", itemAttribute);
					} catch (Exception e) {
						logMessage(EntityUtils.getTableName(WipEntity.class),
								"GRADE", dto.getGrade(),
								ErrorType.TYPE_CODE_NOT_FOUND.name(), Level.ERROR);
					}
				}
			}
		}

		// register batch wip composing activities
		compositionMap.values().forEach(this::addActivity);
	}

	private void loadWipItemUsage() {
		// Needs loadWip to have run first, since WIPs are looked up by their id as a string.
		for (WipInvDto dto : dataApiService.getWipInventories(planScope)) {
			String wipId = Long.toString(dto.getWipId());
			Activity modelWip = (Activity)getModel(wipId, ModelType.WIP);

			if (modelWip == null) {
				logMessage(
						EntityUtils.getTableName(WipInvEntity.class), "WIP_ID", dto.getWipId() + ""
						, ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}

			Inventory item = (Inventory)getModel(dto.getInventoryCd(), ModelType.INVENTORY);
			if (item == null) {
				logMessage(
						EntityUtils.getTableName(WipInvEntity.class), "INVENTORY_CD", dto.getInventoryCd()
						, ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}

			// Every WIP model is expected to be a WipActivity, as loadWip only creates those.
			WipActivity wip = (WipActivity)modelWip;
			wip.addItemUsageInformation(item, dto.getQty());

		}
	}

	private void loadWipRelation() {
		for (WipRelationDto dto : dataApiService.getWipRelations(planScope)) {
			String prevModelWipId = Long.toString(dto.getPrevWipId());
			String nextModelWipId = Long.toString(dto.getNextWipId());

			Activity prevModelWip = (Activity)getModel(prevModelWipId, ModelType.WIP);
			Activity nextModelWip = (Activity)getModel(nextModelWipId, ModelType.WIP);

			if (prevModelWip == null) {
				logMessage(
						EntityUtils.getTableName(WipRelationEntity.class), "PREV_WIP_ID", dto.getPrevWipId() + ""
						, ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}

			if (nextModelWip == null) {
				logMessage(
						EntityUtils.getTableName(WipRelationEntity.class), "NEXT_WIP_ID", dto.getNextWipId() + ""
						, ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}

			WipActivity prevWip = (WipActivity)prevModelWip;
			WipActivity nextWip = (WipActivity)nextModelWip;

			// WIPs without a work order all share the anonymous code, so two such WIPs always pass
			// this check.
			if (! nextWip.getWorkOrder().getCode().equals(prevWip.getWorkOrder().getCode())) {
				logMessage(
						EntityUtils.getTableName(WipRelationEntity.class), "PREV_WIP_ID / NEXT_WIP_ID"
						, dto.getPrevWipId() + " / " + dto.getNextWipId()
						, "WorkOrder mismatch", Level.ERROR);
				continue;
			}

			// The previous WIP's item must be one of the next WIP's route source items for this
			// work order.
			if (! nextWip.getRoute().getSourceInventories(nextWip.getWorkOrder()).contains(prevWip.getInventory())) {
				logMessage(
						EntityUtils.getTableName(WipRelationEntity.class), "PREV_WIP_ID / NEXT_WIP_ID"
						, dto.getPrevWipId() + " / " + dto.getNextWipId()
						, "Item mismatch", Level.ERROR);
				continue;
			}

			nextWip.registerPreviousWip(prevWip);
		}
	}

	private void loadBatchItemResource() {
		for (BatchResrcInvDto dto : dataApiService.getBatchResourceInventories(planScope)) {
			Resource resource = (Resource)getModel(dto.getResourceCd(), ModelType.RESOURCE);
			if (resource == null) {
				logMessage(
						EntityUtils.getTableName(BatchResrcInvEntity.class), "RESOURCE_CD", dto.getResourceCd()
						, ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}

			Inventory item = (Inventory)getModel(dto.getInventoryCd(), ModelType.INVENTORY);
			if (item == null) {
				logMessage(
						EntityUtils.getTableName(BatchResrcInvEntity.class), "INVENTORY_CD", dto.getInventoryCd()
						, ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}

			// With no route or "ALL", the first producing batch route that has a BOR for this
			// resource gets the batch type. If none matches, no batch type is set, but the batch
			// size below is still stored.
			if (dto.getRouteCd() == null || "ALL".equals(dto.getRouteCd())) {
				// only the first matching batch route gets the batch type
				for (RouteInventoryLink link : item.getProducingLinks()) {
					Route route = link.getRoute();
					if (route.isBatchRoute() && route.getBor(dto.getResourceCd()) != null) {
						((BatchRoute)route).setBatchType(resource, dto.getBatchCd());
						break;
					}
				}
			} else {
				Route route = (Route)getModel(dto.getRouteCd(), ModelType.ROUTE);
				if (route == null) {
					logMessage(
							EntityUtils.getTableName(BatchResrcInvEntity.class), "ROUTE_CD", dto.getRouteCd()
							, ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
					continue;
				}

				// The main item is taken without a work order here, unlike in loadWip.
				if (!route.getMainInventory().getCode().equals(item.getCode())) {
					logMessage(
							EntityUtils.getTableName(BatchResrcInvEntity.class), "ROUTE_CD / INVENTORY_CD"
							, dto.getRouteCd() + " / " + dto.getInventoryCd()
							, "Route have nothing to do with Item", Level.ERROR);
					continue;
				}

				if (!route.isBatchRoute()) {
					logMessage(
							EntityUtils.getTableName(BatchResrcInvEntity.class), "ROUTE_CD", dto.getRouteCd()
							, "Route is not Batch Route", Level.ERROR);
					continue;
				}

				if (route.getBor(dto.getResourceCd()) == null) {
					logMessage(
							EntityUtils.getTableName(BatchResrcInvEntity.class), "ROUTE_CD / RESOURCE_CD"
							, dto.getRouteCd() + " / " + dto.getResourceCd()
							, "Route have nothing to do with Resource", Level.ERROR);
					continue;
				}

				((BatchRoute)route).setBatchType(resource, dto.getBatchCd());
			}

			// A missing batch size is stored as 0.
			long batchSize = ((dto.getBatchSize() == null) ? 0l : dto.getBatchSize().longValue());
			item.setBatchSize(resource, batchSize);
		}

		HashMap<String, Double> processTimeMap = new HashMap<>();
		HashMap<String, TimeInterval> standardProcessTimeMap = new HashMap<>();
		ModelList<Bor> bors = getModelList(ModelType.BOR);
		for (Bor bor : bors.getModels()) {
			Route route = bor.getRoute();
			if (!route.isBatchRoute()) continue;

			BatchRoute batchRoute = (BatchRoute)route;
			Resource batchResource = bor.getResourceInterface().getBatchResource();
			String batchCycleCode = batchRoute.getBatchType(batchResource);
			// BORs whose resource has no batch type, an empty code, are left unchanged.
			if (batchCycleCode.isEmpty()) continue;

			// BORs sharing a batch resource and batch cycle code, for example key "R1##C1", are
			// forced to the capacity and standard process time of the first such BOR in list
			// order.
			String key = batchResource.getCode() + "##" + batchCycleCode;
			processTimeMap.computeIfAbsent(key, kk -> {return bor.getCapacity(); });
			if (!processTimeMap.get(key).equals(bor.getCapacity())) {
				bor.setCapacity(processTimeMap.get(key));
			}

			standardProcessTimeMap.computeIfAbsent(key, kk -> { return bor.getStandardProcessTime(); });
			if (!standardProcessTimeMap.get(key).equals(bor.getStandardProcessTime())) {
				bor.setStandardProcessTime(standardProcessTimeMap.get(key));
			}
		}
	}

	public enum Attribute {
	    SCHEDULE_DIRECTION("SCHEDULE_DIRECTION")
	  , CANCEL_ON_LATE("CANCEL_ON_LATE")
	  , CANCEL_ON_SHORT("CANCEL_ON_SHORT")

	  , POSSIBLE_START_DATE("POSSIBLE_START_DATE")
	  , TO_STOCK("TO_STOCK")
	  , EFFICIENCY_RATE("EFFICIENCY_RATE")

	  , POLICY_TYPE_SORTER("SORTER")
	  , POLICY_TYPE_CHECKER("CHECKER")
	  , POLICY_TYPE_PATTERN("PATTERN")
	  , POLICY_TYPE_ALLOW_LATE("ALLOW_LATE")

	  , PREDEFINE_ATTRIBUTE("##T3PREDEFINE_GRADE")

	  ;

		private final String key;

		private Attribute(String key) { this.key = key; }
		public String getKey() { return key; }
	}

	public enum ErrorType {
		MODEL_NOT_FOUND,
		TYPE_CODE_NOT_FOUND,
		MODEL_ALREADY_EXIST,
		NOT_MATCHED,
		DATA_NOT_VALID
		;
	}

}
