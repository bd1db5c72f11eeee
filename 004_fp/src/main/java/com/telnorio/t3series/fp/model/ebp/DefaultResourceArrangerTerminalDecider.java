/*
 * Default terminal decision for resource arranging. It ignores every argument and always answers
 * CONTINUE, so arranging is never stopped early by this decider after any resource.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.Resource;

import java.util.List;
import java.util.Map;

public class DefaultResourceArrangerTerminalDecider implements ResourceArrangerTerminalDecider {
	@Override
	public ResourceArrangerTerminalOption isResourceArrangerTerminal(
			SelectData selectData, ModelManager modelManager,
			List<Resource> sortedResourceList, Resource lastScheduledResource, Map<String, Object> parameters)
	{
		return ResourceArrangerTerminalOption.CONTINUE;
	}

}
