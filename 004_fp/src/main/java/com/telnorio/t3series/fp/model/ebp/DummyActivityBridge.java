/*
 * An ActivityBridge whose use flag is always true and whose clear, simulate and reservation hooks
 * do nothing; it marks itself through isDummyActivityBridge.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.ItemConsumer;

import java.time.LocalDateTime;
import java.util.Map;

public class DummyActivityBridge extends ActivityBridge {

	private static final long serialVersionUID = 7062462386695664007L;

	public DummyActivityBridge(Activity activity, ItemConsumer ic, double qty) {
		super(activity, ic, qty);
		// The flag is set through super because this class's own setter ignores every call.
		super.setUseActivity(true);
	}

	@Override
	public boolean isUseActivity() {
		return true;
	}
	
	

	@Override
	public void setUseActivity(boolean isUse) {
	}

	@Override
	public void clearDecision() {
	}

	@Override
	public LocalDateTime simulate(Bor bor, SelectData selectData, Map<String, Object> params) {
		return null;
	}

	@Override
	public void setReservationStocks(ReservationStocks reservationStocks) {
	}

	@Override
	public String toString() {
		return "ActivityBridge2 " + super.toString();
	}
	
	@Override
	public boolean isDummyActivityBridge(){
		return true;
	}
}
