/*
 * Groups demands that belong to one inventory. getSortedDemands sorts the group's own list in
 * place and returns it. DemandComparator orders by due date first, then by priority (lower value
 * first), then by code.
 */
package com.telnorio.t3series.fp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DemandGroup extends Model<DemandGroup> {

    private static final long serialVersionUID = -5808312792641344868L;

    /**
     * Exposed directly by getDemands and reordered by getSortedDemands, so callers share this list
     * and see the sorted order afterwards.
     */
    private final List<Demand> demands = new ArrayList<>();
    private final Inventory inventory;

    public DemandGroup(String code, Inventory inventory) {
        super(code);
        this.inventory = inventory;
    }

    public List<Demand> getDemands() {
        return demands;
    }

    public List<Demand> getSortedDemands() {
        // This is the same list object, not a copy, so sorting changes the order that getDemands
        // returns.
        List<Demand> sortedDemands = demands;

        sortedDemands.sort(new DemandComparator());

        return sortedDemands;
    }

    public void addDemand(Demand demand) {
        demands.add(demand);
    }

    public void removeDemand(Demand demand) {
        demands.remove(demand);
    }

    public Inventory getInventory() {
        return inventory;
    }

    static class DemandComparator implements Comparator<Demand>, Serializable {

        private static final long serialVersionUID = 5908388101772785821L;

        @Override
        public int compare(Demand demand1, Demand demand2) {
            // 납기 비교
            int ret = demand1.getDueDateTime().compareTo(demand2.getDueDateTime());
            if (ret != 0) {
                return ret;
            }

            // 우선순위 비교
            ret = Long.compare(demand1.getPriority(), demand2.getPriority());
            if (ret != 0) {
                return ret;
            }

            // demand 코드 비교
            return demand1.getCode().compareTo(demand2.getCode());
        }
    }
}
