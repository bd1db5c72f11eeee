package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.ItemProvider;
import com.telnorio.t3series.fp.model.MultiStockProvider;
import com.telnorio.t3series.fp.model.util.EventBasedModelUtils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 스케줄된 활동의 후처리 구현체
 * <p>
 * shortage 표시, 불필요해진 선행 활동 제거, 시뮬레이션 정보 정리 등
 * </p>
 */
public class DefaultPostProcessor {

	/**
	 * 스케줄된 활동들의 후처리
	 * 
	 * @param selectActivities 처리 대상 활동 리스트
	 */
	public void doSchedulePostJob(List<SelectActivity> selectActivities) {
		for (SelectActivity selectActivity : selectActivities) {
			Set<AbstractMap.SimpleEntry<Activity, Bor>> activities = selectActivity.getActivities();
			for (AbstractMap.SimpleEntry<Activity, Bor> activityInfo : activities) {
				Activity activity = activityInfo.getKey();
				
				// Read before markSpoiled so the root's state is used for every downstream
				// activity.
				boolean isShort = activity.isShort();
				
				// mark the activity and all following activities
				markSpoiled(activity, activity, isShort);
				
				// remove upstream activities that are no longer needed
				for (Activity useless : collectUselessActivities(
						EventBasedModelUtils.getLinkTargetActivity(activity).getActivityBridge(), false)) {
					excludeActivity(useless);
				}

				EventBasedModelUtils.getLinkTargetActivity(activity).removeSimulationInformation();
			}
		}

	}

	/**
	 * 사용되지 않는 선행 활동 탐색
	 * 
	 * @param provider
	 *            탐색 시작 IP
	 * @param collect
	 *            이미 수집 대상 경로에 들어섰는지 여부
	 * @return 대상 활동 목록
	 */
	private List<Activity> collectUselessActivities(ItemProvider provider, boolean collect) {
		List<Activity> targetActivities = new ArrayList<>();
		List<? extends ItemProvider> sourceItemProviders = provider.traceItemProviders();
		if (provider instanceof ActivityBridge) {
			ActivityBridge bridge = (ActivityBridge) provider;
			// a bridge whose activity is not used starts collecting
			if (collect || !bridge.isUseActivity()) {
				collect = true;

				Activity activity = bridge.getActivity();
				// activities still consumed elsewhere are kept
				boolean hasMultipleConsumes = activity.hasMultipleAliveConsumes();
				// When kept, tracing continues from the bridge's own providers instead of the
				// activity's.
				if (!hasMultipleConsumes) {
					targetActivities.add(activity);
					sourceItemProviders = activity.traceItemProviders();
				}
			}
		} else if (collect && provider instanceof Activity) {
			targetActivities.add((Activity) provider);
		}

		for (ItemProvider sProvider : sourceItemProviders) {
			targetActivities.addAll(collectUselessActivities(sProvider, collect));
		}
		return targetActivities;
	}

	/**
	 * 활동을 재고 공급 관계에서 끊고 모델에서 제거
	 * 
	 * @param activity
	 *            대상 활동
	 */
	private void excludeActivity(Activity activity) {
		for (ItemProvider removeSourceIp : activity.getSourceItemProviders()) {
			for (MultiStockProvider stockConsume : removeSourceIp.getActiveMultiStockProviders()) {
				// Stock links to sources are disabled before the activity is removed from the
				// model.
				stockConsume.disableDescendant(activity);
			}
		}
		EventBasedBasicDataManager.getEBPBasicDataManager(activity.getModelManager().getPlanVersionCd())
				.removeActivityOnModel(activity);
	}

	/**
	 * 대상 활동부터 이후 활동들 관련 정보 정리
	 * 
	 * @param activity 대상 활동
	 * @param root     처음 스케줄된 활동
	 * @param isShort  root 활동의 shortage 여부
	 */
	private void markSpoiled(Activity activity, Activity root, boolean isShort) {
		ActivityInformationStorage informationStorage = activity.getInformationStorage();

		// Every downstream activity fails with the root's code when the root is short.
		if (isShort) {
			informationStorage.setToFail(true,"Find Activity Shortage : " + root.getCode());
		}

		informationStorage.recordPreviousScheduledActivity(root);

		// An activity reachable by several paths is visited once per path.
		for (Activity nextActivity : activity.nextActivities()) {
			markSpoiled(nextActivity, root, isShort);
		}
	}
}
