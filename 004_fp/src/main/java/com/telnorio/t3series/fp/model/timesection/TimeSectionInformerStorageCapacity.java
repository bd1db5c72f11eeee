/*
 * Limits when a producing activity may end to the times at which some storage for the produced
 * item can hold the quantity, and supplies a simulation informer that steps through those storage
 * windows. getEndingTimeSections unions the windows of the storages that accept the activity,
 * intersects them with the applied sections and passes the result through modifyTimeSections. The
 * nested informer builds the same union once in prepare, which also places an iterator relative to
 * the main resource's last end time. nextWorkTimeSection then hands out one start and end pair per
 * call, and clean resets everything so prepare runs again on the next use.
 */
package com.telnorio.t3series.fp.model.timesection;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ResourceInterface;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.Storage;
import com.telnorio.t3series.fp.model.ebp.SelectData;
import com.telnorio.t3series.fp.model.ebp.SimulationInformer;
import com.telnorio.t3series.fp.model.ebp.SimulationInformerAbstract;
import com.telnorio.t3series.fp.model.ebp.SimulationInformerHolder;
import com.telnorio.t3series.fp.model.ebp.SimulationInformerProvider;
import com.telnorio.t3series.fp.model.ebp.TimeSectionInformerResourceActivityPossibleDate;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeSection;
import com.telnorio.t3series.fp.time.TimeSectionLists;

import java.time.LocalDateTime;
import java.util.Iterator;
import java.util.NavigableSet;
import java.util.Set;

public class TimeSectionInformerStorageCapacity extends TimeSectionInformerAbstract implements SimulationInformerProvider {
    private static final long serialVersionUID = -4273647607556755496L;

    @Override
    public TimeSectionLists getEndingTimeSections(TimeSectionDecisionParameter timeSectionDecisionParameter, TimeSectionLists appliedTimeSections) {
        Object rootActivityObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROOT_ACTIVITY");
        Object itemObject = timeSectionDecisionParameter.getParameter("PARAMETER_PRODUCING_INVENTORY");
        Object qtyObject = timeSectionDecisionParameter.getParameter("PARAMETER_QUANTITY");

        // Missing parameters leave the end time unrestricted.
        if (rootActivityObject == null || itemObject == null || qtyObject == null) {
            return TimeSectionLists.makeUniversalSet();
        }

        Activity rootActivity = (Activity) rootActivityObject;
        Inventory item = (Inventory) itemObject;
        double qty = (Double) qtyObject;

        // Windows from all accepting storages are merged, so capacity in any one storage is
        // enough.
        TimeSectionLists storableTimeSections = new TimeSectionLists();
        for (Storage eachStorage : item.getStorages()) {
            if (eachStorage.canBeStored(rootActivity)) {
                storableTimeSections.addAllTimeSectionLists(eachStorage.getAvailableTimeSections(rootActivity, qty));
            }
        }

        // When no storage accepts the activity or none has a window, the result is the universal
        // set rather than an empty one, so storage does not block the activity.
        if (storableTimeSections.isEmpty()) {
            return TimeSectionLists.makeUniversalSet();
        }

        // This narrows storableTimeSections in place to what earlier informers already allowed.
        storableTimeSections.intersection(appliedTimeSections);

        storableTimeSections = modifyTimeSections(
                storableTimeSections
                , timeSectionDecisionParameter
                , TimeSectionInformerStep.ENDING
        );

        return storableTimeSections;
    }

    @Override
    public SimulationInformer makeSimulationInformer(SimulationInformerHolder holder) {
        // The informer keeps per-simulation state, so a new one is made for each holder.
        return new SimulationInformerStorageCapacity(holder);
    }

    static class SimulationInformerStorageCapacity extends SimulationInformerAbstract {
        /**
         * Iterator over the storable windows, positioned by prepare. maxDateTime holds the main
         * resource's last end time in the current selection.
         */
        private Iterator<TimeSection> iterator;
        private LocalDateTime planStartDateTime;
        private Activity rootActivity;
        private boolean prepareDone;
        private LocalDateTime maxDateTime;
        private TimeSectionLists storableTimeSections;

        /**
         * The holder is not kept.
         */
        public SimulationInformerStorageCapacity(SimulationInformerHolder holder) {
        }

        @Override
        public boolean prepare(SelectData selectData, TimeSectionDecisionParameter timeSectionDecisionParameter) {
            Object rootActivityObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROOT_ACTIVITY");
            Object resourceInterfaceObject = timeSectionDecisionParameter.getParameter("PARAMETER_RESOURCE_INTERFACE");
            Object qtyObject = timeSectionDecisionParameter.getParameter("PARAMETER_QUANTITY");
            Object inventroyObject = timeSectionDecisionParameter.getParameter("PARAMETER_PRODUCING_INVENTORY");

            if (rootActivityObject == null) {
                prepareDone = true;
                return false;
            }

            this.rootActivity = (Activity) rootActivityObject;
            planStartDateTime = this.rootActivity.getModelManager().getPlanStartDateTime();
            Inventory inventory = (Inventory) inventroyObject;
            ResourceInterface resourceInterface = (ResourceInterface) resourceInterfaceObject;
            double qty = (Double) qtyObject;

            // inventory is used without a null check, so PARAMETER_PRODUCING_INVENTORY must be
            // present whenever the root activity is.
            Set<Storage> storages = inventory.getStorages();
            if (storages.isEmpty()) {
                prepareDone = true;
                return false;
            }

            maxDateTime = TimeSectionInformerResourceActivityPossibleDate.ResourceOperationSupport.getLastEndDateTime(selectData, resourceInterface.getMainResource());
            for (Storage eachStorage : storages) {
                if (eachStorage.canBeStored(rootActivity)) {
                    // The list is created lazily, so a null value after the loop means no storage
                    // accepted the activity.
                    if (storableTimeSections == null) {
                        storableTimeSections = new TimeSectionLists();
                    }
                    storableTimeSections.addAllTimeSectionLists(eachStorage.getAvailableTimeSections(rootActivity, qty));
                }
            }

            if (storableTimeSections == null || storableTimeSections.isEmpty()) {
                prepareDone = true;
                return true;
            }

            NavigableSet<TimeSection> timeSections = storableTimeSections.getTimeSections();
            // 마지막 작업 종료 시간이 계획 시작 시간과 같으면 가능한 시간의 처음부터 순회
            if (this.maxDateTime.equals(planStartDateTime)) {
                this.iterator = timeSections.iterator();

                TimeSection first = timeSections.first();
                if (first != null) {
                    if (first.getEndDateTime().equals(planStartDateTime)) {
                        if (this.iterator.hasNext()) {
                            iterator.next();
                        }
                    }
                }
            } else {
                // Iteration starts at the windows ordered at or after a zero-length probe at
                // maxDateTime. If the window just before the probe contains maxDateTime, iteration
                // moves back to include it, so the window in progress at that moment is not
                // missed.
                TimeSection temp = new TimeSection(this.maxDateTime, this.maxDateTime);
                this.iterator = timeSections.tailSet(temp).iterator();

                NavigableSet<TimeSection> headSet = (NavigableSet<TimeSection>) timeSections.headSet(temp);
                TimeSection last = headSet.isEmpty() ? null : headSet.last();
                if (last != null && last.contains(maxDateTime)) {
                    this.iterator = timeSections.tailSet(last).iterator();
                }
            }

            if (storableTimeSections == null || storableTimeSections.isEmpty()) {
                prepareDone = true;
                return false;
            }

            prepareDone = true;
            return true;
        }

        @Override
        public LocalDateTime[] nextWorkTimeSection(SelectData selectData, TimeSectionDecisionParameter timeSectionDecisionParameter) {
            if (!prepareDone) {
                if (!prepare(selectData, timeSectionDecisionParameter)) {
                    return new LocalDateTime[0];
                }
            }

            if (iterator == null || !iterator.hasNext()) {
                return null;
            }

            TimeSection nextTimeSection = iterator.next();
            if (nextTimeSection == null) {
                return null;
            }

            LocalDateTime nextStartDateTime = nextTimeSection.getStartDateTime();

            // Stops as soon as the selection rejects the window's start for this activity.
            if (!selectData.isAcceptable(nextStartDateTime, this.rootActivity)) {
                return null;
            }

            LocalDateTime nextEndDateTime = nextTimeSection.getEndDateTime();

            // The activity, route, resource and quantity are read again from the current decision
            // parameter; the local rootActivity shadows the field.
            Object rootActivityObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROOT_ACTIVITY");
            Object routeObject = timeSectionDecisionParameter.getParameter("PARAMETER_ROUTE");
            Object resourceInterfaceObject = timeSectionDecisionParameter.getParameter("PARAMETER_RESOURCE_INTERFACE");
            Object qtyObject = timeSectionDecisionParameter.getParameter("PARAMETER_QUANTITY");

            if (rootActivityObject == null || routeObject == null || resourceInterfaceObject == null || qtyObject == null) {
                return null;
            }

            ResourceInterface resourceInterface = (ResourceInterface) resourceInterfaceObject;
            Activity rootActivity = (Activity) rootActivityObject;
            Route route = (Route) routeObject;

            // The divide type comes from the route's BOR entry for this resource code and controls
            // how the process time is spread over non-stop sections.
            DivideType divideType = route.getBor(resourceInterface.getCode()).getDivideType();

            TimeSectionLists nonStopTimeSections = resourceInterface.getNonStopTimeSections();

            LocalDateTime modifyStartDateTime;

            // 이 후에 보관시간이 있을 경우 보관시간이 다 들어가는 TimeSection을 사용하고,
            // 이 후에 보관시간이 없을 경우 이 후의 Production 실행이 가능한 시간 중 가장 먼 시간으로부터 처리시간이 들어가는 TimeSection만 사용하도록 한다
            if (maxDateTime.isAfter(nextStartDateTime)) {
                if (maxDateTime.isAfter(nextEndDateTime)) {
                    // 이 후에 보관시간도 없고, 처리시간도 안됨
                    return new LocalDateTime[0];
                }
                
                // The end found by moving the process time forward from maxDateTime, bounded by
                // the window end, must be non-null and lie inside a storable window. Otherwise the
                // window is rejected.
                LocalDateTime tempEndDateTime = nonStopTimeSections.forwardDateTime(maxDateTime, rootActivity.getProcessTime().getMillis(), nextEndDateTime, true, divideType);
                // 혹시 몰라서 TimeSection 한 번더 체크
                if (tempEndDateTime == null || !this.storableTimeSections.contains(tempEndDateTime)) {
                    return new LocalDateTime[0];
                }

                modifyStartDateTime = maxDateTime;
            } else {
                // When the window opens at or after maxDateTime, the start is placed by moving the
                // process time back from the window start, not earlier than maxDateTime. If that
                // fails, the same forward check from maxDateTime is used instead.
                LocalDateTime tempStartDateTime = nonStopTimeSections.backwardDateTime(nextStartDateTime, rootActivity.getProcessTime().getMillis(), maxDateTime, true, divideType);
                if (tempStartDateTime != null) {
                    modifyStartDateTime = tempStartDateTime;
                } else {
                    LocalDateTime tempEndDateTime = nonStopTimeSections.forwardDateTime(maxDateTime, rootActivity.getProcessTime().getMillis(), nextEndDateTime, true, divideType);
                    // 혹시 몰라서 TimeSection 한 번더 체크
                    if (tempEndDateTime == null || !this.storableTimeSections.contains(tempEndDateTime)) {
                        return new LocalDateTime[0];
                    }

                    modifyStartDateTime = maxDateTime;
                }
            }

            if (modifyStartDateTime != null) {
                // The result pairs the adjusted start with the window's end.
                return new LocalDateTime[]{modifyStartDateTime, nextEndDateTime};
            }

            return new LocalDateTime[0];
        }

        @Override
        public void clean() {
            iterator = null;
            rootActivity = null;
            prepareDone = false;
            planStartDateTime = null;
            maxDateTime = null;
            storableTimeSections = null;
        }
    }
}
