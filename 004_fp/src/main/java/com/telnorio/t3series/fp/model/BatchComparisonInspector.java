package com.telnorio.t3series.fp.model;

import java.util.Objects;

/**
 * Scores an activity against its neighbours on the resource. Each neighbour adds +1 when it
 * matches and -2 when it differs. A neighbour that is missing or skipped adds 0.
 */
public class BatchComparisonInspector {

	/**
	 * 배치 생산 작업 그룹화 비교 조건과 관련된 상수
	 * 
	 */
	private final String BATCH_JOB_COMPARISON_ORDER_ITEM = "ORDER_ITEM";
	private final String BATCH_JOB_COMPARISON_ORDER_ITEM_GROUP = "ORDER_ITEM_GROUP";
	private final String BATCH_JOB_COMPARISON_ACTIVITY_ITEM = "ACTIVITY_ITEM";
	private final String BATCH_JOB_COMPARISON_ACTIVITY_ITEM_GROUP = "ACTIVITY_ITEM_GROUP";

	/**
	 * The container only matters for property comparisons. The four named comparisons choose their
	 * field by name alone.
	 */
	private final int BATCH_JOB_COMPARISON_CONTAINER_ACTIVITY = 0;
	private final int BATCH_JOB_COMPARISON_CONTAINER_ORDER = 1;

	// 일치하는 경우에 반환되는 값
	private static final int CONSTANT_ACTIVITY_COMPARISON_SCORE_EQUAL = 1;
	// 일치하지 않는 경우에 벌점으로 반환되는 값
	private static final int CONSTANT_ACTIVITY_COMPARISON_SCORE_DIFF = -2;

	private final ResourceInterface resourceInterface;

	public BatchComparisonInspector(final ResourceInterface resourceInterface) {
		this.resourceInterface = resourceInterface;
	}

	/**
	 * 오더품목을 기준으로 비교한다. 리소스를 의미하지 않는다.
	 * 
	 * @param act
	 * @return
	 */
	public float getWorkOrderItemNumber(final Activity act) {
		return getActivityNumber(act, BATCH_JOB_COMPARISON_CONTAINER_ORDER, BATCH_JOB_COMPARISON_ORDER_ITEM);
	}

	/**
	 * 오더품목그룹 기준으로 비교한다. 리소스를 의미하지 않는다.
	 * 
	 * @param act
	 * @return
	 */
	public float getWorkOrderItemGroupNumber(final Activity act) {
		return getActivityNumber(act, BATCH_JOB_COMPARISON_CONTAINER_ORDER, BATCH_JOB_COMPARISON_ORDER_ITEM_GROUP);
	}

	/**
	 * 활동품목을 기준으로 비교한다. 리소스를 의미하지 않는다.
	 * 
	 * @param act
	 * @return
	 */
	public float getActivityItemNumber(final Activity act) {
		return getActivityNumber(act, BATCH_JOB_COMPARISON_CONTAINER_ACTIVITY, BATCH_JOB_COMPARISON_ACTIVITY_ITEM);
	}

	/**
	 * 활동품목그룹 기준으로 비교한다. 리소스를 의미하지 않는다.
	 * 
	 * @param act
	 * @return
	 */
	public float getActivityItemGroupNumber(final Activity act) {
		return getActivityNumber(act, BATCH_JOB_COMPARISON_CONTAINER_ACTIVITY,
				BATCH_JOB_COMPARISON_ACTIVITY_ITEM_GROUP);
	}

	/**
	 * 각 비교 기준에 대한 알고리즘별 코드를 분기한다. - 그룹화 시 활동 앞부분의 활동을 기준으로 계산하는 경우 - 그룹화 시 활동 뒷부분의
	 * 활동을 기준으로 계산하는 경우 - 그룹화 시 활동 앞 뒷부분 모두 서로 다른 코드를 가지고 있으면 그룹화되지 않음
	 *
	 * @param act
	 * @param comparisonContainer
	 * @param batchJobComparison
	 * @return
	 */
	private float getActivityNumber(final Activity act, final int comparisonContainer,
			final String batchJobComparison) {
		// Activities on a batch route always score 0, and so does every activity when no resource
		// interface is set.
		if (act.getRoute().isBatchRoute()) {
			return 0;
		}

		if (resourceInterface == null) {
			return 0;
		}

		final Activity preAct = resourceInterface.prevActivity(act);

		boolean zeroProcessTimeCondition1 = act.isZeroProcessTimeCondition(preAct);

		final Activity postAct = resourceInterface.nextActivity(act);

		boolean zeroProcessTimeCondition2 = act.isZeroProcessTimeCondition(postAct);

		// Scores 0 when the zero-process-time condition holds against both neighbours. Otherwise
		// the total runs from -4 to 2. For example, a matching predecessor and a differing
		// successor give 1 + (-2) = -1.
		if (zeroProcessTimeCondition1 && zeroProcessTimeCondition2) {
			return 0.0f;
		}

		final float returnValue1 = getComparedNumber(act, preAct, comparisonContainer, batchJobComparison);
		final float returnValue2 = getComparedNumber(act, postAct, comparisonContainer, batchJobComparison);

		return returnValue1 + returnValue2;
	}

	/**
	 * 기준 활동 객체 레벨이 Activity.class 인지 오더레벨인지 판단하여 그룹화 여부를 결정하는 메소드
	 *
	 * @param act
	 * @param comparisonAct
	 * @param comparisonContainer
	 * @param batchJobComparison
	 * @return
	 */
	private float getComparedNumber(final Activity act, final Activity comparisonAct, final int comparisonContainer,
			final String batchJobComparison) {

		// 좌/우측 작업에 해당하는 활동객체가 존재하지 않는 경우
		if (comparisonAct == null || comparisonAct instanceof ActivityComposition) {
			return 0;
		}

		// 좌/우측 작업에 해당하는 활동객체가 용량관련 활동, Infeasible 상태인 경우 결과를 반환하지 않는다.
		if (comparisonAct.isCapacityBlocker() || comparisonAct.isShort()) {
			return 0;
		}

		String comparisonCode1;
		String comparisonCode2;

		// 활동 품목 단위, 활동 품목 그룹 단위인 경우 필드 객체를 참조한다.
		if (BATCH_JOB_COMPARISON_ACTIVITY_ITEM.equals(batchJobComparison)) {

			comparisonCode1 = act.getInventory().getCode();
			comparisonCode2 = comparisonAct.getInventory().getCode();

		} else if (BATCH_JOB_COMPARISON_ACTIVITY_ITEM_GROUP.equals(batchJobComparison)) {

			comparisonCode1 = act.getInventory().getItemGroup().getCode();
			comparisonCode2 = comparisonAct.getInventory().getItemGroup().getCode();
			// 오더 품목, 오더품목그룹인 경우 필드 객체를 참조한다.
		} else if (BATCH_JOB_COMPARISON_ORDER_ITEM.equals(batchJobComparison)) {

			comparisonCode1 = act.getWorkOrder().getInventory().getCode();
			comparisonCode2 = comparisonAct.getWorkOrder().getInventory().getCode();

		} else if (BATCH_JOB_COMPARISON_ORDER_ITEM_GROUP.equals(batchJobComparison)) {

			comparisonCode1 = act.getWorkOrder().getInventory().getItemGroup().getCode();
			comparisonCode2 = comparisonAct.getWorkOrder().getInventory().getItemGroup().getCode();

		} else { // 품목, 품목그룹 외에 품목의 속성 필드로 비교하는 경우
			Object comparisonCode1Object;
			Object comparisonCode2Object;

			// 기본적으로 오더에 속한 활동간 품목이 서로 다른지 비교한다.
			comparisonCode1Object = act.getWorkOrder().getInventory().prop(batchJobComparison).get();
			comparisonCode2Object = comparisonAct.getWorkOrder().getInventory().prop(batchJobComparison).get();

			if (comparisonContainer == BATCH_JOB_COMPARISON_CONTAINER_ACTIVITY) {
				comparisonCode1Object = act.getInventory().prop(batchJobComparison).get();
				comparisonCode2Object = comparisonAct.getInventory().prop(batchJobComparison).get();
			}

			// A null property becomes an empty string, so two missing values count as a match.
			if (comparisonCode1Object == null) {
				comparisonCode1 = "";
			} else {
				comparisonCode1 = comparisonCode1Object.toString();
			}

			if (comparisonCode2Object == null) {
				comparisonCode2 = "";
			} else {
				comparisonCode2 = comparisonCode2Object.toString();
			}
		}

		// The match ignores case, so codes differing only in letter case score as equal.
		if (comparisonCode1.equalsIgnoreCase(comparisonCode2)) {
			return CONSTANT_ACTIVITY_COMPARISON_SCORE_EQUAL;
		} else {
			return CONSTANT_ACTIVITY_COMPARISON_SCORE_DIFF;
		}
	}
}
