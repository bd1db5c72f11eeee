package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.ebp.SimulationStatusChangeListener;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;

import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;

/**
 * Model to identify tool resource. Tool resource inherits the class {@link Resource}.
 * It represents the specific part of resource.
 */
public class ToolResource extends Resource {

	private static final long serialVersionUID = -1304676410889467573L;

	private UsageProfile.UsageProfileByInteger usageProfile;
	/**
	 * count only seeds the profile. setToolCount changes the profile's supply, not this field.
	 */
	private final int count;
	// activity의 timesection을 보관하기 위한 용도
	// simulation 실행 시 timesection변화로 이전 데이터 삭제불가 상황 처리
	// null일 경우 사용하지 않음 (lazy init 처리)
	private Map<String, TimeSection> activityTimeSectionMap;

	public ToolResource(String code) {
		this(code, 1);
	}
	
	public ToolResource(String code, int count) {
		super(code);
		this.count = count;
	}

	public ToolResource(String code, Stage stage, String resName, 
			TimeInterval defaultJobChangeTime, String description, String color, long displayOrder) {

		this(code, stage, resName, defaultJobChangeTime, description, color, displayOrder, 1);
	}

	public ToolResource(String code, Stage stage, String name,
			TimeInterval defaultJobChangeTime, String description, String color, long displayOrder, int count) {
		super(code, stage, name, defaultJobChangeTime, description, color, displayOrder);
		this.count = count;
	}

	public Integer getToolCount() {
		return getUsageProfile().getSupplyCount();
	}

	private UsageProfile.UsageProfileByInteger getUsageProfile() {
		// Created on first use, reading the plan start and end from the model manager at that
		// moment.
		if (usageProfile == null) {
			ModelManager manager = getModelManager();
			usageProfile = new UsageProfile.UsageProfileByInteger(
					manager.getPlanStartDateTime(), 
					manager.getPlanEndDateTime(),
					count);
		}
		return usageProfile;
	}

	public SortedMap<LocalDateTime, Integer> getOverUsedProfile() {
		return getUsageProfile().getOverUsedProfile();
	}

	public void setToolCount(int supplyCount) {
		getUsageProfile().setSupplyCount(supplyCount);
	}

	public void reset() {
		getUsageProfile().reset();
	}

	public void initConsumption() {
		getUsageProfile().initConsumption();
	}

	public TimeSectionLists getAvailableTimeSections(int need) {
		return getUsageProfile().getAvailableTimeSections(need);
	}

	public boolean addAdditionalCount(LocalDateTime dateTime, int count) {
		return getUsageProfile().setSupply(dateTime, count);
	}

	public int getAdditionalCount(LocalDateTime dateTime) {
		return getUsageProfile().getSupply(dateTime);
	}

	public boolean removeAdditionalCount(LocalDateTime dateTime, int count) {
		return getUsageProfile().removeSupply(dateTime, count);
	}

	public boolean isExistToolProfile(LocalDateTime dateTime) {
		return getUsageProfile().containsSupply(dateTime);
	}

	/**
	 * This bypasses activityTimeSectionMap, so a later remove uses the activity's current time
	 * section.
	 */
	boolean addActivityAbsolutely(Activity activity, int count) {
		return getUsageProfile().addUsageAbsolutely(activity.getTimeSection(), count);
	}

	@Override
	public boolean addActivity(Activity activity) {
		return addActivity(activity, 1);
	}

	boolean addActivity(Activity activity, int count) {

		// Re-adding a known activity first removes its earlier usage so it is not counted twice.
		if (activityTimeSectionMap == null) {
			activityTimeSectionMap = new HashMap<>();
		} else if (activityTimeSectionMap.containsKey(activity.getCode())) {
			// 기존 데이터 삭제
			removeActivity(activity, count);
		}

		TimeSection timeSection = activity.getTimeSection();
		// Stores a copy of the times at add time, because removal must undo exactly what was
		// added.
		activityTimeSectionMap.put(activity.getCode(), new TimeSection(activity.getStartDateTime(), activity.getEndDateTime()));
		fireSimulationStatusChanged(timeSection, SimulationStatusChangeListener.ChangeType.CHANGE_TOOL_CAPACITY);

		// Activity의 시작시간과 작업완료시간이 동일한 경우 점유 수량이 집계되지 않도록 별도 예외처리
		if (timeSection.getInterval().getMillis() == 0) {
			// The section is still recorded and the change is still fired.
			return true;
		}

		return getUsageProfile().addUsage(timeSection, count);
	}

	/**
	 * count must match the count that was used when the activity was added.
	 */
	boolean removeActivity(Activity activity, int count) {

		// 현재 activity의 시작/종료시간이 등록 당시와 다를 수 있으므로 기존 대응하는 시작종료시간을 추출하고 이것을 기준으로 처리한다
		TimeSection targetTimeSection = activity.getTimeSection();
		TimeSection oldTimeSection = null;
		if (activityTimeSectionMap != null) {
			// The entry is removed, so a second removal falls back to the activity's current
			// times.
			oldTimeSection = activityTimeSectionMap.remove(activity.getCode());
		}

		if (oldTimeSection != null) {
			if (oldTimeSection.getStartMillis() != targetTimeSection.getStartMillis()
					|| oldTimeSection.getEndMillis() != targetTimeSection.getEndMillis()) {
				// 시작/종료시간이 하나라도 다르면 기존 timesection으로 처리한다 - 현재 activity로는 검증이 불가능
				targetTimeSection = oldTimeSection;
			}
		}
		// Activity의 시작시간과 작업완료시간이 동일한 경우
		// 점유 수량이 집계되지 않도록 별도 예외처리
		if (targetTimeSection.getInterval().getMillis() == 0) {
			return true;
		}

		return getUsageProfile().removeUsage(targetTimeSection, count);
	}

	@Override
	public void removeActivity(Activity activity) {
		removeActivity(activity, 1);
	}

	/**
	 * Returns a collection that contains mapping the datetime and supply of resource.
	 * @return A collection of supply for each datetime.
	 */
	public SortedMap<LocalDateTime, Integer> getToolSupplyInformation() {
		return getUsageProfile().getSupplyInformation();
	}

	/**
	 * Returns a collection that contains mapping the datetime and usage of resource.
	 * @return A collection of usage for each datetime.
	 */
	public SortedMap<LocalDateTime, Integer> getToolProfileInformation() {
		return getUsageProfile().getProfileInformation();
	}

	/**
	 * Checks the usage profile for the count over your timeSection.
	 * @param timeSection Your time section to check to assign capacity.
	 * @param count The count to check using capacity at the tool resource.
	 * @return Whether the count is available over the time section.
	 * @see UsageProfile
	 * @see TimeSection
	 */
	boolean isAvailableTimeSection(TimeSection timeSection, int count) {
		return getUsageProfile().isAvailableTimeSection(timeSection, count);
	}

	@Override
	public boolean isToolResource() {
		return true;
	}

}
