package com.telnorio.t3series.fp.model;
import com.telnorio.t3series.common.dto.ComnCodeDto;
import com.telnorio.t3series.common.dto.SettingDto;
import com.telnorio.t3series.common.service.SettingService;
import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.dto.AltMatGrpDto;
import com.telnorio.t3series.fp.data.dto.BatchResrcDto;
import com.telnorio.t3series.fp.data.dto.BatchResrcInvDto;
import com.telnorio.t3series.fp.data.dto.BodCalendarDto;
import com.telnorio.t3series.fp.data.dto.BodDto;
import com.telnorio.t3series.fp.data.dto.BomRoutingDto;
import com.telnorio.t3series.fp.data.dto.BorAvailTimeDto;
import com.telnorio.t3series.fp.data.dto.BorCalendarDto;
import com.telnorio.t3series.fp.data.dto.BorDto;
import com.telnorio.t3series.fp.data.dto.BorSetDtlDto;
import com.telnorio.t3series.fp.data.dto.BorSetToolDto;
import com.telnorio.t3series.fp.data.dto.BorTimeConstraintDto;
import com.telnorio.t3series.fp.data.dto.BundleBorDto;
import com.telnorio.t3series.fp.data.dto.BundleBorSetDto;
import com.telnorio.t3series.fp.data.dto.ByProductDto;
import com.telnorio.t3series.fp.data.dto.CalendarDtlDto;
import com.telnorio.t3series.fp.data.dto.CalendarMstDto;
import com.telnorio.t3series.fp.data.dto.CfmActivityDto;
import com.telnorio.t3series.fp.data.dto.CfmResrcDto;
import com.telnorio.t3series.fp.data.dto.CfmStockAssignDto;
import com.telnorio.t3series.fp.data.dto.CorporationDto;
import com.telnorio.t3series.fp.data.dto.CustomerDto;
import com.telnorio.t3series.fp.data.dto.DeliveryPatternDto;
import com.telnorio.t3series.fp.data.dto.DemandDto;
import com.telnorio.t3series.fp.data.dto.DmndAltResrcPolicyDto;
import com.telnorio.t3series.fp.data.dto.DmndBatchGrpDto;
import com.telnorio.t3series.fp.data.dto.DmndBomRoutingDto;
import com.telnorio.t3series.fp.data.dto.DmndBorEfficiencyDto;
import com.telnorio.t3series.fp.data.dto.DmndBorPriorityDto;
import com.telnorio.t3series.fp.data.dto.DmndInterBorTimeDto;
import com.telnorio.t3series.fp.data.dto.DmndInvUsageRuleDto;
import com.telnorio.t3series.fp.data.dto.DmndOrderConnectionDto;
import com.telnorio.t3series.fp.data.dto.DmndProdtnRuleDto;
import com.telnorio.t3series.fp.data.dto.DmndResrcAssignDto;
import com.telnorio.t3series.fp.data.dto.DmndRouteAssignDto;
import com.telnorio.t3series.fp.data.dto.DmndRoutePstDto;
import com.telnorio.t3series.fp.data.dto.DmndStockAssignDto;
import com.telnorio.t3series.fp.data.dto.DmndStockPolicyDto;
import com.telnorio.t3series.fp.data.dto.DmndTatDto;
import com.telnorio.t3series.fp.data.dto.InventoryDto;
import com.telnorio.t3series.fp.data.dto.ItemDto;
import com.telnorio.t3series.fp.data.dto.ItemGrpDto;
import com.telnorio.t3series.fp.data.dto.ItemParentGrpDto;
import com.telnorio.t3series.fp.data.dto.JcTimeDto;
import com.telnorio.t3series.fp.data.dto.JcTimeGrpDto;
import com.telnorio.t3series.fp.data.dto.MovableRouteDto;
import com.telnorio.t3series.fp.data.dto.OrderTypeDto;
import com.telnorio.t3series.fp.data.dto.PeriodDto;
import com.telnorio.t3series.fp.data.dto.PlanPolicyDtlDto;
import com.telnorio.t3series.fp.data.dto.PlanVersionDto;
import com.telnorio.t3series.fp.data.dto.PlantDto;
import com.telnorio.t3series.fp.data.dto.ProdtnLimitDto;
import com.telnorio.t3series.fp.data.dto.ResourceCalendarDto;
import com.telnorio.t3series.fp.data.dto.ResourceDto;
import com.telnorio.t3series.fp.data.dto.ResrcVirtlCntDto;
import com.telnorio.t3series.fp.data.dto.RouteDto;
import com.telnorio.t3series.fp.data.dto.RouteGrpDto;
import com.telnorio.t3series.fp.data.dto.RouteSyncDto;
import com.telnorio.t3series.fp.data.dto.RouteTimeConstsDto;
import com.telnorio.t3series.fp.data.dto.SiteDto;
import com.telnorio.t3series.fp.data.dto.StageDto;
import com.telnorio.t3series.fp.data.dto.StockDto;
import com.telnorio.t3series.fp.data.dto.TimeWindowDto;
import com.telnorio.t3series.fp.data.dto.ToolSupplyDto;
import com.telnorio.t3series.fp.data.dto.WipBatchDto;
import com.telnorio.t3series.fp.data.dto.WipDto;
import com.telnorio.t3series.fp.data.dto.WipInvDto;
import com.telnorio.t3series.fp.data.dto.WipRelationDto;
import com.telnorio.t3series.fp.data.dto.WipResrcDto;
import com.telnorio.t3series.fp.data.dto.WoAltResrcPolicyDto;
import com.telnorio.t3series.fp.data.dto.WoBatchGrpDto;
import com.telnorio.t3series.fp.data.dto.WoBomRoutingDto;
import com.telnorio.t3series.fp.data.dto.WoBorEfficiencyDto;
import com.telnorio.t3series.fp.data.dto.WoBorPriorityDto;
import com.telnorio.t3series.fp.data.dto.WoInterBorTimeDto;
import com.telnorio.t3series.fp.data.dto.WoInvUsageRuleDto;
import com.telnorio.t3series.fp.data.dto.WoOrderConnectionDto;
import com.telnorio.t3series.fp.data.dto.WoProdtnRuleDto;
import com.telnorio.t3series.fp.data.dto.WoResrcAssignDto;
import com.telnorio.t3series.fp.data.dto.WoRouteAssignDto;
import com.telnorio.t3series.fp.data.dto.WoRoutePstDto;
import com.telnorio.t3series.fp.data.dto.WoStockAssignDto;
import com.telnorio.t3series.fp.data.dto.WoStockPolicyDto;
import com.telnorio.t3series.fp.data.dto.WoTatDto;
import com.telnorio.t3series.fp.data.dto.WorkOrderDto;
import com.telnorio.t3series.fp.data.entity.ActivityEntity;
import com.telnorio.t3series.fp.data.entity.ActivityRelationEntity;
import com.telnorio.t3series.fp.data.entity.ActivitySplitEntity;
import com.telnorio.t3series.fp.data.entity.AdjustmentsEntity;
import com.telnorio.t3series.fp.data.entity.AltMatGrpEntity;
import com.telnorio.t3series.fp.data.entity.BatchActivityEntity;
import com.telnorio.t3series.fp.data.entity.BatchResrcEntity;
import com.telnorio.t3series.fp.data.entity.BatchResrcInvEntity;
import com.telnorio.t3series.fp.data.entity.BodCalendarEntity;
import com.telnorio.t3series.fp.data.entity.BodEntity;
import com.telnorio.t3series.fp.data.entity.BomRoutingEntity;
import com.telnorio.t3series.fp.data.entity.BorAvailTimeEntity;
import com.telnorio.t3series.fp.data.entity.BorCalendarEntity;
import com.telnorio.t3series.fp.data.entity.BorEntity;
import com.telnorio.t3series.fp.data.entity.BorSetDtlEntity;
import com.telnorio.t3series.fp.data.entity.BorTimeConstraintEntity;
import com.telnorio.t3series.fp.data.entity.BundleBorEntity;
import com.telnorio.t3series.fp.data.entity.BundleBorSetEntity;
import com.telnorio.t3series.fp.data.entity.ByProductEntity;
import com.telnorio.t3series.fp.data.entity.CfmActivityEntity;
import com.telnorio.t3series.fp.data.entity.CfmStockAssignEntity;
import com.telnorio.t3series.fp.data.entity.DeliveryPatternEntity;
import com.telnorio.t3series.fp.data.entity.DemandEntity;
import com.telnorio.t3series.fp.data.entity.DmndAltResrcPolicyEntity;
import com.telnorio.t3series.fp.data.entity.DmndBatchGrpEntity;
import com.telnorio.t3series.fp.data.entity.DmndBomRoutingEntity;
import com.telnorio.t3series.fp.data.entity.DmndBorEfficiencyEntity;
import com.telnorio.t3series.fp.data.entity.DmndBorEntity;
import com.telnorio.t3series.fp.data.entity.DmndBorPriorityEntity;
import com.telnorio.t3series.fp.data.entity.DmndInterBorTimeEntity;
import com.telnorio.t3series.fp.data.entity.DmndInvUsageRuleEntity;
import com.telnorio.t3series.fp.data.entity.DmndOrderConnectionEntity;
import com.telnorio.t3series.fp.data.entity.DmndProdtnRuleEntity;
import com.telnorio.t3series.fp.data.entity.DmndResrcAssignEntity;
import com.telnorio.t3series.fp.data.entity.DmndRouteAssignEntity;
import com.telnorio.t3series.fp.data.entity.DmndRouteGrpEntity;
import com.telnorio.t3series.fp.data.entity.DmndRoutePstEntity;
import com.telnorio.t3series.fp.data.entity.DmndStockAssignEntity;
import com.telnorio.t3series.fp.data.entity.DmndStockPolicyEntity;
import com.telnorio.t3series.fp.data.entity.DmndTatEntity;
import com.telnorio.t3series.fp.data.entity.DmndTerminalInvEntity;
import com.telnorio.t3series.fp.data.entity.InventoryEntity;
import com.telnorio.t3series.fp.data.entity.ItemEntity;
import com.telnorio.t3series.fp.data.entity.JcTimeEntity;
import com.telnorio.t3series.fp.data.entity.JcTimeGrpEntity;
import com.telnorio.t3series.fp.data.entity.MovableRouteEntity;
import com.telnorio.t3series.fp.data.entity.MrpEntity;
import com.telnorio.t3series.fp.data.entity.MrpSplitEntity;
import com.telnorio.t3series.fp.data.entity.PlanProblemEntity;
import com.telnorio.t3series.fp.data.entity.PlantEntity;
import com.telnorio.t3series.fp.data.entity.ProdtnLimitEntity;
import com.telnorio.t3series.fp.data.entity.ProdtnSeqMapEntity;
import com.telnorio.t3series.fp.data.entity.ResourceEntity;
import com.telnorio.t3series.fp.data.entity.ResrcDowntimeEntity;
import com.telnorio.t3series.fp.data.entity.ResrcSelectRuleEntity;
import com.telnorio.t3series.fp.data.entity.ResrcUtilizationEntity;
import com.telnorio.t3series.fp.data.entity.RouteContainerUseEntity;
import com.telnorio.t3series.fp.data.entity.RouteSyncEntity;
import com.telnorio.t3series.fp.data.entity.RouteTimeConstsEntity;
import com.telnorio.t3series.fp.data.entity.SiteEntity;
import com.telnorio.t3series.fp.data.entity.StageEntity;
import com.telnorio.t3series.fp.data.entity.StockEntity;
import com.telnorio.t3series.fp.data.entity.StockInputPlanEntity;
import com.telnorio.t3series.fp.data.entity.StockOutputPlanEntity;
import com.telnorio.t3series.fp.data.entity.StorageEntity;
import com.telnorio.t3series.fp.data.entity.StorageInvAssignEntity;
import com.telnorio.t3series.fp.data.entity.StorageMixableItemEntity;
import com.telnorio.t3series.fp.data.entity.TimeWindowEntity;
import com.telnorio.t3series.fp.data.entity.TransferPlanEntity;
import com.telnorio.t3series.fp.data.entity.WipContainerEntity;
import com.telnorio.t3series.fp.data.entity.WipEntity;
import com.telnorio.t3series.fp.data.entity.WipInvEntity;
import com.telnorio.t3series.fp.data.entity.WipRelationEntity;
import com.telnorio.t3series.fp.data.entity.WoAltResrcPolicyEntity;
import com.telnorio.t3series.fp.data.entity.WoBatchGrpEntity;
import com.telnorio.t3series.fp.data.entity.WoBomRoutingEntity;
import com.telnorio.t3series.fp.data.entity.WoBorEfficiencyEntity;
import com.telnorio.t3series.fp.data.entity.WoBorEntity;
import com.telnorio.t3series.fp.data.entity.WoBorPriorityEntity;
import com.telnorio.t3series.fp.data.entity.WoInterBorTimeEntity;
import com.telnorio.t3series.fp.data.entity.WoInvUsageRuleEntity;
import com.telnorio.t3series.fp.data.entity.WoOrderConnectionEntity;
import com.telnorio.t3series.fp.data.entity.WoPlanEntity;
import com.telnorio.t3series.fp.data.entity.WoProdtnRuleEntity;
import com.telnorio.t3series.fp.data.entity.WoResrcAssignEntity;
import com.telnorio.t3series.fp.data.entity.WoRouteAssignEntity;
import com.telnorio.t3series.fp.data.entity.WoRouteGrpEntity;
import com.telnorio.t3series.fp.data.entity.WoRoutePstEntity;
import com.telnorio.t3series.fp.data.entity.WoStockAssignEntity;
import com.telnorio.t3series.fp.data.entity.WoStockPolicyEntity;
import com.telnorio.t3series.fp.data.entity.WoTatEntity;
import com.telnorio.t3series.fp.data.entity.WoTerminalInvEntity;
import com.telnorio.t3series.fp.data.entity.WorkOrderEntity;
import com.telnorio.t3series.fp.model.comparing.ItemProviderComparatorEntryAbstract;
import com.telnorio.t3series.fp.model.comparing.ItemUsageRuleComparatorEntryTub;
import com.telnorio.t3series.fp.model.comparing.OrderSorter;
import com.telnorio.t3series.fp.model.comparing.ProductionRuleComparatorEntryTub;
import com.telnorio.t3series.fp.model.comparing.StockOrderComparatorEntryTub;
import com.telnorio.t3series.fp.model.ebp.ActivitySelectorRuleManager;
import com.telnorio.t3series.fp.model.ebp.DispatchRuleTub;
import com.telnorio.t3series.fp.model.ebp.EventBasedBasicDataManager;
import com.telnorio.t3series.fp.model.ebp.EventBasedScheduleRegistry;
import com.telnorio.t3series.fp.model.ebp.ProductionMapManager;
import com.telnorio.t3series.fp.model.ebp.SelectActivity;
import com.telnorio.t3series.fp.model.inventorypattern.InventoryUsingPatternSupplier;
import com.telnorio.t3series.fp.model.inventorypattern.InventoryUsingPatternSupplierTub;
import com.telnorio.t3series.fp.model.save.ActivityRelationSaveRunner;
import com.telnorio.t3series.fp.model.save.ActivitySaveRunner;
import com.telnorio.t3series.fp.model.save.ActivitySplitSaveRunner;
import com.telnorio.t3series.fp.model.save.AdjustmentsSaveRunner;
import com.telnorio.t3series.fp.model.save.BatchActivitySaveRunner;
import com.telnorio.t3series.fp.model.save.MrpSaveRunner;
import com.telnorio.t3series.fp.model.save.MrpSplitSaveRunner;
import com.telnorio.t3series.fp.model.save.PlanProblemSaveRunner;
import com.telnorio.t3series.fp.model.save.ResrcDowntimeSaveRunner;
import com.telnorio.t3series.fp.model.save.ResrcUtilizationSaveRunner;
import com.telnorio.t3series.fp.model.save.StockInputPlanSaveRunner;
import com.telnorio.t3series.fp.model.save.StockOutputPlanSaveRunner;
import com.telnorio.t3series.fp.model.save.TransferPlanSaveRunner;
import com.telnorio.t3series.fp.model.save.WoPlanSaveRunner;
import com.telnorio.t3series.fp.model.usabilitychecker.StockUsabilityChecker;
import com.telnorio.t3series.fp.model.usabilitychecker.StockUsabilityCheckerManager;
import com.telnorio.t3series.fp.planner.alloc.RoutePlanAllocator;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.service.ServiceHolder;
import com.telnorio.t3series.fp.service.engine.PlanStatus;
import com.telnorio.t3series.fp.service.engine.ResultDataService;
import com.telnorio.t3series.fp.time.CycleType;
import com.telnorio.t3series.fp.time.DateTimePeriod;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeIntervalTolerance;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionList;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.time.TimeUom;
import com.telnorio.t3series.fp.util.ConfigurationUtils;
import com.telnorio.t3series.fp.util.ConstantDispatcher;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Models;
import com.telnorio.t3series.fp.util.Numbers;
import com.telnorio.t3series.fp.util.Settings;
import com.telnorio.t3series.fp.util.UidGenerator;
import com.telnorio.t3series.fp.util.ValueWrapper;
import com.telnorio.t3series.fp.util.Values;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRule;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryAbstract;
import com.telnorio.t3series.util.NumberUtils;
import com.telnorio.t3series.util.StringUtils;

import java.awt.Color;
import java.io.File;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.event.Level;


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

	
	public <T extends Model<?>> List<T> getModels(final ModelType modelType) {
		ModelList modelList = this.getModelList(modelType);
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

    /**
     * Attribute 별칭
     */
    public enum Attribute {
        SCHEDULE_DIRECTION("SCHEDULE_DIRECTION"),
        CANCEL_ON_LATE("CANCEL_ON_LATE"),
        CANCEL_ON_SHORT("CANCEL_ON_SHORT"),
        POSSIBLE_START_DATE("POSSIBLE_START_DATE"),
        TO_STOCK("TO_STOCK"),
        EFFICIENCY_RATE("EFFICIENCY_RATE"),
        /**
         * The policy keys are shorter than the constant names, so look them up through getKey()
         * rather than name().
         */
        POLICY_TYPE_SORTER("SORTER"),
        POLICY_TYPE_CHECKER("CHECKER"),
        POLICY_TYPE_PATTERN("PATTERN"),
        POLICY_TYPE_ALLOW_LATE("ALLOW_LATE"),
        PREDEFINE_ATTRIBUTE("##T3PREDEFINE_GRADE"),
        ;
        private final String key;

        private Attribute(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }


    /**
     * These are passed to logMessage as name() strings, so renaming a constant changes the logged
     * text.
     */
    public enum ErrorType {
        MODEL_NOT_FOUND,
        TYPE_CODE_NOT_FOUND,
        MODEL_ALREADY_EXIST,
        NOT_MATCHED,
        DATA_NOT_VALID
    }

    private void loadSetting(SettingDto settingDto) {
        // settingCd is read before the try, so a null code throws instead of being ignored.
        // Upper-casing makes the match case-insensitive for both the CodeFP lookup and the string
        // switch below.
        String settingCode = settingDto.getSettingCd().toUpperCase();
        String value = settingDto.getSettingVal();
        // Any parse failure is swallowed, and the setting keeps its previous value. For example,
        // "abc" for a precision or "30.0" for the fence tolerance leaves that preference at its
        // earlier value.
        try {
            // A code that CodeFP does not know yields null and is looked up in the string switch
            // instead.
            SettingService.CodeFP codeFP = SettingService.CodeFP.of(settingCode);
            if (codeFP != null) {
                switch (codeFP) {
                    case PRDT_PRECISION:
                        // The value is parsed as a double and then truncated, so "2.0" and "2.7"
                        // both give 2.
                        preference.setProducingQuantityPrecision((int) Double.parseDouble(value));
                        initialPreference.setProducingQuantityPrecision((int) Double.parseDouble(value));
                        break;
                    case CNSM_PRECISION:
                        preference.setConsumingQuantityPrecision((int) Double.parseDouble(value));
                        initialPreference.setConsumingQuantityPrecision((int) Double.parseDouble(value));
                        break;
                    case PRDT_QTY_ACCURACY:
                        preference.setNumberAccuracyLevel(Numbers.NumberAccuracyLevel.valueOf(value));
                        initialPreference.setNumberAccuracyLevel(Numbers.NumberAccuracyLevel.valueOf(value));
                        break;
                    case STANDARD_START_TIME:
                        preference.setStandardStartTimeOfDay(value);
                        initialPreference.setStandardStartTimeOfDay(value);
                        break;
                    case ACTIVITY_SPLIT_START_TIME:
                        preference.setActivitySplitStartTime(value);
                        initialPreference.setActivitySplitStartTime(value);
                        break;
                    case ACTIVITY_SPLIT_INTERVAL_MIN:
                        preference.setActivitySplitIntervalMin((int) Double.parseDouble(value));
                        initialPreference.setActivitySplitIntervalMin((int) Double.parseDouble(value));
                        break;
                    case STANDARD_START_DAY:
                        preference.setStandardStartDayOfWeek(value);
                        initialPreference.setStandardStartDayOfWeek(value);
                        break;
                    default:
                        break;
                }
            } else {
                switch (settingCode) {
                    case "WO_CREATION_GROUP_RULE_POLICY":
                        preference.setWorkOrderOrganizingGroupRule(value);
                        initialPreference.setWorkOrderOrganizingGroupRule(value);
                        break;
                    case "WO_CREATION_LOT_SIZE_RULE_POLICY":
                        preference.setWorkOrderCreationLotSizeRule(value);
                        initialPreference.setWorkOrderCreationLotSizeRule(value);
                        break;
                    case "CONTINUOUS_SCHEDULING":
                        preference.setUsageContinuousScheduling(Values.toBoolean(value));
                        initialPreference.setUsageContinuousScheduling(Values.toBoolean(value));
                        break;
                    case "IS_REMOVE_IN_SHORTAGE":
                        preference.setIsRemoveInShortage(Values.toBoolean(value));
                        initialPreference.setIsRemoveInShortage(Values.toBoolean(value));
                        break;
                    case "OVERPRODUCED_TO_STOCK":
                        preference.setOverProducedQty2Stock(Values.toBoolean(value));
                        initialPreference.setOverProducedQty2Stock(Values.toBoolean(value));
                        break;
                    case "USE_LINECONSTRAINT_BETWEEN_ORDERS":
                        preference.setUseLineConstraintBetweenOrders(Values.toBoolean(value));
                        initialPreference.setUseLineConstraintBetweenOrders(Values.toBoolean(value));
                        break;
                    case "USE_CHILD_ORDER_CONSTRAINTS":
                        preference.setUseChildOrderConstraints(Values.toBoolean(value));
                        initialPreference.setUseChildOrderConstraints(Values.toBoolean(value));
                        break;
                    case "PRECISION_TRANSFERBATCHTIME":
                        preference.setUsePrecisionTransferBatchTime(Values.toBoolean(value));
                        initialPreference.setUsePrecisionTransferBatchTime(Values.toBoolean(value));
                        break;
                    case "STOCK_AVAILABILITY_FENCE_TOLERANCE":
                        preference.setStockAvailabilityFenceToleranceSeconds(Long.parseLong(value));
                        initialPreference.setStockAvailabilityFenceToleranceSeconds(Long.parseLong(value));
                    default:
                        break;
                }
            }
        } catch (Exception ex) {
        }
    }

    private void loadOrderType() {
        List<OrderTypeDto> orderTypeDtos = dataApiService.getOrderTypes(planScope);
        for (OrderTypeDto orderType : orderTypeDtos) {
            // The first row for an order type code registers its type work order, and later rows
            // with the same code overwrite its values.
            WorkOrder typeOrder = getTypeWorkOrder(orderType.getOrderTpCd());
            if (typeOrder == null) {
                registerTypeWorkOrder(orderType.getOrderTpCd());
                typeOrder = getTypeWorkOrder(orderType.getOrderTpCd());
            }

            // A null or negative efficiency is stored as 0.0.
            double effRate = (orderType.getOrderEfficiency() == null || orderType.getOrderEfficiency() < 0) ? 0.0
                    : orderType.getOrderEfficiency();

            // A missing possible start means no lower bound, so DateTimes.MIN is used.
            LocalDateTime orderPst = orderType.getOrderPst() == null ? DateTimes.MIN : orderType.getOrderPst();

            typeOrder.setPossibleStartDateTime(orderPst);
            typeOrder.setEfficiencyRate(effRate);	// Efficiency Rate

            // The flags are set only when present, so a null keeps the work order's current value.
            // The props below still record "" for it.
            if (orderType.getToStockYn() != null)
                typeOrder.setToStock(orderType.getToStockYn());
            if (orderType.getCancOnLateYn() != null)
                typeOrder.setRemoveLate(orderType.getCancOnLateYn());
            if (orderType.getCancOnShtgYn() != null)
                typeOrder.setRemoveShort(orderType.getCancOnShtgYn());

            typeOrder.addProp(Attribute.POSSIBLE_START_DATE.getKey(), orderPst);
            typeOrder.addProp(Attribute.EFFICIENCY_RATE.getKey(), effRate);
            typeOrder.addProp(Attribute.TO_STOCK.getKey(), orderType.getToStockYn() == null ? "" : orderType.getToStockYn());
            typeOrder.addProp(Attribute.CANCEL_ON_LATE.getKey(), orderType.getCancOnLateYn() == null ? "" : orderType.getCancOnLateYn());
            typeOrder.addProp(Attribute.CANCEL_ON_SHORT.getKey(), orderType.getCancOnShtgYn() == null ? "" : orderType.getCancOnShtgYn());
            // A null or blank strategy code leaves the plan policy and SCHEDULE_DIRECTION
            // unchanged.
            if (orderType.getOrderStrategyTpCd() != null && !orderType.getOrderStrategyTpCd().trim().isEmpty()) {
                PlanPolicy direction = PlanPolicy.getPlanPolicy(orderType.getOrderStrategyTpCd());
                typeOrder.setPlanPolicy(direction);
                typeOrder.addProp(Attribute.SCHEDULE_DIRECTION.getKey(), direction.getName());
            }
        }
    }


    private void loadCorporation() {
        ModelList<Corporation> modelList = getModelList(ModelType.CORPORATION);
        List<CorporationDto> corporationDtos = dataApiService.getCorporations(planScope);
        for (CorporationDto corporation : corporationDtos) {
            Corporation newCorporation = new Corporation(corporation.getCorporationCd(),
                    corporation.getCorporationNm(), corporation.getDescTxt());
            modelList.addModel(newCorporation);
        }
    }

    /**
     * Corporations must be loaded first. A site whose corporation is not registered is logged as
     * MODEL_NOT_FOUND and skipped.
     */
    private void loadSite() {
        ModelList<Site> modelList = getModelList(ModelType.SITE);
        List<SiteDto> siteDtos = dataApiService.getSites(planScope);
        for (SiteDto site : siteDtos) {
            Corporation parent = getModel(site.getCorporationCd(), ModelType.CORPORATION);
            if (parent == null) {
                logMessage(EntityUtils.getTableName(SiteEntity.class), "CORPORATION_CD", site.getCorporationCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            Site newSite = new Site(site.getSiteCd(), parent, site.getSiteNm(), site.getDescTxt());
            modelList.addModel(newSite);
        }
    }

    /**
     * Sites must be loaded first. Plants with an unknown site are logged and skipped, which in
     * turn drops their stages.
     */
    private void loadPlant() {
        ModelList<Plant> modelList = getModelList(ModelType.PLANT);
        List<PlantDto> plantDtos = dataApiService.getPlants(planScope);
        for (PlantDto plant : plantDtos) {
            Site parent = getModel(plant.getSiteCd(), ModelType.SITE);
            if (parent == null) {
                logMessage(EntityUtils.getTableName(PlantEntity.class), "SITE_CD", plant.getSiteCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            Plant newPlant = new Plant(plant.getPlantCd(), parent, plant.getPlantNm(), plant.getDescTxt());
            modelList.addModel(newPlant);
        }
    }

    /**
     * Plants must be loaded first. A stage whose plant is not registered is logged and skipped.
     */
    private void loadStage() {
        ModelList<Stage> stages = getModelList(ModelType.STAGE);
        List<StageDto> stageDtos = dataApiService.getStages(planScope);
        for (StageDto stage : stageDtos) {
            Plant parent = getModel(stage.getPlantCd(), ModelType.PLANT);
            if (parent == null) {
                logMessage(EntityUtils.getTableName(StageEntity.class), "PLANT_CD", stage.getPlantCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            Stage newStage = new Stage(stage.getStageCd(), parent, stage.getStageNm(), stage.getDescTxt());
            stages.addModel(newStage);
        }
    }

    private void loadPeriod() {
        ModelList<TimeSectionModel> modelList = getModelList(ModelType.PERIOD);
        List<PeriodDto> periodDtos = dataApiService.getPeriods(planScope);
        for (PeriodDto period : periodDtos) {
            // Rows with a null or blank period code are skipped, because the code is the lookup
            // key for calendar details.
            if (period.getPeriodCd() == null || period.getPeriodCd().trim().isEmpty())
                continue;
            // Missing bounds fall back to the plan horizon. Start equal to end is kept, and only
            // start after end is skipped.
            LocalDateTime start = (period.getStartTs() == null) ? getPlanBeginDateTime() : period.getStartTs();
            LocalDateTime end = (period.getEndTs() == null) ? getPlanEndDateTime() : period.getEndTs();
            String cycleTypeCode = period.getCycleTpCd();

            if (start.isAfter(end))
                continue;

            //타입 잘못입력된 값 처리
            if ("1".equals(cycleTypeCode) || "1.0".equals(cycleTypeCode)) {
                cycleTypeCode = "O";
            }
            modelList.addModel(new TimeSectionModel(period.getPeriodCd(), start, end, cycleTypeCode,
                    period.getDescTxt(), getPlanBeginDateTime(), getPlanEndDateTime()));
        }
    }

    private void loadCalendar() {
        ModelList<Calendar> modelList = getModelList(ModelType.CALENDAR);
        List<CalendarMstDto> calendarMstDtos = dataApiService.getCalendarMasters(planScope);
        for (CalendarMstDto calendarMstDto : calendarMstDtos) {
            if (calendarMstDto.getCalendarCd() == null || calendarMstDto.getCalendarCd().trim().isEmpty())
                continue;

            modelList.addModel(new Calendar(calendarMstDto.getCalendarCd(), calendarMstDto.getCalendarNm(),
                    calendarMstDto.getDescTxt(), getPlanBeginDateTime(), getPlanEndDateTime()));
        }
    }

    /**
     * Runs after loadCalendar and loadPeriod, because rows whose calendar or period code is not
     * yet registered are silently dropped.
     */
    private void loadCalendarPeriod() {
        List<CalendarDtlDto> calendarDtls = dataApiService.getCalendarDetails(planScope);
        for (CalendarDtlDto calendarDtl : calendarDtls) {
            // A missing start falls back to the plan's begin date, with the time of day dropped.
            LocalDate startDt = calendarDtl.getStartDt() == null ? getPlanBeginDateTime().toLocalDate()
                    : calendarDtl.getStartDt();
            LocalDate endDt = calendarDtl.getEndDt();

            if (endDt == null) {
                endDt = getPlanEndDateTime().toLocalDate();
                // When the plan ends exactly at midnight, the end date stays that day, because the
                // plan covers none of it.
                if (endDt.atStartOfDay().isBefore(getPlanEndDateTime()))
                    endDt = endDt.plusDays(1); // if 12/15 10:00:00 is end of planning, set endDt 12/16
            }

            // The end date is exclusive, so a detail needs at least one full day. A detail with
            // start equal to end is skipped.
            if (!startDt.isBefore(endDt))
                continue;

            Calendar calendar = getModel(calendarDtl.getCalendarCd(), ModelType.CALENDAR);
            TimeSectionModel timeSectionModel = getModel(calendarDtl.getPeriodCd(), ModelType.PERIOD);
            if (calendar == null || timeSectionModel == null)
                continue;
            CalendarTimeSectionModel calendarTimeSectionModel = new CalendarTimeSectionModel(timeSectionModel,
                    calendarDtl.getCalendarTpCd(), calendarDtl.getDisplayColor(), calendarDtl.getPriority(),
                    startDt.atStartOfDay(), endDt.atStartOfDay());
            calendar.addCalendarTimeSectionModel(calendarTimeSectionModel);
        }
    }

    private void loadItemLevel() {
        productionLimitItemGroupMap.clear();
        ModelList<ItemLevel> itemLevels = getModelList(ModelType.ITEM_LEVEL);
        List<ItemParentGrpDto> itemParentGrps = dataApiService.getItemParentGroups(planScope);
        for (ItemParentGrpDto g : itemParentGrps) {
            ItemLevel itemLevel = new ItemLevel(g.getItemParentGrpCd(), g.getItemParentGrpNm(), g.getDescTxt());
            itemLevels.addModel(itemLevel);
        }
    }

    private void loadItemGroup() {
        // The map is cleared first, so a reload does not append duplicate group codes.
        productionLimitItemGroupMap.clear();
        ModelList<ItemGroup> modelList = getModelList(ModelType.ITEM_GROUP);
        List<ItemGrpDto> itemGrpDtos = dataApiService.getItemGroups(planScope);
        for (ItemGrpDto itemGrp : itemGrpDtos) {
            ItemGroup itemGroup = new ItemGroup(itemGrp.getItemGrpCd(), itemGrp.getItemGrpNm(), itemGrp.getDescTxt());

            if (itemGrp.getProdtnLimitCd() != null && !itemGrp.getProdtnLimitCd().trim().isEmpty()) {
                itemGroup.setProductionLimitId(itemGrp.getProdtnLimitCd());

                // Groups sharing a limit code collect into one list in load order.
                productionLimitItemGroupMap.computeIfAbsent(itemGrp.getProdtnLimitCd(),
                        k -> new ArrayList<>()).add(itemGrp.getItemGrpCd());
            }
            modelList.addModel(itemGroup);
        }
    }

    /**
     * Depends on loadItemGroup and loadItemLevel. A missing group skips the item, while a missing
     * level does not.
     */
    private void loadItem() {
        productionLimitItemMap.clear();
        ModelList<Item> items = getModelList(ModelType.ITEM);
        ModelList<Item> products = getModelList(ModelType.PRODUCT);
        ModelList<Item> materials = getModelList(ModelType.MATERIAL);
        List<ItemDto> itemDtos = dataApiService.getItems(planScope);
        for (ItemDto itemDto : itemDtos) {
            // An unknown item class code is logged as TYPE_CODE_NOT_FOUND, and the row is dropped
            // before any other check.
            if (!ItemClass.contains(itemDto.getItemClassCd())) {
                logMessage(EntityUtils.getTableName(ItemEntity.class), "ITEM_CLASS_CD", itemDto.getItemClassCd(),
                        ErrorType.TYPE_CODE_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            ItemGroup itemGroup = getModel(itemDto.getItemGrpCd(), ModelType.ITEM_GROUP);
            if (itemGroup == null) {
                logMessage(EntityUtils.getTableName(ItemEntity.class), "ITEM_GRP_CD", itemDto.getItemGrpCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            // a missing item level falls back to ItemLevel.NULL
            ItemLevel itemLevel = getModel(itemDto.getItemParentGrpCd(), ModelType.ITEM_LEVEL);
            if (itemLevel == null) {
                itemLevel = ItemLevel.NULL;
            }

            // A null or negative work-order size becomes 0.0. For example, a minimum of -5 is
            // stored as 0.0.
            double minWoSize = itemDto.getWoSizeMin() == null || itemDto.getWoSizeMin() < 0 ? 0.0 : itemDto.getWoSizeMin();
            double maxWoSize = itemDto.getWoSizeMax() == null || itemDto.getWoSizeMax() < 0 ? 0.0 : itemDto.getWoSizeMax();
            double mulWoSize = itemDto.getWoSizeMultiplr() == null || itemDto.getWoSizeMultiplr() < 0 ? 0.0
                    : itemDto.getWoSizeMultiplr();

            // A null or negative priority or display sequence becomes 0.
            int inputPriority = itemDto.getPriority() != null && itemDto.getPriority() >= 0L
                    ? Values.toInt(itemDto.getPriority())
                    : 0;
            int displaySeq = itemDto.getDisplaySeq() != null && itemDto.getDisplaySeq() >= 0L
                    ? Values.toInt(itemDto.getDisplaySeq())
                    : 0;

            // A missing base lead time defaults to 1, not 0.
            long baseLt = itemDto.getBaseLt() == null ? 1L : itemDto.getBaseLt();

            Item item = new Item(
                    itemDto.getItemCd(),
                    itemDto.getItemNm(),
                    itemDto.getDescTxt(),
                    itemLevel,
                    itemGroup,
                    itemDto.getItemClassCd(),
                    itemDto.getItemUom(),
                    inputPriority,
                    itemDto.getDisplayColor(),
                    minWoSize,
                    maxWoSize,
                    mulWoSize,
                    null,
                    null,
                    displaySeq);
            // Every item goes into ITEM. It is also added to MATERIAL or PRODUCT by class, and a
            // class that is neither stays only in ITEM.
            items.addModel(item);
            item.setBaseLt(baseLt);

            if (item.getItemClass().isMaterial()) {
                materials.addModel(item);
            } else if (item.getItemClass().isProduct()) {
                // Start and end of life are read only for products and are set at the start of
                // their day. A null date leaves the item's own value.
                LocalDate sol = itemDto.getNpi();
                if (sol != null)
                    item.setStartOfLife(sol.atStartOfDay());
                LocalDate eol = itemDto.getEol();
                if (eol != null)
                    item.setEndOfLife(eol.atStartOfDay());
                products.addModel(item);
            }

            // Builds the map from production limit code to item codes. A blank code is ignored,
            // and repeated codes append to the same list.
            if (itemDto.getProdtnLimitCd() != null && !itemDto.getProdtnLimitCd().trim().isEmpty()) {
                productionLimitItemMap.computeIfAbsent(itemDto.getProdtnLimitCd(), k -> new ArrayList<>())
                        .add(itemDto.getItemCd());
            }
        }
    }

    /**
     * Relies on ITEM and STAGE models already being loaded. Without them, each row fails its
     * lookup and is skipped.
     */
    private void loadInventory() {
        ModelList<InventoryGroup> inventoryGroups = getModelList(ModelType.INVENTORY_GROUP);
        ModelList<Inventory> inventories = getModelList(ModelType.INVENTORY);
        ModelList<Inventory> independents = getModelList(ModelType.INDEPENDENT_LOT_ITEM);

        List<InventoryDto> dtos = dataApiService.getInventories(planScope);
        for (InventoryDto dto : dtos) {
            Item item = getModel(dto.getItemCd(), ModelType.ITEM);
            if (item == null) {
                logMessage(EntityUtils.getTableName(InventoryEntity.class), "ITEM_CD",
                        dto.getItemCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            ItemType itemType = ItemType.of(dto.getItemTpCd());
            // The item type code must suit the item class. If the class is none of item, product
            // or material, the type code is not checked at all.
            if (item.getItemClass().isItem()) {
                if (!(itemType.equals(ItemType.X) || itemType.equals(ItemType.W) || itemType.equals(ItemType.D))) {
                    logMessage(EntityUtils.getTableName(InventoryEntity.class), "ITEM_CD / ITEM_CLASS_TP_CD",
                            item.getCode() + " / " + dto.getItemTpCd(), ErrorType.TYPE_CODE_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            } else if (item.getItemClass().isProduct()) {
                if (!itemType.isProduct()) {
                    logMessage(EntityUtils.getTableName(InventoryEntity.class), "ITEM_CD / ITEM_CLASS_TP_CD",
                            item.getCode() + " / " + dto.getItemTpCd(), ErrorType.TYPE_CODE_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            } else if (item.getItemClass().isMaterial()) {
                if (!(itemType.equals(ItemType.L) || itemType.equals(ItemType.M) ||
                        itemType.equals(ItemType.E) || itemType.equals(ItemType.S) ||
                        itemType.equals(ItemType.R))) {
                    logMessage(EntityUtils.getTableName(InventoryEntity.class), "ITEM_CD / ITEM_CLASS_TP_CD",
                            item.getCode() + " / " + dto.getItemTpCd(), ErrorType.TYPE_CODE_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            // Inventory codes must be unique. The first row with a code is kept and later
            // duplicates are rejected.
            if (getModelList(ModelType.INVENTORY).hasModel(dto.getInventoryCd())) {
                logMessage(EntityUtils.getTableName(InventoryEntity.class), "INVENTORY_CD",
                        dto.getInventoryCd(), ErrorType.MODEL_ALREADY_EXIST.name(), Level.ERROR);
                continue;
            }

            // A blank stage code is allowed and maps to Stage.NULL. A stage code that is set but
            // unknown rejects the row.
            Stage stage = Stage.NULL;
            if (dto.getStageCd() != null && !dto.getStageCd().trim().isEmpty()) {
                stage = getModel(dto.getStageCd(), ModelType.STAGE);
                if (stage == null) {
                    logMessage(EntityUtils.getTableName(InventoryEntity.class), "STAGE_CD",
                            dto.getStageCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            // Fence and keeping times apply only to material items, and only when the type is
            // limited or expired. In every other case both stay 0. Null or negative times count as
            // 0.
            long limitFenceSec = 0L;
            double stockKeepingSec = 0L;
            if (item.getItemClass().isMaterial()) {
                TimeUom timeUom = TimeUom.getTimeUom(dto.getTimeUom());
                double limitFenceTime = dto.getInvFenceTime() == null || dto.getInvFenceTime() < 0 ?
                                          0 : dto.getInvFenceTime();
                if (itemType.isLimited()) {
                    limitFenceSec = timeUom.toSeconds(limitFenceTime);
                }

                double stockKeepingTime = dto.getInvKeepingTime() == null || dto.getInvKeepingTime() < 0 ?
                                             0 : dto.getInvKeepingTime();
                if (itemType.isExpired()) {
                    stockKeepingSec = timeUom.toSeconds(stockKeepingTime);
                }
            }

            LocalDateTime startStockDateTime = DateTimes.MIN;
            LocalDateTime terminalStockDateTime = getPlanEndDateTime();
            // For infinite types the terminal date is the same as the start date, DateTimes.MIN,
            // instead of the plan end.
            if (itemType.isInfinite()) {
                terminalStockDateTime = startStockDateTime;
            }

            Inventory inventory = new Inventory(dto.getInventoryCd(), dto.getInventoryNm(), "", stage, item,
                    itemType, startStockDateTime, terminalStockDateTime);
            // The inventory is registered before its optional settings are applied. Nothing after
            // this point skips the row.
            inventories.addModel(inventory);

            inventory.setItemInfo(limitFenceSec, stockKeepingSec);

            // A group code that has not been seen before creates a group on the fly. The code is
            // also used as its name and description.
            String inventoryGrpCd = dto.getInventoryGrpCd();
            if (!(inventoryGrpCd == null || inventoryGrpCd.isEmpty())) {
                InventoryGroup inventoryGroup = getModel(inventoryGrpCd, ModelType.INVENTORY_GROUP);
                if (inventoryGroup == null) {
                    inventoryGroup = new InventoryGroup(inventoryGrpCd, inventoryGrpCd, inventoryGrpCd);
                    inventoryGroups.addModel(inventoryGroup);
                }
                inventoryGroup.addInventory(inventory);
            }

            // The policy is read only for product types or intermediate items. The comparison
            // ignores case, and any other text sets NONE. When no policy is read, the inventory
            // keeps its own default.
            if (dto.getAltRoutePolicy() != null &&
                    !dto.getAltRoutePolicy().trim().isEmpty() &&
                    (inventory.getItemType().isProduct() || inventory.isIntermediateItem())) {
                String policy = dto.getAltRoutePolicy().toUpperCase();
                if (policy.equals(AlternatePolicy.PERCENT.toString())) {
                    inventory.setAlternatePolicy(AlternatePolicy.PERCENT);
                } else if (policy.equals(AlternatePolicy.AMOUNT.toString())) {
                    inventory.setAlternatePolicy(AlternatePolicy.AMOUNT);
                } else {
                    inventory.setAlternatePolicy(AlternatePolicy.NONE);
                }
            }

            // A null column leaves the split sequence unchanged, while a blank one clears it to
            // null. Parts are separated by '+', so "0.3+0.7" gives {0.3, 0.7}. A part that is not
            // a number makes Double.parseDouble throw and stops the load.
            if (dto.getStockSplitCombination() != null) {
                String stockSplitCombination = dto.getStockSplitCombination().trim();
                if (stockSplitCombination.isEmpty()) {
                    inventory.setSplitSequence(null);
                } else {
                    double[] splitSequenceValues =
                            Arrays.stream(stockSplitCombination.split("\\+"))
                                    .mapToDouble(Double::parseDouble)
                                    .toArray();
                    inventory.setSplitSequence(splitSequenceValues);
                }
            }

            if (dto.getStockSelectTpCd() != null && !dto.getStockSelectTpCd().trim().isEmpty()) {
                // Case is ignored, so "cs" also turns on the checker-first method. Any other
                // non-blank code turns it off.
                inventory.setUseCheckerFirstStockUsageMethod(Inventory.StockUsageMethod.CS.toString().equals(dto.getStockSelectTpCd().toUpperCase()));
            }

            // Only item-class inventories of type X or D are also listed as independent lot items.
            // Each one is the same object held in both lists.
            if (item.getItemClass().isItem()) {
                if (ItemType.equals(dto.getItemTpCd(), ItemType.X) || ItemType.equals(dto.getItemTpCd(), ItemType.D)) {
                    independents.addModel(inventory);
                }
            }
        }
    }

    private void loadRouteGroup() {
        ModelList<RouteGroup> modelList = getModelList(ModelType.ROUTE_GROUP);

        List<RouteGrpDto> dtos = dataApiService.getRouteGroups(planScope);
        for (RouteGrpDto dto : dtos) {
            RouteGroup model = new RouteGroup(dto.getRouteGrpCd(), dto.getRouteGrpNm(),
                    dto.getDescTxt());
            modelList.addModel(model);
        }
    }

    /**
     * Route groups and stages must be loaded before this runs. A route whose group or stage code
     * is unknown is skipped.
     */
    private void loadRoute() {
        ModelList<RouteGroup> routeGroupModelList = getModelList(ModelType.ROUTE_GROUP);
        ModelList<Stage> stageModelList = getModelList(ModelType.STAGE);
        ModelList<Route> modelList = getModelList(ModelType.ROUTE);

        List<RouteDto> dtos = dataApiService.getRoutes(planScope);
        for (RouteDto dto : dtos) {
            if (!routeGroupModelList.hasModel(dto.getRouteGrpCd())) {
                logMessage(ModelOperationType.ROUTE.getKey(), AttributeOperationType.CODE.getKey(), dto.getRouteGrpCd(), ModelType.ROUTE_GROUP.name() + ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            if (!stageModelList.hasModel(dto.getStageCd())) {
                logMessage(ModelOperationType.ROUTE.getKey(), AttributeOperationType.CODE.getKey(), dto.getStageCd(), ModelType.STAGE.name() + ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // A null divide type is checked as an empty code. An invalid code falls back to "Y"
            // with a warning.
            String divideTypeCode = dto.getDivideTpCd() == null ? "" : dto.getDivideTpCd();
            if (!DivideType.isValid(divideTypeCode)) {
                logMessage(ModelOperationType.ROUTE.getKey(), AttributeOperationType.DIVISIBLE.getKey(), divideTypeCode, "CODE Must be 'Y', 'N', 'I'. it will be converted to divide-type [Y] type instead.", Level.WARN);
                divideTypeCode = "Y";
            }

            // The candidate period count defaults to 1 when it is null or not positive.
            int periodCount = 1;
            if (dto.getCandidatePeriodCnt() != null && dto.getCandidatePeriodCnt() > 0) {
                periodCount = Values.toInt(dto.getCandidatePeriodCnt());
            }

            RouteGroup routeGroup = getModel(dto.getRouteGrpCd(), ModelType.ROUTE_GROUP);
            Stage stage = getModel(dto.getStageCd(), ModelType.STAGE);

            Route route;
            // Batch routes always use divide type "N", and any other code is overridden with a
            // warning.
            if (dto.getBatchRouteYn()) {
                if (!divideTypeCode.equals("N")) {
                    logMessage(ModelOperationType.ROUTE.getKey(), AttributeOperationType.DIVISIBLE.getKey(), divideTypeCode, "Divisible [" + divideTypeCode + "] cannot be used for BATCH ROUTE. it will be converted to divide-type [N] type instead.", Level.WARN);
                    divideTypeCode = "N";
                }
                route = new BatchRoute(dto.getRouteCd(), routeGroup, stage, dto.getRouteNm(), dto.getDescTxt(), divideTypeCode);
            } else {
                route = new Route(dto.getRouteCd(), routeGroup, stage, dto.getRouteNm(), dto.getDescTxt(), divideTypeCode);
            }
            route.setSuitablePlaceCount(periodCount);
            route.setLazyJobChangeTime(dto.getLazyJcTimeYn());

            // Null or non-positive lot sizes are stored as 0.0.
            double minLotSize = 0.0;
            double maxLotSize = 0.0;
            double mulLotSize = 0.0;

            if (dto.getLotSizeMin() != null && dto.getLotSizeMin() > 0) {
                minLotSize = dto.getLotSizeMin();
            }

            if (dto.getLotSizeMax() != null && dto.getLotSizeMax() > 0) {
                maxLotSize = dto.getLotSizeMax();
            }

            if (dto.getLotSizeMultiplr() != null && dto.getLotSizeMultiplr() > 0) {
                mulLotSize = dto.getLotSizeMultiplr();
            }

            route.setMinLotSize(minLotSize);
            route.setMaxLotSize(maxLotSize);
            route.setMultipleLotSize(mulLotSize);

            modelList.addModel(route);
        }
    }

    /**
     * Codes in the batch resource list mark a resource as batch even when its own flag is off. The
     * tool flag is checked first and wins over both.
     */
    private void loadResource() {
        HashSet<String> batchResourceCodeSet = new HashSet<>();
        for (BatchResrcDto dto : dataApiService.getBatchResources(planScope)) {
            batchResourceCodeSet.add(dto.getResourceCd());
        }

        ModelList<Resource> modelList = getModelList(ModelType.RESOURCE);

        for (ResourceDto dto : dataApiService.getResources(planScope)) {
            Stage stage = getModel(dto.getStageCd(), ModelType.STAGE);
            if (stage == null) {
                logMessage(EntityUtils.getTableName(ResourceEntity.class), "STAGE_CD", dto.getStageCd(), ModelType.STAGE.name() + ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            TimeUom timeUom = TimeUom.getTimeUom(dto.getTimeUom());

            // A null or non-positive job change time leaves baseJcTime null rather than zero.
            TimeInterval baseJcTime = null;
            if (dto.getJcTime() != null && dto.getJcTime() > 0) {
                baseJcTime = TimeInterval.seconds(timeUom.toSeconds(dto.getJcTime()));
            }

            long displaySeq = dto.getDisplaySeq() == null ? 0L : dto.getDisplaySeq().longValue();

            Resource resource;
            if (dto.getToolResourceYn()) {
                resource = new ToolResource(dto.getResourceCd(),
                        stage, dto.getResourceNm(), baseJcTime, dto.getDescTxt(), dto.getDisplayColor(), displaySeq, Values.toInt(dto.getToolCnt()));
            } else if (dto.getBatchResourceYn() || batchResourceCodeSet.contains(dto.getResourceCd())) {
                resource = new BatchResource(dto.getResourceCd(),
                                             stage, dto.getResourceNm(), baseJcTime, dto.getDescTxt(), dto.getDisplayColor(),
                                             displaySeq);
            } else {
                resource = new Resource(dto.getResourceCd(),
                        stage, dto.getResourceNm(), baseJcTime, dto.getDescTxt(), dto.getDisplayColor(), displaySeq);
            }
            resource.setLoadSchedule(dto.getLoadYn());

            if (!(dto.getFifoTpCd() == null || dto.getFifoTpCd().isEmpty())) {
                resource.setFifoOption(dto.getFifoTpCd());
            }
            if (dto.getRouteJcTime() != null && dto.getRouteJcTime() > 0) {
                resource.setDefaultRouteJobChangeTime(TimeInterval.seconds(timeUom.toSeconds(dto.getRouteJcTime())));
            }
            if (dto.getRouteGrpJcTime() != null && dto.getRouteGrpJcTime() > 0) {
                resource.setDefaultRouteGroupJobChangeTime(TimeInterval.seconds(timeUom.toSeconds(dto.getRouteGrpJcTime())));
            }

            // Unlike routes, a null divide type here goes straight to "Y" and is not logged.
            String divideTypeCode = dto.getJcDivideTpCd() == null ? "Y" : dto.getJcDivideTpCd();
            if (!DivideType.isValid(divideTypeCode)) {
                logMessage(ModelOperationType.RESOURCE.getKey(), AttributeOperationType.DIVISIBLE.getKey(), divideTypeCode, "CODE Must be 'Y', 'N', 'I'. it will be converted to divide-type [Y] type instead.", Level.WARN);
                divideTypeCode = "Y";
            }
            resource.setResourceJobChangeDivideType(divideTypeCode);

            // The capacity factor defaults to 1 when it is null or not positive.
            int capacity = 1;
            if (dto.getVirtualResourceCnt() != null && dto.getVirtualResourceCnt() > 0) {
                capacity = Values.toInt(dto.getVirtualResourceCnt());
            }
            resource.setCapacityMultipleFactor(capacity);

            // An unknown calendar only logs a warning and the resource is still added without it.
            // An unknown stage, by contrast, skips the row.
            if (dto.getCalendarCd() != null && !dto.getCalendarCd().trim().isEmpty()) {
                Calendar calendar = getModel(dto.getCalendarCd(), ModelType.CALENDAR);
                if (calendar == null) {
                    logMessage(ModelOperationType.RESOURCE.getKey(), AttributeOperationType.CODE.getKey(), dto.getCalendarCd(), ModelType.CALENDAR.name() + ErrorType.MODEL_NOT_FOUND.name(), Level.WARN);
                } else {
                    resource.getResourceCalendar().addCalendarInfo(calendar);
                }
            }

            // A plan level code other than A, B or C leaves the level unchanged.
            if (Resource.ApplicationLevel.A.toString().equals(dto.getPlanLvlTpCd())) {
                resource.setApplicationLevel(Resource.ApplicationLevel.A);
            } else if (Resource.ApplicationLevel.B.toString().equals(dto.getPlanLvlTpCd())) {
                resource.setApplicationLevel(Resource.ApplicationLevel.B);
            } else if (Resource.ApplicationLevel.C.toString().equals(dto.getPlanLvlTpCd())) {
                resource.setApplicationLevel(Resource.ApplicationLevel.C);
            }

            modelList.addModel(resource);
        }
    }

    /**
     * Must run after loadResource so that resource lookups succeed. Rows for unknown resources are
     * skipped.
     */
    private void loadResourceCalendar() {
        int cnt = 1;
        for (ResourceCalendarDto dto : dataApiService.getResourceCalendars(planScope)) {
            Resource resource = getResource(dto.getResourceCd());
            if (resource == null) {
                logMessage(ModelOperationType.RESOURCE.getKey(), AttributeOperationType.CODE.getKey(), dto.getResourceCd(), ModelType.RESOURCE.name() + ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // A resource with no calendar gets its own "CAL#TEMP#<resource code>" calendar, which
            // spans the plan horizon. If a calendar is already attached, the section is added to
            // that same calendar object.
            Calendar calendar = resource.getResourceCalendar().getCalendar();
            if (calendar == null) {
                String calendarCdNm = "CAL#TEMP#" + resource.getCode();
                calendar = new Calendar(calendarCdNm, calendarCdNm, "Make System",
                        getPlanBeginDateTime(), getPlanEndDateTime());
                resource.getResourceCalendar().addCalendarInfo(calendar);
            }

            // The counter is shared by all resources, so period codes are unique across the whole
            // load: PERD#TEMP#0001, PERD#TEMP#0002, and so on. Beyond 9999, %04d simply prints
            // more digits.
            String periodCd = "PERD#TEMP#" + String.format("%04d", cnt++);
            TimeSectionModel timeSectionModel = new TimeSectionModel(periodCd, dto.getStartTs(), dto.getEndTs(),
                    CycleType.O.name(), dto.getDescTxt(), getPlanBeginDateTime(), getPlanEndDateTime());
            CalendarTimeSectionModel calendarTimeSectionModel = new CalendarTimeSectionModel(timeSectionModel,
                    CycleType.O.name(), null, 999L, dto.getStartTs(), dto.getEndTs());

            calendar.addCalendarTimeSectionModel(calendarTimeSectionModel);
        }
    }

    /**
     * Links inventories to routes. Rows are skipped when the inventory or route is unknown, or
     * when the BOM rate is null or not positive.
     */
    private void loadBomRouting() {
        List<BomRoutingDto> bomRoutingDtos = dataApiService.getBomRoutings(planScope);
        for (BomRoutingDto routingDto : bomRoutingDtos) {
            Inventory inventory = getModel(routingDto.getInventoryCd(), ModelType.INVENTORY);
            if (inventory == null) {
                logMessage(EntityUtils.getTableName(BomRoutingEntity.class), "INVENTORY_CD", routingDto.getInventoryCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Route route = getModel(routingDto.getRouteCd(), ModelType.ROUTE);
            if (route == null) {
                logMessage(EntityUtils.getTableName(BomRoutingEntity.class), "ROUTE_CD", routingDto.getRouteCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            double bomRate = routingDto.getBomRate() == null ? 0d : routingDto.getBomRate();
            if (bomRate <= 0) {
                logMessage(EntityUtils.getTableName(BomRoutingEntity.class), "BOM_RATE", routingDto.getBomRate() + "",
                        "Bom Rate Must be over than 0", Level.ERROR);
                continue;
            }

            // A blank or null BOM type defaults to consuming.
            String type = routingDto.getBomTpCd() == null || routingDto.getBomTpCd().trim().isEmpty()
                    ? BomType.CONSUMING.getType() : routingDto.getBomTpCd();
            // bomId is route, inventory and type code joined by "_".
            String bomId = routingDto.getRouteCd() + "_" + routingDto.getInventoryCd() + "_" + type;

            // A null priority defaults to 1.
            int priority = routingDto.getPriority() == null ? 1 : Values.toInt(routingDto.getPriority());
            BomType bomType = BomType.parseType(type);
            switch (bomType) {
                case CONSUMING:
                case MIXED_ALTERNATE_CONSUMING:
                case EXCLUSIVE_ALTERNATE_CONSUMING:
                    route.addSourceLink(bomId, inventory, bomRate, bomType, priority);
                    RouteInventoryLink sourceLink = route.getSourceLink(inventory);
                    // Input type "A" marks the consuming rate as absolute, and any other non-null
                    // value clears it. A null input type leaves the rate unchanged.
                    if (sourceLink != null && routingDto.getInputTpCd() != null) {
                        Inventory linkInventory = sourceLink.getInventory();
                        linkInventory.getInventoryConsumption()
                                .setConsumingRateAbsolute(sourceLink.getRoute(), "A".equals(routingDto.getInputTpCd()));
                    }
                    break;
                case PRODUCING:
                    // A route keeps one producing link per inventory, so a duplicate producing row
                    // is logged and not added.
                    if (route.hasTargetLink(inventory)) {
                        logMessage(EntityUtils.getTableName(BomRoutingEntity.class), "ROUTE_CD", routingDto.getRouteCd(),
                                "already has Target Item", Level.ERROR);
                        break;
                    }

                    // A null or negative alternate value becomes 0.
                    double alternateValue = routingDto.getAltVal() == null || routingDto.getAltVal() < 0
                            ? 0 : routingDto.getAltVal();

                    route.addTargetLink(bomId, inventory, bomRate, priority);
                    // Alternate values are recorded only for percent or amount alternate policies.
                    if (inventory.getAlternatePolicy().isPercent() || inventory.getAlternatePolicy().isAmount()) {
                        RouteInventoryLink producingLink = inventory.getProducingLink(route);
                        if (producingLink == null && alternateValue > 0) {
                            logMessage(EntityUtils.getTableName(BomRoutingEntity.class), "ALT_VAL", routingDto.getAltVal() + "",
                                    "find alternate producing link [" + route.getCode() + "->" + inventory.getCode() + "], but alter rate is 0d", Level.ERROR);
                        } else if (producingLink != null) {
                            inventory.addAlternateValue(producingLink.getRoute(), alternateValue);
                        }
                    }
                    break;
                default:
                    logMessage(EntityUtils.getTableName(BomRoutingEntity.class), "BOM_TP_CD", routingDto.getBomTpCd(),
                            "This BOM_TYPE is not supported", Level.ERROR);
            }
        }

        // Alternate groups are handled after every routing row, once all links exist.
        loadAlternateMaterialGroup();
        organizeAlternateItems();
    }

    private void loadBod() {
        // Placeholders are replaced from the variables built per item pair. Item "A", transfer
        // type "T" and stages "S1", "S2" give "RT-A-T@S1-S2".
        String bodRouteCodeNamingRule = settings.settings("FP_BOD_ROUTE_CODE_NAMING_RULE", "RT-:itemCd-:transferTpCd@:fromStageCd-:toStageCd").asString();
        String bodResourceCodeNamingRule = settings.settings("FP_BOD_RESOURCE_CODE_NAMING_RULE", "RESRC-:itemCd-:transferTpCd@:fromStageCd-:toStageCd").asString();
        String bodInventoryCodeNamingRule = settings.settings("FP_BOD_INVENTORY_CODE_NAMING_RULE", ":itemCd-MOVE@:fromStageCd-:toStageCd").asString();

        // Collectors.toMap throws IllegalStateException if two common codes share a comnCd.
        Map<String, ComnCodeDto> deliveryTypeMap = dataApiService.getComnCodes("FP_DELIVERY_TYPE").stream()
                .collect(Collectors.toMap(ComnCodeDto::getComnCd, d->d));

        List<BodDto> bodDtos = dataApiService.getBods(planScope);
        for (BodDto bodDto : bodDtos) {
            Route fromRoute = getModel(bodDto.getFromRouteCd(), ModelType.ROUTE);
            if (fromRoute == null) {
                logMessage(EntityUtils.getTableName(BodEntity.class), "FROM_ROUTE_CD", bodDto.getFromRouteCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Route toRoute = getModel(bodDto.getToRouteCd(), ModelType.ROUTE);
            if (toRoute == null) {
                logMessage(EntityUtils.getTableName(BodEntity.class), "TO_ROUTE_CD", bodDto.getToRouteCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            LocalDateTime applyStartTs = bodDto.getApplyStartTs();
            if (applyStartTs == null) {
                // A missing apply start or end falls back to the plan start or end.
                applyStartTs = getPlanStartDateTime();
            }

            LocalDateTime applyEndTs = bodDto.getApplyEndTs();
            if (applyEndTs == null) {
                applyEndTs = getPlanEndDateTime();
            }

            // The route's outputs are paired with the next route's inputs, and only pairs of the
            // same item become transfers.
            List<Inventory> prevInventories = Models.nextInventories(fromRoute);
            List<Inventory> nextInventories = Models.prevInventories(toRoute);
            String transferTpCd = bodDto.getTransferTpCd();

            for (Inventory prevInventory : prevInventories) {
                for (Inventory nextInventory : nextInventories) {
                    if (!prevInventory.getItem().equals(nextInventory.getItem())) continue;

                    String fromStageCd = prevInventory.getStage().getCode();
                    String toStageCd = nextInventory.getStage().getCode();

                    Map<String, Object> variables = new HashMap<>();
                    variables.put("itemCd", prevInventory.getItem().getCode());
                    variables.put("transferTpCd", transferTpCd);
                    variables.put("fromStageCd", fromStageCd);
                    variables.put("toStageCd", toStageCd);

                    String transferResourceCd = StringUtils.replaceVariables(bodResourceCodeNamingRule, variables);
                    String transferRouteCd = StringUtils.replaceVariables(bodRouteCodeNamingRule, variables);
                    // When both the generated resource and route already exist, the transfer is
                    // reused. Only another cycle-time period is added to its BOD, and the link
                    // rewiring below is skipped.
                    if (hasModel(transferResourceCd, ModelType.RESOURCE) && hasModel(transferRouteCd, ModelType.ROUTE)) {
                        Route route = getModel(transferRouteCd, ModelType.ROUTE);
                        TransferBod transferBod = (TransferBod) route.getBor(transferResourceCd);

                        if (transferBod != null) {
                            // A null or negative time becomes 0 before conversion to seconds.
                            double transferTime = bodDto.getTransferTime() == null || bodDto.getTransferTime() < 0
                                    ? 0 : bodDto.getTransferTime();
                            double prevBufferTime = bodDto.getPrevBufferTime() == null || bodDto.getPrevBufferTime() < 0
                                    ? 0 : bodDto.getPrevBufferTime();
                            double nextBufferTime = bodDto.getNextBufferTime() == null || bodDto.getNextBufferTime() < 0
                                    ? 0 : bodDto.getNextBufferTime();

                            TimeUom timeUom = TimeUom.getTimeUom(bodDto.getTimeUom());
                            TreeSet<LocalDateTime> deliveryAvailableDateTimes =
                                    getDeliveryAvailableDateTimes(bodDto, deliveryTypeMap.get(bodDto.getDeliveryTpCd()));
                            transferBod.addTransferCycleTime(new DateTimePeriod(applyStartTs, applyEndTs),
                                    TimeInterval.seconds(timeUom.toSeconds(transferTime)),
                                    TimeInterval.seconds(timeUom.toSeconds(prevBufferTime)),
                                    TimeInterval.seconds(timeUom.toSeconds(nextBufferTime)), deliveryAvailableDateTimes);
                        }
                        continue;
                    }

                    // When one inventory is both source and target, a separate transfer inventory
                    // is created from the move naming rule. This gives the transfer route distinct
                    // consumed and produced inventories.
                    if (prevInventory.equals(nextInventory)) {
                        // make new inventory
                        String transferInventoryCd = StringUtils.replaceVariables(bodInventoryCodeNamingRule, variables);
                        nextInventory = getModel(transferInventoryCd, ModelType.INVENTORY);
                        if (nextInventory == null) {
                            nextInventory = new Inventory(transferInventoryCd, transferInventoryCd, transferInventoryCd,
                                    prevInventory.getStage(), prevInventory.getItem(), prevInventory.getItemType(),
                                    DateTimes.MIN, getPlanEndDateTime());
                            addModel(nextInventory, ModelType.INVENTORY);
                        }

                        // remove consumption from prev inventory to next routes
                        List<RouteInventoryLink> consumingLinks = new ArrayList<>(prevInventory.getConsumingLinks());
                        List<Route> nextRoutes = Models.nextRoutes(prevInventory);
                        for (Route nextRoute : nextRoutes) {
                            for (RouteInventoryLink consumingLink : consumingLinks) {
                                nextRoute.removeRouteInventoryLink(consumingLink);
                            }
                        }

                        // add consumption from transfer inventory to next routes
                        for (Route nextRoute : nextRoutes) {
                            nextRoute.addSourceLink(nextRoute.getCode() + "_" + transferInventoryCd + "_C",
                                    nextInventory, 1d, BomType.CONSUMING, 1);
                        }
                    } else {
                        // With different inventories, only non-transport consumption and
                        // production links are removed, so the two inventories are joined through
                        // transport routes only.
                        List<RouteInventoryLink> consumingLinks = new ArrayList<>(prevInventory.getConsumingLinks());
                        // remove consumption(not transport) links
                        for (Route nextRoute : Models.nextRoutes(prevInventory)) {
                            for (RouteInventoryLink consumingLink : consumingLinks) {
                                if (consumingLink.getRoute().isTransportRoute()) continue;
                                nextRoute.removeRouteInventoryLink(consumingLink);
                            }
                        }

                        // remove production(not transport) links
                        List<RouteInventoryLink> producingLinks = new ArrayList<>(nextInventory.getProducingLinks());
                        for (Route prevRoute : Models.prevRoutes(nextInventory)) {
                            for (RouteInventoryLink producingLink : producingLinks) {
                                if (producingLink.getRoute().isTransportRoute()) continue;
                                prevRoute.removeRouteInventoryLink(producingLink);
                            }
                        }

                    }

                    // This is reached only when the resource or the route is missing. If the route
                    // exists without its resource, the links above have already been rewired and
                    // the pair is logged and skipped.
                    if (hasModel(transferRouteCd, ModelType.ROUTE)) {
                        logMessage(EntityUtils.getTableName(BodEntity.class), "TRANSFER_ROUTE_CD", transferRouteCd,
                                ErrorType.MODEL_ALREADY_EXIST.name(), Level.ERROR);
                        continue;
                    }

                    // The transfer route consumes prevInventory and produces nextInventory one to
                    // one.
                    TransferRoute transferRoute =
                            new TransferRoute(transferRouteCd, fromRoute.getRouteGroup(), prevInventory.getStage(),
                                    transferRouteCd, transferRouteCd, DivideType.N.name());
                    transferRoute.addSourceLink(transferRouteCd + "_" + prevInventory.getCode() + "_C",
                            prevInventory, 1d, BomType.CONSUMING, 1);
                    transferRoute.addTargetLink(transferRouteCd + "_" + nextInventory.getCode() + "_P",
                            nextInventory, 1d, 1);
                    addModel(transferRoute, ModelType.ROUTE);

                    // Pairs that generate the same resource code share one resource, which is
                    // created only once.
                    TransferResource transferResource = getModel(transferResourceCd, ModelType.RESOURCE);
                    if (transferResource == null) {
                        transferResource = new TransferResource(transferResourceCd, prevInventory.getStage(), transferResourceCd,
                                null, transferResourceCd, "1", 0L);
                        addModel(transferResource, ModelType.RESOURCE);
                    }

                    // A later pair with the same BOD code replaces this mapping.
                    bodResourceMap.put(bodDto.getBodCd(), transferResource);

                    TransferBod transferBod = new TransferBod(bodDto.getBodCd(), bodDto.getFromRouteCd(), bodDto.getToRouteCd(),
                            bodDto.getTransferTpCd(), TransferBod.SupplyType.parseType(bodDto.getSupplyTpCd()),
                            transferResource, transferRoute, 1);
                    transferRoute.addTransportBod(transferResource, transferBod);

                    double transferTime = bodDto.getTransferTime() == null || bodDto.getTransferTime() < 0
                            ? 0 : bodDto.getTransferTime();
                    double prevBufferTime = bodDto.getPrevBufferTime() == null || bodDto.getPrevBufferTime() < 0
                            ? 0 : bodDto.getPrevBufferTime();
                    double nextBufferTime = bodDto.getNextBufferTime() == null || bodDto.getNextBufferTime() < 0
                            ? 0 : bodDto.getNextBufferTime();

                    TimeUom timeUom = TimeUom.getTimeUom(bodDto.getTimeUom());
                    TreeSet<LocalDateTime> deliveryAvailableDateTimes =
                            getDeliveryAvailableDateTimes(bodDto, deliveryTypeMap.get(bodDto.getDeliveryTpCd()));

                    // Min and multiple lot sizes are zero. Only the max lot is bounded, by the
                    // transfer lot size.
                    transferBod.setBorMinLotSize(0.0);
                    transferBod.setBorMaxLotSize(bodDto.getTransferLotSize());
                    transferBod.setBorMultipleLotSize(0.0);
                    transferBod.addTransferCycleTime(new DateTimePeriod(applyStartTs, applyEndTs),
                            TimeInterval.seconds(timeUom.toSeconds(transferTime)),
                            TimeInterval.seconds(timeUom.toSeconds(prevBufferTime)),
                            TimeInterval.seconds(timeUom.toSeconds(nextBufferTime)), deliveryAvailableDateTimes);

                    // The BOD is registered under its BOD code, which loadDeliveryPattern looks
                    // up, so this must run before it.
                    addModel(transferBod, ModelType.BOD);
                }
            }

        }
    }

    /**
     * Returns delivery slots from the BOD apply window, stepped by the cycle that the common code
     * gives: a numeric count in attr01 and a time unit in attr02. The set is empty when the code
     * is missing, either attribute is empty, attr01 is not numeric, or the cycle is zero seconds.
     */
    private TreeSet<LocalDateTime> getDeliveryAvailableDateTimes(BodDto bodDto, ComnCodeDto comnCodeDto) {
        if (comnCodeDto == null) return new TreeSet<>();

        String attrValue1 = comnCodeDto.getAttr01Val();
        String attrValue2 = comnCodeDto.getAttr02Val();

        if (StringUtils.isEmpty(attrValue1) || StringUtils.isEmpty(attrValue2)) return new TreeSet<>();

        if (!NumberUtils.isNumberString(attrValue1)) return new TreeSet<>();

        TimeUom timeUom = TimeUom.getTimeUom(attrValue2);
        long cycleTime = timeUom.toSeconds(Values.toLong(attrValue1));

        TreeSet<LocalDateTime> deliveryAvailableDateTimes = new TreeSet<>();
        if (cycleTime == 0) return deliveryAvailableDateTimes;

        LocalDateTime start = bodDto.getApplyStartTs();
        if (start == null) {
            start = getPlanStartDateTime();
        }

        LocalDateTime end = bodDto.getApplyEndTs();
        if (end == null) {
            end = getPlanEndDateTime();
        }

        // set delivery available datetime
        LocalDateTime target = start;
        // End is exclusive. A 3-day window with a 1-day cycle gives three slots: start, start+1d
        // and start+2d.
        while (target.isBefore(end)) {
            deliveryAvailableDateTimes.add(target);
            target = target.plusSeconds(cycleTime);
        }
        return deliveryAvailableDateTimes;
    }

    private void loadDeliveryPattern() {
        List<DeliveryPatternDto> deliveryPatternDtos = dataApiService.getDeliveryPatterns(planScope);
        for (DeliveryPatternDto deliveryPattern : deliveryPatternDtos) {
            TransferBod bod = getModel(deliveryPattern.getBodCd(), ModelType.BOD);
            if (bod == null) {
                logMessage(EntityUtils.getTableName(DeliveryPatternEntity.class), "BOD_CD", deliveryPattern.getBodCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // The apply window is taken from the row as is and is not defaulted to the plan span.
            bod.applyDeliveryPattern(new DateTimePeriod(deliveryPattern.getApplyStartTs(), deliveryPattern.getApplyEndTs()),
                    deliveryPattern.getDeliveryStartTm());
        }
    }

    private void loadBodCalendar() {
        Map<String, TimeSectionList> bodTimeSectionListMap = new HashMap<>();
        List<BodCalendarDto> bodCalendarDtos = dataApiService.getBodCalendars(planScope);
        for (BodCalendarDto bodCalendarDto : bodCalendarDtos) {
            TimeSectionModel timeSectionModel = getModel(bodCalendarDto.getPeriodCd(), ModelType.PERIOD);
            if (timeSectionModel == null) {
                logMessage(EntityUtils.getTableName(BodCalendarEntity.class), "PERIOD_CD", bodCalendarDto.getPeriodCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // Sections accumulate per BOD code across all its calendar rows.
            TimeSectionList timeSectionList = bodTimeSectionListMap.get(bodCalendarDto.getBodCd());
            if (timeSectionList == null) {
                timeSectionList = TimeSectionLists.newTimeSectionList();
                bodTimeSectionListMap.put(bodCalendarDto.getBodCd(), timeSectionList);
            }

            for (TimeSection timeSection : timeSectionModel.getTimeSectionSet()) {
                timeSectionList.addTimeSection(timeSection);
            }
        }

        for (Map.Entry<String, TimeSectionList> bodTimeSectionListEntry : bodTimeSectionListMap.entrySet()) {
            String bodCd = bodTimeSectionListEntry.getKey();
            TimeSectionList timeSectionList = bodTimeSectionListEntry.getValue();
            TransferResource transferResource = bodResourceMap.get(bodCd);

            // A BOD code with no transfer resource is logged and its sections are dropped.
            if (transferResource == null) {
                logMessage(EntityUtils.getTableName(BodCalendarEntity.class), "BOD_CD", bodCd,
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // All periods of one BOD are merged into a single list and set as the disabled
            // sections of its resource.
            transferResource.setDisableTimeSections(TimeSectionLists.createTimeSectionLists(timeSectionList));
        }

        // Every mapped resource gets a load, including resources without calendar rows. This runs
        // after the disabled sections are set.
        bodResourceMap.values().forEach(r -> r.setResourceLoad(new TransferResourceLoad(r)));
    }
	
	/**
	 * Clears all derived maps first so a reload does not add to rows from an earlier load. Rows
	 * whose resource is already in the set still get their keys recorded.
	 */
	private void loadBorSet() {
		this.batchRouteCodes.clear();
		this.borSetCodeMap.clear();
		this.borSetRouteMap.clear();
		this.borSetDtoMap.clear();
		
		final List<BorSetDtlDto> borSetDtos = dataApiService.getBorSetDetails(planScope);
		for (BorSetDtlDto borSetDtlDto : borSetDtos) {
			ModelList<ResourceSet> resourceSets = getModelList(ModelType.RESOURCE_SET);
			ResourceSet resourceSet = null;
			if (!resourceSets.hasModel(borSetDtlDto.getBorSetCd())) {
				// The set code serves as both code and name of the set, which is created on the
				// first row that names it.
				resourceSet = new ResourceSet(borSetDtlDto.getBorSetCd(), borSetDtlDto.getBorSetCd(), borSetDtlDto.getDescTxt());
				resourceSets.addModel(resourceSet);
			} else {
				try {
					resourceSet = resourceSets.getModel(borSetDtlDto.getBorSetCd());
				} catch (Exception e) {
				}
			}
			
			Resource resource = getModel(borSetDtlDto.getResourceCd(), ModelType.RESOURCE);
			if (resource != null && resourceSet != null && !resourceSet.hasResource(resource)) {
				String resourceType = borSetDtlDto.getResourceTpCd();
				// A blank or missing resource type counts as main.
				if (resourceType == null || resourceType.trim().isEmpty()) resourceType = "M";
				if ("M".equals(resourceType)) {
					// A set keeps at most one main resource. A later "M" row is demoted to "S",
					// and setMainResource below receives false for it.
					if (resourceSet.hasMainResource()) {
						logMessage(EntityUtils.getTableName(BorSetDtlEntity.class), "RESOURCE_TP_CD", borSetDtlDto.getResourceTpCd(),
								"Main Resource is already added. It will be sub resource", Level.WARN);
						resourceType = "S";
					}
				}
				resourceSet.addResource(resource, resourceType);
				resource.addResourceSet(resourceSet);
				resource.setMainResource(resourceType.equals("M"));
			}
			if (resource != null) {
				// Marks the route as batch so loadBor skips the batch consistency check for it.
				if (resource.isBatch()) {
					batchRouteCodes.add(borSetDtlDto.getRouteCd());
				}
			}
			
			// This key format must match the one built in loadBor, which looks up borSetCodeMap
			// with the same route$resource string; a changed separator leaves every BOR on the
			// single-resource path.
			final String borSetKey = borSetDtlDto.getRouteCd() + "$" + borSetDtlDto.getResourceCd();
			List<String> borSetCodes = borSetCodeMap.computeIfAbsent(borSetKey, k -> new ArrayList<>());
			borSetCodes.add(borSetDtlDto.getBorSetCd());
			List<String> borRoutes = borSetRouteMap.computeIfAbsent(borSetDtlDto.getBorSetCd(), k -> new ArrayList<>());
			borRoutes.add(borSetDtlDto.getRouteCd());
			
			Set<BorSetDtlDto> dtos = borSetDtoMap.computeIfAbsent(borSetKey, k -> new HashSet<>());
			dtos.add(borSetDtlDto);
		}
	}
	
	private void loadBor() {
		ModelList<Bor> modelList = getModelList(ModelType.BOR);
		List<BorDto> borDtos = dataApiService.getBors(planScope);
		for (BorDto dto : borDtos) {
			Route route = getModel(dto.getRouteCd(), ModelType.ROUTE);
			if (route == null) {
				logMessage(EntityUtils.getTableName(BorEntity.class), "ROUTE_CD", dto.getRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}
			
			Resource resource = getModel(dto.getResourceCd(), ModelType.RESOURCE);
			if (resource == null) {
				logMessage(EntityUtils.getTableName(BorEntity.class), "RESOURCE_CD", dto.getResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}
			
			// The batch match between resource and route is enforced only for routes with no batch
			// resource in any bor set; routes recorded in batchRouteCodes skip this check.
			if (!batchRouteCodes.contains(route.getCode()) && resource.isBatch() != route.isBatchRoute()) {
				logMessage(EntityUtils.getTableName(BorEntity.class), "RESOURCE_batch but routeCD / ROUTE_CD", dto.getResourceCd() + " : " + dto.getRouteCd(), "Resource[" + dto.getResourceCd() + "] is " + "batch but route[" + dto.getRouteCd() + "] is not batch.", Level.ERROR);
				continue;
			}
			
			// Efficiency of zero or below falls back to 1.0. Negative or missing times fall back
			// to 0.
			final double efficiency = (dto.getEfficiency() == null || dto.getEfficiency() <= 0) ? 1.0 : dto.getEfficiency();
			final double processTime = (dto.getProcessTime() == null || dto.getProcessTime() < 0) ? 0.0 : dto.getProcessTime();
			final double setupTime = (dto.getSetupTime() == null || dto.getSetupTime() < 0) ? 0.0 : dto.getSetupTime();
			final double queueTime = (dto.getQueueTime() == null || dto.getQueueTime() < 0) ? 0.0 : dto.getQueueTime();
			final double waitTime = (dto.getWaitTime() == null || dto.getWaitTime() < 0) ? 0.0 : dto.getWaitTime();
			final double moveTime = (dto.getMoveTime() == null || dto.getMoveTime() < 0) ? 0.0 : dto.getMoveTime();
			final double transferTime = (dto.getTransferBatchTime() == null || dto.getTransferBatchTime() < 0) ? 0.0 : dto.getTransferBatchTime();
			final double standardProcessTime = (dto.getStdProcessTime() == null || dto.getStdProcessTime() < 0) ? 0.0 : dto.getStdProcessTime();

			// A missing alternate resource priority defaults to 1.
			final int altResourcePriority = (dto.getAltResourcePriority() == null) ? 1 : Values.toInt(dto.getAltResourcePriority());
			final double minLotSize = (dto.getLotSizeMin() == null || dto.getLotSizeMin() < 0) ? 0.0 : dto.getLotSizeMin();
			final double maxLotSize = (dto.getLotSizeMax() == null || dto.getLotSizeMax() < 0) ? 0.0 : dto.getLotSizeMax();
			final double mulLotSize = (dto.getLotSizeMultiplr() == null || dto.getLotSizeMultiplr() < 0) ? 0.0 : dto.getLotSizeMultiplr();
			final TimeUom timeUom = TimeUom.getTimeUom(dto.getTimeUom());
			
			// Same route$resource key as loadBorSet, so loadBorSet must run first. With no entry
			// the BOR binds the bare resource and marks it main; otherwise one BOR is created per
			// bor set code listed for this pair.
			final String borSetKey = dto.getRouteCd() + "$" + dto.getResourceCd();
			List<String> borSetCodes = borSetCodeMap.get(borSetKey);
			if (borSetCodes == null || borSetCodes.isEmpty()) {
				resource.setMainResource(true);
				Bor bor = route.addBor(resource, altResourcePriority, timeUom.toMinutes(processTime), efficiency,
						TimeInterval.seconds(timeUom.toSeconds(setupTime)),
						TimeInterval.seconds(timeUom.toSeconds(queueTime)),
						TimeInterval.seconds(timeUom.toSeconds(waitTime)),
						TimeInterval.seconds(timeUom.toSeconds(moveTime)),
						timeUom.toMinutes(transferTime), dto.getDescTxt(), dto.getProcessTimeTpCd(), 
						TimeInterval.seconds(timeUom.toSeconds(standardProcessTime)), true);
				
				if (dto.getProcessTimeTpCd() != null && !(dto.getProcessTimeTpCd().trim().isEmpty())) {
					// A standard process time policy is applied only with a non-blank type code
					// and a nonzero standard time.
					if(standardProcessTime != 0.) {
						ProcessTimeType pType = ProcessTimeType.getProcessTimeType(dto.getProcessTimeTpCd());
						bor.setStandardProcessTimePolicy(pType);
					}
				}

				// Lot sizes are set only when the raw value is present. A negative value is stored
				// as 0.0, not skipped.
				if (dto.getLotSizeMin() != null) 
					bor.setBorMinLotSize(minLotSize);
				if (dto.getLotSizeMax() != null) 
					bor.setBorMaxLotSize(maxLotSize);
				if (dto.getLotSizeMultiplr() != null) 
					bor.setBorMultipleLotSize(mulLotSize);
				if (dto.getDivideTpCd() != null) {
					String divideTypeCode = dto.getDivideTpCd();
					// An invalid divide code is only logged; setDivideType is not called, so the
					// BOR keeps the divide type it already had.
					if (DivideType.isValid(divideTypeCode) == false) {
						logMessage(EntityUtils.getTableName(BorEntity.class), "DIVIDE_TP_CD", dto.getDivideTpCd(), "CODE Must be 'Y', 'N', 'I'. it will be converted to divide-type [Y] type instead.", Level.WARN);
					}
					else {
						bor.setDivideType(dto.getDivideTpCd());
					}
				}

				// route.addBor has already attached the BOR, whether or not its code is new to the
				// model list.
				if (!modelList.hasModel(bor.getCode())) {
					modelList.addModel(bor);
				}
				
				continue;
			}
	
			for (String borSetCode : borSetCodes) {
				ResourceInterface resourceInterface = (ResourceInterface) getModel(borSetCode, ModelType.RESOURCE_SET);
				// The main flag is per bor set: only the BOR whose resource is the set's main
				// resource gets true.
				boolean isMainResource = (resourceInterface.getMainResource().getCode().equals(resource.getCode()));
				
				Bor bor = route.addBor(resourceInterface, altResourcePriority, timeUom.toMinutes(processTime), efficiency,
						TimeInterval.seconds(timeUom.toSeconds(setupTime)),
						TimeInterval.seconds(timeUom.toSeconds(queueTime)),
						TimeInterval.seconds(timeUom.toSeconds(waitTime)),
						TimeInterval.seconds(timeUom.toSeconds(moveTime)),
						timeUom.toMinutes(transferTime), dto.getDescTxt(), dto.getProcessTimeTpCd(), 
						TimeInterval.seconds(timeUom.toSeconds(standardProcessTime)), isMainResource);
				
				if (dto.getProcessTimeTpCd() != null && standardProcessTime != 0.) {
					ProcessTimeType pType = ProcessTimeType.getProcessTimeType(dto.getProcessTimeTpCd());
					bor.setStandardProcessTimePolicy(pType);
				}

				if (dto.getLotSizeMin() != null) 
					bor.setBorMinLotSize(minLotSize);
				if (dto.getLotSizeMax() != null) 
					bor.setBorMaxLotSize(maxLotSize);
				if (dto.getLotSizeMultiplr() != null) 
					bor.setBorMultipleLotSize(mulLotSize);
				if (dto.getDivideTpCd() != null) {
					String divideTypeCode = dto.getDivideTpCd();
					if (DivideType.isValid(divideTypeCode) == false) {
						logMessage(EntityUtils.getTableName(BorEntity.class), "DIVIDE_TP_CD", dto.getDivideTpCd(), "CODE Must be 'Y', 'N', 'I'. it will be converted to divide-type [Y] type instead.", Level.WARN);
					}
					else {
						bor.setDivideType(dto.getDivideTpCd());
					}
				}

				if (!modelList.hasModel(bor.getCode())) {
					modelList.addModel(bor);
				}
			}
		}
	}
	

	private void loadStock() {		
		List<StockDto> stockDtos = dataApiService.getStocks(planScope);
		for (StockDto dto : stockDtos) {
			// Stock codes must be unique. A repeated code is logged and skipped, so the first row
			// wins.
			Stock stock = getStock(dto.getStockCd());
			if (stock != null) {
				logMessage(EntityUtils.getTableName(StockEntity.class),"STOCK_CD", dto.getStockCd(), ErrorType.MODEL_ALREADY_EXIST.name(), Level.ERROR);
				continue;
			}
			
			Inventory inventory = getModel(dto.getInventoryCd(), ModelType.INVENTORY);
			if (inventory == null) {
				logMessage(EntityUtils.getTableName(StockEntity.class),"INVENTORY_CD", dto.getInventoryCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}
			
			double expiredSecond = 0.;
			LocalDateTime expireDateTime = dto.getExpireTs();
			LocalDateTime usableDateTime = dto.getUsableTs();
			// A missing receipt time defaults to the plan start.
			LocalDateTime receiptDateTime = (dto.getReceiptTs() == null)? getPlanStartDateTime() : dto.getReceiptTs();
			
			if (expireDateTime != null) {
				// Expiry applies only to material items. For any other item the expire time is
				// logged and ignored.
				if(inventory.getItemType().isMaterial() == false) {
					String errorMessage = "ExpireDate is invalid in case of Material Stock ";
					logMessage(EntityUtils.getTableName(StockEntity.class),"EXPIRE_TS", expireDateTime.toString(), errorMessage, Level.ERROR);
				}
				else if (usableDateTime != null && usableDateTime.isAfter(expireDateTime) == false) {
					// Shelf life runs from the usable time, not the receipt time. Usable 08:00 and
					// expire 10:30 gives 9000 seconds, and equal times give 0. Otherwise
					// expiredSecond stays 0.
					expiredSecond = DateTimes.diffMillis(usableDateTime, expireDateTime) / 1000.0;				
				}
				else {
					String errorMessage = "ExpireDate must be after than usable date";
					logMessage(EntityUtils.getTableName(StockEntity.class),"EXPIRE_TS / USABLE_TS", expireDateTime + " / " + usableDateTime, errorMessage, Level.ERROR);
				}
			}
			
			// The stock becomes available at its usable time when given, else at its receipt time.
			LocalDateTime stockDateTime = receiptDateTime;
			if(usableDateTime != null) {
				stockDateTime = usableDateTime;
			}
						
			// A missing priority defaults to 1.
			int priority = (dto.getPriority() == null) ? 1 : Values.toInt(dto.getPriority());
			stock = inventory.addStockInfo(dto.getStockCd(), stockDateTime,
					dto.getQty(), expiredSecond, dto.getDescTxt(), dto.getInfiniteTpCd());
			stock.setReceiptDateTime(receiptDateTime);
			stock.setPriority(priority);
			stock.setUsable(dto.getActiveYn());
			
			// Grade attribute
			if (dto.getGrade() != null && !dto.getGrade().trim().isEmpty()) {
				try {
					// Removing the grade entry before adding keeps a single grade attribute under
					// "ALL".
					stock.removeProducingItemAttribute("ALL", Attribute.PREDEFINE_ATTRIBUTE.getKey());
					ItemAttributeDefaultEntry itemAttribute = new ItemAttributeDefaultEntry(Attribute.PREDEFINE_ATTRIBUTE.getKey(), dto.getGrade());
					stock.addProducingItemAttribute("ALL", itemAttribute);
				} catch (Exception e) {
					logMessage(EntityUtils.getTableName(StockEntity.class),"GRADE", dto.getGrade(), "GRADE NOT MATCHED", Level.ERROR);
				}
			}
			
			if (dto.getProjectionInventoryCd() != null && !dto.getProjectionInventoryCd().isEmpty() ) {
				Inventory projectionInventory = getModel(dto.getProjectionInventoryCd(), ModelType.INVENTORY);
				if (projectionInventory != null) {
					
					// The work order id and due date below are still set when this assignment
					// returns false.
					boolean result = stock.setProjectionInventory(projectionInventory);
					if(result == false) {
						logMessage(EntityUtils.getTableName(StockEntity.class),"PROJECTION_INVENTORY_CD", dto.getProjectionInventoryCd(), "cannot assign projectionInventory", Level.ERROR);
					}
					
					if(dto.getProjectionWoCd() != null && !dto.getProjectionWoCd().trim().isEmpty()) {
						stock.setProjectionWorkOrderId(dto.getProjectionWoCd());
					}
					
					if(dto.getProjectionWoDueDate() != null ) {
						stock.setProjectionWorkOrderDueDate(dto.getProjectionWoDueDate());
					}
					
				} else {
					logMessage(ModelOperationType.STOCK.getKey(), AttributeOperationType.CODE.getKey(),
							dto.getProjectionInventoryCd(), "cannot assign projectionInventory", Level.ERROR);
				}
			}
			
			// Grade attribute
			if (dto.getGrade() != null && ! dto.getGrade().trim().isEmpty()) {
				try {
					stock.removeProducingItemAttribute("ALL", Attribute.PREDEFINE_ATTRIBUTE.getKey());
					ItemAttributeDefaultEntry itemAttribute = new ItemAttributeDefaultEntry(Attribute.PREDEFINE_ATTRIBUTE.getKey(), dto.getGrade());
					stock.addProducingItemAttribute("ALL", itemAttribute);
				} catch (Exception e) {
					logMessage(EntityUtils.getTableName(StockEntity.class),"GRADE", dto.getGrade(), e.getMessage(), Level.ERROR);
				}
			}
		}
	}
	
	
	private void loadResourceVirtualCount() {
		List<ResrcVirtlCntDto> virtualCountDtos = dataApiService.getResourceVirtualCounts(planScope);
		for (ResrcVirtlCntDto dto : virtualCountDtos) {
			Resource resource = getModel(dto.getResourceCd(), ModelType.RESOURCE);
			if (resource == null) {
				logMessage(ModelOperationType.RESOURCE.getKey(), AttributeOperationType.CODE.getKey(),
						dto.getResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}
			
			TimeSectionModel timeSectionModel = getModel(dto.getPeriodCd(), ModelType.PERIOD);
			if (timeSectionModel == null) {
				logMessage(ModelOperationType.CALENDAR_PATTERN.getKey(), AttributeOperationType.CODE.getKey(),
						dto.getPeriodCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}
			
			// A missing or less-than-one count becomes 1, so capacity is never multiplied by zero.
			int virtualResourceCnt = ((dto.getVirtualResourceCnt() == null) || (dto.getVirtualResourceCnt() < 1)) ? 1 : Values.toInt(dto.getVirtualResourceCnt()) ;
			resource.addTimePhasedCapacityMultiple(virtualResourceCnt, timeSectionModel.getTimeSections());
		}
		
		//resource capacity multiple arrange
		List<Resource> resources = getModels(ModelType.RESOURCE);
		for (Resource resource : resources) {
			resource.arrangeCapacityMultiple();
		}
	}
	
	private void loadBorSetTool() {
		List<BorSetToolDto> borSetToolDtos = dataApiService.getBorSetTools(planScope);
		for (BorSetToolDto dto : borSetToolDtos) {
			ResourceSet resourceSet = getModel(dto.getBorSetCd(), ModelType.RESOURCE_SET);
			if (resourceSet == null) {
				logMessage(ModelOperationType.RESOURCE_SET.getKey(), AttributeOperationType.CODE.getKey(),
						dto.getBorSetCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}
			
			Resource resource = getModel(dto.getToolResourceCd(), ModelType.RESOURCE);
			if (resource == null) {
				logMessage(ModelOperationType.RESOURCE.getKey(), AttributeOperationType.CODE.getKey(),
						dto.getToolResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}
			
			if (!resource.isToolResource()) {
				logMessage(ModelOperationType.RESOURCE.getKey(), AttributeOperationType.CODE.getKey(),
						dto.getToolResourceCd(), "is not Tool Resource", Level.ERROR);
				continue;
			}
			
			// The cast holds because isToolResource was checked just above.
			ToolResource toolResource = (ToolResource) resource;
			resourceSet.addToolResource(toolResource, Values.toInt(dto.getUsableCnt()));
			// The link is kept on both sides, as with regular resources in loadBorSet.
			toolResource.addResourceSet(resourceSet);
		}
	}
	
	private void loadToolSupply() {
		List<ToolSupplyDto> toolSupplyDtos = dataApiService.getToolSupplies(planScope);
		for (ToolSupplyDto dto : toolSupplyDtos) {
			Resource resource = getModel(dto.getToolResourceCd(), ModelType.RESOURCE);
			if (resource == null) {
				logMessage(ModelOperationType.RESOURCE.getKey(), AttributeOperationType.CODE.getKey(),
						dto.getToolResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}
			
			if (!resource.isToolResource()) {
				logMessage(ModelOperationType.RESOURCE.getKey(), AttributeOperationType.CODE.getKey(),
						dto.getToolResourceCd(), "is not Tool Resource", Level.ERROR);
				continue;
			}
			
			ToolResource toolResource = (ToolResource) resource;
			// Supplies dated before the plan start, or undated, count from the plan start. A
			// supply two days before the start lands on the start itself.
			LocalDateTime supplyDateTime = (dto.getSupplyTs() == null || dto.getSupplyTs().isBefore(getPlanStartDateTime())) ? getPlanStartDateTime() : dto.getSupplyTs();
			toolResource.addAdditionalCount(supplyDateTime, Values.toInt(dto.getSupplyCnt()));
		}
	}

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
				double value = TimeUom.getTimeUom(dto.getTimeUom()).toMinutes(dto.getNeckPeriod());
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

    private void loadDemandStockAssign() {
        for (DmndStockAssignDto entity : dataApiService.getDemandStockAssigns(planScope)) {
            Demand dmnd = getModel(entity.getDmndCd(), ModelType.DEMAND);
            if (dmnd == null) {
                logMessage(EntityUtils.getTableName(DmndStockAssignEntity.class), "DMND_CD",
                    entity.getDmndCd(), ModelManager.ErrorType.MODEL_NOT_FOUND.name(),
                    Level.ERROR);
                continue;
            }

            Stock stock = getStock(entity.getStockCd());
            if (stock == null) {
                logMessage(EntityUtils.getTableName(DmndStockAssignEntity.class), "STOCK_CD",
                    entity.getStockCd(), ModelManager.ErrorType.MODEL_NOT_FOUND.name(),
                    Level.ERROR);
                continue;
            }

            // The assignment is kept on both sides. A false flag is recorded as unassigned rather
            // than dropped.
            dmnd.addAssignedStock(stock, entity.getAssignYn());
            if (entity.getAssignYn()) {
                stock.addAssignedOrder(entity.getDmndCd());
            } else {
                stock.addUnassignedOrder(entity.getDmndCd());
            }
        }
    }

    private void loadWorkOrder() {
        ModelList<WorkOrder> ml = getModelList(ModelType.WORK_ORDER);
        // The accepted NECK_POLICY values.
        List<String> bottleNeckFinders = new ArrayList<>();
        bottleNeckFinders.add("BOTTLENECK_FINDER_PROCESS_TIME");
        bottleNeckFinders.add("BOTTLENECK_FINDER_DELAY_TIME");
        bottleNeckFinders.add("BOTTLENECK_FINDER_PROCESS_TIME_DELAY_TIME");
        bottleNeckFinders.add("BOTTLENECK_FINDER_PROCESS_TIME_IN_PERIOD");

        for (WorkOrderDto entity : dataApiService.getWorkOrders(planScope)) {
            // Rows with a blank WO_CD are skipped without a log entry.
            if (entity.getWoCd() == null || entity.getWoCd().trim().isEmpty()) {
                continue;
            }

            Inventory item = getModel(entity.getInventoryCd(), ModelType.INVENTORY);
            if (item == null) {
                logMessage(EntityUtils.getTableName(WorkOrderEntity.class), "INVENTORY_CD",
                    entity.getInventoryCd(), ModelManager.ErrorType.MODEL_NOT_FOUND.name(),
                    Level.ERROR);
                continue;
            }

            // A blank DMND_CD leaves the order on Demand.NULL. A demand whose item differs from
            // the work order's item is also dropped back to Demand.NULL, and the order is still
            // built.
            Demand dmnd = Demand.NULL;
            if (entity.getDmndCd() != null && !entity.getDmndCd().trim().isEmpty()) {
                dmnd = getModel(entity.getDmndCd(), ModelType.DEMAND);
                if (dmnd == null) {
                    logMessage(EntityUtils.getTableName(WorkOrderEntity.class), "DMND_CD",
                        entity.getDmndCd(), ModelManager.ErrorType.MODEL_NOT_FOUND.name(),
                        Level.WARN);
                } else {
                    if (!item.getCode().equals(dmnd.getInventory().getCode())) {
                        logMessage(EntityUtils.getTableName(WorkOrderEntity.class), "DMND_CD",
                            entity.getDmndCd(), "Mismatch WorkOrder item code with Demand's one.",
                            Level.WARN);
                        dmnd = Demand.NULL;
                    }
                }
            }

            // Null or negative efficiency becomes 0.0; for example, -0.5 gives 0.0 and 1.2 stays
            // 1.2. The rate is applied to the order only when the column is non-null, so a null
            // efficiency does not overwrite the order's own rate.
            double efficiency = entity.getEfficiency() != null
                && !(entity.getEfficiency().doubleValue() < 0.0d)
                ? entity.getEfficiency().doubleValue()
                : 0.0;

            // Orders without a due date are due at the plan end.
            LocalDateTime dueDate =
                entity.getDueDate() == null ? getPlanEndDateTime() : entity.getDueDate();

            // 1L is the fallback handed to Values.toLong. Negative priorities are clamped to 0.
            long priority = Values.toLong(entity.getPriority(), 1L);
            if (priority < 0) {
                priority = 0;
            }

            // Null or negative request quantity becomes 0.0.
            double requestQty = entity.getRequestQty() != null
                && !(entity.getRequestQty().doubleValue() < 0.0d)
                ? entity.getRequestQty().doubleValue()
                : 0.0;

            WorkOrder order = new WorkOrder(entity.getWoCd(), item, Customer.NULL, priority,
                requestQty, dueDate, getScheduleDirection(entity.getOrderStrategyTpCd()), dmnd,
                entity.getDisplayColor(), entity.getDescTxt(), "P", efficiency);
            if (entity.getOrderTpCd() != null && !entity.getOrderTpCd().trim().isEmpty()) {
                order.setOrderType(entity.getOrderTpCd());
            }
            // The constructor already received a schedule direction from this code. The plan
            // policy is set again only when the code is non-blank; a blank code leaves what the
            // constructor got.
            if (entity.getOrderStrategyTpCd() != null
                && !entity.getOrderStrategyTpCd().trim().isEmpty()) {
                PlanPolicy schedDir = getScheduleDirection(entity.getOrderStrategyTpCd());
                order.setPlanPolicy(schedDir);
            }
            order.setInUse(entity.getActiveYn());
            if (entity.getPst() != null) {
                order.setPossibleStartDateTime(entity.getPst());
            }
            // Only these four finder names are accepted. Any other NECK_POLICY value is ignored
            // silently.
            if (bottleNeckFinders.contains(entity.getNeckPolicy())) {
                order.setBottleNeckFinder(entity.getNeckPolicy());
            }
            if (entity.getNeckCnt() != null) {
                order.setBottleNeckRouteCount(Values.toInt(entity.getNeckCnt()));
            }
            if (entity.getNeckPeriod() != null) {
                int tmpBottleNeckFindPeriod = Values.toInt(entity.getNeckPeriod());
                // Negative periods are logged and clamped to 0. The row is still loaded.
                if (tmpBottleNeckFindPeriod < 0) {
                    logMessage(EntityUtils.getTableName(WorkOrderEntity.class), "NECK_PERIOD",
                        String.valueOf(entity.getNeckPeriod()),
                        "BottleNeckPeriod must be greater than 0", Level.WARN);
                    order.setBottleNeckFindPeriodMins(0);
                } else {
                    // A period of 0 skips the TIME_UOM conversion and is stored as 0.
                    if (tmpBottleNeckFindPeriod != 0) {
                        double timePeriod = TimeUom.getTimeUom(entity.getTimeUom())
                            .toMinutes(tmpBottleNeckFindPeriod);
                        tmpBottleNeckFindPeriod = (int) timePeriod;
                    }
                    order.setBottleNeckFindPeriodMins(tmpBottleNeckFindPeriod);
                }
            }
            if (entity.getDeliveryPolicy() != null
                && !entity.getDeliveryPolicy().trim().isEmpty()) {
                // If the delivery policy lookup fails for any reason, it is logged as NOT_MATCHED.
                // The order keeps its current delivery type and the row is not skipped.
                try {
                    OrderInfo.PartialDeliveryType deliveryType =
                        OrderInfo.PartialDeliveryType.getPartialDeliveryType(
                            entity.getDeliveryPolicy());
                    if (order.getPartialDeliveryType() != deliveryType) {
                        order.setPartialDeliveryType(deliveryType);
                    }
                } catch (Exception e) {
                    logMessage(EntityUtils.getTableName(WorkOrderEntity.class), "DELIVERY_POLICY",
                        entity.getDeliveryPolicy(), ModelManager.ErrorType.NOT_MATCHED.name(),
                        Level.ERROR);
                }
            }
            // The grade replaces the predefined grade attribute required for all items
            if (entity.getGrade() != null && !entity.getGrade().trim().isEmpty()) {
                order.removeRequiredItemAttribute("ALL",
                    ModelManager.Attribute.PREDEFINE_ATTRIBUTE.getKey());

                ItemAttributeDefaultEntry iade = new ItemAttributeDefaultEntry(
                    ModelManager.Attribute.PREDEFINE_ATTRIBUTE.getKey(), entity.getGrade());
                order.addRequiredItemAttribute("ALL", iade);
            }

            // Null flags leave the order's defaults in place.
            if (entity.getToStockYn() != null) {
                order.setToStock(entity.getToStockYn());
            }
            if (entity.getCancOnLateYn() != null) {
                order.setRemoveLate(entity.getCancOnLateYn());
            }
            if (entity.getCancOnShtgYn() != null) {
                order.setRemoveShort(entity.getCancOnShtgYn());
            }
            if (entity.getDueDateFence() != null) {
                order.setDueDateTimeFence(entity.getDueDateFence());
            }
            // Guarded by the raw column rather than the cleaned value, so a negative input is
            // applied as 0.0 but a null input is not applied.
            if (entity.getEfficiency() != null) {
                order.setEfficiencyRate(efficiency);
            }
            // A null group priority counts as 0 and is still registered with the plan version's
            // event-based data manager.
            long grpPriority =
                entity.getGrpPriority() == null ? 0L : entity.getGrpPriority().longValue();
            order.setGroupPriority(grpPriority);
            EventBasedBasicDataManager ebpBasicDataManger =
                EventBasedBasicDataManager.getEBPBasicDataManager(getPlanVersionCd());
            ebpBasicDataManger.addGroupPriority(grpPriority);

            ml.addModel(order);
        }
    }

    private void loadWorkOrderRouteAssign() {
        for (WoRouteAssignDto entity : dataApiService.getWorkOrderRouteAssigns(planScope)) {
            WorkOrder order;
            // "ALL" (case-sensitive, after trimming) targets the meta work order and is never
            // looked up as a code.
            if ("ALL".equals(entity.getWoCd().trim())) {
                order = getMetaWorkOrder();
            } else {
                order = getModel(entity.getWoCd(), ModelType.WORK_ORDER);
                if (order == null) {
                    // The type work order is shared by every order of that type. The row is also
                    // kept as a property on it.
                    order = getTypeWorkOrder(entity.getWoCd());
                    if (order != null) {
                        order.addProp("WO_ROUTE_ASSIGN", entity);
                    }
                    // WorkOrder가 모델에 없을 경우 입력된 WO_CD가 WO_TP_CD인지 확인하여
                    // WO_TP_CD인 경우에는, 타입별 WorkOrder를 Assign Route에 적용할 수 있도록
                    // WorkOrder객체를 받아와 연결 한다.
                }
            }

            if (order == null) {
                logMessage(EntityUtils.getTableName(WoRouteAssignEntity.class), "WO_CD",
                    entity.getWoCd(), ModelManager.ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Route route = getModel(entity.getRouteCd(), ModelType.ROUTE);
            if (route == null) {
                logMessage(EntityUtils.getTableName(WoRouteAssignEntity.class), "ROUTE_CD",
                    entity.getRouteCd(), ModelManager.ErrorType.MODEL_NOT_FOUND.name(),
                    Level.ERROR);
                continue;
            }

            // The route's main inventory is resolved for this order. Without it the route cannot
            // be attached, so the row is skipped.
            Inventory item = route.getMainInventory(order);
            if (item == null) {
                logMessage(EntityUtils.getTableName(WoRouteAssignEntity.class), "", "",
                    "cannot find mainItem from Route[" + route.getCode() + "] with Demand["
                        + order.getCode() + "]",
                    Level.ERROR);
                continue;
            }

            order.setUsableRoute(item, route);
        }
    }

    private void loadWorkOrderResourceAssign() {
        for (WoResrcAssignDto entity : dataApiService.getWorkOrderResourceAssigns(planScope)) {
            // A resource assignment needs one concrete route so the resource can be checked
            // against that route's BORs. For that reason "ALL" is rejected here before any order
            // lookup.
            if ("ALL".equals(entity.getRouteCd().trim())) {
                logMessage(EntityUtils.getTableName(WoResrcAssignEntity.class), "ROUTE_CD",
                    entity.getRouteCd(), "Route Cannot be ALL", Level.ERROR);
                continue;
            }
            WorkOrder order;
            if ("ALL".equals(entity.getWoCd().trim())) {
                order = getMetaWorkOrder();
            } else {
                order = getModel(entity.getWoCd(), ModelType.WORK_ORDER);
                if (order == null) {
                    order = getTypeWorkOrder(entity.getWoCd());
                    if (order != null) {
                        order.addProp("WO_RESOURCE_ASSIGN", entity);
                    }
                    // WorkOrder가 모델에 없을 경우 입력된 WO_CD가 WO_TP_CD인지 확인하여
                    // WO_TP_CD인 경우에는, 타입별 WorkOrder를 Assign Resource에 적용할 수 있도록
                    // WorkOrder객체를 받아와 연결 한다.
                }
            }

            if (order == null) {
                logMessage(EntityUtils.getTableName(WoResrcAssignEntity.class), "WO_CD",
                    entity.getWoCd(), ModelManager.ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Route route = getModel(entity.getRouteCd(), ModelType.ROUTE);
            if (route == null) {
                logMessage(EntityUtils.getTableName(WoResrcAssignEntity.class), "ROUTE_CD",
                    entity.getRouteCd(), ModelManager.ErrorType.MODEL_NOT_FOUND.name(),
                    Level.ERROR);
                continue;
            }

            Resource resource = getModel(entity.getResourceCd(), ModelType.RESOURCE);
            if (resource == null) {
                logMessage(EntityUtils.getTableName(WoResrcAssignEntity.class), "RESOURCE_CD",
                    entity.getResourceCd(), ModelManager.ErrorType.MODEL_NOT_FOUND.name(),
                    Level.ERROR);
                continue;
            }

            // The resource must appear in the route's BORs; otherwise the assignment is skipped.
            if (!route.isExistBor(resource)) {
                logMessage(EntityUtils.getTableName(WoResrcAssignEntity.class), "", "",
                    "This resource is not defined in the Bors of the route [" + entity.getRouteCd()
                        + "]",
                    Level.ERROR);
                continue;
            }

            order.addUsableResource(route, resource, entity.getAssignYn());
        }
    }

    private void loadWorkOrderStockAssign() {
        // Unlike route and resource assignment, "ALL" gets no special handling here. It resolves
        // only if it matches a work order or type code.
        for (WoStockAssignDto entity : dataApiService.getWorkOderStockAssigns(planScope)) {
            WorkOrder order = getModel(entity.getWoCd(), ModelType.WORK_ORDER);
            if (order == null) {
                order = getTypeWorkOrder(entity.getWoCd());
                if (order == null) {
                    logMessage(EntityUtils.getTableName(WoStockAssignEntity.class), "WO_CD",
                        entity.getWoCd(), ModelManager.ErrorType.MODEL_NOT_FOUND.name(),
                        Level.ERROR);
                    continue;
                }
            }

            Stock stock = getStock(entity.getStockCd());
            if (stock == null) {
                logMessage(EntityUtils.getTableName(WoStockAssignEntity.class), "STOCK_CD",
                    entity.getStockCd(), ModelManager.ErrorType.MODEL_NOT_FOUND.name(),
                    Level.ERROR);
                continue;
            }

            order.addAssignedStock(stock, entity.getAssignYn());
            if (entity.getAssignYn()) {
                // The stock records the WO_CD as given, which may be a type code when the type
                // work order was used.
                stock.addAssignedOrder(entity.getWoCd());
            } else {
                stock.addUnassignedOrder(entity.getWoCd());
            }
        }
    }

    private void loadDemandConnection() {
        for (DmndOrderConnectionDto entity : dataApiService.getDemandOrderConnections(planScope)) {
            Demand dmnd = getModel(entity.getDmndCd(), ModelType.DEMAND);
            if (dmnd == null) {
                logMessage(EntityUtils.getTableName(DmndOrderConnectionEntity.class), "DMND_CD",
                    entity.getDmndCd(), ModelManager.ErrorType.MODEL_NOT_FOUND.name(),
                    Level.ERROR);
                continue;
            }
            WorkOrder order = getModel(entity.getWoCd(), ModelType.WORK_ORDER);
            if (order == null) {
                order = getTypeWorkOrder(entity.getWoCd());
                if (order == null) {
                    logMessage(EntityUtils.getTableName(DmndOrderConnectionEntity.class), "WO_CD",
                        entity.getWoCd(), ModelManager.ErrorType.MODEL_NOT_FOUND.name(),
                        Level.ERROR);
                    continue;
                }
            }

            // Inactive connections are still added to the demand's OrderInfo. Only active ones are
            // registered with the event-based data manager.
            dmnd.getOrderInfo().addOrderConnection(order, entity.getActiveYn());

            // The item code comes from the connected work order's inventory, not from the demand.
            String itemCode = order.getInventory().getCode();

            if (entity.getActiveYn()) {
                order.addAssignedItemOrder(itemCode, entity.getDmndCd());
                EventBasedBasicDataManager ebpBasicDataManger =
                    EventBasedBasicDataManager.getEBPBasicDataManager(getPlanVersionCd());
                ebpBasicDataManger.addOrderConnection(entity.getDmndCd(), itemCode,
                    order.getCode());
            } else {
                order.addUnassignedItemOrder(itemCode, entity.getDmndCd());
            }
        }
    }

    private void loadWorkOrderConnection() {
        for (WoOrderConnectionDto entity : dataApiService.getWorkOrderOrderConnections(planScope)) {
            WorkOrder order = getModel(entity.getNextWoCd(), ModelType.WORK_ORDER);
            if (order == null) {
                order = getTypeWorkOrder(entity.getNextWoCd());
                if (order == null) {
                    logMessage(EntityUtils.getTableName(WoOrderConnectionEntity.class),
                        "NEXT_WO_CD", entity.getNextWoCd(),
                        ModelManager.ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            WorkOrder prevWorkOrder = getModel(entity.getPrevWoCd(), ModelType.WORK_ORDER);
            if (prevWorkOrder == null) {
                prevWorkOrder = getTypeWorkOrder(entity.getPrevWoCd());
                if (prevWorkOrder == null) {
                    logMessage(EntityUtils.getTableName(WoOrderConnectionEntity.class), "WO_CD",
                        entity.getPrevWoCd(), ModelManager.ErrorType.MODEL_NOT_FOUND.name(),
                        Level.ERROR);
                    continue;
                }
            }

            // The next order holds the connection to the previous one. The previous order records
            // the next one against its own item code.
            order.getOrderInfo().addOrderConnection(prevWorkOrder, entity.getActiveYn());

            String itemCode = prevWorkOrder.getInventory().getCode();

            if (entity.getActiveYn()) {
                prevWorkOrder.addAssignedItemOrder(itemCode, entity.getNextWoCd());
                EventBasedBasicDataManager ebpBasicDataManger =
                    EventBasedBasicDataManager.getEBPBasicDataManager(getPlanVersionCd());
                ebpBasicDataManger.addOrderConnection(entity.getNextWoCd(), itemCode,
                    prevWorkOrder.getCode());
            } else {
                prevWorkOrder.addUnassignedItemOrder(itemCode, entity.getNextWoCd());
            }
        }
    }

    /**
     * Builds production limit groups from the limit rows. A row with an unknown type code,
     * resource or period is logged and skipped as a whole.
     */
    private void loadProductionLimit() {

        for (ProdtnLimitDto prodtnLimitDto : dataApiService.getProductionLimits(planScope)) {

            // A null or empty limit type code defaults to "Q". The defaulted string, not the raw
            // code, goes into the group key, so a blank code and "Q" build the same key.
            String limitTypeString = prodtnLimitDto.getLimitTpCd() == null || prodtnLimitDto.getLimitTpCd().isEmpty()
                    ? "Q" : prodtnLimitDto.getLimitTpCd();

            ProductionLimitGroupAbstract.LimitType limitType =
                    ProductionLimitGroupAbstract.LimitType.getLimitType(limitTypeString);

            if(limitType == null) {
                logMessage(EntityUtils.getTableName(ProdtnLimitEntity.class), "LIMIT_TP_CD",
                        prodtnLimitDto.getLimitTpCd(), ErrorType.TYPE_CODE_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Resource resource = Resource.DUMMY_RESOURCE;

            // Resource code "ALL" means the limit is not tied to a resource. The dummy resource is
            // kept and no resource lookup happens.
            if (!"ALL".equals(prodtnLimitDto.getResourceCd())) {

                resource = getModel(prodtnLimitDto.getResourceCd(), ModelType.RESOURCE);

                if (resource == null) {
                    logMessage(EntityUtils.getTableName(ProdtnLimitEntity.class), "RESOURCE_CD",
                            prodtnLimitDto.getResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            TimeSectionModel calendar = getModel(prodtnLimitDto.getPeriodCd(), ModelType.PERIOD);

            if (calendar == null) {
                logMessage(EntityUtils.getTableName(ProdtnLimitEntity.class), "PERIOD_CD",
                        prodtnLimitDto.getPeriodCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // A null or negative limit becomes 0.0, so -5 is stored as 0.0.
            double limitedValue = prodtnLimitDto.getLimitVal() == null || prodtnLimitDto.getLimitVal().doubleValue() < 0.0
                    ? 0.0 : prodtnLimitDto.getLimitVal().doubleValue();

            // Both maps are keyed by production limit code. A code that is missing from both maps,
            // or mapped to empty lists, produces no group for its row.
            List<String> itemGroupCodeList = productionLimitItemGroupMap.get(prodtnLimitDto.getProdtnLimitCd());

            if (itemGroupCodeList != null && !itemGroupCodeList.isEmpty()) {
                for (String itemGroupCode : itemGroupCodeList) {
                    ItemGroup itemGroup = getModel(itemGroupCode, ModelType.ITEM_GROUP);

                    if (itemGroup != null) {

                        ProductionLimitGroupAbstract productionLimitGroup = null;

                        // The key joins limit code, period code, limit type, resource code and
                        // item group code with "_". For example, "PL1", "W01", "Q", "ALL" and "G1"
                        // give "PL1_W01_Q_ALL_G1". Rows that share all five parts reuse one group
                        // and add to it.
                        String key = prodtnLimitDto.getProdtnLimitCd() + "_" + prodtnLimitDto.getPeriodCd() + "_" +
                                limitTypeString + "_" + prodtnLimitDto.getResourceCd() + "_" + itemGroupCode;

                        productionLimitGroup = getModel(key, ModelType.PRODUCTION_LIMIT_GROUP);

                        if (productionLimitGroup == null) {

                            // Quantity limits build quantity groups. Every other resolved limit
                            // type builds lot-count groups.
                            if (ProductionLimitGroupAbstract.LimitType.Quantity.equals(limitType)) {
                                ProductionLimitGroupQuantity grop;
                                // "ALL" builds the plain group. Any other resource code builds the
                                // resource-bound subclass with the resolved resource.
                                if ("ALL".equals(prodtnLimitDto.getResourceCd())) {
                                    grop = new ProductionLimitGroupQuantity(key);
                                } else {
                                    grop = new ProductionLimitGroupQuantityResource(key, resource);
                                }
                                ModelList<ProductionLimitGroupQuantity> modelList = getModelList(ModelType.PRODUCTION_LIMIT_GROUP);
                                modelList.addModel(grop);
                                productionLimitGroup = grop;
                            } else {
                                ProductionLimitGroupLotCount grop;
                                if ("ALL".equals(prodtnLimitDto.getResourceCd())) {
                                    grop = new ProductionLimitGroupLotCount(key);
                                } else {
                                    grop = new ProductionLimitGroupLotCountResource(key, resource);
                                }
                                ModelList<ProductionLimitGroupLotCount> modelList = getModelList(ModelType.PRODUCTION_LIMIT_GROUP);
                                modelList.addModel(grop);
                                productionLimitGroup = grop;
                            }
                        }

                        // All items of the item group join the group before the limit is added. A
                        // null item collection adds no items, but the limit is still applied.
                        if (itemGroup.getItems() != null) {
                            for (Item item : itemGroup.getItems()) {
                                productionLimitGroup.addItem(item);
                            }
                        }
                        // A null time section set leaves the group without this limit, while its
                        // items stay added.
                        Collection<TimeSection> period = calendar.getTimeSectionSet();
                        if (period != null) {
                            productionLimitGroup.addProductionLimit(period, limitedValue, "");
                        }
                    } else {
                        // An unknown item group code is logged and only that code is skipped. The
                        // rest of the row still goes through.
                        logMessage(EntityUtils.getTableName(ProdtnLimitEntity.class), "Item Group Code", itemGroupCode,
                                ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    }
                }
            }

            // Item codes go through the same path as item groups, so one limit row can feed both
            // group-based and item-based groups.
            List<String> itemCodeList = productionLimitItemMap.get(prodtnLimitDto.getProdtnLimitCd());

            if (itemCodeList != null && !itemCodeList.isEmpty()) {

                for (String itemCode : itemCodeList) {

                    Item item = getModel(itemCode, ModelType.ITEM);

                    if (item != null) {

                        ProductionLimitGroupAbstract productionLimitGroup = null;

                        // Same key layout as for item groups, with the item code in the last
                        // position.
                        String key = prodtnLimitDto.getProdtnLimitCd() + "_" + prodtnLimitDto.getPeriodCd() + "_" +
                                limitTypeString + "_" + prodtnLimitDto.getResourceCd() + "_" + itemCode;

                        productionLimitGroup = getModel(key, ModelType.PRODUCTION_LIMIT_GROUP);

                        if (getModel(key, ModelType.PRODUCTION_LIMIT_GROUP) == null) {
                            if (ProductionLimitGroupAbstract.LimitType.Quantity.equals(limitType)) {
                                ProductionLimitGroupQuantity grop;
                                if ("ALL".equals(prodtnLimitDto.getResourceCd())) {
                                    grop = new ProductionLimitGroupQuantity(key);
                                } else {
                                    grop = new ProductionLimitGroupQuantityResource(key, resource);
                                }
                                ModelList<ProductionLimitGroupQuantity> modelList = getModelList(ModelType.PRODUCTION_LIMIT_GROUP);
                                modelList.addModel(grop);
                                productionLimitGroup = grop;
                            } else {
                                ProductionLimitGroupLotCount group;
                                if ("ALL".equals(prodtnLimitDto.getResourceCd())) {
                                    group = new ProductionLimitGroupLotCount(key);
                                } else {
                                    group = new ProductionLimitGroupLotCountResource(key, resource);
                                }
                                ModelList<ProductionLimitGroupLotCount> modelList = getModelList(ModelType.PRODUCTION_LIMIT_GROUP);
                                modelList.addModel(group);
                                productionLimitGroup = group;
                            }
                        }
                        productionLimitGroup.addItem(item);

                        Collection<TimeSection> period = calendar.getTimeSectionSet();
                        if (period != null) {
                            productionLimitGroup.addProductionLimit(period, limitedValue, "");
                        }
                    } else {
                        logMessage(EntityUtils.getTableName(ProdtnLimitEntity.class), "Item Code", itemCode,
                                ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    }
                }
            }
        }
    }

    /**
     * Links each demand BOM routing row to its route. A row whose demand, route or inventory is
     * not found is logged and skipped.
     */
    private void loadSoBomRouting() {
        for (DmndBomRoutingDto dmndBomRoutingDto : dataApiService.getDemandBomRoutings(planScope)) {
            Demand demand = getModel(dmndBomRoutingDto.getDmndCd(), ModelType.DEMAND);

            if (demand == null) {
                logMessage(EntityUtils.getTableName(DmndBomRoutingEntity.class), "DMND_CD",
                        dmndBomRoutingDto.getDmndCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Route route = getModel(dmndBomRoutingDto.getRouteCd(), ModelType.ROUTE);

            if (route == null) {
                logMessage(EntityUtils.getTableName(DmndBomRoutingEntity.class), "ROUTE_CD",
                        dmndBomRoutingDto.getRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Inventory item = getModel(dmndBomRoutingDto.getInventoryCd(), ModelType.INVENTORY);

            if (item == null) {
                logMessage(EntityUtils.getTableName(DmndBomRoutingEntity.class), "INVENTORY_CD",
                        dmndBomRoutingDto.getInventoryCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            BomType bomType;

            if (BomType.MIXED_ALTERNATE_CONSUMING.getType().equals(dmndBomRoutingDto.getBomTpCd())
                    && BomType.PRODUCING.getType().equals(dmndBomRoutingDto.getBomTpCd())) {
                logMessage(EntityUtils.getTableName(DmndBomRoutingEntity.class), "BOM_TP_CD",
                        dmndBomRoutingDto.getBomTpCd(), ErrorType.TYPE_CODE_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // -1 marks an undefined rate or priority
            double bomRate = dmndBomRoutingDto.getBomRate() == null ? -1.0 : dmndBomRoutingDto.getBomRate().doubleValue();
            int priority = dmndBomRoutingDto.getPriority() == null ? -1 : Values.toInt(dmndBomRoutingDto.getPriority());

            bomType = BomType.parseType(dmndBomRoutingDto.getBomTpCd());

            // Any non-null input type code takes the flagged overload, and the flag is true only
            // for "A". A blank code here still passes false, unlike the work-order loader.
            if (dmndBomRoutingDto.getInputTpCd() != null) {
                route.applyOrderLink(dmndBomRoutingDto.getOperationTpCd(), demand, item, bomType, bomRate, priority, "A".equals(dmndBomRoutingDto.getInputTpCd()));
            } else {
                route.applyOrderLink(dmndBomRoutingDto.getOperationTpCd(), demand, item, bomType, bomRate, priority);
            }
        }

    }

    /**
     * Links each work-order BOM routing row to its route. Missing models are logged and skip the
     * row.
     */
    private void loadWoBomRouting() {
        for (WoBomRoutingDto woBomRoutingDto : dataApiService.getWorkOrderBomRoutings(planScope)) {
            WorkOrder workOrder = getModel(woBomRoutingDto.getWoCd(), ModelType.WORK_ORDER);

            // A code not registered as a work order is retried through getTypeWorkOrder. The row
            // is dropped only if both lookups fail.
            if (workOrder == null) {
                workOrder = this.getTypeWorkOrder(woBomRoutingDto.getWoCd());

                if (workOrder == null) {
                    logMessage(EntityUtils.getTableName(WoBomRoutingEntity.class), "WO_CD",
                            woBomRoutingDto.getWoCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            Route route = getModel(woBomRoutingDto.getRouteCd(), ModelType.ROUTE);

            if (route == null) {
                logMessage(EntityUtils.getTableName(WoBomRoutingEntity.class), "ROUTE_CD",
                        woBomRoutingDto.getRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Inventory item = getModel(woBomRoutingDto.getInventoryCd(), ModelType.INVENTORY);

            if (item == null) {
                logMessage(EntityUtils.getTableName(WoBomRoutingEntity.class), "INVENTORY_CD",
                        woBomRoutingDto.getInventoryCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            BomType bomType;

            if (BomType.MIXED_ALTERNATE_CONSUMING.getType().equals(woBomRoutingDto.getBomTpCd())
                    && BomType.PRODUCING.getType().equals(woBomRoutingDto.getBomTpCd())) {
                logMessage(EntityUtils.getTableName(WoBomRoutingEntity.class), "BOM_TP_CD",
                        woBomRoutingDto.getBomTpCd(), ErrorType.TYPE_CODE_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // -1 marks an undefined rate or priority
            double bomRate = woBomRoutingDto.getBomRate() == null ? -1.0 : woBomRoutingDto.getBomRate().doubleValue();
            int priority = woBomRoutingDto.getPriority() == null ? -1 : Values.toInt(woBomRoutingDto.getPriority());

            bomType = BomType.parseType(woBomRoutingDto.getBomTpCd());

            // Null, empty or whitespace-only input type codes use the overload without the input
            // flag.
            if (woBomRoutingDto.getInputTpCd() != null && !woBomRoutingDto.getInputTpCd().trim().isEmpty()) {
                route.applyOrderLink(woBomRoutingDto.getOperationTpCd(), workOrder, item, bomType, bomRate, priority, "A".equals(woBomRoutingDto.getInputTpCd()));
            } else {
                route.applyOrderLink(woBomRoutingDto.getOperationTpCd(), workOrder, item, bomType, bomRate, priority);
            }
        }
    }

    /**
     * Applies batch settings to resources. Only resources that report isBatch are updated.
     */
    private void loadBatchResource() {
        for (BatchResrcDto batchResourceObj : dataApiService.getBatchResources(planScope)) {

            Resource resource = getModel(batchResourceObj.getResourceCd(), ModelType.RESOURCE);

            if (resource == null) {
                logMessage(EntityUtils.getTableName(BatchResrcEntity.class), "RESOURCE_CD", batchResourceObj.getResourceCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // This check guards the cast below. A non-batch resource is logged and skipped.
            if (!resource.isBatch()) {
                logMessage(EntityUtils.getTableName(BatchResrcEntity.class), "RESOURCE_CD", batchResourceObj.getResourceCd(),
                        "is not Batch Resource", Level.ERROR);
                continue;
            }

            BatchResource batchResource = (BatchResource)resource;

            TimeUom timeUom = TimeUom.getTimeUom(batchResourceObj.getTimeUom());

            // A null or negative delay becomes 0.0 before it is converted to hours through the
            // row's time unit.
            double delayTime = batchResourceObj.getDelayTime() == null || batchResourceObj.getDelayTime().doubleValue() < 0.0 ?
                    0.0 : batchResourceObj.getDelayTime().doubleValue();

            batchResource.setBatchMaximumWaitHour(timeUom.toHours(delayTime));

            // Only "H" sets the keep flag. Other codes leave the flag as it was and never reset it
            // to false.
            if ("H".equals(batchResourceObj.getDelayTpCd())) {
                batchResource.setKeepBatchMaximumWaitHour(true);
            }

        }
    }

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

    /**
     * A row whose demand or inventory code cannot be resolved is logged at ERROR and skipped, and
     * the remaining rows still load. Demands have no type-level fallback; only work orders do.
     */
    private void loadDemandProductionRule() {
        for (DmndProdtnRuleDto dto: dataApiService.getDemandProductionRules(planScope)) {
            Demand demand = null;
            if ("ALL".equals(dto.getDmndCd())) {
                demand = getMetaDemand();
            } else {
                demand = getModel(dto.getDmndCd(), ModelType.DEMAND);
                if (demand == null) {
                    logMessage(EntityUtils.getTableName(DmndProdtnRuleEntity.class), "DMND_CD", dto.getDmndCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            Inventory item = getMetaInventory();
            if(!"ALL".equals(dto.getInventoryCd())) {
                item = getModel(dto.getInventoryCd(), ModelType.INVENTORY);
                if (item == null) {
                    logMessage(EntityUtils.getTableName(DmndProdtnRuleEntity.class), "INVENTORY_CD", dto.getInventoryCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            // The rule code is first mapped through ConstantDispatcher. If that lookup throws, the
            // exception is swallowed and the raw code is used as the selector, so both the mapped
            // name and the literal entry name resolve.
            String selector = dto.getRuleCd();
            try {
                selector = (String) ConstantDispatcher.getInstance().getConstant(ProductionRuleComparatorEntryTub.class, dto.getRuleCd());
            } catch (Exception e) {
            }
            // The entry found here must be an ItemProviderComparatorEntryAbstract, because it is
            // cast to that type when added below.
            MultiLevelCompareRuleEntryAbstract<?> comparator = ProductionRuleComparatorEntryTub.getInstance().getComparatorEntry(selector);
            // Ascending is the default ordering. A false ascending flag swaps in the reversed form
            // of the same entry.
            if(!dto.getAscendingYn()) {
                comparator = comparator.desc();
            }

            // The forward flag picks which of the two rule lists gets the entry. Priority is
            // converted with Values.toInt before it is stored.
            if(dto.getForwardYn()) {
                demand.addForwardProductionRule(Values.toInt(dto.getPriority()), item, (ItemProviderComparatorEntryAbstract) comparator);
            } else {
                demand.addBackwardProductionRule(Values.toInt(dto.getPriority()), item, (ItemProviderComparatorEntryAbstract) comparator);
            }
        }
    }

    /**
     * Follows the same flow as loadDemandProductionRule, except that a work-order code can also
     * resolve to a type-level work order.
     */
    private void loadWorkOrderProductionRule() {
        for (WoProdtnRuleDto dto: dataApiService.getWorkOrderProductionRules(planScope)) {
            WorkOrder workOrder = null;
            if ("ALL".equals(dto.getWoCd())) {
                workOrder = getMetaWorkOrder();
            } else {
                workOrder = getModel(dto.getWoCd(), ModelType.WORK_ORDER);
                // When no single work order has this code, the code is tried as a work-order type.
                // Only rows matched this way get the DTO stored on the type model.
                if (workOrder == null) {
                    workOrder = getTypeWorkOrder(dto.getWoCd());
                    if (workOrder == null) {
                        logMessage(EntityUtils.getTableName(WoProdtnRuleEntity.class), "WO_CD", dto.getWoCd(),
                            ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                        continue;
                    } else {
                        // The whole row is kept under this key, next to the rule that is added
                        // further down.
                        workOrder.addProp("WO_PRODUCTION_RULE", dto);
                    }
                }
            }

            Inventory item = getMetaInventory();
            if(!"ALL".equals(dto.getInventoryCd())) {
                item = getModel(dto.getInventoryCd(), ModelType.INVENTORY);
                if (item == null) {
                    logMessage(EntityUtils.getTableName(WoProdtnRuleEntity.class), "INVENTORY_CD", dto.getInventoryCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            String selector = dto.getRuleCd();
            try {
                selector = (String) ConstantDispatcher.getInstance().getConstant(ProductionRuleComparatorEntryTub.class, dto.getRuleCd());
            } catch (Exception e) {
            }
            MultiLevelCompareRuleEntryAbstract<?> comparator = ProductionRuleComparatorEntryTub.getInstance().getComparatorEntry(selector);
            if(!dto.getAscendingYn()) {
                comparator = comparator.desc();
            }

            if(dto.getForwardYn()) {
                workOrder.addForwardProductionRule(Values.toInt(dto.getPriority()), item, (ItemProviderComparatorEntryAbstract) comparator);
            } else {
                workOrder.addBackwardProductionRule(Values.toInt(dto.getPriority()), item, (ItemProviderComparatorEntryAbstract) comparator);
            }
        }
    }

    /**
     * The inventory code is passed on as a raw string, including "ALL", and is not resolved to an
     * Inventory here. A code that matches no inventory is therefore neither logged nor skipped.
     */
    private void loadDemandItemUsageRule() {
        for (DmndInvUsageRuleDto dto: dataApiService.getDemandInventoryUsageRules(planScope)) {
            Demand demand = null;
            if ("ALL".equals(dto.getDmndCd())) {
                demand = getMetaDemand();
            } else {
                demand = getModel(dto.getDmndCd(), ModelType.DEMAND);
                if (demand == null) {
                    logMessage(EntityUtils.getTableName(DmndInvUsageRuleEntity.class), "DMND_CD", dto.getDmndCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            String selector = dto.getRuleCd();
            try {
                selector = (String) ConstantDispatcher.getInstance().getConstant(ItemUsageRuleComparatorEntryTub.class, dto.getRuleCd());
            } catch (Exception e) {
            }
            MultiLevelCompareRuleEntryAbstract<?> comparator = ItemUsageRuleComparatorEntryTub.getInstance().getComparatorEntry(selector);
            if(!dto.getAscendingYn()) {
                comparator = comparator.desc();
            }

            if(dto.getForwardYn()) {
                demand.addForwardItemUsageSelector(Values.toInt(dto.getPriority()), dto.getInventoryCd(), (ItemProviderComparatorEntryAbstract) comparator);
            } else {
                demand.addBackwardItemUsageSelector(Values.toInt(dto.getPriority()), dto.getInventoryCd(), (ItemProviderComparatorEntryAbstract) comparator);
            }
        }
    }

    /**
     * Work-order counterpart of loadDemandItemUsageRule. It uses the same type fallback as
     * loadWorkOrderProductionRule and stores the row under WO_INV_USAGE_RULE.
     */
    private void loadWorkOrderItemUsageRule() {
        for (WoInvUsageRuleDto dto: dataApiService.getWorkOrderInventoryUsageRules(planScope)) {
            WorkOrder workOrder = null;
            if ("ALL".equals(dto.getWoCd())) {
                workOrder = getMetaWorkOrder();
            } else {
                workOrder = getModel(dto.getWoCd(), ModelType.WORK_ORDER);
                if (workOrder == null) {
                    workOrder = getTypeWorkOrder(dto.getWoCd());
                    if (workOrder == null) {
                        logMessage(EntityUtils.getTableName(WoInvUsageRuleEntity.class), "WO_CD", dto.getWoCd(),
                            ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                        continue;
                    } else {
                        workOrder.addProp("WO_INV_USAGE_RULE", dto);
                    }
                }
            }

            String selector = dto.getRuleCd();
            try {
                selector = (String) ConstantDispatcher.getInstance().getConstant(ItemUsageRuleComparatorEntryTub.class, dto.getRuleCd());
            } catch (Exception e) {
            }
            MultiLevelCompareRuleEntryAbstract<?> comparator = ItemUsageRuleComparatorEntryTub.getInstance().getComparatorEntry(selector);
            if(!dto.getAscendingYn()) {
                comparator = comparator.desc();
            }

            if(dto.getForwardYn()) {
                workOrder.addForwardItemUsageRule(Values.toInt(dto.getPriority()), dto.getInventoryCd(), (ItemProviderComparatorEntryAbstract) comparator);
            } else {
                workOrder.addBackwardItemUsageRule(Values.toInt(dto.getPriority()), dto.getInventoryCd(), (ItemProviderComparatorEntryAbstract) comparator);
            }
        }
    }

    /**
     * Alternate-resource rows go into the same production rule lists as loadDemandProductionRule.
     * They are keyed by a route instead of an inventory, and the route resolves to the meta route
     * for "ALL".
     */
    private void loadDemandAlternateResource() {
        for (DmndAltResrcPolicyDto dto: dataApiService.getDemandAlterResourcePolicies(planScope)) {
            Demand demand = null;
            if ("ALL".equals(dto.getDmndCd())) {
                demand = getMetaDemand();
            } else {
                demand = getModel(dto.getDmndCd(), ModelType.DEMAND);
                if (demand == null) {
                    logMessage(EntityUtils.getTableName(DmndAltResrcPolicyEntity.class), "DMND_CD", dto.getDmndCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            Route route = getMetaRoute();
            if(!"ALL".equals(dto.getRouteCd())) {
                route = getModel(dto.getRouteCd(), ModelType.ROUTE);
                if (route == null) {
                    logMessage(EntityUtils.getTableName(DmndAltResrcPolicyEntity.class), "ROUTE_CD", dto.getRouteCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            // The policy code is looked up in the production rule registry, not in a separate
            // alternate-resource registry.
            String selector = dto.getAltResourcePolicy();
            try {
                selector = (String) ConstantDispatcher.getInstance().getConstant(
                        ProductionRuleComparatorEntryTub.class, dto.getAltResourcePolicy());
            } catch (Exception e) {
            }
            MultiLevelCompareRuleEntryAbstract<?> comparator = ProductionRuleComparatorEntryTub.getInstance()
                    .getComparatorEntry(selector);
            // A policy that resolves to no entry drops the row without a log message, unlike an
            // unknown demand or route.
            if(comparator == null) {
                continue;
            }

            if(!dto.getAscendingYn()) {
                comparator = comparator.desc();
            }

            if(dto.getForwardYn()) {
                demand.addForwardProductionRule(Values.toInt(dto.getPriority()), route, (ItemProviderComparatorEntryAbstract) comparator);
            } else {
                demand.addBackwardProductionRule(Values.toInt(dto.getPriority()), route, (ItemProviderComparatorEntryAbstract) comparator);
            }
        }
    }

    /**
     * Work-order counterpart of loadDemandAlternateResource. It uses the type fallback and stores
     * the row under WO_ALT_RESRC_POLICY.
     */
    private void loadWorkOrderAlternateResource() {
        for (WoAltResrcPolicyDto dto: dataApiService.getWorkOrderAlterResourcePolicies(planScope)) {
            WorkOrder workOrder = null;
            if ("ALL".equals(dto.getWoCd())) {
                workOrder = getMetaWorkOrder();
            } else {
                workOrder = getModel(dto.getWoCd(), ModelType.WORK_ORDER);
                if (workOrder == null) {
                    workOrder = getTypeWorkOrder(dto.getWoCd());
                    if (workOrder == null) {
                        logMessage(EntityUtils.getTableName(WoAltResrcPolicyEntity.class), "WO_CD", dto.getWoCd(),
                            ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                        continue;
                    } else {
                        workOrder.addProp("WO_ALT_RESRC_POLICY", dto);
                    }
                }
            }

            Route route = getMetaRoute();
            if(!"ALL".equals(dto.getRouteCd())) {
                route = getModel(dto.getRouteCd(), ModelType.ROUTE);
                if (route == null) {
                    logMessage(EntityUtils.getTableName(WoAltResrcPolicyEntity.class), "ROUTE_CD", dto.getRouteCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            String selector = dto.getAltResourcePolicy();
            try {
                selector = (String) ConstantDispatcher.getInstance().getConstant(
                        ProductionRuleComparatorEntryTub.class, dto.getAltResourcePolicy());
            } catch (Exception e) {
            }
            MultiLevelCompareRuleEntryAbstract<?> comparator = ProductionRuleComparatorEntryTub.getInstance()
                    .getComparatorEntry(selector);
            if(comparator == null) {
                continue;
            }

            if(!dto.getAscendingYn()) {
                comparator = comparator.desc();
            }

            if(dto.getForwardYn()) {
                workOrder.addForwardProductionRule(Values.toInt(dto.getPriority()), route, (ItemProviderComparatorEntryAbstract) comparator);
            } else {
                workOrder.addBackwardProductionRule(Values.toInt(dto.getPriority()), route, (ItemProviderComparatorEntryAbstract) comparator);
            }
        }
    }

    /**
     * Each stock policy row is handled by its policy type code. SORTER adds a stock order
     * comparator, CHECKER a usability checker, PATTERN an item using pattern, and ALLOW_LATE a
     * per-inventory flag. A row with any other type code is ignored without a log message.
     */
    private void loadDemandStockPolicy() {
        for (DmndStockPolicyDto dto: dataApiService.getDemandStockPolicies(planScope)) {
            Demand demand = null;
            if ("ALL".equals(dto.getDmndCd())) {
                demand = getMetaDemand();
            } else {
                demand = getModel(dto.getDmndCd(), ModelType.DEMAND);
                if (demand == null) {
                    logMessage(EntityUtils.getTableName(DmndStockPolicyEntity.class), "DMND_CD", dto.getDmndCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            // An empty policy string skips the row before any type is dispatched, so an empty
            // ALLOW_LATE row leaves the flag unset rather than setting it false.
            if (dto.getPolicy().isEmpty()) {
                continue;
            }

            // For ALLOW_LATE, the flag is true only when the policy is "Y" in any letter case. Any
            // other non-empty value, such as "N" or "yes", sets it false.
            if (Attribute.POLICY_TYPE_SORTER.getKey().equals(dto.getPolicyTpCd())) {
                // SORTER
                String sorter = dto.getPolicy();
                // Sorter names go through the same dispatcher-then-raw-name fallback as the rule
                // codes.
                try {
                    sorter = (String) ConstantDispatcher.getInstance().getConstant(StockOrderComparatorEntryTub.class, dto.getPolicy());
                } catch (Exception e) {
                }

                MultiLevelCompareRuleEntryAbstract<?> comparator = StockOrderComparatorEntryTub.getInstance().getComparatorEntry(sorter);
                if(!dto.getAscendingYn()) {
                    comparator = comparator.desc();
                }
                // Stock order comparators take a priority and the raw inventory code, and are not
                // tied to a forward or backward direction.
                demand.addStockOrderComparator(Values.toInt(dto.getPriority()), dto.getInventoryCd(), (MultiLevelCompareRuleEntryAbstract) comparator);
            } else if (Attribute.POLICY_TYPE_CHECKER.getKey().equals(dto.getPolicyTpCd())) {
                // CHECKER
                String checkerName = dto.getPolicy();
                try {
                    checkerName = (String) ConstantDispatcher.getInstance().getConstant(StockUsabilityCheckerManager.class, dto.getPolicy());
                } catch (Exception e) {
                }
                // Any failure while looking up or attaching the checker is swallowed. An unknown
                // checker name therefore silently leaves this row without a checker.
                try {
                    StockUsabilityChecker checker = StockUsabilityCheckerManager.getInstance().getStockUsabilityChecker(checkerName);
                    demand.addStockUsabilityChecker(dto.getInventoryCd(), checker);
                } catch (Exception e) {}
            } else if (Attribute.POLICY_TYPE_PATTERN.getKey().equals(dto.getPolicyTpCd())) {
                // PATTERN
                String patternName = dto.getPolicy();
                try {
                    patternName = (String) ConstantDispatcher.getInstance().getConstant(InventoryUsingPatternSupplierTub.class, dto.getPolicy());
                } catch (Exception e) {
                }
                // Any failure here is swallowed as well, including a pattern that is not an
                // InventoryUsingPatternSupplierAbstract. The row then adds no pattern.
                try {
                    InventoryUsingPatternSupplier pattern = InventoryUsingPatternSupplierTub.getInstance().getInventoryUsingPatternSupplierEntry(patternName);
                    demand.addItemUsingPattern(dto.getInventoryCd(), (InventoryUsingPatternSupplierTub.InventoryUsingPatternSupplierAbstract)pattern);
                } catch (Exception e) {}
            } else if (Attribute.POLICY_TYPE_ALLOW_LATE.getKey().equals(dto.getPolicyTpCd())) {
                // ALLOW LATE
                demand.setAllowLate(dto.getInventoryCd(), "Y".equalsIgnoreCase(dto.getPolicy()));
            }
        }
    }

    /**
     * Work-order counterpart of loadDemandStockPolicy. It uses the same policy-type dispatch and
     * the type fallback, and stores the row under WO_STOCK_POLICY.
     */
    private void loadWorkOrderStockPolicy() {
        for (WoStockPolicyDto dto: dataApiService.getWorkOrderStockPolicies(planScope)) {
            WorkOrder workOrder = null;
            if ("ALL".equals(dto.getWoCd())) {
                workOrder = getMetaWorkOrder();
            } else {
                workOrder = getModel(dto.getWoCd(), ModelType.WORK_ORDER);
                if (workOrder == null) {
                    workOrder = getTypeWorkOrder(dto.getWoCd());
                    if (workOrder == null) {
                        logMessage(EntityUtils.getTableName(WoStockPolicyEntity.class), "WO_CD", dto.getWoCd(),
                            ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                        continue;
                    } else {
                        // The row is stored before the empty-policy check below. A type-level work
                        // order therefore keeps even a row whose policy is empty.
                        workOrder.addProp("WO_STOCK_POLICY", dto);
                    }
                }
            }

            if (dto.getPolicy().isEmpty()) {
                continue;
            }

            if (Attribute.POLICY_TYPE_SORTER.getKey().equals(dto.getPolicyTpCd())) {
                // SORTER
                String sorter = dto.getPolicy();
                try {
                    sorter = (String) ConstantDispatcher.getInstance().getConstant(StockOrderComparatorEntryTub.class, dto.getPolicy());
                } catch (Exception e) {
                }

                MultiLevelCompareRuleEntryAbstract<?> comparator = StockOrderComparatorEntryTub.getInstance().getComparatorEntry(sorter);
                if(!dto.getAscendingYn()) {
                    comparator = comparator.desc();
                }
                workOrder.addStockOrderComparator(Values.toInt(dto.getPriority()), dto.getInventoryCd(), (MultiLevelCompareRuleEntryAbstract) comparator);
            } else if (Attribute.POLICY_TYPE_CHECKER.getKey().equals(dto.getPolicyTpCd())) {
                // CHECKER
                String checkerName = dto.getPolicy();
                try {
                    checkerName = (String) ConstantDispatcher.getInstance().getConstant(StockUsabilityCheckerManager.class, dto.getPolicy());
                } catch (Exception e) {
                }
                try {
                    StockUsabilityChecker checker = StockUsabilityCheckerManager.getInstance().getStockUsabilityChecker(checkerName);
                    workOrder.addStockUsabilityChecker(dto.getInventoryCd(), checker);
                } catch (Exception e) {}
            } else if (Attribute.POLICY_TYPE_PATTERN.getKey().equals(dto.getPolicyTpCd())) {
                // PATTERN
                String patternName = dto.getPolicy();
                try {
                    patternName = (String) ConstantDispatcher.getInstance().getConstant(InventoryUsingPatternSupplierTub.class, dto.getPolicy());
                } catch (Exception e) {
                }
                try {
                    InventoryUsingPatternSupplier pattern = InventoryUsingPatternSupplierTub.getInstance().getInventoryUsingPatternSupplierEntry(patternName);
                    workOrder.addItemUsingPattern(dto.getInventoryCd(), (InventoryUsingPatternSupplierTub.InventoryUsingPatternSupplierAbstract)pattern);
                } catch (Exception e) {}
            } else if (Attribute.POLICY_TYPE_ALLOW_LATE.getKey().equals(dto.getPolicyTpCd())) {
                // ALLOW LATE
                workOrder.setAllowLate(dto.getInventoryCd(), "Y".equalsIgnoreCase(dto.getPolicy()));
            }
        }
    }

    /**
     * Each row needs all four models. A missing one skips the whole row, so no one-sided link is
     * created.
     */
    private void loadRouteSynchronization() {
        for (RouteSyncDto routeSyncDto : dataApiService.getRouteSyncs(planScope)) {
            Inventory prevItem = getModel(routeSyncDto.getPrevInventoryCd(), ModelType.INVENTORY);
            if (prevItem == null) {
                logMessage(EntityUtils.getTableName(RouteSyncEntity.class), "PREV_INVENTORY_CD", routeSyncDto.getPrevInventoryCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Inventory nextItem = getModel(routeSyncDto.getNextInventoryCd(), ModelType.INVENTORY);
            if (nextItem == null) {
                logMessage(EntityUtils.getTableName(RouteSyncEntity.class), "NEXT_INVENTORY_CD", routeSyncDto.getNextInventoryCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Route prevRoute = getModel(routeSyncDto.getPrevRouteCd(), ModelType.ROUTE);
            if (prevRoute == null) {
                logMessage(EntityUtils.getTableName(RouteSyncEntity.class), "PREV_ROUTE_CD", routeSyncDto.getPrevRouteCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Route nextRoute = getModel(routeSyncDto.getNextRouteCd(), ModelType.ROUTE);
            if (nextRoute == null) {
                logMessage(EntityUtils.getTableName(RouteSyncEntity.class), "NEXT_ROUTE_CD", routeSyncDto.getNextRouteCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            prevItem.addRouteSynchronization(prevRoute, nextItem, nextRoute);
            // Synchronization is registered on both inventories with the roles swapped, so each
            // side can find its partner route.
            nextItem.addRouteSynchronization(nextRoute, prevItem, prevRoute);
        }
    }

    /**
     * Adds start or end time sections to BORs. Batch routes are excluded.
     */
    private void loadBorAvailableTimes() {

        for (BorAvailTimeDto dto : dataApiService.getBorAvailableTimes(planScope)) {
            TimeSectionModel calendar = getModel(dto.getPeriodCd(), ModelType.PERIOD);

            if (calendar == null) {
                logMessage(EntityUtils.getTableName(BorAvailTimeEntity.class), "PERIOD_CD", dto.getPeriodCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // One side may be "ALL", not both. Route "ALL" means the meta route, and resource
            // "ALL" means every BOR of the chosen route.
            if ("ALL".equals(dto.getRouteCd()) && "ALL".equals(dto.getResourceCd())) {
                logMessage(EntityUtils.getTableName(BorAvailTimeEntity.class), "ROUTE_CD / RESOURCE_CD", dto.getRouteCd()
                        + " / " + dto.getResourceCd(), "BOR Startable Times cannot be defined with Route-ALL and Resource-ALL", Level.ERROR);
                continue;
            }

            // The meta route also goes through the batch check below, so a batch meta route
            // rejects every route-ALL row.
            Route route = getMetaRoute();
            if (!"ALL".equals(dto.getRouteCd())) {
                route = getModel(dto.getRouteCd(), ModelType.ROUTE);
                if (route == null) {
                    logMessage(EntityUtils.getTableName(BorAvailTimeEntity.class), "ROUTE_CD", dto.getRouteCd(),
                            ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            if (route.isBatchRoute()) {
                logMessage(EntityUtils.getTableName(BorAvailTimeEntity.class), "ROUTE_CD", dto.getRouteCd(),
                        "BOR Startable Times Constraint is not available in the Batch Route", Level.ERROR);
                continue;
            }

            // Any type code other than "START", including null, is treated as an ending time
            // section.
            boolean isStartable = "START".equals(dto.getAvailTpCd());
            if (!"ALL".equals(dto.getResourceCd())) {
                Resource resource = getModel(dto.getResourceCd(), ModelType.RESOURCE);
                if (resource == null) {
                    logMessage(EntityUtils.getTableName(BorAvailTimeEntity.class), "RESOURCE_CD", dto.getResourceCd(),
                            ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }

                // The resource is checked only for existence; BORs are looked up by code on the
                // route. An empty result adds nothing and, unlike the priority loaders, is not
                // logged.
                Collection<Bor> resourceCapacities = route.getBors(dto.getResourceCd());
                for (Bor bor : resourceCapacities) {
                    if (isStartable)
                        bor.addBorStartingTimes(calendar);
                    else
                        bor.addBorEndingTimeSection(calendar);
                }
            } else {
                Collection<Bor> resourceCapacities = route.getBors();
                for (Bor bor : resourceCapacities) {
                    if (isStartable)
                        bor.addBorStartingTimes(calendar);
                    else
                        bor.addBorEndingTimeSection(calendar);
                }
            }
        }
    }

    /**
     * Adds period availability to BORs. Batch routes are excluded.
     */
    private void loadBorCalendar() {

        for (BorCalendarDto dto : dataApiService.getBorCalendars(planScope)) {
            TimeSectionModel calendar = getModel(dto.getPeriodCd(), ModelType.PERIOD);

            if (calendar == null) {
                logMessage(EntityUtils.getTableName(BorCalendarEntity.class), "PERIOD_CD", dto.getPeriodCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // Same ALL rules as the BOR startable times: both ALL is rejected, route ALL uses the
            // meta route, and resource ALL applies to every BOR of the route.
            if ("ALL".equals(dto.getRouteCd()) && "ALL".equals(dto.getResourceCd())) {
                logMessage(EntityUtils.getTableName(BorCalendarEntity.class), "ROUTE_CD / RESOURCE_CD", dto.getRouteCd()
                        + " / " + dto.getResourceCd(), "BOR calendar Availability cannot be defined with Route-ALL and Resource-ALL", Level.ERROR);
                continue;
            }

            Route route = getMetaRoute();
            if (!"ALL".equals(dto.getRouteCd())) {
                route = getModel(dto.getRouteCd(), ModelType.ROUTE);
                if (route == null) {
                    logMessage(EntityUtils.getTableName(BorCalendarEntity.class), "ROUTE_CD", dto.getRouteCd(),
                            ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            if (route.isBatchRoute()) {
                logMessage(EntityUtils.getTableName(BorCalendarEntity.class), "ROUTE_CD", dto.getRouteCd(),
                        "BOR calendar Availability Constraint is not available in the Batch Route", Level.ERROR);
                continue;
            }

            if (!"ALL".equals(dto.getResourceCd())) {
                Resource resource = getModel(dto.getResourceCd(), ModelType.RESOURCE);
                if (resource == null) {
                    logMessage(EntityUtils.getTableName(BorCalendarEntity.class), "RESOURCE_CD", dto.getResourceCd(),
                            ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }

                Collection<Bor> resourceCapacities = route.getBors(dto.getResourceCd());
                for (Bor bor : resourceCapacities) {
                    // The availability flag is passed on as given, without checking it here.
                    bor.addBorTimeSectionAvailability(calendar, dto.getAvailYn());
                }
            } else {
                Collection<Bor> resourceCapacities = route.getBors();
                for (Bor bor : resourceCapacities) {
                    bor.addBorTimeSectionAvailability(calendar, dto.getAvailYn());
                }
            }
        }
    }

    /**
     * Adds a prioritised BOR and period to a demand, or to the meta demand for "ALL".
     */
    private void loadDemandBorPriority() {

        for (DmndBorPriorityDto dto : dataApiService.getDemandBorPriorities(planScope)) {
            Route route = getModel(dto.getRouteCd(), ModelType.ROUTE);
            if (route == null) {
                logMessage(EntityUtils.getTableName(DmndBorPriorityEntity.class), "ROUTE_CD", dto.getRouteCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Demand demand;
            // "ALL" attaches the priority to the meta demand rather than a single demand.
            if ("ALL".equals(dto.getDmndCd())) {
                demand = getMetaDemand();
            } else {
                demand = getModel(dto.getDmndCd(), ModelType.DEMAND);
                if (demand == null) {
                    logMessage(EntityUtils.getTableName(DmndBorPriorityEntity.class), "DMND_CD", dto.getDmndCd(),
                            ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            TimeSectionModel calendar = getModel(dto.getPeriodCd(), ModelType.PERIOD);
            if (calendar == null) {
                logMessage(EntityUtils.getTableName(DmndBorPriorityEntity.class), "PERIOD_CD", dto.getPeriodCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // The resource code is not checked as a resource model here. A null or empty BOR set
            // is logged under ROUTE_CD, since no BOR of this route matches the resource.
            Collection<Bor> resourceCapacities = route.getBors(dto.getResourceCd());

            if (resourceCapacities == null || resourceCapacities.isEmpty()) {
                logMessage(EntityUtils.getTableName(DmndBorPriorityEntity.class), "ROUTE_CD", dto.getRouteCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
            } else {
                for (Bor bor : resourceCapacities) {
                    demand.addBorPriority(bor, Values.toInt(dto.getPriority()), calendar);
                }
            }
        }
    }

    private void loadWorkOrderBorPriority() {

        for (WoBorPriorityDto dto : dataApiService.getWorkOrderBorPriorities(planScope)) {
            Route route = getModel(dto.getRouteCd(), ModelType.ROUTE);
            if (route == null) {
                logMessage(EntityUtils.getTableName(WoBorPriorityEntity.class), "ROUTE_CD", dto.getRouteCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            WorkOrder workOrder;
            // "ALL" attaches the priority to the meta work order.
            if ("ALL".equals(dto.getWoCd())) {
                workOrder = getMetaWorkOrder();
            } else {
                workOrder = getModel(dto.getWoCd(), ModelType.WORK_ORDER);
                if (workOrder == null) {
                    // A code with no matching work order falls back to the type work order of that
                    // code. Only this fallback gets the raw row as the WO_BOR_PRIORITY property.
                    workOrder = getTypeWorkOrder(dto.getWoCd());
                    if (workOrder == null) {
                        logMessage(EntityUtils.getTableName(WoBorPriorityEntity.class), "WO_CD", dto.getWoCd(),
                                ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                        continue;
                    }

                    // The row is attached to the type work order before the period lookup, so it
                    // stays attached even when the row is skipped below for an unknown period.
                    workOrder.addProp("WO_BOR_PRIORITY", dto);
                }
            }

            TimeSectionModel calendar = getModel(dto.getPeriodCd(), ModelType.PERIOD);
            if (calendar == null) {
                logMessage(EntityUtils.getTableName(WoBorPriorityEntity.class), "PERIOD_CD", dto.getPeriodCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // As with demands, a null or empty BOR set is logged under ROUTE_CD and nothing is
            // added.
            Collection<Bor> resourceCapacities = route.getBors(dto.getResourceCd());
            if (resourceCapacities == null || resourceCapacities.isEmpty()) {
                logMessage(EntityUtils.getTableName(WoBorPriorityEntity.class), "ROUTE_CD", dto.getRouteCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
            } else {
                for (Bor bor : resourceCapacities) {
                    workOrder.addBorPriority(bor, Values.toInt(dto.getPriority()), calendar);
                }
            }
        }
    }

    private void loadDemandBatchGroup() {

        for (DmndBatchGrpDto dto : dataApiService.getDemandBatchGroups(planScope)) {
            Demand demand = getModel(dto.getDmndCd(), ModelType.DEMAND);
            if (demand == null) {
                logMessage(EntityUtils.getTableName(DmndBatchGrpEntity.class), "DMND_CD", dto.getDmndCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Route route = getModel(dto.getRouteCd(), ModelType.ROUTE);
            if (route == null) {
                logMessage(EntityUtils.getTableName(DmndBatchGrpEntity.class), "ROUTE_CD", dto.getRouteCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // Batch groups only apply to batch routes, the reverse of the BOR time and time window
            // loaders, which reject batch routes.
            if (!route.isBatchRoute()) {
                logMessage(EntityUtils.getTableName(DmndBatchGrpEntity.class), "ROUTE_CD", dto.getRouteCd(),
                        "Route is not Batch Route", Level.ERROR);
                continue;
            }

            demand.addBatchGroup(route, dto.getBatchGrpCd());
        }
    }

    private void loadWorkOrderBatchGroup() {

        for (WoBatchGrpDto dto : dataApiService.getWorkOrderBatchGroups(planScope)) {
            // Unlike the BOR priority loader, there is no fallback to a type work order, so an
            // unknown code is always skipped.
            WorkOrder workOrder = getModel(dto.getWoCd(), ModelType.WORK_ORDER);
            if (workOrder == null) {
                logMessage(EntityUtils.getTableName(WoBatchGrpEntity.class), "WO_CD", dto.getWoCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Route route = getModel(dto.getRouteCd(), ModelType.ROUTE);
            if (route == null) {
                logMessage(EntityUtils.getTableName(WoBatchGrpEntity.class), "ROUTE_CD", dto.getRouteCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            if (!route.isBatchRoute()) {
                logMessage(EntityUtils.getTableName(WoBatchGrpEntity.class), "ROUTE_CD", dto.getRouteCd(),
                        "Route is not Batch Route", Level.ERROR);
                continue;
            }

            workOrder.addBatchGroup(route, dto.getBatchGrpCd());
        }
    }

    /**
     * Adds a time window between two neighbouring non-batch routes.
     */
    private void loadTimeWindow() {
        for (TimeWindowDto timeWindowDto : dataApiService.getTimeWindows(planScope)) {
            Route prevRoute = getModel(timeWindowDto.getPrevRouteCd(), ModelType.ROUTE);
            if (prevRoute == null) {
                logMessage(EntityUtils.getTableName(TimeWindowEntity.class), "PREV_ROUTE_CD",
                        timeWindowDto.getPrevRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Route nextRoute = getModel(timeWindowDto.getNextRouteCd(), ModelType.ROUTE);
            if (nextRoute == null) {
                logMessage(EntityUtils.getTableName(TimeWindowEntity.class), "NEXT_ROUTE_CD",
                        timeWindowDto.getNextRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            if (prevRoute.isBatchRoute()) {
                logMessage(EntityUtils.getTableName(TimeWindowEntity.class), "PREV_ROUTE_CD",
                        timeWindowDto.getPrevRouteCd(), "Batch Route cannot have Time Window Constraint",
                        Level.ERROR);
                continue;
            }

            // A route may take part in at most one time window, on either side. The first loaded
            // row wins and later rows for that route are skipped.
            if (prevRoute.hasTimeWindow()) {
                logMessage(EntityUtils.getTableName(TimeWindowEntity.class), "PREV_ROUTE_CD",
                        timeWindowDto.getPrevRouteCd(), "Route already have Time Window Constraint", Level.ERROR);
                continue;
            }

            if (nextRoute.isBatchRoute()) {
                logMessage(EntityUtils.getTableName(TimeWindowEntity.class), "NEXT_ROUTE_CD",
                        timeWindowDto.getNextRouteCd(), "Batch Route cannot have Time Window Constraint",
                        Level.ERROR);
                continue;
            }

            if (nextRoute.hasTimeWindow()) {
                logMessage(EntityUtils.getTableName(TimeWindowEntity.class), "NEXT_ROUTE_CD",
                        timeWindowDto.getNextRouteCd(), "Route already have Time Window Constraint", Level.ERROR);
                continue;
            }

            Route fromRoute = prevRoute;
            Route toRoute = nextRoute;

            // The neck route sets the direction. When it equals the next route, the window is
            // added from next to prev, otherwise from prev to next. A missing neck code never
            // equals, so prev to next is used.
            if (timeWindowDto.getNextRouteCd().equals(timeWindowDto.getNeckRouteCd())) {
                fromRoute = nextRoute;
                toRoute = prevRoute;
            }

            TimeUom timeUom = TimeUom.getTimeUom(timeWindowDto.getTimeUom());
            // A missing constraint time counts as 0, which still registers a window with a zero
            // interval.
            double time = timeWindowDto.getConstraintTime() == null ? 0 : timeWindowDto.getConstraintTime().doubleValue();

            boolean result = fromRoute.addTimeWindowInformation(toRoute, TimeInterval.millis(timeUom.toMillis(time)));
            // validate direct link between two routes
            if (!result && !Models.prevRoutes(nextRoute).contains(prevRoute) && !Models.nextRoutes(nextRoute).contains(prevRoute)) {
                logMessage(EntityUtils.getTableName(TimeWindowEntity.class), "PREV_ROUTE_CD / NEXT_ROUTE_CD",
                        timeWindowDto.getPrevRouteCd() + " / " + timeWindowDto.getNextRouteCd(), "There is no direct link", Level.ERROR);
            }
        }
    }

    /**
     * Sets job change times on a resource for a prev and next route pair.
     */
    private void loadJobChangeTime() {
        for (JcTimeDto dto : dataApiService.getJobChangeTimes(planScope)) {
            Resource resource = getModel(dto.getResourceCd(), ModelType.RESOURCE);
            if (resource == null) {
                logMessage(EntityUtils.getTableName(JcTimeEntity.class), "RESOURCE_CD", dto.getResourceCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // One side may be "ALL" and then maps to the meta route, but a row with both sides
            // "ALL" is rejected.
            if ("ALL".equals(dto.getPrevRouteCd()) && "ALL".equals(dto.getNextRouteCd())) {
                logMessage(EntityUtils.getTableName(JcTimeEntity.class), "PREV_ROUTE_CD / NEXT_ROUTE_CD",
                        dto.getPrevRouteCd() + " /  " + dto.getNextRouteCd(), "MESSAGE_ERROR_JOB_CHANGE_TIME_BOTH_ALL", Level.ERROR);
                continue;
            }

            Route prevRoute = getMetaRoute();
            if (!"ALL".equals(dto.getPrevRouteCd())) {
                prevRoute = getModel(dto.getPrevRouteCd(), ModelType.ROUTE);
                if (prevRoute == null) {
                    logMessage(EntityUtils.getTableName(JcTimeEntity.class), "PREV_ROUTE_CD", dto.getPrevRouteCd(),
                            ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            Route nextRoute = getMetaRoute();
            if (!"ALL".equals(dto.getNextRouteCd())) {
                nextRoute = getModel(dto.getNextRouteCd(), ModelType.ROUTE);
                if (nextRoute == null) {
                    logMessage(EntityUtils.getTableName(JcTimeEntity.class), "NEXT_ROUTE_CD", dto.getNextRouteCd(),
                            ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }
            // A null code becomes "" so the validity check never sees null. An invalid code is not
            // skipped. It is logged as a warning and replaced by the default divisibility.
            String divideTypeCode = dto.getJcDivideTpCd() == null ? "" : dto.getJcDivideTpCd();
            if (!DivideType.isValid(divideTypeCode)) {
                logMessage(EntityUtils.getTableName(JcTimeEntity.class), "JC_DIVIDE_TP_CD", dto.getJcDivideTpCd(),
                        "CODE Must be 'Y', 'N', 'I'. it will be converted to divide-type [Y] type instead.", Level.WARN);
                divideTypeCode = DivideType.getDefaultDivisibility().toString();
            }

            // Null or negative times are clamped to 0, for example -5 becomes 0 while 2.5 stays
            // 2.5.
            double nextJcTime = (dto.getNextJcTime() == null || dto.getNextJcTime().doubleValue() < 0) ? 0 : dto.getNextJcTime().doubleValue();
            double prevJcTime = (dto.getPrevJcTime() == null || dto.getPrevJcTime().doubleValue() < 0) ? 0 : dto.getPrevJcTime().doubleValue();

            TimeUom timeUom = TimeUom.getTimeUom(dto.getTimeUom());

            // The unit converts the value to milliseconds. For a one-minute unit, 1.5 gives 90000
            // ms.
            TimeInterval prevJcTimeInterval = TimeInterval.millis(timeUom.toMillis(prevJcTime));
            TimeInterval nextJcTimeInterval = TimeInterval.millis(timeUom.toMillis(nextJcTime));

            // The next interval is passed before the prev interval. Keep this order if the
            // signature or the locals change.
            resource.setJobChangeInfo(prevRoute, nextRoute, nextJcTimeInterval, prevJcTimeInterval, divideTypeCode);
        }
    }

    /**
     * Records job change times between route group pairs on a resource. A row is skipped when its
     * resource or either route group cannot be found.
     */
    private void loadJobChangeTimeGroup() {
        for (final JcTimeGrpDto dto : this.dataApiService.getJobChangeTimeGroups(planScope)) {
            final Resource resource = this.getModel(dto.getResourceCd(), ModelType.RESOURCE);
            if (resource == null) {
                logMessage(EntityUtils.getTableName(JcTimeGrpEntity.class), "RESOURCE_CD", dto.getResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            final RouteGroup prevRouteGroup = this.getModel(dto.getPrevRouteGrpCd(), ModelType.ROUTE_GROUP);
            if (prevRouteGroup == null) {
                logMessage(EntityUtils.getTableName(JcTimeGrpEntity.class), "PREV_ROUTE_GRP_CD", dto.getPrevRouteGrpCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            final RouteGroup nextRouteGroup = this.getModel(dto.getNextRouteGrpCd(), ModelType.ROUTE_GROUP);
            if (nextRouteGroup == null) {
                logMessage(EntityUtils.getTableName(JcTimeGrpEntity.class), "NEXT_ROUTE_GRP_CD", dto.getNextRouteGrpCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            // A null code is turned into an empty string so isValid is never handed null. Any code
            // it rejects is logged as a WARN and replaced by the default divisibility.
            String divideTypeCode = dto.getJcDivideTpCd() == null ? "" : dto.getJcDivideTpCd();
            if (!DivideType.isValid(divideTypeCode)) {
                logMessage(EntityUtils.getTableName(JcTimeGrpEntity.class), "JC_DIVIDE_TP_CD", dto.getJcDivideTpCd(),
                        "CODE Must be 'Y', 'N', 'I'. it will be converted to divide-type [Y] type instead.", Level.WARN);
                divideTypeCode = DivideType.getDefaultDivisibility().toString();
            }

            // A null or negative job change time becomes 0 before unit conversion. For example, -5
            // minutes is stored as a zero interval.
            final double nextJcTime = !(dto.getNextJcTime() == null || dto.getNextJcTime().doubleValue() < 0.0D) ? dto.getNextJcTime().doubleValue() : 0.0D;
            final double prevJcTime = (!(dto.getPrevJcTime() == null || dto.getPrevJcTime().doubleValue() < 0.0D) ? dto.getPrevJcTime().doubleValue() : 0.0D);
            final TimeUom timeUom = TimeUom.getTimeUom(dto.getTimeUom());
            final TimeInterval prevJcTimeInterval = TimeInterval.millis(timeUom.toMillis(prevJcTime));
            final TimeInterval nextJcTimeInterval = TimeInterval.millis(timeUom.toMillis(nextJcTime));
            // The next-side interval is passed before the previous-side one.
            resource.setJobChangeInfoOnRouteGroup(prevRouteGroup, nextRouteGroup, nextJcTimeInterval, prevJcTimeInterval, divideTypeCode);
        }
    }

    private void loadDemandBorEfficiency() {
        final Map<Demand, Set<Bor>> orderBorMap = new HashMap<>();
        final List<DmndBorEfficiencyDto> dtos = new ArrayList<>();
        // Rows whose RESOURCE_CD is "ALL" are applied during this loop, and resource-specific rows
        // are held back and applied afterwards, so the specific rows always reach the demand after
        // the blanket rows, whatever order the service returns them in. RESOURCE_CD must not be
        // null here, because equals is called on it directly.
        for (final DmndBorEfficiencyDto dto : this.dataApiService.getDemandBorEfficiencies(planScope)) {
            if (!dto.getResourceCd().equals("ALL")) {
                dtos.add(dto);
                continue;
            }
            loadDemandBorEfficiency(dto, orderBorMap);
        }
        for (final DmndBorEfficiencyDto dto : dtos) {
            loadDemandBorEfficiency(dto, orderBorMap);
        }

        // Organizing runs only after every row is loaded, once per order and bor pair. The sets in
        // the map merge rows that hit the same pair.
        for (final Demand order : orderBorMap.keySet()) {
            for (final Bor bor : orderBorMap.get(order)) {
                order.organizeProcessTimeMultipliers(bor);
            }
        }
    }

    /**
     * Applies one efficiency row to a demand, or to the meta demand for "ALL". Each matching bor
     * is recorded in orderBorMap for organizing later. Lookups run in the order demand, period,
     * route, resource, and the first lookup that fails ends the row without changing anything.
     */
    private void loadDemandBorEfficiency(final DmndBorEfficiencyDto dto, final Map<Demand, Set<Bor>> orderBorMap) {
        // "ALL" targets the meta demand, so the multiplier is recorded there instead of on a
        // single demand.
        Demand demand = getMetaDemand();
        if (!("ALL".equals(dto.getDmndCd()))) {
            demand = this.getModel(dto.getDmndCd(), ModelType.DEMAND);
            if (demand == null) {
                logMessage(EntityUtils.getTableName(DmndBorEfficiencyEntity.class), "DMND_CD", dto.getDmndCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                return;
            }
        }

        final TimeSectionModel calendar = this.getModel(dto.getPeriodCd(), ModelType.PERIOD);
        if (calendar == null) {
            logMessage(EntityUtils.getTableName(DmndBorEfficiencyEntity.class), "PERIOD_CD", dto.getPeriodCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
            return;
        }
        final Set<TimeSection> timeSections = calendar.getTimeSections().getTimeSections();

        Route route = this.getMetaRoute();
        if (!"ALL".equals(dto.getRouteCd())) {
            route = getModel(dto.getRouteCd(), ModelType.ROUTE);
            if (route == null) {
                logMessage(EntityUtils.getTableName(DmndBorEfficiencyEntity.class), "ROUTE_CD", dto.getRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                return;
            }
        }

        OrderInfo.ProcessTimeMultiplierType multiplierType = OrderInfo.ProcessTimeMultiplierType.START_DATE_BASED;
        // "D" in any letter case selects DETAILED. Every other value, including null, keeps
        // START_DATE_BASED.
        if ("D".equalsIgnoreCase(dto.getProcessTimeTpCd())) {
            multiplierType = OrderInfo.ProcessTimeMultiplierType.DETAILED;
        }

        final Set<Bor> bors = new HashSet<>();
        // If both resource and route are "ALL", the meta route is asked for bors once per
        // registered resource code. If only the resource is "ALL", every bor of the named route is
        // taken. Otherwise only the named route's bors for the one resource are taken.
        if ("ALL".equals(dto.getResourceCd())) {
            if ("ALL".equals(dto.getRouteCd())) {
                for (final Resource resource : this.<Resource>getModelList(ModelType.RESOURCE).getModels()) {
                    bors.addAll(route.getBors(resource.getCode()));
                }
            } else {
                bors.addAll(route.getBors());
            }
        } else {
            final Resource resource = this.getModel(dto.getResourceCd(), ModelType.RESOURCE);
            if (resource == null) {
                logMessage(EntityUtils.getTableName(DmndBorEfficiencyEntity.class), "RESOURCE_CD", dto.getResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                return;
            }
            bors.addAll(route.getBors(dto.getResourceCd()));
        }

        // The stored multiplier is the inverse of efficiency, rounded to the preference's accuracy
        // level. For example, an efficiency of 0.8 gives 1 / 0.8 = 1.25, so a 60-minute process
        // time is scaled to 75 minutes.
        final double multiplier = Numbers.divide(getPreference().getNumberAccuracyLevel(), 1.0D, dto.getEfficiency().doubleValue());
        for (final Bor bor : bors) {
            demand.addProcessTimeMultiplier(bor, timeSections, multiplier);
            demand.addProcessTimeMultiplierType(bor, multiplierType);
            orderBorMap.computeIfAbsent(demand, key -> new HashSet<>()).add(bor);
        }
    }

    private void loadWorkOrderBorEfficiency() {
        final Map<WorkOrder, Set<Bor>> orderBorMap = new HashMap<>();
        final List<WoBorEfficiencyDto> dtos = new ArrayList<>();
        // Same two-pass order as for demands: "ALL"-resource rows first, then resource-specific
        // rows, so the specific rows always come later for the same work order.
        for (final WoBorEfficiencyDto dto : this.dataApiService.getWorkOrderBorEfficiencies(planScope)) {
            if (!dto.getResourceCd().equals("ALL")) {
                dtos.add(dto);
                continue;
            }
            loadWorkOrderBorEfficiency(dto, orderBorMap);
        }
        for (final WoBorEfficiencyDto dto : dtos) {
            loadWorkOrderBorEfficiency(dto, orderBorMap);
        }

        for (final WorkOrder order : orderBorMap.keySet()) {
            for (final Bor bor : orderBorMap.get(order)) {
                order.organizeProcessTimeMultipliers(bor);
            }
        }
    }

    /**
     * Work order counterpart of the demand version. Lookups run in the order work order, route,
     * resource, period, and any failure returns before a multiplier is added.
     */
    private void loadWorkOrderBorEfficiency(final WoBorEfficiencyDto dto, final Map<WorkOrder, Set<Bor>> orderBorMap) {
        WorkOrder workOrder;
        if ("ALL".equals(dto.getWoCd())) {
            workOrder = this.getMetaWorkOrder();
        } else {
            // A code that is not a registered work order is tried as a type work order. When one
            // is found, the row itself is attached to it under "WO_BOR_EFFICIENCY".
            if (getModelList(ModelType.WORK_ORDER).hasModel(dto.getWoCd())) {
                workOrder = this.getModel(dto.getWoCd(), ModelType.WORK_ORDER);
            } else {
                workOrder = this.getTypeWorkOrder(dto.getWoCd());
                if (workOrder != null) {
                    workOrder.addProp("WO_BOR_EFFICIENCY", dto);
                }
            }
        }
        if (workOrder == null) {
            logMessage(EntityUtils.getTableName(WoBorEfficiencyEntity.class), "WO_CD", dto.getWoCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
            return;
        }

        Route route = this.getMetaRoute();
        if (!"ALL".equals(dto.getRouteCd())) {
            route = this.getModel(dto.getRouteCd(), ModelType.ROUTE);
            if (route == null) {
                logMessage(EntityUtils.getTableName(WoBorEfficiencyEntity.class), "ROUTE_CD", dto.getRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                return;
            }
        }

        final Set<Bor> bors = new HashSet<>();
        if ("ALL".equals(dto.getResourceCd())) {
            if ("ALL".equals(dto.getRouteCd())) {
                for (final Resource resource : this.<Resource>getModelList(ModelType.RESOURCE).getModels()) {
                    bors.addAll(route.getBors(resource.getCode()));
                }
            } else {
                bors.addAll(route.getBors());
            }
        } else {
            final Resource resource = this.getModel(dto.getResourceCd(), ModelType.RESOURCE);
            if (resource == null) {
                logMessage(EntityUtils.getTableName(WoBorEfficiencyEntity.class), "RESOURCE_CD", dto.getResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                return;
            }
            bors.addAll(route.getBors(dto.getResourceCd()));
        }

        final TimeSectionModel calendar = (TimeSectionModel) this.getModel(dto.getPeriodCd(), ModelType.PERIOD);
        if (calendar == null) {
            logMessage(EntityUtils.getTableName(WoBorEfficiencyEntity.class), "PERIOD_CD", dto.getPeriodCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
            return;
        }
        final Iterable<TimeSection> timeSections = calendar.getTimeSectionSet();

        OrderInfo.ProcessTimeMultiplierType multiplierType = OrderInfo.ProcessTimeMultiplierType.START_DATE_BASED;
        if ("D".equalsIgnoreCase(dto.getProcessTimeTpCd())) {
            multiplierType = OrderInfo.ProcessTimeMultiplierType.DETAILED;
        }

        final Number multiplier = Numbers.divide(getPreference().getNumberAccuracyLevel(), 1.0D, dto.getEfficiency().doubleValue());
        for (final Bor bor : bors) {
            workOrder.addProcessTimeMultiplier(bor, timeSections, multiplier);
            workOrder.addProcessTimeMultiplierType(bor, multiplierType);
            orderBorMap.computeIfAbsent(workOrder, key -> new HashSet<>()).add(bor);
        }
    }

    /**
     * Adds queue, setup, wait and move times to the transitions from every matching previous bor
     * to every matching next bor. The demand is resolved last, so a bad code in any column drops
     * the whole row.
     */
    private void loadDemandInterBorTime() {
        for (final DmndInterBorTimeDto dto : this.dataApiService.getDemandInterBorTimes(planScope)) {
            final TimeUom timeUom = TimeUom.getTimeUom(dto.getTimeUom());
            // A missing time stays null instead of becoming zero, so an absent column can be told
            // apart from an explicit 0. These intervals are built in seconds, while job change
            // times are built in milliseconds.
            final TimeInterval waitTime = dto.getWaitTime() == null ? null : TimeInterval.seconds(timeUom.toSeconds(dto.getWaitTime()));
            final TimeInterval moveTime = dto.getMoveTime() == null ? null : TimeInterval.seconds(timeUom.toSeconds(dto.getMoveTime()));
            final TimeInterval setupTime = dto.getSetupTime() == null ? null : TimeInterval.seconds(timeUom.toSeconds(dto.getSetupTime()));
            final TimeInterval queueTime = dto.getQueueTime() == null ? null : TimeInterval.seconds(timeUom.toSeconds(dto.getQueueTime()));

            Route prevRoute = getMetaRoute();
            if (!"ALL".equals(dto.getPrevRouteCd())) {
                prevRoute = getModel(dto.getPrevRouteCd(), ModelType.ROUTE);
                if (prevRoute == null) {
                    logMessage(EntityUtils.getTableName(DmndInterBorTimeEntity.class), "PREV_ROUTE_CD", dto.getPrevRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }

            }
            Route nextRoute = getMetaRoute();
            if (!"ALL".equals(dto.getNextRouteCd())) {
                nextRoute = this.getModel(dto.getNextRouteCd(), ModelType.ROUTE);
                if (nextRoute == null) {
                    logMessage(EntityUtils.getTableName(DmndInterBorTimeEntity.class), "NEXT_ROUTE_CD", dto.getNextRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }
            final HashSet<Bor> prevBors = new HashSet<>();
            if ("ALL".equals(dto.getPrevResourceCd())) {
                if ("ALL".equals(dto.getPrevRouteCd())) {
                    for (final Resource resource : this.<Resource>getModelList(ModelType.RESOURCE).getModels()) {
                        prevBors.addAll(prevRoute.getBors(resource.getCode()));
                    }
                } else {
                    prevBors.addAll(prevRoute.getBors());
                }
            } else {
                final Resource resource = this.getModel(dto.getPrevResourceCd(), ModelType.RESOURCE);
                if (resource == null) {
                    logMessage(EntityUtils.getTableName(DmndInterBorTimeEntity.class), "PREV_RESOURCE_CD", dto.getPrevResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
                prevBors.addAll(prevRoute.getBors(dto.getPrevResourceCd()));
            }

            final HashSet<Bor> nextBors = new HashSet<>();
            if ("ALL".equals(dto.getNextResourceCd())) {
                if ("ALL".equals(dto.getNextRouteCd())) {
                    for (final Resource resource : this.<Resource>getModelList(ModelType.RESOURCE).getModels()) {
                        nextBors.addAll(nextRoute.getBors(resource.getCode()));
                    }
                } else {
                    nextBors.addAll(nextRoute.getBors());
                }
            } else {
                final Resource resource = this.getModel(dto.getNextResourceCd(), ModelType.RESOURCE);
                if (resource == null) {
                    logMessage(EntityUtils.getTableName(DmndInterBorTimeEntity.class), "NEXT_RESOURCE_CD", dto.getNextResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
                nextBors.addAll(nextRoute.getBors(dto.getNextResourceCd()));
            }

            Demand demand = getMetaDemand();
            if (!"ALL".equals(dto.getDmndCd())) {
                demand = getModel(dto.getDmndCd(), ModelType.DEMAND);
                if (demand == null) {
                    logMessage(EntityUtils.getTableName(DmndInterBorTimeEntity.class), "DMND_CD", dto.getDmndCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }

            // Each row applies its times to the full cross product of previous and next bors, so 3
            // previous and 4 next bors give 12 calls. If either set is empty, the row has no
            // effect.
            for (final Bor prevBor : prevBors) {
                for (final Bor nextBor : nextBors) {
                    demand.addBorsExtraTime(prevBor, nextBor, queueTime, setupTime, waitTime, moveTime);
                }
            }
        }
    }

    /**
     * Work order counterpart of loadDemandInterBorTime. A code that is not a registered work order
     * falls back to a type work order.
     */
    private void loadWorkOrderInterBorTime() {
        for (final WoInterBorTimeDto dto : this.dataApiService.getWorkOrderInterBorTimes(planScope)) {
            final TimeUom timeUom = TimeUom.getTimeUom(dto.getTimeUom());
            final TimeInterval waitTime = dto.getWaitTime() == null ? null : TimeInterval.seconds(timeUom.toSeconds(dto.getWaitTime()));
            final TimeInterval moveTime = dto.getMoveTime() == null ? null : TimeInterval.seconds(timeUom.toSeconds(dto.getMoveTime()));
            final TimeInterval setupTime = dto.getSetupTime() == null ? null : TimeInterval.seconds(timeUom.toSeconds(dto.getSetupTime()));
            final TimeInterval queueTime = dto.getQueueTime() == null ? null : TimeInterval.seconds(timeUom.toSeconds(dto.getQueueTime()));

            Route prevRoute = getMetaRoute();
            if (!"ALL".equals(dto.getPrevRouteCd())) {
                prevRoute = this.getModel(dto.getPrevRouteCd(), ModelType.ROUTE);
                if (prevRoute == null) {
                    logMessage(EntityUtils.getTableName(WoInterBorTimeEntity.class), "PREV_ROUTE_CD", dto.getPrevRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }
            Route nextRoute = getMetaRoute();
            if (!"ALL".equals(dto.getNextRouteCd())) {
                nextRoute = this.getModel(dto.getNextRouteCd(), ModelType.ROUTE);
                if (nextRoute == null) {
                    logMessage(EntityUtils.getTableName(WoInterBorTimeEntity.class), "NEXT_ROUTE_CD", dto.getNextRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
            }
            final HashSet<Bor> prevBors = new HashSet<>();
            if ("ALL".equals(dto.getPrevResourceCd())) {
                if ("ALL".equals(dto.getPrevRouteCd())) {
                    for (final Resource resource : this.<Resource>getModelList(ModelType.RESOURCE).getModels()) {
                        prevBors.addAll(prevRoute.getBors(resource.getCode()));
                    }
                } else {
                    prevBors.addAll(prevRoute.getBors());
                }
            } else {
                final Resource resource = this.getModel(dto.getPrevResourceCd(), ModelType.RESOURCE);
                if (resource == null) {
                    logMessage(EntityUtils.getTableName(WoInterBorTimeEntity.class), "PREV_RESOURCE_CD", dto.getPrevResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
                prevBors.addAll(prevRoute.getBors(dto.getPrevResourceCd()));
            }

            final HashSet<Bor> nextBors = new HashSet<>();
            if ("ALL".equals(dto.getNextResourceCd())) {
                if ("ALL".equals(dto.getNextRouteCd())) {
                    for (final Resource resource : this.<Resource>getModelList(ModelType.RESOURCE).getModels()) {
                        nextBors.addAll(nextRoute.getBors(resource.getCode()));
                    }
                } else {
                    nextBors.addAll(nextRoute.getBors());
                }
            } else {
                final Resource resource = this.getModel(dto.getNextResourceCd(), ModelType.RESOURCE);
                if (resource == null) {
                    logMessage(EntityUtils.getTableName(WoInterBorTimeEntity.class), "NEXT_RESOURCE_CD", dto.getNextResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }
                nextBors.addAll(nextRoute.getBors(dto.getNextResourceCd()));
            }

            WorkOrder workOrder = getMetaWorkOrder();
            if (!"ALL".equals(dto.getWoCd())) {
                workOrder = this.getModel(dto.getWoCd(), ModelType.WORK_ORDER);
                if (workOrder == null) {
                    // The row is attached only when a type work order is used, not a registered
                    // one.
                    workOrder = this.getTypeWorkOrder(dto.getWoCd());
                    if (workOrder == null) {
                        logMessage(EntityUtils.getTableName(WoInterBorTimeEntity.class), "WO_CD", dto.getWoCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                        continue;
                    }
                    workOrder.addProp("WO_BOR_EFFICIENCY", dto);
                }
            }

            for (final Bor prevBor : prevBors) {
                for (final Bor nextBor : nextBors) {
                    workOrder.addBorsExtraTime(prevBor, nextBor, queueTime, setupTime, waitTime, moveTime);
                }
            }
        }
    }

    /**
     * Applies demand-specific BORs and lot sizes to routes. This needs demands, routes, resources,
     * resource sets and borSetDtoMap loaded beforehand.
     */
    private void loadDemandBor() {
        // 수요별 생산설비 생산능력 로딩
        var entities = dataApiService.getDemandBors(planScope);
        for (var entity : entities) {
            // Demand, route and resource are checked in that order. Only the first missing one is
            // logged, and the row is skipped.
            var demand = (Demand) getModel(entity.getDmndCd(), ModelType.DEMAND);
            if (demand == null) {
                logMessage(EntityUtils.getTableName(DmndBorEntity.class), "DMND_CD", entity.getDmndCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            var route = (Route) getModel(entity.getRouteCd(), ModelType.ROUTE);
            if (route == null) {
                logMessage(EntityUtils.getTableName(DmndBorEntity.class), "ROUTE_CD", entity.getRouteCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            var primaryResource = (Resource) getModel(entity.getResourceCd(), ModelType.RESOURCE);
            if (primaryResource == null) {
                logMessage(EntityUtils.getTableName(DmndBorEntity.class), "RESOURCE_CD", entity.getResourceCd(),
                        ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            // The resource has no BOR on this route, so the row is skipped without a log entry.
            var borList = route.getBors(entity.getResourceCd());
            if (borList == null || borList.isEmpty()) {
                continue;
            }

            // A null or negative lot size becomes 0.0, and so does each time below. A row cannot
            // carry a negative bound.
            double lotSizeMin = entity.getLotSizeMin() == null || entity.getLotSizeMin().doubleValue() < 0.0 ? 0.0 : entity.getLotSizeMin().doubleValue();
            double lotSizeMax = entity.getLotSizeMax() == null || entity.getLotSizeMax().doubleValue() < 0.0 ? 0.0 : entity.getLotSizeMax().doubleValue();
            double lotSizeMul = entity.getLotSizeMultiplr() == null || entity.getLotSizeMultiplr().doubleValue() < 0.0 ? 0.0 : entity.getLotSizeMultiplr().doubleValue();

            boolean isApplyTime = true;
            // A time UOM of "USELESS" or "NONE" means only the lot sizes are applied. No order BOR
            // is created, and the time, priority and divide-type fields are ignored.
            if ("USELESS".equals(entity.getTimeUom()) || "NONE".equals(entity.getTimeUom())) {
                for (var bor : borList) {
                    demand.setBorLotSize(bor, lotSizeMin, lotSizeMax, lotSizeMul);
                }
                isApplyTime = false;
            }

            if (isApplyTime) {
                var timeUom = TimeUom.getTimeUom(entity.getTimeUom());
                double processTime = entity.getProcessTime() == null || entity.getProcessTime().doubleValue() < 0.0 ? 0.0 : entity.getProcessTime().doubleValue();
                double waitTime = entity.getWaitTime() == null || entity.getWaitTime().doubleValue() < 0.0 ? 0.0 : entity.getWaitTime().doubleValue();
                double moveTime = entity.getMoveTime() == null || entity.getMoveTime().doubleValue() < 0.0 ? 0.0 : entity.getMoveTime().doubleValue();
                double setupTime = entity.getSetupTime() == null || entity.getSetupTime().doubleValue() < 0.0 ? 0.0 : entity.getSetupTime().doubleValue();
                double queueTime = entity.getQueueTime() == null || entity.getQueueTime().doubleValue() < 0.0 ? 0.0 : entity.getQueueTime().doubleValue();
                double transferBatchTime = entity.getTransferBatchTime() == null || entity.getTransferBatchTime().doubleValue() < 0.0 ? 0.0 : entity.getTransferBatchTime().doubleValue();
                double standardProcessTime = entity.getStdProcessTime() == null || entity.getStdProcessTime().doubleValue() < 0.0 ? 0.0 : entity.getStdProcessTime().doubleValue();
                // A null or negative priority becomes 0.
                int priority = entity.getPriority() == null || entity.getPriority().longValue() < 0.0 ? 0 : Values.toInt(entity.getPriority());

                // Process time is kept as a double in minutes, while the other durations become
                // millisecond intervals. For example, 2 in an hour UOM gives 120.0 minutes and a
                // 7,200,000 ms interval. transferBatchTime is passed unconverted, in the row's own
                // unit.
                processTime = timeUom.toMinutes(processTime);
                TimeInterval waitTimeInterval = TimeInterval.millis(timeUom.toMillis(waitTime));
                TimeInterval moveTimeInterval = TimeInterval.millis(timeUom.toMillis(moveTime));
                TimeInterval setupTimeInterval = TimeInterval.millis(timeUom.toMillis(setupTime));
                TimeInterval queueTimeInterval = TimeInterval.millis(timeUom.toMillis(queueTime));
                TimeInterval standardProcessTimeInterval = TimeInterval.millis(timeUom.toMillis(standardProcessTime));

                String processTimeType = entity.getProcessTimeTpCd() == null ? "" : entity.getProcessTimeTpCd();
                String divideType = entity.getDivideTpCd() == null ? "" : entity.getDivideTpCd();

                // An empty divide type is passed on as is. A non-empty code that DivideType
                // rejects skips the whole row, so neither an order BOR nor lot sizes are set for
                // it.
                if (!divideType.isEmpty() && !DivideType.isValid(divideType)) {
                    logMessage(EntityUtils.getTableName(DmndBorEntity.class), "DIVIDE_TP_CD", entity.getDivideTpCd(), "CODE Must be 'Y', 'N', 'I'. it will be converted to divide-type [Y] type instead.", Level.ERROR);
                    continue;
                }

                // The key is the route code, "$", then the resource code, for example "R10$EQ01".
                var key = entity.getRouteCd() + "$" + entity.getResourceCd();
                var borSetDtlEntities = this.borSetDtoMap.get(key);
                // When resource sets are registered for this route and resource, the primary
                // resource is not given the BOR directly. Only sets that exist and list the
                // resource as type "M" receive it. If none qualify, no order BOR is added, but the
                // lot sizes below are still set.
                if (borSetDtlEntities != null && !borSetDtlEntities.isEmpty()) {
                    for (var borSetDtlEntity : borSetDtlEntities) {
                        var borSet = (ResourceSet)getModel(borSetDtlEntity.getBorSetCd(), ModelType.RESOURCE_SET);
                        if (borSet != null && "M".equals(borSetDtlEntity.getResourceTpCd())) {
                            // 자원세트내 주자원이 매칭 되어있으면 자원세트를 사용하도록 생산능력을 추가해준다.
                            route.applyOrderBor(
                                    demand, borSet, priority, processTime, entity.getEfficiency(),
                                    setupTimeInterval, queueTimeInterval, waitTimeInterval, moveTimeInterval,
                                    transferBatchTime, entity.getDescTxt(), processTimeType, standardProcessTimeInterval,
                                    true, divideType
                            );
                        }
                    }
                } else {
                    route.applyOrderBor(
                            demand, primaryResource, priority, processTime, entity.getEfficiency(),
                            setupTimeInterval, queueTimeInterval, waitTimeInterval, moveTimeInterval,
                            transferBatchTime, entity.getDescTxt(), processTimeType, standardProcessTimeInterval,
                            true, divideType
                    );
                }
                // Lot sizes are set on every BOR of the resource in this route, after the order
                // BOR is applied.
                for (var bor : borList) {
                    // 각 Demand가 아닌 Bor별 LOT_SIZE개념으로 처리.
                    demand.setBorLotSize(bor, lotSizeMin, lotSizeMax, lotSizeMul);
                }
            }
        }
    }

    /**
     * This is the work-order version of loadDemandBor, with the same normalising and skip rules.
     */
    private void loadWorkOrderBor() {
        // 작업지시별 생산설비 생산능력 로딩
        var entities = dataApiService.getWorkOrderBors(planScope);
        for (var entity : entities) {
            WorkOrder workOrder;
            // A null or blank WO_CD is resolved through getTypeWorkOrder instead of by code
            // lookup.
            if(entity.getWoCd() != null && !entity.getWoCd().trim().isEmpty()) {
                workOrder = ((WorkOrder)getModel(entity.getWoCd(), ModelType.WORK_ORDER));
            } else {
                workOrder = getTypeWorkOrder(entity.getWoCd());
            }

            if (workOrder == null) {
                logMessage(EntityUtils.getTableName(WoBorEntity.class), "WO_CD", entity.getWoCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            var route = (Route) getModel(entity.getRouteCd(), ModelType.ROUTE);
            if (route == null) {
                logMessage(EntityUtils.getTableName(WoBorEntity.class), "ROUTE_CD", entity.getRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            var primaryResource = (Resource)getModel(entity.getResourceCd(), ModelType.RESOURCE);
            if (primaryResource == null) {
                logMessage(EntityUtils.getTableName(WoBorEntity.class), "RESOURCE_CD", entity.getResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            // No BOR for this resource on the route means the row is skipped silently.
            var borList = route.getBors(entity.getResourceCd());
            if (borList == null || borList.isEmpty()) {
                continue;
            }
            double lotSizeMin = entity.getLotSizeMin() == null || entity.getLotSizeMin().doubleValue() < 0.0 ? 0.0 : entity.getLotSizeMin().doubleValue();
            double lotSizeMax = entity.getLotSizeMax() == null || entity.getLotSizeMax().doubleValue() < 0.0 ? 0.0 : entity.getLotSizeMax().doubleValue();
            double lotSizeMul = entity.getLotSizeMultiplr() == null || entity.getLotSizeMultiplr().doubleValue() < 0.0 ? 0.0 : entity.getLotSizeMultiplr().doubleValue();

            boolean isApplyTime = true;
            // A time UOM of "USELESS" or "NONE" sets only the lot sizes for the work order. No
            // order BOR is built.
            if ("USELESS".equals(entity.getTimeUom()) || "NONE".equals(entity.getTimeUom())) {
                for (var bor : borList) {
                    workOrder.setBorLotSize(bor, lotSizeMin, lotSizeMax, lotSizeMul);
                }
                isApplyTime = false;
            }

            if (isApplyTime) {
                var timeUom = TimeUom.getTimeUom(entity.getTimeUom());
                double processTime = entity.getProcessTime() == null || entity.getProcessTime().doubleValue() < 0.0 ? 0.0 : entity.getProcessTime().doubleValue();
                double waitTime = entity.getWaitTime() == null || entity.getWaitTime().doubleValue() < 0.0 ? 0.0 : entity.getWaitTime().doubleValue();
                double moveTime = entity.getMoveTime() == null || entity.getMoveTime().doubleValue() < 0.0 ? 0.0 : entity.getMoveTime().doubleValue();
                double setupTime = entity.getSetupTime() == null || entity.getSetupTime().doubleValue() < 0.0 ? 0.0 : entity.getSetupTime().doubleValue();
                double queueTime = entity.getQueueTime() == null || entity.getQueueTime().doubleValue() < 0.0 ? 0.0 : entity.getQueueTime().doubleValue();
                double transferBatchTime = entity.getTransferBatchTime() == null || entity.getTransferBatchTime().doubleValue() < 0.0 ? 0.0 : entity.getTransferBatchTime().doubleValue();
                double standardProcessTime = entity.getStdProcessTime() == null || entity.getStdProcessTime().doubleValue() < 0.0 ? 0.0 : entity.getStdProcessTime().doubleValue();
                int priority = entity.getPriority() == null || entity.getPriority().longValue() < 0L ? 0 : Values.toInt(entity.getPriority());

                // Process time is converted to minutes; wait, move, setup, queue and standard
                // times become millisecond intervals. transferBatchTime is not converted.
                processTime = timeUom.toMinutes(processTime);
                TimeInterval waitTimeInterval = TimeInterval.millis(timeUom.toMillis(waitTime));
                TimeInterval moveTimeInterval = TimeInterval.millis(timeUom.toMillis(moveTime));
                TimeInterval setupTimeInterval = TimeInterval.millis(timeUom.toMillis(setupTime));
                TimeInterval queueTimeInterval = TimeInterval.millis(timeUom.toMillis(queueTime));
                TimeInterval standardProcessTimeInterval = TimeInterval.millis(timeUom.toMillis(standardProcessTime));

                String processTimeType = entity.getProcessTimeTpCd() == null ? "" : entity.getProcessTimeTpCd();
                String divideType = entity.getDivideTpCd() == null ? "" : entity.getDivideTpCd();

                // A non-empty divide type that fails DivideType.isValid drops the row before any
                // BOR or lot size is applied. An empty code is passed through.
                if (!divideType.isEmpty() && !DivideType.isValid(divideType)) {
                    logMessage(EntityUtils.getTableName(WoBorEntity.class), "DIVIDE_TP_CD", entity.getDivideTpCd(), "CODE Must be 'Y', 'N', 'I'. it will be converted to divide-type [Y] type instead.", Level.ERROR);
                    continue;
                }

                var key = entity.getRouteCd() + "$" + entity.getResourceCd();
                var borSetDtlEntities = this.borSetDtoMap.get(key);
                // When sets are registered for the key, the BOR goes only to sets with this
                // resource as type "M", never to the primary resource. With no match, only the lot
                // sizes are applied.
                if (borSetDtlEntities != null && !borSetDtlEntities.isEmpty()) {
                    for (var borSetDtlEntity : borSetDtlEntities) {
                        var borSet = (ResourceSet)getModel(borSetDtlEntity.getBorSetCd(), ModelType.RESOURCE_SET);
                        if (borSet != null && "M".equals(borSetDtlEntity.getResourceTpCd())) {
                            // 자원세트내 주자원이 매칭 되어있으면 자원세트를 사용하도록 생산능력을 추가해준다.
                            route.applyOrderBor(
                                    workOrder, borSet, priority, processTime, entity.getEfficiency(),
                                    setupTimeInterval, queueTimeInterval, waitTimeInterval, moveTimeInterval,
                                    transferBatchTime, entity.getDescTxt(), processTimeType, standardProcessTimeInterval,
                                    true, divideType
                            );
                        }
                    }
                } else {
                    route.applyOrderBor(
                            workOrder, primaryResource, priority, processTime, entity.getEfficiency(),
                            setupTimeInterval, queueTimeInterval, waitTimeInterval, moveTimeInterval,
                            transferBatchTime, entity.getDescTxt(), processTimeType, standardProcessTimeInterval,
                            true, divideType
                    );
                }
                for (var bor : borList) {
                    // 각 작업지시가 아닌 Bor별 LOT_SIZE개념으로 처리.
                    workOrder.setBorLotSize(bor, lotSizeMin, lotSizeMax, lotSizeMul);
                }
            }
        }
    }

    /**
     * Demands listed with a terminal inventory lose their producing orders for that inventory.
     */
    private void loadDemandTerminalItem() {
        // 수요별 완제품재고 로딩
        var entities = dataApiService.getDemandTerminalInventories(planScope);
        for (var entity : entities) {
            var demand = (Demand) getModel(entity.getDmndCd(), ModelType.DEMAND);
            if (demand == null) {
                logMessage(EntityUtils.getTableName(DmndTerminalInvEntity.class), "DMND_CD", entity.getDmndCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            var inventory = (Inventory) getModel(entity.getInventoryCd(), ModelType.INVENTORY);
            if (inventory == null) {
                logMessage(EntityUtils.getTableName(DmndTerminalInvEntity.class), "INVENTORY_CD", entity.getInventoryCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            // 수요별 주생산라우팅을 찾아서 수요정보를 제거하여 오더를 갖지 않도록 처리
            for (var link : inventory.getProducingLinks()) {
                var route = link.getRoute();
                route.applyOrderLink("DELETE", demand, inventory, BomType.PRODUCING, 0.0, 1, false);
            }
        }
    }

    /**
     * Work orders listed with a terminal inventory lose their producing orders for that inventory.
     */
    private void loadWorkOrderTerminalItem() {
        // 작업지시별 완제품재고 로딩
        var entities = dataApiService.getWorkOrderTerminalInventories(planScope);
        for (var entity : entities) {
            var workOrder = ((WorkOrder)getModel(entity.getWoCd(), ModelType.WORK_ORDER));
            if (workOrder == null) {
                logMessage(EntityUtils.getTableName(WoTerminalInvEntity.class), "WO_CD", entity.getWoCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            var inventory = (Inventory) getModel(entity.getInventoryCd(), ModelType.INVENTORY);
            if (inventory == null) {
                logMessage(EntityUtils.getTableName(WoTerminalInvEntity.class), "INVENTORY_CD", entity.getInventoryCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // Every producing route of the inventory loses this work order's PRODUCING link.
            for (var link : inventory.getProducingLinks()) {
                // 작업지시 정보에 따라 주생산라우팅을 찾아서 오더정보를 제거하여 오더를 갖지 않도록 처리
                var route = link.getRoute();
                route.applyOrderLink("DELETE", workOrder, inventory, BomType.PRODUCING, 0.0, 1, false);
            }
        }
    }

    /**
     * In the first pass, valid rows are grouped per route and one BOM type is chosen per group. In
     * the second pass, alternate BOM info is built and stored on each route.
     */
    private void loadAlternateMaterialGroup() {
        // 대체자재그룹 로딩
        Map<Route, List<AltMatGrpDto>> routeAltMatDataMap = new HashMap<>();
        Map<String, BomType> altBomTypeMap = new HashMap<>();
        var entities = dataApiService.getAlterMaterialGroups(planScope);
        for (var entity : entities) {
            var route = (Route) getModel(entity.getRouteCd(), ModelType.ROUTE);
            if (route == null) {
                logMessage(EntityUtils.getTableName(AltMatGrpEntity.class), "ROUTE_CD", entity.getRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            var inventory = (Inventory) getModel(entity.getInventoryCd(), ModelType.INVENTORY);
            if (inventory == null) {
                logMessage(EntityUtils.getTableName(AltMatGrpEntity.class), "INVENTORY_CD", entity.getInventoryCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            // Only non-item inventories can join an alternate material group. Item classes are
            // rejected.
            if (inventory.getItemClass().isItem()) {
                logMessage(EntityUtils.getTableName(AltMatGrpEntity.class), "INVENTORY_CD", entity.getInventoryCd(), "Semi-finished or finished items can not be set to alternate material group", Level.ERROR);
                continue;
            }
            // 대체자재로 등록된 품목이 소요자재로 등록된 품목인지 체크.
            var foundPart = route.hasSourceLink(inventory);
            if (!foundPart) {
                logMessage(EntityUtils.getTableName(AltMatGrpEntity.class), "ROUTE_CD / INVENTORY_CD",  (entity.getRouteCd() + " / " + entity.getInventoryCd()), "Not define BOM_ROUTING", Level.ERROR);
                continue;
            }

            routeAltMatDataMap.computeIfAbsent(route, (key) -> new ArrayList<>()).add(entity);

            // The group key is route code, material group and input group joined without a
            // separator. For example, "R1", "G1", "I1" gives "R1G1I1".
            String groupKey = entity.getRouteCd() + entity.getMatInventoryGrpCd() + entity.getInputInventoryGrpCd();
            var bomType = (BomType) null;
            // All source links of the route for this inventory must share one BOM type. If two
            // links differ, the type becomes null and nothing is recorded for this row.
            for (var link : route.getSourceLinks()) {
                if (!inventory.getCode().equals(link.getInventory().getCode())) {
                    continue;
                }
                if (bomType == null) {
                    bomType = link.getBomType();
                } else if (bomType != link.getBomType()) {
                    bomType = null;
                    break;
                }
            }

            if (bomType != null) {
                // The first row that yields a type fixes the group's BOM type. Later rows of the
                // same group never overwrite it.
                altBomTypeMap.putIfAbsent(groupKey, bomType);
            }
        }

        for (var entry : routeAltMatDataMap.entrySet()) {
            List<Models.AlternateConsumingBomInfo> infoList = new ArrayList<>();
            var route = entry.getKey();
            var dataList = entry.getValue();
            for (var data : dataList) {
                // The key is rebuilt the same way as in the first pass, so it must keep the same
                // form as the key built there.
                String groupKey = route.getCode() + data.getMatInventoryGrpCd() + data.getInputInventoryGrpCd();
                BomType bomType = altBomTypeMap.get(groupKey);
                // A group with no consistent BOM type from any row falls back to
                // MIXED_ALTERNATE_CONSUMING.
                if (bomType == null) {
                    bomType = BomType.MIXED_ALTERNATE_CONSUMING;
                }
                // This lookup always succeeds, because only rows whose inventory was found in the
                // first pass reach this map.
                var inventory = (Inventory) getModel(data.getInventoryCd(), ModelType.INVENTORY);
                infoList.add(Models.getAlternateConsumingBomInfo(route, bomType, data.getMatInventoryGrpCd(),
                        data.getInputInventoryGrpCd(), inventory, data.getInputRate().doubleValue(), Values.toInt(data.getInputPriority())));
            }
            // The list is stored on the route until organizeAlternateItems reads and removes it,
            // so this loader must run first.
            route.addProp("ALTERNATE_INFO", infoList);
        }
    }

    // 대체자재 그룹에 따른 재설정 BOM 보정 작업.
    private void organizeAlternateItems() {
        for(Route route : getRoutes()) {
            var infoList = (ArrayList<Models.AlternateConsumingBomInfo>)route.prop("ALTERNATE_INFO").get();
            // A route with no alternate data is given an empty list, so remakeAlternateBom still
            // runs for every route.
            if (infoList == null) {
                infoList = new ArrayList<>();
            }
            //이번에는 대체자재그룹에 따른 대체자재일 경우 조정을 한다
            Models.remakeAlternateBom(route, infoList);
            //더이상 필요없어서 지워준다.
            route.removeProp("ALTERNATE_INFO");
        }
    }

    private void loadResourceSelectRule() {
        for (var resourceSelectRuleDto: dataApiService.getResourceSelectRules(planScope)) {
            int priority = 0;
            // A null or negative priority falls back to 0, so it ranks the same as an explicit
            // priority of 0.
            if(resourceSelectRuleDto.getPriority()!=null && resourceSelectRuleDto.getPriority()>=0L){
                priority = Values.toInt(resourceSelectRuleDto.getPriority());
            }

            // "DEFAULT" is a reserved code, not a resource. Its rule becomes a default dispatch
            // rule, with no resource existence check.
            if ("DEFAULT".equals(resourceSelectRuleDto.getResourceCd())) {
        
                EventBasedScheduleRegistry.getRegistry(getPlanVersionCd()).getActivitySelectorRuleManager().addDefaultDispatchRule(priority, DispatchRuleTub.getDispatchRuleTub().getDispatchRule(resourceSelectRuleDto.getSelectRuleCd()));
            }
            else
            {
                Resource resource = getModel(resourceSelectRuleDto.getResourceCd(), ModelType.RESOURCE);
                if (resource==null) {
                    logMessage(EntityUtils.getTableName(ResrcSelectRuleEntity.class), "RESOURCE_CD", resourceSelectRuleDto.getResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }

                MultiLevelCompareRuleEntryAbstract<SelectActivity> dispatchRule = DispatchRuleTub.getDispatchRuleTub().getDispatchRule(resourceSelectRuleDto.getSelectRuleCd());
                 EventBasedScheduleRegistry.getRegistry(getPlanVersionCd()).getActivitySelectorRuleManager().addDispatchRule(resource, priority, dispatchRule);
            }
        }
    }

    /*
    Production Sequence Map
     */
    private void loadProductionMap() {

        for (var prodtnSeqMapDto: dataApiService.getProductionSequenceMaps(planScope)) {
            // A row that maps an inventory to itself is rejected before any lookup, so neither
            // code is resolved.
            if (prodtnSeqMapDto.getPrevInventoryCd().equals(prodtnSeqMapDto.getNextInventoryCd())) {
                logMessage(EntityUtils.getTableName(ProdtnSeqMapEntity.class), "PREV_ITEM_CD / NEXT_ITEM_CD", prodtnSeqMapDto.getPrevInventoryCd() + " / " + prodtnSeqMapDto.getNextInventoryCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Inventory prevInventory = getModel(prodtnSeqMapDto.getPrevInventoryCd(), ModelType.INVENTORY);
            if (prevInventory == null) {
                logMessage(EntityUtils.getTableName(ProdtnSeqMapEntity.class), "PREV_ITEM_CD", prodtnSeqMapDto.getPrevInventoryCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Inventory nextInventory = getModel(prodtnSeqMapDto.getNextInventoryCd(), ModelType.INVENTORY);
            if (nextInventory == null) {
                logMessage(EntityUtils.getTableName(ProdtnSeqMapEntity.class), "NEXT_ITEM_CD", prodtnSeqMapDto.getNextInventoryCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // A null or negative level falls back to 0.
            long lv=0L;
            if(prodtnSeqMapDto.getLvVal()!=null && prodtnSeqMapDto.getLvVal()>=0L) {
                lv = prodtnSeqMapDto.getLvVal();
            }

            // "ALL" is a reserved code. It adds the grade change for every resource and is never
            // looked up as a resource model.
            if ("ALL".equals(prodtnSeqMapDto.getResourceCd())) {
                ProductionMapManager.getInstance(getPlanVersionCd()).addGradeChangeInformation(prevInventory, nextInventory, lv);
            }
            else
            {
                Resource resource = getModel(prodtnSeqMapDto.getResourceCd(), ModelType.RESOURCE);
                if (resource==null) {
                    logMessage(EntityUtils.getTableName(ProdtnSeqMapEntity.class), "RESOURCE_CD", prodtnSeqMapDto.getResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                    continue;
                }

                ProductionMapManager.getInstance(getPlanVersionCd()).addGradeChangeInformation(resource, prevInventory, nextInventory, lv);

            }
        }
        // Compose runs once, after every grade change row has been added. Only after that are the
        // map's resources read to attach dispatch rules.
        ProductionMapManager.getInstance(getPlanVersionCd()).compose();
        // production map rule first, then the default dispatch rules
        List<MultiLevelCompareRuleEntryAbstract<SelectActivity>> rules = new ArrayList<>();
        rules.add(DispatchRuleTub.getDispatchRuleTub().getDispatchRule("DISPATCH_RULE_PRODUCTION_MAP"));
        rules.addAll(DispatchRuleTub.getDispatchRuleTub().getDefaultDispatchRules());

        ActivitySelectorRuleManager rm =EventBasedScheduleRegistry.getRegistry(getPlanVersionCd()).getActivitySelectorRuleManager();

        // Every resource known to the production map gets the same rule list, with priority taken
        // from list position. With two default rules, the production map rule gets priority 0 and
        // the defaults get 1 and 2. The counter restarts at 0 for each resource.
        for(Resource resource: ProductionMapManager.getInstance(getPlanVersionCd()).getResources()) {
            int tmpPriority=0;
            for(MultiLevelCompareRuleEntryAbstract<SelectActivity> rule:rules){
                rm.addDispatchRule(resource, tmpPriority++, rule);
            }
        }
    }


    private void loadStorage() {

        ModelList<Storage> storages = getModelList(ModelType.STORAGE);

        for (var storageDto: dataApiService.getStorages(planScope)) {
            double maxCapacity = 0.0;
            // A null or negative capacity becomes 0 and is then rejected below. Only a strictly
            // positive capacity creates a storage; null, -5 and 0 are all logged and skipped.
            if (storageDto.getMaxCapacity()!=null && !(storageDto.getMaxCapacity()<0.0)) {
                maxCapacity = storageDto.getMaxCapacity();
            }
            if (maxCapacity<=0.0) {
                logMessage(EntityUtils.getTableName(StorageEntity.class), "MAX_CAPACITY", ""+storageDto.getMaxCapacity(), "Max capacity more then zero", Level.ERROR);
                continue;
            }

            // Every storage covers the whole plan horizon, from plan begin to plan end.
            Storage storage  = new Storage(storageDto.getStorageCd(), storageDto.getStorageNm(), maxCapacity, getPlanBeginDateTime(), getPlanEndDateTime(), storageDto.getDescTxt());
            storages.addModel(storage);
        }
    }

    /**
     * Assignments are resolved against storages and inventories that are already loaded. If
     * loadStorage has not run first, every row is skipped.
     */
    private void loadStorageInventoryAssign() {

        for (var storageInvAssignDto: dataApiService.getStorageInvAssigns(planScope)) {
            Storage storage = getModel(storageInvAssignDto.getStorageCd(), ModelType.STORAGE);
            if (storage==null) {
                logMessage(EntityUtils.getTableName(StorageInvAssignEntity.class), "STORAGE_CD", storageInvAssignDto.getStorageCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            Inventory inventory = getModel(storageInvAssignDto.getInventoryCd(), ModelType.INVENTORY);
            if (inventory==null) {
                logMessage(EntityUtils.getTableName(StorageInvAssignEntity.class), "INVENTORY_CD", storageInvAssignDto.getInventoryCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            int priority = 0;
            if(storageInvAssignDto.getPriority()!=null && storageInvAssignDto.getPriority()>=0L) {
                priority = Values.toInt(storageInvAssignDto.getPriority());
            }
            
            storage.addInventory(inventory, priority);

        }
    }

    private void loadStorageMixableItem() {
        for (var storageMixableItemDto: dataApiService.getStorageMixableItems(planScope)) {
            Storage storage = getModel(storageMixableItemDto.getStorageCd(), ModelType.STORAGE);
            if (storage==null) {
                logMessage(EntityUtils.getTableName(StorageMixableItemEntity.class), "STORAGE_CD", storageMixableItemDto.getStorageCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Inventory inventory = getModel(storageMixableItemDto.getInventoryCd(), ModelType.INVENTORY);
            if (inventory==null) {
                logMessage(EntityUtils.getTableName(StorageMixableItemEntity.class), "INVENTORY_CD", storageMixableItemDto.getInventoryCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Inventory mixableInventory = getModel(storageMixableItemDto.getMixableInventoryCd(), ModelType.INVENTORY);
            if (mixableInventory==null) {
                logMessage(EntityUtils.getTableName(StorageMixableItemEntity.class), "MIXABLE_INVENTORY_CD", storageMixableItemDto.getMixableInventoryCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // All three codes are checked before the flag. A row whose flag is off still logs a
            // missing code.
            if(storageMixableItemDto.getMixableYn())
                storage.addMixableInventoryInfo(inventory, mixableInventory);
        }
    }

    private void loadDemandRouteGrpPriority() {
        for (var dmndRouteGrpDto: dataApiService.getDemandRouteGroups(planScope)) {
            Demand demand = getModel(dmndRouteGrpDto.getDmndCd(), ModelType.DEMAND);
            if (demand==null) {
                logMessage(EntityUtils.getTableName(DmndRouteGrpEntity.class), "DMND_CD", dmndRouteGrpDto.getDmndCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Route route = getModel(dmndRouteGrpDto.getRouteCd(), ModelType.ROUTE);
            if (route==null) {
                logMessage(EntityUtils.getTableName(DmndRouteGrpEntity.class), "ROUTE_CD", dmndRouteGrpDto.getRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            long grpPriority = 0L;
            if(dmndRouteGrpDto.getGrpPriority()!=null && dmndRouteGrpDto.getGrpPriority()>=0L)
                grpPriority = dmndRouteGrpDto.getGrpPriority();

            // A null or negative group priority has already become 0 by this point. The same value
            // is also registered with the plan version's event-based data manager.
            demand.setRouteGroupPriority(route, grpPriority);

            EventBasedBasicDataManager.getEBPBasicDataManager(getPlanVersionCd()).addGroupPriority(grpPriority);
           
        }
    }

    private void loadWorkOrderRouteGrpPriority() {
        for (var woRouteGrpDto: dataApiService.getWorkOrderRouteGroups(planScope)) {
            WorkOrder workorder = getModel(woRouteGrpDto.getWoCd(), ModelType.WORK_ORDER);
            if (workorder==null) {
                logMessage(EntityUtils.getTableName(WoRouteGrpEntity.class), "WO_CD", woRouteGrpDto.getWoCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            Route route = getModel(woRouteGrpDto.getRouteCd(), ModelType.ROUTE);
            if (route==null) {
                logMessage(EntityUtils.getTableName(WoRouteGrpEntity.class), "ROUTE_CD", woRouteGrpDto.getRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            long grpPriority = 0L;
            if(woRouteGrpDto.getGrpPriority()!=null && woRouteGrpDto.getGrpPriority()>=0L)
                grpPriority = woRouteGrpDto.getGrpPriority();

            workorder.setRouteGroupPriority(route, grpPriority);

            // As with demands, the fallback 0 is registered with the event-based data manager too.
            EventBasedBasicDataManager.getEBPBasicDataManager(getPlanVersionCd()).addGroupPriority(grpPriority);
        }
    }

    private void loadContainer() {
        ModelList<Container> containers = getModelList(ModelType.CONTAINER);

        for (var containerDto: dataApiService.getContainers(planScope)) {

            // A null or negative initial count becomes 0.0, and the long count is converted to
            // double.
            double initCnt = 0.0;
            if(containerDto.getInitCnt()!=null && containerDto.getInitCnt()>=0L)
                initCnt = Values.toDouble(containerDto.getInitCnt());

            Container container = new Container(containerDto.getContainerCd(), containerDto.getContainerNm(), containerDto.getDescTxt(), initCnt);
            containers.addModel(container);
           
        }
    }

    private void loadWipContainerUsage() {
        for (var wipContainerDto: dataApiService.getWipContainers(planScope)) {
            Container container = getModel(wipContainerDto.getContainerCd(), ModelType.CONTAINER);
            if (container==null) {
                logMessage(EntityUtils.getTableName(WipContainerEntity.class), "CONTAINER_CD", wipContainerDto.getContainerCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            // A WIP is looked up by its id rendered as a string. The cast below requires the WIP
            // model to be a WipActivity.
            Activity wip = getModel(wipContainerDto.getWipId().toString(), ModelType.WIP);
            if (wip==null) {
                logMessage(EntityUtils.getTableName(WipContainerEntity.class), "WIN_ID", wipContainerDto.getWipId().toString(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            ((WipActivity)wip).addContainerUsage(container, wipContainerDto.getQty(), wipContainerDto.getPrevRouteCd(), wipContainerDto.getNextRouteCd());
        }
    }

    private void loadRouteContainerUsage() {

        for (var routeContainerUseDto: dataApiService.getRouteContainerUses(planScope)) {
            Container container = getModel(routeContainerUseDto.getContainerCd(), ModelType.CONTAINER);
            if (container==null) {
                logMessage(EntityUtils.getTableName(RouteContainerUseEntity.class), "CONTAINER_CD", routeContainerUseDto.getContainerCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            Route prevRoute = getModel(routeContainerUseDto.getPrevRouteCd(), ModelType.ROUTE);
            if (prevRoute==null) {
                logMessage(EntityUtils.getTableName(RouteContainerUseEntity.class), "PREV_ROUTE_CD", routeContainerUseDto.getPrevRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }
            Route nextRoute = getModel(routeContainerUseDto.getNextRouteCd(), ModelType.ROUTE);
            if (nextRoute==null) {
                logMessage(EntityUtils.getTableName(RouteContainerUseEntity.class), "NEXT_ROUTE_CD", routeContainerUseDto.getNextRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
                continue;
            }

            // Usage is recorded on both routes, each keyed by the other route's code, so it can be
            // found from either end.
            prevRoute.addUseContainer(nextRoute.getCode(), container, routeContainerUseDto.getUseVal(), routeContainerUseDto.getUseValTpCd());
            nextRoute.addUseContainer(prevRoute.getCode(), container, routeContainerUseDto.getUseVal(), routeContainerUseDto.getUseValTpCd());

            // Every route on any path from prevRoute to nextRoute records prevRoute as a
            // from-route. prevRoute itself is skipped so it never lists itself.
            List<List<Route>> routeNexts = Models.nextAllRoutes(prevRoute, nextRoute);
            for(List<Route> routeNext: routeNexts) {
                for(Route interNextRoute: routeNext) {
                    if(prevRoute.getCode().equals(interNextRoute.getCode()))continue;
                    interNextRoute.addFromRoute(prevRoute);    
                }
            }
        }
    }

    /**
     * The type code must name a ModelType constant. Any exception while resolving the type or
     * model, or while setting the property, silently drops that row without a log entry.
     */
    private void loadModelProperty() {
        for (var modelPropertyDto: dataApiService.getModelProperties(planScope)) {
            try {
                String type = modelPropertyDto.getModelTpCd();
                ModelList<? extends Model<?>> list = getModelList(ModelType.valueOf(type));
                list.getModel(modelPropertyDto.getModelCd()).addProp(modelPropertyDto.getPropertyNm(), modelPropertyDto.getPropertyVal());
            }
            catch(Exception e) {}
        }
    }

    private void loadSetting() {
        List<SettingDto> settingDtos = this.dataApiService.getSettings(this.planScope);
        // A setting that throws while being added is dropped silently. The remaining settings
        // still load.
        for (final SettingDto setting: settingDtos) {
            try {
                settings.addSettings(setting.getSettingCd(), setting.getSettingVal());
            }
            catch (final Exception e) {
            }
        }
    }

    /**
     * With no plan version, nothing is loaded. With no detail rows, the order comparators are set
     * to an empty list and the simulate flags keep their current values. Otherwise both flags are
     * reset to false here. Only a recognized production or stock rule in setPlanPolicy turns them
     * back on.
     */
    private void loadPlanPolicy() {
        if (this.planVersion == null) return;
        String planPolicyCd = planVersion.getPolicyCd();
        List<PlanPolicyDtlDto> planPolicyDtls = this.dataApiService.getPlanPolicyDetails(planScope, planPolicyCd);
        if (planPolicyDtls.isEmpty()) {
            setWorkOrderComparators(Collections.emptyList());
            return;
        }
        this.workSimulationInformation.setSimulateStock(false);
        this.workSimulationInformation.setSimulateStrategy(false);
        List<PlanPolicyDtlDto> orderSortItemList = new ArrayList<>();
        for (final PlanPolicyDtlDto planPolicyDtl: planPolicyDtls) {
            if (!"FP_PLAN_SEQ_RULE".equals(planPolicyDtl.getCategoryCd())) {
                setPlanPolicy(planPolicyDtl);
            }
            else {
                // Sequence rule rows go to the order sorter in the order the service returns them.
                // All other categories are applied one by one.
                orderSortItemList.add(planPolicyDtl);
            }
        }
        setWorkOrderComparators(orderSortItemList);
    }

    private void setWorkOrderComparators(List<PlanPolicyDtlDto> sortItemList) {
        orderSorter.setComparators(sortItemList);
    }

    /**
     * 전략 & 생산규칙을 설정한다.
     *
     * @param planPolicyDtlDto {@link PlanPolicyDtlDto}
     */
    public void setPlanPolicy(PlanPolicyDtlDto planPolicyDtlDto)  {
        // Category codes not listed here are ignored. A null category code throws
        // NullPointerException from the string switch.
        switch (planPolicyDtlDto.getCategoryCd()) {
            case "FP_PLAN_STRATEGY" -> {
                switch (planPolicyDtlDto.getItemVal()) {
                    case "FORWARD" -> preference.setPlanPolicy(PlanPolicy.EPST);
                    case "BACKWARD" -> preference.setPlanPolicy(PlanPolicy.LPST);
                    // Any strategy value other than FORWARD or BACKWARD sets PlanPolicy.NULL.
                    default -> preference.setPlanPolicy(PlanPolicy.NULL);
                } // switch
            } // case
            case "FP_PRODUCTION_RULE" -> {
                ProductionRuleComparatorEntryTub productionRuleComparatorEntryTub = ProductionRuleComparatorEntryTub.getInstance();
                MultiLevelCompareRuleEntryAbstract<ItemProvider> productionRule = productionRuleComparatorEntryTub.getComparatorEntry(planPolicyDtlDto.getItemVal());
                // An unknown rule code leaves the simulate flag untouched. This break leaves the
                // outer switch.
                if (productionRule==null) break;
                workSimulationInformation.setSimulateStrategy(true);
                // The item sequence orders the rules. The same rule is registered for both
                // directions on both the meta route and the meta inventory.
                workSimulationInformation.addForwardProductionRule(Values.toInt(planPolicyDtlDto.getItemSeq()), getMetaRoute(), (ItemProviderComparatorEntryAbstract) productionRule);
                workSimulationInformation.addBackwardProductionRule(Values.toInt(planPolicyDtlDto.getItemSeq()), getMetaRoute(), (ItemProviderComparatorEntryAbstract) productionRule);
                workSimulationInformation.addForwardProductionRule(Values.toInt(planPolicyDtlDto.getItemSeq()), getMetaInventory(), (ItemProviderComparatorEntryAbstract) productionRule);
                workSimulationInformation.addBackwardProductionRule(Values.toInt(planPolicyDtlDto.getItemSeq()), getMetaInventory(), (ItemProviderComparatorEntryAbstract) productionRule);
            } // case
            case "FP_STOCK_USE_RULE" -> {
                StockOrderComparatorEntryTub stockOrderComparatorEntryTub = StockOrderComparatorEntryTub.getInstance();
                MultiLevelCompareRuleEntryAbstract<Stock> comparator = stockOrderComparatorEntryTub.getComparatorEntry(planPolicyDtlDto.getItemVal());
                if (comparator==null) break;
                workSimulationInformation.setSimulateStock(true);
                // Stock use rules are always registered under the "ALL" key.
                workSimulationInformation.addStockOrderComparator(Values.toInt(planPolicyDtlDto.getItemSeq()), "ALL", comparator);
            } // case
        } // switch
    }

    /**
     * 범용 설정을 추가한다.
     *
     * @param code 설정 코드
     * @param object 설정 값
     */
    public void addSettings(String code, Object object) {
        this.settings.addSettings(code, object);
    }

    public ValueWrapper removeSettings(String code) {
        return this.settings.removeSettings(code);
    }

    /**
     * 특정한 설정이 포함되어 있는지 여부를 확인한다.
     *
     * @param code 설정 코드
     * @return {@code true} 특정한 설정이 있는 경우, {@code false} 특정한 설정이 없는 경우
     */
    public boolean hasSettings(String code) {
        return this.settings.hasSettings(code);
    }

    /**
     * 특정한 설정을 얻어온다.
     *
     * @param code 설정 코드
     * @return 특정한 설정 값
     */
    public ValueWrapper settings(String code) {
        return this.settings.settings(code);
    }

    /**
     * 특정한 설정을 얻어온다.
     * 설정 값이 존재하지 않는 경우 기본 값이 사용된다.
     *
     * @param code 설정 코드
     * @param def 기본 값
     * @return 특정한 설정 값
     */
    public ValueWrapper settings(String code, Object def) {
        // The default applies only when the code has no value stored in the settings.
        return this.settings.settings(code, def);
    }


    /**
     * Resolves the batch composition a batch WIP belongs to. The first WIP seen for a batch group
     * creates the composition and stores it in compositionMap. Each later WIP of the same group
     * must match its batch type, its exact start and end times and at least one batch resource
     * code. On any mismatch it logs an error and returns null, leaving the map unchanged.
     */
    private ActivityComposition getWipComposition(WipActivity wip, HashMap<Long, String> batchWipMap,
            HashMap<String, ActivityComposition> compositionMap) {

        Route route = wip.getRoute();
        ResourceInterface resourceInterface = wip.getResourceInterface();

        // The WIP code must parse as a long, and batchWipMap is expected to hold an entry for that
        // id.
        long wipId = Long.parseLong(wip.getCode());
        String batchWip = batchWipMap.get(wipId);
        if (batchWip.isEmpty()) {
            logMessage(EntityUtils.getTableName(WipEntity.class), "WIP_ID", "", "Wip batch group info is empty.", Level.ERROR);
            return null;
        }

        if (wip.getRemainQty() > 0) {
            logMessage(EntityUtils.getTableName(WipEntity.class), "WIP_ID", "", "Batch wip\\'s remain qty must be zero.",
                    Level.ERROR);
            return null;
        }

        LocalDateTime wipStartDateTime = wip.getStartDateTime();
        LocalDateTime wipEndDateTime = wip.getEndDateTime();

        ActivityComposition composition = compositionMap.get(batchWip);
        if (composition == null) {
            // The composition starts at the first WIP's start with a zero interval. Later WIPs of
            // the group are then checked against its start and end.
            composition = ActivityComposition.newActivity(route, resourceInterface, wipStartDateTime, TimeInterval.millis(0));
            composition.setWipBatchGroup(batchWip);
            compositionMap.put(batchWip, composition);
        } else {
            Resource batchResource = resourceInterface.getBatchResource();
            if (batchResource == null) {
                logMessage(EntityUtils.getTableName(WipEntity.class), "WIP_ID", "", "Batch wip resource not found", Level.ERROR);
                return null;
            }

            // A composition already exists only for batch WIPs, so the route is cast to BatchRoute
            // here.
            BatchRoute batchRoute = (BatchRoute) wip.getRoute();
            String batchType = batchRoute.getBatchType(batchResource);
            if (!composition.getBatchType().equals(batchType)) {
                logMessage(EntityUtils.getTableName(WipEntity.class), "WIP_ID", "", "Batch cycle code is not matched", Level.ERROR);
                return null;
            }

            LocalDateTime batchStartDateTime = composition.getStartDateTime();
            LocalDateTime batchEndDateTime = composition.getEndDateTime();
            if (!wipStartDateTime.equals(batchStartDateTime) || !wipEndDateTime.equals(batchEndDateTime)) {
                logMessage(EntityUtils.getTableName(WipEntity.class), "WIP_ID", "", "Batch WIP dates is not matched", Level.ERROR);
                return null;
            }

            // Only resources flagged as batch are compared, by code. One shared code is enough,
            // and once found the flag stays true even though the break leaves only the inner loop.
            boolean isMatched = false;
            for (Resource resource : batchResource.getResources()) {
                if (resource.isBatch())
                    for (Resource compResource : composition.getResources()) {
                        if (resource.getCode().equals(compResource.getCode())) {
                            isMatched = true;
                            break;
                        }
                    }
            }

            if (!isMatched) {
                logMessage(EntityUtils.getTableName(WipEntity.class), "WIP_ID", "", "Batch resource is not matched", Level.ERROR);
                return null;
            }
        }

        return composition;
    }

    /**
     * For every route that carries BOR bundles, links it to upstream, downstream and assembly
     * routes sharing those bundles, then sets line constraints. Routes without bundles are
     * skipped.
     */
    private void assignLineConstraint() {
        ModelList<Route> routeModelList = getModelList(ModelType.ROUTE);
        for (Route route : routeModelList.getModels()) {
            HashSet<BorBundle> assignedBundles = collectBundles(route);
            if (assignedBundles.isEmpty())
                continue;

            arrangeRouteRelationToPrev(route, assignedBundles, route);
            arrangeRouteRelationToNext(route, assignedBundles, route);
            arrangeRouteRelationWithAssembly(route, assignedBundles);
            assignLineConstraintForAssemblyLines(route);
        }
    }

    /**
     * Walks upstream from presentRoute, linking baseRoute as child of each route that shares a
     * bundle. Bundles matched on a branch are dropped and the search goes on past it for the rest,
     * so {A,B} meeting a parent with {A} links that parent and continues beyond it with {B}. A
     * branch with no match is passed through with the full set.
     */
    private void arrangeRouteRelationToPrev(Route baseRoute, HashSet<BorBundle> baseBundles, Route presentRoute) {
        List<Route> prevRoutes = Models.prevRoutes(presentRoute);
        prevRoutes = filterPassedRoute(prevRoutes, baseRoute, true);
        if (prevRoutes.isEmpty())
            return;

        for (Route prevRoute : prevRoutes) {
            // A fresh copy per branch keeps sibling branches from removing each other's bundles.
            HashSet<BorBundle> remainedBorBundles = new HashSet<>(baseBundles);
            HashSet<BorBundle> parentBundles = collectBundles(prevRoute);
            HashSet<BorBundle> bundles = checkMatchedBundles(baseBundles, parentBundles);
            if (bundles.isEmpty() == false) {
                baseRoute.addParentRoute(prevRoute);
                remainedBorBundles.removeAll(bundles);
                if (remainedBorBundles.isEmpty())
                    continue;
            }
            arrangeRouteRelationToPrev(baseRoute, remainedBorBundles, prevRoute);
        }
    }

    /**
     * Mirror of arrangeRouteRelationToPrev, walking downstream and adding child links.
     */
    private void arrangeRouteRelationToNext(Route baseRoute, HashSet<BorBundle> baseBundles, Route presentRoute) {
        List<Route> nextRoutes = Models.nextRoutes(presentRoute);
        nextRoutes = filterPassedRoute(nextRoutes, baseRoute, false);
        if (nextRoutes.isEmpty())
            return;

        for (Route nextRoute : nextRoutes) {
            HashSet<BorBundle> remainedBorBundles = new HashSet<>(baseBundles);
            HashSet<BorBundle> parentBundles = collectBundles(nextRoute);
            HashSet<BorBundle> bundles = checkMatchedBundles(baseBundles, parentBundles);
            if (bundles.isEmpty() == false) {
                baseRoute.addChildRoute(nextRoute);
                remainedBorBundles.removeAll(bundles);
                if (remainedBorBundles.isEmpty())
                    continue;
            }
            arrangeRouteRelationToNext(baseRoute, remainedBorBundles, nextRoute);
        }
    }

    private void arrangeRouteRelationWithAssembly(Route route, HashSet<BorBundle> allBorBundles) {
        List<Route> allAssemblyRoutes = new ArrayList<>(filterRealAssemblyRoutes(route));
        allAssemblyRoutes = filterPassedRoute(allAssemblyRoutes, route, false);
        if (allAssemblyRoutes.isEmpty())
            return;

        for (BorBundle bundle : allBorBundles) {
            for (Route assemblyRoute : allAssemblyRoutes) {
                HashSet<BorBundle> assemblyBundles = collectBundles(assemblyRoute);
                if (assemblyBundles.contains(bundle))
                    route.addChildRoute(assemblyRoute);
            }
        }
    }

    /**
     * Only routes with no parent sync route are considered. The method stops entirely as soon as a
     * child already lists this route as a parent. Otherwise the route and its single-line assembly
     * chain all get the line constraint.
     */
    private void assignLineConstraintForAssemblyLines(Route route) {
        List<Route> prevSyncRoutes = route.getParentRoute();
        if (!prevSyncRoutes.isEmpty())
            return;

        List<Route> nextSyncRoutes = route.getChildRoute();
        for (Route nextSyncRoute : nextSyncRoutes) {
            List<Route> prevRoutes = nextSyncRoute.getParentRoute();
            if (prevRoutes.contains(route))
                return;

            List<Route> assemblyRoutes = nextAssemblyRoutes(route, false);
            if (!assemblyRoutes.isEmpty())
                route.setOnLineConstraint(true);
            for (Route assemblyRoute : assemblyRoutes)
                assemblyRoute.setOnLineConstraint(true);
        }
    }

    /**
     * Drops routes already linked to route as parent (isParent) or child, so no link is added
     * twice by these walks.
     */
    private List<Route> filterPassedRoute(List<Route> routes, Route route, boolean isParent) {
        List<Route> alreadyAssignedRoutes;
        if (isParent)
            alreadyAssignedRoutes = route.getParentRoute();
        else
            alreadyAssignedRoutes = route.getChildRoute();

        List<Route> filteredRoutes = new ArrayList<>();
        for (Route eachRoute : routes) {
            if (alreadyAssignedRoutes.contains(eachRoute))
                continue;
            filteredRoutes.add(eachRoute);
        }
        return filteredRoutes;
    }

    /**
     * Keeps only assembly routes that cannot also be reached through simple downstream routes or
     * from upstream.
     */
    private HashSet<Route> filterRealAssemblyRoutes(Route route) {
        HashSet<Route> assemblyRoutes = makeOneRow(Models.nextAllAssemblyRoutes(route));
        HashSet<Route> otherRoutes = makeOneRow(Models.nextAllSimpleRoutes(route));
        otherRoutes.addAll(makeOneRow(Models.prevAllRoutes(route)));
        for (Route eachRoute : otherRoutes)
            assemblyRoutes.remove(eachRoute);
        return assemblyRoutes;
    }

    /**
     * Follows a single-line chain: each step needs exactly one target link whose inventory has
     * exactly one consumer. From the second route on, a route with more than one source link is
     * still returned but ends the chain. Example: R1 -> R2 -> R3, where R3 has two sources, gives
     * [R2, R3].
     */
    private List<Route> nextAssemblyRoutes(Route route, boolean checkAssembly) {
        List<Route> assemblyRoutes = new ArrayList<>();
        if (checkAssembly && route.getSourceLinks().size() > 1)
            return assemblyRoutes;

        List<RouteInventoryLink> pLinks = route.getTargetLinks();
        if (pLinks.size() != 1)
            return assemblyRoutes;

        Inventory inventory = pLinks.get(0).getInventory();
        List<RouteInventoryLink> cLinks = inventory.getConsumingLinks();
        if (cLinks.size() != 1)
            return assemblyRoutes;

        Route nextRoute = cLinks.get(0).getRoute();
        assemblyRoutes.add(nextRoute);
        assemblyRoutes.addAll(nextAssemblyRoutes(nextRoute, true));

        return assemblyRoutes;
    }

    private HashSet<Route> makeOneRow(List<List<Route>> routes) {
        HashSet<Route> result = new HashSet<>();
        for (List<Route> routeList : routes)
            result.addAll(routeList);

        return result;
    }

    /**
     * Both usable and unusable bundles count when matching routes.
     */
    private HashSet<BorBundle> collectBundles(Route route) {
        HashSet<BorBundle> allBorBundles = new HashSet<>();
        for (Bor bor : route.getBors()) {
            if (!bor.hasBorBundle())
                continue;

            allBorBundles.addAll(bor.getUsableBorBundles());
            allBorBundles.addAll(bor.getUnUsableBorBundles());
        }
        return allBorBundles;
    }

    /**
     * Intersection by equals; elements are taken from thisBundles.
     */
    private HashSet<BorBundle> checkMatchedBundles(HashSet<BorBundle> thisBundles, HashSet<BorBundle> thatBundles) {
        HashSet<BorBundle> matchedBundles = new HashSet<>();
        for (BorBundle thisBundle : thisBundles)
            for (BorBundle thatBundle : thatBundles)
                if (thisBundle.equals(thatBundle)) {
                    matchedBundles.add(thisBundle);
                    break;
                }

        return matchedBundles;
    }


    /**
     * Accepts either the FORWARD/BACKWARD keywords or the policy names. Any other value yields
     * PlanPolicy.NULL.
     */
    private PlanPolicy getScheduleDirection(String direction) {
        if ("FORWARD".equals(direction) || PlanPolicy.EPST.getName().equals(direction))
            return PlanPolicy.EPST;

        if ("BACKWARD".equals(direction) || PlanPolicy.LPST.getName().equals(direction))
            return PlanPolicy.LPST;

        return PlanPolicy.NULL;
    }

    /**
     * Produces e.g. "[ERROR : table]\t[COLUMN : WIP_ID\t]\t[VALUE : \t]\t[MSG : text\t]". Levels
     * other than the five listed are not logged.
     */
    private void logMessage(String type, String model, String code, String description, Level level) {
        String message = "[" + level.toString() + " : " + type + "]";
        message += "\t[COLUMN : " + model + "\t]";
        message += "\t[VALUE : " + code + "\t]";
        message += "\t[MSG : " + description + "\t]";

        if (level == Level.ERROR)
            log.error(message);
        else if (level == Level.WARN)
            log.warn(message);
        else if (level == Level.INFO)
            log.info(message);
        else if (level == Level.DEBUG)
            log.debug(message);
        else if (level == Level.TRACE)
            log.trace(message);

    }

    public String getName() {
        return planVersion.getDescTxt();
    }

    public LocalDateTime getPlanStartDateTime() {
        return planVersion.getStartTs();
    }

    public LocalDateTime getPlanFreezeDateTime() {
        return planVersion.getFreezeTs();
    }

    public LocalDateTime getPlanEndDateTime() {
        return planVersion.getEndTs();
    }

    /**
     * Falls back to the plan start when no stock usable time has been set.
     */
    public LocalDateTime getStockUsableDateTime() {
        return stockUsableDateTime == null ? planVersion.getStartTs() : stockUsableDateTime;
    }

    public List<Site> getSites() {
        ModelList<Site> siteModelList = getModelList(ModelType.SITE);
        return Collections.unmodifiableList(siteModelList.getModels());
    }

    public Resource getResource(String code) {
        return getModel(code, ModelType.RESOURCE);
    }

    public ResourceSet getResourceSet(String code) {
        return getModel(code, ModelType.RESOURCE_SET);
    }

    public List<Resource> getResources() {
        ModelList<Resource> resourceModelList = getModelList(ModelType.RESOURCE);
        return resourceModelList.getModels();
    }

    public List<ResourceSet> getResourceSets() {
        ModelList<ResourceSet> resourceSetModelList = getModelList(ModelType.RESOURCE_SET);
        return resourceSetModelList.getModels();
    }

    public List<Inventory> getInventories() {
        ModelList<Inventory> itemModelList = getModelList(ModelType.INVENTORY);
        return itemModelList.getModels();
    }

    public Inventory getInventory(String code) {
        return getModel(code, ModelType.INVENTORY);
    }

    public List<RouteGroup> getRouteGroups() {
        ModelList<RouteGroup> routeGroupModelList = getModelList(ModelType.ROUTE_GROUP);
        return routeGroupModelList.getModels();
    }

    public RouteGroup getRouteGroup(String code) {
        return getModel(code, ModelType.ROUTE_GROUP);
    }

    public List<Demand> getDemands() {
        ModelList<Demand> demandModelList = getModelList(ModelType.DEMAND);
        return demandModelList.getModels();
    }

    /**
     * Builds a new list on every call; changing it does not affect the stored demands.
     */
    public List<Demand> getDemands(boolean isInUse) {
        List<Demand> unmodifiableList = new ArrayList<Demand>();
        ModelList<Demand> demandModelList = getModelList(ModelType.DEMAND);
        for (Demand demand : demandModelList.getModels()) {
            if (isInUse == demand.isInUse())
                unmodifiableList.add(demand);
        }
        return unmodifiableList;
    }

    public List<Route> getRoutes() {
        ModelList<Route> routeModelList = getModelList(ModelType.ROUTE);
        return routeModelList.getModels();
    }

    public Route getRoute(String code) {
        return getModel(code, ModelType.ROUTE);
    }

    public Demand getDemand(String code) {
        return getModel(code, ModelType.DEMAND);
    }

    public List<WorkOrder> getWorkOrders() {
        ModelList<WorkOrder> workOrderModelList = getModelList(ModelType.WORK_ORDER);
        return workOrderModelList.getModels();
    }

    public List<WorkOrder> getWorkOrders(boolean isInUse) {
        List<WorkOrder> unmodifiableList = new ArrayList<>();
        ModelList<WorkOrder> workOrderModelList = getModelList(ModelType.WORK_ORDER);

        for (WorkOrder workOrder : workOrderModelList.getModels())
            if (isInUse == workOrder.isInUse())
                unmodifiableList.add(workOrder);

        return unmodifiableList;
    }

    /**
     * hasNotFault true selects work orders that have not failed, and false selects only failed
     * ones.
     */
    public List<WorkOrder> getWorkOrders(boolean isInUse, boolean hasNotFault) {
        List<WorkOrder> unmodifiableList = new ArrayList<>();
        ModelList<WorkOrder> workOrderModelList = getModelList(ModelType.WORK_ORDER);

        for (WorkOrder workOrder : workOrderModelList.getModels())
            if (isInUse == workOrder.isInUse() && hasNotFault == !workOrder.isFailed())
                unmodifiableList.add(workOrder);

        return unmodifiableList;
    }

    public WorkOrder getWorkOrder(String code) {
        return getModel(code, ModelType.WORK_ORDER);
    }

    public List<Activity> getActivities() {
        ModelList<Activity> activityModelList = getModelList(ModelType.ACTIVITY);
        return activityModelList.getModels();
    }

    public Activity getActivity(String id) {
        return getModel(id, ModelType.ACTIVITY);
    }

    public List<Customer> getCustomers() {
        ModelList<Customer> customerModelList = getModelList(ModelType.CUSTOMER);
        return customerModelList.getModels();
    }

    public Customer getCustomer(String code) {
        return getModel(code, ModelType.CUSTOMER);
    }

    public void setActivityPeriod(WorkOrder workOrder, Bor bor, LocalDateTime startDateTime, LocalDateTime endDateTime) {
        activitySetTimeSection.setWorkOrderBorPeriod(workOrder, bor, startDateTime, endDateTime);
    }

    public Map<Bor, TimeSection> getActivityBorPeriod(WorkOrder workOrder) {
        return activitySetTimeSection.getWorkOrderBorPeriod(workOrder);
    }

    public <T extends Model<T>> boolean hasModel(String code, ModelType type) {
        Model<T> model = getModel(code, type);
        return model != null;
    }

    /**
     * A null code or an unknown code both yield null instead of an exception.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model<?>> T getModel(String code, ModelType type) {
        if (code == null) {
            return null;
        }

        ModelList modelList = getModelList(type);
        try {
            return (T) modelList.getModel(code);
        } catch (ModelNotFoundException e) {
            return null;
        }
    }

    public <T extends Model<T>> void removeModel(T model, ModelType type) {
        if (model == null) {
            return;
        }

        ModelList<T> modelList = getModelList(type);
        modelList.remove(model);
    }

    /**
     * Failures while adding are logged and swallowed, so the caller gets no signal.
     */
    public <T extends Model<T>> void addModel(T model, ModelType type) {
        if (model == null) {
            return;
        }

        try {
            ModelList<T> modelList = getModelList(type);
            modelList.addModel(model);
        } catch (Exception e) {
            log.error(e.getMessage());
        }
    }

    void registerStockInventoryInfo(Stock stock, Inventory inventory) {
        stockInventoryInfo.put(stock.getCode(), inventory);
    }

    void deregisterStockInventoryInfo(Stock stock) {
        stockInventoryInfo.remove(stock.getCode());
    }

    private Inventory getStockInventory(String stockCode) {
        if (stockCode == null || stockCode.isEmpty()) {
            return null;
        }

        if (!stockInventoryInfo.containsKey(stockCode)) {
            return null;
        }

        return stockInventoryInfo.get(stockCode);
    }

    /**
     * Returns null for a null, empty or unregistered stock code.
     */
    public Stock getStock(String stockCode) {
        Inventory inventory = getStockInventory(stockCode);
        if (inventory == null) {
            return null;
        }

        return inventory.getInventoryStorage().getStock(stockCode);
    }

    public List<Stock> getStocks() {
        List<Stock> stocks = new ArrayList<Stock>();
        for (Inventory inventory : getInventories()) {
            stocks.addAll(inventory.getInventoryStorage().getStocks());
        }

        return stocks;
    }

    /**
     * The generator must yield numeric ids for this key or parseLong throws.
     */
    private long peekNextActivityId() {
        return Long.parseLong(uidGenerator.peekNextUId("UID_KEY_ACTIVITY_ID"));
    }

    /**
     * Order matters: each distinct calendar is initialised once (the set merges calendars shared
     * by resources) before resource calendars are built from them. Resource sets are reset last.
     * Transfer resources get no calendar build. Each stage runs in parallel, so the calendar and
     * resource steps must tolerate concurrent calls on different objects.
     */
    public void applyResourceCalendars() {
        List<Resource> resources = getResources();
        Set<Calendar> calendars = resources.stream()
                .map(res -> res.getResourceCalendar().getCalendar())
                .filter(Objects::nonNull)
                .collect(Collectors.toSet());

        calendars.parallelStream().forEach(Calendar::initTimeSections);

        resources.parallelStream()
                .filter(r -> !r.isTransferResource())
                .forEach(res -> res.getResourceCalendar().createCalendar());

        getResourceSets().parallelStream().forEach(ResourceSet::resetTimeSections);

        log.info("Applied resource calendar information.");
    }

    /**
     * Plain activities get a newly generated id. Executed (WIP) and fixed activities keep their
     * own numeric code, and it is passed to registerActivityId when it is not below the
     * generator's next value. Example: with the next value 100, WIP code "100" is registered.
     * Every activity ends up in the ACTIVITY list as well.
     */
    public void addActivity(Activity act) {
        if (act == null) {
            log.warn("You cannot register with Schedule Manager because activity is null.");
            return;
        }

        if (!act.isExecutedActivity() && !act.isFixedActivity()) {
            act.setCode(getNextActivityId());
        }

        if (act.isExecutedActivity()) {
            long wipId = Long.parseLong(act.getCode());
            if (wipId >= peekNextActivityId()) {
                registerActivityId(wipId);
            }
            addModel(act, ModelType.WIP);
        }

        if (act.isFixedActivity()) {
            long fixedActivityId = Long.parseLong(act.getCode());
            if (fixedActivityId > peekNextActivityId()) {
                registerActivityId(fixedActivityId);
            }
            addModel(act, ModelType.FIXED_ACTIVITY);
        }

        addModel(act, ModelType.ACTIVITY);
    }

    private String getNextActivityId() {
        return uidGenerator.getNextUId("UID_KEY_ACTIVITY_ID");
    }

    void removeActivity(Activity act) {
        removeModel(act, ModelType.ACTIVITY);
    }

    /**
     * The target link is resolved through the work order's main inventory before the WIP is
     * detached from the work order and inventory, and it is then used to remove the quantity
     * changer. The generic activity entry is removed last.
     */
    public void removeWorkInProcess(WipActivity wip) {
        ResourceInterface resourceInterface = wip.getResourceInterface();
        Route route = wip.getRoute();
        WorkOrder workOrder = wip.getWorkOrder();

        RouteInventoryLink link = route.getTargetLink(route.getMainInventory(workOrder), workOrder);
        workOrder.removeWIP(wip);
        route.getMainInventory(workOrder).removeWip(wip);
        route.removeItemQtyChanger(wip, link);

        resourceInterface.removeActivity(wip);
        removeModel(wip, ModelType.WIP);
        wip.removeDescendant(this);

        removeActivity(wip);
    }

    public List<WipActivity> getWorkInProcesses() {
        return getModels(ModelType.WIP);
    }

    public TimeSection getInitialTimeSection() {
        LocalDateTime startDateTime = getPlanStartDateTime();
        LocalDateTime endDateTime = getPlanEndDateTime();
        // Both ends are inclusive, covering the whole plan horizon.
        return new TimeSection(startDateTime, true, endDateTime, true);
    }

    public TimeSectionLists makeInitialTimeSections() {
        return new TimeSectionLists(getInitialTimeSection());
    }

    public void removeFixedActivity(FixedActivity fixedActivity) {
        ResourceInterface res = fixedActivity.getResourceInterface();
        Route route = fixedActivity.getRoute();
        WorkOrder wo = fixedActivity.getWorkOrder();
        // The link is resolved from the route's main inventory before the work order or inventory
        // drops the activity, so keep this lookup ahead of the removals below.
        RouteInventoryLink link = route.getTargetLink(route.getMainInventory(wo), wo);
        wo.removeFixedActivity(fixedActivity);
        route.getMainInventory(wo).removeFixedActivity(fixedActivity);
        route.removeItemQtyChanger(fixedActivity, link);
        res.removeActivity(fixedActivity);
        removeModel(fixedActivity, ModelType.FIXED_ACTIVITY);
        fixedActivity.removeDescendant(this);
        removeActivity(fixedActivity);
    }

    /**
     * A null date always counts as late; a date equal to the plan end is not late, since isAfter
     * is strict.
     */
    public boolean isLateDate(LocalDateTime date) {
        return date == null || date.isAfter(getPlanEndDateTime());
    }

    public synchronized Preference getInitialPreference() {
        return initialPreference;
    }

    public WorkOrder getMetaWorkOrder() {
        // Built lazily on first call; the check and assignment are not synchronized.
        if (WORK_ORDER_META == null) {
            WORK_ORDER_META = new WorkOrder("ALL", null, null,
                    1L, 0, DateTimes.MIN, PlanPolicy.NULL, null, "", "", "", 1) {
                private static final long serialVersionUID = 5033960850544698073L;

                @Override
                public List<Order> getCheckingOrders() {
                    List<Order> orderInfos = new ArrayList<>();
                    orderInfos.add(WORK_ORDER_META);
                    return orderInfos;
                }
                @Override
                public boolean isMetaWorkOrder() {
                    return true;
                }
            };
            WORK_ORDER_META.setModelManager(this);
        }
        return WORK_ORDER_META;
    }

    public WorkOrder getTypeWorkOrder(String category) {
        // Both null and the exact string "ALL" map to the meta work order; any other category not
        // in the map gives null rather than a default.
        if (category == null || ("ALL").equals(category))
            return getMetaWorkOrder();
        return typeWorkOrders.get(category);
    }

    public Demand getMetaDemand() {
        if (DEMAND_META == null) {
            DEMAND_META = new Demand("ALL", null, DateTimes.MIN, 0.0D,
                    0, Customer.NULL, null, "0", PlanPolicy.NULL, true, 0.0) {
                private static final long serialVersionUID = -5987241793735113437L;

                @Override
                public List<Order> getCheckingOrders() {
                    List<Order> orderInfos = new ArrayList<>();
                    orderInfos.add(DEMAND_META);
                    return orderInfos;
                }
            };
            DEMAND_META.setModelManager(this);
        }
        return DEMAND_META;
    }

    public Route getMetaRoute() {
        if (ROUTE_META == null) {
            ROUTE_META = new Route("ALL", null, "ALL", "ALL", DivideType.getDefaultDivisibility().toString()) {
                // Adds a default BOR for the resource when the meta route has none yet
                private void prepareBOR(String resourceInterfaceId) {
                    Bor resourceCapa = super.getBor(resourceInterfaceId);
                    if (resourceCapa == null) {
                        this.addBor(getModelManager().getResource(resourceInterfaceId), 0, 0.0, 1.0, TimeInterval.millis(0L), TimeInterval.millis(0L), TimeInterval.millis(0L), TimeInterval.millis(0L), 0.0, "BOR for ALL Route", "", TimeInterval.millis(0L), true);
                    }
                }

                @Override
                public Bor addBor(ResourceInterface resourceInterface, int resPriority, double processTime, double efficiencyRate, TimeInterval setupTime, TimeInterval queueTime, TimeInterval waitTime, TimeInterval moveTime, double qtyPerCycle, String description, String standardProcessTimePolicy, TimeInterval standardProcessTime, boolean isMain) {
                    // BOR code is the route code, "$", then the resource code, e.g. "ALL" and "R1"
                    // give "ALL$R1"; a second add for the same resource builds the same code.
                    String borCode = getCode() + "$" + resourceInterface.getCode();
                    Bor bor = new Bor(borCode, resourceInterface, this, resPriority, processTime, efficiencyRate, setupTime, queueTime, waitTime, moveTime, qtyPerCycle, description, standardProcessTimePolicy, standardProcessTime);
                    addBorLocal(resourceInterface.getCode(), bor);
                    return bor;
                }

                // Lookups here have a side effect: asking for any resource's BOR creates a
                // zero-time default on first use, so the meta route never answers null for a
                // resource the manager can resolve.
                @Override
                public Bor getBor(String resourceInterfaceId) {
                    prepareBOR(resourceInterfaceId);
                    return super.getBor(resourceInterfaceId);
                }

                @Override
                public List<Bor> getBors(String resourceInterfaceId) {
                    prepareBOR(resourceInterfaceId);
                    return super.getBors(resourceInterfaceId);
                }

                @Override
                public void clearBors() {
                    super.clearBors();
                }
            };
            ROUTE_META.setModelManager(this);
        }
        return ROUTE_META;
    }

    public Inventory getMetaInventory() {
        // The item is built first because the meta inventory is created with it; it is only made
        // here, so ITEM_META stays null until the meta inventory is first requested.
        if (INVENTORY_META == null) {
            if (ITEM_META == null) {
                ITEM_META = new Item("ALL", "ALL", "ALL", null, "", "");
                ITEM_META.setModelManager(this);
            }
            INVENTORY_META = new Inventory("ALL", "ALL", "ALL", null,
                    ITEM_META, ItemType.W, null, null);
            INVENTORY_META.setModelManager(this);
            // The meta inventory starts with zero for both item values.
            INVENTORY_META.setItemInfo(0L, 0.0);
        }
        return INVENTORY_META;
    }

    /**
     * Clearing also drops every type added through registerTypeWorkOrder, so those must be
     * registered again after this call.
     */
    public void initializeTypeWorkOrders() {
        typeWorkOrders.clear();
        makePredefinedTypeWorkOrders();
    }

    private void makePredefinedTypeWorkOrders() {
        // Only URGENCY gets the default usability checkers, stock comparators and production and
        // item usage rules; NORMAL and FORECAST below get only the plain props.
        WorkOrder workOrder = new WorkOrder("T3SchedulePredefineOrderType_URGENCY", null, null,
                0L, 0, null, PlanPolicy.NULL, Demand.NULL, "", "", "", 1) {
            private static final long serialVersionUID = 1068287309896394946L;

            @Override
            public List<Order> getCheckingOrders() {
                List<Order> orderInfos = new ArrayList<>();
                orderInfos.add(this);
                return orderInfos;
            }
        };

        workOrder.addItemUsingPattern("ALL", (InventoryUsingPatternSupplierTub.InventoryUsingPatternSupplierAbstract) InventoryUsingPatternSupplierTub.getInstance().getDefaultSupplier());

        for(StockUsabilityChecker checker : StockUsabilityCheckerManager.getInstance().getDefaultStockUsabilityCheckers()) {
            workOrder.addStockUsabilityChecker("ALL", checker);
        }

        for (MultiLevelCompareRuleEntryAbstract<Stock> comparator : StockOrderComparatorEntryTub.getInstance().getDefaultStockOrderComparator()) {
            workOrder.addStockOrderComparator("ALL", comparator);
        }

        // Creating or fetching the meta route and inventory here also sets them up lazily if no
        // one asked for them yet.
        Route route = getMetaRoute();
        for (ItemProviderComparatorEntryAbstract comparator : ProductionRuleComparatorEntryTub.getInstance().getDefaultGeneralProductionRules(PlanPolicy.EPST)) {
            workOrder.addForwardProductionRule(route, comparator);
        }

        for (ItemProviderComparatorEntryAbstract comparator : ProductionRuleComparatorEntryTub.getInstance().getDefaultGeneralProductionRules(PlanPolicy.LPST)) {
            workOrder.addForwardProductionRule(route, comparator);
        }

        Inventory inventory = getMetaInventory();
        for (ItemProviderComparatorEntryAbstract comparator : ProductionRuleComparatorEntryTub.getInstance().getDefaultGeneralProductionRules(PlanPolicy.EPST)) {
            workOrder.addForwardProductionRule(inventory, comparator);
        }
        for (ItemProviderComparatorEntryAbstract comparator : ProductionRuleComparatorEntryTub.getInstance().getDefaultGeneralProductionRules(PlanPolicy.LPST)) {
            workOrder.addBackwardProductionRule(inventory, comparator);
        }
        for (ItemProviderComparatorEntryAbstract comparator : ItemUsageRuleComparatorEntryTub.getInstance().getDefaultGeneralItemUsageRules(PlanPolicy.EPST)) {
            workOrder.addForwardItemUsageRule("ALL", comparator);
        }
        for (ItemProviderComparatorEntryAbstract comparator : ItemUsageRuleComparatorEntryTub.getInstance().getDefaultGeneralItemUsageRules(PlanPolicy.LPST)) {
            workOrder.addBackwardItemUsageRule("ALL", comparator);
        }
        // URGENCY keeps late orders and does not cancel on late; FORECAST below sets both the
        // other way.
        workOrder.setRemoveLate(false);

        // Each row is a rule or checker name, the type key, and the scope "ALL"; ordered lists add
        // a "Y" flag and a position that counts up from 1.
        List<Object> list = new ArrayList<>();
        list.add(new Object[]{"SUPPLIER_BASED_BASIS_DATE", "URGENCY", "ALL"});
        workOrder.addProp("WO_ITEM_USING_PATTERN", list);

        list = new ArrayList<>();
        list.add(new Object[]{"PROHIBITION_FOR_ULTRA_HORIZON_STOCK", "URGENCY", "ALL"});
        list.add(new Object[]{"PROHIBITION_FOR_UNUSABLE_PEGGED_STOCK", "URGENCY", "ALL"});
        list.add(new Object[]{"ITEM_ATTRIBUTE_CHECKER", "URGENCY", "ALL"});
        list.add(new Object[]{"INFINITE_STOCK_CHECKER", "URGENCY", "ALL"});
        list.add(new Object[]{"USABLE_STOCK_CHECKER", "URGENCY", "ALL"});
        workOrder.addProp("WO_ITEM_USABILITY", list);

        list = new ArrayList<>();
        list.add(new Object[]{"STOCK_ATTRIBUTE_SORT_COMPARATOR", "URGENCY", "ALL", "Y", 1});
        list.add(new Object[]{"STOCK_DATE_SORT_COMPARATOR", "URGENCY", "ALL", "Y", 2});
        list.add(new Object[]{"STOCK_QUANTITY_SORT_COMPARATOR", "URGENCY", "ALL", "Y", 3});
        list.add(new Object[]{"STOCK_SELECT_FIRST_COMPARATOR", "URGENCY", "ALL", "Y", 4});
        workOrder.addProp("WO_ITEM_USING_SEQUENCE", list);

        // Forward lists carry "Y" in the first column and the matching backward lists carry "N";
        // the rule names and positions are otherwise the same.
        list = new ArrayList<>();
        list.add(new Object[]{"Y", "RULE_DUE_DATE", "URGENCY", "ALL", "Y", 1});
        list.add(new Object[]{"Y", "RULE_ALTERNATE_POLICY", "URGENCY", "ALL", "Y", 2});
        list.add(new Object[]{"Y", "RULE_RESOURCE_LAYER", "URGENCY", "ALL", "Y", 3});
        list.add(new Object[]{"Y", "RULE_EARLIEST_DATE", "URGENCY", "ALL", "Y", 4});
        list.add(new Object[]{"Y", "RULE_ACTIVITY_ITEM_BATCH_JOB", "URGENCY", "ALL", "Y", 5});
        list.add(new Object[]{"Y", "RULE_PRIORITY", "URGENCY", "ALL", "Y", 6});
        list.add(new Object[]{"Y", "RULE_CODE", "URGENCY", "ALL", "Y", 7});
        workOrder.addProp("WO_ALTERNATE_RESOURCE_POLICYFORWARD", list);

        list = new ArrayList<>();
        list.add(new Object[]{"N", "RULE_DUE_DATE", "URGENCY", "ALL", "Y", 1});
        list.add(new Object[]{"N", "RULE_ALTERNATE_POLICY", "URGENCY", "ALL", "Y", 2});
        list.add(new Object[]{"N", "RULE_RESOURCE_LAYER", "URGENCY", "ALL", "Y", 3});
        list.add(new Object[]{"N", "RULE_EARLIEST_DATE", "URGENCY", "ALL", "Y", 4});
        list.add(new Object[]{"N", "RULE_ACTIVITY_ITEM_BATCH_JOB", "URGENCY", "ALL", "Y", 5});
        list.add(new Object[]{"N", "RULE_PRIORITY", "URGENCY", "ALL", "Y", 6});
        list.add(new Object[]{"N", "RULE_CODE", "URGENCY", "ALL", "Y", 7});
        workOrder.addProp("WO_ALTERNATE_RESOURCE_POLICYBACKWARD", list);

        list = new ArrayList<>();
        list.add(new Object[]{"Y", "RULE_DUE_DATE", "URGENCY", "ALL", "Y", 1});
        list.add(new Object[]{"Y", "RULE_ALTERNATE_POLICY", "URGENCY", "ALL", "Y", 2});
        list.add(new Object[]{"Y", "RULE_RESOURCE_LAYER", "URGENCY", "ALL", "Y", 3});
        list.add(new Object[]{"Y", "RULE_EARLIEST_DATE", "URGENCY", "ALL", "Y", 4});
        list.add(new Object[]{"Y", "RULE_ACTIVITY_ITEM_BATCH_JOB", "URGENCY", "ALL", "Y", 5});
        list.add(new Object[]{"Y", "RULE_PRIORITY", "URGENCY", "ALL", "Y", 6});
        list.add(new Object[]{"Y", "RULE_CODE", "URGENCY", "ALL", "Y", 7});
        workOrder.addProp("WO_PRODUCTION_RULEFORWARD", list);

        list = new ArrayList<>();
        list.add(new Object[]{"N", "RULE_DUE_DATE", "URGENCY", "ALL", "Y", 1});
        list.add(new Object[]{"N", "RULE_ALTERNATE_POLICY", "URGENCY", "ALL", "Y", 2});
        list.add(new Object[]{"N", "RULE_RESOURCE_LAYER", "URGENCY", "ALL", "Y", 3});
        list.add(new Object[]{"N", "RULE_EARLIEST_DATE", "URGENCY", "ALL", "Y", 4});
        list.add(new Object[]{"N", "RULE_ACTIVITY_ITEM_BATCH_JOB", "URGENCY", "ALL", "Y", 5});
        list.add(new Object[]{"N", "RULE_PRIORITY", "URGENCY", "ALL", "Y", 6});
        list.add(new Object[]{"N", "RULE_CODE", "URGENCY", "ALL", "Y", 7});
        workOrder.addProp("WO_PRODUCTION_RULEBACKWARD", list);

        // Forward item usage ranks by earliest date at position 3, while the backward list uses
        // latest date in that slot.
        list = new ArrayList<>();
        list.add(new Object[]{"Y", "RULE_PEGGED_STOCK_ITEM", "URGENCY", "ALL", "Y", 1});
        list.add(new Object[]{"Y", "RULE_DUE_DATE", "URGENCY", "ALL", "Y", 2});
        list.add(new Object[]{"Y", "RULE_EARLIEST_DATE", "URGENCY", "ALL", "Y", 3});
        list.add(new Object[]{"Y", "RULE_USE_MAX_STOCK", "URGENCY", "ALL", "Y", 4});
        list.add(new Object[]{"Y", "RULE_PRIORITY", "URGENCY", "ALL", "Y", 5});
        workOrder.addProp("WO_ITEM_USAGE_RULEFORWARD", list);

        list = new ArrayList<>();
        list.add(new Object[]{"N", "RULE_PEGGED_STOCK_ITEM", "URGENCY", "ALL", "Y", 1});
        list.add(new Object[]{"N", "RULE_DUE_DATE", "URGENCY", "ALL", "Y", 2});
        list.add(new Object[]{"N", "RULE_LATEST_DATE", "URGENCY", "ALL", "Y", 3});
        list.add(new Object[]{"N", "RULE_USE_MAX_STOCK", "URGENCY", "ALL", "Y", 4});
        list.add(new Object[]{"N", "RULE_PRIORITY", "URGENCY", "ALL", "Y", 5});
        workOrder.addProp("WO_ITEM_USAGE_RULEBACKWARD", list);

        workOrder.addProp("POSSIBLE_START_DATE", DateTimes.MIN);
        workOrder.addProp("EFFICIENCY_RATE", 0);
        workOrder.addProp("TO_STOCK", "");
        workOrder.addProp("CANCEL_ON_LATE", false);
        workOrder.addProp("CANCEL_ON_SHORT", "");
        workOrder.addProp("SCHEDULE_DIRECTION", PlanPolicy.NULL.getName());
        // The map key is the short type name, not the work order code built above.
        typeWorkOrders.put("URGENCY", workOrder);

        workOrder = new WorkOrder("T3SchedulePredefineOrderType_NORMAL", null, null,
                0L, 0, null, PlanPolicy.NULL, Demand.NULL, "", "", "", 1) {
            private static final long serialVersionUID = -567954674140138320L;

            @Override
            public List<Order> getCheckingOrders() {
                List<Order> orderInfos = new ArrayList<>();
                orderInfos.add(this);
                return orderInfos;
            }
        };
        workOrder.addProp("POSSIBLE_START_DATE", DateTimes.MIN);
        workOrder.addProp("EFFICIENCY_RATE", 0);
        workOrder.addProp("TO_STOCK", "");
        workOrder.addProp("CANCEL_ON_LATE", "");
        workOrder.addProp("CANCEL_ON_SHORT", "");
        workOrder.addProp("SCHEDULE_DIRECTION", PlanPolicy.NULL.getName());
        typeWorkOrders.put("NORMAL", workOrder);

        workOrder = new WorkOrder("T3SchedulePredefineOrderType_FORECAST", null, null,
                0L, 0, null, PlanPolicy.NULL, Demand.NULL, "", "", "", 1) {
            private static final long serialVersionUID = 8401577576187226002L;

            @Override
            public List<Order> getCheckingOrders() {
                List<Order> orderInfos = new ArrayList<>();
                orderInfos.add(this);
                return orderInfos;
            }
        };
        // FORECAST is the only predefined type that removes late orders and cancels on late.
        workOrder.setRemoveLate(true);
        workOrder.addProp("POSSIBLE_START_DATE", DateTimes.MIN);
        workOrder.addProp("EFFICIENCY_RATE", 0);
        workOrder.addProp("TO_STOCK", "");
        workOrder.addProp("CANCEL_ON_LATE", true);
        workOrder.addProp("CANCEL_ON_SHORT", "");
        workOrder.addProp("SCHEDULE_DIRECTION", PlanPolicy.NULL.getName());
        typeWorkOrders.put("FORECAST", workOrder);
    }

    /**
     * Registering a type that is already present replaces its work order, including a predefined
     * one.
     */
    public void registerTypeWorkOrder(String type) {
        WorkOrder workOrder = new WorkOrder("T3ScheduleNewOrderType_" + type, null, null,
                0L, 0, null, PlanPolicy.NULL, Demand.NULL, "", "", "", 1) {
            private static final long serialVersionUID = 1068287309896394946L;

            @Override
            public List<Order> getCheckingOrders() {
                List<Order> orderInfos = new ArrayList<>();
                orderInfos.add(this);
                return orderInfos;
            }

            // Unlike the predefined types, registered types report themselves as meta work orders.
            @Override
            public boolean isMetaWorkOrder() {
                return true;
            }
        };

        typeWorkOrders.put(type, workOrder);
    }

    /**
     * This is the map's live key view: it reflects later registrations and clears, and removing a
     * key from it removes that type from the map.
     */
    public Set<String> getTypeWorkOrderIds() {
        return typeWorkOrders.keySet();
    }

    public boolean isProviderGenerateMode() {
        return isProviderGenerateMode;
    }

    public void setProviderGenerateMode(boolean isProviderGenerateMode) {
        this.isProviderGenerateMode = isProviderGenerateMode;
    }

    /**
     * Runners are kept in the order added; the same runner added twice is held twice.
     */
    public void addCustomSaveRunner(Runnable customSaveRunner) {
        customSaveRunners.add(customSaveRunner);
    }

    public void clearCustomSaveRunner() {
        customSaveRunners.clear();
    }

	/**
	 * Runs one save runner per requested table on a pool sized to the processor count, so tables
	 * are written in parallel and no order between them holds. Tables not named in tableNames are
	 * skipped, but every custom runner runs on every call. With an Excel data source nothing is
	 * written and the method returns at once.
	 */
	public void saveData(List<String> tableNames) throws Exception {
		if (ConfigurationUtils.isExcelDataSource()) {
			log.warn("Excel data source does not provide data saving function.");
			return;
		}

		// Each runner gets this batch limit; it is 10000 unless the FP_MAX_TRANSACTION_SIZE
		// setting says otherwise.
		int maxTransactionSize = settings.settings("FP_MAX_TRANSACTION_SIZE", Integer.valueOf(10000)).asInteger();
		ExecutorService executorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
		List<CompletableFuture<Void>> CompletableFutures = new ArrayList<>();
		
		if(tableNames.contains(EntityUtils.getTableName(ActivityEntity.class))){
			CompletableFutures.add(CompletableFuture.runAsync(new ActivitySaveRunner(this, maxTransactionSize), executorService));
		}
		if(tableNames.contains(EntityUtils.getTableName(ActivitySplitEntity.class))){
			CompletableFutures.add(CompletableFuture.runAsync(new ActivitySplitSaveRunner(this, maxTransactionSize), executorService));
		}
		if(tableNames.contains(EntityUtils.getTableName(ActivityRelationEntity.class))){
			CompletableFutures.add(CompletableFuture.runAsync(new ActivityRelationSaveRunner(this, maxTransactionSize), executorService));
		}
		if(tableNames.contains(EntityUtils.getTableName(BatchActivityEntity.class))){
			CompletableFutures.add(CompletableFuture.runAsync(new BatchActivitySaveRunner(this, maxTransactionSize), executorService));
		}
		if(tableNames.contains(EntityUtils.getTableName(AdjustmentsEntity.class))){
			CompletableFutures.add(CompletableFuture.runAsync(new AdjustmentsSaveRunner(this, maxTransactionSize), executorService));
		}
		if(tableNames.contains(EntityUtils.getTableName(MrpEntity.class))){
			CompletableFutures.add(CompletableFuture.runAsync(new MrpSaveRunner(this, maxTransactionSize), executorService));
		}
		if(tableNames.contains(EntityUtils.getTableName(MrpSplitEntity.class))){
			CompletableFutures.add(CompletableFuture.runAsync(new MrpSplitSaveRunner(this, maxTransactionSize), executorService));
		}
		if(tableNames.contains(EntityUtils.getTableName(ResrcDowntimeEntity.class))){
			CompletableFutures.add(CompletableFuture.runAsync(new ResrcDowntimeSaveRunner(this, maxTransactionSize), executorService));
		}
		if(tableNames.contains(EntityUtils.getTableName(ResrcUtilizationEntity.class))){
			CompletableFutures.add(CompletableFuture.runAsync(new ResrcUtilizationSaveRunner(this, maxTransactionSize), executorService));
		}
		if(tableNames.contains(EntityUtils.getTableName(StockInputPlanEntity.class))){
			CompletableFutures.add(CompletableFuture.runAsync(new StockInputPlanSaveRunner(this, maxTransactionSize), executorService));
		}
		if(tableNames.contains(EntityUtils.getTableName(StockOutputPlanEntity.class))){
			CompletableFutures.add(CompletableFuture.runAsync(new StockOutputPlanSaveRunner(this, maxTransactionSize), executorService));
		}
		if(tableNames.contains(EntityUtils.getTableName(WoPlanEntity.class))){
			CompletableFutures.add(CompletableFuture.runAsync(new WoPlanSaveRunner(this, maxTransactionSize), executorService));
		}
		if(tableNames.contains(EntityUtils.getTableName(PlanProblemEntity.class))){
			CompletableFutures.add(CompletableFuture.runAsync(new PlanProblemSaveRunner(this, maxTransactionSize), executorService));
		}
		if(tableNames.contains(EntityUtils.getTableName(TransferPlanEntity.class))){
			CompletableFutures.add(CompletableFuture.runAsync(new TransferPlanSaveRunner(this, maxTransactionSize), executorService));
		}

		// Custom runners ignore tableNames and share the same pool as the table runners.
		for (Runnable runner : customSaveRunners) {
			CompletableFutures.add(CompletableFuture.runAsync(runner, executorService));
		}
		// Blocks until every save has finished. An exception thrown in any runner comes back here
		// wrapped in a CompletionException.
		try {
			CompletableFuture.allOf(CompletableFutures.toArray(new CompletableFuture[0])).join();
		} finally {
			executorService.shutdown();
		}
	}

	//collect the time section from planBeginDateTime
	public SortedSet<TimeSection> collectFromPlanBeginDateTime(SortedSet<TimeSection> timeSections) {
		// An empty set, or one whose first section already starts at or after the plan begin, is
		// returned as the same instance rather than a copy.
		if(timeSections.isEmpty()) {
			return timeSections;
		}
		TimeSection first = timeSections.first();
		if(!first.getStartDateTime().isBefore(getPlanBeginDateTime())) {
			return timeSections;
		}
		// Sections that end before the plan begin are dropped. Sections that straddle it are
		// cloned and clipped. With begin 09:00, 08:00-10:00 becomes 09:00-10:00 and 07:00-08:00 is
		// dropped. One ending exactly at 09:00 is kept as a zero-length section.
		SortedSet<TimeSection> newTimeSections = new TreeSet<TimeSection>();
		for(TimeSection timeSection : timeSections) {
			if(!timeSection.getStartDateTime().isBefore(getPlanBeginDateTime())) {
				newTimeSections.add(timeSection);
			} else {
				if(!timeSection.getEndDateTime().isBefore(getPlanBeginDateTime())) {
					// Cloned so that clipping does not change the caller's section.
					TimeSection newTimeSection = timeSection.clone();
					newTimeSection.setStartDateTime(getPlanBeginDateTime());
					newTimeSections.add(newTimeSection);
				}
			}
		}
		return newTimeSections;
	}

	public TimeSectionLists getDailyBaseTimeSectionLists() {
		// One day is added so the last plan day gets a full section of its own.
		LocalDateTime endDatePlusOneDay = getPlanEndDateTime().plusDays(1);
		TimeSection baseTimeSection = new TimeSection(getPlanStartDateTime(), endDatePlusOneDay);
		// 86400000 ms is one day, so sections are whole days aligned to the standard start time of
		// day.
		Set<TimeSection> timeSections = baseTimeSection.getSplitTimeSections(getStandardBeginDateTime(), 86400000L);

		return getCopyTimeSectionLists(timeSections);
	}

	public TimeSectionLists getSplitBaseTimeSectionLists() {
		LocalDateTime activitySplitStartDateTime = getActivitySplitStartDateTime();
		// The interval is set in minutes, so 30 gives 1,800,000 ms.
		long splitMilliSeconds = preference.getActivitySplitIntervalMin() * 60000L;
		LocalDateTime endDatePlusOneDay = getPlanEndDateTime().plusDays(1);
		TimeSection baseTimeSection = new TimeSection(activitySplitStartDateTime, endDatePlusOneDay);
		SortedSet<TimeSection> timeSections = baseTimeSection.getSplitTimeSections(activitySplitStartDateTime, splitMilliSeconds);
		// The split grid can start up to a day before the plan begin, so sections before it are
		// dropped or clipped here.
		timeSections = collectFromPlanBeginDateTime(timeSections);

		return getCopyTimeSectionLists(timeSections);
	}

	/**
	 * Puts the preferred split start time on the plan begin date and moves it back a day if that
	 * would be after the plan begin. The result is never after the plan begin. With split time
	 * 08:00, a 06:00 begin gives 08:00 of the previous day, and a 09:00 begin gives 08:00 the same
	 * day.
	 */
	public LocalDateTime getActivitySplitStartDateTime() {
		LocalTime activitySplitStartTime = DateTimes.parseTime(preference.getActivitySplitStartTime());
		LocalDateTime activitySplitStartDateTime = LocalDateTime.of(getPlanBeginDateTime().toLocalDate(), activitySplitStartTime);
		if(getPlanBeginDateTime().isBefore(activitySplitStartDateTime)) {
			activitySplitStartDateTime = activitySplitStartDateTime.minusDays(1L);
		}
		return activitySplitStartDateTime;
	}

	/**
	 * Uses the date of the plan start and the preferred time of day. Nanoseconds are always zero.
	 */
	public LocalDateTime getStandardBeginDateTime() {
		LocalTime standardTime = DateTimes.parseTime(getPreference().getStandardStartTimeOfDay());
		LocalDateTime beginDateTime = getPlanStartDateTime();
		return LocalDateTime.of(beginDateTime.getYear(), beginDateTime.getMonth(), beginDateTime.getDayOfMonth(),
				standardTime.getHour(), standardTime.getMinute(), standardTime.getSecond());
	}

	/**
	 * Every section is cloned, so changes to the returned lists never touch the given set.
	 */
	public TimeSectionLists getCopyTimeSectionLists(Set<TimeSection> timeSections) {
		TimeSectionLists timeSectionLists = new TimeSectionLists();
		for (TimeSection timeSection : timeSections) {
			timeSectionLists.addTimeSectionAbsolutely(timeSection.clone());
		}

		return timeSectionLists;
	}

	/**
	 * Zero-length sections at the two times serve as bounds. As with any SortedSet.subSet, the
	 * lower bound is included and the upper one is not, under TimeSection's ordering. The result
	 * is a view backed by timeSections, not a copy.
	 */
	public Set<TimeSection> getInteraction(LocalDateTime startDateTime, LocalDateTime endDateTime, SortedSet<TimeSection> timeSections) {
		TimeSection startTimeSection = new TimeSection(startDateTime, startDateTime);
		TimeSection endTimeSection = new TimeSection(endDateTime, endDateTime);
		return timeSections.subSet(startTimeSection, endTimeSection);
	}

	public TreeSet<TimeSection> getSplitTimeSection(Set<TimeSection> timeSections, LocalDateTime start, LocalDateTime end, LocalDateTime standard, long milliseconds) {
		TreeSet<TimeSection> result = new TreeSet<TimeSection>();
		// A null set gives an empty result, and null entries are skipped. Splits that compare
		// equal are merged by the TreeSet.
		if(timeSections == null) {
			return result;
		}
		for(TimeSection timeSection : timeSections) {
			if(timeSection == null) {
				continue;
			}
			Set<TimeSection> splits = timeSection.getSplitTimeSections(start, end, standard, milliseconds);
			result.addAll(splits);
		}
		return result;
	}

	public UidGenerator getUidGenerator() {
		return uidGenerator;
	}

	public String getPlanVersionCd() {
		return planVersionCd;
	}

	public String getPlanScope() {
		return planScope;
	}

	public LocalDateTime getPlanBeginDateTime() {
		return planBeginDateTime;
	}

	public LocalDateTime getUnplannedDateTime() {
		return unplannedDateTime;
	}

	public void setStockUsableDateTime(final LocalDateTime stockUsableDateTime) {
		this.stockUsableDateTime = stockUsableDateTime;
	}

	public String getUsername() {
		return username;
	}

	public Preference getPreference() {
		return preference;
	}

	public WorkSimulationInformation getWorkSimulationInformation() {
		return workSimulationInformation;
	}

	public void setRecalculateLPST4FindingProblem(final boolean recalculateLPST4FindingProblem) {
		this.recalculateLPST4FindingProblem = recalculateLPST4FindingProblem;
	}

	public boolean isRecalculateLPST4FindingProblem() {
		return recalculateLPST4FindingProblem;
	}

	public void setUseFindingProblem(final boolean useFindingProblem) {
		this.useFindingProblem = useFindingProblem;
	}

	public boolean isUseFindingProblem() {
		return useFindingProblem;
	}

	public void setFindingCapacityProblemCount(final int findingCapacityProblemCount) {
		this.findingCapacityProblemCount = findingCapacityProblemCount;
	}

	public int getFindingCapacityProblemCount() {
		return findingCapacityProblemCount;
	}

	public void setPlanMethod(final String planMethod) {
		this.planMethod = planMethod;
	}

	public String getPlanMethod() {
		return planMethod;
	}

	public DataApiService getDataApiService() {
		return dataApiService;
	}

	public ResultDataService getResultDataService() {
		return resultDataService;
	}

	public PlanningStatus getPlanningStatus() {
		return planningStatus;
	}




	public MultiLevelCompareRule<WorkOrder> getWorkOrderComparators() {
		return workOrderComparators;
	}

	public OrderSorter getOrderSorter() {
		return orderSorter;
	}


	public RoutePlanAllocator getRoutePlanAllocator() {
		return routePlanAllocator;
	}

	/**
	 * Keys mostly repeat the constant name, but PARTIAL_PLAN and QUANTITY use other keys, so match
	 * on getKey.
	 */
	public enum AttributeOperationType {
		CODE("CODE"),
		SOURCE_LINK("SOURCE_LINK"),
		SETUP_TIME("SETUP_TIME"),
		PROCESS_TIME("PROCESS_TIME"),
		ALTERNATE_POLICY("ALTERNATE_POLICY"),
		RATE("RATE"),
		TARGET_LINK("TARGET_LINK"),
		BOM_TYPE("BOM_TYPE"),
		VALUE("VALUE"),
		PRODUCING_LINK("PRODUCING_LINK"),
		IS_TOOL_RESOURCE("IS_TOOL_RESOURCE"),
		SUPPLY_DATE("SUPPLY_DATE"),
		REMAIN_QTY("REMAIN_QTY"),
		ITEM_ATTRIBUTE("ITEM_ATTRIBUTE"),
		EXPIRE_DATE("EXPIRE_DATE"),
		END_OF_LIFE_TIME("END_OF_LIFE_TIME"),
		START_OF_LIFE_TIME("START_OF_LIFE_TIME"),
		LIMIT_FENCE_TIME("LIMIT_FENCE_TIME"),
		STOCK_KEEPING_TIME("STOCK_KEEPING_TIME"),
		ITEM_GROUP("ITEM_GROUP"),
		ITEM_TYPE("ITEM_TYPE"),
		ITEM_CLASS("ITEM_CLASS"),
		STANDARD_PROCESS_TIME("STANDARD_PROCESS_TIME"),
		TRANSFER_TIME("TRANSFER_TIME"),
		MOVE_TIME("MOVE_TIME"),
		WAIT_TIME("WAIT_TIME"),
		QUEUE_TIME("QUEUE_TIME"),
		MULTIPLE_LOT_SIZE("MULTIPLE_LOT_SIZE"),
		MAX_LOT_SIZE("MAX_LOT_SIZE"),
		MIN_LOT_SIZE("MIN_LOT_SIZE"),
		SUITABLE_PLACE_COUNT("SUITABLE_PLACE_COUNT"),
		DIVISIBLE("DIVISIBLE"),
		EFFICIENCY_RATE("EFFICIENCY_RATE"),
		GRADE_RELATION("GRADE_RELATION"),
		PARTIAL_PLAN("PARTIAL_DELIVERY_TYPE"),
		BOTTLENECK_PERIOD("BOTTLENECK_PERIOD"),
		BOTTLENECK_FINDER("BOTTLENECK_FINDER"),
		QUANTITY("QTY"),
		TIME_UOM("TIME_UOM"),
		JC_TIME("JC_TIME")
		;

		private final String key;

		private AttributeOperationType(final String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}
		
	}

	/**
	 * Most keys are taken from ModelType constant names, so renaming a ModelType constant changes
	 * these keys too.
	 */
	public enum ModelOperationType {

		CUSTOMER(ModelType.CUSTOMER.toString()),
		ROUTE_GROUP(ModelType.ROUTE_GROUP.toString()),
		WIP(ModelType.WIP.toString()),
		ITEM_GROUP(ModelType.ITEM_GROUP.toString()),
		STAGE(ModelType.STAGE.toString()),
		RESOURCE_SET(ModelType.RESOURCE_SET.toString()),
		RESOURCE_CAPACITY(ModelType.BOR.toString()),
		CALENDAR_PATTERN(ModelType.CALENDAR.toString()),
		RESOURCE(ModelType.RESOURCE.toString()),
		ROUTE(ModelType.ROUTE.toString()),
		ITEM(ModelType.INVENTORY.toString()),
		SALES_ORDER(ModelType.DEMAND.toString()),
		WORK_ORDER(ModelType.WORK_ORDER.toString()),
		BOM_ROUTING("BOM_ROUTING"),
		R_JC_TIME("JC_TIME_ON_RESOURCE"),
		RG_JC_TIME("JC_TIME_ON_RESOURCE_GROUP"),
		TOOL_SUPPLY("TOOL_SUPPLY"),
		STOCK("STOCK"),
		WIP_RESOURCE("WIP_RESOURCE"),
		INVENTORY("INVENTORY")
		;

		private final String key;

		private ModelOperationType(final String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}

	}


	/**
	 * The first twenty entries form the cycling chart palette. DEFAULT_COLOR must stay last,
	 * because getColor(int) leaves the last entry out.
	 */
	public enum ChartColor {
		
		COLOR_01(255, 255, 150),
		COLOR_02(255, 200, 150),
		COLOR_03(255, 150, 200),
		COLOR_04(255, 150, 150),
		COLOR_05(255, 150, 100),
		COLOR_06(255, 100, 150),
		
		COLOR_07(200, 255, 150),
		COLOR_08(150, 255, 200),
		COLOR_09(150, 255, 150),
		COLOR_10(150, 200, 255),
		COLOR_11(150, 150, 255),
		COLOR_12(150, 150, 100),
		COLOR_13(100, 250, 150),
		COLOR_14(100, 150, 255),
		COLOR_15(100, 150, 150),
		
		COLOR_16(255, 255, 214),
		COLOR_17(199, 209, 255),
		COLOR_18(203, 255, 161),
		COLOR_19(255, 229, 237),
		COLOR_20(163, 255, 209),
		
		DEFAULT_COLOR(79, 129, 189);
		
		private final Color color;

		private ChartColor(int r, int g, int b) {
			this.color = new Color(r, g, b);
		}

		public static Color getColor(int index) {
			// Cycles through every entry but the last. With 21 entries, index 23 gives position 3.
			// A negative index gives a negative remainder in Java.
			int ordinal = index % (ChartColor.values().length -1);
			return ChartColor.values()[ordinal].getColor();
		}
				
		/**
		 * Null or empty gives DEFAULT_COLOR. A code starting with "#", "0x" or "0X" is read as an
		 * RGB value. Any other code is read as a palette index.
		 */
		public static Color getColor(String code) {
			if(code == null || code.isEmpty()) {
				return ChartColor.DEFAULT_COLOR.getColor();
			}
			int hex = 0;
			try {
				code = code.toUpperCase();
				if(code.startsWith("#") || code.startsWith("0X")) {
					// Case is folded first, so a lower-case "0x" prefix is also accepted.
					hex = Integer.decode(code);
					return new Color(hex);
				} else {
					hex = Values.toInt(code);
				}
			} catch(NumberFormatException nfe) {
			}
			// If parsing failed, hex is still 0 here, so the first palette colour is returned.
			return ChartColor.getColor(hex);
		}
		public static String getColorString(String code) {
			Color color = ChartColor.getColor(code);
			// getRGB puts the alpha byte first, which is ff for these opaque colours. Dropping two
			// characters leaves RRGGBB, so DEFAULT_COLOR gives "ff4f81bd" and then "#4f81bd".
			return "#" + Integer.toHexString(color.getRGB()).substring(2);
		}
		
		public Color getColor() {
			return color;
		}

	}

	
}
