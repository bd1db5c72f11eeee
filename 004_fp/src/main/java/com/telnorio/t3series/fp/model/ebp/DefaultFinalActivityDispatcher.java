/*
 * Orders the candidates in selectData by the final dispatch rules of the resource's plan version.
 * These rules are combined into one multi-level comparator and applied through dispatchFor, and
 * the same SelectData is returned.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRule;

import java.util.Map;

/**
 * 디스패칭 규칙에 대해 활동 목록을 조정하는 구현
 * <p>최종 디스패칭 규칙을 기준으로 활동을 정렬한다.
 */
class DefaultFinalActivityDispatcher implements ActivityDispatcher {

	@Override
	public SelectData dispatch(Resource resource, SelectData selectData, Map<String, Object> params) {
		MultiLevelCompareRule<SelectActivity> multiRuleSelector = new MultiLevelCompareRule<>(EventBasedScheduleRegistry
				.getRegistry(resource.getModelManager().getPlanVersionCd())
				.getActivitySelectorRuleManager()
				.getFinalActivityDispatchRules());
		selectData.dispatchFor(resource, multiRuleSelector);
		return selectData;
	}
}
