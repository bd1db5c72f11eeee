/*
 * Orders work orders by a chain of comparators in which the first non-zero result decides and a
 * full tie returns 0. The chain always starts with three essential comparators. setComparators
 * rebuilds the rest of the chain from plan policy detail rows, or from ten default comparators
 * when no rows are given. Comparator instances are created lazily and cached per sorter, so
 * lookups by key return the same objects.
 */
package com.telnorio.t3series.fp.model.comparing;

import com.telnorio.t3series.fp.data.dto.PlanPolicyDtlDto;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.model.comparing.comparator.order.BaseOrderComparator;
import com.telnorio.t3series.fp.model.comparing.comparator.order.CustomAttributeComparator;
import com.telnorio.t3series.fp.model.comparing.comparator.order.CustomerPriorityComparator;
import com.telnorio.t3series.fp.model.comparing.comparator.order.DueDateComparator;
import com.telnorio.t3series.fp.model.comparing.comparator.order.DueDateMonthComparator;
import com.telnorio.t3series.fp.model.comparing.comparator.order.DueDateWeekComparator;
import com.telnorio.t3series.fp.model.comparing.comparator.order.FixedWorkOrderComparator;
import com.telnorio.t3series.fp.model.comparing.comparator.order.ForecastTypeComparator;
import com.telnorio.t3series.fp.model.comparing.comparator.order.ItemNameComparator;
import com.telnorio.t3series.fp.model.comparing.comparator.order.ItemPriorityComparator;
import com.telnorio.t3series.fp.model.comparing.comparator.order.OrderPriorityComparator;
import com.telnorio.t3series.fp.model.comparing.comparator.order.QuantityComparator;
import com.telnorio.t3series.fp.model.comparing.comparator.order.StockProjectionComparator;
import com.telnorio.t3series.fp.model.comparing.comparator.order.UrgencyTypeComparator;
import com.telnorio.t3series.fp.model.comparing.comparator.order.WorkOrderCode;
import com.telnorio.t3series.fp.util.Values;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OrderSorter implements Comparator<WorkOrder> {
	private static final Logger log = LoggerFactory.getLogger(OrderSorter.class);
	private final List<BaseOrderComparator> comparators = new ArrayList<>();
	private final List<BaseOrderComparator> defaultComparators = new ArrayList<>();
	private final List<BaseOrderComparator> essentialComparators = new ArrayList<>();
	/**
	 * Index just past the three essential comparators; inserting configured comparators here keeps
	 * the essentials deciding first.
	 */
	private final int addIndex = 3;

	/**
	 * The list is always empty at construction, so a new sorter orders only by the essential
	 * comparators until setComparators is called.
	 */
	public OrderSorter() {
		if(comparators.isEmpty()) {
			comparators.addAll(getEssentialComparators());
		}
	}

	private List<BaseOrderComparator> getDefaultComparators() {
		if(defaultComparators.isEmpty()) {
			defaultComparators.add(new OrderPriorityComparator());
			defaultComparators.add(new ItemPriorityComparator());
			defaultComparators.add(new DueDateComparator());
			defaultComparators.add(new CustomerPriorityComparator());
			defaultComparators.add(new QuantityComparator());
			defaultComparators.add(new ItemNameComparator());
			defaultComparators.add(new DueDateWeekComparator());
			defaultComparators.add(new DueDateMonthComparator());
			defaultComparators.add(new ForecastTypeComparator());
			defaultComparators.add(new WorkOrderCode());
		}
		
		return defaultComparators;
	}
	
	private List<BaseOrderComparator> getEssentialComparators() {
		if(essentialComparators.isEmpty()) {
			essentialComparators.add(new UrgencyTypeComparator());
			essentialComparators.add(new FixedWorkOrderComparator());
			essentialComparators.add(new StockProjectionComparator());
		}
		
		return essentialComparators;
	}

	public void setComparators(List<PlanPolicyDtlDto> sorterDtos) {
		// Resetting first makes repeated calls replace the configuration instead of piling up
		// comparators.
		removeDefaultComparator();
		if (sorterDtos != null && sorterDtos.isEmpty() == false) {
			// Rows are sorted in place by descending itemSeq and each one is inserted at index 3,
			// which reverses them again: seqs 1, 2, 3 become 3, 2, 1, and inserting in that order
			// leaves 1, 2, 3 after the essentials, so the lowest sequence is checked first.
			Collections.sort(sorterDtos, (a, b) -> Long.compare(b.getItemSeq(), a.getItemSeq()));
			for (PlanPolicyDtlDto dto : sorterDtos) {
				String key = dto.getItemVal();
				// A row flagged "Y" in attr01 compares by its attribute code; otherwise its item
				// value is looked up among the default comparators and unknown keys are skipped. A
				// repeated key inserts the same instance twice.
				if (Values.toString(dto.getAttr01Val()).equals("Y")) {
					comparators.add(addIndex, new CustomAttributeComparator(dto.getAttributeCd()));
				} else {
					BaseOrderComparator comparator = getComparator(key);
					if (comparator != null) {
						comparators.add(addIndex, comparator);
					}
				}
			}
			setLastComparator();
		} else {
			comparators.addAll(getDefaultComparators());
		}
	}
	
	/**
	 * Appends the default comparator for RULE_PLAN_SEQ_WORK_ORDER_CODE as a last tie-break, unless
	 * the chain already has one with that key.
	 */
	private void setLastComparator() {
		String key = "RULE_PLAN_SEQ_WORK_ORDER_CODE";
		for (BaseOrderComparator comparator : comparators) {
			if (comparator.getKey().equals(key))
				return;
		}
		comparators.add(comparators.size(), getComparator(key));
	}

	/**
	 * Searches the cached defaults by key in order and returns the shared instance, or null when
	 * none matches.
	 */
	private BaseOrderComparator getComparator(String key) {
		for(BaseOrderComparator comparator : getDefaultComparators()) {
			if(comparator.is(key)) {
				return comparator;
			}
		}

		return null;
	}

	private void removeDefaultComparator() {
		comparators.clear();
		comparators.addAll(getEssentialComparators());
	}
	
	@Override
	public int compare(WorkOrder wo1, WorkOrder wo2) {
		for(Comparator<WorkOrder> comparator : comparators) {
			int result = comparator.compare(wo1, wo2);
			if(result != 0) {
				return result;
			}
		}

		return 0;
	}

	/**
	 * Returns the live list, so changes made by the caller alter this sorter's ordering.
	 */
	public List<BaseOrderComparator> getComparators() {
		return comparators;
	}
}
