package com.telnorio.t3series.fp.model.ebp;

/**
 * 특정 엔티티 변경 정보 리스너
 */
public interface SimulationStatusChangeListener {
	public static enum ChangeType {
		CHANGE_STOCK_INFO, //내부적이든 외부적이든 Stock의 정보가 바뀐 경우
		SCHEDULE_PREVIOUS, //일정이 조기화되는 경우
		CHANGE_RESOURCE_CAPACITY, //자원의 용량이 변경되는 등 Route와 무관한 변동이 생기는 경우
		CHANGE_TOOL_CAPACITY, //도구의 용량이 변경되는 등 Route와 무관한 변동이 생기는 경우
		CHANGE_NEXT_ACT_STATUS //Next Activity의 상태가 Deleted에서 바뀌는 등의 data 변경이 생기는 경우 
	}
	public void statusInformationChanged(ChangeType type, Object target);
}
