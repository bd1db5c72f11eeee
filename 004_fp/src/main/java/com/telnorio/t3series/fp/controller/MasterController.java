/*
 * Exposes REST endpoints under /factoryplan/master/ that read, save and delete factory-planning
 * master data, including BOM trees, BOR rows and sets, tools, job-change times, WIP, items,
 * orders, stock, resources, routes, validation results, resource calendars and downtime. Read
 * handlers take an optional plan scope and search text, URL-decode the search text, and hand both
 * to DataApiService, MasterService or DataValidationService, returning the service result as the
 * JSON body. Write handlers read the form parameter "changes", parse its JSON with the shared
 * ObjectMapper into DTOs, pass them to a service and answer with a fixed 200 message. The calendar
 * and downtime handlers differ in several ways: they take single objects or string maps, read
 * plan-scope straight from the request, and in the downtime group catch exceptions and turn them
 * into failure replies. No handler keeps state between requests beyond the injected services, so
 * calls need no particular order.
 */
package com.telnorio.t3series.fp.controller;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.telnorio.t3series.common.util.ExecPermission;
import com.telnorio.t3series.common.util.ResponseEntityUtils;
import com.telnorio.t3series.common.util.ResponseEntityUtils.ResponseMessage;
import com.telnorio.t3series.fp.data.dto.BorDto;
import com.telnorio.t3series.fp.data.dto.BorSetDtlDto;
import com.telnorio.t3series.fp.data.dto.BorSetToolDto;
import com.telnorio.t3series.fp.data.dto.CalendarResultDto;
import com.telnorio.t3series.fp.data.dto.CustomerDto;
import com.telnorio.t3series.fp.data.dto.DataValidationDto;
import com.telnorio.t3series.fp.data.dto.DemandDto;
import com.telnorio.t3series.fp.data.dto.InventoryDto;
import com.telnorio.t3series.fp.data.dto.ItemDto;
import com.telnorio.t3series.fp.data.dto.ItemGrpDto;
import com.telnorio.t3series.fp.data.dto.JcTimeDto;
import com.telnorio.t3series.fp.data.dto.JcTimeGrpDto;
import com.telnorio.t3series.fp.data.dto.OrderTypeDto;
import com.telnorio.t3series.fp.data.dto.ResourceCalendarDto;
import com.telnorio.t3series.fp.data.dto.ResourceDto;
import com.telnorio.t3series.fp.data.dto.RouteDto;
import com.telnorio.t3series.fp.data.dto.RouteGrpDto;
import com.telnorio.t3series.fp.data.dto.StockDto;
import com.telnorio.t3series.fp.data.dto.ToolSupplyDto;
import com.telnorio.t3series.fp.data.dto.WipDto;
import com.telnorio.t3series.fp.data.dto.WorkOrderDto;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.service.report.DataValidationService;
import com.telnorio.t3series.fp.service.report.MasterService;
import com.telnorio.t3series.fp.service.report.ResourceCalendarMstService;
import com.telnorio.t3series.fp.service.report.ResourceDownTimeService;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import lombok.RequiredArgsConstructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Registers the bean under the explicit name fpMasterController instead of the default derived
 * from the class name. The class path ends with a slash and handler paths have none, so a route
 * resolves as, for example, /factoryplan/master/bom/bomtree.
 */
@RestController("fpMasterController")
@RequestMapping("/factoryplan/master/")
@RequiredArgsConstructor
public class MasterController {

	private static final Logger log = LoggerFactory.getLogger(MasterController.class);
	
	/**
	 * This shared Jackson mapper is injected through the Lombok-generated constructor, as every
	 * final field here is. POST handlers use it to turn the JSON text of a request parameter into
	 * typed DTOs, lists or string maps.
	 */
	private final ObjectMapper objectMapper;
	
	/**
	 * Handles most plain lookups and most saves and deletes, including items, groups, inventories,
	 * orders, customers, order types, resources, routes, BOR rows, BOR-set tools, tool supplies
	 * and job-change data.
	 */
	private final DataApiService dataApiService;
	
	/**
	 * Handles BOM trees, BOR-set saving and deleting, BOR-set tool lookup, tool-supply lookup,
	 * WIP, stock and resource job-change updates.
	 */
	private final MasterService masterService;
	
	/**
	 * Used only by the validation endpoint, which calls doValidation on each GET.
	 */
	private final DataValidationService dataValidationService;
	
    /**
     * Backs the resource-calendar endpoints, which read, save, delete and copy single events and
     * copy whole calendars between resources.
     */
    private final ResourceCalendarMstService resourceCalendarMstService;
    
    /**
     * Backs the resource-downtime endpoints. Their failures are caught in this class and turned
     * into failure replies instead of propagating.
     */
    private final ResourceDownTimeService resourceDownTimeService;
    
    //-- BOM Tree - product --//
    
    @GetMapping("bom/items/product")
    public List<ItemDto> getProducts(@RequestParam(value = "plan-scope", required = false) String planScope, @RequestParam(value = "search", required = false) String itemCdOrNm) throws UnsupportedEncodingException {
        // Decodes the already bound search text once more with URLDecoder. A '+' becomes a space
        // and each %XX escape becomes its UTF-8 character, so "ab%20cd" reaches the service as "ab
        // cd". A '%' not followed by two hex digits makes decode throw IllegalArgumentException. A
        // null value means no filter and is passed on unchanged.
        if (itemCdOrNm != null) itemCdOrNm = URLDecoder.decode(itemCdOrNm, "UTF-8");
        
    	// Both parameters are optional, so either can reach the service as null.
    	return dataApiService.getProducts(planScope, itemCdOrNm);
    }
    
    //-- BOM Tree - top down --//
    
    @ExecPermission(type = "READ")
    @GetMapping("bom/bomtree")
    public List<Map<String, Object>> getBomTree(@RequestParam(value = "plan-scope", required = false) String planScope, @RequestParam(value = "search", required = false) String itemCd) throws UnsupportedEncodingException {
        // This uses the same decoding as the product search, but here the text is an item code.
        // The service returns each tree node as a generic map, not a DTO, so the JSON keys are
        // whatever the service puts in the maps.
        if (itemCd != null) itemCd = URLDecoder.decode(itemCd, "UTF-8");
        
        // A null item code is forwarded as is, and the plan scope may also be null.
        return masterService.getBomTreeTopDown(planScope, itemCd);
    }
    
    //-- BOM Tree - bottom up --//
    
    @ExecPermission(type = "READ")
    @GetMapping("bom/bomtree/reverse")
    public List<Map<String, Object>> getBomTreeReverse(@RequestParam(value = "plan-scope", required = false) String planScope, @RequestParam("search") String itemCd) throws UnsupportedEncodingException {
        // Unlike the top-down tree, "search" is a required parameter here, so Spring rejects a
        // request without it with a 400 before this body runs.
        if (itemCd != null) itemCd = URLDecoder.decode(itemCd, "UTF-8");
        
        // Returns the bottom-up tree for the same item code, in the same list-of-maps form as the
        // top-down endpoint.
        return masterService.getBomTreeBottomUp(planScope, itemCd);
    }
   
	//-- BOR --//
	
    @ExecPermission(type = "READ")
    @GetMapping("bor/bors")
    public List<BorDto> getBors(@RequestParam(value = "plan-scope", required = false) String planScope, @RequestParam(value = "searchItem", required = false) String itemCdOrNm, 
    		@RequestParam(value = "searchRoute", required = false) String routeCdOrNm, @RequestParam(value = "searchResource", required = false) String resourceCdOrNm, 
    		@RequestParam(value = "isTool", required = false) Boolean isTool) throws UnsupportedEncodingException {
        // The three text filters are independent and each is decoded only when present. isTool is
        // a nullable Boolean, so omitting it sends null to the service, not false.
        if (itemCdOrNm != null) itemCdOrNm = URLDecoder.decode(itemCdOrNm, "UTF-8");
        if (routeCdOrNm != null) routeCdOrNm = URLDecoder.decode(routeCdOrNm, "UTF-8");
        if (resourceCdOrNm != null) resourceCdOrNm = URLDecoder.decode(resourceCdOrNm, "UTF-8");
        
        // The service takes the filters in the order route, resource, item, then the tool flag,
        // which differs from the parameter order in the signature. Keep this order when changing
        // either side.
        return masterService.getBors(planScope, routeCdOrNm, resourceCdOrNm, itemCdOrNm, isTool);
    }

    /**
     * The form parameter "changes" must hold a JSON array of BOR objects, and an array of two
     * objects becomes a two-element list. The anonymous TypeReference subclass keeps the generic
     * element type that erasure would lose, so Jackson builds BorDto instances rather than maps.
     * Parsing happens before the service call, so malformed JSON throws JsonProcessingException
     * out of the handler and nothing reaches saveBors.
     */
    @ExecPermission(type = "UPDATE")
    @PostMapping("bor/bors")
    public ResponseEntity<ResponseMessage> saveBors(HttpServletRequest request) throws JsonProcessingException {

        // An empty array parses to an empty list, which is still passed to the service, and the
        // reply is still 200.
        List<BorDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<BorDto>>() {});
        dataApiService.saveBors(dtos);

        // The reply text is fixed and does not depend on how many rows were sent or what the
        // service did with them.
        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Inserted or updated item entities"), HttpStatus.OK);
    }

    /**
     * The delete counterpart takes the same BorDto array shape as the save and is reached by POST
     * on its own /delete path, not by an HTTP DELETE.
     */
    @ExecPermission(type = "DELETE")
    @PostMapping("bor/bors/delete")
    public ResponseEntity<ResponseMessage> deleteBors(HttpServletRequest request) throws JsonProcessingException {

        List<BorDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<BorDto>>() {});
        dataApiService.deleteBors(dtos);
        
        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Deleted item entities"), HttpStatus.OK);
    }
    
    //-- BORSET --//
    
    @ExecPermission(type = "READ")
    @GetMapping("bor/borsets")
    public List<BorSetDtlDto> getBorSets(@RequestParam(value = "plan-scope", required = false) String planScope, @RequestParam(value = "searchRoute", required = false) String routeCdOrNm) throws UnsupportedEncodingException {
        // The route filter is the only search input here and is decoded when present.
        if (routeCdOrNm != null) routeCdOrNm = URLDecoder.decode(routeCdOrNm, "UTF-8");
        
        // BOR-set details are read through dataApiService, while saving and deleting BOR sets go
        // through masterService.
        return dataApiService.getBorSetDetails(planScope, routeCdOrNm);
    }

    /**
     * Saving BOR sets parses the changes as BorDto rows, but the delete below parses BorSetDtlDto
     * rows. The client must therefore send a different object shape to each path.
     */
    @ExecPermission(type = "UPDATE")
    @PostMapping("bor/borsets")
    public ResponseEntity<ResponseMessage> saveBorSets(HttpServletRequest request) throws JsonProcessingException {

        List<BorDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<BorDto>>() {});
        masterService.saveBorSets(dtos);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Inserted or updated item entities"), HttpStatus.OK);
    }

    @ExecPermission(type = "DELETE")
    @PostMapping("bor/borsets/delete")
    public ResponseEntity<ResponseMessage> deleteBorSets(HttpServletRequest request) throws JsonProcessingException {

        // The delete takes BorSetDtlDto rows, the same element type the BOR-set GET returns.
        List<BorSetDtlDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<BorSetDtlDto>>() {});
        masterService.deleteBorSet(dtos);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Deleted item entities"), HttpStatus.OK);
    }
    
    //-- Tool --//
    
    @ExecPermission(type = "READ")
    @GetMapping("bor/tools")
    public List<ResourceDto> getTools(@RequestParam(value = "plan-scope", required = false) String planScope, @RequestParam(value = "searchResource", required = false) String resourceCdOrNm) throws UnsupportedEncodingException {
        // Decodes the resource filter when present.
        if (resourceCdOrNm != null) resourceCdOrNm = URLDecoder.decode(resourceCdOrNm, "UTF-8");
        
        // Tools come from the same three-argument resource lookup as job-change resources. The
        // third argument is true here and false there, and that flag is the only difference
        // between the two calls.
        return dataApiService.getResources(planScope, resourceCdOrNm, true);
    }
    
    //-- BORSETTOOL --//

    @ExecPermission(type = "UPDATE")
    @PostMapping("bor/borsettools")
    public ResponseEntity<ResponseMessage> saveBorSetTools(HttpServletRequest request) throws JsonProcessingException {

        // Writes of BOR-set tool rows go to dataApiService, while the matching GET reads through
        // masterService.
        List<BorSetToolDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<BorSetToolDto>>() {});
        dataApiService.saveBorSetTools(dtos);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Inserted or updated item entities"), HttpStatus.OK);
    }

    @ExecPermission(type = "READ")
    @GetMapping("bor/borsettools")
    public List<BorSetToolDto> getBorSetTools(@RequestParam(value = "plan-scope", required = false) String planScope, @RequestParam(value = "searchResource", required = false) String resourceCdOrNm, @RequestParam(value = "searchRoute", required = false) String routeCdOrNm) throws UnsupportedEncodingException {
        // Route and resource filters are decoded separately, and either can stay null.
        if (routeCdOrNm != null) routeCdOrNm = URLDecoder.decode(routeCdOrNm, "UTF-8");
        if (resourceCdOrNm != null) resourceCdOrNm = URLDecoder.decode(resourceCdOrNm, "UTF-8");

        // The service takes route before resource, which is the reverse of the parameter order in
        // this signature.
        return masterService.getBorSetTools(planScope, routeCdOrNm, resourceCdOrNm);
    }

    @ExecPermission(type = "DELETE")
    @PostMapping("bor/borsettools/delete")
    public ResponseEntity<ResponseMessage> deleteBorSetTools(HttpServletRequest request) throws JsonProcessingException {

        // The delete takes the same BorSetToolDto shape as the save and is passed to
        // dataApiService.deleteBorSetTools.
        List<BorSetToolDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<BorSetToolDto>>() {});
        dataApiService.deleteBorSetTools(dtos);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Deleted item entities"), HttpStatus.OK);
    }
    
    //-- Tool Supply --//
    
    @ExecPermission(type = "READ")
    @GetMapping("bor/toolsupplies")
    public List<ToolSupplyDto> getToolSupplies(@RequestParam(value = "plan-scope", required = false) String planScope, @RequestParam(value = "searchResource", required = false) String resourceCdOrNm) throws UnsupportedEncodingException {
        // Tool supplies are filtered by resource text only, besides the plan scope.
        if (resourceCdOrNm != null) resourceCdOrNm = URLDecoder.decode(resourceCdOrNm, "UTF-8");

        // Reads go through masterService, while saves and deletes of tool supplies go through
        // dataApiService.
        return masterService.getToolSupplies(planScope, resourceCdOrNm);
    }

    @ExecPermission(type = "UPDATE")
    @PostMapping("bor/toolsupplies")
    public ResponseEntity<ResponseMessage> saveToolSupplies(HttpServletRequest request) throws JsonProcessingException {

        // Parses the changes as a ToolSupplyDto array for dataApiService.saveToolSupplies, and the
        // reply names ToolSupply entities.
        List<ToolSupplyDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<ToolSupplyDto>>() {});
        dataApiService.saveToolSupplies(dtos);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Inserted or updated ToolSupply entities"), HttpStatus.OK);
    }

    @ExecPermission(type = "DELETE")
    @PostMapping("bor/toolsupplies/delete")
    public ResponseEntity<ResponseMessage> deleteToolSupplies(HttpServletRequest request) throws JsonProcessingException {

        // The delete uses the same ToolSupplyDto array shape as the save.
        List<ToolSupplyDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<ToolSupplyDto>>() {});
        dataApiService.deleteToolSupplies(dtos);
        
        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Deleted item entities"), HttpStatus.OK);
    }
    
    //-- Job Change --//

    @ExecPermission(type = "READ")
    @GetMapping("jobchange/resources")
    public List<ResourceDto> getJcResources(@RequestParam(value = "plan-scope", required = false) String planScope, @RequestParam(value = "searchResource", required = false) String resourceCdOrNm) throws UnsupportedEncodingException {
        // Decodes the resource filter for the job-change resource list.
        if (resourceCdOrNm != null) resourceCdOrNm = URLDecoder.decode(resourceCdOrNm, "UTF-8");

        // Uses the same lookup as the tool list, with false as the flag.
        return dataApiService.getResources(planScope, resourceCdOrNm, false);
    }

    @ExecPermission(type = "UPDATE")
    @PostMapping("jobchange/resources")
    public ResponseEntity<ResponseMessage> saveJcResources(HttpServletRequest request) throws JsonProcessingException {

        // Job-change edits to resources parse into ResourceDto, the same type the GET returns.
        List<ResourceDto> resources = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<ResourceDto>>() {});
        // The rows go to masterService.updateResourceJobChangeTimes, not to the general
        // saveResources used by resource/resources.
        masterService.updateResourceJobChangeTimes(resources);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Inserted or updated Resource entities"), HttpStatus.OK);
    }
    
    @ExecPermission(type = "READ")
    @GetMapping("jobchange/jctimes")
    public List<JcTimeDto> getJcTimes(@RequestParam(value = "plan-scope", required = false) String planScope, @RequestParam(value = "searchResource", required = false) String searchResource) throws UnsupportedEncodingException {
        // Decodes the resource search text when present.
        if (searchResource != null) searchResource = URLDecoder.decode(searchResource, "UTF-8");

        // The decoded text is passed as the resource filter for job-change times.
        return dataApiService.getJobChangeTimes(planScope, searchResource);
    }

    @ExecPermission(type = "UPDATE")
    @PostMapping("jobchange/jctimes")
    public ResponseEntity<ResponseMessage> saveJcTimes(HttpServletRequest request) throws JsonProcessingException {

        // Parses an array of job-change time rows for dataApiService.saveJobChangeTimes.
        List<JcTimeDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<JcTimeDto>>() {});
        dataApiService.saveJobChangeTimes(dtos);
        
        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Inserted or updated JcTime entities"), HttpStatus.OK);
    }

    @ExecPermission(type = "DELETE")
    @PostMapping("jobchange/jctimes/delete")
    public ResponseEntity<ResponseMessage> deleteJcTimes(HttpServletRequest request) throws JsonProcessingException {

        // The delete parses the same JcTimeDto array shape as the save.
        List<JcTimeDto> bors = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<JcTimeDto>>() {});
        dataApiService.deleteJobChangeTimes(bors);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Deleted JcTime entities"), HttpStatus.OK);
    }
    
    @ExecPermission(type = "READ")
    @GetMapping("jobchange/jctimegroups")
    public List<JcTimeGrpDto> getJcTimeGroups(@RequestParam(value = "plan-scope", required = false) String planScope, @RequestParam(value = "searchResource", required = false) String resourceCdOrNm) throws UnsupportedEncodingException {
        // Job-change time groups use the same optional resource filter as job-change times.
        if (resourceCdOrNm != null) resourceCdOrNm = URLDecoder.decode(resourceCdOrNm, "UTF-8");

        return dataApiService.getJobChangeTimeGroups(planScope, resourceCdOrNm);
    }

    @ExecPermission(type = "UPDATE")
    @PostMapping("jobchange/jctimegroups")
    public ResponseEntity<ResponseMessage> saveJcTimeGroups(HttpServletRequest request) throws JsonProcessingException {

        // Parses JcTimeGrpDto rows, and the reply names JcTimeGrp entities.
        List<JcTimeGrpDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<JcTimeGrpDto>>() {});
        dataApiService.saveJobChangeTimeGroups(dtos);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Inserted or updated JcTimeGrp entities"), HttpStatus.OK);
    }

    @ExecPermission(type = "DELETE")
    @PostMapping("jobchange/jctimegroups/delete")
    public ResponseEntity<ResponseMessage> deleteJcTimeGroups(HttpServletRequest request) throws JsonProcessingException {

        // The delete takes the same JcTimeGrpDto array shape as the save.
        List<JcTimeGrpDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<JcTimeGrpDto>>() {});
        dataApiService.deleteJobChangeTimeGroups(dtos);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Deleted JcTimeGrp entities"), HttpStatus.OK);
    }
    
    //-- WIP --//

    @ExecPermission(type = "READ")
    @GetMapping("wip/wips")
    public List<WipDto> getWips(@RequestParam(value = "plan-scope", required = false) String planScope, @RequestParam("wip") String routeCdOrNm) throws UnsupportedEncodingException {
        // The "wip" parameter is required, so a missing value is rejected with a 400. Its decoded
        // text is passed to the service as a route filter.
        if (routeCdOrNm != null) routeCdOrNm = URLDecoder.decode(routeCdOrNm, "UTF-8");
        
        return masterService.getWips(planScope, routeCdOrNm);
    }

    @ExecPermission(type = "UPDATE")
    @PostMapping("wip/wips")
    public ResponseEntity<ResponseMessage> saveWips(HttpServletRequest request) throws JsonProcessingException {

        // WIP rows are saved through masterService, not dataApiService.
        List<WipDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<WipDto>>() {});
        masterService.saveWips(dtos);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Inserted or updated wips entities"), HttpStatus.OK);
    }

    @ExecPermission(type = "DELETE")
    @PostMapping("wip/wips/delete")
    public ResponseEntity<ResponseMessage> deleteWips(HttpServletRequest request) throws JsonProcessingException {

        // The delete takes the same WipDto array shape as the save.
        List<WipDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<WipDto>>() {});
        masterService.deleteWips(dtos);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Deleted wips entities"), HttpStatus.OK);
    }
    
	//-- Data Validator --//
	
    @ExecPermission(type = "READ")
	@GetMapping("validation/validations")
	public List<DataValidationDto> getValidations(@RequestParam(value = "plan-scope", required = false) String planScope, 
			@RequestParam(value = "search", required = false) String validationType) throws UnsupportedEncodingException {
		
		// The search parameter is read as a validation type here, not as a code or name, and is
		// decoded when present.
		if (validationType != null) validationType = URLDecoder.decode(validationType, "UTF-8");
		
		// Each GET calls doValidation with the plan scope and the optional type, and a null type
		// is forwarded unchanged.
		return dataValidationService.doValidation(planScope, validationType);
	}
    
    //-- ITEM --//

    @ExecPermission(type = "READ")
    @GetMapping("item/items")
    public List<ItemDto> getItems(@RequestParam(value = "plan-scope", required = false) String planScope, @RequestParam(value = "search", required = false) String itemCdOrNm) throws UnsupportedEncodingException {
        // Decodes the item code or name search when present.
        if (itemCdOrNm != null) itemCdOrNm = URLDecoder.decode(itemCdOrNm, "UTF-8");
        
    	// Items are filtered by plan scope and optional search text.
    	return dataApiService.getItems(planScope, itemCdOrNm);
    }

    @ExecPermission(type = "DELETE")
    @PostMapping("item/items/delete")
    public ResponseEntity<ResponseMessage> deleteItems(HttpServletRequest request) throws JsonProcessingException {

        // Parses ItemDto rows to delete. The body of each element is whatever Jackson can bind to
        // ItemDto.
        List<ItemDto> items = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<ItemDto>>() {});
        dataApiService.deleteItems(items);
        
        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Deleted item entities"), HttpStatus.OK);
    }

    @ExecPermission(type = "UPDATE")
    @PostMapping("item/items")
    public ResponseEntity<ResponseMessage> postItems(HttpServletRequest request) throws JsonProcessingException {

        // The save uses the same ItemDto array shape as the delete and passes it to
        // dataApiService.saveItems.
        List<ItemDto> items = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<ItemDto>>() {});
        dataApiService.saveItems(items);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Inserted or updated item entities"), HttpStatus.OK);
    }
    
    //-- Item Group --//
    
    @ExecPermission(type = "READ")
    @GetMapping("item/itemgroups")
    public List<ItemGrpDto> getItemGroups(@RequestParam(value = "plan-scope", required = false) String planScope, @RequestParam(value = "search", required = false) String itemGrpCdOrNm) throws UnsupportedEncodingException {
        // Decodes the item-group search text when present.
        if (itemGrpCdOrNm != null) itemGrpCdOrNm = URLDecoder.decode(itemGrpCdOrNm, "UTF-8");
        
    	return dataApiService.getItemGroups(planScope, itemGrpCdOrNm);
    }

    @ExecPermission(type = "DELETE")
    @PostMapping("item/itemgroups/delete")
    public ResponseEntity<ResponseMessage> deleteItemGroups(HttpServletRequest request) throws JsonProcessingException {

        // Item-group rows parse into ItemGrpDto for deletion.
        List<ItemGrpDto> itemGroups = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<ItemGrpDto>>() {});
        dataApiService.deleteItemGroups(itemGroups);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Deleted itemGroup entities"), HttpStatus.OK);
    }

    @ExecPermission(type = "UPDATE")
    @PostMapping("item/itemgroups")
    public ResponseEntity<ResponseMessage> postItemGroups(HttpServletRequest request) throws JsonProcessingException {

        // Item-group saves take the same shape as the delete.
        List<ItemGrpDto> itemGroups = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<ItemGrpDto>>() {});
        dataApiService.saveItemGroups(itemGroups);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Inserted or updated item entities"), HttpStatus.OK);
    }
    
    //-- Inventory --//
    
    @ExecPermission(type = "READ")
    @GetMapping("item/inventories")
    public List<InventoryDto> getInventories(@RequestParam(value = "plan-scope", required = false) String planScope, @RequestParam(value = "search", required = false) String inventoryCdOrNm) throws UnsupportedEncodingException {
        // Decodes the inventory code or name search when present.
        if (inventoryCdOrNm != null) inventoryCdOrNm = URLDecoder.decode(inventoryCdOrNm, "UTF-8");
        
    	return dataApiService.getInventories(planScope, inventoryCdOrNm);
    }

    @ExecPermission(type = "DELETE")
    @PostMapping("item/inventories/delete")
    public ResponseEntity<ResponseMessage> deleteInventories(HttpServletRequest request) throws JsonProcessingException {

        // Inventory rows parse into InventoryDto for deletion.
        List<InventoryDto> inventories = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<InventoryDto>>() {});
        dataApiService.deleteInventories(inventories);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Deleted item entities"), HttpStatus.OK);
    }

    @ExecPermission(type = "UPDATE")
    @PostMapping("item/inventories")
    public ResponseEntity<ResponseMessage> postInventories(HttpServletRequest request) throws JsonProcessingException {

        // Inventory saves take the same InventoryDto array shape.
        List<InventoryDto> inventories = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<InventoryDto>>() {});
        dataApiService.saveInventories(inventories);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Inserted or updated item entities"), HttpStatus.OK);
    }
    
	//-- Demand --//
	
    @ExecPermission(type = "READ")
    @GetMapping("order/demands")
    public List<DemandDto> getDemands(@RequestParam(value = "plan-scope", required = false) String planScope, @RequestParam(value = "searchOrder", required = false) String dmndCdOrNm) throws UnsupportedEncodingException {
        // The demand search comes from searchOrder, not search, and is decoded when present.
        if (dmndCdOrNm != null) dmndCdOrNm = URLDecoder.decode(dmndCdOrNm, "UTF-8");
        
        return dataApiService.getDemands(planScope, dmndCdOrNm);
    }

    @ExecPermission(type = "UPDATE")
    @PostMapping("order/demands")
    public ResponseEntity<ResponseMessage> saveDemands(HttpServletRequest request) throws JsonProcessingException {

        // Parses DemandDto rows for dataApiService.saveDemands.
        List<DemandDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<DemandDto>>() {});
        dataApiService.saveDemands(dtos);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Inserted or updated Demand entities"), HttpStatus.OK);
    }

    @ExecPermission(type = "DELETE")
    @PostMapping("order/demands/delete")
    public ResponseEntity<ResponseMessage> deleteDemands(HttpServletRequest request) throws JsonProcessingException {

        // The delete takes the same DemandDto array shape as the save.
        List<DemandDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<DemandDto>>() {});
        dataApiService.deleteDemands(dtos);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Deleted Demand entities"), HttpStatus.OK);
    }
    
    //-- Work Order --//
    
    @ExecPermission(type = "READ")
    @GetMapping("order/workorders")
    public List<WorkOrderDto> getWorkOrders(@RequestParam(value = "plan-scope", required = false) String planScope, @RequestParam(value = "searchOrder", required = false) String woCd) throws UnsupportedEncodingException {
        // The work-order search also comes from searchOrder and is decoded when present.
        if (woCd != null) woCd = URLDecoder.decode(woCd, "UTF-8");
        
        return dataApiService.getWorkOrders(planScope, woCd);
    }

    @ExecPermission(type = "UPDATE")
    @PostMapping("order/workorders")
    public ResponseEntity<ResponseMessage> saveWorkOrders(HttpServletRequest request) throws JsonProcessingException {

        // Parses WorkOrderDto rows for saving.
        List<WorkOrderDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<WorkOrderDto>>() {});
        dataApiService.saveWorkOrders(dtos);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Inserted or updated WorkOrder entities"), HttpStatus.OK);
    }

    @ExecPermission(type = "DELETE")
    @PostMapping("order/workorders/delete")
    public ResponseEntity<ResponseMessage> deleteWorkOrders(HttpServletRequest request) throws JsonProcessingException {

        // The delete takes the same WorkOrderDto array shape as the save.
        List<WorkOrderDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<WorkOrderDto>>() {});
        dataApiService.deleteWorkOrders(dtos);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Deleted WorkOrder entities"), HttpStatus.OK);
    }
    
    //-- Customer --//
    
    @ExecPermission(type = "UPDATE")
    @PostMapping("order/customers")
    public ResponseEntity<ResponseMessage> saveCustomers(HttpServletRequest request) throws JsonProcessingException {

        // Customer saves parse CustomerDto rows and pass them to dataApiService.
        List<CustomerDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<CustomerDto>>() {});
        dataApiService.saveCustomers(dtos);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Inserted or updated Customer entities"), HttpStatus.OK);
    }

    @ExecPermission(type = "DELETE")
    @PostMapping("order/customers/delete")
    public ResponseEntity<ResponseMessage> deleteCustomers(HttpServletRequest request) throws JsonProcessingException {

        // The delete takes the same CustomerDto array shape as the save.
        List<CustomerDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<CustomerDto>>() {});
        dataApiService.deleteCustomers(dtos);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Deleted Customer entities"), HttpStatus.OK);
    }

    //-- Order Type --//
    
    @ExecPermission(type = "UPDATE")
    @PostMapping("order/ordertypes")
    public ResponseEntity<ResponseMessage> saveOrderTypes(HttpServletRequest request) throws JsonProcessingException {

        // Order-type saves parse OrderTypeDto rows and pass them to dataApiService.
        List<OrderTypeDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<OrderTypeDto>>() {});
        dataApiService.saveOrderTypes(dtos);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Inserted or updated OrderType entities"), HttpStatus.OK);
    }

    @ExecPermission(type = "DELETE")
    @PostMapping("order/ordertypes/delete")
    public ResponseEntity<ResponseMessage> deleteOrderTypes(HttpServletRequest request) throws JsonProcessingException {

        // The delete takes the same OrderTypeDto array shape as the save.
        List<OrderTypeDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<OrderTypeDto>>() {});
        dataApiService.deleteOrderTypes(dtos);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Deleted OrderType entities"), HttpStatus.OK);
    }

    //-- Stock --//
    
    @ExecPermission(type = "READ")
    @GetMapping("stock/stocks")
    public List<StockDto> getStocks(@RequestParam(value = "plan-scope", required = false) String planScope, @RequestParam("stock") String stockCdOrDescTxt) throws UnsupportedEncodingException {
        // The "stock" parameter is required, so an absent value is rejected with a 400 before this
        // line.
        if (stockCdOrDescTxt != null) stockCdOrDescTxt = URLDecoder.decode(stockCdOrDescTxt, "UTF-8");
        
        // The same decoded text is passed for both search arguments, so "A1" is sent as both the
        // second and the third argument.
        return masterService.getStocks(planScope, stockCdOrDescTxt, stockCdOrDescTxt);
    }

    @ExecPermission(type = "UPDATE")
    @PostMapping("stock/stocks")
    public ResponseEntity<ResponseMessage> saveStocks(HttpServletRequest request) throws JsonProcessingException {

        // Stock rows are saved through masterService.
        List<StockDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<StockDto>>() {});
        masterService.saveStocks(dtos);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Inserted or updated stock entities"), HttpStatus.OK);
    }

    @ExecPermission(type = "DELETE")
    @PostMapping("stock/stocks/delete")
    public ResponseEntity<ResponseMessage> deleteStocks(HttpServletRequest request) throws JsonProcessingException {

        // The delete takes the same StockDto array shape as the save.
        List<StockDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<StockDto>>() {});
        masterService.deleteStocks(dtos);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Deleted stock entities"), HttpStatus.OK);
    }
    
    //-- Resource --//
    
    @ExecPermission(type = "READ")
    @GetMapping("resource/resources")
    public List<ResourceDto> getResources(@RequestParam(value = "plan-scope", required = false) String planScope, @RequestParam("resource") String resourceCdOrNm) throws UnsupportedEncodingException {
        // The "resource" parameter is required here, unlike the tool and job-change resource
        // lookups.
        if (resourceCdOrNm != null) resourceCdOrNm = URLDecoder.decode(resourceCdOrNm, "UTF-8");
        
        // Uses the two-argument getResources, not the three-argument form with the flag used by
        // the tool and job-change lists.
        return dataApiService.getResources(planScope, resourceCdOrNm);
    }
    
    @ExecPermission(type = "UPDATE")
    @PostMapping("resource/resources")
    public ResponseEntity<ResponseMessage> saveResources(HttpServletRequest request) throws JsonProcessingException {

        // Parses ResourceDto rows for the general resource save. The reply says "Updated" although
        // the other saves say "Inserted or updated".
        List<ResourceDto> resources = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<ResourceDto>>() {});
        dataApiService.saveResources(resources);
        
        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Updated resource entities"), HttpStatus.OK);
    }
    
    @ExecPermission(type = "DELETE")
    @PostMapping("resource/resources/delete")
    public ResponseEntity<ResponseMessage> deleteResources(HttpServletRequest request) throws JsonProcessingException {

        // The delete takes the same ResourceDto array shape as the save.
        List<ResourceDto> resources = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<ResourceDto>>() {});
        dataApiService.deleteResources(resources);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Deleted resource entities"), HttpStatus.OK);
    }

    //-- Route --//
    
    @ExecPermission(type = "READ")
    @GetMapping("route/routes")
    public List<RouteDto> getRoutes(@RequestParam(value = "plan-scope", required = false) String planScope, @RequestParam(value = "route", required = false) String routeCdOrNm) throws UnsupportedEncodingException {
        // The route filter is optional and decoded when present.
        if (routeCdOrNm != null) routeCdOrNm = URLDecoder.decode(routeCdOrNm, "UTF-8");
        
    	return dataApiService.getRoutes(planScope, routeCdOrNm);
    }
    
    @ExecPermission(type = "DELETE")
    @PostMapping("route/routes/delete")
    public ResponseEntity<ResponseMessage> deleteRoutes(HttpServletRequest request) throws JsonProcessingException {

        // Parses RouteDto rows for deletion.
        List<RouteDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<RouteDto>>() {});
        dataApiService.deleteRoutes(dtos);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Deleted route entities"), HttpStatus.OK);
    }

    @ExecPermission(type = "UPDATE")
    @PostMapping("route/routes")
    public ResponseEntity<ResponseMessage> saveRoutes(HttpServletRequest request) throws JsonProcessingException {

        // Route saves take the same RouteDto array shape as the delete.
        List<RouteDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<RouteDto>>() {});
        dataApiService.saveRoutes(dtos);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Inserted or updated route entities"), HttpStatus.OK);
    }
    
    //-- Route Group --//
    
    @ExecPermission(type = "READ")
    @GetMapping("route/routegroups")
    public List<RouteGrpDto> getRouteGroups(@RequestParam(value = "plan-scope", required = false) String planScope, @RequestParam(value = "search", required = false) String routeGrpCdOrNm) throws UnsupportedEncodingException {
        // Decodes the route-group search text when present.
        if (routeGrpCdOrNm != null) routeGrpCdOrNm = URLDecoder.decode(routeGrpCdOrNm, "UTF-8");
        
    	return dataApiService.getRouteGroups(planScope, routeGrpCdOrNm);
    }
    
    @ExecPermission(type = "DELETE")
    @PostMapping("route/routegroups/delete")
    public ResponseEntity<ResponseMessage> deleteRouteGroups(HttpServletRequest request) throws JsonProcessingException {

        // Parses RouteGrpDto rows for deletion.
        List<RouteGrpDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<RouteGrpDto>>() {});
        dataApiService.deleteRouteGroups(dtos);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Deleted routegroups entities"), HttpStatus.OK);
    }

    @ExecPermission(type = "UPDATE")
    @PostMapping("route/routegroups")
    public ResponseEntity<ResponseMessage> saveRouteGroups(HttpServletRequest request) throws JsonProcessingException {

        // Route-group saves take the same RouteGrpDto array shape as the delete.
        List<RouteGrpDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<RouteGrpDto>>() {});
        dataApiService.saveRouteGroups(dtos);

        return new ResponseEntity<>(new ResponseMessage(HttpStatus.OK.value(), "Inserted or updated routegroups entities"), HttpStatus.OK);
    }
    
    // Resource Calendar
    @ExecPermission(type = "READ")
    @GetMapping("resource-calendar/events")
    public List<CalendarResultDto> getEvents(@RequestParam(value = "plan-scope", required = false) String planScope, @RequestParam("resource") String resourceCd) {
		// The required resource code is passed without the extra URL decoding the other search
		// handlers apply.
		return resourceCalendarMstService.getEvents(planScope, resourceCd);
    }
    
    @ExecPermission(type = "UPDATE")
    @PostMapping("resource-calendar/events")
    public void saveEvent(HttpServletRequest request) throws JsonProcessingException {
    	// "changes" holds a single CalendarResultDto object, not an array. The plan scope is read
    	// with getParameter rather than bound by Spring, so an absent value becomes null instead
    	// of being rejected.
    	CalendarResultDto calendarResultDto = objectMapper.readValue(request.getParameter("changes"), new TypeReference<CalendarResultDto>() {});
    	String planScope = request.getParameter("plan-scope");
    	
		// The handler returns void, so Spring answers 200 with an empty body when the service
		// returns normally. Any exception propagates out of the handler.
		resourceCalendarMstService.saveEvent(planScope, calendarResultDto);
    }    

    @ExecPermission(type = "DELETE")
	@PostMapping("resource-calendar/events/delete")
    public void deleteEvent(HttpServletRequest request) throws JsonProcessingException {
		// "changes" must be a JSON object with string values. Only resourceCd and periodCd are
		// read, and a missing key passes null to the service.
		Map<String, String> data = objectMapper.readValue(request.getParameter("changes"), new TypeReference<Map<String, String>>() {});
    	String planScope = request.getParameter("plan-scope");
    	
		resourceCalendarMstService.deleteEvent(planScope, data.get("resourceCd"), data.get("periodCd"));
    }
    
    @ExecPermission(type = "UPDATE")
    @PostMapping("resource-calendar/events/copy")
    public void copyEvent(HttpServletRequest request) throws JsonProcessingException {
    	// Takes the same single-object input as saveEvent, but passes it to copyEvent, also with a
    	// void reply.
    	CalendarResultDto calendarResultDto = objectMapper.readValue(request.getParameter("changes"), new TypeReference<CalendarResultDto>() {});
    	String planScope = request.getParameter("plan-scope");
    	
		resourceCalendarMstService.copyEvent(planScope, calendarResultDto);
    }

    @ExecPermission(type = "UPDATE")
    @PostMapping("resource-calendar/copy")
    public ResponseEntity<ResponseMessage> copyCalendar(HttpServletRequest request) throws JsonProcessingException {
		// The outer changes object is typed String to String, so "target-resources" must itself be
		// a JSON string holding an array.
		Map<String, String> data = objectMapper.readValue(request.getParameter("changes"), new TypeReference<Map<String, String>>() {});
		// For example, a value of "[\"R2\",\"R3\"]" is parsed a second time into the list [R2,
		// R3].
		List<String> targetResourceCds = objectMapper.readValue(data.get("target-resources"), new TypeReference<List<String>>() {});
    	String planScope = request.getParameter("plan-scope");
    	
		// The source resource comes from the key "resource". The service result is turned into the
		// HTTP reply by ResponseEntityUtils.getResponseEntity.
		return ResponseEntityUtils.getResponseEntity(resourceCalendarMstService.copyCalendar(planScope, data.get("resource"), targetResourceCds));
    }
    
	/**
	 * Get Resource Calendar List
	 * 
	 * @param planScope
	 * @param resourceCdOrNm
	 * @param resourceCd
	 * @param startMonth
	 * @param endDt
	 * @param isAll
	 * @return resource calendar rows, or an empty list on failure
	 */
    @GetMapping("resource-downtime")
    public List<ResourceCalendarDto> getPlanScopes(@RequestParam(value = "plan-scope", required = false) String planScope, @RequestParam(value = "resource-cd-nm", required = false) String resourceCdOrNm , @RequestParam(value = "resource-cd", required = false) String resourceCd, 
    		@RequestParam(value = "start-month", required = false) String startMonth, @RequestParam(value = "end-dt", required = false) String endDt, @RequestParam(value = "is-all", required = false) Boolean isAll) {
    	// Any exception from the service is caught and printed to standard error, and an empty
    	// list is returned. The caller therefore gets the same reply for a failure as for a query
    	// with no rows.
    	try {
			return resourceDownTimeService.getResourceCalendar(planScope, resourceCdOrNm, resourceCd, startMonth, endDt, isAll);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return Collections.emptyList();
    }
    
    @ExecPermission(type = "UPDATE")
    @PostMapping("resource-downtime/import")
    public Map<String, Object> importResourceCalendar(HttpServletRequest request) throws JsonProcessingException {
    	// The reply map carries two keys, success and message. The HTTP status stays 200 whether
    	// or not the import worked, so clients must check success.
    	Map<String, Object> result = new HashMap<String, Object>();

    	try{
    		// Parsing sits inside the try, so a malformed "changes" value ends in the failure
    		// branch rather than throwing JsonProcessingException to the caller.
    		List<ResourceCalendarDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<ResourceCalendarDto>>() {});
    	
    		boolean isSuccess = resourceDownTimeService.importResourceCalendar(dtos);
        	// A false result from the service produces the same failure entry as an exception
        	// does, so the two cases look identical to the client.
        	if(isSuccess) {
        		result.put("success", true);
        		result.put("message", "FP_EXCEL_IMPORT_SUCCESS");
        	}else {
                result.put("success", false);
                result.put("message", "FP_EXCEL_IMPORT_FAIL");
        	}
        	
    	}catch(Exception e) {
    		e.printStackTrace();
            result.put("success", false);
            result.put("message", "FP_EXCEL_IMPORT_FAIL");
    	}

        return result;
    }
    
    @ExecPermission(type = "UPDATE")
    @PostMapping("resource-downtime")
    public ResponseEntity<?> saveResourceCalendar(HttpServletRequest request) throws JsonProcessingException {
    	// Parsing and saving share one try, so both a parse error and a service exception fall
    	// through to the failure reply below.
    	try {
			List<ResourceCalendarDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<ResourceCalendarDto>>() {});
			boolean result = resourceDownTimeService.saveResourceCalendar(dtos);
			// ResponseEntityUtils.saveMessage builds the reply from the boolean, and a false
			// result from the service gives the same reply as an exception.
			return ResponseEntityUtils.saveMessage(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return ResponseEntityUtils.saveMessage(false);
    }
    
    @ExecPermission(type = "UPDATE")
    @PostMapping("resource-downtime/copy")
    public ResponseEntity<?> copyResourceCalendar(HttpServletRequest request) throws JsonProcessingException {
    	try {
			// This reads the source resource from the key "resourceCd", whereas
			// resource-calendar/copy reads it from "resource".
			Map<String, String> data = objectMapper.readValue(request.getParameter("changes"), new TypeReference<Map<String, String>>() {});
			String resourceCd = data.get("resourceCd");
			// "target-resources" must again be a JSON string containing an array, parsed in a
			// second pass as in copyCalendar.
			List<String> targetResourceCds = objectMapper.readValue(data.get("target-resources"), new TypeReference<List<String>>() {});
	    	String planScope = request.getParameter("plan-scope");
			// The service builds the whole ResponseEntity, so its status and body pass through
			// unchanged.
			return resourceDownTimeService.copyResourceCalendar(planScope, resourceCd, targetResourceCds);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	// Only an exception reaches this line, and it yields a 500 with the message string
    	// FP_MSG_FAIL_CALENDAR_COPY.
    	return new ResponseEntity<>(new ResponseMessage(HttpStatus.INTERNAL_SERVER_ERROR.value(), "FP_MSG_FAIL_CALENDAR_COPY"), HttpStatus.INTERNAL_SERVER_ERROR);
    }

    @ExecPermission(type = "DELETE")
    @PostMapping("resource-downtime/delete")
    public ResponseEntity<?> deleteResourceCalendar(HttpServletRequest request) throws JsonProcessingException {
    	try {
			// Parses ResourceCalendarDto rows to delete, inside the try like the save.
			List<ResourceCalendarDto> dtos = objectMapper.readValue(request.getParameter("changes"), new TypeReference<List<ResourceCalendarDto>>() {});
			boolean result = resourceDownTimeService.deleteResourceCalendar(dtos);
			return ResponseEntityUtils.deleteMessage(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	
    	// Both a false result and a caught exception end in deleteMessage(false), so callers
    	// cannot tell them apart.
    	return ResponseEntityUtils.deleteMessage(false);
    }
    
}
