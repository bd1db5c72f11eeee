/*
 * Contract for computing job change info between two activities on a resource. The string
 * constants are the keys JobChangeInformerTub uses for its built-in informers. NO_DECISION
 * re-exports JobChangeInfo.NO_DECISION, a zero-minute result with DivideType.Y.
 */
package com.telnorio.t3series.fp.model.jc;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Resource;

public interface JobChangeInformer {
	public static final String JC_INFO_ON_DEFAULT_ROUTE_GROUP = "JcInfoOnDefaultRouteGroup";
	public static final String JC_INFO_ON_DEFAULT_ROUTE = "JcInfoOnDefaultRoute";
	public static final String JC_INFO_ON_ROUTE_GROUP = "JcInfoOnRouteGroup";
	public static final String JC_INFO_ON_ROUTE = "JcInfoOnRoute";
	public static final String JC_INFO_ON_DEFAULT = "JcInfoOnDefault";
	public static final String JC_INFO_NO_JC_TIME = "JcInfoNoJcTime";
	public static final JobChangeInfo NO_DECISION = JobChangeInfo.NO_DECISION;
	
	public JobChangeInfo getJobChangeInfo(Activity fromActivity, Activity toActivity, Resource resource, boolean isNoJobChangeCondition);
}
