/*
 * Declares the rule registry that the event-based scheduler reads for each plan version. It holds
 * global resource filters, BOR filters, resource comparators, default dispatch rules and a final
 * dispatcher with its own rules. It also holds per-resource activity filters, arrangers,
 * dispatchers, updaters and dispatch rules, plus a separate per-resource store of simulation-time
 * dispatch rules. The arranger and provider in this package reach it through
 * EventBasedScheduleRegistry.getRegistry(planVersionCd).getActivitySelectorRuleManager(). From it
 * they read BOR filters, a resource's activity filters and a resource's dispatcher. Each
 * initialize method sets up one of these rule groups.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryAbstract;

import java.util.Collection;
import java.util.List;

public interface ActivitySelectorRuleManager {

	void initializeActivitySelectorRules();

	void initializeDefaultDispatchRules();

	void initializeDispatchRules();

	void initializeActivityDispatcher();

	void initializeResourceFilters();

	void initializeActivityArrangers();

	void initializeActivityFilters();

	void initializeActivityUpdaters();

	void initializeIgnorableResourceFilters();

	void initializeDispatchRulesByResourceInSimulation();

	void initializeFinalDispatcher();

	void initializeBorFilters();

	void initializeResourceComparators();

	Collection<ModelFilter<Resource>> getResourceFilters();

	void addResourceFilter(ModelFilter<Resource> resourceFilter);

	void removeResourceFilter(String name);

	void clearResourceFilters();

	Collection<String> getIgnorableResourceFilters();

	void addIgnorableResourceFilter(String filter);

	void removeIgnorableResourceFilter(String filter);

	void clearIgnorableResourceFilters();

	Collection<? extends MultiLevelCompareRuleEntryAbstract<Resource>> getResourceComparators();

	/**
	 * Comparators and dispatch rules are added with an int priority alongside the entry, but
	 * removal goes by a name string rather than by the object, so each entry is later found by its
	 * name.
	 */
	void addResourceComparator(int priority, MultiLevelCompareRuleEntryAbstract<Resource> comparator);

	void removeResourceComparator(String name);

	void clearResourceComparators();

	/**
	 * Activity filters are kept per resource; DefaultActivityProvider applies every filter
	 * returned here to each candidate activity of that resource and drops the activity at the
	 * first rejection.
	 */
	Collection<ModelFilter<Activity>> getActivityFilters(Resource resource);

	void addActivityFilter(Resource resource, ModelFilter<Activity> activityFilter);

	void removeActivityFilter(Resource resource, String name);

	void clearActivityFilters(Resource resource);

	void clearActivityFilters();

	/**
	 * BOR filters are not keyed by resource; DefaultActivityArranger checks them for every BOR of
	 * every activity it arranges, so a filter added here narrows routing choices for all resources
	 * of the plan version.
	 */
	void addBorFilter(ModelFilter<Bor> borFilter);

	Collection<ModelFilter<Bor>> getBorFilters();

	void removeBorFilter(String name);

	void clearBorFilters();

	DefaultActivityArranger getActivityArranger(Resource resource);

	void setActivityArranger(Resource resource, DefaultActivityArranger arranger);

	void removeActivityArranger(Resource resource);

	void clearActivityArrangers();

	/**
	 * DefaultActivityArranger fetches this only when the arranged SelectData has candidates for
	 * the resource, and calls dispatch on the returned object at once.
	 */
	ActivityDispatcher getActivityDispatcher(Resource resource);

	void setActivityDispatcher(Resource resource, ActivityDispatcher arranger);

	void removeActivityDispatcher(Resource resource);

	void clearActivityDispatchers();

	// 설비의 로컬 디스패치 룰을 반환한다. 설비에 등록된 룰이 없는 경우에는 글로벌 디스패치 룰을 반환한다.
	List<? extends MultiLevelCompareRuleEntryAbstract<SelectActivity>> getDispatchingRules(Resource resource);

	void addDispatchRule(Resource resource, int priority, MultiLevelCompareRuleEntryAbstract<SelectActivity> rule);

	boolean isDispatchRuleSpecified(Resource resource);

	void removeDispatchRule(Resource resource, String name);

	void clearDispatchRules(Resource resource);

	void clearDispatchRules();

	// 설비에 별도로 등록된 룰이 없는 경우에 사용되는 글로벌 디스패치 룰을 추가/제거 한다.
	void addDefaultDispatchRule(int priority, MultiLevelCompareRuleEntryAbstract<SelectActivity> rule);

	void removeDefaultDispatchRule(String name);

	/**
	 * The final dispatcher and its rule list form a group apart from the per-resource and default
	 * dispatch rules, with their own set, add, remove and clear methods.
	 */
	ActivityDispatcher getFinalActivityDispatcher();

	void setFinalActivityDispatcher(ActivityDispatcher activityDispatcher);

	List<? extends MultiLevelCompareRuleEntryAbstract<SelectActivity>> getFinalActivityDispatchRules();

	void addFinalActivityDispatchRule(int priority, MultiLevelCompareRuleEntryAbstract<SelectActivity> rule);

	void removeFinalActivityDispatchRule(String name);

	void clearFinalActivityDispatchRules();

	DefaultActivityUpdater getActivityUpdater(Resource resource);

	void setActivityUpdater(Resource resource, DefaultActivityUpdater arranger);

	void removeActivityUpdater(Resource resource);

	void clearActivityUpdaters();

	/**
	 * Simulation-time rules are stored per resource apart from those given to addDispatchRule;
	 * setSimulateDispatchRule sets the flag that isSimulateDispatchRule reports.
	 */
	void addDispatchRuleInSimulation(Resource resource, int priority, MultiLevelCompareRuleEntryAbstract<SelectActivity> rule);

	// 설비의 로컬 디스패치 룰을 반환한다. 설비에 등록된 룰이 없는 경우에 비어있는 Collection을 반환한다.(글로벌 룰을 사용하지 않음)
	Collection<MultiLevelCompareRuleEntryAbstract<SelectActivity>> getDispatchRulesInSimulation(Resource resource);

	void removeDispatchRuleInSimulation(Resource resource, String name);

	void clearDispatchRulesInSimulation(Resource resource);

	void clearDispatchRulesInSimulation();

	void setSimulateDispatchRule(boolean b);

	boolean isSimulateDispatchRule();

	void setGroupTerminalDecider(DefaultGroupTerminalDecider decider);

	DefaultGroupTerminalDecider getGroupTerminalDecider();

	void setResourceArrangerTerminalDecider(ResourceArrangerTerminalDecider decider);

	ResourceArrangerTerminalDecider getResourceArrangerTerminalDecider();

	void setSelectActivityValidator(DefaultSelectActivityValidator validator);

	DefaultSelectActivityValidator getSelectActivityValidator();
}
