package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.InventoryStorageEventListener;

/**
 * 재고정보 변경정보 안내 인터페이스
 */
public interface StockInformationChangeInformer {
	/**
	 * 재고의 상태가 변경된 사실을 알리기 위한 Listener를 설정하는 메소드
	 * 
	 * @param listener 재고상태변경 리스너
	 */
	public void addInventoryStorageEventListener(InventoryStorageEventListener listener);
	
	/**
	 * 재고정보가 변경되었을 때 동작할 리스너를 제거하는 메소드
	 * 
	 * @param listener 제거할 재고상태변경 리스너
	 */
	public void removeInventoryStorageEventListener(InventoryStorageEventListener listener);
	
	/**
	 * 재고의 상태가 변경된 사실을 알리기 위한 Listener전체를 삭제하는 메소드
	 */
	public void clearInventoryStorageEventListeners();

}
