/*
 * Supply calculator for inventories with infinite material. Every query reports unrestricted
 * availability without looking at stocks or effectors. Time sections are the universal set for any
 * quantity, each profile is a single zero entry at plan start, and the used quantities are two
 * zeros. It cannot be merged or composed, and it takes no extra effectors.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.time.TimeSectionLists;

import java.io.Serial;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/* SUMMARY OF THE CLASS
 * This is the class of the Infinite supply calculating means.
 */
public class ItemSupplyInfinite extends ItemSupplyAbstract<ItemSupplyInfinite> {
	@Serial
	private static final long serialVersionUID = 7165395791349859908L;

	/**
	 * Takes an explicit code, whereas the public constructor appends "_INFINITE_SUPPLY" to the
	 * inventory code.
	 */
	ItemSupplyInfinite(final String code, final Inventory inventory, final ItemConsumer itemConsumer) {
		super(code, inventory, itemConsumer);
	}

	public ItemSupplyInfinite(final Inventory inventory, final ItemConsumer itemConsumer) {
		this(inventory.getCode() + "_INFINITE_SUPPLY", inventory, itemConsumer);
	}

	@Override
	public TimeSectionLists getTimeSections(final double quantity) {
		return TimeSectionLists.makeUniversalSet();
	}

	@Override
	public SortedMap<LocalDateTime, Number> getProfiles(final double adjustor) {
		return getInfiniteProfiles();
	}

	@Override
	public SortedMap<LocalDateTime, Number> getPegProfiles(final double adjustor) {
		return getInfiniteProfiles();
	}

	@Override
	public SortedMap<LocalDateTime, Number> getUnPegProfiles(final double adjustor) {
		return getInfiniteProfiles();
	}

	/**
	 * Builds a new map on each call, keyed at the plan start of the shared model manager; the
	 * adjustor of all three profile queries is ignored.
	 */
	private SortedMap<LocalDateTime, Number> getInfiniteProfiles() {
		SortedMap<LocalDateTime, Number> result = new TreeMap<>();

		result.put(getModelManager().getPlanStartDateTime(), 0);

		return result;
	}

	@Override
	public Double[] getItemUsingQuantity(final ItemUsingTrace tracer) {
		return new Double[] { 0.0, 0.0 };
	}

	/**
	 * This override, intersection and compose all throw UnsupportedOperationException, so this
	 * supply must never be passed to them.
	 */
	@Override
	ItemSupplyAbstract<?> union(final List<ItemSupplyAbstract<?>> itemySupplies) {
		throw new UnsupportedOperationException("This operation is not supported.");
	}

	@Override
	ItemSupplyAbstract<?> intersection(final List<ItemSupplyAbstract<?>> itemySupplies) {
		throw new UnsupportedOperationException("This operation is not supported.");
	}

	@Override
	void compose(final Map<ItemSupplyEffector, EffectorValues> validEffectors) {
		throw new UnsupportedOperationException("This operation is not supported.");
	}

	@Override
	protected Comparator<ItemSupplyEffector> getEffectorComparator() {
		return null;
	}
}
