/*
 * Contract for splitting a list of demands into demand groups, returned as a map keyed by group
 * code.
 */
package com.telnorio.t3series.fp.processor.workorderrule;

import com.telnorio.t3series.fp.model.Demand;
import com.telnorio.t3series.fp.model.DemandGroup;
import com.telnorio.t3series.fp.model.ModelList;

import java.io.Serializable;
import java.util.Map;

public interface DemandGroupRule extends Serializable {
	public Map<String, DemandGroup> makeDemandGroup(ModelList<Demand> demandList);
}
