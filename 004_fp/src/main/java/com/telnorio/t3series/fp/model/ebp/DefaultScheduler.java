/*
 * Schedules one selected activity with the EBP plan method, either forward under EPST or backward
 * under LPST, by delegating placement to the activity or its link target's bridge. After the
 * activity is placed, the second overload books container consumption at the activity start and
 * then container returns at the end of the returning activity. Returns are found by walking the
 * source item providers recursively. Last, it creates in-process stock and its pegging for the
 * work order. The protected hooks for return date, return quantity and stock creation let
 * subclasses change those steps without touching the traversal.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.Container;
import com.telnorio.t3series.fp.model.ItemProvider;
import com.telnorio.t3series.fp.model.ItemProviderMediator;
import com.telnorio.t3series.fp.model.MultiItemProvider;
import com.telnorio.t3series.fp.model.PlanPolicy;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.model.util.EventBasedModelUtils;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultScheduler {
	public DefaultScheduler() {
	}
	private static final Logger log = LoggerFactory.getLogger(DefaultScheduler.class);
	/**
	 * One public static Resource instance, shared by every scheduler, for use where a resource is
	 * not defined.
	 */
	public static final Resource UNDEFINED_RESOURCE = new Resource("UNDEFINED_RESOURCE", null,
			"UNDEFINED_RESOURCE", TimeInterval.seconds(0), "UNDEFINED_RESOURCE", null, 9999L);

	/**
	 * Marks both the activity and its work order as EBP, then arranges through the link target's
	 * bridge. Any exception is passed on to the caller.
	 */
	public void schedule(SelectActivity selectActivity) {
		try {
			Activity activity = selectActivity.getActivity();
			// The bridge comes from the link target activity, which need not be the selected
			// activity itself.
			ActivityBridge activityBridge = EventBasedModelUtils.getLinkTargetActivity(
					activity).getActivityBridge();

			activity.setPlanMethod("EBP");
			activity.getWorkOrder().setPlanMethod("EBP");

			PlanPolicy scheduleAlgoType = selectActivity.getScheduleDirection();

			// Any direction other than EPST, including null, takes the backward LPST path.
			if (scheduleAlgoType == PlanPolicy.EPST) {
				activity.setPlanPolicy(PlanPolicy.EPST);
				activityBridge.arrangeForward(this, selectActivity, activity);
			}
			else {
				activity.setPlanPolicy(PlanPolicy.LPST);
				activityBridge.arrangeBackward(this, selectActivity, activity);
			}
		} catch (Exception e) {

			// Runtime exceptions pass through unchanged, and checked ones are wrapped in
			// IllegalStateException, so callers need no throws clause.
			if (e instanceof RuntimeException)
				throw (RuntimeException) e;
			throw new IllegalStateException(e);
		}

	}

	/**
	 * The parameter must be a SelectActivity. Anything else fails the cast, and that failure is
	 * logged and passed on. This overload sets the plan method on the activity alone, not on its work
	 * order.
	 */
	public void schedule(Activity activity, Object parameter) {

		try {
			// A parameter of any other type throws ClassCastException here, before the activity is
			// changed.
			SelectActivity selectData = (SelectActivity) parameter;

			activity.setPlanMethod("EBP");
			// The bor may be null, which the diagnostic check below guards against.
			Bor bor = selectData.getBor();

			PlanPolicy scheduleAlgoType = selectData.getScheduleDirection();

			if (scheduleAlgoType == PlanPolicy.EPST) {
				activity.setPlanPolicy(PlanPolicy.EPST);
				activity.arrangeForwardMy(bor, selectData.getOwnerActivity());

				// The two prints below are diagnostics only and change nothing. They fire only
				// when the main resource is application level A and the placed start differs from
				// the simulated date time.
				if (bor != null && bor.getResourceInterface().getMainResource().isApplicationLevelA()) {
					if (activity.getStartDateTime().isBefore(selectData.getDateTime()))
						System.out.println(activity.getCode() + " simulate datetime before: "
								+ selectData.getDateTime() + " != start datetime: "
								+ activity.getStartDateTime() + " bor: " + activity.getBor());

					if (activity.getStartDateTime().isAfter(selectData.getDateTime()))
						System.out.println(activity.getCode() + " simulate datetime after: "
								+ selectData.getDateTime() + " != start datetime: "
								+ activity.getStartDateTime());
				}

				// The forward start is stored as the pst so that a later backward arrangement of
				// the same selection can use it as a lower bound.
				if (selectData.usePst()) {
					selectData.setPst(activity.getStartDateTime());
				}

				if (activity.isBundledActivity() && EventBasedModelUtils.isAlive(activity)) {
					// 묶여있는 activity는 bundle에 설정
					activity.getActivityBundle().arrangeActivitiesItemProviders();
				}
			}
			else {
				activity.setPlanPolicy(PlanPolicy.LPST);

				// The original possible start is kept so that it can be put back after the
				// backward arrangement.
				LocalDateTime beforeLpstDateTime = activity.getPossibleStartDateTime();
				if (selectData.usePst()) {
					// For example, a possible start of 08:00 and a pst of 10:00 give 10:00 for the
					// arrangement, and 08:00 is restored afterwards.
					LocalDateTime mergedPst = DateTimes.max(beforeLpstDateTime, selectData.getPst());
					activity.setPossibleStartDateTime(mergedPst);
				}

				EventBasedModelUtils.getLinkTargetActivity(activity).getActivityBridge().arrangeBackward(activity);

				if (selectData.usePst()) {
					// The restore keeps the temporary lower bound from outliving this one backward
					// arrangement.
					activity.setPossibleStartDateTime(beforeLpstDateTime);
				}
			}

			// For dynamic container - manage sourcing
			arrangeContainerUsage(activity);

			// 스케줄이 끝난 후 in process stock을 생성한다.
			this.makeStockInProcess(activity);

		} catch (Exception e) {
			// The failure is logged with its stack trace and passed on to the caller.
			log.error(e.getMessage(), e);
			// The rethrow keeps the same behaviour as the other overload, only after logging.
			if (e instanceof RuntimeException)
				throw (RuntimeException) e;
			throw new IllegalStateException(e);
		}

	}

	/**
	 * Consumption is booked before returns. Both use dates that exist only once the activity has
	 * been arranged.
	 */
	private void arrangeContainerUsage(Activity activity) {
		arrangeUseContainers(activity);
		arrangeReturnContainers(activity);
	}

	protected void arrangeReturnContainers(Activity activity) {
		Route route = activity.getRoute();

		// Routes without return containers skip the source walk entirely.
		if (!route.hasReturnContainers()) {
			return;
		}

		// The copy is mutable because keys are removed as each one is satisfied, and the route's
		// own collection must stay untouched.
		Set<String> returnContainers = new HashSet<>(route.getReturnContainerKeys());
		// The walk starts at the activity itself, which is both the returning activity and the
		// first provider checked, with an empty record of suppliers.
		arrangeReturnContainersLocal(activity, activity, returnContainers, new HashMap<>());
	}

	/**
	 * Hook: by default a container comes back at the end of the returning activity.
	 */
	protected LocalDateTime getContainerReturnDateTime(Activity returnActivity, Container container) {
		return returnActivity.getEndDateTime();
	}

	/**
	 * Hook: by default the quantity returned equals the quantity that was used.
	 */
	protected Double getContainerReturnQty(Activity returnActivity, Container container,
			Double usedOrReturnQty) {
		return usedOrReturnQty;
	}

	/*
	 * activity + all sources
	 * from source to dest, check ItemProvider's ordered Activities
	 * if already used activity,
	 * start copyContainers to previous activity.
	 */
	private void arrangeReturnContainersLocal(Activity returnActivity,
			ItemProvider itemProvider, Set<String> returnContainers,
			HashMap<String, Set<String>> alreadyReturnedActivitiesByReturnContainer)
	{
		// The recursion stops as soon as every return key has been satisfied.
		if (returnContainers.isEmpty()) {
			return;
		}

		// Only an active activity can supply a return. An inactive one or a non-activity provider
		// just passes the search on to its sources.
		if (itemProvider instanceof Activity) {
			Activity preAct = (Activity)itemProvider;
			if (preAct.isActive()) {
				for (Iterator<String> itr = returnContainers.iterator(); itr.hasNext();) {
					String eachReturnKey = itr.next();

					// The map, shared across the whole walk, records which activity codes have
					// already supplied each container key, so the same activity is never counted
					// twice for one key. Such a key is dropped from this branch.
					Set<String> alreadySuppliedActivities = alreadyReturnedActivitiesByReturnContainer.get(eachReturnKey);
					if (alreadySuppliedActivities != null && alreadySuppliedActivities.contains(preAct.getCode())) {
						itr.remove();
						continue;
					}

					// The entry pairs the container this activity used under the key with the
					// quantity it used.
					Map.Entry<Container, Double> useContainers = preAct.getUseContainers(eachReturnKey);
					if (useContainers != null) {
						Container container = useContainers.getKey();
						Double returnQty = useContainers.getValue();

						if (container != null && returnQty != null) {
							returnQty = getContainerReturnQty(preAct, container, returnQty);

							LocalDateTime eDateTime = getContainerReturnDateTime(returnActivity, container);
							// When the date or the quantity is null, the key stays in the set, a
							// warning is logged, and the search for it continues in the sources.
							if (eDateTime != null && returnQty != null) {
								boolean addSupply = container.addSupply(eDateTime, returnQty);
								log.info("{} [{} - {}] : [{}] : {} - addSupply result : {}", container.getCode(),
										preAct.getRoute().getCode(), returnActivity.getRoute().getCode(),
										returnQty, eDateTime, addSupply);

								if (alreadySuppliedActivities == null) {
									alreadySuppliedActivities = new HashSet<>();
									alreadyReturnedActivitiesByReturnContainer.put(eachReturnKey, alreadySuppliedActivities);
								}
								alreadySuppliedActivities.add(preAct.getCode());

								// Removing the key ends the search for it on this branch. For
								// example, keys {A, B} where this activity used A leave only B to
								// look for upstream.
								itr.remove();
								continue;
							}

							log.warn("{} returnDate or returnQty is null", container.getCode());
						}
					}
				}

				if (returnContainers.isEmpty()) {
					return;
				}
			}
		}

		// Remaining keys are searched in the sources.
		List<? extends ItemProvider> itemProviders = itemProvider.getSourceItemProviders();
		for (ItemProvider each : itemProviders) {
			if (each == null) {
				continue;
			}

			// Bridges, multi providers and mediators fan out over their active activities. Each
			// branch gets its own copy of the keys, so one branch satisfying a key does not hide
			// it from the others, while the shared map still blocks reuse of any one activity.
			if (each instanceof ActivityBridge || each instanceof MultiItemProvider
					|| each instanceof ItemProviderMediator) {
				for (Activity eachAct : each.getActiveActivities()) {
					Set<String> copyReturnKeys = new HashSet<>(returnContainers);
					arrangeReturnContainersLocal(returnActivity, eachAct, copyReturnKeys, alreadyReturnedActivitiesByReturnContainer);
				}
			}
			else {
				// Plain providers share this set, so a key satisfied through one source is no
				// longer searched in later sources of this loop.
				arrangeReturnContainersLocal(returnActivity, each, returnContainers, alreadyReturnedActivitiesByReturnContainer);
			}
		}
	}

	protected void arrangeUseContainers(Activity activity) {
		Route route = activity.getRoute();

		// Consumption is booked at the activity start date time.
		LocalDateTime sDateTime = activity.getStartDateTime();

		ActivityInformationStorage informationStorage = activity.getInformationStorage();

		// 이미 저장된 사용 용기가 없을 때만 route 기준으로 계산하여 저장
		Map<Container, Double> consumingContainers = informationStorage.getUseContainers();
		// Use containers are computed from the route and the working quantity only once, then kept
		// in the activity's storage. Later calls reuse the same quantities.
		if (consumingContainers == null) {
			consumingContainers = route.getUseContainers(activity.getWorkingQuantity());

			informationStorage.setUseContainers(consumingContainers);
		}

		// The route can return null, in which case nothing is consumed.
		if (consumingContainers != null) {
			for (Map.Entry<Container, Double> entry : consumingContainers.entrySet()) {
				Container container = entry.getKey();
				Double consumingQty = entry.getValue();

				// The addConsume result is only logged and does not stop the loop.
				boolean addConsume = container.addConsume(sDateTime, consumingQty);
				log.info("{} : {}[{}] - addConsume result : {}",
						container.getCode(), route.getCode(), consumingQty, addConsume);
			}
		}
	}

	// 스케줄이 끝난 후 in process stock을 생성한다.
	protected void makeStockInProcess(Activity activity) {
		// The stock is created first so that the pegging on the next line can refer to it.
		WorkOrder.InProcessStockCreator inProcessStockCreator = new WorkOrder.InProcessStockCreator(activity.getWorkOrder());
		inProcessStockCreator.makeStockInProcess(activity);

		activity.getWorkOrder().setStocksInProcessPegging(activity);
	}

	/**
	 * Convenience overload that unwraps the activity and delegates.
	 */
	protected void makeStockInProcess(SelectActivity selectActivity) {
		Activity activity = selectActivity.getActivity();
		makeStockInProcess(activity);
	}

}
