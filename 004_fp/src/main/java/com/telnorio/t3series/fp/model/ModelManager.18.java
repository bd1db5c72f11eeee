package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.entity.ActivityEntity;
import com.telnorio.t3series.fp.data.entity.ActivityRelationEntity;
import com.telnorio.t3series.fp.data.entity.ActivitySplitEntity;
import com.telnorio.t3series.fp.data.entity.AdjustmentsEntity;
import com.telnorio.t3series.fp.data.entity.BatchActivityEntity;
import com.telnorio.t3series.fp.data.entity.MrpEntity;
import com.telnorio.t3series.fp.data.entity.MrpSplitEntity;
import com.telnorio.t3series.fp.data.entity.PlanProblemEntity;
import com.telnorio.t3series.fp.data.entity.ResrcDowntimeEntity;
import com.telnorio.t3series.fp.data.entity.ResrcUtilizationEntity;
import com.telnorio.t3series.fp.data.entity.StockInputPlanEntity;
import com.telnorio.t3series.fp.data.entity.StockOutputPlanEntity;
import com.telnorio.t3series.fp.data.entity.TransferPlanEntity;
import com.telnorio.t3series.fp.data.entity.WoPlanEntity;
import com.telnorio.t3series.fp.model.comparing.OrderSorter;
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
import com.telnorio.t3series.fp.planner.alloc.RoutePlanAllocator;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.service.engine.ResultDataService;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.ConfigurationUtils;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Settings;
import com.telnorio.t3series.fp.util.UidGenerator;
import com.telnorio.t3series.fp.util.Values;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRule;
import com.telnorio.t3series.fp.util.converter.ColorConverter;

import java.awt.Color;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the settings, services and helpers shared by one planning run, and writes its results back
 * through saveData. Plan version, scope, begin time and user are final; the problem-finding flags
 * and plan method can be changed.
 */
public final class ModelManager {
	
	private static final Logger log = LoggerFactory.getLogger(ModelManager.class);
	private final UidGenerator uidGenerator = new UidGenerator();
	
	private final String planVersionCd;
	private final String planScope;
	private final LocalDateTime planBeginDateTime;
	private final LocalDateTime unplannedDateTime;
	private LocalDateTime stockUsableDateTime;
	private final String username;
	private final Preference preference = new Preference();
	private final WorkSimulationInformation workSimulationInformation = new WorkSimulationInformation();

	private boolean recalculateLPST4FindingProblem;
	private boolean useFindingProblem = true;
	private int findingCapacityProblemCount = 1;
	private String planMethod = "OBP";

	private final DataApiService dataApiService;
	private final ResultDataService resultDataService;
	private final PlanningStatus planningStatus;
	
	private final Settings settings = new Settings();
	
	private MultiLevelCompareRule<WorkOrder> workOrderComparators = null;

	private final OrderSorter orderSorter = new OrderSorter();

	private final RoutePlanAllocator routePlanAllocator;


	private final List<Runnable> customSaveRunners = new ArrayList<>();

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
		CompletableFuture.allOf(CompletableFutures.toArray(new CompletableFuture[0])).join();
		executorService.shutdown();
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
	 * Each constant maps to the string key used in lookups. Some keys differ from the constant
	 * name, such as POLICY_TYPE_SORTER to SORTER, so match on getKey, not name().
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

		private Attribute(final String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}

	}

	public enum ErrorType {

		MODEL_NOT_FOUND,
		TYPE_CODE_NOT_FOUND,
		MODEL_ALREADY_EXIST,
		NOT_MATCHED,
		DATA_NOT_VALID;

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
			return ColorConverter.ChartColor.values()[ordinal].getColor();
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
