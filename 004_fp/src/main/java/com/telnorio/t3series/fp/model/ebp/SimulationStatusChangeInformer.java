package com.telnorio.t3series.fp.model.ebp;

/**
 * 특정 엔티티 변경 정보를 알려주는 인터페이스
 */
public interface SimulationStatusChangeInformer {
	/**
	 * 지정된 객체가 변경되면 알려주는 리스너를 설정하는 메소드
	 * 
	 * @param listener 엔티티 변경 정보 리스너
	 * @param targets 대상 객체 key(Container, Resource, ResoucrceSet)
	 */
	public void addSimulationStatusChangeListener(SimulationStatusChangeListener listener, Object... targets);
	
	/**
	 * 지정된 엔티티 변경 리스너를 삭제하는 메소드
	 * 
	 * @param listener 삭제할 엔티티 변경 정보 리스너
	 */
	public void removeSimulationStatusChangeListener(SimulationStatusChangeListener listener);
}
