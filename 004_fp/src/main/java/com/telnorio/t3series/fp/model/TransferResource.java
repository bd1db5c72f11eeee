/*
 * Transfer resource that puts each non-composing activity into a capacity layer and tells
 * listeners the capacity changed. When a resource load is attached, it also copies the activity
 * into that TransferResourceLoad.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.ebp.SimulationStatusChangeListener;
import com.telnorio.t3series.fp.time.TimeInterval;

public class TransferResource extends Resource{
	
	TransferResource(final String code, final Stage stage, final String name, final TimeInterval baseJcTime, final String description,
			final String color, final long displayOrder) {
		super(code, stage, name, baseJcTime, description, color, displayOrder);
	}

	@Override
	public boolean isTransferResource() {
		return true;
	}

	@Override
	public boolean addActivity(final Activity activity) {
		// Composing activities are reported as added without touching layers, listeners or load.
		if (activity.isComposingActivity()) {
			return true;
		}
		// The layer is stored on the activity; when no load is attached, a negative layer means
		// failure.
		int layer = this.activities.addActivity(activity, true);
		activity.setCapacityMultipleLayer(this, layer);
		fireSimulationStatusChanged(activity.getTimeSection(), SimulationStatusChangeListener.ChangeType.CHANGE_RESOURCE_CAPACITY);

		// Assumes any attached load is a TransferResourceLoad. With a load attached, the result
		// depends on the load holding the activity, not on the layer.
		TransferResourceLoad resourceLoad = (TransferResourceLoad) getResourceLoad();
		if (resourceLoad == null) {
			return layer >= 0;
		}

		resourceLoad.addActivity(activity);
		return resourceLoad.containsActivity(activity);
	}
	
}
