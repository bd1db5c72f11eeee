/*
 * Saves a named plan step and its sequence rows for a plan scope in one transaction, and returns
 * the step code used in a response DTO. An existing step with the same scope and name is reused;
 * otherwise a new step code is generated. Every incoming sequence row is stamped with that scope
 * and step code before any sequence rows are written. Any failure marks the transaction
 * rollback-only and returns a 500 response instead of throwing.
 */
package com.telnorio.t3series.fp.service.report;

import com.telnorio.t3series.common.dto.ResponseMessageDto;
import com.telnorio.t3series.fp.data.dto.PlanStepDto;
import com.telnorio.t3series.fp.data.dto.PlanStepSeqDto;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.service.PlanningService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;

import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service("fpSimulationStepService")
@RequiredArgsConstructor
public class SimulationStepService {
	/**
	 * Prefix of generated step codes; a 14-digit timestamp in DATETIME_PATTERN follows it.
	 */
	private final static String STEP_CD_PREFIX = "FP_STEP_";
	private final static String DATETIME_PATTERN = "yyyyMMddHHmmss";

	@SuppressWarnings("unused")
	private final PlanningService planningService;
	private final DataApiService dataApiService;

	/**
	 * The catch block swallows exceptions, so Spring would commit by default; the explicit
	 * setRollbackOnly in the catch is what undoes partial writes.
	 */
	@Transactional
	public ResponseMessageDto savePlanStepAndSeqs(String planScope, String stepNm, List<PlanStepSeqDto> updateData, List<PlanStepSeqDto> createData, List<PlanStepSeqDto> deleteData) {
		ResponseMessageDto result = new ResponseMessageDto();

		try {
			// Step 존재여부 체크
			List<PlanStepDto> plnStepDtos = dataApiService.getPlanSteps(planScope, stepNm);

			PlanStepDto planStepDto = new PlanStepDto();
			// Only the first matching step is used when several share the scope and name.
			if(plnStepDtos != null && !plnStepDtos.isEmpty()) {
				planStepDto = plnStepDtos.get(0);
			} else {
				// Step 저장
				planStepDto.setPlanScope(planScope);
				// Codes have second resolution, so two new steps created in the same second get
				// the same code.
				planStepDto.setStepCd(STEP_CD_PREFIX + LocalDateTime.now().format(DateTimeFormatter.ofPattern(DATETIME_PATTERN)));
				planStepDto.setStepNm(stepNm);
			}

			// Runs for both reused and new steps, so the step row is always written before its
			// sequences.
			dataApiService.savePlanSteps(Arrays.asList(planStepDto));

			// Step Seq 저장
			for (PlanStepSeqDto planStepSeqDto : updateData) {
				planStepSeqDto.setPlanScope(planScope);
				planStepSeqDto.setStepCd(planStepDto.getStepCd());
			}

			for (PlanStepSeqDto planStepSeqDto : createData) {
				planStepSeqDto.setPlanScope(planScope);
				planStepSeqDto.setStepCd(planStepDto.getStepCd());
			}

			for (PlanStepSeqDto planStepSeqDto : deleteData) {
				planStepSeqDto.setPlanScope(planScope);
				planStepSeqDto.setStepCd(planStepDto.getStepCd());
			}

			// Update rows are removed and then reinserted below, so an update is a delete plus a
			// save; deletes run first so the reinsert does not collide with the old rows.
			dataApiService.deletePlanStepSeqs(updateData);
			dataApiService.deletePlanStepSeqs(deleteData);

			dataApiService.savePlanStepSeqs(updateData);
			dataApiService.savePlanStepSeqs(createData);

			result.setStatus(HttpStatus.OK.value());
			result.setMessage("MSG_0001");

			Map<String, Object> resultDatas = new HashMap<>();
			// Callers read the step code under this key, whether the step was new or reused.
			resultDatas.put("newPlanStepCd", planStepDto.getStepCd());

			result.setData(resultDatas);
		} catch (Exception e) {
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
			result.setStatus(HttpStatus.INTERNAL_SERVER_ERROR.value());
			result.setMessage(e.getMessage());
			result.setData(null);
		}

		return result;
	}
}
