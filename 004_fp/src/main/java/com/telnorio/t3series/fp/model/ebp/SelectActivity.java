/*
 * Represents one scheduling candidate: an activity, the date-time it is offered at and the bor it
 * would run on. It also holds a time section, computed once at construction from that bor's
 * non-stop sections. Candidates built together are linked through next into a chain whose head
 * stands for the whole group. getActivities, setScheduleOrder and arrangeItemProvider walk that
 * chain recursively, so one call on the head reaches every member. The base class answers the PST
 * and direction hooks with fixed defaults that SelectActivitySimple replaces.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.PlanPolicy;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;

import java.time.LocalDateTime;
import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SelectActivity implements Iterator<SelectActivity> {
	// if necessary, this variable will be changed
	private Activity activity;

	private final LocalDateTime dateTime;
	private final Bor bor;
	private final TimeSection timeSection;

	/**
	 * Link to the following member of a candidate chain; null on the last member. It is set only
	 * from within the package, as SelectData does when it builds a chain.
	 */
	private SelectActivity next;

	/**
	 * The time section is fixed here from dateTime, the activity's original process time and the
	 * plan end, and changeActivity does not recompute it. With a null bor no section is built and
	 * the activity is not read.
	 */
	public SelectActivity(Activity activity, LocalDateTime dateTime, Bor bor) {
		this.activity = activity;
		this.dateTime = dateTime;
		if (bor != null) {
			TimeSectionLists nonStopTimeSections = bor.getResourceInterface().getNonStopTimeSections();
			this.timeSection = nonStopTimeSections.forwardTimeSection(dateTime, activity.getOriginalProcessTime(),
					bor.getModelManager().getPlanEndDateTime(), false, bor.getDivideType(), activity.getWorkOrder(), bor);
		} else {
			this.timeSection = null;
		}
		this.bor = bor;
	}


	public void changeActivity(Activity activity) {
		this.activity = activity;
	}

	void setNextSelectActivity(SelectActivity sa) {
		this.next = sa;
	}

	public Activity getOwnerActivity() {
		return activity;
	}

	/**
	 * Collects an (activity, bor) pair for this node and for each following node by recursing down
	 * next. SimpleEntry compares by key and value, so members with the same activity and bor
	 * collapse into one entry.
	 */
	public Set<AbstractMap.SimpleEntry<Activity, Bor>> getActivities() {
		Set<AbstractMap.SimpleEntry<Activity, Bor>> activities = new HashSet<>();

		activities.add(new AbstractMap.SimpleEntry<Activity, Bor>(getActivity(), getBor()));

		if (next != null) {
			activities.addAll(next.getActivities());
		}

		return activities;
	}

	public Resource getResource() {

		if (getBor() == null) {
			return null;
		}

		return getBor().getResourceInterface().getMainResource();
	}

	/**
	 * Gives every chained activity the same sequence, so the group keeps a single position in the
	 * schedule order.
	 */
	public void setScheduleOrder(int sequence) {
		for (AbstractMap.SimpleEntry<Activity, Bor> activityInfo : getActivities()) {
			activityInfo.getKey().setScheduleOrder(sequence);
		}
	}

	@Override
	public String toString() {
		return "SelectActivity [activity=" + getActivity() + ", date=" + getDateTime() + ", bor=" + getBor() + "]";
	}

	/**
	 * Equality and hash go through the getters, so subclass overrides of getActivity, getBor or
	 * getDateTime take part; next, timeSection and any subclass state are ignored.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((getActivity() == null) ? 0 : getActivity().hashCode());
		result = prime * result + ((getBor() == null) ? 0 : getBor().hashCode());
		result = prime * result + ((getDateTime() == null) ? 0 : getDateTime().hashCode());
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
		SelectActivity other = (SelectActivity) obj;
		if (getActivity() == null) {
			if (other.getActivity() != null)
				return false;
		} else if (!getActivity().equals(other.getActivity()))
			return false;
		if (getBor() == null) {
			if (other.getBor() != null)
				return false;
		} else if (!getBor().equals(other.getBor()))
			return false;
		if (getDateTime() == null) {
			if (other.getDateTime() != null)
				return false;
		} else if (!getDateTime().equals(other.getDateTime()))
			return false;
		return true;
	}

	@Override
	public boolean hasNext() {
		return next != null;
	}

	/**
	 * Unlike a usual iterator, this does not advance: it returns the following node, and iteration
	 * continues by calling hasNext and next on that node.
	 */
	@Override
	public SelectActivity next() {
		return next;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException("This operation is not supported.");
	}

	public void arrangeItemProvider() {
		for (AbstractMap.SimpleEntry<Activity, Bor> entry : getActivities()) {
			List<ActivityBridge> informations = entry.getKey().getInformationStorage().getActivityBridgesUsingStocks();

			// A null list skips only this entry; the other chain entries are still processed.
			if (informations == null) {
				continue;
			}

			for (ActivityBridge bd : informations) {
				bd.setUseActivity(false);
			}
		}
	}

	// overridden by SelectActivitySimple
	public boolean isMajorTarget() {
		// if application operates SelectActivity directly, this method return true
		return true;
	}

	/**
	 * The base candidate is always scheduled in the EPST direction; SelectActivitySimple returns
	 * the policy it was built with.
	 */
	public PlanPolicy getScheduleDirection() {
		return PlanPolicy.EPST;
	}

	// overridden by SelectActivitySimple
	public void decideUsePst(boolean usePst) {
		// nothing
	}

	// overridden by SelectActivitySimple
	public boolean usePst() {
		return false;
	}

	public void setPst(LocalDateTime pst) {
		// nothing
	}

	// overridden by SelectActivitySimple
	public LocalDateTime getPst() {
		return null;
	}

	// overridden by SelectActivitySimple
	public void setRelatedSelectActivity(SelectActivity selectActivity) {
		// nothing
	}

	//////////
	// Getter
	//////////

	public Activity getActivity() {
		return activity;
	}
	public LocalDateTime getDateTime() {
		return dateTime;
	}
	public Bor getBor() {
		return bor;
	}
	public TimeSection getTimeSection() {
		return timeSection;
	}
}
