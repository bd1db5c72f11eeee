package com.telnorio.t3series.fp.model;
import com.telnorio.t3series.common.util.EntityUtils;
import com.telnorio.t3series.fp.data.dto.BorDto;
import com.telnorio.t3series.fp.data.dto.BorSetDtlDto;
import com.telnorio.t3series.fp.data.dto.BorSetToolDto;
import com.telnorio.t3series.fp.data.dto.ResrcVirtlCntDto;
import com.telnorio.t3series.fp.data.dto.StockDto;
import com.telnorio.t3series.fp.data.dto.ToolSupplyDto;
import com.telnorio.t3series.fp.data.entity.BorEntity;
import com.telnorio.t3series.fp.data.entity.BorSetDtlEntity;
import com.telnorio.t3series.fp.data.entity.StockEntity;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.time.DivideType;
import com.telnorio.t3series.fp.time.TimeInterval;
import com.telnorio.t3series.fp.time.TimeUom;
import com.telnorio.t3series.fp.util.DateTimes;
import com.telnorio.t3series.fp.util.Values;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.slf4j.event.Level;

/**
 * Builds planning models from the plan scope's data rows. Rows that reference a missing model or
 * carry invalid values are logged, then skipped or given a default.
 */
public final class ModelManager {
	
	private final DataApiService dataApiService;
	
	private final String planScope;
	
	private final Set<String> batchRouteCodes = new HashSet<>();

	private final Map<String, Set<BorSetDtlDto>> borSetDtoMap = new HashMap<>();

	private final Map<String, List<String>> borSetCodeMap = new HashMap<>();
	
	private final Map<String, List<String>> borSetRouteMap = new HashMap<>();
	
	public enum Attribute {
		SCHEDULE_DIRECTION("SCHEDULE_DIRECTION"),
		CANCEL_ON_LATE("CANCEL_ON_LATE"),
		CANCEL_ON_SHORT("CANCEL_ON_SHORT"),
		POSSIBLE_START_DATE("POSSIBLE_START_DATE"),
		TO_STOCK("TO_STOCK"),
		EFFICIENCY_RATE("EFFICIENCY_RATE"),
		POLICY_TYPE_SORTER("SORTER"),
		POLICY_TYPE_CHECKER("CHECKER"),
		POLICY_TYPE_PATTERN("PATTERN"),
		POLICY_TYPE_ALLOW_LATE("ALLOW_LATE"),
		/**
		 * Used as the attribute key for a stock's grade.
		 */
		PREDEFINE_ATTRIBUTE("##T3PREDEFINE_GRADE");

		private final String key;

		Attribute(String key) {
			this.key = key;
		}

		public String getKey() {
			return key;
		}
	}

	public enum ErrorType {
		MODEL_NOT_FOUND,
		TYPE_CODE_NOT_FOUND,
		MODEL_ALREADY_EXIST,
		NOT_MATCHED,
		DATA_NOT_VALID
	}
	
	/**
	 * Clears all derived maps first so a reload does not add to rows from an earlier load. Rows
	 * whose resource is already in the set still get their keys recorded.
	 */
	private void loadBorSet() {
		this.batchRouteCodes.clear();
		this.borSetCodeMap.clear();
		this.borSetRouteMap.clear();
		this.borSetDtoMap.clear();
		
		final List<BorSetDtlDto> borSetDtos = dataApiService.getBorSetDetails(planScope);
		for (BorSetDtlDto borSetDtlDto : borSetDtos) {
			ModelList<ResourceSet> resourceSets = getModelList(ModelType.RESOURCE_SET);
			ResourceSet resourceSet = null;
			if (!resourceSets.hasModel(borSetDtlDto.getBorSetCd())) {
				// The set code serves as both code and name of the set, which is created on the
				// first row that names it.
				resourceSet = new ResourceSet(borSetDtlDto.getBorSetCd(), borSetDtlDto.getBorSetCd(), borSetDtlDto.getDescTxt());
				resourceSets.addModel(resourceSet);
			} else {
				try {
					resourceSet = resourceSets.getModel(borSetDtlDto.getBorSetCd());
				} catch (Exception e) {
				}
			}
			
			Resource resource = getModel(borSetDtlDto.getResourceCd(), ModelType.RESOURCE);
			if (resource != null && resourceSet != null && !resourceSet.hasResource(resource)) {
				String resourceType = borSetDtlDto.getResourceTpCd();
				// A blank or missing resource type counts as main.
				if (resourceType == null || resourceType.trim().isEmpty()) resourceType = "M";
				if ("M".equals(resourceType)) {
					// A set keeps at most one main resource. A later "M" row is demoted to "S",
					// and setMainResource below receives false for it.
					if (resourceSet.hasMainResource()) {
						logMessage(EntityUtils.getTableName(BorSetDtlEntity.class), "RESOURCE_TP_CD", borSetDtlDto.getResourceTpCd(),
								"Main Resource is already added. It will be sub resource", Level.WARN);
						resourceType = "S";
					}
				}
				resourceSet.addResource(resource, resourceType);
				resource.addResourceSet(resourceSet);
				resource.setMainResource(resourceType.equals("M"));
			}
			if (resource != null) {
				// Marks the route as batch so loadBor skips the batch consistency check for it.
				if (resource.isBatch()) {
					batchRouteCodes.add(borSetDtlDto.getRouteCd());
				}
			}
			
			// This key format must match the one built in loadBor, which looks up borSetCodeMap
			// with the same route$resource string; a changed separator leaves every BOR on the
			// single-resource path.
			final String borSetKey = borSetDtlDto.getRouteCd() + "$" + borSetDtlDto.getResourceCd();
			List<String> borSetCodes = borSetCodeMap.computeIfAbsent(borSetKey, k -> new ArrayList<>());
			borSetCodes.add(borSetDtlDto.getBorSetCd());
			List<String> borRoutes = borSetRouteMap.computeIfAbsent(borSetDtlDto.getBorSetCd(), k -> new ArrayList<>());
			borRoutes.add(borSetDtlDto.getRouteCd());
			
			Set<BorSetDtlDto> dtos = borSetDtoMap.computeIfAbsent(borSetKey, k -> new HashSet<>());
			dtos.add(borSetDtlDto);
		}
	}
	
	private void loadBor() {
		ModelList<Bor> modelList = getModelList(ModelType.BOR);
		List<BorDto> borDtos = dataApiService.getBors(planScope);
		for (BorDto dto : borDtos) {
			Route route = getModel(dto.getRouteCd(), ModelType.ROUTE);
			if (route == null) {
				logMessage(EntityUtils.getTableName(BorEntity.class), "ROUTE_CD", dto.getRouteCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}
			
			Resource resource = getModel(dto.getResourceCd(), ModelType.RESOURCE);
			if (resource == null) {
				logMessage(EntityUtils.getTableName(BorEntity.class), "RESOURCE_CD", dto.getResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}
			
			// The batch match between resource and route is enforced only for routes with no batch
			// resource in any bor set; routes recorded in batchRouteCodes skip this check.
			if (!batchRouteCodes.contains(route.getCode()) && resource.isBatch() != route.isBatchRoute()) {
				logMessage(EntityUtils.getTableName(BorEntity.class), "RESOURCE_batch but routeCD / ROUTE_CD", dto.getResourceCd() + " : " + dto.getRouteCd(), "Resource[" + dto.getResourceCd() + "] is " + "batch but route[" + dto.getRouteCd() + "] is not batch.", Level.ERROR);
				continue;
			}
			
			// Efficiency of zero or below falls back to 1.0. Negative or missing times fall back
			// to 0.
			final double efficiency = (dto.getEfficiency() == null || dto.getEfficiency() <= 0) ? 1.0 : dto.getEfficiency();
			final double processTime = (dto.getProcessTime() == null || dto.getProcessTime() < 0) ? 0.0 : dto.getProcessTime();
			final double setupTime = (dto.getSetupTime() == null || dto.getSetupTime() < 0) ? 0.0 : dto.getSetupTime();
			final double queueTime = (dto.getQueueTime() == null || dto.getQueueTime() < 0) ? 0.0 : dto.getQueueTime();
			final double waitTime = (dto.getWaitTime() == null || dto.getWaitTime() < 0) ? 0.0 : dto.getWaitTime();
			final double moveTime = (dto.getMoveTime() == null || dto.getMoveTime() < 0) ? 0.0 : dto.getMoveTime();
			final double transferTime = (dto.getTransferBatchTime() == null || dto.getTransferBatchTime() < 0) ? 0.0 : dto.getTransferBatchTime();
			final double standardProcessTime = (dto.getStdProcessTime() == null || dto.getStdProcessTime() < 0) ? 0.0 : dto.getStdProcessTime();

			// A missing alternate resource priority defaults to 1.
			final int altResourcePriority = (dto.getAltResourcePriority() == null) ? 1 : Values.toInt(dto.getAltResourcePriority());
			final double minLotSize = (dto.getLotSizeMin() == null || dto.getLotSizeMin() < 0) ? 0.0 : dto.getLotSizeMin();
			final double maxLotSize = (dto.getLotSizeMax() == null || dto.getLotSizeMax() < 0) ? 0.0 : dto.getLotSizeMax();
			final double mulLotSize = (dto.getLotSizeMultiplr() == null || dto.getLotSizeMultiplr() < 0) ? 0.0 : dto.getLotSizeMultiplr();
			final TimeUom timeUom = TimeUom.getTimeUom(dto.getTimeUom());
			
			// Same route$resource key as loadBorSet, so loadBorSet must run first. With no entry
			// the BOR binds the bare resource and marks it main; otherwise one BOR is created per
			// bor set code listed for this pair.
			final String borSetKey = dto.getRouteCd() + "$" + dto.getResourceCd();
			List<String> borSetCodes = borSetCodeMap.get(borSetKey);
			if (borSetCodes == null || borSetCodes.isEmpty()) {
				resource.setMainResource(true);
				Bor bor = route.addBor(resource, altResourcePriority, timeUom.toMinutes(processTime), efficiency,
						TimeInterval.seconds(timeUom.toSeconds(setupTime)),
						TimeInterval.seconds(timeUom.toSeconds(queueTime)),
						TimeInterval.seconds(timeUom.toSeconds(waitTime)),
						TimeInterval.seconds(timeUom.toSeconds(moveTime)),
						timeUom.toMinutes(transferTime), dto.getDescTxt(), dto.getProcessTimeTpCd(), 
						TimeInterval.seconds(timeUom.toSeconds(standardProcessTime)), true);
				
				if (dto.getProcessTimeTpCd() != null && !(dto.getProcessTimeTpCd().trim().isEmpty())) {
					// A standard process time policy is applied only with a non-blank type code
					// and a nonzero standard time.
					if(standardProcessTime != 0.) {
						ProcessTimeType pType = ProcessTimeType.getProcessTimeType(dto.getProcessTimeTpCd());
						bor.setStandardProcessTimePolicy(pType);
					}
				}

				// Lot sizes are set only when the raw value is present. A negative value is stored
				// as 0.0, not skipped.
				if (dto.getLotSizeMin() != null) 
					bor.setBorMinLotSize(minLotSize);
				if (dto.getLotSizeMax() != null) 
					bor.setBorMaxLotSize(maxLotSize);
				if (dto.getLotSizeMultiplr() != null) 
					bor.setBorMultipleLotSize(mulLotSize);
				if (dto.getDivideTpCd() != null) {
					String divideTypeCode = dto.getDivideTpCd();
					// An invalid divide code is only logged; setDivideType is not called, so the
					// BOR keeps the divide type it already had.
					if (DivideType.isValid(divideTypeCode) == false) {
						logMessage(EntityUtils.getTableName(BorEntity.class), "DIVIDE_TP_CD", dto.getDivideTpCd(), "CODE Must be 'Y', 'N', 'I'. it will be converted to divide-type [Y] type instead.", Level.WARN);
					}
					else {
						bor.setDivideType(dto.getDivideTpCd());
					}
				}

				// route.addBor has already attached the BOR, whether or not its code is new to the
				// model list.
				if (!modelList.hasModel(bor.getCode())) {
					modelList.addModel(bor);
				}
				
				continue;
			}
	
			for (String borSetCode : borSetCodes) {
				ResourceInterface resourceInterface = (ResourceInterface) getModel(borSetCode, ModelType.RESOURCE_SET);
				// The main flag is per bor set: only the BOR whose resource is the set's main
				// resource gets true.
				boolean isMainResource = (resourceInterface.getMainResource().getCode().equals(resource.getCode()));
				
				Bor bor = route.addBor(resourceInterface, altResourcePriority, timeUom.toMinutes(processTime), efficiency,
						TimeInterval.seconds(timeUom.toSeconds(setupTime)),
						TimeInterval.seconds(timeUom.toSeconds(queueTime)),
						TimeInterval.seconds(timeUom.toSeconds(waitTime)),
						TimeInterval.seconds(timeUom.toSeconds(moveTime)),
						timeUom.toMinutes(transferTime), dto.getDescTxt(), dto.getProcessTimeTpCd(), 
						TimeInterval.seconds(timeUom.toSeconds(standardProcessTime)), isMainResource);
				
				if (dto.getProcessTimeTpCd() != null && standardProcessTime != 0.) {
					ProcessTimeType pType = ProcessTimeType.getProcessTimeType(dto.getProcessTimeTpCd());
					bor.setStandardProcessTimePolicy(pType);
				}

				if (dto.getLotSizeMin() != null) 
					bor.setBorMinLotSize(minLotSize);
				if (dto.getLotSizeMax() != null) 
					bor.setBorMaxLotSize(maxLotSize);
				if (dto.getLotSizeMultiplr() != null) 
					bor.setBorMultipleLotSize(mulLotSize);
				if (dto.getDivideTpCd() != null) {
					String divideTypeCode = dto.getDivideTpCd();
					if (DivideType.isValid(divideTypeCode) == false) {
						logMessage(EntityUtils.getTableName(BorEntity.class), "DIVIDE_TP_CD", dto.getDivideTpCd(), "CODE Must be 'Y', 'N', 'I'. it will be converted to divide-type [Y] type instead.", Level.WARN);
					}
					else {
						bor.setDivideType(dto.getDivideTpCd());
					}
				}

				if (!modelList.hasModel(bor.getCode())) {
					modelList.addModel(bor);
				}
			}
		}
	}
	

	private void loadStock() {		
		List<StockDto> stockDtos = dataApiService.getStocks(planScope);
		for (StockDto dto : stockDtos) {
			// Stock codes must be unique. A repeated code is logged and skipped, so the first row
			// wins.
			Stock stock = getStock(dto.getStockCd());
			if (stock != null) {
				logMessage(EntityUtils.getTableName(StockEntity.class),"STOCK_CD", dto.getStockCd(), ErrorType.MODEL_ALREADY_EXIST.name(), Level.ERROR);
				continue;
			}
			
			Inventory inventory = getModel(dto.getInventoryCd(), ModelType.INVENTORY);
			if (inventory == null) {
				logMessage(EntityUtils.getTableName(StockEntity.class),"INVENTORY_CD", dto.getInventoryCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}
			
			double expiredSecond = 0.;
			LocalDateTime expireDateTime = dto.getExpireTs();
			LocalDateTime usableDateTime = dto.getUsableTs();
			// A missing receipt time defaults to the plan start.
			LocalDateTime receiptDateTime = (dto.getReceiptTs() == null)? getPlanStartDateTime() : dto.getReceiptTs();
			
			if (expireDateTime != null) {
				// Expiry applies only to material items. For any other item the expire time is
				// logged and ignored.
				if(inventory.getItemType().isMaterial() == false) {
					String errorMessage = "ExpireDate is invalid in case of Material Stock ";
					logMessage(EntityUtils.getTableName(StockEntity.class),"EXPIRE_TS", expireDateTime.toString(), errorMessage, Level.ERROR);
				}
				else if (usableDateTime != null && usableDateTime.isAfter(expireDateTime) == false) {
					// Shelf life runs from the usable time, not the receipt time. Usable 08:00 and
					// expire 10:30 gives 9000 seconds, and equal times give 0. Otherwise
					// expiredSecond stays 0.
					expiredSecond = DateTimes.diffMillis(usableDateTime, expireDateTime) / 1000.0;				
				}
				else {
					String errorMessage = "ExpireDate must be after than usable date";
					logMessage(EntityUtils.getTableName(StockEntity.class),"EXPIRE_TS / USABLE_TS", expireDateTime + " / " + usableDateTime, errorMessage, Level.ERROR);
				}
			}
			
			// The stock becomes available at its usable time when given, else at its receipt time.
			LocalDateTime stockDateTime = receiptDateTime;
			if(usableDateTime != null) {
				stockDateTime = usableDateTime;
			}
						
			// A missing priority defaults to 1.
			int priority = (dto.getPriority() == null) ? 1 : Values.toInt(dto.getPriority());
			stock = inventory.addStockInfo(dto.getStockCd(), stockDateTime,
					dto.getQty(), expiredSecond, dto.getDescTxt(), dto.getInfiniteTpCd());
			stock.setReceiptDateTime(receiptDateTime);
			stock.setPriority(priority);
			stock.setUsable(dto.getActiveYn());
			
			// Grade attribute
			if (dto.getGrade() != null && !dto.getGrade().trim().isEmpty()) {
				try {
					// Removing the grade entry before adding keeps a single grade attribute under
					// "ALL".
					stock.removeProducingItemAttribute("ALL", Attribute.PREDEFINE_ATTRIBUTE.getKey());
					ItemAttributeDefaultEntry itemAttribute = new ItemAttributeDefaultEntry(Attribute.PREDEFINE_ATTRIBUTE.getKey(), dto.getGrade());
					stock.addProducingItemAttribute("ALL", itemAttribute);
				} catch (Exception e) {
					logMessage(EntityUtils.getTableName(StockEntity.class),"GRADE", dto.getGrade(), "GRADE NOT MATCHED", Level.ERROR);
				}
			}
			
			if (dto.getProjectionInventoryCd() != null && !dto.getProjectionInventoryCd().isEmpty() ) {
				Inventory projectionInventory = getModel(dto.getProjectionInventoryCd(), ModelType.INVENTORY);
				if (projectionInventory != null) {
					
					// The work order id and due date below are still set when this assignment
					// returns false.
					boolean result = stock.setProjectionInventory(projectionInventory);
					if(result == false) {
						logMessage(EntityUtils.getTableName(StockEntity.class),"PROJECTION_INVENTORY_CD", dto.getProjectionInventoryCd(), "cannot assign projectionInventory", Level.ERROR);
					}
					
					if(dto.getProjectionWoCd() != null && !dto.getProjectionWoCd().trim().isEmpty()) {
						stock.setProjectionWorkOrderId(dto.getProjectionWoCd());
					}
					
					if(dto.getProjectionWoDueDate() != null ) {
						stock.setProjectionWorkOrderDueDate(dto.getProjectionWoDueDate());
					}
					
				} else {
					logMessage(ModelOperationType.STOCK.getKey(), AttributeOperationType.CODE.getKey(),
							dto.getProjectionInventoryCd(), "cannot assign projectionInventory", Level.ERROR);
				}
			}
			
			// Grade attribute
			if (dto.getGrade() != null && ! dto.getGrade().trim().isEmpty()) {
				try {
					stock.removeProducingItemAttribute("ALL", Attribute.PREDEFINE_ATTRIBUTE.getKey());
					ItemAttributeDefaultEntry itemAttribute = new ItemAttributeDefaultEntry(Attribute.PREDEFINE_ATTRIBUTE.getKey(), dto.getGrade());
					stock.addProducingItemAttribute("ALL", itemAttribute);
				} catch (Exception e) {
					logMessage(EntityUtils.getTableName(StockEntity.class),"GRADE", dto.getGrade(), e.getMessage(), Level.ERROR);
				}
			}
		}
	}
	
	
	private void loadResourceVirtualCount() {
		List<ResrcVirtlCntDto> virtualCountDtos = dataApiService.getResourceVirtualCounts(planScope);
		for (ResrcVirtlCntDto dto : virtualCountDtos) {
			Resource resource = getModel(dto.getResourceCd(), ModelType.RESOURCE);
			if (resource == null) {
				logMessage(ModelOperationType.RESOURCE.getKey(), AttributeOperationType.CODE.getKey(),
						dto.getResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}
			
			TimeSectionModel timeSectionModel = getModel(dto.getPeriodCd(), ModelType.PERIOD);
			if (timeSectionModel == null) {
				logMessage(ModelOperationType.CALENDAR_PATTERN.getKey(), AttributeOperationType.CODE.getKey(),
						dto.getPeriodCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}
			
			// A missing or less-than-one count becomes 1, so capacity is never multiplied by zero.
			int virtualResourceCnt = ((dto.getVirtualResourceCnt() == null) || (dto.getVirtualResourceCnt() < 1)) ? 1 : Values.toInt(dto.getVirtualResourceCnt()) ;
			resource.addTimePhasedCapacityMultiple(virtualResourceCnt, timeSectionModel.getTimeSections());
		}
		
		//resource capacity multiple arrange
		List<Resource> resources = getModels(ModelType.RESOURCE);
		for (Resource resource : resources) {
			resource.arrangeCapacityMultiple();
		}
	}
	
	private void loadBorSetTool() {
		List<BorSetToolDto> borSetToolDtos = dataApiService.getBorSetTools(planScope);
		for (BorSetToolDto dto : borSetToolDtos) {
			ResourceSet resourceSet = getModel(dto.getBorSetCd(), ModelType.RESOURCE_SET);
			if (resourceSet == null) {
				logMessage(ModelOperationType.RESOURCE_SET.getKey(), AttributeOperationType.CODE.getKey(),
						dto.getBorSetCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}
			
			Resource resource = getModel(dto.getToolResourceCd(), ModelType.RESOURCE);
			if (resource == null) {
				logMessage(ModelOperationType.RESOURCE.getKey(), AttributeOperationType.CODE.getKey(),
						dto.getToolResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}
			
			if (!resource.isToolResource()) {
				logMessage(ModelOperationType.RESOURCE.getKey(), AttributeOperationType.CODE.getKey(),
						dto.getToolResourceCd(), "is not Tool Resource", Level.ERROR);
				continue;
			}
			
			// The cast holds because isToolResource was checked just above.
			ToolResource toolResource = (ToolResource) resource;
			resourceSet.addToolResource(toolResource, Values.toInt(dto.getUsableCnt()));
			// The link is kept on both sides, as with regular resources in loadBorSet.
			toolResource.addResourceSet(resourceSet);
		}
	}
	
	private void loadToolSupply() {
		List<ToolSupplyDto> toolSupplyDtos = dataApiService.getToolSupplies(planScope);
		for (ToolSupplyDto dto : toolSupplyDtos) {
			Resource resource = getModel(dto.getToolResourceCd(), ModelType.RESOURCE);
			if (resource == null) {
				logMessage(ModelOperationType.RESOURCE.getKey(), AttributeOperationType.CODE.getKey(),
						dto.getToolResourceCd(), ErrorType.MODEL_NOT_FOUND.name(), Level.ERROR);
				continue;
			}
			
			if (!resource.isToolResource()) {
				logMessage(ModelOperationType.RESOURCE.getKey(), AttributeOperationType.CODE.getKey(),
						dto.getToolResourceCd(), "is not Tool Resource", Level.ERROR);
				continue;
			}
			
			ToolResource toolResource = (ToolResource) resource;
			// Supplies dated before the plan start, or undated, count from the plan start. A
			// supply two days before the start lands on the start itself.
			LocalDateTime supplyDateTime = (dto.getSupplyTs() == null || dto.getSupplyTs().isBefore(getPlanStartDateTime())) ? getPlanStartDateTime() : dto.getSupplyTs();
			toolResource.addAdditionalCount(supplyDateTime, Values.toInt(dto.getSupplyCnt()));
		}
	}
	
}
