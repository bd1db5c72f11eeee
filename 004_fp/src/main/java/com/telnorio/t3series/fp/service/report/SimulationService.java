package com.telnorio.t3series.fp.service.report;

import com.telnorio.t3series.common.dto.ResponseMessageDto;
import com.telnorio.t3series.common.service.ProcedureResponse;
import com.telnorio.t3series.common.service.ProcedureService;
import com.telnorio.t3series.fp.data.dto.MainVersionDto;
import com.telnorio.t3series.fp.data.dto.PlanHistoryDto;
import com.telnorio.t3series.fp.data.dto.PlanStepSeqDto;
import com.telnorio.t3series.fp.data.dto.PlanVersionDto;
import com.telnorio.t3series.fp.data.dto.PlantDto;
import com.telnorio.t3series.fp.data.dto.SimulOptionDto;
import com.telnorio.t3series.fp.data.dto.SimulationDetailsDto;
import com.telnorio.t3series.fp.data.dto.VersionPlantDto;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.service.engine.PlanVersionService;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

/**
 * A simulation is a main version whose step sequences are run one by one: a plan step runs a plan
 * version on the engine, a procedure step runs the procedure named by the step. Each run is kept
 * as a plan history row.
 */
@Service("fpSimulationService")
@RequiredArgsConstructor
public class SimulationService {
    private static final String FP_STATUS_RUNNING = "FP_STATUS_RUNNING";
    private static final String FP_STATUS_COMPLETE = "FP_STATUS_COMPLETE";
    private static final String FP_STATUS_FAIL = "FP_STATUS_FAIL";

    private final DataApiService dataApiService;
    private final PlanVersionService planVersionService;
    private final ProcedureService procedureService;

    /**
     * Today's main version, or an unsaved one with the next code when asked for a new one or when
     * today has none.
     */
    public MainVersionDto getVersionDefault(String planScope, boolean newVersion) {
        MainVersionDto mainVersion = newVersion ? null : planVersionService.getLastMainVersion(planScope, LocalDate.now());
        return mainVersion != null ? mainVersion : planVersionService.newMainVersionWithoutSaving(planScope);
    }

    public ResponseMessageDto saveMainVersion(String planScope, MainVersionDto mainVersion) {
        if (mainVersion.getMainVersionCd() == null || mainVersion.getMainVersionCd().isEmpty()) {
            planVersionService.updateMainVersionCd(planScope, mainVersion);
        }
        mainVersion.setPlanScope(planScope);
        if (mainVersion.getPlanDt() == null) mainVersion.setPlanDt(LocalDate.now());
        return message(dataApiService.saveMainVersions(Collections.singletonList(mainVersion)),
                Collections.singletonMap("mainVersionCd", mainVersion.getMainVersionCd()));
    }

    /**
     * One row per sequence of the main version's step, with the plan version made for it and the
     * status and times of its last run.
     */
    public List<SimulationDetailsDto> getSimulationDetails(String planScope, String mainVersionCd) {
        MainVersionDto mainVersion = dataApiService.getMainVersion(planScope, mainVersionCd);
        if (mainVersion == null) return Collections.emptyList();

        Map<Long, PlanVersionDto> versions = new HashMap<>();
        for (PlanVersionDto version : dataApiService.getPlanVersionsByMainVersion(planScope, mainVersionCd)) {
            if (mainVersion.getStepCd().equals(version.getStepCd())) versions.putIfAbsent(version.getStepSeq(), version);
        }
        Map<Long, PlanHistoryDto> histories = new HashMap<>();
        for (PlanHistoryDto history : dataApiService.getPlanHistories(planScope, mainVersionCd, "")) {
            if (mainVersion.getStepCd().equals(history.getStepCd())) histories.putIfAbsent(history.getStepSeq(), history);
        }

        List<SimulationDetailsDto> details = new ArrayList<>();
        for (PlanStepSeqDto stepSeq : dataApiService.getPlanStepSeqs(planScope, mainVersion.getStepCd())) {
            SimulationDetailsDto detail = new SimulationDetailsDto();
            detail.setPlanScope(planScope);
            detail.setStepCd(stepSeq.getStepCd());
            detail.setStepSeq(stepSeq.getStepSeq());
            detail.setStepDescTxt(stepSeq.getDescTxt());
            detail.setExecTpCd(stepSeq.getExecTpCd());
            PlanVersionDto version = versions.get(stepSeq.getStepSeq());
            if (version != null) {
                detail.setVersionCd(version.getVersionCd());
                detail.setPolicyCd(version.getPolicyCd());
                detail.setVersionDescTxt(version.getDescTxt());
                detail.setPlanDt(version.getPlanDt());
            }
            PlanHistoryDto history = histories.get(stepSeq.getStepSeq());
            if (history != null) {
                detail.setStatusTpCd(history.getStatusTpCd());
                detail.setStartTs(history.getStartTs());
                detail.setEndTs(history.getEndTs());
                detail.setCreatedBy(history.getCreatedBy());
                detail.setCreatedAt(history.getCreatedAt());
            }
            details.add(detail);
        }
        return details;
    }

    /**
     * Saves the version under its main version, with the next code when it has none and the main
     * version's period when it has no period of its own. With no plants given, every plant of the
     * scope is registered to it.
     */
    public ResponseMessageDto savePlanVersion(String planScope, PlanVersionDto planVersion) {
        if (planVersion.getVersionCd() == null || planVersion.getVersionCd().isEmpty()) {
            planVersionService.updatePlanVersionCd(planScope, planVersion);
        }
        planVersion.setPlanScope(planScope);
        MainVersionDto mainVersion = dataApiService.getMainVersion(planScope, planVersion.getMainVersionCd());
        if (planVersion.getStartTs() == null && mainVersion != null) {
            planVersion.setStartTs(mainVersion.getStartTs());
            planVersion.setFreezeTs(mainVersion.getFreezeTs());
            planVersion.setEndTs(mainVersion.getEndTs());
        }
        if (planVersion.getConfirmYn() == null) planVersion.setConfirmYn(false);
        if (!dataApiService.savePlanVersions(Collections.singletonList(planVersion))) {
            return message(false, null);
        }

        List<VersionPlantDto> versionPlants = planVersion.getPlants() == null ? new ArrayList<>() : planVersion.getPlants();
        if (versionPlants.isEmpty()) {
            for (PlantDto plant : dataApiService.getPlants(planScope)) {
                VersionPlantDto versionPlant = new VersionPlantDto();
                versionPlant.setPlantCd(plant.getPlantCd());
                versionPlants.add(versionPlant);
            }
        }
        for (VersionPlantDto versionPlant : versionPlants) {
            versionPlant.setPlanScope(planScope);
            versionPlant.setVersionCd(planVersion.getVersionCd());
        }
        dataApiService.saveVersionPlants(versionPlants);
        return message(true, Collections.singletonMap("versionCd", planVersion.getVersionCd()));
    }

    /**
     * Runs the procedure named by the step sequence with the main version, scope and user, and
     * keeps the run as a history row of the main version. The procedure's flag "true" completes
     * it; its message becomes the status log and the reply.
     */
    public ResponseMessageDto executeProcedure(String planScope, String mainVersionCd, String stepCd, Long stepSeq, String userName) {
        PlanStepSeqDto planStepSeq = dataApiService.getPlanStepSeq(planScope, stepCd, stepSeq);
        PlanHistoryDto history = new PlanHistoryDto();
        history.setPlanScope(planScope);
        history.setMainVersionCd(mainVersionCd);
        history.setStepCd(stepCd);
        history.setStepSeq(stepSeq);
        history.setDescTxt(planStepSeq.getDescTxt());
        history.setStartTs(LocalDateTime.now());
        history.setStatusTpCd(FP_STATUS_RUNNING);
        history.setCreatedBy(userName);
        dataApiService.savePlanHistories(Collections.singletonList(history));

        ProcedureResponse response = procedureService.executeProcedureWithReturnString(planStepSeq.getExecTarget(), mainVersionCd, planScope, userName);
        boolean success = Boolean.parseBoolean(response.getResultFlag());
        history.setStatusTpCd(success ? FP_STATUS_COMPLETE : FP_STATUS_FAIL);
        history.setStatusLog(response.getResultMessage());
        history.setEndTs(LocalDateTime.now());
        dataApiService.savePlanHistories(Collections.singletonList(history));

        ResponseMessageDto result = new ResponseMessageDto();
        result.setStatus(success ? HttpStatus.OK.value() : HttpStatus.INTERNAL_SERVER_ERROR.value());
        result.setMessage(response.getResultMessage());
        return result;
    }

    /**
     * The script of the version's plan policy.
     */
    public String getScriptName(String planScope, String versionCd) {
        PlanVersionDto planVersion = dataApiService.getPlanVersion(planScope, versionCd);
        return planVersion == null ? null : planVersion.getScriptNm();
    }

    /**
     * Writes the status of the version's run into its history row, made from the version when
     * missing. RUNNING starts the run, any other status ends it.
     */
    public void createOrUpdatePlanHistory(String planScope, String versionCd, String statusTpCd, String statusLog) {
        PlanHistoryDto history = dataApiService.getPlanHistory(planScope, versionCd);
        if (history == null) {
            PlanVersionDto planVersion = dataApiService.getPlanVersion(planScope, versionCd);
            history = new PlanHistoryDto();
            history.setPlanScope(planScope);
            history.setMainVersionCd(planVersion.getMainVersionCd());
            history.setVersionCd(versionCd);
            history.setStepCd(planVersion.getStepCd());
            history.setStepSeq(planVersion.getStepSeq());
            history.setDescTxt(planVersion.getDescTxt());
        }
        if (FP_STATUS_RUNNING.equals(statusTpCd)) {
            history.setStartTs(LocalDateTime.now());
            history.setEndTs(null);
        } else {
            history.setEndTs(LocalDateTime.now());
        }
        history.setStatusTpCd(statusTpCd);
        history.setStatusLog(statusLog);
        dataApiService.savePlanHistories(Collections.singletonList(history));
    }

    public List<SimulOptionDto> getSimulationOptions(String planScope, String planVersionCd) {
        return dataApiService.getSimulationOptions(planScope, planVersionCd);
    }

    public ResponseMessageDto saveSimulationOptions(List<SimulOptionDto> simulOptions) {
        return message(dataApiService.saveSimulationOptions(simulOptions), null);
    }

    private static ResponseMessageDto message(boolean success, Object data) {
        ResponseMessageDto result = new ResponseMessageDto();
        result.setStatus(success ? HttpStatus.OK.value() : HttpStatus.INTERNAL_SERVER_ERROR.value());
        result.setMessage(success ? "MSG_0001" : "Save failed");
        result.setData(data);
        return result;
    }
}
