/*
 * Models one schedulable resource. It keeps the resource's activities in capacity layers through
 * an ActivitySet, answers job change (JC) time questions, holds working and stop time, and checks
 * where an activity moved on a Gantt chart could start or end. JC lookups walk an ordered list of
 * JobChangeInformers and keep the first usable answer; route tables, route-group tables and
 * several default times feed that chain. Non-stop and stop sections are cached in four start/end
 * inclusivity variants, each derived from a start-inclusive, end-exclusive base, so the caches are
 * dropped through resetTimeSections whenever the base changes. Time-phased capacity multiples are
 * first recorded and then rearranged across levels by arrangeCapacityMultiple.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.ebp.SimulationStatusChangeInformer;
import com.telnorio.t3series.fp.model.ebp.SimulationStatusChangeListener;
import com.telnorio.t3series.fp.model.ebp.TimeSectionInformerResourceActivityPossibleDate;
import com.telnorio.t3series.fp.model.jc.JobChangeInfo;
import com.telnorio.t3series.fp.model.jc.JobChangeInformer;
import com.telnorio.t3series.fp.model.jc.JobChangeInformerHolder;
import com.telnorio.t3series.fp.model.jc.JobChangeInformerTub;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformerManager;
import com.telnorio.t3series.fp.planner.load.ResourceLoad;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionList;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.result.GanttChartMoveResult;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.collections4.keyvalue.MultiKey;
import org.apache.commons.collections4.map.MultiKeyMap;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A plain resource is its own main resource and the only member of getResources. The batch,
 * transfer, tool and set checks all answer false here and can be overridden.
 */
public class Resource extends InformerHolderModelAbstract<Resource> implements JobChangeInformerHolder, ResourceInterface, SimulationStatusChangeInformer {

    private static final Logger log = LoggerFactory.getLogger(Resource.class);

    private static final long serialVersionUID = 586277037430064488L;

    /**
     * Shared placeholder built once at class load with only a code. It reports itself as a system
     * model, and adding an activity throws UnsupportedOperationException, so nothing can ever be
     * scheduled on it.
     */
    public static final Resource DUMMY_RESOURCE = new Resource("DUMMY") {
        @Override
        public boolean isSystemModel() {
            return true;
        }

        @Override
        public boolean addActivity(Activity activity) {
            throw new UnsupportedOperationException("This operation is not supported.");
        }
    };

    /**
     * Values stored in fifoOption. RESOURCE_FIFO_ACTIVITY_ITEM carries the same text as
     * RESOURCE_FIFO_ITEM, so a stored value cannot tell those two apart.
     */
    public static final String RESOURCE_FIFO_NONE = "FIFO_NONE";
    public static final String RESOURCE_FIFO_ALL = "FIFO_ALL";
    public static final String RESOURCE_FIFO_ITEM = "FIFO_ITEM";
    public static final String RESOURCE_FIFO_ACTIVITY_ITEM = "FIFO_ITEM";
    public static final String RESOURCE_FIFO_WORK_ORDER_ITEM = "FIFO_WORK_ORDER_ITEM";
    public static final String RESOURCE_FIFO_ITEM_ROUTE = "FIFO_ITEM_ROUTE";
    public static final String RESOURCE_FIFO_ITEM_GROUP = "FIFO_ITEM_GROUP";

    /**
     * Stays FIFO_NONE until setFifoOption is called; the setter stores any string as given,
     * without comparing it to the constants.
     */
    private String fifoOption = RESOURCE_FIFO_NONE;

    /**
     * Per-layer ordered activity store. Every add, remove, neighbour and range query below
     * delegates to it.
     */
    protected ActivitySet activities;
    /**
     * Route-to-route JC table keyed by (from, to). It is created on the first setJobChangeInfo
     * call, so null means no entry was ever set. The model's meta route acts as a wildcard on
     * either side in getJobChangeTimeInfoLocal.
     */
    private MultiKeyMap<Route, JobChangeInfo> jobChangeInfo; // default : ms
    /**
     * Same shape for route groups, but looked up only by exact pair, with no wildcard fallback.
     */
    private MultiKeyMap<RouteGroup, JobChangeInfo> jobChangeInfoOnRouteGroup; // default : ms

    /** [M] Default Route Next Job Change Time : ms */
    private TimeInterval defaultRouteNextJobChangeTime = TimeInterval.millis(0);
    /** [M] Default Route Prev Job Change Time : ms */
    private TimeInterval defaultRoutePrevJobChangeTime = TimeInterval.millis(0);
    /** [M] Default Route Group Next Job Change Time : ms */
    private TimeInterval defaultRouteGroupNextJobChangeTime = TimeInterval.millis(0);
    /** [M] Default Route Group Prev Job Change Time : ms */
    private TimeInterval defaultRouteGroupPrevJobChangeTime = TimeInterval.millis(0);
    /** [M] Base Next Job Change Time : ms */
    private TimeInterval baseJcNextTime = TimeInterval.millis(0);
    /** [M] Base Prev Job Change Time : ms */
    private TimeInterval baseJcPrevTime = TimeInterval.millis(0);

    /**
     * Divide type attached to the default-route, default-route-group and base JC infos built
     * further down; changed through setResourceJobChangeDivideType.
     */
    private DivideType jcDivideType = DivideType.getDefaultDivisibility();

    /**
     * Created on first use; getResourceSets hands out an empty set while this is null, so callers
     * never receive null.
     */
    private Collection<ResourceSet> resourceSets;

    private Stage stage;

    private String color;

    /**
     * Set from a long display order in the constructor by an int cast, so values outside int range
     * wrap.
     */
    private int displaySeq;

    /**
     * Starts true; setApplicationLevel with level C sets it false.
     */
    private boolean isLoadSchedule = true;

    /**
     * Ordered JC informer chain. The order is the priority, because getJobChangeInfo returns the
     * first usable answer. The add methods refuse duplicates and null.
     */
    private final List<JobChangeInformer> jobChangeInformers = new LinkedList<>();

    private boolean isMainResource = false;

    /**
     * Base cache of working time with start-inclusive, end-exclusive bounds. The other three
     * non-stop variants are built from it on demand, and
     * stopTimeSectionsStartInclusiveEndExclusive is the matching base for stop time.
     */
    protected TimeSectionLists nonStopTimeSectionsStartInclusiveEndExclusive;
    private TimeSectionLists stopTimeSectionsStartInclusiveEndExclusive;
    private TimeSectionLists nonStopTimeSectionsStartExclusiveEndExclusive;
    private TimeSectionLists stopTimeSectionsStartExclusiveEndExclusive;
    private TimeSectionLists nonStopTimeSectionsStartInclusiveEndInclusive;
    private TimeSectionLists stopTimeSectionsStartInclusiveEndInclusive;
    private TimeSectionLists nonStopTimeSectionsStartExclusiveEndInclusive;
    private TimeSectionLists stopTimeSectionsStartExclusiveEndInclusive;

    /**
     * Bundles added without cut-off; the cut-off ones go to unUsableResourceBundles. Both sets are
     * created on first use.
     */
    private Set<BorBundle> usableResourceBundles;

    private Set<BorBundle> unUsableResourceBundles;

    /**
     * Holds only this resource, added in the constructor, and is exposed read-only by
     * getResources.
     */
    private final Collection<Resource> resources;

    /**
     * Answers the work-order and activity item numbers and group numbers for this resource.
     */
    private final BatchComparisonInspector batchComparisonInspector;

    private int adjustDivisionCount = 10;

    private boolean isSimpleResource = false;

    private final ResourceCalendar resourceCalendar;
    /**
     * When set, every add and remove of an activity is forwarded to it as well.
     */
    private ResourceLoad resourceLoad;

    /**
     * Passed to ActivitySet.addActivity on each add. It is read nowhere else here, so it only
     * affects activities added after it is set.
     */
    private boolean isAllowOverlap = false;

    /**
     * Package-private. While it is null, getWorkShiftInformation returns a new empty list each
     * time without storing it.
     */
    TimeSectionLists shiftInformation;

    /** simulation */
    private ApplicationLevel applicationLevel = ApplicationLevel.A;

    /**
     * Maps each listener to the time section it watches; created on the first registration.
     * fireSimulationStatusChanged calls only those listeners whose section touches the changed
     * one.
     */
    Map<SimulationStatusChangeListener, TimeSection> simulationStatusChangeListeners;

    /** 소요 능력 */
    private Map<Integer, TimeSectionLists> timePhasedCapacityMultipleAvailTimeSections;

    /** 미가용 능력 (소요 능력 / 현재 능력에서 가용 능력 구간을 차감하여 구함) */
    private Map<Integer, TimeSectionLists> timePhasedCapacityMultipleUnavailTimeSections;

    /**
     * Read during construction by addTimeSectionInformer. At that point it still holds false
     * unless a subclass overrides isIgnorableCapacity, so the capacity bridge informer is
     * registered, and a later setIgnorableCapacity does not remove it.
     */
    public boolean isIgnorableCapacity = false; // default : false

    public Resource(String code) {
        // Builds a resource from a code alone: no stage, name, JC time, description or color, and
        // display order 0.
        this(code, null, null, null, null, null, 0);
    }

    public Resource(String code, Stage stage, String name, TimeInterval baseJcTime, String description, String color, long displayOrder) {
        super(code, name, description);

        this.resources = new HashSet<>();

        this.stage = stage;
        this.color = color;
        this.displaySeq = (int)displayOrder;
        // A null baseJcTime keeps the zero default. The value only ever sets the previous-side
        // base JC, never the next side.
        if (baseJcTime != null) {
            this.baseJcPrevTime = baseJcTime;
        }

        if (this.stage != null)
            this.stage.addResource(this);
        this.activities = new ActivitySet(this);
        // Registration order is fixed: time section informers, then the JC chain, then simulation
        // informers. A failure in any of these steps is logged or printed, and construction
        // carries on.
        this.addTimeSectionInformer();
        this.initJobChangeInformers();
        this.resources.add(this);
        this.batchComparisonInspector = new BatchComparisonInspector(this);

        this.addSimulationInformer();

        this.resourceCalendar = new ResourceCalendar(this);
    }

    /**
     * Returns the cached base non-stop list if there is one. Otherwise it returns a universal set
     * when a model manager is present, and null when neither exists.
     */
    private TimeSectionLists makeNonStopTimeSectionsStartInclusiveEndExclusive() {
        if (nonStopTimeSectionsStartInclusiveEndExclusive != null) {
            return nonStopTimeSectionsStartInclusiveEndExclusive;
        }

        if (getModelManager() != null) {
            return TimeSectionLists.makeUniversalSet();
        }

        return null;
    }

    /**
     * Returning true skips registering time section informers in the constructor; subclasses can
     * override it.
     */
    public boolean isTransferResource() {
        return false;
    }

    @Override
    public boolean isBatch() {
        return false;
    }
    
    @Override
    public boolean isLoadSchedule() {
        return isLoadSchedule;
    }

    public void setLoadSchedule(boolean isLoadSchedule) {
        this.isLoadSchedule = isLoadSchedule;
    }
    
    public void setStage(Stage stage) {
        this.stage = stage;
    }

    /**
     * Hands out ActivitySet's set without the read-only wrapper that the per-layer getters below
     * apply.
     */
    public NavigableSet<Activity> getActivities() {
        return activities.getActivities();
    }

    public Set<Activity> getActivities(int layer) {
        return Collections.unmodifiableSet(activities.getActivities(layer));
    }

    public List<NavigableSet<Activity>> getActivitiesByLayer() {
        return Collections.unmodifiableList(activities.getActivitiesByLayer());
    }

    /**
     * Counts activities across all layers.
     */
    public int getActivityCount() {
        return activities.getActivities().size();
    }

    public ActivitySet getActivitySet() {
        return activities;
    }

    public NavigableSet<Activity> getRawActivities() {
        return activities.getActivities();
    }

    public Collection<ResourceSet> getResourceSets() {
        return resourceSets == null ? Collections.<ResourceSet>emptySet() : Collections.unmodifiableCollection(resourceSets);
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDisplaySeq(int displaySeq) {
        this.displaySeq = displaySeq;
    }

    /**
     * Returns only the previous-side base JC time.
     */
    public TimeInterval getBaseJcTime() {
        return baseJcPrevTime;
    }
    
    public void setBaseJcTime(TimeInterval baseJcTime) {
        // The single-value form sets the next side to zero and stores the value as the previous
        // side.
        setBaseJcTime(TimeInterval.millis(0), baseJcTime);
    }

    public void setBaseJcTime(TimeInterval baseJcNextTime, TimeInterval baseJcPrevTime) {
        this.baseJcNextTime = baseJcNextTime;
        this.baseJcPrevTime = baseJcPrevTime;
    }

    @Override
    public void setResourceLoad(ResourceLoad resourceLoad) {
        this.resourceLoad = resourceLoad;
    }

    @Override
    public boolean addActivity(Activity activity) {
        // Composing activities are never stored here, yet the method reports success so callers
        // carry on.
        if (activity.isComposingActivity()) {
            return true;
        }

        // ActivitySet chooses the layer. A negative layer is what makes this method return false.
        // The layer is written onto the activity before listeners and the load hear about it.
        int layer = this.activities.addActivity(activity, isAllowOverlap);
        activity.setCapacityMultipleLayer(this, layer);
        // Only listeners whose watched section touches this activity's section get the capacity
        // change.
        fireSimulationStatusChanged(activity.getTimeSection(), SimulationStatusChangeListener.ChangeType.CHANGE_RESOURCE_CAPACITY);

        if (resourceLoad != null) resourceLoad.addActivity(activity);

        return layer >= 0;
    }

    @Override
    public void removeActivity(Activity activity) {
        // Removes the activity from the set, clears its layer for this resource, then updates the
        // load. No simulation listeners are notified on removal.
        this.activities.removeActivity(activity);
        activity.removeCapacityMultipleLayer(this);

        if (resourceLoad != null) resourceLoad.removeActivity(activity);
    }

    public void addResourceSet(ResourceSet resSet) {
        if (this.resourceSets == null)
            this.resourceSets = new HashSet<ResourceSet>();
        this.resourceSets.add(resSet);
    }

    public void removeResourceSet(ResourceSet resSet) {
        if (this.resourceSets == null)
            return;
        this.resourceSets.remove(resSet);
    }

    @Override
    public Activity prevActivity(Activity activity) {
        // A layer of zero or more means the activity was placed on this resource, so its neighbour
        // is looked up in that layer only. Otherwise the layerless lookup in ActivitySet is used.
        int capacityMultipleLayer = activity.getCapacityMultipleLayer(this);
        if (capacityMultipleLayer >= 0) return activities.prevActivity(capacityMultipleLayer, activity);
        return activities.prevActivity(activity);
    }

    @Override
    public Activity nextActivity(Activity activity) {
        int capacityMultipleLayer = activity.getCapacityMultipleLayer(this);
        if (capacityMultipleLayer >= 0) return activities.nextActivity(capacityMultipleLayer, activity);
        return activities.nextActivity(activity);
    }

    /* 작업을 현재 순서로 유지할 때의 잔업 증분 */
    long getExpectedRouteChangeIncrease(Activity activity) {
        // Returns the extra JC time of keeping the activity between its neighbours: JC(prev, act)
        // + JC(act, next) - JC(prev, next), in milliseconds. For example, with 30 min into the
        // activity, 20 min out of it and 40 min directly from prev to next, the increase is 30 +
        // 20 - 40 = 10 min.
        if (!hasJobChangeTime()) return 0;

        Activity prevActivity = this.prevActivity(activity);
        Activity nextActivity = this.nextActivity(activity);

        // Either neighbour may be null. The JC lookups below then see a missing-route condition
        // and still return a non-null info.
        boolean condition1 = activity.isZeroProcessTimeCondition(prevActivity);
        boolean condition2 = activity.isZeroProcessTimeCondition(nextActivity);

        // When both neighbours meet the zero-process-time condition, the activity is treated as
        // adding no JC.
        if ( condition1 && condition2 ) return 0;

        long cnt = 0;

        cnt += getJobChangeInfo(prevActivity, activity).getJcTime().getMillis();
        cnt += getJobChangeInfo(activity, nextActivity).getJcTime().getMillis();
        cnt -= getJobChangeInfo(prevActivity, nextActivity).getJcTime().getMillis();

        return cnt;
    }

    /**
     * Stores or replaces the JC for an exact route pair with a single time. A null or blank divide
     * type means the default divisibility; any other text goes through DivideType.valueOf.
     */
    public void setJobChangeInfo(Route fromRoute, Route toRoute, TimeInterval jcTime, String jcDivideType) {
        if (this.jobChangeInfo == null)
            this.jobChangeInfo = new MultiKeyMap<>();
        if (jcDivideType == null || jcDivideType.trim().isEmpty()) {
            this.jobChangeInfo.put(fromRoute, toRoute, new JobChangeInfo(jcTime, DivideType.getDefaultDivisibility()));
        } else {
            this.jobChangeInfo.put(fromRoute, toRoute, new JobChangeInfo(jcTime, DivideType.valueOf(jcDivideType)));
        }
    }

    /**
     * The two-time form takes the post (next-side) JC first and the previous-side JC second.
     */
    public void setJobChangeInfo(Route fromRoute, Route toRoute, TimeInterval postJcTime, TimeInterval previousJcTime, String jcDivideType) {
        if (this.jobChangeInfo == null)
            this.jobChangeInfo = new MultiKeyMap<>();
        if (jcDivideType == null || jcDivideType.trim().isEmpty()) {
            this.jobChangeInfo.put(fromRoute, toRoute, new JobChangeInfo(postJcTime, previousJcTime, DivideType.getDefaultDivisibility()));
        } else {
            this.jobChangeInfo.put(fromRoute, toRoute, new JobChangeInfo(postJcTime, previousJcTime, DivideType.valueOf(jcDivideType)));
        }
    }

    /**
     * Same rules as the route form, keyed by route-group pair.
     */
    public void setJobChangeInfoOnRouteGroup(RouteGroup fromRouteGrp, RouteGroup toRouteGrp, TimeInterval jcTime, String jcDivideType) {
        if (this.jobChangeInfoOnRouteGroup == null)
            this.jobChangeInfoOnRouteGroup = new MultiKeyMap<>();
        if (jcDivideType == null || jcDivideType.trim().isEmpty()) {
            this.jobChangeInfoOnRouteGroup.put(fromRouteGrp, toRouteGrp, new JobChangeInfo(jcTime, DivideType.getDefaultDivisibility()));
        } else {
            this.jobChangeInfoOnRouteGroup.put(fromRouteGrp, toRouteGrp, new JobChangeInfo(jcTime, DivideType.valueOf(jcDivideType)));
        }
    }

    /**
     * Two-time route-group form; the argument order matches the route version.
     */
    public void setJobChangeInfoOnRouteGroup(RouteGroup fromRouteGrp, RouteGroup toRouteGrp, TimeInterval postJcTime, TimeInterval previousJcTime, String jcDivideType) {
        if (this.jobChangeInfoOnRouteGroup == null)
            this.jobChangeInfoOnRouteGroup = new MultiKeyMap<>();
        if (jcDivideType == null || jcDivideType.trim().isEmpty()) {
            this.jobChangeInfoOnRouteGroup.put(fromRouteGrp, toRouteGrp, new JobChangeInfo(postJcTime, previousJcTime, DivideType.getDefaultDivisibility()));
        } else {
            this.jobChangeInfoOnRouteGroup.put(fromRouteGrp, toRouteGrp, new JobChangeInfo(postJcTime, previousJcTime, DivideType.valueOf(jcDivideType)));
        }
    }

    /**
     * containsJobChangeInfo also counts wildcard matches through the meta route, but
     * removeMultiKey deletes only the exact pair. An entry reached only through the wildcard
     * therefore stays in place.
     */
    public void removeJobChangeInfo(Route fromRoute, Route toRoute) {
        if (this.jobChangeInfo == null)
            return;

        if (containsJobChangeInfo(fromRoute, toRoute))
            this.jobChangeInfo.removeMultiKey(fromRoute, toRoute);
    }

    /**
     * Removes only an exact route-group pair, and only when it holds a usable entry.
     */
    public void removeRouteGroupJobChangeInfo(RouteGroup fromRouteGrp, RouteGroup toRouteGrp) {
        if (this.jobChangeInfoOnRouteGroup == null)
            return;

        if (containsRGJobChangeInfo(fromRouteGrp, toRouteGrp))
            this.jobChangeInfoOnRouteGroup.removeMultiKey(fromRouteGrp, toRouteGrp);
    }

    /**
     * True when any JC source can apply. The four default and base fields start as zero intervals
     * rather than null, so their checks stay true unless they are set to null; a zero time is not
     * treated as absent here.
     */
    public boolean hasJobChangeTime() {
        return (jobChangeInfo != null && !this.jobChangeInfo.isEmpty())
            || (this.jobChangeInfoOnRouteGroup != null && !this.jobChangeInfoOnRouteGroup.isEmpty())
            || this.defaultRoutePrevJobChangeTime != null || this.defaultRouteGroupPrevJobChangeTime != null
            || this.baseJcPrevTime != null || !isConsistOfDefaultJcTimeInformer();
    }

    /**
     * Null when hasJobChangeTime is false. Otherwise each index is true when its source is
     * present: 0 route table, 1 route-group table, 2 default route time, 3 default route-group
     * time, 4 base time, 5 at least one non-system informer.
     */
    public boolean[] hasJobChangeInfos() {
        if (!hasJobChangeTime()) return null;

        boolean[] hasJobChangeInfos = new boolean[6];
        hasJobChangeInfos[0] = jobChangeInfo != null && !this.jobChangeInfo.isEmpty();
        hasJobChangeInfos[1] = this.jobChangeInfoOnRouteGroup != null && !this.jobChangeInfoOnRouteGroup.isEmpty();
        hasJobChangeInfos[2] = this.defaultRoutePrevJobChangeTime != null;
        hasJobChangeInfos[3] = this.defaultRouteGroupPrevJobChangeTime != null;
        hasJobChangeInfos[4] = this.baseJcPrevTime != null;
        hasJobChangeInfos[5] = !isConsistOfDefaultJcTimeInformer();

        return hasJobChangeInfos;
    }

    /**
     * Null, a null time, a negative time or the NO_DECISION sentinel (compared by identity) count
     * as no answer. A zero time does count, so an explicit zero entry ends the informer search in
     * getJobChangeInfo.
     */
    public static boolean hasJobChangeInfo(JobChangeInfo jcInfo) {
        if (jcInfo == null) return false;
        if ( jcInfo.getJcTime() == null ) return false;
        if ( jcInfo.getJcTime().getMillis() < 0 ) return false;
        return jcInfo != JobChangeInfo.NO_DECISION;
    }

    /**
     * True when every registered informer is system-defined, including for an empty list; it
     * returns false at the first custom informer.
     */
    private boolean isConsistOfDefaultJcTimeInformer() {
        JobChangeInformerTub jobChangeInformerTub = JobChangeInformerTub.getInstance();
        for (JobChangeInformer jcInformer : this.jobChangeInformers) {
            boolean result = jobChangeInformerTub.isSystemDefinedJobChangeInformer(jcInformer);
            if (!result) {
                return result;
            }
        }
        return true;
    }

    /**
     * Builds throwaway probe activities from the first Bor of each route, at the current time with
     * zero length, so the informer chain can be asked as if for real neighbours. Zero is returned
     * when toRoute is null or either route has no Bor for the order. A null fromRoute leaves the
     * from side null, which counts as a missing-route condition.
     */
    public TimeInterval getJobChangeTime(Route fromRoute, Route toRoute, WorkOrder order) {
        if (toRoute == null) return TimeInterval.millis(0);

        List<Bor> toResourceCapas = toRoute.getBors(order);
        if (toResourceCapas.isEmpty()) return TimeInterval.millis(0);
        Bor toResCapa = toResourceCapas.iterator().next();

        Activity fromActivity = null;
        if (fromRoute != null) {
            List<Bor> fromResourceCapas = fromRoute.getBors(order);
            if (fromResourceCapas.isEmpty()) return TimeInterval.millis(0);
            Bor fromResCapa = fromResourceCapas.iterator().next();
            fromActivity = getRoutePlanAllocator().newActivity(null, fromRoute, fromResCapa.getResourceInterface(), LocalDateTime.now(), TimeInterval.millis(0), 0.0);
        }

        Activity toActivity = getRoutePlanAllocator().newActivity(null, toRoute, toResCapa.getResourceInterface(), LocalDateTime.now(), TimeInterval.millis(0), 0.0);
        return getJobChangeInfo(fromActivity, toActivity).getJcTime();
    }

    /**
     * Same lookup with a null work order passed to getBors.
     */
    public TimeInterval getJobChangeTime(Route fromRoute, Route toRoute) {
        return getJobChangeTime(fromRoute, toRoute, null);
    }

    public TimeInterval getJobChangeTime(Activity fromActivity, Activity toActivity) {
        return getJobChangeInfo(fromActivity, toActivity).getJcTime();
    }

    /**
     * Exact pair only. A missing table or an unusable entry gives NO_DECISION rather than null.
     */
    public JobChangeInfo getJobChangeInfoOnRouteGroup(RouteGroup fromRouteGrp, RouteGroup toRouteGrp) {
        if (this.jobChangeInfoOnRouteGroup == null)
            return JobChangeInfo.NO_DECISION;

        JobChangeInfo jcInfo = this.jobChangeInfoOnRouteGroup.get(fromRouteGrp, toRouteGrp);
        if (hasJobChangeInfo(jcInfo))
            return jcInfo;
        else
            return JobChangeInfo.NO_DECISION;
    }

    /**
     * Resolves both codes through the model manager, then uses the object form.
     */
    public JobChangeInfo getJobChangeInfoOnRouteGroup(String fromRouteGrpCode, String toRouteGrpCode) {
        RouteGroup fromRouteGrp = getModelManager().getRouteGroup(fromRouteGrpCode);
        RouteGroup toRouteGrp = getModelManager().getRouteGroup(toRouteGrpCode);
        return getJobChangeInfoOnRouteGroup(fromRouteGrp, toRouteGrp);
    }

    /**
     * The object form falls back to NO_DECISION, so when nothing matches the result is that
     * sentinel's time.
     */
    public TimeInterval getJobChangeTimeOnRouteGroup(String fromRouteGrpCode, String toRouteGrpCode) {
        return getJobChangeInfoOnRouteGroup(fromRouteGrpCode, toRouteGrpCode).getJcTime();
    }

    public DivideType getJobChangeDivideTypeOnRouteGroup(String fromRouteGrpCode, String toRouteGrpCode) {
        return getJobChangeInfoOnRouteGroup(fromRouteGrpCode, toRouteGrpCode).getJcDivideType();
    }

    /**
     * toRoute is non-null here because isNoJobChangeTimeCondition checks isRouteNone first and
     * short-circuits.
     */
    private boolean isSameRoute(Activity fromActivity, Activity toActivity) {
        Route fromRoute = fromActivity.getRoute();
        Route toRoute = toActivity.getRoute();

        return toRoute.equals(fromRoute);
    }
    
    /**
     * True as soon as any given activity, or its route, is null.
     */
    private boolean isRouteNone(Activity... activities) {
        for ( Activity activity : activities ) {
            if ( activity == null || activity.getRoute() == null ) return true;
        }
        return false;
    }

    /**
     * True for a missing activity or route, or when both activities share a route. Each informer
     * receives this flag and decides how to treat it.
     */
    public boolean isNoJobChangeTimeCondition(Activity fromActivity, Activity toActivity) {
        return isRouteNone(fromActivity, toActivity) || isSameRoute(fromActivity, toActivity);
    }

    @Override
    public JobChangeInfo getJobChangeInfo(Activity fromActivity, Activity toActivity) {
        // Asks each informer in list order and returns the first answer that passes
        // hasJobChangeInfo. When none answers, ZERO_JOB_CHANGE_INFO is returned, so the result is
        // never null.
        boolean isNoJobChangeTimeCondition = isNoJobChangeTimeCondition(fromActivity, toActivity);

        for (JobChangeInformer jobChangeTimeInformer : this.jobChangeInformers) {
            JobChangeInfo jcInfo = jobChangeTimeInformer.getJobChangeInfo(fromActivity, toActivity, this, isNoJobChangeTimeCondition);
            if ( hasJobChangeInfo(jcInfo )) return jcInfo;
        }

        return JobChangeInfo.ZERO_JOB_CHANGE_INFO;
    }

    /**
     * Returns null, not NO_DECISION, when the table is missing or the pair has no usable entry.
     */
    public TimeInterval getJcTimeOnRouteGroup(RouteGroup fromRG, RouteGroup toRG) {
        if (this.jobChangeInfoOnRouteGroup == null)
            return null;

        JobChangeInfo jcInfo = this.jobChangeInfoOnRouteGroup.get(fromRG, toRG);
        if ( hasJobChangeInfo(jcInfo) )  
            return jcInfo.getJcTime();
            
        return null;
    }

    /**
     * Uses the wildcard-aware route lookup and returns null when nothing usable is found.
     */
    public TimeInterval getJcTimeOnRoute(Route fromRoute, Route toRoute) {
        JobChangeInfo jcInfo = getJobChangeTimeInfoLocal(fromRoute, toRoute);
        if ( hasJobChangeInfo(jcInfo) )  
            return jcInfo.getJcTime();
        else
            return null;
    }

    /**
     * Returns null instead of NO_DECISION. The string overloads below turn that null into zero
     * time and the default divide type.
     */
    public JobChangeInfo getJobChangeInfo(Route fromRoute, Route toRoute) {
        JobChangeInfo jcInfo = getJobChangeTimeInfoLocal(fromRoute, toRoute);
        if ( hasJobChangeInfo(jcInfo) ) 
            return jcInfo;
        else
            return null;
    }

    /**
     * Lookup order: exact (from, to), then (meta route, to), then (from, meta route). For example,
     * with entries (meta, B) = 20 min and (A, meta) = 5 min, asking A to B gives 20 min, because
     * the to-side wildcard is tried first; an exact (A, B) entry would beat both. Entries are
     * returned here even if unusable, so callers filter them with hasJobChangeInfo.
     */
    private JobChangeInfo getJobChangeTimeInfoLocal(Route fromRoute, Route toRoute) {
        if (this.jobChangeInfo == null)
            return JobChangeInfo.NO_DECISION;

        JobChangeInfo jcInfo = this.jobChangeInfo.get(fromRoute, toRoute);
        if (jcInfo != null) 
            return jcInfo;

        // Needs a model manager, but it is only reached once the exact pair has missed.
        Route routeALL = getModelManager().getMetaRoute();

        jcInfo = this.jobChangeInfo.get(routeALL, toRoute);
        if (jcInfo != null)
            return jcInfo;

        jcInfo = this.jobChangeInfo.get(fromRoute, routeALL);
        if (jcInfo != null)
            return jcInfo;

        // XXX 디폴트 JC는 도메인 외부에서 처리한다. (JobChangeInformer Interface 사용).
        return JobChangeInfo.NO_DECISION;
    }

    /**
     * Resolves both route codes through the model manager, then uses the route form, which may
     * return null.
     */
    public JobChangeInfo getJobChangeInfo(String fromRouteCode, String toRouteCode) {
        Route fromRoute = getModelManager().getRoute(fromRouteCode);
        Route toRoute = getModelManager().getRoute(toRouteCode);

        return getJobChangeInfo(fromRoute, toRoute);
    }

    /**
     * Gives zero when no usable JC exists for the codes.
     */
    public TimeInterval getJobChangeTime(String fromRouteCode, String toRouteCode) {
        JobChangeInfo jcInfo = getJobChangeInfo(fromRouteCode, toRouteCode);
        return jcInfo == null ? TimeInterval.millis(0) : jcInfo.getJcTime();
    }

    /**
     * Gives the default divisibility when no usable JC exists for the codes.
     */
    public DivideType getJobChangeDivideType(String fromRouteCode, String toRouteCode) {
        JobChangeInfo jcInfo = getJobChangeInfo(fromRouteCode, toRouteCode);
        return jcInfo == null ? DivideType.getDefaultDivisibility() : jcInfo.getJcDivideType();
    }

    @Override
    public TimeInterval getJobChangeTime(Activity act) {
        // Uses the activity's predecessor in its own layer; with no predecessor the result is
        // zero.
        Activity prevAct = this.prevActivity(act);
        if (prevAct != null)
            return getJobChangeInfo(prevAct, act).getJcTime();
        else
            return TimeInterval.millis(0);
    }

    /**
     * Each row holds the from-route code, the to-route code and the stored JobChangeInfo, in the
     * table's iteration order. With no table, the result is an empty immutable list.
     */
    public List<List<Object>> getJobChangeInfos() {
        if (this.jobChangeInfo == null)
            return Collections.emptyList();

        List<List<Object>> list = new ArrayList<>();
        for (Map.Entry<? extends MultiKey<? extends Route>, JobChangeInfo> objectArray : this.jobChangeInfo.entrySet()) {
            MultiKey<? extends Route> multiKey = objectArray.getKey();
            Route fromRoute = (Route)multiKey.getKey(0);
            Route toRoute = (Route)multiKey.getKey(1);

            List<Object> item = new ArrayList<>(2);
            item.add(fromRoute.getCode());
            item.add(toRoute.getCode());
            item.add(objectArray.getValue());

            list.add(item);
        }

        return list;
    }

    /**
     * Wildcard matches through the meta route count, and so do zero-time entries.
     */
    public boolean containsJobChangeInfo(Route fromRoute, Route toRoute) {
        JobChangeInfo jcInfo = getJobChangeTimeInfoLocal(fromRoute, toRoute);
        return hasJobChangeInfo(jcInfo);
    }

    /**
     * Same row layout as getJobChangeInfos, for route-group pairs.
     */
    public List<List<Object>> getRGJobChangeInfos() {
        if (this.jobChangeInfoOnRouteGroup == null)
            return Collections.emptyList();

        List<List<Object>> list = new ArrayList<>();
        for (Map.Entry<? extends MultiKey<? extends RouteGroup>, JobChangeInfo> objectArray : this.jobChangeInfoOnRouteGroup.entrySet()) {
            MultiKey<? extends RouteGroup> multiKey = objectArray.getKey();
            RouteGroup fromRoute = (RouteGroup)multiKey.getKey(0);
            RouteGroup toRoute = (RouteGroup)multiKey.getKey(1);

            List<Object> item = new ArrayList<>(2);
            item.add(fromRoute.getCode());
            item.add(toRoute.getCode());
            item.add(objectArray.getValue());

            list.add(item);
        }

        return list;
    }

    /**
     * Exact route-group pair only; false when no table exists.
     */
    public boolean containsRGJobChangeInfo(RouteGroup fromRouteGroup, RouteGroup toRouteGroup) {
        if (this.jobChangeInfoOnRouteGroup == null)
            return false;

        JobChangeInfo jcInfo =  this.jobChangeInfoOnRouteGroup.get(fromRouteGroup, toRouteGroup);
        return hasJobChangeInfo(jcInfo);
    }

    /**
     * Splits each start-inclusive, end-exclusive non-stop section over the range with
     * TimeSection.getSplitTimeSections and collects the pieces in one sorted set. Pieces that
     * compare equal are kept once.
     */
    public TreeSet<TimeSection> getSplitNonStopTimeSections (LocalDateTime startDateTime, LocalDateTime endDateTime, LocalDateTime standardDateTime, long splitMilliSeconds) {
        TimeSectionLists nonStopTimeSections = getNonStopTimeSections();
        return getSplitTimeSections(nonStopTimeSections, startDateTime, endDateTime, standardDateTime, splitMilliSeconds);
    }

    /**
     * Same splitting over the start-inclusive, end-exclusive stop sections.
     */
    public TreeSet<TimeSection> getSplitStopTimeSections (LocalDateTime startDateTime, LocalDateTime endDateTime, LocalDateTime standardDateTime, long splitMilliSeconds) {
        TimeSectionLists stopTimeSections = getStopTimeSections();
        return getSplitTimeSections(stopTimeSections, startDateTime, endDateTime, standardDateTime, splitMilliSeconds);
    }

    /**
     * An absent list gives an empty set, and null entries inside the list are skipped.
     */
    private TreeSet<TimeSection> getSplitTimeSections (TimeSectionLists timeSections, LocalDateTime startDateTime, LocalDateTime endDateTime, LocalDateTime standardDateTime, long splitMilliSeconds) {
        TreeSet<TimeSection> splitAllTimeSections = new TreeSet<TimeSection>();
        if (timeSections == null) return splitAllTimeSections;

        for (TimeSection timeSection : timeSections.getTimeSections()) {
            if (timeSection == null) {
                continue;
            }
            Set<TimeSection> splitTimeSections = timeSection.getSplitTimeSections(startDateTime, endDateTime, standardDateTime, splitMilliSeconds);

            splitAllTimeSections.addAll(splitTimeSections);
        }

        return splitAllTimeSections;
    }

    /**
     * Collects the split active sections of each splittable activity that meets the range,
     * clipping each activity's first piece to startDateTime and its last piece to endDateTime.
     */
    public TreeSet<TimeSection> getSplitActivitiesTimeSections (LocalDateTime startDateTime, LocalDateTime endDateTime, LocalDateTime standardDateTime, long splitMilliSeconds) {
        // Never reports equality, so sections that compare equal are all kept.
        TreeSet<TimeSection> splitAllTimeSections = new TreeSet<TimeSection>(new Comparator<TimeSection>() {
            @Override
            public int compare(final TimeSection o1, final TimeSection o2) {
                int compareTo = o1.compareTo(o2);
                return compareTo != 0 ? compareTo : 1;
            }
        });

        Set<Activity> activitySet = activities.findBetweenActivities(startDateTime, endDateTime);
        for (Activity activity: getSplitableActivities(activitySet)) {
            TreeSet<TimeSection> splitTimeSections = activity.getSplitActiveTimeSections(this, standardDateTime, splitMilliSeconds);

            if (!splitTimeSections.isEmpty()) {
                final TimeSection firstTimeSection = splitTimeSections.first();
                // Clipping calls setters on the TimeSection objects in the returned set.
                if (firstTimeSection.getStartMillis() < DateTimes.asMillis(startDateTime)) {
                    firstTimeSection.setStartDateTime(startDateTime);
                }
                final TimeSection lastTimeSection = splitTimeSections.last();
                if (lastTimeSection.getEndMillis() > DateTimes.asMillis(endDateTime)) {
                    lastTimeSection.setEndDateTime(endDateTime);
                }
            }

            splitAllTimeSections.addAll(splitTimeSections);
        }

        return splitAllTimeSections;
    }

    /**
     * Drops null entries, capacity blockers, activities starting after the plan end, and inactive
     * activities.
     */
    Set<Activity> getSplitableActivities (Set<Activity> activitySet) {
        Set<Activity> splitableActivities = new HashSet<Activity>();
        for (Activity activity: activitySet) {
            if (activity == null || activity.isCapacityBlocker() || activity.getStartDateTime().isAfter(getModelManager().getPlanEndDateTime()) || !activity.isActive()) continue;
            splitableActivities.add(activity);
        }
        return splitableActivities;
    }

    /**
     * Collects the sections of activities in range, skipping the excluded activity and capacity
     * blockers. Each section's start is moved back to the activity's JC start so the JC period
     * counts as occupied. Sections of zero length after that are left out.
     */
    TimeSectionLists getActivityTimeSections (LocalDateTime startDateTime, LocalDateTime endDateTime, Activity exclusiveActivity) {
        TimeSectionList timeSectionList = TimeSectionLists.newTimeSectionList();
        TimeSectionLists timeSections = new TimeSectionLists(timeSectionList);
        Set<Activity> activitiesSet = activities.findBetweenActivities(startDateTime, endDateTime);

        for (Activity activity: activitiesSet) {
            if (activity.equals(exclusiveActivity) || activity.isCapacityBlocker()) continue;

            TimeSection timeSection = activity.getTimeSection();
            timeSection.setStartDateTime(activity.getJobChangeStartDateTime());

            if (timeSection.getTime() != 0)
                timeSectionList.addTimeSection(timeSection);
        }

        return timeSections;
    }

    /**
     * Intersects the non-stop sections with [start, end], using the bound inclusivity that
     * DivideType.getNonstopInclusiveInfo gives for the divide type.
     */
    TimeSectionLists getWorkTimeSections (LocalDateTime startDateTime, LocalDateTime endDateTime, DivideType divideType) {
        boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(divideType);
        TimeSectionLists nonStopTimeSections = getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]);
        TimeSection subTimeSection = new TimeSection(startDateTime, endDateTime);

        return nonStopTimeSections.getIntersectionSet(subTimeSection);
    }

    public Set<Activity> findBetweenActivities (LocalDateTime startDateTime, LocalDateTime endDateTime) {
        return activities.findBetweenActivities(startDateTime, endDateTime);
    }

    /**
     * Registers the FIFO, capacity (unless ignorable), calendar and possible-date informers in
     * that order. A failure while fetching one stops the rest and is only logged.
     */
    private void addTimeSectionInformer() {
        if (isTransferResource()) return;

        TimeSectionInformerManager timeSectionInformerManager = TimeSectionInformerManager.getInstance();

        try {
            addTimeSectionInformer(timeSectionInformerManager.getTimeSectionInformer("TimeSectionInformerFifoBridge"));

            if (!isIgnorableCapacity()) addTimeSectionInformer(timeSectionInformerManager.getTimeSectionInformer("TimeSectionInformerResourceCapacityBridge"));
            
            addTimeSectionInformer(timeSectionInformerManager.getTimeSectionInformer("TimeSectionInformerResourceCalendarBridge"));
            addTimeSectionInformer(new TimeSectionInformerResourceActivityPossibleDate());
        } catch (Exception e) {
            log.error(e.getMessage());
        }
    }
    
    /**
     * Walks forward from the predecessor's end through non-stop time, first by the next-side JC
     * and then by the previous-side JC, each with its own divide type's bounds; a side with zero
     * or negative time is skipped. For example, a predecessor ending 10:00 with a 15 min next JC
     * and a 30 min previous JC, and no stop time in between, gives 10:00 → 10:15 → 10:45.
     */
    LocalDateTime getFeasibleStartDate(Activity preActivity, Activity currActivity, JobChangeInfo jc) {
        LocalDateTime findForwardDateTime = preActivity.getEndDateTime();
        DivideType jcDivideType = null;

        long jcTime = jc.nextJcTime().getMillis();
        if (jcTime > 0) {
            jcDivideType = jc.nextJcDivideType();
            boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(jcDivideType);
            findForwardDateTime = getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]).
                    forwardDateTime(findForwardDateTime, jcTime, DateTimes.MAX, false, jcDivideType);
        }

        jcTime = jc.prevJcTime().getMillis();
        if (jcTime > 0) {
            jcDivideType = jc.prevJcDivideType();
            boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(jcDivideType);

            findForwardDateTime = getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]).
                    forwardDateTime(findForwardDateTime, jcTime, DateTimes.MAX, false, jcDivideType);
        }
        
        return findForwardDateTime;
    }

    /**
     * Finds the latest end that still leaves room for the JC before the following activity in the
     * layer.
     */
    public LocalDateTime getFeasibleEndDateTime(LocalDateTime standardEndDateTime, Activity activity, int locationMode, int layer) {
        LocalDateTime arrangeEndDateTime = standardEndDateTime;
        DivideType jcDivideType = null;

        Activity postActivity = null;
        // If the end falls inside an activity, mode 0 targets the activity after it. Any other
        // mode targets the overlapped activity itself and pulls the end back to its start.
        Activity overlapActivity = getActivitySet().getContainDateActivity(layer, standardEndDateTime, false, true);
        if (overlapActivity != null) {
            if (locationMode == 0) {
                postActivity = getActivitySet().nextActivity(layer, overlapActivity);
            } else {
                postActivity = overlapActivity;
                arrangeEndDateTime = postActivity.getStartDateTime();
            }
        } else {
            // With no overlap, a zero-length probe activity at the end time serves as the key for
            // finding the next activity in the layer.
            Activity tempActivity = getRoutePlanAllocator().newActivity(null, null, null, standardEndDateTime, TimeInterval.millis(0), 0.0);
            postActivity = getActivitySet().nextActivity(layer, tempActivity);
        }

        // Steps backward from the follower's start by the previous-side JC. It then steps further
        // by the next-side JC from that point, or from the follower's start when there is no
        // previous-side JC. For example, a follower starting 14:00 with a 20 min previous JC and a
        // 10 min next JC, and no stop time, gives 14:00 → 13:40 → 13:30. Without a follower, the
        // end stays as set above.
        if (postActivity != null) {
            JobChangeInfo nextJcInfo = getJobChangeInfo(activity, postActivity);
            long postJcTime = nextJcInfo.prevJcTime().getMillis();
            if (postJcTime > 0) {
                jcDivideType = nextJcInfo.prevJcDivideType();
                boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(jcDivideType);

                arrangeEndDateTime = getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]).
                        backwardDateTime(postActivity.getStartDateTime(), postJcTime, DateTimes.MIN, true, jcDivideType);
            }

            postJcTime = nextJcInfo.nextJcTime().getMillis();
            if (postJcTime > 0) {
                jcDivideType = nextJcInfo.nextJcDivideType();
                boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(jcDivideType);

                arrangeEndDateTime = getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]).
                        backwardDateTime(nextJcInfo.prevJcTime().getMillis() > 0 ? arrangeEndDateTime : postActivity.getStartDateTime(), postJcTime, DateTimes.MIN, true, jcDivideType);
            }
        }

        return arrangeEndDateTime;
    }

    public void setFifoOption(String fifoOption) {
        this.fifoOption = fifoOption;
    }

    /**
     * Returns a new empty list when no shift information was set.
     */
    public TimeSectionLists getWorkShiftInformation() {
        return shiftInformation == null ? new TimeSectionLists() : shiftInformation;
    }

    public TimeInterval getDefaultRouteGroupJobChangeTime() {
        return defaultRouteGroupPrevJobChangeTime;
    }

    /**
     * The single-value form sets the next side to zero and the previous side to the value.
     */
    public void setDefaultRouteGroupJobChangeTime(TimeInterval defaultRouteGroupJobChangeTime) {
    	setDefaultRouteGroupJobChangeTime(TimeInterval.millis(0), defaultRouteGroupJobChangeTime);
    }
    
    public void setDefaultRouteGroupJobChangeTime(TimeInterval defaultRouteGroupPostJobChangeTime, TimeInterval defaultRouteGroupPreviousJobChangeTime) {
    	this.defaultRouteGroupNextJobChangeTime = defaultRouteGroupPostJobChangeTime;
    	this.defaultRouteGroupPrevJobChangeTime = defaultRouteGroupPreviousJobChangeTime;
    }

    /**
     * A null or zero previous-side time gives NO_DECISION, so the informer chain moves on.
     * Otherwise the resource-wide divide type is attached, and only the previous side is used.
     */
    public JobChangeInfo getDefaultRouteGroupJobChangeInfo() {
        if(defaultRouteGroupPrevJobChangeTime == null || defaultRouteGroupPrevJobChangeTime.getMillis() == 0) return JobChangeInfo.NO_DECISION;
        return new JobChangeInfo(defaultRouteGroupPrevJobChangeTime, jcDivideType);
    }

    /**
     * Same rule as the route-group default, applied to the default route time.
     */
    public JobChangeInfo getDefaultRouteJobChangeInfo() {
        if(defaultRoutePrevJobChangeTime == null || defaultRoutePrevJobChangeTime.getMillis() == 0) return JobChangeInfo.NO_DECISION;
        return new JobChangeInfo(defaultRoutePrevJobChangeTime, jcDivideType);
    }

    /**
     * Same rule, applied to the base JC time set in the constructor or by setBaseJcTime.
     */
    public JobChangeInfo getBaseJobChangeInfo() {
        if(baseJcPrevTime == null || baseJcPrevTime.getMillis() == 0) return JobChangeInfo.NO_DECISION;
        return new JobChangeInfo(baseJcPrevTime, jcDivideType);
    }

    /**
     * Null or blank text restores the default divisibility; other text goes through
     * DivideType.valueOf.
     */
    public void setResourceJobChangeDivideType(String jcDivideType) {
        if (jcDivideType == null || jcDivideType.trim().isEmpty()) {
            this.jcDivideType = DivideType.getDefaultDivisibility();
        } else {
            this.jcDivideType = DivideType.valueOf(jcDivideType);
        }
    }

    public TimeInterval getDefaultRouteJobChangeTime() {
        return defaultRoutePrevJobChangeTime;
    }

    public void setDefaultRouteJobChangeTime(TimeInterval defaultRouteJobChangeTime) {
        setDefaultRouteJobChangeTime(TimeInterval.millis(0), defaultRouteJobChangeTime);
    }

    /**
     * The post (next-side) time comes first and the previous-side time second, matching
     * setBaseJcTime.
     */
    public void setDefaultRouteJobChangeTime(TimeInterval defaultRoutePostJobChangeTime, TimeInterval defaultRoutePreviousJobChangeTime) {
        this.defaultRouteNextJobChangeTime = defaultRoutePostJobChangeTime;
        this.defaultRoutePrevJobChangeTime = defaultRoutePreviousJobChangeTime;
    }

    /**
     * Null and already registered informers are ignored, so each informer appears at most once. A
     * new one is appended at the end, which gives it the lowest priority.
     */
    @Override
    public void addJobChangeInformer(JobChangeInformer jobChangeInformer) {
        if (jobChangeInformer != null && !isExistJobChangeInformer(jobChangeInformer)) {
            this.jobChangeInformers.add(jobChangeInformer);
        }
    }

    @Override
    public void clearJobChangeInformers() {
        this.jobChangeInformers.clear();
    }

    @Override
    public boolean isExistJobChangeInformer(JobChangeInformer jobChangeInformer) {
        return this.jobChangeInformers.contains(jobChangeInformer);
    }

    @Override
    public void removeJobChangeInformer(JobChangeInformer jobChangeInformer) {
        if (isExistJobChangeInformer(jobChangeInformer)) {
            this.jobChangeInformers.remove(jobChangeInformer);
        }
    }

    /**
     * Same duplicate rule, but inserts at the index, which List.add requires to lie between 0 and
     * the current size.
     */
    @Override
    public void addJobChangeInformer(int index, JobChangeInformer jobChangeInformer) {
        if (jobChangeInformer != null && !isExistJobChangeInformer(jobChangeInformer)) {
            this.jobChangeInformers.add(index, jobChangeInformer);
        }
    }

    /**
     * A failure while fetching one informer stops registration of the rest; the informers already
     * added stay in the chain.
     */
    private void initJobChangeInformers() {
        JobChangeInformerTub jobChangeInformerTub = JobChangeInformerTub.getInstance();

        try {
            // IMPORTANT: The contract JC has priority over the default JC.
            //            The first informer that yields a job change info wins,
            //            so the contract informers must be registered before the default ones.
            addJobChangeInformer(jobChangeInformerTub.getJcInformer("JcInfoOnRoute"));
            addJobChangeInformer(jobChangeInformerTub.getJcInformer("JcInfoOnRouteGroup"));
            addJobChangeInformer(jobChangeInformerTub.getJcInformer("JcInfoOnDefaultRoute"));
            addJobChangeInformer(jobChangeInformerTub.getJcInformer("JcInfoOnDefaultRouteGroup"));
            addJobChangeInformer(jobChangeInformerTub.getJcInformer("JcInfoOnDefault"));
        } catch (Exception e) {
            log.error(e.getMessage());
        }
    }

    public boolean isToolResource() {
        return false;
    }

    /**
     * Returns the layer's activities within the range, ordered by the general activity comparator.
     * When there are none, it returns just the next activity whose JC period overlaps the range,
     * if there is one.
     */
    public NavigableSet<Activity> findMoveActivitiesBaseStartDate(LocalDateTime standardStartDateTime, LocalDateTime endDateTime, LocalDateTime startDateTimeOnJc
            , Activity activity, int locationMode, int layer, boolean endInclusive) {
        ActivitySet activitySet = getActivitySet();
        Comparator<Activity> activityComparator = Activity.GeneralActivityComparator.getComparator();

        NavigableSet<Activity> findBetweenActivities = activitySet.findBetweenActivities(layer, standardStartDateTime, endDateTime, startDateTimeOnJc, endInclusive);

        NavigableSet<Activity> set = new TreeSet<>(activityComparator);
        set.addAll(findBetweenActivities);

        if (set.isEmpty()){
            Activity nextOverlappedActivity = activitySet.getOverlappedNextActivityByJobChangeTime(layer, activity, standardStartDateTime, endDateTime);
            if (nextOverlappedActivity != null) {
                set.add(nextOverlappedActivity);
            }
        }
        return set;
    }


    /**
     * Uses an inclusive end bound.
     */
    public NavigableSet<Activity> findMoveActivitiesBaseStartDate(LocalDateTime standardStartDateTime, LocalDateTime endDateTime, LocalDateTime startDateTimeOnJc
            , Activity activity, int locationMode, int layer) {
        return findMoveActivitiesBaseStartDate(standardStartDateTime, endDateTime, startDateTimeOnJc, activity, locationMode, layer, true);
    }

    public boolean isMainResource() {
        return isMainResource;
    }

    /**
     * Sticky flag: because the argument is ORed with the current value, once true it never returns
     * to false.
     */
    public void setMainResource(boolean isMainResource) {
        this.isMainResource = this.isMainResource || isMainResource;
    }

    @Override
    public TimeSectionLists getStopTimeSections() {
        // Start-inclusive, end-exclusive view.
        return getStopTimeSections(true, false);
    }

    /**
     * Clears every cache, then rebuilds both bases from the given stop sections, with the non-stop
     * base set to their complement. The other variants are built from these bases on the next
     * request.
     */
    void setDisableTimeSections(TimeSectionLists timeSections) {
        resetTimeSections();

        nonStopTimeSectionsStartInclusiveEndExclusive = TimeSectionLists.createTimeSectionLists(timeSections.getComplementarySet());
        stopTimeSectionsStartInclusiveEndExclusive = TimeSectionLists.createTimeSectionLists(timeSections);
    }

    @Override
    public TimeSectionLists getNonStopTimeSections() {
        return getNonStopTimeSections(true, false);
    }

    /**
     * Also makes sure the base non-stop list exists, storing it as a side effect. When the base
     * equals the universal set, the flags are forced back to start-inclusive, end-exclusive. The
     * section from DateTimes.MIN up to the plan start keeps an exclusive end; every other section
     * gets the requested bounds. For example, asking for both bounds inclusive turns [08:00,
     * 17:00) into [08:00, 17:00].
     */
    private TimeSectionLists makeNonStopTimeSections(boolean startInclusive, boolean endInclusive) {
        TimeSectionLists resultTimeSections;
        nonStopTimeSectionsStartInclusiveEndExclusive = makeNonStopTimeSectionsStartInclusiveEndExclusive();

        if (startInclusive && !endInclusive) {
            resultTimeSections = nonStopTimeSectionsStartInclusiveEndExclusive;
            return resultTimeSections;
        }

        // The base is null only when no model manager is set, and the loop below reads it.
        assert nonStopTimeSectionsStartInclusiveEndExclusive != null;

        if (nonStopTimeSectionsStartInclusiveEndExclusive.equals(TimeSectionLists.makeUniversalSet())) {
            startInclusive = true;
            endInclusive = false;
        }

        TimeSectionList timeSectionList = TimeSectionLists.newTimeSectionList();
        resultTimeSections = TimeSectionLists.createTimeSectionLists(timeSectionList);

        for (TimeSection eachTimeSection : nonStopTimeSectionsStartInclusiveEndExclusive.getTimeSections()) {
            if (eachTimeSection.getStartDateTime().equals(DateTimes.MIN)
                    && eachTimeSection.getEndDateTime().equals(getModelManager().getPlanStartDateTime())) {
                timeSectionList.addTimeSection(new TimeSection(eachTimeSection.getStartDateTime(), startInclusive, eachTimeSection.getEndDateTime(), false));

                continue;
            }
            timeSectionList.addTimeSection(new TimeSection(eachTimeSection.getStartDateTime(), startInclusive, eachTimeSection.getEndDateTime(), endInclusive));
        }

        return resultTimeSections;
    }

    @Override
    public TimeSectionLists getNonStopTimeSections(boolean startInclusive, boolean endInclusive) {
        // Each inclusivity pair has its own cache, built on first use. The start-inclusive,
        // end-exclusive pair is the base itself.
        if (startInclusive && !endInclusive) {
            if (nonStopTimeSectionsStartInclusiveEndExclusive == null) {
                nonStopTimeSectionsStartInclusiveEndExclusive = makeNonStopTimeSections(startInclusive, endInclusive);
            }
            return nonStopTimeSectionsStartInclusiveEndExclusive;
        } else if (startInclusive) {
            if (nonStopTimeSectionsStartInclusiveEndInclusive == null) {
                nonStopTimeSectionsStartInclusiveEndInclusive = makeNonStopTimeSections(startInclusive, endInclusive);
            }
            return nonStopTimeSectionsStartInclusiveEndInclusive;
        } else {
            if (endInclusive) {
                if (nonStopTimeSectionsStartExclusiveEndInclusive == null) {
                    nonStopTimeSectionsStartExclusiveEndInclusive = makeNonStopTimeSections(startInclusive, endInclusive);
                }
                return nonStopTimeSectionsStartExclusiveEndInclusive;
            } else {
                if (nonStopTimeSectionsStartExclusiveEndExclusive == null) {
                    nonStopTimeSectionsStartExclusiveEndExclusive = makeNonStopTimeSections(startInclusive, endInclusive);
                }
                return nonStopTimeSectionsStartExclusiveEndExclusive;
            }
        }
    }


    @Override
    public TimeSectionLists getStopTimeSections(boolean startInclusive, boolean endInclusive) {
        // Same four-way caching for stop sections.
        if (startInclusive && !endInclusive) {
            if (stopTimeSectionsStartInclusiveEndExclusive == null) {
                stopTimeSectionsStartInclusiveEndExclusive = makeStopTimeSections(startInclusive, endInclusive);
            }
            return stopTimeSectionsStartInclusiveEndExclusive;
        } else if (startInclusive) {
            if (stopTimeSectionsStartInclusiveEndInclusive == null) {
                stopTimeSectionsStartInclusiveEndInclusive = makeStopTimeSections(startInclusive, endInclusive);
            }
            return stopTimeSectionsStartInclusiveEndInclusive;
        } else {
            if (endInclusive) {
                if (stopTimeSectionsStartExclusiveEndInclusive == null) {
                    stopTimeSectionsStartExclusiveEndInclusive = makeStopTimeSections(startInclusive, endInclusive);
                }
                return stopTimeSectionsStartExclusiveEndInclusive;
            } else {
                if (stopTimeSectionsStartExclusiveEndExclusive == null) {
                    stopTimeSectionsStartExclusiveEndExclusive = makeStopTimeSections(startInclusive, endInclusive);
                }
                return stopTimeSectionsStartExclusiveEndExclusive;
            }
        }
    }

    /**
     * Creates an empty base stop list when none was set, so a resource without stop time reports
     * none. The other variants copy each base section with the requested bounds.
     */
    private TimeSectionLists makeStopTimeSections(boolean startInclusive, boolean endInclusive) {
        if (stopTimeSectionsStartInclusiveEndExclusive == null) {
            stopTimeSectionsStartInclusiveEndExclusive = TimeSectionLists.createTimeSectionLists();
        }
        TimeSectionLists resultTimeSections;
        if (startInclusive && !endInclusive) {
            resultTimeSections = stopTimeSectionsStartInclusiveEndExclusive;
            return resultTimeSections;
        }

        TimeSectionList timeSectionList = TimeSectionLists.newTimeSectionList();
        resultTimeSections = TimeSectionLists.createTimeSectionLists(timeSectionList);

        for (TimeSection eachTimeSection : stopTimeSectionsStartInclusiveEndExclusive.getTimeSections()) {
            timeSectionList.addTimeSection(new TimeSection(eachTimeSection.getStartDateTime(), startInclusive, eachTimeSection.getEndDateTime(), endInclusive));
        }

        return resultTimeSections;
    }

    /**
     * Reads the base stop list directly without building it. After resetTimeSections it stays null
     * until a stop getter or setDisableTimeSections fills it.
     */
    public Collection<TimeSection> getDisableTimeSections() {
        return stopTimeSectionsStartInclusiveEndExclusive.getTimeSections();
    }

    @Override
    public Collection<Resource> getResources() {
        return Collections.unmodifiableCollection(resources);
    }

    @Override
    public void resetTimeSections() {
        nonStopTimeSectionsStartInclusiveEndExclusive = makeNonStopTimeSectionsStartInclusiveEndExclusive();
        stopTimeSectionsStartInclusiveEndExclusive = null;
        nonStopTimeSectionsStartExclusiveEndExclusive = null;
        stopTimeSectionsStartExclusiveEndExclusive = null;
        nonStopTimeSectionsStartInclusiveEndInclusive = null;
        stopTimeSectionsStartInclusiveEndInclusive = null;
        nonStopTimeSectionsStartExclusiveEndInclusive = null;
        stopTimeSectionsStartExclusiveEndInclusive = null;
    }

    @Override
    public Resource getMainResource() {
        return this;
    }
    
    public void setIgnorableCapacity(boolean hasUnlimitedCapacity) {
        this.isIgnorableCapacity = hasUnlimitedCapacity;
    }

    public boolean isIgnorableCapacity() {
        return isIgnorableCapacity;
    }

    /**
     * If the time lies inside a stop section (bounds taken from the divide type), returns that
     * section's end; otherwise returns the time itself. A NULL_TIME_SECTION answer counts as not
     * contained. Only the containing section is passed; a stop section that begins at its end is
     * not checked.
     */
    @Override
    public LocalDateTime getFirstWorkingDateAfter(LocalDateTime dateTime, DivideType divideType) {
        boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(divideType);
        TimeSectionLists holidays = getStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]);

        TimeSection timeSection = holidays.getContainTimeSection(dateTime);

        if (timeSection != null && timeSection != TimeSection.NULL_TIME_SECTION) {
            return timeSection.getEndDateTime();
        }

        return dateTime;
    }

    /**
     * Passes layer -1 to ActivitySet.
     */
    Activity prevActivity(LocalDateTime standardStartDateTime) {
        return prevActivity(-1, standardStartDateTime);
    }
    
    /**
     * A zero-length probe activity at the given time serves as the search key, so ActivitySet
     * returns the activity before that time in the layer.
     */
    Activity prevActivity(int layer, LocalDateTime standardStartDateTime) {
        Activity tempActivity = getRoutePlanAllocator().newActivity(null, null, null, standardStartDateTime, TimeInterval.millis(0), 0.0);
        return getActivitySet().prevActivity(layer, tempActivity);
    }

    /**
     * Copies the list stored under PROPERTY_GANTT_MOVED_ACTIVITY_INFOS; an unset property gives an
     * empty list. The stored value is cast without checking its element type.
     */
    List<Activity> getMovedActivityInfos(Activity activity) {
        List<Activity> movedActivityInfos = new ArrayList<>();

        Object movedActivityInfosObj = activity.prop("PROPERTY_GANTT_MOVED_ACTIVITY_INFOS").get();
        if (movedActivityInfosObj != null) {
            List<Activity> movedActivityInfosObj2 = (List<Activity>)movedActivityInfosObj;
            movedActivityInfos.addAll(movedActivityInfosObj2);
        }

        return movedActivityInfos;
    }

    LocalDateTime getArrangeStartDateConsiderOverLapActivity(int locationMode, LocalDateTime standardStartDateTime, Activity activity) {
        return getArrangeStartDateConsiderOverLapActivity(-1, locationMode, standardStartDateTime, activity);
    }

    /**
     * Applies only to a non-zero mode. If the time falls inside another activity of the layer, the
     * start moves to that activity's end. Mode 0, or an overlap with the activity itself, leaves
     * the time unchanged.
     */
    LocalDateTime getArrangeStartDateConsiderOverLapActivity(int layer, int locationMode, LocalDateTime standardStartDateTime, Activity activity) {
        if (locationMode != 0) {
            Activity overlapActivity = getActivitySet().getContainDateActivity(layer, standardStartDateTime, true, false);
            if (overlapActivity != null && !overlapActivity.equals(activity)) {
                return overlapActivity.getEndDateTime();
            }
        }

        return standardStartDateTime;
    }

    @Override
    public TimeSection getActivityConfirmDateBaseStartDate(LocalDateTime standardStartDateTime, Activity activity, TimeInterval processTime, int locationMode, Route toRoute) {
        // The public form always works in layer 0.
        return getActivityConfirmDateBaseStartDate(standardStartDateTime, activity, processTime, locationMode, toRoute, 0);
    }

    private TimeSection getActivityConfirmDateBaseStartDate (LocalDateTime standardStartDateTime, Activity activity,
        TimeInterval processTime, int locationMode, Route toRoute, int targetCapacityMultipleLayer) {
        ActivitySet activitySet = getActivitySet();

        List<Activity> movedActivityInfos = getMovedActivityInfos(activity);

        Activity prevActivity = prevActivity(targetCapacityMultipleLayer, standardStartDateTime);
        // When the activity before the start is in the moved-activity list, the start moves to
        // that activity's end.
        if (movedActivityInfos.contains(prevActivity)) {
            standardStartDateTime = prevActivity.getEndDateTime();
        }

        Activity preActivity = null;
        LocalDateTime arrangeStartDateTime = standardStartDateTime;

        // 작업의 JC 시간을 고려한 시작일자 구하기
        LocalDateTime jcStartDateTime = standardStartDateTime;
        // On overlap with another activity, mode 0 takes the activity before the overlapped one as
        // predecessor and keeps the start. Any other mode makes the overlapped activity the
        // predecessor and moves both the start and the JC start to its end.
        Activity overlapActivity = activitySet.getContainDateActivity(targetCapacityMultipleLayer, standardStartDateTime, true, false);
        if (overlapActivity != null && !overlapActivity.equals(activity)) {
            if (locationMode == 0) {
                preActivity = activitySet.prevActivity(targetCapacityMultipleLayer, overlapActivity);
            } else {
                preActivity = overlapActivity;
                arrangeStartDateTime = preActivity.getEndDateTime();
                jcStartDateTime = preActivity.getEndDateTime();
            }
        } else {
            preActivity = prevActivity(targetCapacityMultipleLayer, standardStartDateTime);
        }

        // The JC can only push the start later, never earlier. The JC start recorded below stays
        // at the time before this push.
        if (preActivity != null) {
            JobChangeInfo jc = getJobChangeInfo(preActivity, activity);

            long prevJcTime = jc.getJcTime().getMillis();
            if (prevJcTime > 0) {
                LocalDateTime considerJctStartTime = getFeasibleStartDate(preActivity, activity, jc);
                if (considerJctStartTime != null && considerJctStartTime.isAfter(arrangeStartDateTime)) {
                    arrangeStartDateTime = considerJctStartTime;
                }
            }
        }

        TimeSection resultTimeSection = null;
        // The target route's Bor for this resource's code supplies the divide type, which sets the
        // bounds of the non-stop sections used.
        Bor toBor = toRoute.getBor(getCode());
        TimeInterval determinedActivityProcessTime = activity.getDeterminedActivityProcessTime();
        TimeInterval originalProcessTime = processTime;
        DivideType divideType = toBor.getDivideType();
        boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(divideType);
        TimeSectionLists nonStopTimeSections = getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]);

        // A determined process time on the activity wins over the given one. Only the path using
        // the given time passes the work order and Bor on to forwardTimeSection.
        if (determinedActivityProcessTime == null) {
            resultTimeSection = nonStopTimeSections.forwardTimeSection(arrangeStartDateTime, originalProcessTime, DateTimes.MAX, true, divideType, activity.getWorkOrder(), toBor);
        } else {
            resultTimeSection = nonStopTimeSections.forwardTimeSection(arrangeStartDateTime, determinedActivityProcessTime, DateTimes.MAX, true, divideType);
        }

        if (resultTimeSection != null) {
            // checkAvailableTargetStartDateTime reads this property back as its third result date.
            resultTimeSection.addProp("JOB_CHANGE_START_DATE", jcStartDateTime);
        }

        return resultTimeSection;
    }


    @Override
    public TimeSection getActivityConfirmDateBaseStartDate(LocalDateTime standardStartDateTime, Activity activity, Route toRoute) {
        TimeSection resultTimeSection = null;
        Bor toBor = toRoute.getBor(getCode());
        DivideType divideType = toBor.getDivideType();
        boolean[] stopInclusiveInfo = DivideType.getStopInclusiveInfo(divideType);

        if (getStopTimeSections(stopInclusiveInfo[0], stopInclusiveInfo[1]).contains(standardStartDateTime)) return null;

        TimeInterval determinedActivityProcessTime = activity.getDeterminedActivityProcessTime();
        boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(divideType);
        TimeSectionLists nonStopTimeSections = getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]);

        if (determinedActivityProcessTime == null) {
            TimeInterval originalProcessTime = toRoute.calculateProcessTime(toRoute.getBor(getCode()), activity.getInventory(), activity.getQuantity(), activity.getWorkOrder());
            resultTimeSection = nonStopTimeSections.forwardTimeSection(standardStartDateTime, originalProcessTime, DateTimes.MAX, true, divideType, activity.getWorkOrder(), toBor);
        } else {
            resultTimeSection = nonStopTimeSections.forwardTimeSection(standardStartDateTime, determinedActivityProcessTime, DateTimes.MAX, true, divideType);
        }

        return resultTimeSection;
    }

    @Override
    public TimeSection getActivityConfirmDateBaseEndDateTime(LocalDateTime standardEndDateTime, Activity activity, TimeInterval processTime, int locationMode) {
        // The public form always works in layer 0.
        return getActivityConfirmDateBaseEndDateTime(standardEndDateTime, activity, processTime, locationMode, 0);
    }

    /**
     * Backward counterpart of the start-based placement. The end is moved to the time from
     * getFeasibleEndDateTime only when that time is earlier; the process time is then laid
     * backward through non-stop sections. The divide type comes from the activity's current Bor,
     * not from a target route.
     */
    private TimeSection getActivityConfirmDateBaseEndDateTime(LocalDateTime standardEndDateTime, Activity activity, TimeInterval processTime, int locationMode, int capacityMultipleLayer) {
        LocalDateTime arrangeEndDateTime = standardEndDateTime;

        TimeSection resultTimeSection = null;
        DivideType divideType = activity.getBor().getDivideType();
        boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(divideType);
        TimeSectionLists nonStopTimeSections = getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]);

        LocalDateTime considerJctEndTime = getFeasibleEndDateTime(standardEndDateTime, activity, locationMode, capacityMultipleLayer);
        if (considerJctEndTime != null && considerJctEndTime.isBefore(standardEndDateTime)) {
            arrangeEndDateTime = considerJctEndTime;
        }

        TimeInterval determinedActivityProcessTime = activity.getDeterminedActivityProcessTime();

        if (determinedActivityProcessTime == null) {
            resultTimeSection = nonStopTimeSections.backwardTimeSection(arrangeEndDateTime, processTime, DateTimes.MIN, true, divideType, activity.getWorkOrder(), activity.getBor());
        } else {
            resultTimeSection = nonStopTimeSections.backwardTimeSection(arrangeEndDateTime, determinedActivityProcessTime, DateTimes.MIN, true, divideType);
        }

        return resultTimeSection;
    }

    @Override
    public GanttChartMoveResult checkAvailableTargetStartDateTime(LocalDateTime standardStartDateTime, Activity activity, int locationMode, boolean considerOverlap, Route toRoute) {
        final int targetCapacityMultipleLayer = 0;
        TimeInterval originalProcessTime = toRoute.calculateProcessTime(toRoute.getBor(getCode()), activity.getInventory(), activity.getQuantity(), activity.getWorkOrder());
        TimeSection resultTimeSection = getActivityConfirmDateBaseStartDate(standardStartDateTime, activity, originalProcessTime, locationMode, toRoute, targetCapacityMultipleLayer);

        GanttChartMoveResult moveResultService = new GanttChartMoveResult();

        // A confirmed section ending after the planning period is not a valid move result,
        // so the end date is checked against the plan end date.
        if (resultTimeSection != null
                && resultTimeSection.getEndMillis() <= DateTimes.asMillis(getModelManager().getPlanEndDateTime())) {
            LocalDateTime confirmedStartDateTime = resultTimeSection.getStartDateTime();
            LocalDateTime confirmedEndDateTime = resultTimeSection.getEndDateTime();

            moveResultService.setCheckMoveResultDate(new LocalDateTime[] { confirmedStartDateTime, confirmedEndDateTime, (LocalDateTime) resultTimeSection.prop("JOB_CHANGE_START_DATE").get() });
            moveResultService.setTimeLength(resultTimeSection.getTimeLength());
            moveResultService.setCheckMoveResultAvailableResourceInterface(this);

            // 기준 시작 날짜로 이동이 가능한 경우
            if (confirmedStartDateTime.equals(standardStartDateTime)) {
                moveResultService.setCheckChangeResourceResult(1);
            }
            // 기준 시작 날짜로 이동이 불가능하지만 확정 시작 날짜가 존재하는 경우
            else {
                moveResultService.setCheckChangeResourceResult(2);
            }
        } else {
            moveResultService.setCheckChangeResourceResult(0);
        }

        return moveResultService;
    }

    @Override
    public void addResourceBundle(BorBundle bundle, boolean isCutOff) {
        if (!isCutOff) {
            if (usableResourceBundles == null) usableResourceBundles = new HashSet<>(); 
            usableResourceBundles.add(bundle);
        } else {
            if (unUsableResourceBundles == null) unUsableResourceBundles = new HashSet<>();
            unUsableResourceBundles.add(bundle);
        }
    }

    @Override
    public Set<BorBundle> getUsableResourceBundles() {
        return this.usableResourceBundles == null ? Collections.<BorBundle>emptySet() : Collections.unmodifiableSet(this.usableResourceBundles);
    }

    public Set<BorBundle> getUnusableResourceBundles() {
        return this.unUsableResourceBundles == null ? Collections.<BorBundle>emptySet() : Collections.unmodifiableSet(this.unUsableResourceBundles);
    }

    boolean hasUsableResourceBundle() {
        return usableResourceBundles != null && !usableResourceBundles.isEmpty();
    }

    @Override
    public boolean hasResourceBundle() {
        // True when either set holds at least one bundle.
        return hasUsableResourceBundle() || (unUsableResourceBundles != null && !unUsableResourceBundles.isEmpty());
    }

    /**
     * Union of the members of every resource set this resource belongs to; the result can include
     * this resource.
     */
    Set<Resource> getSimultaneousResources() {
        Set<Resource> resources = new HashSet<Resource>();
        for (ResourceSet resourceSet: getResourceSets()) {
            resources.addAll(resourceSet.getResources());
        }
        return resources;
    }

    /**
     * Holds this resource plus each of its resource sets.
     */
    Set<ResourceInterface> getResourceInterfaces() {
        Set<ResourceInterface> resourceInterfaces = new HashSet<>();
        resourceInterfaces.add(this);
        resourceInterfaces.addAll(getResourceSets());
        return resourceInterfaces;
    }

    @Override
    public boolean isIncludeResourceBundle(Set<BorBundle> targetBundles) {
        if (!hasResourceBundle()) return false;

        for (BorBundle bundle : getUsableResourceBundles()) {
            if (targetBundles.contains(bundle)) return true;
        }

        return false;
    }

    @Override
    public float getWorkOrderItemNumber(Activity act) {
        return batchComparisonInspector.getWorkOrderItemNumber(act);
    }

    @Override
    public float getWorkOrderItemGroupNumber(Activity act) {
        return batchComparisonInspector.getWorkOrderItemGroupNumber(act);
    }

    @Override
    public float getActivityItemNumber(Activity act) {
        return batchComparisonInspector.getActivityItemNumber(act);
    }

    @Override
    public float getActivityItemGroupNumber(Activity act) {
        return batchComparisonInspector.getActivityItemGroupNumber(act);
    }

    @Override
    public boolean isBorSet() {
        return false;
    }

    // Compare only codes.
    @Override
    public boolean equals(String code) {
        return getCode().equals(code);
    }

    /**
     * The number of layers the ActivitySet currently uses, as opposed to the configured factor
     * from getCapacityMultipleFactor.
     */
    public int getUsedCapacityMultipleFactor () {
        return activities.getLayerCount();
    }

    public int getCapacityMultipleFactor () {
        return activities.getCapacityMultipleFactor();
    }

    public void setCapacityMultipleFactor (int capacityMultiple) {
        // Values below 1 are raised to 1.
        if (capacityMultiple < 1) capacityMultiple = 1;
        activities.setCapacityMultipleFactor(capacityMultiple);
    }

    public void setInfiniteCapacityMultiple () {
        setCapacityMultipleFactor(ActivitySet.INFINITE_CAPACITY_MULTIPLE);
    }

    public void setRegularCapacityMultiple () {
        setCapacityMultipleFactor(ActivitySet.REGULAR_CAPACITY_MULTIPLE);
    }

    public boolean isInfiniteCapacityMultiple () {
        return getCapacityMultipleFactor() == ActivitySet.INFINITE_CAPACITY_MULTIPLE;
    }

    public boolean hasVirtualCapacityMultiple () {
        // True for any factor above the regular one, the infinite setting included.
        return getCapacityMultipleFactor() > ActivitySet.REGULAR_CAPACITY_MULTIPLE;
    }

    public boolean canIntroduceVirtualCapacityMultiple() {
        return activities.canIntroduceVirtualCapacityMultiple ();
    }
    
    @Override
    public boolean checkOnVirtualCapacityMultiple(Activity activity) { 
        return activities.checkOnVirtualCapacityMultiple(activity); 
    }

    /**
     * Records available sections for a capacity multiple; values below 1 become 1. A new multiple
     * stores a clone of the given lists, while an existing one has them unioned into its stored
     * object. arrangeCapacityMultiple then spreads the recorded sections across levels.
     */
    public void addTimePhasedCapacityMultiple(int capacityMultiple, TimeSectionLists timeSectionLists) {
        if (capacityMultiple < 1) capacityMultiple = 1;

        TimeSectionLists timePhasedCapacityMultiple = null;

        if (timePhasedCapacityMultipleAvailTimeSections == null) {
            timePhasedCapacityMultipleAvailTimeSections = new TreeMap<Integer, TimeSectionLists>();
        } else {
            timePhasedCapacityMultiple = timePhasedCapacityMultipleAvailTimeSections.get(capacityMultiple);
        }

        if (timePhasedCapacityMultiple  != null) {
            timePhasedCapacityMultiple.union(timeSectionLists);
            timePhasedCapacityMultipleAvailTimeSections.put(capacityMultiple, timePhasedCapacityMultiple);
        } else {
            timePhasedCapacityMultipleAvailTimeSections.put(capacityMultiple, timeSectionLists.clone());
        }
    }

    /**
     * For each level from 1 up to one below the given multiple, unions the given sections into
     * that level's stored sections. A level with nothing stored gets the given object itself, so
     * that object is shared between those levels.
     */
    private void arrangeDownMultipleTimeSections (int capacityMultiple, TimeSectionLists timeSectionLists) {
        TimeSectionLists downTimePhasedCapacityMultiple = null;

        for (int i = 1; i < capacityMultiple; i++) {
            if (timePhasedCapacityMultipleAvailTimeSections != null)
                downTimePhasedCapacityMultiple = timePhasedCapacityMultipleAvailTimeSections.get(i);

            if (downTimePhasedCapacityMultiple != null) {
                downTimePhasedCapacityMultiple.union(timeSectionLists);
                timePhasedCapacityMultipleAvailTimeSections.put(i, downTimePhasedCapacityMultiple);
            } else {
                timePhasedCapacityMultipleAvailTimeSections.put(i, timeSectionLists);
            }
        }
    }

    /**
     * The highest multiple with recorded sections, or 1 when none are recorded.
     */
    int getMaxTimePhasedCapacityMultipleFactor () {
        if (timePhasedCapacityMultipleAvailTimeSections == null ||
            timePhasedCapacityMultipleAvailTimeSections.isEmpty()) return 1;

        return Collections.max(timePhasedCapacityMultipleAvailTimeSections.keySet());
    }

    // 가용 능력 배수 최대 값
    public int getAvailableCapacityMultipleFactor () {
        // The larger of the highest recorded multiple and the configured factor.
        int maxTimePhasedCapacityMultiple = getMaxTimePhasedCapacityMultipleFactor();
        return Math.max(maxTimePhasedCapacityMultiple, getCapacityMultipleFactor());
    }

    public boolean hasTimePhasedCapacityMultiple () {
        return (timePhasedCapacityMultipleAvailTimeSections != null &&
                !timePhasedCapacityMultipleAvailTimeSections.isEmpty());
    }

    /**
     * Does nothing without recorded multiples. Otherwise it compares the highest recorded multiple
     * with the configured factor and rewrites the map in one of two ways. The unavailable-section
     * cache filled by getUnavailableTimeSectionCapacityMultiple is not touched.
     */
    public void arrangeCapacityMultiple () {
        if (!hasTimePhasedCapacityMultiple()) return;
        
        TimeSectionLists timeSectionLists;

        int maxTimePhasedCapacityMultiple = getMaxTimePhasedCapacityMultipleFactor();
        int defaultCapacityMultiple = getCapacityMultipleFactor();

        // 최대 능력 배수가 현재 보통 능력 배수보다 작거나 같을 때
        if (maxTimePhasedCapacityMultiple <= defaultCapacityMultiple) {
            // Iterates over a copy because arrangeDownMultipleTimeSections writes into the live
            // map. Example: factor 3 with only level 1 recorded, as weekdays. Nothing spreads down
            // here. The branch below then gives levels 2 and 3 the weekends and unions the
            // weekends into levels 1 and 2.
            Map<Integer, TimeSectionLists> tempTimePhasedCapacityMultipleAvailTimeSections = new TreeMap<>(timePhasedCapacityMultipleAvailTimeSections);

            for (Map.Entry<Integer, TimeSectionLists> entry : tempTimePhasedCapacityMultipleAvailTimeSections.entrySet()) {
                int level = entry.getKey();
                TimeSectionLists lowerTimeSections = entry.getValue();

                arrangeDownMultipleTimeSections(level, lowerTimeSections);
            }

            // 최대 능력 배수가 현재 보통 능력 배수보다 작을 때:
            // 최대 능력 배수 + 1 ~ 가용 능력 배수 최대 값까지, 하위 배수에 포함되지 않은 구간을 가용으로 추가한다.
            if (maxTimePhasedCapacityMultiple < defaultCapacityMultiple) {
                // Starts from the model's initial sections and removes every recorded level's
                // sections, leaving the time that no level mentions.
                TimeSectionLists newMultipleTimeSectionLists = getModelManager().makeInitialTimeSections();

                for (Map.Entry<Integer, TimeSectionLists> entry : timePhasedCapacityMultipleAvailTimeSections.entrySet()) {
                    timeSectionLists = entry.getValue();

                    newMultipleTimeSectionLists.minus(timeSectionLists);
                }

                // The bound is recomputed on each pass but stays at the configured factor, because
                // the keys added here never exceed it.
                for (int level = maxTimePhasedCapacityMultiple + 1; level <= getAvailableCapacityMultipleFactor(); level++) {
                    timePhasedCapacityMultipleAvailTimeSections.put(level, newMultipleTimeSectionLists.clone());
                }

                arrangeDownMultipleTimeSections(getAvailableCapacityMultipleFactor(), newMultipleTimeSectionLists);
            }
        }

        // 최대 능력 배수가 현재 보통 능력 배수보다 클 때
        else {
            // Example: factor 1, with level 2 recorded as weekday days and level 3 as Mondays.
            // Layer 1 keeps its own sections, or the whole initial set when it has none. Level 3
            // then stays Mondays, and level 2 becomes weekday days plus Mondays.
            TimeSectionLists sumDownMultipleTimeSectionLists = new TimeSectionLists();
            for (int layer = 1; layer <= defaultCapacityMultiple; layer++) {
                TimeSectionLists timeSectionLists2 = timePhasedCapacityMultipleAvailTimeSections.get(layer);

                TimeSectionLists newMultipleTimeSectionLists = getModelManager().makeInitialTimeSections();
                // Layers 2 up to the factor get the initial sections minus the union of the
                // sections originally recorded for the layers below them.
                if (layer > 1) {
                    newMultipleTimeSectionLists.minus(sumDownMultipleTimeSectionLists);

                    timePhasedCapacityMultipleAvailTimeSections.put(layer, newMultipleTimeSectionLists);
                } else if (timeSectionLists2 != null) { // layer == 1
                    timePhasedCapacityMultipleAvailTimeSections.put(layer, timeSectionLists2);
                } else { // layer == 1 && timeSectionLists == null(가동시간표가 없는 경우)
                    timePhasedCapacityMultipleAvailTimeSections.put(layer, getModelManager().makeInitialTimeSections());
                }

                if (timeSectionLists2 != null) {
                    sumDownMultipleTimeSectionLists.union(timeSectionLists2);
                }
            }

            // Each upper layer takes the union of its own sections and those of all higher layers.
            TimeSectionLists sumUpMultipleTimeSectionLists = new TimeSectionLists();
            // Walks from the top level down so the running union already holds every higher level
            // when it is stored.
            for (int layer = maxTimePhasedCapacityMultiple; layer > defaultCapacityMultiple; layer--) {
                TimeSectionLists timeSectionLists2 = timePhasedCapacityMultipleAvailTimeSections.get(layer);

                if (timeSectionLists2 != null) {
                    sumUpMultipleTimeSectionLists.union(timeSectionLists2);
                }

                timePhasedCapacityMultipleAvailTimeSections.put(layer, sumUpMultipleTimeSectionLists.clone());
            }
        }
    }

    public TimeSectionLists getAvailableTimeSectionsCapacityMultiple (int capacityMultiple) {
        TimeSectionLists timePhasedCapacityMultiple = null;

        // Multiple 1, no recorded data, or no entry for the multiple all give what
        // makeInitialTimeSections returns. Otherwise the stored object itself is returned.
        if (capacityMultiple == 1 ||
            timePhasedCapacityMultipleAvailTimeSections == null) {
            return getModelManager().makeInitialTimeSections();
        }

        timePhasedCapacityMultiple = timePhasedCapacityMultipleAvailTimeSections.get(capacityMultiple);

        if ( timePhasedCapacityMultiple == null ) {
           return getModelManager().makeInitialTimeSections();
        } else {
            return timePhasedCapacityMultiple;
        }
    }

    /**
     * One entry per level from 1 to the highest recorded multiple, each taken from the cached
     * per-level method.
     */
    public Map<Integer, TimeSectionLists> getUnavailableTimeSectionCapacityMultiple () {
        Map<Integer, TimeSectionLists> result = new HashMap<Integer, TimeSectionLists>();
        int s = getMaxTimePhasedCapacityMultipleFactor();
        for ( int layer = 1; layer <= s; layer++ ) {
            result.put(layer, getUnavailableTimeSectionCapacityMultiple(layer));
        }
        
        return result;
    }

    /**
     * Results are cached per multiple on first request and reused afterwards. For a multiple other
     * than 1 with recorded data, the answer is the model's initial section minus that multiple's
     * available sections, or empty when the multiple has no entry. Multiple 1, and a resource with
     * no recorded data, get an empty list. For example, an initial Mon–Sun with level 2 available
     * Mon–Fri gives Sat–Sun as unavailable at level 2.
     */
    public TimeSectionLists getUnavailableTimeSectionCapacityMultiple (int capacityMultiple) {
        // Find in the cache.
        TimeSectionLists result = null;
        // An empty cache is replaced by a new map, so an empty map never gives a hit.
        if ( timePhasedCapacityMultipleUnavailTimeSections == null || timePhasedCapacityMultipleUnavailTimeSections.isEmpty() )
            timePhasedCapacityMultipleUnavailTimeSections = new TreeMap<Integer, TimeSectionLists>();
        else
            result = timePhasedCapacityMultipleUnavailTimeSections.get(capacityMultiple);
        
        if ( result != null) return result;

        if (capacityMultiple != 1 && timePhasedCapacityMultipleAvailTimeSections != null && !timePhasedCapacityMultipleAvailTimeSections.isEmpty()) {
            TimeSectionLists timePhasedCapacityMultiple = timePhasedCapacityMultipleAvailTimeSections.get(capacityMultiple);

            if (timePhasedCapacityMultiple == null) {
                TimeSectionLists dusInfo = new TimeSectionLists();
                timePhasedCapacityMultipleUnavailTimeSections.put(capacityMultiple, dusInfo);
                
                return dusInfo;
            } else {
                TimeSectionLists dusInfo = new TimeSectionLists(getModelManager().getInitialTimeSection());
                dusInfo.minus(timePhasedCapacityMultiple);
                timePhasedCapacityMultipleUnavailTimeSections.put(capacityMultiple, dusInfo);

                return dusInfo;
            }
        }

        TimeSectionLists dusInfo = new TimeSectionLists();
        timePhasedCapacityMultipleUnavailTimeSections.put(capacityMultiple, dusInfo);

        return dusInfo;
    }

    public NavigableSet<Activity> getCapacityBlockerActivities(int layer) {
        return activities.getCapacityBlockerActivities(layer);
    }

    @Override
    public Resource getBatchResource() {
        return isBatch() ? this : null;
    }

    /**
     * Scans from the latest activity backward and returns the first one that is active and not
     * short; null when none qualifies.
     */
    public Activity getLastActiveActivity() {
        Iterator<Activity> descendingIterator = getActivities().descendingIterator();
        while (descendingIterator.hasNext()) {
            Activity next = descendingIterator.next();
            if (next.isActive() && !next.isShort()) {
                return next;
            }
        }

        return null;
    }

    /**
     * Registers the calendar and possible-date simulation informers. A failure stops the rest and
     * only prints the stack trace.
     */
    private void addSimulationInformer() {
        try {
            addSimulationInformer(TimeSectionInformerManager.getInstance().getSimulationInformerProvider("TimeSectionInformerResourceCalendar").makeSimulationInformer(this));
            addSimulationInformer(new TimeSectionInformerResourceActivityPossibleDate().makeSimulationInformer(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or blank text means level A; any other text must match an enum name exactly, or
     * ApplicationLevel.valueOf throws.
     */
    public void setApplicationLevel(String applicationLevel) {
        setApplicationLevel(ApplicationLevel.parse(applicationLevel));
    }

    /**
     * Level C turns off load scheduling and puts the JcInfoNoJcTime informer at the head of the
     * chain, so it answers first. A and B remove that informer. Moving back from C does not turn
     * load scheduling on again.
     */
    public void setApplicationLevel(ApplicationLevel level) {
        this.applicationLevel = level;
        if (applicationLevel == ApplicationLevel.C) {
            setLoadSchedule(false);
            arrangeJcTime(true);
        } else {
            arrangeJcTime(false);
        }
    }

    // Level C puts the no-job-change-time informer first; other levels remove it.
    private void arrangeJcTime(boolean remove) {
        // The informer is looked up by name; the insert at index 0 is skipped when it is already
        // registered.
        JobChangeInformerTub jobChangeInformerTub = JobChangeInformerTub.getInstance();
        JobChangeInformer zeroJcInformer = jobChangeInformerTub.getJcInformer("JcInfoNoJcTime");

        if (remove) {
            addJobChangeInformer(0, zeroJcInformer);
        } else {
            jobChangeInformers.remove(zeroJcInformer);
        }
    }

    public boolean isApplicationLevelA() {
        return applicationLevel == ApplicationLevel.A;
    }

    @Override
    public void addSimulationStatusChangeListener(SimulationStatusChangeListener simulationStatusChangeListener, Object... parameters) {
        // Registrations without a parameter are ignored. The first parameter must be a TimeSection
        // or the cast throws. Registering the same listener again replaces its watched section.
        if (parameters == null || parameters.length < 1) return;

        if (this.simulationStatusChangeListeners == null) {
            this.simulationStatusChangeListeners = new HashMap<>();
        }

        this.simulationStatusChangeListeners.put(simulationStatusChangeListener, (TimeSection)parameters[0]);
    }

    @Override
    public void removeSimulationStatusChangeListener(SimulationStatusChangeListener simulationStatusChangeListener) {
        if(this.simulationStatusChangeListeners == null) return;

        this.simulationStatusChangeListeners.remove(simulationStatusChangeListener);
    }

    /**
     * A listener is called when its watched section contains the changed section's start or end.
     * For example, a watch over 08:00–12:00 hears about an activity spanning 11:00–13:00, but not
     * about one lying within 13:00–14:00.
     */
    protected void fireSimulationStatusChanged(TimeSection timeSection, SimulationStatusChangeListener.ChangeType changeType) {
        if(this.simulationStatusChangeListeners == null) return;
        for(Map.Entry<SimulationStatusChangeListener, TimeSection> entry : this.simulationStatusChangeListeners.entrySet()) {
            final TimeSection timeSectionValue = entry.getValue();
            if (!timeSectionValue.contains(timeSection.getStartDateTime()) && !timeSectionValue.contains(timeSection.getEndDateTime())) continue;

            SimulationStatusChangeListener listener = entry.getKey();
            listener.statusInformationChanged(changeType, timeSection);
        }
    }

    /**
     * Only DUMMY_RESOURCE, and any other override, answers true.
     */
    public boolean isSystemModel() {
        return false;
    }

    public void setAdjustDivisionCount(int adjustDivisionCount) {
        this.adjustDivisionCount = adjustDivisionCount;
    }

    public boolean isSimpleResource() {
        return isSimpleResource;
    }

    public void setSimpleResource(boolean isSimpleResource) {
        this.isSimpleResource = isSimpleResource;
    }

    public String getFifoOption() {
        return fifoOption;
    }

    public DivideType getJcDivideType() {
        return jcDivideType;
    }

    public Stage getStage() {
        return stage;
    }

    public String getColor() {
        return color;
    }

    public int getDisplaySeq() {
        return displaySeq;
    }

    public int getAdjustDivisionCount() {
        return adjustDivisionCount;
    }

    public ResourceCalendar getResourceCalendar() {
        return resourceCalendar;
    }

    @Override
    public ResourceLoad getResourceLoad() {
        return resourceLoad;
    }

    public void setAllowOverlap(final boolean isAllowOverlap) {
        this.isAllowOverlap = isAllowOverlap;
    }

    public ApplicationLevel getApplicationLevel() {
        return applicationLevel;
    }

    public static class ResourceDisplayOrderComparator implements Comparator<Resource>, Serializable {
        private static final long serialVersionUID = -9124642369004841223L;

        @Override
        public int compare(Resource r1, Resource r2) {
            // Orders by displaySeq, then by code when the sequences are equal. For example,
            // sequences 2 and 5 give -3, so the first resource sorts before the second; two
            // resources at 3 are ordered by code.
            int result = r1.getDisplaySeq() - r2.getDisplaySeq();
            if (result == 0) {
                return r1.getCode().compareTo(r2.getCode());
            } else {
                return result;
            }
        }
    }

    /**
     * A is the default and the level isApplicationLevelA checks for; C changes the load-schedule
     * flag and the JC chain through setApplicationLevel.
     */
    public enum ApplicationLevel {
        A,
        B,
        C;

        public static ApplicationLevel parse(String applicationLevel) {
            ApplicationLevel localApplicationLevel = ApplicationLevel.A;
            // Only null or blank input falls back to A.
            if (applicationLevel != null && !applicationLevel.trim().isEmpty()) {
                localApplicationLevel = ApplicationLevel.valueOf(applicationLevel);
            }

            return localApplicationLevel;
        }
    }
}
