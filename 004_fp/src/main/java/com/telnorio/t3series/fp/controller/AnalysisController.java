/*
 * Serves GET requests under /factoryplan/analysis/ for planning-result reports by binding query
 * and path parameters and passing them to one of ten injected report services, whose return value
 * Spring writes as the response body. Each handler makes exactly one service call and keeps no
 * state of its own, so requests can arrive in any order. Several reports come in two forms: a list
 * form over many plant codes, and chart forms that wrap one plant code in a one-element list and
 * fill a filter slot the list form leaves null. Both forms therefore reach the same service
 * method.
 */
package com.telnorio.t3series.fp.controller;

import com.telnorio.t3series.common.util.ExecPermission;
import com.telnorio.t3series.fp.data.dto.ActivityDetailDto;
import com.telnorio.t3series.fp.data.dto.KpiResultDto;
import com.telnorio.t3series.fp.data.dto.OrderGanttResultDto;
import com.telnorio.t3series.fp.data.dto.OrderTreeResultDto;
import com.telnorio.t3series.fp.data.dto.PlanProblemDto;
import com.telnorio.t3series.fp.data.dto.ResourceGanttResultDto;
import com.telnorio.t3series.fp.data.dto.StockOutputPlanDto;
import com.telnorio.t3series.fp.data.dto.WoPlanDto;
import com.telnorio.t3series.fp.service.report.ItemLeadTimeService;
import com.telnorio.t3series.fp.service.report.JobChangeTimeInfoService;
import com.telnorio.t3series.fp.service.report.MaterialPsiService;
import com.telnorio.t3series.fp.service.report.OrderGanttService;
import com.telnorio.t3series.fp.service.report.OrderTrackingService;
import com.telnorio.t3series.fp.service.report.PlanResultService;
import com.telnorio.t3series.fp.service.report.ProblemAnalysisService;
import com.telnorio.t3series.fp.service.report.ResourceGanttService;
import com.telnorio.t3series.fp.service.report.ResourceUtilizationService;
import com.telnorio.t3series.fp.service.report.StockResultService;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Registered under the explicit bean name fpAnalysisController rather than the name Spring would
 * derive from the class name; the class-level path is prefixed to every method path below.
 */
@RestController("fpAnalysisController")
@RequestMapping("/factoryplan/analysis/")
public class AnalysisController {
    /**
     * Holds the ItemLeadTimeService despite the field name, and backs all three item-lead-time
     * endpoints, which differ only in the filters they fill.
     */
    private final ItemLeadTimeService productLeadTimeService;
    /**
     * Used only by the mrp/psi endpoint.
     */
    private final MaterialPsiService materialPsiService;
    /**
     * Backs the order Gantt activity list and both of its tooltip endpoints.
     */
    private final OrderGanttService orderGanttService;
    private final OrderTrackingService orderTrackingService;
    private final PlanResultService planResultService;
    /**
     * Backs the problem status, problem detail and KPI endpoints, which all take the same plan
     * scope, version and plant list.
     */
    private final ProblemAnalysisService problemAnalysisService;
    /**
     * Backs four endpoints: activities, activity relations, activity detail and frozen zone.
     */
    private final ResourceGanttService resourceGanttService;
    private final ResourceUtilizationService resourceUtilizationService;
    private final StockResultService stockResultService;
    /**
     * Backs the job-change-time list endpoint and its plant and resource chart endpoints.
     */
    private final JobChangeTimeInfoService jobChangeTimeInfoService;

    /**
     * List form of the lead-time report over any number of plants; plant-cds binds from
     * comma-separated or repeated query values, and a missing required parameter makes Spring
     * reject the request before this method runs.
     */
    @GetMapping("item-lead-time")
    public Map<String, Object> getItemLeadTime(
            @RequestParam(value = "plan-scope", required = false) String planScope,
            @RequestParam(value = "version-cd") String versionCd,
            @RequestParam(value = "plant-cds") List<String> plantCds,
            @RequestParam(value = "bucket") String bucket,
            @RequestParam(value = "is-product", required = false) Boolean isProduct) {
        // isProduct goes before bucket here, unlike the request parameter order, and the last two
        // slots (item group, item) stay null so no narrower filter applies.
        return productLeadTimeService.getItemLeadTime(planScope, versionCd, plantCds, isProduct, bucket, null, null);
    }

    /**
     * Chart drill-down for one plant and one item group, reusing the list-form service call.
     */
    @GetMapping("item-lead-time/chart/item-grp")
    public Map<String, Object> getItemLeadTimeByItemGrp(
            @RequestParam(value = "plan-scope", required = false) String planScope,
            @RequestParam(value = "version-cd") String versionCd, @RequestParam(value = "plant-cd") String plantCd,
            @RequestParam(value = "bucket") String bucket,
            @RequestParam(value = "is-product", required = false) Boolean isProduct,
            @RequestParam(value = "item-grp-cd") String itemGrpCd) {
        // Traced example: plant-cd=P1, bucket=b, item-grp-cd=G1 with no plan-scope or is-product
        // becomes getItemLeadTime(null, versionCd, [P1], null, "b", "G1", null).
        return productLeadTimeService.getItemLeadTime(planScope, versionCd, Collections.singletonList(plantCd), isProduct, bucket, itemGrpCd, null);
    }

    /**
     * Chart drill-down for one plant and one item, taking the item slot instead of the item group
     * slot.
     */
    @GetMapping("item-lead-time/chart/item")
    public Map<String, Object> getItemLeadTimeByItem(
            @RequestParam(value = "plan-scope", required = false) String planScope,
            @RequestParam(value = "version-cd") String versionCd, @RequestParam(value = "plant-cd") String plantCd,
            @RequestParam(value = "bucket") String bucket,
            @RequestParam(value = "is-product", required = false) Boolean isProduct,
            @RequestParam(value = "item-cd") String itemCd) {
        // The item group slot is null and itemCd goes last, so this call differs from the
        // item-group endpoint only in which of the final two arguments is set.
        return productLeadTimeService.getItemLeadTime(planScope, versionCd, Collections.singletonList(plantCd), isProduct, bucket, null, itemCd);
    }

    /**
     * Multi-plant list form of the job-change-time report; the resource filter is not a request
     * parameter here.
     */
    @GetMapping("job-change-time")
    public Map<String, Object> getJobChangTimeInfo(
            @RequestParam(value = "plan-scope", required = false) String planScope,
            @RequestParam(value = "version-cd") String versionCd, @RequestParam(value = "plant-cds") List<String> plantCds,
            @RequestParam(value = "bucket") String bucket) {
        // The fourth argument is the resource code slot, left null here, and bucket comes after
        // it, unlike in the request parameter order.
        return jobChangeTimeInfoService.getJcTimeInfo(planScope, versionCd, plantCds, null, bucket);
    }

    @GetMapping("job-change-time/chart/plant")
    public Map<String, Object> getJobChangTimeInfoByPlant(
            @RequestParam(value = "plan-scope", required = false) String planScope,
            @RequestParam(value = "version-cd") String versionCd, @RequestParam(value = "plant-cd") String plantCd,
            @RequestParam(value = "bucket") String bucket) {
        // Same call as the list form except that the single plant code is wrapped in an immutable
        // one-element list, so the service still receives a list.
        return jobChangeTimeInfoService.getJcTimeInfo(planScope, versionCd, Collections.singletonList(plantCd), null, bucket);
    }

    @GetMapping("job-change-time/chart/resource")
    public Map<String, Object> getJobChangTimeInfoByResource(
            @RequestParam(value = "plan-scope", required = false) String planScope,
            @RequestParam(value = "version-cd") String versionCd, @RequestParam(value = "plant-cd") String plantCd,
            @RequestParam(value = "resource-cd") String resourceCd, @RequestParam(value = "bucket") String bucket) {
        // Fills the resource slot that the other two job-change-time endpoints leave null.
        return jobChangeTimeInfoService.getJcTimeInfo(planScope, versionCd, Collections.singletonList(plantCd), resourceCd, bucket);
    }

    /**
     * Carries the ExecPermission READ marker, as do the other multi-plant endpoints from here on;
     * the lead-time and job-change-time list endpoints and the single-plant chart, tooltip, detail
     * and frozen-zone endpoints do not.
     */
    @ExecPermission(type = "READ")
    @GetMapping("mrp/psi")
    public Map<String, Object> getMrpPsis(
            @RequestParam(value = "plan-scope", required = false) String planScope,
            @RequestParam(value = "version-cd") String versionCd, @RequestParam(value = "plant-cds") List<String> plantCds,
            @RequestParam(value = "bucket") String bucket) {
        // Passes all four bound values through unchanged and in request order.
        return materialPsiService.getMaterialPsi(planScope, versionCd, plantCds, bucket);
    }

    /**
     * Returns the activities of one work order across the requested plants.
     */
    @ExecPermission(type = "READ")
    @GetMapping("order-gantt/activities")
    public List<OrderGanttResultDto> getActivities(
            @RequestParam(value = "plan-scope", required = false) String planScope,
            @RequestParam("version-cd") String versionCd,
            @RequestParam(value = "plant-cds") List<String> plantCds,
            @RequestParam(value = "wo-cd") String woCd) {
        return orderGanttService.getActivities(planScope, versionCd, plantCds, woCd);
    }

    /**
     * Unlike the list endpoints, tooltips take one plant code and pass it as a plain String, not
     * as a list.
     */
    @GetMapping("order-gantt/activity/tooltip/work-order")
    public WoPlanDto getWoTooltip(
            @RequestParam(value = "plan-scope", required = false) String planScope,
            @RequestParam(value = "version-cd") String versionCd, @RequestParam(value = "plant-cd") String plantCd,
            @RequestParam(value = "wo-cd") String woCd) {
        return orderGanttService.getWoTooltip(planScope, versionCd, plantCd, woCd);
    }

    /**
     * activity-id binds to a Long, so a non-numeric value fails type conversion and Spring rejects
     * the request.
     */
    @GetMapping("order-gantt/activity/tooltip/bom")
    public ActivityDetailDto getBomTooltip(
            @RequestParam(value = "plan-scope", required = false) String planScope,
            @RequestParam(value = "version-cd") String versionCd, @RequestParam(value = "plant-cd") String plantCd,
            @RequestParam(value = "resource-cd") String resourceCd,
            @RequestParam(value = "activity-id") Long activityId) {
        // The BOM tooltip returns the same ActivityDetailDto type as the resource Gantt activity
        // detail endpoint but comes from the order Gantt service.
        return orderGanttService.getBomTooltip(planScope, versionCd, plantCd, resourceCd, activityId);
    }

    /**
     * Builds the order tree from the version and the plant list only, with no bucket or date
     * filter.
     */
    @ExecPermission(type = "READ")
    @GetMapping("order-tracking/orders")
    public List<OrderTreeResultDto> getOrdersTree(
            @RequestParam(value = "plan-scope", required = false) String planScope,
            @RequestParam("version-cd") String versionCd,
            @RequestParam(value = "plant-cds") List<String> plantCds) {
        return orderTrackingService.getOrdersTree(planScope, versionCd, plantCds);
    }

    /**
     * The version code comes from the path segment here, not from a query parameter as in the
     * chart endpoints below.
     */
    @ExecPermission(type = "READ")
    @GetMapping("plan-result/versions/{version-cd}")
    public Map<String, Object> getPlanResults(
            @RequestParam(value = "plan-scope", required = false) String planScope,
            @PathVariable(value = "version-cd") String versionCd,
            @RequestParam(value = "plant-cds") List<String> plantCds,
            @RequestParam(value = "bucket") String bucket) {
        // Both trailing filter slots (resource, item) are null, so the result covers every
        // resource and item of the listed plants.
        return planResultService.getPlanResults(planScope, versionCd, plantCds, bucket, null, null);
    }

    /**
     * Narrows the plan result to one plant and one resource, keeping the item slot null.
     */
    @GetMapping("plan-result/chart/resource")
    public Map<String, Object> getPlanResultsByResource(
            @RequestParam(value = "plan-scope", required = false) String planScope,
            @RequestParam(value = "version-cd") String versionCd, @RequestParam(value = "plant-cd") String plantCd,
            @RequestParam(value = "bucket") String bucket, @RequestParam(value = "resource-cd") String resourceCd) {
        return planResultService.getPlanResults(planScope, versionCd, Collections.singletonList(plantCd), bucket, resourceCd, null);
    }

    /**
     * Narrowest plan-result view: one plant, one resource and one item, each passed in the
     * service's slot order.
     */
    @GetMapping("plan-result/chart/resource/item")
    public Map<String, Object> getPlanResultsByItem(
            @RequestParam(value = "plan-scope", required = false) String planScope,
            @RequestParam(value = "version-cd") String versionCd, @RequestParam(value = "plant-cd") String plantCd,
            @RequestParam(value = "bucket") String bucket, @RequestParam(value = "resource-cd") String resourceCd,
            @RequestParam(value = "item-cd") String itemCd) {
        return planResultService.getPlanResults(planScope, versionCd, Collections.singletonList(plantCd), bucket, resourceCd, itemCd);
    }

    /**
     * Returns a two-level map keyed by strings with Long values, as built by the service.
     */
    @ExecPermission(type = "READ")
    @GetMapping("problem-analysis/versions/{version-cd}/problem-status")
    public Map<String, Map<String, Long>> getProblemStatus(
            @RequestParam(value = "plan-scope", required = false) String planScope,
            @PathVariable(value = "version-cd") String versionCd,
            @RequestParam(value = "plant-cds") List<String> plantCds) {
        return problemAnalysisService.getProblemStatus(planScope, versionCd, plantCds);
    }

    /**
     * Takes the same inputs as the status endpoint but returns individual problem records instead
     * of the nested map.
     */
    @ExecPermission(type = "READ")
    @GetMapping("problem-analysis/versions/{version-cd}/problem-status/detail")
    public List<PlanProblemDto> getProblemStatusDetail(
            @RequestParam(value = "plan-scope", required = false) String planScope,
            @PathVariable(value = "version-cd") String versionCd,
            @RequestParam(value = "plant-cds") List<String> plantCds) {
        return problemAnalysisService.getProblemStatusDetail(planScope, versionCd, plantCds);
    }

    /**
     * Shares its inputs with both problem-status endpoints and returns a single KPI object.
     */
    @ExecPermission(type = "READ")
    @GetMapping("problem-analysis/versions/{version-cd}/kpi")
    public KpiResultDto getKpi(
            @RequestParam(value = "plan-scope", required = false) String planScope,
            @PathVariable(value = "version-cd") String versionCd,
            @RequestParam(value = "plant-cds") List<String> plantCds) {
        return problemAnalysisService.getKpi(planScope, versionCd, plantCds);
    }

    /**
     * Unlike the order Gantt, takes no work order code, so it asks for activities of all the
     * listed plants.
     */
    @ExecPermission(type = "READ")
    @GetMapping("resource-gantt/activities")
    public List<ResourceGanttResultDto> getResourceGanttActivities(
            @RequestParam(value = "plan-scope", required = false) String planScope,
            @RequestParam("version-cd") String versionCd,
            @RequestParam(value = "plant-cds") List<String> plantCds) {
        return resourceGanttService.getActivities(planScope, versionCd, plantCds);
    }

    /**
     * Relations come back as a string-to-string map over the same version and plant scope as the
     * activity list.
     */
    @ExecPermission(type = "READ")
    @GetMapping("resource-gantt/activity-relations")
    public Map<String, String> getActivityRelations(
            @RequestParam(value = "plan-scope", required = false) String planScope,
            @RequestParam("version-cd") String versionCd,
            @RequestParam(value = "plant-cds") List<String> plantCds) {
        return resourceGanttService.getActivityRelations(planScope, versionCd, plantCds);
    }

    /**
     * Detail for one activity on one resource; a missing or non-numeric activity-id is rejected by
     * Spring before the service is called.
     */
    @GetMapping("resource-gantt/activity/detail")
    public ActivityDetailDto getActivityDetail(
            @RequestParam(value = "plan-scope", required = false) String planScope,
            @RequestParam(value = "version-cd") String versionCd, @RequestParam(value = "plant-cd") String plantCd,
            @RequestParam(value = "resource-cd") String resourceCd,
            @RequestParam(value = "activity-id") Long activityId) {
        return resourceGanttService.getActivityDetail(planScope, versionCd, plantCd, resourceCd, activityId);
    }

    /**
     * Takes no plant codes, so the frozen zone is resolved from plan scope and version alone and
     * returned as a bare string body.
     */
    @GetMapping("resource-gantt/frozen-zone")
    public String getFrozenZone(
            @RequestParam(value = "plan-scope", required = false) String planScope,
            @RequestParam(value = "version-cd") String versionCd) {
        return resourceGanttService.getFrozenZone(planScope, versionCd);
    }

    /**
     * entire-period is a primitive boolean, so Spring binds false when it is absent; start-date
     * and end-date remain required even when it is true.
     */
    @ExecPermission(type = "READ")
    @GetMapping("resource-utilization/utilization")
    public Map<String, Object> getResourceUtilization(
            @RequestParam(value = "plan-scope", required = false) String planScope,
            @RequestParam(value = "version-cd") String versionCd, @RequestParam(value = "plant-cds") List<String> plantCds,
            @RequestParam(value = "start-date") String startDate, @RequestParam(value = "end-date") String endDate,
            @RequestParam(value = "entire-period", required = false) boolean isEntirePlanPeriod) {
        // Dates are passed as the raw request strings; any parsing is left to the service.
        return resourceUtilizationService.getResourceUtilization(planScope, versionCd, plantCds, startDate, endDate, isEntirePlanPeriod);
    }

    /**
     * on-hand-yn is an optional Boolean, so an absent value reaches the service as null rather
     * than false.
     */
    @ExecPermission(type = "READ")
    @GetMapping("stock-result/stock-outputs/supply")
    public List<StockOutputPlanDto> getStockSupply(
            @RequestParam(value = "plan-scope", required = false) String planScope,
            @RequestParam(value = "version-cd") String versionCd, @RequestParam(value = "plant-cds") List<String> plantCds,
            @RequestParam(value = "on-hand-yn", required = false) Boolean onHandYn) {
        return stockResultService.getStockSupply(planScope, versionCd, plantCds, onHandYn);
    }

    /**
     * Consumption is asked for one stock code across the listed plants, while the supply endpoint
     * takes no stock code.
     */
    @ExecPermission(type = "READ")
    @GetMapping("stock-result/stock-outputs/consumption")
    public List<StockOutputPlanDto> getStockConsumption(
            @RequestParam(value = "plan-scope", required = false) String planScope,
            @RequestParam(value = "version-cd") String versionCd, @RequestParam(value = "plant-cds") List<String> plantCds,
            @RequestParam(value = "stock-cd") String stockCd) {
        return stockResultService.getStockConsumption(planScope, versionCd, plantCds, stockCd);
    }

    /**
     * Single constructor, so Spring uses it for injection and every field is set once and never
     * reassigned.
     */
    public AnalysisController(final ItemLeadTimeService productLeadTimeService,
            final MaterialPsiService materialPsiService, final OrderGanttService orderGanttService,
            final OrderTrackingService orderTrackingService, final PlanResultService planResultService,
            final ProblemAnalysisService problemAnalysisService, final ResourceGanttService resourceGanttService,
            final ResourceUtilizationService resourceUtilizationService, final StockResultService stockResultService,
            final JobChangeTimeInfoService jobChangeTimeInfoService) {
        this.productLeadTimeService = productLeadTimeService;
        this.materialPsiService = materialPsiService;
        this.orderGanttService = orderGanttService;
        this.orderTrackingService = orderTrackingService;
        this.planResultService = planResultService;
        this.problemAnalysisService = problemAnalysisService;
        this.resourceGanttService = resourceGanttService;
        this.resourceUtilizationService = resourceUtilizationService;
        this.stockResultService = stockResultService;
        this.jobChangeTimeInfoService = jobChangeTimeInfoService;
    }
}
