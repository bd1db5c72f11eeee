/*
 * A lighter candidate with no date-time or bor that carries a plan policy and a separate owner
 * activity. Its use-PST flag and PST value stay in step with one related SelectActivitySimple:
 * linking is two-way, and both decideUsePst and setPST forward each change to the partner until
 * the partner already holds the value.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.PlanPolicy;

import java.time.LocalDateTime;
import java.util.Objects;

public class SelectActivitySimple extends SelectActivity {

	private final PlanPolicy planPolicy;
	private final Activity ownerActivity;

	private boolean usePst;
	private LocalDateTime pst;
	private SelectActivitySimple relatedSelectActivity;


	/**
	 * Passing null date and bor means no time section is computed and getResource returns null;
	 * equals and hashCode therefore depend on the activity alone.
	 */
	public SelectActivitySimple(Activity activity, PlanPolicy planPolicy, Activity ownerActivity) {
		super(activity, null, null);
		this.planPolicy = planPolicy;
		this.ownerActivity = ownerActivity;
	}

	@Override
	public Activity getActivity() {
		return super.getActivity();
	}

	@Override
	public Activity getOwnerActivity() {
		return this.ownerActivity;
	}

	@Override
	public String toString() {
		return "SelectActivity [activity=" + getActivity() + "]";
	}

	@Override
	public boolean isMajorTarget() {
		return false;
	}

	@Override
	public PlanPolicy getScheduleDirection() {
		return this.planPolicy;
	}

	/**
	 * Example: A.decideUsePst(true) sets A and calls B; B sets its flag and calls A back; A finds
	 * its flag already true and returns, ending the exchange.
	 */
	@Override
	public void decideUsePst(boolean usePst) {
		if (this.usePst == usePst) {
			return;
		}

		this.usePst = usePst;

		if (this.relatedSelectActivity != null) {
			this.relatedSelectActivity.decideUsePst(usePst);
		}
	}

	@Override
	public boolean usePst() {
		return this.usePst;
	}

	/**
	 * Pushes the value to the related instance. The equality check ends the back-and-forth once
	 * both hold the same value.
	 */
	public void setPST(LocalDateTime pst) {
		// 값이 같으면 무시
		if (Objects.equals(this.pst, pst)) {
			return;
		}

		this.pst = pst;

		if (this.relatedSelectActivity != null) {
			this.relatedSelectActivity.setPST(pst);
		}
	}

	/**
	 * Example: A.setRelatedSelectActivity(B) stores B and calls B.setRelatedSelectActivity(A),
	 * which stores A and calls back into A, where the identity check stops it. Linking copies no
	 * flag or PST value; only later changes are forwarded.
	 */
	@Override
	public void setRelatedSelectActivity(SelectActivity selectActivity) {
		if (!(selectActivity instanceof SelectActivitySimple)) {
			return;
		}

		if (this.relatedSelectActivity == selectActivity) {
			return;
		}

		this.relatedSelectActivity = (SelectActivitySimple) selectActivity;

		selectActivity.setRelatedSelectActivity(this);
	}

	@Override
	public LocalDateTime getPst() {
		return this.pst;
	}
}
