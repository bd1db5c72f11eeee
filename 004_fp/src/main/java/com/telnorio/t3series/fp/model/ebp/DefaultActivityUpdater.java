package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.PlanPolicy;
import com.telnorio.t3series.fp.model.util.EventBasedModelUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 선택된 활동의 post, prev 활동들을 생성하여 SelectData에 추가하는 Updater
 */
public class DefaultActivityUpdater {
	/**
	 * 특정 Activity 관련 후속, 선행 활동 collection
	 */
	protected static class ActivityCollection {
		/**
		 * Null until set when built with the no-arg constructor; getActivities hides that by
		 * returning an empty list.
		 */
		private Collection<Activity> activities;
		private ActivityCollection pre; // activities to be scheduled before this collection

		/**
		 * 初始化ActivityCollection实例
		 * 
		 * @param activities
		 *            活动集合
		 */
		public ActivityCollection(Collection<Activity> activities) {
			this.activities = activities;
		}

		/**
		 * 初始化ActivityCollection实例
		 */
		public ActivityCollection() {
		}

		private void setActivities(Collection<Activity> acts) {
			activities = acts;
		}

		/**
		 * 활동들을 반환
		 * 
		 * @return 활동들
		 */
		protected Collection<Activity> getActivities() {
			// A collection that was never filled reads as empty, so callers iterate without null
			// checks.
			return activities == null ? Collections.emptyList() : activities;
		}

		/**
		 * 선행 collection 존재 여부
		 * 
		 * @return 存在返回true，否则返回false
		 */
		protected boolean hasPrevious() {
			return pre != null;
		}

		protected ActivityCollection getPrevious() {
			return pre;
		}

		private void setPrevious(ActivityCollection pre) {
			this.pre = pre;
		}
	}

	/**
	 * 대상 활동의 Neighboroods 반환<br>
	 * <ul>
	 * <li>입력 활동이 Bundled activity인 경우: activity bundle 내 activity entry</li>
	 * <li>그렇지 않은 경우: 입력 활동이 반환됨.</li>
	 * </ul>
	 * 
	 * @param activity
	 *            대상 활동
	 * @return 대상 활동의 Neighboroods
	 */
	protected Collection<Activity> getNeighborhoods(Activity activity) {
		// The bundle's entries can include the input activity itself, which is why update skips it
		// by identity.
		if (activity.isBundledActivity()) {
			return activity.getActivityBundle().getActivityEntries();
		} else {
			ArrayList<Activity> arrayList = new ArrayList<>();
			arrayList.add(activity);
			return arrayList;
		}
	}

	/**
	 * append prevCollection to collection with collect order
	 * 
	 * @param targets
	 * @param activities
	 * @param asc
	 * @param type
	 * @param params
	 * @param ownerActivity
	 */
	protected List<SelectActivity> append(List<SelectActivity> targets, ActivityCollection activities, boolean asc,
			PlanPolicy type, Map<Activity, SelectActivity> params, Activity ownerActivity) {
		// When asc is false the activities are appended in reverse order, for example [A, B, C]
		// becomes C, B, A.
		if (asc) {
			for (Activity each : activities.getActivities()) {
				SelectActivitySimple selectActivitySimple = new SelectActivitySimple(each, type, ownerActivity);
				targets.add(selectActivitySimple);
				// LPST entries never register in params. They only find a partner if an EPST
				// append with the same map ran earlier, so the EPST call must come first.
				if (PlanPolicy.LPST == type) {
					// link the LPST entry to the EPST entry of the same activity
					SelectActivity partner = params.get(each);
					if (partner != null) {
						selectActivitySimple.setRelatedSelectActivity(partner);
						selectActivitySimple.decideUsePst(true);
					}
				} else {
					// EPST entries register here for a later LPST call. A repeated activity
					// replaces the earlier entry.
					params.put(each, selectActivitySimple);
				}
			}
		} else {
			List<Activity> list = new ArrayList<>(activities.getActivities());
			for (int index = list.size() - 1; index >= 0; index--) {
				Activity each = list.get(index);
				SelectActivitySimple selectActivitySimple = new SelectActivitySimple(each, type, ownerActivity);
				targets.add(selectActivitySimple);
				if (PlanPolicy.LPST == type) {
					// link the LPST entry to the EPST entry of the same activity
					SelectActivity partner = params.get(each);
					if (partner != null) {
						selectActivitySimple.setRelatedSelectActivity(partner);
						selectActivitySimple.decideUsePst(true);
					}
				} else {
					params.put(each, selectActivitySimple);
				}
			}
		}
		return targets;
	}

	/**
	 * SelectData 활동을 업데이트 함.<br>
	 * 일반 규칙 순서 : 본 활동 > 본 활동 Post Activities > 본 활동 Prev Activities<br>
	 * Prev Activities 조건 :<br>
	 * <ul>
	 * <li>중간재 공급 받지 않은 Activity : Post Activity의 prevActivities 중 본 활동 불포함</li>
	 * </ul>
	 * Post Activities 조건 :<br>
	 * <ul>
	 * <li>본 Activity가 중간재 사용 안한 Activity : 본 Activity 불포함</li>
	 * <li>본 Activity가 중간재 사용한 Activity : 사용자가 지정한 공정,시장중간재 사용으로 최초로 Spotted 되는 본
	 * Activity불포함</li>
	 * </ul>
	 * 
	 * @param selectData
	 * @return
	 */
	public SelectData update(SelectData selectData, Map<String, Object> params) {
		SelectActivity selectedCandidate = selectData.getSelectedCandidate();
		// Without a selected candidate the data is returned unchanged.
		if (selectedCandidate == null) {
			return selectData;
		}
		List<SelectActivity> preActivities = new ArrayList<>();
		List<SelectActivity> postActivities = new ArrayList<>();
		// Shared across all selected activities, so later collection steps skip anything already
		// added for an earlier one.
		Set<Activity> passedActivities = new HashSet<>();
		for (AbstractMap.SimpleEntry<Activity, Bor> entry : selectedCandidate.getActivities()) {
			Activity activity = entry.getKey();
			Collection<Activity> activityEntries = getNeighborhoods(activity);
			for (Activity act : activityEntries) {
				if (activity == act) { // skip the selected activity itself
					continue;
				}
				// The other entries of the same bundle are scheduled after the selected activity
				// as EPST.
				postActivities.add(new SelectActivitySimple(act, PlanPolicy.EPST, activity));
				passedActivities.add(act);
			}
			for (Activity act : activityEntries) {
				// Prev Activities 추출. 단, 본 Activity가 중간재 공급 받지 않은 Activity
				ActivityCollection collectPreActivities = collectPreActivityCollection(act, passedActivities);
				// Marked before post collection so the same predecessors are not collected again
				// as posts.
				passedActivities.addAll(collectPreActivities.getActivities());
				// A fresh map per entry means LPST links only pair with the EPST entries of this
				// pre collection.
				Map<Activity, SelectActivity> relations = new HashMap<>();
				preActivities = append(preActivities, collectPreActivities, true, PlanPolicy.EPST, relations, activity);
				boolean useLpst = true;
				if (useLpst) {
					// The same predecessors are added again to the post list, reversed and as
					// LPST, each linked to its EPST twin in preActivities.
					postActivities = append(postActivities, collectPreActivities, false, PlanPolicy.LPST, relations,
							activity);
				}

				// Post Activities 추출
				Collection<ActivityCollection> collectPostActivities = collectPostActivityCollections(act, activity,
						passedActivities);

				for (ActivityCollection postAct : collectPostActivities) {
					passedActivities.addAll(postAct.getActivities());
					relations = new HashMap<>();

					// Order per group is previous as EPST, then the group itself, then previous
					// reversed as LPST; both previous appends share relations.
					if (postAct.hasPrevious()) {
						postActivities = append(postActivities, postAct.getPrevious(), true, PlanPolicy.EPST,
								relations, activity);
						passedActivities.addAll(postAct.getPrevious().getActivities());
					}

					// A separate map keeps the group's own EPST entries out of the LPST pairing.
					postActivities = append(postActivities, postAct, true, PlanPolicy.EPST, new HashMap<>(), activity);

					if (useLpst && postAct.hasPrevious()) {
						postActivities = append(postActivities, postAct.getPrevious(), false, PlanPolicy.LPST,
								relations, activity);
					}
				}
			}
		}
		// Lists are only handed over when they have content.
		if (!preActivities.isEmpty()) {
			selectData.addAllPreviousSchedulingActivities(preActivities);
		}
		if (!postActivities.isEmpty()) {
			selectData.addAllPostSchedulingActivities(postActivities);
		}
		return selectData;
	}

	/**
	 * Post Activity Collection 추출 <br>
	 * Post Activity의 선행 활동 중 추가로 스케줄해야 할 활동이 있으면 새 collection을 시작하고, 그 선행 활동들을
	 * 해당 collection의 previous로 둔다.
	 * 
	 * @param act
	 * @param activity
	 * @param passedActivities
	 * @return
	 */
	protected Collection<ActivityCollection> collectPostActivityCollections(Activity act, Activity activity,
			Set<Activity> passedActivities) {
		// A new group starts at each post activity that still has unscheduled predecessors, and
		// those become its previous. For example, posts P1, P2, P3 with Q before P2 give {P1} and
		// {previous Q; P2, P3}.
		List<ActivityCollection> activities = new ArrayList<>();

		Collection<Activity> collectPostActivities = collectNonEBPTargetPostActivitiesLocal(act, activity,
				passedActivities);

		// Local copy, so post activities collected here do not leak into the caller's set.
		Set<Activity> localPassedActivities = new HashSet<>(passedActivities);
		List<Activity> acts = new ArrayList<>();
		ActivityCollection activityCollection = new ActivityCollection();
		for (Activity postAct : collectPostActivities) {
			localPassedActivities.add(postAct);

			Collection<Activity> result = collectNonEBPTargetPreActivitiesByPostActivityLocal(postAct, activity,
					localPassedActivities, true, true);
			if (!result.isEmpty()) {
				// Avoids adding an empty group when the very first post activity opens a new one.
				if (!acts.isEmpty()) {
					activityCollection.setActivities(acts);
					activities.add(activityCollection);
				}
				acts = new ArrayList<>();
				activityCollection = new ActivityCollection();
				activityCollection.setPrevious(new ActivityCollection(result));
			}
			acts.add(postAct);
		}
		// The last group is always added, so no post activities yields one empty collection.
		activityCollection.setActivities(acts);
		activities.add(activityCollection);
		return activities;
	}

	/**
	 * postActivity의 아직 활성화되지 않은 선행 활동들을 재귀적으로 수집
	 * 
	 * @param activity
	 * @param selectActivity
	 * @param collectPostActivities
	 * @param asc
	 * @param checkStock
	 * @return
	 */
	private Collection<Activity> collectNonEBPTargetPreActivitiesByPostActivityLocal(Activity activity,
			Activity selectActivity, Collection<Activity> collectPostActivities, boolean asc, boolean checkStock) {
		List<Activity> result = new ArrayList<>();
		for (Activity preAct : activity.prevActivities()) {
			// Skips predecessors linked to the same target as the selected activity, those already
			// collected and active ones.
			if (EventBasedModelUtils.getLinkTargetActivity(preAct)
					.equals(EventBasedModelUtils.getLinkTargetActivity(selectActivity))
					|| collectPostActivities.contains(preAct)
					|| preAct.isActive()) {
				continue;
			}

			ActivityBridge activityBridge = EventBasedModelUtils.getLinkTargetActivity(preAct).getActivityBridge();
			// The bridge decision is cleared before stock consumption is tried again.
			activityBridge.clearDecision();
			// in ascending order, predecessors are placed before the activities collected so far
			if (asc) {
				// In ascending order each predecessor ends up after its own predecessors. With
				// preds X (before it X1) and Y (before it Y1) the result is [Y1, Y, X1, X].
				result.add(0, preAct);
			} else {
				result.add(preAct);
			}

			boolean success = false;
			// With checkStock false, success stays false and the search always recurses.
			if (checkStock) {
				success = activityBridge.tryStockConsumption();
			}
			// predecessors are only needed when the stock could not cover the demand
			if (!success) {
				Collection<Activity> collectPreActivitiesByPostActivity = collectNonEBPTargetPreActivitiesByPostActivityLocal(
						preAct, selectActivity, collectPostActivities, asc, checkStock);
				if (asc) {
					result.addAll(0, collectPreActivitiesByPostActivity);
				} else {
					result.addAll(collectPreActivitiesByPostActivity);
				}
			}
		}
		return result;
	}

	/**
	 * 본 Activity의 후속 활동들을 재귀적으로 수집
	 * 
	 * @param activity
	 * @param selectActivity
	 * @param passedActivities
	 * @return
	 */
	private Collection<Activity> collectNonEBPTargetPostActivitiesLocal(Activity activity, Activity selectActivity,
			Set<Activity> passedActivities) {
		// Keeps discovery order and drops duplicates.
		LinkedHashSet<Activity> targetActivities = new LinkedHashSet<>();
		for (Activity postActivity : EventBasedModelUtils.collectAdjacentPostActivities(activity)) {
			// do not go past an event based target
			if (EventBasedModelUtils.getLinkTargetActivity(postActivity).isEventBasedTarget()) {
				// An event-based target is skipped; the remaining successors are still examined.
				continue;
			} else if (postActivity.isAlive()) {
				continue;
			}

			boolean isInclusive = true;
			// Included only if every adjacent previous target is alive or links to the same target
			// as the selected activity.
			for (Activity previousEBPAct : postActivity.getInformationStorage().getAdjacentPrevTargets()) {
				if (!EventBasedModelUtils.isAlive(previousEBPAct) && !(EventBasedModelUtils
						.getLinkTargetActivity(selectActivity).equals(EventBasedModelUtils.getLinkTargetActivity(previousEBPAct)))) {
					isInclusive = false;
					break;
				}
			}

			if (isInclusive && !passedActivities.contains(postActivity)) {
				targetActivities.add(postActivity);
			}
		}
		LinkedHashSet<Activity> resultActivities = new LinkedHashSet<>(targetActivities);
		for (Activity postActivity : targetActivities) {
			// The caller's passedActivities is passed down unchanged; nothing is added to it
			// during the recursion.
			resultActivities.addAll(collectNonEBPTargetPostActivitiesLocal(postActivity, selectActivity, passedActivities));
		}
		return resultActivities;
	}

	/**
	 * 본 Activity Prev Activity collection
	 * 
	 * @param activity
	 * @param passedActivities
	 * @return
	 */
	protected ActivityCollection collectPreActivityCollection(Activity activity, Set<Activity> passedActivities) {
		return collectNonEBPTargetPreActivities(activity, passedActivities);
	}

	/**
	 * 해당 활동의 스케줄이 필요한 선행 활동 추가
	 * 
	 * @param activity
	 * @param passedActivities
	 * @return
	 */
	private ActivityCollection collectNonEBPTargetPreActivities(Activity activity, Set<Activity> passedActivities) {
		ActivityInformationStorage informationStorage = activity.getInformationStorage();
		List<Activity> targetActivities = new ArrayList<>();
		List<ActivityReadinessInspector.BaseDatedActivityList> unconcernLines = informationStorage.getNeedSchedulePreviousNonEBPTargetActivities();

		// A null list yields an empty collection.
		if (unconcernLines != null) {
			for (List<Activity> unconcernLine : unconcernLines) {
				for (Activity unconcernActivity : unconcernLine) {
					for (Activity each : EventBasedModelUtils.getScheduleTargetActivities(unconcernActivity)) {
						// passedActivities is not updated here; the caller adds the result
						// afterwards.
						if (!passedActivities.contains(each)) {
							targetActivities.add(each);
						}
					}
				}
			}
		}

		return new ActivityCollection(targetActivities);
	}

}
