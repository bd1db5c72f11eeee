/*
 * Works out where an EBP activity may run on a resource. getValidTimeSections cuts the candidate
 * sections down to those from the end of the main resource's last active activity onward, for
 * application level A only. The nested informer, built once per holder, prepares lazily. On the
 * bor's main resource it computes one forward start date pushed past job change time. On any other
 * resource it walks a FreeTimeSectionSupplier. ResourceOperationSupport seeds per-resource
 * capacity data in selectData's storage before that data is read.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.ResourceInterface;
import com.telnorio.t3series.fp.model.jc.JobChangeInfo;
import com.telnorio.t3series.fp.model.timesection.FreeTimeSectionSupplier;
import com.telnorio.t3series.fp.model.timesection.TimeSectionDecisionParameter;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformer;
import com.telnorio.t3series.fp.model.timesection.TimeSectionInformerAbstract;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;
import java.util.Iterator;
import java.util.List;

public class TimeSectionInformerResourceActivityPossibleDate extends TimeSectionInformerAbstract
		implements SimulationInformerProvider {
	private static final long serialVersionUID = 7310344434384799932L;

	@Override
	public TimeSectionLists getValidTimeSections(TimeSectionLists timeSections,
			TimeSectionDecisionParameter timeSectionDecisionParameter) {

		// Every input arrives through the decision parameter under a string key, and the
		// processing time is read here without a null check.
		Object resourceObject = timeSectionDecisionParameter.getParameter("PARAMETER_RESOURCE_INTERFACE");

		Object rootActivityObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROOT_ACTIVITY");

		// processTime은 이동활동의 Zero Time Length 확인에 사용하기 위해 전달받는다.
		Object processTimeObject = timeSectionDecisionParameter.getParameter("PARAMETER_PROCESS_TIME");

		// A missing activity or resource, a non-EBP plan method, or a main resource that is not
		// level A leaves the sections unchanged.
		if (rootActivityObject == null || resourceObject == null) {
			return timeSections;
		}

		// 일반적인 이동은 처리하지 않는다.
		if (!"EBP".equals(((Activity) rootActivityObject).getPlanMethod())) {
			return timeSections;
		}

		// 인터페이스중 Main Resource를 대상으로 시작가능한 일자를 결정한다.
		final ResourceInterface resource = (ResourceInterface) resourceObject;
		final Resource mainResource = resource.getMainResource();

		if (Resource.ApplicationLevel.A != mainResource.getApplicationLevel()) {
			return timeSections;
		}

		// Resource의 last activity뒤 부터 가용할 수 있는 날짜를 얻어낸다.
		// 이는 Main Resource의 최종 작업일자보다 DecisionParameter로 전달되는 현재 활동이
		// 선행되지 않아야 되는 경우를 의미한다.
		// 이 경우 PST가 계산되어야 한다. Resource의 마지막 오더 바로 뒤 집어 넣는 로직이다.
		LocalDateTime pstDate = null;
		// With no last active activity there is no end date to anchor on, so the sections pass
		// through unchanged.
		final Activity lastActiveActivity = mainResource.getLastActiveActivity();

		if (lastActiveActivity != null) {
			pstDate = lastActiveActivity.getEndDateTime();
		}

		if (pstDate == null) {
			return timeSections;
		}

		// This is an open-ended section from the last activity's end up to DateTimes.MAX, adjusted
		// by modifyTimeSection for the VALID step and then intersected with the candidates.
		TimeSection timeSection = new TimeSection(pstDate, DateTimes.MAX);
		timeSection = modifyTimeSection(timeSection, timeSectionDecisionParameter,
				TimeSectionInformer.TimeSectionInformerStep.VALID, true);

		TimeSectionLists intersection = timeSections.getIntersectionSet(timeSection);

		TimeInterval processTime = (TimeInterval) processTimeObject;

		// 이동활동일 경우 계산하지 않기위해 Zero Time Length확인 로직이 필요하다.
		if (intersection.isEmpty() && processTime.isZero()) {
			// 해당구간없이 있지만 EBP이동활동인 경우
			if (timeSections.getEndMillis() == DateTimes.asMillis(pstDate)) {
				// A zero-length move gets a [pstDate, pstDate] section when nothing overlaps and
				// the candidates end exactly at pstDate. For example, candidates ending at 12:00
				// with a last activity ending at 12:00 give 12:00–12:00.
				TimeSection zeroTimeSection = new TimeSection(pstDate, pstDate);
				intersection.addTimeSection(zeroTimeSection);
			}
		}

		return intersection;
	}

	@Override
	public SimulationInformer makeSimulationInformer(SimulationInformerHolder holder) {
		return new SimulationInformerResourceActivityPossibleDate(holder);
	}

	/**
	 * Both getters call composeCapacityDate first, so the storage always holds an entry for the
	 * resource before it is read.
	 */
	public static class ResourceOperationSupport {

		public static LocalDateTime getLastEndDateTime(SelectData selectData, Resource resource) {
			composeCapacityDate(selectData, resource);
			return selectData.getInformationStorage().getAvailableCapacityStartDate(resource);
		}

		public static Activity getLastActivity(SelectData selectData, Resource resource) {
			composeCapacityDate(selectData, resource);
			return selectData.getInformationStorage().getLastActiveActivity(resource);
		}

		private static void composeCapacityDate(SelectData selectData, Resource resource) {
			// The storage entry is filled once per resource and selectData. The last active
			// activity is used when present, and the model's plan start otherwise.
			if (!selectData.getInformationStorage().hasResourceUsedCapacityInfo(resource)) {
				// 리소스 마지막 Activity값을 설정한다.
				Activity lastActiveActivity = resource.getLastActiveActivity();

				if (lastActiveActivity != null) {
					selectData.getInformationStorage().setUsedCapacityInfo(resource, lastActiveActivity);
				} else {
					final LocalDateTime schedulingDateTime = resource.getModelManager().getPlanStartDateTime();
					selectData.getInformationStorage().setUsedCapacityInfo(resource, schedulingDateTime);
				}
			}
		}
	}

	/**
	 * This class keeps its own prepareDone and rootActivity, apart from the private base fields,
	 * and overrides nextWorkTimeSection and clean to use them.
	 */
	static class SimulationInformerResourceActivityPossibleDate extends SimulationInformerAbstract {
		private final Resource resource;
		private Iterator<TimeSection> iterator;
		private FreeTimeSectionSupplier supplier;
		private LocalDateTime planEndDateTime;
		/**
		 * findForwardDateTime is the single candidate start for the main resource. It is handed
		 * out once and then set to null.
		 */
		private LocalDateTime findForwardDateTime;
		private Activity rootActivity;
		private boolean prepareDone;

		/**
		 * Resource 생성자
		 *
		 * @param holder Resource 객체
		 */
		public SimulationInformerResourceActivityPossibleDate(SimulationInformerHolder holder) {
			resource = (Resource) holder;
		}

		@Override
		public boolean prepare(SelectData selectData, TimeSectionDecisionParameter timeSectionDecisionParameter) {
			Object borObject = timeSectionDecisionParameter.getParameter("PARAMETER_BOR");

			Object rootActivityObject = timeSectionDecisionParameter.getParameter(
					"PARAMETER_ROOT_ACTIVITY");

			Object resourceInterfaceObject = timeSectionDecisionParameter.getParameter(
					"PARAMETER_RESOURCE_INTERFACE");

			// Without an activity or bor the informer counts as prepared but reports failure, so
			// nextWorkTimeSection returns an empty array.
			if (rootActivityObject == null || borObject == null) {
				prepareDone = true;
				return false;
			}

			this.rootActivity = (Activity) rootActivityObject;

			final LocalDateTime planStartDateTime = rootActivity.getModelManager().getPlanStartDateTime();
			this.planEndDateTime = rootActivity.getModelManager().getPlanEndDateTime();

			// These are reset so that a repeated prepare never reuses the previous supplier.
			this.iterator = null;
			this.supplier = null;

			Bor bor = (Bor) borObject;
			ResourceInterface resourceInterface = (ResourceInterface) resourceInterfaceObject;

			// Only the bor's main resource gets a computed forward date, and every other resource
			// gets a free-section supplier.
			if (bor.getResourceInterface().getMainResource().equals(resource)) {
				// 자원의 작업가용시작날짜를 리턴한다.
				Activity lastActiveActivity = ResourceOperationSupport.getLastActivity(selectData, resource);

				findForwardDateTime = ResourceOperationSupport.getLastEndDateTime(selectData, resource);

				// With no last active activity, the capacity start date is offered as it is, with
				// no job change and no acceptance check here.
				if (lastActiveActivity != null) {
					// 자원의 작업가용시작날짜가 가용가능한 기간이 아닐경우 Bor별 물리적 대안을 계산위해 수행비대상으로 전달
					if (!selectData.isAcceptable(findForwardDateTime, rootActivity)) {
						findForwardDateTime = null;
						prepareDone = true;
						return true;
					}

					// Job Change계산
					JobChangeInfo jobChangeInfo = getJcInfo(rootActivity, lastActiveActivity);

					// A zero job change keeps the capacity start already accepted above.
					if (jobChangeInfo == JobChangeInfo.ZERO_JOB_CHANGE_INFO) {
						prepareDone = true;
						return true;
					}

					LocalDateTime findForwardDateTimeLocal = findForwardDateTime;

					// With lazy job change, the start moves to the last previous activity's end if
					// that is later. For example, a capacity start of 09:00 and a previous end of
					// 11:00 give 11:00.
					if (bor.getRoute().isLazyJobChangeTime()) {
						final List<Activity> preActivities = rootActivity.prevActivities(true);

						if (preActivities != null && !preActivities.isEmpty()) {
							final Activity lastPreActivity = preActivities.get(preActivities.size() - 1);
							final LocalDateTime lastPreActivityEndDate = lastPreActivity.getEndDateTime();

							if (lastPreActivityEndDate.isAfter(findForwardDateTimeLocal)) {
								findForwardDateTimeLocal = lastPreActivityEndDate;
							}
						}
					}

					final long preJobChangeTime = jobChangeInfo.prevJcTime().getMillis();
					final long postJobChangeTime = jobChangeInfo.nextJcTime().getMillis();
					final DivideType nextJcDivideType = jobChangeInfo.nextJcDivideType();
					final DivideType prevJcDivideType = jobChangeInfo.prevJcDivideType();
					// Nonstop sections are chosen from the next job change divide type and serve
					// both steps below.
					final boolean[] nonstopInclusiveInfo = DivideType.getNonstopInclusiveInfo(nextJcDivideType);
					final TimeSectionLists nonStopTimeSections = resource
							.getNonStopTimeSections(nonstopInclusiveInfo[0], nonstopInclusiveInfo[1]);

					// The post job change time is applied first and the pre time second, each
					// through forwardDateTime. A step whose time is zero is skipped.
					if (postJobChangeTime > 0) {
						findForwardDateTimeLocal = nonStopTimeSections.forwardDateTime(
								findForwardDateTimeLocal, postJobChangeTime, DateTimes.MAX, true,
								nextJcDivideType);
					}

					if (preJobChangeTime > 0) {
						findForwardDateTimeLocal = nonStopTimeSections.forwardDateTime(
								findForwardDateTimeLocal, preJobChangeTime, DateTimes.MAX, true,
								prevJcDivideType);
					}

					findForwardDateTime = findForwardDateTimeLocal;

					// forwardDateTime may yield null, and nextWorkTimeSection then returns null
					// for this resource.
					if (findForwardDateTime != null) {
						// 가능날짜 계산이후 가능날짜가 유일한 케이스
						// 리소스의 응답가능일자가 가용할 수 없는경우(예: 스톡일정보다 빠른날짜이거나 오더수량을 생산해 낼 수 없거나 등)
						// 물리적 대안을 계산할 수 있도록 수행가능일자를 Null로 평가한다.
						if (!selectData.isAcceptable(findForwardDateTime, rootActivity)) {
							findForwardDateTime = null;
							prepareDone = true;
							return true;
						}
					}
				}
			} else {
				// The supplier covers the plan window with offset 0. Its flag is the negation of
				// the route's lazy job change setting.
				supplier = FreeTimeSectionSupplier.create(resourceInterface, resource, 0, rootActivity,
						planStartDateTime, planEndDateTime,
						!rootActivity.getRoute().isLazyJobChangeTime(), true);
				this.iterator = supplier.iterator();
			}

			prepareDone = true;
			return true;
		}

		private JobChangeInfo getJcInfo(Activity rootActivity, Activity lastActiveActivity) {
			ActivityInformationStorage informationStorage = rootActivity.getInformationStorage();
			// Job change info is cached in the root activity's storage per last activity, so a
			// later prepare against the same activity skips resource.getJobChangeInfo.
			JobChangeInfo jobChangeInfo = informationStorage.getJobChangeInfo(lastActiveActivity);

			if (jobChangeInfo == null) {
				// Job Change계산
				jobChangeInfo = resource.getJobChangeInfo(lastActiveActivity, rootActivity);
				informationStorage.setJobChangeInfo(lastActiveActivity, jobChangeInfo);
			}

			return jobChangeInfo;
		}

		@Override
		public LocalDateTime[] nextWorkTimeSection(SelectData selectData,
				TimeSectionDecisionParameter timeSectionDecisionParameter) {

			// Preparation happens lazily on the first call and again after clean resets the flag.
			if (!prepareDone) {
				if (!prepare(selectData, timeSectionDecisionParameter)) {
					return new LocalDateTime[0];
				}
			}

			// Each supplier section is adjusted for job change. Sections that come back null or
			// have a refused start are skipped, and the loop goes on to the next one.
			while (iterator != null && iterator.hasNext()) {
				TimeSection next = iterator.next();

				// supplier내부에서는 접근 후 수행해서 오버헤드를 갖도록 한다.
				TimeSection jcAppliedTimeSection = supplier.getJcAppliedTimeSection(next);

				if (jcAppliedTimeSection != null) {
					if (selectData.isAcceptable(jcAppliedTimeSection.getStartDateTime(), rootActivity)) {
						return new LocalDateTime[] { jcAppliedTimeSection.getStartDateTime(),
								jcAppliedTimeSection.getEndDateTime() };
					}
				}
			}

			if (findForwardDateTime == null) {
				return null;
			}

			// The field is cleared before returning, so the forward date is given once. For
			// example, the first call gives {10:30, planEnd} and the next call gives null.
			final LocalDateTime findForwardDateTimeLocal = findForwardDateTime;
			findForwardDateTime = null;

			return new LocalDateTime[] { findForwardDateTimeLocal, planEndDateTime };
		}

		@Override
		public void clean() {
			// planEndDateTime is not reset here because prepare always overwrites it before it is
			// used.
			iterator = null;
			supplier = null;
			findForwardDateTime = null;
			rootActivity = null;
			prepareDone = false;
		}
	}
}
