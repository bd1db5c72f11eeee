/*
 * Ties an activity to one of its BORs and a date-time, ordered by date-time, then activity code,
 * then BOR code. Earlier times sort first and equal times fall back to the codes, e.g. activities
 * A1 and A2 at the same time order A1 first.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Bor;

import java.time.LocalDateTime;

class BatchActivityInfo implements Comparable<BatchActivityInfo> {

	private final Activity activity;
	private final Bor bor;
	private final LocalDateTime dateTime;

	public BatchActivityInfo(Activity activity, Bor bor, LocalDateTime dateTime) {
		this.activity = activity;
		this.bor = bor;
		this.dateTime = dateTime;
	}

	public Activity getActivity() {
		return activity;
	}

	public Bor getBor() {
		return bor;
	}

	public LocalDateTime getDateTime() {
		return dateTime;
	}

	public int compareTo(BatchActivityInfo other) {
		// A null other is treated as larger, so this entry sorts before it.
		if (other == null)
			return -1;
		int nRet = this.getDateTime().compareTo(other.getDateTime());
		if (nRet != 0)
			return nRet;
		nRet = this.getActivity().getCode().compareTo(other.getActivity().getCode());
		if (nRet != 0)
			return nRet;
		return this.getBor().getCode().compareTo(other.getBor().getCode());
	}
}
