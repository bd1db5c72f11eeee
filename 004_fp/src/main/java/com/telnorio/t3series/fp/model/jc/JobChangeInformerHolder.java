package com.telnorio.t3series.fp.model.jc;

import com.telnorio.t3series.fp.model.Activity;

/**
 * Unlike JobChangeInformer, the query here takes only the two activities. Callers pass no resource
 * and no no-change flag.
 */
public interface JobChangeInformerHolder {

	/**
	 * 계산 로직들 중 의사결정 우선순위가 높은 순서로 추가 됩니다.
	 */
	public void addJobChangeInformer(JobChangeInformer jobChangeInformer);
	/**
	 * 설정된 순서와 상관없이 별도의 지정 순서대로 계산 로직들을 추가할 수 있습니다.
	 * 로직의 결정 우선순위는 인덱스가 높을 수록 높아짐을 의미합니다.
	 */
	public void addJobChangeInformer(int index, JobChangeInformer jobChangeInformer);
	public void clearJobChangeInformers();
	/**
	 * Removal does not reorder the remaining informers' relative priority.
	 */
	public void removeJobChangeInformer(JobChangeInformer jobChangeInformer);
	
	public boolean isExistJobChangeInformer(JobChangeInformer jobChangeInformer);
	
	/**
	 * JobChange의 시간은 전/후에 대한 JobChange의 시간들을 모두 포함한 값이 제공되어야 합니다.
	 * JobChangeInformer의 getJobChangeInfo 인터페이스를 구현할 경우 prevJobChangeTime와 nextJobChangeTime 모두 설정해야 합니다.
	 * @param prevActitvity
	 * @param nextActitvity
	 * @return JobChange의 종합적 정보를 제공합니다.
	 */
	public JobChangeInfo getJobChangeInfo(Activity prevActitvity, Activity nextActitvity);
}
