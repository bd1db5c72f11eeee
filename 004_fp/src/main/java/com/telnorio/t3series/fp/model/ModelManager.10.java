package com.telnorio.t3series.fp.model;
import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.dto.ByProductDto;
import com.telnorio.t3series.fp.data.dto.CfmActivityDto;
import com.telnorio.t3series.fp.data.dto.CfmResrcDto;
import com.telnorio.t3series.fp.data.dto.CfmStockAssignDto;
import com.telnorio.t3series.fp.data.dto.DmndRoutePstDto;
import com.telnorio.t3series.fp.data.dto.DmndTatDto;
import com.telnorio.t3series.fp.data.dto.WoRoutePstDto;
import com.telnorio.t3series.fp.data.dto.WoTatDto;
import com.telnorio.t3series.fp.data.entity.ByProductEntity;
import com.telnorio.t3series.fp.data.entity.CfmActivityEntity;
import com.telnorio.t3series.fp.data.entity.CfmStockAssignEntity;
import com.telnorio.t3series.fp.data.entity.DmndRoutePstEntity;
import com.telnorio.t3series.fp.data.entity.DmndTatEntity;
import com.telnorio.t3series.fp.data.entity.WoRoutePstEntity;
import com.telnorio.t3series.fp.data.entity.WoTatEntity;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeIntervalTolerance;
import com.telnorio.t3series.fp.time.TimeUom;
import java.time.LocalDateTime;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import org.slf4j.event.Level;

/**
 * Each loader reads rows for planScope through dataApiService and logs then skips a bad row
 * instead of failing, so one bad row never stops the rest of the load.
 */
public final class ModelManager {

	private final String planScope;

	private final DataApiService dataApiService;

	/**
	 * Keys are the strings used in data. The POLICY_TYPE_* constants map to short keys such as
	 * SORTER, and PREDEFINE_ATTRIBUTE is the attribute key that carries a by-product grade.
	 */
	public enum Attribute {
		SCHEDULE_DIRECTION("SCHEDULE_DIRECTION"),
		CANCEL_ON_LATE("CANCEL_ON_LATE"),
		CANCEL_ON_SHORT("CANCEL_ON_SHORT"),
		POSSIBLE_START_DATE("POSSIBLE_START_DATE"),
		TO_STOCK("TO_STOCK"),
		EFFICIENCY_RATE("EFFICIENCY_RATE"),
		POLICY_TYPE_SORTER("SORTER"),
		POLICY_TYPE_CHECKER("CHECKER"),
		POLICY_TYPE_PATTERN("PATTERN"),
		POLICY_TYPE_ALLOW_LATE("ALLOW_LATE"),
		PREDEFINE_ATTRIBUTE("##T3PREDEFINE_GRADE");

		private final String key;

		Attribute(String key) {
			this.key = key;
		}

		public String getKey() {
			return this.key;
		}
	}

	/**
	 * Names are written as log message text through name(), so renaming a constant changes the
	 * logged messages.
	 */
	public enum ErrorType {
		MODEL_NOT_FOUND, TYPE_CODE_NOT_FOUND, MODEL_ALREADY_EXIST, NOT_MATCHED, DATA_NOT_VALID;
	}

	/**
	 * Confirmed resources are grouped by activity ID first so each activity below can be matched
	 * against its full set of resource codes.
	 */
	private void loadFixedActivity() {
		HashMap<Long, HashSet<String>> fixedActivityResourceMap = new HashMap<>();

		for(CfmResrcDto dto : dataApiService.getConfirmedResources(planScope)) {
			fixedActivityResourceMap.computeIfAbsent(dto.getActivityId(), key -> new HashSet<>()).add(dto.getResourceCd());
		}

		List<CfmActivityDto> dtos = dataApiService.getConfirmedActivities(planScope);

		// This is a return, not a continue. When activities exist but no confirmed resource rows
		// exist at all, no fixed activity is created.
		if(fixedActivityResourceMap.isEmpty() && !dtos.isEmpty()) {
			logMessage(EntityUtils.getTableName(CfmActivityEntity.class), "", "", "Fixed Activity Resource not found", Level.ERROR);
			return;
		}

		for(CfmActivityDto dto : dtos) {
			// A null or negative quantity becomes 0 and is rejected next, so only strictly
			// positive quantities get through.
			double qty = (dto.getQty() == null || dto.getQty() < 0) ? 0.0D : dto.getQty();

			if(qty <= 0) {
				logMessage(EntityUtils.getTableName(CfmActivityEntity.class), "QTY", dto.getQty() + "", "Fixed Activity quantity must be over zero", Level.ERROR);
				continue;
			}

			Route route = getModel(dto.getRouteCd(), ModelType.ROUTE);

			if(route == null) {
				logMessage(EntityUtils.getTableName(CfmActivityEntity.class), "ROUTE_CD", dto.getRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}

			Inventory mainItem = route.getMainInventory();

			if(mainItem == null) {
				logMessage(EntityUtils.getTableName(CfmActivityEntity.class), "ACTIVITY_ID / ROUTE_CD", dto.getActivityId() + " / " + dto.getRouteCd(), "Fixed Activity require an Route", Level.ERROR);
				continue;
			}

			WorkOrder workOrder = getModel(dto.getWoCd(), ModelType.WORK_ORDER);

			if(workOrder == null) {
				logMessage(EntityUtils.getTableName(CfmActivityEntity.class), "WO_CD", dto.getWoCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}

			LocalDateTime startDateTime = dto.getStartTs() == null ? getPlanEndDateTime() : dto.getStartTs();
			LocalDateTime endDateTime = dto.getEndTs() == null ? getPlanEndDateTime() : dto.getEndTs();
			// missing times fall back to the plan end; the end never precedes the start
			if (startDateTime.isAfter(endDateTime)) {
				endDateTime = startDateTime;
			}

			//resource code is not found in cfm resource set
			HashSet<String> resourceCodeSet = fixedActivityResourceMap.get(dto.getActivityId());
			// The check above covers only the case where every resource row is missing. This one
			// catches an activity that has no resource rows of its own.
			if(resourceCodeSet == null || resourceCodeSet.isEmpty()) {
				logMessage(EntityUtils.getTableName(CfmActivityEntity.class), "ACTIVITY_ID", "" + dto.getActivityId(), "Fixed Activity Resource not found", Level.ERROR);
				continue;
			}

			Collection<Bor> bors = route.getBors();

			if(bors == null || bors.isEmpty()) {
				logMessage(EntityUtils.getTableName(CfmActivityEntity.class), "ACTIVITY_ID / ROUTE_CD", dto.getActivityId() + " / " + dto.getRouteCd(), "Fixed Activity Resource not found from route", Level.ERROR);
				continue;
			}

			ResourceInterface resourceInterface = null;

			// resource check
			for(Bor bor : bors) {
				ResourceInterface borResourceInterface = bor.getResourceInterface();

				// isBorSet() is what makes the ResourceSet cast valid.
				if(borResourceInterface.isBorSet()) {
					Collection<String> resourceCodes = ((ResourceSet) borResourceInterface).getResourceCodes();
					//If all members of ResourceSet are members of CfmResourceSet...
					if(resourceCodeSet.containsAll(resourceCodes)) {
						resourceInterface = borResourceInterface;
					}
					//If some members of CfmResourceSet are members of ResourceSet...
					else {
						for(String code : resourceCodeSet) {
							if(resourceCodes.contains(code)) {
								resourceInterface = borResourceInterface;
								break;
							}
						}
					}
				}
				else {
					// A single-resource BOR cannot take several confirmed codes. This stops the
					// scan, and whatever was matched before the stop is kept.
					if(resourceCodeSet.size() > 1) {
						logMessage(EntityUtils.getTableName(CfmActivityEntity.class), "ACTIVITY_ID / ROUTE_CD", dto.getActivityId() + " / " + dto.getRouteCd(), "Fixed Activity Too many Resource", Level.ERROR);
						break;
					}
					if(resourceCodeSet.contains(borResourceInterface.getCode())){
						resourceInterface = borResourceInterface;
					}
				}
			}

			if(resourceInterface == null) {
				logMessage(EntityUtils.getTableName(CfmActivityEntity.class), "ACTIVITY_ID / ROUTE_CD", dto.getActivityId() + " / " + dto.getRouteCd(), "Fixed Activity Resource not found", Level.ERROR);
				continue;
			}

			// Equal start and end, for example both null and so both the plan end, give a
			// zero-length process time.
			TimeInterval processTime = TimeInterval.diff(startDateTime, endDateTime);

			// A missing or empty stock-using code means "N".
			String usingType = "N";
			if(dto.getStockUsingTpCd() != null && !dto.getStockUsingTpCd().isEmpty()) {
				usingType = dto.getStockUsingTpCd();
			}

			// valueOf is reached only with N, Y or S, so an unknown code is logged and skipped
			// rather than thrown.
			if(!"N".equals(usingType) && !FixedActivity.TerminalOption.Y.toString().equals(usingType)
					&& !FixedActivity.TerminalOption.S.toString().equals(usingType)) {
				logMessage(EntityUtils.getTableName(CfmActivityEntity.class), "STOCK_USING_TP_CD", dto.getStockUsingTpCd(), ErrorType.TYPE_CODE_NOT_FOUND.name(), Level.ERROR);
				continue;
			}

			FixedActivity fixedActivity = new FixedActivity(dto.getActivityId(), workOrder, route, resourceInterface, startDateTime, endDateTime, processTime, qty);
			fixedActivity.setTerminalOption(FixedActivity.TerminalOption.valueOf(usingType));
			// The activity is registered before it is attached to its work order.
			// loadFixedActivityStockAssign finds it through that registration, so it only sees
			// activities loaded before it runs.
			addActivity(fixedActivity);

			workOrder.addFixedActivity(fixedActivity);
		}
	}

	private void loadFixedActivityStockAssign() {
		for(CfmStockAssignDto dto : dataApiService.getConfirmedStockAssigns(planScope)) {
			Stock stock = getStock(dto.getStockCd());

			if(stock == null) {
				logMessage(EntityUtils.getTableName(CfmStockAssignEntity.class), "STOCK_CD", dto.getStockCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}

			// The lookup key is the decimal string of the ID, for example 42 becomes "42".
			String activityId = Long.toString(dto.getActivityId().longValue());
			FixedActivity activity = getModel(activityId, ModelType.FIXED_ACTIVITY);

			if(activity == null) {
				logMessage(EntityUtils.getTableName(CfmStockAssignEntity.class), "ACTIVITY_ID", dto.getActivityId()+"", ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}

			WorkOrder workOrder = activity.getWorkOrder();

			// The link is recorded on both sides: the stock goes to the work order, and the work
			// order code goes to the stock.
			workOrder.addAssignedStock(stock, true);
			stock.addAssignedOrder(workOrder.getCode());
		}
	}

	private void loadByproduct() {
		for (ByProductDto byproductDto : dataApiService.getByProducts(planScope)) {

			Route route = getModel(byproductDto.getRouteCd(), ModelType.ROUTE);
			if (route == null) {
				logMessage(EntityUtils.getTableName(ByProductEntity.class), "ROUTE_CD", byproductDto.getRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}

			Inventory inventory = getModel(byproductDto.getInventoryCd(), ModelType.INVENTORY);
			if (inventory == null) {
				logMessage(EntityUtils.getTableName(ByProductEntity.class), "INVENTORY_CD", byproductDto.getInventoryCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}

			// A null grade and the literal "None" both mean no grade.
			String grade = byproductDto.getGrade() == null || "None".equals(byproductDto.getGrade()) ? "" : byproductDto.getGrade();

			// A missing output value type defaults to "R".
			String producingType = byproductDto.getOutputValTpCd() == null ? "R" : byproductDto.getOutputValTpCd();

			// Only a graded by-product gets a predefine attribute entry, keyed by
			// PREDEFINE_ATTRIBUTE with the grade as its value.
			if (!grade.isEmpty()) {
				//predefine attribute
				ItemAttributeDefaultEntry itemAttributeEntry =  new ItemAttributeDefaultEntry(Attribute.PREDEFINE_ATTRIBUTE.getKey(), grade);

				route.addByProduct(inventory, grade, itemAttributeEntry, byproductDto.getOutputVal(), producingType);
			} else {
				route.addByProduct(inventory, "", null, byproductDto.getOutputVal(), producingType);
			}
		}
	}

	private void loadDemandRoutePst() {
		for (DmndRoutePstDto dto : dataApiService.getDemandRoutePsts(planScope)) {
			Route route = getModel(dto.getRouteCd(), ModelType.ROUTE);
			if (route == null) {
				logMessage(EntityUtils.getTableName(DmndRoutePstEntity.class), "ROUTE_CD", dto.getRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}

			Demand demand;
			// The code ALL targets the meta demand instead of looking up a single demand.
			if ("ALL".equals(dto.getDmndCd())) {
				demand = getMetaDemand();
			} else {
				demand = getModel(dto.getDmndCd(), ModelType.DEMAND);
				if (demand == null) {
					logMessage(EntityUtils.getTableName(DmndRoutePstEntity.class), "DMND_CD", dto.getDmndCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
					continue;
				}
			}

			// A missing possible start or end falls back to the plan end.
			LocalDateTime pst = dto.getPst() == null ? getPlanEndDateTime() : dto.getPst();
			LocalDateTime pet = dto.getPet() == null ? getPlanEndDateTime() : dto.getPet();
			demand.addRoutePossibleStartDateTime(route, pst);
			demand.addRoutePossibleEndDateTime(route, pet);
		}
	}

	private void loadWorkOrderRoutePst() {
		for (WoRoutePstDto woRoutePstDto : dataApiService.getWorkOrderRoutePsts(planScope)) {
			Route route = getModel(woRoutePstDto.getRouteCd(), ModelType.ROUTE);
			if (route == null) {
				logMessage(EntityUtils.getTableName(WoRoutePstEntity.class), "ROUTE_CD", woRoutePstDto.getRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}

			WorkOrder workOrder;
			if ("ALL".equals(woRoutePstDto.getWoCd())) {
				workOrder = getMetaWorkOrder();
			} else {
				workOrder = getModel(woRoutePstDto.getWoCd(), ModelType.WORK_ORDER);
				if (workOrder == null) {
					// fall back to the work order of that type
					workOrder = getTypeWorkOrder(woRoutePstDto.getWoCd());
					if (workOrder == null) {
						logMessage(EntityUtils.getTableName(WoRoutePstEntity.class), "WO_CD", woRoutePstDto.getWoCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
						continue;
                    }
					// The row is stored as WO_ROUTE_ASSIGN only when the work order was resolved
					// through the type fallback, not for a direct match or ALL.
					workOrder.addProp("WO_ROUTE_ASSIGN",woRoutePstDto);
                }
			}

			LocalDateTime pst = woRoutePstDto.getPst() == null ? getPlanEndDateTime() : woRoutePstDto.getPst();
			LocalDateTime pet = woRoutePstDto.getPet() == null ? getPlanEndDateTime() : woRoutePstDto.getPet();
			workOrder.addRoutePossibleStartDateTime(route, pst);
			workOrder.addRoutePossibleEndDateTime(route, pet);
		}
	}

	private void loadDemandTurnAroundTime() {
		for (DmndTatDto dto : dataApiService.getDemandTats(planScope)) {
			// A null TAT becomes 0 and is rejected below. Null tolerances become 0 and are
			// accepted.
			double tat = dto.getTat() == null ? 0.0 : dto.getTat();
			double lower = dto.getToleranceLower() == null ? 0.0 : dto.getToleranceLower();
			double upper = dto.getToleranceUpper() == null ? 0.0 : dto.getToleranceUpper();

			if(tat <= 0) {
				logMessage(EntityUtils.getTableName(DmndTatEntity.class), "TAT", "" + dto.getTat(), "TurnAroundTime must be positive number", Level.ERROR);
				continue;
			}

			if(lower < 0 || upper < 0) {
				logMessage(EntityUtils.getTableName(DmndTatEntity.class), "TOLERANCE_LOWER / TOLERANCE_UPPER", dto.getToleranceLower() + " / " + dto.getToleranceUpper(), "Tolerance must be positive number", Level.ERROR);
				continue;
			}

			// The match is exact and case-sensitive, and a null policy fails it.
			if(!"MINUTES".equals(dto.getTolerancePolicy()) &&
				!"PERCENT".equals(dto.getTolerancePolicy())) {
				logMessage(EntityUtils.getTableName(DmndTatEntity.class), "TOLERANCE_POLICY", dto.getTolerancePolicy(), "Tolerance Policy must be MINUTES or PERCENT", Level.ERROR);
				continue;
			}

			Route prevRoute = getModel(dto.getPrevRouteCd(), ModelType.ROUTE);
			if (prevRoute == null) {
				logMessage(EntityUtils.getTableName(DmndTatEntity.class), "PREV_ROUTE_CD", dto.getPrevRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}

			Route nextRoute = getModel(dto.getNextRouteCd(), ModelType.ROUTE);
			if (nextRoute == null) {
				logMessage(EntityUtils.getTableName(DmndTatEntity.class), "NEXT_ROUTE_CD", dto.getNextRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}

			Demand demand;
			if ("ALL".equals(dto.getDmndCd())) {
				demand = getMetaDemand();
			} else {
				demand = getModel(dto.getDmndCd(), ModelType.DEMAND);
				if (demand == null) {
					logMessage(EntityUtils.getTableName(DmndTatEntity.class), "DMND_CD", dto.getDmndCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
					continue;
				}
			}

			TimeUom timeUom = TimeUom.getTimeUom(dto.getTimeUom());

			// dto.getTat() cannot be null here because a null TAT was turned into 0 and rejected
			// above. The TAT is converted from its stated unit to minutes.
			TimeIntervalTolerance timeIntervalTolerance = new TimeIntervalTolerance(timeUom.toMinutes(dto.getTat()), dto.getTolerancePolicy(), lower, upper);
			demand.addTurnAroundTime(prevRoute, nextRoute, timeIntervalTolerance);
		}
	}

	private void loadWorkOrderTurnAroundTime() {
		for (WoTatDto dto : dataApiService.getWorkOrderTats(planScope)) {
			double tat = dto.getTat() == null ? 0.0 : dto.getTat();
			double lower = dto.getToleranceLower() == null ? 0.0 : dto.getToleranceLower();
			double upper = dto.getToleranceUpper() == null ? 0.0 : dto.getToleranceUpper();

			if(tat <= 0) {
				logMessage(EntityUtils.getTableName(WoTatEntity.class), "TAT", "" + dto.getTat(), "TurnAroundTime must be positive number", Level.ERROR);
				continue;
			}

			if(lower < 0 || upper < 0) {
				logMessage(EntityUtils.getTableName(WoTatEntity.class), "TOLERANCE_LOWER / TOLERANCE_UPPER", dto.getToleranceLower() + " / " + dto.getToleranceUpper(), "Tolerance must be positive number", Level.ERROR);
				continue;
			}

			if(!"MINUTES".equals(dto.getTolerancePolicy()) &&
				!"PERCENT".equals(dto.getTolerancePolicy())) {
				logMessage(EntityUtils.getTableName(WoTatEntity.class), "TOLERANCE_POLICY", dto.getTolerancePolicy(), "Tolerance Policy must be MINUTES or PERCENT", Level.ERROR);
				continue;
			}

			Route prevRoute = getModel(dto.getPrevRouteCd(), ModelType.ROUTE);
			if (prevRoute == null) {
				logMessage(EntityUtils.getTableName(WoTatEntity.class), "PREV_ROUTE_CD", dto.getPrevRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}

			Route nextRoute = getModel(dto.getNextRouteCd(), ModelType.ROUTE);
			if (nextRoute == null) {
				logMessage(EntityUtils.getTableName(WoTatEntity.class), "NEXT_ROUTE_CD", dto.getNextRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}

			WorkOrder workOrder;
			if ("ALL".equals(dto.getWoCd())) {
				workOrder = getMetaWorkOrder();
			} else {
				workOrder = getModel(dto.getWoCd(), ModelType.WORK_ORDER);
				// As with route PST rows, an unknown work order code falls back to the type work
				// order, but no WO_ROUTE_ASSIGN property is stored here.
				if (workOrder == null) workOrder = getTypeWorkOrder(dto.getWoCd());
				if (workOrder == null) {
					logMessage(EntityUtils.getTableName(WoTatEntity.class), "WO_CD", dto.getWoCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
					continue;
				}
			}

			TimeUom timeUom = TimeUom.getTimeUom(dto.getTimeUom());
			TimeIntervalTolerance timeIntervalTolerance = new TimeIntervalTolerance(timeUom.toMinutes(dto.getTat()), dto.getTolerancePolicy(), lower, upper);
			workOrder.addTurnAroundTime(prevRoute, nextRoute, timeIntervalTolerance);
		}
	}
}
