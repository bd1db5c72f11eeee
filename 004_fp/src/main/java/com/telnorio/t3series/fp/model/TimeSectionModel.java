/*
 * Describes a time window, optionally repeated by a cycle type, and expands it into concrete time
 * sections clipped to an apply range. timeInterval always holds the window length and gives each
 * generated section its end, while the cycle type gives the step between starts. applyTo passes
 * every generated section to a worker that either unions it into or subtracts it from a caller's
 * TimeSectionLists. When the given period differs from the apply range, that effect is confined to
 * the period.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.time.CycleType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionList;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;
import java.util.NavigableSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * Model to identify time section.
 * 
 * @see com.telnorio.t3series.fp.time.TimeSection
 * @see com.telnorio.t3series.fp.time.TimeSectionLists
 */
public class TimeSectionModel extends Model<TimeSectionModel> {

	private LocalDateTime startDateTime;
	private LocalDateTime endDateTime;
	private final CycleType cycleType;
	private final String description;
	private LocalDateTime applyStartDateTime = DateTimes.MIN;
	private LocalDateTime applyEndDateTime = DateTimes.MAX;
	private TimeInterval timeInterval; 
    
	public TimeSectionModel(String code, LocalDateTime startDateTime, LocalDateTime endDateTime, String cycleType, String description) {
		super(code);
		this.startDateTime = startDateTime;
		this.endDateTime = endDateTime;
		this.cycleType = CycleType.getCycleType(cycleType);
		this.description = description;
		this.timeInterval = TimeInterval.diff(startDateTime, endDateTime);
	}

	public TimeSectionModel(String code, LocalDateTime startDateTime, LocalDateTime endDateTime, String cycleType, String description, LocalDateTime applyStartDateTime, LocalDateTime applyEndDateTime) {
		this(code, startDateTime, endDateTime, cycleType, description);
		this.applyStartDateTime = applyStartDateTime;
		this.applyEndDateTime = applyEndDateTime;
	}

	public void setStartDateTime(LocalDateTime startDateTime) {
		this.startDateTime = startDateTime;
		// timeInterval is recomputed here and in setEndDateTime so generated sections keep the
		// current window length.
		this.timeInterval = TimeInterval.diff(this.getStartDateTime(), this.getEndDateTime());
	}

	public void setEndDateTime(LocalDateTime endDateTime) {
		this.endDateTime = endDateTime;
		this.timeInterval = TimeInterval.diff(this.getStartDateTime(), this.getEndDateTime());
	}

	public String getCycleType() {
		return cycleType.toString();
	}
    
	/**
	 * The step comes from the cycle type for the given date, so it can differ between dates; for
	 * CycleType.M, getTimeSectionSet therefore advances one cycle at a time instead of dividing.
	 */
	private TimeInterval getCycleTimeInterval(LocalDateTime baseDateTime) {
		return TimeInterval.days(cycleType.getIntervalDays(baseDateTime.toLocalDate()));
	}

	public boolean isRepeat() {
		return cycleType.isRepeat();
	}
	
	/**
	 * An empty hook that is called on each generated section before it is stored; a subclass can
	 * override it to attach data.
	 */
	public void addProperties(TimeSection timeSection){
	}

	/**
	 * This is true when either bound of the requested period differs from the apply range.
	 */
	private boolean isLimitedTimeSection(LocalDateTime startDateTime, LocalDateTime endDateTime) {
		if (!(startDateTime.equals(applyStartDateTime) && endDateTime.equals(applyEndDateTime))) 
			return true;
		return false;
	}

	public TimeSectionLists getTimeSections() {
		TimeSectionList timeSectionList = TimeSectionLists.newTimeSectionList();
		TimeSectionLists newTimeSections = new TimeSectionLists(timeSectionList);
		getTimeSectionSet().forEach(timeSectionList::addTimeSection);
		return newTimeSections;
	}

	public Set<TimeSection> getTimeSectionSet() {
		NavigableSet<TimeSection> timeSections = new TreeSet<TimeSection>();
    	
		LocalDateTime beforeDateTime = startDateTime;
		// A repeating model that starts before the apply range is moved to its last occurrence
		// starting strictly before applyStartDateTime, so an occurrence straddling the apply start
		// is still produced.
		if (this.isRepeat() && beforeDateTime.isBefore(applyStartDateTime)) {
			if (cycleType == CycleType.M) {
				LocalDateTime nextDateTime = this.getCycleTimeInterval(beforeDateTime).afterDateTime(beforeDateTime);
				while (nextDateTime.isBefore(applyStartDateTime)) {
					beforeDateTime = nextDateTime;
					nextDateTime = this.getCycleTimeInterval(beforeDateTime).afterDateTime(beforeDateTime);
				}
			} else {
				long cycleTime = this.getCycleTimeInterval(applyStartDateTime).getMillis();
				long beginTime = DateTimes.asMillis(beforeDateTime);
				long durBeginTime = DateTimes.asMillis(applyStartDateTime);

				long diff = durBeginTime - beginTime;
				long div = diff / cycleTime;
				long remain = diff % cycleTime;
				// For example, with a one-day cycle and applyStart 3.5 days after the start, div
				// is 3 and remain is positive, so the new start is day 3. If applyStart is exactly
				// 3 days after the start, remain is 0 and the new start is day 2, matching the M
				// branch.
				long newBeginTime = beginTime + (cycleTime * (remain > 0 ? div : div - 1));
				// If less than one cycle fits, newBeginTime equals beginTime and the original
				// start is kept.
				if (newBeginTime > beginTime) {
					beforeDateTime = DateTimes.asLocalDateTime(newBeginTime);
				}
			}
		}

		while (beforeDateTime.isBefore(this.applyEndDateTime)) {
			if (!this.isRepeat()) {
				// A one-off window is emitted once, and only if its start or end is not before
				// applyStartDateTime; its start is not clipped.
				if (!startDateTime.isBefore(applyStartDateTime) || !this.endDateTime.isBefore(applyStartDateTime)) {
					LocalDateTime endDateTime = this.getTimeInterval().afterDateTime(beforeDateTime);
					if (endDateTime.isAfter(applyEndDateTime)) {
						endDateTime = applyEndDateTime;
					}
    				TimeSection timeSection = new TimeSection(beforeDateTime, endDateTime);
    				this.addProperties(timeSection);
    				timeSections.add(timeSection);
				}
				break;
			}

			LocalDateTime endDateTime = this.getTimeInterval().afterDateTime(beforeDateTime);
			if (endDateTime.isAfter(applyEndDateTime)) {
				endDateTime = applyEndDateTime;
			}

			TimeSection timeSection = new TimeSection(beforeDateTime, endDateTime);
			this.addProperties(timeSection);
			timeSections.add(timeSection);
			
			// The next start is one cycle after the current start, with the cycle measured from
			// that start's date.
			beforeDateTime = this.getCycleTimeInterval(beforeDateTime).afterDateTime(beforeDateTime);
		}
    		
		return timeSections;
	}

	// 멤버 변수의 값은 바꾸지 않고 입력받은 timeSections 를 변경한다
	public TimeSectionLists applyTo(TimeSectionLists timeSections, TimeSectionCalculateWorkerAbstract worker, LocalDateTime startDateTime, LocalDateTime endDateTime) {
		if (timeSections == null) {
			// A null input is treated as empty.
			timeSections = new TimeSectionLists();
		}

		TimeSectionLists timeSectionLists;
		if (isLimitedTimeSection(startDateTime, endDateTime)) {
			// The worker runs on the copy, while the original has the whole period cut out,
			// leaving only what lies outside the period.
			timeSectionLists = timeSections.clone();
			// 기본 단위 확정때는 feasibleTimeSection만 변경 후 전체를 비교하므로 timeSections를 복사해야 한다.
	    	// 기간 제한일 경우에는 기간 전체를 삭제하고 변환한 후 다시 추가해야한다.
	    	timeSections.minus(new TimeSection(startDateTime, endDateTime));
    	} else {
    		timeSectionLists = timeSections;
    	}

		// The TreeSet hands the sections to the worker in ascending order, and the worker's return
		// value is ignored.
		this.getTimeSectionSet().forEach(d -> worker.calculateTimeSections(timeSectionLists, d));

		if (isLimitedTimeSection(startDateTime, endDateTime)) {
			// 위에서 삭제한 모델 적용 가능 구간 전체를 삭제 - 생산 가능을 표현할 때는 모델 가능 구간 바깥은 생산 불가능이다
	    	timeSectionLists.minus(new TimeSection(DateTimes.MIN, startDateTime));
	    	timeSectionLists.minus(new TimeSection(endDateTime, DateTimes.MAX));
			// The caller's untouched sections outside the period are merged back, so the returned
			// copy differs from the passed-in object only inside startDateTime to endDateTime.
			timeSectionLists.union(timeSections);
		}
    	
		return timeSectionLists;
	}
    
	public LocalDateTime getStartDateTime() {
		return this.startDateTime;
	}
    
	public LocalDateTime getEndDateTime() {
		return this.endDateTime;
	}
	
	public String getDescription() {
		return this.description;
	}
	
	public TimeInterval getTimeInterval() {
		return this.timeInterval;
	}
	
	/**
	 * applyTo calls this once per generated section and ignores the return value, so an
	 * implementation must change the given lists in place.
	 */
	public static abstract class TimeSectionCalculateWorkerAbstract {
		public abstract TimeSectionLists calculateTimeSections(TimeSectionLists timeSections, TimeSection timeSection);
	}
	
	public static class TimeSectionUnionCalculateWorker extends TimeSectionCalculateWorkerAbstract {
		@Override
		public TimeSectionLists calculateTimeSections(TimeSectionLists timeSections, TimeSection timeSection) {
			timeSections.addTimeSection(timeSection);
			return timeSections;
		}
	}

	public static class TimeSectionMinusCalculateWorker extends TimeSectionCalculateWorkerAbstract {
		@Override
		public TimeSectionLists calculateTimeSections(TimeSectionLists timeSections, TimeSection timeSection) {
			timeSections.minus(timeSection);
			return timeSections;
		}
	}
}
