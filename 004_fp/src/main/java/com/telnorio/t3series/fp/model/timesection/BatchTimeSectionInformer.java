package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ActivityComposition;
import com.telnorio.t3series.fp.model.ResourceInterface;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeSectionLists;

/**
 * This interface lists the time sections in which a batch activity can start, or can be available.
 * Each method receives the current section lists with the resource, the prior activity's end
 * interval and the composition target, and returns section lists.
 */
public interface BatchTimeSectionInformer
{
	/** 배치작업 수행 가능 시간 조회 방식 타입
	 */
	public enum BatchTimeSectionInformerType
	{
		/** EPST 체크용 배치 타입 */
		INFORMER_FOR_EPST,
		/** 새로운 배치 타입 */
		INFORMER_FOR_NEW_BATCH,
	}
	
	/**
	 * These are empty marker interfaces with no members. Implementing one only adds a type tag
	 * tied to the EPST available or starting check.
	 */
	public interface BatchTimeSectionInformerTypeEpstOnAvailable {}
	public interface BatchTimeSectionInformerTypeEpstOnStarting {}
	/** {@link BatchTimeSectionInformer} 수행 시 처리할 작업
	 */
	public enum OperationType
	{
		/** Starting 가능 기간 점검	 */
		CHECK_STARTING,
		/** Available 가능 기간 점검 */
		CHECK_AVAILABLE,
	}

	// ----------------------------------------------------------------------------------------------
	// Getting Functions
	// ----------------------------------------------------------------------------------------------
	
	
	/** 해당 {@link Activity} 의 배치 start 가 시작될 수 있는 시간 구간을 조회한다.
	 * 
	 * @param startingBatchSectionList    Starting Section 목록 ( 시작이 가능한 시간 섹션 리스트들 )
	 * @param activity         start 동작을 분석할 대상
	 * 
	 */
	public TimeSectionLists getBatchStartingTimeSections(TimeSectionLists startingBatchSectionList , 
			Activity activity, 
			ResourceInterface resourceTotal,
			TimeInterval priorActivityEndTimeInterval  ,
			ActivityComposition target );
	/** 해당 {@link Activity} 의 배치작업 수행 가능 시간 구간을 조회한다.
	 * 
	 * @param availableBatchSectionList Available Section 목록
	 * @param activity 분석할 대상
	 */
	public TimeSectionLists getBatchAvailableTimeSections(TimeSectionLists availableBatchSectionList 
			, Activity activity, 
			ResourceInterface resourceTotal,
			TimeInterval priorActivityEndTimeInterval,
			ActivityComposition target );
}
