/*
 * Adapts the generic three-argument comparison to one that also receives the current select data.
 * The select data is read from the parameter map under "CHOICE_DATA" and passed to the subclass
 * comparison on every call.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryAbstract;

import java.util.Map;

public abstract class DispatchRuleMetaAbstract extends MultiLevelCompareRuleEntryAbstract<SelectActivity> {

	private static final long serialVersionUID = -5399102417369437980L;

	@Override
	public int compare(SelectActivity selectActivity1, SelectActivity selectActivity2,
			Map<String, Object> parameters) {
		// A missing key yields null select data. Score-based rules ignore it, but the batch rule
		// reads from it.
		SelectData selectData = (SelectData)parameters.get("CHOICE_DATA");
		return compareSelectActivity(selectActivity1, selectActivity2, selectData, parameters);
	}

	public abstract int compareSelectActivity(SelectActivity selectActivity1, SelectActivity selectActivity2,
			                         SelectData selectData,  Map<String, Object> parameters);

}
