/*
 * Keeps a provider type that can be set only once: 0 is order-based, 1 is event-based, 2 is both,
 * and the unset -1 is neither.
 */
package com.telnorio.t3series.fp.model;

public class PlanTypeSupporter {

	private int providerType = -1;

	public void setProviderType(int type) {
		if(this.providerType != -1) {
			return;
		}
		this.providerType = type;
	}

	public boolean isEventBasedProvider() {
		return providerType == 1 || providerType == 2;
	}

	public boolean isOrderBasedProvider() {
		return providerType == 0 || providerType == 2;
	}
}
