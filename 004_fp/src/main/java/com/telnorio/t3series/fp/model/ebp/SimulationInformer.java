package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.timesection.TimeSectionDecisionParameter;

import java.time.LocalDateTime;

/**
 * Each method is given the SelectData under decision and a time-section decision parameter. The
 * time-section methods return date-time arrays.
 */
public interface SimulationInformer {
	public boolean prepare(SelectData selectData,
			TimeSectionDecisionParameter decisionParameter);

	public LocalDateTime[] nextWorkTimeSection(SelectData selectData,
			TimeSectionDecisionParameter decisionParameter);

	/**
	 *
	 * 지정된 timeSection가 Division 여부와 상관없이 WorkTime의 시작부터 사용될 가능성이 있는 WorkTime 정보를 반환
	 * WorkTime 일 때만 division이 발생하지만, 이전에 연속으로 강제 설비할당으로 고정된 값이 있을 수 있으므로, 이 경우도 고려한다.
	 *
	 * @param selectData	대상 SelectData
	 * @param decisionParameter 	현재 강제 설비할당으로 고정된 Activity의 decisionParameter
	 * @return WorkTime 시작일시와 종료일시
	 */

	public LocalDateTime[] nextStartingTimeSection(SelectData selectData,
			TimeSectionDecisionParameter decisionParameter);

	public void clean();

	public String getKey();

}
