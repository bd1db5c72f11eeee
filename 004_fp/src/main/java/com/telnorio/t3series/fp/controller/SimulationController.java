/*
 * Exposes the factory-plan simulation REST endpoints and turns request parameters into calls on
 * the simulation, KPI, scenario, step and compare services, and on EngineService for remote plan
 * engines. Most write endpoints take a form parameter "changes" holding JSON, which the shared
 * ObjectMapper decodes, plus a plain "plan-scope" parameter. The two endpoints that save or run
 * plan versions first register an engine server for the plan scope under module "FP". They take
 * scheme, host and port from the request or, when any of them is blank, from the first plan-scope
 * record, and they return the engine's status message when it is not alive. executePlan writes
 * plan history around the engine run: running before it, then complete or fail depending on the
 * returned HTTP status. Read endpoints pass their parameters straight to a service.
 */
package com.telnorio.t3series.fp.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.telnorio.t3series.common.service.EngineService;
import com.telnorio.t3series.common.util.ExecPermission;
import com.telnorio.t3series.common.util.ResponseEntityUtils;
import com.telnorio.t3series.common.util.ResponseEntityUtils.ResponseMessage;
import com.telnorio.t3series.fp.data.dto.MainVersionDto;
import com.telnorio.t3series.fp.data.dto.PlanHistoryDto;
import com.telnorio.t3series.fp.data.dto.PlanPolicyDtlDto;
import com.telnorio.t3series.fp.data.dto.PlanScopeDto;
import com.telnorio.t3series.fp.data.dto.PlanStepSeqDto;
import com.telnorio.t3series.fp.data.dto.PlanVersionDto;
import com.telnorio.t3series.fp.data.dto.SimulOptionDto;
import com.telnorio.t3series.fp.data.dto.SimulationDetailsDto;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.service.report.SimulationCompareService;
import com.telnorio.t3series.fp.service.report.SimulationKpiService;
import com.telnorio.t3series.fp.service.report.SimulationScenarioService;
import com.telnorio.t3series.fp.service.report.SimulationService;
import com.telnorio.t3series.fp.service.report.SimulationStepService;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Registers the bean under the explicit name "fpSimulationController" rather than the default
 * derived from the class name. All mappings below are relative to /factoryplan/simulation/, so for
 * example "simulation/details" is served at /factoryplan/simulation/simulation/details.
 */
@RestController("fpSimulationController")
@RequestMapping(value = "/factoryplan/simulation/")
public class SimulationController {

	private static final Logger log = LoggerFactory.getLogger(SimulationController.class);

	/**
	 * Collaborators are set once by the constructor and shared by every request, so the controller
	 * itself holds no per-request state.
	 */
	private final DataApiService dataApiService;
	private final SimulationService simulationService;
	private final SimulationKpiService simulationKpiService;
	private final SimulationScenarioService simulationScenarioService;
	private final SimulationStepService simulationStepService;
	private final SimulationCompareService simulationCompareService;
	private final EngineService engineService;
	private final ObjectMapper objectMapper;

	/**
	 * Module key passed to every EngineService call. Together with the plan scope, it identifies
	 * which registered engine server is added, probed or run.
	 */
	private static final String MODULE = "FP";

	/**
	 * Status values written to plan history by executePlan. FP_STATUS_RUNNING is written before
	 * the engine call, and one of the other two after it.
	 */
	private static final String FP_STATUS_RUNNING = "FP_STATUS_RUNNING";
	private static final String FP_STATUS_COMPLETE = "FP_STATUS_COMPLETE";
	private static final String FP_STATUS_FAIL = "FP_STATUS_FAIL";

	@ExecPermission(type = "READ")
	@GetMapping(value = "simulation/main-versions/default")
	public MainVersionDto getVersionDefault(
			@RequestParam(value = "plan-scope", required = false) String planScope,
			@RequestParam(value = "new-version", defaultValue = "false") boolean newVersion) {
		return simulationService.getVersionDefault(planScope, newVersion);
	}

	@ExecPermission(type = "UPDATE")
	@PostMapping(value = "simulation/main-versions")
	public ResponseEntity<ResponseMessage> saveMainVersion(HttpServletRequest request) throws JsonProcessingException {
		// The anonymous TypeReference infers MainVersionDto from the assignment target. A missing
		// or malformed "changes" parameter makes readValue throw before the service is reached.
		MainVersionDto mainVersion = objectMapper.readValue(request.getParameter("changes"), new TypeReference<>() {
		});
		String planScope = request.getParameter("plan-scope");
		return ResponseEntityUtils.getResponseEntity(simulationService.saveMainVersion(planScope, mainVersion));
	}

	@GetMapping(value = "simulation/details")
	public List<SimulationDetailsDto> getSimulationDetails(
			@RequestParam(value = "plan-scope", required = false) String planScope,
			@RequestParam(value = "main-version-cd") String mainVersionCd) {
		return simulationService.getSimulationDetails(planScope, mainVersionCd);
	}

	@ExecPermission(type = "UPDATE")
	@PostMapping(value = "simulation/plan-versions")
	public ResponseEntity<ResponseMessage> savePlanVersion(HttpServletRequest request) throws JsonProcessingException {

		PlanVersionDto planVersion = objectMapper.readValue(request.getParameter("changes"), new TypeReference<>() {
		});
		String planScope = request.getParameter("plan-scope");
		String scheme = request.getParameter("engine-scheme");
		String host = request.getParameter("engine-host");
		String port = request.getParameter("engine-port");
        // Engine coordinates count as missing if any one of the three is null or empty. In that
        // case all three are replaced together from the plan scope, so the request values and the
        // stored values are never mixed.
        if (scheme == null || scheme.isEmpty() 
            || host == null || host.isEmpty() 
            || port == null || port.isEmpty()) {
            // scheme, host, port 중 하나라도 없으면 plan scope 정보에서 엔진 정보 얻어오기
            List<PlanScopeDto> dtos = dataApiService.getPlanScopes(planScope);
            // Only the first returned plan scope is used. If the lookup returns nothing, the
            // request values stay as they were, so a blank port then reaches Integer.parseInt
            // below and throws NumberFormatException.
            if (dtos != null && !dtos.isEmpty()) {
            	PlanScopeDto dto = dtos.get(0);
            	scheme = dto.getEngineScheme();
            	host = dto.getEngineHost();
            	port = dto.getEnginePort().toString();
            }
        }
        // The server must be registered before isAlive is asked, because the liveness check and
        // the later save are keyed by MODULE and planScope. When the engine is down, its status
        // message is returned as the response and the plan version is not saved.
        engineService.addServer(MODULE, planScope, scheme, host, Integer.parseInt(port));
		if (!engineService.isAlive(MODULE, planScope))
			return engineService.getStatusMessage(MODULE, planScope);

		return ResponseEntityUtils.getResponseEntity(simulationService.savePlanVersion(planScope, planVersion));
	}

	@GetMapping(value = "simulation/history")
	public List<PlanHistoryDto> getSimulationHistories(
			@RequestParam(value = "plan-scope", required = false) String planScope) {
		return dataApiService.getPlanHistories(planScope);
	}

	@ExecPermission(type = "UPDATE")
	@PostMapping(value = "simulation/plan-versions/procedure")
	public ResponseEntity<ResponseMessage> executeProcedure(HttpServletRequest request) throws JsonProcessingException {

		// Here "changes" is decoded into a loose map, so the step fields are read by key and cast.
		// mainVersionCd and stepCd must be JSON strings, or the cast fails.
		Map<String, Object> stepData = objectMapper.readValue(request.getParameter("changes"), new TypeReference<>() {
		});
		String userName = request.getParameter("user-name");
		String planScope = request.getParameter("plan-scope");
		String scheme = request.getParameter("engine-scheme");
		String host = request.getParameter("engine-host");
		String port = request.getParameter("engine-port");

		String mainVersionCd = (String) stepData.get("mainVersionCd");
		String stepCd = (String) stepData.get("stepCd");
		// Going through String.valueOf accepts both a JSON number and a numeric string. For
		// example, 3 decodes to Integer 3, becomes "3" and then 3L, and "7" becomes 7L. A missing
		// key yields "null", which makes parseLong throw NumberFormatException.
		Long stepSeq = Long.parseLong(String.valueOf(stepData.get("stepSeq")));

		return ResponseEntityUtils.getResponseEntity(
				simulationService.executeProcedure(planScope, mainVersionCd, stepCd, stepSeq, userName));
	}

	/**
	 * Re-registers an engine server for every plan scope the data service returns before any
	 * status check, so the answer reflects current plan-scope records.
	 */
	@ExecPermission(type = "READ")
	@GetMapping(value = "is-engine-running")
	public boolean getEngineStatus(@RequestParam(value = "plan-scope", required = false) String planScope,
			@RequestParam(value = "is-all-scope", defaultValue = "true") boolean isAll) {
		// planScope별 엔진 서버 등록
		List<PlanScopeDto> dtos = dataApiService.getPlanScopes(planScope);
		for (PlanScopeDto dto : dtos) {
			engineService.addServer(MODULE, dto.getPlanScope(), dto.getEngineScheme(), dto.getEngineHost(), dto.getEnginePort());
		}
		// is-all-scope defaults to true, so the check covers every server under MODULE. The
		// request must pass false to ask about the single planScope.
		if (isAll)
			return engineService.isRunning(MODULE);
		else
			return engineService.isRunning(MODULE, planScope);
	}

	@ExecPermission(type = "UPDATE")
	@PostMapping(value = "simulation/plan-versions/plan")
	public ResponseEntity<ResponseMessage> executePlan(HttpServletRequest request) throws JsonProcessingException {
		// The version code to run comes from the decoded DTO, not from a request parameter. It
		// also keys the script-name lookup and every plan-history write below.
		PlanVersionDto planVersion = objectMapper.readValue(request.getParameter("changes"), new TypeReference<>() {
		});
		String userName = request.getParameter("user-name");
		String planScope = request.getParameter("plan-scope");
		String scheme = request.getParameter("engine-scheme");
		String host = request.getParameter("engine-host");
		String port = request.getParameter("engine-port");
		String versionCd = planVersion.getVersionCd();
		// The script name is resolved before the engine check, so it is looked up even when the
		// engine turns out to be down.
		String scriptName = simulationService.getScriptName(planScope, versionCd);
        if (scheme == null || scheme.isEmpty() 
            || host == null || host.isEmpty() 
            || port == null || port.isEmpty()) {
            // scheme, host, port 중 하나라도 없으면 plan scope 정보에서 엔진 정보 얻어오기
            List<PlanScopeDto> dtos = dataApiService.getPlanScopes(planScope);
            if (dtos != null && !dtos.isEmpty()) {
            	PlanScopeDto dto = dtos.get(0);
            	scheme = dto.getEngineScheme();
            	host = dto.getEngineHost();
            	port = dto.getEnginePort().toString();
            }
        }
        engineService.addServer(MODULE, planScope, scheme, host, Integer.parseInt(port));
		if (!engineService.isAlive(MODULE, planScope))
			return engineService.getStatusMessage(MODULE, planScope);

		// Marks the version as running before the engine call, so the history shows the run while
		// runPlan is in progress. If the engine was not alive, the early return above means no
		// history row is written at all.
		simulationService.createOrUpdatePlanHistory(planScope, versionCd, FP_STATUS_RUNNING, null);

		// Engine arguments are positional: version code, script name, then user name.
		ResponseEntity<ResponseMessage> planResult = engineService.runPlan(MODULE, planScope, new String[] { versionCd, scriptName, userName });

		// Only an exact 200 OK counts as success. Any other status, including other 2xx codes,
		// records FP_STATUS_FAIL, and the engine's response is still returned unchanged to the
		// caller.
		if (planResult.getStatusCode().equals(HttpStatus.OK)) {
			simulationService.createOrUpdatePlanHistory(planScope, versionCd, FP_STATUS_COMPLETE, null);
		} else {
			simulationService.createOrUpdatePlanHistory(planScope, versionCd, FP_STATUS_FAIL, null);
		}

		return planResult;
	}

	@ExecPermission(type = "UPDATE")
	@PostMapping(value = "simulation-compare/confirm")
	public ResponseEntity<ResponseMessage> confirmSimulationVersion(HttpServletRequest request) {
		// Unlike the other write endpoints, "changes" is used here as the raw version code and is
		// not parsed as JSON.
		String versionCd = request.getParameter("changes");
		String userName = request.getParameter("user-name");
		String planScope = request.getParameter("plan-scope");
		return ResponseEntityUtils
				.getResponseEntity(simulationCompareService.confirmSimulationVersion(planScope, versionCd, userName));
	}

	@GetMapping("simulation/plan-versions/options")
	public List<SimulOptionDto> getSimulationOptions(
			@RequestParam(value = "plan-scope", required = false) String planScope,
			@RequestParam(value = "plan-version-cd") String planVersionCd) {
		return simulationService.getSimulationOptions(planScope, planVersionCd);
	}

	@ExecPermission(type = "UPDATE")
	@PostMapping("simulation/plan-versions/options")
	public ResponseEntity<ResponseMessage> saveSimulationOptions(@RequestBody List<SimulOptionDto> simulOptions) {
		return ResponseEntityUtils.getResponseEntity(simulationService.saveSimulationOptions(simulOptions));
	}

	/**
	 * Returns a single rate for one version across the given plants, while the compare endpoint of
	 * the same Java name further down returns a map keyed for several versions.
	 */
	@ExecPermission(type = "READ")
	@GetMapping("simulation-kpi/on-time-rate")
	public float getOnTimeRate(@RequestParam(value = "plan-scope", required = false) String planScope,
			@RequestParam("version-cd") String versionCd,
			@RequestParam("plant-cds") List<String> plantCds) {
		return simulationKpiService.getOnTimeRate(planScope, versionCd, plantCds);
	}

	@ExecPermission(type = "READ")
	@GetMapping("simulation-kpi/lead-time")
	public Map<String, List<Object>> getLeadTime(@RequestParam(value = "plan-scope", required = false) String planScope,
			@RequestParam("version-cd") String versionCd,
			@RequestParam("plant-cds") List<String> plantCds) {
		return simulationKpiService.getLeadTime(planScope, versionCd, plantCds);
	}

	@ExecPermission(type = "READ")
	@GetMapping("simulation-kpi/resource-utilization")
	public Map<String, List<Object>> getResourceUtilization(
			@RequestParam(value = "plan-scope", required = false) String planScope,
			@RequestParam("version-cd") String versionCd,
			@RequestParam("plant-cds") List<String> plantCds) {
		return simulationKpiService.getResourceUtilization(planScope, versionCd, plantCds);
	}

	@ExecPermission(type = "READ")
	@GetMapping("simulation-kpi/job-change")
	public Map<String, List<Object>> getJobChange(
			@RequestParam(value = "plan-scope", required = false) String planScope,
			@RequestParam("version-cd") String versionCd,
			@RequestParam("plant-cds") List<String> plantCds) {
		return simulationKpiService.getJobChange(planScope, versionCd, plantCds);
	}

	@ExecPermission(type = "UPDATE")
	@PostMapping(value = "simulation-scenario/policy-dtls")
	public ResponseEntity<ResponseMessage> savePlanPolicyAndDetails(HttpServletRequest request)
			throws JsonProcessingException {

		// The payload is decoded in two stages. "changes" must be a JSON object whose values are
		// all strings, and its "data" value is itself a JSON array encoded as text, for example
		// {"policyNm":"P1","scriptNm":"S1","data":"[{...}]"}.
		Map<String, String> data = objectMapper.readValue(request.getParameter("changes"), new TypeReference<>() {
		});
		// Second decode of the nested text. A missing "data" key leaves null here, and readValue
		// rejects null content.
		List<PlanPolicyDtlDto> saveData = objectMapper.readValue(data.get("data"), new TypeReference<>() {
		});
		String planScope = request.getParameter("plan-scope");

		return ResponseEntityUtils.getResponseEntity(simulationScenarioService.savePlanPolicyAndDetails(planScope,
				data.get("policyNm"),
				data.get("scriptNm"),
				saveData));
	}

	@ExecPermission(type = "READ")
	@GetMapping("simulation-step/step-seqs")
	public List<PlanStepSeqDto> getPlanStepSeqs(@RequestParam(value = "plan-scope", required = false) String planScope,
			@RequestParam("step-cd") String stepCd) {
		return dataApiService.getPlanStepSeqs(planScope, stepCd);
	}

	@ExecPermission(type = "UPDATE")
	@PostMapping(value = "simulation-step/step-seqs")
	public ResponseEntity<ResponseMessage> savePlanStepAndSeqs(HttpServletRequest request)
			throws JsonProcessingException {

		// Same two-stage decoding as the policy save. The keys "update", "create" and "delete"
		// each hold a JSON array encoded as a string, and all three must be present for the reads
		// below to succeed.
		Map<String, String> data = objectMapper.readValue(request.getParameter("changes"), new TypeReference<>() {
		});
		String planScope = request.getParameter("plan-scope");

		// The three lists are handed to the step service separately, so it can apply updates,
		// inserts and deletes within one save call.
		List<PlanStepSeqDto> updateData = objectMapper.readValue(data.get("update"), new TypeReference<>() {
		});
		List<PlanStepSeqDto> createData = objectMapper.readValue(data.get("create"), new TypeReference<>() {
		});
		List<PlanStepSeqDto> deleteData = objectMapper.readValue(data.get("delete"), new TypeReference<>() {
		});

		return ResponseEntityUtils.getResponseEntity(simulationStepService.savePlanStepAndSeqs(planScope,
				data.get("stepNm"), updateData, createData, deleteData));
	}

	/**
	 * Groups plan versions by planning date for the compare screen. The grouping key of the
	 * returned map is decided by the compare service.
	 */
	@GetMapping(value = "simulation-compare/versions")
	public Map<String, List<PlanVersionDto>> getVersions(
			@RequestParam(value = "plan-scope", required = false) String planScope,
			@RequestParam("planning-date") String planningDate) {
		return simulationCompareService.getVersions(planScope, planningDate);
	}

	/**
	 * Java overloads of the KPI getters above. Spring tells them apart by path, and these take
	 * several version codes to compare instead of one version with plant codes.
	 */
	@ExecPermission(type = "READ")
	@GetMapping("simulation-compare/on-time-rate")
	public Map<String, List<Object>> getOnTimeRate(
			@RequestParam(value = "plan-scope", required = false) String planScope,
			@RequestParam("version-cds") List<String> versionCds) {
		return simulationCompareService.getOnTimeRate(planScope, versionCds);
	}

	@ExecPermission(type = "READ")
	@GetMapping("simulation-compare/lead-time")
	public Map<String, List<Object>> getLeadTime(
			@RequestParam(value = "plan-scope", required = false) String planScope,
			@RequestParam("version-cds") List<String> versionCds) {
		return simulationCompareService.getLeadTime(planScope, versionCds);
	}

	@ExecPermission(type = "READ")
	@GetMapping("simulation-compare/resource-utilization")
	public Map<String, List<Object>> getResourceUtilization(
			@RequestParam(value = "plan-scope", required = false) String planScope,
			@RequestParam("version-cds") List<String> versionCds) {
		return simulationCompareService.getResourceUtilization(planScope, versionCds);
	}

	@ExecPermission(type = "READ")
	@GetMapping("simulation-compare/job-change")
	public Map<String, List<Object>> getJobChange(
			@RequestParam(value = "plan-scope", required = false) String planScope,
			@RequestParam("version-cds") List<String> versionCds) {
		return simulationCompareService.getJobChange(planScope, versionCds);
	}

	/**
	 * Spring injects every collaborator through this single constructor. The assignments only
	 * store the references, so each field is non-null exactly when the container supplied the
	 * bean.
	 */
	public SimulationController(
			final DataApiService dataApiService,
			final SimulationService simulationService,
			final SimulationKpiService simulationKpiService,
			final SimulationScenarioService simulationScenarioService,
			final SimulationStepService simulationStepService,
			final SimulationCompareService simulationCompareService,
			final EngineService engineService,
			final ObjectMapper objectMapper) {
		this.dataApiService = dataApiService;
		this.simulationService = simulationService;
		this.simulationKpiService = simulationKpiService;
		this.simulationScenarioService = simulationScenarioService;
		this.simulationStepService = simulationStepService;
		this.simulationCompareService = simulationCompareService;
		this.engineService = engineService;
		this.objectMapper = objectMapper;
	}
}
