package com.telnorio.t3series.fp.model;
import com.telnorio.t3series.common.dto.SettingDto;
import com.telnorio.t3series.fp.data.dto.BorSetDtlDto;
import com.telnorio.t3series.fp.data.dto.CfmActivityDto;
import com.telnorio.t3series.fp.data.dto.PlanVersionDto;
import com.telnorio.t3series.fp.data.dto.WipDto;
import com.telnorio.t3series.fp.model.comparing.OrderSorter;
import com.telnorio.t3series.fp.model.ebp.EventBasedBasicDataManager;
import com.telnorio.t3series.fp.model.ebp.EventBasedScheduleRegistry;
import com.telnorio.t3series.fp.model.ebp.ProductionMapManager;
import com.telnorio.t3series.fp.planner.alloc.RoutePlanAllocator;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.service.ServiceHolder;
import com.telnorio.t3series.fp.service.engine.PlanStatus;
import com.telnorio.t3series.fp.service.engine.ResultDataService;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.Settings;
import com.telnorio.t3series.fp.util.UidGenerator;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRule;
import java.io.File;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings({ "rawtypes", "unchecked" })
public final class ModelManager {
	private static final Logger log = LoggerFactory.getLogger(ModelManager.class);

	static final String UID_KEY_ACTIVITY_ID = "UID_KEY_ACTIVITY_ID";
	static final String UID_KEY_ACTIVITY_BUNDLE_ID = "UID_KEY_ACTIVITY_BUNDLE_ID";
	static final String UID_KEY_STOCK_ID = "UID_KEY_STOCK_ID";

	
	private final Set<String> batchRouteCodes = new HashSet<>();
	private final Map<String, Set<BorSetDtlDto>> borSetDtoMap = new HashMap<>();
	private final Map<String, List<String>> borSetCodeMap = new HashMap<>();
	private final Map<String, List<String>> borSetRouteMap = new HashMap<>();
	private final Map<String, List<String>> productionLimitItemGroupMap = new HashMap<>();
	private final Map<String, List<String>> productionLimitItemMap = new HashMap<>();
	
	private final Map<String, TransferResource> bodResourceMap = new HashMap<>();

	
	private final UidGenerator uidGenerator = new UidGenerator();

	
	private final String planVersionCd;
	
	private final String planScope;
	
	private final PlanVersionDto planVersion;
	
	private final LocalDateTime planBeginDateTime;
	
	private final LocalDateTime unplannedDateTime;
	
	private LocalDateTime stockUsableDateTime;
	
	private final String username;
	
	private final Map<ModelType, ModelList<? extends Model<?>>> models =
			new HashMap<ModelType, ModelList<? extends Model<?>>>();
	
	
	
	private final Preference preference = new Preference();
	
	private final Preference initialPreference = new Preference();
	
	private final WorkSimulationInformation workSimulationInformation = new WorkSimulationInformation();
	
	private boolean recalculateLPST4FindingProblem;
	
	private boolean useFindingProblem = true;
	
	private int findingCapacityProblemCount = 1;
	
	private WorkOrder WORK_ORDER_META;
	private Demand    DEMAND_META;
	private Route     ROUTE_META;
	private Item      ITEM_META;
	private Inventory INVENTORY_META;
	private final Map<String, WorkOrder> typeWorkOrders = new HashMap<>();
	
	private final Map<String, Inventory> stockInventoryInfo = new HashMap<>();
	
	private String planMethod = "OBP";
	
	private boolean isProviderGenerateMode = false;

	
	private final DataApiService dataApiService;
	private final ResultDataService resultDataService;
	private final PlanningStatus planningStatus;

	
	private final Settings settings = new Settings();

	
	private PlanStatus status = null;

	
	private MultiLevelCompareRule<WorkOrder> workOrderComparators = null;

	
	private final OrderSorter orderSorter = new OrderSorter();

	/** 일별 TimeSection 목록 */
	private TimeSectionLists dailyTimeSectionLists = null;

	/** License Directory Path */
	private String licenseDirPath = null;

	/** 개발환경 여부 */
	private final boolean isDevEnv;

	/** ActivitySet에 대한 TimeSection을 가진다. */
	private final ActivitySetTimeSection activitySetTimeSection = new ActivitySetTimeSection();
	
	private final RoutePlanAllocator routePlanAllocator;

	
	private final List<Runnable> customSaveRunners = new ArrayList<>();

	
	public ModelManager(final String planScope, final String planVersionCd, final String username) {
		this.planScope = planScope;
		this.planVersionCd = planVersionCd;
		this.dataApiService = ServiceHolder.get().getDataApiService();
		this.resultDataService = ServiceHolder.get().getResultDataService();
		this.planningStatus = new PlanningStatus();

		this.workSimulationInformation.addModelManager(this);

		// When the devEnv system property is absent, this is false.
		this.isDevEnv = Boolean.parseBoolean(System.getProperty("devEnv", "false"));

		this.username = username;
		// Building a manager updates the plan version through the service. Its start, freeze and
		// end times drive the fields below.
		this.planVersion = ServiceHolder.get().getPlanVersionService().updatePlanVersion(planScope, planVersionCd, username);
		LocalDateTime beginDateTime = this.planVersion.getStartTs();
		LocalDateTime freezeDateTime = this.planVersion.getFreezeTs();
		// An empty WIP list makes Collections.min throw, and the empty catch then leaves
		// beginDateTime at the plan version start. Any other failure while reading WIPs is ignored
		// the same way.
		try {
			List<WipDto> wipDtos = this.dataApiService.getWips(planScope);
			LocalDateTime wipStartDateTime = Collections.min(
					wipDtos,
					Comparator.comparing(WipDto::getStartTs)).getStartTs();
			// WIP의 StartTs가 더 작다면 그 값으로 설정
			if (beginDateTime.isAfter(wipStartDateTime)) {
				beginDateTime = wipStartDateTime;
			}
		} catch (Exception ex) {
		}

		// BeginDateTime이 FreezeDateTime 보다 큰 경우 하루 앞당긴다.
		if(beginDateTime.isBefore(freezeDateTime) || beginDateTime.equals(freezeDateTime)) {
			this.planBeginDateTime = beginDateTime;
		} else {
			this.planBeginDateTime = beginDateTime.minusDays(1);
		}
		
		// This is one day past the plan version end time.
		this.unplannedDateTime = this.planVersion.getEndTs().plusDays(1);
		
		this.routePlanAllocator = new RoutePlanAllocator(this);
	}

	
	public void initialize(){
		// Bundle ids are registered from Long.MAX_VALUE with -1L. Activity ids start just above
		// the largest stored id.
		this.uidGenerator.register(UID_KEY_ACTIVITY_BUNDLE_ID, "", Long.MAX_VALUE, -1L);
		this.uidGenerator.register(UID_KEY_ACTIVITY_ID, "", getActivityStartIndex());
		this.uidGenerator.register(UID_KEY_STOCK_ID, "SP#", 1L);

		// Stock inventory info from an earlier run is dropped before settings and the plan policy
		// are reloaded.
		this.stockInventoryInfo.clear();

		this.preference.initialize();
		this.initialPreference.initialize();
		
		this.settings.clear();
		
		
		// The meta objects are reset here, and the route meta loses its BORs before the type work
		// orders and plan policy are rebuilt.
		getMetaWorkOrder().initChangeCheckVariable();
		getMetaDemand().initChangeCheckVariable();
		getMetaRoute().clearBors();

		
		this.initializeTypeWorkOrders();
		
		this.loadPlanPolicy();

		// These restore the finding-problem defaults on every initialize. The LPST flag becomes
		// true here although its field starts false.
		this.setUseFindingProblem(true);
		this.setFindingCapacityProblemCount(1);
		this.setRecalculateLPST4FindingProblem(true);
	}

	
	public void registerActivityId(final long lastActivityId){
		
		// The activity counter is re-registered at lastActivityId and one id is drawn at once. The
		// drawn value is discarded.
		this.uidGenerator.register(UID_KEY_ACTIVITY_ID, "", lastActivityId);
		this.uidGenerator.getNextUId(UID_KEY_ACTIVITY_ID);
	}

	
	private Long getActivityStartIndex(){
		long maxId = 0L;

		List<CfmActivityDto> cfmActivityDtos = this.dataApiService.getConfirmedActivities(this.planScope);
		if (!cfmActivityDtos.isEmpty()) {
			long maxActivityId = Collections.max(
					cfmActivityDtos,
					Comparator.comparing(CfmActivityDto::getActivityId)).getActivityId();
			if (maxId < maxActivityId) maxId = maxActivityId;
		}

		List<WipDto> wipDtos = this.dataApiService.getWips(this.planScope);
		if (!wipDtos.isEmpty()) {
			long maxActivityId = Collections.max(
					wipDtos,
					Comparator.comparing(WipDto::getWipId)).getWipId();
			if (maxId < maxActivityId) maxId = maxActivityId;
		}

		// This is one past the largest id found among confirmed activities and WIPs. For example,
		// activity max 120 and WIP max 95 give 121. With no rows, or only ids of 0 or below, it
		// returns 1.
		return maxId == 0 ? (long)1 : maxId + 1;
	}

	/**
	 * 시뮬레이션 기간 내의 매일 시작시간과 다음 날 시작시간을 포함하는 TimeSectionLists
	 *
	 * @return TimeSectionLists
	 */
	public TimeSectionLists getDailyTimeSectionLists() {
		// The list is built on the first call and kept for the life of this instance, because
		// nothing here resets the field.
		if (this.dailyTimeSectionLists == null) {
			this.dailyTimeSectionLists = new TimeSectionLists();

			LocalDateTime start = this.planVersion.getStartTs().toLocalDate().atStartOfDay();
			LocalDateTime end = this.planVersion.getEndTs().toLocalDate().atStartOfDay();

			// endDate 와 시간 값이 다를 경우에만 날짜를 하루 추가
			if (end.isEqual(this.planVersion.getEndTs()) == false) {
				end = end.plusDays(1);
			}

			LocalDateTime next;
			while (start.isBefore(end)) {
				next = start.plusDays(1);

				this.dailyTimeSectionLists.addTimeSection(new TimeSection(start, next));

				start = next;
			}
		}

		return this.dailyTimeSectionLists;
	}

	
	public void setPlanStatus(final PlanStatus status) {
		this.status = status;
	}

	
	public <T extends Model<T>> ModelList<T> getModelList(final ModelType type) {
		ModelList<? extends Model<?>> modelList = this.models.get(type);
		// A missing type gets an empty list that is stored without setModelManager, unlike lists
		// passed to setModelList.
		if (modelList == null) {
			modelList = new ModelList<>(type);
			this.models.put(type, modelList);
		}

		// This cast is unchecked. The caller's T must match the models held for this type.
		return (ModelList<T>)(ModelList)modelList;
	}

	
	public void setModelList(final ModelList<? extends Model<?>> modelList) {
		// This replaces any list already held for the same type.
		this.models.put(modelList.getType(), modelList);
		modelList.setModelManager(this);
	}

	
	public <T extends Model<T>> List<T> getModels(final ModelType modelType) {
		ModelList<T> modelList = this.getModelList(modelType);
		return modelList.getModels();
	}

	@Override
	public String toString() {
		return this.planVersionCd + " [" + this.planVersion + "]";
	}

	private String getLicenseDirPath() {
		if (this.licenseDirPath == null) {
			// A license.dir value is used as given, with no separator appended. Without it, the
			// path falls back to user.home, or ".." if that is unset, plus "license" and a
			// trailing separator. The result is cached after the first call.
			this.licenseDirPath = System.getProperty("license.dir");
			if (this.licenseDirPath == null) {
				this.licenseDirPath = System.getProperty("user.home", "..") + File.separator + "license" + File.separator;
			}
		}		
		
		return this.licenseDirPath;
	}

	
	public void loadModelLists() throws Exception {
		
		// Lists from an earlier load are dropped first. If planVersion is null, the map stays
		// empty.
		this.models.clear();

		if (this.planVersion == null){
			return;
		}

		
		// This runs initialize and the registry resets, then puts an empty list for every
		// ModelType. Any exception here is swallowed, and loading goes on.
		this.initModelLists();

		
		log.info("Building SETTING...");
		loadSetting();

		
		log.info("Building PLAN...");
		// loadPlan re-initializes both preferences before applying the settings rows, after
		// loadSetting has already run.
		loadPlan();

		
		log.info("Building ORDER_TYPE...");
		loadOrderType();

		
		log.info("Building CORPORATION...");
		loadCorporation();

		
		log.info("Building SITE...");
		loadSite();

		
		log.info("Building PLANT...");
		loadPlant();

		
		log.info("Building STAGE...");
		loadStage();

		
		log.info("Building PERIOD...");
		loadPeriod();

		
		log.info("Building CALENDAR...");
		loadCalendar();

		
		log.info("Building CALENDAR_PERIOD...");
		loadCalendarPeriod();

		
		log.info("Building ITEM_PARENT_GROUP...");
		loadItemLevel();

		
		log.info("Building ITEM_GROUP...");
		loadItemGroup();

		
		log.info("Building ITEM...");
		loadItem();

		
		log.info("Building INVENTORY...");
		loadInventory();

		
		log.info("Building ROUTE_GROUP...");
		loadRouteGroup();

		
		log.info("Building ROUTE...");
		loadRoute();

		
		log.info("Building RESOURCE...");
		loadResource();

		
		log.info("Building RESOURCE CALENDAR...");
		loadResourceCalendar();

		
		log.info("Building BOM_ROUTING...");
		loadBomRouting();

		
		log.info("Building BOD...");
		loadBod();

		
		log.info("Building BOD_CALENDAR...");
		loadBodCalendar();

		
		log.info("Building DELIVERY_PATTERN...");
		loadDeliveryPattern();

		
		log.info("Building BOR_SET...");
		loadBorSet();

		
		log.info("Building BOR...");
		loadBor();

		
		log.info("Building STOCK...");
		loadStock();

		
		log.info("Building RESOURCE_VIRTUAL_COUNT...");
		loadResourceVirtualCount();

		
		log.info("Building BOR_SET_TOOL...");
		loadBorSetTool();

		
		log.info("Building TOOL_SUPPLY...");
		loadToolSupply();

		
		log.info("Building BUNDLE_BOR...");
		loadBundleBor();

		
		log.info("Building MOVABLE_ROUTE...");
		loadMovableRoute();

		
		log.info("Building ROUTE_START_TIME_CONSTRAINT...");
		loadRouteStartTimeConstraint();

		
		log.info("Building BOR_START_TIME_CONSTRAINT...");
		loadBorStartTimeConstraint();

		
		log.info("Building CUSTOMER...");
		loadCustomer();

		
		log.info("Building DEMAND...");
		loadDemand();

		
		log.info("Building SALES_ORDER_ROUTE_ASSIGN...");
		loadDemandRouteAssign();

		
		log.info("Building SALES_ORDER_RESOURCE_ASSIGN...");
		loadDemandResourceAssign();

		
		log.info("Building SALES_ORDER_STOCK_ASSIGN...");
		loadDemandStockAssign();

		
		log.info("Building WORK_ORDER...");
		loadWorkOrder();

		
		log.info("Building WORK_ORDER_ROUTE_ASSIGN...");
		loadWorkOrderRouteAssign();

		
		log.info("Building WORK_ORDER_RESOURCE_ASSIGN...");
		loadWorkOrderResourceAssign();

		
		log.info("Building WORK_ORDER_STOCK_ASSIGN...");
		loadWorkOrderStockAssign();

		
		log.info("Building SALES_ORDER_CONNECTION...");
		loadDemandConnection();

		
		log.info("Building WORK_ORDER_CONNECTION...");
		loadWorkOrderConnection();

		
		log.info("Building PRODUCTION_LIMIT...");
		loadProductionLimit();

		
		log.info("Building SO_BOM_ROUTING...");
		loadSoBomRouting();

		
		log.info("Building WO_BOM_ROUTING...");
		loadWoBomRouting();

		
		log.info("Building BATCH_RESOURCE...");
		loadBatchResource();

		
		log.info("Building WIP...");
		loadWip();

		
		log.info("Building WIP_ITEM_USAGE...");
		loadWipItemUsage();

		
		log.info("Building WIP_RELATION...");
		loadWipRelation();
		
		
		log.info("Building BATCH_ITEM_RESOURCE...");
		loadBatchItemResource();
		
		
		log.info("Building FIXED_ACTIVITY...");
		loadFixedActivity();

		
		log.info("Building FIXED_ACTIVITY_STOCK_ASSIGN...");
		loadFixedActivityStockAssign();

		
		log.info("Building BYPRODUCT...");
		loadByproduct();

		
		log.info("Building SALES_ORDER_ROUTE_PST...");
		loadDemandRoutePst();

		
		log.info("Building WORK_ORDER_ROUTE_PST...");
		loadWorkOrderRoutePst();

		
		log.info("Building SALES_ORDER_TURN_AROUND_TIME...");
		loadDemandTurnAroundTime();

		
		log.info("Building WORK_ORDER_TURN_AROUND_TIME...");
		loadWorkOrderTurnAroundTime();

		
		log.info("Building SALES_ORDER_PRODUCTION_RULE...");
		loadDemandProductionRule();

		
		log.info("Building WORK_ORDER_PRODUCTION_RULE...");
		loadWorkOrderProductionRule();

		
		log.info("Building SALES_ORDER_ITEM_USAGE_RULE...");
		loadDemandItemUsageRule();

		
		log.info("Building WORK_ORDER_ITEM_USAGE_RULE...");
		loadWorkOrderItemUsageRule();

		
		log.info("Building SALES_ORDER_ALTERNATE_RESOURCE...");
		loadDemandAlternateResource();

		
		log.info("Building WORK_ORDER_ALTERNATE_RESOURCE...");
		loadWorkOrderAlternateResource();

		
		log.info("Building SALES_ORDER_STOCK_POLICY...");
		loadDemandStockPolicy();

		
		log.info("Building WORK_ORDER_STOCK_POLICY...");
		loadWorkOrderStockPolicy();

		
		log.info("Building ROUTE_SYNCHRONIZATION...");
		loadRouteSynchronization();

		
		log.info("Building BOR_AVAILABLE_TIME...");
		loadBorAvailableTimes();

		
		log.info("Building BOR_CALENDAR...");
		loadBorCalendar();

		
		log.info("Building SALES_ORDER_BOR_PRIORITY...");
		loadDemandBorPriority();

		
		log.info("Building WORK_ORDER_BOR_PRIORITY...");
		loadWorkOrderBorPriority();

		
		log.info("Building SALES_ORDER_BATCH_GROUP...");
		loadDemandBatchGroup();

		
		log.info("Building WORK_ORDER_BATCH_GROUP...");
		loadWorkOrderBatchGroup();

		
		log.info("Building TIME_WINDOW...");
		loadTimeWindow();

		
		log.info("Building JOB_CHANGE_TIME...");
		loadJobChangeTime();

		
		log.info("Building JOB_CHANGE_TIME_GROUP...");
		loadJobChangeTimeGroup();

		
		log.info("Building SALES_ORDER_BOR_EFFICIENCY...");
		loadDemandBorEfficiency();

		
		log.info("Building WORK_ORDER_BOR_EFFICIENCY...");
		loadWorkOrderBorEfficiency();

		
		log.info("Building SALES_ORDER_INTER_BOR_TIME...");
		loadDemandInterBorTime();

		
		log.info("Building WORK_ORDER_INTER_BOR_TIME...");
		loadWorkOrderInterBorTime();

		
		log.info("Building SALES_ORDER_BOR...");
		loadDemandBor();

		
		log.info("Building WORK_ORDER_BOR...");
		loadWorkOrderBor();

		
		log.info("Building SALES_ORDER_TERMINAL_ITEM...");
		loadDemandTerminalItem();

		
		log.info("Building WORK_ORDER_TERMINAL_ITEM...");
		loadWorkOrderTerminalItem();

		
		log.info("Building RESOURCE_SELECT_RULE...");
		loadResourceSelectRule();

		
		log.info("Building PRODUCTION_MAP...");
		loadProductionMap();

		
		log.info("Building STORAGE...");
		loadStorage();
		
		
		log.info("Building STORAGE_ITEM_ASSIGN...");
		loadStorageInventoryAssign();
		
		
		log.info("Building STORAGE_MIXABLE_ITEM...");
		loadStorageMixableItem();
		
		
		log.info("Building SALES_ORDER_ROUTE_GRP_PRIORITY...");
		loadDemandRouteGrpPriority();
		
		
		log.info("Building WORK_ORDER_ROUTE_GRP_PRIORITY...");
		loadWorkOrderRouteGrpPriority();
		
		
		log.info("Building CONTAINER...");
		loadContainer();
		
		
		log.info("Building WIP_CONTAINER_USAGE...");
		loadWipContainerUsage();
		
		
		log.info("Building ROUTE_CONTAINER_USAGE...");
		loadRouteContainerUsage();

		
		log.info("Building MODEL_PROPERTY...");
		loadModelProperty();
		
		// Resource calendars are applied only after every load step has run.
		this.applyResourceCalendars();
		
		// These lookup maps are cleared only after all load steps and applyResourceCalendars, so
		// those steps can still read them.
		this.batchRouteCodes.clear();
		
		this.borSetCodeMap.clear();
		this.borSetRouteMap.clear();
		this.borSetDtoMap.clear();
		
		this.bodResourceMap.clear();
	}
	
	
	public boolean isLoaded() {
		return this.status != null && this.status.isLoaded();
	}
	
	
	public boolean isPlanned() {
		// This relies on the declaration order of PlanStatus. Every status declared at or after
		// PLANNED counts as planned. A null status counts as neither loaded nor planned.
		return this.status != null && this.status.ordinal() >= PlanStatus.PLANNED.ordinal();
	}

	
	private void initModelLists(){
		try {
			this.initialize();
			EventBasedScheduleRegistry.getRegistry(this.getPlanVersionCd()).initializeEBPScheduleRegistry();
			EventBasedScheduleRegistry.getRegistry(this.getPlanVersionCd()).getActivitySelectorRuleManager().initializeActivitySelectorRules();
			ProductionMapManager.getInstance(this.getPlanVersionCd()).clear();
			EventBasedBasicDataManager.getEBPBasicDataManager(this.getPlanVersionCd()).initialize();
			
			this.setAllModelList();
		} catch (Exception ex) {
		}
	}

	
	private void setAllModelList() {
		try {
			// This creates one empty list per ModelType. An exception ends the loop early, and
			// only its message is logged.
			for (ModelType modelType : ModelType.values()) {
				this.setModelList(new ModelList<>(modelType));
			}
		} catch (Exception e) {
			log.error(e.getMessage());
		}
	}

	private void loadPlan() {
		this.loadPlanSettings();
	}

	private void loadPlanSettings() {
		this.getPreference().initialize();
		this.getInitialPreference().initialize();

		List<SettingDto> dtos = this.dataApiService.getSettings(this.planScope);
		// Each settings row for the plan scope is applied in the order the service returns it.
		for (SettingDto dto : dtos) {
			this.loadSetting(dto);
		}
	}

	
}
