/*
 * Strategy that returns a {minimum, maximum} used quantity for a trace among a set of trace hosts.
 */
package com.telnorio.t3series.fp.model;

import java.util.Collection;

public interface ItemUsedQuantityCalculator {

	Double[] getMinMaxUsingQuantity(Collection<? extends ItemUsingTraceHost> itemUsingTraceHosts, ItemUsingTrace itemUsingTrace);

}
