/*
 * Registry of item-usage ordering rules for item providers, held as one instance built in the
 * static initializer and reached through getInstance. The constructor registers each rule entry
 * under its RULE_ key, reusing date entries nested in ProductionRuleComparatorEntryTub. The
 * getDefault methods and getItemUsageSelectors hand out ordered lists of the same static entry
 * objects. Each entry compares two providers by stock, dates, route priority or codes, and some
 * read extra inputs from the parameters map.
 */
package com.telnorio.t3series.fp.model.comparing;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ItemConsumer;
import com.telnorio.t3series.fp.model.ItemProvider;
import com.telnorio.t3series.fp.model.MultiStockProvider;
import com.telnorio.t3series.fp.model.PlanPolicy;
import com.telnorio.t3series.fp.model.RouteInventoryLink;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ItemUsageRuleComparatorEntryTub extends MultiLevelCompareRuleEntryManager<ItemProvider> {
	
	public static final String RULE_PEGGED_STOCK_ITEM = "RULE_PEGGED_STOCK_ITEM";
	public static final String RULE_USE_STOCK = "RULE_USE_STOCK";
	public static final String RULE_USE_MAX_STOCK = "RULE_USE_MAX_STOCK";
	public static final String RULE_PRIORITY = "RULE_PRIORITY";
	public static final String RULE_EARLIEST_DATE = "RULE_EARLIEST_DATE";
	public static final String RULE_DUE_DATE = "RULE_DUE_DATE";
	public static final String RULE_LATEST_DATE = "RULE_LATEST_DATE";
	public static final String RULE_DUE_DATE_CLOSEST_DATE = "RULE_DUE_DATE_CLOSEST_DATE";
	public static final String RULE_ITEM_CODE = "RULE_ITEM_CODE";
	public static final String RULE_CODE = "RULE_CODE";

	/**
	 * Every list built below holds these same static instances rather than copies, so one entry
	 * object appears in each list that names it.
	 */
	private static final PeggingComparatorEntry peggingComparatorEntry = new PeggingComparatorEntry();
	private static final ContainsStockComparatorEntry containsStockComparatorEntry = new ContainsStockComparatorEntry();
	private static final MaxUseStockComparatorEntry maxUseStockComparatorEntry = new MaxUseStockComparatorEntry();
	private static final PriorityComparatorEntry priorityComparatorEntry = new PriorityComparatorEntry();
	private static final ProductionRuleComparatorEntryTub.EarliestDateComparatorEntry earliestDateComparator = new ProductionRuleComparatorEntryTub.EarliestDateComparatorEntry();
	private static final ProductionRuleComparatorEntryTub.LatestDateComparatorEntry latestDateComparator = new ProductionRuleComparatorEntryTub.LatestDateComparatorEntry();
	private static final ProductionRuleComparatorEntryTub.DueDateComparatorEntry dueDateComparatorEntry = new ProductionRuleComparatorEntryTub.DueDateComparatorEntry();
	private static final ProductionRuleComparatorEntryTub.ScheduleEndDateComparator scheduleDateComparator = new ProductionRuleComparatorEntryTub.ScheduleEndDateComparator();
	private static final ProductionRuleComparatorEntryTub.DueDateClosestComparatorEntry dueDateClosestComparator = new ProductionRuleComparatorEntryTub.DueDateClosestComparatorEntry();
	private static final ItemCodeComparatorEntry itemCodeComparatorEntry = new ItemCodeComparatorEntry();
	private static final CodeComparatorEntry codeComparatorEntry = new CodeComparatorEntry();
	
	private static final ItemUsageRuleComparatorEntryTub tub;
	
	static {
		tub = new ItemUsageRuleComparatorEntryTub();
	}

	/**
	 * Final tie-break on the providers' toString text, compared lexicographically.
	 */
	public static class CodeComparatorEntry extends ItemProviderComparatorEntryAbstract {
		private static final long serialVersionUID = -3679628174730401787L;

		@Override
		public int compare(ItemProvider t1, ItemProvider t2, Map<String, Object> parameters) {
			return t1.toString().compareTo(t2.toString());
		}
	}

	/**
	 * Orders by the code of each provider's inventory, in the codes' natural order.
	 */
	public static class ItemCodeComparatorEntry extends ItemProviderComparatorEntryAbstract {
		private static final long serialVersionUID = 261560641108675789L;

		@Override
		public int compare(ItemProvider t1, ItemProvider t2, Map<String, Object> parameters) {
			return t1.getInventory().getCode().compareTo(t2.getInventory().getCode());
		}
	}

	/**
	 * When at least one provider has stock assigned to its work order, ranks a provider with
	 * active multi-stock providers ahead of one without.
	 */
	public static class PeggingComparatorEntry extends ItemProviderComparatorEntryAbstract {
		private static final long serialVersionUID = -4866160079287618553L;

		@Override
		public int compare(final ItemProvider p1, final ItemProvider p2, final Map<String, Object> properties) {
			// Each provider's inventory stocks are checked for assignment to its own work order.
			// If neither provider has any assigned, this rule returns 0.
			boolean hasPegging = false;

			List<Stock> stockList = p1.getInventory().getInventoryStorage().getStocks();
			for (Stock stock : stockList) {
				if(stock.isAssigned(p1.getWorkOrder())) {
					hasPegging = true;
					break;
				}
			}

			if(!hasPegging) {
				for (Stock stock : p2.getInventory().getInventoryStorage().getStocks()) {
					if(stock.isAssigned(p2.getWorkOrder())) {
						hasPegging = true;
						break;
					}
				}
			}

			if(!hasPegging) {
				return 0;
			}

			// Example: pegging is found, p1 has two active multi-stock providers and p2 has none,
			// so p1Ok is true, p2Ok is false and the result is -1, putting p1 first; equal flags
			// give 0.
			final boolean p1Ok = !p1.getActiveMultiStockProviders().isEmpty();
			final boolean p2Ok = !p2.getActiveMultiStockProviders().isEmpty();

			return p1Ok == p2Ok ? 0 : p1Ok ? -1 : 1;
		}
	}
	
	/**
	 * Same ranking as the last step of the pegging rule but applied without the pegging check:
	 * providers with active multi-stock providers come first, and both or neither give 0.
	 */
	public static class ContainsStockComparatorEntry extends ItemProviderComparatorEntryAbstract {
		private static final long serialVersionUID = 1768257144048209502L;

		@Override
		public int compare(final ItemProvider p1, final ItemProvider p2, final Map<String, Object> properties) {

			final boolean p1Ok = !p1.getActiveMultiStockProviders().isEmpty();
			final boolean p2Ok = !p2.getActiveMultiStockProviders().isEmpty();
			
			return p1Ok == p2Ok ? 0 : p1Ok ? -1 : 1;
		}
	}

	/**
	 * Prefers the provider whose active multi-stock providers require the larger total quantity; a
	 * provider with none sums to 0.0.
	 */
	public static class MaxUseStockComparatorEntry extends ItemProviderComparatorEntryAbstract {
		@Override
		public int compare(final ItemProvider t1, final ItemProvider t2, final Map<String, Object> parameters) {
			double stockQty1 = 0.0;
			double stockQty2 = 0.0;
			for (MultiStockProvider msc : t1.getActiveMultiStockProviders()) {
				stockQty1 += msc.getRequiredQuantity();
			}
			for (MultiStockProvider msc : t2.getActiveMultiStockProviders()) {
				stockQty2 += msc.getRequiredQuantity();
			}
			// Arguments are swapped so larger totals sort first: totals of 5.0 for t1 and 3.0 for
			// t2 give Double.compare(3.0, 5.0) = -1, so t1 comes first.
			return Double.compare(stockQty2, stockQty1);
		}
	}

	/**
	 * Ranks providers by the priority of the route link from each provider's inventory into the
	 * consuming activity's route, for the consumer's work order.
	 */
	public static class PriorityComparatorEntry extends ItemProviderComparatorEntryAbstract {
		@Override
		public int compare(final ItemProvider t1, final ItemProvider t2, final Map<String, Object> parameters) {

			final ItemConsumer itemConsumer = (ItemConsumer) parameters.get(PARAMETER_CONSUMER);
			Activity consumerActivity = null;
			// A consumer that is absent or is not an Activity has no route to consult, so the rule
			// reports a tie.
			if (itemConsumer instanceof Activity) {
				consumerActivity = (Activity) itemConsumer;
			}
			if(consumerActivity==null) {
				return 0;
			}

			Inventory item1 = t1.getInventory();
			Inventory item2 = t2.getInventory();

			RouteInventoryLink link1 = consumerActivity.getRoute().getSourceLink(item1, itemConsumer.getWorkOrder());
			RouteInventoryLink link2 = consumerActivity.getRoute().getSourceLink(item2, itemConsumer.getWorkOrder());

			// Both links must exist; if either inventory has no source link the providers tie.
			// Otherwise the lower priority number wins, e.g. 1 against 3 gives -1.
			if(link1!=null && link2!=null) {

				int priority1 = link1.getPriority();
				int priority2 = link2.getPriority();

				return Integer.compare(priority1, priority2);
			}

			return 0;
		}
	}

	
	/**
	 * Private so that getInstance is the only way in; each rule becomes reachable through its
	 * RULE_ key. The schedule end-date entry gets no key and is reached only through the default
	 * base list.
	 */
	private ItemUsageRuleComparatorEntryTub() {
		addComparatorEntry(RULE_PEGGED_STOCK_ITEM, peggingComparatorEntry);
		addComparatorEntry(RULE_USE_STOCK, containsStockComparatorEntry);
		addComparatorEntry(RULE_USE_MAX_STOCK, maxUseStockComparatorEntry);
		addComparatorEntry(RULE_PRIORITY, priorityComparatorEntry);
		addComparatorEntry(RULE_EARLIEST_DATE, earliestDateComparator);
		addComparatorEntry(RULE_DUE_DATE, dueDateComparatorEntry);
		addComparatorEntry(RULE_LATEST_DATE, latestDateComparator);
		addComparatorEntry(RULE_DUE_DATE_CLOSEST_DATE, dueDateClosestComparator);
		addComparatorEntry(RULE_ITEM_CODE, itemCodeComparatorEntry);
		addComparatorEntry(RULE_CODE, codeComparatorEntry);
	}
	
	/**
	 * The instance is already built during class initialization, so this only returns it.
	 */
	public synchronized static ItemUsageRuleComparatorEntryTub getInstance() {
		return tub;
	}
	
	/**
	 * Base rules come before general ones in the returned list, so the schedule end-date entry
	 * leads. Each call returns a new list.
	 */
	public List<ItemProviderComparatorEntryAbstract> getDefaultItemUsageRules(PlanPolicy planPolicy) {
		List<ItemProviderComparatorEntryAbstract> defaultCandidateComparators = new ArrayList<>();
		defaultCandidateComparators.addAll(getDefaultBaseItemUsageRules(planPolicy));
		defaultCandidateComparators.addAll(getDefaultGeneralItemUsageRules(planPolicy));
		return defaultCandidateComparators;
	}
	
	public List<ItemProviderComparatorEntryAbstract> getDefaultBaseItemUsageRules(PlanPolicy planPolicy) {
		List<ItemProviderComparatorEntryAbstract> defaultCandidateComparators = new ArrayList<>();
		defaultCandidateComparators.add(scheduleDateComparator);
		return defaultCandidateComparators;
	}
	
	public List<ItemProviderComparatorEntryAbstract> getDefaultGeneralItemUsageRules(PlanPolicy planPolicy) {
		List<ItemProviderComparatorEntryAbstract> defaultCandidateComparators = new ArrayList<>();
		// planPolicy must be non-null because equals is called on it. The two branches differ only
		// in the third rule: LPST uses the due-date-closest entry and every other policy uses the
		// earliest-date entry.
		if (planPolicy.equals(PlanPolicy.LPST)) {
			defaultCandidateComparators.add(peggingComparatorEntry);
			defaultCandidateComparators.add(dueDateComparatorEntry);
			defaultCandidateComparators.add(dueDateClosestComparator);
			defaultCandidateComparators.add(maxUseStockComparatorEntry);
			defaultCandidateComparators.add(priorityComparatorEntry);
			defaultCandidateComparators.add(itemCodeComparatorEntry);
			defaultCandidateComparators.add(codeComparatorEntry);
		} else {
			defaultCandidateComparators.add(peggingComparatorEntry);
			defaultCandidateComparators.add(dueDateComparatorEntry);
			defaultCandidateComparators.add(earliestDateComparator);
			defaultCandidateComparators.add(maxUseStockComparatorEntry);
			defaultCandidateComparators.add(priorityComparatorEntry);
			defaultCandidateComparators.add(itemCodeComparatorEntry);
			defaultCandidateComparators.add(codeComparatorEntry);
		}
		return defaultCandidateComparators;
	}
	
	/**
	 * Offers six entries; the use-stock, due-date-closest, schedule end-date, item-code and code
	 * entries are not included here.
	 */
	public Collection<ItemProviderComparatorEntryAbstract> getItemUsageSelectors() {
		List<ItemProviderComparatorEntryAbstract> result = new ArrayList<>();
		result.add(dueDateComparatorEntry);
		result.add(peggingComparatorEntry);
		result.add(latestDateComparator);
		result.add(earliestDateComparator);
		result.add(maxUseStockComparatorEntry);
		result.add(priorityComparatorEntry);
		
		return result;
	}
}
