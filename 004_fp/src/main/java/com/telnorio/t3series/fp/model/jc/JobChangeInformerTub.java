/*
 * Process-wide registry that maps string keys to job change informers. Its single instance
 * registers the six built-in informers under the JobChangeInformer key constants and records them
 * as system-defined. Callers add, look up or remove informers by key, and getJcInformers turns an
 * ordered key list into informers. The nested classes are those built-ins, each resolving job
 * change info from the resource or returning a fixed result.
 */
package com.telnorio.t3series.fp.model.jc;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.RouteGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class JobChangeInformerTub {
	private final Map<String, JobChangeInformer> jcInformerMap = new HashMap<>();
	/**
	 * Removing a key from the map leaves its informer here, so it is still reported as
	 * system-defined.
	 */
	private final Set<JobChangeInformer> systemDefinedInformers = new HashSet<>();

	private static final JcInfoOnRoute jcInfoOnRoute = new JcInfoOnRoute();
	private static final JcInfoOnRouteGroup jcInfoOnRouteGroup = new JcInfoOnRouteGroup();
	private static final JcInfoOnDefaultRoute jcInfoOnDefaultRoute = new JcInfoOnDefaultRoute();
	private static final JcInfoOnDefaultRouteGroup jcInfoOnDefaultRouteGroup = new JcInfoOnDefaultRouteGroup();
	private static final JcInfoOnDefault jcInfoOnDefault = new JcInfoOnDefault();
	private static final JcInfoNoJcTime jcInfoNoJcTime = new JcInfoNoJcTime();

	/**
	 * Declared after the static informers so they are initialized before this constructor
	 * registers them; otherwise null values would be stored.
	 */
	private static final JobChangeInformerTub jobChangeInfoManager = new JobChangeInformerTub();

	public static synchronized JobChangeInformerTub getInstance() {
		return JobChangeInformerTub.jobChangeInfoManager;
	}

	private JobChangeInformerTub() {
		this.addJcInformer(JobChangeInformer.JC_INFO_ON_ROUTE, jcInfoOnRoute);
		this.addJcInformer(JobChangeInformer.JC_INFO_ON_ROUTE_GROUP, jcInfoOnRouteGroup);
		this.addJcInformer(JobChangeInformer.JC_INFO_ON_DEFAULT_ROUTE, jcInfoOnDefaultRoute);
		this.addJcInformer(JobChangeInformer.JC_INFO_ON_DEFAULT_ROUTE_GROUP, jcInfoOnDefaultRouteGroup);
		this.addJcInformer(JobChangeInformer.JC_INFO_ON_DEFAULT, jcInfoOnDefault);
		this.addJcInformer(JobChangeInformer.JC_INFO_NO_JC_TIME, jcInfoNoJcTime);
		systemDefinedInformers.add(jcInfoOnRoute);
		systemDefinedInformers.add(jcInfoOnRouteGroup);
		systemDefinedInformers.add(jcInfoOnDefaultRoute);
		systemDefinedInformers.add(jcInfoOnDefaultRouteGroup);
		systemDefinedInformers.add(jcInfoOnDefault);
		systemDefinedInformers.add(jcInfoNoJcTime);
	}

	/**
	 * An existing key is never overwritten: the new informer is silently dropped, so remove the
	 * key first to replace one.
	 */
	public void addJcInformer(String key, JobChangeInformer jcTimeInformer) {
		if (!isExistJcInformer(key)) {
			jcInformerMap.put(key, jcTimeInformer);
		}
	}

	public JobChangeInformer getJcInformer(String key) {
		if (isExistJcInformer(key)) {
			return jcInformerMap.get(key);
		}

		return null;
	}

	public boolean isDefaultJobChangeInformer(JobChangeInformer jcInformer) {
		return isSystemDefinedJobChangeInformer(jcInformer);
	}

	/**
	 * 기본적으로 제공하는 JobChangeInformer인지 판단하여 ture나 false를 반환한다.
	 *
	 * @param jcInformer : 기본 JobChangeInformer인지를 확인하고자 하는 JobChangeInformer
	 * @return 기본 JobChangeInformer이면 true, 사용자가 추가한 JobChangeInformer이면 false를 반환
	 */
	public boolean isSystemDefinedJobChangeInformer(JobChangeInformer jcInformer) {
		// contains uses equals, so for JobChangeInformerAbstract subclasses any instance of a
		// built-in class matches, while the two direct implementations match only these exact
		// instances.
		return systemDefinedInformers.contains(jcInformer);
	}

	/**
	 * Keeps key order, skips unknown keys, repeats an informer for a repeated key and returns an
	 * empty list for empty input.
	 */
	public List<JobChangeInformer> getJcInformers(List<String> keys) {
		List<JobChangeInformer> candidateJcTimeInformers = new ArrayList<>();

		for (String jcTimeInformerKey : keys) {
			if (isExistJcInformer(jcTimeInformerKey)) {
				candidateJcTimeInformers.add(this.getJcInformer(jcTimeInformerKey));
			}
		}

		return candidateJcTimeInformers;
	}

	public void removeJcInformer(String key) {
		jcInformerMap.remove(key);
	}

	private boolean isExistJcInformer(String key) {
		return jcInformerMap.containsKey(key);
	}

	/**
	 * Objects.equals makes the comparison null-safe: one null route group against a non-null one
	 * counts as different, two nulls count as equal, and equal groups give null.
	 */
	public static class JcInfoOnDefaultRouteGroup extends JobChangeInformerAbstract {
		@Override
		protected JobChangeInfo getMyJobChangeInfo(Activity fromActivity, Activity toActivity, Resource resource) {
			final RouteGroup fromRG = fromActivity.getRoute().getRouteGroup();
			final RouteGroup toRG = toActivity.getRoute().getRouteGroup();

			if (!Objects.equals(fromRG, toRG)) {
				return resource.getDefaultRouteGroupJobChangeInfo();
			}

			return null;
		}
	}

	/**
	 * Calls equals on the from route, so fromActivity must have a route; differing routes take the
	 * resource's default route info, and equal ones give null.
	 */
	public static class JcInfoOnDefaultRoute extends JobChangeInformerAbstract {

		@Override
		protected JobChangeInfo getMyJobChangeInfo(Activity fromActivity, Activity toActivity, Resource resource) {
			final Route fromRoute = fromActivity.getRoute();
			final Route toRoute = toActivity.getRoute();

			if (!fromRoute.equals(toRoute)) {
				return resource.getDefaultRouteJobChangeInfo();
			}

			return null;
		}
	}

	/**
	 * Both route groups must be present; otherwise null is returned without asking the resource.
	 */
	public static class JcInfoOnRouteGroup extends JobChangeInformerAbstract {

		@Override
		protected JobChangeInfo getMyJobChangeInfo(Activity fromActivity, Activity toActivity, Resource resource) {
			final RouteGroup fromRG = fromActivity.getRoute().getRouteGroup();
			final RouteGroup toRG = toActivity.getRoute().getRouteGroup();

			if (fromRG == null || toRG == null) {
				return null;
			}

			return resource.getJobChangeInfoOnRouteGroup(fromRG, toRG);
		}
	}

	public static class JcInfoOnRoute extends JobChangeInformerAbstract {

		@Override
		protected JobChangeInfo getMyJobChangeInfo(Activity fromActivity, Activity toActivity, Resource resource) {
			return resource.getJobChangeInfo(fromActivity.getRoute(), toActivity.getRoute());
		}

	}

	/**
	 * Implements the interface directly, so the boolean flag is ignored; only a null activity
	 * yields NO_DECISION, and otherwise the resource's base info is returned.
	 */
	public static class JcInfoOnDefault implements JobChangeInformer {

		@Override
		public JobChangeInfo getJobChangeInfo(Activity fromActivity, Activity toActivity, Resource resource, boolean isZeroCondition) {
			if (fromActivity == null || toActivity == null) {
				return JobChangeInfo.NO_DECISION;
			}

			return resource.getBaseJobChangeInfo();
		}
	}

	public static class JcInfoNoJcTime implements JobChangeInformer {

		@Override
		public JobChangeInfo getJobChangeInfo(Activity fromActivity, Activity toActivity, Resource resource, boolean isZeroCondition) {
			return JobChangeInfo.ZERO_JOB_CHANGE_INFO;
		}
	}
}
