/*
 * Converts the demands of each demand group into work orders and records on each order how much of
 * which demand it covers. For every target group, arrangeWorkOrders first re-fits the demands'
 * existing orders in sorted demand order. Surplus from an overproducing order is carried forward
 * to later demands. It returns a TreeMap of still-unmet quantity accumulated per demand.
 * createWorkOrders then cuts that running total into lot-sized orders and maps each slice back
 * onto the demands it spans. Afterwards constraints are copied onto orders and each order is
 * linked to the others sharing a batch group.
 */
package com.telnorio.t3series.fp.processor;

import com.telnorio.t3series.fp.model.Demand;
import com.telnorio.t3series.fp.model.DemandGroup;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ModelList;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.processor.workorderrule.DemandGroupRule;
import com.telnorio.t3series.fp.processor.workorderrule.LotSizeRule;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Numbers;
import com.telnorio.t3series.fp.util.Values;
import com.telnorio.t3series.util.StringUtils;

import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The {@code OrderConverter} class represents a work order converter, which is
 * responsible to convert demands to work orders. Also, this processor sets
 * the demand details in each work order for the work order to meet the required
 * quantity.
 */
public class OrderConverter implements Processor {
    
    private static final Logger log = LoggerFactory.getLogger(OrderConverter.class);

    /**
     * Naming template, sequence format and due-date formatter are read from settings at the start
     * of process and used later by makeWorkOrder and newWorkOrderCd, so they are only valid once
     * process has run.
     */
    private String workOrderCodeNamingRule;
    private String workOrderCodeSeqFormat;
    private DateTimeFormatter workOrderCodeDueDateFormatter;
    
    // Codes given to new orders of the current group, which are not yet in the model manager.
    private final Set<String> newWorkOrderCds = new HashSet<>();
    
    /**
     * CREATE_ALL and CREATE_CHANGED drop every derived order of the target demands before
     * re-fitting, ARRANGE_CHANGED drops them only for demands that disallow new orders or are not
     * in use, and NONE drops none; the two CHANGED types also change group selection once the
     * model is planned.
     */
    public static enum OperationType {
		CREATE_ALL, 
		CREATE_CHANGED, 
		ARRANGE_CHANGED, 
		NONE
	}
    
    @Override
	public String getType() {
		return ProcessorType.ORDER_CONVERTER.name();
	}

	static {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(2004, 1, 7, 12, 0, 0);
    }
      
	/**
	 * Converts demands to work orders. 
	 * Default work order code rule is ":demand-:orderSeq"
	 * @param manager 
	 */
    @Override
	public void process(ModelManager manager) throws ProcessorException {
    	log.trace("WorkOrderOrganizer: Work order organizer is proceeding...");
		
		workOrderCodeNamingRule = manager.settings("FP_WORK_ORDER_CODE_NAMING_RULE", ":demand-:orderSeq").asString();
        // With the default width 10 the format becomes "%010d", so sequence 3 is rendered as
        // "0000000003".
        workOrderCodeSeqFormat = "%0" + manager.settings("FP_WORK_ORDER_CODE_SEQ_FORMAT", 10).asInteger() + "d";
        String workOrderCodeDueDateFormat = manager.settings("FP_WORK_ORDER_CODE_DUE_DATE_FORMAT", "yyMMdd").asString();
        workOrderCodeDueDateFormatter = DateTimeFormatter.ofPattern(workOrderCodeDueDateFormat);
        
        // This type decides, in arrangeWorkOrders, which existing orders are discarded and, in
        // getTargetDemandGroups, which groups are rebuilt when the model is already planned.
        OperationType orderOrganizerType = manager.getPreference().getWorkOrderOrganizingType();
    	ModelList<WorkOrder> workOrders = manager.getModelList(ModelType.WORK_ORDER);
		
		// 1. Demands Grouping
		Map<String, DemandGroup> demandGroups = getTargetDemandGroups(manager, manager.getPreference()
				.getWorkOrderOrganizingGroupRule(), orderOrganizerType);
		
		// 1-1. Demand Group Proceeding
		if (!demandGroups.isEmpty()) {
			for (DemandGroup demandGroup : demandGroups.values()) {
				// The same lot size rule resizes existing orders in arrangeWorkOrders and sizes
				// new ones in createWorkOrders.
				LotSizeRule lotSizeRule = manager.getPreference().getWorkOrderOrganizingLotSizeRule();
				
				TreeMap<Double, Demand> neededQtyAccumulatedByDemand
					= arrangeWorkOrders(demandGroup, orderOrganizerType, lotSizeRule);
				
				// 1-2. Work Order Making
				List<WorkOrder> createWorkOrders = createWorkOrders(
						manager, demandGroup, neededQtyAccumulatedByDemand, lotSizeRule);	
	          	// New orders join the model list here, so the constraint copy and batch linking
	          	// below also cover them.
	          	workOrders.addModels(createWorkOrders);
			}
		}
		
		// 2. Copy constraints to work orders, except scheduled "P" type work orders
		arrangeOrderConstraints(manager);
		
        //Add batch group work orders
		Map<Object, List<WorkOrder>> batchGroupInfos = new HashMap<>();
        List<WorkOrder> targetWorkOrders = manager.getModels(ModelType.WORK_ORDER);
        for(WorkOrder targetWorkOrder : targetWorkOrders) {
        	// Links are cleared before regrouping, so every run rebuilds them from the current
        	// batch groups.
        	targetWorkOrder.clearBatchGroupWorkOrder();
        	for(String group: targetWorkOrder.getBatchGroups()){
        		// An order listed in several batch groups ends up in several lists and is linked
        		// to the members of each.
        		batchGroupInfos.computeIfAbsent(group, k -> new ArrayList<>()).add(targetWorkOrder);
        	}
    	} 
        // Link each work order to the other work orders of its batch group
        for(List<WorkOrder> groupOrders: batchGroupInfos.values()){
        	for(WorkOrder groupOrder: groupOrders) {
        		// A fresh set per order minus the order itself; for a group [A, B, C], A receives
        		// {B, C} and B receives {A, C}.
        		Set<WorkOrder> batchGroupWorkOrders = new LinkedHashSet<>(groupOrders);
        		batchGroupWorkOrders.remove(groupOrder);
        		groupOrder.addBatchGroupWorkOrder(batchGroupWorkOrders);
        	}
        }
    }
        
	/**
	 * Plan mode 1 skips conversion entirely, mode 4 converts and then ends the run by throwing a
	 * ProcessorException whose message reports a normal termination, and mode 2 or null params
	 * just convert.
	 */
	public void process(ModelManager manager, Map<String, Object> params) throws ProcessorException {
		if(params != null) {
			int planMode = getPlanMode(params);
			// 1: plan only, 4: order convert only
			if(planMode == 1) {
				return;
			} else {
				this.process(manager);
				if(planMode == 4) {
					throw new ProcessorException ("Terminate the process normally.", "process", "WorkOrderOrganizer");
				}
			}
		} else {
			this.process(manager);
		}
	}
	
	/**
	 * A truthy ORDER_CONVERT wins over TARGET_WORK_ORDERS; a non-empty target list gives 1, and
	 * anything else gives 2.
	 */
	private int getPlanMode(Map<String, Object> gp) {
		Object isConvert = gp.get("ORDER_CONVERT");
		if(isConvert != null && Values.toBoolean(isConvert)) {
			return 4;
		}
		
		List<WorkOrder> targetWorkOrders = (List<WorkOrder>)gp.get("TARGET_WORK_ORDERS");
		if(targetWorkOrders != null && !targetWorkOrders.isEmpty()) {
			return 1;
		}
		
		return 2;
	}

	private Map<String, DemandGroup> getTargetDemandGroups(ModelManager modelManager, DemandGroupRule demandGroupRule, OperationType orderOrganizerType) {
		ModelList<Demand> demands = modelManager.getModelList(ModelType.DEMAND);
		Map<String, DemandGroup> targetDemandGroups = demandGroupRule.makeDemandGroup(demands);
		
		// Before the first plan every group produced by the rule is converted, whatever the
		// operation type.
		if (!modelManager.isPlanned()) {
			return targetDemandGroups;
		}
	
		// Get target demands to be processed
		Map<String, DemandGroup> changedDemandGroups = new HashMap<>();
		// For the CHANGED types the map is rebuilt from each demand's containing groups, keyed by
		// that demand's group code; CREATE_ALL and NONE keep the full grouping.
		if (orderOrganizerType == OperationType.CREATE_CHANGED
				|| orderOrganizerType == OperationType.ARRANGE_CHANGED) {
			for (Demand demand : demands.getModels()) {				
				for(DemandGroup soGroup : targetDemandGroups.values()) {
					if (soGroup.getDemands().contains(demand)) {
						changedDemandGroups.put(demand.getGroupCode(), soGroup);
					}
				}
			}
			targetDemandGroups = changedDemandGroups;
		} 
		
		return targetDemandGroups;
	}
	
	private void arrangeOrderConstraints(ModelManager modelManager) {
		ModelList<WorkOrder> workOrders = modelManager.getModelList(ModelType.WORK_ORDER); 
		for(WorkOrder workOrder : workOrders.getModels()) {
			// Scheduled "P" orders keep the constraints they already hold.
			if(workOrder.isScheduled() && workOrder.getWorkOrderType().equals("P")) {
				continue;
			}
			workOrder.copyConstraints();
		}
	}
	

	/**
	 * Returns cumulative unmet quantity mapped to the demand that pushed the total there. With
	 * demands D1 needing 10 and D2 needing 5 and no usable orders, the result is {0: NULL, 10: D1,
	 * 15: D2}.
	 */
	private TreeMap<Double, Demand> arrangeWorkOrders(DemandGroup demandGroup, 
			OperationType organizerType, LotSizeRule lotSizeRule) {
        for (Demand demand : demandGroup.getDemands()) {
			if (organizerType == OperationType.CREATE_ALL 
					|| organizerType == OperationType.CREATE_CHANGED) {
				demand.removeDerivedWorkOrders();
			} else if (organizerType == OperationType.ARRANGE_CHANGED) {
				if (!demand.isAllowNewOrder() || !demand.isInUse()) {
					demand.removeDerivedWorkOrders();
				}
			}
		}
        
        // Control variables for combinatorial computation
        double neededDemandGroupQty = 0.0d;
        TreeMap<Double, Demand> neededQtyAccumulatedByDemand = new TreeMap<>();
        // The sentinel gives range lookups a lower bound of zero and is skipped by findDemands and
        // findMakeDemand; if it is the only entry, lastKey is 0 and no order is created.
        neededQtyAccumulatedByDemand.put(0.0d, Demand.NULL);
        // Surplus of overproducing orders, reused by later demands of the group before their own
        // orders are fitted.
        Map<WorkOrder, Double> remainWoQty = new HashMap<>();
        
        // Adjusts orders in the demand group, in sorted demand order,
        // since overproduced quantity is shared with the following demands. 
        for (Demand demand : demandGroup.getSortedDemands()) {
        	List<WorkOrder> removeWorkOrders = new ArrayList<>(); 
        	
            double neededSoQty = demand.getQuantity();
            
            // use overproduce work order
            if(neededSoQty > 0.0d && !remainWoQty.isEmpty()) {
            	// Surplus is used before the demand's own orders: needing 8 with an order holding
            	// surplus 5 leaves a need of 3, and that order leaves the surplus map.
            	Map<WorkOrder, Double> usableWorkOrders = getUsableOverproducedWorkOrders(neededSoQty, remainWoQty, demand);
            	
            	Numbers.NumberAccuracyLevel numberAccuracyLevel = demand.getModelManager().getPreference().getNumberAccuracyLevel();
            	neededSoQty = Numbers.subtract(numberAccuracyLevel, neededSoQty, 
            			Numbers.sum(numberAccuracyLevel, usableWorkOrders.values()));
            	remainWoQty = arrange(demand, remainWoQty, usableWorkOrders);  
            }
            
            List<WorkOrder> sortedWorkOrders = new ArrayList<>(demand.getWorkOrders());
            // "P" orders come first, so they consume the need before other orders can be dropped
            // as unneeded.
            sortedWorkOrders.sort(new WorkOrderTypeComparator());
            
            for (WorkOrder wo : sortedWorkOrders) {
            	wo.clearDemandDetails();
            	
                if(!wo.isInUse()) {
                	continue;
                }
                
                // Once the need is met, remaining non-"P" orders are removed; "P" orders stay even
                // with nothing left to cover.
                if ((neededSoQty <= 0.0d) && !wo.getWorkOrderType().equals("P")) {
                	removeWorkOrders.add(wo); 
                    continue;
                }

                double newWoQty = wo.getQuantity();
                double consumingQty = newWoQty;
                
                // 작업지시의 수량이 필요량보다 크면 또는 고정주문일 경우에 변경되는 수량이 작업지시의 수량이다.
                if (newWoQty > neededSoQty) {
                	// An oversized order is resized by the lot rule, or kept as is for "P", but
                	// consumes only the need; needing 7 with an order of 20 and a lot of 10 gives
                	// quantity 10, consumption 7, and a surplus of 3 recorded below.
                	newWoQty = getNewWorkOrderQty(wo, demandGroup, neededSoQty, lotSizeRule);
                	consumingQty = neededSoQty;
                }
                
                wo.setDemandDetails(demand, consumingQty);
                wo.setRequiredQuantity(consumingQty);
                wo.setQuantity(newWoQty);
                
                neededSoQty = Numbers.subtract(wo.getModelManager().getPreference().getNumberAccuracyLevel(), 
        				neededSoQty, newWoQty);
                
                // Overproduced Work Order
                if(neededSoQty < 0) {
                	remainWoQty.put(wo, -neededSoQty);
                	neededSoQty = 0.0;
                }
            }
            
            removeWorkOrders(demand, removeWorkOrders);
            
            // Accumulated the needed quantity in demand group, except source demands quantity.
            // 잔여수량은 트리맵에 누적하장!(QTY, DEMAND)
            if (neededSoQty > 0) {
            	neededDemandGroupQty = 
            			Numbers.addAll(demand.getModelManager().getPreference().getNumberAccuracyLevel(), neededDemandGroupQty, neededSoQty);
                // Keys are running totals, so each demand owns the interval between the previous
                // key and its own.
                neededQtyAccumulatedByDemand.put(neededDemandGroupQty, demand);
            }
        }

		return neededQtyAccumulatedByDemand;
	}
	
	/**
	 * Builds the next surplus map: unused orders keep their surplus, partly used ones keep the
	 * remainder, and fully used ones drop out. Each used order also gains demand details and
	 * required quantity for this demand.
	 */
	private Map<WorkOrder, Double> arrange(Demand demand, Map<WorkOrder, Double> remainWoQty, Map<WorkOrder, Double> usableWorkOrders) {
    	Map<WorkOrder, Double> result = new HashMap<>();
    	for(WorkOrder wo : remainWoQty.keySet()) {
    		Double overproducedQty = remainWoQty.get(wo);
    		Double usableQty = usableWorkOrders.get(wo);
    		if(usableQty == null) {
    			result.put(wo, overproducedQty);
    			continue;
    		}
    		
    		Numbers.NumberAccuracyLevel numberAccuracyLevel = wo.getModelManager().getPreference().getNumberAccuracyLevel();
    		if(overproducedQty > usableQty) {
    			result.put(wo, Numbers.subtract(numberAccuracyLevel, overproducedQty, usableQty));
    		}
    		wo.setDemandDetails(demand, usableQty);
    		wo.setRequiredQuantity(Numbers.addAll(numberAccuracyLevel, wo.getRequiredQuantity(), usableQty));
    	}
    	
    	return result;
    }

	/**
	 * Takes surplus greedily in the map's iteration order, each order giving at most what is still
	 * needed; once the need reaches zero, later orders are entered with 0.
	 */
	private Map<WorkOrder, Double> getUsableOverproducedWorkOrders(double neededSoQty, Map<WorkOrder, Double> remainWoQty, Demand demand) {
		Map<WorkOrder, Double> usableWorkOrders = new HashMap<>();
		
		double neededQty = neededSoQty;
		for(Map.Entry<WorkOrder, Double> entry : remainWoQty.entrySet()) {
			WorkOrder wo = entry.getKey();
			double remainQty = entry.getValue();
			double confirmQty = remainQty;
			
			if(neededQty < remainQty) {
				confirmQty = neededQty;
			} 
			
			usableWorkOrders.put(wo, confirmQty);
			neededQty = Numbers.subtract(demand.getModelManager().getPreference().getNumberAccuracyLevel(), neededQty, confirmQty);
		}
		
		return usableWorkOrders;
	}
	
	private List<WorkOrder> createWorkOrders(ModelManager modelManager, DemandGroup demandGroup, 
			TreeMap<Double, Demand> neededQtyAccumulatedByDemand, LotSizeRule lotSizeRule) {
		List<WorkOrder> newWorkOrderList = new ArrayList<>();
		// Codes issued for the previous group are forgotten here; the set only guards against
		// clashes among this group's new orders.
		newWorkOrderCds.clear();
		
		if(neededQtyAccumulatedByDemand.isEmpty()) {
			return newWorkOrderList;
		}
		
		double groupMakeTotalQty = neededQtyAccumulatedByDemand.lastKey();
		
		WorkOrder workOrder;
		int orderSeq = 0;
		double remains = groupMakeTotalQty;
		double makeAccumulateQty = 0.0d;
		Demand preDemand = null;
		while(remains > 0.0d) {
			orderSeq++;

			// Each order takes one lot of what remains; the last lot may exceed the remaining
			// need.
			double makeQty = lotSizeRule.getLotSizes(demandGroup, remains);
			
			if(makeQty == 0) {
				break;
			}
			
			// The window is (made so far, made so far + lot]. Over {0: NULL, 10: D1, 15: D2} with
			// lots of 8, the first order covers D1 for 8, and the second covers D1 for 2 and D2
			// for 5.
			Map<Demand, Double> findInfo = findDemands(neededQtyAccumulatedByDemand, makeAccumulateQty, makeAccumulateQty + makeQty);
			Demand makeDemand = findMakeDemand(findInfo);
        	
        	// No demand in the window means nothing is left to cover, so the loop stops.
        	if(makeDemand == null) {
        		break;
        	}
        	
        	if (preDemand != null && !preDemand.equals(makeDemand)) {
        		// The sequence restarts at 1 whenever a different demand names the order, and
        		// otherwise keeps counting for the same demand.
        		orderSeq = 1;
        	}
        	
        	workOrder = makeWorkOrder(modelManager, makeDemand, makeQty, orderSeq);
            newWorkOrderList.add(workOrder);
            
            for(Demand demand : findInfo.keySet()) {
            	workOrder.setDemandDetails(demand, findInfo.get(demand));
            }

			// Required quantity is capped by what remains, so an oversized last lot records only
			// the real need.
			workOrder.setRequiredQuantity(Math.min(remains, makeQty));
			
			Numbers.NumberAccuracyLevel numberAccuracyLevel = modelManager.getPreference().getNumberAccuracyLevel();
        	remains = Numbers.subtract(numberAccuracyLevel, remains, makeQty);
        	makeAccumulateQty = Numbers.addAll(numberAccuracyLevel, makeAccumulateQty, makeQty);
        	
        	preDemand = makeDemand;
		}
        
		return newWorkOrderList;
	}
	
	/**
	 * Returns the first real demand in the window's accumulation order, which names the new order.
	 */
	private Demand findMakeDemand(Map<Demand, Double> findInfo) {
		for(Map.Entry<Demand, Double> entry : findInfo.entrySet()) {
			if(entry.getKey() == Demand.NULL) 
				continue;
			return entry.getKey();
		}
		
		return null;
	}
	
	/**
	 * Splits (startQty, endQty] across demands by their cumulative boundaries; the part past the
	 * last boundary inside the window goes to the demand whose boundary lies beyond endQty.
	 */
	private Map<Demand, Double> findDemands(TreeMap<Double, Demand> makeAccumulateQtyInfo, double startQty, double endQty) {
    	Map<Demand, Double> resultMap = new LinkedHashMap<>();
    	
    	Demand so;
    	double accumulateQty;
    	SortedMap<Double, Demand> subMap1 = makeAccumulateQtyInfo.subMap(startQty, false, endQty, true);
    	double preAssignQty = startQty;
    	for (Map.Entry<Double, Demand> entry : subMap1.entrySet()) {
    		accumulateQty = entry.getKey();
    		so = entry.getValue();
    		if(so == Demand.NULL)
    			continue;

    		if (accumulateQty <= endQty) {
    			double makeQty = Numbers.subtract(so.getModelManager().getPreference().getNumberAccuracyLevel(), accumulateQty, preAssignQty);

    			if (makeQty <= 0)
    				continue;
    			
    			resultMap.put(so, Math.min(endQty, makeQty));
    		}
    		
    		preAssignQty = accumulateQty;
    	}
    	
    	// The window ends inside a demand's interval, so that demand gets the share from the last
    	// boundary up to endQty.
    	if(preAssignQty != endQty) {
    		SortedMap<Double, Demand> tailMap = makeAccumulateQtyInfo.tailMap(endQty);
    		if(!tailMap.isEmpty()) {
    			accumulateQty = tailMap.firstKey();
    			double makeQty = Numbers.subtract(tailMap.get(accumulateQty).getModelManager().getPreference().getNumberAccuracyLevel(), 
    					endQty, preAssignQty);
    			
    			resultMap.put(tailMap.get(accumulateQty), Math.min(endQty, makeQty));
    		}
    	}
    	
    	return resultMap;
    }
	
	private double getNewWorkOrderQty(WorkOrder wo, DemandGroup demandGroup, double modifyQty, LotSizeRule lotSizeRule) {
		// "P" orders keep their quantity; only other orders are resized by the lot rule.
		if (wo.getWorkOrderType().equals("P")) {
        	return wo.getQuantity();
        }
		
        return lotSizeRule.getLotSizes(demandGroup, modifyQty);
	}
	
	/**
	 * Unlinks each order from the demand and then removes it.
	 */
	private void removeWorkOrders(Demand demand, List<WorkOrder> removeWorkOrders) {
		for(WorkOrder wo : removeWorkOrders) {
			demand.removeWorkOrder(wo);
    		wo.remove();
    	}
	}

	/**
	 * Builds the placeholder values the naming rule may use; the default rule ":demand-:orderSeq"
	 * combines the demand code with the padded sequence.
	 */
	private WorkOrder makeWorkOrder(ModelManager modelManager, Demand demand, double orderQty, int orderSeq) {		
		Inventory product = demand.getInventory();
		Map<String, Object> variables = new HashMap<>();
		variables.put("demand", demand.getCode());
		variables.put("demandGroup", demand.getGroupCode());
		variables.put("stage", demand.getInventory().getStage().getCode());
		variables.put("inventory", demand.getInventory().getCode());
		variables.put("item", demand.getInventory().getItem().getCode());
		variables.put("customer", demand.getCustomer().getCode());
		variables.put("qty", String.valueOf(demand.getQuantity()));
		variables.put("priority", String.valueOf(demand.getPriority()));
		variables.put("dueDate", workOrderCodeDueDateFormatter.format(demand.getDueDateTime()));
		String newWorkOrderCd = newWorkOrderCd(modelManager, variables, orderSeq);
		
		// New orders get type "N" and keep a reference to their source demand.
		WorkOrder workOrder = new WorkOrder(newWorkOrderCd, product, demand.getCustomer(), 
				demand.getPriority(), orderQty, demand.getDueDateTime(), demand.getPlanPolicy(),
				demand, demand.getColor(), demand.getDescription(), "N", demand.getEfficiencyRate());
		// Possible start is set to DateTimes.MIN.
		workOrder.setPossibleStartDateTime(DateTimes.MIN);
		return workOrder;
	}

	/**
	 * Keeps raising orderSeq until the code clashes neither with an existing work order in the
	 * manager nor with one already issued for this group.
	 */
	private String newWorkOrderCd(ModelManager modelManager, Map<String, Object> variables, int orderSeq) {
		variables.put("orderSeq", String.format(workOrderCodeSeqFormat, orderSeq));
		String newWorkOrderCd = StringUtils.replaceVariables(workOrderCodeNamingRule, variables);
		
		// 지시코드 유효성 체크
		while(modelManager.hasModel(newWorkOrderCd, ModelType.WORK_ORDER) || newWorkOrderCds.contains(newWorkOrderCd)) {
			variables.put("orderSeq", String.format(workOrderCodeSeqFormat, orderSeq++));
			newWorkOrderCd = StringUtils.replaceVariables(workOrderCodeNamingRule, variables);
		}
		// Recorded so a later order of the same group cannot reuse the code before the orders are
		// added to the manager.
		newWorkOrderCds.add(newWorkOrderCd);
		
		return newWorkOrderCd;
	}
    
	/**
	 * "P" orders sort before all others; non-"P" orders are ordered by code.
	 */
	private static class WorkOrderTypeComparator implements Comparator<WorkOrder> {
		public int compare(WorkOrder t1, WorkOrder t2) {
			String type1 = t1.getWorkOrderType();
			String type2 = t2.getWorkOrderType();
			
			if(type1.equals(type2) && type1.equals("P")) {
				return 0;
			} else {
				if (type1.equals("P")) {
					return -1;
				} else if (type2.equals("P")) {
					return 1;
				} else {
					return t1.getCode().compareTo(t2.getCode());
				}
			}
		}
	}
}
