/*
 * Models one item at one stage as a node in a bill-of-materials graph and keeps the supply-side
 * state the planner reads for that item. Routes attach as producing or consuming links, and a link
 * list can be overridden per order. Activities and WIPs write stock into the shared
 * InventoryStorage through registerStocksInProcess, which picks the in-process stock subtype from
 * the provider. WIPs and fixed activities are indexed by work order and drawn down against an
 * ItemUsingTrace when demand is served. Item-type-driven infinite limit stocks, batch sizes, route
 * synchronisation, storage ordering and storage listeners are also held here, and most lot and
 * display attributes are delegated to the wrapped Item.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.comparing.StorageComparatorEntryTub;
import com.telnorio.t3series.fp.model.ebp.StockInformationChangeInformer;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformerManager;
import com.telnorio.t3series.fp.model.usabilitychecker.AttributeChecker;
import com.telnorio.t3series.fp.planner.node.NodeType;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Numbers;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRule;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryAbstract;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Inventory extends BomNode<Inventory> implements StockInformationChangeInformer {
    private static final Logger log = LoggerFactory.getLogger(Inventory.class);
    private static final long serialVersionUID = 6855600439978703040L;

    public static final String ITEM_CODE = "ITEM_CODE";
    public static final String ITEM_INTERMEDIATE_ITEM = "ITEM_INTERMEDIATE_ITEM";
    public static final String ITEM_MATERIAL = "ITEM_MATERIAL";
    public static final String ITEM_PRODUCT = "ITEM_PRODUCT";
    public static final String ITEM_ORDER_ITEM = "ITEM_ORDER_ITEM";
    public static final String ITEM_FINITE_MATERIAL = "ITEM_FINITE_MATERIAL";
    public static final String ITEM_INFINITE_MATERIAL = "ITEM_INFINITE_MATERIAL";

    private final static Map<String, Number> ITEM_NOTION_LEVEL = new HashMap();

    static {
	// Smaller numbers mean narrower scopes: the item code is 0, the ordered item 1, every ItemType
	// name 2, the product or material class 4, any material 8 and "ALL" 16; getSortedItemLevels
	// uses these numbers as sort keys.
	ITEM_NOTION_LEVEL.put(ITEM_CODE, 0);
	ITEM_NOTION_LEVEL.put(ITEM_ORDER_ITEM, 1);

	for (ItemType itemType : ItemType.values()) {
	    ITEM_NOTION_LEVEL.put(itemType.name(), 2);
	}

	ITEM_NOTION_LEVEL.put(ITEM_FINITE_MATERIAL, 4);
	ITEM_NOTION_LEVEL.put(ITEM_INFINITE_MATERIAL, 4);
	ITEM_NOTION_LEVEL.put(ITEM_PRODUCT, 4);
	ITEM_NOTION_LEVEL.put(ITEM_INTERMEDIATE_ITEM, 4);
	ITEM_NOTION_LEVEL.put(ITEM_MATERIAL, 8);
	ITEM_NOTION_LEVEL.put("ALL", 16);
    }

    private final Item item;

    private ItemType itemType;

    private Stage stage;

    private final DummyStock dummyStock;

    /**
     * Standard links, used whenever no per-order list applies; add methods skip links already
     * present, and the getters hand out read-only views.
     */
    private final List<RouteInventoryLink> producingLinks = new ArrayList<>();
    private final List<RouteInventoryLink> consumingLinks = new ArrayList<>();

    /**
     * Created on the first addWorkOrder; until then getWorkOrders returns an empty list.
     */
    private List<WorkOrder> workOrders;
    /**
     * Feeds getActiveItemQtyChangers, getRouteRate and getTotalAmount; only Activity entries count
     * for the route figures.
     */
    private final Set<ItemQtyChanger> itemQtyChangers = new HashSet<>();

    private final InventoryStorage inventoryStorage;
    /**
     * WIPs that belong to a named work order, grouped by that order; WIPs with no order or an
     * anonymous order go to anonymousWips instead.
     */
    private Map<WorkOrder, Set<WipActivity>> wipInfos;

    /**
     * Kept sorted by Activity.GeneralActivityComparator on each insert, so the scans after the
     * plan start date visit WIPs in that order.
     */
    private List<WipActivity> anonymousWips;

    /**
     * Chunk sizes for splitting produced quantity into stocks; a 0 entry means "the whole
     * remainder", and null or empty is treated as a single 0.
     */
    private double[] splitSequence;

    /**
     * Drives the date of the infinite limit stock for type S and its expiry date for type R; null
     * means no fence.
     */
    private LocalDateTime limitFenceDateTime;

    private Map<Resource, Double> batchSizeMap;

    private double expiredSeconds = 0;

    /**
     * A value of -1 or any value up to 0 means no limit; hasItemProviderCandidateLimitCount only
     * reports true for positive counts.
     */
    private int itemProviderCandidateLimitCount = -1;

    private AlternatePolicy alternatePolicy = AlternatePolicy.PRIORITY;

    private Map<Route, Map<Inventory, List<Route>>> routeSynchronization;

    private StockUsageMethod stockUsageMethod = StockUsageMethod.SC;

    private boolean usePassiveMaterial = false;

    private ItemSupplyProvider itemSupplyProvider;

    private Map<WorkOrder, Set<FixedActivity>> fixedActivityInfos;

    /**
     * Per-order overrides of the link lists; once an order has an entry here, it replaces the
     * standard list for that order and every order that lists it in getCheckingOrders.
     */
    private Map<Order, List<RouteInventoryLink>> producersByOrder;
    private Map<Order, List<RouteInventoryLink>> consumersByOrder;

    private Set<InventoryStorageEventListener> inventoryStorageEventListeners;

    private Set<Storage> storages;
    /**
     * Storage ordering rules; initStorages seeds defaults only while this is null, and
     * getStorageComparators appends a code comparator as the last tie-breaker.
     */
    private List<MultiLevelCompareRuleEntryAbstract<Storage>> storagesComparators;

    private final InventoryConsumption inventoryConsumption;

    public Inventory(
	    String inventoryCode, String inventoryName, String inventoryDescription
	    , Stage stage, Item item, ItemType itemType
	    , LocalDateTime startStockDate, LocalDateTime terminalStockDate
    ) {
	super(inventoryCode, inventoryName, inventoryDescription);
	this.stage = stage;

	// With a stage, the new inventory registers itself with that stage at once, so the stage sees
	// it before the storage and informers below exist.
	if (this.stage != null) {
	    this.stage.addInventory(this);
	}

	this.item = item;

	setItemType(itemType);

	// Storage, consumption and the dummy stock all take this instance, so they are built after
	// item and itemType are assigned; the dummy stock spans the start and terminal stock dates.
	inventoryStorage = new InventoryStorage(this);
	inventoryConsumption = new InventoryConsumption(this);
	dummyStock = new DummyStock(this, startStockDate, terminalStockDate);

	addTimeSectionInformer();
	addSimulationInformer();
    }

    @Override
    public NodeType getType() {
	return NodeType.INVENTORY;
    }

    /**
     * Builds a TreeMap keyed by level number, so the values come out narrowest first and a later
     * level with the same number replaces an earlier one; the item code is always the first entry.
     * Example: a finite material that is the order's own item yields code, ITEM_ORDER_ITEM, its
     * type name, ITEM_FINITE_MATERIAL, ITEM_MATERIAL, ALL, while a product reached from another
     * order yields code, type name, ITEM_PRODUCT, ALL.
     */
    private Collection<String> getSortedItemLevels(Inventory inventory, Map<String, Number> itemLevelMap) {
	SortedMap<Number, String> result = new TreeMap<Number, String>();

	List<String> levels = new ArrayList<String>();
	// ITEM_ORDER_ITEM is only included when the given inventory is this one, that is, when this
	// item is what the order asks for.
	if (this.equals(inventory)) {
	    levels.add(ITEM_ORDER_ITEM);
	}

	levels.add(getItemType().name());
	if (getItemType().isProduct()) {
	    levels.add(ITEM_PRODUCT);
	} else if (isIntermediateItem()) {
	    levels.add(ITEM_INTERMEDIATE_ITEM);
	} else if (getItemType().isMaterial()) {
	    if (isInfiniteMaterial()) {
		levels.add(ITEM_INFINITE_MATERIAL);
	    } else {
		levels.add(ITEM_FINITE_MATERIAL);
	    }

	    levels.add(ITEM_MATERIAL);
	}

	levels.add("ALL");

	result.put(itemLevelMap.get(ITEM_CODE), getCode());

	for (String level : levels) {
	    result.put(itemLevelMap.get(level), level);
	}

	return result.values();
    }

    public Collection<String> getSortedItemLevels(Inventory inventory) {
	return getSortedItemLevels(inventory, ITEM_NOTION_LEVEL);
    }

    /**
     * Resolves the ordered inventory from the consumer's work order, so the consumer must have a
     * work order.
     */
    public Collection<String> getSortedItemLevels(ItemConsumer consumer) {
	return getSortedItemLevels(consumer.getWorkOrder().getInventory(), ITEM_NOTION_LEVEL);
    }

    public void setUsePassiveMaterial(boolean usePassiveMaterial) {
	this.usePassiveMaterial = usePassiveMaterial;
    }

    public void setStage(Stage stage) {
	this.stage = stage;
    }

    public int getDisplaySeq() {
	return this.item.getDisplaySeq();
    }

    public void setDisplaySeq(int displaySeq) {
	this.item.setDisplaySeq(displaySeq);
    }

    public void setItemType(ItemType itemType) {
	this.itemType = itemType;
    }

    /**
     * Only one of the two values is applied: the fence for limited types, otherwise the expiry for
     * expired types. The limit stocks are then rebuilt for the current type, so the call also
     * removes any limit stock left over from a previous item type.
     */
    public void setItemInfo(long limitFenceTimeSecs, double expiredSeconds) {
	if (itemType.isLimited()) {
	    setLimitFenceTime(limitFenceTimeSecs);
	} else if (itemType.isExpired()) {
	    setExpiredSeconds(expiredSeconds);
	}

	removeLimitMaterialStock();
	addLimitMaterialStock();
    }

    public ItemClass getItemClass() {
	return this.item.getItemClass();
    }

    public String getItemUom() {
	return this.item.getItemUom();
    }

    public void setItemUom(String itemUom) {
	this.item.setItemUom(itemUom);
    }

    public String getDisplayColor() {
	return item.getDisplayColor();
    }

    public void setDisplayColor(String displayColor) {
	this.item.setDisplayColor(displayColor);
    }

    public ItemGroup getItemGroup() {
	return this.item.getItemGroup();
    }

    public int getPriority() {
	return item.getInputPriority();
    }

    public void setPriority(int priority) {
	this.item.setInputPriority(priority);
    }

    public double getMinLotSize() {
	return item.getMinLotSize();
    }

    public void setMinLotSize(double minLotSize) {
	this.item.setMinLotSize(minLotSize);
    }

    public double getMaxLotSize() {
	return item.getMaxLotSize();
    }

    public void setMaxLotSize(double maxLotSize) {
	this.item.setMaxLotSize(maxLotSize);
    }

    public double getMultipleLotSize() {
	return item.getMultipleLotSize();
    }

    public void setMultipleLotSize(double multipleLotSize) {
	this.item.setMultipleLotSize(multipleLotSize);
    }

    public Stock getDummyStock() {
	return dummyStock;
    }

    public List<WorkOrder> getWorkOrders() {
	return workOrders == null ? Collections.emptyList() : Collections.unmodifiableList(workOrders);
    }

    public Collection<WipActivity> getAnonymousWips() {
	return anonymousWips == null ? Collections.emptyList() : anonymousWips;
    }

    /**
     * Keeps changers that are active and whose change time for this inventory is set and not after
     * the plan end. They come back ordered by ItemQtyChangerComparator; two changers that tie on
     * time, quantity and code compare as equal, and the TreeSet keeps only the first.
     */
    public SortedSet<ItemQtyChanger> getActiveItemQtyChangers() {
	SortedSet<ItemQtyChanger> activityIQCs = new TreeSet<ItemQtyChanger>(new ItemQtyChangerComparator());
	for (ItemQtyChanger iqc : itemQtyChangers) {
	    if (iqc.isActive()) {
		LocalDateTime changedDate = iqc.getChangeDateTime(this);

		if (changedDate != null && !changedDate.isAfter(getModelManager().getPlanEndDateTime())) {
		    activityIQCs.add(iqc);
		}
	    }
	}

	return activityIQCs;
    }

    /**
     * Returns the stored set itself when the work order has WIPs, and an empty set when it has
     * none.
     */
    public Set<WipActivity> getWips(WorkOrder wo) {
	if (wipInfos == null) {
	    return Collections.emptySet();
	}

	if (!wipInfos.containsKey(wo)) {
	    return Collections.emptySet();
	}

	return wipInfos.get(wo);
    }

    /**
     * Passes the incremented level to every producing route and returns one more than the deepest
     * value they report. Example: no producers gives 1; routes returning 2 and 3 give 4.
     */
    public int arrangeBom(int level) {
	int reverseBomDepth = 0;
	level++;

	for (RouteInventoryLink pLink : producingLinks) {
	    int preMaxDepth = pLink.getRoute().arrangeBom(level);

	    if (preMaxDepth > reverseBomDepth) {
		reverseBomDepth = preMaxDepth;
	    }
	}

	reverseBomDepth++;

	return reverseBomDepth;
    }

    /**
     * Takes the maximum of the producing routes' depths, or 0 when nothing produces this item;
     * unlike arrangeBom it adds nothing for this node.
     */
    public int getBomDepth() {
	int maxBomDepth = 0;

	for (RouteInventoryLink pLink : producingLinks) {
	    if (pLink.getRoute().getBomDepth() > maxBomDepth) {
		maxBomDepth = pLink.getRoute().getBomDepth();
	    }
	}

	return maxBomDepth;
    }

    public List<RouteInventoryLink> getProducingLinks() {
	return Collections.unmodifiableList(producingLinks);
    }

    /**
     * A null order means the standard list. Otherwise the order's checking orders are tried in
     * turn, and the first one with an override list wins; that list is returned as stored, not
     * wrapped read-only. With no override, the standard read-only view is returned.
     */
    public List<RouteInventoryLink> getProducingLinks(Order order) {
	if (order == null)
	    return this.getProducingLinks();
	if (producersByOrder != null) {
	    for (Order checkOrder : order.getCheckingOrders()) {
		List<RouteInventoryLink> links = producersByOrder.get(checkOrder);
		if (links != null)
		    return links;
	    }
	}

	return this.getProducingLinks();
    }

    /**
     * Matches on the route code rather than object identity, so a different Route instance with
     * the same code still finds the link.
     */
    public RouteInventoryLink getProducingLink(Route route) {
	for (RouteInventoryLink pLink : producingLinks) {
	    if (pLink.getRoute().getCode().equals(route.getCode())) {
		return pLink;
	    }
	}

	return null;
    }

    public RouteInventoryLink getProducingLink(Route route, Order order) {
	for (RouteInventoryLink pLink : this.getProducingLinks(order)) {
	    if (pLink.getRoute().getCode().equals(route.getCode())) {
		return pLink;
	    }
	}

	return null;
    }

    public List<RouteInventoryLink> getConsumingLinks() {
	return Collections.unmodifiableList(consumingLinks);
    }

    public List<RouteInventoryLink> getConsumingLinks(Order order) {
	if (order == null)
	    return this.getConsumingLinks();
	if (consumersByOrder != null) {
	    for (Order checkOrder : order.getCheckingOrders()) {
		List<RouteInventoryLink> links = consumersByOrder.get(checkOrder);
		if (links != null)
		    return links;
	    }
	}

	return this.getConsumingLinks();
    }

    /**
     * Setting the field alone does not move the limit stock; the helper call pushes the new fence
     * onto the existing limit stock.
     */
    public void setLimitFenceDateTime(LocalDateTime limitFenceDateTime) {
	this.limitFenceDateTime = limitFenceDateTime;
	setLimitFenceTimeToLimitMaterialStock(limitFenceDateTime);
    }

    /**
     * Removes the limit stock that does not fit the current type: the infinite limit stock unless
     * the type is S, and the expired infinite limit stock unless the type is R. The one matching
     * the current type is left in place.
     */
    private void removeLimitMaterialStock() {
	if (!ItemType.S.equals(itemType)) {
	    String stockCode = getLimitInfiniteStockCode();
	    Stock findStock = inventoryStorage.findStock(stockCode);

	    if (findStock != null) {
		inventoryStorage.removeStock(findStock);
	    }
	}

	if (!ItemType.R.equals(itemType)) {
	    String stockCode = getLimitExpiredInfiniteStockCode();
	    Stock findStock = inventoryStorage.findStock(stockCode);

	    if (findStock != null) {
		inventoryStorage.removeStock(findStock);
	    }
	}
    }

    private String getLimitExpiredInfiniteStockCode() {
	return "LIMIT_EXPIRED_INFINITE_STOCK_" + getCode();
    }

    private String getLimitInfiniteStockCode() {
	return "LIMIT_INFINITE_STOCK_" + getCode();
    }

    /**
     * A null fence first drops the limit stocks that do not fit the type, then the stock that fits
     * gets the fence as well. For S the fence becomes the stock's date, so supply starts there;
     * for R it becomes the expiry date, so supply ends there.
     */
    private void setLimitFenceTimeToLimitMaterialStock(LocalDateTime limitFenceDate) {
	if (limitFenceDate == null)
	    removeLimitMaterialStock();

	if (ItemType.S.equals(itemType)) {
	    Stock infiniteStock = inventoryStorage.findStock(getLimitInfiniteStockCode());
	    if (infiniteStock != null) {
		infiniteStock.setDateTime(limitFenceDate);
	    }
	} else if (ItemType.R.equals(itemType)) {
	    Stock expiredInfiniteStock = inventoryStorage.findStock(getLimitExpiredInfiniteStockCode());
	    if (expiredInfiniteStock != null) {
		((LimitMaterialStock) expiredInfiniteStock).setExpiredDate(limitFenceDate);
	    }
	}
    }

    /**
     * Both stocks hold Integer.MAX_VALUE and are marked hard-infinite. The S stock starts at the
     * fence and has no expiry; the R stock starts at DateTimes.MIN and expires at the fence.
     */
    private void addLimitMaterialStock() {
	if (ItemType.S.equals(itemType)) {
	    Stock infiniteStock = new LimitMaterialStock(getLimitInfiniteStockCode(), this
		    , limitFenceDateTime, Integer.MAX_VALUE, null, ""
		    , Stock.Infinite.HARD_INFINITE.toValue());
	    inventoryStorage.addStock(infiniteStock);
	} else if (ItemType.R.equals(itemType)) {
	    Stock expiredInfiniteStock = new LimitMaterialStock(getLimitExpiredInfiniteStockCode(), this
		    , DateTimes.MIN, Integer.MAX_VALUE, limitFenceDateTime, ""
		    , Stock.Infinite.HARD_INFINITE.toValue());
	    inventoryStorage.addStock(expiredInfiniteStock);
	}
    }

    /**
     * Negative values are ignored. Zero clears the fence and applies null to the limit stock. A
     * positive value is counted from the plan start: for example, 3600 with a plan start of 08:00
     * gives a fence at 09:00.
     */
    public void setLimitFenceTime(long limitFenceTimeSecs) {
	if (limitFenceTimeSecs < 0) {
	    return;
	}

	if (limitFenceTimeSecs == 0) {
	    limitFenceDateTime = null;
	} else {
	    long milliSeconds = limitFenceTimeSecs * 1000;
	    LocalDateTime limitFenceDate = DateTimes.asLocalDateTime(
			    DateTimes.asMillis(getModelManager().getPlanStartDateTime()) + milliSeconds);
	    setLimitFenceDateTime(limitFenceDate);

	    // Returns here because setLimitFenceDateTime has already updated the limit stock; only the
	    // zero case reaches the update below.
	    return;
	}

	setLimitFenceTimeToLimitMaterialStock(limitFenceDateTime);
    }

    LocalDateTime getLimitFenceDateTime() {
	return limitFenceDateTime;
    }

    public double getLimitFenceTimeMins() {
	double limitFenceTime = 0;

	if (limitFenceDateTime == null) {
	    return limitFenceTime;
	}

	// Converts to minutes from the plan start: a fence of 09:30 with a start of 08:00 is 5,400,000
	// ms, so 90.0. With no fence the result is 0.
	limitFenceTime = DateTimes.asMillis(limitFenceDateTime)
				- DateTimes.asMillis(getModelManager().getPlanStartDateTime());

	limitFenceTime = limitFenceTime / 60.0 / 1000.0;
	return limitFenceTime;
    }

    public void addProducingLink(RouteInventoryLink link) {
	if (producingLinks.contains(link)) {
	    return;
	}

	producingLinks.add(link);
    }

    public void addConsumingLink(RouteInventoryLink link) {
	if (consumingLinks.contains(link)) {
	    return;
	}

	consumingLinks.add(link);
    }

    /**
     * Detaches the route as a child first, then tries the producing list and falls back to the
     * consuming list. The result tells whether either list held the link.
     */
    public boolean removeRouteInventoryLink(RouteInventoryLink link) {
	removeChild(link.getRoute());

	boolean rtnValue = producingLinks.remove(link);

	if (rtnValue) {
	    return rtnValue;
	}

	return consumingLinks.remove(link);
    }

    public void addWorkOrder(WorkOrder wo) {
	if (workOrders == null) {
	    workOrders = new ArrayList<>();
	}

	workOrders.add(wo);
    }

    public void removeWorkOrder(WorkOrder workOrder) {
	if (workOrders == null) {
	    return;
	}

	workOrders.remove(workOrder);
    }

    public boolean hasProducer() {
	return !producingLinks.isEmpty();
    }

    public boolean hasProducer(Order order) {
	return !getProducingLinks(order).isEmpty();
    }

    public ItemSupporter getItemSupporter() {
	return new ItemSupporter(this);
    }

    public List<Stock> addStocksInProcess(double qty, String description, ItemProvider relatedItemProvider) {
	return addStocksInProcess(qty, description, relatedItemProvider, 0);
    }

    public List<Stock> addStocksInProcess(double qty, String description, ItemProvider relatedItemProvider, boolean isOverProduction) {
	return addStocksInProcess(qty, description, relatedItemProvider, 0, Stock.Infinite.NON_INFINITE.toValue(), isOverProduction);
    }

    public List<Stock> addStocksInProcess(double qty, String description, ItemProvider relatedItemProvider, double expiredSeconds) {
	return addStocksInProcess(qty, description, relatedItemProvider, expiredSeconds, Stock.Infinite.NON_INFINITE.toValue(), false);
    }

    /**
     * When the provider has no active activities, one stock is made at the provider's completion
     * time. Otherwise the quantity is cut into chunks by the split sequence, and each chunk
     * becomes its own in-process stock dated when the provider's cumulative output reaches the end
     * of that chunk.
     */
    public List<Stock> addStocksInProcess(double qty, String description, ItemProvider relatedItemProvider, double expiredSeconds, String infinite, boolean isOverProduction) {
	List<Activity> activeActivities = relatedItemProvider.getActiveActivities();
	if (activeActivities.isEmpty()) {
	    Stock registerStocksInProcess = registerStocksInProcess(relatedItemProvider.getCompletionDateTime(), qty, description, relatedItemProvider, expiredSeconds, infinite, isOverProduction);
	    List<Stock> newStocks = new ArrayList<>();
	    newStocks.add(registerStocksInProcess);
	    return newStocks;
	}

	double[] splitSequence = getSplitSequence();

	// A provider for another inventory makes this one a by-product, so the split sequence of the
	// first active activity's route for this item replaces this inventory's own sequence.
	if (this.isBiProduct(relatedItemProvider)) {
	    Activity activity = activeActivities.get(0);

	    if (activity != null) {
		splitSequence = ArrayUtils.toPrimitive(activity.getRoute().getByProductSplitSequence(this));
	    }
	}

	if (splitSequence == null || splitSequence.length == 0) {
	    splitSequence = new double[] { 0.0 };
	}

	// Starts from the provider's output already made before this quantity, that is, provider
	// quantity minus qty, so chunk dates are measured on the provider's full run.
	double stockAccumulatedQty = Numbers.subtract(getModelManager().getPreference().getNumberAccuracyLevel(), relatedItemProvider.getQuantity(), qty);
	double splitSize = 0;
	double remainQty = qty;
	List<Stock> newStocks = new ArrayList<>();
	LocalDateTime dateTime;
	Stock registerStocksInProcess;
	// Takes sequence entries in order; a 0 entry takes all that remains, and after the last entry
	// its size is reused, capped by the remainder. Example: qty 100 with {40} gives 40, 40, 20;
	// with {30, 0} it gives 30 and 70. A qty of 0 or less yields an empty list.
	for (int i = 0; remainQty > 0;) {
	    if (i < splitSequence.length) {
		splitSize = splitSequence[i++];
		if (splitSize == 0) {
		    splitSize = remainQty;
		}
	    }
	    splitSize = Math.min(splitSize, remainQty);
	    remainQty -= splitSize;
	    stockAccumulatedQty += splitSize;
	    dateTime = getStockDateTime(relatedItemProvider, stockAccumulatedQty);
	    registerStocksInProcess = registerStocksInProcess(dateTime, splitSize, description, relatedItemProvider, expiredSeconds, infinite, isOverProduction);
	    newStocks.add(registerStocksInProcess);
	}
	return newStocks;
    }

    /**
     * A composed activity gives its composition's single stock time whatever the quantity; a plain
     * activity gives its completion time at the cumulative quantity; any other provider gives its
     * overall completion time.
     */
    private LocalDateTime getStockDateTime(ItemProvider relatedItemProvider, double qty) {
	if (relatedItemProvider instanceof Activity) {
	    Activity activity = (Activity) relatedItemProvider;
	    if (activity.isComposedActivity()) {
		ActivityComposition activityComposition = activity.getComposingActivity();
		return activityComposition.getStockDateTime();
	    } else {
		return activity.getCompletionDateTime(qty); // qty 만큼 발생되었을 때
	    }
	}
	return relatedItemProvider.getCompletionDateTime();
    }

    private String getPlannedStockId() {
	return getModelManager().getUidGenerator().getNextUId("UID_KEY_STOCK_ID");
    }

    public Stock registerStocksInProcess(LocalDateTime dateTime, double qty, String description, ItemProvider relatedItemProvider) {
	return registerStocksInProcess(dateTime, qty, description, relatedItemProvider, 0, Stock.Infinite.NON_INFINITE.toValue(), false);
    }

    /**
     * The checks run in a fixed order: by-product, then WIP, then another order's item, then
     * over-production, then the order's own product. A by-product stays tied to the provider's
     * work order and returns early, before the WIP checks can replace that order.
     */
    public Stock registerStocksInProcess(LocalDateTime dateTime, double qty, String description, ItemProvider relatedItemProvider, double expiredSeconds, String infinite, boolean isOverProduction) {
	InProcessStock si;
	WorkOrder wo = relatedItemProvider.getWorkOrder();

	if (isBiProduct(relatedItemProvider)) {
	    si = new InProcessStockFromBiProduct(getPlannedStockId(), this, dateTime, qty, expiredSeconds, description, infinite, relatedItemProvider, wo);

	    doAfterJobToStock(si, wo);

	    return si;
	}

	// A WIP marked to-stock is moved onto this inventory's anonymous work order, so
	// doAfterJobToStock does not record it on the WIP's named order.
	if (isWipToStock(relatedItemProvider)) {
	    wo = WorkOrder.getAnonymousWorkOrder(this);
	}

	if (isWorkInProcess(relatedItemProvider)) {
	    si = new InProcessStockFromWip(getPlannedStockId(), this, dateTime, qty, expiredSeconds, description, infinite, relatedItemProvider, wo);

	} else {
	    // A work order whose order product is not this inventory makes the stock an
	    // InProcessStockFromXItem, ahead of the over-production flag.
	    if (wo != null && !wo.isOrderProduct(this)) {
		si = new InProcessStockFromXItem(getPlannedStockId(), this, dateTime, qty, expiredSeconds, description, infinite, relatedItemProvider, wo);

	    } else if (isOverProduction) {
		si = new InProcessStockFromOverProduction(getPlannedStockId(), this, dateTime, qty, expiredSeconds, description, infinite, relatedItemProvider, wo);

	    } else {
		si = new InProcessStockFromOrder(getPlannedStockId(), this, dateTime, qty, expiredSeconds, description, infinite, relatedItemProvider, wo);
	    }
	}

	doAfterJobToStock(si, wo);
	return si;
    }

    private boolean isWorkInProcess(ItemProvider relatedItemProvider) {
	return relatedItemProvider instanceof WipActivity;
    }

    private boolean isWipToStock(ItemProvider relatedItemProvider) {
	if (isWorkInProcess(relatedItemProvider)) {
	    return ((WipActivity) relatedItemProvider).isToStock();
	}

	return false;
    }

    private boolean isFixedActivity(ItemProvider relatedItemProvider) {
	if (relatedItemProvider instanceof Activity) {
	    return ((Activity) relatedItemProvider).isFixedActivity();
	}

	return false;
    }

    private boolean isBiProduct(ItemProvider relatedItemProvider) {
	return relatedItemProvider != null && !this.equals(relatedItemProvider.getInventory());
    }

    /**
     * Records the stock on the work order only when the order is named; the stock is added to the
     * inventory storage in every case.
     */
    private void doAfterJobToStock(InProcessStock si, WorkOrder wo) {
	if (wo != null && !wo.isAnonymous()) {
	    wo.addStockInProcess(si);
	}

	inventoryStorage.addStock(si);
    }

    public Stock addStockInfo(String code, LocalDateTime dateTime, double qty, String description) {
	return addStockInfo(code, dateTime, qty, 0, description, Stock.Infinite.NON_INFINITE.toValue());
    }

    public Stock addStockInfo(String code, LocalDateTime dateTime, double qty, double expiredSec, String description) {
	return addStockInfo(code, dateTime, qty, expiredSec, description, Stock.Infinite.NON_INFINITE.toValue());
    }

    /**
     * Returns whatever InventoryStorage.addStock returns, not necessarily the Stock built here.
     */
    public Stock addStockInfo(String code, LocalDateTime dateTime, double qty, double expiredSec, String description, String infinite) {
	Stock si = new Stock(code, this, dateTime, qty, expiredSec, description, infinite);
	return inventoryStorage.addStock(si);
    }

    public ItemProvider getDummyMultiStockProvider(ItemConsumer consumer, double qty) {
	MultiStockProvider sc = new DummyMultiStockProvider(this, consumer, qty);
	sc.activateDescendant(consumer);
	return sc;
    }

    /**
     * Non-materials are never infinite. A material is infinite when its type says so or when the
     * preference turns every material infinite; isFiniteMaterial gives the opposite answer for
     * materials and false for everything else.
     */
    public boolean isInfiniteMaterial() {
	if (!this.getItemType().isMaterial()) {
	    return false;
	}

	if (getItemType().isInfinite()) {
	    return true;
	}

	return getModelManager().getPreference().isUseMaterialToInfinite();
    }

    boolean isFiniteMaterial() {
	if (!this.getItemType().isMaterial()) {
	    return false;
	}

	if (getModelManager().getPreference().isUseMaterialToInfinite()) {
	    return false;
	} else {
	    return !getItemType().isInfinite();
	}
    }

    public boolean isIntermediateItem() {
	return !getItemType().isMaterial() && !getItemType().isProduct();
    }

    /**
     * An in-process stock is kept only when it has a related provider for another inventory, that
     * is, a by-product stock. Stocks the item makes for itself and every other kind of changer
     * follow their own rules; the set ignores duplicates.
     */
    public void addItemQtyChanger(ItemQtyChanger iqc) {
	if (iqc instanceof Stock) {
	    Stock stock = (Stock) iqc;

	    if (stock.isInProcessStock()) {
		if (((InProcessStock) stock).getRelatedItemProvider() == null) {
		    return;
		}

		if (stock.getInventory().equals(((InProcessStock) stock).getRelatedItemProvider().getInventory())) {
		    return;
		}
	    }
	}

	itemQtyChangers.add(iqc);
    }

    public void removeItemQtyChanger(ItemQtyChanger iqc) {
	itemQtyChangers.remove(iqc);
    }

    /**
     * Named work orders get a per-order set created on demand. Anonymous ones go into the sorted
     * list, and a WIP already in that list is not added again.
     */
    public void addWip(WipActivity activity) {
	WorkOrder workOrder = activity.getWorkOrder();

	if (isNamedWorkOrder(workOrder)) {
	    if (wipInfos == null) {
		wipInfos = new HashMap<>();
	    }

	    Set<WipActivity> wips = wipInfos.get(workOrder);
	    if (wips == null) {
		wips = new HashSet<>();
	    }

	    wips.add(activity);

	    wipInfos.put(workOrder, wips);
	} else {
	    if (anonymousWips == null) {
		anonymousWips = new ArrayList<>();
	    }

	    if (!anonymousWips.contains(activity)) {
		Comparator<Activity> activityComparator = Activity.GeneralActivityComparator.getComparator();
		anonymousWips.add(activity);
		anonymousWips.sort(activityComparator);
	    }
	}
    }

    private boolean isNamedWorkOrder(WorkOrder workOrder) {
	return workOrder != null && !workOrder.isAnonymous();
    }

    void removeAnonymousWip(WipActivity wip) {
	if (anonymousWips == null) {
	    return;
	}

	anonymousWips.remove(wip);
    }

    public void removeWip(WipActivity wip) {
	WorkOrder workOrder = wip.getWorkOrder();

	if (isNamedWorkOrder(workOrder)) {
	    if (wipInfos == null) {
		return;
	    }

	    // Drops only the given WIP, and the work order's entry once it holds none.
	    Set<WipActivity> wips = wipInfos.get(workOrder);
	    if (wips == null) {
		return;
	    }

	    wips.remove(wip);

	    if (wips.isEmpty()) {
		wipInfos.remove(workOrder);
	    }
	} else {
	    this.removeAnonymousWip(wip);
	}
    }

    /**
     * A null resource or a quantity of 0 or less is ignored, so every stored batch size is
     * positive.
     */
    public void setBatchSize(Resource resource, double qty) {
	if (resource == null || qty <= 0) {
	    return;
	}

	if (batchSizeMap == null) {
	    batchSizeMap = new HashMap<>();
	}

	batchSizeMap.put(resource, qty);
    }

    /**
     * Returns -1 as the "no batch size" marker, whether the map is missing, the resource is null,
     * or the resource has no entry.
     */
    public double getBatchSize(Resource resource) {
	if (batchSizeMap == null || resource == null || !batchSizeMap.containsKey(resource)) {
	    return -1;
	}

	return batchSizeMap.get(resource);
    }

    /**
     * Gives the number of batches, not a size, and keeps the fraction. Example: qty 250 with a
     * batch size of 100 gives 2.5; no map or entry gives -1.
     */
    public double getBatchSize(Resource resource, double qty) {
	if (batchSizeMap == null || batchSizeMap.isEmpty()) {
	    return -1;
	}

	Number batchSize = batchSizeMap.get(resource);

	if (batchSize == null) {
	    return -1;
	}

	double batchSizeNumber = batchSize.doubleValue();

	return (1 / batchSizeNumber) * qty;
    }

    /**
     * Same as the Resource overload but looks up the interface's main resource.
     */
    public double getBatchSize(ResourceInterface resourceInterface, double qty) {
	if (batchSizeMap == null || batchSizeMap.isEmpty()) {
	    return -1;
	}

	Resource mainResource = resourceInterface.getMainResource();
	Number batchSize = batchSizeMap.get(mainResource);

	if (batchSize == null) {
	    return -1;
	}

	double batchSizeNumber = batchSize.doubleValue();

	return (1 / batchSizeNumber) * qty;
    }

    public void setExpiredSeconds(double expiredSeconds) {
	this.expiredSeconds = expiredSeconds;
    }

    public Stock doWipProjection(WipActivity wip) {
	// wip 을 stock 으로 등록
	Stock stock = registerStocksInProcess(wip.getAvailableDateTime(), wip.getQuantity(), "", wip);

	// wip 정보는 제거
	if (wip.isAnonymous() && anonymousWips != null) {
	    anonymousWips.remove(wip);
	} else {
	    wip.getWorkOrder().removeWIP(wip);
	}

	removeWip(wip);

	return stock;
    }

    /**
     * Counts activities, not quantities: among active activities for this inventory, the share
     * whose route is the given one. Example: 3 of 4 active activities on the route gives 0.75;
     * with none the result is 0.
     */
    public double getRouteRate(Route route) {
	// route 가 없으면 최대값을 반환한다.
	if (route == null) {
	    return Integer.MAX_VALUE;
	}

	if (itemQtyChangers.isEmpty()) {
	    return 0;
	}

	double totalAttachedActivityCount = 0;
	double routeAttachedActivityCount = 0;

	for (ItemQtyChanger itemQtyChanger : itemQtyChangers) {
	    if (!(itemQtyChanger instanceof Activity)) {
		continue;
	    }

	    Activity activity = (Activity) itemQtyChanger;

	    if (this.equals(activity.getInventory()) && activity.isActive()) {
		totalAttachedActivityCount++;

		if (route.equals(activity.getRoute())) {
		    routeAttachedActivityCount++;
		}
	    }
	}

	if (totalAttachedActivityCount == 0) {
	    return 0;
	}

	return routeAttachedActivityCount / totalAttachedActivityCount;
    }

    /**
     * Only applies under a percent alternate policy, otherwise 0. Each link's alternate value
     * comes from the link's inventory, and the route's value is divided by the sum over all
     * producing links for the work order. Example: values 30 and 70 with the route on 30 gives
     * 0.3.
     */
    public double getAlternatePercentageRateBy(Route route, WorkOrder wo) {
	if (!alternatePolicy.isPercent()) {
	    return 0;
	}

	double totalAlternateRate = 0;
	double routeAlternateRate = 0;

	for (RouteInventoryLink link : getProducingLinks(wo)) {
	    double alternateValue = link.getInventory().getAlternateValue(link.getRoute());

	    totalAlternateRate += alternateValue;

	    if (link.getRoute().equals(route)) {
		routeAlternateRate = alternateValue;
	    }
	}

	return routeAlternateRate / totalAlternateRate;
    }

    /**
     * Sums the quantities of active activities for this inventory on the route, where getRouteRate
     * only counts them.
     */
    public double getTotalAmount(Route route) {
	// route 가 없으면 최대값을 반환한다.
	if (route == null) {
	    return Integer.MAX_VALUE;
	}

	double totalAmt = 0;

	for (ItemQtyChanger itemQtyChanger : itemQtyChangers) {
	    if (!(itemQtyChanger instanceof Activity)) {
		continue;
	    }

	    Activity activity = (Activity) itemQtyChanger;

	    if (this.equals(activity.getInventory()) && activity.isActive() && route.equals(activity.getRoute())) {
		totalAmt += activity.getQuantity();
	    }
	}

	return totalAmt;
    }

    public void setSplitSequence(double[] splitSequence) {
	this.splitSequence = splitSequence;
    }

    public List<Model<?>[]> getAlternateRoute(Route targetRoute, WorkOrder wo) {
	return findAlternateItem(targetRoute, this, wo, new ArrayList<>());
    }

    /**
     * Walks downstream depth first: for each output of the route it appends an [inventory, route]
     * pair, then follows that inventory's consuming routes through findAlternateRoute. Pairs are
     * never removed, so the list holds every visited pair, including branches that stop short of
     * the product.
     */
    private List<Model<?>[]> findAlternateItem(Route targetRoute, Inventory productItem, WorkOrder wo, List<Model<?>[]> information) {
	List<RouteInventoryLink> tLinks = targetRoute.getTargetLinks(wo);

	for (RouteInventoryLink sLink : tLinks) {
	    Model<?>[] values = new Model[2];

	    values[0] = sLink.getInventory();
	    values[1] = sLink.getRoute();
	    information.add(values);
	    // The callee may return a different list, so the result is reassigned and later pairs go
	    // to that list.
	    information = findAlternateRoute(sLink.getInventory(), productItem, wo, information);
	}

	return information;
    }

    private List<Model<?>[]> findAlternateRoute(Inventory item, Inventory productItem, WorkOrder wo, List<Model<?>[]> information) {
	List<RouteInventoryLink> pLinks = item.getConsumingLinks(wo);

	// Reaching the product returns a copy of the list gathered so far; the caller then continues
	// on the copy.
	if (item.equals(productItem)) {
	    return new ArrayList<>(information);
	}

	for (RouteInventoryLink pLink : pLinks) {
	    information = findAlternateItem(pLink.getRoute(), productItem, wo, information);
	}

	return information;
    }

    private void addTimeSectionInformer() {
	TimeSectionInformerManager timeSectionInformerManager = TimeSectionInformerManager.getInstance();
	// All three informers share one try block, so if one lookup throws, the informers after it are
	// not registered and only the message is logged.
	try {
	    addTimeSectionInformer(timeSectionInformerManager.getTimeSectionInformer("TimeSectionInformerStockAvailableTime"));
	    addTimeSectionInformer(timeSectionInformerManager.getTimeSectionInformer("TimeSectionInformerProductionLimit"));
	    addTimeSectionInformer(timeSectionInformerManager.getTimeSectionInformer("TimeSectionInformerStorageCapacity"));
	} catch (Exception e) {
	    log.error(e.getMessage());
	}

    }

    public List<RouteInventoryLink> getSpecifiedLinks(Inventory inventory) {
	List<RouteInventoryLink> linkList = new ArrayList<RouteInventoryLink>();
	this.findSpecifiedLink(inventory, this.getConsumingLinks(), linkList, null, null);
	return linkList;
    }

    private List<RouteInventoryLink> getSpecifiedLinks(Inventory inventory, Set<Route> routes, WorkOrder wo) {
	List<RouteInventoryLink> linkList = new ArrayList<RouteInventoryLink>();
	this.findSpecifiedLink(inventory, this.getConsumingLinks(wo), linkList, routes, wo);
	return linkList;
    }

    /**
     * Depth-first search for a path from the given consuming links to the target item, matched by
     * code. The result alternates consuming and producing links; a dead end removes its last entry
     * before the next branch is tried. With a route set, only those routes are followed. Example:
     * A consumed by R1 producing B, and B consumed by R2 producing C, gives [A-R1, R1-B, B-R2,
     * R2-C] for target C.
     */
    private boolean findSpecifiedLink(Inventory targetItem, List<RouteInventoryLink> consumingLinks, List<RouteInventoryLink> resultLinks
	    , Set<Route> routes, WorkOrder wo) {

	for (RouteInventoryLink consumingLink : consumingLinks) {
	    Route route = consumingLink.getRoute();
	    if (routes != null) {
		if (!routes.contains(route))
		    continue;
	    }
	    resultLinks.add(consumingLink);
	    List<RouteInventoryLink> producingLinks = route.getTargetLinks(wo);
	    for (RouteInventoryLink producingLink : producingLinks) {
		resultLinks.add(producingLink);
		if (producingLink.getInventory().getCode().equals(targetItem.getCode())) {
		    return true;
		} else {
		    Inventory nextInventory = producingLink.getInventory();
		    // The deeper levels use the standard consuming links of the next inventory, without
		    // the work order's overrides.
		    List<RouteInventoryLink> nextConsumingLinks = nextInventory.getConsumingLinks();
		    if (findSpecifiedLink(targetItem, nextConsumingLinks, resultLinks, routes, wo)) {
			return true;
		    } else {
			resultLinks.remove(resultLinks.size() - 1);
		    }
		}
	    }
	    // Every producing link of this route failed, so the consuming link is dropped too and the
	    // next one is tried; if none succeeds, the list ends up empty.
	    resultLinks.remove(resultLinks.size() - 1);
	}

	return false;
    }

    public void setItemProviderCandidateLimitCount(int itemProviderCandidateLimitCount) {
	this.itemProviderCandidateLimitCount = itemProviderCandidateLimitCount;
    }

    public boolean hasItemProviderCandidateLimitCount() {
	return itemProviderCandidateLimitCount > 0;
    }

    /**
     * Sums anonymous WIPs that end after the plan start; WIPs ending at or before it are skipped.
     */
    public double getQuantity4AnonymousWipAfterSchedulingDate() {
	double qty = 0;
	for (WipActivity anonymousWip : getAnonymousWips()) {
	    if (anonymousWip.getEndMillis() > DateTimes.asMillis(this.getModelManager().getPlanStartDateTime())) {
		qty += anonymousWip.getQuantity();
	    }
	}

	return qty;
    }

    /**
     * Collects anonymous WIPs ending after the plan start, in list order, until their summed
     * quantity reaches qty. The last one can overshoot, and if the total never reaches qty every
     * qualifying WIP is returned.
     */
    public List<WipActivity> getWorkInProcessesAfterSchedulingDate(double qty) {
	List<WipActivity> wipList = new ArrayList<WipActivity>();

	double totalQty = 0;

	for (WipActivity anonymousWip : getAnonymousWips()) {
	    if (anonymousWip.getEndMillis() <= DateTimes.asMillis(this.getModelManager().getPlanStartDateTime())) {
		continue;
	    }

	    totalQty += anonymousWip.getQuantity();
	    wipList.add(anonymousWip);

	    if (totalQty >= qty) {
		break;
	    }
	}

	return wipList;
    }

    /**
     * Merges the work order's WIPs with the anonymous ones and ranks them with the grade
     * comparator for that order. Deferred WIPs are drawn only after every directly usable one, and
     * the method returns as soon as demand is met.
     */
    public Map<WipActivity, Double> getWorkInProcesses(WorkOrder wo, double qty, ItemUsingTrace trace) {
	List<WipActivity> executedActivities = new ArrayList<WipActivity>();
	executedActivities.addAll(getWips(wo));
	executedActivities.addAll(getAnonymousWips());

	Comparator<WipActivity> comparator = new WipActivity.ExecutedActivityGradeComparator(wo);

	executedActivities.sort(comparator);

	List<WipActivity> notUseYetWipList = new ArrayList<WipActivity>();

	Map<WipActivity, Double> executedActivityConsumptions = new HashMap<WipActivity, Double>();

	if (!executedActivities.isEmpty()) {
	    AttributeChecker relationChecker = new AttributeChecker();
	    for (WipActivity wipActivity : executedActivities) {
		int result = relationChecker.checkAttribute(wipActivity, wo);
		// 3 이면 건너뛰고, 1 이면 나중에 사용한다.
		if (result == 3) {
		    continue;
		} else if (result == 1) {
		    notUseYetWipList.add(wipActivity);
		    continue;
		}

		// Each draw also records a consumption on the WIP, so this call changes WIP state and does
		// not only report.
		qty = calculateConsumptions(qty, trace, executedActivityConsumptions, wipActivity);

		if (qty <= 0) {
		    return executedActivityConsumptions;
		}
	    }

	    for (WipActivity wipActivity : notUseYetWipList) {
		qty = calculateConsumptions(qty, trace, executedActivityConsumptions, wipActivity);

		if (qty <= 0) {
		    return executedActivityConsumptions;
		}
	    }
	}

	return executedActivityConsumptions;
    }

    /**
     * Whatever the trace logs already report as the most used is taken off the WIP's quantity.
     * Example: a WIP of 50 with 20 already used and 40 still needed consumes 30, records it, and
     * returns 10.
     */
    private double calculateConsumptions(double qty, ItemUsingTrace trace, Map<WipActivity, Double> executedActivityConsumptions, WipActivity wipActivity) {
	ItemUsingTrace itemUsingTrace = new ItemUsingTrace(trace);
	itemUsingTrace.add(wipActivity);

	ItemUsedQuantityCalculator itemUsingTraceAnalyzer = ItemUsedQuantityCalculatorManager.getManager().getItemUsedQuantityCalculator();

	Double[] minMaxUsedQty = itemUsingTraceAnalyzer.getMinMaxUsingQuantity(wipActivity.getItemUsingTraceLogs(), trace);

	double maxUsedQty = 0;

	if (minMaxUsedQty.length > 1) {
	    maxUsedQty = minMaxUsedQty[1];
	}

	double remainExecutedActivityQty = wipActivity.getQuantity() - maxUsedQty;

	if (remainExecutedActivityQty > 0) {
	    // Upstream WIPs are linked only when the WIP has quantity left, using a copy of the trace
	    // extended with this WIP so the caller's trace stays unchanged.
	    wipActivity.linkUpstreamWips(itemUsingTrace);
	    double consumingQty = Math.min(remainExecutedActivityQty, qty);

	    wipActivity.addConsumption(trace, consumingQty, true);

	    executedActivityConsumptions.put(wipActivity, consumingQty);

	    qty = qty - consumingQty;
	}

	return qty;
    }

    /**
     * Runs the full allocation and sums what it took, so the WIP consumptions recorded in
     * getWorkInProcesses stay in place after this call.
     */
    public double getWorkInProcessesQty(WorkOrder wo, double qty, ItemUsingTrace trace) {
	Map<WipActivity, Double> workInProcesses = getWorkInProcesses(wo, qty, trace);

	double wipTotalQty = 0;

	for (Double wipQty : workInProcesses.values()) {
	    wipTotalQty = Numbers.addAll(getModelManager().getPreference().getNumberAccuracyLevel(), wipTotalQty, wipQty);
	}

	return wipTotalQty;
    }

    /**
     * Sums the fixed activities picked by getFixedActivities(wo, qty), which may exceed qty.
     */
    public double getFixedActivityQty(WorkOrder wo, double qty) {
	List<FixedActivity> fixedActivities = this.getFixedActivities(wo, qty);

	double fixedActivityQty = 0;

	for (FixedActivity fixedActivity : fixedActivities) {
	    fixedActivityQty = Numbers.addAll(getModelManager().getPreference().getNumberAccuracyLevel(), fixedActivityQty, fixedActivity.getQuantity());
	}

	return fixedActivityQty;
    }

    /**
     * Counts routes the work order may use and stops at the second one; true means more than one
     * usable route.
     */
    public boolean hasAlternateRoute(WorkOrder wo) {
	int count = 0;
	List<RouteInventoryLink> producingLinks = getProducingLinks(wo);
	for (RouteInventoryLink link : producingLinks) {
	    if (wo.isUsableRoute(this, link.getRoute())) {
		count++;
		if (count > 1) {
		    break;
		}
	    }
	}

	return count > 1;
    }

    /**
     * Only types X and D qualify, and only when qty is above the maximum lot size, meaning one
     * activity cannot cover it.
     */
    public boolean hasMultiActivitiesBy(double qty) {
	return (ItemType.X.equals(itemType) || ItemType.D.equals(itemType)) && getMaxLotSize() < qty;
    }

    public void setAlternatePolicy(AlternatePolicy alternatePolicy) {
	if (alternatePolicy != null)
	    this.alternatePolicy = alternatePolicy;
    }

    public Map<Inventory, List<Route>> getRouteSynchronization(Route route1) {
	return routeSynchronization == null ? null : routeSynchronization.get(route1);
    }

    public boolean isEmptyRouteSynchronization(Route route1) {
	Map<Inventory, List<Route>> routeSynchronization = getRouteSynchronization(route1);

	return routeSynchronization == null || routeSynchronization.isEmpty();
    }

    public boolean isEmptyRouteSynchronization() {
	return routeSynchronization == null || routeSynchronization.isEmpty();
    }

    /**
     * Builds route1, then item2, then a list of routes on demand; adding the same route2 twice
     * stores it twice.
     */
    public void addRouteSynchronization(Route route1, Inventory item2, Route route2) {
	if (routeSynchronization == null) {
	    routeSynchronization = new HashMap<Route, Map<Inventory, List<Route>>>();
	}

	Map<Inventory, List<Route>> internalRouteSynchronization = routeSynchronization.get(route1);

	if (internalRouteSynchronization == null) {
	    internalRouteSynchronization = new HashMap<Inventory, List<Route>>();
	}

	List<Route> routeList = internalRouteSynchronization.get(item2);

	if (routeList == null) {
	    routeList = new ArrayList<Route>();
	}

	routeList.add(route2);

	internalRouteSynchronization.put(item2, routeList);

	routeSynchronization.put(route1, internalRouteSynchronization);
    }

    public void setItemSupplyProvider(ItemSupplyProvider itemSupplyProvider) {
	this.itemSupplyProvider = itemSupplyProvider;
    }

    public ItemSupplyAbstract<?> getItemSupply(ItemConsumer itemConsumer) {
	return getItemSupply(itemConsumer, new HashMap());
    }

    /**
     * A custom supply provider, if set, takes over; otherwise the static ItemSupplyAbstract
     * factory builds the supply.
     */
    public ItemSupplyAbstract<?> getItemSupply(ItemConsumer itemConsumer, Map<Stock, Number> extraEffectors) {
	if (itemSupplyProvider != null) {
	    return itemSupplyProvider.createItemSupply(this, itemConsumer, extraEffectors);
	}

	return ItemSupplyAbstract.createItemSupply(this, itemConsumer, extraEffectors);
    }

    /**
     * true selects CS and false selects SC; isUseCheckerFirstStockUsageMethod reads it back as "is
     * CS".
     */
    public void setUseCheckerFirstStockUsageMethod(boolean useCheckerFirstStockUsageMethod) {
	stockUsageMethod = useCheckerFirstStockUsageMethod ? StockUsageMethod.CS : StockUsageMethod.SC;
    }

    public boolean isUseCheckerFirstStockUsageMethod() {
	return stockUsageMethod == StockUsageMethod.CS;
    }

    /**
     * Adds the rates of fromInventory's consuming links for the work order whose route is active
     * (a null set admits all), counting only links whose inventory is fromInventory.
     */
    private double getTotalConsumingRate(Inventory fromInventory, Set<Route> activeRoutes, WorkOrder wo) {
	double totalConsumingRate = 0;
	for (RouteInventoryLink cLink : fromInventory.getConsumingLinks(wo)) {
	    Route nextRoute = cLink.getRoute();
	    if (activeRoutes != null && !activeRoutes.contains(nextRoute)) {
		continue;
	    }

	    if (!cLink.getInventory().equals(fromInventory)) {
		continue;
	    }

	    totalConsumingRate = Numbers.addAll(getModelManager().getPreference().getNumberAccuracyLevel(), totalConsumingRate, cLink.getRate());
	}
	return totalConsumingRate;
    }

    /**
     * Walks the path from fromInventory to this item. The first consuming link scales the input by
     * its rate against the total consuming rate. Each producing link directly after a consuming
     * link converts the quantity through its route, applies lot sizing, and adds the partial stock
     * already active for that product, so the result is what arrives at this item.
     */
    double getProducingQuantityWith(Inventory fromInventory, double inputQty, WorkOrder wo) {
	Set<Route> activeRoutes = wo.getActiveRoutes();
	List<RouteInventoryLink> specifiedLinks = fromInventory.getSpecifiedLinks(this, activeRoutes, wo);
	double qty = inputQty;
	double totalConsumingRate = getTotalConsumingRate(fromInventory, activeRoutes, wo);
	Numbers.NumberAccuracyLevel numberAccuracyLevel = getModelManager().getPreference().getNumberAccuracyLevel();
	Inventory consumingItem = null;

	for (RouteInventoryLink link : specifiedLinks) {
	    if (link.getBomType().isProducing()) {
		Inventory producingInventory = link.getInventory();
		if (consumingItem != null) {
		    Route route = link.getRoute();
		    qty = route.calcProducingQuantity(consumingItem, producingInventory, qty, wo);
		    qty = wo.getQtyConsiderLotSize(producingInventory, route, qty);
		    double stockQty = wo.getActiveMultiStockProviderQtyForPartial(producingInventory);
		    qty = Numbers.addAll(numberAccuracyLevel, qty, stockQty);
		}
		// Cleared after each producing link, so a producing link only converts when the link just
		// before it was a consuming one.
		consumingItem = null;
	    } else {
		// Only fromInventory's own consuming link rescales by rate; deeper consuming links just
		// record the item being consumed.
		if (link.getInventory().equals(fromInventory)) {
		    qty = Numbers.multiplyAndDivide(numberAccuracyLevel, link.getRate(), qty, totalConsumingRate);
		}
		consumingItem = link.getInventory();
	    }
	}

	return qty;
    }

    public boolean hasProductLimit(Bor bor) {
	return item.hasProductLimit(bor);
    }

    public boolean hasProductLimit() {
	return item.hasProductLimit();
    }

    void addProductionLimitGroup(ProductionLimitGroupAbstract<?> limitGroup) {
	item.addProductionLimitGroup(limitGroup);
    }

    public TimeSectionLists getAvailableTimeSectionsByLimitedProduction(Bor bor, double qty) {
	return item.getAvailableTimeSectionsByLimitedProduction(bor, qty);
    }

    void addProduction(Bor bor, TimeSection timeSection, double qty) {
	item.addProduction(bor, timeSection, qty);
    }

    void removeProduction(Bor bor, TimeSection timeSection, double qty) {
	item.removeProduction(bor, timeSection, qty);
    }

    /**
     * Same per-work-order grouping as named WIPs, but a null work order becomes a key here as
     * well.
     */
    public void addFixedActivity(FixedActivity activity) {
	if (fixedActivityInfos == null) {
	    fixedActivityInfos = new HashMap<WorkOrder, Set<FixedActivity>>();
	}

	WorkOrder workOrder = activity.getWorkOrder();

	Set<FixedActivity> fixedActivities = fixedActivityInfos.get(workOrder);
	if (fixedActivities == null) {
	    fixedActivities = new HashSet<FixedActivity>();
	}

	fixedActivities.add(activity);

	fixedActivityInfos.put(workOrder, fixedActivities);
    }

    /**
     * Drops the work order's entry once its last fixed activity is removed, so hasFixedActivity
     * turns false.
     */
    void removeFixedActivity(FixedActivity activity) {
	if (fixedActivityInfos == null) {
	    return;
	}

	WorkOrder workOrder = activity.getWorkOrder();

	Set<FixedActivity> fixedActivities = getFixedActivities(workOrder);

	if (fixedActivities == null) {
	    return;
	}

	fixedActivities.remove(activity);

	if (fixedActivities.isEmpty()) {
	    fixedActivityInfos.remove(workOrder);
	}
    }

    Set<FixedActivity> getFixedActivities(WorkOrder wo) {
	if (fixedActivityInfos == null) {
	    return Collections.emptySet();
	}

	if (!fixedActivityInfos.containsKey(wo)) {
	    return Collections.emptySet();
	}

	return fixedActivityInfos.get(wo);
    }

    /**
     * Takes fixed activities in the set's iteration order until their sum reaches qty, so the sum
     * can exceed qty. Example: 30 and 50 against 60 returns both, totalling 80.
     */
    public List<FixedActivity> getFixedActivities(WorkOrder wo, double qty) {
	List<FixedActivity> findFixedActivities = new ArrayList<FixedActivity>();

	double sumQty = 0;
	for (FixedActivity fixedActivity : getFixedActivities(wo)) {
	    sumQty += fixedActivity.getQuantity();
	    findFixedActivities.add(fixedActivity);

	    if (sumQty >= qty) {
		break;
	    }
	}

	return findFixedActivities;
    }

    /**
     * Like the WIP allocation but records nothing on the activities; each one offers its quantity
     * minus the most already used per the trace, and the loop stops once qty is covered.
     */
    public <T extends Activity> Map<T, Double> getFixedActivities(WorkOrder wo, double qty, ItemUsingTrace itemUsingTrace) {
	ItemUsedQuantityCalculator itemUsingTraceAnalyzer = ItemUsedQuantityCalculatorManager.getManager().getItemUsedQuantityCalculator();

	Map<T, Double> activityConsumptions = new HashMap<T, Double>();

	for (T activity : (Set<T>) getFixedActivities(wo)) {
	    Double[] minMaxUsedQty = itemUsingTraceAnalyzer.getMinMaxUsingQuantity(activity.getItemUsingTraceLogs(), itemUsingTrace);

	    double maxUsedQty = 0;

	    if (minMaxUsedQty.length > 1) {
		maxUsedQty = minMaxUsedQty[1];
	    }

	    double remainFixedActivityQty = activity.getQuantity() - maxUsedQty;

	    if (remainFixedActivityQty > 0) {
		double consumingQty = Math.min(remainFixedActivityQty, qty);

		activityConsumptions.put(activity, consumingQty);

		qty = qty - consumingQty;

		if (qty <= 0) {
		    return activityConsumptions;
		}
	    }
	}

	return activityConsumptions;
    }

    public boolean hasFixedActivity(WorkOrder wo) {
	return fixedActivityInfos != null && fixedActivityInfos.containsKey(wo);
    }

    /**
     * True when any supply effector in the storage holds an in-process stock.
     */
    public boolean existInProcessStockInItemSupplyInformation() {
	boolean existInProcessStock = false;

	for (ItemSupplyEffector itemSupplyEffectorInterface : inventoryStorage.getItemSupplies()) {
	    if (itemSupplyEffectorInterface.getStock().isInProcessStock()) {
		existInProcessStock = true;
		break;
	    }
	}

	return existInProcessStock;
    }

    /**
     * The first link for an order creates its override list, seeded with the standard producing
     * links when keepStandard is set; from then on that order no longer sees later changes to the
     * standard list.
     */
    void addProducingLink(RouteInventoryLink link, Order order, boolean keepStandard) {
	if (producersByOrder == null) {
	    producersByOrder = new HashMap<>();
	}

	List<RouteInventoryLink> producersLocal = producersByOrder.get(order);
	if (producersLocal == null) {
	    producersLocal = new ArrayList<>();

	    if (keepStandard) {
		producersLocal.addAll(getProducingLinks());
	    }

	    producersByOrder.put(order, producersLocal);
	}

	if (producersLocal.contains(link)) {
	    return;
	}

	producersLocal.add(link);
    }

    void addConsumingLink(RouteInventoryLink link, Order order, boolean keepStandard) {
	if (consumersByOrder == null) {
	    consumersByOrder = new HashMap<>();
	}

	List<RouteInventoryLink> consumersLocal = consumersByOrder.get(order);
	if (consumersLocal == null) {
	    consumersLocal = new ArrayList<>();

	    if (keepStandard) {
		consumersLocal.addAll(getConsumingLinks());
	    }

	    consumersByOrder.put(order, consumersLocal);
	}

	if (consumersLocal.contains(link)) {
	    return;
	}

	consumersLocal.add(link);
    }

    /**
     * With no override yet, the order gets a copy of every standard link minus this one, so the
     * removal affects only that order and the orders that check it.
     */
    public void removeProducerLink(RouteInventoryLink link, Order order) {
	if (producersByOrder == null) {
	    producersByOrder = new HashMap<>();
	}

	List<RouteInventoryLink> producersLocal = producersByOrder.get(order);
	if (producersLocal == null) {
	    producersLocal = new ArrayList<>(getProducingLinks());
	    producersByOrder.put(order, producersLocal);
	}

	producersLocal.remove(link);
    }

    public void removeConsumerLink(RouteInventoryLink link, Order order) {
	if (consumersByOrder == null) {
	    consumersByOrder = new HashMap<>();
	}

	List<RouteInventoryLink> consumersLocal = consumersByOrder.get(order);
	if (consumersLocal == null) {
	    consumersLocal = new ArrayList<>(getConsumingLinks());
	    consumersByOrder.put(order, consumersLocal);
	}

	consumersLocal.remove(link);
    }

    /**
     * Both providers share one try block; a failure on the first skips the second and only the
     * message is logged.
     */
    private void addSimulationInformer() {
	try {
	    addSimulationInformer(TimeSectionInformerManager.getInstance().getSimulationInformerProvider("TimeSectionInformerStorageCapacity").makeSimulationInformer(this));

	    addSimulationInformer(TimeSectionInformerManager.getInstance().getSimulationInformerProvider("TimeSectionInformerProductionLimit").makeSimulationInformer(this));
	} catch (Exception e) {
	    log.error(e.getMessage());
	}
    }

    @Override
    public void addInventoryStorageEventListener(InventoryStorageEventListener inventoryStorageEventListener) {
	if (inventoryStorageEventListeners == null) {
	    inventoryStorageEventListeners = new HashSet<>();
	}

	inventoryStorageEventListeners.add(inventoryStorageEventListener);
    }

    /**
     * Infinite materials never notify, and nothing happens without listeners.
     */
    void fireInformationChanged(Stock stock, InventoryStorageEventType eventType) {
	if (isInfiniteMaterial()) {
	    return;
	}

	if (inventoryStorageEventListeners == null) {
	    return;
	}

	for (InventoryStorageEventListener listener : inventoryStorageEventListeners) {
	    listener.inventoryStatusChanged(eventType, stock);
	}
    }

    @Override
    public void removeInventoryStorageEventListener(InventoryStorageEventListener inventoryStorageEventListener) {
	if (inventoryStorageEventListeners == null) {
	    return;
	}

	inventoryStorageEventListeners.remove(inventoryStorageEventListener);
    }

    /**
     * Drops the whole set; the next add creates a new one.
     */
    @Override
    public void clearInventoryStorageEventListeners() {
	inventoryStorageEventListeners = null;
    }

    public boolean isSystemModel() {
	return false;
    }

    public void addStorage(Storage storage) {
	if (storages == null) {
	    storages = new HashSet<>();
	}

	storages.add(storage);
    }

    public Set<Storage> getStorages() {
	initStorages();

	if (storages == null) {
	    storages = new HashSet<>();
	}

	return storages;
    }

    /**
     * The default comparators are copied in only while the list is null. If getStorageComparators
     * runs first it creates an empty list, and the defaults are never added.
     */
    private void initStorages() {
	if (storages == null) {
	    storages = new HashSet<>();
	}

	if (storagesComparators == null) {
	    storagesComparators = new ArrayList<>();
	    storagesComparators.addAll(StorageComparatorEntryTub.getInstance().getDefaultStorageComparator());
	}
    }

    MultiLevelCompareRule<Storage> getStorageComparators() {
	if (storagesComparators == null) {
	    storagesComparators = new ArrayList<>();
	}

	MultiLevelCompareRuleEntryAbstract<Storage> codeComparator =
			    StorageComparatorEntryTub.getInstance().getComparatorEntry("StorageCodeComparator");

	// The code comparator is appended once, found by equals, so it stays the last tie-breaker
	// unless addStorageComparator inserts after it.
	if (!storagesComparators.contains(codeComparator)) {
	    storagesComparators.add(codeComparator);
	}

	MultiLevelCompareRule<Storage> multiLevelComparator = new MultiLevelCompareRule<>(storagesComparators);

	// The rule carries this inventory under "ITEM" so its entries can read the item while
	// comparing storages.
	multiLevelComparator.addProperty("ITEM", this);

	return multiLevelComparator;
    }

    /**
     * The list must already exist, which getStorages or getStorageComparators ensures; index
     * follows List.add rules.
     */
    public void addStorageComparator(int index, MultiLevelCompareRuleEntryAbstract<Storage> comparator) {
	storagesComparators.add(index, comparator);
    }

    public Item getItem() {
	return item;
    }

    public ItemType getItemType() {
	return itemType;
    }

    public Stage getStage() {
	return stage;
    }

    public InventoryStorage getInventoryStorage() {
	return inventoryStorage;
    }

    public double[] getSplitSequence() {
	return splitSequence;
    }

    public double getExpiredSeconds() {
	return expiredSeconds;
    }

    public int getItemProviderCandidateLimitCount() {
	return itemProviderCandidateLimitCount;
    }

    public AlternatePolicy getAlternatePolicy() {
	return alternatePolicy;
    }

    public boolean isUsePassiveMaterial() {
	return usePassiveMaterial;
    }

    public InventoryConsumption getInventoryConsumption() {
	return inventoryConsumption;
    }

    public static enum StockUsageMethod {
	CS, SC
    }

    /**
     * Orders changers by change time for this inventory, earliest first, then by larger change
     * quantity first, then by code. A changer that is neither a Model nor an ItemSupplyEffector
     * compares with an empty code.
     */
    private class ItemQtyChangerComparator implements Comparator<ItemQtyChanger>, Serializable {
	private static final long serialVersionUID = -3995568086979634122L;

	@Override
	public int compare(ItemQtyChanger liqc, ItemQtyChanger riqc) {
	    if (liqc.getChangeDateTime(Inventory.this).isBefore(riqc.getChangeDateTime(Inventory.this))) {
		return -1;
	    }

	    if (liqc.getChangeDateTime(Inventory.this).isAfter(riqc.getChangeDateTime(Inventory.this))) {
		return 1;
	    }

	    // diff is right minus left, so a larger left quantity gives a negative diff and sorts
	    // first: 50 against 20 gives -30, hence -1.
	    double diff = riqc.getChangeQty(Inventory.this) - liqc.getChangeQty(Inventory.this);

	    if (diff > 0) {
		return 1;
	    }

	    if (diff < 0) {
		return -1;
	    }

	    String code1 = "";

	    if (liqc instanceof Model) {
		code1 = ((Model)liqc).getCode();
	    } else if (liqc instanceof ItemSupplyEffector) {
		code1 = ((ItemSupplyEffector)liqc).getCode();
	    }

	    String code2 = "";

	    if (riqc instanceof Model) {
		code2 = ((Model)riqc).getCode();
	    } else if (riqc instanceof ItemSupplyEffector) {
		code2 = ((ItemSupplyEffector)riqc).getCode();
	    }

	    return code1.compareTo(code2);
	}
    }

    /**
     * Plugged in through setItemSupplyProvider to replace the default supply construction for this
     * inventory.
     */
    public static interface ItemSupplyProvider {
	ItemSupplyAbstract<?> createItemSupply(Inventory inventory, ItemConsumer itemConsumer, Map<Stock, Number> extraEffectors);
    }
}
