package com.telnorio.t3series.fp.model.lateness;

import com.telnorio.t3series.fp.model.WorkOrder;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;

/**
 * 미완료 원인 판별기 구현 클래스. 최종 완료 시간과 납기 시간을
 * 비교하는 방법으로 미완료 원인을 판별한다.
 *
 */
public class DefaultLatenessDecider implements LatenessDecider {

	/**
	 * 완제품의 완료시간이 납기시간보다 늦으면 미완료
	 */
	@Override
	public boolean checkLateness(WorkOrder workOrder) {
		// Both times are cut to whole milliseconds first, so a completion only nanoseconds past
		// the due time does not count as late.
		LocalDateTime completionDateTime = workOrder.getCompletionDateTime().truncatedTo(ChronoUnit.MILLIS);
		LocalDateTime dueDateTime = workOrder.getDueDateTime().truncatedTo(ChronoUnit.MILLIS);
		return completionDateTime.isAfter(dueDateTime);
	}

	/**
	 * 계획 기간 내에 오더가 끝나지 않으면 미완료
	 */
	@Override
	public boolean checkShortage(WorkOrder workOrder) {
		// Strictly after the plan end: a completion exactly at the plan end is not a shortage. No
		// truncation is applied here.
		return workOrder.getModelManager().getPlanEndDateTime().isBefore(workOrder.getCompletionDateTime());
	}

	@Override
	public boolean needProblemChasing(WorkOrder workOrder) {
		// Short-circuits, so checkShortage runs only when the order is not late.
		return checkLateness(workOrder) || checkShortage(workOrder);
	}

	@Override
	public long getDelayTime(WorkOrder workOrder) {
		LocalDateTime completionDateTime = workOrder.getCompletionDateTime().truncatedTo(ChronoUnit.MILLIS);
		LocalDateTime dueDateTime = workOrder.getDueDateTime().truncatedTo(ChronoUnit.MILLIS);
		// Positive when late, negative when early. Due 10:00:00.000 and completion 10:00:01.500
		// give 1500.
		return ChronoUnit.MILLIS.between(dueDateTime, completionDateTime);
	}

}
