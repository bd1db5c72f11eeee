/*
 * Splits a work order's routing between a turnaround start route and end route into segments
 * bounded by bottleneck routes. It stores one total buffer time per routing path and gives each
 * scheduled route a share of it. The first getBufferTime call for a work order runs initialize,
 * which fills the route-to-activity map and both buffer-time maps and seeds a stack of scheduled
 * routes. Each later call pops that stack back to the route's BOM level and finds the stored
 * segments that hold the route and its recent history. It then lowers their remaining totals by
 * time already consumed and returns the smallest share that calculateIntegralValue gives. Results
 * depend on call order, because the stack and the remaining totals carry over between calls.
 */
package com.telnorio.t3series.fp.model.buffertime;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.PlanPolicy;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.util.DateTimes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.Stack;
import java.util.TreeMap;
import java.util.TreeSet;

public abstract class BufferTimeDividerAbstract implements BufferTimeDivider {
	/**
	 * Sorts routes by BOM depth, deepest first, then by code, so first() of a segment is its
	 * deepest route and last() its shallowest; depths 3, 1, 2 sort as 3, 2, 1.
	 */
	private final Comparator<Route> routeMBOMDepthComparator = (r1 , r2) -> {
		int r1Depth = r1.getBomDepth();
		int r2Depth = r2.getBomDepth();
		
		int result = (r2Depth - r1Depth);
		if(result == 0) {
			result = r1.getCode().compareTo(r2.getCode());
		}
		
		return result;
	};
	
	/**
	 * Compares two route sets element by element on code, then puts the shorter set first; as the
	 * TreeMap comparator it makes sets with the same codes in the same order one key.
	 */
	private final Comparator<SortedSet<Route>> routeCodeComparator = (r1 , r2) -> {
		int result = 0;
		
		Route[] r1TempArray = new Route[r1.size()];
		Route[] r2TempArray = new Route[r2.size()];
		
		r1.toArray(r1TempArray);
		r2.toArray(r2TempArray);
		
		int r1Size = r1TempArray.length;
		int r2Size = r2TempArray.length;
		int min = Math.min(r1Size, r2Size);
		for(int i=0;i<min;i++) {
			Route r1Temp = r1TempArray[i];
			Route r2Temp = r2TempArray[i];
			
			result = r1Temp.getCode().compareTo(r2Temp.getCode());
			if(result != 0) {
				break;
			}
		}
		
		if(result == 0) {
			if (r1Size < r2Size) {
				result = -1;
			} else if(r1Size > r2Size) {
				result = 1;
			}
		}
		
		return result;
	};
	
	/**
	 * Compares route sets element by element on BOM depth, deeper first, then puts the shorter set
	 * first; used to find a routing path's deepest and shallowest segments.
	 */
	private final Comparator<SortedSet<Route>> routeDepthComparator = (r1, r2) -> {
		int result = 0;
		
		Route[] r1TempArray = new Route[r1.size()];
		Route[] r2TempArray = new Route[r2.size()];
		
		r1.toArray(r1TempArray);
		r2.toArray(r2TempArray);
		
		int r1Size = r1TempArray.length;
		int r2Size = r2TempArray.length;
		int min = Math.min(r1Size, r2Size);
		for(int i=0;i<min;i++) {
			Route r1Temp = r1TempArray[i];
			Route r2Temp = r2TempArray[i];
			
			int r1Depth = r1Temp.getBomDepth();
			int r2Depth = r2Temp.getBomDepth();
			if (r1Depth > r2Depth) {
				result = -1;
			} else if(r1Depth < r2Depth){
				result = 1;
			}
			
			if(result != 0) {
				break;
			}
		}
		
		if(result == 0) {
			if (r1Size < r2Size) {
				result = -1;
			} else if(r1Size > r2Size) {
				result = 1;
			}
		}
		
		return result;
	};

	/**
	 * Work order the fields below were last built from; set by initialize.
	 */
	protected WorkOrder workOrder = null;
	
	/**
	 * Routes already given a buffer time, with the most recent on top; popScheduleHistory trims it
	 * when scheduling moves to another BOM level.
	 */
	protected Stack<Route> totalScheduleHistory = new Stack<Route>();
	/**
	 * Maps each route to the one activity whose start and end times feed every lead-time
	 * calculation; a route without an entry counts as zero lead time.
	 */
	protected Map<Route, Activity> routeActivityMap = new HashMap<Route, Activity>();
	/**
	 * Total buffer time per segment as computed at initialization; used to restore a segment's
	 * total when a bottleneck closes it again.
	 */
	protected Map<SortedSet<Route>, Long> initialTotalBufferTimeMap = new TreeMap<SortedSet<Route>, Long>(this.routeCodeComparator);
	/**
	 * Remaining buffer time per segment; it starts as a copy of the initial map, and getBufferTime
	 * only lowers it or restores it.
	 */
	protected Map<SortedSet<Route>, Long> totalBufferTimeMap = new TreeMap<SortedSet<Route>, Long>(this.routeCodeComparator);
	
	/**
	 * Result of the previous getBufferTime call, returned again when the same route is asked for
	 * twice in a row.
	 */
	protected long lastRouteBufferTime = 0;
	
	/**
	 * Resets all state and builds segments only when the work order has turnaround info; with
	 * none, the maps stay empty and every later call returns 0.
	 */
	private void initialize(WorkOrder workOrder) {
		this.totalScheduleHistory.clear();
		this.initialTotalBufferTimeMap.clear();
		this.totalBufferTimeMap.clear();
		this.routeActivityMap.clear();
		this.lastRouteBufferTime = 0;
		
		this.workOrder = workOrder;
		
		List<Activity> activities = workOrder.getAllActivities();
		for (Activity activity : activities) {
			// When several activities share a route, the last one in the list wins.
			this.routeActivityMap.put(activity.getRoute(), activity);
		}
		
		Object[] turnAroundTimeInfo = workOrder.getTurnAroundTimeInfo();
		if (turnAroundTimeInfo == null) {
			return;
		}
		
		// The info array holds the start route at index 0 and the end route at index 1.
		Route fromRoute = (Route) turnAroundTimeInfo[0];
		Route toRoute = (Route) turnAroundTimeInfo[1];
		
		Set<SortedSet<Route>> allRoutingPathList = toRoute.getRoutingPathes(fromRoute, this.routeActivityMap.keySet());
		for (SortedSet<Route> routingPath : allRoutingPathList) {
			Set<SortedSet<Route>> splitRoutingPathSet = this.splitRoutingPathSet(routingPath);
			
			this.setInitialTotalBufferTime(splitRoutingPathSet);
		}
		
		// The copy lets the remaining totals change while the initial totals stay available for
		// restoring.
		this.totalBufferTimeMap.putAll(this.initialTotalBufferTimeMap);
	}
	
	/**
	 * Cuts a routing path at bottleneck routes so that each bottleneck ends one segment and opens
	 * the next; A, B (bottleneck), C, D gives {A, B} and {B, C, D}, and a single-route path gives
	 * no segment.
	 */
	private Set<SortedSet<Route>> splitRoutingPathSet(SortedSet<Route> routingPath) {
		Set<SortedSet<Route>> routingPathSet = new HashSet<SortedSet<Route>>();
		
		SortedSet<Route> partRoutingPath = null;
		
		for(Route route : routingPath) {
			if(route.getCode().equals(routingPath.first().getCode()) || this.workOrder.isBottleNeckRoute(route)) {
				if(partRoutingPath != null && this.workOrder.isBottleNeckRoute(route)) {
					partRoutingPath.add(route);
				}
				
				// The path's final route never opens a segment, so a bottleneck at the end only
				// closes the previous one.
				if(route.getCode().equals(routingPath.last().getCode())) {
					continue;
				}
				
				partRoutingPath = new TreeSet<Route>(this.routeMBOMDepthComparator);
				routingPathSet.add(partRoutingPath);
			}
			
			// The path's first route always opens a segment before any other route is added.
			assert partRoutingPath != null;
			partRoutingPath.add(route);
		}
		
		return routingPathSet;
	}
	
	/**
	 * Keeps one segment per routing path: the deepest one, or the shallowest one for EPST with
	 * appended buffer time. When one end of the path is a bottleneck, both choices fall to the
	 * segment at the other end, and a path with bottlenecks at both ends is skipped.
	 */
	private void setInitialTotalBufferTime(Set<SortedSet<Route>> routingPathSet) {
		int size = routingPathSet.size();
		if(size == 0) {
			return;
		}
		
		List<SortedSet<Route>> routingPaths = new ArrayList<>(routingPathSet);
		
		routingPaths.sort(this.routeDepthComparator);
		
		SortedSet<Route> headRoutingPath= routingPaths.get(0);
		SortedSet<Route> tailRoutingPath= routingPaths.get(size-1);
		
		Route firstRoute = headRoutingPath.first();
		Route lastRoute = tailRoutingPath.last();
		
		if(this.workOrder.isBottleNeckRoute(firstRoute) && this.workOrder.isBottleNeckRoute(lastRoute)) {
			return;
		}
		
		if(this.workOrder.isBottleNeckRoute(firstRoute)) {
			headRoutingPath= tailRoutingPath;
		} else if(this.workOrder.isBottleNeckRoute(lastRoute)) {
			tailRoutingPath= headRoutingPath;
		}
		
		long appendBufferTime = this.workOrder.getAppendBufferTime();
		PlanPolicy planPolicy = this.workOrder.getPlanPolicy();
		
		SortedSet<Route> targetRoutingPath;
		if(planPolicy.equals(PlanPolicy.EPST) && appendBufferTime > 0) {
			targetRoutingPath= tailRoutingPath;
		} else {
			targetRoutingPath= headRoutingPath;
		}
		
		// With a span of 100, route lead times summing to 60 and 10 appended, 40 + 10 = 50 is
		// stored for the segment.
		long totalBufferTime = this.getTotalBufferTime(targetRoutingPath) + appendBufferTime;
		
		this.setScheduleHistoryPassedRoute(planPolicy, appendBufferTime, targetRoutingPath);
		
		this.initialTotalBufferTimeMap.put(targetRoutingPath, totalBufferTime);
	}

	
	/**
	 * Seeds the history with the segment end that scheduling starts from: the deepest route for
	 * EPST with appended buffer time, otherwise the shallowest.
	 */
	private void setScheduleHistoryPassedRoute(PlanPolicy planPolicy, long appendBufferTime, SortedSet<Route> targetRoutingPath) {
		Route passedRoute;
		if(planPolicy.equals(PlanPolicy.EPST) && appendBufferTime > 0) {
			passedRoute = targetRoutingPath.first();
		} else {
			passedRoute = targetRoutingPath.last();
		}
		this.pushScheduleHistory(this.totalScheduleHistory, passedRoute);
	}	
	
	/**
	 * Returns one route's buffer time and records the route as scheduled; the result is the
	 * smallest share among the stored segments that hold the route and its recent history, or 0
	 * when none match.
	 */
	@Override
	public long getBufferTime(WorkOrder workOrder, Route route, PlanPolicy planPolicy) {
		long bufferTime = 0;
		
		// workOrder가 없으면 buffer time 계산 안함.
		if (workOrder == null) {
			return 0;
		}

		// 최초 호출 시 초기화.
		if (!(boolean) workOrder.prop(BUFFER_TIME_DIVIDER_INITIALIZE_FLAG).get()) {
			// A work order that already carries the flag skips this, so later calls reuse the
			// state built here.
			this.initialize(workOrder);
			workOrder.addProp(BUFFER_TIME_DIVIDER_INITIALIZE_FLAG, true);
		}
		
		Route lastScheduledRoute = null;
		
		// Asking again for the route on top of the history returns the cached result without
		// changing any state.
		if(!this.totalScheduleHistory.isEmpty()) {
			lastScheduledRoute = this.totalScheduleHistory.peek();		
			if(route.getCode().equals(lastScheduledRoute.getCode())) {
				// 마지막 로직 반환.
				return this.lastRouteBufferTime;
			}
		}
		
		this.popScheduleHistory(this.totalScheduleHistory, route, planPolicy);
		if(!this.totalScheduleHistory.isEmpty()) {
			lastScheduledRoute = this.totalScheduleHistory.peek();
			List<Activity> activities = workOrder.getActivitiesIn(lastScheduledRoute);
			if(!activities.isEmpty()) {
				// Re-reads the activity of the route now on top, so lead times for it use the work
				// order's current activity list.
				this.routeActivityMap.put(lastScheduledRoute, activities.get(0));
			}
		}

		// 현재 로직의 이전 BN 로직 하나를 포함한 BN 로직 사이를 기준으로 routing path set 검색.
		int availableRoutingPathCount = 0;
		
		// A segment applies only if it holds the route and every history entry read from the top
		// down to the first bottleneck reached.
		List<Route> targetRoutingPathSet = new ArrayList<Route>();
		targetRoutingPathSet.add(route);
		for(int i=this.totalScheduleHistory.size()-1;i>=0;i--) {
			Route tempRoute = this.totalScheduleHistory.get(i);
			targetRoutingPathSet.add(tempRoute);
			
			if(workOrder.isBottleNeckRoute(tempRoute)) {
				break;
			}
		}
		
		List<SortedSet<Route>> routingPathSetList = this.findRoutingPathSetList(targetRoutingPathSet);
		for(SortedSet<Route> routingPathSet : routingPathSetList) {
			Route startRoute = routingPathSet.last();
			if(planPolicy.equals(PlanPolicy.EPST)) {
				startRoute = routingPathSet.first();
			}
			
			// 첫 로직의 경우 BEST.
			if(startRoute.getCode().equals(route.getCode())) {
				// A segment that starts at this route gives 0 but is not counted, so any matching
				// segment after it replaces the value.
				bufferTime = 0;
				continue;
			}
			
			// 처리 가능 로직.
			SortedSet<Route> processingRouteSet = this.makeProcessingRouteSet(routingPathSet, lastScheduledRoute, planPolicy);
			
			if(lastScheduledRoute != null) {
				// When the history top is a bottleneck at the segment's shallow end, the segment's
				// total goes back to its initial value.
				if(workOrder.isBottleNeckRoute(lastScheduledRoute) && lastScheduledRoute.getCode().equals(routingPathSet.last().getCode())) {
					totalBufferTimeMap.put(routingPathSet , initialTotalBufferTimeMap.get(routingPathSet));
				}
				
				long totalBufferTime = totalBufferTimeMap.get(routingPathSet);
				// History routes whose codes appear in the segment.
				Set<Route> scheduledRouteSet = this.includeSet(routingPathSet, this.totalScheduleHistory);
				
				long remainBufferTime;
				// With two or more scheduled routes in the segment, the buffer time between the
				// two newest history entries is taken off the total, floored at 0; 50 with 15
				// between them leaves 35. Otherwise the candidate is the processing set's own
				// buffer time.
				if(scheduledRouteSet.size() >= 2) {
					SortedSet<Route> scheduleRouteSet = new TreeSet<Route>(this.routeMBOMDepthComparator);
					scheduleRouteSet.add(this.totalScheduleHistory.get(this.totalScheduleHistory.size()-1));
					scheduleRouteSet.add(this.totalScheduleHistory.get(this.totalScheduleHistory.size()-2));
					
					remainBufferTime = totalBufferTime - this.getTotalBufferTime(scheduleRouteSet);
					if(remainBufferTime < 0) {
						remainBufferTime = 0;
					}
				} else {
					remainBufferTime = this.getTotalBufferTime(processingRouteSet);
				}
				
				// remainBufferTime이 처리전 bufferTime에 비해 작으면 총량 대체 및 수정.
				if(remainBufferTime < totalBufferTime) {
					totalBufferTimeMap.put(routingPathSet , remainBufferTime);
				}
			}
			
			// The first counted segment always sets the value, and each later one replaces it only
			// if its share is smaller.
			long tempBufferTime = this.calculateIntegralValue(routingPathSet, processingRouteSet);
			if(availableRoutingPathCount == 0 || tempBufferTime < bufferTime) {
				bufferTime = tempBufferTime;
			}
			
			availableRoutingPathCount++;
		}
		 
		// Pushed so that the next call sees this route as the last one scheduled.
		this.pushScheduleHistory(this.totalScheduleHistory, route);
		
		this.lastRouteBufferTime = bufferTime;
		return bufferTime;
	}
		
	/**
	 * Routes still open to the current route: the whole segment when nothing was scheduled,
	 * otherwise the last scheduled route plus, for EPST, the routes from it toward shallower ones,
	 * or, for other policies, the deeper routes before it. Copying avoids adding into a headSet or
	 * tailSet view, which would change the stored key or throw when the route lies outside the
	 * view's range.
	 */
	private SortedSet<Route> makeProcessingRouteSet(SortedSet<Route> routingPathSet, Route lastScheduledRoute, PlanPolicy planPolicy) {
		if(lastScheduledRoute == null) {
			return routingPathSet;
		} 
		
		SortedSet<Route> tempRouteSet;
		if(planPolicy.equals(PlanPolicy.EPST)) {
			tempRouteSet = routingPathSet.tailSet(lastScheduledRoute);
		} else {
			tempRouteSet = routingPathSet.headSet(lastScheduledRoute);
		}
		
		SortedSet<Route> processingRouteSet = new TreeSet<Route>(this.routeMBOMDepthComparator);
		processingRouteSet.addAll(tempRouteSet);
		processingRouteSet.add(lastScheduledRoute);

		return processingRouteSet;
	}
	
	/**
	 * For EPST, pops entries until the top is deeper than the route; for other policies, until the
	 * top is shallower. With EPST and history depths 3, 2, 1 (top last), a depth-2 route pops 1
	 * and 2 and keeps 3.
	 */
	private void popScheduleHistory(Stack<Route> scheduleHistory, Route route, PlanPolicy planPolicy) {
		int bomDepth = route.getBomDepth();
		while(!scheduleHistory.isEmpty()) {
			int tempBomDepth = scheduleHistory.peek().getBomDepth();
			if(planPolicy.equals(PlanPolicy.EPST)) {
				if(tempBomDepth > bomDepth) {
					break;
				}
			} else {
				if(tempBomDepth < bomDepth) {
					break;
				}				
			}
			
			scheduleHistory.pop();
		}
	}
	
	/**
	 * Segment containment uses the segment's depth-and-code comparator, so routes match by BOM
	 * depth and code.
	 */
	protected List<SortedSet<Route>> findRoutingPathSetList(Collection<Route> targetRoutingPathSet) {
		List<SortedSet<Route>> routingPathSetList = new ArrayList<SortedSet<Route>>();
		
		for(SortedSet<Route> routingPathSet : totalBufferTimeMap.keySet()) {
			if(routingPathSet.containsAll(targetRoutingPathSet)) {
				routingPathSetList.add(routingPathSet);
			}
		}
		
		return routingPathSetList;
	}
	
	/**
	 * Returns the target routes whose code appears among the sources, matching by code rather than
	 * by object.
	 */
	private Set<Route> includeSet(Collection<Route> sources, Collection<Route> targets) {
		Set<Route> includeRouteSet = new HashSet<Route>();
		
		for(Route source : sources) {
			for(Route target : targets) {
				if(target.getCode().equals(source.getCode())) {
					includeRouteSet.add(target);
				}
			}
		}
		
		return includeRouteSet;		
	}

	private void pushScheduleHistory(Stack<Route> scheduleHistory, Route route) {
		scheduleHistory.push(route);
	}

	/**
	 * Buffer time is the span from the first route's work start to the last route's work end,
	 * minus each route's own lead time, floored at 0; a span of 100 with lead times 30, 20 and 10
	 * gives 40. An empty set makes first() throw NoSuchElementException.
	 */
	protected long getTotalBufferTime(SortedSet<Route> routeSet) {
		Route firstRoute = routeSet.first();
		Route lastRoute = routeSet.last();
		long totalLeadTime = getLeadTime(firstRoute, lastRoute);
		
		long routeLeadTime = 0;
		for(Route route : routeSet) {
			routeLeadTime += getLeadTime(route);
		}
		
		// Buffer Time = Total Lead Time - Route(s) Lead Time
		long totalBufferTime = totalLeadTime - routeLeadTime;
		if(totalBufferTime < 0) {
			totalBufferTime = 0;
		}
		
		return totalBufferTime;
	}
	
	private long getLeadTime(Route route) {
		Activity activity = this.routeActivityMap.get(route);
		
		if(activity == null) {
			return 0;
		}
		
		return getLeadTime(activity);
	}
	
	/**
	 * Gives 0 unless both routes have an activity.
	 */
	private long getLeadTime(Route firstRoute, Route lastRoute) {
		Activity firstActivity = this.routeActivityMap.get(firstRoute); 
		Activity lastActivity = this.routeActivityMap.get(lastRoute);
		
		if(firstActivity != null && lastActivity != null) {
			return getLeadTime(firstActivity, lastActivity);
		}
		
		return 0;
	}
	
	/**
	 * Milliseconds from the first activity's start to the last activity's end, or 0 if the end
	 * comes first.
	 */
	private long getLeadTime(Activity firstActivity, Activity lastActivity) {
		long workStartTime = DateTimes.asMillis(firstActivity.getWorkStartDateTime());
		long workEndTime = DateTimes.asMillis(lastActivity.getWorkEndDateTime());
		
		long leadTime = workEndTime - workStartTime;
		if(leadTime < 0) {
			leadTime = 0;
		}
		
		return leadTime;
	}
	
	/**
	 * One activity's duration in milliseconds, floored at 0.
	 */
	private long getLeadTime(Activity activity) {
		long workStartTime = DateTimes.asMillis(activity.getWorkStartDateTime());
		long workEndTime = DateTimes.asMillis(activity.getWorkEndDateTime());
		
		long leadTime = workEndTime - workStartTime;
		if(leadTime < 0) {
			leadTime = 0;
		}
		
		return leadTime;
	}
}
