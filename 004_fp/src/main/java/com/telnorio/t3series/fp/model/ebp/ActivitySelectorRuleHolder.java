/*
 * Holds the configuration an activity selector reads: resource, activity and BOR filters, resource
 * comparators, dispatch rules, and per-resource arrangers, dispatchers and updaters, plus two
 * deciders and a validator. The constructor and the initialize methods reload defaults through the
 * static accessors of ModelFilterTub, ModelComparatorTub and DispatchRuleTub. Per-resource lookups
 * fall back to defaults when nothing is registered for a resource. Some getters fall back further
 * to the tub when the holder's own default list is empty. Every name-based removal matches entries
 * by runtime class simple name through one shared helper.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryAbstract;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * This class defines rules for ActivitySelector.
 * 
 * @see특정 Resource에 대한 DefaultActivityArranger, ActivityDispatcher, DefaultActivityUpdater
 */
public class ActivitySelectorRuleHolder implements ActivitySelectorRuleManager {
	/**
	 * Loaded in order with duplicates skipped by registerResourceFilters, but addResourceFilter
	 * appends without a duplicate check.
	 */
	private final Collection<ModelFilter<Resource>> resourceFilters = new ArrayList<ModelFilter<Resource>>();

	/**
	 * Holds filter names, not filter objects; because it is a set, the same name added twice is
	 * kept once and no order is kept.
	 */
	private final Collection<String> ignorableResourceFilters = new HashSet<String>();

	private final List<MultiLevelCompareRuleEntryAbstract<Resource>> resourceComparators = new ArrayList<>();

	/**
	 * Per-resource activity filters; a missing or empty entry makes getActivityFilters fall back
	 * to defaultActivityFilters.
	 */
	private final Map<Resource, Collection<ModelFilter<Activity>>> activityFilters = new HashMap<>();
	private final Collection<ModelFilter<Activity>> defaultActivityFilters = new ArrayList<ModelFilter<Activity>>();
	private final Collection<ModelFilter<Bor>> borFilters = new ArrayList<ModelFilter<Bor>>();

	private final Map<Resource, DefaultActivityArranger> activityArrangersByResource = new HashMap<>();
	private final Map<Resource, ActivityDispatcher> activityDispatcherByResource = new HashMap<>();
	/**
	 * Per-resource dispatch rules, consulted first by getDispatchingRules and taking precedence
	 * over the simulation map even in simulation mode.
	 */
	private final Map<Resource, List<MultiLevelCompareRuleEntryAbstract<SelectActivity>>> dispatchRulesByResource = new HashMap<>();
	/**
	 * Fallback rules for resources without their own; when this list is empty, getDispatchingRules
	 * returns the tub's default rules instead.
	 */
	private final List<MultiLevelCompareRuleEntryAbstract<SelectActivity>> defaultDispatchRulesOnResource = new ArrayList<>();

	private ActivityDispatcher finalActivityDispatcher;
	private final List<MultiLevelCompareRuleEntryAbstract<SelectActivity>> finalActivityDispatchRules = new ArrayList<>();

	private final Map<Resource, DefaultActivityUpdater> activityUpdatersByResource = new HashMap<>();

	/**
	 * Only decides whether getDispatchingRules consults dispatchRulesByResourceInSimulation; no
	 * other lookup reads it.
	 */
	private boolean inSimulationMode = false;
	private final Map<Resource, List<MultiLevelCompareRuleEntryAbstract<SelectActivity>>> dispatchRulesByResourceInSimulation = new HashMap<>();

	private DefaultGroupTerminalDecider groupTerminalDeciderInterface; // 그룹 첫번째 아이템과 그 다음 아이템 사이의 시간 간격을 알고리즘으로 판단하는 인터페이스

	/**
	 * The constructor does not assign this field, selectActivityValidator or
	 * groupTerminalDeciderInterface, so their getters return null until
	 * initializeActivitySelectorRules or the matching setter runs.
	 */
	private ResourceArrangerTerminalDecider resourceArrangerTerminalDecider;
	private DefaultSelectActivityValidator selectActivityValidator;

	/**
	 * Loads the defaults the lookups rely on. Unlike initializeActivitySelectorRules, it does not
	 * create the two deciders or the validator.
	 */
	public ActivitySelectorRuleHolder() {
		registerResourceFilters(ModelFilterTub.getFilterTub().getDefaultResourceFilters());
		registerBorFilters(ModelFilterTub.getFilterTub().getDefaultBorFilters());
		registerResourceComparators(ModelComparatorTub.getComparatorTub().getDefaultResourceComparators());
		setFinalActivityDispatcher(new DefaultFinalActivityDispatcher());
		registerDefaultActivityFilters(ModelFilterTub.getFilterTub().getDefaultActivityFilters());
		registerDefaultDispatchRulesByResources();
		registerDefaultFinalDispatchRules();
	}

	@Override
	public void initializeDefaultDispatchRules() {
		registerDefaultFinalDispatchRules();
		registerDefaultDispatchRulesByResources();
	}

	@Override
	public void initializeDispatchRules() {
		clearDispatchRules();
	}

	@Override
	public void initializeActivityDispatcher() {
		clearActivityDispatchers();
	}

	@Override
	public void initializeResourceFilters() {
		registerResourceFilters(ModelFilterTub.getFilterTub().getDefaultResourceFilters());
	}

	@Override
	public void initializeBorFilters() {
		registerBorFilters(ModelFilterTub.getFilterTub().getDefaultBorFilters());
	}

	@Override
	public void initializeResourceComparators() {
		registerResourceComparators(ModelComparatorTub.getComparatorTub().getDefaultResourceComparators());
	}

	@Override
	public void initializeFinalDispatcher() {
		setFinalActivityDispatcher(new DefaultFinalActivityDispatcher());
	}

	@Override
	public void initializeIgnorableResourceFilters() {
		clearIgnorableResourceFilters();
	}

	@Override
	public void initializeActivityFilters() {
		clearActivityFilters();
	}

	@Override
	public void initializeActivityArrangers() {
		clearActivityArrangers();
	}

	@Override
	public void initializeActivityUpdaters() {
		clearActivityUpdaters();
	}

	@Override
	public void initializeDispatchRulesByResourceInSimulation() {
		clearDispatchRulesInSimulation();
	}

	@Override
	public void initializeActivitySelectorRules() {
		initializeDefaultDispatchRules();
		initializeDispatchRules();
		initializeActivityDispatcher();
		initializeResourceFilters();
		initializeBorFilters();
		initializeResourceComparators();
		initializeFinalDispatcher();
		initializeIgnorableResourceFilters();
		initializeActivityFilters();
		initializeActivityArrangers();
		initializeActivityUpdaters();
		initializeDispatchRulesByResourceInSimulation();
		initializeDefaultNextActivitiesGatherTimeDecider();
		initializeDefaultResourceArrangerTerminalDecider();
		initializeDefaultSelectActivityValidator();
	}

	private void initializeDefaultSelectActivityValidator() {
		this.selectActivityValidator = new DefaultSelectActivityValidator();
	}

	private void initializeDefaultResourceArrangerTerminalDecider() {
		this.resourceArrangerTerminalDecider = new DefaultResourceArrangerTerminalDecider();
	}

	private void initializeDefaultNextActivitiesGatherTimeDecider() {
		this.groupTerminalDeciderInterface = new DefaultGroupTerminalDecider();
	}

	/**
	 * Clears, then copies and skips any filter equal to one already added, so [a, b, a] from the
	 * tub becomes [a, b] in first-seen order.
	 */
	private void registerDefaultActivityFilters(Collection<ModelFilter<Activity>> defaultActivityFilters) {
		this.defaultActivityFilters.clear();
		for (ModelFilter<Activity> filter : defaultActivityFilters) {
			if (!this.defaultActivityFilters.contains(filter))
				this.defaultActivityFilters.add(filter);
		}
	}

	@Override
	public Collection<ModelFilter<Activity>> getActivityFilters(Resource resource) {
		Collection<ModelFilter<Activity>> filters = activityFilters.get(resource);
		if (filters != null && !filters.isEmpty())
			return filters;
		return defaultActivityFilters;
	}

	@Override
	public void addActivityFilter(Resource resource, ModelFilter<Activity> activityFilter) {
		// Creates the resource's list on first use; there is no duplicate check, so the same
		// filter added twice is kept twice.
		Collection<ModelFilter<Activity>> activityFiltersByResource = activityFilters.computeIfAbsent(resource,
				k -> new ArrayList<>());
		activityFiltersByResource.add(activityFilter);
	}

	@Override
	public void removeActivityFilter(Resource resource, String activityFilter) {
		Collection<ModelFilter<Activity>> activityFiltersByResource = activityFilters.get(resource);
		if (activityFiltersByResource != null) {
			Object findObjectBySimpleName = findObjectBySimpleName(activityFiltersByResource, activityFilter);
			if (findObjectBySimpleName != null) {
				activityFiltersByResource.remove(findObjectBySimpleName);
			}
		}
	}

	@Override
	public void clearActivityFilters(Resource resource) {
		// After removal the resource reads defaultActivityFilters again.
		activityFilters.remove(resource);
	}

	@Override
	public void clearActivityFilters() {
		activityFilters.clear();
	}

	private void registerDefaultFinalDispatchRules() {
		finalActivityDispatchRules.clear();
		finalActivityDispatchRules.addAll(DispatchRuleTub.getDispatchRuleTub().getFinalDispatchRules());

	}

	private void registerDefaultDispatchRulesByResources() {
		defaultDispatchRulesOnResource.clear();
		defaultDispatchRulesOnResource.addAll(DispatchRuleTub.getDispatchRuleTub().getDefaultDispatchRules());
	}

	@Override
	public List<MultiLevelCompareRuleEntryAbstract<SelectActivity>> getDispatchingRules(Resource resource) {
		List<MultiLevelCompareRuleEntryAbstract<SelectActivity>> eachDispatchingRules;

		eachDispatchingRules = dispatchRulesByResource.get(resource);
		if (eachDispatchingRules != null && !eachDispatchingRules.isEmpty()) {
			return eachDispatchingRules;
		} else {
			if (inSimulationMode) {
				eachDispatchingRules = dispatchRulesByResourceInSimulation.get(resource);
				if (eachDispatchingRules != null && !eachDispatchingRules.isEmpty()) {
					return eachDispatchingRules;
				} else {
					return defaultDispatchRulesOnResource.isEmpty()
							? DispatchRuleTub.getDispatchRuleTub().getDefaultDispatchRules()
							: defaultDispatchRulesOnResource;
				}
			} else {
				return defaultDispatchRulesOnResource.isEmpty()
						? DispatchRuleTub.getDispatchRuleTub().getDefaultDispatchRules()
						: defaultDispatchRulesOnResource;
			}
		}
	}

	/**
	 * priority이 음수일 경우 맨 앞에, 0부터 dispatch rule의 개수 - 1 값을 줄 경우 해당 순위에 삽입합니다.
	 */
	@Override
	public void addDispatchRule(Resource resource, int priority,
			MultiLevelCompareRuleEntryAbstract<SelectActivity> dispatchRule) {
		// Any equal rule already present is removed before the index is checked, so re-adding
		// moves it: from [A, B, C], adding B at priority 0 gives [B, A, C], and adding A at
		// priority 2 gives [B, C, A] because the list has shrunk to two.
		List<MultiLevelCompareRuleEntryAbstract<SelectActivity>> eachDispatchingRules = dispatchRulesByResource
				.computeIfAbsent(resource, k -> new ArrayList<>());
		removeDispatchRuleLocal(eachDispatchingRules, dispatchRule);
		// A priority equal to or past the size appends, so 99 on a list of three lands at index 3
		// instead of failing.
		if (eachDispatchingRules.size() <= priority) {
			eachDispatchingRules.add(dispatchRule);
		} else {
			eachDispatchingRules.add(Math.max(priority, 0), dispatchRule);
		}
	}

	@Override
	public boolean isDispatchRuleSpecified(Resource resource) {
		// True only for rules added through addDispatchRule; simulation rules and defaults do not
		// count.
		List<MultiLevelCompareRuleEntryAbstract<SelectActivity>> dispatchRules = dispatchRulesByResource.get(resource);
		return dispatchRules != null && !dispatchRules.isEmpty();
	}

	@Override
	public void removeDispatchRule(Resource resource, String dispatchRule) {
		List<MultiLevelCompareRuleEntryAbstract<SelectActivity>> dispatchRules = dispatchRulesByResource.get(resource);
		// dispatchRules is null for an unknown resource; the helper then returns null, so remove
		// is never called on it.
		Object findObjectBySimpleName = findObjectBySimpleName(dispatchRules, dispatchRule);
		if (findObjectBySimpleName != null) {
			dispatchRules.remove(findObjectBySimpleName);
		}
	}

	@Override
	public void clearDispatchRules(Resource resource) {
		// The resource then falls through to its simulation or default rules in
		// getDispatchingRules.
		dispatchRulesByResource.remove(resource);
	}

	@Override
	public void clearDispatchRules() {
		dispatchRulesByResource.clear();
	}

	private void removeDispatchRuleLocal(List<MultiLevelCompareRuleEntryAbstract<SelectActivity>> rules,
			MultiLevelCompareRuleEntryAbstract<SelectActivity> rule) {
		// Removes by equals, unlike the name-based removals elsewhere in this class.
		if (rules == null || rule == null)
			return;

		rules.remove(rule);
	}

	/**
	 * priority이 음수일 경우 맨 앞에, 0부터 dispatch rule의 개수 - 1 값을 줄 경우 해당 순위에 삽입합니다.
	 */
	@Override
	public void addDefaultDispatchRule(int priority,
			MultiLevelCompareRuleEntryAbstract<SelectActivity> dispatchRule) {
		// Unlike addDispatchRule, no existing equal entry is removed first, so the same rule added
		// twice appears twice.
		if (defaultDispatchRulesOnResource.size() <= priority) {
			defaultDispatchRulesOnResource.add(dispatchRule);
		} else {
			defaultDispatchRulesOnResource.add(Math.max(priority, 0), dispatchRule);
		}
	}

	@Override
	public void removeDefaultDispatchRule(String dispatchRule) {
		Object findObjectBySimpleName = findObjectBySimpleName(defaultDispatchRulesOnResource, dispatchRule);
		if (findObjectBySimpleName != null) {
			defaultDispatchRulesOnResource.remove(findObjectBySimpleName);
		}
	}

	@Override
	public DefaultActivityUpdater getActivityUpdater(Resource resource) {
		// With nothing registered, a new updater is built on every call and never stored, so state
		// put into it does not carry over to the next call; batch resources get the batch variant.
		// A null resource with no entry throws NullPointerException at isBatch.
		DefaultActivityUpdater activityUpdater = activityUpdatersByResource.get(resource);
		if (activityUpdater == null){
			if(resource.isBatch()) {
				return new DefaultBatchActivityUpdater();
			}
			return new DefaultActivityUpdater();
		}
		return activityUpdater;
	}

	@Override
	public void setActivityUpdater(Resource resource, DefaultActivityUpdater activityUpdater) {
		// Null arguments are ignored rather than stored.
		if (resource != null && activityUpdater != null) {
			activityUpdatersByResource.put(resource, activityUpdater);
		}
	}

	@Override
	public void removeActivityUpdater(Resource resource) {
		if (resource != null) {
			activityUpdatersByResource.remove(resource);
		}
	}

	@Override
	public void clearActivityUpdaters() {
		activityUpdatersByResource.clear();
	}

	@Override
	public DefaultActivityArranger getActivityArranger(Resource resource) {
		// Same fallback as getActivityUpdater: a fresh, unstored arranger on each call, chosen by
		// isBatch.
		DefaultActivityArranger schedulingUnitArranger = activityArrangersByResource.get(resource);
		if (schedulingUnitArranger == null){
			if(resource.isBatch()) {
				return new DefaultBatchActivityArranger();
			}
			return new DefaultActivityArranger();
		}
		return schedulingUnitArranger;
	}

	@Override
	public void setActivityArranger(Resource resource, DefaultActivityArranger schedulingUnitArranger) {
		// Unlike setActivityUpdater, nulls are stored; a null value makes getActivityArranger fall
		// back to a new default.
		activityArrangersByResource.put(resource, schedulingUnitArranger);
	}

	@Override
	public void removeActivityArranger(Resource resource) {
		if (resource != null) {
			activityArrangersByResource.remove(resource);
		}
	}

	@Override
	public void clearActivityArrangers() {
		activityArrangersByResource.clear();
	}

	@Override
	public ActivityDispatcher getActivityDispatcher(Resource resource) {
		ActivityDispatcher activityDispatcher = activityDispatcherByResource.get(resource);
		// No batch distinction here: every unregistered resource gets a new
		// DefaultResourceActivityDispatcher on each call.
		if (activityDispatcher == null)
			return new DefaultResourceActivityDispatcher();
		return activityDispatcher;
	}

	@Override
	public void setActivityDispatcher(Resource resource, ActivityDispatcher activityDispatcher) {
		activityDispatcherByResource.put(resource, activityDispatcher);
	}

	@Override
	public void removeActivityDispatcher(Resource resource) {
		if (resource != null) {
			activityDispatcherByResource.remove(resource);
		}
	}

	@Override
	public void clearActivityDispatchers() {
		activityDispatcherByResource.clear();
	}

	@Override
	public ActivityDispatcher getFinalActivityDispatcher() {
		return finalActivityDispatcher;
	}

	@Override
	public void setFinalActivityDispatcher(ActivityDispatcher activityDispatcher) {
		this.finalActivityDispatcher = activityDispatcher;
	}

	@Override
	public Collection<ModelFilter<Resource>> getResourceFilters() {
		// Returns the live list, so a caller that mutates it changes the holder's filters.
		return resourceFilters;
	}

	private void registerResourceFilters(Collection<ModelFilter<Resource>> filters) {
		resourceFilters.clear();
		for (ModelFilter<Resource> filter : filters) {
			if (!resourceFilters.contains(filter))
				resourceFilters.add(filter);
		}
	}

	@Override
	public void addResourceFilter(ModelFilter<Resource> resourceFiler) {
		// Appends even if an equal filter is already present, unlike addBorFilter.
		resourceFilters.add(resourceFiler);
	}

	@Override
	public void clearResourceFilters() {
		resourceFilters.clear();
	}

	@Override
	public void removeResourceFilter(String resourceFilter) {
		Object findObjectBySimpleName = findObjectBySimpleName(resourceFilters, resourceFilter);
		if (findObjectBySimpleName != null) {
			resourceFilters.remove(findObjectBySimpleName);
		}
	}

	/**
	 * Scans in iteration order and returns the first element whose runtime class simple name
	 * equals name, or null when either argument is null or nothing matches. For classes whose full
	 * name starts with org.python, the simple name is split at '$' and the second piece is
	 * compared, so P$Rule$1 compares as Rule; a name without '$' is used whole.
	 */
	private <T> T findObjectBySimpleName(Collection<T> collection, String name) {
		if (name == null || collection == null)
			return null;
		for (T each : collection) {
			Class<?> eachClass = each.getClass();
			String simpleName = eachClass.getSimpleName();

			if (eachClass.getName().startsWith("org.python")) {
				String[] split = simpleName.split("\\$");
				if (split.length > 1)
					simpleName = split[1];
			}

			if (simpleName.equals(name)) {
				return each;
			}
		}
		return null;
	}

	private void registerResourceComparators(List<MultiLevelCompareRuleEntryAbstract<Resource>> resourceComparators) {
		this.resourceComparators.clear();
		this.resourceComparators.addAll(resourceComparators);
	}

	@Override
	public Collection<? extends MultiLevelCompareRuleEntryAbstract<Resource>> getResourceComparators() {
		return resourceComparators;
	}

	@Override
	public void addResourceComparator(int priority, MultiLevelCompareRuleEntryAbstract<Resource> resourceComparator) {
		// A priority at or past the size appends; otherwise it is used directly as the List.add
		// index.
		if (resourceComparators.size() <= priority) {
			resourceComparators.add(resourceComparator);
		} else {
			resourceComparators.add(priority, resourceComparator);
		}
	}

	@Override
	public void removeResourceComparator(String resourceComparator) {
		Object findObjectBySimpleName = findObjectBySimpleName(resourceComparators, resourceComparator);
		if (findObjectBySimpleName != null) {
			resourceComparators.remove(findObjectBySimpleName);
		}
	}

	@Override
	public void clearResourceComparators() {
		resourceComparators.clear();
	}

	@Override
	public List<? extends MultiLevelCompareRuleEntryAbstract<SelectActivity>> getFinalActivityDispatchRules() {
		// An empty list, for example after clearFinalActivityDispatchRules, makes readers see the
		// tub's final rules instead.
		return finalActivityDispatchRules.isEmpty() ? DispatchRuleTub.getDispatchRuleTub().getFinalDispatchRules()
				: finalActivityDispatchRules;
	}

	/**
	 * priority이 음수일 경우 맨 앞에, 0부터 dispatch rule의 개수 - 1 값을 줄 경우 해당 순위에 삽입합니다.
	 */
	@Override
	public void addFinalActivityDispatchRule(int priority,
			MultiLevelCompareRuleEntryAbstract<SelectActivity> dispatchRule) {
		if (finalActivityDispatchRules.size() <= priority) {
			finalActivityDispatchRules.add(dispatchRule);
		} else {
			finalActivityDispatchRules.add(Math.max(priority, 0), dispatchRule);
		}
	}

	@Override
	public void removeFinalActivityDispatchRule(String dispatchRule) {
		Object findObjectBySimpleName = findObjectBySimpleName(finalActivityDispatchRules, dispatchRule);
		if (findObjectBySimpleName != null) {
			finalActivityDispatchRules.remove(findObjectBySimpleName);
		}
	}

	@Override
	public void clearFinalActivityDispatchRules() {
		finalActivityDispatchRules.clear();
	}

	private void registerBorFilters(Collection<ModelFilter<Bor>> filters) {
		borFilters.clear();
		for (ModelFilter<Bor> filter : filters) {
			if (!borFilters.contains(filter))
				borFilters.add(filter);
		}
	}

	@Override
	public Collection<ModelFilter<Bor>> getBorFilters() {
		return borFilters;
	}

	@Override
	public void addBorFilter(ModelFilter<Bor> borFilter) {
		// The equality check keeps the list free of duplicates, as registerBorFilters does.
		if (!borFilters.contains(borFilter))
			borFilters.add(borFilter);
	}

	@Override
	public void removeBorFilter(String borFilter) {
		Object findObjectBySimpleName = findObjectBySimpleName(borFilters, borFilter);
		if (findObjectBySimpleName != null) {
			borFilters.remove(findObjectBySimpleName);
		}
	}

	@Override
	public void clearBorFilters() {
		borFilters.clear();
	}

	@Override
	public boolean isSimulateDispatchRule() {
		return inSimulationMode;
	}

	@Override
	public void setSimulateDispatchRule(boolean use) {
		this.inSimulationMode = use;
	}

	@Override
	public Collection<MultiLevelCompareRuleEntryAbstract<SelectActivity>> getDispatchRulesInSimulation(
			Resource resource) {
		if (resource != null)
			return dispatchRulesByResourceInSimulation.getOrDefault(resource, Collections.emptyList());
		return Collections.emptyList();
	}

	@Override
	public void addDispatchRuleInSimulation(Resource resource, int priority,
			MultiLevelCompareRuleEntryAbstract<SelectActivity> dispatchRule) {
		// Same remove-then-insert placement as addDispatchRule, but into the simulation map that
		// getDispatchingRules reads only in simulation mode.
		List<MultiLevelCompareRuleEntryAbstract<SelectActivity>> eachDispatchingRules = dispatchRulesByResourceInSimulation
				.computeIfAbsent(resource, k -> new ArrayList<>());
		removeDispatchRuleLocal(eachDispatchingRules, dispatchRule);
		if (eachDispatchingRules.size() <= priority) {
			eachDispatchingRules.add(dispatchRule);
		} else {
			eachDispatchingRules.add(Math.max(priority, 0), dispatchRule);
		}
	}

	@Override
	public void removeDispatchRuleInSimulation(Resource resource, String dispatchRuleByResourceInsimulation) {
		List<MultiLevelCompareRuleEntryAbstract<SelectActivity>> list = dispatchRulesByResourceInSimulation
				.get(resource);
		if (list != null) {
			Object findObjectBySimpleName = findObjectBySimpleName(list, dispatchRuleByResourceInsimulation);
			if (findObjectBySimpleName != null) {
				list.remove(findObjectBySimpleName);
			}
		}
	}

	@Override
	public void clearDispatchRulesInSimulation(Resource resource) {
		if (resource != null)
			dispatchRulesByResourceInSimulation.remove(resource);
	}

	@Override
	public void clearDispatchRulesInSimulation() {
		dispatchRulesByResourceInSimulation.clear();
	}

	@Override
	public Collection<String> getIgnorableResourceFilters() {
		return ignorableResourceFilters;
	}

	@Override
	public void addIgnorableResourceFilter(String ignorableResourceFilter) {
		ignorableResourceFilters.add(ignorableResourceFilter);
	}

	@Override
	public void removeIgnorableResourceFilter(String ignorableResourceFilter) {
		ignorableResourceFilters.remove(ignorableResourceFilter);
	}

	@Override
	public void clearIgnorableResourceFilters() {
		ignorableResourceFilters.clear();
	}

	@Override
	public DefaultGroupTerminalDecider getGroupTerminalDecider() {
		return groupTerminalDeciderInterface;
	}

	@Override
	public void setGroupTerminalDecider(DefaultGroupTerminalDecider nextActivitiesGatherTimeDicider) {
		this.groupTerminalDeciderInterface = nextActivitiesGatherTimeDicider;
	}

	@Override
	public void setResourceArrangerTerminalDecider(ResourceArrangerTerminalDecider resourceArrangerTerminalDecider) {
		this.resourceArrangerTerminalDecider = resourceArrangerTerminalDecider;
	}

	@Override
	public ResourceArrangerTerminalDecider getResourceArrangerTerminalDecider() {
		return this.resourceArrangerTerminalDecider;
	}

	@Override
	public void setSelectActivityValidator(DefaultSelectActivityValidator selectActivityValidator) {
		this.selectActivityValidator = selectActivityValidator;
	}

	@Override
	public DefaultSelectActivityValidator getSelectActivityValidator() {
		return this.selectActivityValidator;
	}

}
