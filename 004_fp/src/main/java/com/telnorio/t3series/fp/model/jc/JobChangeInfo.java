package com.telnorio.t3series.fp.model.jc;

import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;

public class JobChangeInfo {
	/**
	 * Must stay declared above the static instances below, whose constructors read it during class
	 * initialization.
	 */
	private static final TimeInterval TIME_ZERO = TimeInterval.millis(0);
	private final TimeInterval nextJobChangeTime;
  	private final TimeInterval prevJobChangeTime;
  	private final TimeInterval time;
  	private final DivideType nextDivideType;
  	private final DivideType prevDivideType;

  	/** Information for returning when it is determined that there is no decision for job change. */
  	public static final JobChangeInfo NO_DECISION = new JobChangeInfo(TimeInterval.minutes(0), DivideType.Y);

	/** Information to be returned when it is determined that job change time is zero. */
  	public static final JobChangeInfo ZERO_JOB_CHANGE_INFO = new JobChangeInfo(TIME_ZERO, DivideType.getDefaultDivisibility());

  	/** This is the same as ZERO_JOB_CHANGE_INFO. */
  	public static final JobChangeInfo ZERO_CONDITION = ZERO_JOB_CHANGE_INFO;
	/**
	 * The whole time goes to the previous side; the next side is zero and both divide types equal
	 * divideType.
	 */
	public JobChangeInfo(TimeInterval time, DivideType divideType) {
		this(TIME_ZERO, time, divideType);
	}

	public JobChangeInfo(TimeInterval nextJobChangeTime, TimeInterval prevJobChangeTime, DivideType divideType) {
		this(nextJobChangeTime, prevJobChangeTime, divideType, divideType);
	}

	/**
	 * If a job change time is applied to the previous activity and subsequent activity, respectively,
	 * the job change time is separated from the previous job change time & the next job change time.
	 *
	 * @param nextJobChangeTime
	 * @param prevJobChangeTime
	 * @param nextDivideType
	 * @param prevDivideType
	 */
	public JobChangeInfo(TimeInterval nextJobChangeTime, TimeInterval prevJobChangeTime, DivideType nextDivideType, DivideType prevDivideType) {
		super();
		this.nextJobChangeTime = nextJobChangeTime;
		this.prevJobChangeTime = prevJobChangeTime;
		// Total time is fixed at construction as the sum of both sides. For example, next 10 min
		// plus previous 5 min gives 15 min.
		this.time = TimeInterval.millis(nextJobChangeTime.getMillis() + prevJobChangeTime.getMillis());
		this.nextDivideType = nextDivideType;
		this.prevDivideType = prevDivideType;
	}

	public TimeInterval getJcTime() {
		return this.time;
	}

	public TimeInterval prevJcTime() {
		return this.prevJobChangeTime;
	}

	public TimeInterval nextJcTime() {
		return this.nextJobChangeTime;
	}

	/**
	 * Only the next side's divide type is reported here; prevJcDivideType must be read separately.
	 */
	public DivideType getJcDivideType() {
		return nextJcDivideType();
	}

	public DivideType nextJcDivideType() {
		return nextDivideType;
	}

	public DivideType prevJcDivideType() {
		return prevDivideType;
	}

	@Override
	public String toString() {
		return "JobChangeInfo [time=" + this.nextJobChangeTime + " + " + this.prevJobChangeTime + ", divideType=" + this.nextDivideType + "," + this.prevDivideType + "]";
	}
}
