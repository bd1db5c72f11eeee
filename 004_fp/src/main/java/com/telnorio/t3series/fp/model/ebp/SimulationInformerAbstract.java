/*
 * Holds the shared state and default behaviour for simulation informers: an activity, a workable
 * or a startable iterator of time sections, and a prepared flag, all filled by subclasses through
 * the protected setters. nextWorkTimeSection and nextStartingTimeSection hand out one {start, end}
 * pair per call from the matching iterator. An empty array means nothing applies or prepare
 * failed, and null means the iterator is used up or the section was refused. clean drops all of
 * this state, and makeIterator builds an iterator that starts from a resource's available capacity
 * date.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.timesection.TimeSectionDecisionParameter;
import com.telnorio.t3series.fp.time.TimeSection;

import java.time.LocalDateTime;
import java.util.Iterator;
import java.util.NavigableSet;
import java.util.SortedSet;

/**
 * SimulationInformer가 구현해야 될 메소드들의 기본 구현 클래스
 */
public abstract class SimulationInformerAbstract implements SimulationInformer {
	/**
	 * These four fields are written only through the protected setters and are cleared together by
	 * clean.
	 */
	private boolean prepareDone;
	private Iterator<TimeSection> workIterator;
	private Iterator<TimeSection> startingIterator;
	private Activity rootActivity;

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (!(obj instanceof SimulationInformer)) {
			return false;
		}

		// Equality goes by getKey, which defaults to the simple class name, so any two instances
		// of the same class compare equal.
		return getKey().equals(((SimulationInformer) obj).getKey());
	}

	@Override
	public String getKey() {
		return getClass().getSimpleName();
	}

	@Override
	public boolean prepare(SelectData selectData, TimeSectionDecisionParameter timeSectionDecisionParameter) {
		return true;
	}

	@Override
	public LocalDateTime[] nextWorkTimeSection(SelectData selectData,
			TimeSectionDecisionParameter timeSectionDecisionParameter) {
		// When no flag, iterator or activity has been recorded, an empty array is returned before
		// prepare is tried.
		if (!prepareDone && workIterator == null && startingIterator == null && rootActivity == null) {
			return new LocalDateTime[0];
		}

		if (!prepareDone) {
			if (!prepare(selectData, timeSectionDecisionParameter)) {
				return new LocalDateTime[0];
			}
		}

		// An informer that set only the startable iterator answers work requests with an empty
		// array; nextStartingTimeSection mirrors this for the workable iterator.
		if (workIterator == null && startingIterator != null) {
			return new LocalDateTime[0];
		}

		if (workIterator != null && workIterator.hasNext()) {
			TimeSection next = workIterator.next();

			if (next == null) {
				return null;
			}

			LocalDateTime startDateTime = next.getStartDateTime();

			// A section whose start selectData refuses yields null, the same result as exhaustion,
			// instead of moving on to the next section.
			if (!selectData.isAcceptable(startDateTime, rootActivity)) {
				return null;
			}

			return new LocalDateTime[] { startDateTime, next.getEndDateTime() };
		}

		return null;
	}

	@Override
	public LocalDateTime[] nextStartingTimeSection(SelectData selectData,
			TimeSectionDecisionParameter timeSectionDecisionParameter) {
		if (!prepareDone && workIterator == null && startingIterator == null && rootActivity == null) {
			return new LocalDateTime[0];
		}

		if (!prepareDone) {
			if (!prepare(selectData, timeSectionDecisionParameter)) {
				return new LocalDateTime[0];
			}
		}

		if (startingIterator == null && workIterator != null) {
			return new LocalDateTime[0];
		}

		if (startingIterator != null && startingIterator.hasNext()) {
			TimeSection next = startingIterator.next();

			if (next == null) {
				return null;
			}

			LocalDateTime startDateTime = next.getStartDateTime();

			if (!selectData.isAcceptable(startDateTime, rootActivity)) {
				return null;
			}

			return new LocalDateTime[] { startDateTime, next.getEndDateTime() };
		}

		return null;
	}

	@Override
	public void clean() {
		// After clean both getters return an empty array until a subclass records state again.
		workIterator = null;
		startingIterator = null;
		prepareDone = false;
		rootActivity = null;
	}

	/**
	 * 작업이 가능한 날짜정보를 추출해 내는 반복기 설정하는 메소드
	 *
	 * @param activity 대상 활동
	 * @param workableIterator 작업가능 날짜 반복기
	 */
	protected void setWorkableIterator(Activity activity, Iterator<TimeSection> workableIterator) {
		rootActivity = activity;
		workIterator = workableIterator;
	}

	/**
	 * 시작가능한 작업가능 날짜정보를 추출해 내는 반복기를 설정하는 메소드
	 *
	 * @param activity 대상 활동
	 * @param startableIterator 시작가능 날짜 반복기
	 */
	protected void setStartableIterator(Activity activity, Iterator<TimeSection> startableIterator) {
		rootActivity = activity;
		startingIterator = startableIterator;
	}

	/**
	 * 사전 준비가 완료되었는지 설정하는 메소드
	 *
	 * @param prepareDone 사전작업 완료유무 플래그
	 */
	protected void setPrepareDone(boolean prepareDone) {
		this.prepareDone = prepareDone;
	}

	protected Iterator<TimeSection> makeIterator(SelectData selectData, Resource resource,
			NavigableSet<TimeSection> timeSections, LocalDateTime planStartDateTime) {
		// maxDateTime is the resource's available capacity start, which is seeded on first use
		// from its last active activity or from the plan start.
		final LocalDateTime maxDateTime = TimeSectionInformerResourceActivityPossibleDate.ResourceOperationSupport
				.getLastEndDateTime(selectData, resource);

		Iterator<TimeSection> newIterator;
		// When capacity starts exactly at plan start, the whole set is walked, but the first
		// section is skipped if it ends right at plan start.
		if (maxDateTime.equals(planStartDateTime)) {
			newIterator = timeSections.iterator();

			final TimeSection first = timeSections.first();

			if (first != null && first.getEndDateTime().equals(planStartDateTime)) {
				if (newIterator.hasNext()) {
					newIterator.next();
				}
			}
		} else {
			// 자원의 가용시작일자를 포함하는 구간부터 반복한다.
			final TimeSection temp = new TimeSection(maxDateTime, maxDateTime);
			newIterator = timeSections.tailSet(temp).iterator();
			// temp is a zero-length probe at maxDateTime. If the last section ordered before it
			// still contains maxDateTime, iteration restarts from that section, e.g. a section
			// 08:00–12:00 with maxDateTime 10:00.
			final SortedSet<TimeSection> headSet = timeSections.headSet(temp);
			if (!headSet.isEmpty()) {
				final TimeSection last = headSet.last();
				if (last.contains(maxDateTime)) {
					newIterator = timeSections.tailSet(last).iterator();
				}
			}
		}

		return newIterator;
	}
}
