/*
 * Assigns the candidates in selectData on the given resource using that resource's own dispatching
 * rules from the plan-version registry. The rules are chained into one multi-level comparator and
 * applied through dispatchOn, and the same SelectData is returned.
 */
package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRule;

import java.util.Map;

/**
 * 리소스에 소속된 활동들을 규칙에 맞게 배정하는 구현체
 * <p>소속 리소스의 디스패칭 규칙을 기준으로 활동을 배정한다.</p>
 */
class DefaultResourceActivityDispatcher implements ActivityDispatcher {

	@Override
	public SelectData dispatch(Resource resource, SelectData selectData, Map<String, Object> params) {
		MultiLevelCompareRule<SelectActivity> multiRuleSelector = new MultiLevelCompareRule<>(EventBasedScheduleRegistry
				.getRegistry(resource.getModelManager().getPlanVersionCd())
				.getActivitySelectorRuleManager()
				.getDispatchingRules(resource));
		selectData.dispatchOn(resource, multiRuleSelector);
		return selectData;
	}

}
