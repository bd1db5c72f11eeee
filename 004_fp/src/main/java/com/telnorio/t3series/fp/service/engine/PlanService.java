/*
 * Runs plan scripts on PlanEngine instances cached by version code. Under the service's monitor,
 * plan rejects a version that is already running and any start that would exceed the configured
 * instance count. It then evicts the oldest cached engines if needed and marks the version as
 * running. The engine is created or reused and the script runs outside the lock. Afterwards the
 * running mark is cleared, and a status that did not finish is turned into FAILED.
 */
package com.telnorio.t3series.fp.service.engine;

import com.telnorio.t3series.fp.util.ConfigurationUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service(value = "fpPlanService")
public class PlanService {
    private static final Logger log = LoggerFactory.getLogger(PlanService.class);
    /**
     * Cached version codes in first-use order; eviction removes from the head.
     */
    private final List<String> engineVersions = new ArrayList<>();
    private final Map<String, PlanEngine> engineMap = new HashMap<>();
    /**
     * Versions whose script is running right now; this set caps concurrency and blocks a second
     * run of the same version.
     */
    private final Set<String> engineRunStatus = new HashSet<>();

    public PlanEngine plan(String planScope, String planVersionCd, String scriptFileName) {
        return plan(planScope, planVersionCd, scriptFileName, "SYSTEM");
    }

    public PlanEngine plan(String planScope, String planVersionCd, String scriptFileName, String username) {
        log.info("Production planning is in progress... (versionCd: {}, scriptFileName: {}, username: {})", planVersionCd, scriptFileName, username);

        // When either name is empty, null is returned instead of an exception.
        if (planVersionCd.isEmpty()
                || scriptFileName.isEmpty()) {
            log.error("No version or script file name was set. (versionCd: {}, scriptFileName: {}, username: {})", planVersionCd, scriptFileName, username);
            return null;
        }

        synchronized (this) {
            // Check If an engine for the same version has already been run
            if (engineRunStatus.contains(planVersionCd)) {
                throw new RuntimeException(String.format("Engine is already running. (version-cd: %s)", planVersionCd));
            }

            // Check whether the number of running engines has reached the max instance count
            if (engineRunStatus.size() >= ConfigurationUtils.getInstanceCount()) {
                throw new RuntimeException(String.format("Engine instance count exceeded. (running count: %d, version-cd: %s)", engineRunStatus.size(), planVersionCd));
            }

            // Remove the oldest engines if the number of kept instances has been exceeded
            int overCount = engineVersions.size() + 1 - ConfigurationUtils.getInstanceCount();
            if (overCount > 0
                    && !engineVersions.contains(planVersionCd)) {
                while (overCount > 0) {
                    String oldVersionCd = engineVersions.remove(0);
                    engineMap.remove(oldVersionCd);

                    overCount--;
                }
            }

            if (!engineVersions.contains(planVersionCd)) {
                this.engineVersions.add(planVersionCd);
            }

            engineRunStatus.add(planVersionCd);
        }

        PlanEngine engine = null;

        try {
            synchronized (this) {
                // An existing engine for the version is reused, so its interpreter state, models
                // and last status carry over; a new engine is built only on first use.
                engine = engineMap.computeIfAbsent(planVersionCd, k -> new PlanEngine(planScope, planVersionCd, username));
            }
            engine.executeScript(scriptFileName);
            synchronized (this) {
                engineRunStatus.remove(planVersionCd);
            }

            // Processing when plan flow not ending successfully
            if (!engine.getPlanStatus().isFinished()) {
                engine.setPlanStatus(PlanStatus.FAILED, "Plan status did not end normally.", true);
            }
        } catch (Exception e) {
            synchronized (this) {
                engineRunStatus.remove(planVersionCd);
            }
            log.error(e.getMessage());

            // Update the plan status with the exception message
            if (engine != null) {
                engine.setPlanStatus(PlanStatus.FAILED, e.getMessage(), true);
            }
        }

        return engine;
    }
}
