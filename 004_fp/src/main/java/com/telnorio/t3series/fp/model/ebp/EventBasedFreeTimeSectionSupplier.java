/*
 * Finds free time windows that are open on every given resource at once, inside a start and end
 * window that is clamped to the plan horizon. Each resource gets an inner iterator that walks its
 * scheduled activities in order and yields the gap between one activity's end and the next one's
 * start, trimmed by job-change time where the resource uses it. The outer next() keeps one gap per
 * resource in timeSectionArray, pulls fresh gaps into empty slots, and returns their overlap.
 * Slots that cannot overlap any more are emptied so that the next call advances them. next()
 * returns null when a resource runs out of gaps or when a gap is too short for its job changes.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ActivitySet;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.ResourceInterface;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.model.jc.JobChangeInfo;
import com.telnorio.t3series.fp.model.timesection.FreeTimeSectionSupplier;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NavigableSet;

public class EventBasedFreeTimeSectionSupplier implements Iterator<TimeSection> {
	private final WorkOrder workOrder;
	private final Route route;
	private final LocalDateTime boundaryStartDateTime;
	private final LocalDateTime boundaryEndDateTime;
	private final long boundaryStartTime;
	private final long boundaryEndTime;
	/**
	 * Every activity-set lookup in the inner iterator uses layer 0.
	 */
	private final int layerIndex = 0;

	/**
	 * When these are false, gaps are clipped to the boundary start or end instead of reaching back
	 * to the activity before the window or forward to the one after it.
	 */
	private final boolean permitEarlyStart;
	private final boolean permitLateEnd;

	/**
	 * There is one iterator and one array slot per resource, in the order of the resources
	 * collection; slot idx holds the gap from iterator idx that has not been consumed yet, or
	 * null.
	 */
	private final List<TimeSectionIterator> timeSectionIterators = new ArrayList<>();
	private TimeSection[] timeSectionArray;
	private final ResourceInterface resourceInterface;

	public EventBasedFreeTimeSectionSupplier(ResourceInterface resourceInterface,
			Collection<Resource> resources, Activity rootActivity, LocalDateTime startDateTime,
			LocalDateTime endDateTime, boolean permitEarlyStart, boolean permitLateEnd) {

		this.workOrder = rootActivity.getWorkOrder();
		this.route = rootActivity.getRoute();
		this.permitEarlyStart = permitEarlyStart;
		this.permitLateEnd = permitLateEnd;

		this.resourceInterface = resourceInterface;

		// The requested window never reaches outside the plan: a start before the plan start
		// becomes the plan start, and an end after the plan end becomes the plan end.
		LocalDateTime planStartDateTime = this.workOrder.getModelManager().getPlanStartDateTime();
		if (startDateTime.isBefore(planStartDateTime)) {
			this.boundaryStartDateTime = planStartDateTime;
		} else {
			this.boundaryStartDateTime = startDateTime;
		}
		LocalDateTime planEndDateTime = this.workOrder.getModelManager().getPlanEndDateTime();
		if (endDateTime.isAfter(planEndDateTime)) {
			this.boundaryEndDateTime = planEndDateTime;
		} else {
			this.boundaryEndDateTime = endDateTime;
		}
		// The inner iterators compare gap ends against these millisecond forms; if the start is
		// after the end, every inner iterator reports no gaps.
		this.boundaryStartTime = DateTimes.asMillis(this.boundaryStartDateTime);
		this.boundaryEndTime = DateTimes.asMillis(this.boundaryEndDateTime);

		for (Resource resource : resources) {
			this.timeSectionIterators.add(new TimeSectionIterator(resource));
		}
		this.timeSectionArray = new TimeSection[this.timeSectionIterators.size()];
	}

	/**
	 * Permits early start and late end, so gaps are not clipped to the window.
	 */
	public static EventBasedFreeTimeSectionSupplier create(ResourceInterface resourceInterface, Collection<Resource> resources,
			Activity rootActivity, LocalDateTime startDateTime, LocalDateTime endDateTime) {
		return create(resourceInterface, resources, rootActivity, startDateTime, endDateTime, true, true);
	}

	public static EventBasedFreeTimeSectionSupplier create(ResourceInterface resourceInterface, Collection<Resource> resources,
			Activity rootActivity, LocalDateTime startDateTime, LocalDateTime endDateTime, boolean permitEarlyStart,
			boolean permitLateEnd) {
		return new EventBasedFreeTimeSectionSupplier(resourceInterface, resources, rootActivity, startDateTime, endDateTime,
				permitEarlyStart, permitLateEnd);
	}

	@Override
	public boolean hasNext() {
		// Stops as soon as any resource runs out with no section held, because an overlap needs a
		// section from every resource. With no resources this returns true.
		for (int idx = 0; idx < this.timeSectionIterators.size(); idx++) {
			if (this.timeSectionArray[idx] == null && !this.timeSectionIterators.get(idx).hasNext()) return false;
		}
		return true;
	}

	@Override
	public TimeSection next() {
		// The bounds are recomputed from sections kept from the previous call, so one long section
		// on one resource can overlap several shorter sections on another.
		TimeSection[] timeSectionArray = this.timeSectionArray;
		long maxStartTime = Long.MIN_VALUE;
		long minEndTime = Long.MAX_VALUE;
		for (TimeSection held : timeSectionArray) {
			if (held == null) continue;
			maxStartTime = Math.max(maxStartTime, held.getStartMillis());
			minEndTime = Math.min(minEndTime, held.getEndMillis());
		}
		
		// Example: A holds [10,20] and B holds [15,30]; maxStart is 15 and minEnd is 20, so the
		// result is [15,20]. A's slot is emptied because it ends at minEnd, and the next call
		// pulls A's next gap, say [25,40], which gives [25,30].
		while (true) {
			for (int idx = 0; idx < this.timeSectionIterators.size(); idx++) {
				TimeSection timeSection = timeSectionArray[idx];
				if (timeSection == null) {
					TimeSectionIterator timeSectionIterator = this.timeSectionIterators.get(idx);
					if (timeSectionIterator.hasNext()) {
						timeSection = timeSectionIterator.next();
					}
					// A null here comes from an exhausted iterator or from a gap that the
					// job-change check rejected; in both cases this call returns null.
					if (timeSection == null) {
						return null;
					}
					timeSectionArray[idx] = timeSection;
					long newStartTime = timeSection.getStartMillis();
					long newEndTime = timeSection.getEndMillis();
					maxStartTime = Math.max(maxStartTime, newStartTime);
					minEndTime = Math.min(minEndTime, newEndTime);
				}
			}
			// The test is strictly less, so sections that only touch at one instant are not
			// intersected here.
			if (maxStartTime < minEndTime) {
				TimeSection result = intersect(timeSectionArray);
				if (result != null) {
					removeNeedNextData(timeSectionArray, maxStartTime, minEndTime);
					return result;
				}
			}

			// With no overlap, the slots that can no longer meet the others are emptied and the
			// loop retries with the end bound of what is left; the start bound is kept.
			removeNeedNextData(timeSectionArray,maxStartTime,minEndTime);
			minEndTime = findMinEndDate(timeSectionArray);
		}
	}
	
	

	/**
	 * timeSectionArray의 endDateTime 중 가장 빠른 시간에 해당하는 시간을 반환한다.
	 *
	 * @param dus
	 * @return
	 */
	private long findMinEndDate(TimeSection[] dus) {
		// Returns Long.MAX_VALUE when every slot is empty.
		long minTime = Long.MAX_VALUE;

		for (TimeSection dates : dus) {
			if (dates == null) continue;
			long endTime = dates.getEndMillis();
			if (endTime < minTime) {
				minTime = endTime;
			}
		}
		return minTime;
	}

	/**
	 * 다음 세션 계산시 다음에 이용하지 않는 것은 제거한다.
	 *
	 * 다음에 사용하지 않는 것 - 종료시간이 최대 시작시간보다 이전인 것 - 종료시간이 최소 종료시간과 같은
	 * 것
	 *
	 * @param dus
	 * @param maxStartTime
	 * @param minEndTime
	 * @return
	 */
	private TimeSection[] removeNeedNextData(TimeSection[] dus, long maxStartTime, long minEndTime) {
		// A section ending at minEndTime is fully used by the returned overlap, and one ending
		// before maxStartTime cannot overlap the section that starts latest, so both slots are
		// refilled in the next round.
		for (int idx = 0; idx < dus.length; idx++) {
			LocalDateTime endTime = dus[idx].getEndDateTime();
			if (endTime == null) continue;
			// 종료시간이 최대 시작시간보다 이전인 것은 다음 검색을 위해 제거한다.
			if (DateTimes.asMillis(endTime) < maxStartTime) {
				dus[idx] = null;

			}

			// 다음에 사용하지 않는 것을 제거한다.
			if (DateTimes.asMillis(endTime) == minEndTime) {
				dus[idx] = null;
			}

		}
		return dus;
	}

	/**
	 * 여유시간 만들기
	 *
	 * @param timeSections
	 * @return
	 */
	private TimeSection intersect(TimeSection[] timeSections) {
		// The start bound begins at 0, and sections with a missing start or end are ignored; an
		// equal start and end still yield a zero-length section.
		long maxStartTime = 0;
		long minEndTime = Long.MAX_VALUE;
		
		for (TimeSection timeSection : timeSections) {
			LocalDateTime start = timeSection.getStartDateTime();
			LocalDateTime end = timeSection.getEndDateTime();

			if (start == null || end == null) continue;
			// 최대 시작일자
			long newStartTime = DateTimes.asMillis(start);
			if (newStartTime > maxStartTime) {
				maxStartTime = newStartTime;
			}
			long newEndTime = DateTimes.asMillis(end);
			// 최소 종료일자
			if (newEndTime < minEndTime) {
				minEndTime = newEndTime;
			}
		}

		// 일정할당이 안되는 시간 구간은 null 반환
		if (maxStartTime > minEndTime) {
			return null;
		} else {
			return new TimeSection(maxStartTime, minEndTime);
		}
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException("This operation is not supported.");
	}

	/**
	 * Walks one resource's layer-0 activities between the boundary dates. Each next() returns the
	 * gap after prevActivity up to the following activity, and uses zero-length sentinels at the
	 * plan start and plan end when no real neighbour exists.
	 */
	private class TimeSectionIterator implements Iterator<TimeSection> {
		private final Activity firstActivity;
		private final Activity lastActivity;
		private Activity prevActivity;
		private Activity thisActivity;
		private long prevActivityEndMillis;
		private boolean hasNext = true;
		private Iterator<Activity> iterator;
		private final ActivitySet activitySet;
		private final Resource resource;
		private long schedulingEndTime;

		public TimeSectionIterator(Resource resource) {
			this.resource = resource;

			this.activitySet = resource.getActivitySet();

			// The sentinels are later compared by identity, so that the job-change lookup receives
			// null instead of them.
			this.firstActivity = new Activity(workOrder, route, null,
					resource.getModelManager().getPlanStartDateTime(), TimeInterval.millis(0),
					0);

			this.lastActivity = new Activity(workOrder, route, null,
					resource.getModelManager().getPlanEndDateTime(), TimeInterval.millis(0), 0);

			// With an inverted window the activity iterator is never created and hasNext stays
			// false.
			if (boundaryStartTime > boundaryEndTime) {
				this.hasNext = false;
				return;
			}
			NavigableSet<Activity> activities = this.activitySet.findBetweenActivities(layerIndex,
					boundaryStartDateTime, boundaryEndDateTime);
			this.iterator = activities.iterator();
			// Starting from the activity just before the boundary start lets the first gap begin
			// where that activity ends, which can be before the boundary.
			this.thisActivity = getInitActivity();
			this.schedulingEndTime = DateTimes
					.asMillis(EventBasedFreeTimeSectionSupplier.this.workOrder.getModelManager().getPlanEndDateTime());
		}

		private Activity getInitActivity() {
			Activity tempActivity = new Activity(workOrder, route, null, boundaryStartDateTime,
					TimeInterval.millis(0), 0);
			// The zero-length activity at the boundary start serves only as the search key for the
			// activity before it.
			Activity candidate = this.activitySet.prevActivity(layerIndex, tempActivity);
			if (candidate != null) {
				return candidate;
			} else {
				return this.firstActivity;
			}
		}

		/**
		 * Used when the activities in the window run out: it searches past prevActivity for the
		 * first activity that starts after prevActivity ends, skipping those that start earlier,
		 * and falls back to the plan-end sentinel when there is none or a short activity is
		 * reached.
		 */
		private Activity getLastActivity() {
			Activity tempActivity = new Activity(workOrder, route, null,
					this.prevActivity.getEndDateTime(), TimeInterval.millis(0), 0);
			while (true) {
				Activity candidate = this.activitySet.nextActivity(layerIndex, tempActivity);
				if (candidate == null || candidate.isShort())
					return this.lastActivity;
				if (candidate.getStartMillis() > this.prevActivityEndMillis) {
					return candidate;
				}
				tempActivity = candidate;
			}
		}

		@Override
		public boolean hasNext() {
			return this.hasNext;
		}

		@Override
		public TimeSection next() {
			this.prevActivity = this.thisActivity;
			this.prevActivityEndMillis = this.prevActivity.getEndMillis();
			// Example: prevActivity ends at 100 and the next activity starts at 120, which gives
			// the closed gap [100,120] before clipping and job-change trimming.
			this.thisActivity = nextActivity();
			long timeSectionStartMillis = this.prevActivityEndMillis;
			long timeSectionEndMillis = this.thisActivity.getStartMillis();

			// 조기 시작 또는 지연 종료가 허용되지 않으면 경계 시간으로 자른다.
			if(!permitEarlyStart && timeSectionStartMillis < boundaryStartTime) {
				timeSectionStartMillis = boundaryStartTime;
			}
			if(!permitLateEnd && timeSectionEndMillis > boundaryEndTime) {
				timeSectionEndMillis = boundaryEndTime;
			}

			TimeSection timeSection = new TimeSection(timeSectionStartMillis, true, timeSectionEndMillis, true);
			return getJcAppliedTimeSection(timeSection);
		}

		private Activity nextActivity() {
			while (this.iterator.hasNext()) {
				Activity nextActivity = this.iterator.next();
				if (this.prevActivity == nextActivity) continue;// prevActivity가 첫번째일 경우 중복되는 경우가 발생함
				// Activities that end before prevActivity's end lie inside time that is already
				// covered and are skipped; for example, with prev ending at 100, an activity
				// ending at 90 is passed over.
				long nextEndTime = nextActivity.getEndMillis();
				if (this.prevActivityEndMillis <= nextEndTime) {
					// Either condition makes this gap the last one: the gap already starts at or
					// after the boundary end, or the next activity reaches the plan end.
					if (this.prevActivityEndMillis >= boundaryEndTime) {
						this.hasNext = false;
					}
					if (nextEndTime >= this.schedulingEndTime) {
						this.hasNext = false;
					}
					return nextActivity;
				}
			}
			// No activities are left in the window, so this is the last gap; it is closed by the
			// next activity beyond the window or by the plan-end sentinel.
			this.hasNext = false;
			return getLastActivity();
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException("This operation is not supported.");
		}
		
		private TimeSection getJcAppliedTimeSection(TimeSection timeSection) {
			// Job-change trimming applies only to resources that load schedules and have
			// job-change time; any other resource gets the raw gap.
			if(resource.isLoadSchedule() && resource.hasJobChangeTime()) {
				// 작업교체시간 계산에는 새로 생성한 TimeSection 객체를 사용한다.
				final TimeSection calculatedTimeSection = new TimeSection(timeSection.getStartDateTime(), timeSection.isStartInclusive(), timeSection.getEndDateTime(), timeSection.isEndInclusive());

				// Sentinel neighbours are passed as null so that no job change is computed against
				// them.
				JobChangeInfo[] jobChangeTimeInfos = FreeTimeSectionSupplier.Utils.getJobChangeTimeInfos(workOrder, route, resourceInterface, resource, calculatedTimeSection.getStartDateTime(), this.prevActivity ==  firstActivity ? null : this.prevActivity, this.thisActivity == lastActivity ? null : this.thisActivity );

				// Fewer than two infos leave the gap untouched; otherwise index 0 is used as the
				// previous-side info and index 1 as the next-side info.
				if(jobChangeTimeInfos.length < 2) {
					return timeSection;
				}
				long jcTimePrevNext = 0;
				long jcTimePrevPrev = 0;
				long jcTimeNextNext = 0;
				long jcTimeNextPrev = 0;
				
				final JobChangeInfo prevJcInfo = jobChangeTimeInfos[0];
				final JobChangeInfo nextJcInfo = jobChangeTimeInfos[1];
				
				if(this.prevActivity != null && prevJcInfo != null) {
					jcTimePrevNext = prevJcInfo.nextJcTime().getMillis();
					jcTimePrevPrev = prevJcInfo.prevJcTime().getMillis();
				}
				
				if(this.thisActivity != null && nextJcInfo != null) {
					jcTimeNextNext = nextJcInfo.nextJcTime().getMillis();
					jcTimeNextPrev = nextJcInfo.prevJcTime().getMillis();
				}
				
				
				long timeSectionMillis = calculatedTimeSection.getInterval().getMillis();
				
				// Example: a 60-minute gap with job-change times of 10 and 20 on the previous side
				// and 15 and 20 on the next side needs 65 minutes, so it is rejected with null,
				// and the outer next() then returns null.
				if(timeSectionMillis < (jcTimePrevPrev + jcTimePrevNext + jcTimeNextPrev + jcTimeNextNext) ) {
					return null;
				}
				
				return FreeTimeSectionSupplier.Utils.getJcAppliedTimeSection(prevJcInfo, nextJcInfo, timeSection, resource);
				
			} else {
				return timeSection;
			}
		}
	}

}
