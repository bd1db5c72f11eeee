/*
 * Creates or updates one plan policy by name and replaces all of its detail rows in one
 * transaction. The policy is found by scope and name, or built new with a timestamp code. The
 * incoming details are then stamped with that scope and code, the stored details are deleted, and
 * the policy and details are saved. A failed save marks the transaction rollback-only, which
 * undoes the deletion too, and the reply still carries the policy code.
 */
package com.telnorio.t3series.fp.service.report;

import com.telnorio.t3series.common.dto.ResponseMessageDto;
import com.telnorio.t3series.fp.data.dto.PlanPolicyDtlDto;
import com.telnorio.t3series.fp.data.dto.PlanPolicyDto;
import com.telnorio.t3series.fp.service.DataApiService;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.List;

import lombok.RequiredArgsConstructor;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.interceptor.TransactionAspectSupport;

@Service("fpSimulationScenarioService")
@RequiredArgsConstructor
public class SimulationScenarioService {
	private final static String POLICY_CD_PREFIX = "FP_POLICY_";
	private final static String DATETIME_PATTERN = "yyyyMMddHHmmss";

	private final DataApiService dataApiService;

	/**
	 * Saves the policy of this name (new under a prefixed timestamp code when none has it) with
	 * the script, and replaces its details by the given ones.
	 */
	@Transactional
	public ResponseMessageDto savePlanPolicyAndDetails(String planScope, String policyNm, String scriptNm, List<PlanPolicyDtlDto> saveData) {
		ResponseMessageDto result = new ResponseMessageDto();

		// A policy counts only when its name equals policyNm exactly, and the first such one is
		// used.
		PlanPolicyDto planPolicyDto = dataApiService.getPlanPolicies(planScope, policyNm).stream()
				.filter(policy -> policyNm.equals(policy.getPolicyNm())).findFirst().orElse(null);
		if (planPolicyDto == null) {
			planPolicyDto = new PlanPolicyDto();
			planPolicyDto.setPlanScope(planScope);
			// The code is the prefix followed by the current time to the second, in the 14-digit
			// yyyyMMddHHmmss form.
			planPolicyDto.setPolicyCd(POLICY_CD_PREFIX + LocalDateTime.now().format(DateTimeFormatter.ofPattern(DATETIME_PATTERN)));
			planPolicyDto.setPolicyNm(policyNm);
			planPolicyDto.setRequiredYn(false);
			planPolicyDto.setDefaultYn(false);
		}
		planPolicyDto.setScriptNm(scriptNm);

		// The caller's detail objects are changed in place, so each one carries the code of the
		// found or new policy.
		for (PlanPolicyDtlDto planPolicyDtlDto : saveData) {
			planPolicyDtlDto.setPlanScope(planScope);
			planPolicyDtlDto.setPolicyCd(planPolicyDto.getPolicyCd());
		}

		// For a new policy this lookup is made with its fresh code.
		dataApiService.deletePlanPolicyDetails(dataApiService.getPlanPolicyDetails(planScope, planPolicyDto.getPolicyCd()));
		// The details are saved only after the policy has saved, and an empty list counts as
		// success without a call.
		boolean saved = dataApiService.savePlanPolicies(Collections.singletonList(planPolicyDto))
				&& (saveData.isEmpty() || dataApiService.savePlanPolicyDetails(saveData));
		if (!saved) {
			// This needs the transaction opened by @Transactional, so the method must be called
			// through the Spring proxy.
			TransactionAspectSupport.currentTransactionStatus().setRollbackOnly();
		}

		result.setStatus(saved ? HttpStatus.OK.value() : HttpStatus.INTERNAL_SERVER_ERROR.value());
		result.setMessage(saved ? "MSG_0001" : "Save failed");
		result.setData(Collections.singletonMap("newPolicyCd", planPolicyDto.getPolicyCd()));
		return result;
	}
}
