package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.model.util.EventBasedModelUtils;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <pre>
 * 이벤트 기반 모델에서 사용되는 기초자료를 관리한다.
 * - 자원별로 등록된 Activity 정보를 조회할 수 있다.
 * - 현재 주문 그룹 우선순위에 해당하지 않는 Activity는 대기 목록으로 관리한다.
 * </pre>
 */
public class EventBasedBasicDataManager {
	private static final Logger log = LoggerFactory.getLogger(EventBasedBasicDataManager.class);

	/**
	 * One manager per key, created on first request. Entries are never removed here, so state for
	 * a new run must be cleared with initialize().
	 */
	private static Map<String, EventBasedBasicDataManager> ebpBasicDataManagers;
	private static final Object lock = new Object();

	/**
	 * 자원에 대한 요청(requirement)을 포함하고 있는 Activity 정보를 자원별로 관리한다.
	 */
	private final Map<Resource, Collection<Activity>> byResource;

	/**
	 * 주문별, 품목별로 재고를 생산하는 주문 정보를 저장한다.
	 */
	private final Map<String, Map<String, Set<String>>> orderConnections;

	/**
	 * Counts every registration into byResource, including stand-by activities registered later.
	 * Only initActCount resets it; initialize does not.
	 */
	private long actCount = 0L;

	/**
	 * -1 means no group is selected yet. Until setCurrentOrderGroupKey is called, registerActivity
	 * parks every activity whose route priority is not -1.
	 */
	private long currentOrderGroupPriority = -1L;
	private final SortedMap<Long, Set<Activity>> standByActivitiesByGroupPriority;
	private final SortedSet<Long> allGroupPriorities;

	/**
	 * 최소 그룹 우선순위를 기준으로 작업오더를 그룹핑하여 정렬한 것이다.
	 */
	private final SortedMap<Long, Set<WorkOrder>> workOrdersPerMinGroupPriority;

	/**
	 * 키별 instance 생성 및 반환
	 */
	public static synchronized EventBasedBasicDataManager getEBPBasicDataManager(String key) {
		// The whole method holds the class lock, so the map is created and filled by one thread at
		// a time.
		if (ebpBasicDataManagers == null) ebpBasicDataManagers = new HashMap<>();
		
		EventBasedBasicDataManager eventBasedBasicDataManager = ebpBasicDataManagers.get(key);

		if (eventBasedBasicDataManager == null) {
			synchronized (lock) {
				eventBasedBasicDataManager = ebpBasicDataManagers.get(key);
				if (eventBasedBasicDataManager == null) {
					eventBasedBasicDataManager = new EventBasedBasicDataManager();
					ebpBasicDataManagers.put(key, eventBasedBasicDataManager);
				}
			}
		}
		return eventBasedBasicDataManager;
	}


	private EventBasedBasicDataManager() {
		this.byResource = new HashMap<Resource, Collection<Activity>>();

		this.orderConnections = new HashMap<String, Map<String, Set<String>>>();

		this.standByActivitiesByGroupPriority = new TreeMap<>();
		this.allGroupPriorities = new TreeSet<>();

		this.workOrdersPerMinGroupPriority = new TreeMap<>();
	}

	public void addOrderConnection(String orderId, String itemId, String producingStockOrderId) {
		// A null argument is ignored rather than stored.
		if (orderId == null || itemId == null || producingStockOrderId == null) return;

		Map<String, Set<String>> map = orderConnections.computeIfAbsent(orderId, k -> new HashMap<String, Set<String>>());
		Set<String> producingStockOrders = map.computeIfAbsent(itemId, k -> new HashSet<String>());
		// Adding the same producing stock order twice for an order and item keeps a single entry.
		producingStockOrders.add(producingStockOrderId);

	}

	/**
	 * Returns null for an order with no connections. Otherwise it returns the internal map itself.
	 */
	public Map<String, Set<String>> getOrderConnections(String orderId) {
		return orderConnections.get(orderId);
	}

	/**
	 * 현재 처리할 주문 그룹 우선순위를 설정하고 해당 우선순위의 대기 Activity들을 등록한다.
	 * 
	 * @param orderGroupPriority the currentOrderGroupPriority to set
	 */
	public void setCurrentOrderGroupKey(Long orderGroupPriority) {
		this.currentOrderGroupPriority = orderGroupPriority;

		registerStandByActivities();
	}

	public void addGroupPriority(Long groupPriority) {
		if (groupPriority == null) return;

		this.allGroupPriorities.add(groupPriority);
	}

	/**
	 * 저장형식
	 * 
	 * <pre>
	 * {@code
	 * 	SortedMap<minGrpPriority, Set<WorkOrder>>
	 * }
	 * </pre>
	 * 
	 * @param workOrder
	 */
	private void addWorkOrderByMinGrpPriority(WorkOrder workOrder) {
		Long minGroupPriority = workOrder.getMinGroupPriority();

		// Work orders sharing a minimum priority are grouped, and the TreeMap keeps the groups in
		// ascending priority.
		Set<WorkOrder> workOrders = this.workOrdersPerMinGroupPriority.computeIfAbsent(minGroupPriority, k -> new HashSet<WorkOrder>());

		workOrders.add(workOrder);
	}

	/**
	 * minGrpPriority별 workOrders 관련 정보 추출
	 * 
	 * @param mm
	 */
	public void arrangeWorkOrderByMinGrpPriority(ModelManager mm) {
		List<WorkOrder> workOrders = mm.getWorkOrders();

		// workOrders에 있는 workOrder별로 minGrpPriority 정렬 정보 추가
		for (WorkOrder each : workOrders) {
			addWorkOrderByMinGrpPriority(each);
		}

	}

	/**
	 * registers stand-by activities of the current order group priority
	 */
	private void registerStandByActivities() {
		// Nothing happens when no activity waits for the current priority.
		Set<Activity> standByActivities = this.standByActivitiesByGroupPriority.get(this.currentOrderGroupPriority);

		if (standByActivities != null) {

			for (Activity eachAct : standByActivities) {

				registerActivityLocal(eachAct);

			}

		}

	}

	/**
	 * Registers the activity if its route group priority equals the current order
	 * group priority, otherwise adds it to the stand-by activities. Returns whether
	 * any main resource of the route has application level A.
	 * 
	 * @param act
	 */
	public boolean registerActivity(Activity act) {

		// An activity whose route priority matches the current one is registered now. Any other
		// activity is parked under its own priority until that priority is selected.
		long priority = act.getWorkOrder().getRouteGroupPriority(act.getRoute());
		if (this.currentOrderGroupPriority == priority) {

			return registerActivityLocal(act);

		} else {

			addActivityToStandBy(act, priority);

			// The result is computed for parked activities too, so callers get the same answer
			// whether or not the activity is registered yet.
			for (Bor bor : act.getRoute().getBors()) {
				Resource mainResource = bor.getResourceInterface().getMainResource();

				if (Resource.ApplicationLevel.A == mainResource.getApplicationLevel()) { return true; }

			}

			return false;

		}

	}

	/**
	 * 
	 * @param act
	 * @param priority
	 */
	private void addActivityToStandBy(Activity act, Long priority) {
		Set<Activity> standbyActivities = this.standByActivitiesByGroupPriority.computeIfAbsent(priority, k -> new HashSet<Activity>());
		standbyActivities.add(act);
	}

	/**
	 * for caching Target Activities by resource
	 * 
	 * @param act
	 */
	private boolean registerActivityLocal(Activity act) {
		++this.actCount;

		boolean hasTargetResource = false;

		// A route can list the same main resource on several BORs. This set keeps the activity to
		// one entry per resource list.
		Collection<Resource> passedResources = new HashSet<>();
	
		// 자원을 기준으로 Activity를 등록한다.
		for (Bor bor : act.getRoute().getBors()) {
			Resource mainResource = bor.getResourceInterface().getMainResource();

			// 이미 등록한 자원이면 continue한다.
			if (passedResources.contains(mainResource)) continue;

			// 자원별 목록에 Activity를 추가한다.
			Collection<Activity> activities =
					this.byResource.computeIfAbsent(mainResource, k -> new ArrayList<Activity>());
			activities.add(act);

			passedResources.add(mainResource);

			// Becomes true if any main resource has level A. The loop still continues so that
			// every resource gets the activity.
			hasTargetResource =
					hasTargetResource || Resource.ApplicationLevel.A == mainResource.getApplicationLevel();

		}
		return hasTargetResource;

	}

	public void initialize() {
		this.byResource.clear();

		this.standByActivitiesByGroupPriority.clear();

		this.orderConnections.clear();

		this.workOrdersPerMinGroupPriority.clear();

		this.allGroupPriorities.clear();

	}

	public void printActCount() {
		log.info("activity count is " + this.actCount);
	}

	public void initActCount() {
		this.actCount = 0;
	}

	/**
	 * Model에 설정된 기초자료를 제거한다.
	 * 
	 * @param activity
	 */
	public void removeActivityOnModel(Activity activity) {
		if (activity == null) return;

		boolean remove = false;

		for (Bor bor : activity.getRoute().getBors()) {
			Collection<Activity> activities = this.byResource.get(bor.getResourceInterface().getMainResource());
			if (activities == null) continue;

			// Removes every schedule target activity of the given activity, not just the activity
			// itself.
			boolean removeAll = activities.removeAll(EventBasedModelUtils.getScheduleTargetActivities(activity));

			remove |= removeAll;
		}

		// Stand-by sets are searched only when nothing was removed from byResource.
		if (remove == true) return;

		for (java.util.Map.Entry<Long, Set<Activity>> entry : this.standByActivitiesByGroupPriority.entrySet()) {

			Set<Activity> standbyActivities = entry.getValue();

			standbyActivities.removeAll(EventBasedModelUtils.getScheduleTargetActivities(activity));
		}

	}

	/**
	 * Returns whether activities are registered for the resource.
	 *
	 * @param resource
	 * @return
	 */
	public boolean hasActivity(Resource resource) {
		Collection<Activity> targetActivities = this.byResource.get(resource);

		return targetActivities != null && !targetActivities.isEmpty();
	}

	/**
	 * Selects available activities.
	 *
	 * @param resource
	 * @param selectData
	 * @return
	 */
	public Collection<Activity> getActivities(Resource resource, SelectData selectData) {
		// set datetime for marshalling
		LocalDateTime resourceDateTime = marshall(resource);

		// The whole internal list is returned as is. It is null for a resource that never had an
		// activity registered.
		if (selectData.isAcceptable(resourceDateTime)) { 
			// Returns the candidates that stored in BasicDataManager.
			return this.byResource.get(resource);
		} 

		SelectActivity selectedCandidate = selectData.getSelectedCandidate();

		// Activity 노드인 경우
		if (selectedCandidate != null) {

			Activity activity = selectedCandidate.getActivity();

			Collection<Activity> targetActivities = this.byResource.get(resource);

			Collection<Activity> result = new ArrayList<>();
			// Only successors of the selected candidate that are registered on this resource are
			// offered, expanded to their schedule target activities.
			for (Activity nextActivity : activity.getInformationStorage().nextTargets()) {

				if (EventBasedModelUtils.contains(targetActivities, nextActivity)) {

					result.addAll(EventBasedModelUtils.getScheduleTargetActivities(nextActivity));
				}

			}

			return result;

		}

		return Collections.emptyList();

	}

	/**
	 * Returns datetime for marshalling.
	 * @param resource
	 * @return
	 */
	private LocalDateTime marshall(Resource resource) {
		// Retrieve resource's last active activity
		Activity lastActiveActivity = resource.getLastActiveActivity();

		// A resource with no last active activity is treated as free from DateTimes.MIN.
		return lastActiveActivity == null ? DateTimes.MIN : lastActiveActivity.getEndDateTime();
	}

	/**
	 * 전체 그룹 우선순위 반환
	 * 
	 * @return the allGroupPriorities
	 */
	public SortedSet<Long> getAllGroupPriorities() {
		return this.allGroupPriorities;
	}


}
