/*
 * Contract for choosing a SelectData for a resource, given the current selection and shared
 * objects.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Resource;

import java.util.Map;

public interface ActivityDispatcher {
	SelectData dispatch(Resource resource, SelectData selectData, Map<String, Object> objects);
}
