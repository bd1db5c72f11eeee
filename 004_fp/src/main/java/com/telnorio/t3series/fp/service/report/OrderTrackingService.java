/*
 * Builds a report tree of plants, then work orders, then nested activity and stock-output rows
 * linked by parent keys. Work orders are sorted by plant and WO code and grouped by plant.
 * Activity results, and stock output plans converted to OrderTreeResultDto, are grouped by WO code
 * once before the loop. For each work order, the union of its activity and stock rows is grouped
 * by parent, and makeTree recursively attaches children starting from the WO code.
 */
package com.telnorio.t3series.fp.service.report;

import com.telnorio.t3series.fp.data.dto.OrderTreeResultDto;
import com.telnorio.t3series.fp.data.dto.StockOutputPlanDto;
import com.telnorio.t3series.fp.data.dto.WoPlanDto;
import com.telnorio.t3series.fp.service.DataApiService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.springframework.stereotype.Service;

@Service("fpOrderTrackingService")
@AllArgsConstructor
public class OrderTrackingService {

    private final DataApiService dataApiService;

    public List<OrderTreeResultDto> getOrdersTree(String planScope, String versionCd, List<String> plantCds) {
        // The list is sorted before grouping, so the LinkedHashMap yields plants in ascending code
        // order with work orders sorted within each plant.
        Map<String, List<WoPlanDto>> woMap = dataApiService.getWoPlans(planScope, versionCd, plantCds)
                .stream().sorted(Comparator.comparing(WoPlanDto::getPlantCd).thenComparing(WoPlanDto::getWoCd))
                .collect(Collectors.groupingBy(WoPlanDto::getPlantCd, LinkedHashMap::new, Collectors.toList()));

        Map<String, List<OrderTreeResultDto>> activityMap = dataApiService.getOrderTreeResults(planScope, versionCd, plantCds, null)
                .stream()
                .collect(Collectors.groupingBy(OrderTreeResultDto::getWoCd, LinkedHashMap::new, Collectors.toList()));

        List<OrderTreeResultDto> stockOutputPlanDtos = new ArrayList<>();
        for (StockOutputPlanDto dto : dataApiService.getStockOutputPlans(planScope, versionCd, plantCds)) {
            stockOutputPlanDtos.add(dto.toOrderTreeResultDto());
        }
        Map<String, List<OrderTreeResultDto>> stockMap = stockOutputPlanDtos.stream()
                .collect(Collectors.groupingBy(OrderTreeResultDto::getWoCd, LinkedHashMap::new, Collectors.toList()));

        List<OrderTreeResultDto> rows = new ArrayList<>();

        if(woMap.isEmpty()) return rows;
        for (String plantCd : woMap.keySet()) {
            OrderTreeResultDto plantTree = OrderTreeResultDto.builder()
                    .mainCol(plantCd)
                    .rows(new ArrayList<>())
                    .build();

            List<WoPlanDto> woPlantGroup = woMap.get(plantCd);
            for (WoPlanDto wo : woPlantGroup) {

                List<OrderTreeResultDto> activityWoGroup = activityMap.get(wo.getWoCd());
                // A work order with no activity rows is skipped entirely, even if stock rows exist
                // for it.
                if(activityWoGroup == null) continue;
                if(stockMap.containsKey(wo.getWoCd())){
                    // The stock rows are appended to the list stored in activityMap itself, so
                    // they follow that WO's activity rows.
                    activityWoGroup.addAll(stockMap.get(wo.getWoCd()));
                }
                // Rows are keyed by their parent value, so the direct children of a work order are
                // the rows whose parent equals its WO code.
                Map<String, List<OrderTreeResultDto>> parentMap = activityWoGroup.stream()
                        .collect(Collectors.groupingBy(OrderTreeResultDto::getParent, Collectors.toList()));

                // Quantity falls back from shipment quantity to order quantity, and the first
                // direct child's qty overrides both. For example, shptQty 0 and orderQty 50 give
                // 50, which becomes 40 if the first child has qty 40.
                double woQty = wo.getShptQty() <= 0 ? wo.getOrderQty() : wo.getShptQty();
                List<OrderTreeResultDto> woChildren = parentMap.get(wo.getWoCd());
                if(woChildren != null && !woChildren.isEmpty()) {
                    woQty = woChildren.get(0).getQty();
                }

                OrderTreeResultDto woTree = OrderTreeResultDto.builder()
                        .mainCol(wo.getWoCd())
                        .startTs(wo.getStartTs())
                        .endTs(wo.getEndTs())
                        .dueDt(wo.getDueDate())
                        .routeCd(wo.getInventoryCd()) //routeCd -> inventoryCd
                        .uom(wo.getItemUom())
                        .qty(woQty)
                        .tree(wo.getWoCd())
                        .build();


                makeTree(woTree, parentMap);

                plantTree.addRows(Collections.singletonList(woTree));
            }

            rows.add(plantTree);
        }

        return rows;
    }

    /**
     * Looks up children by the row's tree value, relabels each child as "itemCd (itemNm)" and
     * recurses on the child's own tree value. Recursion stops at a tree value with no children, so
     * the parent links must form no cycle. The child list from parentMap is set as rows directly,
     * so the node and the map share that list.
     */
    private void makeTree(OrderTreeResultDto row, Map<String, List<OrderTreeResultDto>> parentMap) {
        List<OrderTreeResultDto> childRows = parentMap.get(row.getTree());
        if(childRows != null) {
            row.setRows(childRows);
            childRows.forEach(child -> {
                child.setMainCol(child.getItemCd() + " (" + child.getItemNm() + ")");
                makeTree(child, parentMap);
            });
        }
    }

}
