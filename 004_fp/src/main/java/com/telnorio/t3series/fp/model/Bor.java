/*
 * Bor models one way of running a route step on a resource interface. Its per-unit minutes
 * (capacity) and efficiency turn a quantity into a processing time, with an optional standard time
 * applied by policy, and the reverse gives the quantity that fits a time. It also holds lot sizes,
 * availability, starting and ending time windows, daily start-time constraints and per-resource
 * capacity splits, plus bundle rules that decide whether two Bors may be used together. Windows
 * and constraints that this Bor leaves undefined are read from the meta route's Bor with the same
 * main resource code, found by getBorForRouteAll; the meta route's own Bors have no fallback. The
 * constructor copies the route's model manager, which toQuantity, getTransferCount and the window
 * lookups later read.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.Route.TimeConstraintType;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.HourTime;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.Numbers;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

public class Bor extends NamedModel<Bor> {

    /**
     * Kind of Bor held in borType. It defaults to STANDARD_BOR and changes only through the
     * package-private setBorType.
     */
    public enum BorType {
        /**
         * 公用的BOR类型
         */
        STANDARD_BOR,

        /**
         * 订单专用的BOR类型
         */
        ORDER_BOR
    }

    /**
     * Bor 간 사용 가능 여부
     */
    enum UsableBorType {
        /**
         * from bor, to bor对应
         */
        BUNDLED_USABLE,
        /**
         * 无法使用
         */
        UNUSABLE,
        /**
         * bundleless usable
         */
        BUNDLELESS_USABLE,
        /**
         * 单个Bundle时使用
         */
        ISOLATED_BUNDLES_USABLE,
    }

    private static final long serialVersionUID = -3856184893452226332L;

    /**
     * Unit in which a CapacityAllocation reads its start and end values: whole minutes, or
     * fractions of the process time.
     */
    public enum CapacityAllocationType {
        /**
         * 以分钟为单位
         */
        TIME_MINS,
        /**
         * 以Rate为单位
         */
        RATE;

        /**
         * Matches case-insensitively by substring, so "rate" or any string that contains RATE
         * gives RATE, and every other string, including an empty one, gives TIME_MINS. A null type
         * throws NullPointerException from toUpperCase.
         */
        public static CapacityAllocationType getCapacityAllocationType(String type) {
            if (type.toUpperCase().contains(RATE.toString()))
                return RATE;
            else
                return TIME_MINS;
        }
    }

    /**
     * Splits one process time into head, body and tail durations in milliseconds for a single
     * resource. Instances are stored per resource id in capacityAllocations and read back through
     * getCapacityAllocation(String, long).
     */
    private static class CapacityAllocation {

        private final double startTime;

        private final double endTime;

        private final CapacityAllocationType type;

        public CapacityAllocation(double startTime, double endTime, CapacityAllocationType type) {
            this.startTime = startTime;
            this.endTime = endTime;
            this.type = type;
        }

        /**
         * Returns {head, body, tail}, and body is always what remains after head and tail. With
         * TIME_MINS, endTime is the minute mark where the body ends: 600000 ms with start 2 and
         * end 7 gives {120000, 300000, 180000}. With RATE, both values are fractions: start 0.1
         * and end 0.2 give {60000, 480000, 120000}.
         */
        public long[] getCapacityAllocation(long processTime) {
            long result[] = new long[3];
            if (type == CapacityAllocationType.TIME_MINS) {
                // The cast applies to startTime alone, so fractional minutes are truncated before
                // scaling: 1.5 gives 60000 ms, not 90000.
                result[0] = (long) startTime * 60 * 1000;
                result[1] = processTime;
                result[2] = processTime - (long) endTime * 60 * 1000;
                result[1] = processTime - result[0] - result[2];
            } else {
                result[0] = (long) ((double) processTime * startTime);
                result[1] = processTime;
                result[2] = (long) ((double) processTime * endTime);
                result[1] = processTime - result[0] - result[2];
            }
            return result;
        }
    }

    /**
     * Resources this Bor runs on. The main resource's code is the key that getBorForRouteAll uses
     * to find the meta-route counterpart.
     */
    private final ResourceInterface resourceInterface;

    /**
     * Owning route. It supplies the model manager during construction and the DivideType whenever
     * this Bor has none of its own.
     */
    private final Route route;

    private TimeInterval queueTime;

    private TimeInterval setupTime;

    private TimeInterval waitTime;

    /**
     * Held in milliseconds. The constructor converts it from transferBatchTime minutes, and
     * setTransferTime replaces it. It only counts when useTransferTime is true.
     */
    private TimeInterval transferTime;

    private TimeInterval moveTime;

    /**
     * Read by getProcessTimeInternal as minutes per unit at efficiency 1, then scaled to
     * milliseconds. No setter checks its sign.
     */
    private double capacity;

    /**
     * Divisor of the per-unit time. The constructor replaces values at or below 0 with 1, while
     * setEfficiencyRate replaces only an exact 0.
     */
    private double efficiencyRate;

    private int priority;

    /**
     * True only when a positive transfer time was given. When false, getTransferCount returns 0.
     */
    private boolean useTransferTime = false;

    /**
     * Fixed time that calculateProcessTime compares with the quantity-based time, depending on
     * standardProcessTimeType.
     */
    private TimeInterval standardProcessTime;

    /**
     * With the default NOT_USE_STANDARD, calculateProcessTime never reads standardProcessTime.
     */
    private ProcessTimeType standardProcessTimeType = ProcessTimeType.NOT_USE_STANDARD;

    private double borMinLotSize;

    /**
     * hasBorLotSize treats a max above zero as the only sign that lot sizes are set.
     */
    private double borMaxLotSize;

    private double borMultipleLotSize;

    /**
     * Null means no availability rule of this kind is defined. A set emptied by removals still
     * counts as defined in hasBorAvailableTimeSections and getBorUnavailableTimeSections.
     */
    private Set<TimeSectionModel> borAvailableTimeSectionModels;

    private Set<TimeSectionModel> borUnavailableTimeSectionModels;

    /**
     * Merged time sections of the models in the matching set. Adds union into it and removes
     * subtract from it; it is never rebuilt from the remaining models.
     */
    private TimeSectionLists borAvailableTimeSectionLists;

    private TimeSectionLists borUnavailableTimeSectionLists;

    /**
     * Null or empty makes getBorStartingTimeSections and hasBorStartingTimeSections defer to the
     * meta-route Bor.
     */
    private Set<TimeSectionModel> borStartingTimeSectionModels;

    private TimeSectionLists borStartingTimeSectionLists;

    /**
     * Same fallback as the starting-time models, used by the ending-time getters.
     */
    private Set<TimeSectionModel> borEndingTimeSectionModels;

    private TimeSectionLists borEndingTimeSectionLists;

    /**
     * Start-time rules that hold regardless of preceding work. Created on the first add, and used
     * only when no dynamic rule matches a previous activity.
     */
    private BorStartTimeConstraint borStartTimeConstraint;

    /**
     * Start-time rules keyed by a preceding Bor. Any that match a previous activity's Bor replace
     * the static rule in getBorStartTimeConstraints(type, activity).
     */
    private Map<Bor, BorStartTimeConstraint> dynamicBorStartTimeConstraints;

    /**
     * Capacity splits keyed by resource id, created lazily on the first addCapacityAllocation.
     */
    private Map<String, CapacityAllocation> capacityAllocations;

    // Default 는 Route 설정을 따라간다.
    private DivideType divideType = null;

    private BorType borType = BorType.STANDARD_BOR;

    /**
     * Bundles added with cutOff false. These alone drive the usability check in
     * checkUsabilityBorByBor and containsInto.
     */
    private Set<BorBundle> usableBorBundles;

    /**
     * Bundles added with cutOff true. The shown code reads them only in getUnUsableBorBundles and
     * hasBorBundle.
     */
    private Set<BorBundle> unUsableBorBundles;

    /**
     * bor이 어떤 bor에 대해 사용가능한지 아닌지에 대한 초기 사용을 위한 상태 정보.
     */
    private Map<Bor, UsableBorType> usableBorByBors;


    /**
     * Uses borId as both code and name. route must be non-null and already hold its model manager,
     * because the constructor copies that manager.
     */
    Bor(String borId, ResourceInterface resourceInterface, Route route, int priority, double capacity, double efficiencyRate,
            TimeInterval setupTime, TimeInterval queueTime, TimeInterval waitTime, TimeInterval moveTime,
            double transferBatchTime, String description) {
        super(borId, borId, description);
        // Zero or negative efficiency becomes 1, which keeps the division in
        // getProcessTimeInternal finite and positive.
        if (efficiencyRate <= 0)
            efficiencyRate = 1;

        this.resourceInterface = resourceInterface;

        this.route = route;
        this.priority = priority;
        this.capacity = capacity;
        this.efficiencyRate = efficiencyRate;
        this.setupTime = setupTime;
        this.queueTime = queueTime;
        this.waitTime = waitTime;
        this.moveTime = moveTime;
        // transferBatchTime is in minutes and is truncated after scaling: 1.5 gives 90000 ms and
        // 0.0001 gives 6 ms.
        this.transferTime = TimeInterval.millis((long) (transferBatchTime * 60 * 1000));

        // Only a positive value turns transfer use on, so zero or a negative value leaves
        // getTransferCount at 0.
        if (transferBatchTime > 0) {
            useTransferTime = true;
        }

        // route 의 model manager 를 따른다.
        setModelManager(route.getModelManager());
    }

    /**
     * Runs the basic constructor first, so the model manager and per-unit time are set before the
     * standard-time settings.
     */
    Bor(String borId, ResourceInterface resourceInterface, Route route, int priority, double capacity, double efficiencyRate,
            TimeInterval setupTime, TimeInterval queueTime, TimeInterval waitTime, TimeInterval moveTime,
            double transferBatchTime, String description, String standardProcessTimePolicy, TimeInterval standardProcessTime) {

        this(borId, resourceInterface, route, priority, capacity, efficiencyRate, setupTime, queueTime, waitTime, moveTime,
                transferBatchTime,
                description);

        // The policy string is compared with each ProcessTimeType code. A null or unmatched string
        // keeps NOT_USE_STANDARD, so the standard time is stored but calculateProcessTime ignores
        // it.
        if (standardProcessTime != null) {
            setStandardProcessTime(standardProcessTime);

            if (ProcessTimeType.USE_MORE.getCode().equals(standardProcessTimePolicy))
                setStandardProcessTimePolicy(ProcessTimeType.USE_MORE);
            else if (ProcessTimeType.USE_LESS.getCode().equals(standardProcessTimePolicy))
                setStandardProcessTimePolicy(ProcessTimeType.USE_LESS);
            else if (ProcessTimeType.USE_STANDARD_ONLY.getCode().equals(standardProcessTimePolicy))
                setStandardProcessTimePolicy(ProcessTimeType.USE_STANDARD_ONLY);
        }
    }
    

    public boolean hasResource(Resource resource) {
        return resourceInterface.getResources().contains(resource);
    }

    /**
     * @return BOR이 가지고 있는 MAIN_RESOURCE 객체를 반환합니다.
     */
    public Resource getMainResource() {
        return resourceInterface.getMainResource();
    }

    /**
     * 생산능력을 설정한다.
     *
     * @param capacity 생산능력, 차원은 무관하다.
     */
    public void setCapacity(double capacity) {
        this.capacity = capacity;
    }

    /**
     * 생산효율을 설정한다. 0 이면 1 로 설정한다.
     *
     * @param efficiencyRate 생산효율
     */
    public void setEfficiencyRate(double efficiencyRate) {
        // Unlike the constructor, which also replaces negative rates, only an exact 0 is replaced
        // here.
        if (efficiencyRate == 0)
            efficiencyRate = 1;

        this.efficiencyRate = efficiencyRate;
    }

    /**
     * 생산 Bor 투입 우선순위를 지정한다.
     *
     * @param priority Bor 투입 우선 순위.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Adds to the current priority instead of replacing it, so repeated calls accumulate and a
     * negative argument lowers it.
     */
    void addPriority(int priority) {
        this.priority += priority;
    }

    /**
     * 단위 수량당 작업시간을 반환한다.
     *
     * @return 단위 수량당 작업시간
     */
    public TimeInterval getProcessTime() {
        // Truncates the fractional millisecond. A capacity of 0.00001 minutes gives 0.6 ms, which
        // becomes 0.
        return TimeInterval.millis((long) getProcessTimeInternal());
    }

    private double getProcessTimeInternal() {
        // Capacity 2 with efficiency 0.5 gives 2 * 60000 * 2 = 240000 ms per unit, and efficiency
        // 2 would give 60000 ms. Higher efficiency shortens the time.
        return getCapacity() * 60 * 1000 * (1 / getEfficiencyRate());
    }

    /**
     * 해당 시간(작업 시간)에 대한 수량(생산 수량)을 반환한다.
     *
     * @param processTime 생산 시간
     * @return 생산 수량
     */
    public double toQuantity(TimeInterval processTime) {
        return toQuantity(processTime, false);
    }

    /**
     * 해당 시간(작업 시간)에 대한 수량(생산 수량)을 반환한다.
     *
     * @param processingTime 생산 시간
     * @param isFloor 내림 여부
     * @return 생산 수량
     */
    public double toQuantity(TimeInterval processingTime, boolean isFloor) {
        // Inverse of the per-unit time. A null time yields 0, and otherwise time / per-unit
        // milliseconds: 600000 ms over 240000 ms per unit gives 2.5.
        if (processingTime == null)
            return 0d;

        double qty = (double) processingTime.getMillis() / getProcessTime().getMillis();

        // A precision of -1 returns the raw quotient. Any other value rounds it, or floors it when
        // isFloor is set, through Numbers at that position.
        int numberAccuracyPosition = getModelManager().getPreference().getProducingQuantityPrecision();
        if (numberAccuracyPosition == -1)
            return qty;

        if (isFloor)
            return Numbers.floor(qty, numberAccuracyPosition);

        return Numbers.round(qty, numberAccuracyPosition);
    }

    /**
     * Number of units whose processing fits into the transfer time. For example, 90000 ms of
     * transfer over 30000 ms per unit gives 3, divided at the preference's accuracy level.
     */
    double getTransferCount() {
        return isUseTransferTime()
                ? Numbers.divide(getModelManager().getPreference().getNumberAccuracyLevel(), transferTime.getMillis(),
                        getProcessTime().getMillis())
                : 0d;
    }

    /**
     * 해당 수량에 대한 작업 시간을 반환한다.
     *
     * @param quantity 수량
     * @return 작업 시간
     */
    public TimeInterval calculateProcessTime(double quantity) {
        // Uses this Bor's own setup time, which must be non-null.
        return calculateProcessTime(quantity, getSetupTime());
    }

    /**
     * Example trace with setup 60000, per-unit 30000 and quantity 4, so ti is 180000. Against a
     * standard of 150000, USE_LESS returns 180000 because 180000 > 150000, while USE_MORE falls
     * through to 60000 + 150000 = 210000.
     */
    public TimeInterval calculateProcessTime(double quantity, TimeInterval setupTime) {

        // ====== standard time 만 사용하는 경우: setup time + standard time (quantity와 상관없이 고정)
        if (ProcessTimeType.USE_STANDARD_ONLY == getStandardProcessTimePolicyType()) {
            // Checked before the batch rule, so quantity, capacity and resources play no part.
            // standardProcessTime must be set or this throws NullPointerException.
            return TimeInterval.millis(setupTime.getMillis() + getStandardProcessTime().getMillis());
        }

        // Batch Resource이면 현재 quantity에 상관 없이는 1이다.
        for (Resource resource : resourceInterface.getResources()) {
            // A single batch resource is enough to price the whole quantity as one unit.
            if (resource.isBatch()) {
                quantity = 1d;
                break;
            }
        }

        // ====== 수량과 비례적으로 증가하는 processing time
        // 0.5 를 더해 밀리초 단위로 반올림
        TimeInterval ti = TimeInterval.millis(setupTime.getMillis() + (long)(getProcessTimeInternal() * quantity + 0.5));

        // ==== 고정 시간을 사용하지 않는 경우
        if (ProcessTimeType.NOT_USE_STANDARD == getStandardProcessTimePolicyType()) {
            // Setup plus quantity time, rounded to the nearest millisecond by the added 0.5.
            return ti;
        }

        // ====== 고정 시간이 설정된 BOR 일 경우
        long standardProcessTimeInLongType = getStandardProcessTime().getMillis();
        // ti already contains the setup time, so the policy tests below compare setup plus
        // quantity time with the bare standard time.
        long processTimeConsideringQuantity = ti.getMillis();

        // 수량과 비례적으로 증가하는 processing time 보다 고정시간이 작으면 수량과 비례적으로 증가하는 processing time 사용
        if (ProcessTimeType.USE_LESS == getStandardProcessTimePolicyType()
                && (processTimeConsideringQuantity > standardProcessTimeInLongType)) {
            return ti;
        }

        // 수량과 비례적으로 증가하는 processing time 보다 고정시간이 크면 수량과 비례적으로 증가하는 processing time 사용
        if (ProcessTimeType.USE_MORE == getStandardProcessTimePolicyType()
                && (processTimeConsideringQuantity < standardProcessTimeInLongType)) {
            // A policy that passes neither test, including an exact tie, ends with setup time plus
            // the standard time.
            return ti;
        }

        // setup time + 고정 시간
        return TimeInterval.millis(setupTime.getMillis() +  standardProcessTimeInLongType);
    }

    /**
     * BOR의 이동 시간을 설정한다.
     *
     * @param moveTime BOR의 이동 시간
     */
    public void setMoveTime(TimeInterval moveTime) {
        this.moveTime = moveTime;
    }

    /**
     * BOR의 대기 시간을 설정한다.
     *
     * @param waitTime BOR의 대기 시간
     */
    public void setWaitTime(TimeInterval waitTime) {
        this.waitTime = waitTime;
    }

    /**
     * BOR의 대기 시간을 설정한다.
     *
     * @param queueTime BOR의 대기 시간
     */
    public void setQueueTime(TimeInterval queueTime) {
        this.queueTime = queueTime;
    }

    /**
     * BOR의 준비 시간을 설정한다.
     *
     * @param setupTime BOR의 준비 시간
     */
    public void setSetupTime(TimeInterval setupTime) {
        this.setupTime = setupTime;
    }

    /**
     * BOR의 이송 시간을 설정한다.
     *
     * @param transferTime BOR의 이송 시간
     */
    public void setTransferTime(TimeInterval transferTime) {
        this.transferTime = transferTime;
        // Recomputes the flag from the new value, so setting zero disables getTransferCount again.
        // A null argument throws.
        useTransferTime = (transferTime.getMinutes() > 0);
    }

    /**
     * 수량에 따른, 고정 작업시간을 설정한다.
     *
     * @param standardProcessTime 고정 작업 시간
     */
    public void setStandardProcessTime(TimeInterval standardProcessTime) {
        this.standardProcessTime = standardProcessTime;
    }

    /**
     * Integer form of the policy. It reads and writes the same field as the enum accessors, so
     * both views stay in step.
     */
    @Deprecated
    public int getStandardProcessTimePolicy() {
        return standardProcessTimeType.getValue();
    }

    @Deprecated
    public void setStandardProcessTimePolicy(int standardProcessTimePolicyValue) {
        this.standardProcessTimeType = ProcessTimeType.valueOf(standardProcessTimePolicyValue);
    }

    /**
     * 수량에 따라 작업시간이 변경되는 BOR에 대해서, 수량에 따른 작업 시간을 반환하지 않고 고정된 작업시간을 사용할 수 있는데, 이 설정을 위한 정책 메소드.
     *
     * @return 수량에 따른 작업 시간을 반환하지 않고 고정된 작업시간을 사용할지 여부
     */
    public ProcessTimeType getStandardProcessTimePolicyType() {
        return standardProcessTimeType;
    }

    /**
     * BOR이 수량에 따라 작업시간이 변경될 때, 수량에 따른 작업 시간을 반환하지 않고 고정된 작업시간을 사용할 수 있는데, 이 설정을 위한 정책 메소드.
     *
     * @param standardProcessTimePolicy 수량에 따른 작업 시간을 반환하지 않고 고정된 작업시간을 사용할지 여부 정책
     */
    public void setStandardProcessTimePolicy(ProcessTimeType standardProcessTimePolicy) {
        this.standardProcessTimeType = standardProcessTimePolicy;
    }

    /**
     * BOR의 Lot Size 를 설정한다. min lot 이 max lot 보다 크면 max lot 으로 맞춘다.
     */
    public void setBorLotSize(double borMinLotSize, double borMaxLotSize) {
        // Clamps min down to max: min 10 with max 5 stores 5 and 5. With max 0, any positive min
        // also becomes 0.
        if (borMinLotSize > borMaxLotSize)
            borMinLotSize = borMaxLotSize;

        this.borMinLotSize = borMinLotSize;
        this.borMaxLotSize = borMaxLotSize;
    }

    /**
     * BOR의 Lot Size 를 설정한다. min lot 이 max lot 보다 크면 max lot 으로 맞춘다.
     */
    public void setBorLotSize(double borMinLotSize, double borMaxLotSize, double borMultipleLotSize) {

        // Same clamp as the two-argument form. The multiple is stored unchecked.
        if (borMinLotSize > borMaxLotSize)
            borMinLotSize = borMaxLotSize;

        this.borMinLotSize = borMinLotSize;
        this.borMaxLotSize = borMaxLotSize;
        this.borMultipleLotSize = borMultipleLotSize;
    }


    /**
     * Unlike setBorLotSize, this setter and the next two store values without clamping min to max.
     */
    public void setBorMinLotSize(double borMinLotSize) {
        this.borMinLotSize = borMinLotSize;
    }

    public void setBorMaxLotSize(double borMaxLotSize) {
        this.borMaxLotSize = borMaxLotSize;
    }

    public void setBorMultipleLotSize(double borMultipleLotSize) {
        this.borMultipleLotSize = borMultipleLotSize;
    }

    public boolean hasBorLotSize() {
        // Only the max decides; a min or multiple set alone does not count as having a lot size.
        return (borMaxLotSize > 0) ? true : false;
    }

    /**
     * BOR이 특정 시간에만 수량을 생산을 시작할 수 있을 경우, 전체 시작가능하지 않고 일부 시간만 시작할 수 있다면 이 속성을 설정한다.
     *
     * @param timeSectionModel 수량을 생산가능한 시간 정보
     */
    public void addBorStartingTimes(TimeSectionModel timeSectionModel) {

        // The first add starts from a clone of the model's sections, so later union calls change
        // that clone and not the model's own lists. Adding the same model again unions its
        // sections again but keeps one set entry.
        if (borStartingTimeSectionModels != null && borStartingTimeSectionLists != null) {
            borStartingTimeSectionLists.union(timeSectionModel.getTimeSections());

        } else {
            borStartingTimeSectionModels = new HashSet<>();
            borStartingTimeSectionLists = timeSectionModel.getTimeSections().clone();
        }
        borStartingTimeSectionModels.add(timeSectionModel);
    }

    public void removeBorStartingTimes(TimeSectionModel timSectionsModel) {

        // Does nothing when nothing was added. Otherwise it subtracts the model's sections from
        // the merged list instead of rebuilding it from the remaining models.
        if (borStartingTimeSectionModels != null && borStartingTimeSectionLists != null) {
            borStartingTimeSectionModels.remove(timSectionsModel);
            borStartingTimeSectionLists.minus(timSectionsModel.getTimeSections());
        }
    }

    /**
     * Null, not empty, so this Bor again inherits starting times from the meta-route Bor.
     */
    public void clearBorStartingTimes() {
        borStartingTimeSectionModels = null;
        borStartingTimeSectionLists = null;
    }

    /**
     * Defers to the meta-route Bor only when this Bor has no starting models. The recursion stops
     * there, because getBorForRouteAll returns null for meta-route Bors.
     */
    public TimeSectionLists getBorStartingTimeSections() {

        if (borStartingTimeSectionModels == null || borStartingTimeSectionModels.isEmpty()) {
            Bor borForRouteAll = getBorForRouteAll();

            if (borForRouteAll != null) {
                return borForRouteAll.getBorStartingTimeSections();
            }
        }

        // Returns the stored list itself when present, so a caller that modifies it changes this
        // Bor. When nothing is set, it returns a fresh empty list.
        return borStartingTimeSectionLists == null
                ? new TimeSectionLists()
                : borStartingTimeSectionLists;
    }

    /**
     * Finds the Bor in the model manager's meta route that is keyed by this Bor's main resource
     * code. Returns null when this Bor already belongs to the meta route.
     */
    Bor getBorForRouteAll() {
        Route routeMeta = getModelManager().getMetaRoute();

        if (route == routeMeta)
            return null;

        return routeMeta.getBor(getResourceInterface().getMainResource().getCode());
    }

    /**
     * Uses the same fallback as getBorStartingTimeSections, so the two agree on whether starting
     * times exist.
     */
    public boolean hasBorStartingTimeSections() {
        if (borStartingTimeSectionModels != null && !borStartingTimeSectionModels.isEmpty())
            return true;

        Bor borForRouteAll = getBorForRouteAll();
        if (borForRouteAll != null) {
            return borForRouteAll.hasBorStartingTimeSections();
        }

        return false;
    }


    /**
     * BOR이 특정 시간에만 수량을 생산을 종료할 수 있을 경우, 전체 종료가능하지 않고 일부 시간만 종료할 수 있다면 이 속성을 설정한다.
     *
     * @param timeSectionModel 수량을 생산가능한 시간 정보
     */
    public void addBorEndingTimeSection(TimeSectionModel timeSectionModel) {
        // Mirrors addBorStartingTimes: it clones on the first add and unions afterwards.
        if (borEndingTimeSectionModels != null && borEndingTimeSectionLists != null) {
            borEndingTimeSectionLists.union(timeSectionModel.getTimeSections());
        } else {
            borEndingTimeSectionModels = new HashSet<>();
            borEndingTimeSectionLists = timeSectionModel.getTimeSections().clone();
        }

        borEndingTimeSectionModels.add(timeSectionModel);
    }

    /**
     * Subtracts the model's sections from the merged list. With nothing added it does nothing.
     */
    public void removeBorEndingTimeSection(TimeSectionModel timeSectionModel) {
        if (borEndingTimeSectionModels != null && borEndingTimeSectionLists != null) {
            borEndingTimeSectionModels.remove(timeSectionModel);
            borEndingTimeSectionLists.minus(timeSectionModel.getTimeSections());
        }
    }

    public void clearBorEndingTimeSections() {
        borEndingTimeSectionModels = null;
        borEndingTimeSectionLists = null;
    }

    /**
     * Defers to the meta-route Bor when this Bor has no ending models, and returns the stored list
     * itself when present.
     */
    public TimeSectionLists getBorEndingTimeSections() {
        if (borEndingTimeSectionModels == null || borEndingTimeSectionModels.isEmpty()) {
            Bor borForRouteAll = getBorForRouteAll();

            if (borForRouteAll != null)
                return borForRouteAll.getBorEndingTimeSections();
        }

        return borEndingTimeSectionLists == null
                ? new TimeSectionLists()
                : borEndingTimeSectionLists;
    }

    public boolean hasBorEndingTimeSections() {
        if (borEndingTimeSectionModels != null && !borEndingTimeSectionModels.isEmpty())
            return true;

        Bor borForRouteAll = getBorForRouteAll();
        if (borForRouteAll != null) {
            return borForRouteAll.hasBorEndingTimeSections();
        }

        return false;
    }

    /**
     * True adds to the available rules and false to the unavailable rules.
     * getBorUnavailableTimeSections later combines both kinds.
     */
    public void addBorTimeSectionAvailability(TimeSectionModel timeSectionModel, boolean availability) {
        if (availability) {
            addBorAvailableTimeSectionModel(timeSectionModel);
        } else {
            addBorUnavailableTimeSectionModel(timeSectionModel);
        }
    }

    /**
     * The set and the merged list are created independently, so a clone is taken whenever the list
     * is still null.
     */
    private void addBorAvailableTimeSectionModel(TimeSectionModel timeSectionModel) {
        if (borAvailableTimeSectionModels == null) {
            borAvailableTimeSectionModels = new HashSet<>();
        }

        borAvailableTimeSectionModels.add(timeSectionModel);

        if (borAvailableTimeSectionLists == null) {
            borAvailableTimeSectionLists = timeSectionModel.getTimeSections().clone();
        } else {
            borAvailableTimeSectionLists.union(timeSectionModel.getTimeSections());
        }
    }

    private void addBorUnavailableTimeSectionModel(TimeSectionModel timeSectionModel) {
        if (borUnavailableTimeSectionModels == null) {
            borUnavailableTimeSectionModels = new HashSet<>();
        }

        borUnavailableTimeSectionModels.add(timeSectionModel);

        if (borUnavailableTimeSectionLists == null) {
            borUnavailableTimeSectionLists = timeSectionModel.getTimeSections().clone();
        } else {
            borUnavailableTimeSectionLists.union(timeSectionModel.getTimeSections());
        }
    }

    /**
     * Removal leaves the set non-null even when it becomes empty, so the kind still counts as
     * defined.
     */
    public void removeBorTimeSectionAvailability(TimeSectionModel timeSectionModel, boolean availability) {
        if (availability) {
            removeBorAvailableTimeSectionModel(timeSectionModel);
        } else {
            removeBorUnavailableTimeSectionModel(timeSectionModel);
        }
    }

    /**
     * Nulling all four makes this Bor undefined for both kinds, though the meta-route Bor may
     * still supply rules.
     */
    public void clearBorTimeSectionAvailability() {
        this.borAvailableTimeSectionModels = null;
        this.borAvailableTimeSectionLists = null;
        this.borUnavailableTimeSectionModels = null;
        this.borUnavailableTimeSectionLists = null;
    }

    private void removeBorAvailableTimeSectionModel(TimeSectionModel timeSectionModel) {

        if (borAvailableTimeSectionModels != null && borAvailableTimeSectionLists != null) {
            borAvailableTimeSectionModels.remove(timeSectionModel);
            borAvailableTimeSectionLists.minus(timeSectionModel.getTimeSections());
        }
    }

    private void removeBorUnavailableTimeSectionModel(TimeSectionModel timeSectionModel) {

        if (borUnavailableTimeSectionModels != null && borUnavailableTimeSectionLists != null) {
            borUnavailableTimeSectionModels.remove(timeSectionModel);
            borUnavailableTimeSectionLists.minus(timeSectionModel.getTimeSections());
        }
    }

    /**
     * A kind counts as defined when its model set is non-null, even if empty. The meta-route Bor's
     * fields are read directly, without its own fallback.
     */
    public boolean hasBorAvailableTimeSections() {
        Bor borForRouteAll = getBorForRouteAll();

        boolean myAvailableDefined = borAvailableTimeSectionModels != null;
        boolean allAvailableDefined = borForRouteAll != null && borForRouteAll.borAvailableTimeSectionModels != null;
        boolean myUnavailableDefined = borUnavailableTimeSectionModels != null;
        boolean allUnavailableDefined = borForRouteAll != null && borForRouteAll.borUnavailableTimeSectionModels != null;

        return myAvailableDefined || myUnavailableDefined
                || allAvailableDefined || allUnavailableDefined;
    }


    /**
     * Returns sections, not models: the complement of getBorUnavailableTimeSections within the
     * universal set. With no rules anywhere, everything counts as available.
     */
    public TimeSectionLists getBorAvailableTimeSectionModels() {
        TimeSectionLists universalSet = TimeSectionLists.makeUniversalSet();
        universalSet.minus(getBorUnavailableTimeSections());
        return universalSet;
    }

    /**
     * Each kind takes this Bor's own rules first and the meta-route Bor's rules otherwise. For
     * example, with a plan from 00:00 to 24:00, available 08–18 and unavailable 12–13, the result
     * is 00–08, 12–13 and 18–24.
     */
    public TimeSectionLists getBorUnavailableTimeSections() {
        Bor borForRouteAll = getBorForRouteAll();

        boolean myAvailableDefined = borAvailableTimeSectionModels != null;
        boolean allAvailableDefined = borForRouteAll != null && borForRouteAll.borAvailableTimeSectionModels != null;
        boolean myUnavailableDefined = borUnavailableTimeSectionModels != null;
        boolean allUnavailableDefined = borForRouteAll != null && borForRouteAll.borUnavailableTimeSectionModels != null;

        // With no rules of either kind, the result is empty, meaning no time is blocked.
        if (!myAvailableDefined && !myUnavailableDefined
                && !allAvailableDefined && !allUnavailableDefined) {
            return new TimeSectionLists();
        }

        // The blocked time is measured within the plan horizon, so anything outside the plan start
        // and end is never reported as unavailable.
        TimeSectionLists allTimeSectionLists = new TimeSectionLists(new TimeSection(getModelManager().getPlanStartDateTime(), getModelManager().getPlanEndDateTime()));

        if (myAvailableDefined || allAvailableDefined) {
            TimeSectionLists available = myAvailableDefined
                    ? borAvailableTimeSectionLists
                    : borForRouteAll.borAvailableTimeSectionLists;

            // Everything in the horizon outside the available sections becomes unavailable.
            allTimeSectionLists.minus(available);

            if (!myUnavailableDefined && !allUnavailableDefined)
                return allTimeSectionLists;
        }

        // Reaching this point guarantees that some unavailable rule exists, so borForRouteAll is
        // non-null whenever this Bor has none of its own.
        TimeSectionLists unavailable = myUnavailableDefined
                ? borUnavailableTimeSectionLists
                : borForRouteAll.borUnavailableTimeSectionLists;

        // With only unavailable rules, it returns the stored list itself, not a copy.
        if (!myAvailableDefined && !allAvailableDefined)
            return unavailable;

        // Explicit unavailable sections are added even where they fall inside available ones, so
        // in a conflict unavailable wins.
        allTimeSectionLists.union(unavailable);
        return allTimeSectionLists;
    }

    /**
     * BOR에 우선순위를 반환한다.
     *
     * @param timeSection 우선순위를 확인할 시간국면 지평
     * @return TimeSection 시간국면 지평에 적용되는 Bor 우선순위
     */
    public int getPriority(TimeSection timeSection) {
        // The time section is not consulted, so every section gets the same priority.
        return getPriority();
    }

    /**
     * BOR에 시작 가능 시간에 대한 제한 정보를 추가한다.
     */

    public void addBorStartTimeConstraint(TimeConstraintType constraintType, LocalDateTime constraintDateTime, boolean isAllowBreakTime) {
        if (borStartTimeConstraint == null)
            borStartTimeConstraint = new BorStartTimeConstraint();

        // Only S and P types are recorded; any other type is ignored by the inner add.
        borStartTimeConstraint.addBorStartTimeConstraint(constraintType, constraintDateTime, isAllowBreakTime);
    }

    @Deprecated
    public void addBorStartTimeConstraint(String constraintType, LocalDateTime constraintDateTime) {
        // Converts the string through TimeConstraintType.marshall and never allows breaks.
        addBorStartTimeConstraint(TimeConstraintType.marshall(constraintType), constraintDateTime, false);
    }

    /**
     * BOR에 시작 가능 시간에 대한 제한 정보를 초기화한다.
     */

    public void clearBorStartTimeConstraint(TimeConstraintType constraintType) {
        // Clears only the given kind on the static rule and leaves dynamic rules untouched. With
        // no static rule yet, there is nothing to clear.
        if (borStartTimeConstraint == null)
            return;

        borStartTimeConstraint.clearBorStartTimeConstraints(constraintType);
    }

    @Deprecated
    public void clearBorStartTimeConstraint(String constraintType) {
        clearBorStartTimeConstraint(TimeConstraintType.marshall(constraintType));
    }

    /**
     * Returns a fresh sorted copy, so callers may modify it without affecting stored times.
     */
    TreeSet<HourTime> getBorStartTimeConstraints(TimeConstraintType constraintType) {
        return borStartTimeConstraint == null
                ? new TreeSet<>()
                : borStartTimeConstraint.getBorStartTimes(constraintType);
    }

    /**
     * S times appear with the flag false, and P times with their stored flag.
     */
    TreeMap<HourTime, Boolean> getBorStartTimeAllowBreakConstraints(TimeConstraintType constraintType) {
        return borStartTimeConstraint == null
                ? new TreeMap<>()
                : borStartTimeConstraint.getBorStartTimeAllowBreaks(constraintType);
    }

    /**
     * Checks the static rule only. hasBorStartTimeConstraint(List, type) also checks dynamic
     * rules.
     */
    public boolean hasBorStartTimeConstraints(TimeConstraintType constraintType) {
        return !(borStartTimeConstraint == null) && borStartTimeConstraint.hasBorStartTimeConstraints(constraintType);
    }

    /**
     * BOR에 이전 BOR에 따라 시작 가능 시간에 대한 제한 정보를 추가한다.
     */
    public void addDynamicBorStartTimeConstraint(Bor fromBor, TimeConstraintType constraintType, LocalDateTime constraintDateTime,
            boolean isAllowBreakTime) {
        if (dynamicBorStartTimeConstraints == null)
            dynamicBorStartTimeConstraints = new HashMap<>();

        // Gets or creates the rule for this preceding Bor. The put stores a newly created rule and
        // re-stores an existing one unchanged.
        BorStartTimeConstraint dynamicBorStartTimeConstraint = dynamicBorStartTimeConstraints.get(fromBor);
        if (dynamicBorStartTimeConstraint == null)
            dynamicBorStartTimeConstraint = new BorStartTimeConstraint();
        dynamicBorStartTimeConstraint.addBorStartTimeConstraint(constraintType, constraintDateTime, isAllowBreakTime);
        dynamicBorStartTimeConstraints.put(fromBor, dynamicBorStartTimeConstraint);
    }

    @Deprecated
    public void addDynamicBorStartTimeConstraint(Bor fromBor, String constraintType, LocalDateTime constraintDateTime) {
        addDynamicBorStartTimeConstraint(fromBor, TimeConstraintType.marshall(constraintType), constraintDateTime, false);
    }

    /**
     * BOR에 이전 생산 활동을 고려하여, 특정 시간에 수량 생산을 위해 시작할 수 없는 시간 정보가 있는지 확인한다.
     *
     * @param previousAttachedActivities 이전 활동들
     * @param constraintType 작업시작불가 국면타입 S, P
     * @return true - 제한 정보가 있다.
     */
    public boolean hasBorStartTimeConstraint(List<Activity> previousAttachedActivities, TimeConstraintType constraintType) {
        // A static rule of the given kind wins immediately. Dynamic rules count only if some
        // previous activity ran on their key Bor.
        if (hasBorStartTimeConstraints(constraintType))
            return true;

        return hasDynamicBorStartTimeConstraint(previousAttachedActivities, constraintType);
    }

    @Deprecated
    public boolean hasBorStartTimeConstraint(List<Activity> previousAttachedActivities, String constraintType) {
        return hasBorStartTimeConstraint(previousAttachedActivities, TimeConstraintType.marshall(constraintType));
    }

    /**
     * An empty previous list means no dynamic rule can apply. Matching relies on List.contains, so
     * Bor equality decides.
     */
    private boolean hasDynamicBorStartTimeConstraint(List<Activity> previousAttachedActivities, TimeConstraintType constraintType) {
        if (dynamicBorStartTimeConstraints == null || dynamicBorStartTimeConstraints.isEmpty()
                || previousAttachedActivities.isEmpty()) {
            return false;
        }

        List<Bor> previousAttachedBors = getPreviousAttachedBors(previousAttachedActivities);

        for (Bor fromBor : dynamicBorStartTimeConstraints.keySet()) {
            if (!previousAttachedBors.contains(fromBor))
                continue;

            BorStartTimeConstraint dynamicBorStartTimeConstraint = dynamicBorStartTimeConstraints.get(fromBor);
            if (dynamicBorStartTimeConstraint.hasBorStartTimeConstraints(constraintType))
                return true;
        }
        return false;
    }

    /**
     * Keeps duplicates and order. The caller only tests membership.
     */
    private List<Bor> getPreviousAttachedBors(List<Activity> previousAttachedActivities) {
        List<Bor> bors = new ArrayList<>();
        for (Activity prevAttachedActivity : previousAttachedActivities) {
            bors.add(prevAttachedActivity.getBor());
        }
        return bors;
    }

    /**
     * BOR에 이전 생산 활동을 고려하여, 수량을 생산할 수 있는 가능 시작 시간을 반환한다.
     *
     * @param direction 기준 일정 방향
     * @param findStartingPointDate 제약 조건을 고려하여 시간 지평 정보
     * @param findStartDateTime 탐색 지평의 시작 날짜
     * @param findEndDateTime 탐색 지평의 종료 날짜
     * @return LocalDateTime 수량 생산 가능 시작 일자
     */
    public LocalDateTime getPossibleBorStartTime(PlanPolicy direction, Activity activity, LocalDateTime findStartingPointDate, LocalDateTime findStartDateTime,
            LocalDateTime findEndDateTime) {
        // Gathers one P candidate per applicable rule: matched dynamic rules, otherwise the static
        // rule. activity may be null only while no dynamic rules exist, since its previous
        // activities are read.
        TreeSet<LocalDateTime> targetDateTimes = new TreeSet<>();
        for (BorStartTimeConstraint borStartTimeConstraint : getBorStartTimeConstraints(TimeConstraintType.P, activity)) {
            LocalDateTime temp = borStartTimeConstraint.getPossibleBorStartTime(direction, findStartingPointDate,
                    findStartDateTime, findEndDateTime);

            // A rule whose search leaves the window yields null and adds no candidate.
            if(temp == null)
                continue;

            targetDateTimes.add(temp);
        }

        // Null when no rule produced a time inside the window.
        if (targetDateTimes.isEmpty())
            return null;

        LocalDateTime possibleBorStartDateTime;
        // EPST takes the latest candidate and any other direction takes the earliest. For example,
        // EPST candidates 09:00 and 10:30 give 10:30.
        if (direction.equals(PlanPolicy.EPST))
            possibleBorStartDateTime = targetDateTimes.last();
        else
            possibleBorStartDateTime = targetDateTimes.first();

        return possibleBorStartDateTime;
    }

    /**
     * BOR에 이전 생산 활동을 고려하여, 수량을 생산할 수 있는 가능 시작 시간을 반환한다.
     *
     * @param direction 기준 일정 방향
     * @param constraintType 작업시작불가 국면타입 S, P
     * @param findStartDateTime 탐색 지평의 시작 날짜
     * @param findEndDateTime 탐색 지평의 종료 날짜
     * @param processingStartDateTime 작업 시작 일시
     * @return LocalDateTime 수량 생산 가능 시작 일자
     */
    @Deprecated
    public LocalDateTime getConstrainedBorStartTime(PlanPolicy direction, String constraintType, LocalDateTime findStartDateTime,
            LocalDateTime findEndDateTime, LocalDateTime processingStartDateTime, Activity activity) {
        // Delegates with findStartDateTime as the search starting point, always using P rules.
        return getPossibleBorStartTime(direction, activity, findStartDateTime, findStartDateTime, findEndDateTime);
    }

    /**
     * The type argument does not filter here. Any matched dynamic rule is returned, and the static
     * rule is added only when none matched, even if the matched rules hold no times of the
     * requested kind.
     */
    private Set<BorStartTimeConstraint> getBorStartTimeConstraints(TimeConstraintType constraintType, Activity rootActivity) {

        Set<BorStartTimeConstraint> dynamicConstraints = getDynamicBorStartTimeConstraints(rootActivity);

        if (dynamicConstraints.isEmpty() && borStartTimeConstraint != null)
            dynamicConstraints.add(borStartTimeConstraint);

        return dynamicConstraints;
    }

    /**
     * Looks through both previous activities and previous dependent activities. The Set merges a
     * rule reached through both paths.
     */
    private Set<BorStartTimeConstraint> getDynamicBorStartTimeConstraints(Activity activity) {
        Set<BorStartTimeConstraint> constraints = new HashSet<>();

        if (dynamicBorStartTimeConstraints != null) {

            BorStartTimeConstraint dynamicConstraint;

            for (Activity prevActivity : activity.prevActivities()) {
                dynamicConstraint = dynamicBorStartTimeConstraints.get(prevActivity.getBor());

                if (dynamicConstraint != null)
                    constraints.add(dynamicConstraint);

            }

            for (Activity prevActivity : activity.prevDependentActivities()) {
                dynamicConstraint = dynamicBorStartTimeConstraints.get(prevActivity.getBor());

                if (dynamicConstraint != null) {
                    constraints.add(dynamicConstraint);
                }
            }
        }

        return constraints;
    }

    @Deprecated
    public List<TreeSet<HourTime>> getBorStartTimeConstraints(String constraintType, Activity rootActivity) {
        // Returns a single-element list that holds the merged times of all applicable rules of
        // that kind.
        List<TreeSet<HourTime>> temp = new ArrayList<>();

        TreeSet<HourTime> targetDates = new TreeSet<>();

        for (BorStartTimeConstraint borStartTimeConstraint : getBorStartTimeConstraints(
                TimeConstraintType.marshall(constraintType), rootActivity)) {

            targetDates.addAll(borStartTimeConstraint.getBorStartTimes(TimeConstraintType.marshall(constraintType)));
        }
        temp.add(targetDates);

        return temp;
    }

    @Deprecated
    public TreeSet<HourTime> getConstrainedBorStartTimes(List<TreeSet<HourTime>> startTimesByBor, PlanPolicy direction,
            LocalDateTime findStartingPointDate, TimeSection findTimeSection) {

        return getFixedBorStartTimes(direction, findStartingPointDate, null);
    }

    /**
     * Merges the fixed S times of every applicable rule into one set ordered by HourTime.
     */
    public TreeSet<HourTime> getFixedBorStartTimes(PlanPolicy direction, LocalDateTime findStartingPointDate, Activity activity) {

        TreeSet<HourTime> targetDates = new TreeSet<>();

        for (BorStartTimeConstraint borStartTimeConstraint : getBorStartTimeConstraints(
                TimeConstraintType.S, activity)) {

            targetDates.addAll(borStartTimeConstraint.getBorStartTimes(TimeConstraintType.S));
        }

        return targetDates;
    }

    @Deprecated
    public LocalDateTime calculateAvailableBorStartDateTime(PlanPolicy direction,
            List<TreeSet<HourTime>> constrainedBorStartTimes, LocalDateTime findStartDateTime, LocalDateTime findEndDateTime,
            LocalDateTime findStartingPoint, LocalDateTime processingStartDateTime) {

        // Reads only the static rule's P times. Returns null when no static rule exists.
        return borStartTimeConstraint == null
                ? null
                : borStartTimeConstraint.calculatePossibleBorStartTime(direction, findStartingPoint, findStartDateTime, findEndDateTime);
    }

    @Deprecated
    public LocalDateTime calculateConstrainedBorStartDateTime(LocalDateTime dateTime, ResourceInterface resourceInterface,
            String constraintType) {
        // Snaps dateTime to an allowed start of the given type. Until the result lies in the
        // resource interface's non-stop sections for this Bor's DivideType, it steps one second
        // past the candidate and snaps again. With no start times of that type, each step simply
        // adds one second.
        LocalDateTime targetDateTime = dateTime;

        DivideType divideType = getDivideType();
        boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(divideType);
        TimeSectionLists nonStopTimeSections = resourceInterface.getNonStopTimeSections(nonstopInclusiveInfo[0],
                nonstopInclusiveInfo[1]);

        // 1ST. 시작 제한 시간을 고려하여, 우선 산정된 계산 시간
        targetDateTime = calculateAvailableBorStartDateTime(targetDateTime,
                TimeConstraintType.marshall(constraintType));

        // 2ND. nonstop 시간
        if (nonStopTimeSections.contains(targetDateTime))
            return targetDateTime;

        while (!nonStopTimeSections.contains(targetDateTime)) {
            targetDateTime = calculateNextBorStartDateTime(targetDateTime, TimeConstraintType.marshall(constraintType));
        }
        return targetDateTime;
    }

    /**
     * The added second moves past the current candidate, so the snap yields the next allowed start
     * instead of the same one.
     */
    private LocalDateTime calculateNextBorStartDateTime(LocalDateTime availableStartDateTime, TimeConstraintType key) {

        availableStartDateTime = availableStartDateTime.plusSeconds(1);

        return calculateAvailableBorStartDateTime(availableStartDateTime, key);
    }

    /**
     * Keeps the date and replaces the time of day. For example, with times {08:00, 14:00}: 10:00
     * on day D gives D 14:00, 15:30 gives D+1 08:00, and exactly 08:00 stays 08:00 because tailSet
     * is inclusive.
     */
    private LocalDateTime calculateAvailableBorStartDateTime(LocalDateTime availableStartDateTime, TimeConstraintType constraintType) {

        TreeSet<HourTime> borStartTimes = getBorStartTimeConstraints(constraintType);

        // Without start times of this type, any time is allowed and is returned unchanged,
        // nanoseconds included.
        if (borStartTimes.isEmpty())
            return availableStartDateTime;

        HourTime comparingDateTime, availableRouteStartTime;
        comparingDateTime = new HourTime(availableStartDateTime);
        SortedSet<HourTime> availableRouteStartTimeCandidates = borStartTimes.tailSet(comparingDateTime);

        if (availableRouteStartTimeCandidates.isEmpty()) {
            availableRouteStartTime = borStartTimes.first();
            availableStartDateTime = availableStartDateTime.plusDays(1);
        } else if (!availableRouteStartTimeCandidates.isEmpty()) {
            availableRouteStartTime = availableRouteStartTimeCandidates.first();
        } else {
            availableRouteStartTime = borStartTimes.first();
        }

        // Rebuilding from parts drops nanoseconds and uses the day shifted by one when no later
        // time remained.
        availableStartDateTime = LocalDateTime.of(availableStartDateTime.getYear(), availableStartDateTime.getMonth(),
                availableStartDateTime.getDayOfMonth(), availableRouteStartTime.getHours(), availableRouteStartTime.getMinutes(),
                availableRouteStartTime.getSeconds());

        return availableStartDateTime;
    }

    public boolean isMainResource(Resource resource) {
        return resourceInterface.getMainResource().equals(resource);
    }

    /**
     * A later call for the same resource id replaces the earlier split.
     */
    public void addCapacityAllocation(String resourceId, double startTime, double endTime, CapacityAllocationType type) {

        if (capacityAllocations == null)
            capacityAllocations = new HashMap<>();

        capacityAllocations.put(resourceId, new CapacityAllocation(startTime, endTime, type));

    }

    public boolean hasCapacityAllocation() {

        return capacityAllocations != null && !capacityAllocations.isEmpty();
    }

    /**
     * Returns the stored split for the resource when one exists.
     */
    public long[] getCapacityAllocation(String resourceId, long processTime) {

        if (capacityAllocations != null) {

            CapacityAllocation capacityAllocation = capacityAllocations.get(resourceId);

            if (capacityAllocation != null)
                return capacityAllocation.getCapacityAllocation(processTime);
        }

        // Resources without a split get {0, processTime, 0}, meaning no head and no tail.
        long result[] = new long[3];
        result[1] = processTime;

        return result;
    }

    /**
     * 이 BOR 이 DivideType 을 가지고 있도록 설정한다. setDivideType(null) 을 통해서 Route 의 기본 설정을 재변경할 수 있다.
     *
     * @param divideType null 이면 route 의 설정을 따라간다. 유효하지 않은 값이면 무시한다.
     */
    public void setDivideType(String divideType) {
        if (divideType == null) {
            this.divideType = null;
            return;
        }

        // An invalid name is ignored and leaves the previous setting in place, unlike null, which
        // resets it.
        if (!DivideType.isValid(divideType))
            return;

        this.divideType = DivideType.valueOf(divideType);
    }

    /**
     * 이 BOR 의 DivideType 을 반환한다.
     *
     * @return 이 BOR의 DivideType. 설정이 없으면 Route 의 DivideType
     */
    public DivideType getDivideType() {
        if (divideType == null)
            return getRoute().getDivideType();

        return divideType;
    }

    /**
     * 이 bor 에 설정된 DivideType 을 반환한다.
     *
     * @return 실제 DivideType, 없으면 null
     */
    public DivideType getInitialDivideType() {
        return divideType;
    }

    /**
     * Bor의 모든 Resource가 load schedule을 따르는지에 대해 판단한다.
     */
    public boolean isLoadSchedule() {
        // Every resource must follow the load schedule. A Bor with no resources returns true,
        // since nothing rejects it.
        for (Resource resource : getResourceInterface().getResources())
            if (!resource.isLoadSchedule())
                return false;

        return true;
    }

    /**
     * 일부 프로퍼티만 가져온다. 객체를 복사하지 않고 baseBor 와 공유한다.
     *
     * @param baseBor 프로퍼티를 가져올 bor
     */
    public void importBorProps(Bor baseBor) {

        // Shares the references, so later add or remove calls on either Bor change both. A clear
        // on one Bor only nulls its own field. Times, capacity, lot sizes, bundles, DivideType and
        // the usability cache are not copied.
        this.borAvailableTimeSectionModels = baseBor.borAvailableTimeSectionModels;
        this.borUnavailableTimeSectionModels = baseBor.borUnavailableTimeSectionModels;
        this.borAvailableTimeSectionLists = baseBor.borAvailableTimeSectionLists;
        this.borUnavailableTimeSectionLists = baseBor.borUnavailableTimeSectionLists;
        this.borStartingTimeSectionModels = baseBor.borStartingTimeSectionModels;
        this.borStartingTimeSectionLists = baseBor.borStartingTimeSectionLists;
        this.borEndingTimeSectionModels = baseBor.borEndingTimeSectionModels;
        this.borEndingTimeSectionLists = baseBor.borEndingTimeSectionLists;
        this.capacityAllocations = baseBor.capacityAllocations;
        this.dynamicBorStartTimeConstraints = baseBor.dynamicBorStartTimeConstraints;
        this.borStartTimeConstraint = baseBor.borStartTimeConstraint;
    }

    void setBorType(BorType borType) {
        this.borType = borType;
    }

    public void addBorBundle(BorBundle bundle, boolean cutOff) {

        // cutOff true files the bundle as unusable, and false as usable. The same bundle can be
        // put in both sets.
        if (!cutOff) {
            if (usableBorBundles == null)
                usableBorBundles = new HashSet<>();

            usableBorBundles.add(bundle);

        } else {
            if (unUsableBorBundles == null)
                unUsableBorBundles = new HashSet<>();

            unUsableBorBundles.add(bundle);
        }
    }

    public Set<BorBundle> getUsableBorBundles() {
        // Returns an unmodifiable view of the live set, so it reflects later addBorBundle calls.
        return usableBorBundles == null ? Collections.emptySet() : Collections.unmodifiableSet(usableBorBundles);
    }

    public Set<BorBundle> getUnUsableBorBundles() {
        return unUsableBorBundles == null ? Collections.emptySet() : Collections.unmodifiableSet(unUsableBorBundles);
    }

    public boolean hasBorBundle() {
        // True when either set holds at least one bundle.
        return (usableBorBundles != null && !usableBorBundles.isEmpty()) || (unUsableBorBundles != null && !unUsableBorBundles.isEmpty());
    }

    /**
     * Bor by Bor의 사용가능한지 불가능한지를 반환함. 결과는 양쪽 Bor에 저장된다.
     */
    UsableBorType isUsableBor(Bor toBor) {

        // Cache lookup by identity, not equals. A result stored from either side of the pair is
        // reused.
        if (usableBorByBors != null) {
            for (Bor pairBor : usableBorByBors.keySet()) {
                if (pairBor == toBor) {
                    return usableBorByBors.get(pairBor);
                }
            }
        }

        // Keeps those of this Bor's usable bundles that some Bor on toBor's route also uses.
        Set<BorBundle> myCompatibleBundles = getCompatibleBundles(this, toBor);

        UsableBorType usable = checkUsabilityBorByBor(myCompatibleBundles, toBor.getUsableBorBundles());
        this.addUsableBorByBors(toBor, usable);

        // Stores the same result on toBor. A later toBor.isUsableBor(this) therefore returns it
        // without repeating the check from toBor's side.
        toBor.addUsableBorByBors(this, usable);

        return usable;
    }

    private UsableBorType checkUsabilityBorByBor(Set<BorBundle> myCompatibleBundles, Set<BorBundle> toBorBundles) {

        // Checks are made in order. For example, with this Bor holding {A, B}: if no bundles are
        // held, the result is BUNDLELESS_USABLE. If toBor's route uses neither bundle, it is
        // ISOLATED_BUNDLES_USABLE. If the route uses B and toBor holds B, it is BUNDLED_USABLE. If
        // toBor holds only C, it is UNUSABLE.
        if (getUsableBorBundles().isEmpty())
            return UsableBorType.BUNDLELESS_USABLE;

        // 오직 bundle단위로만 이동가능하면서, 상대 Bor과 독립된 번들을 사용한다면
        if (myCompatibleBundles.isEmpty())
            return UsableBorType.ISOLATED_BUNDLES_USABLE;

        for (BorBundle myBundle : myCompatibleBundles) {
            if (toBorBundles.contains(myBundle))
                return UsableBorType.BUNDLED_USABLE;
        }

        return UsableBorType.UNUSABLE;
    }

    private Set<BorBundle> getCompatibleBundles(Bor myBor, Bor toBor) {
        // An empty result is returned as the same empty set, with no new set built.
        Set<BorBundle> myBorBundles = myBor.getUsableBorBundles();

        if (myBorBundles.isEmpty())
            return myBorBundles;

        Set<BorBundle> myAvailableBundles = new HashSet<>();

        for (BorBundle eachBundle : myBorBundles) {
            if (containsInto(toBor, eachBundle)) {
                myAvailableBundles.add(eachBundle);
            }
        }

        return myAvailableBundles;
    }

    /**
     * toBor 의 Route 에 속한 Bor 중 해당 bundle 을 사용하는 Bor 이 있는지 반환한다.
     */
    private boolean containsInto(Bor toBor, BorBundle targetBundle) {
        // Searches every Bor of toBor's route, toBor included, and stops at the first one that
        // uses the bundle.
        Collection<Bor> toBors = toBor.getRoute().getBors();

        for (Bor eachBor : toBors) {
            Set<BorBundle> eachBorBundles = eachBor.getUsableBorBundles();

            if (eachBorBundles.contains(targetBundle))
                return true;
        }

        return false;
    }

    private void addUsableBorByBors(Bor bor, UsableBorType usable) {
        if (usableBorByBors == null)
            usableBorByBors = new HashMap<>();

        usableBorByBors.put(bor, usable);
    }

    public TimeInterval getQueueTime() {
        return queueTime;
    }

    public TimeInterval getSetupTime() {
        return setupTime;
    }

    public TimeInterval getWaitTime() {
        return waitTime;
    }

    public TimeInterval getTransferTime() {
        return transferTime;
    }

    public TimeInterval getMoveTime() {
        return moveTime;
    }

    public double getCapacity() {
        return capacity;
    }

    public double getEfficiencyRate() {
        return efficiencyRate;
    }

    public int getPriority() {
        return priority;
    }

    public ResourceInterface getResourceInterface() {
        return resourceInterface;
    }

    public Route getRoute() {
        return route;
    }

    public boolean isUseTransferTime() {
        return useTransferTime;
    }

    public TimeInterval getStandardProcessTime() {
        return standardProcessTime;
    }

    public double getBorMinLotSize() {
        return borMinLotSize;
    }

    public double getBorMaxLotSize() {
        return borMaxLotSize;
    }

    public double getBorMultipleLotSize() {
        return borMultipleLotSize;
    }

    public BorType getBorType() {
        return borType;
    }

    /**
     * Holds two kinds of daily start times: S fixed times in a sorted set, and P possible times,
     * each with an allow-break flag. It is an inner class so the search can read the outer Bor's
     * DivideType and resource interface.
     */
    private class BorStartTimeConstraint implements Serializable {

        private static final long serialVersionUID = -6545418427049782212L;

        private final Set<HourTime> fixedStartTimes;

        /**
         * Maps each P time of day to whether a start there is accepted even outside non-stop
         * sections. Sorted by time.
         */
        private final Map<HourTime, Boolean> possibleStartTimes;

        {
            fixedStartTimes = new TreeSet<>();
            possibleStartTimes = new TreeMap<>();
        }

        private boolean isAllowBreakTime(LocalDateTime dateTime, TimeConstraintType constraintType) {

            // S times never allow breaks.
            if (constraintType.equals(TimeConstraintType.S))
                return false;

            HourTime tempDate = new HourTime(dateTime);
            // Unboxes the stored flag, so the time must be a P time or unboxing a missing entry
            // throws. The search only passes times built from the P set.
            return possibleStartTimes.get(tempDate);
        }

        private void addBorStartTimeConstraint(TimeConstraintType constraintType, LocalDateTime constraintDateTime, boolean isAllowBreakTime) {
            // HourTime keeps only the time of day, so the date of constraintDateTime is dropped.
            // Re-adding a P time overwrites its flag.
            if (TimeConstraintType.S.equals(constraintType))
                fixedStartTimes.add(new HourTime(constraintDateTime));
            else if (TimeConstraintType.P.equals(constraintType))
                possibleStartTimes.put(new HourTime(constraintDateTime), isAllowBreakTime);
        }

        private TreeSet<HourTime> getBorStartTimes(TimeConstraintType constraintType) {

            // Builds a new set on each call, so callers may change the result freely.
            TreeSet<HourTime> borStartTimeConstraints = new TreeSet<>();

            if (TimeConstraintType.S.equals(constraintType))
                borStartTimeConstraints.addAll(fixedStartTimes);
            else if (TimeConstraintType.P.equals(constraintType))
                borStartTimeConstraints.addAll(possibleStartTimes.keySet());

            return borStartTimeConstraints;
        }

        private TreeMap<HourTime, Boolean> getBorStartTimeAllowBreaks(TimeConstraintType constraintType) {

            TreeMap<HourTime, Boolean> borStartTimeConstraints = new TreeMap<>();

            if (TimeConstraintType.S.equals(constraintType)) {
                for (HourTime fixedStartTime : fixedStartTimes)
                    borStartTimeConstraints.put(fixedStartTime, false);
            }

            else if (TimeConstraintType.P.equals(constraintType))
                borStartTimeConstraints.putAll(possibleStartTimes);

            return borStartTimeConstraints;
        }

        private void clearBorStartTimeConstraints(TimeConstraintType constraintType) {
            // Clears only the named kind. Other types change nothing.
            if (TimeConstraintType.S.equals(constraintType))
                fixedStartTimes.clear();
            else if (TimeConstraintType.P.equals(constraintType))
                possibleStartTimes.clear();
        }

        private boolean hasBorStartTimeConstraints(TimeConstraintType constraintType) {
            // Any type other than S or P reports no rules.
            if (TimeConstraintType.S.equals(constraintType))
                return !fixedStartTimes.isEmpty();
            else if (TimeConstraintType.P.equals(constraintType))
                return !possibleStartTimes.isEmpty();

            return false;
        }

        private LocalDateTime getPossibleBorStartTime(PlanPolicy direction, LocalDateTime initFindStartingPoint, LocalDateTime findStartDateTime,
                LocalDateTime findEndDateTime) {

            // LPST walks backward one second at a time; every other direction walks forward.
            int seconds = 1; // 각 loop마다 조사 위치
            if (direction.equals(PlanPolicy.LPST))
                seconds = -1;

            LocalDateTime findStartingPoint = initFindStartingPoint;

            LocalDateTime targetDateTime = calculatePossibleBorStartTime(direction, findStartingPoint, findStartDateTime, findEndDateTime);

            // Repeats until a candidate is accepted. Null means the search left the window and
            // ends the loop, because isAllowPossibleBorStartTime accepts null.
            while (!isAllowPossibleBorStartTime(targetDateTime)) {
                findStartingPoint = targetDateTime.plusSeconds(seconds);
                targetDateTime = calculatePossibleBorStartTime(direction, findStartingPoint, findStartDateTime, findEndDateTime);
            }

            return targetDateTime;
        }

        private LocalDateTime calculatePossibleBorStartTime(PlanPolicy direction, LocalDateTime findStartingPoint, LocalDateTime findStartDateTime,
                LocalDateTime findEndDateTime) {

            // Only P times take part. With none, the search gives null.
            TreeSet<HourTime> borStartTimes = getBorStartTimes(TimeConstraintType.P);

            if (borStartTimes.isEmpty())
                return null;

            HourTime startHourTime = new HourTime(findStartingPoint);
            // An exact time-of-day match keeps the starting point unchanged, date included.
            for (HourTime hourtime : borStartTimes) {
                if (hourtime.equals(startHourTime))
                    return findStartingPoint;
            }

            // HourTime는 date가 없다. Date정보를 뺀 상태로 조사를 시작한다.
            HourTime comparingDate, targetHourTime;
            comparingDate = new HourTime(findStartingPoint);
            SortedSet<HourTime> availableBorStartTimeCandidates = borStartTimes.tailSet(comparingDate);

            // LPST looks at earlier times. headSet excludes the starting time, which the
            // exact-match check above already handled.
            if (direction.equals(PlanPolicy.LPST)) { // 뒤로 조사한다.
                availableBorStartTimeCandidates = borStartTimes.headSet(comparingDate);
            }

            // For example, with P times {08:00, 14:00}, EPST from D 15:30 gives D+1 08:00, and
            // LPST from D 07:00 gives D-1 14:00.
            if (availableBorStartTimeCandidates.isEmpty()) {
                if (direction.equals(PlanPolicy.EPST)) {
                    targetHourTime = borStartTimes.first();
                    findStartingPoint = findStartingPoint.plusDays(1);
                } else { // LPST
                    targetHourTime = borStartTimes.last();
                    findStartingPoint = findStartingPoint.minusDays(1);
                }
            } else if (direction.equals(PlanPolicy.EPST)) {
                targetHourTime = availableBorStartTimeCandidates.first();
            } else { // LPST
                targetHourTime = availableBorStartTimeCandidates.last();
            }

            // Rebuilds the date-time from the possibly shifted date and the chosen time, with
            // nanoseconds set to zero.
            findStartingPoint = LocalDateTime.of(findStartingPoint.getYear(), findStartingPoint.getMonth(),
                    findStartingPoint.getDayOfMonth(), targetHourTime.getHours(), targetHourTime.getMinutes(), targetHourTime.getSeconds());

            boolean isNull = false;

            // EPST is bounded only by findEndDateTime and LPST only by findStartDateTime. A result
            // beyond the bound becomes null.
            if (direction.equals(PlanPolicy.EPST)) {
                if (findStartingPoint.isAfter(findEndDateTime))
                    isNull = true;
            } else {
                if (findStartingPoint.isBefore(findStartDateTime))
                    isNull = true;
            }

            return isNull ? null : findStartingPoint;
        }

        private boolean isAllowPossibleBorStartTime(LocalDateTime possibleBorStartDateTime) {

            if(possibleBorStartDateTime == null)
                return true;

            // A break-allowed P time is accepted without checking non-stop sections.
            if (hasBorStartTimeConstraints(TimeConstraintType.P) && isAllowBreakTime(possibleBorStartDateTime, TimeConstraintType.P))
                return true;

            // Otherwise the time must lie in the resource interface's non-stop sections for this
            // Bor's effective DivideType.
            boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(getDivideType());
            TimeSectionLists nonStopTimeSections = getResourceInterface().getNonStopTimeSections(nonstopInclusiveInfo[0],
                    nonstopInclusiveInfo[1]);

            // A null section list imposes no restriction and accepts the time.
            return nonStopTimeSections == null || nonStopTimeSections.contains(possibleBorStartDateTime);
        }
    }
}
