/*
 * Registry of the work-order sort rules, built once as a single instance that holds one shared
 * entry per rule key. Each entry compares two work orders on one attribute and returns a negative,
 * zero or positive int. Callers pass an ordered list of WorkOrderComparatorInfo to getComparators,
 * which looks up each key's entry, writes the supplied info into it and returns the entries in the
 * same order. Because the entries are static, the info set by the latest getComparators call is
 * the one seen by every holder of that entry and by getComparatorInfo.
 */
package com.telnorio.t3series.fp.model.comparing;

import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRuleEntryManager;

import java.time.LocalDateTime;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WorkOrderComparatorEntryTub extends MultiLevelCompareRuleEntryManager<WorkOrder> {		
	/**
	 * Each rule key is used as the registry key in the constructor and is also passed into its
	 * entry's info, so getComparatorInfo(key).getKey() returns the same string.
	 */
	public static final String COMPARATOR_DUE_DATE_WEEK_BASED = "RULE_PLAN_SEQ_DUE_WEEK";
	public static final String COMPARATOR_DUE_DATE_MONTH_BASED = "RULE_PLAN_SEQ_DUE_MONTH";
	public static final String COMPARATOR_STOCK_PROJECTION = "RULE_PLAN_SEQ_STOCK_PROJECTION";
	public static final String COMPARATOR_CUSTOMER_PRIORITY = "RULE_PLAN_SEQ_CUSTOMER_PRIORITY";
	public static final String COMPARATOR_ORDER_PRIORITY = "RULE_PLAN_SEQ_ORDER_PRIORITY";
	public static final String COMPARATOR_QUANTITY = "RULE_PLAN_SEQ_QUANTITY";
	public static final String COMPARATOR_ITEM_NAME = "RULE_PLAN_SEQ_ITEM_NAME";
	public static final String COMPARATOR_ITEM_PRIORITY = "RULE_PLAN_SEQ_ITEM_PRIORITY";
	public static final String COMPARATOR_ORDER_DUE_DATE = "RULE_PLAN_SEQ_DUE_DATE";
	public static final String COMPARATOR_URGENCY_TYPE = "RULE_PLAN_SEQ_URGENCY_TYPE";
	public static final String COMPARATOR_FORECAST_TYPE = "RULE_PLAN_SEQ_FORECAST_TYPE";
	public static final String COMPARATOR_CODE = "RULE_PLAN_SEQ_WORK_ORDER_CODE";
	public static final String COMPARATOR_FIXED_WORK_ORDER = "RULE_PLAN_SEQ_FIXED_WORK_ORDER";
	

	private static final ItemPriorityWOComparatorEntry itemPriorityWOComparator = new ItemPriorityWOComparatorEntry(COMPARATOR_ITEM_PRIORITY);
	private static final OrderPriorityWOComparatorEntry orderPriorityWOComparator = new OrderPriorityWOComparatorEntry(COMPARATOR_ORDER_PRIORITY);
	private static final OrderDueDateWOComparatorEntry orderDueDateWOComparator = new OrderDueDateWOComparatorEntry(COMPARATOR_ORDER_DUE_DATE);	
	private static final CustomPriorityWOComparatorEntry customPriorityWOComparator = new CustomPriorityWOComparatorEntry(COMPARATOR_CUSTOMER_PRIORITY);
	private static final QuantityWOComparatorEntry quantityWOComparator = new QuantityWOComparatorEntry(COMPARATOR_QUANTITY);
	private static final ItemNameWOComparatorEntry itemNameWOComparator = new ItemNameWOComparatorEntry(COMPARATOR_ITEM_NAME);
	private static final DueDateWeekWOComparatorEntry dueDateWeekWOComparator = new DueDateWeekWOComparatorEntry(COMPARATOR_DUE_DATE_WEEK_BASED);
	private static final DueDateMonthWOComparatorEntry dueDateMonthWOComparator = new DueDateMonthWOComparatorEntry(COMPARATOR_DUE_DATE_MONTH_BASED);
	private static final StockProjectionWOComparatorEntry stockProjectionWOComparator = new StockProjectionWOComparatorEntry(COMPARATOR_STOCK_PROJECTION);
	private static final UrgencyTypeComparatorEntry urgencyOrderTypeComparator = new UrgencyTypeComparatorEntry(COMPARATOR_URGENCY_TYPE);
	private static final ForecastTypeComparatorEntry forecastOrderTypeComparator = new ForecastTypeComparatorEntry(COMPARATOR_FORECAST_TYPE);	
	private static final WorkOrderCodeComparatorEntry codeComparator = new WorkOrderCodeComparatorEntry(COMPARATOR_CODE);	
	private static final FixedWorkOrderComparatorEntry fixedWorkOrderComparatorEntry = new FixedWorkOrderComparatorEntry(COMPARATOR_FIXED_WORK_ORDER);	

	
	/**
	 * This field must stay below the entry fields. Static initializers run top to bottom, so if it
	 * came first the constructor would register null entries.
	 */
	private static final WorkOrderComparatorEntryTub tub = new WorkOrderComparatorEntryTub();
	
	/**
	 * Registers all thirteen static entries, each under its own key constant.
	 */
	@SuppressWarnings("deprecation")
	private WorkOrderComparatorEntryTub() {
		addComparatorEntry(COMPARATOR_ITEM_PRIORITY, itemPriorityWOComparator);
		addComparatorEntry(COMPARATOR_ORDER_PRIORITY, orderPriorityWOComparator);
		addComparatorEntry(COMPARATOR_ORDER_DUE_DATE, orderDueDateWOComparator);		
		addComparatorEntry(COMPARATOR_CUSTOMER_PRIORITY, customPriorityWOComparator);		
		addComparatorEntry(COMPARATOR_QUANTITY, quantityWOComparator);
		addComparatorEntry(COMPARATOR_ITEM_NAME, itemNameWOComparator);
		addComparatorEntry(COMPARATOR_DUE_DATE_WEEK_BASED, dueDateWeekWOComparator);
		addComparatorEntry(COMPARATOR_DUE_DATE_MONTH_BASED, dueDateMonthWOComparator);
		addComparatorEntry(COMPARATOR_STOCK_PROJECTION, stockProjectionWOComparator);		
		addComparatorEntry(COMPARATOR_URGENCY_TYPE, urgencyOrderTypeComparator);		
		addComparatorEntry(COMPARATOR_FORECAST_TYPE, forecastOrderTypeComparator);		
		addComparatorEntry(COMPARATOR_CODE, codeComparator);		
		addComparatorEntry(COMPARATOR_FIXED_WORK_ORDER, fixedWorkOrderComparatorEntry);		
	}
	
	/**
	 * Returns the instance created at class load; nothing is built lazily here.
	 */
	@SuppressWarnings("deprecation")
	synchronized public static WorkOrderComparatorEntryTub getInstance() {
		return tub;
	}
	
	/**
	 * Keeps the order of the input list, so the first info becomes the first sort level. If a key
	 * appears twice, the same entry object is added twice, and both positions carry the direction
	 * of the later info. For example, a due-date info with direction -1 followed by a code info
	 * with direction 1 yields the due-date entry set descending, then the code entry set
	 * ascending.
	 */
	public List<WorkOrderComparatorEntryAbstract> getComparators(List<WorkOrderComparatorInfo> comparatorInfo){
		List<WorkOrderComparatorEntryAbstract> woComparators = new ArrayList<WorkOrderComparatorEntryAbstract>();
		for(WorkOrderComparatorInfo workOrderComparatorInfo : comparatorInfo) {
			// The cast holds for every registered entry, because each one extends
			// WorkOrderComparatorEntryAbstract.
			WorkOrderComparatorEntryAbstract woComparator = (WorkOrderComparatorEntryAbstract)getComparatorEntry(workOrderComparatorInfo.getKey());
			// This overwrites the info and direction on the shared static entry, not on a copy.
			woComparator.setWorkOrderComparatorInfo(workOrderComparatorInfo);
			woComparators.add(woComparator);
		}
		return woComparators;
	}
	
	/**
	 * Returns whatever info the entry currently holds, which reflects the most recent
	 * getComparators call for that key. Returns null when no entry comes back for the key.
	 */
	public WorkOrderComparatorInfo getComparatorInfo(String key) {
		WorkOrderComparatorEntryAbstract comparator = (WorkOrderComparatorEntryAbstract)getInstance().getComparatorEntry(key);
		if(comparator != null) {
			return comparator.getWorkOrderComparatorInfo();
		}
		return null;
	}
	
	/**
	 * Orders by code using String.compareTo, which is lexicographic, so "10" sorts before "9".
	 */
	public static class WorkOrderCodeComparatorEntry extends WorkOrderComparatorEntryAbstract {
		public WorkOrderCodeComparatorEntry(String key) {
			super(key, "WORK_ORDER_SORT_WORK_ORDER_CODE", 1);
		}
		@Override
		public int compare(WorkOrder wo1, WorkOrder wo2, Map<String, Object> properties) {
			return wo1.getCode().compareTo(wo2.getCode());
		}
	}
	
	/**
	 * Orders by the inventory's priority, with a lower value first when ascending.
	 */
	public static class ItemPriorityWOComparatorEntry extends WorkOrderComparatorEntryAbstract {
		public ItemPriorityWOComparatorEntry(String key) {
			super(key, "WORK_ORDER_SORT_PRIORITY_ITEM_PRIORITY", 1);
		}
		@Override
		public int compare(WorkOrder wo1, WorkOrder wo2, Map<String, Object> properties) {
			return commonCompare(wo1.getInventory().getPriority(), wo2.getInventory().getPriority());
		}
	}
	
	/**
	 * Orders by the work order's own priority via commonCompare.
	 */
	public static class OrderPriorityWOComparatorEntry extends WorkOrderComparatorEntryAbstract {
		public OrderPriorityWOComparatorEntry(String key) {
			super(key, "WORK_ORDER_SORT_PRIORITY_ORDER_PRIORITY", 1);
		}
		@Override
		public int compare(WorkOrder wo1, WorkOrder wo2, Map<String, Object> properties) {
			return commonCompare(wo1.getPriority(), wo2.getPriority());
		}
	}
	
	/**
	 * Orders by the exact due date-time, using LocalDateTime's natural order.
	 */
	public static class OrderDueDateWOComparatorEntry extends WorkOrderComparatorEntryAbstract {
		public OrderDueDateWOComparatorEntry(String key) {
			super(key, "WORK_ORDER_SORT_PRIORITY_ORDER_DUE_DATE", 1);
		}
		@Override
		public int compare(WorkOrder wo1, WorkOrder wo2, Map<String, Object> properties) {
			return wo1.getDueDateTime().compareTo(wo2.getDueDateTime());
		}
	}
	
	/**
	 * Orders by the customer's priority via commonCompare.
	 */
	public static class CustomPriorityWOComparatorEntry extends WorkOrderComparatorEntryAbstract {
		private static final long serialVersionUID = 7258584790621726801L;
		public CustomPriorityWOComparatorEntry(String key) {
			super(key, "WORK_ORDER_SORT_PRIORITY_CUSTOMER_PRIORITY", 1);
		}
		@Override
		public int compare(WorkOrder wo1, WorkOrder wo2, Map<String, Object> properties) {
			return commonCompare(wo1.getCustomer().getPriority(), wo2.getCustomer().getPriority());
		}
	}
	
	/**
	 * Orders by quantity, with the smaller quantity first when ascending.
	 */
	public static class QuantityWOComparatorEntry extends WorkOrderComparatorEntryAbstract {
		private static final long serialVersionUID = -2556483513553317638L;
		public QuantityWOComparatorEntry(String key) {
			super(key, "WORK_ORDER_SORT_PRIORITY_QUANTITY", 1);
		}
		@Override
		public int compare(WorkOrder wo1, WorkOrder wo2, Map<String, Object> properties) {
			return commonCompare(wo1.getQuantity(), wo2.getQuantity());
		}
	}
	
	/**
	 * Orders by the inventory's code string.
	 */
	public static class ItemNameWOComparatorEntry extends WorkOrderComparatorEntryAbstract {
		private static final long serialVersionUID = -7544162467789792055L;
		public ItemNameWOComparatorEntry(String key) {
			super(key, "WORK_ORDER_SORT_PRIORITY_ITEM_NAME", 1);
		}
		@Override
		public int compare(WorkOrder wo1, WorkOrder wo2, Map<String, Object> properties) {
			return wo1.getInventory().getCode().compareTo(wo2.getInventory().getCode());
		}
	}
	
	/**
	 * Groups due dates into calendar weeks relative to the plan start, which is taken from the
	 * first order's model manager. Two dates both before the plan start tie. A date before the
	 * plan start sorts ahead of one after it. All other cases, including a date exactly equal to
	 * the plan start, compare by year and then by week.
	 */
	public static class DueDateWeekWOComparatorEntry extends WorkOrderComparatorEntryAbstract {
		private static final long serialVersionUID = 6790156881328295906L;
		public DueDateWeekWOComparatorEntry(String key) {
			super(key, "WORK_ORDER_SORT_PRIORITY_DUE_DATE_WEEK", 1);
		}
		@Override
		public int compare(WorkOrder wo1, WorkOrder wo2, Map<String, Object> properties) {
			LocalDateTime w1DueDateTime = wo1.getDueDateTime();
			LocalDateTime w2DueDateTime = wo2.getDueDateTime();
			LocalDateTime planStartDateTime = wo1.getModelManager().getPlanStartDateTime();
			int compare = 0;
			if(w1DueDateTime.isBefore(planStartDateTime) && w2DueDateTime.isBefore(planStartDateTime)) {
				compare = 0;
			}else if( w1DueDateTime.isAfter(planStartDateTime) && w2DueDateTime.isBefore(planStartDateTime)) {
				compare = 1;
			}else if( w1DueDateTime.isBefore(planStartDateTime) && w2DueDateTime.isAfter(planStartDateTime)) {
				compare = -1;
			}else {
				// A due date equal to the plan start is neither before nor after it, so it reaches
				// this year-and-week comparison.
				int w1Year = w1DueDateTime.getYear();
				int w2Year = w2DueDateTime.getYear();
				compare = w1Year - w2Year;
				if(compare == 0 ) { 
					// ALIGNED_WEEK_OF_YEAR is (dayOfYear - 1) / 7 + 1. Day 2 gives week 1 and day
					// 20 gives week 3, so the result is 1 - 3 = -2.
					int w1Week = w1DueDateTime.get(ChronoField.ALIGNED_WEEK_OF_YEAR); 
					int w2Week = w2DueDateTime.get(ChronoField.ALIGNED_WEEK_OF_YEAR); 
					compare =  w1Week - w2Week;
				}
			}
			return compare;
		}
	}
	
	/**
	 * Works like the week rule but buckets dates by month. Past-plan-start dates tie and sort
	 * first, and the rest compare by year and then month. For example, months 3 and 11 in the same
	 * year give 3 - 11 = -8.
	 */
	public static class DueDateMonthWOComparatorEntry extends WorkOrderComparatorEntryAbstract {
		private static final long serialVersionUID = 2786971011797591749L;
		public DueDateMonthWOComparatorEntry(String key) {
			super(key, "WORK_ORDER_SORT_PRIORITY_DUE_DATE_MONTH", 1);
		}
		@Override
		public int compare(WorkOrder wo1, WorkOrder wo2, Map<String, Object> properties) {
			LocalDateTime w1DueDateTime = wo1.getDueDateTime();
			LocalDateTime w2DueDateTime = wo2.getDueDateTime();
			LocalDateTime planStartDateTime = wo1.getModelManager().getPlanStartDateTime();
			int compare = 0;
			if(w1DueDateTime.isBefore(planStartDateTime) && w2DueDateTime.isBefore(planStartDateTime)) {
				compare = 0;
			}else if( w1DueDateTime.isAfter(planStartDateTime) && w2DueDateTime.isBefore(planStartDateTime)) {
				compare = 1;
			}else if( w1DueDateTime.isBefore(planStartDateTime) && w2DueDateTime.isAfter(planStartDateTime)) {
				compare = -1;
			}else {
				int w1Year = w1DueDateTime.getYear();
				int w2Year = w2DueDateTime.getYear();
				compare = w1Year - w2Year;
				if(compare == 0 ) {
					int w1Month = w1DueDateTime.getMonthValue(); 
					int w2Month = w2DueDateTime.getMonthValue();
					compare =  w1Month - w2Month;
				}
			}
			return compare;
		}
	}
	
	/**
	 * Places orders of type "S" ahead of every other type. Equal types tie, and two different
	 * non-"S" types also return 0.
	 */
	public static class StockProjectionWOComparatorEntry extends WorkOrderComparatorEntryAbstract {
		private static final long serialVersionUID = -3120584244084830083L;
		public StockProjectionWOComparatorEntry(String key) {
			super(key, key, 1);
		}
		@Override
		public int compare(WorkOrder wo1, WorkOrder wo2, Map<String, Object> properties) {
			String wo1Type = wo1.getWorkOrderType();
			String wo2Type = wo2.getWorkOrderType();
			if(wo1Type.equals(wo2Type)) return 0;
			int compare = 0;
			if(wo1Type.equals("S")) {
				compare = -1;
			}else if(wo2Type.equals("S")) {
				compare = 1;
			}
			return compare;
		}
	}
	
	/**
	 * Places orders of type "URGENCY" first. The early tie applies only when both types are
	 * non-empty and equal. So "URGENCY" against null returns -1, and two nulls fall through to
	 * return 0.
	 */
	public static class UrgencyTypeComparatorEntry extends WorkOrderComparatorEntryAbstract {
		private static final long serialVersionUID = -6073700489003498565L;
		public UrgencyTypeComparatorEntry(String key) {
			super(key, key, 1);
		}
		@Override
		public int compare(WorkOrder wo1, WorkOrder wo2, Map<String, Object> parameters) {
			String orderType1 = wo1.getOrderType();
			String orderType2 = wo2.getOrderType();
			if(orderType1 != null && !orderType1.equals("") && orderType2 != null && !orderType2.equals("")) {
				if(orderType1.equals(orderType2)) return 0;
			}
			if(orderType1 != null && orderType1.equals("URGENCY")) return -1;
			if(orderType2 != null && orderType2.equals("URGENCY")) return 1;
			return 0;
		}
	}
	
	/**
	 * The mirror of the urgency rule: orders of type "FORECAST" sort last. "FORECAST" against any
	 * other type, null included, returns 1 when it is the first argument.
	 */
	public static class ForecastTypeComparatorEntry extends WorkOrderComparatorEntryAbstract {
		private static final long serialVersionUID = 539415052277795815L;
		public ForecastTypeComparatorEntry(String key) {
			super(key, key, 1);
		}
		@Override
		public int compare(WorkOrder wo1, WorkOrder wo2, Map<String, Object> parameters) {
			String orderType1 = wo1.getOrderType();
			String orderType2 = wo2.getOrderType();
			if(orderType1 != null && !orderType1.equals("") && orderType2 != null && !orderType2.equals("")) {
				if(orderType1.equals(orderType2)) return 0;
			}
			if(orderType1 != null && orderType1.equals("FORECAST")) return 1;
			if(orderType2 != null && orderType2.equals("FORECAST")) return -1;
			return 0;
		}
	}
	
	/**
	 * Places orders that contain a fixed activity ahead of those that do not. Two orders with the
	 * same flag tie.
	 */
	public static class FixedWorkOrderComparatorEntry extends WorkOrderComparatorEntryAbstract {
		private static final long serialVersionUID = -60737004890034511L;
		public FixedWorkOrderComparatorEntry(String key) {
			super(key, key, 1);
		}
		@Override
		public int compare(WorkOrder wo1, WorkOrder wo2, Map<String, Object> parameters) {
			int compare = 0;
			boolean wo1e = wo1.isContainsFixedActivity();
			boolean wo2e = wo2.isContainsFixedActivity();
			if( wo1e && !wo2e) {
				compare = -1;
			}else if(!wo1e && wo2e) {
				compare = 1;
			}
			return compare;
		}
	}
	
	/**
	 * Reduces a long comparison to -1, 0 or 1. This avoids the overflow that subtracting two longs
	 * could cause.
	 */
	private static int  commonCompare(long wo1, long wo2) {
		int  compare = 0;
		if(wo1 > wo2) {
			compare = 1;
		}else if(wo1 < wo2) {
			compare = -1;
		}
		return compare;
	}
	
	/**
	 * The double version of the same three-way result. If either value is NaN, both tests are
	 * false and it returns 0.
	 */
	private static int  commonCompare(double wo1, double wo2) {
		int  compare = 0;
		if(wo1 > wo2) {
			compare = 1;
		}else if(wo1 < wo2) {
			compare = -1;
		}
		return compare;
	}
}
