package com.telnorio.t3series.fp.model;
import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.dto.PlanVersionDto;
import com.telnorio.t3series.fp.data.entity.WipEntity;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.Models;
import com.telnorio.t3series.fp.util.UidGenerator;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.event.Level;

public final class ModelManager {

    private static final Logger log = LoggerFactory.getLogger(ModelManager.class);

    private final UidGenerator uidGenerator = new UidGenerator();
    private final PlanVersionDto planVersion;
    private LocalDateTime stockUsableDateTime;

    /**
     * Maps stock code to owning inventory so getStock avoids scanning every inventory. Kept in
     * step through register/deregisterStockInventoryInfo.
     */
    private final Map<String, Inventory> stockInventoryInfo = new HashMap<>();
    private final ActivitySetTimeSection activitySetTimeSection = new ActivitySetTimeSection();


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
    public <T extends Model<T>> T getModel(String code, ModelType type) {
        if (code == null) {
            return null;
        }

        ModelList<T> modelList = getModelList(type);
        try {
            return modelList.getModel(code);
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
        return getModelList(ModelType.WIP).getModels();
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

}
