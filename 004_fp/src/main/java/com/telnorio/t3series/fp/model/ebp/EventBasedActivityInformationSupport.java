/*
 * Walks upstream from an activity through its item providers and records, on each visited
 * activity, its nearest and all downstream and upstream target activities. Targets are activities
 * on an application-level-A resource, or every activity when the flag is set. Downstream context
 * passes into each recursive call, and the context returned from upstream branches is merged back.
 * This gives each target its upstream depth index and the lines of activity bridges feeding it.
 * Each downstream target is also registered as a simulation-status listener of the activity.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.ItemProvider;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.util.EventBasedModelUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EventBasedActivityInformationSupport {
	/**
	 * Holds one walk's state: the nearest target, all targets passed so far, the bridge lines
	 * collected so far, and how many target levels lie upstream.
	 */
	private static class EBPActivityLineInfo {
		private int index = 0;
		private Activity targetActivity;
		private final List<Activity> allTargetActivities = new ArrayList<>();
		private List<List<ActivityBridge>> previousLines = new ArrayList<>();
		
		/**
		 * When branches are merged, the nearest target comes from the last branch merged, while
		 * index keeps the deeper branch; for example, 1 and 3 give 3.
		 */
		public void append(EBPActivityLineInfo prevInfo) {
			this.targetActivity = prevInfo.targetActivity;
			this.allTargetActivities.addAll(prevInfo.allTargetActivities);
			this.previousLines.addAll(prevInfo.previousLines);
			this.index = Math.max(this.index, prevInfo.index);
		}
	}

	public static void arrangeLineInfo(Activity activity, boolean isAllTargetResource) {
		collectLineInfo(activity, new EBPActivityLineInfo(), isAllTargetResource);
	}

	@SuppressWarnings("unused")
	private static Collection<Activity> collectPostActivities(Collection<Activity> collectPostActivities, Activity activity) {
		Collection<Activity> collectAdjacentPostActivities = EventBasedModelUtils.collectAdjacentPostActivities(activity);
		if (collectAdjacentPostActivities.isEmpty())
			return collectPostActivities;
		for (Activity each : collectAdjacentPostActivities) {
			collectPostActivities.add(each);
			collectPostActivities(collectPostActivities, each);
		}
		return collectPostActivities;
	}

	@SuppressWarnings("unused")
	private static Collection<Activity> collectOneLinePostTargetActivities(Collection<Activity> collectOneLinePostActivities) {
		if (collectOneLinePostActivities == null || collectOneLinePostActivities.isEmpty())
			return collectOneLinePostActivities;
		Collection<Activity> oneLinePostTargetActivities = new ArrayList<>();
		for (Activity each : collectOneLinePostActivities) {
			if (isEventBasedTargetActivity(each))
				oneLinePostTargetActivities.add(each);
		}
		return oneLinePostTargetActivities;
	}

	/**
	 * Each upstream branch walks its own copy of postInfo, so targets added in one branch stay out
	 * of its sibling branches.
	 */
	private static EBPActivityLineInfo collectLineInfo(Activity activity, EBPActivityLineInfo postInfo, boolean isAllTargetResource) {
		// Downstream context is stored before this activity may become a target, so the activity
		// is not yet among its own next targets.
		activity.getInformationStorage().addAdjacentNextTarget(postInfo.targetActivity);
		activity.getInformationStorage().addNextTargets(postInfo.allTargetActivities);
		for (Activity postTargetAct : postInfo.allTargetActivities) {
			activity.addSimulationStatusChangeListener(postTargetAct);
		}
		if (isAllTargetResource || isEventBasedTargetActivity(activity)) {
			postInfo.targetActivity = activity;
			postInfo.allTargetActivities.add(activity);
		}
		activity.getInformationStorage().addProductMakingAdjacentNextTargets(EventBasedModelUtils.collectAdjacentPostTargetActivities(activity));

		List<Activity> preActivities = new ArrayList<>();
		for (ItemProvider each : activity.traceItemProviders())
			preActivities.addAll(EventBasedModelUtils.collectAdjacentPreActivities(each));
		// Starts empty, so an activity with no upstream activities returns index 0 unless it is
		// itself a target.
		EBPActivityLineInfo info = new EBPActivityLineInfo();
		for (Activity preActivity : preActivities) {
			EBPActivityLineInfo branchInfo = new EBPActivityLineInfo();
			branchInfo.targetActivity = postInfo.targetActivity;
			branchInfo.allTargetActivities.addAll(postInfo.allTargetActivities);
			EBPActivityLineInfo prevInfo = collectLineInfo(preActivity, branchInfo, isAllTargetResource);
			info.append(prevInfo);
			activity.getInformationStorage().addAdjacentPreviousTarget(prevInfo.targetActivity);
			activity.getInformationStorage().addPreviousTargets(prevInfo.allTargetActivities);
		}
		// Example: in the chain A ← B ← C, with A and C as targets, C gets index 0 and returns 1,
		// and B passes 1 on. A then gets index 1 and stores the bridge line for B and C. The lines
		// are then reset so they stop at this target.
		if (isAllTargetResource || isEventBasedTargetActivity(activity)) {
			activity.setEBPTargetIndex(info.index);
			activity.getInformationStorage().setPrevLines(info.previousLines);
			info.targetActivity = activity;
			info.allTargetActivities.add(activity);
			info.previousLines = new ArrayList<>();
			info.index++;
		}
		ActivityBridge activityBridge = EventBasedModelUtils.getLinkTargetActivity(activity).getActivityBridge();
		// An empty line is added so that this activity's bridge starts a line when no line came
		// from upstream or the lines were reset.
		if (info.previousLines.isEmpty())
			info.previousLines.add(new ArrayList<>());
		if (activityBridge != null)
			for (List<ActivityBridge> line : info.previousLines)
				line.add(0, activityBridge);
		return info;
	}

	public static boolean isEventBasedTargetActivity(Activity activity) {
		for (Bor bor : activity.getRoute().getBors())
			for (Resource res : bor.getResourceInterface().getResources())
				if (res.isApplicationLevelA())
					return true;
		return false;
	}
}
