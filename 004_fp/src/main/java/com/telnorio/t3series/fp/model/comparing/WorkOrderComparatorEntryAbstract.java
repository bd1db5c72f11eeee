/*
 * Base class for work-order sort rules that pairs each comparison with a WorkOrderComparatorInfo
 * holding its key, name and direction. The three-argument constructor and
 * setWorkOrderComparatorInfo treat direction 1 as ascending and any other value as descending. The
 * one- and two-argument constructors store the info but call neither setAscending nor
 * setDescending.
 */
package com.telnorio.t3series.fp.model.comparing;

import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryAbstract;

public abstract class WorkOrderComparatorEntryAbstract extends MultiLevelCompareRuleEntryAbstract<WorkOrder> {
	private WorkOrderComparatorInfo workOrderComparatorInfo;
	
	public WorkOrderComparatorEntryAbstract(String key) {
		workOrderComparatorInfo = new WorkOrderComparatorInfo(key, key);
	}
	
	public WorkOrderComparatorEntryAbstract(String key, String name) {
		workOrderComparatorInfo = new WorkOrderComparatorInfo(key, name);
	}
	
	public WorkOrderComparatorEntryAbstract(String key, String name, int direction) {
		workOrderComparatorInfo = new WorkOrderComparatorInfo(key, name, direction);
		if(1 == direction) {
			setAscending();
		}else {
			setDescending();
		}
	}

	public WorkOrderComparatorInfo getWorkOrderComparatorInfo() {
		return workOrderComparatorInfo;
	}

	public void setWorkOrderComparatorInfo(WorkOrderComparatorInfo w) {
		this.workOrderComparatorInfo = w;
		if(1 == w.getDirection()) {
			setAscending();
		}else {
			setDescending();
		}
	}

}
