/*
 * Wraps a TimeRange with an integer index so it can serve as one numbered slot in a row of
 * buckets. Time, inclusion and property calls go straight to the wrapped range, while the calendar
 * fields and the adjusted end are filled in lazily and the formatted strings are set by the
 * caller. The static getTimeBucket finds the bucket for an instant by binary search over an array
 * ordered by index. The static getOperatingPercentage walks a no-operation iterator alongside a
 * bucket to get the share of the bucket's length left for work.
 */
package com.telnorio.t3series.util.time;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * 생산 실행 buckets Draw를 위한 일정한 기간
 */
public final class TimeBucket implements TimeSection<TimeBucket>{
  /**
   * Position of the bucket in its sequence; it alone drives compareTo and hashCode, and
   * getTimeBucket expects it to equal the bucket's array slot.
   */
  private final int index;

  private final TimeRange period;
  /**
   * Display strings set together by setFormattedTimeString; both stay null until then, and
   * toString prints the start one.
   */
  private String formattedStartTime;
  private String formattedEndTime;

  /**
   * -1 marks the calendar fields as not yet computed; initCalendarInfo fills all four at once from
   * the start time.
   */
  private int year = -1;
  private int month = -1;
  private int weekOfYear = -1;
  private int maxDayOfMonth = -1;
  private TimeStamp adjustedEndTimeStamp;

  public TimeBucket(int index, TimeRange period){
    super();
    this.index = index;
    this.period = period;
  }

  public int getIndex() {
    return index;
  }

  public TimeRange getPeriod() {
    return period;
  }

  @Override
  public TimeStamp getStartTimeStamp() {
    return period.getStartTimeStamp();
  }

  @Override
  public TimeStamp getEndTimeStamp() {
    return period.getEndTimeStamp();
  }

  public TimeStamp getAdjustedEndTimeStamp() {
    // The bucket reports an exclusive end, so end minus one millisecond is its last instant
    // inside; the value is built once and cached. For [1000, 2000) this gives 1999.
    if(adjustedEndTimeStamp == null)
      adjustedEndTimeStamp = new TimeStamp(this.getEndInMillis() - 1);

    return adjustedEndTimeStamp;
  }

  public TimeStamp getMidTimeStamp() {
    return new TimeStamp(this.getMidInMillis());
  }

  @Override
  public long getStartInMillis() {
    return period.getStartInMillis();
  }

  @Override
  public long getEndInMillis() {
    return period.getEndInMillis();
  }
  
  public long getMidInMillis() {
    // Halving the difference before adding keeps start plus end from overflowing; integer division
    // rounds down, so [0, 11) gives 5.
    return this.getStartInMillis() + (this.getEndInMillis() - this.getStartInMillis()) / 2;
  }

  @Override
  public Date getStartDate() {
    return period.getStartDate();
  }

  @Override
  public Date getEndDate() {
    return period.getEndDate();
  }
  
  public int getYear(){
    // Whichever of the four getters runs first fills every field, so later calls read the cached
    // values.
    if(year == -1)
      initCalendarInfo();
    return year;
  }

  public int getMonth() {
    if(month == -1)
      initCalendarInfo();
    return month;
  }

  public int getWeekOfYear() {
    if(weekOfYear == -1)
      initCalendarInfo();
    return weekOfYear;
  }

  public int getMaxDayOfMonth() {
    if(maxDayOfMonth == -1)
      initCalendarInfo();
    return maxDayOfMonth;
  }

  private void initCalendarInfo(){
    // All fields describe the bucket's start instant, not its end; Calendar.MONTH counts from 0
    // for January, and WEEK_OF_YEAR follows the week rules this calendar instance carries.
    Calendar cal = ISO8601Calendar.getInstance();
    cal.setTimeInMillis(this.getStartInMillis());

    year = cal.get(Calendar.YEAR);
    month = cal.get(Calendar.MONTH);
    weekOfYear = cal.get(Calendar.WEEK_OF_YEAR);
    // getActualMaximum gives the length of the start's month, such as 28 or 29 for February
    // depending on the year.
    maxDayOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
  }

  public String getFormattedStartTime() {
    return formattedStartTime;
  }

  public String getFormattedEndTime() {
    return formattedEndTime;
  }

  public void setFormattedTimeString(String formattedStartTime, String formattedEndTime){
    this.formattedStartTime = formattedStartTime;
    this.formattedEndTime = formattedEndTime;
  }

  public long getDuration(){
    return period.getDuration();
  }

  @Override
  public int compareTo(TimeBucket another) {
    // Orders by index alone, so two buckets with the same index compare as equal even when their
    // periods differ, though equals still tells them apart.
    return Integer.compare(this.index, another.index);
  }

  /**
   * Instants at or before the first bucket's start map to the first bucket, and instants at or
   * after the last bucket's start map to the last. Between them the search halves [left, right]
   * until a bucket's [start, end) holds the time. Example with buckets [0,10), [10,20), [20,30),
   * [30,40) and time 25: mid 1 ends at 20 so left becomes 1, then mid 2 holds 25 and tbs[2] is
   * returned.
   */
  public static TimeBucket getTimeBucket(TimeBucket[] tbs, long timeInMillis){
    if(tbs.length == 0)
      return null;

    TimeBucket start = tbs[0];
    if(timeInMillis <= start.getStartInMillis())
      return start;

    TimeBucket end = tbs[tbs.length - 1];
    if(timeInMillis >= end.getStartInMillis())
      return end;

    int left = 0;
    // right is taken from the last bucket's index, so the search relies on indexes running 0, 1,
    // 2, ... in array order.
    int right = end.getIndex();
    int mid = -1;
    TimeBucket midTB;

    TIME_LOOP :
      while(true){
        mid = (left + right) / 2;
        midTB = tbs[mid];

        // Bounds move to mid itself rather than one past it, which keeps a bucket holding the time
        // inside the window.
        if(timeInMillis < midTB.getStartInMillis()){
          right = mid;
        } else if (timeInMillis >= midTB.getEndInMillis()){
          left = mid;
        } else {
          break TIME_LOOP;
        }

        // If a time falls between a bucket's end and the next bucket's start, left stays put and
        // mid would repeat forever; this stop returns the earlier bucket instead.
        if(mid == left && right - left <= 1)
          break TIME_LOOP;
      }

    return tbs[mid];
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + index;
    return result;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    TimeBucket other = (TimeBucket) obj;
    // Equality needs both index and period to match, so the pieces from minus share an index yet
    // differ.
    if (index != other.index)
      return false;
    if (period == null) {
      return other.period == null;
    } else return period.equals(other.period);
  }

  @Override
  public String toString() {
    return "TimeBucket [Index=" + index + ", " + formattedStartTime + "]";
  }

  @Override
  public boolean isStartInclusive() {
    return true;
  }

  @Override
  public boolean isEndInclusive() {
    return false;
  }

  @Override
  public boolean include(TimeSection<?> target) {
    return period.include(target);
  }

  @Override
  public Object getProperty(String name, Object defaultValue) {
    return period.getProperty(name, defaultValue);
  }

  @Override
  public Collection<String> getPropertyKeys() {
    return period.getPropertyKeys();
  }

  @Override
  public boolean importProperties(TimeSection<?> other) {
    // Writes into the wrapped period, so the copied properties are visible to every holder of that
    // same TimeRange; the result is always true.
    for(String key : other.getPropertyKeys()){
      period.setProperty(key, other.getProperty(key, null));
    }
    return true;
  }

  @Override
  public TimeBucket intersect(TimeSection<?> target) {
    // The result keeps this bucket's index, so a piece cut from a bucket still sorts in its place.
    return new TimeBucket(this.index, this.period.intersect(target));
  }

  @Override
  public boolean include(long time) {
    return period.include(time);
  }

  @Override
  public boolean include(Date date) {
    return period.include(date);
  }

  @Override
  public boolean include(TimeStamp timeStamp) {
    return period.include(timeStamp);
  }

  @Override
  public Long getLength() {
    return period.getLength();
  }

  /**
   * 현재 TimeRange와 target TimeRange 에 대하여 currentRange - targetRange의 인스턴스를 얻어온다.<br>
   * 예를 들어 TimeRange[2013-01-01 00:00:00, 2014--01-01 00:00:00)와 [2013-06-01 00:00:00, 2013-07-01 00:00:00)가 있을 때
   * 두개의 기본 TimeRange의 부분집합인 TimeRange[2013-01-01 00:00:00, 2013-06-01 00:00:00) 와 TimeRage[2013-07-01 00:00:00, 2014-01-01 00:00:00)을 원소로 갖는 
   * Iterable 인스턴스를 반환한다.
   * 
   * @param target
   * 
   * @return TimeSection<?> 의 인스턴스의 차를 이용하여 구한 TimeSection 인스턴스를 원소로 갖는 Iterable 인스턴스
   */
  @Override
  public Iterable<TimeBucket> minus(TimeSection<?> target) {
    List<TimeBucket> result = new ArrayList<TimeBucket>();
    for(TimeRange each : period.minus(target))
      result.add(new TimeBucket(this.index, each));

    return result;
  }

  /**
   * 현재 TimeRange에 대하여 targets의 원소들과의 차를 구한 TimeRange들과의 합집합들로 더해서 얻어온다.
   * 
   * @param targets
   * 
   * @return targets의 TimeSection 인스턴스들과의 차분에 대한 TimeSection 인스턴스들의 집합
   */
  @Override
  public Iterable<TimeBucket> minus(Iterable<TimeSection<?>> targets) {
    List<TimeBucket> result = new ArrayList<TimeBucket>();
    for(TimeRange each : period.minus(targets)) 
      result.add(new TimeBucket(this.index, each));

    return result;
  }

  /**
   * 작업 불가능 시간을 배제하고 실제 TimeReange 상 작업가능한 비율을 구한다.
   * @param bucket
   * @param noOperationIter
   */
  public static double getOperatingPercentage(TimeBucket bucket, TimeSectionIterator<TimeRange> noOperationIter){
    //버켓 시작 시간보다 돌아오는 OperationInfo가 클때 까지 조정해준다.
    //크거나 같으면 이전 값들은 의미가 없다.
    long noOperationStart = noOperationIter.getStartInMillis();
    long noOperationEnd = noOperationIter.getEndInMillis();
    // The code treats the iterator's own start and end as those of the section it currently stands
    // on, so this loop only advances it past sections ending at or before the bucket start; the
    // values read here are re-read below.
    while(noOperationEnd <= bucket.getStartInMillis() && noOperationIter.hasNext())
      noOperationEnd = noOperationIter.next().getEndInMillis();

    //구간 시작, 끝 시간이 버켓의 시작시간과 같아 질때 까지 이전 구간들은 다 빼준다.
    noOperationStart = noOperationIter.getStartInMillis();
    noOperationEnd = noOperationIter.getEndInMillis();
    // Still ending at or before the bucket start means the iterator ran out before reaching the
    // bucket, so no downtime overlaps it and the share is 1.
    if(noOperationEnd <= bucket.getStartInMillis())
      return 1;
    
    // Example: bucket [0,100) with downtime [20,30), [50,60), [120,130) counts 20 before the first
    // gap, 20 between the first two, then 40 from 60 to the bucket end, giving 80/100 = 0.8.
    long operationTime = 0L;
    long periodStart = bucket.getStartInMillis();
    boolean nextNoOperation = true;

    // Each pass counts working time from periodStart up to the current downtime's start, then
    // moves periodStart past that downtime; the loop stops at the first downtime reaching the
    // bucket end or when none remain.
    while(noOperationEnd < bucket.getEndInMillis() && nextNoOperation){
      operationTime += getOperatingTime(periodStart, bucket.getEndInMillis(), noOperationStart, noOperationEnd);
      periodStart = noOperationEnd;
      nextNoOperation = noOperationIter.hasNext();
      if(nextNoOperation)
        noOperationIter.next();

      noOperationStart = noOperationIter.getStartInMillis();
      noOperationEnd = noOperationIter.getEndInMillis();
    }

    //next 한게 없으면 
    if(!nextNoOperation){
      noOperationStart = bucket.getEndInMillis();
      noOperationEnd = bucket.getEndInMillis();
    }
    operationTime += getOperatingTime(periodStart, bucket.getEndInMillis(), noOperationStart, noOperationEnd);
    long bucketTime = bucket.getEndInMillis() - bucket.getStartInMillis();
    // An empty bucket yields operationTime 0 and returns here, before any division by its zero
    // bucketTime.
    if(operationTime == 0)
      return 0.0;
    else if(operationTime == bucketTime)
      return 1.0;
    else
      return (double)operationTime / bucketTime;
  }

  /**
   * Working time from start until the earlier of end and the downtime's start, or 0 when the
   * downtime has already begun by start. Example: (30, 100, 50, 60) gives 20 and (60, 100, 120,
   * 130) gives 40.
   */
  private static long getOperatingTime(long start, long end, long noOperationStart, long noOperationEnd){
    if(end <= noOperationStart){
      return end - start;
    } else {
      if(noOperationStart <= start) {
        return 0;
      }

      return noOperationStart - start;
    }
  }

}
