/*
 * Represents an activity fixed to a given resource, route, start and end. The constructor
 * registers the activity as an item quantity changer on the route and as a fixed activity in the
 * route's main inventory for the work order. It sets the terminal option to N, makes sure the work
 * order has the out-of-time-stock checker under "ALL", and then calls active(). Date changes and
 * detach are ignored, so the activity keeps its dates. Arranging the start or end reallocates
 * stock from the source item providers and reinitialises the links to the next and previous
 * activities. The terminal option decides whether item providers and an activity are built for it.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.model.usabilitychecker.StockUsabilityChecker;
import com.telnorio.t3series.fp.model.usabilitychecker.StockUsabilityCheckerManager;
import com.telnorio.t3series.fp.time.TimeInterval;

import java.time.LocalDateTime;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FixedActivity extends Activity {

    private static final Logger log = LoggerFactory.getLogger(FixedActivity.class);
    private static final long serialVersionUID = 4057831573876885668L;
    private TerminalOption terminalOption;

    public FixedActivity(long id, WorkOrder wo, Route route, ResourceInterface resource, LocalDateTime startDateTime,
            LocalDateTime endDateTime, TimeInterval processTime, double qty) {
        super(id, wo, route, resource, startDateTime, endDateTime, processTime, qty);

        // Registration happens in the constructor, so each FixedActivity is known to its route and
        // inventory as soon as it exists.
        route.addTargetItemQtyChanger(this);
        route.getMainInventory(wo).addFixedActivity(this);

        terminalOption = TerminalOption.N;

        setOutOfTimeStockPrevention(wo);

        active();
    }

    private void setOutOfTimeStockPrevention(WorkOrder wo) {
        StockUsabilityChecker outOfTimeStockPrevention = null;
        // The checker is looked up by name from the singleton manager. Any exception is logged at
        // error level with its message only, and construction continues.
        try {
            outOfTimeStockPrevention = StockUsabilityCheckerManager.getInstance()
                    .getStockUsabilityChecker("ProhibitionForOutOfTimeStock");
        } catch (Exception e) {
            log.error(e.getMessage());
        }
        // The checker is added only when the work order does not already hold it under "ALL", so
        // several fixed activities for one work order do not add it more than once.
        if (!wo.isExistGeneralStockUsabilityChecker("ALL", outOfTimeStockPrevention)) {
            wo.addStockUsabilityChecker("ALL", outOfTimeStockPrevention);
        }
    }

    @Override
    void reallocateStock(boolean forward, boolean isEventBased) {
        // Both flags are ignored. Every non-null active multi-stock provider of every source item
        // provider allocates stock for this activity.
        for (ItemProvider itemProvider : super.getSourceItemProviders()) {
            List<MultiStockProvider> mscs = itemProvider.getActiveMultiStockProviders();
            for (MultiStockProvider msc : mscs) {
                if (msc != null) {
                    msc.allocateStock(this);
                }
            }
        }
    }

    /**
     * Detach is deliberately empty; detachSuperClass is the way to run Activity's own detach.
     */
    @Override
    public void detach() {
        // fixed activity does nothing
    }

    void detachSuperClass() {
        super.detach();
    }

    public void setTerminalOption(TerminalOption terminalOption) {
        this.terminalOption = terminalOption;
    }

    @Override
    public boolean isFixedActivity() {
        return true;
    }

    @Override
    public void activateDescendant(ItemConsumer consumer) {
        super.activateDescendant(consumer);
    }

    @Override
    public void disableDescendant(ItemConsumer consumer) {
        // Only the source item providers are disabled, each with this activity passed as the
        // consumer.
        for (ItemProvider ip : getSourceItemProviders()) {
            ip.disableDescendant(this);
        }
    }

    /**
     * Start date changes are ignored, so the fixed start stays as constructed.
     */
    @Override
    public void changeStartDateTime(LocalDateTime startDateTime) {
    }

    @Override
    public void changeEndDateTime(LocalDateTime endDateTime) {
    }

    @Override
    public void arrangeEndDateTime() {
        // Stock is reallocated before the next and previous activity links are reinitialised.
        reallocateStock(false, false);
        initNextActivities();
        initPrevActivities();
    }

    @Override
    public void arrangeStartDateTime() {
        reallocateStock(true, false);
        initNextActivities();
        initPrevActivities();
    }

    @Override
    public void removeDescendant(ModelManager mm) {
        // Order: remove this activity's consumptions, remove each source provider's descendants,
        // clear the providers, then reset the activity links.
        removeEntireConsumptions();
        for (ItemProvider ip : getSourceItemProviders()) {
            ip.removeDescendant(mm);
        }
        clearItemProvider();

        initNextActivities();
        initPrevActivities();
    }

    @Override
    protected void importActivity(Activity refAct) {
    }

    @Override
    public LocalDateTime getLpstDateTime() {
        LocalDateTime myLPSTDate = super.getLpstDateTime();
        // With no latest possible start time set, the activity's own start date is used instead.
        if (myLPSTDate == null) {
            return getStartDateTime();
        } else {
            return myLPSTDate;
        }
    }

    @Override
    public boolean isResourceFixed() {
        return true;
    }

    @Override
    public boolean isRouteFixed() {
        return true;
    }

    /**
     * Returns false, even though the resource and the route both report fixed.
     */
    @Override
    public boolean isAllFixed() {
        return false;
    }

    /**
     * Option Y builds no item providers; N and S both build them.
     */
    public boolean needsToMakeItemProviders() {
        return !getTerminalOption().equals(TerminalOption.Y);
    }

    /**
     * Only N builds an activity. So Y builds nothing, N builds both, and S builds providers only.
     */
    public boolean needsToMakeActivity() {
        return getTerminalOption().equals(TerminalOption.N);
    }

    public TerminalOption getTerminalOption() {
        return terminalOption;
    }

    public enum TerminalOption {
        Y, // pass activity
        N, // real activity
        S // virtual activity
    }
}
