/*
 * Base for supply calculators that take one inventory and one consuming item, pick the usable
 * supply effectors, order them, and answer queries for time sections, quantity profiles and used
 * quantities. createItemSupply chooses the concrete subclass. Subclasses call getUsableEffectors,
 * then getSortedEffectors with their own comparator, then compose. An optional map of extra
 * quantity per stock raises each effector's effective quantity. Subclasses implement union and
 * intersection so that several supplies can be merged into one.
 */
package com.telnorio.t3series.fp.model;

import com.telnorio.t3series.fp.time.TimeSectionLists;

import java.io.Serial;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/* SUMMARY OF THE CLASS
 * This is the base class of the supply calculating means.
 */
public abstract class ItemSupplyAbstract<T extends Model<T>> extends Model<T> {
	@Serial
	private static final long serialVersionUID = 4435709825311709186L;

	protected enum ProfileType {
		ALL, USABLE, PEGGED, UNPEGGED
	}

	protected final Inventory inventory;
	protected final ItemConsumer itemConsumer;
	/**
	 * Optional extra quantity per stock, handed to each effector by getEffectiveQuantity; may be
	 * null.
	 */
	protected Map<Stock, Number> extraEffectors;
	protected Map<ItemSupplyEffector, EffectorValues> sortedEffectors;

	/**
	 * Set only by checkHasInfiniteSupply and never cleared in this class.
	 */
	private boolean hasInfiniteSupply;

	public ItemSupplyAbstract(String code, Inventory inventory, ItemConsumer itemConsumer) {
		super(code);
		this.inventory = inventory;
		this.itemConsumer = itemConsumer;

		// Shares the inventory's model manager, so subclasses reach plan dates and preferences
		// through it.
		setModelManager(inventory.getModelManager());
	}

	public ItemSupplyAbstract(String code, Inventory inventory, ItemConsumer itemConsumer, Map<Stock, Number> extraEffectors) {
		this(code, inventory, itemConsumer);
		this.extraEffectors = extraEffectors;
	}

	public abstract TimeSectionLists getTimeSections(final double quantity);

	public abstract SortedMap<LocalDateTime, Number> getProfiles(final double adjustor);

	public abstract SortedMap<LocalDateTime, Number> getPegProfiles(final double adjustor);

	public abstract SortedMap<LocalDateTime, Number> getUnPegProfiles(final double adjustor);

	public abstract Double[] getItemUsingQuantity(final ItemUsingTrace tracer);

	abstract ItemSupplyAbstract<?> union(final List<ItemSupplyAbstract<?>> itemySupplies);

	abstract ItemSupplyAbstract<?> intersection(final List<ItemSupplyAbstract<?>> itemySupplies);

	abstract void compose(final Map<ItemSupplyEffector, EffectorValues> validEffectors);

	protected abstract Comparator<ItemSupplyEffector> getEffectorComparator();

	/**
	 * Sets the flag only for stocks that are infinite but not hard-infinite; a hard-infinite stock
	 * leaves the flag unchanged.
	 */
	protected void checkHasInfiniteSupply(Stock stock) {
		if (stock.isInfinite()) {
			if (!stock.isHardInfinite()) {
				hasInfiniteSupply = true;
			}
		}
	}

	boolean hasInfiniteSupply() {
		return hasInfiniteSupply;
	}

	/**
	 * Skips these effectors: inactive ones, ones without a stock, ones with zero effective
	 * quantity, and ones whose usability check returns 3. Each kept effector maps to its check
	 * result and effective quantity, with the stock's quantity recorded at index 0 and its used
	 * quantity at index 1. Copying into a HashSet drops duplicates, and the result has no defined
	 * order until getSortedEffectors.
	 */
	protected Map<ItemSupplyEffector, EffectorValues> getUsableEffectors(final ItemConsumer itemConsumer) {
		Set<ItemSupplyEffector> itemSupplyEffectors = new HashSet<>(inventory.getInventoryStorage().getUsableSupplies(itemConsumer));
		Map<ItemSupplyEffector, EffectorValues> result = new HashMap<>();

		StockUsabilityValidator stockUsabilityValidator = new StockUsabilityValidator(itemConsumer);

		for (final ItemSupplyEffector itemSupplyEffector : itemSupplyEffectors) {
			if (!itemSupplyEffector.isActive()) {
				continue;
			}
			final Stock stock = itemSupplyEffector.getStock();

			if (stock == null) {
				continue;
			}

			double effectiveQuantity = getEffectiveQuantity(itemSupplyEffector);

			if (effectiveQuantity == 0.0) {
				continue;
			}

			int checkResult = stockUsabilityValidator.checkStockUsability(stock);
			if (3 != checkResult) {
				EffectorValues effectorValues = new EffectorValues(checkResult, effectiveQuantity);
				effectorValues.recordValues(stock.getQuantity(), stock.getUsedQuantity());
				result.put(itemSupplyEffector, effectorValues);
			}
		}

		return result;
	}

	/**
	 * The extra quantity defaults to 0 when the map is null or empty, lacks the stock, or holds
	 * null. With {stockA=5}, an effector on stockA gets getEffectiveQuantity(5.0).
	 */
	protected double getEffectiveQuantity(ItemSupplyEffector effector) {
		double value = 0;
		Stock effectorStock = effector.getStock();
		if (extraEffectors != null && !extraEffectors.isEmpty()) {
			if (extraEffectors.containsKey(effectorStock)) {
				Number valueNumber = extraEffectors.get(effectorStock);
				if (valueNumber != null) {
					value = valueNumber.doubleValue();
				}
			}
		}
		return effector.getEffectiveQuantity(value);
	}

	/**
	 * Returns a new TreeMap in subclass comparator order; effectors the comparator rates equal end
	 * up as one entry.
	 */
	protected Map<ItemSupplyEffector, EffectorValues> getSortedEffectors(final Map<ItemSupplyEffector, EffectorValues> effectors) {
		Map<ItemSupplyEffector, EffectorValues> sortedEffectors = new TreeMap<>(getEffectorComparator());

		sortedEffectors.putAll(effectors);

		return sortedEffectors;
	}

	/**
	 * True only when all of these hold: the preference enables line constraints between orders,
	 * the consumer is an Activity, the inventory has in-process stock information, the activity's
	 * route is on a line constraint, and that route returns a non-empty set of valid
	 * line-constraint information for the activity.
	 */
	public static boolean hasLineConstraint(final Inventory inventory, final ItemConsumer itemConsumer) {
		if (inventory.getModelManager().getPreference().useLineConstraintBetweenOrders()) {
			if (itemConsumer instanceof Activity) {
				if (inventory.existInProcessStockInItemSupplyInformation()) {
					if (((Activity) itemConsumer).getRoute().isOnLineConstraint()) {
						Activity activity = (Activity) itemConsumer;
						Set<Route.LineConstraintInformation> validLineConstraintInformationSet = activity.getRoute().getValidLineConstraintinformationSet(activity);
						return validLineConstraintInformationSet != null && !validLineConstraintInformationSet.isEmpty();
					}
				}
			}
		}

		return false;
	}

	/**
	 * The order of checks decides the type. Infinite material wins even when line constraints
	 * apply, then line constraints, then expired storage, else general. The infinite supply
	 * ignores extraEffectors.
	 */
	public static ItemSupplyAbstract<?> createItemSupply(final Inventory inventory, final ItemConsumer itemConsumer, Map<Stock, Number> extraEffectors) {

		if (inventory.isInfiniteMaterial()) {
			return new ItemSupplyInfinite(inventory, itemConsumer);
		} else if(ItemSupplyAbstract.hasLineConstraint(inventory, itemConsumer)) { // check line constraint : if have to check line constraints, then use ItemSupplyForBundle class.
			return new ItemSupplyForBundle(inventory, itemConsumer, extraEffectors);
		} else if (inventory.getInventoryStorage().isExpired()) { // Check expiration
			return new ItemSupplyExpired(inventory, itemConsumer, extraEffectors);
		} else {
			return new ItemSupplyGeneral(inventory, itemConsumer, extraEffectors);
		}
	}

	/* GETTERS */
	public Inventory getInventory() {
		return inventory;
	}

	public ItemConsumer getItemConsumer() {
		return itemConsumer;
	}

	public Map<Stock, Number> getExtraEffectors() {
		return extraEffectors;
	}

	public Map<ItemSupplyEffector, EffectorValues> getSortedEffectors() {
		return sortedEffectors;
	}

	/**
	 * Result that getUsableEffectors keeps for each effector: the usability check code, the
	 * effective quantity and optional recorded values.
	 */
	public static class EffectorValues {
		private final int checkResult;
		private final double quantity;
		private double[] recorded;

		public EffectorValues(int checkResult, double quantity) {
			this.checkResult = checkResult;
			this.quantity = quantity;
		}

		/**
		 * Keeps the varargs array itself, replacing any earlier record.
		 */
		public void recordValues(double... values) {
			this.recorded = values;
		}

		/**
		 * Gives NaN when nothing was recorded or idx is past the end, so callers can tell a
		 * missing value from zero.
		 */
		public double getRecordedValue(int idx) {
			if (recorded != null && recorded.length > idx) {
				return recorded[idx];
			}
			return Double.NaN;
		}

		public int getCheckResult() {
			return checkResult;
		}

		public double getQuantity() {
			return quantity;
		}
	}
}
