/*
 * Serves factory-order data over HTTP under /factoryorder/. Each handler passes its request
 * parameters to FactoryOrderService and returns the service's result unchanged. The GET handlers
 * read versions, request orders, adjust orders, split adjust orders and MRP rows. The chart
 * handlers choose an item or account view by whether they pass an account code. The two POST
 * actions parse a JSON "changes" form parameter with the injected ObjectMapper, and the service
 * builds their HTTP response.
 */
package com.telnorio.t3series.fp.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.telnorio.t3series.common.util.ExecPermission;
import com.telnorio.t3series.common.util.ResponseEntityUtils;
import com.telnorio.t3series.fp.data.dto.FactoryOrderDemandAdjustmentsDto;
import com.telnorio.t3series.fp.data.dto.FactoryOrderRequestVersionDto;
import com.telnorio.t3series.fp.service.report.FactoryOrderService;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import lombok.RequiredArgsConstructor;

import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController("foController")
@RequestMapping("/factoryorder/")
@RequiredArgsConstructor
public class FactoryOrderController {

	/**
	 * Used only by the two POST actions, to turn the "changes" parameter text into DTOs.
	 */
	private final ObjectMapper objectMapper;
	private final FactoryOrderService factoryOrderService;    
    
    @GetMapping("versions")
    public List<FactoryOrderRequestVersionDto> getInterfaceVersions(
    		@RequestParam(value = "version-cd", required = false) String versionCd,
    		@RequestParam(value = "plan-dt", required = false) String planDt) {
    	
    	// Both filters are optional, so either one reaches the service as null when the query
    	// string leaves it out.
    	return factoryOrderService.getInterfaceVersions(versionCd, planDt);
    }
    
    @GetMapping("requestorders")
    public Map<String, Object> getRequestOrders(
    		@RequestParam("version-cd") String versionCd,
    		@RequestParam("plant-cds") List<String> plantCds,
    		@RequestParam("item-cd-nm") String itemCdNm,
    		@RequestParam("bucket") String bucket,
    		@RequestParam("start-date") String startDate,
    		@RequestParam("end-date") String endDate) {

    	// The fourth argument is the account-code slot, and this list view always passes null
    	// there.
    	return factoryOrderService.getRequestOrders(versionCd, plantCds, itemCdNm, null, bucket, startDate, endDate);
    }
    
    /**
     * The path, not the method name, sets the behaviour: this "item" chart passes a null account
     * code to the same service method that the account chart calls with a real code.
     */
    @GetMapping("requestorders/chart/item")
    public Map<String, Object> getRequestAccountChartData(
            @RequestParam("version-cd") String versionCd,
            @RequestParam("plant-cds") List<String> plantCds,
            @RequestParam("item-cd-nm") String itemCdNm,
            @RequestParam("bucket") String bucket,
            @RequestParam("start-date") String startDate,
            @RequestParam("end-date") String endDate) {

        return factoryOrderService.getRequestChartData(versionCd, plantCds, itemCdNm, null, bucket, startDate, endDate);
    }

    /**
     * Here account-cd is required, and its value fills the slot that the item chart leaves null.
     */
    @GetMapping("requestorders/chart/account")
    public Map<String, Object> getRequestItemChartData(
            @RequestParam("version-cd") String versionCd,
            @RequestParam("plant-cds") List<String> plantCds,
            @RequestParam("item-cd-nm") String itemCdNm,
            @RequestParam("account-cd") String accountCd,
            @RequestParam("bucket") String bucket,
            @RequestParam("start-date") String startDate,
            @RequestParam("end-date") String endDate) {

        return factoryOrderService.getRequestChartData(versionCd, plantCds, itemCdNm, accountCd, bucket, startDate, endDate);
    }

    /**
     * Same parameter set and null account slot as the request-order list, but it reads adjust
     * orders instead.
     */
    @GetMapping("adjustorders")
    public Map<String, Object> getAdjustOrders(
            @RequestParam("version-cd") String versionCd,
            @RequestParam("plant-cds") List<String> plantCds,
            @RequestParam("item-cd-nm") String itemCdNm,
            @RequestParam("bucket") String bucket,
            @RequestParam("start-date") String startDate,
            @RequestParam("end-date") String endDate) {

    	return factoryOrderService.getAdjustOrders(versionCd, plantCds, itemCdNm, null, bucket, startDate, endDate);
    }

    /**
     * As with the request charts, the item view is the getAdjustChartData call with a null account
     * code.
     */
    @GetMapping("adjustorders/chart/item")
    public Map<String, Object> getAccountChartData(
            @RequestParam("version-cd") String versionCd,
            @RequestParam("plant-cds") List<String> plantCds,
            @RequestParam("item-cd-nm") String itemCdNm,
            @RequestParam("bucket") String bucket,
            @RequestParam("start-date") String startDate,
            @RequestParam("end-date") String endDate) {

        return factoryOrderService.getAdjustChartData(versionCd, plantCds, itemCdNm, null, bucket, startDate, endDate);
    }

    /**
     * Needs account-cd and forwards it, so this call gives the account-level adjust chart.
     */
    @GetMapping("adjustorders/chart/account")
    public Map<String, Object> getItemChartData(
            @RequestParam("version-cd") String versionCd,
            @RequestParam("plant-cds") List<String> plantCds,
            @RequestParam("item-cd-nm") String itemCdNm,
            @RequestParam("account-cd") String accountCd,
            @RequestParam("bucket") String bucket,
            @RequestParam("start-date") String startDate,
            @RequestParam("end-date") String endDate) {

    	return factoryOrderService.getAdjustChartData(versionCd, plantCds, itemCdNm, accountCd, bucket, startDate, endDate);
    }

    /**
     * Unlike the other handlers, the account parameter here is named camelCase "accountCd" and is
     * optional, so callers that leave it out send null to the service.
     */
    @GetMapping("adjustorders/split-orders")
    public Map<String, Object> getSplitAdjustOrders(
            @RequestParam("version-cd") String versionCd,
            @RequestParam("plant-cds") List<String> plantCds,
            @RequestParam("item-cd-nm") String itemCdNm,
            @RequestParam(value="accountCd", required=false) String accountCd,
            @RequestParam("bucket") String bucket,
            @RequestParam("start-date") String startDate,
            @RequestParam("end-date") String endDate) {

        return factoryOrderService.getSplitAdjustOrders(versionCd, plantCds, itemCdNm, accountCd, bucket, startDate, endDate);
    }

    @GetMapping("mrp")
    public Map<String, Object> getMrps(
            @RequestParam("version-cd") String versionCd,
            @RequestParam("plant-cds") List<String> plantCds,
            @RequestParam("item-cd-nm") String itemCdNm,
            @RequestParam("bucket") String bucket,
            @RequestParam("start-date") String startDate,
            @RequestParam("end-date") String endDate) {

        // The MRP query has no account-code argument, so the service gets one fewer parameter than
        // the order queries.
        return factoryOrderService.getMrps(versionCd, plantCds, itemCdNm, bucket, startDate, endDate);
    }

    /**
     * Marked with ExecPermission type UPDATE, like the other POST action, because it changes data
     * instead of reading it.
     */
    @ExecPermission(type="UPDATE")
    @PostMapping("actions/convert")
    public ResponseEntity<ResponseEntityUtils.ResponseMessage> convertDemand(HttpServletRequest request) throws JsonProcessingException {
    	// Malformed JSON makes readValue throw JsonProcessingException, which leaves the handler
    	// before the service is called.
    	FactoryOrderRequestVersionDto versionDto = objectMapper.readValue(request.getParameter("changes"),
    			new TypeReference<FactoryOrderRequestVersionDto>() {});
    	// The service, not this controller, builds the ResponseEntity that is returned.
    	return factoryOrderService.doConvert(versionDto);
    }
    
    @ExecPermission(type="UPDATE")
    @PostMapping("actions/adjust")
    public ResponseEntity<ResponseEntityUtils.ResponseMessage> adjustDemand(HttpServletRequest request) throws JsonProcessingException {
    	
    	// The anonymous TypeReference keeps the List's element type at runtime, so each element is
    	// bound as a FactoryOrderDemandAdjustmentsDto and not as a generic map.
    	List<FactoryOrderDemandAdjustmentsDto> dtos = objectMapper.readValue(request.getParameter("changes"),
    			new TypeReference<List<FactoryOrderDemandAdjustmentsDto>>() {});
    	
    	String versionCd = request.getParameter("version-cd");
    	String bucket = request.getParameter("bucket");
    	// parseBoolean gives true only for "true" in any letter case; a missing parameter or a
    	// value such as "yes" or "1" gives false.
    	Boolean isDetail = Boolean.parseBoolean(request.getParameter("is-detail"));
    	String adjustType = request.getParameter("adjust-type");
    	String dueDate = request.getParameter("adjust-due-date");
    	// parseDouble throws NumberFormatException for non-numeric text and NullPointerException
    	// when adjust-qty is missing; "12.5" becomes 12.5.
    	Double adjustQty = Double.parseDouble(request.getParameter("adjust-qty"));
    	
		// The version code, bucket, adjust type and due date go through as raw strings and may be
		// null if they were not sent.
		return factoryOrderService.doAdjust(dtos, versionCd, bucket, isDetail, adjustType, dueDate, adjustQty);
    }

}
