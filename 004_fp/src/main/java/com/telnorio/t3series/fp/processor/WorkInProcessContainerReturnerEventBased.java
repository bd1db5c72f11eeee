/*
 * Hands back the containers a work-in-process activity used, by adding their quantity as supply at
 * the activity's end time. The batch process checks every WIP from the manager for containers,
 * while the parameterized form takes one WIP under "WORK_IN_PROCESS". Only keys that the route
 * lists as return containers are considered. Keys for which the WIP has no use entry are skipped.
 */
package com.telnorio.t3series.fp.processor;

import com.telnorio.t3series.fp.model.Container;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.WipActivity;

import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WorkInProcessContainerReturnerEventBased implements Processor {

    private static final Logger log = LoggerFactory.getLogger(WorkInProcessContainerReturnerEventBased.class);

    @Override
    public String getType() {
        return ProcessorType.WIP_CONTAINER_RETURNER_EBP.name();
    }

    @Override
    public void process(ModelManager manager) throws ProcessorException {
        List<WipActivity> workInProcesses = manager.getWorkInProcesses();
        for (WipActivity wip : workInProcesses) {
            if (wip.hasContainers())
                closeWorkInProcessContainers(wip);
        }
    }

    @Override
    public void process(ModelManager manager, Map<String, Object> params) throws ProcessorException {
        log.trace("WorkInProcessContainerReturnerEBP: WIP container returner is proceeding...");
        WipActivity wip = (WipActivity) params.get("WORK_IN_PROCESS");
        closeWorkInProcessContainers(wip);
    }

    private void closeWorkInProcessContainers(WipActivity wip) {
        if (wip.hasContainers()) {
            Route route = wip.getRoute();
            // Containers on routes without return containers are never resupplied.
            if (!route.hasReturnContainers()) {
                return;
            }
            LocalDateTime endDateTime = wip.getEndDateTime();
            // The keys are copied into a HashSet, so a key listed twice returns supply only once;
            // iteration order is unspecified.
            Set<String> returnContainers = new HashSet<>(route.getReturnContainerKeys());
            for (String eachSupplyKey : returnContainers) {
                Map.Entry<Container, Double> useContainers = wip.getUseContainers(eachSupplyKey);
                if (useContainers == null) {
                    continue;
                }
                Container container = useContainers.getKey();
                Double value = useContainers.getValue();

                // Example: the entry (container C, 4.0) with an end time of 10:00 adds 4.0 of
                // supply to C at 10:00.
                container.addSupply(endDateTime, value);
            }
        }
    }
}
