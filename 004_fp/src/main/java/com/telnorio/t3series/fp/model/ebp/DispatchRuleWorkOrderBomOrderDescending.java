/*
 * Compares two candidates by the BOM ancestry of the activities they link to: a descendant of the
 * other compares higher (1), an ancestor compares lower (-1), and unrelated activities tie. A null
 * candidate compares higher than a non-null one.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.util.EventBasedModelUtils;

import java.util.Map;

class DispatchRuleWorkOrderBomOrderDescending extends DispatchRuleMetaAbstract {

	private final static long serialVersionUID = 8364916948026201339L;

	@Override
	public int compareSelectActivity(SelectActivity selectActivity1, SelectActivity selectActivity2, SelectData selectData, Map<String, Object> parameters) {
		if (selectActivity1 == null && selectActivity2 == null) return 0;
		if (selectActivity1 == null) return 1;
		if (selectActivity2 == null) return -1;
		Activity activity1 = selectActivity1.getActivity();
		Activity activity2 = selectActivity2.getActivity();
		
		// Ancestry is checked on the link target activities, not on the candidates' own
		// activities.
		activity1 = EventBasedModelUtils.getLinkTargetActivity(activity1);
		activity2 = EventBasedModelUtils.getLinkTargetActivity(activity2);
		
		boolean descendantOf = activity1.isDescendantOf(activity2);
		if (descendantOf) return 1;
		descendantOf = activity2.isDescendantOf(activity1);
		if (descendantOf) return -1;
		return 0;
	}
}
