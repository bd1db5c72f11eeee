/*
 * Comparison entries that rank item providers when a batch activity is chosen. Each rule looks
 * only at the first active activity of each provider and returns 0 when either list is empty; a
 * negative result ranks the first provider ahead. Three helpers resolve an activity's start, end
 * and available times. For a batch activity that belongs to a composition, they use the
 * composition's time, falling back to the activity's own when that value is null or later than the
 * plan end. The due-date rule also reads an optional LPET date from the parameter map.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.comparing.ItemProviderComparatorEntryAbstract;
import com.telnorio.t3series.fp.util.Numbers;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.Map;

public abstract class BatchActivitySelectorRule extends ItemProviderComparatorEntryAbstract {
	private static final long	serialVersionUID			= -3826193570812716122L;
	public static final String	PARAMETER_LPET_DATE				 = "PARAMETER_LPET_DATE";

	public LocalDateTime activityStartDateTimeOnBatchRoute(Activity activity) {
		// Non-batch activities, and batch activities without a composition, keep this value.
		LocalDateTime activityStartDateTime = activity.getStartDateTime();
		if(activity.isBatchActivity()) {
			ActivityComposition activityComposition = activity.isComposedActivity() ? activity.getComposingActivity() : null;
			if(activityComposition != null) {
				activityStartDateTime = activityComposition.getStartDateTime();
				if(activityStartDateTime == null || activityStartDateTime.isAfter(activity.getModelManager().getPlanEndDateTime()))
					activityStartDateTime = activity.getMyStartDateTime();
			}
		}
		return activityStartDateTime;
	}

	public LocalDateTime activityEndDateTimeOnBatchRoute(Activity activity) {
		LocalDateTime activityEndDateTime = activity.getEndDateTime();
		if(activity.isBatchActivity()) {
			ActivityComposition activityComposition = activity.isComposedActivity() ? activity.getComposingActivity() : null;
			if(activityComposition != null) {
				activityEndDateTime = activityComposition.getEndDateTime();
				if(activityEndDateTime == null || activityEndDateTime.isAfter(activity.getModelManager().getPlanEndDateTime()))
					activityEndDateTime = activity.getMyEndDateTime();
			}
		}
		return activityEndDateTime;
	}

	public LocalDateTime activityAvailableDateTimeOnBatchRoute(Activity activity) {
		// A batch activity without a composition gets the model's unplanned date time; non-batch
		// activities use their own available time instead.
		LocalDateTime activityAvailableDateTime = activity.getModelManager().getUnplannedDateTime();
		if(activity.isBatchActivity()) {
			ActivityComposition activityComposition = activity.getComposingActivity();
			if(activityComposition != null) {
				activityAvailableDateTime = activityComposition.getAvailableDateTime();
				// Unlike the other two helpers, the fallback here is the activity's own end time,
				// not an available time.
				if(activityAvailableDateTime == null || activityAvailableDateTime.isAfter(activity.getModelManager().getPlanEndDateTime()))
					activityAvailableDateTime = activity.getMyEndDateTime();
			}
		} else
			activityAvailableDateTime = activity.getAvailableDateTime();

		return activityAvailableDateTime;
	}

	public static class BatchActivitySelectorScheduleEndDate extends BatchActivitySelectorRule {
		private static final long	serialVersionUID		= -2294583132486125935L;

		public int compare(ItemProvider t1, ItemProvider t2, Map<String, Object> parameters) {
			List<Activity> activeActivities1 = t1.getActiveActivities();
			List<Activity> activeActivities2 = t2.getActiveActivities();

			if(activeActivities1.isEmpty() || activeActivities2.isEmpty())
				return 0;

			Activity activity1 = activeActivities1.get(0);
			Activity activity2 = activeActivities2.get(0);

			LocalDateTime newActivityStartDateTime = activityStartDateTimeOnBatchRoute(activity1);
			LocalDateTime oldActivityStartDateTime = activityStartDateTimeOnBatchRoute(activity2);
			LocalDateTime planEndDateTime = activity1.getModelManager().getPlanEndDateTime();
			// A provider whose start lies after the plan end sorts after one that starts within
			// it. When both starts are inside the plan, or both are past it, the result is 0.
			boolean newResult = planEndDateTime.isBefore(newActivityStartDateTime);
			boolean oldResult = planEndDateTime.isBefore(oldActivityStartDateTime);

			if(newResult == oldResult)
				return 0;
			else if(newResult)
				return 1;
			else
				return -1;
		}
	}

	/**
	 * Due date
	 */
	public static class BatchActivitySelectorDueDate extends BatchActivitySelectorRule {
		private static final long 	serialVersionUID = 986433321419748335L;

		public int compare(ItemProvider t1, ItemProvider t2, Map<String, Object> parameters) {
			// Without an LPET date in the parameters, this rule always ties.
			LocalDateTime lpetDateTime = (LocalDateTime)parameters.get(BatchActivitySelectorRule.PARAMETER_LPET_DATE);
			if(lpetDateTime != null) {
				List<Activity> activeActivities1 = t1.getActiveActivities();
				List<Activity> activeActivities2 = t2.getActiveActivities();

				if(activeActivities1.isEmpty() || activeActivities2.isEmpty())
					return 0;

				Activity activity1 = activeActivities1.get(0);
				Activity activity2 = activeActivities2.get(0);

				LocalDateTime t1AvailableDateTime = activityAvailableDateTimeOnBatchRoute(activity1);
				LocalDateTime t2AvailableDateTime = activityAvailableDateTimeOnBatchRoute(activity2);

				// A provider available after the LPET date loses to one available on or before it.
				// For example, with LPET 10:00, t1 at 11:00 and t2 at 09:00, the result is 1. When
				// both are on the same side, the result is 0.
				if(lpetDateTime.isBefore(t1AvailableDateTime)
						&& !lpetDateTime.isBefore(t2AvailableDateTime))
					return 1;
				else if(lpetDateTime.isBefore(t2AvailableDateTime)
						&& !lpetDateTime.isBefore(t1AvailableDateTime))
					return -1;
			}
			return 0;
		}
	}

	public static class BatchActivitySelectorTimeGap extends BatchActivitySelectorRule {
		private static final long 	serialVersionUID = 3346089904621950012L;

		public int compare(ItemProvider t1, ItemProvider t2, Map<String, Object> parameters) {
			List<Activity> activeActivities1 = t1.getActiveActivities();
			List<Activity> activeActivities2 = t2.getActiveActivities();

			if(activeActivities1.isEmpty() || activeActivities2.isEmpty())
				return 0;

			Activity activity1 = activeActivities1.get(0);
			Activity activity2 = activeActivities2.get(0);

			// Returns 0 unless both first activities are batch activities.
			if(activity1.isBatchActivity() && activity2.isBatchActivity()) {
				LocalDateTime newActivityStartDateTime = activityStartDateTimeOnBatchRoute(activity1);
				LocalDateTime oldActivityStartDateTime = activityStartDateTimeOnBatchRoute(activity2);

				// Positive when activity1 starts later than activity2.
				long timeGap = ChronoUnit.MILLIS.between(oldActivityStartDateTime, newActivityStartDateTime);
				// The tolerance comes from activity1's composition only; without one, the result is a tie.
				ActivityComposition activityComposition = activity1.getComposingActivity();
				if(activityComposition == null)
					return 0;
				long basis = activityComposition.getActivityComparisonTimeGap();

				// With a basis of 60000 ms, t1 starting two minutes after t2 gives 120000 and
				// returns 1. Gaps within plus or minus the basis tie.
				if(timeGap>basis)
					return 1;
				else if(timeGap<-basis)
					return -1;
				else
					return 0;
			} else {
				return 0;
			}
		}
	}

	/**
	 * fullness
	 * 배치 생성시 위 단계까지 제약에 의해 생성된 배치들이 충분히 채워졌는지
	 * 배치를 생성할 수 없거나 최대로 채우는 기준
	 */
	public static class BatchActivitySelectorFullness extends BatchActivitySelectorRule {
		private static final long 	serialVersionUID = -9027764613333141315L;

		@Override
		public int compare(ItemProvider p1, ItemProvider p2, Map<String, Object> parameters) {
			List<Activity> activeActivities1 = p1.getActiveActivities();
			List<Activity> activeActivities2 = p2.getActiveActivities();

			if(activeActivities1.isEmpty() || activeActivities2.isEmpty())
				return 0;

			Activity t1 = activeActivities1.get(0);
			Activity t2 = activeActivities2.get(0);

			// Returns 0 unless both are batch activities with compositions.
			if(t1.isBatchActivity() && t2.isBatchActivity()) {
				ActivityComposition newActivityComposition = t1.isComposedActivity() ? t1.getComposingActivity() : null;
				ActivityComposition oldActivityComposition = t2.isComposedActivity() ? t2.getComposingActivity() : null;

				if(newActivityComposition!=null && oldActivityComposition!=null) {
					// The provider whose composition would reach the larger simulated size ranks
					// first. For example, 8 against 5 returns -1 for p1, and sizes within the zero
					// tolerance tie.
					double newActivityCompositionSimulatedSize = newActivityComposition.simulateBatchSize(t1);
					double oldActivityCompositionSimulatedSize = oldActivityComposition.simulateBatchSize(t2);

					return Numbers.isZero(oldActivityCompositionSimulatedSize-newActivityCompositionSimulatedSize) ? 0 :
								oldActivityCompositionSimulatedSize<newActivityCompositionSimulatedSize? -1 : 1;
				} else
					return 0;
			}
			
			return 0;
		}
	}

	/**
	 * fastness
	 * 최대한 빠르게 배치가 시작될 수 있도록 설정
	 */
	public static class BatchActivitySelectorFastness extends BatchActivitySelectorRule {
		private static final long 	serialVersionUID = -1641685671252313941L;

		@Override
		public int compare(ItemProvider p1, ItemProvider p2, Map<String, Object> parameters) {
			List<Activity> activeActivities1 = p1.getActiveActivities();
			List<Activity> activeActivities2 = p2.getActiveActivities();

			if(activeActivities1.isEmpty() || activeActivities2.isEmpty())
				return 0;

			Activity t1 = activeActivities1.get(0);
			Activity t2 = activeActivities2.get(0);
			LocalDateTime newActivityStartDateTime = activityStartDateTimeOnBatchRoute(t1);
			LocalDateTime oldActivityStartDateTime = activityStartDateTimeOnBatchRoute(t2);

			// An earlier start ranks first; equal starts fall through to comparing end times the
			// same way, and equal ends tie.
			if(newActivityStartDateTime.isBefore(oldActivityStartDateTime))
				return -1;
			else if(newActivityStartDateTime.isAfter(oldActivityStartDateTime))
				return  1;
			else {
				LocalDateTime newActivityEndDateTime = activityEndDateTimeOnBatchRoute(t1);
				LocalDateTime oldActivityEndDateTime = activityEndDateTimeOnBatchRoute(t2);
				if(newActivityEndDateTime.isBefore(oldActivityEndDateTime))
					return -1;
				else if(newActivityEndDateTime.isAfter(oldActivityEndDateTime))
					return  1;
				else
					return 0;
			}
		}
	}

	public static class BatchActivitySelectorCode extends BatchActivitySelectorRule {
		private static final long 	serialVersionUID = 5224993293530754675L;

		@Override
		public int compare(ItemProvider p1, ItemProvider p2, Map<String, Object> parameters) {
			List<Activity> activeActivities1 = p1.getActiveActivities();
			List<Activity> activeActivities2 = p2.getActiveActivities();

			if(activeActivities1.isEmpty() || activeActivities2.isEmpty())
				return 0;

			Activity t1 = activeActivities1.get(0);
			Activity t2 = activeActivities2.get(0);

			// Lexicographic comparison of the Bor codes; this is the last rule in the default
			// list. A null Bor or code throws.
			return t1.getBor().getCode().compareTo(t2.getBor().getCode());
		}
	}
}
