/*
 * Models a work order inside a scheduling model. It links an inventory item, a customer and a
 * demand, and tracks working, baseline and required quantities, due dates and cached late and
 * short flags. It also owns the item-provider tree and the in-process stocks that scheduling
 * produces. Most planning settings are delegated to the OrderInfo built in the constructor: usable
 * routes and resources, rules, comparators, stock checkers and multipliers. Several rule getters
 * consult WorkSimulationInformation first. Activity queries walk backwards from the item
 * provider's active activities. doJobsAfterScheduling removes and rebuilds in-process stocks
 * through InProcessStockCreator, copies pegging onto them, refreshes lateness and drops the
 * scheduling stream; the nested containers and DefaultOrderHierarchySupplier supply keyed lists
 * with defaults and a cached, ordered list of constraint orders.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.action.ActivityCompleteAction;
import com.telnorio.t3series.fp.model.action.ActivityCompleteActionHolder;
import com.telnorio.t3series.fp.model.bottleneck.BottleNeckFinderAbstract;
import com.telnorio.t3series.fp.model.comparing.ItemProviderComparatorEntryAbstract;
import com.telnorio.t3series.fp.model.ebp.EventBasedBasicDataManager;
import com.telnorio.t3series.fp.model.ebp.PreviousItemProvidersAvailableDateInformer;
import com.telnorio.t3series.fp.model.ebp.ScheduleHorizonInformer;
import com.telnorio.t3series.fp.model.inventorypattern.InventoryUsingPatternSupplierTub;
import com.telnorio.t3series.fp.model.lateness.LatenessDecider;
import com.telnorio.t3series.fp.model.problem.Problem;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformer;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformerExtension;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformerHolder;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformerManager;
import com.telnorio.t3series.fp.model.usabilitychecker.StockUsabilityChecker;
import com.telnorio.t3series.fp.model.usabilitychecker.StockUsabilityCheckerManager;
import com.telnorio.t3series.fp.processor.ProblemChaser;
import com.telnorio.t3series.fp.processor.ProcessorException;
import com.telnorio.t3series.fp.processor.timerule.ActivityTimeDecider;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeIntervalTolerance;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.ItemProviders;
import com.telnorio.t3series.fp.util.Numbers;
import com.telnorio.t3series.fp.util.Orders;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryAbstract;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.apache.commons.collections4.map.MultiKeyMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Acts as Order, ItemConsumer and ItemQtyChanger at once. As a consumer it draws its own quantity
 * of its own inventory at the shipping date. As a quantity changer it reports per-stock and
 * per-activity decrements, plus any over-produced surplus as a positive entry.
 */
public class WorkOrder extends InformerHolderModelAbstract<WorkOrder> implements Order, ItemConsumer, ItemQtyChanger, RequiredItemAttributeHolder, ActivityCompleteActionHolder {
	private static final Logger log = LoggerFactory.getLogger(WorkOrder.class);
	private static final long serialVersionUID = 3726375750932745800L;

	public static final String ORDER_TYPE_URGENCY = "URGENCY";
	public static final String ORDER_TYPE_NORMAL = "NORMAL";
	public static final String ORDER_TYPE_FORECAST = "FORECAST";

	public static final String TRUE_REPRESENTATIVE = "TRUE";
	public static final String FALSE_REPRESENTATIVE = "FALSE";

	public final static String EMPTY_REPRESENTATIVE = "EMPTY";

	/**
	 * Property key under which addRouteSynchronization stores its inventory-to-routes map through
	 * addProp and prop, so the map lives among the order's properties.
	 */
	private static final String KEY_ROUTE_SYNC = "KEY_ROUTE_SYNC";

	/**
	 * Values for woType. Of these, only TYPE_ANONYMOUS and TYPE_PRODUCTION_ORDER are tested in
	 * this class, by isAnonymous and copyConstraints.
	 */
	public static final String TYPE_NEW = "N";
	public static final String TYPE_ANONYMOUS = "A";	//work order of anonymous inventory
	public static final String TYPE_PRODUCTION_ORDER = "P";
	public static final String TYPE_STOCK_PROJECTION = "S";

	/**
	 * Static, so one chaser serves every work order; doProblemChasing returns quietly until
	 * setProblemChaser has supplied one.
	 */
	private static ProblemChaser problemChaser = null;
	private Demand demand;
	/**
	 * Quantity per demand when the order serves several demands. It stays null until
	 * setDemandDetails receives a demand other than the current one, and getDemandDetails
	 * synthesizes a single entry while it is null.
	 */
	private Map<Demand, Number> demandDetails;
	
	/**
	 * Root of the scheduled supply tree. It is null before scheduling and after removeDescendant,
	 * and most time and quantity queries fall back to the due date or the unplanned date-time
	 * while it is null. Transient, so it is not serialized with the order.
	 */
	private transient ItemProvider itemProvider;
	/**
	 * Stays -1 until setScheduleOrder is called.
	 */
	private int scheduleOrder;
	/**
	 * isLate and isShort hold the result of the last checkLateness; isLatenessStatus and
	 * isShortageStatus recompute on every call.
	 */
	private boolean isLate;
	private boolean isShort;
	private boolean isInUse;
	private boolean isFailed;
	private String woType;
	/**
	 * Created lazily by initSchedulingStream and set back to null after scheduling. While it is
	 * null, isPlannableUpStream and isPlannableDownStream return false and both include flags read
	 * false.
	 */
	private SchedulingStream planningStream;

	private Customer customer;
	private final Inventory inventory;
	private String color;
	private long priority;
	private double quantity;
	private LocalDateTime dueDateTime;
	private LocalDateTime dueDateTimeFence;
	private String description;
	private final OrderInfo orderInfo;
	private List<Stock> stocksInProcess;
	private List<WipActivity> wips;
	private List<WorkOrder> succeedingWorkOrders;
	private List<WorkOrder> precedingWorkOrders;
	private Map<Inventory, List<ItemUsingLogByConsumer>> itemTraceInfos;

	/**
	 * Baseline quantity. The constructor and setQuantity set it together with quantity, but
	 * setQuantityLocal does not, which lets recoverQuantity restore quantity to it.
	 */
	private double orderQuantity;
	/**
	 * Quantity the demand actually needs. Quantity minus this value is treated as over-production
	 * by getQuantityChangeInformation and InProcessStockCreator.
	 */
	private double requiredQuantity;

	private boolean isCancel;

	/**
	 * Null means getTurnAroundDateTime falls back to getWorkEndDateTime.
	 */
	private LocalDateTime turnAroundDateTime = null;

	private OrderHierarchySupplier orderHierarchySupplier;

	/**
	 * Informers and extensions this order opts out of, keyed by holder, or by informer key plus
	 * step. Both maps are created on first add, and null means nothing is ignored.
	 */
	private Map<TimeSectionInformerHolder, Set<TimeSectionInformer>> ignorableInformer;
	private Map<TimeSectionInformerExtensionKey, Set<TimeSectionInformerExtension>> ignorableInformerExtension;

	/**
	 * Cache of the summed occupiable quantity per item across active multi-stock providers. It is
	 * built during the material partial-delivery computation and dropped again by
	 * restoreActiveMultiStockProviderQtyInfos.
	 */
	Map<Inventory, Double> activeMultiStockProviderQtyInfos = null;

	private boolean isVolatileWorkOrder = false;
	private WorkOrder parentWorkOrder;
	/**
	 * Null until the first addChildWorkOrder; isParentWorkOrder relies on that null.
	 */
	private Set<WorkOrder> childWorkOrders;

	private boolean isScheduled;
	private List<FixedActivity> fixedActivities;
	/**
	 * Maps the inventory of each fixed activity added to that activity's route; read by
	 * isFixedItem and getFixedRoute.
	 */
	private Map<Inventory, Route> fixedItems;

	/**
	 * Package-visible; addBatchGroupWorkOrder creates it lazily as an insertion-ordered set.
	 */
	Set<WorkOrder> batchGroupWorkOrders = null;
	boolean isSimulationOrder;
	private int ebpTargetActivityCount;
	private List<Problem> problems;
	private StockUsabilityChecker customOutOfTimeStockChecker;

	private List<Route> bottleNeckRoutes;
	/**
	 * Item-supply cache keyed by the pair (inventory, consumer). getItemSupply fills it on every
	 * miss but reads it back only when the plan method is OBP.
	 */
	private MultiKeyMap<Object, ItemSupplyAbstract<?>> cacheItemSupply;
	
	/**
	 * Static setter, so the chaser set here applies to all work orders in the JVM.
	 */
	public static void setProblemChaser(ProblemChaser problemChaser){
		WorkOrder.problemChaser = problemChaser;
	}
	
	/**
	 * Step order matters here. The hierarchy supplier must exist before setDemand, which resets
	 * its cache. orderInfo must exist before setCustomer, setDemand and the delegating setters
	 * that follow. quantity, orderQuantity and requiredQuantity all start at qty. Anonymous
	 * orders, and orders without an inventory, are not registered with the inventory and get no
	 * default stock checker.
	 */
	public WorkOrder(String code, Inventory inventory, Customer customer, long priority, double qty, LocalDateTime dueDateTime, PlanPolicy planPolicy, Demand demand, String color, String description, String woType, double efficiencyRate) {
		super(code, "", "");
		this.isInUse = true;
		this.scheduleOrder = -1;
		setOrderHierarchySupplier(new DefaultOrderHierarchySupplier(this));
		
		this.woType = woType;
		this.inventory = inventory;
		this.dueDateTime = dueDateTime;
		this.quantity = qty;
		this.orderQuantity = qty;
		this.priority = priority;
		this.color = color;
		this.orderInfo = new OrderInfo(this);
		this.description = description;
		
		// A null customer becomes Customer.NULL, so getCustomer does not return null after
		// construction.
		setCustomer(customer);
		setDemand(demand);
		setRequiredQuantity(qty);
		
		// prepareStockChecker reads getInventory().getCode(), so it is reached only with a
		// non-null inventory.
		if(inventory != null && !isAnonymous()){
			inventory.addItemQtyChanger(this);
			inventory.addWorkOrder(this);
			prepareStockChecker();
		}
		// Registration failures are swallowed for the time-section informer and logged for the
		// simulation informers, so construction still completes.
		addTimeSectionInformer();
		addSimulationInformer();
		setEfficiencyRate(efficiencyRate);
		setPlanPolicy(planPolicy);
	}

	public boolean isAnonymous(){
		return TYPE_ANONYMOUS.equals(getWorkOrderType());
	}

	public PlanPolicy getPlanPolicy() {
		return getOrderInfo().getPlanPolicy();
	}

	public void setPlanPolicy(PlanPolicy planPolicy) {
		getOrderInfo().setPlanPolicy(planPolicy);
	}	
	
	public void initChangeCheckVariable() {
		getOrderInfo().initChangedVariable();
	}

	public void setAllowLate(String inventoryCd, boolean allowLate){
		getOrderInfo().setAllowLate(inventoryCd, allowLate);
	}

	public void setToStock(boolean toStock) {
		getOrderInfo().setToStock(toStock);
	}

	/**
	 * Adds the checker registered under that name as a general checker for this order's own item.
	 * Any exception, such as a missing registration, is ignored, and the order then has no such
	 * checker.
	 */
	private void prepareStockChecker(){
		try {
			StockUsabilityChecker stockUsabilityChecker = StockUsabilityCheckerManager.getInstance()
					.getStockUsabilityChecker("ToStockOrderStockChecker");
			getOrderInfo().addGeneralStockUsabilityChecker(getInventory().getCode(), stockUsabilityChecker);

		} catch (Exception ignore) {
		}
	}

	public boolean isUsePassiveMaterial() {
		return getOrderInfo().isUsePassiveMaterial();
	}
	
	public void setUsePassiveMaterial(boolean usePassiveMaterial) {
		getOrderInfo().setUsePassiveMaterial(usePassiveMaterial);
	}
	
	public boolean isToStock() {
		return getOrderInfo().isToStock();
	}

	/**
	 * Never returns null: an unset demand reads as Demand.NULL, which callers compare against.
	 */
	public Demand getDemand() {
		return demand == null ? Demand.NULL : demand;
	}

	public String getWorkOrderType(){
		return woType;
	}

	public void setColor(String color) {
		this.color = color;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Keeps both sides of the customer link consistent: the previous customer drops this order
	 * before the new one adds it. Passing the customer already set does nothing, so it is not
	 * added twice. On the first call no previous customer exists, so nothing is removed.
	 */
	public void setCustomer(Customer customer) {
		if (customer == null)
			customer = Customer.NULL;
		
		if (this.customer == customer)
			return;
		
		if(this.customer != null)
			this.customer.removeWorkOrder(this);
		
		customer.addWorkOrder(this);
		this.customer = customer;
	}

	/**
	 * First active activity of the item provider, or null when there is none or no provider.
	 */
	public Activity getFinalActivity() {
		List<Activity> activities = getFinalActivities();
		return !activities.isEmpty() ? activities.get(0) : null;
	}

	public List<Activity> getFinalActivities() {
		return itemProvider == null ? Collections.emptyList() : itemProvider.getActiveActivities();
	}

	/**
	 * Merges the stock-to-quantity maps of all active multi-stock providers; a stock found in
	 * several maps keeps the quantity put last.
	 */
	public Map<Stock, Number> getUsingStockQtyMap() {
		Map<Stock, Number> stockQtyMap = new HashMap<>();
		if(itemProvider == null)
			return stockQtyMap;

		List<MultiStockProvider> mscs = itemProvider.getActiveMultiStockProviders();
		for(MultiStockProvider msc : mscs)
			stockQtyMap.putAll(msc.getStockQtyMap());

		return stockQtyMap;
	}

	/**
	 * A set, so a route with several activities appears once.
	 */
	Set<Route> getActiveRoutes() {
		Set<Route> activeRoutes = new HashSet<>();
		for(Activity activity : getActivities())
			activeRoutes.add(activity.getRoute());

		return activeRoutes;
	}

	/**
	 * Work start of the first active activity in getActivities order, which is sorted by
	 * Activity.WipFirstActivityComparator. With no activities, or none active, it returns the due
	 * date.
	 */
	public LocalDateTime getWorkStartDateTime() {
		List<Activity> activities = getActivities();
		if(activities.isEmpty())
			return getDueDateTime();

		for(Activity activity : activities){
			if(activity.isActive())
				return activity.getWorkStartDateTime();
		}
		return getDueDateTime();
	}

	/**
	 * Latest work end among the active final activities. Without an item provider the model's
	 * unplanned date-time is returned. With no final activities, or none active so that the
	 * DateTimes.MIN seed survives, the due date is returned. Example: active ends at 10:00 and
	 * 14:00 give 14:00.
	 */
	public LocalDateTime getWorkEndDateTime() {
		if(!hasItemProvider())
			return getModelManager().getUnplannedDateTime();

		List<Activity> activities = getFinalActivities();
		if(activities.isEmpty())
			return getDueDateTime();
		
		LocalDateTime workEndDateTime = DateTimes.MIN;
		for(Activity finalActivity : activities){
			if(!finalActivity.isActive())
				continue;
			
			LocalDateTime activityWorkEndDateTime = finalActivity.getWorkEndDateTime();
			if(workEndDateTime.isBefore(activityWorkEndDateTime))
				workEndDateTime = activityWorkEndDateTime;
		}

		if(workEndDateTime.equals(DateTimes.MIN))
			return getDueDateTime();
		
		return workEndDateTime;
	}

	/**
	 * Without an item provider the model's unplanned date-time is returned; otherwise the
	 * provider's completion.
	 */
	public LocalDateTime getCompletionDateTime() {
		ItemProvider ip = getItemProvider();
		if (ip == null)
			return getModelManager().getUnplannedDateTime();

		return ip.getCompletionDateTime();
	}

	/**
	 * Unlike getWorkStartDateTime, this uses the first activity whether or not it is active.
	 */
	public LocalDateTime getBeginDateTime() {
		List<Activity> activities = getActivities();
		if(activities.isEmpty())
			return getDueDateTime();

		return activities.get(0).getBeginDateTime();
	}

	/**
	 * Shipping never precedes the due date. A completion three days early still ships on the due
	 * date, while a late completion ships at completion.
	 */
	public LocalDateTime getShippingDateTime() {
		LocalDateTime dueDateTime = getDueDateTime();
		LocalDateTime shippingDateTime = getCompletionDateTime();
		if (shippingDateTime.isBefore(dueDateTime)) {
			shippingDateTime = dueDateTime;
		}
		return shippingDateTime;
	}
	
	/**
	 * The consuming date is the shipping date, and getChangeDateTime reuses it.
	 */
	@Override
	public LocalDateTime getConsumingDateTime() {
		return getShippingDateTime();
	}

	/**
	 * Only the order's own inventory object, compared by identity, consumes quantity; any other
	 * inventory gets 0.
	 */
	@Override
	public double getConsumingQty(Inventory inventory) {
		return this.inventory != inventory ? 0.0 : getQuantity();
	}

	@Override
	public LocalDateTime getChangeDateTime(Inventory inventory) {
		return getConsumingDateTime();
	}

	/**
	 * Always negative: the whole quantity is removed whatever inventory asks, unlike
	 * getConsumingQty, which checks the inventory.
	 */
	@Override
	public double getChangeQty(Inventory inventory) {
		return -getQuantity();
	}

	/**
	 * Splits this order's draw on the given inventory, matched by code, into signed changes per
	 * source. Each stock taken by an active multi-stock provider gets minus its quantity. Any part
	 * of quantity still uncovered is charged to active activities of that inventory in list order,
	 * each taking at most its own quantity. Example: quantity 100, stocks 30, activities 50 and 40
	 * give stocks -30, first activity -50, second -20. A surplus above requiredQuantity is then
	 * added as a positive entry.
	 */
	@Override
	public Map<ItemQtyChanger, Double> getQuantityChangeInformation(Inventory inventory){
		Map<ItemQtyChanger, Double> qtyMap = new HashMap<>();
		if(itemProvider == null)
			return qtyMap;

		double stockUsingQuantity= 0.0;
		List<MultiStockProvider> mscs = itemProvider.getActiveMultiStockProviders();
		for(MultiStockProvider msc : mscs){
			if(msc.getInventory().getCode().equals(inventory.getCode())){
				for(Map.Entry<Stock, Number> entry : msc.getStockQtyMap().entrySet()){
					Stock stock = entry.getKey();
					double stockQty = entry.getValue().doubleValue();

					qtyMap.put(stock, -stockQty);
					
					stockUsingQuantity += stockQty;
				}
			}
		}
		
		double requiredQty = getQuantity();
		// The isZero test stops rounding noise from creating a tiny remainder to distribute.
		if(!Numbers.isZero(requiredQty - stockUsingQuantity) && requiredQty > stockUsingQuantity){	
			double remainsQuantity = requiredQty - stockUsingQuantity;
			
			ItemProvider ip = itemProvider;
			List<Activity> activities = ip.getActiveActivities();
			for(Activity activity : activities){
				if(inventory.equals(activity.getInventory())){
					double activityQuantity = activity.getQuantity();
					// This activity covers the rest, equal within tolerance or larger, so it is
					// charged only the remainder. Later matching activities then meet a remainder
					// of 0 and are entered with 0.
					if(Numbers.isZero(remainsQuantity - activityQuantity) || remainsQuantity < activityQuantity){
						qtyMap.put(activity, -remainsQuantity);
						remainsQuantity = 0;
						continue;
					}
					
					qtyMap.put(activity, -activityQuantity);
					remainsQuantity = remainsQuantity-activityQuantity;
				}
			}
			
		}

		// Positive only when quantity exceeds what the demand requires. Example: quantity 120 with
		// requiredQuantity 100 gives 20.
		double qtyProviding = getQuantity() - getRequiredQuantity();
		if(qtyProviding > 0) {
			// The anonymous surplus changer reports the surplus for this order's inventory at the
			// due date, and 0 or null for other inventories. Inside its own map the value sits
			// under a null key.
			qtyMap.put(new ItemQtyChanger(){
				@Override
				public boolean isActive() {
					return true;
				}
				
				@Override
				public Map<ItemQtyChanger, Double> getQuantityChangeInformation(Inventory inventory) {
					if(inventory.getCode().equals(WorkOrder.this.getInventory().getCode())){
						Map<ItemQtyChanger, Double> qtyChangeInformation = new HashMap<>(); 
						qtyChangeInformation.put(null, WorkOrder.this.getQuantity()-WorkOrder.this.getRequiredQuantity());
						return qtyChangeInformation;
					}
					
					return null;
				}
				
				@Override
				public double getChangeQty(Inventory inventory) {
					return inventory.getCode().equals(WorkOrder.this.getInventory().getCode())?WorkOrder.this.getQuantity()-WorkOrder.this.getRequiredQuantity():0;
				}
				
				@Override
				public LocalDateTime getChangeDateTime(Inventory inventory) {
					return WorkOrder.this.getDueDateTime();
				}
			}, qtyProviding);
		}
		return qtyMap;
	}
	
	/**
	 * Nothing ships without an item provider or while the cached short flag is set; otherwise the
	 * provider's quantity ships.
	 */
	public double getShippingQuantity() {

		if(!hasItemProvider())
			return 0.0;
		
		if(isShort())
			return 0.0;	
		
		return itemProvider.getQuantity();
	}

	public void setDueDateTime(LocalDateTime dueDateTime) {
		this.dueDateTime = dueDateTime;
	}

	/**
	 * Changes only the working quantity and leaves orderQuantity for recoverQuantity.
	 */
	public void setQuantityLocal(double qty) {
		this.quantity = qty;
	}
	
	public void setQuantity(double qty) {
		setQuantityLocal(qty);
		orderQuantity = qty;
	}	
	
	@Override
	public boolean isActive() {
		return true;
	}

	/**
	 * A null demand is ignored rather than clearing the link; removeDemand does the clearing. The
	 * previous demand is unlinked first, then the new one is linked and its properties are copied
	 * onto this order. The cached hierarchy is reset because the demand is part of it.
	 */
	public void setDemand(Demand demand) {
		if(demand == null)
			return;
		
		removeDemand();

		this.demand = demand;
		this.demand.addWorkOrder(this);
		// this.demand already equals the demand passed here, so setDemandDetails returns at once
		// and creates no details map.
		setDemandDetails(this.demand, getQuantity());
		copyProps(this.demand);
		orderHierarchySupplier.initializeOrderHierarchy();
	}

	/**
	 * Leaves the demand field set. It unlinks both sides, drops the demand's details entry and
	 * removes every property whose name the demand defines, whoever set it on this order.
	 */
	public void removeDemand() {
		if(demand != null){
			demand.removeWorkOrder(this);
			removeDemandDetails(demand);
			for(String name : demand.propNames())
				removeProp(name);
		}
	}

	public void setPriority(long priority) {
		this.priority = priority;
	}

	public void setWorkOrderType(String woType) {
		this.woType = woType;
	}	

	/**
	 * Refresh the cached flags that isLate and isShort return; checkLateness runs both.
	 */
	void checkLate() {
		isLate = isLatenessStatus();
	}

	void checkShort() {
		isShort = isShortageStatus();
	}

	/**
	 * Delegates to the LatenessDecider held by OrderInfo. setLatenessDecider ignores null, so a
	 * decider cannot be cleared through it.
	 */
	public boolean isLatenessStatus() {
		return getOrderInfo().getLatenessDecider().checkLateness(this);
	}

	public boolean isShortageStatus() {
		return getOrderInfo().getLatenessDecider().checkShortage(this);
	}

	/**
	 * Zero unless the order is late at this moment. getDueGapTime returns the decider's value even
	 * for on-time orders.
	 */
	public long getDelayTime() {
		if(isLatenessStatus())
			return getOrderInfo().getLatenessDecider().getDelayTime(this);

		return 0;
	}

	public long getDueGapTime() {
		return getOrderInfo().getLatenessDecider().getDelayTime(this);
	}

	public void setLatenessDecider(LatenessDecider latenessDecider) {
		if(latenessDecider != null)
			getOrderInfo().setLatenessDecider(latenessDecider);
	}

	public boolean needProblemChasing() {
		return getOrderInfo().getLatenessDecider().needProblemChasing(this);
	}

	/**
	 * Runs the shared chaser only when three conditions hold: the decider asks for it, a chaser is
	 * set, and the model manager has problem finding enabled. The order travels in the params map
	 * under the string of ModelType.WORK_ORDER. A ProcessorException is swallowed.
	 */
	public void doProblemChasing() {
		if(!needProblemChasing())
			return;
		
		if(problemChaser == null)
			return;
		
		try {
			if(getModelManager().isUseFindingProblem()){
				Map<String, Object> params = new HashMap<>();
				params.put(ModelType.WORK_ORDER.toString(), this);
				problemChaser.process(getModelManager(), params);
			}
		} catch (ProcessorException ignore) {
		}
	}

	public void checkLateness() {		
		checkLate();
		checkShort();
	}
	
	public boolean isLate() {
		return isLate;
	}

	public boolean isShort() {
		return isShort;
	}

	public double getEfficiencyRate() {
		return getOrderInfo().getEfficiencyRate();
	}

	public void setEfficiencyRate(double efficiencyRate) {
		getOrderInfo().setEfficiencyRate(efficiencyRate);
	}	
	
	public void setScheduleOrder(int scheduleOrder) {
		this.scheduleOrder = scheduleOrder;
	}

	public void setPossibleStartDateTime(LocalDateTime possibleStartDateTime) {
		getOrderInfo().setPossibleStartDateTime(possibleStartDateTime);
	}

	public void setPossibleEndDateTime(LocalDateTime possibleEndDateTime) {
		getOrderInfo().setPossibleEndDateTime(possibleEndDateTime);
	}
	
	public LocalDateTime getPossibleStartDateTime() {
		return getOrderInfo().getPossibleStartDateTime();
	}

	public LocalDateTime getPossibleEndDateTime() {
		return getOrderInfo().getPossibleEndDateTime();
	}

	public boolean hasUsableResources(Route route, boolean use) {
		return getOrderInfo().hasUsableResourceInterface(route, use);
	}
	
	/**
	 * The short forms pass inUse true, as do the removal forms that take no flag.
	 */
	public void addUsableResource(Route route, Resource resource) {
		addUsableResource(route, resource, true);
	}

	public void addUsableResourceInterface(Route route, ResourceInterface resourceInterface) {
		addUsableResourceInterface(route, resourceInterface, true);
	}
	
	public void addUsableResource(Route route, Resource resource, boolean inUse) {
		getOrderInfo().addUsableResource(route, resource, inUse);
	}

	public void addUsableResourceInterface(Route route, ResourceInterface resourceInterface, boolean inUse) {
		getOrderInfo().addUsableResource(route, resourceInterface, inUse);
	}
	
	public void removeUsableResource(Route route, Resource resource) {
		getOrderInfo().removeUsableResource(route, resource, true);
	}

	public void removeUsableResourceInterface(Route route, ResourceInterface resourceInterface) {
		getOrderInfo().removeUsableResource(route, resourceInterface, true);
	}
	
	public void removeUsableResource(Route route, Resource resource, boolean inUse) {
		getOrderInfo().removeUsableResource(route, resource, inUse);
	}

	public void removeUsableResourceInterface(Route route, ResourceInterface resourceInterface, boolean inUse) {
		getOrderInfo().removeUsableResource(route, resourceInterface, inUse);
	}
	
	public Map<Route, List<Resource>> getUsableResources(boolean use) {
		return getOrderInfo().getUsableResources(use);
	}

	public Collection<Resource> getUsableResources(Route route) {
		return getOrderInfo().getUsableResources(route);
	}
	
	public List<ResourceInterface> getUsableResourceInterfaces(Route route) {
		return getOrderInfo().getUsableResourceInterfaces(route);
	}

	List<ResourceInterface> getUsableResourceInterface(Route route, boolean use) {
		return getOrderInfo().getUsableResourceInterface(route, use);
	}

	/**
	 * Both clear variants act on OrderInfo's resource-interface entries for the given inUse value.
	 */
	public void clearUsableResources(boolean inUse) {
		getOrderInfo().clearUsableResourceInterfaces(inUse);
	}

	public void clearUsableResources(Route route, boolean inUse) {
		getOrderInfo().clearUsableResourceInterfaces(route, inUse);
	}
	
	public List<ResourceInterface> getUsableResourceInterfaces(Route route, List<ResourceInterface> resources){
		return getOrderInfo().getUsableResourceInterfaces(route, resources);
	}
	
	public boolean isUsableResource(Route route, ResourceInterface resource){
		return getOrderInfo().isUsableResource(route, resource);
	}
	
	public void setItemProvider(ItemProvider itemProvider) {
		this.itemProvider = itemProvider;
	}
	
	/**
	 * The item provider disables its descendants on behalf of this order.
	 */
	public void disableDescendant() {
		if (itemProvider != null)
			itemProvider.disableDescendant(this);
	}
	
	/**
	 * Full teardown. It unregisters the order from inventory, customer and demand, and clears the
	 * schedule. Removal from the model manager comes last.
	 */
	public void remove() {
		getInventory().removeItemQtyChanger(this);
		getCustomer().removeWorkOrder(this);
		if(demand != null)
			demand.removeWorkOrder(this);
		getInventory().removeWorkOrder(this);
		
		removeScheduleComponent();

		removeInternal();
	}
	
	/**
	 * Order matters: disableDescendant and revertArrangement need the item provider, which
	 * removeDescendant then nulls. Only volatile in-process stocks are removed, and the scheduled
	 * flag is cleared.
	 */
	public void removeScheduleComponent() {
		disableDescendant();
		
		if(itemProvider != null)
			itemProvider.revertArrangement();
		
		removeDescendant(getModelManager());
		
		removeStocksInProcess();

		setScheduled(false);
	}

	public boolean isCancel() {
		return isCancel;
	}

	public void setIsCancel(boolean isCancel) {
		this.isCancel = isCancel;
	}

	/**
	 * Clears the schedule but keeps the order registered, marking it cancelled.
	 */
	public void cancelSchedule(){
		removeScheduleComponent();
		setIsCancel(true);		
	}
	
	private void removeInternal() {
		getModelManager().removeModel(this, ModelType.WORK_ORDER);
	}
	
	/**
	 * Drops the item provider and the item-using trace log, so later activity queries return empty
	 * lists.
	 */
	public void removeDescendant(ModelManager mm) {
		if(itemProvider != null)
			itemProvider.removeDescendant(mm);

		itemProvider = null;
		itemTraceInfos = null;
	}
	
	/**
	 * Every stream setter and pass method calls this first, so the stream exists before it is
	 * written.
	 */
	private void initSchedulingStream() {
		if(planningStream == null)
			planningStream = new SchedulingStream();
	}

	public void setSchedulingUpStreamTargetRoute(Route schedulingTargetRoute) {
		initSchedulingStream();
		planningStream.setSchedulingUpStreamTargetRoute(schedulingTargetRoute);
	}

	public void setSchedulingDownStreamTargetRoute(Route schedulingDownstreamTargetRoute) {
		initSchedulingStream();
		planningStream.setSchedulingDownStreamTargetRoute(schedulingDownstreamTargetRoute);
	}

	public void setPassSchedulingUpStreamTargetRoute(int passSchedulingUpstreamTargetRoute) {
		initSchedulingStream();
		planningStream.setPassSchedulingUpStreamTargetRoute(passSchedulingUpstreamTargetRoute);
	}

	public void setPassSchedulingDownStreamTargetRoute(int passSchedulingDownStreamTargetRoute) {
		initSchedulingStream();
		planningStream.setPassSchedulingDownStreamTargetRoute(passSchedulingDownStreamTargetRoute);
	}

	@Override
	public WorkOrder getWorkOrder() {
		return this;
	}

	public boolean isIncludeSchedulingDownStreamTargetRoute() {
		if(planningStream == null)
			return false;
		
		return planningStream.isIncludeSchedulingDownStreamTargetRoute();
	}

	public void setIncludeSchedulingDownStreamTargetRoute(boolean isIncludeSchedulingDownstreamTargetRoute) {
		initSchedulingStream();
		planningStream.setIncludeSchedulingDownStreamTargetRoute(isIncludeSchedulingDownstreamTargetRoute);
	}

	public boolean isIncludeSchedulingUpStreamTargetRoute() {
		if(planningStream == null)
			return false;
		
		return planningStream.isIncludeSchedulingUpStreamTargetRoute();
	}

	public void setIncludeSchedulingUpStreamTargetRoute(boolean isIncludeSchedulingUpstreamTargetRoute) {
		initSchedulingStream();
		planningStream.setIncludeSchedulingUpStreamTargetRoute(isIncludeSchedulingUpstreamTargetRoute);
	}
	
	public void setUsableRoute(Inventory inventory, Route route) {
		getOrderInfo().setUsableRoute(inventory, route);
	}
	
	public boolean hasUsableRoute(Inventory inventory) {
		return getOrderInfo().hasUsableRoute(inventory);
	}	
	public boolean hasUsableMaterial(Route route) {
		return getOrderInfo().hasUsableMaterial(route);
	}	
	
	public void removeUsableRoutes(Inventory inventory) {
		getOrderInfo().removeUsableRoutes(inventory);
	}
	
	public boolean isUsableRoute(Inventory inventory, Route route) {
		return getOrderInfo().isUsableRoute(inventory, route);
	}
	
	public List<Route> getUsableRoutes(Inventory inventory) {
		return getOrderInfo().getUsableRoute(inventory);
	}
	
	/**
	 * Keeps the stocks whose inventory's item group code equals the returning group code of some
	 * passive material. Null-stock-info entries are skipped.
	 */
	private Map<Stock, Number> getPassiveMaterialUsage(Map<Stock, Number> stockQtyInfo, List<Route.PassiveMaterial> passiveMaterials) {
		Map<Stock, Number> result = new HashMap<>();

		for (Map.Entry<Stock, Number> stockEntry : stockQtyInfo.entrySet()) {
			Stock stock = stockEntry.getKey();
			if (stock.isNullStockInfo())
				continue;

			for (Route.PassiveMaterial passiveMaterial : passiveMaterials) {
				if (passiveMaterial.getReturningMaterialGroupCode()
						.equals(stock.getInventory().getItemGroup().getCode()))
					result.put(stock, stockEntry.getValue());
			}

		}

		return result;
	}
	
	/**
	 * Registers returned passive material as in-process stock. Stock usage of executed or active
	 * activities accumulates in stockQtyInfo. For each route holding passive material, stocks in a
	 * returning group come back at the activity's completion plus the delay, counted over the
	 * resource's non-stop time sections. The quantity is scaled by the return percentage: 80 used
	 * at 25 percent returns 20, and a percentage of 0 returns all 80.
	 */
	public void returnMyReturningMaterial() {

		Map<Stock, Number> stockQtyInfo = new HashMap<>();
		List<Activity> activities = getActivities();
		
		for (Activity activity : activities) {
			// Skips activities that are neither executed nor active.
			if(!activity.isExecutedActivity() && !activity.isActive())
				continue;
			
			Map<Stock, Number> localStockQtyInfo = activity.getUsingStockQtyMap();
			stockQtyInfo.putAll(localStockQtyInfo);

			if(!activity.getRoute().isRouteHoldingPassiveMaterial())
				continue;
			
			List<Route.PassiveMaterial> passiveMaterials = activity.getRoute().getPassiveMaterials();
			
			for (Route.PassiveMaterial passiveMaterial : passiveMaterials) {
				Map<Stock, Number> passiveStockInfo = getPassiveMaterialUsage(stockQtyInfo, Collections.singletonList(passiveMaterial));

				ResourceInterface resourceSet = activity.getResourceInterface();

				long delayTimeInMins = passiveMaterial.getReturningMaterialDelayTimeInMins();
				long returnPercentage = passiveMaterial.getReturningPercentage();
				TimeInterval ti = TimeInterval.minutes(delayTimeInMins);
				LocalDateTime completionDate = activity.getCompletionDateTime();

				// Without a delay the raw completion date is used.
				if (delayTimeInMins > 0) {
					completionDate= resourceSet.getNonStopTimeSections().forwardDateTime(completionDate, ti.getMillis(), DateTimes.MAX, false, DivideType.Y);
				}

				int index = 0;
				for (Map.Entry<Stock, Number> entry : passiveStockInfo.entrySet()) {
					Stock stock = entry.getKey();
					double qty = entry.getValue().doubleValue();

					if (returnPercentage > 0) {
						qty = qty*returnPercentage/100.0;
					}

					stock.getInventory().registerStocksInProcess(completionDate, qty, "", activity);
					// Removing the stock stops a later activity on another passive route from
					// returning it again.
					stockQtyInfo.remove(stock);

					index++;
				}
			}
		}
	}
	
	public void addAssignedStock(Stock stock, boolean assigned) {
		getOrderInfo().addAssignedStock(stock, assigned);
	}
	
	public List<Stock> getAssignedStocks() {
		return getOrderInfo().getAssignedStocks();
	}
	
	public List<Stock> getUnassignedStocks() {
		return getOrderInfo().getUnassignedStocks();
	}
	
	public List<StockUsabilityChecker> getStockUsabilityCheckerListPerItem(Inventory inventory) {
		return getOrderInfo().getStockUsabilityCheckerListPerItem(inventory);
	}
	
	public void addStockUsabilityChecker(String inventoryCd, StockUsabilityChecker stockUsabilityChecker) {
		getOrderInfo().addUserStockUsabilityChecker(inventoryCd, stockUsabilityChecker);
	}	

	boolean isExistGeneralStockUsabilityChecker(String inventoryCd, StockUsabilityChecker stockUsabilityChecker) {
		return getOrderInfo().isExistGeneralStockUsabilityChecker(inventoryCd, stockUsabilityChecker);
	}
	
	public void removeStockUsabilityChecker(String inventoryCd, StockUsabilityChecker stockUsabilityChecker) {
		getOrderInfo().removeStockUsabilityChecker(inventoryCd, stockUsabilityChecker);
	}
	
	public void addBaseStockUsabilityChecker(String inventoryCd, StockUsabilityChecker stockUsabilityChecker) {
		getOrderInfo().addBaseStockUsabilityChecker(inventoryCd, stockUsabilityChecker);
	}
	
	public void removeBaseStockUsabilityChecker(String inventoryCd, StockUsabilityChecker stockUsabilityChecker) {
		getOrderInfo().removeBaseStockUsabilityChecker(inventoryCd, stockUsabilityChecker);
	}
	
	public boolean isExistBaseStockUsabilityChecker(String inventoryCd, StockUsabilityChecker stockUsabilityChecker) {
		return getOrderInfo().isExistBaseStockUsabilityChecker(inventoryCd, stockUsabilityChecker);
	}
	
	public void addAssignedItemOrder(String inventoryCd, String orderCd) {
		getOrderInfo().addAssignedItemOrder(inventoryCd, orderCd);
		orderHierarchySupplier.initializeOrderHierarchy();
	}
	
	public void removeAssignedItemOrder(String inventoryCd, String orderCd) {
		getOrderInfo().removeAssignedItemOrder(inventoryCd, orderCd);
	}

	public List<String> getAssignedItemOrderList(String inventoryCd) {
		return getOrderInfo().getAssignedItemOrderList(inventoryCd);
	}

	public Map<String, List<String>> getAssignedItemOderListMap() {
		return getOrderInfo().getAssignedItemOderListMap();
	}
	
	public boolean hasAssignedItemOrder(String inventoryCd) {
		return getOrderInfo().hasAssignedItemOrder(inventoryCd);
	}
	
	public void addUnassignedItemOrder(String inventoryCd, String orderCd) {
		getOrderInfo().addUnassignedItemOrder(inventoryCd, orderCd);
		orderHierarchySupplier.initializeOrderHierarchy();
	}
	
	public void removeUnassignedItemOrder(String inventoryCd, String orderCd) {
		getOrderInfo().removeUnassignedItemOrder(inventoryCd, orderCd);
	}
	
	public List<String> getUnassignedItemOrderList(String inventoryCd) {
		return getOrderInfo().getUnassignedItemOrderList(inventoryCd);
	}
	
	public boolean hasUnassignedItemOrder(String inventoryCd) {
		return getOrderInfo().hasUnassignedItemOrder(inventoryCd);
	}
	
	/**
	 * Copies this order's assigned and unassigned order codes onto its own in-process stocks; the
	 * overload narrows this to stocks tied to one item provider.
	 */
	public void setStocksInProcessPegging() {
		copyOrderPeggingInfo(getStocksInProcess());
	}
	
	public void setStocksInProcessPegging(ItemProvider itemProvider) {
		copyOrderPeggingInfo(getStocksInProcess(itemProvider));
	}
	
	/**
	 * Only in-process stocks whose owning work order equals this one receive pegging, looked up by
	 * the stock's inventory code.
	 */
	void copyOrderPeggingInfo(List<Stock> stocks) {
		for(Stock stock : stocks){	
			if(!stock.isInProcessStock())
				continue;
			
			InProcessStock xStock = (InProcessStock) stock;
			String xStockInventoryCode = xStock.getInventory().getCode();
			if(!this.equals(xStock.getWorkOrder()))
				continue;

			for(String orderId : getAssignedItemOrderList(xStockInventoryCode))
				xStock.addAssignedOrder(orderId);
				
			for(String orderId : getUnassignedItemOrderList(xStockInventoryCode))
				xStock.addUnassignedOrder(orderId);	
		}
	}
	
	/**
	 * Base comparators are registered under the key ALL.
	 */
	void addBaseStockOrderComparator(int index, MultiLevelCompareRuleEntryAbstract<Stock> comparator) {
		getOrderInfo().addBaseStockOrderComparator(index, "ALL", comparator);
	}
	
	public void addStockOrderComparator(String item, MultiLevelCompareRuleEntryAbstract<Stock> comparator) {
		getOrderInfo().addStockOrderComparator(item, comparator);
	}
	
	public void addStockOrderComparator(int index, String inventoryCd, MultiLevelCompareRuleEntryAbstract<Stock> comparator) {
		getOrderInfo().addStockOrderComparator(index, inventoryCd, comparator);
	}
	
	public void removeStockOrderComparator(String item, MultiLevelCompareRuleEntryAbstract<Stock> comparator) {
		getOrderInfo().removeStockOrderComparator(item, comparator);
	}
	
	/**
	 * When the model simulates stock and the simulation applies to this order, the simulation's
	 * comparators replace the order's own.
	 */
	public List<MultiLevelCompareRuleEntryAbstract<Stock>> getStockOrderComparatorsPerItem(Inventory inventory) {
		WorkSimulationInformation workSimulationInformation = getModelManager().getWorkSimulationInformation();
		if(workSimulationInformation.isSimulateStock()){
			if(workSimulationInformation.isApplicable(this))
				return workSimulationInformation.getStockOrderComparatorsPerItem(inventory);
		}	
		return getOrderInfo().getStockOrderComparatorsPerItem(inventory);
	}
	
	/**
	 * Alive means in use and not failed.
	 */
	public boolean isAlive() {
		return isInUse() && !isFailed();
	}
	
	public boolean isFailed() {
		return isFailed;
	}

	public void setFailed(boolean isFailed) {
		this.isFailed = isFailed;
	}

	public boolean isInUse() {
		return isInUse;
	}

	public void setInUse(boolean isInUse) {
		this.isInUse = isInUse;
	}

	/**
	 * True when exactly one resource interface is usable for the route and the route has more than
	 * one bor for this order.
	 */
	boolean isResourceFixed(Route route){
		return  checkUsableSetResourceFixed(route)
				&& route.getBors(this).size() > 1;
	}
	
	boolean checkUsableSetResourceFixed(Route route){
		return  getOrderInfo().getUsableResourceInterfaces(route).size() == 1;
	}
	
	/**
	 * Flattens the resources of every usable resource interface for the route; a resource shared
	 * by two interfaces appears twice.
	 */
	public List<Resource> getLimitedResources(Route route) {
		List<Resource> limitResource = new ArrayList<>();
		for(ResourceInterface resourceInterface : getOrderInfo().getUsableResourceInterfaces(route)){
			limitResource.addAll(resourceInterface.getResources());
		}
		return limitResource;
	} 	
	
	
	public void removeDemandDetails(Demand demand) {
		if(demandDetails == null)
			return;
		
		demandDetails.remove(demand);
	}
	
	/**
	 * Ignored for the current demand. On first use the map is seeded with the current demand at
	 * requiredQuantity, so the main demand keeps an entry alongside the added ones.
	 */
	public void setDemandDetails(Demand demand, double quantity) {
		if(this.demand == demand)
			return;
		
		if(this.demandDetails == null){
			demandDetails = new HashMap<>();
			demandDetails.put(getDemand(), getRequiredQuantity());
		}
		
		demandDetails.put(demand, quantity);
	}

	public void clearDemandDetails() {
		this.demandDetails = null;
	}
	
	/**
	 * Without details, a fresh single-entry map from the current demand, possibly Demand.NULL, to
	 * requiredQuantity is returned; changing it has no effect on the order. Otherwise an
	 * unmodifiable view is returned.
	 */
	public Map<Demand, Number> getDemandDetails() {
		if(this.demandDetails == null){
			Map<Demand, Number> demandDetails = new HashMap<>();
			demandDetails.put(getDemand(), getRequiredQuantity());
			return demandDetails;
		}
		
		return Collections.unmodifiableMap(this.demandDetails);
	}
	
	/**
	 * Looks up the informer registered under that name; any failure is ignored.
	 */
	private void addTimeSectionInformer(){
		TimeSectionInformerManager timeSectionInformerManager = TimeSectionInformerManager.getInstance();
		try{

			addTimeSectionInformer(timeSectionInformerManager.getTimeSectionInformer("TimeSectionInformerOrderPossibleDate"));

		}catch(Exception ignore){
		}
	}
	
	/**
	 * Simulation rules win when strategy simulation applies to this order. Otherwise the OrderInfo
	 * rules for the inventory are used, with no route.
	 */
	public List<ItemProviderComparatorEntryAbstract> getForwardProductionRules(Inventory inventory){
		WorkSimulationInformation workSimulationInformation = getModelManager().getWorkSimulationInformation();
		if(workSimulationInformation.isSimulateStrategy()) {
	        if(workSimulationInformation.isApplicable(this))
	        	return workSimulationInformation.getForwardProductionRules(inventory);
		}
		
		return getOrderInfo().getForwardProductionRules(inventory, null);
	}
	/**
	 * This overload resolves the route's main inventory for this order and passes the route as
	 * well.
	 */
	public List<ItemProviderComparatorEntryAbstract> getForwardProductionRules(Route route){
		WorkSimulationInformation workSimulationInformation = getModelManager().getWorkSimulationInformation();
		if(workSimulationInformation.isSimulateStrategy()){
			if(workSimulationInformation.isApplicable(this))
				return workSimulationInformation.getForwardProductionRules(route);
		}	
		return getOrderInfo().getForwardProductionRules(route.getMainInventory(this), route);
	}
	public void addForwardProductionRule(Inventory inventory, ItemProviderComparatorEntryAbstract rule){
		getOrderInfo().addForwardProductionRule(inventory.getCode(), rule);
	}
	public void addForwardProductionRule(int index, Inventory inventory, ItemProviderComparatorEntryAbstract rule){
		getOrderInfo().addForwardProductionRule(inventory.getCode(), index, rule);
	}
	public void removeForwardProductionRule(Inventory inventory, ItemProviderComparatorEntryAbstract rule){
		getOrderInfo().removeForwardProductionRule(inventory.getCode(), rule);
	}
	
	/**
	 * The route overloads of add and remove store resource-selection rules keyed by route code,
	 * not production rules.
	 */
	public void addForwardProductionRule(Route route, ItemProviderComparatorEntryAbstract rule){
		getOrderInfo().addForwardResourceSelectionRule(route.getCode(), rule);
	}
	public void addForwardProductionRule(int index, Route route, ItemProviderComparatorEntryAbstract rule){
		getOrderInfo().addForwardResourceSelectionRule(index, route.getCode(), rule);
	}		
	public void removeForwardProductionRule(Route route, ItemProviderComparatorEntryAbstract rule){
		getOrderInfo().removeForwardResourceSelectionRule(route.getCode(), rule);
	}	
	

	public List<ItemProviderComparatorEntryAbstract> getBackwardProductionRules(Inventory inventory){
		WorkSimulationInformation workSimulationInformation = getModelManager().getWorkSimulationInformation();
		if(workSimulationInformation.isSimulateStrategy()){
			
			if(workSimulationInformation.isApplicable(this))
			return workSimulationInformation.getBackwardProductionRules(inventory);
		}
		
		return getOrderInfo().getBackwardProductionRules(inventory, null);
	}
	public List<ItemProviderComparatorEntryAbstract> getBackwardProductionRules(Route route){
		WorkSimulationInformation workSimulationInformation = getModelManager().getWorkSimulationInformation();
		if(workSimulationInformation.isSimulateStrategy()){
			if(workSimulationInformation.isApplicable(this))
				return workSimulationInformation.getBackwardProductionRules(route);
		}	
		return getOrderInfo().getBackwardProductionRules(route.getMainInventory(this), route);
	}
	public void addBackwardProductionRule(Inventory inventory, ItemProviderComparatorEntryAbstract rule){
		getOrderInfo().addBackwardProductionRule(inventory.getCode(), rule);
	}
	public void addBackwardProductionRule(int index, Inventory inventory, ItemProviderComparatorEntryAbstract rule){
		getOrderInfo().addBackwardProductionRule(inventory.getCode(), index, rule);
	}
	public void removeBackwardProductionRule(Inventory inventory, ItemProviderComparatorEntryAbstract rule){
		getOrderInfo().removeBackwardProductionRule(inventory.getCode(), rule);
	}
	public void addBackwardProductionRule(int index, Route route, ItemProviderComparatorEntryAbstract rule){
		getOrderInfo().addBackwardResourceSelectionRule(index, route.getCode(), rule);	
	}
	public void addBackwardProductionRule(Route route, ItemProviderComparatorEntryAbstract rule){
		getOrderInfo().addBackwardResourceSelectionRule(route.getCode(), rule);	
	}		
	public void removeBackwardProductionRule(Route route, ItemProviderComparatorEntryAbstract rule){
		getOrderInfo().removeBackwardResourceSelectionRule(route.getCode(), rule);
	}
	
	/**
	 * Same simulation override as the production rules, keyed by inventory code.
	 */
	public List<ItemProviderComparatorEntryAbstract> getForwardItemUsageRules(String inventoryCd){
		WorkSimulationInformation workSimulationInformation = getModelManager().getWorkSimulationInformation();
		if(workSimulationInformation.isSimulateStrategy()){
			
			if(workSimulationInformation.isApplicable(this))
			return workSimulationInformation.getForwardItemUsageRules(inventoryCd);
		}
		
		return getOrderInfo().getForwardItemUsageRules(inventoryCd);
	}
	public void addForwardItemUsageRule(String inventoryCd, ItemProviderComparatorEntryAbstract rule){
		getOrderInfo().addForwardItemUsageRule(inventoryCd, rule);
	}
	public void addForwardItemUsageRule(int index, String inventoryCd, ItemProviderComparatorEntryAbstract rule){
		getOrderInfo().addForwardItemUsageRule(inventoryCd, index, rule);		
	}
	public void removeForwardItemUsageRule(String inventoryCd, ItemProviderComparatorEntryAbstract rule){
		getOrderInfo().removeForwardItemUsageRule(inventoryCd, rule);
	}

	public List<ItemProviderComparatorEntryAbstract> getBackwardItemUsageRules(String inventoryCd){
		WorkSimulationInformation workSimulationInformation = getModelManager().getWorkSimulationInformation();
		if(workSimulationInformation.isSimulateStrategy()){
			
			if(workSimulationInformation.isApplicable(this))
			return workSimulationInformation.getBackwardItemUsageRules(inventoryCd);
		}
		
		return getOrderInfo().getBackwardItemUsageRules(inventoryCd);
	}
	
	public void addBackwardItemUsageRule(String inventoryCd, ItemProviderComparatorEntryAbstract rule){
		getOrderInfo().addBackwardItemUsageRule(inventoryCd, rule);
	}

	public void addBackwardItemUsageRule(int index, String inventoryCd, ItemProviderComparatorEntryAbstract rule){
		getOrderInfo().addBackwardItemUsageRule(inventoryCd, index, rule);
	}

	public void removeBackwardItemUsageRule(String inventoryCd, ItemProviderComparatorEntryAbstract rule){
		getOrderInfo().removeBackwardItemUsageRule(inventoryCd, rule);
	}	
	
	public boolean hasRequiredItemAttributeSetting(){
		return getOrderInfo().hasRequiredItemAttributeSetting();
	}
	
	@Override
	public Set<String> getRequiredItemCodes(){
		return getOrderInfo().getRequiredItemCodes();
	}
	
	@Override
	public boolean isExistRequiredItemAttribute(String inventoryCd) {
		return getOrderInfo().isExistRequiredItemAttribute(inventoryCd);
	}
	
	@Override
	public List<ItemAttributeEntry> getRequiredItemAttributes(String inventoryCd) {
		return getOrderInfo().getRequiredItemAttributes(inventoryCd);
	}
	
	@Override
	public ItemAttributeEntry getRequiredItemAttribute(String inventoryCd, String attributeId) {
		return getOrderInfo().getRequiredItemAttribute(inventoryCd, attributeId);
	}
	
	@Override
	public void addRequiredItemAttributes(String inventoryCd, List<ItemAttributeEntry> valueList) {
		getOrderInfo().addRequiredItemAttributes(inventoryCd, valueList);
	}
	
	@Override
	public void addAllRequiredItemAttributes(List<ItemAttributeEntry> itemAttributeList) {
		getOrderInfo().addAllRequiredItemAttributes(itemAttributeList);
	}
	
	@Override
	public void addRequiredItemAttribute(String inventoryCd, ItemAttributeEntry value) {
		getOrderInfo().addRequiredItemAttribute(inventoryCd, value);
	}
	
	@Override
	public void clearAllRequiredItemAttribute() {
		getOrderInfo().clearAllRequiredItemAttribute();
	}
	
	@Override
	public void clearRequiredItemAttributes(String inventoryCd) {
		getOrderInfo().clearRequiredItemAttributes(inventoryCd);
	}
	
	@Override
	public void removeRequiredItemAttributes(String inventoryCd) {
		getOrderInfo().removeRequiredItemAttributes(inventoryCd);
	}
	 
	@Override
	public void removeRequiredItemAttribute(String inventoryCd, String key) {
		getOrderInfo().removeRequiredItemAttribute(inventoryCd, key);
	}
	
	/**
	 * Requires an item provider; passes the attributes registered under ALL.
	 */
	public void arrangeRequiredItemAttribute(){
		getItemProvider().arrangeRequiredItemAttribute(getRequiredItemAttributes("ALL"));
	}
	
	public void arrangeProducingItemAttribute(){
		arrangeProducingItemAttribute(null);
	}
	
	/**
	 * With a null activity, every in-process stock that has a related activity gets that
	 * activity's producing attributes for the stock's item. Given an activity, only the stocks of
	 * that activity are updated.
	 */
	public void arrangeProducingItemAttribute(Activity activity){
		List<Stock> stocks = getStocksInProcess();

		for(Stock stock : stocks){
			if(!stock.isInProcessStock())
				continue;
			
			InProcessStock xStock = (InProcessStock) stock;
			Activity relatedActivity = xStock.getRelatedActivity();
			if(relatedActivity != null && ((activity == null) || (relatedActivity == activity))){
				xStock.addProducingItemAttributes("ALL", relatedActivity.getProducingItemAttributes(xStock.getInventory().getCode()));
			}
		}
	}
	
	/**
	 * The Route-keyed and route-code-keyed overloads reach OrderInfo's per-route possible start
	 * and end date-times.
	 */
	public void removeRoutePossibleStartDateTime(Route route) {
		getOrderInfo().removeRoutePossibleStartDateTime(route);
	}
	
	public void addRoutePossibleStartDateTime(Route route, LocalDateTime pstDateTime) {
		getOrderInfo().addRoutePossibleStartDateTime(route, pstDateTime);
	}
	
	public LocalDateTime getRoutePossibleStartDateTime(Route route) {
		return getOrderInfo().getRoutePossibleStartDateTime(route);
	}	
	
	public boolean hasRoutePossibleTime(Route route) {
		return getOrderInfo().hasRoutePossibleTime(route);
	}
	
	public void addRoutePossibleStartDateTime(String routeCode, LocalDateTime pstDateTime) {
		getOrderInfo().addRoutePossibleStartDateTime(routeCode, pstDateTime);
	}	
	
	public LocalDateTime getRoutePossibleStartDateTime(String routeCode) {
		return getOrderInfo().getRoutePossibleStartDateTime(routeCode);
	}		
	
	public void removeRoutePossibleEndDateTime(Route route) {
		getOrderInfo().removeRoutePossibleEndDateTime(route);
	}
	
	public void addRoutePossibleEndDateTime(Route route, LocalDateTime petDateTime) {
		getOrderInfo().addRoutePossibleEndDateTime(route, petDateTime);
	}
	
	public LocalDateTime getRoutePossibleEndDateTime(Route route) {
		return getOrderInfo().getRoutePossibleEndDateTime(route);
	}	

	public void addRoutePossibleEndDateTime(String routeCode, LocalDateTime petDateTime) {
		getOrderInfo().addRoutePossibleEndDateTime(routeCode, petDateTime);
	}
	
	public LocalDateTime getRoutePossibleEndDateTime(String routeCode) {
		return getOrderInfo().getRoutePossibleEndDateTime(routeCode);	
	}
	
	public boolean hasRoutePossibleEndTime(Route route) {
		return getOrderInfo().hasRoutePossibleEndTime(route); 
	}	
	
	/**
	 * Takes either an instance or a name; decideBottleNeckRoutes uses whatever getBottleNeckFinder
	 * then returns.
	 */
	public void setBottleNeckFinder(BottleNeckFinderAbstract finder) {
		getOrderInfo().setBottleNeckFinder(finder);
	}
	
	public void setBottleNeckFinder(String bottleNeckFinderName) {
		getOrderInfo().setBottleNeckFinder(bottleNeckFinderName);
	}

	public BottleNeckFinderAbstract getBottleNeckFinder() {
		return getOrderInfo().getBottleNeckFinder();
	}
	
	public int getBottleNeckFindPeriodMins() {
		return getOrderInfo().getBottleNeckFindPeriodMins();
	}
	
	public void setBottleNeckFindPeriodMins(int bottleNeckFindPeriodMins) {
		getOrderInfo().setBottleNeckFindPeriodMins(bottleNeckFindPeriodMins);
	}	
	
	public int getBottleNeckRouteCount() {
		return getOrderInfo().getBottleNeckRouteCount();
	}
	
	public void setBottleNeckRouteCount(int bottleNeckRouteCount) {
		getOrderInfo().setBottleNeckRouteCount(bottleNeckRouteCount);	
	}
	
	/**
	 * Tolerances are keyed by from-route and to-route; getUsableTurnAroundTimeMap reads them back
	 * per pair.
	 */
	public void addTurnAroundTime(Route fromRoute, Route toRoute, TimeIntervalTolerance turnAroundTime){
		getOrderInfo().addTurnAroundTime(fromRoute, toRoute, turnAroundTime);
	}
	
	public TimeIntervalTolerance getTurnAroundTime(Route fromRoute, Route toRoute){
		return getOrderInfo().getTurnAroundTime(fromRoute, toRoute);
	}
		
	private Set<Route> getFromRouteSetForTurnAroundTime(Route toRoute) {
		return getOrderInfo().getFromRouteSetForTAT(toRoute);
	}		
	
	/**
	 * The turnaround info is read as an array of first route, last route and tolerance. No info,
	 * or no tolerance, counts as punctual. Otherwise the lead time between the two routes is
	 * checked against the tolerance for this order's quantity.
	 */
	public boolean isPunctualTurnAroundTime() {
		Object[] turnAroundTimeInfo = getTurnAroundTimeInfo();
		if(turnAroundTimeInfo == null)
			return true;
		
		Route firstRoute = (Route)(turnAroundTimeInfo[0]);
		Route lastRoute = (Route)(turnAroundTimeInfo[1]);
		TimeIntervalTolerance turnAroundTime = (TimeIntervalTolerance)(turnAroundTimeInfo[2]);
		
		if(turnAroundTime != null){
			return turnAroundTime.isInTolerance(getLeadTime(firstRoute, lastRoute), getQuantity());
		}
		
		return true;
	}
	
	public boolean hasTurnAroundTimeInfo() {
		return getOrderInfo().hasTurnAroundTimeInfo();
	}
	
	public boolean hasTurnAroundTimeInfo(Route fromRoute, Route toRoute) {
		return getOrderInfo().hasTurnAroundTimeInfo(fromRoute, toRoute);
	}	

	/**
	 * Walks activities from last to first. For each activity's route, every configured from-route
	 * that has activities in this order contributes its tolerance. A repeated route pair
	 * overwrites the same key.
	 */
	@Override
	public MultiKeyMap<Route, TimeIntervalTolerance> getUsableTurnAroundTimeMap() {
		MultiKeyMap<Route, TimeIntervalTolerance> turnAroundTimeMap = new MultiKeyMap<>();
		
		List<Activity> activities = getActivities();
		if(activities.isEmpty())
			return turnAroundTimeMap;

		int actSize = activities.size();
		for (int i = actSize - 1; i >= 0; i--) {
			Activity eachActivity = activities.get(i);
			
			Route toRoute = eachActivity.getRoute();
			Set<Route> fromRoutes = getFromRouteSetForTurnAroundTime(toRoute);
			
			for(Route fromRoute : fromRoutes){
				if (isActiveRoute(fromRoute)) {
					turnAroundTimeMap.put(fromRoute, toRoute, getTurnAroundTime(fromRoute, toRoute));
				}
			}
		}
		return turnAroundTimeMap;
	}
	private boolean isActiveRoute(Route route) {
		return !getActivitiesIn(route).isEmpty();
	}

	public Object[] getTurnAroundTimeInfo(){
		return getOrderInfo().getTurnAroundTimeInfo();
	}	
	
	/**
	 * Milliseconds from fromActivity's work start to toActivity's work end, computed only when
	 * both belong to this order's activities; otherwise, or when negative, 0. Example: start 08:00
	 * and end 10:30 give 9,000,000.
	 */
	private long getLeadTime(Activity fromActivity, Activity toActivity) {
		List<Activity> activities = getActivities();
		if(activities.isEmpty())
			return 0;
		
		long leadTime = 0L;
		if(activities.contains(fromActivity) && activities.contains(toActivity))
			leadTime = ChronoUnit.MILLIS.between(fromActivity.getWorkStartDateTime(),toActivity.getWorkEndDateTime());
		
		return leadTime < 0 ? 0L : leadTime;
	}
	
	/**
	 * Takes the first activity of fromRoute and the last of toRoute in sorted order. An empty
	 * route yields null, which the contains check turns into 0.
	 */
	public long getLeadTime(Route fromRoute, Route toRoute) {
		List<Activity> fromRouteActivities = getActivitiesIn(fromRoute);
		List<Activity> toRouteActivities = getActivitiesIn(toRoute);
		
		Activity fromActivity = fromRouteActivities.isEmpty() ? null : fromRouteActivities.get(0);
		Activity toActivity = toRouteActivities.isEmpty() ? null : toRouteActivities.get(toRouteActivities.size()-1);
		
		return getLeadTime(fromActivity, toActivity);
	}
	
	/**
	 * Tolerance time for this quantity minus the actual lead time, and 0 when punctual. Example:
	 * 10 hours allowed and 12 hours taken give 36,000,000 - 43,200,000 = -7,200,000 ms.
	 */
	public long getAppendBufferTime() {
		if(isPunctualTurnAroundTime())
			return 0;
		
		Object[] turnAroundTimeInfo = getTurnAroundTimeInfo();
		if(turnAroundTimeInfo == null)
			return 0;
		
		Route firstRoute = (Route)(turnAroundTimeInfo[0]);
		Route lastRoute = (Route)(turnAroundTimeInfo[1]);
		TimeIntervalTolerance turnAroundTime = (TimeIntervalTolerance)(turnAroundTimeInfo[2]);
		
		return turnAroundTime.getMillis(getQuantity()) - getLeadTime(firstRoute, lastRoute);
	}	
	
	public LocalDateTime getTurnAroundDateTime() {
		return turnAroundDateTime==null?getWorkEndDateTime():turnAroundDateTime;
	}
	
	/**
	 * Null is ignored; clearTurnAroundDate returns to the work-end fallback.
	 */
	public void setTurnAroundDateTime(LocalDateTime turnAroundDateTime) {
		if(turnAroundDateTime != null)
			this.turnAroundDateTime = turnAroundDateTime;
	}
	
	public void clearTurnAroundDate() {
		turnAroundDateTime = null;
	}
	
	public List<Activity> getAllActivities() {
		return getAllActivities(getItemProvider());
	}
		
	/**
	 * Depth-first through source item providers, listing a provider's active activities before
	 * those of each source. Requires a non-null item provider.
	 */
	private List<Activity> getAllActivities(ItemProvider itemProvider) {
		List<Activity> activities = new ArrayList<>(itemProvider.getActiveActivities());
		
		for(ItemProvider prevItemProvider : itemProvider.getSourceItemProviders()) {
			activities.addAll(getAllActivities(prevItemProvider));
		}
		
		return activities;
	}
	
	/**
	 * The item-provider tree creates in-process stocks through a fresh creator, which then adds
	 * stock for any over-produced quantity.
	 */
	public void makeStocksInProcess(){
		WorkOrder.InProcessStockCreator inProcessStockCreator = new WorkOrder.InProcessStockCreator(this);
		
		getItemProvider().makeStocksInProcess(inProcessStockCreator);
		
		inProcessStockCreator.makeStocksInProcessByOverproducedQty();
	}
	
	private void makeStocksInProcess(ItemProvider ip, double stockQuantity){
		ip.getInventory().addStocksInProcess(stockQuantity, "", ip);	
	}
	
	@Override
	public LocalDateTime getLpstDateTime() {
		return getDueDateTime();
	}

	public void detachActivities(){
		List<Activity> activities = getActivities();
		for(Activity activity : activities)
			activity.detach();
	}	
	
	public InventoryUsingPatternSupplierTub.InventoryUsingPatternSupplierAbstract getItemUsingPattern(String inventoryCd){
		return getOrderInfo().getItemUsingPattern(inventoryCd);
	}
	
	public void addItemUsingPattern(String inventoryCd, InventoryUsingPatternSupplierTub.InventoryUsingPatternSupplierAbstract inventoryUsingPattern){
		getOrderInfo().addItemUsingPattern(inventoryCd, inventoryUsingPattern);
	}
	
	public void removeItemUsingPattern(String inventoryCd){
		getOrderInfo().removeItemUsingPattern(inventoryCd);
	}

	/**
	 * Post-scheduling steps in dependency order. Old volatile in-process stocks are removed before
	 * new ones are made, then pegging is copied onto the new stocks and lateness is refreshed. The
	 * scheduling stream is dropped so the next run starts without restrictions.
	 */
	public void doJobsAfterScheduling(){
		removeStocksInProcess();
		makeStocksInProcess();
		setStocksInProcessPegging();
		checkLateness();
		setScheduled(true);
		planningStream=null;
	}

	/**
	 * The EBP variant neither removes in-process stocks nor rebuilds them from the item-provider
	 * tree; it only adds over-produced stock. The pegging, lateness and stream-reset steps are the
	 * same.
	 */
	public void doJobsAfterSchedulingEBP(){
		InProcessStockCreator inProcessStockCreator = new InProcessStockCreator(this);
		inProcessStockCreator.makeStocksInProcessByOverproducedQty();
		setStocksInProcessPegging();
		checkLateness();
		setScheduled(true);
		planningStream=null;
	}

	/**
	 * Requires an item provider; each active multi-stock provider allocates stock for this order
	 * again.
	 */
	public void reallocateStock() {
		List<MultiStockProvider> multiStockProviders = getItemProvider().getActiveMultiStockProviders();
		for(MultiStockProvider consume : multiStockProviders)
			consume.allocateStock(this);
	}
	
	public Map<Inventory, Number> getByProductStockInformation(Route route, Inventory inventory) {
		return getOrderInfo().getByProductStockInformation(route, inventory);
	}
	
	public void addPairProduceInformation(String pairProduceRoute, String pairProduceItem, String pairProduceProjectionItem, double pairProduceRate) {
		getOrderInfo().addPairProduceInformation(pairProduceRoute, pairProduceItem, pairProduceProjectionItem, pairProduceRate);
	}
	
	public String getProjectionItem(Activity activity) {
		return getOrderInfo().getProjectionItem(activity.getRoute().getCode());
	}
	
	public String getPairProduceItem(Activity activity) {
		return getOrderInfo().getPairProduceItem(activity);
	}
	
	public boolean hasPairProduceInfos(){
		return getOrderInfo().hasPairProduceInfos();
	}

	public boolean hasPairProduceInfos(String routeCode){
		return getOrderInfo().hasPairProduceInfos(routeCode);
	}
	
	/**
	 * Covers the model's whole plan horizon with one time section.
	 */
	public void addProcessTimeMultiplier(Bor bor, Number multiplier) {
		TimeSection timeSection = new TimeSection(getModelManager().getPlanBeginDateTime(),getModelManager().getPlanEndDateTime());
		addProcessTimeMultiplier(bor, timeSection, multiplier);
	}	
	
	public void addProcessTimeMultiplier(Bor bor, TimeSection timeSection, Number multiplier) {
		getOrderInfo().addProcessTimeMultiplier(bor, timeSection, multiplier);
	}
	
	/**
	 * Registers the same multiplier once per given section.
	 */
	public void addProcessTimeMultiplier(Bor bor, Iterable<TimeSection> timeSections, Number multiplier) {
		for(TimeSection timeSection : timeSections) {
			addProcessTimeMultiplier(bor, timeSection, multiplier);
		}
	}
	
	public void addProcessTimeMultiplierType(Bor bor, OrderInfo.ProcessTimeMultiplierType type) {
		getOrderInfo().addProcessTimeMultiplierType(bor,type);
	}	
	
	public void organizeProcessTimeMultipliers(Bor bor) {
		getOrderInfo().organizeProcessTimeMultipliers(bor);
	}
	
	public Map<Bor,TreeMap<TimeSection,Number>> getProcessTimeMultipliers() {
		return getOrderInfo().getProcessTimeMultipliers();
	}
	
	public TreeMap<TimeSection, Number> getProcessTimeMultipliers(Bor bor) {
		return getOrderInfo().getProcessTimeMultipliers(bor);
	}	
	
	public Object[] getProcessTimeMultipliersInfo(Bor bor) {
		return getOrderInfo().getProcessTimeMultipliersInfo(bor);
	}
	
	public boolean hasProcessTimeMultiplierInfo(){
		return getOrderInfo().hasProcessTimeMultiplierInfo();
	}
	
	public void removeProcessTimeMultiplier(Bor bor, TimeSection timeSection) {
		getOrderInfo().removeProcessTimeMultiplier(bor, timeSection);
	}
	
	public void removeProcessTimeMultiplier(Bor bor) {
		getOrderInfo().removeProcessTimeMultiplier(bor);
	}
	
	public boolean hasProcessTimeMultiplier(Bor bor) {
		return getOrderInfo().hasProcessTimeMultiplier(bor);
	}
	
	public boolean isIgnoreLineSynchronization() {
		return getOrderInfo().isIgnoreLineSynchronization();
	}

	public void setIgnoreLineSynchronization(boolean value) {
		getOrderInfo().setIgnoreLineSynchronization(value);
	}
	
	void clearUsableRoutes() {
		getOrderInfo().clearUsableRoutes();
	}
	
	public void addUsableMaterial(Route route, Inventory item) {
		getOrderInfo().addUsableMaterial(route, item);
	}
	
	/**
	 * System-model routes are resolved to their actual route before the lookup, recursively.
	 */
	public boolean isUsableMaterial(Route route, Inventory item) {
		if(route.isSystemModel()) {
			return isUsableMaterial(((SystemModelRoute)route).getActualRoute(), item);
		}
		return getOrderInfo().isUsableMaterial(route, item);
	}
	
	public List<Inventory> getUsableMaterials(Route route) {
		return getOrderInfo().getUsableMaterials(route);
	}

	/**
	 * Returns {0.0, 0.0} when nothing was logged for the item; otherwise the calculator's minimum
	 * and maximum using quantity for the trace.
	 */
	public Double[] getItemUsingQuantity(Inventory item, ItemUsingTrace trace) {
		if(itemTraceInfos == null)
			return new Double[] {0.0,0.0};

		Collection<ItemUsingLogByConsumer> itemUsingLogs = itemTraceInfos.get(item);
		if(itemUsingLogs == null)
			return new Double[] {0.0,0.0};
		
		ItemUsedQuantityCalculator itemUsingTraceAnalyzer = ItemUsedQuantityCalculatorManager.getManager()
				.getItemUsedQuantityCalculator();
		
		return itemUsingTraceAnalyzer.getMinMaxUsingQuantity(itemUsingLogs, trace);
	}
	
	/**
	 * The trace map and each item's list are created on first use.
	 */
	public void registerItemUsingLog(Inventory item, ItemUsingTrace trace, double qty,  ItemConsumer itemConsumer) {
		if(itemTraceInfos == null)
			itemTraceInfos = new HashMap<>();

		List<ItemUsingLogByConsumer> traceInfos = itemTraceInfos.computeIfAbsent(item, k -> new ArrayList<>());
		traceInfos.add(new ItemUsingLogByConsumer(item, trace, qty, itemConsumer));
	}	
	
	public Collection<? extends ItemUsingTrace.ItemUsingLog> getItemUsingLog(Inventory item){
		return itemTraceInfos != null && itemTraceInfos.get(item) != null ? itemTraceInfos.get(item)
				: Collections.emptyList();
	}
	
	public void setOrderHierarchySupplier(OrderHierarchySupplier orderHierarchySupplier) {
		this.orderHierarchySupplier = orderHierarchySupplier;
	}
	
	/**
	 * Uses the DEFAULT type; DefaultOrderHierarchySupplier decides which orders are included and
	 * in what order.
	 */
	@Override
	public List<Order> getCheckingOrders() {	
		return getCheckingOrders(OrderHierarchySupplier.Type.DEFAULT);
	}

	@Override
	public List<Order> getCheckingOrders(OrderHierarchySupplier.Type type) {
		return orderHierarchySupplier.getOrderHierarchy(type);
	}

	private Collection<Order> getAssignedOrders() {
		return collectAssignedOrders(this, new HashSet<>());
	}
	
	/**
	 * True when the stock is assigned to any child order. With child-order constraints off, the
	 * supplier returns none, so the result is false.
	 */
	boolean isAssignedOrders(Stock stock) {
		Collection<? extends Order> childOrders = orderHierarchySupplier.getChildWorkOrders();
		for(Order childOrder : childOrders) {
			if(stock.isAssigned((WorkOrder) childOrder)) 
				return true;			
		}
		return false;
	}
	
	/**
	 * Depth-first over the assigned item-order codes, carrying the chain of orders visited so far.
	 * A leaf with no assignments returns its chain. Reaching this order again, or any order
	 * already in the chain, adds the chain and stops, which ends cycles. Codes with no work order
	 * are skipped. Example: A assigns B and B assigns C, while C assigns none; for A this yields
	 * {B, C}, never A itself.
	 */
	private Collection<Order> collectAssignedOrders(WorkOrder fromOrder, Collection<Order> trace) {
		Collection<Order> newTrace = new HashSet<>(trace);
		if (this != fromOrder)
			newTrace.add(fromOrder);
		
		Map<String, List<String>> assignedItemOderListMap = fromOrder.getAssignedItemOderListMap();
		
		if (assignedItemOderListMap.isEmpty()) 
			return newTrace;

		Collection<Order> assignedOrders = new HashSet<>();
		for (List<String> orders : assignedItemOderListMap.values()) {
			for (String orderCd : orders) {
				WorkOrder workOrder = getModelManager().getWorkOrder(orderCd);
				if (workOrder == null)
					continue;
				
				if (workOrder == this || newTrace.contains(workOrder)) {
					assignedOrders.addAll(newTrace);
					continue;
				}

				assignedOrders.addAll(collectAssignedOrders(workOrder, newTrace));
			}
		}

		return assignedOrders;
	}
	
	/**
	 * Pulls constraints from every other order in the checking hierarchy into this order's
	 * OrderInfo, then pegs connected previous orders to this one. Scalar settings then come from
	 * the parent work order if one exists, otherwise from a non-null demand. Production orders
	 * without a parent skip that last step.
	 */
	public void copyConstraints() {
		
		for (Order order : getCheckingOrders()) {
			if (order.equals(this))
				continue;

			getOrderInfo().copyForwardProductionRule(order);
			getOrderInfo().copyBackwardProductionRule(order);
			getOrderInfo().copyForwardItemUsageRule(order);
			getOrderInfo().copyBackwardItemUsageRule(order);
			getOrderInfo().copyStockUsabilityChecker(order);
			getOrderInfo().copyStockOrderComparator(order);
			getOrderInfo().copyItemUsingPatterns(order);
			getOrderInfo().copyForwardResourceSelectionRule(order);
			getOrderInfo().copyBackwardResourceSelectionRule(order);
			getOrderInfo().copyAssignedItemOrder(order);
			getOrderInfo().copyUnassignedItemOrder(order);
			getOrderInfo().copyOrderConnection(order);

			// Connected previous orders get this order as assigned on their item and on their
			// matching in-process stocks. The connection is also recorded with the plan version's
			// EBP data manager. Unconnected ones get this order as unassigned. This runs once for
			// each hierarchy order copied.
			getOrderInfo().getOrderConnection().prevOrders().forEach(stockOrder -> {
				if (getOrderInfo().getOrderConnection().isConnected(stockOrder)) {
					String inventoryCode = stockOrder.getInventory().getCode();
					stockOrder.addAssignedItemOrder(inventoryCode, getCode());

					stockOrder.getStocksInProcess().forEach(stock -> {
						if (stock.getInventory().getCode().equals(inventoryCode))
							stock.addAssignedOrder(getCode());
					});
					EventBasedBasicDataManager.getEBPBasicDataManager(getModelManager().getPlanVersionCd())
							.addOrderConnection(getCode(), inventoryCode, stockOrder.getCode());
				} else {
					String inventoryCode = stockOrder.getInventory().getCode();
					stockOrder.addUnassignedItemOrder(inventoryCode, getCode());

					stockOrder.getStocksInProcess().forEach(stock -> {
						if (stock.getInventory().getCode().equals(inventoryCode))
							stock.addUnassignedOrder(getCode());
					});
				}
			});
		}

		if (getParentWorkOrder() == null && getWorkOrderType().equals(TYPE_PRODUCTION_ORDER))
			return;
		
		if (getParentWorkOrder() != null) {
			copyDatabaseFlag(getParentWorkOrder());
			copyProps(getParentWorkOrder());
			return;
		}
		
		// Due date, priority, color and description are overwritten from the demand.
		if (!getDemand().equals(Demand.NULL)) {
			setDueDateTime(getDemand().getDueDateTime());
			setPriority(getDemand().getPriority());
			setColor(getDemand().getColor());
			setDescription(getDemand().getDescription());
			copyDatabaseFlag(getDemand());
			copyProps(getDemand());

		}
	}
	
	/**
	 * Copies the passive-material, bottleneck and partial-delivery settings; given this order
	 * itself, it returns false without copying.
	 */
	private boolean copyDatabaseFlag(Order order) {
		if (this.equals(order))
			return false;
		
		getOrderInfo().copyUsePassiveMaterial(order.getOrderInfo());
		getOrderInfo().copyBottleNeckFinder(order.getOrderInfo());
		getOrderInfo().copyBottleNeckRouteCount(order.getOrderInfo());
		getOrderInfo().copyBottleNeckFindPeriodMins(order.getOrderInfo());
		getOrderInfo().copyPartialDeliveryType(order.getOrderInfo());
		
		return true;
	}
	
	public boolean isChangedStockUsabilityCheckerListPerItem() {
		return getOrderInfo().checkStockUsabilityCheckers();
	}	
	
	public boolean isChangedStockOrderComparatorsPerItem() {
		return getOrderInfo().checkStockOrderComparators();
	}

	public boolean isChangedItemUsingPatterns() {
		return getOrderInfo().checkItemUsingPatterns();
	}

	public boolean isChangedForwardProductionLocationComparators() {
		return getOrderInfo().checkForwardProductionRules();
	}

	public boolean isChangedBackwardProductionLocationComparators() {
		return getOrderInfo().checkBackwardProductionRules();
	}

	public boolean isChangedForwardProductionPatternComparators() {
		return getOrderInfo().checkForwardItemUsageRules();
	}

	public boolean isChangedBackwardProductionPatternComparators() {
		return getOrderInfo().checkBackwardItemUsageRules();
	}	
	
	public boolean isChangedForwardActivityComparators() {
		return getOrderInfo().checkForwardResourceSelectionRules();
	}

	public boolean isChangedBackwardActivityComparators() {
		return getOrderInfo().checkBackwardResourceSelectionRules();
	}	

	public Map<Route, LocalDateTime> getRoutePossibleStartDateTimes() {
		return getOrderInfo().getRoutePossibleStartDateTimes();
	}
	
	public Map<String, List<String>> getUnassignedItemOderListMap() {
		return getOrderInfo().getUnassignedItemOderListMap();
	}
	
	public Map<String, OrderInfo.PairProduceInfo> getPairProduceInfos() {
		return getOrderInfo().getPairProduceInfos();
	}
	
	private void initIgnorableInformers() {
		if(ignorableInformer == null)
			ignorableInformer = new HashMap<>(0);
	}

	private void initIgnorableInformerExtensions() {
		if(ignorableInformerExtension == null)
			ignorableInformerExtension = new HashMap<>(0);
	}
	
	private boolean checkIgnorableInformers() {
		return ignorableInformer == null;
	}

	private boolean checkIgnorableInformerExtensions() {
		return ignorableInformerExtension == null;
	}
	
	/**
	 * Creates the map lazily; the set per holder drops duplicate informers.
	 */
	public void addIgnorableInformer(TimeSectionInformerHolder model, TimeSectionInformer timeSectionInformer){
		initIgnorableInformers();
		
		Set<TimeSectionInformer> ignores = ignorableInformer.computeIfAbsent(model, k -> new HashSet<>());
		ignores.add(timeSectionInformer);
	}

	/**
	 * Extensions are keyed by informer key plus step.
	 */
	public void addIgnorableInformerExtension(String informerKey, TimeSectionInformer.TimeSectionInformerStep step, TimeSectionInformerExtension timeSectionInformerExtension){
		initIgnorableInformerExtensions();

		TimeSectionInformerExtensionKey timeSectionInformerExtensionKey = new TimeSectionInformerExtensionKey(informerKey, step);
		Set<TimeSectionInformerExtension> ignores = ignorableInformerExtension.computeIfAbsent(timeSectionInformerExtensionKey, k -> new HashSet<>());
		ignores.add(timeSectionInformerExtension);

	}
	
	public void removeIgnorableInformer(TimeSectionInformerHolder model, TimeSectionInformer timeSectionInformer) {
		if (checkIgnorableInformers())
			return;
		
		Set<TimeSectionInformer> ignores = ignorableInformer.get(model);
		if (ignores == null)
			return;

		ignores.remove(timeSectionInformer);
	}

	public void removeIgnorableInformerExtension(String informerKey, TimeSectionInformer.TimeSectionInformerStep step, TimeSectionInformerExtension timeSectionInformerExtension) {
		if (checkIgnorableInformerExtensions())
			return;
		
		TimeSectionInformerExtensionKey timeSectionInformerExtensionKey = new TimeSectionInformerExtensionKey(informerKey, step);
		Set<TimeSectionInformerExtension> ignores = ignorableInformerExtension.get(timeSectionInformerExtensionKey);
		if (ignores == null)
			return;
		
		ignores.remove(timeSectionInformerExtension);
	}

	public void clearIgnorableInformer() {
		if (ignorableInformer == null)
			return;
		
		ignorableInformer.clear();
	}

	public void clearIgnorableInformerExtension() {
		if (ignorableInformerExtension == null)
			return;
		
		ignorableInformerExtension.clear();
	}
	
	/**
	 * Removes, in place, the ignored extensions from the holder's sets for each matching key, and
	 * returns the same holder. With nothing ignored the holder is untouched.
	 */
	public TimeSectionInformerExtensionHolder arrangeTimeSectionInformerExtension(TimeSectionInformerExtensionHolder holder){
		if (checkIgnorableInformerExtensions())
			return holder;
		
		for(TimeSectionInformerExtensionKey key : holder.getTimeSectionInformerExtensionKeys()){
			
			if(!ignorableInformerExtension.containsKey(key))
				continue;
			
			Set<TimeSectionInformerExtension> periodExtensionInformer = holder.getTimeSectionExtensionInformer(key);
			Set<TimeSectionInformerExtension> ignorePeriodExtensionInformer = ignorableInformerExtension.get(key);
			periodExtensionInformer.removeAll(ignorePeriodExtensionInformer);
			
		}
		
		return holder;
	}
	
	/**
	 * An informer applies unless it was registered as ignorable for that exact holder.
	 */
	boolean isAppliableInformer(TimeSectionInformerHolder model, TimeSectionInformer timeSectionInformer){
		if (checkIgnorableInformers())
			return true;
		
		Set<TimeSectionInformer> ignores = ignorableInformer.get(model);
		if (ignores == null)
			return true;

		return !ignores.contains(timeSectionInformer);
	}	

	public void addUsableStock(Stock stock) {	
		getOrderInfo().addUsableStock(stock);
	}
	
	public void removeUsableStock(Stock stock){
		getOrderInfo().removeUsableStock(stock);
	}

	public boolean hasUsableStock(Stock stock){
		return getOrderInfo().hasUsableStock(stock);
	}
	
	public void addUnusableStock(Stock stock){
		getOrderInfo().addUnusableStock(stock);
	}
	
	public void removeUnusableStock(Stock stock){
		getOrderInfo().removeUnusableStock(stock);
	}
	
	public void clearUnusableStock(){
		getOrderInfo().clearUnusableStock();
	}
	
	public boolean hasUsableStockSetting(){
		return getOrderInfo().hasUsableStockSetting();
	}

	public boolean isUsableStock(Stock stock){
		return getOrderInfo().isUsableStock(stock);
	}
	
	public void clearUsableStock(){
		getOrderInfo().clearUsableStock();
	}

	/**
	 * The route's activities that are active.
	 */
	public List<Activity> getAttachedActivities(Route route){
		List<Activity> activities = getActivitiesIn(route);
		
		return getAttachedActivities(activities);
	}

	private List<Activity> getAttachedActivities(List<Activity> activities){
		List<Activity> activeActivities = new ArrayList<>();
		for(Activity activity : activities){
			if(activity.isActive())
				activeActivities.add(activity);
		}
		
		return activeActivities;
	}
	
	/**
	 * Null entries are skipped; each WIP activity settles its own route.
	 */
	public void arrangePeggingWip(){
		for(WipActivity wip : getWIPs()){
			if(wip == null)
				continue;
			
			wip.fixRoute();
		}
	}
	
	/**
	 * Appends the route to the item's list in the route-sync property, creating the map and list
	 * as needed and skipping duplicates. The map is then stored back under KEY_ROUTE_SYNC.
	 */
	@SuppressWarnings("unchecked")
	public void addRouteSynchronization(Inventory item, Route route) {
		Map<Inventory, List<Route>> usableItemRoutes = (Map<Inventory, List<Route>>) prop(KEY_ROUTE_SYNC).get();

		if(usableItemRoutes == null)
			usableItemRoutes = new HashMap<>();
		
		List<Route> routes = new ArrayList<>();
		
		if(usableItemRoutes.containsKey(item)){
			routes = usableItemRoutes.get(item);
			
			if(!routes.contains(route))
				routes.add(route);
		}else{
			routes.add(route);
			usableItemRoutes.put(item, routes);
		}
		
		addProp(KEY_ROUTE_SYNC, usableItemRoutes);
	}
	
	/**
	 * Permissive by default: with no map, an empty map or no entry for the item, every route is
	 * allowed. Otherwise only the listed routes are.
	 */
	@SuppressWarnings("unchecked")
	public boolean isRouteSynchronization(Inventory item, Route route) {
		Map<Inventory, List<Route>> usableItemRoutes = (Map<Inventory, List<Route>>) prop(KEY_ROUTE_SYNC).get();
	
		boolean isUsable = false;
		if(usableItemRoutes == null || usableItemRoutes.isEmpty()){
			isUsable = true;
		}else{
			if(!usableItemRoutes.containsKey(item)){
				isUsable = true;
			}else{
				List<Route> routes = usableItemRoutes.get(item);	
				if(routes != null && routes.contains(route))
					isUsable = true;
			}
		}
		return isUsable;
	}

	/**
	 * Removes the entries for every inventory that the item maps under this route in its own
	 * synchronization data. Does nothing when no map is stored or the item has none.
	 */
	@SuppressWarnings("unchecked")
	public void removeRouteSynchronization(Inventory item, Route route) {
		Map<Inventory, List<Route>> usableItemRoutes = (Map<Inventory, List<Route>>) prop(KEY_ROUTE_SYNC).get();
		
		if(usableItemRoutes == null)
			return;
		
		if(!item.isEmptyRouteSynchronization()){
			Map<Inventory, List<Route>> internalUsableItemRoute = item.getRouteSynchronization(route);
			if(internalUsableItemRoute != null){
				for(Map.Entry<Inventory, List<Route>> entry : internalUsableItemRoute.entrySet())
					usableItemRoutes.remove(entry.getKey());
			}
		}

	}

	/**
	 * Expands the item's synchronization data for the route into one addRouteSynchronization call
	 * per inventory and route.
	 */
	public void setRouteSynchronization(Inventory item, Route route) {
		if(item.isEmptyRouteSynchronization(route))
			return;
		
		Map<Inventory, List<Route>> internalUsableItemRoute = item.getRouteSynchronization(route);
		
		for(Map.Entry<Inventory, List<Route>> entry : internalUsableItemRoute.entrySet()){
			for (Route internalRoute : entry.getValue())
				addRouteSynchronization(entry.getKey(), internalRoute);
		}
	}
	
	/**
	 * Marks reaching (pass) and leaving (passed) the target routes; SchedulingStream describes the
	 * counter values.
	 */
	void passUpStream(Route route) {
		initSchedulingStream();
		
		planningStream.passUpStream(route);
	}
	
	void passDownStream(Route route) {
		initSchedulingStream();
		planningStream.passDownStream(route);
	}
	
	void passedUpStream(Route route) {
		initSchedulingStream();
		planningStream.passedUpStream(route);
	}

	void passedDownStream(Route route) {
		initSchedulingStream();
		planningStream.passedDownStream(route);
	}
	
	/**
	 * False when no stream exists, whereas a stream with no target allows every route.
	 */
	boolean isPlannableUpStream(Route route) {
		if(planningStream == null)
			return false;
		
		return planningStream.isPlannableUpStream(route);
	}

	boolean isPlannableDownStream(Route route) {
		if(planningStream == null)
			return false;
		
		return planningStream.isPlannableDownStream(route);
	}

	void blockDownStream() {
		initSchedulingStream();
		planningStream.blockDownStream();
	}	

	public void backupSchedulingStream() {
		initSchedulingStream();
		planningStream.backupSchedulingStream();
	}	
	
	public void recoverSchedulingStream() {
		initSchedulingStream();
		planningStream.recoverSchedulingStream();
	}

	/**
	 * This order's share of quantity for the demand, counted only while in use and for the same
	 * inventory code. A details entry wins, and an empty stored details map means the full
	 * quantity. Otherwise the share is 0.
	 */
	double getQuantityFor(Demand demand) {
		if (this.isInUse() && this.getInventory().getCode().equals(demand.getInventory().getCode())) {
			Map<Demand, Number> demandDetails = getDemandDetails();
			Number value = demandDetails.get(demand);
			if (value != null)
				return value.doubleValue();
			
			if (demandDetails.isEmpty())
				return getQuantity();
		}
		
		return 0.0;
	}
	
	private void initBottleNeckRoutes() {
		if(bottleNeckRoutes == null)
			bottleNeckRoutes = new ArrayList<>();
	}

	private boolean checkBottleNeckRoutes() {
		return bottleNeckRoutes == null;
	}
	
	/**
	 * Refills the list from the finder. A positive count keeps at most that many leading routes:
	 * count 3 with 5 found keeps the first 3, and with 2 found keeps both. A count of 0 or less
	 * leaves the list empty.
	 */
	public void decideBottleNeckRoutes(){
		if(!checkBottleNeckRoutes())
			bottleNeckRoutes.clear();
			
		initBottleNeckRoutes();
		int bottleNeckRouteCount = getBottleNeckRouteCount();
		List<Route> findRouteList = getBottleNeckFinder().findBottleNeckRoutes(this);
		
		if(bottleNeckRouteCount > 0){
			if(bottleNeckRouteCount <= findRouteList.size())
				findRouteList = findRouteList.subList(0, bottleNeckRouteCount);
			
			bottleNeckRoutes.addAll(findRouteList);
		}
	}	
	
	public boolean isBottleNeckRoute(Route route){
		if(checkBottleNeckRoutes())
			return false;
		
		return bottleNeckRoutes.contains(route);
	}
	
	private void initSucceedingWorkOrders() {
		if(succeedingWorkOrders == null)
			succeedingWorkOrders = new ArrayList<>();
	}

	private boolean checkSucceedingWorkOrders() {
		return succeedingWorkOrders == null;
	}

	private void initPrecedingWorkOrders() {
		if(precedingWorkOrders == null)
			precedingWorkOrders = new ArrayList<>();
	}

	private boolean checkPrecedingWorkOrders() {
		return precedingWorkOrders == null;
	}

	/**
	 * Null is ignored, and duplicates are kept because a list is used.
	 */
	public void addSucceedingWorkOrder(WorkOrder wo){
		if(wo == null)
			return;
		
		initSucceedingWorkOrders();
		succeedingWorkOrders.add(wo);
	}

	public void removeSucceedingWorkOrder(WorkOrder wo){
		if(checkSucceedingWorkOrders())
			return;

		succeedingWorkOrders.remove(wo);
	}

	public void addPrecedingWorkOrder(WorkOrder wo){
		if(wo == null)
			return;
		
		initPrecedingWorkOrders();
		precedingWorkOrders.add(wo);
	}

	public void removePrecedingWorkOrder(WorkOrder wo){
		if(checkPrecedingWorkOrders())
			return;

		precedingWorkOrders.remove(wo);
	}

	/**
	 * Read-only view, or an empty list when nothing was added.
	 */
	public List<WorkOrder> getSucceedingWorkOrders() {
		if(checkSucceedingWorkOrders())
			return Collections.emptyList();
		
		return Collections.unmodifiableList(succeedingWorkOrders);
	}

	public List<WorkOrder> getPrecedingWorkOrders() {
		if(checkPrecedingWorkOrders())
			return Collections.emptyList();
		
		return Collections.unmodifiableList(precedingWorkOrders);
	}
	
	public void clearPrecedingWorkOrders() {
		if (checkPrecedingWorkOrders())
			return;
		
		precedingWorkOrders.clear();
	}

	public void clearSucceedingWorkOrders() {
		if (checkSucceedingWorkOrders())
			return;
		
		succeedingWorkOrders.clear();
	}
	
	private void initStocksInProcess() {
		if(stocksInProcess == null)
			stocksInProcess = new ArrayList<>();
	}

	private boolean checkStocksInProcess() {
		return stocksInProcess == null;
	}

	/**
	 * Returns the live list, or an immutable empty list before any stock was added.
	 */
	public List<Stock> getStocksInProcess() {
		if(checkStocksInProcess())
			return Collections.emptyList();
		
		return stocksInProcess;
	}
	
	/**
	 * Matches by identity on the related item provider, skipping stocks that are not in-process.
	 */
	public List<Stock> getStocksInProcess(ItemProvider itemProvider) {
		if(checkStocksInProcess())
			return Collections.emptyList();
		
		List<Stock> relatedStocks = new ArrayList<>();
		for(Stock each : stocksInProcess) {
			if(!each.isInProcessStock())
				continue;
			
			InProcessStock xStock = (InProcessStock) each;
			if(xStock.getRelatedItemProvider() == itemProvider)
				relatedStocks.add(each);
		}
		return relatedStocks;
	}
		
	void addStockInProcess(Stock stock){		
		if(stock == null)
			return;
		
		initStocksInProcess();
		stocksInProcess.add(stock);
	}

	/**
	 * Casts to InProcessStock, so only in-process stocks may be passed; their cached previous
	 * activities are cleared.
	 */
	void removeStockInProcess(Stock stock){
		if(checkStocksInProcess())
			return;

		stocksInProcess.remove(stock);
		((InProcessStock)stock).clearCachePreviousActivities();
	}

	/**
	 * Removes only volatile stocks, from their inventory storage. It loops over a copy, so the
	 * loop does not depend on this order's list staying unchanged during removal.
	 */
	public void removeStocksInProcess() {
		if(checkStocksInProcess())
			return;
		
		List<Stock> stocksInProcess = new ArrayList<>(getStocksInProcess());
		for(Stock stock : stocksInProcess){
			if(!stock.isVolatility())
				continue;
				
			stock.getInventory().getInventoryStorage().removeStock(stock);
		}
	}
	
	private void initWips() {
		if(wips == null)
			wips = new ArrayList<>(0);
	}

	private boolean checkWips() {
		return wips == null;
	}

	public void addWIP(WipActivity wip){
		if(wip == null)
			return;

		initWips();
		wips.add(wip);
	}

	public void removeWIP(WipActivity wip){
		if(checkWips())
			return;

		wips.remove(wip);
	}

	/**
	 * Returns the live list, or an immutable empty list before any WIP was added.
	 */
	public List<WipActivity> getWIPs(){
		if(checkWips())
			return Collections.emptyList();
		
		return wips;
	}


	public void setPartialDeliveryType(OrderInfo.PartialDeliveryType type) {
		getOrderInfo().setPartialDeliveryType(type);
	}

	public OrderInfo.PartialDeliveryType getPartialDeliveryType() {
		return getOrderInfo().getPartialDeliveryType();
	}

	/**
	 * Dispatches on the partial-delivery type string; an unmatched type yields no split.
	 */
	public List<WorkOrder> getPartialWorkOrders(String partialDeliveryType) {
		if (getOrderInfo().isPartialDeliveryTypeForMaterial(partialDeliveryType))
			return getPartialWorkOrdersForMaterial();
		
		if (getOrderInfo().isPartialDeliveryTypeForDueDate(partialDeliveryType))
			return getPartialWorkOrdersForDueDate();
		
		return Collections.emptyList();
	}

	/**
	 * Problem materials are finite materials on dummy stock consumes whose required quantity
	 * exceeds the occupiable quantity beyond rounding, for example 50 required with 30 occupiable.
	 */
	private Set<Inventory> getProblemMaterialsForPartial(List<MultiStockProvider> mscs){
		Set<Inventory> problemMaterials = new HashSet<>();
		for(MultiStockProvider msc : mscs){

			if(!msc.isDummyStockConsume())
				continue;

			Inventory item = msc.getInventory();
			if(!item.getItemType().isMaterial() || !item.isFiniteMaterial())
				continue;

			double availableQty = Numbers.subtract(getModelManager().getPreference().getNumberAccuracyLevel(), msc.getRequiredQuantity(), msc.getOccupiableQuantity());

			if(!Numbers.isZero(availableQty))
				problemMaterials.add(item);
		}

		return problemMaterials;
	}

	private void restoreActiveMultiStockProviderQtyInfos() {
		activeMultiStockProviderQtyInfos = null;
	}

	private void checkActiveMultiStockProviderQtyInfos() {
		if(activeMultiStockProviderQtyInfos == null){
			List<MultiStockProvider> mscs = ItemProviders.findActiveMultiStockProvider(getItemProvider());
			initActiveMultiStockProviderQtyInfos(mscs);
		}
	}

	/**
	 * Sums the occupiable quantity per item across providers: two providers of one item holding 40
	 * and 25 give 65. Does nothing if the cache already exists.
	 */
	private void initActiveMultiStockProviderQtyInfos(List<MultiStockProvider> mscs) {
		if(activeMultiStockProviderQtyInfos == null){
			activeMultiStockProviderQtyInfos = new HashMap<>();

			for(MultiStockProvider msc : mscs){
				Inventory item = msc.getInventory();
				double stockQty = msc.getOccupiableQuantity();
				if(activeMultiStockProviderQtyInfos.containsKey(item)) {
					stockQty = Numbers.addAll(getModelManager().getPreference().getNumberAccuracyLevel(),
							new double[]{stockQty, activeMultiStockProviderQtyInfos.get(item).doubleValue()});
				}

				activeMultiStockProviderQtyInfos.put(item, stockQty);
			}
		}
	}

	/**
	 * Builds the cache on demand; an item with no provider yields 0.0.
	 */
	Double getActiveMultiStockProviderQtyForPartial(Inventory inventory){
		checkActiveMultiStockProviderQtyInfos();

		Double stockQty = activeMultiStockProviderQtyInfos.get(inventory);
		if(stockQty == null)
			return 0.0;

		return stockQty;
	}

	/**
	 * Applies only while the order is short and material partial delivery is on. The partial
	 * quantity is the minimum, over problem materials, of what the order's item can be made from
	 * each material's occupiable stock. A positive result splits the order and returns it together
	 * with the new piece. The cache is dropped afterwards so the next call sees fresh providers.
	 */
	private List<WorkOrder> getPartialWorkOrdersForMaterial(){
		if(!isPartialStatusForMaterial())
			return Collections.emptyList();
		
		double partialQuantity = Double.MAX_VALUE;

		List<MultiStockProvider> mscs = ItemProviders.findActiveMultiStockProvider(getItemProvider());
		Set<Inventory> problemMaterials = getProblemMaterialsForPartial(mscs);

		initActiveMultiStockProviderQtyInfos(mscs);
		for(Inventory material : problemMaterials){
			double stockQty = getActiveMultiStockProviderQtyForPartial(material);
			double materialPartialQuantity = getInventory().getProducingQuantityWith(material, stockQty, this);
			if(partialQuantity > materialPartialQuantity){
				partialQuantity = materialPartialQuantity;
			}
		}

		restoreActiveMultiStockProviderQtyInfos();

		if(partialQuantity > 0){
			WorkOrder partialWorkOrder = Orders.splitWorkOrder(this, partialQuantity, false);

			if(partialWorkOrder == null)
				return Collections.emptyList();

			List<WorkOrder> partialWorkOrders = new ArrayList<>();
			partialWorkOrders.add(this);
			partialWorkOrders.add(partialWorkOrder);

			return partialWorkOrders;
		}

		return Collections.emptyList();
	}


	/**
	 * Caps a quantity by the lot-size rules of the route's first activity. Without lot-size
	 * consideration, a quantity below the minimum lot gives 0. Otherwise the lot-rounded quantity
	 * replaces it when that is smaller.
	 */
	double getQtyConsiderLotSize(Inventory item, Route route, double quantity) {

		List<Activity> activities = getActivitiesIn(route);
		if(activities.isEmpty()) {
			return quantity;
		}

		Activity activity = activities.get(0);
		if(!activity.isConsiderLotSize()){
			if(activity.getMinLotSize() > quantity)
					return 0.0;

			return quantity;
		}
		
		double maxLotSize = activity.getMaxLotSize();
		double minLotSize = activity.getMinLotSize();

		double considerLotSizeQty = getQuantityConsiderLotSize(quantity, maxLotSize, minLotSize);

		if(quantity > considerLotSizeQty){
			quantity = considerLotSizeQty;
		}

		return quantity;

	}

	/**
	 * Whole max lots, plus the remainder only if it reaches the min lot. Example with max 100 and
	 * min 30: 250 gives 200 + 50 = 250, while 220 gives 200 because 20 is under 30.
	 */
	private double getQuantityConsiderLotSize(double qty, double maxLotSize, double minLotSize){
		int quotient = (int) (qty/maxLotSize);
		double remainder = qty%maxLotSize;

		double considerQty = quotient * maxLotSize;
		if(remainder < maxLotSize && remainder >= minLotSize) {
			considerQty = Numbers.addAll(getModelManager().getPreference().getNumberAccuracyLevel(),
					new double[]{considerQty,remainder});
		}

		return considerQty;
	}


	/**
	 * Applies only while the order is late and due-date partial delivery is on. With several final
	 * activities, each one completing before the due date is split off in turn, unless maxLotSize
	 * exceeds its quantity. The first activity that does not complete in time becomes the late
	 * activity; a single final activity is the late one. Each partial quantity of the late
	 * activity is then split off in time-section order. Every split is taken from the last order
	 * in the list, with the quantity left, and any failed split empties the result.
	 */
	private List<WorkOrder> getPartialWorkOrdersForDueDate(){
		if(!isPartialStatusForDueDate())
			return Collections.emptyList();

		List<Activity> finalActivities = getFinalActivities();
		if(finalActivities.isEmpty())
			return Collections.emptyList();

		List<WorkOrder> partialWorkOrders = new ArrayList<>();
		partialWorkOrders.add(this);
		
		double availableQuantity = getQuantity();
		Activity lateActivity = null;

		if(finalActivities.size() > 1){
			for(Activity eachActivity : finalActivities){

				if(eachActivity.getCompletionDateTime().isBefore(dueDateTime)) {

					double activityQty = eachActivity.getQuantity();
					double maxLotSize = eachActivity.getMaxLotSize();

					if(maxLotSize > activityQty){
						continue;
					}

					availableQuantity = Numbers.subtract(getModelManager().getPreference().getNumberAccuracyLevel(), availableQuantity, activityQty);

					WorkOrder partialWorkOrder = Orders.splitWorkOrder(partialWorkOrders.isEmpty() ? this : partialWorkOrders.get(partialWorkOrders.size() - 1), availableQuantity);

					if(partialWorkOrder == null)
						return Collections.emptyList();

					fixRouteAndResourceForPartialWorkOrder(partialWorkOrder);

					partialWorkOrders.add(partialWorkOrder);

					continue;
				}

				lateActivity = eachActivity;
				break;
			}
		}else {
			lateActivity = finalActivities.get(0);
		}

		if(lateActivity == null)
			return Collections.emptyList();

		Map<TimeSection, Double> partialQuantityMap = lateActivity.getPartialQuantities();
		// Without partial quantities the earlier splits are still returned; a list holding only
		// this order means nothing was split.
		if(partialQuantityMap.isEmpty()) {
			if(partialWorkOrders.size() == 1)
				return Collections.emptyList();

			return partialWorkOrders;
		}

		List<TimeSection> partialTimeSections = new ArrayList<>(partialQuantityMap.keySet());
		Collections.sort(partialTimeSections);

		for(TimeSection partialTimeSection : partialTimeSections){
			double partialQty = partialQuantityMap.get(partialTimeSection);
			availableQuantity = Numbers.subtract(getModelManager().getPreference().getNumberAccuracyLevel(), availableQuantity, partialQty);

			WorkOrder partialWorkOrder = Orders.splitWorkOrder(partialWorkOrders.isEmpty() ? this : partialWorkOrders.get(partialWorkOrders.size() - 1), availableQuantity);

			if(partialWorkOrder == null)
				return Collections.emptyList();

			partialWorkOrders.add(partialWorkOrder);
		}

		return partialWorkOrders;
	}
 
	private double getRemainQuantity(double availableQuantity){
		return Numbers.subtract(getModelManager().getPreference().getNumberAccuracyLevel(), getQuantity(), availableQuantity);
	}
	
	/**
	 * Short orders are wholly late, and on-time orders have no late quantity. Otherwise the late
	 * part is quantity minus all partial quantities of the final activities: 100 with partials 30
	 * and 20 gives 50.
	 */
	public double getLateQuantity() {
		if(isShort())
			return getQuantity();
		
		if(!isLate())
			return 0.0;
		
		List<Activity> finalActivities = getFinalActivities();
		if(finalActivities == null || finalActivities.isEmpty())
			return getQuantity();
		
		double onTimeQuantity = 0.0;

		for(Activity finalActivity : finalActivities){	
			Map<TimeSection, Double> onTimeQuantities = finalActivity.getPartialQuantities();
			if(onTimeQuantities.isEmpty())
				continue;

			for(TimeSection onTimeTimeSection : onTimeQuantities.keySet()){
				onTimeQuantity += onTimeQuantities.get(onTimeTimeSection);
			}
		}
		
		return Numbers.subtract(getModelManager().getPreference().getNumberAccuracyLevel(), getQuantity(), onTimeQuantity);
	}
	
	public boolean isPartialStatusForDueDate(){
		if (getItemProvider() == null)
			return false;

		if (getOrderInfo().isUsePartialDeliveryForDueDate()==false)
			return false;

		return isLate();
	}

	public boolean isPartialStatusForMaterial(){
		if (getItemProvider() == null)
			return false;
		
		if (getOrderInfo().isUsePartialDeliveryForMaterial()==false)
			return false;
		
		return isShort();
	}

	/**
	 * Limits the split order to this order's route per item, and to the bor resource interfaces
	 * whose code matches each activity's attached interface.
	 */
	private void fixRouteAndResourceForPartialWorkOrder(WorkOrder partialWorkOrder){
		for(Activity activity : getActivities()) {
			Route route = activity.getRoute();
			Inventory inventory = activity.getInventory();

			partialWorkOrder.setUsableRoute(inventory, route);

			ResourceInterface attachedResourceInterface = activity.getResourceInterface();
			for(Bor bor : route.getBors(this)){
				ResourceInterface resourceInterface = bor.getResourceInterface();
				if(resourceInterface.getCode().equals(attachedResourceInterface.getCode())){
					partialWorkOrder.addUsableResourceInterface(route, resourceInterface, true);
				}
			}
		}
	}
	
	public void setVolatileWorkOrder(boolean isVolatileWorkOrder) {
		this.isVolatileWorkOrder = isVolatileWorkOrder;
	}

	public boolean isVolatileWorkOrder(){
		return isVolatileWorkOrder;
	}
	
	public void setParentWorkOrder(WorkOrder parentWorkOrder) {
		this.parentWorkOrder = parentWorkOrder;
	}

	private WorkOrder getParentWorkOrder() {
		return parentWorkOrder;
	}

	public void addChildWorkOrder(WorkOrder childWorkOrder) {
		if (childWorkOrders == null)
			childWorkOrders = new HashSet<>();
		
		childWorkOrders.add(childWorkOrder);
	}

	/**
	 * Null, not an empty set, when no child exists.
	 */
	private Set<WorkOrder> getChildWorkOrders() {
		if (childWorkOrders == null)
			return null;
		
		return Collections.unmodifiableSet(childWorkOrders);
	}
	
	
	/**
	 * Undoes setQuantityLocal: a quantity cut to 60 by a split comes back to the 100 last set by
	 * setQuantity.
	 */
	public void recoverQuantity() {		
		setQuantityLocal(orderQuantity); 
	}

	public boolean isParentWorkOrder() {
		return getChildWorkOrders() != null;
	}

	public boolean isScheduled() {
		return isScheduled;
	}

	private void setScheduled(boolean isSchedule) {
		this.isScheduled = isSchedule;
	}	
	
	public boolean hasItemProvider() {
		return getItemProvider()!=null;
	}	

	public boolean isRemoveLate() {
		return getOrderInfo().isRemoveLate();
	}

	public void setRemoveLate(boolean isRemoveLate) {
		getOrderInfo().setRemoveLate(isRemoveLate);
	}
	
	public boolean isRemoveShort() {
		return getOrderInfo().isRemoveShort();
	}

	public void setRemoveShort(boolean isRemoveShort) {
		getOrderInfo().setRemoveShort(isRemoveShort);
	}
	
	public void setOrderType(String type) {
		getOrderInfo().setOrderType(type);	
		orderHierarchySupplier.initializeOrderHierarchy();
	}

	/**
	 * Order-type lookup levels: this order, the meta work order, then the demand and meta demand
	 * when a demand is set.
	 */
	public String getOrderType() {
		List<Order> orderLevel = new ArrayList<>();
		orderLevel.add(this);
		orderLevel.add(getModelManager().getMetaWorkOrder());
		if(getDemand() != Demand.NULL){
			orderLevel.add(getDemand());
			orderLevel.add(getModelManager().getMetaDemand());
		}

		return getOrderInfo().getOrderType(orderLevel);
	}	
	
	public boolean isMetaWorkOrder() {
		return false;
	}
	
	/**
	 * Null is ignored. The fixed activity's inventory maps to its route, replacing any previous
	 * route for that inventory.
	 */
	public void addFixedActivity(FixedActivity fixedActivity) {
		if(fixedActivity == null)
			return;
		
		if(fixedActivities == null)
			fixedActivities = new ArrayList<>(0);
					
		if(fixedItems == null)
			fixedItems = new HashMap<>();
		
		fixedActivities.add(fixedActivity);
		fixedItems.put(fixedActivity.getInventory(), fixedActivity.getRoute());
	}
	
	public void removeFixedActivity(FixedActivity fixedActivity) {
		if (fixedActivities == null)
			return;
		
		fixedActivities.remove(fixedActivity);
	}
	
	public void arrangePeggingFixedActivity(){
		if(fixedActivities == null)
			return;
		
		for(FixedActivity fixedActivity : fixedActivities){
			if(fixedActivity == null)
				continue;
			
			fixedActivity.fixRoute();
		}
	}
	
	public boolean isFixedItem(Inventory item) {
		if(fixedItems == null)
			return false;
		
		return fixedItems.containsKey(item);
	}
	
	public Route getFixedRoute(Inventory item) {
		if(fixedItems == null)
			return null;
		
		return fixedItems.get(item);
	}

	public boolean isContainsFixedActivity() {
		return fixedActivities != null && !fixedActivities.isEmpty();
	}
	
	public void setBorLotSize(Bor bor, double borMinLotSize, double borMaxLotSize){
		setBorLotSize(bor, borMinLotSize, borMaxLotSize, 0);
	}
	
	public void setBorLotSize(Bor bor, double borMinLotSize, double borMaxLotSize, double borMultipleLotSize){
		getOrderInfo().setBorLotSize(bor, borMinLotSize, borMaxLotSize, borMultipleLotSize);
	}
	
	/**
	 * The first positive value wins: order level, then bor, then the route's own. getBorMaxLotSize
	 * and getBorMultipleLotSize follow the same order.
	 */
	public double getBorMinLotSize(Bor bor){
		double orderLevelBorMinLotSize = getOrderInfo().getBorMinLotSize(bor);
		if(orderLevelBorMinLotSize > 0)
			return orderLevelBorMinLotSize;
		
		double borMinLotSize = bor.getBorMinLotSize();
		if(borMinLotSize > 0)
			return borMinLotSize;
		
		return bor.getRoute().getMinLotSize();
	}
	
	public double getBorMaxLotSize(Bor bor){
		double orderLevelBorMaxLotSize = getOrderInfo().getBorMaxLotSize(bor);
		if(orderLevelBorMaxLotSize > 0)
			return orderLevelBorMaxLotSize;
		
		double borMaxLotSize = bor.getBorMaxLotSize();
		if(borMaxLotSize > 0)
			return borMaxLotSize;
		
		return bor.getRoute().getMaxLotSize();
	}

	public double getBorMultipleLotSize(Bor bor){
		double orderLevelBorMultipleLotSize = getOrderInfo().getBorMultipleLotSize(bor);
		if(orderLevelBorMultipleLotSize > 0)
			return orderLevelBorMultipleLotSize;

		double borMultipleLotSize = bor.getBorMultipleLotSize();
		if(borMultipleLotSize > 0)
			return borMultipleLotSize;

		return bor.getRoute().getMultipleLotSize();
	}
	
	/**
	 * A positive order-level max lot size is enough; otherwise the bor decides.
	 */
	public boolean hasBorLotSize(Bor bor){
		double borMaxLotSize = getOrderInfo().getBorMaxLotSize(bor);
		return borMaxLotSize > 0 ? true : bor.hasBorLotSize();
	}

	public void setRequiredQuantity(double qty) {
		this.requiredQuantity = qty;
	}
	
	/**
	 * The order-level group comes first, then the demand's, else GENERAL_BATCH_GROUP, which
	 * hasBatchGroup treats as having no group.
	 */
	public String getBatchGroup(Route route) {
		String batchGroup = getOrderInfo().getBatchGroup(route);
		if(batchGroup == null) {
			batchGroup = getDemand().getBatchGroup(route);
		}		
		return batchGroup==null?"GENERAL_BATCH_GROUP":batchGroup;
	}
	public void addBatchGroup(Route route, String batchGroup) {
		getOrderInfo().addBatchGroup(route, batchGroup);
	}
	public boolean hasBatchGroup(Route route) {
		return !getBatchGroup(route).equals("GENERAL_BATCH_GROUP");
	}
	/**
	 * Falls back to the demand when OrderInfo holds none or an empty set; getBatchGroupRoute does
	 * the same.
	 */
	public Set<String> getBatchGroups(){
		Set<String> batchGroupInfos = getOrderInfo().getBatchGroups();
		if(batchGroupInfos == null || batchGroupInfos.isEmpty()) {
			batchGroupInfos = getDemand().getBatchGroups();
		}
		return batchGroupInfos;
	}
	public Set<Route> getBatchGroupRoute(String groupId){
		Set<Route> batchGroupInfos = getOrderInfo().getBatchGroupRoute(groupId);
		if(batchGroupInfos == null || batchGroupInfos.isEmpty()) {
			batchGroupInfos = getDemand().getBatchGroupRoute(groupId);
		}
		return batchGroupInfos;
	}
	
	
	/**
	 * Returns the live set, or an immutable empty set before any add.
	 */
	public Set<WorkOrder> getBatchGroupWorkOrders(){
		if(batchGroupWorkOrders == null) {
			return Collections.emptySet();
		}else {
			return batchGroupWorkOrders;
		}
	}
	
	/**
	 * Adds all the given orders, keeping insertion order and skipping duplicates.
	 */
	public void addBatchGroupWorkOrder(Set<WorkOrder> batchGroupWorkOrders) {
		if(this.batchGroupWorkOrders == null)
			this.batchGroupWorkOrders = new LinkedHashSet<>();
		
		this.batchGroupWorkOrders.addAll(batchGroupWorkOrders);
	}
	
	public void clearBatchGroupWorkOrder(){
		if(batchGroupWorkOrders != null)
			batchGroupWorkOrders.clear();
	}

	public List<Activity> getActivitiesBetween(Route fromRoute, Route toRoute) {
		return getActivitiesInternal(fromRoute, toRoute,false);
	}
	
	public List<Activity> getActivitiesFrom(Route route) {	
		return getActivitiesInternal(route, null, true);
	}
	
	public List<Activity> getActivitiesTo(Route route) {
		return getActivitiesInternal(null, route, false);
	}

	
	/**
	 * Walks backwards through prevActivities. Adding starts at an activity on toRoute, or from the
	 * start when isAdd is true, and carries on to its predecessors. An activity on fromRoute is
	 * added and ends that branch. Activities already collected are not walked again.
	 */
	private List<Activity> getActivitiesInternal(Activity activity, Route fromRoute, Route toRoute, boolean isAdd, List<Activity> collection) {

		if (activity.getRoute().equals(toRoute))
			isAdd = true;

		if (isAdd)
			collection.add(activity);

		if (activity.getRoute().equals(fromRoute)) {
			if (!collection.contains(activity))
				collection.add(activity);

			return collection;
		}

		
		for (Activity prevActivity : activity.prevActivities()) {
			if (collection.contains(prevActivity))
				continue;
			
			getActivitiesInternal(prevActivity, fromRoute, toRoute, isAdd, collection);
		}

		return collection;
	}
	
	/**
	 * Starts one walk per active final activity, then sorts with
	 * Activity.WipFirstActivityComparator; the result is empty without an item provider.
	 * getActivities collects everything, and getActivitiesIn the route's activities met first on
	 * each branch. getActivitiesFrom goes from the final activities back to the route,
	 * getActivitiesTo from the route back, and getActivitiesBetween from toRoute back to
	 * fromRoute.
	 */
	private List<Activity> getActivitiesInternal(Route fromRoute, Route toRoute, boolean isAdd) {
		List<Activity> activities = new ArrayList<>();
		
		if (getItemProvider() == null)
			return activities;
		
		for (Activity activity : getItemProvider().getActiveActivities()) {
			if (activities.contains(activity))
				continue;
			
			getActivitiesInternal(activity, fromRoute, toRoute, isAdd, activities);
		}
		
		activities.sort(new Activity.WipFirstActivityComparator());
		
		return activities;
	}
	
	public List<Activity> getActivities() {
		return getActivitiesInternal(null, null, true);
	}

	public List<Activity> getActivitiesIn(Route route) {
		return getActivitiesInternal(route, route, false);
 	}

	public boolean isOrderProduct(Inventory inventory){
		return getInventory().equals(inventory);
	}

	@Override
	public void addActivityCompleteAction(String routeCode, ActivityCompleteAction action) {
		getOrderInfo().addActivityCompleteAction(routeCode, action);
	}

	@Override
	public void removeActivityCompleteAction(String routeCode) {
		getOrderInfo().removeActivityCompleteAction(routeCode);
	}

	@Override
	public Collection<ActivityCompleteAction> getActivityCompleteActions(String routeCode) {
		return getOrderInfo().getActivityCompleteActions(routeCode);
	}

	@Override
	public void clearActivityCompleteAction() {
		getOrderInfo().clearActivityCompleteAction();
	}

	@Override
	public ItemSupplyAbstract<?> getItemSupply(Inventory inventory) {
		return getItemSupply(inventory, this);
	}

	@Override
	public void removeItemSupply(Inventory inventory) {
		removeItemSupply(inventory, this);
	}

	/**
	 * Cached per (inventory, consumer) pair. For an Activity consumer, its stock usage is passed
	 * as extra effectors. The cache is read only when the plan method is OBP, though results are
	 * stored either way; removeItemSupply and clearItemSupply discard entries.
	 */
	public ItemSupplyAbstract<?> getItemSupply(Inventory inventory, ItemConsumer itemConsumer) {
		if(cacheItemSupply != null && getPlanMethod().equals("OBP")) {
			ItemSupplyAbstract<?> itemSupply = cacheItemSupply.get(inventory, itemConsumer);
			if (itemSupply != null)
				return itemSupply;
		}

		Map<Stock, Number> extraEffectors = new HashMap<>();
		if (itemConsumer instanceof Activity)
			extraEffectors = ((Activity)itemConsumer).getUsingStockQtyMap();

		ItemSupplyAbstract<?> itemSupply = inventory.getItemSupply(itemConsumer, extraEffectors);

		if (cacheItemSupply == null)
			cacheItemSupply = new MultiKeyMap<>();

		cacheItemSupply.put(inventory, itemConsumer, itemSupply);

		return itemSupply;
	}

	public void removeItemSupply(Inventory inventory, ItemConsumer itemConsumer) {
		if (cacheItemSupply == null)
			return;

		cacheItemSupply.removeMultiKey(inventory, itemConsumer);
	}

	public void clearItemSupply() {
		cacheItemSupply = null;
	}

	public OrderInfo.ProcessTimeMultiplierType getProcessTimeMultiplierType(Bor bor) {
		return getOrderInfo().getProcessTimeMultiplierType(bor);
	}
	
	/**
	 * Smallest multiplier for the bor over a time section. A single 1.0 multiplier returns 1.0 at
	 * once. START_DATE_BASED returns the first section containing the start, else 1.0. Otherwise,
	 * if any multiplier overlaps, it takes the minimum of two things under TimeSection's own
	 * ordering. One is the nearest section before the start, if it covers the start or, with
	 * endInclusive, ends exactly there. The other is every section between zero-length keys at the
	 * start and the end.
	 */
	public Number getMinimumProcessTimeMultiplier(TimeSection timeSection, Bor bor, boolean endInclusive) {
		LocalDateTime timeSectionStartDateTime = timeSection.getStartDateTime();
		
		Object[] infos = getOrderInfo().getProcessTimeMultipliersInfo(bor);
		OrderInfo.ProcessTimeMultiplierType type = (OrderInfo.ProcessTimeMultiplierType) infos[0];
		@SuppressWarnings("unchecked")
		TreeMap<TimeSection, Number> multipliers = (TreeMap<TimeSection, Number>) infos[1];

		if(multipliers.size() == 1 &&
				multipliers.values().iterator().next().doubleValue() == 1.0d)
			return 1.0d;
		
		if(OrderInfo.ProcessTimeMultiplierType.START_DATE_BASED == type){
			for (Map.Entry<TimeSection, Number> entry : multipliers.entrySet()) {
				TimeSection eachTimeSection = entry.getKey();

				if(eachTimeSection.contains(timeSectionStartDateTime)){
					return entry.getValue();
				}
			}

			return 1.0d;
		}

		if(!TimeSectionLists.hasMultipliers(multipliers, timeSectionStartDateTime, timeSection.getEndDateTime())) {
			return 1.0d;
		}
		
		TimeSection startTimeSection = new TimeSection(timeSectionStartDateTime, timeSectionStartDateTime);
		TimeSection endTimeSection = new TimeSection(timeSection.getEndDateTime(), timeSection.getEndDateTime());
		
		double minValue = Double.MAX_VALUE;
		
		SortedMap<TimeSection, Number> headMap = multipliers.headMap(startTimeSection);
		if (!headMap.isEmpty()) {
			TimeSection lastKey = headMap.lastKey();
			if ((endInclusive && lastKey.getEndDateTime().equals(timeSectionStartDateTime)) || lastKey.contains(timeSectionStartDateTime)) {
				Number number = headMap.get(lastKey);
				if (number.doubleValue() < minValue)
					minValue = number.doubleValue();
			}
		}
		
		SortedMap<TimeSection, Number> subMap = multipliers.subMap(startTimeSection, endTimeSection);
		for (Number number : subMap.values())
			if (number.doubleValue() < minValue)
				minValue = number.doubleValue();

		return minValue;
	}
		
	public Number getProcessTimeMultiplier(LocalDateTime dateTime, Bor bor) {
		return getOrderInfo().getProcessTimeMultiplier(dateTime, bor);
	}

	public boolean hasInterBorExtraTime() {
		return getOrderInfo().hasInterBorExtraTime();
	}
	
	public boolean hasInterBorExtraTime(Bor bor) {
		return getOrderInfo().hasInterBorExtraTime(bor);
	}	
	
	public TimeInterval getMoveTime(Bor fromBor, Bor toBor) {
		return getOrderInfo().getMoveTime(fromBor, toBor);
	}
	
	public TimeInterval getWaitTime(Bor fromBor, Bor toBor) {
		return getOrderInfo().getWaitTime(fromBor, toBor);
	}	
	
	public TimeInterval getSetupTime(Bor fromBor, Bor toBor) {
		return getOrderInfo().getSetupTime(fromBor, toBor);
	}	
	
	public TimeInterval getQueueTime(Bor fromBor, Bor toBor) {
		return getOrderInfo().getQueueTime(fromBor, toBor);
	}	
	
	public void addBorsExtraTime(Bor fromCapa, Bor toCapa, TimeInterval queueTime, TimeInterval setupTime, TimeInterval waitTime, TimeInterval moveTime) {
		getOrderInfo().addBorsExtraTime(fromCapa, toCapa, queueTime, setupTime, waitTime, moveTime);
	}
	
	public List<List<Object>> getInterBorExtraTimes() {
		return getOrderInfo().getInterBorExtraTimes();
	}
	
	public List<List<Object>> getMyInterBorExtraTimes() {
		return getOrderInfo().getMyInterBorExtraTimes();
	}	
	
	public void setSimulationOrder(boolean isSimulationOrder) {
		this.isSimulationOrder = isSimulationOrder;
	}
	
	public boolean isSimulationOrder() {
		return this.isSimulationOrder;
	}

	/**
	 * True for an item that has producing links but none usable for this order.
	 */
	public boolean isBomTerminalItem(Inventory item) {
		return !item.getProducingLinks().isEmpty() && item.getProducingLinks(this).isEmpty();
	}
	
	public void setActivityProcessTimeDecider(ActivityTimeDecider activityProcessTimeDecider) {
		getOrderInfo().setActivityProcessTimeDecider(activityProcessTimeDecider);
	}
	
	public ActivityTimeDecider getActivityProcessTimeDecider() {
		return getOrderInfo().getActivityProcessTimeDecider();
	}

	public void setDueDateTimeFence(LocalDateTime dueDateTimeFence) {
		this.dueDateTimeFence = dueDateTimeFence;
	}

	/**
	 * Stored as OrderInfo's time-phased bor preference; getBorPriority reads it per time section.
	 */
	public void addBorPriority(Bor bor, int priority, TimeSectionModel timeSectionModel) {
		getOrderInfo().addTimePhasedBorPreference(bor, priority, timeSectionModel);
	}

	public int getBorPriority(Bor bor, TimeSection timeSection) {
		return getOrderInfo().getBorPriority(bor, timeSection);
	}

	public Map<Bor, TreeMap<Integer, TimeSectionLists>> getTimePhasedBorPriority() {
		return getOrderInfo().getTimePhasedBorPriority();
	}	

	/**
	 * Failures are logged by message only, and the order is still built.
	 */
	private void addSimulationInformer() {
		try {
			addSimulationInformer(TimeSectionInformerManager.getInstance()
					.getSimulationInformerProvider("TimeSectionInformerOrderPossibleDate").makeSimulationInformer(this));
			addSimulationInformer(new PreviousItemProvidersAvailableDateInformer());
			addSimulationInformer(new ScheduleHorizonInformer());
		} catch (Exception e) {
			log.error(e.getMessage());
		}
	}

	/**
	 * The anonymous type keeps the constructor from registering the order with the item. Quantity
	 * is 0, priority -1 and the due date DateTimes.MAX.
	 */
	static WorkOrder getAnonymousWorkOrder(Inventory item){
		return new WorkOrder("Anonymous", item, Customer.NULL, -1, 0, DateTimes.MAX, PlanPolicy.EPST, Demand.NULL, "100", "Anonymous WorkOrder", TYPE_ANONYMOUS, 0.0);
	}

	/**
	 * The inventory's model manager takes precedence over the inherited one.
	 */
	@Override
	public ModelManager getModelManager() {
		if (getInventory() != null)
			return getInventory().getModelManager();
		
		return super.getModelManager();
	}	

	public void setRouteGroupPriority(Route route, long grpPriority) {
		getOrderInfo().setRouteGroupPriority(route, grpPriority);
	}
	
	public long getRouteGroupPriority(Route route) {
		return getOrderInfo().getRouteGroupPriority(route);
	}

	public void setGroupPriority(long grpPriority) {
		getOrderInfo().setGroupPriority(grpPriority);
	}
	
	public long getMinGroupPriority() {
		return getOrderInfo().getMinGroupPriority();
	}

	public void setEbpTargetActivityCount(int ebpTargetActivityCount) {
		this.ebpTargetActivityCount = ebpTargetActivityCount;
	}

	/**
	 * Live list, or an immutable empty list before any problem was added.
	 */
	public List<Problem> getProblems() {
		return problems == null ? Collections.emptyList() : problems;
	}

	public void addProblem(Problem problem) {
		if(problems == null)
			problems = new ArrayList<>();

		problems.add(problem);
	}

	public void clearProblem() {
		if(problems != null)
			problems.clear();
	}

	public ItemProvider getItemProvider() {
		return itemProvider;
	}

	public int getScheduleOrder() {
		return scheduleOrder;
	}

	public Customer getCustomer() {
		return customer;
	}

	@Override
	public Inventory getInventory() {
		return inventory;
	}

	public String getColor() {
		return color;
	}

	public long getPriority() {
		return priority;
	}

	@Override
	public double getQuantity() {
		return quantity;
	}

	public LocalDateTime getDueDateTime() {
		return dueDateTime;
	}

	public LocalDateTime getDueDateTimeFence() {
		return dueDateTimeFence;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public OrderInfo getOrderInfo() {
		return orderInfo;
	}

	public double getRequiredQuantity() {
		return requiredQuantity;
	}

	public int getEbpTargetActivityCount() {
		return ebpTargetActivityCount;
	}

	public StockUsabilityChecker getCustomOutOfTimeStockChecker() {
		return customOutOfTimeStockChecker;
	}

	public void setCustomOutOfTimeStockChecker(final StockUsabilityChecker customOutOfTimeStockChecker) {
		this.customOutOfTimeStockChecker = customOutOfTimeStockChecker;
	}
	
	/**
	 * A pair of key-list containers, base and general, each falling back to its own defaults list.
	 */
	public static class BaseGeneralContainer<T> implements Serializable {

		private static final long serialVersionUID = -8520070558560016174L;
		
		KeyListContainer<T> baseKeyListContainer;
		KeyListContainer<T> generalKeyListContainer;

		public BaseGeneralContainer(List<T> bases, List<T> generals) {
			this.baseKeyListContainer = new KeyListContainer<>(bases);
			this.generalKeyListContainer = new KeyListContainer<>(generals);
		}
		
		@Override
		public String toString() {
			return baseKeyListContainer.toString() + " " + generalKeyListContainer.toString();
		}

		/**
		 * False while the key has no list yet, even if the defaults contain the object.
		 */
		public boolean containsBase(String inventoryCd, T object) {
			if(baseKeyListContainer.isExist(inventoryCd)) {
				List<T> valueList = baseKeyListContainer.getObjects(inventoryCd);

				return valueList.contains(object);
			}

			return false;
		}

		public boolean containsGeneral(String inventoryCd, T object) {
			if(generalKeyListContainer.isExist(inventoryCd)){
				List<T> valueList = generalKeyListContainer.getObjects(inventoryCd);

				return valueList.contains(object);
			}

			return false;
		}

		public KeyListContainer<T> getBase() {
			return baseKeyListContainer;
		}

		public KeyListContainer<T> getGeneral() {
			return generalKeyListContainer;
		}

		public List<T> getBase(String key) {
			return baseKeyListContainer.getObjects(key);
		}

		public List<T> getGeneral(String key) {
			return generalKeyListContainer.getObjects(key);
		}

		public boolean containsGeneralKey(String inventoryCd){
			return generalKeyListContainer.containsKey(inventoryCd);
		}

		public void addBaseValue(String inventoryCd, T object){
			baseKeyListContainer.addObject(inventoryCd, object);
		}

		public void addGeneralValue(String inventoryCd, T object){
			generalKeyListContainer.addObject(inventoryCd, object);
		}

		public void addBaseValue(int index, String inventoryCd, T object){
			baseKeyListContainer.addObject(index, inventoryCd, object);
		}

		public void addGeneralValue(int index, String inventoryCd, T object){
			generalKeyListContainer.addObject(index, inventoryCd, object);
		}

		public void removeBaseValue(String inventoryCd, T object){
			baseKeyListContainer.removeObject(inventoryCd, object);
		}

		public void removeGeneralValue(String inventoryCd, T object){
			generalKeyListContainer.removeObject(inventoryCd, object);
		}
	}

	private static class ItemUsingLogByConsumer extends ItemUsingTrace.ItemUsingLog {
		ItemUsingLogByConsumer(Inventory item, ItemUsingTrace trace, double qty, ItemConsumer consumer) {
			super(null, trace, qty);
		}		
	}

	/**
	 * Route-keyed lookup: the route code first, then ALL.
	 */
	public static class BaseGeneralContainerForKeyRoute<T> extends BaseGeneralContainer<T>{

		private static final long serialVersionUID = 7255350132244637033L;

		public BaseGeneralContainerForKeyRoute(List<T> bases, List<T> generals) {
			super(bases, generals);
		}

		/**
		 * Base values come before general values. If neither side has anything for the route or
		 * for ALL, the result is empty, defaults included. If only one side is empty, that side
		 * contributes its defaults.
		 */
		public List<T> getValues(String routeCode, boolean consideringAll){
			List<T> values = new ArrayList<>();

			Collection<? extends T> valuesForBase = getValuesForBase(routeCode);
			Collection<? extends T> valuesForGeneral = getValuesForGeneral(routeCode);

			if(valuesForBase.isEmpty() && valuesForGeneral.isEmpty())
				return values;

			if(valuesForBase.isEmpty()){
				valuesForBase = Collections.unmodifiableList(baseKeyListContainer.defaults);
			}

			if(valuesForGeneral.isEmpty()){
				valuesForGeneral = Collections.unmodifiableList((generalKeyListContainer.defaults));
			}

			values.addAll(valuesForBase);
			values.addAll(valuesForGeneral);

			return values;
		}

		private Collection<? extends T> getValuesForGeneral(String routeCode) {
			String[] levels = {routeCode, "ALL"};

			for(String level : levels){
				List<T> list = getGeneral(level);
				if(list != null && !list.isEmpty()){
					return list;
				}
			}

			return Collections.emptyList();
		}

		private Collection<? extends T> getValuesForBase(String routeCode) {
			String[] levels = {routeCode, "ALL"};

			for(String level : levels){
				List<T> list = getBase(level);
				if(list != null && !list.isEmpty()){
					return list;
				}
			}

			return Collections.emptyList();
		}

	}

	/**
	 * Item-keyed lookup over inventory.getSortedItemLevels: the first level present as a key wins,
	 * else the defaults.
	 */
	public static class BaseGeneralContainerForKeyItem<T> extends BaseGeneralContainer<T>{

		private static final long serialVersionUID = -8202399390966565324L;

		public BaseGeneralContainerForKeyItem(List<T> bases, List<T> generals) {
			super(bases, generals);
		}

		public List<T> getValues(Inventory inventory){
			List<T> values = new ArrayList<>();
			Collection<String> itemLevels = inventory.getSortedItemLevels(inventory);
			values.addAll(getValuesForBase(itemLevels));
			values.addAll(getValuesForGeneral(itemLevels));

			return values;
		}

		/**
		 * Uses the first item level present as a key, even if its list is empty; with no match,
		 * the defaults.
		 */
		private List<T> getValuesForGeneral(Collection<String> itemLevels) {
			List<T> values = new ArrayList<>();

			for(String itemLevel : itemLevels){
				if(generalKeyListContainer.containsKey(itemLevel)){
					List<T> list = generalKeyListContainer.getObjects(itemLevel);
					values.addAll(list);
					return values;
				}
			}

			values.addAll(generalKeyListContainer.defaults);

			return values;
		}

		private List<T> getValuesForBase(Collection<String> itemLevels) {
			List<T> values = new ArrayList<>();
			if(!baseKeyListContainer.isEmpty()) {
				for (String itemLevel : itemLevels) {
					if (baseKeyListContainer.containsKey(itemLevel)) {
						List<T> list = baseKeyListContainer.getObjects(itemLevel);
						values.addAll(list);
						return values;
					}
				}
			}
			values.addAll(baseKeyListContainer.defaults);

			return values;
		}
	}

	/**
	 * Adds a third, user container whose values follow the base and general values.
	 */
	public static class BaseGeneralUserContainerForKeyItem<T> extends BaseGeneralContainerForKeyItem<T>{

		private static final long serialVersionUID = -6523874502168895545L;

		private final KeyListContainer<T> userKeyListContainer = new KeyListContainer<>();

		public BaseGeneralUserContainerForKeyItem(List<T> bases, List<T> generals) {
			super(bases, generals);
		}

		public KeyListContainer<T> getUser() {
			return userKeyListContainer;
		}

		/**
		 * Values come as base, then general, then user.
		 */
		@Override
		public List<T> getValues(Inventory inventory){
			List<T> values = new ArrayList<>();
			Collection<String> itemLevels = inventory.getSortedItemLevels(inventory);
			values.addAll(super.getValues(inventory));
			values.addAll(getValuesForUser(itemLevels));

			return values;
		}

		// user values of the first item level that has any; no defaults
		private List<T> getValuesForUser(Collection<String> itemLevels) {
			List<T> values = new ArrayList<>();
			if(!userKeyListContainer.isEmpty()) {
				for (String itemLevel : itemLevels) {
					if (userKeyListContainer.containsKey(itemLevel)) {
						List<T> list = userKeyListContainer.getObjects(itemLevel);
						values.addAll(list);
						return values;
					}
				}
			}

			return values;
		}

		public boolean containsUserKey(String inventoryCd){
			return userKeyListContainer.containsKey(inventoryCd);
		}

		public void addUserValue(String inventoryCd, T object){
			userKeyListContainer.addObject(inventoryCd, object);
		}

		public void removeUserValue(String inventoryCd, T object){
			userKeyListContainer.removeObject(inventoryCd, object);
		}
	}

	/**
	 * Per-key lists that start as copies of a shared defaults list; a key without a list reads as
	 * absent.
	 */
	public static class KeyListContainer<T> implements Serializable {

		private static final long serialVersionUID = 6952325316275341655L;
		
		Map<String, List<T>> keyListMap;
		/**
		 * Copied into each new key's list. The constructor taking a list keeps that list itself,
		 * not a copy.
		 */
		private final List<T> defaults;

		public KeyListContainer() {
			this.defaults = new ArrayList<>();
		}

		public KeyListContainer(List<T> defaults) {
			this.defaults = defaults;
		}

		private boolean checkKeyListMap(){
			return keyListMap == null;
		}

		private void initKeyListMap() {
			if(checkKeyListMap()){
				keyListMap = new HashMap<>();
			}
		}

		public boolean containsKey(String key){
			if (checkKeyListMap())
				return false;

			return keyListMap.containsKey(key);
		}

		/**
		 * Returns an empty list before any key exists, but null for a missing key afterwards, so
		 * callers must handle both.
		 */
		public List<T> getObjects(String key) {
			if (checkKeyListMap())
				return Collections.emptyList();

			return keyListMap.get(key);
		}

		public Set<String> getKeySet() {
			if (checkKeyListMap())
				return Collections.emptySet();

			return keyListMap.keySet();
		}
		
		public Set<Map.Entry<String, List<T>>> getEntrySet() {
			if (checkKeyListMap())
				return Collections.emptySet();

			return keyListMap.entrySet();
		}
		
		public boolean isEmpty() {
			if(checkKeyListMap())
				return true;
			
			return keyListMap.isEmpty();
		}
		
		/**
		 * Nulls are ignored. A new key starts from the defaults, and an object already present is
		 * not added twice.
		 */
		public void addObject(String modelCode, T object) {
			if((modelCode == null) || (object == null))
				return;

			initKeyListMap();
			
			List<T> objectList = getListByModelCode(modelCode);
			if(!objectList.contains(object))
				objectList.add(object);
		}
		
		/**
		 * Moves the object to the index; an index below 0 or past the end appends instead.
		 * Example: [a, b] with index 5 for c gives [a, b, c].
		 */
		public void addObject(int index, String modelCode, T object){
			if((modelCode == null) || (object == null))
				return;

			initKeyListMap();

			List<T> objectList = getListByModelCode(modelCode);

			objectList.remove(object);

			if((index < 0 ) || (objectList.size() < index))
				objectList.add(object);
			else
				objectList.add(index, object);
		}
		
		private List<T> getListByModelCode(String modelCode) {

			return keyListMap.computeIfAbsent(modelCode, k -> new ArrayList<>(defaults));

		}		
		
		public boolean isExist(String modelCode){
			if (checkKeyListMap())
				return false;
			
			return keyListMap.containsKey(modelCode);
		}	
		
		/**
		 * Removes the object from the key's list when that list holds it. Otherwise, if the
		 * defaults hold it, the key's list becomes a copy of the defaults without it, replacing
		 * any list the key had.
		 */
		public void removeObject(String modelCode, T object) {
			if (checkKeyListMap())
				return;

			List<T> objectList = keyListMap.get(modelCode);
			if(objectList != null && objectList.contains(object)){
				objectList.remove(object);
			}else{
				List<T> resultList = new ArrayList<>(defaults);
				if(resultList.remove(object))
					keyListMap.put(modelCode, resultList);
			}
		}

		@Override
		public String toString() {
			return String.valueOf(keyListMap);
		}

	}	
	
	/**
	 * Supplies the ordered orders whose constraints apply to a work order, and its child orders
	 * for the constraint checks.
	 */
	public interface OrderHierarchySupplier {
		
		enum Type {
			DEFAULT,
			USE_CHILD_ORDER_CONSTRAINTS
		}
		
		List<Order> getOrderHierarchy(Type type);
		Collection<Order> getChildWorkOrders();
		void initializeOrderHierarchy();
	}

	public static class DefaultOrderHierarchySupplier implements OrderHierarchySupplier {
		
		private List<Order> checkingOrders;
		private List<Order> checkingOrdersContainPegged;

		private final WorkOrder workOrder;
		
		public DefaultOrderHierarchySupplier(WorkOrder workOrder) {
			this.workOrder = workOrder;
		}
		
		/**
		 * USE_CHILD_ORDER_CONSTRAINTS yields the extended list only when the preference enables
		 * child-order constraints; otherwise the DEFAULT list is returned. Both lists stay cached
		 * until initializeOrderHierarchy.
		 */
		@Override
		public List<Order> getOrderHierarchy(OrderHierarchySupplier.Type type) {
			if (workOrder.getModelManager().getPreference().useChildOrderConstraints()) {
				if (OrderHierarchySupplier.Type.USE_CHILD_ORDER_CONSTRAINTS == type) {
					checkingOrdersContainPegged = initCheckingOrders(true);
					return checkingOrdersContainPegged;	
				}				
			}
			
			checkingOrders = initCheckingOrders(false);
			return checkingOrders;
		}

		/**
		 * Order of entries: this order, its parent, the pegged orders when requested, then the
		 * type order of its own order type. With a demand come the demand, its type order, the
		 * meta work order and the meta demand; without one, only the meta work order.
		 */
		private List<Order> initCheckingOrders(boolean containExtra) {			
			
			List<Order> localCheckingOrders = containExtra ? checkingOrdersContainPegged : checkingOrders;
			if (localCheckingOrders != null)
				return localCheckingOrders;
			
			localCheckingOrders = new ArrayList<>();
			localCheckingOrders.add(workOrder);
			
			if(workOrder.getParentWorkOrder() != null)
				localCheckingOrders.add(workOrder.getParentWorkOrder());
			
			if(containExtra){
				Collection<? extends Order> peggedOrders = workOrder.getAssignedOrders();
								
				localCheckingOrders.addAll(peggedOrders);
			}

			
			WorkOrder typeOrder = workOrder.getModelManager().getTypeWorkOrder(workOrder.getOrderInfo().getMyOrderType());
			if(typeOrder != null)
				localCheckingOrders.add(typeOrder);

			if((workOrder.getDemand() != null) && !workOrder.getDemand().equals(Demand.NULL)){
				localCheckingOrders.add(workOrder.getDemand());

				typeOrder = workOrder.getModelManager().getTypeWorkOrder(workOrder.getDemand().getOrderInfo().getMyOrderType());
				if(typeOrder != null)
					localCheckingOrders.add(typeOrder);

				localCheckingOrders.add(workOrder.getModelManager().getMetaWorkOrder());
				localCheckingOrders.add(workOrder.getModelManager().getMetaDemand());
			}else{
				localCheckingOrders.add(workOrder.getModelManager().getMetaWorkOrder());
			}
			
			return localCheckingOrders;
		}
		
		/**
		 * Empty unless the preference enables child-order constraints; then the pegged orders from
		 * getAssignedOrders.
		 */
		@Override
		public Collection<Order> getChildWorkOrders() {
			if (!workOrder.getModelManager().getPreference().useChildOrderConstraints()) {
				return Collections.emptySet();
			}		
			
			return workOrder.getAssignedOrders();
		}	
		
		@Override
		public void initializeOrderHierarchy() {
			this.checkingOrdersContainPegged = null;
			this.checkingOrders = null;
		}
	}

	// for planningStream
	private static class SchedulingStream implements Serializable {

		private static final long serialVersionUID = 4609442636309560789L;

		private Route schedulingUpstreamTargetRoute;
		/**
		 * Pass counters: 0 before the target route is reached, 1 after the pass call, and -1 after
		 * the passed call.
		 */
		private int passSchedulingUpstreamTargetRoute;
		private boolean isIncludeSchedulingUpstreamTargetRoute;

		private Route schedulingDownstreamTargetRoute;
		private int passSchedulingDownStreamTargetRoute;
		private boolean isIncludeSchedulingDownstreamTargetRoute;

		private SchedulingStream backupSchedulingStream;
		
		private Route getSchedulingUpStreamTargetRoute() {
			return schedulingUpstreamTargetRoute;
		}

		private void setSchedulingUpStreamTargetRoute(Route schedulingUpstreamTargetRoute) {
			this.schedulingUpstreamTargetRoute = schedulingUpstreamTargetRoute;
		}

		private int getPassSchedulingUpStreamTargetRoute() {
			return passSchedulingUpstreamTargetRoute;
		}

		private void setPassSchedulingUpStreamTargetRoute(int passSchedulingUpstreamTargetRoute) {
			this.passSchedulingUpstreamTargetRoute = passSchedulingUpstreamTargetRoute;
		}

		private boolean isIncludeSchedulingUpStreamTargetRoute() {
			return isIncludeSchedulingUpstreamTargetRoute;
		}

		private void setIncludeSchedulingUpStreamTargetRoute(boolean isIncludeSchedulingUpstreamTargetRoute) {
			this.isIncludeSchedulingUpstreamTargetRoute = isIncludeSchedulingUpstreamTargetRoute;
		}

		private Route getSchedulingDownStreamTargetRoute() {
			return schedulingDownstreamTargetRoute;
		}

		private void setSchedulingDownStreamTargetRoute(Route schedulingDownstreamTargetRoute) {
			this.schedulingDownstreamTargetRoute = schedulingDownstreamTargetRoute;
		}

		private int getPassSchedulingDownStreamTargetRoute() {
			return passSchedulingDownStreamTargetRoute;
		}

		private void setPassSchedulingDownStreamTargetRoute(int passSchedulingDownStreamTargetRoute) {
			this.passSchedulingDownStreamTargetRoute = passSchedulingDownStreamTargetRoute;
		}

		private boolean isIncludeSchedulingDownStreamTargetRoute() {
			return isIncludeSchedulingDownstreamTargetRoute;
		}

		private void setIncludeSchedulingDownStreamTargetRoute(boolean isIncludeSchedulingDownstreamTargetRoute) {
			this.isIncludeSchedulingDownstreamTargetRoute = isIncludeSchedulingDownstreamTargetRoute;
		}
		
		private void passUpStream(Route route){
			if (route.equals(getSchedulingUpStreamTargetRoute()))
				setPassSchedulingUpStreamTargetRoute(1);
		}
		
		private void passDownStream(Route route){
			if (route.equals(getSchedulingDownStreamTargetRoute()))
				setPassSchedulingDownStreamTargetRoute(1);
		}
		
		/**
		 * No target, or a counter of 0 or -1, makes any route plannable. With the counter at 1
		 * only the target route is, and only if it is included.
		 */
		private boolean isPlannableUpStream(Route route) {
			if(getSchedulingUpStreamTargetRoute() == null)
				return true;

			if(getPassSchedulingUpStreamTargetRoute() <= 0)
				return true;

			return route.equals(getSchedulingUpStreamTargetRoute()) && isIncludeSchedulingUpStreamTargetRoute();
		}
		
		private boolean isPlannableDownStream(Route route) {
			if (getSchedulingDownStreamTargetRoute() == null)
				return true;

			if (getPassSchedulingDownStreamTargetRoute() <= 0)
				return true;

			return route.equals(getSchedulingDownStreamTargetRoute()) && isIncludeSchedulingDownStreamTargetRoute();
		}

		private void passedUpStream(Route route) {
			if (route.equals(getSchedulingUpStreamTargetRoute()))
				setPassSchedulingUpStreamTargetRoute(-1);
		}

		private void passedDownStream(Route route) { 
			if (route.equals(getSchedulingDownStreamTargetRoute()))
				setPassSchedulingDownStreamTargetRoute(-1);
		}

		private void initPassSchedulingUpDownStreamTargetRoute() {
			setPassSchedulingDownStreamTargetRoute(0);
			setPassSchedulingUpStreamTargetRoute(0);
		}
		
		/**
		 * Treats an unreached downstream target as reached, so only the target can still be
		 * planned; a counter of -1 is left alone.
		 */
		private void blockDownStream() {
			if (getSchedulingDownStreamTargetRoute() != null && getPassSchedulingDownStreamTargetRoute() == 0)
				setPassSchedulingDownStreamTargetRoute(1);
		}

		/**
		 * Saves the target routes and include flags but not the counters; only the first backup is
		 * kept until it is recovered.
		 */
		private void backupSchedulingStream() {
			if (backupSchedulingStream == null) {
				backupSchedulingStream = new SchedulingStream();
				backupSchedulingStream.setSchedulingUpStreamTargetRoute(getSchedulingUpStreamTargetRoute());
				backupSchedulingStream.setIncludeSchedulingUpStreamTargetRoute(isIncludeSchedulingUpStreamTargetRoute());
				backupSchedulingStream.setSchedulingDownStreamTargetRoute(getSchedulingDownStreamTargetRoute());
				backupSchedulingStream.setIncludeSchedulingDownStreamTargetRoute(isIncludeSchedulingDownStreamTargetRoute());
			}
		}

		/**
		 * Restores the saved targets and flags and discards the backup; without a backup nothing
		 * changes.
		 */
		private void recoverSchedulingStream() {
			if (backupSchedulingStream != null) {
				setSchedulingUpStreamTargetRoute(backupSchedulingStream.getSchedulingUpStreamTargetRoute());
				setIncludeSchedulingUpStreamTargetRoute(backupSchedulingStream.isIncludeSchedulingUpStreamTargetRoute());
				setSchedulingDownStreamTargetRoute(backupSchedulingStream.getSchedulingDownStreamTargetRoute());
				setIncludeSchedulingDownStreamTargetRoute(backupSchedulingStream.isIncludeSchedulingDownStreamTargetRoute());
			}

			backupSchedulingStream = null;
		}
	}
	
	/**
	 * Records which item providers already had in-process stock made, so the provider tree can
	 * skip repeats through canMakeStockInProcess.
	 */
	public static class InProcessStockCreator {
		
		private final WorkOrder workOrder;
		private final Set<ItemProvider> processedItemProviders;
		
		public InProcessStockCreator(WorkOrder workOrder) {
			this.workOrder = workOrder;
			this.processedItemProviders = new HashSet<>();
		}
		
		public boolean canMakeStockInProcess(ItemProvider itemProvider) {
			return !processedItemProviders.contains(itemProvider);
		}
		
		/**
		 * Multi-stock providers yield stock only for a to-stock order's own item, at their real
		 * quantity.
		 */
		public void makeStockInProcess(MultiStockProvider multiStockProvider) {
			if(!multiStockProvider.isAlive())
				return;
				
			if(workOrder.isToStock() && workOrder.getInventory().equals(multiStockProvider.getInventory())){
				double quantity = multiStockProvider.getRealQuantity();
				makeStocksInProcess(multiStockProvider, quantity, false);
			}
			
		}
		
		/**
		 * Stock is the activity's quantity minus what is consumed, unless this is a to-stock
		 * order's own item, where all of it becomes stock. Consumption is the required quantity,
		 * or the reserved quantity when required is 0 or less. Example: 120 made with 100 required
		 * gives 20. By-product stock is made afterwards.
		 */
		public void makeStockInProcess(Activity activity) {
			if(!activity.isAlive())
				return;
				
			double quantity = activity.getQuantity();
			if(!workOrder.isToStock() || !workOrder.getInventory().equals(activity.getInventory())){
				double consumingQty = activity.getRequiredQuantity();
				if(consumingQty <= 0){
					consumingQty = activity.getReservedQty();
				}
				quantity = Numbers.subtract(activity.getModelManager().getPreference().getNumberAccuracyLevel(), quantity, consumingQty);
			}
			
			makeStocksInProcess(activity, quantity, false);	
			makeStocksInByProduct(activity);
		}
				
		/**
		 * Marks the provider processed even when the quantity is zero or negative, so it is not
		 * tried again.
		 */
		private void makeStocksInProcess(ItemProvider ip, double stockQuantity, boolean isOverProduction){
			this.processedItemProviders.add(ip);
			
			if(stockQuantity <= 0.0)
				return;
			
			if(Numbers.isZero(stockQuantity))
				return;

			List<Stock> madeStocks = ip.getInventory().addStocksInProcess(stockQuantity, "", ip, isOverProduction);

			if(madeStocks != null && !madeStocks.isEmpty()){
				addProducingItemAttributeToStock(madeStocks);
			}
		}

		private void addProducingItemAttributeToStock(List<Stock> madeStocks) {

			for(Stock madeStock : madeStocks){
				InProcessStock xStock = (InProcessStock)madeStock;
				Activity relatedActivity = xStock.getRelatedActivity();
				if(relatedActivity != null){
					xStock.addProducingItemAttributes("ALL", relatedActivity.getProducingItemAttributes(xStock.getInventory().getCode()));
				}
			}
		}

		/**
		 * Each by-product of the route gets stock for this activity. That stock carries the
		 * activity's producing attributes plus the by-product's own, under ALL.
		 */
		private void makeStocksInByProduct(Activity activity) {
			Route route = activity.getRoute();
			
			Collection<Route.GradeByProductInfo> byProductStockInformation = route.getByProductStockInformation();	
			for(Route.GradeByProductInfo each : byProductStockInformation){
				Inventory pItem = each.getInventory();
				
				double stockQty = each.getStockQty(activity);

				List<Stock> madeStocks = pItem.addStocksInProcess(stockQty, "", activity);
				if(madeStocks != null && !madeStocks.isEmpty()) {
					addProducingItemAttributeToStock(madeStocks);

					List<ItemAttributeEntry> itemAttributeEntries = each.getItemAttributeEntries();
					if (itemAttributeEntries != null) {
						for (Stock madeStock : madeStocks) {
							madeStock.addProducingItemAttributes("ALL", itemAttributeEntries);
						}
					}
				}
			}
		}

		/**
		 * Quantity above requiredQuantity becomes over-production stock on the root item provider,
		 * only when the preference enables it and the order is not to-stock.
		 */
		private void makeStocksInProcessByOverproducedQty(){
			double qtyOverproduced = workOrder.getQuantity() - workOrder.getRequiredQuantity();
			if(workOrder.getModelManager().getPreference().overProducedQty2Stock()) {
				if(!workOrder.isToStock() && (qtyOverproduced > 0)){
					makeStocksInProcess(workOrder.getItemProvider(), qtyOverproduced, true);
				}
			}
		}
		
	}
}
