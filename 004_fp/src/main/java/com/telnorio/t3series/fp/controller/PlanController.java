/*
 * Starts factory plan runs over HTTP through PlanService.plan and returns an empty body on
 * success. If no engine comes back or the engine's plan status is failed, the handler throws a
 * RuntimeException, so the caller gets an error and not a silent success. The three POST mappings
 * differ only in where the version comes from. The first creates a new plan version for the scope
 * under the user "SYSTEM". The second uses a version code taken from the path, and the third also
 * forwards a username.
 */
package com.telnorio.t3series.fp.controller;

import com.telnorio.t3series.fp.data.dto.PlanVersionDto;
import com.telnorio.t3series.fp.service.engine.PlanEngine;
import com.telnorio.t3series.fp.service.engine.PlanService;
import com.telnorio.t3series.fp.service.engine.PlanVersionService;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController("fpPlanController")
@RequestMapping("/factoryplan")
@RequiredArgsConstructor
public class PlanController {

    /**
     * Used only by the first mapping, which has no version code in its path.
     */
    private final PlanVersionService planVersionService;
    private final PlanService planService;

    @PostMapping("/plan/{plan-scope}/{script-file-name}")
    public void plan(@PathVariable("plan-scope") String planScope,
    					@PathVariable("script-file-name") String scriptFileName) throws Exception {

        // The version is created before the run so that its generated code can be logged and
        // handed to the plan; the recorded user is always the literal "SYSTEM".
        PlanVersionDto planVersionDto = planVersionService.newPlanVersion(planScope, "SYSTEM");

        log.info("request plan: version-cd ({}) / script-file-name ({})", planVersionDto.getVersionCd(), scriptFileName);

        PlanEngine engine = planService.plan(planScope, planVersionDto.getVersionCd(), scriptFileName);
        // The null check comes first because the status check below would otherwise throw
        // NullPointerException.
        if(engine == null) {
            throw new RuntimeException("No engine created.");
        }

        // The failed status's message becomes the exception message, so the caller sees why the
        // plan failed.
        if(engine.getPlanStatus().isFailed()) {
            throw new RuntimeException(engine.getPlanStatus().getMessage());
        }
    }

    /**
     * No version is created here; the path's version code goes to the plan run as it is.
     */
    @PostMapping("/plan/{plan-scope}/{version-cd}/{script-file-name}")
    public void plan(@PathVariable("plan-scope") String planScope,
    					@PathVariable("version-cd") String versionCd,
    					@PathVariable("script-file-name") String scriptFileName) throws Exception {

        log.info("request plan: version-cd ({}) / script-file-name ({})", versionCd, scriptFileName);

        PlanEngine engine = planService.plan(planScope, versionCd, scriptFileName);
        if(engine == null) {
            throw new RuntimeException("No engine created.");
        }

        if(engine.getPlanStatus().isFailed()) {
            throw new RuntimeException(engine.getPlanStatus().getMessage());
        }
    }

    /**
     * The only mapping that passes a username, which it does through the four-argument plan
     * overload.
     */
    @PostMapping("/plan/{plan-scope}/{version-cd}/{script-file-name}/{username}")
    public void plan(@PathVariable("plan-scope") String planScope
			, @PathVariable("version-cd") String versionCd
			, @PathVariable("script-file-name") String scriptFileName
			, @PathVariable("username") String username) throws Exception {

        log.info("request plan: version-cd ({}) / script-file-name ({}) / username ({})", versionCd, scriptFileName, username);

        PlanEngine engine = planService.plan(planScope, versionCd, scriptFileName, username);
        if(engine == null) {
            throw new RuntimeException("No engine created.");
        }

        if(engine.getPlanStatus().isFailed()) {
            throw new RuntimeException(engine.getPlanStatus().getMessage());
        }
    }
}
