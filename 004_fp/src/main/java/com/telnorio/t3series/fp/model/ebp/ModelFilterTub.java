/*
 * Keeps one shared registry of named resource and activity filters, filled by the private
 * constructor and reached through getFilterTub; the getDefault methods read filters from it by key
 * into fresh lists in a fixed order. The Bor filter and the resource-usability and readiness
 * activity filters keep their results in each activity's ActivityInformationStorage, so repeat
 * calls for the same activity reuse or refine earlier answers. Usability goes through the stages
 * NONE, PARTIAL and FREEZE: a frozen answer is returned without asking the route again. The
 * default Bor filter is created new on each request instead of coming from the registry.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.ItemProvider;
import com.telnorio.t3series.fp.model.ItemUsingTrace.ItemUsingLog;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.model.ebp.ActivityInformationStorage.BuildResult;
import com.telnorio.t3series.fp.model.ebp.ActivityInformationStorage.UsabilityStage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModelFilterTub {

	/**
	 * Keyed by the constants below; a key that has no entry makes the matching get method return
	 * null.
	 */
	private final Map<String, ModelFilter<Resource>> resourceModelFilters = new HashMap<>();
	private final Map<String, ModelFilter<Activity>> activityModelFilters = new HashMap<>();

	public static final String RESOURCE_FILTER_NO_EBP_TARGET = "ResourceFilterNoEBPTarget";
	public static final String RESOURCE_FILTER_NO_ACTIVITY = "ResourceFilterNoActivity";
	public static final String RESOURCE_FILTER_DUMMY_RESOURCE = "ResourceFilterDummyResource";

	public static final String ACTIVITY_FILTER_CONNECTED_ORDER_SCHEDULED = "ActivityFilterConnectedOrderScheduled";
	public static final String ACTIVITY_FILTER_NOT_READIED = "ActivityFilterNotReadied";
	public static final String ACTIVITY_FILTER_INVALID_TARGET = "ActivityFilterInvalidTarget";
	public static final String ACTIVITY_FILTER_USABLE_RESOURCE = "ActivityFilterUsableResource";
	public static final String ACTIVITY_FILTER_ALREADY_SCHEDULED = "ActivityFilterAlreadyScheduled";
	public static final String ACTIVITY_FILTER_ALIVE_LINE = "ActivityFilterAliveLine";

	/**
	 * Created eagerly when the class loads, so every caller of getFilterTub shares the same maps.
	 */
	private static final ModelFilterTub modelFilterTub = new ModelFilterTub();

	public static synchronized ModelFilterTub getFilterTub() {
		return modelFilterTub;
	}

	/**
	 * The getDefault methods look filters up by these keys, so a key that is not registered here
	 * would put null into their lists.
	 */
	private ModelFilterTub() {

		addResourceFilterEntry(RESOURCE_FILTER_NO_EBP_TARGET, new ResourceFilterNoEBPTarget());
		addResourceFilterEntry(RESOURCE_FILTER_NO_ACTIVITY, new ResourceFilterNoActivity());
		addResourceFilterEntry(RESOURCE_FILTER_DUMMY_RESOURCE, new ResourceFilterDummyResource());

		addActivityFilterEntry(ACTIVITY_FILTER_CONNECTED_ORDER_SCHEDULED, new ActivityFilterConnectedOrderScheduled());
		addActivityFilterEntry(ACTIVITY_FILTER_NOT_READIED, new ActivityFilterNotReadied());
		addActivityFilterEntry(ACTIVITY_FILTER_INVALID_TARGET, new ActivityFilterInvalidTarget());
		addActivityFilterEntry(ACTIVITY_FILTER_USABLE_RESOURCE, new ActivityFilterUsableResource());
		addActivityFilterEntry(ACTIVITY_FILTER_ALREADY_SCHEDULED, new ActivityFilterAlreadyScheduled());
		addActivityFilterEntry(ACTIVITY_FILTER_ALIVE_LINE, new ActivityFilterAliveLine());
	}

	/**
	 * put replaces any filter already under the key, so a caller can override a default, and later
	 * getDefault lists pick up the replacement.
	 */
	public void addResourceFilterEntry(String key, ModelFilter<Resource> resourceFilter) {
		resourceModelFilters.put(key, resourceFilter);
	}

	public void addActivityFilterEntry(String key, ModelFilter<Activity> activityFilter) {
		activityModelFilters.put(key, activityFilter);
	}

	public ModelFilter<Resource> getResourceFilterEntry(String key) {
		return resourceModelFilters.get(key);
	}

	public ModelFilter<Activity> getActivityFilterEntry(String key) {
		return activityModelFilters.get(key);
	}

	/**
	 * A new list is built on each call, so callers may change it without affecting the registry.
	 */
	public Collection<ModelFilter<Resource>> getDefaultResourceFilters() {

		Collection<ModelFilter<Resource>> resourceFilters = new ArrayList<>();
		resourceFilters.add(getResourceFilterEntry(RESOURCE_FILTER_NO_EBP_TARGET));
		resourceFilters.add(getResourceFilterEntry(RESOURCE_FILTER_NO_ACTIVITY));
		resourceFilters.add(getResourceFilterEntry(RESOURCE_FILTER_DUMMY_RESOURCE));

		return resourceFilters;
	}

	public Collection<ModelFilter<Activity>> getDefaultActivityFilters() {

		Collection<ModelFilter<Activity>> activityFilters = new ArrayList<>();

		activityFilters.add(getActivityFilterEntry(ACTIVITY_FILTER_CONNECTED_ORDER_SCHEDULED));
		activityFilters.add(getActivityFilterEntry(ACTIVITY_FILTER_NOT_READIED));
		activityFilters.add(getActivityFilterEntry(ACTIVITY_FILTER_INVALID_TARGET));
		activityFilters.add(getActivityFilterEntry(ACTIVITY_FILTER_USABLE_RESOURCE));
		activityFilters.add(getActivityFilterEntry(ACTIVITY_FILTER_ALREADY_SCHEDULED));
		activityFilters.add(getActivityFilterEntry(ACTIVITY_FILTER_ALIVE_LINE));

		return activityFilters;
	}

	/**
	 * Not taken from the registry, so addResourceFilterEntry and addActivityFilterEntry cannot
	 * replace this filter.
	 */
	public Collection<ModelFilter<Bor>> getDefaultBorFilters() {

		Collection<ModelFilter<Bor>> borFilters = new ArrayList<>();
		borFilters.add(new BorFilterUsableResource());

		return borFilters;
	}


	/**
	 * 1st) Activity must exist
	 * 2nd) Check Bor usability, re-checked while the route has line sync for the work order
	 */
	public static class BorFilterUsableResource implements ModelFilter<Bor> {

		/**
		 * Needs the activity in params under ModelType.ACTIVITY.toString(); without it the Bor is
		 * rejected. The answer and its stage are cached per Bor in the activity's storage.
		 */
		@Override
		public boolean isAcceptable(Bor bor, SelectData selectData, Map<String, Object> params) {

			Activity activity = (Activity)params.get(ModelType.ACTIVITY.toString());
			if(activity == null) {
				return false;
			}

			ActivityInformationStorage activityInformationStorage = activity.getInformationStorage();
			Boolean usablility = activityInformationStorage.getBorUsability(bor);
			UsabilityStage fix = activityInformationStorage.getBorUsabilityStage(bor);
			// With no cached answer the stored stage is ignored and the check starts from NONE.
			if(usablility == null)
				fix = UsabilityStage.NONE;

			if(fix == UsabilityStage.FREEZE) {
				return usablility;
			}
			else if(fix == UsabilityStage.NONE) {
				usablility = activity.getRoute().isUsableBor(activity, bor);
				fix = UsabilityStage.PARTIAL;

				if(!usablility) {
					fix = UsabilityStage.FREEZE;
				}
			}
			// PARTIAL answers are checked again only while the route has line sync for the work
			// order. Example: first call, route says usable, line sync present, freeze condition
			// false, so the stage stays PARTIAL and the second isUsableBor result is returned.
			if(fix == UsabilityStage.PARTIAL) {

				if(activity.getRoute().hasLineSync(activity.getWorkOrder())) {
					usablility = activity.getRoute().isUsableBor(activity, bor);
					if(activity.getRoute().isFreezeResourceUsabilityCheckCondition(activity)) {
						fix = UsabilityStage.FREEZE;
					}
				}
				else {
					fix = UsabilityStage.FREEZE;
				}
			}
			// Stored back so that the next call for this Bor on this activity starts from the new
			// stage.
			activityInformationStorage.setBorUsability(bor, usablility);
			activityInformationStorage.setBorUsabilityStage(bor, fix);

			return usablility;
		}
	}

	static class ResourceFilterNoEBPTarget implements ModelFilter<Resource> {
		@Override
		public boolean isAcceptable(Resource resource, SelectData _selectData, Map<String, Object> _params) {
			// Accepts only resources where isApplicationLevelA is true.
			return resource.isApplicationLevelA();
		}
	}

	static class ResourceFilterDummyResource implements ModelFilter<Resource> {

		@Override
		public boolean isAcceptable(Resource resource, SelectData _selectData, Map<String, Object> _params) {
			// Rejects resources that are system models.
			return !resource.isSystemModel();
		}
	}

	public static class ResourceFilterNoActivity implements ModelFilter<Resource> {
		@Override
		public boolean isAcceptable(Resource resource, SelectData selectData, Map<String, Object> params) {

			// The data manager is chosen by the plan version of the resource's model manager.
			EventBasedBasicDataManager ebpBasicDataManager = EventBasedBasicDataManager.getEBPBasicDataManager(resource.getModelManager().getPlanVersionCd());

			return ebpBasicDataManager.hasActivity(resource);
		}
	}

	/**
	 * Same staged cache as the Bor filter, but keyed by the resource taken from params under
	 * ModelType.RESOURCE.toString().
	 */
	public static class ActivityFilterUsableResource implements ModelFilter<Activity> {

		@Override
		public boolean isAcceptable(Activity activity, SelectData selectData, Map<String, Object> params) {

			Object object = params.get(ModelType.RESOURCE.toString());
			if(object == null){
				return false;
			}

			Resource resource = (Resource)object;
			ActivityInformationStorage activityInformationStorage = activity.getInformationStorage();
			Boolean usablility = activityInformationStorage.getResourceUsability(resource);
			UsabilityStage stage = activityInformationStorage.getResourceUsabilityStage(resource);
			if(usablility == null){
				stage = UsabilityStage.NONE;
			}

			if(stage == UsabilityStage.FREEZE){
				return usablility;
			}

			// Looked up only after the FREEZE check, so frozen answers skip the route lookup by
			// resource code.
			Bor bor = activity.getRoute().getBor(resource.getCode());

			if(stage == UsabilityStage.NONE){
				stage = UsabilityStage.PARTIAL;
				usablility = activity.getRoute().isUsableBor(activity, bor);
				if(!usablility){
					stage = UsabilityStage.FREEZE;
				}
			}
			if(stage == UsabilityStage.PARTIAL){

				if(activity.getRoute().hasLineSync(activity.getWorkOrder())){
					usablility = activity.getRoute().isUsableBor(activity, bor);
					if(activity.getRoute().isFreezeResourceUsabilityCheckCondition(activity)){
						stage = UsabilityStage.FREEZE;
					}
				}
				else{
					stage = UsabilityStage.FREEZE;
				}
			}

			activityInformationStorage.setResourceUsability(resource, usablility);
			activityInformationStorage.setResourceUsabilityStage(resource, stage);

			return usablility;
		}
	}

	public static class ActivityFilterInvalidTarget implements ModelFilter<Activity> {

		@Override
		public boolean isAcceptable(Activity activity, SelectData selectData, Map<String, Object> params) {
			// Rejects activities whose storage marks them to fail.
			return !activity.getInformationStorage().isToFail();
		}
	}

	public static class ActivityFilterConnectedOrderScheduled implements ModelFilter<Activity> {

		@Override
		public boolean isAcceptable(Activity activity, SelectData selectData, Map<String, Object> params) {

			return isScheduleCompleteConnection(activity.getWorkOrder());
		}
	}

	/**
	 * A null work order, or one with no connections, passes. Connected ids missing from the model
	 * manager, or whose item provider is null or alive, are skipped. The first connected order
	 * whose provider exists and is not alive fails the check. Example: connections {A: [W2, W3]},
	 * W2 unknown and W3's provider not alive, so the result is false.
	 */
	private  static boolean isScheduleCompleteConnection(WorkOrder workOrder) {

		if(workOrder == null) {
			return true;
		}

		EventBasedBasicDataManager eventBasedBasicDataManager = EventBasedBasicDataManager.getEBPBasicDataManager(workOrder.getModelManager().getPlanVersionCd());
		Map<String, Set<String>> orderConnections = eventBasedBasicDataManager.getOrderConnections(workOrder.getCode());
		if(orderConnections == null || orderConnections.isEmpty()) {
			return true;
		}

		ModelManager modelManager = workOrder.getModelManager();
		for(Map.Entry<String, Set<String>> entry : orderConnections.entrySet()) {

			Set<String> value = entry.getValue();
			// Empty or null connection sets add nothing to the check.
			if(value == null || value.isEmpty()) {
				continue;
			}
			for(String connectedOrderId : value) {

				WorkOrder connectedWorkOrder = modelManager.getWorkOrder(connectedOrderId);
				if(connectedWorkOrder == null) {
					continue;
				}
				ItemProvider itemProvider = connectedWorkOrder.getItemProvider();
				if(itemProvider == null || itemProvider.isAlive()) {
					continue;
				}
				return false;
			}
		}

		return true;
	}

	public static class ActivityFilterAlreadyScheduled implements ModelFilter<Activity> {

		@Override
		public boolean isAcceptable(Activity activity, SelectData selectData, Map<String, Object> params) {
			// Accepts only activities that are not alive.
			return !activity.isAlive();
		}
	}

	/**
	 * Accepts an activity only when none of its adjacent next targets can be built and its own
	 * base information builds.
	 */
	public static class ActivityFilterNotReadied implements ModelFilter<Activity> {
		@Override
		public boolean isAcceptable(Activity activity, SelectData selectData, Map<String, Object> params) {

			ActivityInformationStorage informationStorage = activity.getInformationStorage();
			// The next-build result is worked out once and cached, so later calls skip the
			// recursive walk.
			if(!informationStorage.getNextBuildResult().isDefined()) {
				/**
				 * If a next activity will be built as success then current activity can't be filtered.
				 */
				boolean acceptablePost = evaluatePostReadies(informationStorage, selectData);
				informationStorage.setNextBuildSuccess(acceptablePost);
			}

			// The && short-circuits: when a next target succeeds, this activity's own build is
			// never attempted.
			return !informationStorage.getNextBuildResult().isSuccess()
					&& evaluateMyReadies(activity);
		}

		/**
		 * Walks the product-making adjacent next targets depth-first and returns true as soon as
		 * one has a successful next build or builds itself. A null or empty list gives false. Each
		 * target visited caches its own next-build result on the way.
		 */
		private boolean evaluatePostReadies(ActivityInformationStorage informationStorage, SelectData selectData) {

			List<Activity> productMakingAdjacentPostTargets = informationStorage.getProductMakingAdjacentNextTargets();

			if(productMakingAdjacentPostTargets == null || productMakingAdjacentPostTargets.isEmpty()) {
				return false;
			}

			for(Activity each : productMakingAdjacentPostTargets) {

				ActivityInformationStorage eachInformationStorage = each.getInformationStorage();
				if(!eachInformationStorage.getNextBuildResult().isDefined()) {
					boolean acceptablePost = evaluatePostReadies(eachInformationStorage, selectData);
					eachInformationStorage.setNextBuildSuccess(acceptablePost);
				}

				boolean eachPostSuccess =  eachInformationStorage.getNextBuildResult().isSuccess();
				if(eachPostSuccess) {
					return true;
				}

				boolean myResult = evaluateMyReadies(each);
				if(myResult) {
					return true;
				}
			}

			return false;
		}

		/**
		 * Builds base information through ActivityReadinessInspector only when no result is
		 * stored, then caches it. Later calls return the stored success flag without building
		 * again.
		 */
		private boolean evaluateMyReadies(Activity activity) {

			ActivityInformationStorage informationStorage = activity.getInformationStorage();
			BuildResult result = informationStorage.getBuildResult();
			if(!result.isDefined()) {

				boolean buildResult = ActivityReadinessInspector.getInstance().buildActivityBaseInformation(activity);
				informationStorage.setBuildSuccess(buildResult);

				return buildResult;
			}

			return result.isSuccess();
		}
	}

	public static class ActivityFilterAliveLine implements ModelFilter<Activity> {
		@Override
		public boolean isAcceptable(Activity activity, SelectData selectData, Map<String, Object> params) {

			// An empty collection passes; a single log that is not alive rejects the activity.
			Collection<ItemUsingLog> itemUsingTraceLogs = activity.getItemUsingTraceLogs();

			for(ItemUsingLog usingLog : itemUsingTraceLogs){
				if(!usingLog.isAlive()){
					return false;
				}
			}
			return true;
		}
	}
}
