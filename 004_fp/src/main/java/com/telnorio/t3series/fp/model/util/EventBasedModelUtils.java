package com.telnorio.t3series.fp.model.util;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ActivityBundle;
import com.telnorio.t3series.fp.model.ItemProvider;
import com.telnorio.t3series.fp.model.ItemProviderCandidateSet;
import com.telnorio.t3series.fp.model.ItemProviderMediator;
import com.telnorio.t3series.fp.model.ItemUsingTrace;
import com.telnorio.t3series.fp.model.ItemUsingTraceEntry;
import com.telnorio.t3series.fp.model.MultiItemProvider;
import com.telnorio.t3series.fp.model.MultiStockProvider;
import com.telnorio.t3series.fp.model.ebp.ActivityBridge;
import com.telnorio.t3series.fp.model.ebp.EventBasedActivityInformationSupport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

/**
 * Event Based 모델에서 공통적으로 사용되는 method 모음
 */
public class EventBasedModelUtils {

	/**
	 * Activity Link 때 Scheduling 목표가 되는 Activity를 돌려준다
	 * @param activity
	 * @return
	 */
	public static Activity getLinkTargetActivity(Activity activity) {
		// A bundled activity is scheduled through its bundle, so links target the bundle instead.
		return activity.isBundledActivity() ?
				activity.getActivityBundle() :
				activity;
	}

	public static boolean isAlive(Activity activity) {
		// A bundled activity counts as alive when its sibling entries are alive. Its own state is
		// not checked.
		if (activity.isActivityBundle())
			return isAlive((ActivityBundle) activity, null);
		else if (!activity.isBundledActivity())
			return activity.isAlive();
		else
			return isAlive(activity.getActivityBundle(), activity);
	}

	/**
	 * The bundle is alive only if every entry except activityMustActive is alive. A null argument
	 * checks all entries.
	 */
	public static boolean isAlive(ActivityBundle activityBundle, Activity activityMustActive) {
		for (Activity each : activityBundle.getActivityEntries()) {
			if (each.equals(activityMustActive)) continue;
			if (!each.isAlive()) return false;
		}

		return true;
	}

	/**
	 * 컬렉션에 해당 액티비티가 포함되어 있는지 체크
	 * 단순한 contains 만으로 판단할 수가 없는 이유는 activityBundle 형태의 액티비티가 저장되어 있을 때를 고려해야하기 때문에.
	 * @param activities
	 * @param targetActivity
	 * @return
	 */
	public static boolean contains(Collection<Activity> activities, Activity targetActivity) {
		// A direct match returns early. Otherwise bundles on both sides are flattened to their
		// entries, so a bundle counts as contained when all its entries appear across the
		// collection.
		boolean contains = activities.contains(targetActivity);
		if (contains)
			return true;

		Collection<Activity> allActivities = new HashSet<Activity>();
		for (Activity each : activities)
			allActivities.addAll(getScheduleTargetActivities(each));

		return allActivities.containsAll(getScheduleTargetActivities(targetActivity));
	}

	/**
	 * The result is a new list: the entries of a bundle, otherwise just the activity itself.
	 */
	public static Collection<? extends Activity> getScheduleTargetActivities(Activity activity) {
		Collection<Activity> result = new ArrayList<Activity>();

		if (!activity.isActivityBundle())
			result.add(activity);
		else
			result.addAll(((ActivityBundle) activity).getActivityEntries());

		return result;
	}

	/**
	 * 액티비티의 바로 다음에 위치한 액티비티들을 모아서 돌려준다.
	 * 바로 다음이라고 함은 이 액티비티의 자재 소비자 중에서 자재 공급자가 이 액티비티 자신이고 하나인 액티비티들을 의미한다.
	 * @param activity
	 * @return
	 */
	public static Collection<Activity> collectAdjacentPostActivities(Activity activity) {
		return collectAdjacentPostActivities(activity, false);
	}

	/**
	 * 액티비티의 바로 다음에 위치한 EbP 타겟 액티비티들을 모아서 돌려준다.
	 * 바로 다음이라고 함은 이 액티비티의 자재 소비자 중에서 자재 공급자가 이 액티비티 자신이고 EbP 타겟 액티비티를 의미한다.
	 * @param activity
	 * @return
	 */
	public static Collection<Activity> collectAdjacentPostTargetActivities(Activity activity) {
		return collectAdjacentPostActivities(activity, true);
	}

	private static Collection<Activity> collectAdjacentPostActivities(Activity activity, boolean considerTarget) {
		Collection<Activity> activities = new ArrayList<>();

		ItemUsingTrace itemUsingTrace = activity.getTraceAddress();

		// A null or empty trace gives an empty result.
		if (itemUsingTrace == null || itemUsingTrace.isEmpty()) return activities;

		// The trace is scanned from its end. The scan stops at the first Activity entry other than
		// this one that passes the target filter, and only that entry contributes.
		for (int idx = itemUsingTrace.size()-1; idx >= 0; idx--) {
			ItemUsingTraceEntry entry = itemUsingTrace.get(idx);
			if (entry == activity) continue;
			if (!(entry instanceof Activity)) continue;
			if (considerTarget && !EventBasedActivityInformationSupport.isEventBasedTargetActivity((Activity) entry)) continue;

			if (!(entry instanceof ActivityBundle)) {
				activities.add((Activity) entry);
			} else {
				ActivityBundle activityBundle = (ActivityBundle) entry;
				// The bundle containing this activity is skipped, and the scan continues to
				// earlier entries.
				if (activity.isBundledActivity() && activityBundle.contains(activity)) continue;

				activities.addAll(activityBundle.getActivityEntries());
			}

			break;
		}

		return activities;
	}

	/**
	 * ItemProvider의 자재 공급자 트리를 탐색하다가 처음으로 만나는 액티비티들을 모아서 돌려준다.
	 * @param itemProvider
	 * @return
	 */
	public static List<Activity> collectAdjacentPreActivities(ItemProvider itemProvider) {
		List<Activity> preActivities = new ArrayList<>();

		// The bundle test must come before the Activity test, because a bundle is also an Activity
		// and would otherwise be expanded through getActiveActivities. Stock providers and
		// exclusive candidate sets yield nothing.
		if (itemProvider instanceof ActivityBundle) {
			preActivities.add((Activity) itemProvider);
		} else if (itemProvider instanceof Activity) {
			preActivities.addAll(itemProvider.getActiveActivities());
		} else if (itemProvider instanceof MultiStockProvider) {
			// do nothing
		} else if (itemProvider instanceof ItemProviderCandidateSet && ((ItemProviderCandidateSet) itemProvider).isExclusiveConsume()) {
			// do nothing
		} else if (itemProvider instanceof ActivityBridge) {
			preActivities.addAll(collectAdjacentPreActivities(((ActivityBridge) itemProvider).getActivity()));
		} else if (itemProvider instanceof MultiItemProvider) {
			// Results from all traced providers are concatenated, and duplicates are kept.
			for (ItemProvider ip : itemProvider.traceItemProviders()) {
				preActivities.addAll(collectAdjacentPreActivities(ip));
			}
		} else if (itemProvider instanceof ItemProviderMediator) {
			preActivities.addAll(collectAdjacentPreActivities(((ItemProviderMediator) itemProvider).getCandidate()));
		} else if (itemProvider instanceof ItemProviderCandidateSet) {
			// Only non-exclusive candidate sets reach this branch; it follows their active
			// provider.
			preActivities.addAll(collectAdjacentPreActivities(((ItemProviderCandidateSet) itemProvider).getActiveItemProvider()));
		} else {
			// Any other provider type is followed recursively through its upstream provider.
			preActivities.addAll(collectAdjacentPreActivities(itemProvider.getItemProvider()));
		}

		return preActivities;
	}
}
