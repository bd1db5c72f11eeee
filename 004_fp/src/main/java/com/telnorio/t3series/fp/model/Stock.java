/*
 * Models one lot of an item inventory at a point in time. It tracks the held quantity, the used
 * and assigned parts, the expiry and which work orders may draw on the lot. Available quantity is
 * qty minus used, and also minus assigned when the plan method is "EBP". addUsedQuantity feeds
 * that result into the inventory storage's usable lists, and the nested expiration effector turns
 * the remainder into a negative supply at the expiry time. Order pegging through the assigned and
 * unassigned code sets is read by isAssigned and checkUsableStock, and changes notify the
 * registered listeners. The inventory must be set before any method that reads quantities, expiry
 * or projection.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.ebp.StockInformationChangeInformer;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Numbers;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 재고 객체 클래스
 */
public class Stock extends Model<Stock> implements ItemSupplyEffector, ProducingItemAttributeHolder,
        StockInformationChangeInformer {
    private static final Logger log = LoggerFactory.getLogger(Stock.class);
    private static final long serialVersionUID = -9029027383725549134L;

    public static final String PREFIX = "SP#";

    /**
     * Time the stock exists from; usableAt rejects earlier request times and both expiry
     * calculations count from it.
     */
    protected LocalDateTime dateTime;

    protected Inventory inventory;

    /** 재고 보유량 */
    private double qty;

    /**
     * Quantity already consumed; addUsedQuantity clamps it so it never goes below zero.
     */
    private double usedQty;
    /**
     * Quantity reserved for assigned orders; it lowers the available quantity only when the plan
     * method is "EBP".
     */
    private double assignedQty;

    private String description = "";
    private LocalDateTime receiptDateTime;
    private int priority;
    /**
     * When false, isActive, both assignment checks and usableAt all reject the stock.
     */
    private boolean usable = true;

    public final static String CODE_COUPLER = "_";

    public final static String PREFIX_LIMIT_INFINITE_STOCK = "LIMIT_INFINITE_STOCK";
    public final static String PREFIX_LIMIT_EXPIRED_INFINITE_STOCK = "LIMIT_EXPIRED_INFINITE_STOCK";

    /**
     * Non-null only while the stock has an expiry, from either its own seconds or an expiring item
     * type; it publishes the expiry as a negative supply.
     */
    protected StockExpirationItemSupplyEffector stockExpirationItemSupplyEffector;

    /** 재고와 연동된 오더 코드 Set */
    protected Set<String> assignedOrders;
    /**
     * Order, order type, demand or demand type codes that checkUsableStock excludes from using
     * this stock, unless an assignment match is found first.
     */
    protected Set<String> unassignedOrders;

    /** expiredSeconds - 재고의 만료 시간(단위 : 초) */
    private double expiredSeconds = 0;

    /**
     * Created on the first add and set back to null by clearAllProducingItemAttribute; every read
     * treats null as empty.
     */
    private ItemAttribute producingItemAttribute; // 생산 자재 특성 정보

    /**
     * Every constant except NON_INFINITE counts as infinite, and an infinite stock reports
     * Double.MAX_VALUE as its available quantity.
     */
    public enum Infinite {
        HARD_INFINITE,
        GENERAL_INFINITE,
        WAIT_INFINITE,
        WAIT_DUE_INFINITE,
        NON_INFINITE;

        public boolean isInfinite() {
            return !NON_INFINITE.equals(this);
        }

        /**
         * Parses the stored one-letter code. Both "Y" and "I" give GENERAL_INFINITE, and null or
         * any unlisted value gives NON_INFINITE, so "Y" is written back by toValue as "I".
         */
        public static Infinite of(String value) {
            if ("Y".equals(value) || "I".equals(value)) {
                return GENERAL_INFINITE;
            } else if ("W".equals(value)) {
                return WAIT_INFINITE;
            } else if ("D".equals(value)) {
                return WAIT_DUE_INFINITE;
            } else if ("H".equals(value)) {
                return HARD_INFINITE;
            }

            return NON_INFINITE;
        }

        /**
         * Inverse of of, except that NON_INFINITE is written as "N", which of reads back as
         * NON_INFINITE because it matches no branch.
         */
        public String toValue() {
            if (GENERAL_INFINITE.equals(this))
                return "I";
            else if (WAIT_INFINITE.equals(this))
                return "W";
            else if (WAIT_DUE_INFINITE.equals(this))
                return "D";
            else if (HARD_INFINITE.equals(this))
                return "H";

            return "N";
        }
    }

    /**
     * Stocks are finite unless setInfiniteValue or the seven-argument constructor supplies a known
     * code.
     */
    private Infinite infinite = Infinite.NON_INFINITE;

    public String getInfiniteValue() {
        return this.infinite.toValue();
    }

    public void setInfiniteValue(String infinite) {
        this.infinite = Infinite.of(infinite);
    }

    /**
     * Copies only the code; inventory, quantities, dates and flags keep their field defaults.
     */
    protected Stock(Stock si) {
        super(si.getCode());
    }

    /**
     * Stock 객체의 생성자 메소드
     *
     * @param code       재고 Code
     * @param inventory  재고를 포함한 Item Inventory
     * @param dateTime   재고가 있는 시점
     * @param qty        재고량
     * @param description 재고 설명
     *
     */
    public Stock(String code, Inventory inventory, LocalDateTime dateTime, double qty, String description) {
        super(code);
        this.inventory = inventory;
        this.dateTime = dateTime;
        this.qty = qty;
        this.description = description;

        // An item type that expires always gets an expiration effector, even when the stock has no
        // expiry seconds of its own.
        if (inventory != null && inventory.getItemType().isExpired()) {
            this.stockExpirationItemSupplyEffector = new StockExpirationItemSupplyEffector(this);
        }

        // The stock shares its inventory's model manager, which isActive, getUsingItemConsumers
        // and the projection due date read later.
        if(inventory != null)
            setModelManager(inventory.getModelManager());
    }

    public Stock(String code, Inventory inventory, LocalDateTime dateTime, double qty, double expiredSeconds,
            String description) {
        this(code, inventory, dateTime, qty, description);

        // A positive value replaces any effector made by the delegated constructor. The stock is
        // not added to the storage's expired list here; only setExpiredSeconds does that.
        if (expiredSeconds > 0) {
            this.expiredSeconds = expiredSeconds;
            this.stockExpirationItemSupplyEffector = new StockExpirationItemSupplyEffector(this);
        }
    }

    public Stock(String code, Inventory inventory, LocalDateTime dateTime, double qty, double expiredSeconds,
            String description, String infinite) {
        this(code, inventory, dateTime, qty, expiredSeconds, description);

        // Applied last, so a stock built as infinite still keeps any expiration effector created
        // above.
        this.setInfiniteValue(infinite);
    }

    /**
     * The requested time is ignored; the stock's own date time is always returned.
     */
    public LocalDateTime getDateTime(LocalDateTime requireDate) {
        return this.getDateTime();
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    /**
     * 전체 재고량 정보 조회 메소드
     */
    public double getQuantity() {

        return qty;
    }

    public double getUsedQuantity() {
        return this.usedQty;
    }

    /**
     * 할당된 재고량 정보 조회 메소드
     */
    private double getAssignedQuantity() {
        return assignedQty;
    }

    /**
     * 가용 재고량 정보 조회 메소드
     */
    public double getAvailableQuantity() {
        // Example: qty 100, used 30 and assigned 20 give 70 normally and 50 when the plan method
        // is "EBP". A result that Numbers.isZero accepts is returned as exactly 0, which is why
        // callers can compare against zero.
        if (isInfinite()) {
            return Double.MAX_VALUE;
        } else {
            ModelManager manager = getInventory().getModelManager();
            double result = Numbers.subtract(manager.getPreference().getNumberAccuracyLevel(), qty, usedQty);

            if("EBP".equals(manager.getPlanMethod()))
                result = Numbers.subtract(manager.getPreference().getNumberAccuracyLevel(), result, getAssignedQuantity());

            return Numbers.isZero(result) ? 0D : result;
        }
    }

    public boolean isNullStockInfo() {
        return this.getCode() == null;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean isActive() {
        // Active only while usable and while the model manager does not judge the stock date late.
        return usable && !this.getModelManager().isLateDate(this.getDateTime());
    }

    @Override
    public double getChangeQty(Inventory inventory) {
        return this.getQuantity();
    }

    @Override
    public Map<ItemQtyChanger, Double> getQuantityChangeInformation(Inventory inventory) {
        Map<ItemQtyChanger, Double> qtyMap = new HashMap<ItemQtyChanger, Double>();

        // The whole held quantity is reported as one change keyed by this stock, whatever
        // inventory is passed.
        qtyMap.put(this, this.getChangeQty(inventory));

        return qtyMap;
    }

    @Override
    public LocalDateTime getChangeDateTime(Inventory inventory) {
        return this.getDateTime();
    }

    public void setDateTime(LocalDateTime dateTime) {
        this.dateTime = dateTime;
        // Listeners are told about the new time so they can react to the stock's changed place in
        // time; infinite stocks send nothing.
        this.fireInformationChanged(InventoryStorageEventType.CHANGE_DATE);
    }

    /**
     * Adds consumption, or gives it back when qty is negative, then re-files the stock in the
     * inventory storage. Example: used 10 plus -15 clamps to 0 rather than -5.
     */
    void addUsedQuantity(double qty) {
        if (this.usedQty + qty > 0) {
            this.usedQty = Numbers.addAll(getInventory().getModelManager().getPreference().getNumberAccuracyLevel(), this.usedQty, qty);
        } else {
            this.usedQty = 0;
        }

        // Consumption notifies this stock's own listeners, while a return goes through the
        // inventory's notifier; a zero change sends no event.
        if(qty > 0)
            this.fireInformationChanged(InventoryStorageEventType.DECREASE_QTY);
        else if(qty < 0)
            this.inventory.fireInformationChanged(this, InventoryStorageEventType.INCREASE_QTY);

        // Re-evaluated after every change, so a stock with nothing left drops out of the usable
        // stock and supply lists and rejoins them when quantity is returned.
        if (this.getAvailableQuantity() <= 0) {
            this.inventory.getInventoryStorage().removeUsableStock(this);
            this.inventory.getInventoryStorage().removeUsableSupplies(this);
        } else {
            this.inventory.getInventoryStorage().addUsableStock(this);
            this.inventory.getInventoryStorage().addUsableSupplies(this);
        }
    }

    /**
     * Same clamping as addUsedQuantity, but no event is sent and the storage lists are not
     * updated; the new value only shows in getAvailableQuantity under "EBP".
     */
    void addAssignedQuantity(double qty) {
        if (this.getAssignedQuantity() + qty > 0) {
            this.assignedQty = Numbers.addAll(getInventory().getModelManager().getPreference().getNumberAccuracyLevel(), this.getAssignedQuantity(), qty);
        }
        else {
            this.assignedQty = 0;
        }
    }

    /**
     * The in-process checks below always answer false for a Stock as written here.
     */
    public boolean isInProcessStock() {
        return false;
    }

    public boolean isInProcessStockFromXItem() {
        return false;
    }

    public boolean isInProcessStockFromOrder() {
        return false;
    }
    public boolean isInProcessStockFromOverProduction() { return false; }

    public boolean isInProcessStockFromByproduct() {
        return false;
    }

    public boolean isInProcessStockFromWip() {
        return false;
    }

    /**
     * 보유량을 설정한다
     *
     * @param qty 설정할 재고량
     *
     */
    public void setQuantity(double qty) {
        this.qty = qty;
    }

    @Override
    public Stock getStock() {
        return this;
    }

    public ItemSupplyEffector getStockExpirationItemSupplyEffector() {
        return this.stockExpirationItemSupplyEffector;
    }

    public Set<String> getAssignedOrders() {
        // A read-only view or an empty set is returned, so callers must use the add and remove
        // methods, which also send events.
        if (assignedOrders == null) {
            return Collections.emptySet();
        }

        return Collections.unmodifiableSet(assignedOrders);
    }

    public void addAssignedOrder(String orderId) {
        // The set is created lazily, so null means no assignment was ever added, while an empty
        // set means all were removed.
        if (assignedOrders == null) {
            assignedOrders = new HashSet<String>();
        }

        assignedOrders.add(orderId);
        // 가용량 변경 이벤트 적용을 위해 재고 정보 변경 이벤트를 호출합니다.
        this.fireInformationChanged(InventoryStorageEventType.STOCK_ASSIGN_CHANGED);
    }

    public void removeAssignedOrder(Object orderId) {
        if (assignedOrders == null) {
            return;
        }

        // The event is sent even when the code was not in the set, but not when the set was never
        // created.
        assignedOrders.remove(orderId);
        // 가용량 변경 이벤트 적용을 위해 재고 정보 변경 이벤트를 호출합니다.
        this.fireInformationChanged(InventoryStorageEventType.STOCK_ASSIGN_CHANGED);
    }

    public Set<String> getUnassignedOrders() {
        if (this.unassignedOrders == null) {
            return Collections.emptySet();
        }

        return Collections.unmodifiableSet(this.unassignedOrders);
    }

    public void addUnassignedOrder(String orderId) {
        if (this.unassignedOrders == null) {
            this.unassignedOrders = new HashSet<String>();
        }

        this.unassignedOrders.add(orderId);
        // 가용량 변경 이벤트 적용을 위해 재고 정보 변경 이벤트를 호출합니다.
        this.fireInformationChanged(InventoryStorageEventType.STOCK_ASSIGN_CHANGED);
    }

    public void removeUnassignedOrder(Object orderId) {
        if (this.unassignedOrders == null) {
            return;
        }

        this.unassignedOrders.remove(orderId);
        // 가용량 변경 이벤트 적용을 위해 재고 정보 변경 이벤트를 호출합니다.
        this.fireInformationChanged(InventoryStorageEventType.STOCK_ASSIGN_CHANGED);
    }

    /**
     * True when either set holds at least one code, so a stock that only excludes orders also
     * counts as pegged; makeProjectionLink refuses such stocks.
     */
    public boolean isAssigned() {
        return (this.assignedOrders != null && !assignedOrders.isEmpty())
                || (this.unassignedOrders != null && !unassignedOrders.isEmpty());
    }

    /**
     * A narrower test than checkUsableStock: only the order code, the order's own link to this
     * stock and the demand code count, while order types and the unassigned set are ignored.
     * Example: assigned {DM001}, order EW001 whose demand is DM001 gives true.
     */
    public boolean isAssigned(WorkOrder order) {
        if (!this.usable) {
            return false;
        }

        // EBP에서 오더가 사용할 수 있는 재고인지 체크한다.
        String workOrderId = order.getCode();
        String demandId = null;

        if (order.getDemand() != null && !Demand.NULL.equals(order.getDemand())) {
            demandId = order.getDemand().getCode();
        }

        // 개별 오더에 매핑되었는지 확인(Ex. EW001 -> EW001)
        if (this.assignedOrders != null && assignedOrders.contains(workOrderId)) {
            return true;
        }

        // 오더 본인의 외부 연동 오더 정보로 매핑되었는지 확인(EX. EW001 -> DM001)
        if (order.isAssignedOrders(this)) {
            return true;
        }

        // 연동되지 않으면서, 수요만 설정된 경우
        if (this.assignedOrders == null) {
            return false;
        }

        // 연동된 수요로 매핑되었는지 확인(EX. DM001 -> DM001)
        if (demandId != null && assignedOrders.contains(demandId)) {
            return true;
        }

        return false;
    }

    /**
     * EBP에서 할당된 재고를 다른 오더가 사용할 수 있는지 확인하는 메소드
     *
     * @return 할당된 오더와 매칭이 되면 true, 아니면 false
     *
     */
    public boolean checkUsableStock(WorkOrder order) {
        if (!this.usable) {
            return false;
        }

        if (order == null) {
            // With no order to compare against, any usable stock is accepted.
            return true;
        }

        // 연동된 오더가 없을 경우
        if ((this.assignedOrders != null && assignedOrders.isEmpty())
                && (this.unassignedOrders != null && unassignedOrders.isEmpty())) {
            return true;
        }

        // EBP에서 오더가 사용할 수 있는 재고인지 체크한다.
        String workOrderId = order.getCode();
        String workOrderTypeId = order.getOrderType();

        String demandId = null;
        String demandTypeId = null;

        if (order.getDemand() != null && !Demand.NULL.equals(order.getDemand())) {
            demandId = order.getDemand().getCode();
            demandTypeId = order.getDemand().getOrderType();
        }

        // 개별 오더에 매핑되었는지 확인(Ex. EW001 -> EW001)
        if (this.assignedOrders != null && assignedOrders.contains(workOrderId)) {
            return true;
        }

        // 오더 본인의 외부 연동 오더 정보로 매핑되었는지 확인(EX. EW001 -> DM001)
        if (order.isAssignedOrders(this)) {
            return true;
        }

        // 개별 오더 타입에 매핑되었는지 확인(Ex. EW001 -> ME001)
        if (workOrderTypeId != null && this.assignedOrders != null && assignedOrders.contains(workOrderTypeId)) {
            return true;
        }

        // 수요가 있다면 수요와 수요계획오더 타입도 확인해주어야 한다.
        // ex) 수요 -> 오더, 오더 타입 -> 수요 오더 타입, 수요 오더 타입 -> 오더, 수요 오더 타입
        // 수요 체크
        if (demandId != null && this.assignedOrders != null && assignedOrders.contains(demandId)) {
            return true;
        }

        // 수요 오더 타입 체크
        if (demandTypeId != null && this.assignedOrders != null && assignedOrders.contains(demandTypeId)) {
            return true;
        }

        // 매핑이 되면 안되는 경우 아래와 같이 체크해야 함.
        // 개별 오더 -> 비매핑
        if (this.unassignedOrders != null && unassignedOrders.contains(workOrderId)) {
            return false;
        }

        // 개별 오더 타입 -> 비매핑
        if (workOrderTypeId != null && this.unassignedOrders != null && unassignedOrders.contains(workOrderTypeId)) {
            return false;
        }

        // 수요 -> 비매핑
        if (demandId != null && this.unassignedOrders != null && unassignedOrders.contains(demandId)) {
            return false;
        }

        // 수요 오더 타입 -> 비매핑
        if (demandTypeId != null && this.unassignedOrders != null && unassignedOrders.contains(demandTypeId)) {
            return false;
        }

        // 개별 오더가 매핑되지도 않고, 비매핑도 아닌 경우 자재 할당이 안된 것으로 판단한다.
        if (this.assignedOrders == null) {
            return true;
        }

        if (this.assignedOrders.isEmpty()) {
            return true;
        }

        return false;
    }

    /**
     * 가용 재고량에 추가 수량을 더한 유효 재고량을 조회하는 메소드
     *
     * @param extraQuantity 추가 수량
     * @return double 유효 재고량
     *
     */
    @Override
    public double getEffectiveQuantity(double extraQuantity) {
        // For an infinite stock this adds to Double.MAX_VALUE, so the result stays at that
        // ceiling.
        return Numbers.addAll(getInventory().getModelManager().getPreference().getNumberAccuracyLevel(), this.getAvailableQuantity(), extraQuantity);
    }

    public void setExpiredSeconds(double expiredSec) {
        // Inventory must be set, since the storage is updated here. A value of zero or less
        // removes the effector and drops the stock from the storage's expired list, unless the
        // item type expires.
        this.expiredSeconds = expiredSec;
        // isExpired also reads the item type, so a non-positive value still keeps an effector when
        // the item type expires.
        if (isExpired()) {
            this.stockExpirationItemSupplyEffector = new StockExpirationItemSupplyEffector(this);
        } else {
            this.stockExpirationItemSupplyEffector = null;
        }

        if(isExpired()) {
            this.inventory.getInventoryStorage().addExpiredStock(this);
        } else {
            this.inventory.getInventoryStorage().removeExpiredStock(this);
        }
    }

    /**
     * 요청일시에 사용 가능한 유효 재고인지 여부 판별 <br/>
     * <ul>
     * <li>usable: 삭제된 재고인지 아닌지 판별</li>
     * <li>재고일시 > 요청일시: 요청일시에 사용할 수 없는 재고</li>
     * <li>재고 유효시간 적용: 품목의 유효시간이 경과된 재고</li>
     * <li>재고별 유효시간 적용: 재고별 유효시간이 지정된 재고로 사용할 수 없는 재고</li>
     * </ul>
     * 조건에 모두 해당하지 않는 경우 유효재고로 판단한다.
     *
     * @param targetDateTime 요청일시
     * @return 요청일시에 사용 가능한 재고인지 여부 판별
     *
     */
    public boolean usableAt(LocalDateTime targetDateTime) {
        // Checks run from cheapest to most specific; a request time equal to the stock date passes
        // because isAfter is strict.
        if (!this.usable) {
            return false;
        }

        if (this.getDateTime().isAfter(targetDateTime)) {
            return false;
        }

        // For an expiring item type the cut-off comes from getExpiredDateTime, which uses the
        // stock's own seconds when they are set and the inventory's seconds otherwise.
        if(inventory.getItemType().isExpired()) {
            return !targetDateTime.isAfter(getExpiredDateTime());
        }

        if (hasExpiredTime()) {
            // The cut-off is dateTime + expiredSeconds * 1000 - 100 ms, and the target may equal
            // it. Example: 08:00:00 with 3600 s gives 08:59:59.900. The multiply applies before the
            // cast, so 1.5 s counts as 1500 ms.
            return !targetDateTime.isAfter(DateTimes.asLocalDateTime(DateTimes.asMillis(this.getDateTime()) + (long) (expiredSeconds * 1000D) - 100));
        }

        return true;

    }

    /**
     * The stock's own seconds take priority over the inventory's seconds. Example: 08:00 with an
     * inventory value of 1800 s gives 08:29:59.900. With no expiry at all DateTimes.MAX is
     * returned, so the expiration effector's change time is never reached.
     */
    public LocalDateTime getExpiredDateTime() {
        if(hasExpiredTime()) {
            return DateTimes.asLocalDateTime(DateTimes.asMillis(this.getDateTime()) + (long) (expiredSeconds * 1000D) - 100);
        } else if (inventory.getItemType().isExpired()) {
            return DateTimes.asLocalDateTime(DateTimes.asMillis(this.getDateTime()) + (long) (inventory.getExpiredSeconds() * 1000D) - 100);
        }

        return DateTimes.MAX;
    }

    /**
     * True when either source of expiry applies; requires the inventory to be set.
     */
    public boolean isExpired() {
        return hasExpiredTime()
                || inventory.getItemType().isExpired();
    }

    boolean hasExpiredTime() {
        return expiredSeconds > 0;
    }


    /**
     * The read methods below return empty or null while no attribute holder exists, and the add
     * methods create the holder on first use.
     */
    public boolean hasProducingItemAttributeSetting() {
        return producingItemAttribute != null && producingItemAttribute.hasItemAttributeSetting();
    }
    @Override
    public Set<String> getProducingItemCodes() {
        return producingItemAttribute == null? Collections.emptySet() : producingItemAttribute.getItemCodes();
    }
    @Override
    public boolean isExistProducingItemAttribute(String itemCode) {
        return producingItemAttribute != null && producingItemAttribute.isExistItemAttribute(itemCode);
    }
    @Override
    public List<ItemAttributeEntry> getProducingItemAttributes(String itemCode) {
        return producingItemAttribute == null? Collections.emptyList() : producingItemAttribute.getItemAttributes(itemCode);
    }
    @Override
    public ItemAttributeEntry getProducingItemAttribute(String itemCode, String itemAttributeId) {
        return producingItemAttribute == null? null : producingItemAttribute.getItemAttribute(itemCode, itemAttributeId);
    }
    @Override
    public void addProducingItemAttributes(String itemCode, List<ItemAttributeEntry> valueList) {
        if(producingItemAttribute == null)
            producingItemAttribute = new ItemAttribute();

        producingItemAttribute.addItemAttributes(itemCode, valueList);
    }
    @Override
    public void addAllProducingItemAttributes(List<ItemAttributeEntry> valueList) {
        if(producingItemAttribute == null)
            producingItemAttribute = new ItemAttribute();

        producingItemAttribute.addAllItemAttributes(valueList);
    }
    @Override
    public void addProducingItemAttribute(String itemCode, ItemAttributeEntry value) {
        if(producingItemAttribute == null)
            producingItemAttribute = new ItemAttribute();

        producingItemAttribute.addItemAttribute(itemCode, value);
    }
    @Override
    public void removeProducingItemAttributes(String itemCode) {
        if(producingItemAttribute == null)
            return;

        producingItemAttribute.removeItemAttributes(itemCode);
    }
    @Override
    public void removeProducingItemAttribute(String itemCode, String key) {
        if(producingItemAttribute == null)
            return;

        producingItemAttribute.removeItemAttribute(itemCode, key);
    }
    /**
     * Drops the whole holder, unlike clearProducingItemAttributes, which keeps it and clears one
     * item code.
     */
    @Override
    public void clearAllProducingItemAttribute() {
        this.producingItemAttribute = null;
    }
    @Override
    public void clearProducingItemAttributes(String itemCode) {
        if(producingItemAttribute == null)
            return;

        producingItemAttribute.clearItemAttribute(itemCode);
    }

    /**
     * When set, the stock is a reserved or planned stock projected onto another item along the
     * links in pushLinkList.
     */
    private Inventory projectionInventory = null; // 예약/예정 재고를 투영할 아이템을 지정하는 필드 ( default는 null )
    private String projectionWorkOrderId = null;
    /**
     * Null means getProjectionWorkOrderDueDate falls back to the plan end while a projection
     * target is set.
     */
    private LocalDateTime projectionWorkOrderDueDate = null;

    private List<RouteInventoryLink> pushLinkList;

    /**
     * Requires projectionInventory to be set already. It rejects a target of the stock's own item
     * and a stock with any order assignment, otherwise it rebuilds pushLinkList from the
     * inventory's links to the target and fails when there are none.
     */
    private boolean makeProjectionLink() {
        if (this.getInventory().getCode().equals(this.getProjectionInventory().getCode())) {
            log.info("[Stock.setProjectionInventory()] Target item must be different from stock's item. [{}]",
                    this.getInventory().getCode());
            return false;
        }

        if (isAssigned()) {
            log.info("[Stock.setProjectionInventory()] This stock is already pegged.");
            return false;
        }

        // 이전에 지정된 라우팅 링크를 삭제한다.
        this.initProjectionStockInfos();

        // 지정된 자재가 해당 예비 재고의 라우팅 자재라면 라우팅 링크를 추가한다.
        pushLinkList.addAll(this.getInventory().getSpecifiedLinks(getProjectionInventory()));

        if (this.pushLinkList.isEmpty()) {
            // The empty list is replaced so that no partial state stays behind before reporting
            // failure.
            this.initProjectionStockInfos();
            log.info("[Stock.setProjectionInventory()] This target item is not linked. [{}]",
                    this.getProjectionInventory().getCode());
            return false;
        }

        return true;
    }

    private void initProjectionStockInfos() {
        this.pushLinkList = null;
        this.pushLinkList = new ArrayList<RouteInventoryLink>();
    }

    /**
     * @return 예약/예정 재고 여부
     */
    public boolean isProjectionStock() {
        return this.getProjectionInventory() != null;
    }

    /**
     * @return 예약/예정 재고에 대한 진행 재고 생성을 위한 라우팅 링크 목록
     */
    public List<RouteInventoryLink> getProjectionLinkList() {
        // A read-only view or an empty list is returned, never null.
        return this.pushLinkList == null ? Collections.emptyList() : Collections.unmodifiableList(this.pushLinkList);
    }

    /**
     * 예약/예정 재고 아이템 지정
     */
    public boolean setProjectionInventory(Inventory projectionInventory) {
        // null 값을 파라미터로 줄 경우, makeLink 작업을 하지 않고 관련 정보를 초기화 한다.
        if (projectionInventory == null) {
            this.initProjectionStockInfos();
            this.projectionInventory = null;
            return true;
        }

        if(this.getInventory().getCode().equals(projectionInventory.getCode())) {
            log.info("[Stock.setProjectionInventory()] Target item must be different from stock's item [{}]", this.getInventory().getCode());
            return false;
        }

        // Assigned before linking because makeProjectionLink reads the target through
        // getProjectionInventory.
        this.projectionInventory = projectionInventory;

        boolean result = this.makeProjectionLink();
        if (result == false) {
            this.projectionInventory = null;
        }

        return result;
    }

    public void setProjectionWorkOrderId(String workOrderId) {
        this.projectionWorkOrderId = workOrderId;
    }

    public void setProjectionWorkOrderDueDate(LocalDateTime workOrderDueDate) {
        this.projectionWorkOrderDueDate = workOrderDueDate;
    }

    /**
     * 예약/예정 재고에 대한 진행 재고 마감 기준일시 산출
     * 마감 일시가 지정되지 않은 경우 Model Manager 의 계획 종료일시를 사용함.
     */
    public LocalDateTime getProjectionWorkOrderDueDate() {
        // The fallback applies only while a projection target exists; without one the stored
        // value, possibly null, is returned.
        if(this.projectionInventory != null && this.projectionWorkOrderDueDate == null) {
            return this.getModelManager().getPlanEndDateTime();
        }

        return this.projectionWorkOrderDueDate;
    }

    /**
     * Always false here, and the setter below stores nothing.
     */
    public boolean isMadeWorkInProcessProjector() {
        return false;
    }

    public void setMadeWorkInProcessProjector(boolean isMadeWorkInProcess) {
    }

    public boolean isVolatility() {
        return false;
    }

    public boolean hasPermanentTime() {
        return true;
    }

    public boolean isInfinite() {
        return this.infinite.isInfinite();
    }

    public boolean isGeneralInfinite() {
        return this.infinite == Infinite.GENERAL_INFINITE;
    }

    public boolean isWaitInfinite() {
        return this.infinite == Infinite.WAIT_INFINITE;
    }

    public boolean isDueWaitInfinite() {
        return this.infinite == Infinite.WAIT_DUE_INFINITE;
    }

    public boolean isHardInfinite() {
        return this.infinite == Infinite.HARD_INFINITE;
    }

    public boolean isLimitMaterialStock() {
        return false;
    }

    /**
     * Scans every activity and work order of the model manager, so the cost grows with their total
     * count. The TreeMap has no comparator, so ItemConsumer keys must be mutually comparable, and
     * work orders are put after activities, replacing any key that compares equal.
     */
    public SortedMap<ItemConsumer, Number> getUsingItemConsumers() {
        SortedMap<ItemConsumer, Number> usingConsumers = new TreeMap<ItemConsumer, Number>();

        for (Activity activity : this.getModelManager().getActivities()) {
            Number qty = activity.getUsingStockQtyMap().get(this);

            if (qty != null) {
                usingConsumers.put(activity, qty);
            }
        }

        for (WorkOrder wo : this.getModelManager().getWorkOrders()) {
            Number qty = wo.getUsingStockQtyMap().get(this);

            if (qty != null) {
                usingConsumers.put(wo, qty);
            }
        }

        return usingConsumers;
    }

    /**
     * Created on the first registration; a HashSet keeps each listener once.
     */
    private Set<InventoryStorageEventListener> inventoryStorageEventListeners;

    @Override
    public void addInventoryStorageEventListener(InventoryStorageEventListener inventoryStorageEventListener) {
        if (this.inventoryStorageEventListeners == null) {
            this.inventoryStorageEventListeners = new HashSet<>();
        }

        this.inventoryStorageEventListeners.add(inventoryStorageEventListener);
    }

    /**
     * Infinite stocks never notify, since their availability does not change with quantity.
     */
    private void fireInformationChanged(InventoryStorageEventType eventType) {
        if (this.isInfinite()) {
            return;
        }

        if (this.inventoryStorageEventListeners == null) {
            return;
        }

        for (InventoryStorageEventListener listener : this.inventoryStorageEventListeners) {
            listener.inventoryStatusChanged(eventType, this);
        }
    }

    @Override
    public void removeInventoryStorageEventListener(InventoryStorageEventListener inventoryStorageEventListener) {
        if (this.inventoryStorageEventListeners == null) {
            return;
        }

        this.inventoryStorageEventListeners.remove(inventoryStorageEventListener);
    }

    @Override
    public void clearInventoryStorageEventListeners() {
        this.inventoryStorageEventListeners = null;
    }

    public void setReceiptDateTime(LocalDateTime receiptDateTime) {
        this.receiptDateTime = receiptDateTime;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setUsable(boolean usable) {
        this.usable = usable;
    }

    /**
     * Resets only the assigned quantity; the assigned and unassigned order sets stay as they are.
     */
    public void clearAssignedStocks() {
        this.assignedQty = 0;
    }

    /**
     * Publishes the stock's expiry as a supply change: at the expiry time the remaining available
     * quantity is withdrawn. Example: 40 available gives a change of -40 at getExpiredDateTime.
     */
    public static class StockExpirationItemSupplyEffector implements ItemSupplyEffector, Serializable {
        private static final long serialVersionUID = -1957963898067492920L;

        Stock stock;

        public StockExpirationItemSupplyEffector(Stock stock) {
            this.stock = stock;
        }

        @Override
        public LocalDateTime getChangeDateTime(Inventory inventory) {
            return stock.getExpiredDateTime();
        }

        @Override
        public double getChangeQty(Inventory inventory) {
            // The sign is negative because expiry removes supply; for an infinite stock this is
            // -Double.MAX_VALUE.
            return -1 * stock.getAvailableQuantity();
        }

        @Override
        public Map<ItemQtyChanger, Double> getQuantityChangeInformation(Inventory inventory) {
            Map<ItemQtyChanger, Double> qtyMap = new HashMap<ItemQtyChanger, Double>();

            qtyMap.put(stock, -1 * stock.getAvailableQuantity());

            return qtyMap;
        }

        @Override
        public String getCode() {
            // The code is the stock code with "_RETURN" appended, so the effector can be told
            // apart from its stock.
            return stock.getCode() + "_RETURN";
        }

        @Override
        public LocalDateTime getDateTime() {
            return getChangeDateTime(stock.getInventory());
        }

        @Override
        public double getEffectiveQuantity(double extraQuantity) {
            // The extra quantity is subtracted, not added. Example: 40 available and extra 5 give
            // -40 - 5 = -45.
            return Numbers.subtract(stock.getInventory().getModelManager().getPreference().getNumberAccuracyLevel(), getChangeQty(stock.getInventory()), extraQuantity);
        }

        @Override
        public boolean isActive() {
            // Follows the owning stock, so an unusable or late stock also disables its expiry
            // effect.
            return stock.isActive();
        }

        public boolean isInfinite() {
            return stock.isInfinite();
        }

        @Override
        public Stock getStock() {
            return this.stock;
        }
    }

    @Override
    public LocalDateTime getDateTime() {
        return this.dateTime;
    }

    @Override
    public Inventory getInventory() {
        return this.inventory;
    }

    public String getDescription() {
        return this.description;
    }

    public LocalDateTime getReceiptDateTime() {
        return this.receiptDateTime;
    }

    public int getPriority() {
        return this.priority;
    }

    public boolean isUsable() {
        return this.usable;
    }

    public double getExpiredSeconds() {
        return this.expiredSeconds;
    }

    public Inventory getProjectionInventory() {
        return this.projectionInventory;
    }

    public String getProjectionWorkOrderId() {
        return this.projectionWorkOrderId;
    }
}
