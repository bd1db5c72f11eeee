/*
 * Wraps a LocalDateTime but compares, hashes and prints only its hour, minute and second. Values
 * on different dates are therefore equal when their clock times match, and sub-second parts are
 * ignored.
 */
package com.telnorio.t3series.fp.time;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Objects;

public class HourTime implements Comparable<HourTime> {

  private static final DateTimeFormatter ISO_LOCAL_TIME = DateTimeFormatter.ofPattern("HH:mm:ss");

  private final LocalDateTime dateTime;

  public HourTime(LocalDateTime dateTime) {
    this.dateTime = dateTime;
  }

  public int getHours() {
    return this.dateTime.getHour();
  }

  public int getMinutes() {
    return this.dateTime.getMinute();
  }

  public int getSeconds() {
    return this.dateTime.getSecond();
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof HourTime)) {
      return false;
    }

    HourTime hourTime = ((HourTime) o);
    return this.getHours() == hourTime.getHours()
        && this.getMinutes() == hourTime.getMinutes()
        && this.getSeconds() == hourTime.getSeconds();
  }

  @Override
  public int compareTo(HourTime another) {
    // Packs the time into one hhmmss number, so 13:05:09 gives 130509. This keeps time order
    // because minutes and seconds stay below 100.
    long thisTime = this.getHours() * 10000L
        + this.getMinutes() * 100L
        + this.getSeconds();
    long anotherTime = another.getHours() * 10000L
        + another.getMinutes() * 100L
        + another.getSeconds();

    return Long.compare(thisTime, anotherTime);
  }

  @Override
  public String toString() {
    return this.dateTime.format(ISO_LOCAL_TIME);
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.getHours(), this.getMinutes(), this.getSeconds());
  }
}
