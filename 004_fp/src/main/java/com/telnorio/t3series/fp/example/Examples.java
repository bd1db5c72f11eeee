/*
 * Lists example names from a configured directory, and provides static helpers that flatten a
 * planning ModelManager into result rows: scheduled activities, stock usages, MRP inputs and
 * problems. Each helper walks the manager's activities, work orders, inventories or problem
 * models, filters them by status flags, and copies codes, quantities and times into new result
 * objects. The helpers are independent of each other and of any instance. An instance's only state
 * is its example list, built once when the component is constructed.
 */
package com.telnorio.t3series.fp.example;

import com.telnorio.t3series.fp.config.ApplicationConfig;
import com.telnorio.t3series.fp.example.entity.ResultActivityEntity;
import com.telnorio.t3series.fp.example.entity.ResultStockUsageEntity;
import com.telnorio.t3series.fp.example.result.ResultActivity;
import com.telnorio.t3series.fp.example.result.ResultMrp;
import com.telnorio.t3series.fp.example.result.ResultProblem;
import com.telnorio.t3series.fp.example.result.ResultStockUsage;
import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.ActivityComposition;
import com.telnorio.t3series.fp.model.InProcessStock;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ItemQtyChanger;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.Route;
import com.telnorio.t3series.fp.model.Stock;
import com.telnorio.t3series.fp.model.WipActivity;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.model.problem.Problem;
import com.telnorio.t3series.fp.model.problem.ProblemCapacityShort;
import com.telnorio.t3series.fp.model.problem.ProblemMaterialCapacityShort;
import com.telnorio.t3series.fp.model.problem.ProblemMaterialShort;
import com.telnorio.t3series.fp.model.problem.ProblemToolShort;
import com.telnorio.t3series.fp.util.ConfigurationUtils;
import com.telnorio.t3series.util.FileUtils;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component("fpExamples")
public class Examples implements Iterable<Example> {
	@Autowired
	public Examples(ApplicationConfig applicationInfo) {
	}
	
	/**
	 * Filled by the instance initializer below, which runs during construction. It holds one
	 * Example per file in the example directory, in the order FileUtils returns them. Each name is
	 * lowercased before its extension is removed.
	 */
	private final List<Example> examples;
	{
		examples = FileUtils.listFileNames(ConfigurationUtils.getExampleDirPath()).stream()
				.map(fileName -> new Example(FileUtils.removeExtension(fileName.toLowerCase())))
				.collect(Collectors.toList());
	}

	@Override
	public Iterator<Example> iterator() {
		return examples.iterator();
	}

	
	/**
	 * Returns one row per scheduled activity, with the item code and the code of the main resource
	 * of the activity's resource interface. It applies the same filters as getResultActivities.
	 */
	public static List<ResultActivityEntity> getResultActivityEntities(ModelManager mm) {
		List<ResultActivityEntity> resultActivityEntities = new ArrayList<>();
		
		List<Activity> activities = mm.getActivities();
		for (Activity activity : activities) {
			if (activity.isShort()) {
				continue;
			}

			if (activity.isComposingActivity()) {
				continue;
			}

			// An inactive activity is still reported when it is a WipActivity; any other inactive
			// activity is dropped.
			if (!activity.isActive() && !(activity instanceof WipActivity)) {
				continue;
			}

			ResultActivityEntity resultActivityEntity = new ResultActivityEntity();
			resultActivityEntity.setWoCd(activity.getWorkOrder().getCode());
			resultActivityEntity.setItemCd(activity.getInventory().getItem().getCode());
			resultActivityEntity.setRouteCd(activity.getRoute().getCode());
			resultActivityEntity.setResourceCd(activity.getResourceInterface().getMainResource().getCode());
			resultActivityEntity.setQty(activity.getQuantity());
			resultActivityEntity.setStartTs(activity.getStartDateTime());
			resultActivityEntity.setEndTs(activity.getEndDateTime());
			resultActivityEntities.add(resultActivityEntity);
		}

		return resultActivityEntities;
	}

	/**
	 * Builds usage rows in two passes: first stock consumed by active activities that have not yet
	 * been executed, then stock consumed directly by work orders that are in use. The two passes
	 * differ in filtering, route code and usage time.
	 */
	public static List<ResultStockUsageEntity> getResultStockUsageEntities(ModelManager mm) {
		List<ResultStockUsageEntity> resultStockUsageEntities = new ArrayList<>();

		List<Activity> activities = mm.getActivities();
		for (Activity activity : activities) {
			if (!activity.isActive()) {
				continue;
			}

			if (activity.isExecutedActivity()) {
				continue;
			}

			Map<Stock, Number> stockQtyMap = activity.getUsingStockQtyMap();
			for (Map.Entry<Stock, Number> stockQtyMapEntry : stockQtyMap.entrySet()) {
				Stock stock = stockQtyMapEntry.getKey();

				if (stock == null) {
					continue;
				}

				if (stock.isNullStockInfo()) {
					continue;
				}

				// Limit material stocks are excluded only in this activity pass; the work-order
				// pass below does not check this flag.
				if (stock.isLimitMaterialStock()) {
					continue;
				}

				// Stays null unless the stock is in-process stock linked to a work order.
				String stockWoCd = null;
				if (stock.isInProcessStock()) {
					WorkOrder stockWo = ((InProcessStock)stock).getWorkOrder();
					if (stockWo != null) {
						stockWoCd = stockWo.getCode();
					}
				}

				ResultStockUsageEntity resultStockUsageEntity = new ResultStockUsageEntity();
				resultStockUsageEntity.setWoCd(activity.getWorkOrder().getCode());
				resultStockUsageEntity.setRouteCd(activity.getRoute().getCode());
				resultStockUsageEntity.setItemCd(stock.getInventory().getItem().getCode());
				resultStockUsageEntity.setStockCd(stock.getCode());
				resultStockUsageEntity.setStockWoCd(stockWoCd);
				resultStockUsageEntity.setUsedQty(stockQtyMapEntry.getValue().doubleValue());
				// Usage by an activity is dated at the activity's start.
				resultStockUsageEntity.setUsedTs(activity.getStartDateTime());
				resultStockUsageEntities.add(resultStockUsageEntity);
			}
		}

		// Second pass: work orders in use that consume stock themselves rather than through an
		// activity.
		List<WorkOrder> workOrders = mm.getWorkOrders();
		for (WorkOrder workOrder : workOrders) {
			if (!workOrder.isInUse()) {
				continue;
			}

			Map<Stock, Number> stockQtyMap = workOrder.getUsingStockQtyMap();
			for (Map.Entry<Stock, Number> stockQtyMapEntry : stockQtyMap.entrySet()) {
				Stock stock = stockQtyMapEntry.getKey();

				if (stock == null) {
					continue;
				}

				if (stock.isNullStockInfo()) {
					continue;
				}

				String stockWoCd = null;
				// Empty string rather than null when the stock is not in process or has no related
				// activity.
				String routeCd = "";
				if (stock.isInProcessStock()) {
					WorkOrder stockWo = ((InProcessStock)stock).getWorkOrder();
					if (stockWo != null) {
						stockWoCd = stockWo.getCode();
					}
					Activity relatedActivity = ((InProcessStock)stock).getRelatedActivity();
					if (relatedActivity != null) {
						routeCd = relatedActivity.getRoute().getCode();
					}
				}

				LocalDateTime stockTs = stock.getDateTime();
				LocalDateTime usedTs = workOrder.getDueDateTime();
				LocalDateTime schedulingTs = mm.getPlanStartDateTime();
				// Usage time becomes the latest of due time, stock time and plan start. For
				// example, due 10:00, stock 12:00, plan start 11:00 gives 12:00, and due 08:00,
				// stock 07:00, plan start 09:00 gives 09:00.
				if (usedTs.isBefore(stockTs)) {
					usedTs = stockTs;
				}
				if (usedTs.isBefore(schedulingTs)) {
					usedTs = schedulingTs;
				}

				ResultStockUsageEntity resultStockUsageEntity = new ResultStockUsageEntity();
				resultStockUsageEntity.setWoCd(workOrder.getCode());
				resultStockUsageEntity.setRouteCd(routeCd);
				resultStockUsageEntity.setItemCd(stock.getInventory().getItem().getCode());
				resultStockUsageEntity.setStockCd(stock.getCode());
				resultStockUsageEntity.setStockWoCd(stockWoCd);
				resultStockUsageEntity.setUsedQty(stockQtyMapEntry.getValue().doubleValue());
				resultStockUsageEntity.setUsedTs(usedTs);
				resultStockUsageEntities.add(resultStockUsageEntity);
			}
		}

		return resultStockUsageEntities;
	}
	
	
	/**
	 * Same selection as getResultActivityEntities (no shortage or composing activities, inactive
	 * ones only if WIP), but the row carries no item code.
	 */
	public static List<ResultActivity> getResultActivities(ModelManager mm) {
		List<ResultActivity> resultActivities = new ArrayList<>();
		
		List<Activity> activities = mm.getActivities();
		for (Activity activity : activities) {
			if (activity.isShort()) {
				continue;
			}

			if (activity.isComposingActivity()) {
				continue;
			}

			if (!activity.isActive() && !(activity instanceof WipActivity)) {
				continue;
			}

			ResultActivity resultActivity = new ResultActivity();
			resultActivity.setWoCd(activity.getWorkOrder().getCode());
			resultActivity.setRouteCd(activity.getRoute().getCode());
			resultActivity.setResourceCd(activity.getResourceInterface().getMainResource().getCode());
			resultActivity.setQty(activity.getQuantity());
			resultActivity.setStartTs(activity.getStartDateTime());
			resultActivity.setEndTs(activity.getEndDateTime());
			resultActivities.add(resultActivity);
		}

		return resultActivities;
	}
	
	/**
	 * Same two passes and filters as getResultStockUsageEntities, but each row describes the stock
	 * itself (inventory code, quantity, time) alongside the consuming work order. No route code is
	 * reported.
	 */
	public static List<ResultStockUsage> getResultStockUsages(ModelManager mm) {
		List<ResultStockUsage> resultStockUsages = new ArrayList<>();

		List<Activity> activities = mm.getActivities();
		for (Activity activity : activities) {
			if (!activity.isActive()) {
				continue;
			}

			if (activity.isExecutedActivity()) {
				continue;
			}

			Map<Stock, Number> stockQtyMap = activity.getUsingStockQtyMap();
			for (Map.Entry<Stock, Number> stockQtyMapEntry : stockQtyMap.entrySet()) {
				Stock stock = stockQtyMapEntry.getKey();

				if (stock == null) {
					continue;
				}

				if (stock.isNullStockInfo()) {
					continue;
				}

				if (stock.isLimitMaterialStock()) {
					continue;
				}

				String stockCd = stock.getCode();
				String stockWoCd = null;
				if (stock.isInProcessStock()) {
					// In-process stock is identified by its work order code, so its stock code is
					// blanked.
					stockCd = null;
					WorkOrder stockWo = ((InProcessStock)stock).getWorkOrder();
					if (stockWo != null) {
						stockWoCd = stockWo.getCode();
					}
				}

				ResultStockUsage resultStockUsage = new ResultStockUsage();
				resultStockUsage.setInventoryCd(stock.getInventory().getCode());
				resultStockUsage.setStockWoCd(stockWoCd);
				resultStockUsage.setStockCd(stockCd);
				resultStockUsage.setStockQty(stock.getQuantity());
				resultStockUsage.setStockTs(stock.getDateTime());
				resultStockUsage.setUsedWoCd(activity.getWorkOrder().getCode());
				resultStockUsage.setUsedQty(stockQtyMapEntry.getValue().doubleValue());
				resultStockUsage.setUsedTs(activity.getStartDateTime());
				resultStockUsages.add(resultStockUsage);
			}
		}

		List<WorkOrder> workOrders = mm.getWorkOrders();
		for (WorkOrder workOrder : workOrders) {
			if (!workOrder.isInUse()) {
				continue;
			}

			Map<Stock, Number> stockQtyMap = workOrder.getUsingStockQtyMap();
			for (Map.Entry<Stock, Number> stockQtyMapEntry : stockQtyMap.entrySet()) {
				Stock stock = stockQtyMapEntry.getKey();

				if (stock == null) {
					continue;
				}

				if (stock.isNullStockInfo()) {
					continue;
				}

				String stockCd = stock.getCode();
				String stockWoCd = null;
				if (stock.isInProcessStock()) {
					stockCd = null;
					WorkOrder stockWo = ((InProcessStock)stock).getWorkOrder();
					if (stockWo != null) {
						stockWoCd = stockWo.getCode();
					}
				}

				LocalDateTime stockTs = stock.getDateTime();
				LocalDateTime usedTs = workOrder.getDueDateTime();
				LocalDateTime schedulingTs = mm.getPlanStartDateTime();
				// Same clamping as in the activity pass above: the result is the latest of due
				// time, stock time and plan start.
				if (usedTs.isBefore(stockTs)) {
					usedTs = stockTs;
				}
				if (usedTs.isBefore(schedulingTs)) {
					usedTs = schedulingTs;
				}

				ResultStockUsage resultStockUsage = new ResultStockUsage();
				resultStockUsage.setInventoryCd(stock.getInventory().getCode());
				resultStockUsage.setStockWoCd(stockWoCd);
				resultStockUsage.setStockCd(stockCd);
				resultStockUsage.setStockQty(stock.getQuantity());
				resultStockUsage.setStockTs(stockTs);
				resultStockUsage.setUsedWoCd(workOrder.getCode());
				resultStockUsage.setUsedQty(stockQtyMapEntry.getValue().doubleValue());
				resultStockUsage.setUsedTs(usedTs);
				resultStockUsages.add(resultStockUsage);
			}
		}

		return resultStockUsages;
	}

	/**
	 * Aggregates net material input per key of inventory code, main resource code, work order code
	 * and change time. ArrayList keys compare element by element, so activities sharing all four
	 * values add into one row.
	 */
	public static List<ResultMrp> getResultMrps(ModelManager mm) {
		Map<List<Object>, Double> resultMap = new HashMap<>();

		for (Inventory inventory : mm.getInventories()) {
			if (inventory.getItemClass().isMaterial()) {
				SortedSet<ItemQtyChanger> itemQtyChangers = inventory.getActiveItemQtyChangers();
				for (ItemQtyChanger itemQtyChanger : itemQtyChangers) {
					// Only plain activities count; composition activities are skipped.
					if (itemQtyChanger instanceof Activity && !(itemQtyChanger instanceof ActivityComposition)) {
						double stockQty = 0d;
						double requiredQty = 0d;
						
						Map<ItemQtyChanger, Double> changers = itemQtyChanger.getQuantityChangeInformation(inventory);
						for (Map.Entry<ItemQtyChanger, Double> entry : changers.entrySet()) {
							ItemQtyChanger changer = entry.getKey();
							double changeQty = entry.getValue().doubleValue();
							
							// Changes from stock marked as null stock info count as required
							// (uncovered) quantity; changes from any other stock count as supplied
							// stock quantity. Non-stock changers are ignored.
							if (changer instanceof Stock) {
								if (((Stock)changer).isNullStockInfo()) {
									requiredQty += changeQty;
								} else {
									stockQty += changeQty;
								}
							}
						}
						
						Activity activity = (Activity)itemQtyChanger;
						List<Object> key = new ArrayList<>();
						key.add(inventory.getCode());
						key.add(activity.getResourceInterface().getMainResource().getCode());
						key.add(activity.getWorkOrder().getCode());
						key.add(itemQtyChanger.getChangeDateTime(inventory));
						
						// When the key is absent, get returns null and doubleValue throws a
						// NullPointerException, which is caught, so the previous value stays 0.
						double value = 0d;
						try {
							value = resultMap.get(key).doubleValue();
						} catch (Exception e) {
							// no previous value for this key
						}
						// The net is previous minus stock plus required, because value is updated
						// in place before the second put. For example, previous 5, stock 3,
						// required 2 stores 2 and then 4. If both are zero, nothing is stored for
						// this key.
						if (stockQty != 0d) {
							resultMap.put(key, value -= stockQty);
						}
						if (requiredQty != 0d) {
							resultMap.put(key, value + requiredQty);
						}
					}
				}
			}
		}

		List<ResultMrp> resultMrps = new ArrayList<>();
		
		// HashMap iteration order is unspecified, so rows come out in no particular order.
		for (Map.Entry<List<Object>, Double> entry : resultMap.entrySet()) {
			List<Object> key = entry.getKey();
			double qty = entry.getValue().doubleValue();
			ResultMrp resultMrp = new ResultMrp();
			
			// Key positions follow the order they were added above: inventory, resource, work
			// order, time.
			resultMrp.setInventoryCd((String)key.get(0));
			resultMrp.setResourceCd((String)key.get(1));
			resultMrp.setWoCd((String)key.get(2));
			resultMrp.setInputTs((LocalDateTime)key.get(3));
			resultMrp.setInputQty(qty);
			
			resultMrps.add(resultMrp);
		}
		
		return resultMrps;
	}

	/**
	 * Reports only problems whose description is SHORT or LATE, with their route, resource and
	 * inventory where the problem type supplies them.
	 */
	public static List<ResultProblem> getResultProblems(ModelManager mm) {
		List<ResultProblem> resultProblems = new ArrayList<>();

		List<Problem> problems = mm.getModels(ModelType.PROBLEM);
		for (Problem problem : problems) {
			String problemTpCd = problem.getDescription();
			if (!problemTpCd.equals("SHORT") && !problemTpCd.equals("LATE")) {
				continue;
			}

			String problemReasonTpCd = problem.getReasonDescription();
			Route route = problem.getRoute();
			Resource resource = null;
			Inventory inventory = null;

			try {
				// Casts follow the reason string. If the problem is not of the expected subclass,
				// the ClassCastException is caught and the fields stay null. A null reason also
				// throws here and is caught. Reasons not listed leave both fields null. The assert
				// runs only when assertions are enabled.
				switch (problem.getReasonDescription()) {
				case "PROBLEM_REASON_MATERIAL_SHORT":
					inventory = ((ProblemMaterialShort)problem).getMaterial();
					break;
				case "PROBLEM_REASON_MATERIAL_CAPACITY_SHORT":
					inventory = ((ProblemMaterialCapacityShort)problem).getMaterial();
					resource = ((ProblemMaterialCapacityShort)problem).getResource();
					break;
				case "PROBLEM_REASON_CAPACITY_SHORT":
					resource = ((ProblemCapacityShort)problem).getResource();
					break;
				case "PROBLEM_REASON_TOOL_SHORT":
					assert problem instanceof ProblemToolShort;
					resource = ((ProblemToolShort)problem).getResource();
					break;
				}
			} catch (Exception e) {
				// problem without the expected details: leave resource and inventory empty
			}

			ResultProblem resultProblem = new ResultProblem();
			resultProblem.setWoCd(problem.getWorkOrder().getCode());
			resultProblem.setProblemTpCd(problemTpCd);
			resultProblem.setProblemReasonTpCd(problemReasonTpCd);
			// A missing route, resource or inventory is written as an empty string, never null.
			resultProblem.setRouteCd(route == null ? "" : route.getCode());
			resultProblem.setResourceCd(resource == null ? "" : resource.getCode());
			resultProblem.setInventoryCd(inventory == null ? "" : inventory.getCode());
			resultProblems.add(resultProblem);
		}

		return resultProblems;
	}
}
