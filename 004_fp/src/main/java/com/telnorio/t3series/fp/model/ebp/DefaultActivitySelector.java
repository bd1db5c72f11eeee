/*
 * Picks the next set of activities to schedule by running the resources of a ModelManager through
 * a fixed pipeline: filter, sort, then arrange and dispatch one resource at a time until a
 * terminal decider says stop, then validate, update, decide group termination and wrap the result.
 * One SelectData instance is threaded through every stage, and each stage hands back the instance
 * the next stage must use. All filters, comparators, arrangers, dispatchers, updaters, deciders
 * and the validator are held by a single ActivitySelectorRuleHolder. Every other public method
 * here is a one-line delegation to that holder. select looks these collaborators up at call time,
 * so changes made through the delegating methods apply to the next call.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRule;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryAbstract;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

/**
 * Implements the rule-management interface only by forwarding to the holder field, so the class
 * keeps no selection state of its own between calls to select.
 */
public class DefaultActivitySelector implements ActivitySelectorRuleManager {
	/**
	 * Created with the instance and never reassigned, so each selector owns its own rule set.
	 * Nothing here shares that rule set with another selector.
	 */
	private final ActivitySelectorRuleHolder activitySelectorRuleHolder = new ActivitySelectorRuleHolder();
	
	/**
	 * The returned SelectActivity should be successfully passed {@link DefaultSelectActivityValidator#checkValidation(SelectData)}
	 * 
	 * @param manager Input manager
	 * @param groupPriority current group priority
	 * @param groupPriorities sorted groupPriorities
	 * @param workOrdersMap work orders by group priority
	 * @param params selection parameters
	 * @return the selected activities, {@link SelectActivitiesWrap#NULL} if validation failed, or null if nothing was selected
	 */
	
	public SelectActivitiesWrap select(ModelManager manager,
			                           Long groupPriority,
			                           SortedSet<Long> groupPriorities,
			                           Map<Long, List<WorkOrder>> workOrdersMap,
			                           Map<String, Object> params) {
		
		// A null manager yields the same null as "nothing selected", so a caller cannot tell the
		// two cases apart from the return value.
		if (null == manager) {
			return null;
		}
		
		//Initialize: select data and schedulable resources
		List<Resource> resources = new ArrayList<>(manager.getResources());
		// A fresh SelectData per call, so nothing carries over from a previous selection. Resource
		// filters receive it before any arranger has run, so they see it still empty.
		SelectData selectData = new SelectData();
		// The filtered result is a HashSet, so equal resources collapse into one and the original
		// list order is lost before sorting.
		Collection<Resource> filteredResources = filterResources(resources, selectData, params);
		// List.sort is stable, but its input comes from the HashSet, so resources the comparators
		// rank as equal end up in hash iteration order.
		List<Resource> sortedResources = sortResources(filteredResources, params);
		// The final dispatcher is fetched once and used for every resource in the loop. The
		// per-resource dispatchers in the holder are not consulted here.
		ActivityDispatcher schedulingUnitSelector = getFinalActivityDispatcher();
		ResourceArrangerTerminalDecider resourceArrangerTerminalDecider = getResourceArrangerTerminalDecider();
		
		// selectData carries over from one resource to the next, so a later resource's arrange and
		// dispatch see whatever candidate the earlier resources left behind.
		for (Resource resource : sortedResources) {
			//Arrange: Set rules and filtering for schedulable activities
			DefaultActivityArranger schedulingUnitArranger = getActivityArranger(resource);
			// The result is reassigned because arrange and dispatch return the SelectData the next
			// stage must use. Keeping the old reference would drop their work.
			selectData = schedulingUnitArranger.arrange(resource, selectData, params);
			
			//Dispatch: select a possible activity
			selectData = schedulingUnitSelector.dispatch(resource, selectData, params);
			
			// The decider sees the whole sorted list plus the current resource, so it can stop
			// early, for example once a good enough candidate exists. With 5 resources and BREAK
			// returned on the 2nd, resources 3 to 5 are never arranged.
			ResourceArrangerTerminalDecider.ResourceArrangerTerminalOption resourceArrangerTerminal =
				resourceArrangerTerminalDecider.isResourceArrangerTerminal(
					selectData, manager, sortedResources, resource, params);
			
			// Only BREAK ends the loop. Any other option moves on to the next resource.
			if (ResourceArrangerTerminalDecider.ResourceArrangerTerminalOption.BREAK == resourceArrangerTerminal) {
				break;
			}
		}
		
		// The candidate is read once after the loop, so it reflects the state left by the last
		// dispatch that ran.
		SelectActivity finalSelectedActivity = selectData.getSelectedCandidate();
		// When no resource produced a candidate, validation, update and the group decision are all
		// skipped.
		if (null == finalSelectedActivity) {
			return null;
		}
		
		//Validate
		DefaultSelectActivityValidator selectActivityValidator = getSelectActivityValidator();
		// The validator is given the whole SelectData, not just the final candidate, so it can
		// check the full set of selected activities.
		boolean validated = selectActivityValidator.checkValidation(selectData);
		if(!validated){
			// Wrapping runs before doPostValidation, so post-validation of a failed selection sees
			// the wrapped data.
			selectActivityValidator.wrapSelectActivityData(selectData);
		}
		// doPostValidation runs on both outcomes and is told which one occurred, and its returned
		// SelectData replaces the current one.
		selectData = selectActivityValidator.doPostValidation(validated, selectData);
		if(!validated){
			// The NULL sentinel separates a failed validation from the plain null returned when no
			// candidate existed.
			return SelectActivitiesWrap.NULL;
		}
		
		//Update - enter the final acceptable information
		//update activities and all things related to activities
		Resource mainResource = finalSelectedActivity.getResource();
		// The updater is chosen by the resource of the selected candidate, not by the last
		// resource the loop visited. The two differ when the loop breaks after an earlier resource
		// supplied the candidate.
		DefaultActivityUpdater schedulingUnitUpdater = getActivityUpdater(mainResource);
		selectData = schedulingUnitUpdater.update(selectData, params);
		
		//Group Terminating Control
		DefaultGroupTerminalDecider groupTerminalDeciderInterface = getGroupTerminalDecider();
		// The group decider gets the current group priority, the sorted set of all group
		// priorities and the work orders per priority, so it can judge the current group against
		// the remaining ones.
		DefaultGroupTerminalDecider.GroupTerminalOption resultGroupTerminal = 
				groupTerminalDeciderInterface.isGroupTerminal(
						selectData,
						manager,
						groupPriority,
						groupPriorities,
						workOrdersMap,
						params);
		
		// By this point the updater has already run. Returning null here does not undo whatever
		// the update stage changed.
		if (DefaultGroupTerminalDecider.GroupTerminalOption.BREAK == resultGroupTerminal) {
			return null;
		}
		
		//Wrap
		List<SelectActivity> selectActivityList = selectData.getSelectActivities();
		// Every selected activity gets arrangeItemProvider called before wrapping, including
		// activities other than the final candidate.
		for(SelectActivity selectActivity: selectActivityList) {
			selectActivity.arrangeItemProvider();
		}
		
		SelectActivitiesWrap selectActivitiesWrap = new SelectActivitiesWrap(selectActivityList);
		
		// Only NEXT sets the group-terminal flag on the wrap. Any other non-BREAK option returns
		// the wrap with its default flag.
		if (DefaultGroupTerminalDecider.GroupTerminalOption.NEXT == resultGroupTerminal) {
			selectActivitiesWrap.decideGroupTerminal(true);
		}
		
		return selectActivitiesWrap;
	}
	
	/**
	 * Applies acceptResource to every resource independently, so the outcome for one resource
	 * never depends on another.
	 */
	private Collection<Resource> filterResources(Collection<Resource> resources, SelectData selectData, Map<String, Object> params) {
		Collection<Resource> filteredResources = new HashSet<Resource>();
		for (Resource eachResource : resources) {
			if (!acceptResource(eachResource, selectData, params)) {
				continue;
			}
			
			filteredResources.add(eachResource);
		}
		
		return filteredResources;
	}
	
	/**
	 * A resource passes when every filter accepts it, or when each rejecting filter's simple class
	 * name is listed as ignorable. For example, with filters A and B, where B rejects and the
	 * ignorable list holds "B", the resource is accepted. If the list is null or empty, the
	 * rejection by B returns false. With no filters at all, every resource is accepted.
	 */
	private boolean acceptResource(Resource eachResource, SelectData selectData, Map<String, Object> params) {
		// Both collections are fetched again for each resource, so a change to the holder between
		// calls affects the next select.
		Collection<ModelFilter<Resource>> resourceFilters = getResourceFilters();
		Collection<String> ignorableResourceFilters = getIgnorableResourceFilters();
		
		for (ModelFilter<Resource> resourceFilter : resourceFilters) {
			if (resourceFilter.isAcceptable(eachResource, selectData, params)) {
				continue;
			} else if (ignorableResourceFilters == null
					|| ignorableResourceFilters.isEmpty()
					|| !ignorableResourceFilters.contains(resourceFilter.getClass().getSimpleName())) {
				return false;
			}
		}
		
		return true;
	}
	
	private List<Resource> sortResources(Collection<Resource> resources, Map<String, Object> params){
		// The raw List cast lets the wildcard-typed comparator collection fit the constructor.
		// copyProperties hands the selection params to the comparator so that comparator entries
		// can read them while sorting.
		MultiLevelCompareRule<Resource> multiLevelComparator = new MultiLevelCompareRule<>((List) this.getResourceComparators());
		multiLevelComparator.copyProperties(params);
		
		// Sorting a new ArrayList leaves the filtered collection untouched and gives List.sort a
		// mutable list.
		List<Resource> sortedResources = new ArrayList<>(resources);
		sortedResources.sort(multiLevelComparator);
		return sortedResources;
	}

	////Manager management
	@Override
	public void initializeActivitySelectorRules() {
		// Each initialize method forwards one to one to the holder's method of the same name. What
		// each one sets up lives in the holder.
		activitySelectorRuleHolder.initializeActivitySelectorRules();
	}

	@Override
	public void initializeDefaultDispatchRules() {
		activitySelectorRuleHolder.initializeDefaultDispatchRules();
	}

	@Override
	public void initializeDispatchRules() {
		activitySelectorRuleHolder.initializeDispatchRules();
	}

	@Override
	public void initializeActivityDispatcher() {
		activitySelectorRuleHolder.initializeActivityDispatcher();
	}

	@Override
	public void initializeResourceFilters() {
		activitySelectorRuleHolder.initializeResourceFilters();
	}

	@Override
	public void initializeActivityArrangers() {
		activitySelectorRuleHolder.initializeActivityArrangers();
	}

	@Override
	public void initializeActivityFilters() {
		activitySelectorRuleHolder.initializeActivityFilters();
	}

	@Override
	public void initializeActivityUpdaters() {
		activitySelectorRuleHolder.initializeActivityUpdaters();
	}

	@Override
	public void initializeIgnorableResourceFilters() {
		activitySelectorRuleHolder.initializeIgnorableResourceFilters();
	}

	@Override
	public void initializeDispatchRulesByResourceInSimulation() {
		activitySelectorRuleHolder.initializeDispatchRulesByResourceInSimulation();
	}

	@Override
	public void initializeFinalDispatcher() {
		activitySelectorRuleHolder.initializeFinalDispatcher();
	}

	@Override
	public void initializeBorFilters() {
		activitySelectorRuleHolder.initializeBorFilters();
	}

	@Override
	public void initializeResourceComparators() {
		activitySelectorRuleHolder.initializeResourceComparators();
	}

	@Override
	public Collection<ModelFilter<Resource>> getResourceFilters() {
		// select reads this collection through acceptResource, once per resource.
		return activitySelectorRuleHolder.getResourceFilters();
	}

	@Override
	public void addResourceFilter(ModelFilter<Resource> resourceFiler) {
		activitySelectorRuleHolder.addResourceFilter(resourceFiler);
	}

	@Override
	public void removeResourceFilter(String resourceFilter) {
		// Removal is keyed by a String name rather than by filter instance. How that name is
		// matched is decided in the holder.
		activitySelectorRuleHolder.removeResourceFilter(resourceFilter);
	}

	@Override
	public void clearResourceFilters() {
		activitySelectorRuleHolder.clearResourceFilters();
	}

	@Override
	public Collection<String> getIgnorableResourceFilters() {
		// Entries are compared with getClass().getSimpleName() of each rejecting filter, so an
		// entry must be the bare class name without its package.
		return activitySelectorRuleHolder.getIgnorableResourceFilters();
	}

	@Override
	public void addIgnorableResourceFilter(String ignorableResourceFilter) {
		activitySelectorRuleHolder.addIgnorableResourceFilter(ignorableResourceFilter);
	}

	@Override
	public void removeIgnorableResourceFilter(String ignorableResourceFilter) {
		activitySelectorRuleHolder.removeIgnorableResourceFilter(ignorableResourceFilter);
	}

	@Override
	public void clearIgnorableResourceFilters() {
		activitySelectorRuleHolder.clearIgnorableResourceFilters();
	}

	@Override
	public Collection<? extends MultiLevelCompareRuleEntryAbstract<Resource>> getResourceComparators() {
		return activitySelectorRuleHolder.getResourceComparators();
	}

	@Override
	public void addResourceComparator(int priority,
			MultiLevelCompareRuleEntryAbstract<Resource> resourceComparator) {
		// The priority argument positions the comparator among the others. sortResources applies
		// whatever collection the holder returns.
		activitySelectorRuleHolder.addResourceComparator(priority, resourceComparator);
	}

	@Override
	public void removeResourceComparator(String comparatorName) {
		activitySelectorRuleHolder.removeResourceComparator(comparatorName);
	}

	@Override
	public void clearResourceComparators() {
		activitySelectorRuleHolder.clearResourceComparators();
	}

	@Override
	public Collection<ModelFilter<Activity>> getActivityFilters(Resource resource) {
		return activitySelectorRuleHolder.getActivityFilters(resource);
	}

	@Override
	public void addActivityFilter(Resource resource,
			ModelFilter<Activity> activityFilter) {
		activitySelectorRuleHolder.addActivityFilter(resource, activityFilter);
	}

	@Override
	public void removeActivityFilter(Resource resource, String activityFilter) {
		activitySelectorRuleHolder.removeActivityFilter(resource, activityFilter);
	}

	@Override
	public void clearActivityFilters(Resource resource) {
		activitySelectorRuleHolder.clearActivityFilters(resource);
	}

	@Override
	public void clearActivityFilters() {
		activitySelectorRuleHolder.clearActivityFilters();
	}

	@Override
	public void addBorFilter(ModelFilter<Bor> filter) {
		activitySelectorRuleHolder.addBorFilter(filter);
	}

	@Override
	public Collection<ModelFilter<Bor>> getBorFilters() {
		return activitySelectorRuleHolder.getBorFilters();
	}

	@Override
	public void removeBorFilter(String borFilterName) {
		activitySelectorRuleHolder.removeBorFilter(borFilterName);
	}

	@Override
	public void clearBorFilters() {
		activitySelectorRuleHolder.clearBorFilters();
	}

	@Override
	public DefaultActivityArranger getActivityArranger(Resource resource) {
		// select calls this once per sorted resource to get that resource's arranger.
		return activitySelectorRuleHolder.getActivityArranger(resource);
	}

	@Override
	public void setActivityArranger(Resource resource,
			DefaultActivityArranger schedulingUnitArranger) {
		activitySelectorRuleHolder.setActivityArranger(resource, schedulingUnitArranger);
	}

	@Override
	public void clearActivityArrangers() {
		activitySelectorRuleHolder.clearActivityArrangers();
	}

	@Override
	public ActivityDispatcher getActivityDispatcher(Resource resource) {
		// Per-resource dispatcher lookup. select uses the final dispatcher for every resource and
		// does not read this one.
		return activitySelectorRuleHolder.getActivityDispatcher(resource);
	}

	@Override
	public void setActivityDispatcher(Resource resource,
			ActivityDispatcher activityDispatcher) {
		activitySelectorRuleHolder.setActivityDispatcher(resource, activityDispatcher);
	}

	@Override
	public void removeActivityDispatcher(Resource resource) {
		activitySelectorRuleHolder.removeActivityDispatcher(resource);
	}

	@Override
	public void clearActivityDispatchers() {
		activitySelectorRuleHolder.clearActivityDispatchers();
	}

	@Override
	public List<? extends MultiLevelCompareRuleEntryAbstract<SelectActivity>> getDispatchingRules(Resource resource) {
		return activitySelectorRuleHolder.getDispatchingRules(resource);
	}

	@Override
	public void addDispatchRule(Resource resource, int priority, MultiLevelCompareRuleEntryAbstract<SelectActivity> dispatchRule) {
		activitySelectorRuleHolder.addDispatchRule(resource, priority, dispatchRule);
	}

	@Override
	public boolean isDispatchRuleSpecified(Resource resource) {
		return activitySelectorRuleHolder.isDispatchRuleSpecified(resource);
	}

	@Override
	public void removeDispatchRule(Resource resource, String dispatchRule) {
		activitySelectorRuleHolder.removeDispatchRule(resource, dispatchRule);
	}

	@Override
	public void clearDispatchRules(Resource resource) {
		activitySelectorRuleHolder.clearDispatchRules(resource);
	}

	@Override
	public void clearDispatchRules() {
		activitySelectorRuleHolder.clearDispatchRules();
	}

	@Override
	public void addDefaultDispatchRule(int priority, MultiLevelCompareRuleEntryAbstract<SelectActivity> dispatchRule) {
		activitySelectorRuleHolder.addDefaultDispatchRule(priority, dispatchRule);
	}

	@Override
	public void removeDefaultDispatchRule(String dispatchRule) {
		activitySelectorRuleHolder.removeDefaultDispatchRule(dispatchRule);
	}

	@Override
	public ActivityDispatcher getFinalActivityDispatcher() {
		// This is the dispatcher select fetches once and applies to every resource in its loop.
		return activitySelectorRuleHolder.getFinalActivityDispatcher();
	}

	@Override
	public void setFinalActivityDispatcher(ActivityDispatcher activityDispatcher) {
		activitySelectorRuleHolder.setFinalActivityDispatcher(activityDispatcher);
	}

	@Override
	public List<? extends MultiLevelCompareRuleEntryAbstract<SelectActivity>> getFinalActivityDispatchRules() {
		return activitySelectorRuleHolder.getFinalActivityDispatchRules();
	}

	@Override
	public void addFinalActivityDispatchRule(int priority, MultiLevelCompareRuleEntryAbstract<SelectActivity> dispatchRule) {
		activitySelectorRuleHolder.addFinalActivityDispatchRule(priority, dispatchRule);
	}

	@Override
	public void removeFinalActivityDispatchRule(String dispatchRule) {
		activitySelectorRuleHolder.removeFinalActivityDispatchRule(dispatchRule);
	}

	@Override
	public void clearFinalActivityDispatchRules() {
		activitySelectorRuleHolder.clearFinalActivityDispatchRules();
	}

	@Override
	public DefaultActivityUpdater getActivityUpdater(Resource resource) {
		// select calls this with the selected candidate's resource after a successful validation.
		return activitySelectorRuleHolder.getActivityUpdater(resource);
	}

	@Override
	public void setActivityUpdater(Resource resource, DefaultActivityUpdater activityUpdater) {
		activitySelectorRuleHolder.setActivityUpdater(resource, activityUpdater);
	}

	@Override
	public void removeActivityUpdater(Resource resource) {
		activitySelectorRuleHolder.removeActivityUpdater(resource);
	}

	@Override
	public void clearActivityUpdaters() {
		activitySelectorRuleHolder.clearActivityUpdaters();
	}

	@Override
	public void addDispatchRuleInSimulation(final Resource resource, final int priority, final MultiLevelCompareRuleEntryAbstract<SelectActivity> dispatchRuleByResourceInSimulation) {
		// Rules here are kept apart from the regular per-resource dispatch rules. Whether they are
		// used is tied to the flag set through setSimulateDispatchRule, which the holder keeps.
		activitySelectorRuleHolder.addDispatchRuleInSimulation(resource, priority, dispatchRuleByResourceInSimulation);
	}

	@Override
	public Collection<MultiLevelCompareRuleEntryAbstract<SelectActivity>> getDispatchRulesInSimulation(final Resource resource) {
		return activitySelectorRuleHolder.getDispatchRulesInSimulation(resource);
	}

	@Override
	public void removeDispatchRuleInSimulation(final Resource resource, final String dispatchRuleByResourceInSimulation) {
		activitySelectorRuleHolder.removeDispatchRuleInSimulation(resource, dispatchRuleByResourceInSimulation);
	}

	@Override
	public void clearDispatchRulesInSimulation(final Resource resource) {
		activitySelectorRuleHolder.clearDispatchRulesInSimulation(resource);
	}

	@Override
	public void clearDispatchRulesInSimulation(){
		activitySelectorRuleHolder.clearDispatchRulesInSimulation();
	}

	@Override
	public void setSimulateDispatchRule(final boolean use) {
		activitySelectorRuleHolder.setSimulateDispatchRule(use);
	}

	@Override
	public boolean isSimulateDispatchRule() {
		return activitySelectorRuleHolder.isSimulateDispatchRule();
	}

	@Override
	public void removeActivityArranger(Resource resource) {
		activitySelectorRuleHolder.removeActivityArranger(resource);
	}

	@Override
	public void setGroupTerminalDecider(DefaultGroupTerminalDecider groupTerminalDecider) {
		activitySelectorRuleHolder.setGroupTerminalDecider(groupTerminalDecider);
	}

	@Override
	public DefaultGroupTerminalDecider getGroupTerminalDecider() {
		// select calls the returned decider only after a successful validation and update. A BREAK
		// from it makes select return null.
		return activitySelectorRuleHolder.getGroupTerminalDecider();
	}

	@Override
	public void setResourceArrangerTerminalDecider(
			ResourceArrangerTerminalDecider resourceArrangerTerminalDecider) {
		activitySelectorRuleHolder.setResourceArrangerTerminalDecider(resourceArrangerTerminalDecider);
	}

	@Override
	public ResourceArrangerTerminalDecider getResourceArrangerTerminalDecider() {
		// Its BREAK option is the only way the resource loop in select ends before the last sorted
		// resource.
		return activitySelectorRuleHolder.getResourceArrangerTerminalDecider();
	}
	
	@Override
	public void setSelectActivityValidator(
			DefaultSelectActivityValidator selectActivityValidator) {
		activitySelectorRuleHolder.setSelectActivityValidator(selectActivityValidator);
	}
	
	@Override
	public DefaultSelectActivityValidator getSelectActivityValidator() {
		// select asks for the validator only when a candidate exists. A false result leads to the
		// NULL sentinel return.
		return activitySelectorRuleHolder.getSelectActivityValidator();
	}
}
