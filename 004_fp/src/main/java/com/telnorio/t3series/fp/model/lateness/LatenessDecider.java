/*
 * Contract for judging a work order late or short, whether to chase its causes, and its delay.
 */
package com.telnorio.t3series.fp.model.lateness;

import com.telnorio.t3series.fp.model.WorkOrder;

public interface LatenessDecider {
	public boolean checkLateness(WorkOrder workOrder);
	public boolean checkShortage(WorkOrder workOrder);
	public boolean needProblemChasing(WorkOrder workOrder);
	public long getDelayTime(WorkOrder workOrder);
}
