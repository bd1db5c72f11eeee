/*
 * Keeps a resource's activities in one or more layers of sorted sets and answers time questions
 * over them: the neighbour before or after an activity, the activities touching a time range, the
 * activity containing a time, and whether a job change would overlap a following activity. Layer 0
 * is the real capacity. ActivitySetManager appends further layers on demand, when the capacity
 * multiple allows it, and seeds each new layer with CapacityBlocker entries for its unavailable
 * sections. A layer argument below 0 means the query merges the per-layer answers. Most lookups
 * place the shared static firstDummyActivity at a time and use it as a probe in the comparator's
 * order, so its start must be set just before each search.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.jc.JobChangeInfo;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;

import java.io.Serializable;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 활동들을 리소스상 시간순으로 배열시키고 순서대로 이동하거나 시간을 찾는 기능을 제공하는 클래스
 */
public class ActivitySet implements Serializable {
	private static final Logger log = LoggerFactory.getLogger(ActivitySet.class);
	private static final long serialVersionUID = -5475048421387513002L;

	/**
	 * Owns the layer list and the code-to-layer map; every add, remove and layer query goes
	 * through it.
	 */
	protected ActivitySetManager activitySetManager = new ActivitySetManager();
	public static final int CAPACITY_MULTIPLE_START_LAYER = 0;
	/**
	 * Values for capacityMultiple. At 0 or 1, checkOnVirtualCapacityMultiple always answers false;
	 * at Integer.MAX_VALUE new layers can always be introduced.
	 */
	static int EMPTY_CAPACITY_MULTIPLE = 0;
	static int REGULAR_CAPACITY_MULTIPLE = 1;
	static int INFINITE_CAPACITY_MULTIPLE = Integer.MAX_VALUE;
	/**
	 * Read by canIntroduceVirtualCapacityMultiple and checkOnVirtualCapacityMultiple, and by
	 * checkSpace, which checks job-change time only when this is greater than 1.
	 */
	private int capacityMultiple = REGULAR_CAPACITY_MULTIPLE;

	/**
	 * Zero-length probe activity, static and so shared by every ActivitySet. Its creation time is
	 * irrelevant because each lookup overwrites its start before searching with it.
	 */
	private static final Activity firstDummyActivity = new Activity(null, null, null, LocalDateTime.now(), TimeInterval.millis(0), 0.0);

	/**
	 * Source of job change information, non-stop time sections and per-layer unavailable sections.
	 */
	protected Resource resource;

	public ActivitySet(Resource resource) {
		this.resource = resource;
	}

	/**
	 * With exactly one layer this returns that live layer set; with zero or several layers it
	 * returns a newly built merged set.
	 */
	public NavigableSet<Activity> getActivities() {
		return activitySetManager.getActivitySet();
	}

	/**
	 * A layer index at or beyond the layer count yields a new empty TreeSet rather than an
	 * exception.
	 */
	public Set<? extends Activity> getActivities(int layer) {
		return activitySetManager.getActivitySet(layer);
	}

	/**
	 * The list itself is unmodifiable, but the sets it holds are the live layers.
	 */
	public List<NavigableSet<Activity>> getActivitiesByLayer() {
		return activitySetManager.getActivitiesByLayer();
	}

	/**
	 * The layer must already exist, because the manager indexes the layer list directly.
	 */
	public NavigableSet<Activity> getCapacityBlockerActivities(int layer) {
		return activitySetManager.getCapacityBlockerActivities(layer);
	}

	public int getLayerCount() {
		return activitySetManager.getLayerCount();
	}

	public int getCapacityMultipleFactor() {
		return capacityMultiple;
	}

	public void setCapacityMultipleFactor(int capacityMultiple) {
		this.capacityMultiple = capacityMultiple;
	}

	/**
	 * A new layer may be opened if the factor is unbounded, or if the resource allows more
	 * capacity multiples than there are layers now. For example, an available factor of 3 with 2
	 * layers gives true, and with 3 layers gives false.
	 */
	public boolean canIntroduceVirtualCapacityMultiple() {
		if (capacityMultiple == INFINITE_CAPACITY_MULTIPLE) {
			return true;
		}
		return resource != null && resource.getAvailableCapacityMultipleFactor() > getLayerCount();
	}

	/**
	 * True only when the factor is neither 0 nor 1, layer 0 exists, and the activity does not fit
	 * on layer 0.
	 */
	public boolean checkOnVirtualCapacityMultiple(Activity activity) {
		return activitySetManager.checkOnVirtualCapacityMultiple(activity);
	}

	int addActivity(Activity activity) {
		return addActivity(activity, false);
	}
	
	/**
	 * Returns the layer the activity landed on, the layer already recorded for its code, or -1
	 * when no layer could take it.
	 */
	int addActivity(Activity activity, boolean isAllowOverlap) {
		return activitySetManager.addActivity(activity, isAllowOverlap);
	}

	/**
	 * Places the activity on the given layer without any space check; a negative layer falls back
	 * to automatic placement.
	 */
	int addActivity(Activity activity, int layer) {
		return activitySetManager.addActivity(activity, layer);
	}

	/**
	 * Returns true only if the activity was found in a layer and its code mapping was present.
	 */
	boolean removeActivity(Activity activity) {
		return activitySetManager.removeActivity(activity);
	}

	public Activity prevActivity(int layer, Activity activity) {
		return prevActivity(layer, activity, false);
	}

	/**
	 * parameter Activity 보다 먼저 가장 빠르게 진행되는 Activity를 return Activity가 없으면 Null return Null인
	 * Activity는 의미가 없음
	 * 
	 * @param activity
	 * @return
	 */
	public Activity prevActivity(Activity activity) {
		return prevActivity(-1, activity, false);
	}

	/**
	 * For all layers, each layer's nearest earlier activity is collected and the one with the
	 * latest end wins, e.g. candidates ending at 9:00 and 9:30 give the 9:30 one. For a single
	 * layer, only that layer's set is searched.
	 */
	private Activity prevActivity(int layer, Activity activity, boolean inclusive) {
		if (isConsiderable4AllLayers(layer)) {
			Activity findActivity = null;
			Activity inResult;
			for (NavigableSet<Activity> activities : activitySetManager.getActivitiesByLayer()) {
				inResult = prevActivityInternal(activities, activity, inclusive);
				if (inResult != null && activities.isEmpty() == false) {
					if (findActivity == null || findActivity.getEndMillis() < inResult.getEndMillis()) {
						findActivity = inResult;
					}
				}
			}
			return findActivity;
		} else {
			NavigableSet<Activity> activities = activitySetManager.getActivitySet(layer);
			return prevActivityInternal(activities, activity, inclusive);
		}
	}
	
	private boolean isConsiderable4AllLayers(int layer) {
		return layer < 0;
	}

	/**
	 * Walks the elements ordered before the probe, nearest first, and returns the first one not
	 * marked out of consideration. A null or empty set yields null.
	 */
	protected Activity prevActivityInternal(NavigableSet<Activity> activities, Activity activity,boolean inclusive) {
		if (activities == null || activities.isEmpty()) {
			return null;
		}
		NavigableSet<Activity> headSet = activities.headSet(activity, inclusive);
		if (headSet.isEmpty() == false) {
			Iterator<Activity> it = headSet.descendingIterator();
			Activity act;
			while (it.hasNext()) {
				act = it.next();
				if (act.isOutOfConsideration() == false) {
					return act;
				}
			}
		}
		return null;
	}

	/**
	 * Mirror of prevActivity. Across layers, the candidate with the earliest start wins, e.g.
	 * starts at 10:00 and 9:45 give the 9:45 one.
	 */
	private Activity nextActivity(int layer, Activity activity, boolean inclusive) {
		if (isConsiderable4AllLayers(layer)) {
			Activity findActivity = null;
			Activity inResult;
			for (NavigableSet<Activity> activities : activitySetManager.getActivitiesByLayer()) {
				inResult = nextActivityInternal(activities, activity, inclusive);
				if (inResult != null && activities.isEmpty() == false) {
					if (findActivity == null || findActivity.getStartMillis() > inResult.getStartMillis()) {
						findActivity = inResult;
					}
				}
			}
			return findActivity;
		} else {
			NavigableSet<Activity> activities = activitySetManager.getActivitySet(layer);
			return nextActivityInternal(activities, activity, inclusive);					
		}
	}

	/**
	 * Returns the first element at or after the probe that is still under consideration.
	 */
	protected Activity nextActivityInternal(NavigableSet<Activity> activities, Activity activity,boolean inclusive) {
		if (activities == null || activities.isEmpty() ) {
			return null;
		}
		NavigableSet<Activity> tailSet = activities.tailSet(activity, inclusive);
		if (tailSet.isEmpty() == false) {
			for (Activity act : tailSet) {
				// When inclusive is true the tail set can contain the probe activity itself; the
				// identity check keeps it from being returned as its own successor.
				if (act.isOutOfConsideration() == false && act != activity) {
					return act;
				}
			}
		}
		return null;
	}

	/**
	 * parameter Activity 보다 늦게 가장 빠르게 진행되는 Activity를 return Activity가 없으면 Null return Null인
	 * Activity는 의미가 없음
	 * 
	 * @param activity
	 * @return
	 */
	public Activity nextActivity(int layer, Activity activity) {
		return nextActivity(layer, activity, false);
	}

	public Activity nextActivity(Activity activity) {
		return nextActivity(-1, activity, false);
	}
	
	public List<Activity> nextActivities(int layer, Activity activity) {
		return nextActivitiesInternal(activitySetManager.getActivitySet(layer), activity);
	}
	
	/**
	 * Concatenates each layer's group of immediate successors, so the result is in layer order
	 * rather than time order.
	 */
	public List<Activity> nextActivities(Activity activity) {
		List<Activity> result = new ArrayList<Activity>();
		List<Activity> inResult;
		for (NavigableSet<Activity> activities : activitySetManager.getActivitiesByLayer()) {
			inResult = nextActivitiesInternal(activities, activity);
			if (inResult != null && activities.isEmpty() == false) {
				result.addAll(inResult);
			}
		}
		return result;		
	}
	
	/**
	 * Collects the first considered successor plus every following one with exactly the same start
	 * and end. For example, two successors both at 10:00-11:00 are returned together, while a
	 * third at 10:00-12:00 stops the scan.
	 */
	protected List<Activity> nextActivitiesInternal(NavigableSet<Activity> activities, Activity activity) {
		
		List<Activity> nextActivities = new ArrayList<Activity>();
		
		if (activities == null) {
			return nextActivities;
		}			
		
		NavigableSet<Activity> tailSet = activities.tailSet(activity, false);		
		Activity firstActivity = null;
		
		if (tailSet.isEmpty() == false) {
			for (Activity act : tailSet) {
				if (act.isOutOfConsideration() == false && act != activity) {
					if (firstActivity == null) {
						firstActivity = act; 
						nextActivities.add(act);
					} else if (firstActivity.getStartDateTime().equals(act.getStartDateTime()) && firstActivity.getEndDateTime().equals(act.getEndDateTime())) {
						nextActivities.add(act);
					} else {
						// The first considered activity whose times differ ends the group.
						// Out-of-consideration ones are skipped without ending it.
						break;
					}
				}
			}
		}
		
		return nextActivities;
	}

	/**
	 * Layer -1, so all layers are searched, with both range ends inclusive.
	 */
	public NavigableSet<Activity> findBetweenActivities(LocalDateTime startDateTime, LocalDateTime endDateTime) {
		return findBetweenActivitiesInternal(-1, startDateTime, endDateTime, true, true);
	}

	/**
	 * parameter 시작날짜 전에 끝나거나, 시작하면서 마지막날 전인 활동들만 return
	 * 
	 * @param startDateTime
	 * @param endDateTime
	 * @return
	 */
	public NavigableSet<Activity> findBetweenActivities(int layer, LocalDateTime startDateTime, LocalDateTime endDateTime) {
		return findBetweenActivitiesInternal(layer, startDateTime, endDateTime, true, true);
	}
	
	/**
	 * A start after the end gives an empty set. Across layers, each layer is bounded by its first
	 * activity ending at or after the start and its last activity starting at or before the end.
	 * Everything between those bounds is added to one merged set.
	 */
	private NavigableSet<Activity> findBetweenActivitiesInternal(int layer, LocalDateTime startDateTime, LocalDateTime endDateTime, boolean startInclusive, boolean endInclusive) {
		
		if (startDateTime.isAfter(endDateTime)) {
			return new TreeSet<Activity>();
		}
		if (isConsiderable4AllLayers(layer)) {
			NavigableSet<Activity> result = newActivityNavigableSet();
			NavigableSet<Activity> activities;
			Activity prevEndAct;
			Activity postStartAct;
			NavigableSet<Activity> inResult;
			int layerIdx = 0;
			for (Iterator<NavigableSet<Activity>> i = activitySetManager.getActivitiesByLayer().iterator(); i.hasNext(); layerIdx++) {
				activities = i.next();
				// A layer with no activity ending at or after the start, or whose first such
				// activity starts after the end, contributes nothing.
				prevEndAct = getPrevEndActivity(startDateTime, startInclusive, layerIdx);
				if (prevEndAct != null) {
					if (prevEndAct.getStartDateTime().isAfter(endDateTime)) {
						continue;
					}
				} else {
					continue;
				}
				postStartAct = getPostStartActivity(endDateTime, endInclusive, layerIdx);
				if (postStartAct == null) {
					continue;
				} else if (prevEndAct.getCode().equals(postStartAct.getCode())) {
					result.add(prevEndAct);
				} else {				
					inResult = findBetweenActivitiesInternal(activities, prevEndAct, postStartAct);
					if (inResult != null && activities.isEmpty() == false) {
						result.addAll(inResult);
					}
				}
			}			
			return result;
		} else {
			NavigableSet<Activity> activitySet = activitySetManager.getActivitySet(layer);
			return findBetweenActivitiesInternal(activitySet, startDateTime, endDateTime, startInclusive, endInclusive);			
		}
	}
	
    /**
     * Same bounding as the all-layer path but for one set. Any missing bound, or a lower bound
     * starting after the end, gives an empty set.
     */
    protected NavigableSet<Activity> findBetweenActivitiesInternal(NavigableSet<Activity> activitySet, LocalDateTime startDateTime, LocalDateTime endDateTime, boolean startInclusive, boolean endInclusive) {

        Activity prevEndAct = getPrevEndActivity(activitySet, startDateTime, startInclusive);
        
        if (prevEndAct != null) {
        	if (prevEndAct.getStartDateTime().isAfter(endDateTime)) {
        		return new TreeSet<Activity>();
        	}
        } else {
        	return new TreeSet<Activity>();
        }

        Activity postStartAct = getPostStartActivity(activitySet, endDateTime, endInclusive);

        if (postStartAct == null) {
            return new TreeSet<Activity>();
        } else if (prevEndAct.getCode().equals(postStartAct.getCode()) && (prevEndAct.getStartMillis() == postStartAct.getStartMillis())) { // 동일 BOR인 경우
        	NavigableSet<Activity> betweenActivities = new TreeSet<Activity>();
        	betweenActivities.add(prevEndAct);
        	return betweenActivities;
        }

        return findBetweenActivitiesInternal(activitySet, prevEndAct, postStartAct);
    }

	/**
	 * Inclusive subset between the two bounds, copied into a set ordered by the general comparator
	 * so callers can add to it.
	 */
	private NavigableSet<Activity> findBetweenActivitiesInternal(NavigableSet<Activity> activities, Activity fromActivity, Activity toActivity) {
		NavigableSet<Activity> betweenActivities = newActivityNavigableSet();
		betweenActivities.addAll(activities.subSet(fromActivity, true, toActivity, true));
		return betweenActivities;
	}

	/**
	 * endDateTime 포함 이전에 시작되는 가장 늦은 활동을 찾음
	 * @param endDateTime
	 * @param endInclusive 포함 여부
	 * @return
	 */
	private Activity getPostStartActivity(LocalDateTime endDateTime, boolean endInclusive, int layerIdx) {
		Activity postStartAct;
		// Probes at the end time and takes the first activity at or after it, falling back to the
		// last one before it. If the activity found starts after the end, or exactly at it when
		// the end is exclusive, the search steps back one. For example, with B 9:00-10:00 and C
		// 10:00-11:00 and an end of 9:30, the probe finds C, which starts after 9:30, so B is
		// returned.
		firstDummyActivity.setStartDateTime(endDateTime);
		postStartAct = nextActivity(layerIdx, firstDummyActivity, true);
		if (postStartAct == null) {
			postStartAct = prevActivity(layerIdx, firstDummyActivity, true);
		} else if ((endInclusive == false && postStartAct.getStartDateTime().equals(endDateTime)) || postStartAct.getStartDateTime().isAfter(endDateTime)) {
			postStartAct = prevActivity(layerIdx, postStartAct, false);
		}
		return postStartAct;
	}

	private Activity getPostStartActivity(NavigableSet<Activity> activities, LocalDateTime endDateTime, boolean endInclusive) {
		Activity postStartAct;
		// Same steps as the layer-indexed variant but applied directly to the given set.
		firstDummyActivity.setStartDateTime(endDateTime);
		postStartAct = nextActivityInternal(activities, firstDummyActivity, true);
		if (postStartAct == null) {
			postStartAct = prevActivityInternal(activities, firstDummyActivity, true);
		} else if ((endInclusive == false && postStartAct.getStartDateTime().equals(endDateTime)) || postStartAct.getStartDateTime().isAfter(endDateTime)) {
			postStartAct = prevActivityInternal(activities, postStartAct, false);
		}
		return postStartAct;
	}
	
	private Activity getPrevEndActivity(LocalDateTime startDateTime, boolean startInclusive, int layerIdx) {
		Activity prevEndAct;
		// Probes at the start time and takes the last activity at or before it, falling back to
		// the first one after it. If that activity ends before the start, or exactly at it when
		// the start is exclusive, the search steps forward one. For example, with A 8:00-9:00 and
		// B 9:30-10:30 and a start of 9:15, A ends too early, so B is returned.
		firstDummyActivity.setStartDateTime(startDateTime);
		prevEndAct = prevActivity(layerIdx, firstDummyActivity, true);
		if (prevEndAct == null) {
			prevEndAct = nextActivity(layerIdx, firstDummyActivity, true);
		} else if ((startInclusive == false && prevEndAct.getEndDateTime().equals(startDateTime))|| prevEndAct.getEndDateTime().isBefore(startDateTime)) {
			prevEndAct = nextActivity(layerIdx, prevEndAct, false);
		}
		return prevEndAct;
	}
	
	/**
	 * startDateTime 포함 이후에 끝나는 가장 빠른 활동을 찾음
	 * @param startDateTime
	 * @param startInclusive 포함 여부
	 * @return
	 */
	private Activity getPrevEndActivity(NavigableSet<Activity> activities, LocalDateTime startDateTime, boolean startInclusive) {
		Activity prevEndAct;
		// Same steps as the layer-indexed variant, on the given set.
		firstDummyActivity.setStartDateTime(startDateTime);
		prevEndAct = prevActivityInternal(activities, firstDummyActivity, true);
		if (prevEndAct == null) {
			prevEndAct = nextActivityInternal(activities, firstDummyActivity, true);
		} else if ((startInclusive == false && prevEndAct.getEndDateTime().equals(startDateTime))|| prevEndAct.getEndDateTime().isBefore(startDateTime)) {
			prevEndAct = nextActivityInternal(activities, prevEndAct, false);
		}
		return prevEndAct;
	}
	
	/**
	 * startDateTime~ endDateTime 활동 찾고 없으면 양쪽 instanceOf 있는 이웃활동 리턴
	 * 
	 * @param layer
	 * @param startDateTime
	 * @param endDateTime
	 * @return
	 */
	public NavigableSet<Activity> findNeighborhoodActivities(int layer, LocalDateTime startDateTime, LocalDateTime endDateTime) {
		
		NavigableSet<Activity> activities = findBetweenActivitiesInternal(layer, startDateTime, endDateTime, true, true);
		return findNeighborhoodActivitiesInternal(layer, activities, startDateTime, endDateTime);
	}
	
	/**
	 * startDateTime~ endDateTime 활동 찾고 없으면 양쪽 instanceOf 있는 이웃활동 리턴
	 * 
	 * @param startDateTime
	 * @param endDateTime
	 * @return
	 */
	public NavigableSet<Activity> findNeighborhoodActivities(LocalDateTime startDateTime, LocalDateTime endDateTime) {
		
		NavigableSet<Activity> activities = findBetweenActivitiesInternal(-1, startDateTime, endDateTime, true, true);
		return findNeighborhoodActivitiesInternal(-1, activities, startDateTime, endDateTime);
	}

	/**
	 * Modifies and returns the given set. The previous neighbour is added when nothing was found
	 * or the first found activity does not start before startDateTime. The next neighbour is added
	 * when nothing was found or the last one does not end after endDateTime. Neighbours are
	 * searched from probes at the range ends.
	 */
	protected NavigableSet<Activity> findNeighborhoodActivitiesInternal(int layer, NavigableSet<Activity> activities, LocalDateTime startDateTime, LocalDateTime endDateTime) {
		Activity firstActivity;
		Activity lastActivity;
		Activity prevAct;
		Activity nextAct;
		boolean addPrevActivity = false;
		boolean addNextActivity = false;
		
		if (activities.isEmpty()) {
			addPrevActivity = true;
			addNextActivity= true;
		} else {
			firstActivity = activities.first();
			if ((firstActivity.getStartDateTime().isBefore(startDateTime) == false)) {						
				addPrevActivity = true;
			}
			lastActivity = activities.last();
			if (lastActivity.getEndDateTime().isAfter(endDateTime) == false) {
				addNextActivity = true;
			}
		}
		
		if (addPrevActivity) {
			// Probe moved to the range start, so prevActivity returns the nearest considered
			// activity ordered before that time.
			firstDummyActivity.setStartDateTime(startDateTime);
			prevAct = prevActivity(layer, firstDummyActivity);
			if (prevAct != null) {
				activities.add(prevAct);
			}
		}
		
		if (addNextActivity) {
			// Probe moved to the range end for the following neighbour.
			firstDummyActivity.setStartDateTime(endDateTime);
			nextAct = nextActivity(layer, firstDummyActivity);
			if (nextAct != null) {
				activities.add(nextAct);
			}
		}
		
		return activities;
	}

	/**
	 * Sets built here use the same general comparator as the layers, so subsets and merged results
	 * keep the layers' order.
	 */
	private TreeSet<Activity> newActivityNavigableSet() {
		return new TreeSet<Activity>(Activity.GeneralActivityComparator.getComparator());
	}

	/**
	 * 동일 BOR 체크 구간 활동 Return
	 * 
	 * @param startDateTime
	 * @param endDateTime
	 * @param startDateOnJcTime 이동일자(JC 포함)
	 * @param endInclusive 종료일자 포함 여부
	 * @return 시작일자 - 종료일자가 포함된 활동 Return
	 */
	NavigableSet<Activity> findBetweenActivities(int layer, LocalDateTime startDateTime, LocalDateTime endDateTime, LocalDateTime startDateOnJcTime, boolean endInclusive) {
		// The range is widened back to the job-change-inclusive start when that comes earlier. For
		// example, a start of 9:00 with startDateOnJcTime 8:40 searches from 8:40.
		if (startDateTime.isAfter(startDateOnJcTime)) {
			startDateTime = startDateOnJcTime;
		}			
		
		NavigableSet<Activity> set = newActivityNavigableSet();
		// The start is exclusive here: an activity ending exactly at the start does not count.
		set.addAll(findBetweenActivitiesInternal(layer, startDateTime, endDateTime, false, endInclusive));

		// With an inclusive end, the group of immediate successors after the end is also checked.
		// A successor is added when its job-change start is not after endDateTime.
		if (endInclusive) {
			Activity tempEndActivity = new Activity(null, null, null, endDateTime, TimeInterval.millis(0), 0.0);
			List<Activity> next2Activities;
			if (isConsiderable4AllLayers(layer)) {
				next2Activities = nextActivities(tempEndActivity);
			} else {
				next2Activities = nextActivities(layer, tempEndActivity);
			}
			for (Activity next2Activity : next2Activities) {
				if (next2Activity == null) continue;
				// For example, with an end of 10:00, a successor starting 10:30 whose job change
				// starts at 9:45 is kept, and one whose job change starts at 10:15 is skipped.
				if (endDateTime.isBefore(next2Activity.getJobChangeStartDateTime())) continue;
				
				set.add(next2Activity);
			}
		}
		
		return set;
	}

	NavigableSet<Activity> findBetweenActivities(int layer, LocalDateTime startDateTime, LocalDateTime endDateTime, LocalDateTime startDateTimeOnJc) {
		
		return findBetweenActivities(layer, startDateTime, endDateTime, startDateTimeOnJc, true);
	}

	/**
	 * A negative layer delegates to the all-layer search.
	 */
	public Activity getContainDateActivity(int layer, LocalDateTime targetDateTime, boolean startInclusive, boolean endInclusive) {
		if (isConsiderable4AllLayers(layer)) {
			return getContainDateActivity(targetDateTime, startInclusive, endInclusive);
		} else {
			NavigableSet<Activity> activities = activitySetManager.getActivitySet(layer);
			return getContainDateActivityInternal(activities, targetDateTime, startInclusive, endInclusive);
		}
	}

	/**
	 * return targetDateTime을 포함하는 Activity
	 * 
	 * @param targetDateTime
	 * @param startInclusive
	 *            @see Activity::getStartDateTime
	 * @param endInclusive
	 *            @see Activity::getEndDateTime
	 * @return return null if there is not such Activity
	 */
	public Activity getContainDateActivity(LocalDateTime targetDateTime, boolean startInclusive, boolean endInclusive) {
		Activity findActivity = null;
		Activity inResult;
		// Each layer's containing activity is found, and the one with the latest start wins.
		for (NavigableSet<Activity> activities : activitySetManager.getActivitiesByLayer()) {
			inResult = getContainDateActivityInternal(activities, targetDateTime, startInclusive, endInclusive);
			if (inResult != null && activities.isEmpty() == false) {
				if (findActivity == null || findActivity.getStartMillis() < inResult.getStartMillis()) {
					findActivity = inResult;
				}
			}
		}
		return findActivity;
	}

	/**
	 * The candidate is the last element at or before a probe at the target if it ends after the
	 * target. Otherwise it is the first element at or after the probe if that starts exactly at
	 * the target. The candidate is then checked against the inclusivity flags. For example, with
	 * 9:00-10:00 and a target of 9:00, startInclusive false yields null, while startInclusive true
	 * with endInclusive false returns it.
	 */
	protected Activity getContainDateActivityInternal(NavigableSet<Activity> activities, LocalDateTime targetDateTime, boolean startInclusive, boolean endInclusive) {

		Activity tempActivity = new Activity(null, null, null, targetDateTime, TimeInterval.millis(0), 0.0);
		Activity findActivity = null;
		NavigableSet<Activity> tailSet = activities.headSet(tempActivity, true);
		if (tailSet.isEmpty() == false) {
			Activity lastActivity = tailSet.last();
			if (lastActivity.getEndDateTime().isAfter(targetDateTime)) {
				findActivity = lastActivity;
			}
		}

		if (findActivity == null) {
			NavigableSet<Activity> headSet = activities.tailSet(tempActivity, true);
			if (headSet.isEmpty() == false) {
				Activity firstActivity = headSet.first();
				if (firstActivity.getStartDateTime().equals(targetDateTime)) {
					findActivity = firstActivity;
				}
			}
		}

		if (findActivity == null) return null;

		if ((startInclusive && endInclusive)) {
			// Both ends inclusive: rejected only if the target lies outside start..end.
			if (findActivity.getStartDateTime().isAfter(targetDateTime) || targetDateTime.isAfter(findActivity.getEndDateTime())) {
				findActivity = null;
			}
		} else if ((startInclusive == false && endInclusive == false)) {
			// Both ends exclusive: the target must be strictly inside; the empty branch means the
			// candidate is kept.
			if (findActivity.getStartDateTime().isBefore(targetDateTime) && targetDateTime.isBefore(findActivity.getEndDateTime())) {
			} else {
				findActivity = null;
			}
		} else if (startInclusive == false) {
			// Exclusive start, inclusive end: start < target <= end.
			if (findActivity.getStartDateTime().isBefore(targetDateTime) && targetDateTime.isAfter(findActivity.getEndDateTime()) == false) {
			} else {
				findActivity = null;
			}
		} else {
			// endInclusive == false
			if (findActivity.getStartDateTime().isAfter(targetDateTime) == false && targetDateTime.isBefore(findActivity.getEndDateTime())) {
			} else {
				findActivity = null;
			}
		}
		
		return findActivity;
	}

	/**
	 * Job Change 시간에 의해 겹쳐진 다음에 활동이 있는지 여부 파악
	 * @param activity
	 * @param targetMoveStartDateTime
	 * @param targetMoveEndDateTime
	 * @return
	 */
	public Activity getOverlappedNextActivityByJobChangeTime(int layer, Activity activity, LocalDateTime targetMoveStartDateTime, LocalDateTime targetMoveEndDateTime) {
		return getOverlappedNextActivityByJobChangeTimeInternal(layer, activity, targetMoveStartDateTime, targetMoveEndDateTime);
	}
	
	/**
	 * Job Change 시간에 의해 겹쳐진 다음에 활동이 있는지 여부 파악
	 * @param activity
	 * @param targetMoveStartDateTime
	 * @param targetMoveEndDateTime
	 * @return
	 */
	public Activity getOverlappedNextActivityByJobChangeTime(Activity activity, LocalDateTime targetMoveStartDateTime, LocalDateTime targetMoveEndDateTime) {
		return getOverlappedNextActivityByJobChangeTimeInternal(-1, activity, targetMoveStartDateTime, targetMoveEndDateTime);
	}

	/**
	 * Job Change 시간에 의해 겹쳐진 다음에 활동이 있는지 여부 파악
	 * 
	 * @param activity
	 * @param targetMoveStartDateTime
	 * @param targetMoveEndDateTime
	 * @return
	 */
	private Activity getOverlappedNextActivityByJobChangeTimeInternal(int layer, Activity activity, LocalDateTime targetMoveStartDateTime, LocalDateTime targetMoveEndDateTime) {
		// Finds the first considered activity ordered strictly after a probe at the move start. It
		// is returned only if the job-change check reports an overlap.
		Activity tempActivity = new Activity(null, null, null, targetMoveStartDateTime, TimeInterval.millis(0), 0.0);
		Activity nextActivity;
		if (isConsiderable4AllLayers(layer)) {
			nextActivity = nextActivity(tempActivity);
		} else {
			nextActivity = nextActivity(layer, tempActivity);
		}
		
		return checkOverlappedByJobChangeTime(activity, targetMoveEndDateTime,  nextActivity) ? nextActivity : null;
	}

	protected boolean checkOverlappedByJobChangeTime(Activity activity, LocalDateTime targetMoveEndDateTime, Activity nextActivity) {
		if (nextActivity != null) {
			// The next activity's start is moved back by the before-change and after-change
			// durations of the job change from activity to next, through non-stop sections chosen
			// by each DivideType. An overlap means the result is strictly before the move end. For
			// example, an adjusted start of 9:30 overlaps a move end of 9:45, but not a move end
			// of 9:30.
			LocalDateTime considerJctStartTime = nextActivity.getStartDateTime();

			if (activity != null) {
				
				// With a null activity no job change is looked up, and the next activity's own
				// start is compared.
				JobChangeInfo nextJcInfo = resource.getJobChangeInfo(activity, nextActivity);
				// jc 정보로 LA 시간 탐색하여 조정한다.
				if(Resource.hasJobChangeInfo(nextJcInfo)) {
					long jctime = nextJcInfo.prevJcTime().getMillis();
					if (jctime > 0) {
						
						DivideType jcDivideType = nextJcInfo.prevJcDivideType();

						// Job Change DivideType 에 따라 NonStopTimeSection type 이 달라지므로 다시 계산해줘야 함
						// Job Change Segment 의 시작은 nonstop 기준, 종료는 Not nonstop(work time) 기준으로 구함
						boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(jcDivideType);
						
						// DateTimes.MIN is the fence here, so the backward step is not bounded by
						// an earlier activity, unlike in checkSpace.
						considerJctStartTime = resource.getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]).backwardDateTime(considerJctStartTime, jctime, DateTimes.MIN, true, jcDivideType);
					} 
					
					jctime = nextJcInfo.nextJcTime().getMillis();
					if (jctime > 0) {
						DivideType jcDivideType = nextJcInfo.nextJcDivideType();
						// Job Change DivideType 에 따라 NonStopTimeSection type 이 달라지므로 다시 계산해줘야 함
						// Job Change Segment 의 시작은 nonstop 기준, 종료는 Not nonstop(work time) 기준으로 구함
						boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(jcDivideType);
						
						considerJctStartTime = resource.getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]).backwardDateTime(considerJctStartTime, jctime, DateTimes.MIN, true, jcDivideType);
					}	
				}
			}
			
			// setup time 이 고려된 시작 시간이 이동 종료일자보다 빠르다면 안된다
			if (considerJctStartTime != null && considerJctStartTime.isBefore(targetMoveEndDateTime)) {
				return true;
			}
		}
		
		return false;
	}
	
	
	/**
	 * Layer 0 is the real capacity and higher indexes are virtual layers. activityCodes records
	 * which layer holds each activity code, so a code is placed at most once.
	 */
	private class ActivitySetManager{		
		protected Comparator<Activity> actComparator = Activity.GeneralActivityComparator.getComparator();
		protected List<NavigableSet<Activity>> activitySets = new ArrayList<>();
		/**
		 * Activity code to layer index. Adding a code already present returns its recorded layer
		 * without inserting again.
		 */
		private final Map<String, Integer> activityCodes = new HashMap<>();
		
		public ActivitySetManager() {
		}
		
		public int getLayerCount() {
			return activitySets.size();
		}
		
		public int addActivity(Activity activity) {
			return addActivity(activity, false);
		}

		/**
		 * Scans layers from 0 upward and opens a new one when the scan passes the last. The
		 * activity goes into the first layer that takes it, which happens when it is short,
		 * overlap is allowed, or checkSpace passes. That layer is recorded for its code and set on
		 * the activity. -1 means a new layer was needed but not allowed.
		 */
		public int addActivity(Activity activity, boolean isAllowOverlap) {
			if (activityCodes.containsKey(activity.getCode())) {
				return activityCodes.get(activity.getCode());
			} else {
				final int REAL_LAYER_INDEX = 0;
				for (int index = REAL_LAYER_INDEX; true; index++) {
					NavigableSet<Activity> activities = fetchActivitySet(index);
					if (activities == null) {
						return -1;
					}
					// Layers above 0 are checked as virtual capacity, which turns off the
					// job-change checks inside checkSpace.
					if (activity.isShort() || isAllowOverlap || checkSpace(index > REAL_LAYER_INDEX, activities, activity)) {
						activityCodes.put(activity.getCode(), index);
						activity.setCapacityMultipleLayer(resource, index);
						activities.add(activity);
						return index;
					}					
				}
			}			
		}

		/**
		 * Unlike automatic placement, this neither checks space nor sets the activity's capacity
		 * multiple layer.
		 */
		public int addActivity(Activity activity, int layer) {
			if (layer < 0) {
				return addActivity(activity);
			} else if (activityCodes.containsKey(activity.getCode())) {
				return activityCodes.get(activity.getCode());
			} else {
				NavigableSet<Activity> activities = fetchActivitySet(layer);
				if (activities == null) {
					return -1;
				}
				activityCodes.put(activity.getCode(), layer);
				activities.add(activity);
				return layer;
			}
		}
		
		/**
		 * Layer 0 is checked as real capacity, so a clash there, including a job-change clash,
		 * means the activity needs a virtual layer.
		 */
		public boolean checkOnVirtualCapacityMultiple(Activity activity) {
			if (capacityMultiple == REGULAR_CAPACITY_MULTIPLE) {
				return false;
			}
			if (capacityMultiple == EMPTY_CAPACITY_MULTIPLE) {
				return false;
			}
			if (activitySets.isEmpty() == false) {
				return checkSpace(false, activitySets.get(0), activity) == false;
			} else {
				return false;
			}
		}
		
		/**
		 * Removes the activity from the first layer that holds it and clears its code so it can be
		 * added again.
		 */
		public boolean removeActivity(Activity activity) {
			for (NavigableSet<Activity> activitySet : activitySets) {
				if (activitySet.remove(activity)) {
					return activityCodes.remove(activity.getCode()) != null;
				}
			}
			
			return false;
		}

		/**
		 * Decides whether the activity fits among the given layer's activities. Some kinds always
		 * fit; otherwise the nearest earlier neighbour must not overlap it. On the real layer with
		 * job-change checks enabled, the gaps to both neighbours must also hold the job-change
		 * time.
		 */
		private boolean checkSpace(boolean onVirtualCapacity, NavigableSet<Activity> activities, Activity activity) {
			
			// Executed and fixed activities, BORs with capacity allocation, moves on real capacity
			// and rollbacks to level 0 are placed without any check.
			if (activity.isExecutedActivity() || activity.isFixedActivity()) {
				return true;
			} else if (activity.getBor().hasCapacityAllocation()) {
				return true;
			} else if (activity.isOnMoving()) {
				if (activity.getMovingType() == Activity.MoveType.MOVE_ON_REAL_CAPACITY) return true;
				// 이동(condition 변경 및 ROLLBACK)시 한단계 위에 올릴때는 너비 빈공간 찾지 않도록 설정 (이하로 갈때만 체크한다)
				else if (activity.getMovingType() == Activity.MoveType.ROLLBACK &&
						activity.getCapacityMultipleLevelOnMoving(resource) == 0) { // rollback 하면서 실capacity에 옮길때도 가능 
					return true;
				}
			}

			Activity act;
			// Probe at the activity's end; the head set is every element ordered before that time,
			// scanned nearest first.
			Activity tempEndActivity = new Activity(null, null, null, activity.getEndDateTime(), TimeInterval.millis(0), 0.0);
			
			NavigableSet<Activity> headSet = activities.headSet(tempEndActivity, false);
			
			// Job-change gaps are checked only when the factor exceeds 1, the layer is real, the
			// resource has job-change time and the activity is not being moved.
			boolean checkJcTime = capacityMultiple > 1 && onVirtualCapacity == false && resource.hasJobChangeTime(); // 1보다 크고 실 capacity 층일 경우
			
			if (activity.isOnMoving()) { // 이동시 JCTIme 검사 않함
				checkJcTime = false;
			}
			
			for (Iterator<Activity> i = headSet.descendingSet().iterator(); i.hasNext();) {

				act = i.next();				

				if (act == null) continue;

				if (activity.isComposedActivity() && act.isComposedActivity()) continue; // CompsedActivity 동일 혼합 bor이면 비교하지 않는다
				// The nearest relevant predecessor overlaps if it ends after this activity starts.
				// For example, a predecessor ending 10:00 blocks an activity starting 9:50.
				if (act.getEndMillis() > activity.getStartMillis()) {
					if(activity.isOnMoving()) {
						log.debug("Check Space : " + activity + " (" + activity.getWorkOrder()+ ", " + DateTimes.format(activity.getStartDateTime()) + "~"+ DateTimes.format(activity.getEndDateTime()) +") is blocked by previous " + act + " (" + act.getWorkOrder()+ ", " + DateTimes.format(act.getStartDateTime()) + "~" + DateTimes.format(act.getEndDateTime()) + ")");
					}
					return false;
				}
				
				// Capacity blockers carry no job change, so the gap before them is not checked.
				if (act.isCapacityBlocker() == false && checkJcTime) {	// 이전 엑티비티 있는 경우 
					JobChangeInfo jobChangeInfo = resource.getJobChangeInfo(act, activity);
					if (jobChangeInfo != null && jobChangeInfo != JobChangeInfo.ZERO_JOB_CHANGE_INFO && jobChangeInfo != JobChangeInfo.ZERO_CONDITION) {
						LocalDateTime fence = act.getEndDateTime();
						LocalDateTime date = activity.getStartDateTime();
						// setup time 검사
						long jcTime = jobChangeInfo.prevJcTime().getMillis();
						if (jcTime > 0) {
							
							DivideType jcDivideType = jobChangeInfo.prevJcDivideType();
							
							// Job Change DivideType 에 따라 NonStopTimeSection type 이 달라지므로 다시 계산해줘야 함
							// Prev Job Change Segment 의 시작은 nonstop 기준, 종료는 Not nonstop(work time) 기준으로 구함
							boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(jcDivideType);
							
							// The activity's start is pushed back by the before-change time,
							// fenced at the predecessor's end. A null result means the change does
							// not fit in the gap.
							date = resource.getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]).backwardDateTime(date, jcTime, fence, true, jcDivideType);
						}
						
						if(date == null) {
							return false;
						}
						
						// above setup time 검사
						jcTime = jobChangeInfo.nextJcTime().getMillis();
						if (jcTime > 0) {
							DivideType jcDivideType = jobChangeInfo.nextJcDivideType();
							
							boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(jcDivideType);
							date =  resource.getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]).backwardDateTime(date, jcTime, fence, true, jcDivideType);
						}	
						
						if(date == null) {
							return false;
						}
					}
				}
				// Only the nearest predecessor is examined; a composed pair is skipped over, and
				// any other predecessor ends the scan here.
				break;
			}	
			
			// Checks the gap to the first activity ordered after this one's end, measuring forward
			// from this activity's end toward the successor's start.
			if (checkJcTime) {	 // 다음 액티비티가 있는 경우 
				NavigableSet<Activity> tailSet = activities.tailSet(tempEndActivity, false);
				
				if (tailSet.isEmpty() == false) {
					for (Iterator<Activity> i = tailSet.iterator(); i.hasNext();) {
						act = i.next();
						if (act == null) continue;
						// A composed pair or a capacity blocker needs no job-change gap, so the
						// activity fits.
						if (activity.isComposedActivity() && act.isComposedActivity()) return true; // compsedActivity는 comparState정보 동일한 Work은 비교하지 않기 위해 
						if (act.isCapacityBlocker()) return true;
						JobChangeInfo jobChangeInfo = resource.getJobChangeInfo(activity, act);
						
						if (jobChangeInfo != null && jobChangeInfo != JobChangeInfo.ZERO_JOB_CHANGE_INFO && jobChangeInfo != JobChangeInfo.ZERO_CONDITION) {
							LocalDateTime fence = act.getStartDateTime();
							LocalDateTime date = activity.getEndDateTime();
							// above setup time 검사
							long jcTime = jobChangeInfo.nextJcTime().getMillis();
							if (jcTime > 0) {
								DivideType jcDivideType = jobChangeInfo.nextJcDivideType();
								
								boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(jcDivideType);
								
								// The end is pushed forward by the after-change time and then by
								// the before-change time, fenced at the successor's start. A null
								// from either step means no room.
								date = resource.getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]).forwardDateTime(date, jcTime, fence, true, jcDivideType);
							}	
							
							if(date == null) {
								return false;
							}
							
							// setup time 검사
							jcTime = jobChangeInfo.prevJcTime().getMillis();
							if (jcTime > 0) {
								DivideType jcDivideType = jobChangeInfo.prevJcDivideType();
								
								// Job Change DivideType 에 따라 NonStopTimeSection type 이 달라지므로 다시 계산해줘야 함
								// Prev Job Change Segment 의 시작은 nonstop 기준, 종료는 Not nonstop(work time) 기준으로 구함
								boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(jcDivideType);
								
								date = resource.getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]).forwardDateTime(date, jcTime, fence, true, jcDivideType);
							}
							
							if(date == null) {
								return false;
							}
						}
						
						// Only the first successor decides the result.
						return true;
					}
				}
			}

			return true;
		}
		
		/**
		 * Returns an existing layer. For an index past the end, it appends one new layer if
		 * allowed, else returns null, which stops automatic placement.
		 */
		private NavigableSet<Activity> fetchActivitySet(int index) {
			if (index >= activitySets.size()) {
				if (canIntroduceVirtualCapacityMultiple()) {
					NavigableSet<Activity> newActivitySet = newActivityNavigableSet();			
					activitySets.add(newActivitySet);
					// Layer indexes start at 0 while capacity multiples start at 1, hence index +
					// 1. For example, the second layer (index 1) is blocked where capacity
					// multiple 2 is unavailable.
					TimeSectionLists nonAvailCapacityMultiple = resource.getUnavailableTimeSectionCapacityMultiple(index + 1);
					for (TimeSection timeSection : nonAvailCapacityMultiple.getTimeSections()) {
						CapacityBlocker fakeActivity = new CapacityBlocker(resource, timeSection.getStartDateTime(), timeSection.getEndDateTime());
						newActivitySet.add(fakeActivity);
					}
					return newActivitySet;
				} else {
					return null;
				}
			} else {
				return activitySets.get(index);
			}
		}
				
		private TreeSet<Activity> newActivityNavigableSet() {
			return new TreeSet<Activity>(actComparator);
		}
		
		/**
		 * Returns the layer containing the activity. A null or unplaced activity falls back to
		 * layer 0, or to a new empty set if no layer exists.
		 */
		public NavigableSet<Activity> getActivitySet(Activity activity) {
			if (activity == null) {
				if (activitySets.isEmpty() == false) {
					return activitySets.get(0); 
				} else {
					return newActivityNavigableSet();
				}
			}
			for (NavigableSet<Activity> activities : activitySets) {
				if (activities.contains(activity)) {
					return activities;
				}
			}
			
			if (activitySets.isEmpty() == false) {
				return activitySets.get(0);
			} else {
				return newActivityNavigableSet();
			}
		}
		
		/**
		 * The single-layer case returns the live set; adding to the merged copy does not change
		 * any layer.
		 */
		public NavigableSet<Activity> getActivitySet() {
			if (activitySets.size() == 1) {
				return activitySets.get(0);
			} else {
				NavigableSet<Activity> allActivities = newActivityNavigableSet();
				for (NavigableSet<Activity> activities : activitySets) {
					allActivities.addAll(activities);
				}
				return allActivities;
			}				
		}
		
		/**
		 * Expects a non-negative layer; indexes past the end give a new empty TreeSet built
		 * without the general comparator.
		 */
		public NavigableSet<Activity> getActivitySet(int layer) {
			
			if (layer >= activitySets.size()) {
				return new TreeSet<Activity>();
			}
			return activitySets.get(layer);
		}

		/**
		 * Callers cannot add or remove layers through this view.
		 */
		public List<NavigableSet<Activity>> getActivitiesByLayer() {
			return Collections.unmodifiableList(activitySets);
		}
		
		/**
		 * Returns a new set holding only the layer's capacity blockers.
		 */
		public NavigableSet<Activity> getCapacityBlockerActivities(int layer) {
			NavigableSet<Activity> allActivities = newActivityNavigableSet();
			for (Activity activity : activitySets.get(layer)) {
				if (activity.isCapacityBlocker()) {
					allActivities.add(activity);
				}
			}
			return allActivities;
		}		
	}
}
