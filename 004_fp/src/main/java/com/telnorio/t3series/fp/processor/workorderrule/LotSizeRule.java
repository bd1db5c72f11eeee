/*
 * Contract for choosing the next lot size from a demand group and its remaining quantity.
 */
package com.telnorio.t3series.fp.processor.workorderrule;

import com.telnorio.t3series.fp.model.DemandGroup;

import java.io.Serializable;

public interface LotSizeRule extends Serializable {
   public double getLotSizes(DemandGroup demandGroup, double remainsCount);
}
