package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.planner.load.ResourceLoad;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;
import com.telnorio.t3series.fp.util.result.GanttChartMoveResult;

import java.time.LocalDateTime;
import java.util.Collection;
import java.util.Set;

/**
 * Common view over a single Resource or a resource with sub-resources. Planning code works through
 * this interface without caring which one it has.
 */
public interface ResourceInterface {
	
	String getCode();
	
	Collection<Resource> getResources();
	
	// Resource의 상태 Reset
	public void resetTimeSections();
	
	public TimeSectionLists getNonStopTimeSections();
	public TimeSectionLists getStopTimeSections();
	
	/**
	 * The flags choose whether calendar time sections and reservation time sections are taken into
	 * account.
	 */
	public TimeSectionLists getNonStopTimeSections(boolean calendar, boolean reservation);
	public TimeSectionLists getStopTimeSections(boolean calendar, boolean reservation);
	
	// 활동을 추가하면서 해당 자원에 대한 Active 상태를 확인한다.
	public boolean addActivity(Activity activity);
	
	// Job이 변경되면서 발생하는 Job 변경시간을 가져온다.
	public TimeInterval getJobChangeTime(Activity activity);
	
	/**
	 * Counterpart of addActivity; prevActivity and nextActivity below depend on the activities
	 * still registered.
	 */
	public void removeActivity(Activity activity);
	
	public Resource getMainResource();
	
	// 자원정보와 일치하는 코드인지 확인. 서브 자원코드는 비교에 포함되지 않는다.
	public boolean equals(String obj);

	
	// 생성자에서 사용된 형식으로 문자열을 만들어 return한다.
	public String toString();
	
	// ResourceInterface가 Resource인지 Sub자원인지 상관없이 해당 Target이 부하Load 계산대상인지를 확인한다.
	public boolean isLoadSchedule();
	
	// 해당 자원이 배치형인지 확인한다. 발주정책의 설비 묶음형 설비를 배치형으로 판단한다.
	public boolean isBatch();
	
	// 배치형 자원인 경우 ResourceInterface 내부에 있는 Resource를 가져온다.
	public Resource getBatchResource();
	
	public TimeSection getActivityConfirmDateBaseStartDate(LocalDateTime principleStartTime, Activity activity, TimeInterval timeInterval, int productQty, Route route);
	
	public TimeSection getActivityConfirmDateBaseStartDate(LocalDateTime principleStartTime, Activity activity, Route route);
	
	public TimeSection getActivityConfirmDateBaseEndDateTime(LocalDateTime principleEndTime, Activity activity, TimeInterval timeInterval, int productQty);
	
	/**
	 * Checks whether the activity can start at dateTime with the given quantity on this resource.
	 * The outcome is reported as a Gantt chart move result.
	 */
	public GanttChartMoveResult checkAvailableTargetStartDateTime(
			LocalDateTime dateTime, Activity activity, int qty, boolean lagFlag, Route route);
	
	// 입력된 자원중에서 Bor 세트를 갖는 자원설비가 존재하는지 확인하는 함수
	public boolean isBorSet();
	
	// 입력된 시간 이후로 근무가 가능한 시간을 확인한다.
	public LocalDateTime getFirstWorkingDateAfter(LocalDateTime currentDate, DivideType divideType);
	
	// 자원 Bundle을 추가한다.
	public void addResourceBundle(BorBundle  borBundle, boolean isUsed);
	
	// 사용 가능한 자원 Bundle 목록을 가져온다.
	public Set<BorBundle> getUsableResourceBundles();
	
	// 해당 ResourceInterface가 자원설비 묶음 정책을 사용하는지 조회한다.
	public boolean hasResourceBundle();
	
	// 입력받은 자원설비 Bundle을 관리하고 있는지 확인하는 함수
	public boolean isIncludeResourceBundle(Set<BorBundle> checkResourceBundleSet);

	// 해당 자원의 이전 활동을 return한다.
	public Activity prevActivity(Activity activity); 
	
	// 해당 자원의 다음 활동을 return한다.
	public Activity nextActivity(Activity activity);
	
	// 활동이 제조하는 WorkOrder 내의 모든 Activity의 수량을 합하여 가져온다.
	public float getWorkOrderItemNumber(Activity activity);
	
	// 활동이 제조하는 WorkOrder 내의 모든 전후 Activity의 수량을 합하여 가져온다.
	public float getWorkOrderItemGroupNumber(Activity activity);
	
	// 자원 수량절삭을 사용하는 ResourceInterface의 활동소요량을 계산해오는 함수로, 여러개 설비(자원)에 대한 수량을 합하여 가져오는 함수
	public float getActivityItemNumber(Activity activity);
	
	// 자원 수량절삭을 사용할 경우 여유수량을 계산하기 위해 전후 공정을 포함한 그룹수량을 가져오는 함수
	public float getActivityItemGroupNumber(Activity activity);

	public boolean checkOnVirtualCapacityMultiple(Activity activity);
	
	/**
	 * Paired with setResourceLoad, which replaces the load when a process snapshot is taken.
	 */
	public ResourceLoad getResourceLoad();
	
	// 공정 Snapshot을 위해 부하정보를 초기화 하면서 설정하는 함수. 
	public void setResourceLoad(ResourceLoad resourceLoad);
}
