/*
 * Orders resources by the natural order of their codes, putting null resources after all others,
 * with two nulls equal; the parameter map is not read.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryAbstract;

import java.util.Map;

/**
 * 자원 코드 순 솔루션을 위한 Comparator 구현
 *
 */

class ResourceCodeComparator extends MultiLevelCompareRuleEntryAbstract<Resource> {
	private static final long serialVersionUID = 1351356242738552506L;

	@Override
	public int compare(Resource res1, Resource res2, Map<String, Object> parameter) {
		if(res1 == null && res2 == null)
			return 0;

		if(res1 == null)
			return 1;

		if(res2 == null)
			return -1;
		
		// Both resources are non-null here, but their codes must be too, or compareTo throws.
		return res1.getCode().compareTo(res2.getCode());
	}

}
