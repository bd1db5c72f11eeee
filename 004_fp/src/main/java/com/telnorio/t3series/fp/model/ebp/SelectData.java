/*
 * Gathers scheduling candidates per resource for one selection round and picks a winner.
 * addCandidate and addCandidates file each candidate into its resource's SelectDataItem, which
 * sorts it into a best or an other list using a candidate selection rule; they may also lower the
 * earliest date. dispatchOn then picks the best of one resource's candidates with a multi-level
 * rule. dispatchFor, called afterwards per resource, keeps the better of that pick and the running
 * overall selection. Selection rules live in a static map keyed by plan version code and shared by
 * all instances, with a default rule as fallback.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRule;

import java.time.LocalDateTime;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SelectData {
	// for MultiLevelCompareRule
	public static final String PARAMETER_CHOICE_DATA = "CHOICE_DATA";

	/**
	 * LinkedHashMap keeps insertion order, so the first-added resource is the one
	 * findManagerIdFrom uses to look up the plan version.
	 */
	private final Map<Resource, SelectDataItem> selectDataItemByResource;
	private SelectActivity selectedCandidate;
	private final List<SelectActivity> previousSchedulingActivities;
	private final List<SelectActivity> postSchedulingActivities;
	/**
	 * Starts at DateTimes.MAX and only moves earlier, so it stays at MAX until a candidate is
	 * added with useDate true.
	 */
	private LocalDateTime earliestDate;
	private final SelectDataInformationStorage selectDataInformationStorage;

	private static final SelectDataCandidateSelectionRule defaultSelectDataCandidateSelectionRule = new SelectDataCandidateSelectionRule();
	// for each Plan Version (key)
	private static final Map<String, SelectDataCandidateSelectionRule> selectDataCandidateSelectionRules = new HashMap<>();

	public SelectData() {
		this.selectDataItemByResource = new LinkedHashMap<>();
		this.previousSchedulingActivities = new ArrayList<>();
		this.postSchedulingActivities = new ArrayList<>();
		this.earliestDate = DateTimes.MAX;
		this.selectDataInformationStorage = new SelectDataInformationStorage();
	}

	/**
	 * Creates the resource's item on first use. With useDate false the candidate is still filed
	 * but does not affect getDateTime; for example, adds at 09:00 and 07:00 with useDate true
	 * leave the earliest date at 07:00.
	 */
	SelectActivity addCandidate(Resource resource, LocalDateTime dateTime, Activity activity, Bor bor,
			boolean useDate) {
		// 1. find SelectDataItem of Resource
		SelectDataItem selectDataItem = this.selectDataItemByResource.get(resource);
		if (selectDataItem == null) {
			selectDataItem = new SelectDataItem();
			this.selectDataItemByResource.put(resource, selectDataItem);
		}

		// 2. add candidate to SelectDataItem
		SelectActivity addCandidate = selectDataItem.addCandidate(activity, dateTime, bor);

		if (useDate) {
			// 3. decide earliest date
			decideEarliestDate(dateTime);
		}

		return addCandidate;
	}


	/**
	 * Same flow as addCandidate, but the item links all pairs into one chain and files only its
	 * head; the returned head represents the whole group.
	 */
	SelectActivity addCandidates(Resource resource, LocalDateTime dateTime,
			final Set<AbstractMap.SimpleEntry<Activity, Bor>> activities, boolean useDate) {

		// 1. find SelectDataItem of Resource
		SelectDataItem selectDataItem = this.selectDataItemByResource.get(resource);
		if (selectDataItem == null) {
			selectDataItem = new SelectDataItem();
			this.selectDataItemByResource.put(resource, selectDataItem);
		}

		// 2. add candidate to SelectDataItem
		SelectActivity addCandidates = selectDataItem.addCandidates(dateTime, activities);

		if (useDate) {
			// 3. decide earliest date
			decideEarliestDate(dateTime);
		}


		return addCandidates;
	}

	private void decideEarliestDate(LocalDateTime dateTime) {
		// 3. decide earliest date
		if (this.earliestDate.isAfter(dateTime)) {
			this.earliestDate = dateTime;
		}
	}


	public LocalDateTime getDateTime() {
		return this.earliestDate;
	}

	/**
	 * True only when the resource already has an item, that is, after at least one add call for
	 * it.
	 */
	boolean hasCandidates(Resource resource) {
		return !this.selectDataItemByResource.isEmpty()
				&& this.selectDataItemByResource.get(resource) != null;
	}

	/**
	 * Returns null for a resource without candidates. Otherwise the item also stores its pick as
	 * that item's selected candidate, which dispatchFor reads later.
	 */
	public SelectActivity dispatchOn(Resource resource, MultiLevelCompareRule<SelectActivity> multiRuleSelector) {
		SelectDataItem selectDataItem = this.selectDataItemByResource.get(resource);

		if (selectDataItem == null) {
			return null;
		}

		multiRuleSelector.addProperty(PARAMETER_CHOICE_DATA, this);
		SelectActivity dispatch = selectDataItem.dispatch(multiRuleSelector);
		multiRuleSelector.removeProperty(PARAMETER_CHOICE_DATA);

		return dispatch;
	}

	/**
	 * Compares the running overall selection with the resource's pick from dispatchOn. A result of
	 * zero or less keeps the current selection, so on a tie the earlier winner stays. Returns null
	 * and leaves the overall selection unchanged when the resource has no item or dispatchOn has
	 * not yet picked for it.
	 */
	public SelectActivity dispatchFor(Resource resource, MultiLevelCompareRule<SelectActivity> multiRuleSelector) {
		// dispatchOn 된 후 동작하는 메소드
		SelectDataItem selectDataItem = this.selectDataItemByResource.get(resource);

		if (selectDataItem == null) {
			return null;
		}

		SelectActivity resourceSelectedCandidate = selectDataItem.getSelectedCandidate();
		if (resourceSelectedCandidate == null) {
			return null;
		}

		multiRuleSelector.addProperty(PARAMETER_CHOICE_DATA, this);
		int compare = multiRuleSelector.compare(this.selectedCandidate, resourceSelectedCandidate);
		SelectActivity best = (compare<=0) ? this.selectedCandidate : resourceSelectedCandidate;
		multiRuleSelector.removeProperty(PARAMETER_CHOICE_DATA);

		setSelectedCandidate(best);

		return best;
	}

	private void setSelectedCandidate(SelectActivity best) {
		this.selectedCandidate = best;
	}

	List<SelectActivity> getPreviousSchedulingActivities() {
		return previousSchedulingActivities;
	}

	void addPreviousSchedulingActivities(SelectActivity selectActivity) {
		this.previousSchedulingActivities.add(selectActivity);
	}

	void addAllPreviousSchedulingActivities(List<SelectActivity> selectActivities) {
		this.previousSchedulingActivities.addAll(selectActivities);
	}

	List<SelectActivity> getPostSchedulingActivities() {
		return postSchedulingActivities;
	}

	public void addPostSchedulingActivities(SelectActivity selectActivity) {
		this.postSchedulingActivities.add(selectActivity);
	}

	public void addAllPostSchedulingActivities(List<SelectActivity> selectActivities) {
		this.postSchedulingActivities.addAll(selectActivities);
	}

	/**
	 * Returns a new list ordered as previous activities, then the selected candidate as stored,
	 * then post activities; changing it does not change the stored lists.
	 */
	List<SelectActivity> getSelectActivities() {
		List<SelectActivity> result = new ArrayList<>(getPreviousSchedulingActivities());

		result.add(getSelectedCandidate());

		result.addAll(getPostSchedulingActivities());

		return result;
	}

	/**
	 * Passes no plan version, so the rule is looked up from the first resource or the selected
	 * candidate, falling back to the default.
	 */
	public boolean isAcceptable(LocalDateTime targetDateTime) {
		return this.getSelectDataCandidateSelectionRule(null).isAcceptable(this, targetDateTime);
	}

	/**
	 * Uses the activity's plan version first; when that code is non-null the lookup never yields
	 * null, so the resource and candidate fallbacks are not reached.
	 */
	public boolean isAcceptable(LocalDateTime targetDateTime, Activity activity) {
		return this.getSelectDataCandidateSelectionRule(activity.getModelManager().getPlanVersionCd())
				.isAcceptableWithActivity(this, targetDateTime, activity);
	}


	/**
	 * Orders by earliest date; two SelectData without date-using candidates both hold
	 * DateTimes.MAX and compare equal.
	 */
	public int dateCompare(SelectData selectData) {
		return getDateTime().compareTo(selectData.getDateTime());
	}

	public SelectDataInformationStorage getInformationStorage() {
		return this.selectDataInformationStorage;
	}

	/**
	 * Returns null only when no code is given; an unregistered code gets the default rule, not
	 * null.
	 */
	private SelectDataCandidateSelectionRule getSelectDataCandidateSelectionRuleLocal(String manangerId) {
		// 메소드 인자로 전해진 ModelManager만 가지고 SelectDataCandidateSelectionRule 획득하는 메소드
		// 따라서 데이터로 부터 정보를 추출하는 기능이 없음

		if (manangerId != null) {
			SelectDataCandidateSelectionRule selectDataCandidateSelectionRule = SelectData.selectDataCandidateSelectionRules
					.get(manangerId);
			return (selectDataCandidateSelectionRule == null) ? SelectData.defaultSelectDataCandidateSelectionRule
					: selectDataCandidateSelectionRule;
		}

		return null;
	}

	/**
	 * Tries in turn the given code, the plan version of the first resource, and that of the
	 * selected candidate's activity. The first non-null code decides, even if no rule is
	 * registered for it.
	 */
	private SelectDataCandidateSelectionRule getSelectDataCandidateSelectionRule(String manangerId) {
		SelectDataCandidateSelectionRule selectDataCandidateSelectionRuleLocal = getSelectDataCandidateSelectionRuleLocal(
				manangerId);

		if (selectDataCandidateSelectionRuleLocal != null) {
			return selectDataCandidateSelectionRuleLocal;
		}

		// 첫번째 resource로 ModelManager를 찾기
		String targetManagerId = findManagerIdFrom(this.selectDataItemByResource);

		selectDataCandidateSelectionRuleLocal = getSelectDataCandidateSelectionRuleLocal(targetManagerId);
		if (selectDataCandidateSelectionRuleLocal != null) {
			return selectDataCandidateSelectionRuleLocal;
		}

		// select candidate로 ModelManager를 찾기
		targetManagerId = findModelManagerIdFrom(this.selectedCandidate);

		selectDataCandidateSelectionRuleLocal = getSelectDataCandidateSelectionRuleLocal(targetManagerId);
		if (selectDataCandidateSelectionRuleLocal != null) {
			return selectDataCandidateSelectionRuleLocal;
		}

		// default
		return defaultSelectDataCandidateSelectionRule;
	}

	private String findModelManagerIdFrom(SelectActivity selectedCandidate) {
		if (selectedCandidate != null) {
			Activity activity = selectedCandidate.getActivity();

			if (activity != null) {
				return activity.getModelManager().getPlanVersionCd();
			}
		}

		return null;
	}

	private String findManagerIdFrom(final Map<Resource, SelectDataItem> selectDataItemByResource) {
		// 첫번째 resource로 ModelManager를 찾기

		if (!selectDataItemByResource.isEmpty()) {
			Set<Resource> resources = selectDataItemByResource.keySet();
			Resource resource = resources.iterator().next();

			if (resource != null) {
				return resource.getModelManager().getPlanVersionCd();
			}
		}

		return null;
	}

	/**
	 * Registers the rule for the manager's plan version code, replacing any earlier rule for that
	 * code across all instances.
	 */
	public static void setSelectDataCandidateSelectionRule(ModelManager manager,
			SelectDataCandidateSelectionRule selectDataCandidateSelectionRule) {

		selectDataCandidateSelectionRules.put(manager.getPlanVersionCd(), selectDataCandidateSelectionRule);
	}

	//////////
	// Getter
	//////////

	public SelectActivity getSelectedCandidate() {
		return this.selectedCandidate;
	}

	/**
	 * Non-static inner class so determineActivitiesClass can reach the enclosing rule lookup.
	 */
	private class SelectDataItem {
		// 앞으로 selectCandidate가 될 후보, 전달한 parameter는 best candidate이다란 뜻의 SelectActivity가 들어간다.
		private final List<SelectActivity> bestCandidates;
		// 현재 selectCandidate의 other candidate, 현재 selectCandidate보다 우선하지 않는 SelectActivity들이 들어간다.
		private final List<SelectActivity> otherCandidates;
		// 최종 결정된 activity, 각 Resource 별로 최적의 activity가 들어간다.
		private SelectActivity selectedCandidate;

		private SelectDataItem() {
			bestCandidates = new ArrayList<>();
			otherCandidates = new ArrayList<>();
		}


		private SelectActivity addCandidate(Activity activity, LocalDateTime dateTime, Bor bor) {
			List<SelectActivity> targetActivities = determineActivitiesClass(dateTime, activity);

			// create SelectActivity
			SelectActivity selectActivity = new SelectActivity(activity, dateTime, bor);
			targetActivities.add(selectActivity);

			return selectActivity;
		}


		private SelectActivity addCandidates(LocalDateTime dateTime,
				final Set<AbstractMap.SimpleEntry<Activity, Bor>> activities) {

			// No activity is passed, so the rule is found through the resource or
			// selected-candidate fallback rather than through the group's plan version.
			List<SelectActivity> targetActivities = determineActivitiesClass(dateTime, null);

			// create SelectActivity
			SelectActivity master = null;
			SelectActivity previous = null;
			// The set's iteration order decides which pair becomes the head and the order of the
			// chain.
			for (AbstractMap.SimpleEntry<Activity, Bor> entry : activities) {
				Activity eachActivity = entry.getKey();
				Bor eachBor = entry.getValue();

				SelectActivity selectActivity = new SelectActivity(eachActivity, dateTime, eachBor);

				if (previous != null) {
					previous.setNextSelectActivity(selectActivity);
				}

				previous = selectActivity;

				if (master == null) {
					master = selectActivity;
				}

			}

			targetActivities.add(master);

			return master;
		}


		/**
		 * Picks the list for a new candidate by comparing it with the first best candidate; the
		 * first candidate always becomes best. With the default date rule and bests at 08:00, a
		 * new candidate at 10:00 gives a negative result and goes to otherCandidates. One at 06:00
		 * gives a positive result, moving all bests into otherCandidates and leaving it alone as
		 * best. Another at 08:00 ties and joins the bests.
		 */
		private List<SelectActivity> determineActivitiesClass(LocalDateTime dateTime, Activity activity) {
			if (bestCandidates.isEmpty()) {
				return bestCandidates;
			}

			SelectDataCandidateSelectionRule candidateSelectionRule = SelectData.this
					.getSelectDataCandidateSelectionRule(
							(activity != null) ? activity.getModelManager().getPlanVersionCd() : null);

			SelectActivity best = bestCandidates.get(0);

			int compare = candidateSelectionRule.compare(best.getDateTime(), best.getActivity(), dateTime, activity);

			if (compare < 0) {
				return otherCandidates;
			} else if (compare > 0) {
				otherCandidates.addAll(bestCandidates);
				bestCandidates.clear();
				return bestCandidates;
			}

			return bestCandidates;
		}

		/**
		 * Records the pick so SelectData.dispatchFor can read it later; calling dispatch again
		 * overwrites it.
		 */
		SelectActivity dispatch(MultiLevelCompareRule<SelectActivity> multiRuleSelector) {
			SelectActivity best = multiRuleSelector.best(getCandidates());
			selectedCandidate = best;
			return best;
		}

		SelectActivity getSelectedCandidate() {
			return selectedCandidate;
		}

		/**
		 * Only the current best list is offered to the rule; the other list is used only when no
		 * best candidate exists.
		 */
		private List<SelectActivity> getCandidates() {
			if (bestCandidates.isEmpty()) {
				return otherCandidates;
			}

			return bestCandidates;
		}

		@Override
		public String toString() {
			return "SelectDataItem [bestCandidates=" + bestCandidates + ", otherCandidates=" + otherCandidates
					+ ", selectedCandidate=" + selectedCandidate + "]";
		}
	}

}
