/*
 * Drives one production-planning run for a plan scope and version. It builds a model manager and a
 * processor manager, and exposes both, along with itself, to an embedded Jython interpreter.
 * Python scripts then call back into loadData, process, saveData and the procedure helpers. Every
 * stage change goes through setPlanStatus, which records the current PlanStatus, passes ended
 * stages to the model manager and, unless the data source is Excel, writes a status row through
 * the data API. Processors that compute BOM depth or project WIP or stock run only while the
 * status is LOADED, so scripts must call them right after loadData.
 */
package com.telnorio.t3series.fp.service.engine;

import com.telnorio.t3series.common.service.EngineSaveOptionService;
import com.telnorio.t3series.common.service.ProcedureResponse;
import com.telnorio.t3series.common.service.ProcedureService;
import com.telnorio.t3series.common.util.EngineModule;
import com.telnorio.t3series.fp.data.dto.PlanStatusDto;
import com.telnorio.t3series.fp.license.LicenseException;
import com.telnorio.t3series.fp.license.LicenseValidator;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.processor.ProcessorException;
import com.telnorio.t3series.fp.processor.ProcessorManager;
import com.telnorio.t3series.fp.processor.ProcessorType;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.service.ServiceHolder;
import com.telnorio.t3series.fp.util.ConfigurationUtils;
import com.telnorio.t3series.util.FileUtils;

import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.python.core.Py;
import org.python.core.PyFunction;
import org.python.core.PyObject;
import org.python.core.PySystemState;
import org.python.util.PythonInterpreter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlanEngine {
    private static final Logger log = LoggerFactory.getLogger(PlanEngine.class);
    private final String planScope;
    private final String planVersionCd;
    private final String userName;
    private final DataApiService dataApiService;
    private final ProcedureService procedureService;
    private final ModelManager mm;
    private final ProcessorManager pm;
    /**
     * The interpreter lives as long as the engine, so functions and globals defined by one
     * executed script stay visible to later scripts and to callFunction.
     */
    private final PythonInterpreter interpreter;
    private final EngineSaveOptionService engineSaveOptionService;
    /**
     * Holds the last status set; isValidPlanStatus reads it, and savePlanStatus takes from it the
     * code written to the status row.
     */
    private PlanStatus status;

    public PlanEngine(String planScope, String planVersionCd) {
        this(planScope, planVersionCd, "SYSTEM");
    }

    /**
     * The services must be taken from ServiceHolder before the closing setPlanStatus call, because
     * saving the RUNNING status goes through dataApiService.
     */
    public PlanEngine(String planScope, String planVersionCd, String username) {
        // Plan
        this.planScope = planScope;
        this.planVersionCd = planVersionCd;
        this.userName = username;
        dataApiService = ServiceHolder.get().getDataApiService();
        procedureService = ServiceHolder.get().getProcedureService();
        engineSaveOptionService = ServiceHolder.get().getEngineSaveOptionService();

        // Model Manager
        this.mm = new ModelManager(planScope, planVersionCd, username);
        mm.initialize();

        // Processor Manager
        this.pm = new ProcessorManager();

        // Jython Interpreter
        this.interpreter = new PythonInterpreter(null, new PySystemState());
        // Scripts reach this engine as ec, the model manager as mm and the processor manager as
        // pm.
        this.interpreter.set("ec", this);
        this.interpreter.set("mm", mm);
        this.interpreter.set("pm", pm);
        this.predefineFunctions();

        // Status
        setPlanStatus(PlanStatus.RUNNING);
    }

    /**
     * Defines no-op versions of the customisation hooks, so the interpreter holds these names from
     * the start; a later script defining a function of the same name replaces the no-op.
     */
    private void predefineFunctions() {
        String initCustom = "def initCustom(workOrders):\n    return";
        String doneCustom = "def doneCustom(workOrders):\n    return";
        String prevCustom = "def prevCustom(workOrder):\n    return";
        String nextCustom = "def nextCustom(workOrder):\n    return";
        String nextWorkOrderCustom = "def nextWorkOrderCustom(workOrders):\n    return None";
        String orderComparatorCustom = "def orderComparatorCustom():\n    return None";
        String bottleneckFinderCustom = "def bottleneckFinderCustom():\n    return None";

        this.interpreter.exec(initCustom);
        this.interpreter.exec(doneCustom);
        this.interpreter.exec(prevCustom);
        this.interpreter.exec(nextCustom);
        this.interpreter.exec(nextWorkOrderCustom);
        this.interpreter.exec(orderComparatorCustom);
        this.interpreter.exec(bottleneckFinderCustom);
    }

    // Model Manager
    public ModelManager getModelManager() {
        return mm;
    }

    // Processor Manager
    public ProcessorManager getProcessorManager() {
        return pm;
    }

    // Status
    public PlanStatus getPlanStatus() {
        return status;
    }

    public void setPlanStatus(PlanStatus status) {
        setPlanStatus(status, false);
    }

    public void setPlanStatus(PlanStatus status, boolean isEnd) {
        setPlanStatus(status, "", isEnd);
    }

    /**
     * With isEnd false, the status is only recorded and saved with an open end time. With isEnd
     * true, a completion line is logged for the listed stages and the model manager is told that
     * the stage ended.
     */
    public void setPlanStatus(PlanStatus status, String message, boolean isEnd) {
        if (isEnd) {
            switch (status) {
                case INBOUND:
                    log.info("Inbound data generation is complete.");
                    break;
                case LOADED:
                    log.info("Data loading is complete.");
                    break;
                case PLANNED:
                    log.info("Planning is complete.");
                    break;
                case SAVED:
                    log.info("Data saving is complete.");
                    break;
                case OUTBOUND:
                    log.info("Outbound data generation is complete.");
                default:
                    break;
            }
            mm.setPlanStatus(status);
        }

        // The field must be set before savePlanStatus runs, because savePlanStatus reads the
        // status code from this field rather than from the argument.
        this.status = status;
        // The message is stored on the enum constant itself, so it replaces the text seen by every
        // holder of that constant.
        status.setMessage(message);
        savePlanStatus(message, isEnd);
    }

    /**
     * Keeps one status row per scope and version. When rows exist, the first one returned is
     * updated in place; when none exists, a new row gets start and creation stamps. An ended call
     * stamps endTs, and any later non-ended call clears it again, so endTs is filled only while
     * the latest call was an ended one.
     */
    private void savePlanStatus(String message, boolean isEnd) {
        // Excel data sources keep no status table, so nothing is written.
        if (ConfigurationUtils.isExcelDataSource()) {
            return;
        }

        List<PlanStatusDto> dtos = dataApiService.getPlanStatus(planScope, planVersionCd);
        PlanStatusDto dto = new PlanStatusDto();
        if (dtos == null || dtos.isEmpty()) {
            dto.setPlanScope(planScope);
            dto.setVersionCd(planVersionCd);
            dto.setStartTs(LocalDateTime.now());
            dto.setCreatedBy(userName);
            dto.setCreatedAt(LocalDateTime.now());
        } else {
            dto = dtos.get(0);
        }

        if (isEnd) {
            dto.setEndTs(LocalDateTime.now());
        } else {
            dto.setEndTs(null);
        }

        dto.setStatusLog(message);
        dto.setStatusTpCd(status.getStatusCode());
        dto.setUpdatedBy(userName);
        dto.setUpdatedAt(LocalDateTime.now());
        dataApiService.savePlanStatus(Arrays.asList(dto));
    }

    // Load
    public void loadData() throws Exception {
        try {
            checkLicence();
            setPlanStatus(PlanStatus.LOADED);
            mm.loadModelLists();
            setPlanStatus(PlanStatus.LOADED, true);
        } catch (Exception e) {
            throw e;
        }
    }

    private void checkLicence() throws Exception {
        // Setting the system property devEnv to true skips licence validation; any other value, or
        // no value, enforces it.
        boolean isDevEnv = Boolean.parseBoolean(System.getProperty("devEnv", "false"));
        if (!isDevEnv && !LicenseValidator.getInstance(ConfigurationUtils.getLicenseDirPath()).evaluateLicense()) {
            throw new LicenseException("Invalid License");
        }
    }

    // Save
    public void saveData() throws Exception {
        setPlanStatus(PlanStatus.SAVED);

        if (ConfigurationUtils.isExcelDataSource()) {
            log.warn("Excel data source does not provide data saving function.");
        } else {
            List<String> tableNames = engineSaveOptionService.getSaveTableNames(EngineModule.FP.name(), true);
            mm.saveData(tableNames);

            ProcedureResponse response = procedureService.executeProcedureWithReturnString("SP_FP_HANDLING_RESULT", planVersionCd, planScope, userName);
            String returnString = response.getResultMessage();
            log.info("Procedure Return Message : {}", returnString);
        }

        setPlanStatus(PlanStatus.SAVED, true);
    }

    /**
     * Saves only the given tables, with no Excel check and no result procedure.
     */
    public void saveData(List<String> tableNames) throws Exception {
        setPlanStatus(PlanStatus.SAVED);
        mm.saveData(tableNames);
        setPlanStatus(PlanStatus.SAVED, true);
    }

    // Plan
    public void process(ProcessorType type) throws ProcessorException {
        if (isValidPlanStatus(type)) {
            pm.process(type, mm);
        }
    }

    public void process(ProcessorType type, Map<String, Object> params) throws ProcessorException {
        if (isValidPlanStatus(type)) {
            pm.process(type, mm, params);
        }
    }

    /**
     * The string forms pass the type straight to the processor manager and skip the plan-status
     * check.
     */
    public void process(String type) throws ProcessorException {
        pm.process(type, mm);
    }

    public void process(String type, Map<String, Object> params) throws ProcessorException {
        pm.process(type, mm, params);
    }

    // Procedure
    public void executeProcedure(String procedureName, PlanStatus status, Object... params) {
        setPlanStatus(status);
        procedureService.executeProcedure(procedureName, params);
        setPlanStatus(status, true);
    }

    public String executeProcedureWithReturnString(String procedureName, PlanStatus status, Object... params) {
        setPlanStatus(status);
        ProcedureResponse response = procedureService.executeProcedureWithReturnString(procedureName, params);
        String result = response.getResultMessage();
        setPlanStatus(status, true);
        return result;
    }

    // Python Script
    public String executeScript(String scriptFileName) {
        scriptFileName = scriptFileName.toLowerCase().replaceAll("-", "_");

        if (!scriptFileName.endsWith(".py")) {
            scriptFileName += ".py";
        }

        String scriptFile = ConfigurationUtils.getScriptDirPath() + scriptFileName;
        if (!FileUtils.exists(scriptFile)) {
            String message = String.format("Script file does not exist (script file: %s)", scriptFile);
            log.error(message);
            return message;
        }

        // To override built-in functions, customScriptFile must be after __define__.py in the flow so that custom file is read later
        String customScriptFile = System.getProperty("custom.script.file", ""); // When an argument is not set in the VM options, an empty string is returned.
        if (customScriptFile.isEmpty()) {
            interpreter.execfile(ConfigurationUtils.getScriptDirPath() + "__define__.py");
            interpreter.execfile(scriptFile);
        } else {
            interpreter.execfile(ConfigurationUtils.getScriptDirPath() + "__define__.py");

            // Custom Script
            interpreter.execfile(customScriptFile);
            interpreter.execfile(scriptFile);
        }
        return "Success";
    }

    /**
     * Looks up a function defined in the interpreter, such as one of the predefined hooks, calls
     * it with no arguments and converts the result to a Java object.
     */
    public Object callFunction(String functionName) {
        PyFunction pyFunction = interpreter.get(functionName, PyFunction.class);
        PyObject pyObject = pyFunction.__call__();
        return pyObject.__tojava__(Object.class);
    }

    /**
     * Arguments already in Python form are passed as they are, and other Java objects are wrapped
     * with Py.java2py. Any failure during lookup or the call, including an unknown name, is logged
     * and yields null.
     */
    public Object callFunction(String functionName, Object parameter) {
        PyObject argument;

        if (parameter instanceof PyObject) {
            argument = (PyObject) parameter;
        } else {
            argument = Py.java2py(parameter);
        }

        try {
            PyFunction pyFunction = interpreter.get(functionName, PyFunction.class);
            PyObject pyObject = pyFunction.__call__(argument);
            return pyObject.__tojava__(Object.class);
        } catch (Exception e) {
            // Presume that no function exists
            log.error("An error occurred while executing a Jython function. (function name: {}, message: {})", functionName, e.getMessage());
            return null;
        }
    }

    /**
     * Check plan status and determine whether the processor is executable
     *
     * @param type ProcessorType
     * @return boolean executable // true : executable, false : not executable
     */
    private boolean isValidPlanStatus(ProcessorType type) {
        // Only the listed BOM, WIP and stock processors depend on the status, and they run only
        // when it is exactly LOADED; a later status such as PLANNED blocks them.
        switch (type) {
            case BOM_DEPTH_CALCULATOR:
            case WIP_CLOSER:
            case WIP_PROJECTOR:
            case WIP_CONTAINER_RETURNER_EBP:
            case STOCK_PROJECTOR:
            case STOCK_PROJECTOR_EBP:
                return status.isLoaded(); // Only executable right after data has been loaded
            default:
                return true;  // Other processors are always executable
        }
    }

    public EngineSaveOptionService getEngineSaveOptionService() {
        return engineSaveOptionService;
    }
}
