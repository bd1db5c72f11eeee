/*
 * Defines one decision hook: given selection data, the model manager, candidate resources, a
 * loading target and a parameter map, an implementation returns CONTINUE or BREAK.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.Resource;

import java.util.List;
import java.util.Map;

public interface ResourceArrangerTerminalDecider {
	public enum ResourceArrangerTerminalOption{
		CONTINUE,
		BREAK
	}
	
	ResourceArrangerTerminalOption isResourceArrangerTerminal(SelectData selectData, ModelManager manager, List<Resource> resources, Resource loadingTarget, Map<String, Object> map);
}
