/*
 * Represents a span between two millisecond instants, each end open or closed, with a mutable
 * property map attached. Constructors reject a start after the end, default to [start, end) and
 * turn an equal start and end with any closed side into a single point; times and flags stay fixed
 * afterwards. include, intersect and minus work as set operations that honour those flags. The
 * split methods return Iterables whose iterators cut the range into consecutive pieces at fixed
 * steps, calendar-field boundaries or given times. Properties are copied by intersect and
 * importProperties but take no part in equals, hashCode or compareTo.
 */
package com.telnorio.t3series.util.time;

import com.telnorio.t3series.util.DateFormatUtils;
import com.telnorio.t3series.util.Properties;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 시간의 범위
 * <p>
 * 생성된 이후로는 start time 과 end time 은 불변이다. 또한 생성시에만 주어질 수 있다.
 */
public final class TimeRange implements TimeSection<TimeRange>, Serializable
{
  private static final long serialVersionUID = -7728947941453111015L;

  /**
   * The two instants are what every comparison uses; the TimeStamp and Date fields below are views
   * kept from the constructor that received them or built on first request.
   */
  private final long startInMillis;
  private final long endInMillis;
  private TimeStamp startTimeStamp;
  private TimeStamp endTimeStamp;
  private Date startDate;
  private Date endDate;
  /**
   * Not final only because arrangeInclusive may still change them during construction.
   */
  private boolean startInclusive;
  private boolean endInclusive;

  private final Properties properties = new Properties();

  /**
   * Both strings go through TimeStamp.parseDateString, and a ParseException from either reaches
   * the caller.
   */
  public TimeRange(String start, String end) throws ParseException {
    this(TimeStamp.parseDateString(start), TimeStamp.parseDateString(end));
  }

  /**
   * @param startTimeStamp
   * @param endTimeStamp
   */
  public TimeRange(TimeStamp startTimeStamp, TimeStamp endTimeStamp)
  {
    // The two-argument constructors all produce the half-open form [start, end).
    this(startTimeStamp, endTimeStamp, true, false);
  }

  public TimeRange(Date startDate, Date endDate) {
    this(startDate, endDate, true, false);
  }

  public TimeRange(long startInMillis, long endInMillis) {
    this(startInMillis, endInMillis, true, false);
  }

  public TimeRange(TimeSection<?> timeSection){
    // Copies times and flags from any TimeSection; properties are not copied.
    this(timeSection.getStartInMillis(), timeSection.getEndInMillis(), timeSection.isStartInclusive(), timeSection.isEndInclusive());
  }

  public TimeRange(TimeStamp startTimeStamp, TimeStamp endTimeStamp, boolean startInclusive, boolean endInclusive) {
    // Throws when start is after end; an equal start and end is allowed and is then settled by
    // arrangeInclusive.
    if (startTimeStamp.after(endTimeStamp))
      throw new IllegalArgumentException("start must be before than or equals to end.");

    this.startInMillis = startTimeStamp.getTimeInMillis();
    this.endInMillis = endTimeStamp.getTimeInMillis();

    this.startTimeStamp = startTimeStamp;
    this.endTimeStamp = endTimeStamp;
    this.startInclusive = startInclusive;
    this.endInclusive = endInclusive;

    arrangeInclusive();
  }

  public TimeRange(Date startDate, Date endDate, boolean startInclusive, boolean endInclusive) {
    if (startDate.after(endDate))
      throw new IllegalArgumentException("start must be before than or equals to end.");

    this.startInMillis = startDate.getTime();
    this.endInMillis = endDate.getTime();

    // Fresh Date objects are stored so later changes to the caller's Dates cannot reach this
    // range.
    this.startDate = new Date(this.startInMillis);
    this.endDate = new Date(this.endInMillis);
    this.startInclusive = startInclusive;
    this.endInclusive = endInclusive;

    arrangeInclusive();
  }

  public TimeRange(long startInMillis, long endInMillis, boolean startInclusive, boolean endInclusive) {
    if (startInMillis > endInMillis)
      throw new IllegalArgumentException("start must be before than or equals to end.");

    this.startInMillis = startInMillis;
    this.endInMillis = endInMillis;
    this.startInclusive = startInclusive;
    this.endInclusive = endInclusive;

    arrangeInclusive();
  }

  /* 시작과 끝이 같고 한쪽이라도 포함이면 양쪽 모두 포함으로 맞춘다. */
  private void arrangeInclusive() {
    // Example: new TimeRange(5, 5) starts as [5, 5), which holds no instant; here it becomes [5,
    // 5] so include(5) is true. Only (5, 5), open on both sides, stays empty.
    if (startInMillis == endInMillis && (startInclusive || endInclusive)) {
      startInclusive = true;
      endInclusive = true;
    }
  }

  @Override
  public long getStartInMillis() {
    return this.startInMillis;
  }

  @Override
  public long getEndInMillis() {
    return this.endInMillis;
  }

  @Override
  /**
   * closed interval 이면 true, open interval 이면 false
   * 
   */
  public boolean isStartInclusive() {
    return this.startInclusive;
  }

  @Override
  public boolean isEndInclusive() {
    return this.endInclusive;
  }

  @Override
  public TimeStamp getStartTimeStamp() {
    // Built on first call when the range was made from millis or Dates, then cached.
    if (this.startTimeStamp == null)
      this.startTimeStamp = new TimeStamp(this.startInMillis);

    return this.startTimeStamp;
  }

  @Override
  public TimeStamp getEndTimeStamp() {
    if (this.endTimeStamp == null)
      this.endTimeStamp = new TimeStamp(this.endInMillis);

    return this.endTimeStamp;
  }

  @Override
  public Date getStartDate() {
    if (this.startDate == null)
      this.startDate = new Date(this.startInMillis);

    // Returns a copy each time so a caller changing the Date cannot change the cached one.
    return new Date(this.startDate.getTime());
  }

  @Override
  public Date getEndDate() {
    if (this.endDate == null)
      this.endDate = new Date(this.endInMillis);

    return new Date(this.endDate.getTime());
  }

  /**
   * 해당구간의 duration 을 리턴. 구간의 정보이므로 포함여부와 관계없다.
   */
  public long getDuration() {
    return this.endInMillis - this.startInMillis;
  }

  /**
   * 주어진 구간에 있는지.
   * 
   * @param time
   */
  @Override
  public boolean include(long time) {
    // Example: for [10, 20), include(10) is true and include(20) false; for (10, 20] it is the
    // reverse.
    return timeBigger(time, this.startInMillis, this.startInclusive) && timeBigger(this.endInMillis, time, this.endInclusive);
  }

  private boolean timeBigger(long time1, long time2, boolean inclusive) {
    // Compares with >= when the bound is closed and > when it is open.
    return inclusive ? time1 >= time2 : time1 > time2;
  }

  @Override
  public boolean include(Date time) {
    return include(time.getTime());
  }

  @Override
  public boolean include(TimeStamp time) {
    return include(time.getTimeInMillis());
  }

  /**
   * start 기준으로 비교한다. start 가 같은 경우는 end 가 비교대상. <br>
   * {@inheritDoc}
   */
  @Override
  public int compareTo(TimeRange another) {
    // Returns 0 only when start, end and both flags match, the same four fields equals checks, so
    // the ordering agrees with equals. Example: [0, 10] sorts before [0, 10), and [0, 5) before
    // [0, 10).
    long anotherStart = another.getStartInMillis();
    long anotherEnd = another.getEndInMillis();

    int result = Long.compare(this.startInMillis, anotherStart);
    if (result != 0) {
      return result;
    } else {
      // startInclusive 일수록 작다.
      boolean anotherStartInclusive = another.isStartInclusive();
      if (this.startInclusive != anotherStartInclusive) {
        return this.startInclusive ? -1 : 1;
      } else {
        result = Long.compare(this.endInMillis, anotherEnd);
        if (result != 0) {
          return result;
        } else {
          // endInclusive 일수록 작다
          boolean anotherEndInclusive = another.isEndInclusive();
          return this.endInclusive != anotherEndInclusive ? (this.endInclusive ? -1 : 1) : result;
        }
      }
    }
  }

  @Override
  public String toString() {
    StringBuilder sb = new StringBuilder();
    if (isStartInclusive())
      sb.append("[");
    else
      sb.append("(");

    // DateFormatUtils formats each end, and the brackets mark closed or open sides, as in
    // [start,end).
    sb.append(DateFormatUtils.getDateString(getStartDate()))
    .append(",")
    .append(DateFormatUtils.getDateString(getEndDate()));

    if (isEndInclusive())
      sb.append("]");
    else
      sb.append(")");
    return sb.toString();
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Hashes the same four fields equals compares; properties take part in neither.
    result = prime * result + (int) (this.endInMillis ^ (this.endInMillis >>> 32));
    result = prime * result + (this.endInclusive ? 1231 : 1237);
    result = prime * result + (int) (this.startInMillis ^ (this.startInMillis >>> 32));
    result = prime * result + (this.startInclusive ? 1231 : 1237);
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
    TimeRange other = (TimeRange) obj;
    if (this.endInMillis != other.endInMillis)
      return false;
    if (this.endInclusive != other.endInclusive)
      return false;
    if (this.startInMillis != other.startInMillis)
      return false;
    if (this.startInclusive != other.startInclusive)
      return false;
    return true;
  }

  /**
   * 파라미터로 넘어온 TimeSection객체가 현재의 객체에 완전히 포함되는 지를 계산한다.<br>
   * 파라미터로 넘어온 TimeSection객체의 시작, 종료 시간이 동일하면<br>
   * 시작과 종료시간의 inclusive가 같은 조건에서만 true를 반환한다.
   * 
   * @param timeSection
   * @return 포함될 경우 true, 아닌경우 false
   */
  @Override
  public boolean include(TimeSection<?> timeSection){
    long start = timeSection.getStartInMillis();
    long end = timeSection.getEndInMillis();

    final long startMillis = this.getStartInMillis();
    final long endMillis = this.getEndInMillis();

    // The target's times must lie inside this range's; on a shared start a closed target start
    // needs this start closed, and on a shared end a closed target end needs this end closed.
    // Example: [0, 10) includes [0, 10) and [2, 5] but not [0, 10] or [0, 11).
    if(start >= startMillis && end <= endMillis){
      //동일한 시간시작 조건일 때 inclusive 조건만식을 걸어야 한다.
      if(start == startMillis){
        if(timeSection.isStartInclusive() && !this.isStartInclusive()){
          return false;
        }
      }

      //동일한 종료시간 조건 조건일 때 inclusive 조건만식을 걸어야 한다.
      if(end == endMillis){
        if(timeSection.isEndInclusive()){
          return this.isEndInclusive();
        }
      }

      //만족하는
      return true;
    }

    return false;
  }


  @Override
  public TimeRange intersect(TimeSection<?> target) {
    //include(target)인 경우 target 사본을 반환한다.
    if (this.include(target)) {
      // The copy takes the target's times and flags but none of its or this range's properties.
      return new TimeRange(target);
    }

    //target 이 this를 포함하는 경우 this를 반환한다.
    if (target.include(this)) {
      // Returns this same instance rather than a copy, so its properties come through unchanged.
      return this;
    }

    long start = this.getStartInMillis();
    boolean startIncl = this.isStartInclusive();

    long end = this.getEndInMillis();
    boolean endIncl = this.isEndInclusive();

    // The checks below return null whenever the two ranges share no instant, so callers have to
    // handle a null result; ranges touching at one point overlap only if both touching sides are
    // closed.
    long targetStart = target.getStartInMillis();
    boolean targetStartIncl = target.isStartInclusive();

    long targetEnd = target.getEndInMillis();
    boolean targetEndIncl = target.isEndInclusive();

    //target start 가 this end 보다 큰 경우 intersect되는 부분 없음.
    if (targetStart > end)
      return null;

    //target start와 this end가 같으면 둘다 inclusive 일 때만 intersect되는 부분 있음
    if (targetStart == end) {
      if (!endIncl || !targetStartIncl)
        return null;
    }

    //target end가 this start보다 작은 경우 intersect되는 부분 없음.
    if (targetEnd < start)
      return null;

    //target end와 this start가 같으면 둘다 inclusive 일 때만 intersect되는 부분 있음 
    if (targetEnd == start) {
      if (!startIncl || !targetEndIncl)
        return null;
    }


    //새로운 타임레인지의 start, end 조정
    if (targetStart == start)
      startIncl = startIncl && targetStartIncl;
    else if (targetStart > start) {
      // The later start wins, with its flag, and on equal starts the result is closed only if both
      // are; the earlier end is chosen the same way below. Example: [0, 10) with [5, 20] gives [5,
      // 10).
      start = targetStart;
      startIncl = targetStartIncl;      
    }

    if (targetEnd == end)
      endIncl = endIncl && targetEndIncl;
    else if (targetEnd < end) {
      end = targetEnd;
      endIncl = targetEndIncl;
    }

    TimeRange newTimeRange = new TimeRange(start, end, startIncl, endIncl);
    // The target's properties go in first and this range's after, so on a shared key this range's
    // value is written last.
    newTimeRange.importProperties(target);
    newTimeRange.importProperties(this);

    return newTimeRange; 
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
  public Iterable<TimeRange> minus(TimeSection<?> target) {
    // Delegates to the list form with the single target, so both overloads share one cutting rule.
    List<TimeSection<?>> temp = new ArrayList<TimeSection<?>>();
    temp.add(target);

    return minus(temp);
  }

  /**
   * 현재 TimeRange에 대하여 targets의 원소들과의 차를 구한 TimeRange들과의 합집합들로 더해서 얻어온다.
   * 
   * @param targets
   * 
   * @return targets의 TimeSection 인스턴스들과의 차분에 대한 TimeSection 인스턴스들의 집합
   */
  @Override
  public Iterable<TimeRange> minus(Iterable<TimeSection<?>> targets) {
    // Targets are taken in iteration order with preTime as a cursor, so they should be sorted by
    // start. A target that starts after this range's end takes nothing from it. Example:
    // [0, 100) minus [20, 30) and [50, 60) gives [0, 20), [30, 50), [60, 100).
    // With no targets the result is one copy of this range without its properties.
    List<TimeRange> result = new ArrayList<TimeRange>();
    long preTime = this.getStartInMillis();
    boolean preInclusive = this.isStartInclusive();

    //TB중에 iterable ts의 start 보다 pre time이 더 작거나 같고, pre start inclusive 면서 ts start inclusive가 아닌 경우
    for(TimeSection<?> each : targets){
      long startInMillis = each.getStartInMillis();
      if(startInMillis > this.getEndInMillis()) continue;
      // A gap piece runs from the cursor to the target's start. It is emitted when the cursor lies
      // before that start, or at it with the cursor closed and the target's start open, which
      // leaves exactly that one instant. Its end is closed when the target's start is open,
      // because that instant is not removed.
      if(preTime < startInMillis || (preTime == startInMillis && preInclusive && !each.isStartInclusive())){
        TimeRange newTimeRange =  new TimeRange(preTime, startInMillis, preInclusive, !each.isStartInclusive());
        result.add(newTimeRange);
      }
      // The cursor only moves forward, to the target's end, and the next piece starts open there
      // if the target's end is closed. Example: [0, 100) minus (20, 30] gives [0, 20] and (30,
      // 100).
      if(preTime <= each.getEndInMillis()){
        preTime = each.getEndInMillis();
        preInclusive = !each.isEndInclusive();
      }
    }


    long endInMillis = this.getEndInMillis();
    // The tail from the cursor to this range's end is added when time remains, or as a single
    // point when an equal cursor and end are both closed; a cursor past the end adds nothing.
    if(preTime < endInMillis || (preTime == endInMillis && this.isEndInclusive() && preInclusive)){
      TimeRange newTimeRange = new TimeRange(preTime, endInMillis, preInclusive, this.isEndInclusive());
      result.add(newTimeRange);
    }

    return result;
  }

  /**
   * Shared iteration for the split methods: subclasses only say where the next cut falls, and this
   * class turns consecutive cuts into pieces from the range's start to its end.
   */
  private static abstract class SplitIterator implements Iterator<TimeRange>
  {
    private final TimeRange timeSection;
    private final long start;
    private final long end;
    /**
     * Start of the next piece; it advances to each accepted cut, and iteration ends once it
     * reaches end.
     */
    private long currentTime;

    private TimeRange foundRange = null;
    /**
     * A piece computed ahead but not yet returned, so repeated hasNext calls do not move the
     * cursor.
     */
    private TimeRange foundCandidate = null;

    public SplitIterator(TimeRange timeSection) {
      if (timeSection == null)
        throw new IllegalArgumentException("TimeSection is null!!");

      this.timeSection = timeSection;
      this.start = this.timeSection.getStartInMillis();
      this.end = this.timeSection.getEndInMillis();
      this.currentTime = this.start;
    }

    @Override
    public void remove() {
      throw new UnsupportedOperationException("the remove operation is not supported");
    }

    @Override
    public boolean hasNext() {
      findNext();
      return existCandidate();
    }

    @Override
    public TimeRange next() {
      // Works without a prior hasNext; once the range is used up it returns null instead of
      // throwing.
      findNext();
      this.foundRange = this.foundCandidate;
      this.foundCandidate = null;
      return this.foundRange;
    }

    private void findNext() {
      if (existCandidate())
        return;

      if (this.currentTime >= this.end) {
        this.foundCandidate = null;
        return;
      }

      long nextTime = getNextTime(this.currentTime, this.start, this.end);
      // A cut is accepted only between the cursor and end, and not before start; otherwise no
      // candidate is set and hasNext reports false. Each piece copies the whole range's start and
      // end flags, so a half-open range yields half-open pieces.
      if ((this.currentTime <= nextTime) && (this.end >= nextTime) && (nextTime >= this.start)) {
        setFoundCandidate(new TimeRange(this.currentTime, nextTime, this.timeSection.isStartInclusive(), this.timeSection.isEndInclusive()));
        this.currentTime = nextTime;
      }
      else {
        this.foundCandidate = null;
      }
    }

    private boolean existCandidate() {
      return this.foundCandidate != null;
    }

    private void setFoundCandidate(TimeRange foundCandidate) {
      this.foundCandidate = foundCandidate;
    }

    /**
     * Gives the next cut after currentTime; start and end are passed so subclasses can clip to the
     * range.
     */
    protected abstract long getNextTime(long currentTime, long start, long end);

  }

  private static class StepSplitIterator extends SplitIterator
  {
    private final long beginTime;
    private final long step;

    public StepSplitIterator(final TimeRange timeSection, final long basisTimeInMillis, final long step) {
      super(timeSection);

      this.step = step;
      // beginTime anchors the grid of cuts at basisTimeInMillis plus whole multiples of step.
      this.beginTime = findBeginTime(timeSection.getStartInMillis(), basisTimeInMillis);
    }

    private long findBeginTime(long start, long basisTimeInMillis) {
      long beginTime = basisTimeInMillis;

      if (beginTime == start)
        return basisTimeInMillis;

      // A basis before start is moved forward by whole steps to the last grid point at or before
      // start, while a basis after start is kept as is. Example: basis 0, start 25, step 10 gives
      // diff 25, divide 2, remain 5, so beginTime is 20.
      if (basisTimeInMillis < start) {
        long diff = (start - basisTimeInMillis);

        long divide = diff / this.step;
        long remain = diff % this.step;

        long newBeginTime = basisTimeInMillis + (this.step * ((remain >= 0) ? divide : (divide - 1)));
        if (newBeginTime > basisTimeInMillis) {
          beginTime = newBeginTime;
        }
      }
      return beginTime;
    }

    @Override
    protected long getNextTime(long currentTime, long start, long end) {
      // With a basis after start, the first piece runs from start to the basis. Example: [25, 60)
      // with basis 33 and step 10 gives [25,33), [33,43), [43,53), [53,60).
      if (currentTime < this.beginTime) {
        return Math.min(this.beginTime, end);
      }
      else {
        long diff = currentTime - this.beginTime;
        long time;
        // A cursor on the grid moves one step; one between grid points moves to the next grid
        // point. Example: beginTime 20, step 10, cursor 25: diff 5, divide 0, next cut 30.
        if (diff % this.step == 0) {
          time = currentTime + this.step;
        }
        else {
          long divide = diff / this.step;
          time = this.step * (divide + 1) + this.beginTime;
        }
        return Math.min(time, end);
      }
    }
  }

  private static class CalendarFieldSplitIterator extends SplitIterator
  {
    private final CalendarField calendarField;
    private final long offsetMillis;

    public CalendarFieldSplitIterator(TimeRange timeSection, long offsetMillis, CalendarField calendarField) {
      super(timeSection);

      if (calendarField == null)
        throw new IllegalArgumentException("calendarField is null!!");

      this.calendarField = calendarField;
      this.offsetMillis = offsetMillis;
    }

    @Override
    protected long getNextTime(long currentTime, long start, long end) {
      // CalendarField decides the next boundary from the cursor and offset, and the cut is clipped
      // to end.
      return Math.min(end, this.calendarField.nextTime(currentTime, this.offsetMillis));
    }
  }

  private static class TimeSetSplitIterator extends SplitIterator
  {
    private final Iterator<Long> times;

    public TimeSetSplitIterator(final TimeRange timeSection, final Iterable<Long> times) {
      super(timeSection);

      this.times = times.iterator();
    }

    @Override
    protected long getNextTime(long currentTime, long start, long end) {
      // Consumes the time iterator, dropping values at or before the cursor; once it is empty the
      // cut is end, so the last piece reaches the range end. Example: [0, 100) with times 30, 70
      // gives [0,30), [30,70), [70,100).
      while (this.times.hasNext()) {
        final long nextTime = this.times.next();
        if (nextTime > currentTime)
          return Math.min(end, nextTime);
      }

      return end;
    }
  }

  /**
   * 시작시간, interval 로 분할 할 수 있는 TimeRange 를 생성 한다.
   * 
   * @param basisTimeInMillis
   * @param step
   */
  public Iterable<TimeRange> split(final long basisTimeInMillis, final long step) {
    // Each iterator() call builds a fresh iterator, so the returned Iterable can be walked more
    // than once.
    return new Iterable<TimeRange>()
    {
      public Iterator<TimeRange> iterator() {
        return new StepSplitIterator(TimeRange.this, basisTimeInMillis, step);
      }
    };
  }

  public Iterable<TimeRange> split(final CalendarField calendarField, final long offsetMillis) {
    return new Iterable<TimeRange>()
    {
      public Iterator<TimeRange> iterator() {
        return new CalendarFieldSplitIterator(TimeRange.this, offsetMillis, calendarField);
      }
    };
  }


  public Iterable<TimeRange> split(final Iterable<Long> times) {
    return new Iterable<TimeRange>()
    {
      public Iterator<TimeRange> iterator() {
        // Each iteration calls times.iterator() again, so the given times are walked afresh for
        // every pass.
        return new TimeSetSplitIterator(TimeRange.this, times);
      }
    };
  }

  /**
   * These delegate to the Properties instance owned by this range; properties are the one part
   * that changes after construction.
   */
  public Object setProperty(String key, Object value) {
    return properties.setProperty(key, value);
  }

  public Object removeProperty(String key) {
    return properties.removeProperty(key);
  }

  @Override
  public Object getProperty(String key, Object defaultValue) {
    return properties.getProperty(key, defaultValue);
  }

  @Override
  public Set<String> getPropertyKeys() {
    return properties.getPropertyKeys();
  }

  public Map<String, Object> getProperties() {
    return properties.getProperties();
  }

  public void setProperties(Map<String, Object> properties) {
    this.properties.setProperties(properties);
  }

  public void appendProperties(Map<String, Object> properties) {
    this.properties.appendProperties(properties);
  }

  @Override
  public boolean importProperties(TimeSection<?> other) {
    // Copies every key of other through setProperty, reading each with a null default; the result
    // is always true.
    for(String key : other.getPropertyKeys()){
      this.setProperty(key, other.getProperty(key, null));
    }
    return true;
  }

  /**
   * getEndInMillis() - getStartInMillis() 를 반환한다.
   */
  @Override
  public Long getLength() {
    // Same value as getDuration, boxed as Long; the inclusive flags do not change it.
    return this.getEndInMillis() - this.getStartInMillis();
  }

}
