/*
 * Spring service that reads and writes planning master data through DataApiService and a query
 * repository. It covers routing-resource sets, tool supplies, WIPs with their batch groups and
 * resources, stocks with order pegging, BOM trees and resource job change times. Read methods join
 * child rows into comma-separated strings on each DTO. The save and delete methods split those
 * strings back into child rows, remove the existing child rows, then persist. BOM trees are built
 * by recursion that alternates "P" and "C" routing lookups, carrying a level and a multiplied
 * production rate down each branch.
 */
package com.telnorio.t3series.fp.service.report;

import com.telnorio.t3series.fp.data.dto.BaseDto;
import com.telnorio.t3series.fp.data.dto.BomRoutingDto;
import com.telnorio.t3series.fp.data.dto.BorDto;
import com.telnorio.t3series.fp.data.dto.BorSetDtlDto;
import com.telnorio.t3series.fp.data.dto.BorSetMstDto;
import com.telnorio.t3series.fp.data.dto.BorSetToolDto;
import com.telnorio.t3series.fp.data.dto.DemandDto;
import com.telnorio.t3series.fp.data.dto.DmndStockAssignDto;
import com.telnorio.t3series.fp.data.dto.ResourceDto;
import com.telnorio.t3series.fp.data.dto.StockDto;
import com.telnorio.t3series.fp.data.dto.ToolSupplyDto;
import com.telnorio.t3series.fp.data.dto.WipBatchDto;
import com.telnorio.t3series.fp.data.dto.WipDto;
import com.telnorio.t3series.fp.data.dto.WipResrcDto;
import com.telnorio.t3series.fp.data.dto.WoStockAssignDto;
import com.telnorio.t3series.fp.data.dto.WorkOrderDto;
import com.telnorio.t3series.fp.data.query.MasterSerivceQueryRepository;
import com.telnorio.t3series.fp.service.DataApiService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * The type Master service.
 */
@Service("fpMasterService")
public class MasterService {
	/**
	 * Used by the persist helpers to record an exception message before they return false or
	 * rethrow.
	 */
	private static final Logger log = LoggerFactory.getLogger(MasterService.class);
	/**
	 * Joins codes for display. Its trimmed form "," is the split token when saving, so a joined
	 * string parses back into the same codes once spaces are stripped.
	 */
	private static final String JOIN_DELIMITER = ", ";

	private final DataApiService dataApiService;
	private final MasterSerivceQueryRepository queryRepository;

	/**
	 * Gets bors.
	 *
	 * @param planScope      the plan scope
	 * @param routeCdOrNm    the route cd or nm
	 * @param resourceCdOrNm the resource cd or nm
	 * @param itemCdOrNm     the item cd or nm
	 * @param isTool         the is tool
	 * @return the bors
	 */
	public List<BorDto> getBors(String planScope, String routeCdOrNm, String resourceCdOrNm, String itemCdOrNm, Boolean isTool) {
		// Keeps only rows where isTool.equals(toolResourceYn) holds, so a null isTool throws
		// NullPointerException.
		return dataApiService.getBors(planScope, routeCdOrNm, resourceCdOrNm, itemCdOrNm)
				.stream()
				.filter(dto -> isTool.equals(dto.getToolResourceYn()))
				.collect(Collectors.toList());
	}

	/**
	 * Creates one new set master and puts every given row under it as a detail. Returns false for
	 * null or empty input, or when the master save fails, so details are never written without
	 * their master.
	 */
	public boolean saveBorSets(List<BorDto> dtos) {
		if(dtos == null || dtos.isEmpty()) {
			return false;
		}

		final BorDto borDto = dtos.get(0);
		// The new code comes only from the first row's plan scope, route and resource, even when
		// later rows differ.
		final String borSetCd = getNextBorSetCd(borDto);

		final BorSetMstDto masterDto = new BorSetMstDto();
		masterDto.setPlanScope(borDto.getPlanScope());
		masterDto.setBorSetCd(borSetCd);
		masterDto.setDescTxt(borDto.getBorSetMstDescTxt());

		if(!dataApiService.saveBorSetMasters(new ArrayList<>(Arrays.asList(masterDto)))) {
			return false;
		}

		List<BorSetDtlDto> detailDtos = new ArrayList<>();
		for(BorDto dto : dtos) {
			BorSetDtlDto detailDto = new BorSetDtlDto();
			detailDto.setPlanScope(dto.getPlanScope());
			detailDto.setBorSetCd(borSetCd);
			detailDto.setRouteCd(dto.getRouteCd());
			detailDto.setResourceCd(dto.getResourceCd());

			// "M" only when isMainResource is TRUE. A null or false value gives "S".
			String resourceTpCd = "S";
			if(dto.getIsMainResource() != null && dto.getIsMainResource()) {
				resourceTpCd = "M";
			}
			detailDto.setResourceTpCd(resourceTpCd);

			detailDtos.add(detailDto);
		}

		return dataApiService.saveBorSetDetails(detailDtos);
	}

	/**
	 * Finds the masters for each detail's plan scope and set code, removes the masters first, and
	 * deletes the details only if that succeeded.
	 */
	public boolean deleteBorSet(List<BorSetDtlDto> dtos) {
		List<BorSetMstDto> masterDtos = new ArrayList<>();
		for(BorSetDtlDto dto : dtos) {
			masterDtos.addAll(dataApiService.getBorSetMasters(dto.getPlanScope(), dto.getBorSetCd()));
		}
		// Several details of one set return the same master, and distinct drops the repeats
		// through BorSetMstDto equality.
		masterDtos = masterDtos.stream().distinct().collect(Collectors.toList());

		if(!dataApiService.deleteBorSetMasters(masterDtos)) {
			return false;
		}

		return dataApiService.deleteBorSetDetails(dtos);
	}

	/**
	 * Gets bor set tools.
	 *
	 * @param planScope      the plan scope
	 * @param routeCdOrNm    the route cd or nm
	 * @param resourceCdOrNm the resource cd or nm
	 * @return the bor set tools
	 */
	public List<BorSetToolDto> getBorSetTools(String planScope, String routeCdOrNm, String resourceCdOrNm) {
		// addAll and sort change this list in place, so the repository must return a modifiable
		// list.
		List<BorSetToolDto> dtos = queryRepository.getBorSetToolDto(planScope, routeCdOrNm, resourceCdOrNm);

		// 설비 대체 작업집합 추가
		dtos.addAll(convertToolDtos(dataApiService.getBorSetDetails(planScope, routeCdOrNm, resourceCdOrNm)));

		// Rows of one set and route stay together, ordered by the isTool value.
		dtos.sort(Comparator
				.comparing(BorSetToolDto::getBorSetCd)
				.thenComparing(BorSetToolDto::getRouteCd)
				.thenComparing(BorSetToolDto::getIsTool));

		return dtos;
	}

	/**
	 * Gets tool supplies.
	 *
	 * @param planScope      the plan scope
	 * @param resourceCdOrNm the resource cd or nm
	 * @return the tool supplies
	 */
	public List<ToolSupplyDto> getToolSupplies(String planScope, String resourceCdOrNm) {
		// Fills in direction, change and running total for each row, in the order the service
		// returns them. The first row is compared with zero and later rows with the previous row,
		// so supplyCnt works as a cumulative value. Example: toolCnt 10 with supplies 3, 1, 5
		// gives IN 3 total 13, then OUT 2 total 11, then IN 4 total 15. When two values are equal
		// the row is IN with change 0.
		List<ToolSupplyDto> dtos = dataApiService.getToolSupplies(planScope, resourceCdOrNm);

		for(int index=0; index < dtos.size(); index++) {
			if(index == 0) {
				if(dtos.get(index).getSupplyCnt() < 0) {
					dtos.get(index).setInoutType("OUT");
				} else{
					dtos.get(index).setInoutType("IN");

				}
				// Only the first row starts from toolCnt. Later totals build on the previous row's
				// totalCnt.
				dtos.get(index).setChangeCnt(Math.abs(dtos.get(index).getSupplyCnt()));
				dtos.get(index).setTotalCnt(dtos.get(index).getToolCnt() + dtos.get(index).getSupplyCnt());
			}else {
				ToolSupplyDto dto = dtos.get(index-1);
				if(dtos.get(index).getSupplyCnt() < dto.getSupplyCnt()) {
					dtos.get(index).setInoutType("OUT");
					dtos.get(index).setChangeCnt(Math.abs(dto.getSupplyCnt() - dtos.get(index).getSupplyCnt()));
					dtos.get(index).setTotalCnt(dto.getTotalCnt()- dtos.get(index).getChangeCnt());
				}else {
					dtos.get(index).setInoutType("IN");
					dtos.get(index).setChangeCnt(Math.abs(dtos.get(index).getSupplyCnt() - dto.getSupplyCnt()));
					dtos.get(index).setTotalCnt(dto.getTotalCnt() + dtos.get(index).getChangeCnt());
				}
			}
		}
		return dtos;
	}

	/**
	 * One tool row per detail, in the same order, each taken from the detail's getBorSetToolDto.
	 */
	private List<BorSetToolDto> convertToolDtos(List<BorSetDtlDto> dtos) {
		List<BorSetToolDto> converDtos = new ArrayList<>();
		for(BorSetDtlDto dto : dtos) {
			converDtos.add(dto.getBorSetToolDto());
		}

		return converDtos;
	}

	/**
	 * Codes take the form route@resource_#NNN. With no existing details the result is #001.
	 * Otherwise the last three characters of the last row's code are parsed and increased by one,
	 * so "R1@M1_#007" becomes "R1@M1_#008". This depends on the last row holding the highest code.
	 * A tail that is not numeric throws NumberFormatException, and 999 + 1 formats as four digits.
	 */
	private String getNextBorSetCd(BorDto dto) {
		final String routeCd = dto.getRouteCd();
		final String resourceCd = dto.getResourceCd();

		final List<BorSetDtlDto> dtos = dataApiService.getBorSetDetails(dto.getPlanScope(), routeCd, resourceCd);
		if(dtos == null || dtos.isEmpty()) {
			return routeCd + "@" + resourceCd + "_#001";
		}

		BorSetDtlDto maxDto = dtos.get(dtos.size()-1);
		String maxBorSetCd = maxDto.getBorSetCd();

		final int nexBorSeq = Integer.parseInt(maxBorSetCd.substring(maxBorSetCd.length()-3)) + 1;

		return routeCd + "@" + resourceCd + "_#" + String.format("%03d", nexBorSeq);
	}

	/**
	 * Gets wips.
	 *
	 * @param planScope   the plan scope
	 * @param routeCdOrNm the route cd or nm
	 * @return the wips
	 */
	public List<WipDto> getWips(String planScope, String routeCdOrNm) {
		// Makes two extra service calls per WIP to fill the joined batch and resource strings,
		// which persistsWips later splits back into rows.
		List<WipDto> results = dataApiService.getWips(planScope, routeCdOrNm);

		for(WipDto dto : results) {
			dto.setBatchGrpCdString(getBatchJoinString(dataApiService.getWipBatches(dto.getPlanScope(), dto.getWipId())));
			dto.setResourceCdString(getResourceJoinString(dataApiService.getWipResources(dto.getPlanScope(), dto.getWipId())));
		}

		return results;
	}

	/**
	 * Any exception while joining, such as a null list, gives "" and does not fail the whole read.
	 */
	private String getBatchJoinString(List<WipBatchDto> dtos) {
		try {
			return dtos.stream()
					.map(WipBatchDto::getBatchGrpCd)
					.collect(Collectors.joining(JOIN_DELIMITER));
		} catch (Exception e) {
			return "";
		}
	}

	private String getResourceJoinString(List<WipResrcDto> dtos) {
		try {
			return dtos.stream()
					.map(WipResrcDto::getResourceCd)
					.collect(Collectors.joining(JOIN_DELIMITER));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Save wips boolean.
	 *
	 * @param dtos the dtos
	 * @return the boolean
	 */
	public boolean saveWips(List<WipDto> dtos) {
		return persistsWips(dtos, false);
	}

	/**
	 * Delete wips boolean.
	 *
	 * @param dtos the dtos
	 * @return the boolean
	 */
	public boolean deleteWips(List<WipDto> dtos) {
		return persistsWips(dtos, true);
	}

	/**
	 * Assigns missing ids, clears each WIP's existing batch and resource rows, then either deletes
	 * the WIPs or saves WIPs, resources and batches in that order. Only the final persist step is
	 * inside the try, so failures in getMaxWipId or the child deletes propagate instead of
	 * returning false.
	 */
	private boolean persistsWips(List<WipDto> dtos, boolean isDelete) {
		List<WipBatchDto> batchDtos = new ArrayList<>();
		List<WipResrcDto> resourceDtos = new ArrayList<>();

		// Takes the plan scope of the first row. New ids for every row are numbered from that
		// scope's maximum.
		final String planScope = dtos.stream().map(BaseDto::getPlanScope).distinct().findFirst().orElse("");

		// With no plan scope the numbering starts at 0, so the first new id is 1.
		long maxWipId = planScope.isEmpty() ? 0 : dataApiService.getMaxWipId(planScope);

		for(WipDto dto : dtos) {
			if(dto.getWipId() == null || dto.getWipId() == 0) {
				// The first row without an id gets one more than getMaxWipId returned, and each
				// following one gets one more.
				dto.setWipId(++maxWipId);
			}

			// Existing child rows are removed in both modes. On save the rebuilt rows replace
			// them, and on delete the rows go away with the WIP.
			dataApiService.deleteWipBatches(dto.getPlanScope(), dto.getWipId());
			dataApiService.deleteWipResources(dto.getPlanScope(), dto.getWipId());

			// Runs after the id assignment, because each built row copies the WIP's id.
			batchDtos.addAll(getWipBatchDtos(dto));
			resourceDtos.addAll(getWipResourceDtos(dto));
		}

		try {
			if(isDelete) {
				dataApiService.deleteWips(dtos);
			} else {
				dataApiService.saveWips(dtos);
				dataApiService.saveWipResources(resourceDtos);
				dataApiService.saveWipBatches(batchDtos);
			}
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}

		return true;
	}
	/**
	 * Builds one batch row per code, each carrying the WIP's plan scope and the id already set by
	 * persistsWips.
	 */
	private List<WipBatchDto> getWipBatchDtos(WipDto wipDto) {
		List<WipBatchDto> dtos = new ArrayList<>();

		try {
			// Spaces are stripped, then the string is split on ",". "B1, B2" becomes B1 and B2,
			// and empty codes are skipped. A null string is logged and gives no
			// rows.
			final String[] batchGrpStrings = wipDto.getBatchGrpCdString().replaceAll(" ", "").split(JOIN_DELIMITER.trim());

			for(String batchGrpCd : batchGrpStrings) {
				if(batchGrpCd.isEmpty()) {
					continue;
				}
				WipBatchDto dto = new WipBatchDto();
				dto.setPlanScope(wipDto.getPlanScope());
				dto.setWipId(wipDto.getWipId());
				dto.setBatchGrpCd(batchGrpCd);

				dtos.add(dto);
			}
		} catch (Exception e) {
			log.error(e.getMessage());
		}

		return dtos;
	}

	/**
	 * Parses resourceCdString the same way as the batch string: spaces are stripped, the string is
	 * split on ",", empty codes are skipped, and a null string is logged and gives no rows.
	 */
	private List<WipResrcDto> getWipResourceDtos(WipDto wipDto) {
		List<WipResrcDto> dtos = new ArrayList<>();

		try {
			final String[] resourceStrings = wipDto.getResourceCdString().replaceAll(" ", "").split(JOIN_DELIMITER.trim());

			for(String resourceCd : resourceStrings) {
				if(resourceCd.isEmpty()) {
					continue;
				}
				WipResrcDto dto = new WipResrcDto();
				dto.setPlanScope(wipDto.getPlanScope());
				dto.setWipId(wipDto.getWipId());
				dto.setResourceCd(resourceCd);

				dtos.add(dto);
			}
		} catch (Exception e) {
			log.error(e.getMessage());
		}

		return dtos;
	}

	/**
	 * Gets stocks.
	 *
	 * @param planScope the plan scope
	 * @param stockCd   the stock cd
	 * @param descTxt   the desc txt
	 * @return the stocks
	 */
	public List<StockDto> getStocks(String planScope, String stockCd, String descTxt) {
		// The pegging string lists work-order codes first, then demand codes. Example: work orders
		// "W1, W2" and demand "D1" give "W1, W2, D1". Only "D1" gives "D1", because the separator
		// is added only when both parts are non-empty.
		List<StockDto> results = dataApiService.getStocks(planScope, stockCd, descTxt);

		for(StockDto dto : results) {
			String demandString = getDemandJoinString(dataApiService.getDemandStockAssigns(dto.getPlanScope(), dto.getStockCd()));
			String workOrderString = getWorkOrderJoinString(dataApiService.getWorkOderStockAssigns(dto.getPlanScope(), dto.getStockCd()));;

			String orderPeggingCd = "";
			orderPeggingCd = workOrderString;
			orderPeggingCd += ((workOrderString.isEmpty() || demandString.isEmpty()) ? "" : JOIN_DELIMITER);
			orderPeggingCd += demandString;

			dto.setOrderPeggingCd(orderPeggingCd);
		}

		return results;
	}

	private String getDemandJoinString(List<DmndStockAssignDto> dtos) {
		try {
			return dtos.stream()
					.map(DmndStockAssignDto::getDmndCd)
					.collect(Collectors.joining(JOIN_DELIMITER));
		} catch (Exception e) {
			return "";
		}
	}

	private String getWorkOrderJoinString(List<WoStockAssignDto> dtos) {
		try {
			return dtos.stream()
					.map(WoStockAssignDto::getWoCd)
					.collect(Collectors.joining(JOIN_DELIMITER));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Save stocks boolean.
	 *
	 * @param dtos the dtos
	 * @return the boolean
	 */
	public boolean saveStocks(List<StockDto> dtos) {
		return persistStocks(dtos, false);
	}

	/**
	 * Delete stocks boolean.
	 *
	 * @param dtos the dtos
	 * @return the boolean
	 */
	public boolean deleteStocks(List<StockDto> dtos) {
		return persistStocks(dtos, true);
	}

	/**
	 * Assignment rows are built before any existing assignment is deleted. A builder that throws
	 * IllegalStateException therefore stops the call before anything is removed. The deletes run
	 * outside the try, so their failures propagate. On save the stocks are written first, then
	 * demand assignments, then work-order assignments.
	 */
	private boolean persistStocks(List<StockDto> dtos, boolean isDelete) {
		List<DmndStockAssignDto> demandAssigns = new ArrayList<>();
		List<WoStockAssignDto> workOrderAssigns = new ArrayList<>();

		// New demand and work-order assignments are built from orderPeggingCd before the
		// existing ones are removed.
		for(StockDto dto : dtos) {
			demandAssigns.addAll(getDemandStockAssignDto(dto));
			workOrderAssigns.addAll(getWoStockAssignDtop(dto));
		}

		for(StockDto dto : dtos) {
			dataApiService.deleteDemandStockAssigns(dto.getPlanScope(), dto.getStockCd());
			dataApiService.deleteWorkOrderStockAssigns(dto.getPlanScope(), dto.getStockCd());
		}

		try {
			if(isDelete) {
				dataApiService.deleteStocks(dtos);
			} else {
				dataApiService.saveStocks(dtos);
				dataApiService.saveDemandStockAssigns(demandAssigns);
				dataApiService.saveWorkOrderStockAssigns(workOrderAssigns);
			}
		} catch (Exception e) {
			log.error(e.getMessage());
			return false;
		}

		return true;
	}

	/**
	 * The mixed pegging list is sent whole to getDemands, and only the codes it returns become
	 * demand assignments. This is how demand codes are separated from work-order codes. Every row
	 * is marked as assigned.
	 */
	private List<DmndStockAssignDto> getDemandStockAssignDto(StockDto stockDto) {
		List<DmndStockAssignDto> dtos = new ArrayList<>();

		try {
			if(stockDto.getOrderPeggingCd() == null) {
				return dtos;
			}
			String[] pegginStrings = stockDto.getOrderPeggingCd().replaceAll(" ", "").split(JOIN_DELIMITER.trim());
			if(pegginStrings.length <= 0) {
				return dtos;
			}

			// The plan scope of the stock limits the lookup to demands of that scope.
			final List<DemandDto> demandDtos = dataApiService.getDemands(stockDto.getPlanScope(), Arrays.stream(pegginStrings).collect(Collectors.toList()));

			for(DemandDto demandDto : demandDtos) {
				DmndStockAssignDto dto = new DmndStockAssignDto();
				dto.setPlanScope(stockDto.getPlanScope());
				dto.setDmndCd(demandDto.getDmndCd());
				dto.setStockCd(stockDto.getStockCd());
				dto.setAssignYn(true);

				dtos.add(dto);
			}
		} catch (Exception e) {
			log.error(e.getMessage());
			// Rethrown instead of swallowed, so persistStocks aborts rather than saving a stock
			// with its pegging silently dropped.
			throw new IllegalStateException(e);
		}

		return dtos;
	}

	/**
	 * Mirrors the demand builder, but the same code list is checked against work orders. Codes
	 * that match neither lookup produce no row.
	 */
	private List<WoStockAssignDto> getWoStockAssignDtop(StockDto stockDto) {
		List<WoStockAssignDto> dtos = new ArrayList<>();

		try {
			if(stockDto.getOrderPeggingCd() == null) {
				return dtos;
			}
			String[] pegginStrings = stockDto.getOrderPeggingCd().replaceAll(" ", "").split(JOIN_DELIMITER.trim());
			if(pegginStrings.length <= 0) {
				return dtos;
			}

			final List<WorkOrderDto> workOrderDtos = dataApiService.getWorkOrders(stockDto.getPlanScope(), Arrays.stream(pegginStrings).collect(Collectors.toList()));

			for(WorkOrderDto workOrderDto : workOrderDtos) {
				WoStockAssignDto dto = new WoStockAssignDto();
				dto.setPlanScope(stockDto.getPlanScope());
				dto.setWoCd(workOrderDto.getWoCd());
				dto.setStockCd(stockDto.getStockCd());
				dto.setAssignYn(true);

				dtos.add(dto);
			}
		} catch (Exception e) {
			log.error(e.getMessage());
			throw new IllegalStateException(e);
		}

		return dtos;
	}

	/**
	 * Gets bom tree top down.
	 *
	 * @param planScope the plan scope
	 * @param itemCd    the item cd
	 * @return the bom tree top down
	 */
	public List<Map<String, Object>> getBomTreeTopDown(String planScope, String itemCd) {
		// The root is the first row that the "P" lookup returns for the item. It gets level 0 and
		// a production rate equal to its own bomRate. The result is empty when nothing matches and
		// holds a single tree otherwise.
		final List<Map<String, Object>> bomTreeMapList = new ArrayList<>();
		final List<BomRoutingDto> tops = dataApiService.getBomRoutings(planScope, "", "", itemCd, "P");
		if(tops != null && !tops.isEmpty()) {
			BomRoutingDto top = tops.get(0);
			top.setLevel(0);
			top.setProductionRate(top.getBomRate());
			bomTreeMapList.add(getChildBomTree(bomRoutingDtoToMap(top), top));
		}
		return bomTreeMapList;
	}

	/**
	 * Gets bom tree bottom up.
	 *
	 * @param planScope the plan scope
	 * @param itemCd    the item cd
	 * @return the bom tree bottom up
	 */
	public List<Map<String, Object>> getBomTreeBottomUp(String planScope, String itemCd) {
		// Same as the top-down view, but it starts from the item's first "C" row and grows through
		// getParentBomTree.
		final List<Map<String, Object>> bomTreeMapList = new ArrayList<>();
		final List<BomRoutingDto> bottoms = dataApiService.getBomRoutings(planScope, "", "", itemCd, "C");
		if(bottoms != null && !bottoms.isEmpty()) {
			BomRoutingDto bottom = bottoms.get(0);
			bottom.setLevel(0);
			bottom.setProductionRate(bottom.getBomRate());
			bomTreeMapList.add(getParentBomTree(bomRoutingDtoToMap(bottom), bottom));
		}
		return bomTreeMapList;
	}


	/**
	 * For the node's route, each "P" row becomes a child one level deeper, with rate equal to the
	 * parent's rate times its bomRate. The "C" rows for that child's inventory then take over the
	 * child's level and rate and recurse, so their matches hang under the child. Example: a root
	 * rate of 2 and a child bomRate of 3 give 6. A later child with bomRate 0.5 gives 3. Recursion
	 * stops only where a lookup returns no rows.
	 */
	private Map<String, Object> getParentBomTree(Map<String, Object> parentMap, BomRoutingDto parent) {
		final List<BomRoutingDto> childs = dataApiService.getBomRoutings(parent.getPlanScope(), parent.getRouteCd(), "", "", "P");
		if(childs != null && !childs.isEmpty()) {
			for(BomRoutingDto dto : childs) {
				dto.setLevel(parent.getLevel() + 1);
				dto.setProductionRate(parent.getProductionRate() * dto.getBomRate());

				Map<String, Object> childMap = bomRoutingDtoToMap(dto);

				// The cast holds because "children" is only ever stored by these tree builders as
				// an ArrayList. An absent or empty entry is replaced by a new list before the
				// child is added.
				ArrayList<Map<String, Object>> childrenList = (ArrayList<Map<String, Object>>) parentMap.get("children");
				if(childrenList == null || childrenList.isEmpty()) {
					childrenList = new ArrayList<>();
				}
				childrenList.add(childMap);

				parentMap.put("children", childrenList);

				final List<BomRoutingDto> nexts = dataApiService.getBomRoutings(dto.getPlanScope(), "", dto.getInventoryCd(), "", "C");
				if(nexts != null && !nexts.isEmpty()) {
					for(BomRoutingDto next : nexts) {
						next.setLevel(dto.getLevel());
						next.setProductionRate(dto.getProductionRate());
						getParentBomTree(childMap, next);
					}
				}
			}
		}
		return parentMap;
	}

	/**
	 * Mirror of getParentBomTree with the lookups swapped. "C" rows on the route become children,
	 * and "P" rows for each child's inventory continue the descent with the child's level and
	 * rate.
	 */
	private Map<String, Object> getChildBomTree(Map<String, Object> parentMap, BomRoutingDto parent) {
		final List<BomRoutingDto> childs = dataApiService.getBomRoutings(parent.getPlanScope(), parent.getRouteCd(), "", "", "C");
		if(childs != null && !childs.isEmpty()) {
			for(BomRoutingDto dto : childs) {
				dto.setLevel(parent.getLevel() + 1);
				dto.setProductionRate(parent.getProductionRate() * dto.getBomRate());

				Map<String, Object> childMap = bomRoutingDtoToMap(dto);

				ArrayList<Map<String, Object>> childrenList = (ArrayList<Map<String, Object>>) parentMap.get("children");
				if(childrenList == null || childrenList.isEmpty()) {
					childrenList = new ArrayList<>();
				}
				childrenList.add(childMap);

				parentMap.put("children", childrenList);

				final List<BomRoutingDto> nexts = dataApiService.getBomRoutings(dto.getPlanScope(), "", dto.getInventoryCd(), "", "P");
				if(nexts != null && !nexts.isEmpty()) {
					for(BomRoutingDto next : nexts) {
						next.setLevel(dto.getLevel());
						next.setProductionRate(dto.getProductionRate());
						getChildBomTree(childMap, next);
					}
				}
			}
		}
		return parentMap;
	}

	/**
	 * Converts a node into the map used by the tree. icon is 2 for class "M", 1 for "I" and 0
	 * otherwise, and a null itemClassCd throws NullPointerException. The production rate is stored
	 * under "productRate", and "children" is added later by the tree builders.
	 */
	private Map<String, Object> bomRoutingDtoToMap(BomRoutingDto dto) {
		Map<String, Object> bom = new HashMap<>();

		int icon = 0;
		if(dto.getItemClassCd().equals("M")) {
			icon = 2;
		} else if(dto.getItemClassCd().equals("I")) {
			icon = 1;
		}

		bom.put("level", dto.getLevel());
		bom.put("icon", icon);
		bom.put("itemCd", dto.getItemCd());
		bom.put("itemNm", dto.getItemNm());
		bom.put("itemClassCd", dto.getItemClassCd());
		bom.put("itemUom", dto.getItemUom());
		bom.put("bomRate", dto.getBomRate());
		bom.put("productRate", dto.getProductionRate());

		return bom;
	}

	/**
	 * Updates resources in order and returns false at the first update that reports zero or fewer
	 * rows, so later resources are not attempted. An empty list returns true.
	 */
	public boolean updateResourceJobChangeTimes(List<ResourceDto> resources) {

		for(ResourceDto dto : resources) {
			if(queryRepository.updateResourceJobChangeTimes(dto) <= 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Instantiates a new Master service.
	 */
	public MasterService(final DataApiService dataApiService, final MasterSerivceQueryRepository queryRepository) {
		this.dataApiService = dataApiService;
		this.queryRepository = queryRepository;
	}
}
