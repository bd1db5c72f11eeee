package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.dto.BorTimeConstraintDto;
import com.telnorio.t3series.fp.data.dto.BundleBorDto;
import com.telnorio.t3series.fp.data.dto.BundleBorSetDto;
import com.telnorio.t3series.fp.data.dto.CustomerDto;
import com.telnorio.t3series.fp.data.dto.DemandDto;
import com.telnorio.t3series.fp.data.dto.DmndResrcAssignDto;
import com.telnorio.t3series.fp.data.dto.DmndRouteAssignDto;
import com.telnorio.t3series.fp.data.dto.MovableRouteDto;
import com.telnorio.t3series.fp.data.dto.RouteTimeConstsDto;
import com.telnorio.t3series.fp.data.entity.BorTimeConstraintEntity;
import com.telnorio.t3series.fp.data.entity.BundleBorEntity;
import com.telnorio.t3series.fp.data.entity.BundleBorSetEntity;
import com.telnorio.t3series.fp.data.entity.DemandEntity;
import com.telnorio.t3series.fp.data.entity.DmndResrcAssignEntity;
import com.telnorio.t3series.fp.data.entity.DmndRouteAssignEntity;
import com.telnorio.t3series.fp.data.entity.MovableRouteEntity;
import com.telnorio.t3series.fp.data.entity.RouteTimeConstsEntity;
import com.telnorio.t3series.fp.model.ebp.EventBasedBasicDataManager;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.time.TimeUom;
import com.telnorio.t3series.fp.util.Values;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Builds planning models from the data API rows of planScope. A row that points at a missing or
 * unusable model is logged at ERROR and skipped, so one bad row does not stop the rest of the
 * load.
 */
public final class ModelManager {
	public enum Attribute {
		/**
		 * Keys are the codes read from the data. The POLICY_TYPE_* keys differ from the constant
		 * names, e.g. POLICY_TYPE_SORTER has key "SORTER". PREDEFINE_ATTRIBUTE's key is the item
		 * attribute name that carries a demand's grade.
		 */
		SCHEDULE_DIRECTION("SCHEDULE_DIRECTION"), CANCEL_ON_LATE("CANCEL_ON_LATE"), CANCEL_ON_SHORT("CANCEL_ON_SHORT"), POSSIBLE_START_DATE("POSSIBLE_START_DATE"), TO_STOCK("TO_STOCK"), EFFICIENCY_RATE("EFFICIENCY_RATE"), 
		POLICY_TYPE_SORTER("SORTER"), POLICY_TYPE_CHECKER("CHECKER"), POLICY_TYPE_PATTERN("PATTERN"), POLICY_TYPE_ALLOW_LATE("ALLOW_LATE"), PREDEFINE_ATTRIBUTE("##T3PREDEFINE_GRADE");

		private final String key;

		Attribute(String key) { this.key = key; }
		public String getKey() { return key; }
	}

	public enum ErrorType {
		MODEL_NOT_FOUND, TYPE_CODE_NOT_FOUND, MODEL_ALREADY_EXIST, NOT_MATCHED, DATA_NOT_VALID
	}

	private final Map<String, List<String>> borSetRouteMap = new HashMap<>();

	private final String planScope;
	private final DataApiService dataApiService;

	// Bors
	private void loadBundleBor()
	{
		// Groups bors into bundles by bundle code, first from resource rows and then from
		// resource-set rows. Both passes add to the same bundle list.
		ModelList<BorBundle> modelList = this.getModelList(ModelType.BOR_BUNDLE);
		Resource resource;
		Route route;

		for(BundleBorDto dto : this.dataApiService.getBundleBors(this.planScope)) {

			resource = this.getModel(dto.getResourceCd(), ModelType.RESOURCE);
			if(resource == null) {
				logMessage(EntityUtils.getTableName(BundleBorEntity.class), ModelOperationType.RESOURCE.name(), dto.getResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), org.slf4j.event.Level.ERROR);
				continue;
			}

			route = this.getModel(dto.getRouteCd(), ModelType.ROUTE);
			if(route == null) {
				logMessage(EntityUtils.getTableName(BundleBorEntity.class), ModelOperationType.ROUTE.name(), dto.getRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), org.slf4j.event.Level.ERROR);
				continue;
			}

			List<Bor> bors = route.getBors(resource.getCode());
			for(Bor bor : bors) {
				BorBundle borBundle;
				try {
					// Any failure to fetch or fill an existing bundle creates a new one. This way
					// every row with the same bundle code adds its bors to one bundle.
					borBundle = modelList.getModel(dto.getBundleCd());
					borBundle.addBor(bor, dto.getCutoffYn());
				} catch(Exception e) {
					borBundle = new BorBundle(dto.getBundleCd());
					borBundle.addBor(bor, dto.getCutoffYn());
					modelList.addModel(borBundle);
				}
			}
		}

		for(BundleBorSetDto dto : this.dataApiService.getBundleBorSets(this.planScope)) {

			ResourceSet resourceSet = this.getModel(dto.getBorSetCd(), ModelType.RESOURCE_SET);
			if(resourceSet == null){
				logMessage(EntityUtils.getTableName(BundleBorSetEntity.class), ModelOperationType.RESOURCE.name(), dto.getBorSetCd(), ErrorType.MODEL_NOT_FOUND.name(), org.slf4j.event.Level.ERROR);
				continue;
			}

			// borSetRouteMap must be filled before this runs. A set with no routes is logged and
			// skipped.
			List<String> routes = this.borSetRouteMap.get(dto.getBorSetCd());
			if(routes == null || routes.isEmpty()) {
				logMessage(EntityUtils.getTableName(BundleBorSetEntity.class), "BOR_SET_CODE", dto.getBorSetCd(), ErrorType.MODEL_NOT_FOUND.name(), org.slf4j.event.Level.ERROR);
				continue;
			}

			for(String routeCode : routes) {
				route = this.getModel(routeCode, ModelType.ROUTE);
				if(route == null) {
					logMessage(EntityUtils.getTableName(BundleBorSetEntity.class), ModelOperationType.ROUTE.name(), routeCode, ErrorType.MODEL_NOT_FOUND.name(), org.slf4j.event.Level.ERROR);
					continue;
				}

				// The resource set's code is used as the resource key when looking up the route's
				// bors.
				List<Bor> bors = route.getBors(resourceSet.getCode());
				for(Bor bor : bors) {
					BorBundle borBundle;
					try {
						borBundle = modelList.getModel(dto.getBundleCd());
						borBundle.addBor(bor, dto.getCutoffYn());
					} catch(Exception e) {
						borBundle = new BorBundle(dto.getBundleCd());
						borBundle.addBor(bor, dto.getCutoffYn());
						modelList.addModel(borBundle);
					}
				}
			}
		}

		// Load "Line specific constraints"
		this.assignLineConstraint();
	}

	private void loadMovableRoute()
	{
		for(MovableRouteDto dto : this.dataApiService.getMovableRoutes(this.planScope)) {
			Route prevRoute = this.getModel(dto.getPrevRouteCd(), ModelType.ROUTE);
			if(prevRoute == null) {
				logMessage(EntityUtils.getTableName(MovableRouteEntity.class), "PRE_ROUTE_CD", dto.getPrevRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), org.slf4j.event.Level.ERROR);
				continue;
			}
			Route nextRoute = this.getModel(dto.getNextRouteCd(), ModelType.ROUTE);
			if(nextRoute == null) {
				logMessage(EntityUtils.getTableName(MovableRouteEntity.class), "PRE_ROUTE_CD", dto.getNextRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), org.slf4j.event.Level.ERROR);
				continue;
			}

			// Only rows with reverseYn set register a move, and nothing is added otherwise. The id
			// is "prev_next", e.g. "R10_R20", stored on the next route and pointing back to the
			// previous one.
			if(dto.getReverseYn()) {
				String moveId = dto.getPrevRouteCd() + "_" + dto.getNextRouteCd();
				nextRoute.addMovableRoutes(moveId, prevRoute);
			}
		}
	}

	private void loadRouteStartTimeConstraint()
	{
		for(RouteTimeConstsDto dto : this.dataApiService.getRouteTimeConstraints(this.planScope)) {
			Route route = this.getModel(dto.getRouteCd(), ModelType.ROUTE);
			if(route == null) {
				logMessage(EntityUtils.getTableName(RouteTimeConstsEntity.class), "ROUTE_CD", dto.getRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), org.slf4j.event.Level.ERROR);
				continue;
			}
			// Batch routes take no start-time constraint. Such rows are rejected before the type
			// check.
			if(route.isBatchRoute()) {
				logMessage(EntityUtils.getTableName(RouteTimeConstsEntity.class), "CONSTS_TIME_TP_CD", dto.getConstsTmTpCd(), "Route Time Constraint is not available in the Batch Route", org.slf4j.event.Level.ERROR);
				continue;
			}

			// Checked first so marshall only sees a code the enum accepts.
			if(!Route.TimeConstraintType.isValid(dto.getConstsTmTpCd())) {
				logMessage(EntityUtils.getTableName(RouteTimeConstsEntity.class), "CONSTS_TIME_TP_CD", dto.getConstsTmTpCd(), "This constraint_type is not exist...", org.slf4j.event.Level.ERROR);
				continue;
			}

			Route.TimeConstraintType constraintType = Route.TimeConstraintType.marshall(dto.getConstsTmTpCd());
			route.addRouteStartTimes(constraintType, dto.getConstsTm(), dto.getCalendarWorkYn());
		}
	}

	private void loadBorStartTimeConstraint()
	{
		// Holds the codes of bors already cleared in this load. The first row that reaches a bor
		// clears its constraints of that row's type, and later rows only append. Because of this,
		// several rows for one bor add up instead of replacing each other.
		Set<String> previousBORCodes = new TreeSet<>();

		for(BorTimeConstraintDto dto : this.dataApiService.getBorTimeConstraints(this.planScope)) {

			Route route = this.getModel(dto.getRouteCd(), ModelType.ROUTE);
			if(route == null) {
				logMessage(EntityUtils.getTableName(BorTimeConstraintEntity.class), "ROUTE_CD", dto.getRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), org.slf4j.event.Level.ERROR);
				continue;
			}
			if(route.isBatchRoute()) {
				logMessage(EntityUtils.getTableName(BorTimeConstraintEntity.class), "CONSTRAINT_TIME_TP_CD", dto.getConstraintTmTpCd(), "BOR Start Time Constraint is not available in the Batch Route", org.slf4j.event.Level.ERROR);
				continue;
			}
			if(!Route.TimeConstraintType.isValid(dto.getConstraintTmTpCd())) {
				logMessage(EntityUtils.getTableName(BorTimeConstraintEntity.class), "CONSTRAINT_TIME_TP_CD", dto.getConstraintTmTpCd(), "This constraint_type is not exist...", org.slf4j.event.Level.ERROR);
				continue;
			}

			Resource resource = this.getModel(dto.getResourceCd(), ModelType.RESOURCE);
			if(resource == null) {
				logMessage(EntityUtils.getTableName(BorTimeConstraintEntity.class), "RESOURCE_CD", dto.getResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), org.slf4j.event.Level.ERROR);
				continue;
			}

			List<Bor> bors = route.getBors(dto.getResourceCd());
			if(bors == null || bors.isEmpty()) {
				logMessage(EntityUtils.getTableName(BorTimeConstraintEntity.class), "ROUTE_CD", dto.getRouteCd(), "This BOR is not exist...", org.slf4j.event.Level.ERROR);
				continue;
			}

			// A missing constraint time falls back to the plan end.
			LocalDateTime constraintDateTime = dto.getConstraintTm() == null ? this.getPlanEndDateTime() : dto.getConstraintTm();
			Route.TimeConstraintType constraintType = Route.TimeConstraintType.marshall(dto.getConstraintTmTpCd());

			for(Bor bor : bors) {
				// Clear a BOR's existing constraints the first time it is seen in this load
				if (!previousBORCodes.contains(bor.getCode())) {
					bor.clearBorStartTimeConstraint(constraintType);
					previousBORCodes.add(bor.getCode());
				}
				bor.addBorStartTimeConstraint(constraintType, constraintDateTime, dto.getCalendarWorkYn());
			}
		}
	}

	private void loadCustomer()
	{
		ModelList<Customer> modelList = this.getModelList(ModelType.CUSTOMER);
		for(CustomerDto dto : this.dataApiService.getCustomers(this.planScope)) {
			Customer customer = new Customer(dto.getCustomerCd(), dto.getCustomerNm(), dto.getDescTxt(), Values.toInt(dto.getPriority()));

			// A null or blank category leaves the customer's own default.
			if(null != dto.getCategory() && !dto.getCategory().trim().isEmpty())
				customer.setCategory(dto.getCategory());

			modelList.addModel(customer);
		}
	}

	private void loadDemand()
	{
		ModelList<Demand> modelList = this.getModelList(ModelType.DEMAND);
		List<String> bottleNeckFinders = new ArrayList<>();
		bottleNeckFinders.add("BOTTLENECK_FINDER_PROCESS_TIME");
		bottleNeckFinders.add("BOTTLENECK_FINDER_DELAY_TIME");
		bottleNeckFinders.add("BOTTLENECK_FINDER_PROCESS_TIME_DELAY_TIME");
		bottleNeckFinders.add("BOTTLENECK_FINDER_PROCESS_TIME_IN_PERIOD");

		for(DemandDto dto : this.dataApiService.getDemands(this.planScope)) {
			Inventory item = this.getModel(dto.getInventoryCd(), ModelType.INVENTORY);
			if(item == null) {
				logMessage(EntityUtils.getTableName(DemandEntity.class), "INVENTORY_CD", dto.getInventoryCd(), ErrorType.MODEL_NOT_FOUND.name(), org.slf4j.event.Level.ERROR);
				continue;
			}

			// A null or negative quantity becomes 0. Zero is kept.
			double qty = ((dto.getRequestQty() == null) || (dto.getRequestQty() < 0.0)) ? 0L : dto.getRequestQty();
			// A blank customer code maps to Customer.NULL. Any other code goes to getModel with no
			// log if it matches nothing.
			Customer customer = ((dto.getCustomerCd() == null) || (dto.getCustomerCd().trim().isEmpty())) ? Customer.NULL : this.getModel(dto.getCustomerCd(), ModelType.CUSTOMER);
			PlanPolicy planPolicy = getScheduleDirection(dto.getOrderStrategyTpCd());
			LocalDateTime dueDateTime = dto.getDueDate() == null ? getPlanEndDateTime() : dto.getDueDate();
			// A null or negative efficiency becomes 1.0. Zero is kept as given.
			double efficiencyRateValue = ((dto.getEfficiency() == null) || (dto.getEfficiency() < 0.0)) ? 1.0 : dto.getEfficiency();
			Demand demand = new Demand(dto.getDmndCd(), item, dueDateTime, qty, Values.toLong(dto.getPriority(), 1L), customer, dto.getDmndGrpCd(), dto.getDisplayColor(), planPolicy, true, efficiencyRateValue);
			if(dto.getOrderTpCd() != null && !dto.getOrderTpCd().trim().isEmpty()) demand.setOrderType(dto.getOrderTpCd());
			demand.setDescription(dto.getDescTxt());
			demand.setInUse(dto.getActiveYn());
			if(dto.getCancOnLateYn() != null) demand.setRemoveLate(dto.getCancOnLateYn());
			if(dto.getCancOnShtgYn() != null) demand.setRemoveShort(dto.getCancOnShtgYn());
			if(dto.getPst() != null) demand.setPossibleStartDateTime(dto.getPst());
			// Only the four names listed above are applied. Any other policy is ignored without a
			// log.
			if(bottleNeckFinders.contains(dto.getNeckPolicy())) demand.setBottleNeckFinder(dto.getNeckPolicy());
			if(dto.getNeckCnt() != null && dto.getNeckCnt() != 0) demand.setBottleNeckRouteCount(Values.toInt(dto.getNeckCnt()));
			// Kept outside the if so the work-order loop below applies the same value. It stays 0
			// when the period is null or not positive.
			int neckPeriod = 0;
			if(dto.getNeckPeriod() != null && dto.getNeckPeriod() > 0) {
				double value = TimeUom.getTimeUom(dto.getTimeUom()).toMinutes(dto.getNeckPeriod()) * dto.getNeckPeriod();
				neckPeriod = (int) value;
				demand.setBottleNeckFindPeriodMins(neckPeriod);
			}
			if(dto.getDueDateFence() != null) demand.setDueDateTimeFence(dto.getDueDateFence());

			// Copies the demand's settings onto each of its work orders. This must follow the
			// demand setup above.
			for(WorkOrder workOrder : demand.getWorkOrders()) {
				workOrder.setCustomer(customer);
				workOrder.setInUse(dto.getActiveYn());
				workOrder.setDueDateTime(dueDateTime);
				workOrder.setPriority(dto.getPriority());
				workOrder.setRemoveLate(dto.getCancOnLateYn());
				workOrder.setRemoveShort(dto.getCancOnShtgYn());
				if(dto.getPst() != null) workOrder.setPossibleStartDateTime(dto.getPst());
				if(bottleNeckFinders.contains(dto.getNeckPolicy())) workOrder.setBottleNeckFinder(dto.getNeckPolicy());
				if(dto.getNeckCnt() != null && dto.getNeckCnt() != 0L) workOrder.setBottleNeckRouteCount(Values.toInt(dto.getNeckCnt()));
				if(neckPeriod > 0) workOrder.setBottleNeckFindPeriodMins(neckPeriod);
				if(dto.getOrderTpCd() != null && !dto.getOrderTpCd().trim().isEmpty()) workOrder.setOrderType(dto.getOrderTpCd());
				if(dto.getDueDateFence() != null) workOrder.setDueDateTimeFence(dto.getDueDateFence());
			}

			// Policies
			if(dto.getDeliveryPolicy() != null && !dto.getDeliveryPolicy().trim().isEmpty()) {
				try {
					// An unknown policy throws. The throw is caught below, and the demand and its
					// work orders keep their current type.
					OrderInfo.PartialDeliveryType deliveryType = OrderInfo.PartialDeliveryType.getPartialDeliveryType(dto.getDeliveryPolicy());
					// Writes only when the type changes, then pushes the new type to every work
					// order.
					if(demand.getPartialDeliveryType() != deliveryType) {
						demand.setPartialDeliveryType(deliveryType);
						for(WorkOrder workOrder : demand.getWorkOrders()) {
							workOrder.setPartialDeliveryType(deliveryType);
						}
					}
				} catch(Exception e) {
					logMessage(EntityUtils.getTableName(DemandEntity.class), "DELIVERY_POLICY", dto.getDeliveryPolicy(), ErrorType.NOT_MATCHED.name(), org.slf4j.event.Level.ERROR);
				}
			}

			// Grade => Use Item Attribute for filtering
			if(dto.getGrade() != null && !dto.getGrade().trim().isEmpty()) {
				// Removing first makes the grade replace any earlier predefined entry under "ALL"
				// rather than add a second one. The same entry object is shared by the demand and
				// all its work orders.
				demand.removeRequiredItemAttribute("ALL", Attribute.PREDEFINE_ATTRIBUTE.getKey());

				ItemAttributeDefaultEntry itemAttributeEntry = new ItemAttributeDefaultEntry(Attribute.PREDEFINE_ATTRIBUTE.getKey(), dto.getGrade());
				demand.addRequiredItemAttribute("ALL", itemAttributeEntry);

				for(WorkOrder workOrder : demand.getWorkOrders()) {
					workOrder.removeRequiredItemAttribute("ALL", Attribute.PREDEFINE_ATTRIBUTE.getKey());
					workOrder.addRequiredItemAttribute("ALL", itemAttributeEntry);
				}
			}

			// A null group priority becomes 0. Every value is also registered with the event-based
			// data manager for this plan version.
			long groupPriority = dto.getGrpPriority() == null ? 0 : dto.getGrpPriority();
			demand.setGroupPriority(groupPriority);
			EventBasedBasicDataManager.getEBPBasicDataManager(this.getPlanVersionCd()).addGroupPriority(groupPriority);

			modelList.addModel(demand);
		}

	}

	private void loadDemandRouteAssign()
	{
		for(DmndRouteAssignDto dto : this.dataApiService.getDemandRouteAssigns(this.planScope)) {

			Demand demand;
			// The code "ALL", after trimming, targets the meta demand, so the assignment applies
			// to every demand.
			if("ALL".equals(dto.getDmndCd().trim())) {
				demand = this.getMetaDemand();
			} else {
				demand = this.getModel(dto.getDmndCd(), ModelType.DEMAND);
			}
			if(demand == null) {
				logMessage(EntityUtils.getTableName(DmndRouteAssignEntity.class), "DMND_CD", dto.getDmndCd(), ErrorType.MODEL_NOT_FOUND.name(), org.slf4j.event.Level.ERROR);
				continue;
			}

			Route route = this.getModel(dto.getRouteCd(), ModelType.ROUTE);
			if(route == null) {
				logMessage(EntityUtils.getTableName(DmndRouteAssignEntity.class), "ROUTE_CD", dto.getRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), org.slf4j.event.Level.ERROR);
				continue;
			}

			// The usable route is keyed by the route's main inventory for this demand. A row is
			// skipped when none resolves.
			Inventory item = route.getMainInventory(demand);
			if(item == null) {
				logMessage(EntityUtils.getTableName(DmndRouteAssignEntity.class), "", "", "cannot find mainItem from Route[" + route.getCode() + "] with Demand[" + demand.getCode() + "]", org.slf4j.event.Level.ERROR);
				continue;
			}

			demand.setUsableRoute(item, route);
		}
	}

	private void loadDemandResourceAssign()
	{
		for(DmndResrcAssignDto dto : this.dataApiService.getDemandResourceAssigns(this.planScope)) {
			// "ALL" is accepted for the demand code but never for the route here, because the
			// resource must be checked against one route's bors.
			if ("ALL".equals(dto.getRouteCd().trim())) {
				logMessage(EntityUtils.getTableName(DmndResrcAssignEntity.class), "ROUTE_CD", dto.getRouteCd(), "Route Cannot be ALL", org.slf4j.event.Level.ERROR);
				continue;
			}

			Demand demand;
			if("ALL".equals(dto.getDmndCd().trim())) {
				demand = this.getMetaDemand();
			} else {
				demand = this.getModel(dto.getDmndCd(), ModelType.DEMAND);
			}
			if(demand == null) {
				logMessage(EntityUtils.getTableName(DmndResrcAssignEntity.class), "DMND_CD", dto.getDmndCd(), ErrorType.MODEL_NOT_FOUND.name(), org.slf4j.event.Level.ERROR);
				continue;
			}

			Route route = this.getModel(dto.getRouteCd(), ModelType.ROUTE);
			if(route == null) {
				logMessage(EntityUtils.getTableName(DmndResrcAssignEntity.class), "ROUTE_CD", dto.getRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), org.slf4j.event.Level.ERROR);
				continue;
			}

			Resource resource = this.getModel(dto.getResourceCd(), ModelType.RESOURCE);
			if(resource == null) {
				logMessage(EntityUtils.getTableName(DmndResrcAssignEntity.class), "RESOURCE_CD", dto.getResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), org.slf4j.event.Level.ERROR);
				continue;
			}

			// The resource must appear among the route's bors. Otherwise the assignment would name
			// a resource the route cannot use.
			if(!route.isExistBor(resource)) {
				logMessage(EntityUtils.getTableName(DmndResrcAssignEntity.class), "", "", "This resource is not defined in the Bors of the route [" + dto.getRouteCd() + "]", org.slf4j.event.Level.ERROR);
				continue;
			}

			demand.addUsableResource(route, resource, dto.getAssignYn());
		}
	}
}
