/*
 * A TimeSectionList whose cloneMe returns this same instance rather than a copy.
 */
package com.telnorio.t3series.fp.time;

public class MutableTimeSectionList extends TimeSectionList {

  public MutableTimeSectionList(TimeSectionFactory<TimeSection> factory) {
    super(factory);
  }

  @Override
  protected TimeSectionList cloneMe() {
    return this;
  }
}
