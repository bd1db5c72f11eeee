package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.WorkOrder;

import java.util.List;
import java.util.Map;
import java.util.SortedSet;

/**
 * 특정 활동의 그룹라인에서 최초 혹은 마지막라인을 판단하는 구현체
 */
public class DefaultGroupTerminalDecider {
	/**
	 * 후보활동의 처리에 따른 옵션항목을 뜻하는 열거형 코드. 다음 그룹을 요청하려면 NEXT, 다음 활동 요청은 CONTINUE, 처리를 종료할 경우 BREAK
	 */
	enum GroupTerminalOption {
		/**
		 * 다음 그룹
		 */
		NEXT, 
		/**
		 * 다음 활동
		 */
		CONTINUE,
		/**
		 * 처리 종료
		 */
		BREAK
	}
	
	/**
	 * 입력된 활동그룹이 최초 혹은 최종으로 끝나는 그룹라인인지를 판단한다.
	 * 
	 * @param selectData 대상 SelectData
	 * @param manager 대상 ModelManager
	 * @param groupKey 현재 그룹 키
	 * @param allGroupKeys 전체 그룹 키 목록
	 * @param groupingWorkOrders 그룹별로 구성한 WorkOrder 맵
	 * @param params 기타 파라미터
	 * @return 그룹의 처리 방법을 알리는 코드값으로 NEXT, CONTINUE, BREAK 중 하나를 반환한다.
	 */
	public GroupTerminalOption isGroupTerminal(SelectData selectData, ModelManager manager, Long groupKey, SortedSet<Long> allGroupKeys, Map<Long, List<WorkOrder>> groupingWorkOrders, Map<String, Object> params) {
		// Always CONTINUE, so this implementation never returns NEXT or BREAK.
		return GroupTerminalOption.CONTINUE;
	}

}
