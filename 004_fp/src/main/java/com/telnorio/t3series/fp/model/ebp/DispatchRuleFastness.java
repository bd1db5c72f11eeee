package com.telnorio.t3series.fp.model.ebp;

import com.telnorio.t3series.fp.util.DateTimes;

import java.time.LocalDateTime;

/**
 * simulation 개념과는 거리가 좀 있으나 빨리 스케줄되는 순서가 맞기 때문에
 * 그 순서를 이용하기 위함이다.
 * 작업장비가 놀거나 자재가 대기하는 문제는 발생할 수 있어도 
 * 한번에 너무 빨리 스케줄 되버리는 문제도 있기 때문에 이 규칙을 
 * 잘 고려해서 사용해야 된다. 
 */
class DispatchRuleFastness extends DispatchRuleAbstract {
	
	private static final long serialVersionUID = 5470231985794554439L;
	
	@Override
	public long getScore(SelectActivity selectActivity) {
		LocalDateTime dateTime = selectActivity.getDateTime();
		
		// An earlier simulated datetime scores higher. The offset is 2^61 - 1 rather than
		// Long.MAX_VALUE.
		return 2305843009213693951L - DateTimes.asMillis(dateTime);
	}
	
}
