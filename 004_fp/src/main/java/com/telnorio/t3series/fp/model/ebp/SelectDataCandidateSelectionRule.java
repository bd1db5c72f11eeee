package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;

import java.time.LocalDateTime;

/**
 * Default selection rule. A subclass can be registered per plan version through
 * SelectData.setSelectDataCandidateSelectionRule. Acceptance holds when the SelectData's earliest
 * date is at or after the target: earliest 08:00 with target 09:00 is rejected. A SelectData with
 * no dated candidate sits at DateTimes.MAX and is always accepted.
 */
public class SelectDataCandidateSelectionRule {

	/**
	 * 해당 SelectData가 Choice를 위한 후보로서 채택될 수 있는지 여부 판단
	 *
	 * @param selectData 대상 SelectData
	 * @param targetDateTime	각 SelectActivity들의 기준시점
	 * @return 채택가능여부
	 */
	public boolean isAcceptable(SelectData selectData, LocalDateTime targetDateTime) {
		// selectData의 dateTime 보다 이전이면 해당 SelectData가 기준 SelectData보다 앞선다는 의미는 아니나, 
		// 이전에 있는 데이터가 있다는 의미이므로 후보로서 채택이 가능하다.
		return !selectData.getDateTime().isBefore(targetDateTime);
	}

	/**
	 * 해당 SelectData가 Choice를 위한 후보로서 채택될 수 있는지 여부 판단
	 *
	 * @param selectData 대상 SelectData
	 * @param targetDateTime	각 SelectActivity들의 기준시점
	 * @param activity 	대상 SelectActivity의 소유자 Activity
	 * @return 채택가능여부
	 */
	public boolean isAcceptableWithActivity(SelectData selectData, LocalDateTime targetDateTime, Activity activity) {
		// default는 activity를 사용하지 않는다.
		return isAcceptable(selectData, targetDateTime);
	}

	/**
	 * 두 SelectActivity의 Choice를 위한 우선순위를 비교한다. 무조건 dateTime 이르거나 같은 쪽을 우선가지는 것은 아니다.
	 *
	 * @param selectionDateTime	선택되어진 SelectActivity의 기준시점
	 * @param selectionActivity	선택되어진 SelectActivity의 소유자 Activity
	 * @param newDateTime		비교 대상 SelectActivity의 기준시점
	 * @param newActivity		비교 대상 SelectActivity의 소유자 Activity
	 * @return compare결과값
	 */
	public int compare(LocalDateTime selectionDateTime,
			Activity selectionActivity,
			LocalDateTime newDateTime,
			Activity newActivity) {
		// default는 dateTime만 사용한다.
		return selectionDateTime.compareTo(newDateTime);
	}
}
