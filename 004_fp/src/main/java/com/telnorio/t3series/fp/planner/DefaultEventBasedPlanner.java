/*
 * Plans work orders with the event-based scheduler, one minimum-group-priority bucket at a time.
 * The constructor keeps the alive work orders. sort orders them, and init initializes them and
 * buckets them by priority. After that, each next() call selects a bucket and plan() schedules it,
 * and done() finishes every order at the end. The bucket cursor, the current group and its orders,
 * and the two planned counters are shared across calls. So init must run before next, and next
 * must run before each plan, because plan reads groupWorkOrders.
 */
package com.telnorio.t3series.fp.planner;

import com.telnorio.t3series.fp.model.Activity;
import com.telnorio.t3series.fp.model.Bor;
import com.telnorio.t3series.fp.model.Config;
import com.telnorio.t3series.fp.model.Inventory;
import com.telnorio.t3series.fp.model.ItemProvider;
import com.telnorio.t3series.fp.model.ModelManager;
import com.telnorio.t3series.fp.model.ModelType;
import com.telnorio.t3series.fp.model.PlanPolicy;
import com.telnorio.t3series.fp.model.Resource;
import com.telnorio.t3series.fp.model.WorkOrder;
import com.telnorio.t3series.fp.model.comparing.WorkOrderComparatorEntryAbstract;
import com.telnorio.t3series.fp.model.comparing.WorkOrderComparatorEntryTub;
import com.telnorio.t3series.fp.model.comparing.WorkOrderComparatorInfo;
import com.telnorio.t3series.fp.model.ebp.DefaultScheduler;
import com.telnorio.t3series.fp.model.ebp.EventBasedActivityInformationSupport;
import com.telnorio.t3series.fp.model.ebp.EventBasedBasicDataManager;
import com.telnorio.t3series.fp.model.ebp.EventBasedScheduleRegistry;
import com.telnorio.t3series.fp.model.ebp.SelectActivitiesWrap;
import com.telnorio.t3series.fp.model.ebp.SelectActivity;
import com.telnorio.t3series.fp.processor.ProblemChaser;
import com.telnorio.t3series.fp.processor.ProcessorException;
import com.telnorio.t3series.fp.processor.ProcessorManager;
import com.telnorio.t3series.fp.processor.ProcessorNotFoundException;
import com.telnorio.t3series.fp.processor.ProcessorType;
import com.telnorio.t3series.fp.service.engine.PlanEngine;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Models;
import com.telnorio.t3series.fp.util.comparing.MultiLevelCompareRule;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DefaultEventBasedPlanner {
  private static final Logger log = LoggerFactory.getLogger(DefaultEventBasedPlanner.class);
  private final PlanEngine ec;
  private final ModelManager mm;
  private final ProcessorManager pm;
  private final EventBasedBasicDataManager ebpDataManager;
  private final EventBasedScheduleRegistry ebpPlanRegistry;

  /**
   * Alive work orders. sort reorders this list in place, and init groups it in that order.
   */
  private final List<WorkOrder> workOrders = new ArrayList<>();
  /**
   * Priority of the bucket being planned, -1 until set. The grouping loop in init overwrites it
   * with the last order's priority, and next() then replaces it.
   */
  private long groupPriority = -1;
  private List<WorkOrder> groupWorkOrders;
  /**
   * Distinct group priorities in ascending order. They are handed to the activity selector in each
   * selection round.
   */
  private SortedSet<Long> prioritySet;
  /**
   * A TreeMap from priority to orders, so the keys come out ascending. Each bucket keeps the
   * sorted order of workOrders.
   */
  private Map<Long, List<WorkOrder>> workOrdersMap;
  private List<Long> groupPriorities;

  /**
   * Highest priority, or -1 when there are no orders. plan treats this bucket differently when
   * deciding to stop.
   */
  private long groupPriorityLast;
  /**
   * plannedCnt rises once per batch whose first item logs and becomes the schedule order.
   * plannedGroupCnt counts every non-null selection across all buckets.
   */
  private int groupIdx, groupLen, plannedCnt, plannedGroupCnt;

  public DefaultEventBasedPlanner(PlanEngine ec) {
    this.ec = ec;
    this.mm = ec.getModelManager();
    this.pm = ec.getProcessorManager();

    // Both the data manager and the registry are looked up by the plan version code.
    this.ebpDataManager = EventBasedBasicDataManager.getEBPBasicDataManager(mm.getPlanVersionCd());
    // Done before the work orders are read, so their group priorities are arranged before init
    // buckets them.
    this.ebpDataManager.arrangeWorkOrderByMinGrpPriority(mm);
    this.ebpPlanRegistry = EventBasedScheduleRegistry.getRegistry(mm.getPlanVersionCd());

    List<WorkOrder> workOrders = mm.getModels(ModelType.WORK_ORDER);

    // Plan On/Off 설정된 Work Order는 무시한다.
    for (WorkOrder workOrder : workOrders) {
      if (workOrder.isAlive()) {
        this.workOrders.add(workOrder);
      }
    }
  }

  public void sort() {
    WorkOrderComparatorEntryTub entryTub = WorkOrderComparatorEntryTub.getInstance();
    List<WorkOrderComparatorInfo> comparatorInfos = new ArrayList<>();

    // A null or empty custom list falls back to the seven default rules. A non-empty one replaces
    // them entirely.
    List<WorkOrderComparatorInfo> comparatorInfosCustom = (List<WorkOrderComparatorInfo>) ec.callFunction("orderComparatorCustom");

    if (null == comparatorInfosCustom || comparatorInfosCustom.isEmpty()) { // Custom Informations is empty.
      comparatorInfos.add(entryTub.getComparatorInfo("RULE_PLAN_SEQ_ORDER_PRIORITY"));
      comparatorInfos.add(entryTub.getComparatorInfo("RULE_PLAN_SEQ_ITEM_PRIORITY"));
      comparatorInfos.add(entryTub.getComparatorInfo("RULE_PLAN_SEQ_DUE_DATE"));
      comparatorInfos.add(entryTub.getComparatorInfo("RULE_PLAN_SEQ_CUSTOMER_PRIORITY"));
      comparatorInfos.add(entryTub.getComparatorInfo("RULE_PLAN_SEQ_QUANTITY"));
      comparatorInfos.add(entryTub.getComparatorInfo("RULE_PLAN_SEQ_ITEM_NAME"));
      comparatorInfos.add(entryTub.getComparatorInfo("RULE_PLAN_SEQ_DUE_WEEK"));
    } else {
      comparatorInfos = comparatorInfosCustom;
    }

    List<WorkOrderComparatorEntryAbstract> woComparators = entryTub.getComparators(comparatorInfos);

    // These three rules are inserted at the front whatever list was chosen. Urgency type, fixed
    // order and stock projection therefore rank ahead of every configured rule.
    woComparators.add(0, (WorkOrderComparatorEntryAbstract) entryTub.getComparatorEntry("RULE_PLAN_SEQ_URGENCY_TYPE"));
    woComparators.add(1, (WorkOrderComparatorEntryAbstract) entryTub.getComparatorEntry("RULE_PLAN_SEQ_FIXED_WORK_ORDER"));
    woComparators.add(2, (WorkOrderComparatorEntryAbstract) entryTub.getComparatorEntry("RULE_PLAN_SEQ_STOCK_PROJECTION"));

    workOrders.sort(new MultiLevelCompareRule<>(woComparators));
  }

  public void init() throws ProcessorException {
    try {
      // The problem chaser is optional. If the processor is not registered, the setter is skipped
      // silently.
      WorkOrder.setProblemChaser((ProblemChaser) pm.getProcessor(ProcessorType.PROBLEM_CHASER));
    } catch (ProcessorNotFoundException e) {
    }

    for (WorkOrder workOrder : workOrders) {
      // Orders of type "S" skip the initializer processor. Their activities are detached, the
      // cancel flag is cleared, and each activity is registered with the data manager directly.
      if (!"S".equals(workOrder.getWorkOrderType())) {
        Map<String, Object> params = new HashMap<>();
        params.put("WORK_ORDER", workOrder);
        ec.process(ProcessorType.WORK_ORDER_INITIALIZER, params);
      } else {
        workOrder.detachActivities();
        workOrder.setIsCancel(false);

        for (Activity activity : workOrder.getActivities()) {
          ebpDataManager.registerActivity(activity);
        }
      }
    }

    // The custom hook runs after every order is initialized and before the orders are bucketed.
    ec.callFunction("initCustom", workOrders);

    prioritySet = new TreeSet<>();
    workOrdersMap = new TreeMap<>();

    for (WorkOrder workOrder : workOrders) {
      // For example, orders a, b, c with minimum priorities 3, 1, 3 give the map {1:[b], 3:[a,c]},
      // groupPriorities [1,3] and groupPriorityLast 3.
      groupPriority = workOrder.getMinGroupPriority();
      prioritySet.add(groupPriority);

      List<WorkOrder> orders = workOrdersMap.computeIfAbsent(groupPriority, k -> new ArrayList<>());
      orders.add(workOrder);
    }

    groupPriorities = new ArrayList<>(workOrdersMap.keySet());

    groupIdx = 0;
    groupLen = groupPriorities.size();
    // With no orders, groupLen is 0, so next() returns false at once.
    if (groupLen > 0) groupPriorityLast = groupPriorities.get(groupLen - 1);
    else groupPriorityLast = -1;

    plannedCnt = 0;
    plannedGroupCnt = 0;
  }

  public boolean next() {
    // Reads the bucket at the cursor and then advances it. Once every bucket has been returned, it
    // returns false.
    if (groupIdx >= groupLen) return false;
    groupPriority = groupPriorities.get(groupIdx);
    groupWorkOrders = workOrdersMap.get(groupPriority);
    groupIdx++;
    return true;
  }

  public void plan() throws Exception {
    // Resets the per-group activity counter and tags the data manager with the current bucket key.
    ebpDataManager.initActCount();
    ebpDataManager.setCurrentOrderGroupKey(groupPriority);

    // 계획시작일자와 리소스별 마지막 가동 작업의 종료일자 중 가장 늦은 일자를 구한다.
    LocalDateTime lastWorkDate = mm.getPlanStartDateTime();
    List<Resource> resources = mm.getModels(ModelType.RESOURCE);
    for (Resource resource : resources) {
      // Only application-level-A resources push the last work date later.
      if (!resource.isApplicationLevelA()) {
        continue;
      }
      Activity lastAct = resource.getLastActiveActivity();
      if (lastAct != null) {
        LocalDateTime actEndDate = lastAct.getEndDateTime();
        if (actEndDate.isAfter(lastWorkDate)) {
          lastWorkDate = actEndDate;
        }
      }
    }

    long offSet = mm.getPreference().getStockAvailabilityFenceToleranceSeconds();
    // The fence tolerance is added in milliseconds. For example, a last work end of 08:00 with 600
    // seconds makes stock usable from 08:10.
    LocalDateTime availableDate = DateTimes.asLocalDateTime(DateTimes.asMillis(lastWorkDate) + offSet * 1000);
    mm.setStockUsableDateTime(availableDate);

    // Always false here. It is passed unchanged to arrangeLineInfo.
    boolean isAllTarget = false; // All Target (== 전체 최적화 )
    for (WorkOrder groupWorkOrder : groupWorkOrders) {
      try {
        // Generate mode stays on through provider generation and holdStocks. The second reset
        // after the loop covers an exception that skipped the first one.
        mm.setProviderGenerateMode(true);
        if (!"S".equals(groupWorkOrder.getWorkOrderType())) {
          Map<String, Object> params = new HashMap<>();
          params.put("WORK_ORDER", groupWorkOrder);
          ec.process(ProcessorType.PROVIDER_GENERATOR_EBP, params);
        }
        Models.holdStocks(groupWorkOrder.getItemProvider());
        mm.setProviderGenerateMode(false);
        // An order with no event-based target activities, or no active ones, is placed at once by
        // the absolute planner under EPST. Any other order has its activities detached and its
        // line info arranged for the selection loop below.
        if (groupWorkOrder.getEbpTargetActivityCount() == 0 || groupWorkOrder.getItemProvider().getActiveActivities().isEmpty()) {

          groupWorkOrder.setPlanPolicy(PlanPolicy.EPST);
          Map<String, Object> params = new HashMap<>();
          params.put("WORK_ORDER", groupWorkOrder);
          ec.process(ProcessorType.ABSOLUTE_PLANNER, params);
        } else {
          groupWorkOrder.detachActivities();
          for (Activity activity : groupWorkOrder.getItemProvider().getActiveActivities()) {
            EventBasedActivityInformationSupport.arrangeLineInfo(activity, isAllTarget);
          }
        }
      } catch (Exception e) {
        // With continuous scheduling on, a failing order is skipped and the rest of the bucket
        // continues. Otherwise the exception ends plan.
        if (!mm.getPreference().isUseContinuousScheduling()) {
          throw e;
        }
      }
    }

    ebpDataManager.printActCount();

    mm.setProviderGenerateMode(false);

    // do plan
    SelectActivitiesWrap selectActivitiesWrap;
    // Each round asks the selector for a batch, and a null batch always stops the loop. For the
    // last bucket, checkGroupTerminal is ignored, so it runs until null. For earlier buckets, the
    // loop also stops when a batch reports the group terminal. With priorities [1,3], bucket 1
    // stops at the terminal flag and bucket 3 runs until null.
    do {
      Map<String, Object> params = new HashMap<>();
      params.put("PLANNED_COUNT", plannedCnt);
      params.put("PLANNED_GROUP_COUNT", plannedGroupCnt);
      selectActivitiesWrap = ebpPlanRegistry.getActivitySelector().select(mm, groupPriority, prioritySet, workOrdersMap, params);

      if (selectActivitiesWrap == null) {
        break; // null 반환의 의미는 더이상 스케줄링 할 액티비티가 없는 것임.
      }
      plannedGroupCnt++;

      List<SelectActivity> selectActivities = selectActivitiesWrap.getSelectActivities();
      for (int selectIdx = 0; selectIdx < selectActivities.size(); selectIdx++) {
        SelectActivity selectActivity = selectActivities.get(selectIdx);
        try {
          Resource resource = selectActivity.getResource();
          // Activities that are not major targets go to the scheduler registered for
          // UNDEFINED_RESOURCE instead of their own resource.
          if (!selectActivity.isMajorTarget()) {
            resource = DefaultScheduler.UNDEFINED_RESOURCE;
          }
          ebpPlanRegistry.getScheduler(resource).schedule(selectActivity);
          // plannedCnt increments only at index 0, so every item of one batch shares one schedule
          // order.
          log(selectActivity, selectIdx);
        } catch (Exception e) {
          if (!mm.getPreference().isUseContinuousScheduling()) {
            throw e;
          }
        }
      }

      // The post job receives the whole batch, including items whose scheduling threw under
      // continuous scheduling.
      ebpPlanRegistry.getPostProcessor().doSchedulePostJob(selectActivities);

      for (SelectActivity selectActivity : selectActivities) {
        Inventory inventory = selectActivity.getActivity().getInventory();
        WorkOrder workOrder = selectActivity.getActivity().getWorkOrder();
        // Returning material is handed back only when the activity's inventory equals the work
        // order's own inventory, and passive material is enabled on the order or on that
        // inventory.
        if (workOrder.getInventory().getCode().equals(inventory.getCode())) {
          if (workOrder.isUsePassiveMaterial() || workOrder.getInventory().isUsePassiveMaterial()) {
            workOrder.returnMyReturningMaterial();
          }
        }
      }
    } while (groupPriority == groupPriorityLast || !selectActivitiesWrap.checkGroupTerminal());
  }

  public void done() {
    // The PLAN_RESULT config is created on first use. Each call adds one entry keyed by the
    // current local timestamp, with an empty map.
    Config config = (Config) mm.getModel("PLAN_RESULT", ModelType.CONFIG);
    if (null == config) {
      config = new Config("PLAN_RESULT");
      mm.addModel(config, ModelType.CONFIG);
    }
    config.addProp(DateTimeFormatter.ofPattern("yyyy'-'MM'-'dd HH':'mm':'ss").format(LocalDateTime.now()), new HashMap<>());

    // Runs for every sorted order, including orders whose planning failed under continuous
    // scheduling. Short marking comes before problem chasing.
    for (WorkOrder workOrder : workOrders) {
      doShort(workOrder.getItemProvider());

      workOrder.doProblemChasing();
      workOrder.doJobsAfterSchedulingEBP();
    }
  }

  private void log(SelectActivity selectActivity, int selectIdx) {
    if (selectIdx == 0) {
      plannedCnt++;
    }

    selectActivity.setScheduleOrder(plannedCnt);
    // A major target logs each activity–BOR pair under the batch count. Any other item logs its
    // single activity with the batch index, and skips a null activity or one that is not a
    // scheduling target.
    if (selectActivity.isMajorTarget()) {
      for (AbstractMap.SimpleEntry<Activity, Bor> activityEntry : selectActivity.getActivities()) {
        Activity activity = activityEntry.getKey();
        Bor bor = activityEntry.getValue();
        String inventoryCode = activity.getInventory().getCode();
        String routeCode = activity.getRoute().getCode();
        String woCode = activity.getWorkOrder().getCode();

        log.info("[{}] Activity: [{}] {} {} {} {} {}",
          plannedCnt, activity, inventoryCode, routeCode, bor, woCode, activity.getStartDateTime());
      }
    } else {
      Activity activity = selectActivity.getActivity();
      if (activity == null) {
        return;
      }

      boolean isSchedulingTarget = activity.getInformationStorage().isSchedulingTarget();
      if (!isSchedulingTarget) {
        return;
      }

      String inventoryCode = activity.getInventory().getCode();
      String routeCode = activity.getRoute().getCode();
      String resourceCode = activity.getBor().getResourceInterface().getMainResource().getCode();
      String woCode = activity.getWorkOrder().getCode();

      log.info("[{}-{}] Activity: [{}] {} {} {} {} {}",
        plannedCnt, selectIdx, activity, inventoryCode, routeCode, resourceCode, woCode, activity.getStartDateTime());
    }
  }

  private void doShort(ItemProvider itemProvider) {
    // A null provider ends the branch. The recursion walks the source providers of every active
    // activity, whether alive or not, depth first.
    if (itemProvider == null) return;

    for (Activity activity : itemProvider.getActiveActivities()) {
      // Only dead activities are switched to short. Alive ones are left as planned, but their
      // sources are still visited.
      if (!activity.isAlive()) {
        new Activity.ActivitySwitchWrapper(activity).doShort();
      }

      for (ItemProvider sourceItemProvider : activity.getSourceItemProviders()) {
        doShort(sourceItemProvider);
      }
    }
  }
}
