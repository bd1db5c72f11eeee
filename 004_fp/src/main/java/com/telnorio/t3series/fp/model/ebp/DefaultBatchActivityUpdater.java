/*
 * Batch variant of the updater that passes update straight to the parent.
 */
package com.telnorio.t3series.fp.model.ebp;

import java.util.Map;

public class DefaultBatchActivityUpdater extends DefaultActivityUpdater {

	@Override
	public SelectData update(SelectData selectData, Map<String, Object> params) {
		return super.update(selectData, params);
	}

}
