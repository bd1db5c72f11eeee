package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Container;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.timesection.TimeSectionDecisionParameter;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformerAbstract;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;

import java.util.Map;
import java.util.NavigableSet;

/**
 * Activity가 사용할 Container의 가용정보를 구하는 클래스
 */
public class TimeSectionInformerContainerPossibleDate extends TimeSectionInformerAbstract
		implements SimulationInformerProvider {
	private static final long serialVersionUID = 8380518084431438334L;

	@Override
	public TimeSectionLists getValidTimeSections(TimeSectionLists timeSections,
			TimeSectionDecisionParameter timeSectionDecisionParameter) {

		// Activity Decision Parameter
		Object rootActivityObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROOT_ACTIVITY");

		if (rootActivityObject == null || !"EBP".equals(((Activity) rootActivityObject).getPlanMethod())) {
			return timeSections;
		}

		// Bor Decision Parameter
		Object routeObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROUTE");

		if (routeObject == null) {
			return timeSections;
		}

		final Route route = (Route) routeObject;

		if (!route.hasUseContainers()) {
			return timeSections;
		}

		final Activity activity = (Activity) rootActivityObject;

		// temporary storage
		ActivityInformationStorage informationStorage = activity.getInformationStorage();

		// 루프마다 Map생성하지 않도록 임시보관장소에 결과를 보관한다.
		Map<Container, Double> consumingContainers = informationStorage.getUseContainers();

		if (consumingContainers == null) {
			// 사용하는 Container가 존재하는지 확인해서 사용가능한 자원정보만대상으로 추려낸다.
			consumingContainers = route.getUseContainers(activity.getWorkingQuantity());
			informationStorage.setUseContainers(consumingContainers);
		}

		if (consumingContainers == null) {
			return timeSections;
		}

		for (Map.Entry<Container, Double> entry : consumingContainers.entrySet()) {
			final Container container = entry.getKey();
			final Double consumingQty = entry.getValue();
			TimeSectionLists validTimeSections = container.getValidTimeSections(consumingQty);

			// 사용하는 Container들 중 공급목록이 없는 Container가 있는 경우
			if (validTimeSections == null || validTimeSections.isEmpty()) {
				return TimeSectionLists.EMPTY;
			} else {
				timeSections.intersection(validTimeSections);
			}
		}

		return timeSections;
	}

	@Override
	public SimulationInformer makeSimulationInformer(SimulationInformerHolder holder) {
		return new SimulationInformerContainerPossibleDate(holder);
	}

	/**
	 * SimulationInforemr의 경우 특정 객체들에 대해 상호배타적인 관계에 있기 때문에 활동을 수행하는 Resource,
	 * Container가 각각의 SimulationInfomer를 보유한다고 가정한다.
	 *
	 */
	static class SimulationInformerContainerPossibleDate extends SimulationInformerAbstract {
		private final Route route;

		/**
		 * Route 생성자
		 */
		public SimulationInformerContainerPossibleDate(SimulationInformerHolder holder) {
			this.route = (Route) holder;
		}

		@Override
		public boolean prepare(SelectData selectData, TimeSectionDecisionParameter timeSectionDecisionParameter) {
			super.setPrepareDone(true);

			// Activity Decision Parameter
			Activity rootActivity = (Activity) timeSectionDecisionParameter
					.getParameter("PARAMETER_ROOT_ACTIVITY");

			// Parameter가 없는 경우 빈 값을 반환
			if (rootActivity == null || route == null) {
				return false;
			}

			ActivityInformationStorage informationStorage = rootActivity.getInformationStorage();

			if (!route.hasUseContainers()) {
				return false;
			}

			// temporary storage
			TimeSectionLists tempTimeSections = TimeSectionLists.makeUniversalSet();

			// 루프마다 Map생성하지 않도록 임시보관장소에 결과를 보관한다.
			Map<Container, Double> consumingContainers = informationStorage.getUseContainers();

			if (consumingContainers == null) {
				// 사용하는 Container가 존재하는지 확인해서 사용가능한 자원정보만대상으로 추려낸다.
				consumingContainers = route.getUseContainers(rootActivity.getWorkingQuantity());
				informationStorage.setUseContainers(consumingContainers);
			}

			if (consumingContainers == null) {
				return false;
			}

			for (Map.Entry<Container, Double> entry : consumingContainers.entrySet()) {
				final Container container = entry.getKey();
				final Double consumingQty = entry.getValue();
				final TimeSectionLists validTimeSections = container.getValidTimeSections(consumingQty);

				// 사용하는 Container들 중 공급목록이 없는 Container가 있는 경우
				if (validTimeSections == null || validTimeSections.isEmpty()) {
					return true;
				} else {
					tempTimeSections.intersection(validTimeSections);
				}
			}

			// 날짜가 낮은 순부터 틀어맞췄을 때
			NavigableSet<TimeSection> timeSections = tempTimeSections.getTimeSections();
			setWorkableIterator(rootActivity, timeSections.iterator());
			return true;
		}
	}
}
