/*
 * Supplies one item consumer's required quantity from stocks of a single inventory, holding the
 * chosen stocks and quantities in an identity map. The map's quantities count as used on each
 * Stock only while the provider is active: activating adds them, and disabling or reverting takes
 * them off again. Allocation first releases the current map and then consumes a new one, either
 * searched from usable stocks or taken from a pre-assigned map. Date queries take the latest date
 * of the held stocks; for bundled activities they instead read a supply profile built from those
 * stocks or from the item supply. A nested record keeps each trace's consumption, as a total and
 * per stock.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.usabilitychecker.StockUsabilityChecker;
import com.telnorio.t3series.fp.model.usabilitychecker.StockUsabilityCheckerManager;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Numbers;
import com.telnorio.t3series.fp.util.SupplyConsumeProfile;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.SortedSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MultiStockProvider implements ItemProvider, ItemUsingTraceEntry {

  private static final Logger log = LoggerFactory.getLogger(MultiStockProvider.class);
  private static final long serialVersionUID = 245932373564961881L;
  private final PlanTypeSupporter planTypeSupporter = new PlanTypeSupporter();
  /**
   * While false, getStockQty and getRealQuantity report zero even if stockQtyMap holds entries;
   * active(boolean) is the only place that flips it.
   */
  private boolean isActive = false;
  protected Inventory inventory;
  protected ItemConsumer itemConsumer;
  /**
   * Keyed by Stock object identity, so two distinct stock objects that compare equal still stay
   * separate entries; values are the quantities taken from each stock.
   */
  protected Map<Stock, Number> stockQtyMap = new IdentityHashMap<>(0);
  /**
   * Stocks whose assigned quantity was raised in assignStock; stays null when nothing was
   * assigned, and is set back to null once allocateStockByAssignedStock has used it.
   */
  private Map<Stock, Number> assignedStockMap;
  private final WorkOrder wo;
  private LocalDateTime lpetDateTime;
  private final MultiStockConsumption consumptions = new MultiStockConsumption();
  protected double requiredQuantity;
  private ItemUsingTrace traceAddress;
  private double occupiableQuantity = 0.0;

  public MultiStockProvider(Inventory inventory, ItemConsumer itemConsumer, double requiredQuantity) {
    this.inventory = inventory;
    this.itemConsumer = itemConsumer;
    this.requiredQuantity = requiredQuantity;
    setOccupiableQuantity(requiredQuantity);
    // Taken from the consumer once, so a later setItemConsumer leaves the work order unchanged.
    wo = itemConsumer.getWorkOrder();
  }

  public MultiStockProvider(Inventory inventory, ItemConsumer itemConsumer, double requiredQuantity,
      Map<Stock, Number> assignedStockMap) {
    this(inventory, itemConsumer, requiredQuantity);
    // A null or empty map leaves assignedStockMap null, which makes allocateStockByAssignedStock
    // return without doing anything.
    if (assignedStockMap != null && !assignedStockMap.isEmpty()) {
      assignStock(assignedStockMap);
    }
  }

  @Override
  public double getQuantity() {
    // Reports the requested quantity; the quantity actually held is given by getRealQuantity.
    return getRequiredQuantity();
  }

  public void setRequiredQuantity(double requiredQuantity) {
    this.requiredQuantity = requiredQuantity;
  }

  public double getStockQty(Stock stock) {
    if (!isActive || stockQtyMap == null) {
      return 0;
    }
    Double qty = (Double) stockQtyMap.get(stock);
    return qty == null ? 0 : (double) qty;
  }

  public double getRealQuantity() {
    if (!isActive || stockQtyMap == null) {
      return 0;
    }
    double qty = 0;
    for (Stock stock : stockQtyMap.keySet()) {
      // Stocks with a null code count only for infinite-material inventories, e.g. {A:5,
      // no-code:3} sums to 5 for a normal inventory and 8 for an infinite one.
      if (stock.getCode() == null && getInventory().isInfiniteMaterial() == false) {
        continue;
      }
      qty += stockQtyMap.get(stock).doubleValue();
    }
    return qty;
  }

  @Override
  public void setItemConsumer(ItemConsumer itemConsumer) {
    this.itemConsumer = itemConsumer;
  }

  @Override
  public LocalDateTime arrangeForward() {
    // Forward arrangement makes no new allocation; it only re-activates the map already held and
    // returns its latest stock date, or DateTimes.MIN when the map is empty.
    activateDescendant(itemConsumer);
    return getAvailableDateTime();
  }

  @Override
  public LocalDateTime arrangeBackward() {
    StockUsabilityChecker outOfTimeStockChecker = null;
    try {
      outOfTimeStockChecker = StockUsabilityCheckerManager.getInstance()
        .getStockUsabilityChecker("ProhibitionForOutOfTimeStock");
    } catch (Exception e) {
      log.error(e.getMessage());
    }

    boolean isAlreadyHaveIt = false;
    // The out-of-time checker is attached under "ALL" only for this allocation and removed
    // afterwards only if this call added it, so a checker the work order already had stays in
    // place.
    if (wo.isExistBaseStockUsabilityChecker("ALL", outOfTimeStockChecker)) {
      isAlreadyHaveIt = true;
    } else {
      wo.addBaseStockUsabilityChecker("ALL", outOfTimeStockChecker);
    }

    allocateStock(itemConsumer);

    if (!isAlreadyHaveIt) {
      wo.removeBaseStockUsabilityChecker("ALL", outOfTimeStockChecker);
    }
    active(true);

    // Yields the unplanned date-time when allocation found no stock, otherwise the latest date
    // among the allocated stocks.
    return getBeginDateTime();
  }

  @Override
  public List<Activity> getActiveActivities() {
    return Collections.emptyList();
  }

  void updateStockUsage(Map<Stock, ? extends Number> stocks, boolean isConsumption) {
    // The sign decides the direction: consuming adds each quantity to the stock's used quantity,
    // releasing adds its negative, e.g. releasing {A:4} calls A.addUsedQuantity(-4).
    int multiplier = 1;
    if (isConsumption == false) {
      multiplier = -1;
    }
    for (Map.Entry<Stock, ? extends Number> entry : stocks.entrySet()) {
      Stock stock = entry.getKey();
      Number qty = entry.getValue();
      stock.addUsedQuantity(qty.doubleValue() * multiplier);
    }
  }

  void setStockQtyMap(Map<Stock, Number> stockQtyMap) {
    // An empty map returns at once with stockQtyMap cleared, so nothing is consumed.
    if (stockQtyMap.isEmpty()) {
      this.stockQtyMap = new IdentityHashMap<>(0);
      return;
    }
    letStockConsume(stockQtyMap, true);
    this.stockQtyMap = stockQtyMap;
  }

  /**
   * Merges changes into a copy of the current map: utilizing quantities are added, releasing
   * quantities are subtracted, and entries that fall to zero or below are dropped. A released
   * stock absent from the map is ignored. Example: current {A:5}, utilizing {A:2, B:1}, releasing
   * {A:7} gives A = 7 - 7 = 0, removed, so the result is {B:1}.
   */
  boolean updateStockUsage(Map<Stock, ? extends Number> utilizing, Map<Stock, ? extends Number> releasing) {
    // A copy is needed because updateStockUsage(Map) must first release the old map's quantities
    // as they still stand.
    Map<Stock, Number> newStockInfos = new IdentityHashMap<>(this.stockQtyMap);
    for (Map.Entry<Stock, ? extends Number> entry : utilizing.entrySet()) {
      Stock stock = entry.getKey();
      double qty = entry.getValue().doubleValue();

      Number newQty = newStockInfos.get(stock);
      if (newQty != null) {
        // Sums are rounded at the model preference's number accuracy level.
        qty = Numbers.addAll(stock.getInventory().getModelManager().getPreference().getNumberAccuracyLevel(),
            new double[]{newQty.doubleValue(), qty});
      }
      newStockInfos.put(stock, qty);
    }

    for (Map.Entry<Stock, ? extends Number> entry : releasing.entrySet()) {
      Stock stock = entry.getKey();
      double qty = entry.getValue().doubleValue();

      Number newQty = newStockInfos.get(stock);
      if (newQty != null) {
        qty = Numbers
          .subtract(stock.getInventory().getModelManager().getPreference().getNumberAccuracyLevel(),
                newQty.doubleValue(), qty);
        if (Numbers.isZero(qty) || qty < 0) {
          newStockInfos.remove(stock);
          continue;
        }
        newStockInfos.put(stock, qty);
      }
    }

    return updateStockUsage(newStockInfos);
  }

  boolean updateStockUsage(Map<Stock, Number> stockUsages) {
    // The old quantities are released before setStockQtyMap consumes the new ones, so a stock kept
    // in both maps is not counted twice; the result is always true.
    updateStockUsage(this.stockQtyMap, false);
    setStockQtyMap(stockUsages);
    return true;
  }

  /**
   * Unlike updateStockUsage alone, this also registers or unregisters the consumer on in-process
   * stocks.
   */
  private void letStockConsume(Map<Stock, Number> siMap, boolean isConsume) {
    updateStockUsage(siMap, isConsume);
    for (Map.Entry<Stock, Number> entry : siMap.entrySet()) {
      Stock stock = entry.getKey();
      if (stock.isInProcessStock()) {
        if (isConsume) {
          ((InProcessStock) stock).addUsingConsumer(itemConsumer);
        } else {
          ((InProcessStock) stock).removeUsingConsumer(itemConsumer);
        }
      }
    }
  }

  private void assignStock(Map<Stock, Number> assignedStockMap) {
    for (Map.Entry<Stock, Number> entry : assignedStockMap.entrySet()) {
      Stock stock = entry.getKey();
      Number qty = entry.getValue();
      // Each stock's assigned quantity is raised here and cleared again through
      // clearAssignedStocks after allocation.
      stock.addAssignedQuantity(qty.doubleValue());
    }
    this.assignedStockMap = assignedStockMap;
  }

  public void allocateStockByAssignedStock() {
    if (assignedStockMap == null) {
      return;
    }
    // Uses the assigned map as the allocation as it stands, with no search for usable stocks, then
    // clears the assignments.
    allocateStock(itemConsumer, assignedStockMap);
    clearAssignedStock();
  }

  private void clearAssignedStock() {
    for (Stock stock : assignedStockMap.keySet()) {
      stock.clearAssignedStocks();
    }
    assignedStockMap = null;
  }

  private void allocateStock(ItemConsumer consumer, Map<Stock, Number> stockQtyMap) {
    // Order matters: activation consumes the current map if the provider was inactive, the release
    // takes those quantities off again, and setStockQtyMap then consumes the new map.
    activateDescendant(consumer);
    updateStockUsage(this.stockQtyMap, false);
    setStockQtyMap(stockQtyMap);
  }

  public void allocateStock(ItemConsumer consumer) {
    activateDescendant(consumer);
    updateStockUsage(this.stockQtyMap, false);
    Map<Stock, Number> usableStocks = getUsableStocks();
    setStockQtyMap(usableStocks);
  }

  public Map<Stock, Number> getUsableStocks() {
    UsableStockProvider usableStockProvider = new UsableStockProvider(itemConsumer, inventory);
    // Under a line constraint the search is filtered by an inspector built with the required
    // quantity.
    if (ItemSupplyAbstract.hasLineConstraint(inventory, itemConsumer)) {
      UsableStockInspector inspector = new UsableStockInspector(itemConsumer, this.requiredQuantity);
      usableStockProvider.setUsableStockInspector(inspector);
    }
    return usableStockProvider.getUsableStocks(this.requiredQuantity);
  }

  boolean hasStocks() {
    // A provider with required quantity of zero or less counts as holding nothing even if the map
    // has entries.
    return getRequiredQuantity() > 0 && !stockQtyMap.isEmpty();
  }

  @Override
  public void activateDescendant(ItemConsumer consumer) {
    // active(true) returns true only on a real change, so repeated activation does not consume the
    // same quantities twice.
    if (active(true)) {
      letStockConsume(stockQtyMap, isActive);
    }
  }

  protected boolean active(boolean isActive) {
    // Returns whether the flag changed; callers use this to apply or undo usage exactly once.
    if (this.isActive == isActive) {
      return false;
    }
    this.isActive = isActive;
    return true;
  }

  @Override
  public void disableDescendant(ItemConsumer consumer) {
    if (active(false)) {
      // The flag is already false here, so the map's quantities are released and the consumer is
      // unregistered from in-process stocks.
      letStockConsume(stockQtyMap, this.isActive);
    }
  }

  @Override
  public void removeDescendant(ModelManager mm) {
    // Clears only the consumer and trace references; the stock map and the stocks' used quantities
    // are left as they are.
    removeMyScheduleComponent();
  }

  private void removeMyScheduleComponent() {
    itemConsumer = null;
    traceAddress = null;
  }

  public List<Stock> getStocks() {
    return new ArrayList<>(stockQtyMap.keySet());
  }

  public List<Stock> getRealStockInfos() {
    List<Stock> stocks = new ArrayList<>();
    for (Stock stock : getStocks()) {
      // Leaves out stocks that report isNullStockInfo.
      if (stock.isNullStockInfo() == false) {
        stocks.add(stock);
      }
    }
    return stocks;
  }

  public Map<Stock, Number> getStockQtyMap() {
    // A read-only view of the map object held at call time; a later setStockQtyMap replaces that
    // object, so the view does not follow it.
    return Collections.unmodifiableMap(stockQtyMap);
  }

  Map<Stock, Number> getStockQtyMap(Activity act) {
    Map<Stock, Number> stockQtyInfo = consumptions.getStockQtyInfo(act.getTraceAddress());
    // With no per-stock detail for the trace, a non-bundled activity gets the whole map while a
    // bundled one gets an empty map.
    if (stockQtyInfo.isEmpty() && !act.isBundledActivity()) {
      return getStockQtyMap();
    }
    return stockQtyInfo;
  }

  public List<ItemProvider> getSourceItemProviders() {
    return Collections.emptyList();
  }

  public WorkOrder getWorkOrder() {
    return wo;
  }

  public List<MultiStockProvider> getActiveMultiStockProviders() {
    return Collections.singletonList(this);
  }

  @Override
  public void arrangeRequiredItemAttribute(List<ItemAttributeEntry> consumerNeedProperty) {

  }

  @Override
  public ItemProvider getItemProvider() {
    return this;
  }

  public void makeStocksInProcess(WorkOrder.InProcessStockCreator inProcessStockCreator) {
    if (!inProcessStockCreator.canMakeStockInProcess(this)) {
      return;
    }

    inProcessStockCreator.makeStockInProcess(this);
  }

  public String toString() {
    return getInventory().getCode() + " - " + stockQtyMap.toString();
  }

  public LocalDateTime getItemProviderChainStartDateTime() {
    // With no stocks, the chain start falls back to the plan start.
    if (stockQtyMap.isEmpty()) {
      return inventory.getModelManager().getPlanStartDateTime();
    }
    return getAvailableDateTime();
  }

  public List<? extends ItemProvider> traceItemProviders() {
    return Collections.emptyList();
  }

  public boolean isShort() {
    // The provider is short when its latest stock date is at or after the plan end.
    return DateTimes.asMillis(getAvailableDateTime()) >= DateTimes
      .asMillis(inventory.getModelManager().getPlanEndDateTime());
  }

  public void setLpetDateTime(LocalDateTime lpetDateTime) {
    this.lpetDateTime = lpetDateTime;
  }

  public LocalDateTime getAvailableDateTime() {
    // Starts at DateTimes.MIN and keeps the latest stock date, e.g. stocks dated day 3 and day 7
    // give day 7.
    LocalDateTime availableDate = DateTimes.MIN;
    for (Map.Entry<Stock, Number> entry : stockQtyMap.entrySet()) {
      Stock si = entry.getKey();
      LocalDateTime stockAvailableDate = si.getDateTime();
      if (stockAvailableDate.isAfter(availableDate)) {
        availableDate = stockAvailableDate;
      }
    }
    return availableDate;
  }

  @Override
  public LocalDateTime getAvailableDateTime(ItemConsumer consumer) {
    // Only bundled activities use the profile; every other consumer gets the latest stock date.
    if (!(consumer instanceof Activity && ((Activity) consumer).isBundledActivity())) {
      return getAvailableDateTime();
    }

    // The bundle's quantity accumulated up to this activity is the amount that must be available;
    // the earliest range of the profile that covers it gives the date, and DateTimes.MAX means it
    // is never covered.
    double consumingQty = ((Activity) consumer).getActivityBundle().getAccumulatedConsumingQty((Activity) consumer, getInventory());
    SupplyConsumeProfile.ProfileByDateDouble profile =
        new SupplyConsumeProfile.ProfileByDateDouble(DateTimes.MIN, DateTimes.MAX, 0.0);
    profile = makeItemSupplyProfile(profile, consumer);
    SortedSet<SupplyConsumeProfile.IndexedRange<LocalDateTime>> available = profile.getAvailable(consumingQty, true);
    if (available == null || available.isEmpty()) {
      return DateTimes.MAX;
    }

    SupplyConsumeProfile.IndexedRange<LocalDateTime> first = available.first();
    return first == null ? DateTimes.MAX : first.getStart();
  }

  public LocalDateTime getBeginDateTime() {
    // With no stock allocated, begin and completion are the model's unplanned date-time.
    return stockQtyMap.isEmpty() ? inventory.getModelManager().getUnplannedDateTime() : getAvailableDateTime();
  }

  public LocalDateTime getCompletionDateTime() {
    return getBeginDateTime();
  }

  public void setOccupiableQuantity(double qty) {
    this.occupiableQuantity = qty;
  }

  public boolean isAlive() {
    // Alive means active, holding stocks and needing a positive quantity.
    return isActive && hasStocks();
  }

  public List<? extends ItemProvider> getTargetItemProviders() {
    List<ItemProvider> targetItemProviders = new ArrayList<>();
    targetItemProviders.add(this);
    return targetItemProviders;
  }

  public boolean isFixedMultiStock() {
    return false;
  }

  public boolean isDummyStockConsume() {
    return false;
  }

  public void revertArrangement() {
    // disableDescendant does not use its consumer argument, so passing null is enough.
    disableDescendant(null);
  }

  @Override
  public LocalDateTime getExpectingCompletionDateTime() {
    // With no stock held, the date is estimated from the item supply's time sections for the
    // required quantity: their start, or the unplanned date-time when there are none.
    if(stockQtyMap.isEmpty()) {
      ItemSupplyAbstract<?> itemSupply = this.itemConsumer.getItemSupply(this.getInventory());
      TimeSectionLists timeSections = itemSupply.getTimeSections(this.requiredQuantity);
      LocalDateTime availableDateTime;
      if(timeSections.isEmpty()) {
        availableDateTime = inventory.getModelManager().getUnplannedDateTime();
      }
      else {
        availableDateTime = timeSections.getStartDateTime();
      }
      return availableDateTime;
    }
    return getAvailableDateTime();
  }

  public Collection<ItemUsingTrace> getItemUsingTrace() {
    return consumptions.getItemUsingTraces();
  }

  /**
   * Records a total per trace; only its trace keys are exposed, through getItemUsingTrace.
   */
  public void addConsumption(ItemUsingTrace itemUsingTrace, double qty) {
    consumptions.addConsumption(itemUsingTrace,qty);
  }

  /**
   * Records a quantity per trace and stock; getStockQtyMap(Activity) reads these details.
   */
  public void addConsumption(ItemUsingTrace trace, Stock stock, double qty) {
    consumptions.addDetailConsumption(trace,stock,qty);
  }

  @Override
  public ItemUsingTrace getTraceAddress() {
    return traceAddress;
  }

  @Override
  public void setTraceAddress(ItemUsingTrace traceAddress) {
    this.traceAddress = traceAddress;
  }

  @Override
  public boolean isConsiderable() {
    return true;
  }

  @Override
  public boolean decideAlivenessOf(ItemUsingTraceEntry itemUsingTraceEntryInterface) {
    return isAlive();
  }

  public SupplyConsumeProfile.ProfileByDateDouble makeItemSupplyProfile(SupplyConsumeProfile.ProfileByDateDouble profile,
      ItemConsumer consumer) {
    // Each held stock with a positive quantity adds that quantity as supply at the stock's date;
    // zero or negative entries add nothing.
    if (!stockQtyMap.isEmpty()) {
      for (Stock stock : stockQtyMap.keySet()) {
        Number number = stockQtyMap.get(stock);
        if (number != null) {
          double value = number.doubleValue();
          if (value <= 0) {
            continue;
          }

          profile.addSupply(stock.getDateTime(), value);
        }
      }
      return profile;
    }

    // With no stock held, the profile is built from the item supply instead.
    return addItemSupply(profile, consumer);
  }

  private SupplyConsumeProfile.ProfileByDateDouble addItemSupply(SupplyConsumeProfile.ProfileByDateDouble other,
      ItemConsumer consumer) {
    ItemSupplyAbstract<?> itemSupply = consumer.getItemSupply(inventory);
    // The supply profile values are cumulative; each is capped at the required quantity and only
    // the increase since the previous point is added. Example: required 10, cumulative 4 at t1 and
    // 12 at t2 adds 4 at t1 and 6 at t2, and later points at 10 add nothing.
    SortedMap<LocalDateTime, Number> profiles = itemSupply.getProfiles(0.0);
    if (profiles == null || profiles.isEmpty()) {
      return other;
    }

    double prev = 0;
    double requiredQuantity = getRequiredQuantity();
    for (LocalDateTime dateTime : profiles.keySet()) {
      Number number = profiles.get(dateTime);
      if (number == null) {
        continue;
      }

      double value = number.doubleValue();
      if (value > requiredQuantity) {
        value = requiredQuantity;
      }

      if (value == prev) {
        continue;
      }

      other.addSupply(dateTime, value - prev);
      prev = value;
    }
    return other;
  }

  public boolean isQuantityVariable() {
    return false;
  }

  @Override
  public void setProviderType(int type) {
    // Only the first call sets the type; later calls are ignored.
    this.planTypeSupporter.setProviderType(type);
  }

  @Override
  public boolean isEventBasedProvider() {
    return planTypeSupporter.isEventBasedProvider();
  }

  @Override
  public boolean isOrderBasedProvider() {
    return planTypeSupporter.isOrderBasedProvider();
  }

  public Inventory getInventory() {
    return inventory;
  }

  public ItemConsumer getItemConsumer() {
    return itemConsumer;
  }

  public Map<Stock, Number> getAssignedStockMap() {
    return assignedStockMap;
  }

  public LocalDateTime getLpetDateTime() {
    return lpetDateTime;
  }

  public double getRequiredQuantity() {
    return requiredQuantity;
  }

  public double getOccupiableQuantity() {
    return occupiableQuantity;
  }

  /**
   * Two maps keyed by trace: one holds a total quantity, the other holds quantities per stock; a
   * repeated trace, or trace and stock, overwrites the earlier value instead of adding to it.
   */
  private static class MultiStockConsumption {

    private final Map<ItemUsingTrace, Number> consumptions = new HashMap<>();
    private final Map<ItemUsingTrace, Map<Stock, Number>> consumptionsDetail = new HashMap<>();

    MultiStockConsumption() {

    }

    void addConsumption(ItemUsingTrace itemUsingTrace, Double qty) {
      consumptions.put(itemUsingTrace, qty);
    }

    void addDetailConsumption(ItemUsingTrace itemUsingTrace, Stock stock, Double qty) {
      Map<Stock, Number> stockInfo = consumptionsDetail.computeIfAbsent(itemUsingTrace, k -> new HashMap<>());
      stockInfo.put(stock,qty);
    }

    Map<Stock, Number> getStockQtyInfo(ItemUsingTrace itemUsingTrace){
      // Returns the stored detail map itself when present, otherwise an immutable empty map.
      return consumptionsDetail.get(itemUsingTrace) == null? Collections.emptyMap() : consumptionsDetail.get(itemUsingTrace);
    }

    public Collection<ItemUsingTrace> getItemUsingTraces() {
      return consumptions.keySet();
    }
  }
}
