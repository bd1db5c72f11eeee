/*
 * Exposes six Spring-managed services through a static accessor so that code which does not
 * receive injection can still reach them. Spring injects the fields into the single component
 * instance, then init stores that instance in the static field, and get returns it to callers.
 */
package com.telnorio.t3series.fp.service;

import com.telnorio.t3series.common.service.EngineSaveOptionService;
import com.telnorio.t3series.common.service.ProcedureService;
import com.telnorio.t3series.fp.service.engine.PlanSettingService;
import com.telnorio.t3series.fp.service.engine.PlanVersionService;
import com.telnorio.t3series.fp.service.engine.ResultDataService;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("fpServiceHolder")
public class ServiceHolder {

    private static ServiceHolder serviceHolder;

    @Autowired
    private DataApiService dataApiService;

    @Autowired
    private ResultDataService resultDataService;

    @Autowired
    private PlanSettingService planSettingService;

    @Autowired
    private ProcedureService procedureService;

    @Autowired
    private PlanVersionService planVersionService;

    @Autowired
    private EngineSaveOptionService engineSaveOptionService;

    /**
     * This returns null until Spring has created the bean and run init, so callers during context
     * startup or in static initialisers get no holder.
     */
    public static ServiceHolder get() {
        return serviceHolder;
    }

    @PostConstruct
    public void init() {
        serviceHolder = this;
    }

    public DataApiService getDataApiService() {
        return dataApiService;
    }

    public ResultDataService getResultDataService() {
        return resultDataService;
    }

    public PlanSettingService getPlanSettingService() {
        return planSettingService;
    }

    public ProcedureService getProcedureService() {
        return procedureService;
    }

    public PlanVersionService getPlanVersionService() {
        return planVersionService;
    }

    public EngineSaveOptionService getEngineSaveOptionService() {
        return engineSaveOptionService;
    }

}
