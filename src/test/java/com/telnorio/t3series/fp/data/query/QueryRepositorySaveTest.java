/*
 * Checks that DataApiService saves, reads, updates and deletes rows of many DTO families in one
 * plan scope. When a saved DTO carries no id, the row to update is found by the row's key fields.
 * One generic helper runs the same round trip for each family. It is given a factory of numbered
 * rows, the service's save, get and delete methods, and a getter for the value that changes. A
 * separate test checks that model properties differing only in model code are kept as separate
 * rows.
 */
package com.telnorio.t3series.fp.data.query;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnorio.t3series.fp.data.dto.ActivitySplitDto;
import com.telnorio.t3series.fp.data.dto.BaseDto;
import com.telnorio.t3series.fp.data.dto.DmndAltResrcPolicyDto;
import com.telnorio.t3series.fp.data.dto.DmndTatDto;
import com.telnorio.t3series.fp.data.dto.ItemParentGrpDto;
import com.telnorio.t3series.fp.data.dto.ModelPropertyDto;
import com.telnorio.t3series.fp.data.dto.MovableRouteDto;
import com.telnorio.t3series.fp.data.dto.OrderTypeDto;
import com.telnorio.t3series.fp.data.dto.RouteTimeConstsDto;
import com.telnorio.t3series.fp.data.dto.StorageDto;
import com.telnorio.t3series.fp.data.dto.ToolSupplyDto;
import com.telnorio.t3series.fp.data.dto.WipDto;
import com.telnorio.t3series.fp.data.dto.WoTatDto;
import com.telnorio.t3series.fp.service.DataApiService;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class QueryRepositorySaveTest {
    /**
     * All rows go under this plan scope, which every get method here filters on.
     */
    private static final String SCOPE = "FPQUERY";
    /**
     * A fixed time used as a field by WIPs and route time constraints, and shifted by 30 seconds
     * for tool supplies.
     */
    private static final LocalDateTime TS = LocalDateTime.of(2024, 1, 2, 8, 0);

    @Autowired
    private DataApiService dataApiService;

    /**
     * Saves row(1), reads it back, saves row(2) without an id and expects the stored row updated
     * in place (same id, one row, value 2), then deletes it.
     */
    private <D extends BaseDto> void savesThenUpdatesByKey(Function<Integer, D> row, Function<List<D>, Boolean> save,
            Supplier<List<D>> read, Function<List<D>, Boolean> delete, Function<D, Object> value) {
        // row.apply(1) and row.apply(2) must build rows whose fixed fields are equal and whose
        // values differ. Each save passes a list of one DTO without an id.
        assertTrue(save.apply(List.of(row.apply(1))));
        List<D> saved = read.get();
        assertEquals(1, saved.size());
        // A 32-character id shows that the service generated an id for the row saved without one.
        assertEquals(32, saved.get(0).getId().length());
        // The value getter is applied to a fresh row(1) and to the stored row, so the factory must
        // give the same value for the same number.
        assertEquals(value.apply(row.apply(1)), value.apply(saved.get(0)));

        // This save has to match the stored row by key. A key field that is not stored equal would
        // insert a second row and fail the size check below.
        assertTrue(save.apply(List.of(row.apply(2))));
        List<D> updated = read.get();
        assertEquals(1, updated.size());
        assertEquals(saved.get(0).getId(), updated.get(0).getId());
        assertEquals(value.apply(row.apply(2)), value.apply(updated.get(0)));

        // Delete receives the DTOs just read, ids included, and the empty read afterwards leaves
        // the scope empty for the next family.
        assertTrue(delete.apply(updated));
        assertTrue(read.get().isEmpty());
    }

    @Test
    void eachFamilySavesReadsBackAndUpdatesByKeyWithoutId() {
        // Demand TAT: the demand and both routes stay fixed, and the TAT goes from 1.5 to 3.0.
        savesThenUpdatesByKey(n -> {
                    DmndTatDto dto = new DmndTatDto();
                    dto.setPlanScope(SCOPE);
                    dto.setDmndCd("D1");
                    dto.setPrevRouteCd("R1");
                    dto.setNextRouteCd("R2");
                    dto.setTat(n * 1.5);
                    return dto;
                }, dataApiService::saveDemandTats, () -> dataApiService.getDemandTats(SCOPE),
                dataApiService::deleteDemandTats, DmndTatDto::getTat);

        // Work order TAT: the same pattern with work order W1, and the TAT goes from 2.0 to 4.0.
        savesThenUpdatesByKey(n -> {
                    WoTatDto dto = new WoTatDto();
                    dto.setPlanScope(SCOPE);
                    dto.setWoCd("W1");
                    dto.setPrevRouteCd("R1");
                    dto.setNextRouteCd("R2");
                    dto.setTat(n * 2.0);
                    return dto;
                }, dataApiService::saveWorkOrderTats, () -> dataApiService.getWorkOrderTats(SCOPE),
                dataApiService::deleteWorkOrderTats, WoTatDto::getTat);

        // WIP: id 7, order W1, route R1 and the start time TS stay fixed, and the quantity goes
        // from 10 to 20.
        savesThenUpdatesByKey(n -> {
                    WipDto dto = new WipDto();
                    dto.setPlanScope(SCOPE);
                    dto.setWipId(7L);
                    dto.setWoCd("W1");
                    dto.setRouteCd("R1");
                    dto.setStartTs(TS);
                    dto.setWipQty(n * 10.0);
                    return dto;
                }, dataApiService::saveWips, () -> dataApiService.getWips(SCOPE),
                dataApiService::deleteWips, WipDto::getWipQty);

        // Movable route: the value is the reverse flag, false for row 1 and true for row 2.
        savesThenUpdatesByKey(n -> {
                    MovableRouteDto dto = new MovableRouteDto();
                    dto.setPlanScope(SCOPE);
                    dto.setPrevRouteCd("R1");
                    dto.setNextRouteCd("R2");
                    dto.setReverseYn(n == 2);
                    return dto;
                }, dataApiService::saveMovableRoutes, () -> dataApiService.getMovableRoutes(SCOPE),
                dataApiService::deleteMovableRoutes, MovableRouteDto::getReverseYn);

        // Storage: the name goes from Store 1 to Store 2, with the capacity fixed at 100.
        savesThenUpdatesByKey(n -> {
                    StorageDto dto = new StorageDto();
                    dto.setPlanScope(SCOPE);
                    dto.setStorageCd("S1");
                    dto.setStorageNm("Store " + n);
                    dto.setMaxCapacity(100.0);
                    return dto;
                }, dataApiService::saveStorages, () -> dataApiService.getStorages(SCOPE),
                dataApiService::deleteStorages, StorageDto::getStorageNm);

        // Order type: the efficiency goes from 0.5 to 1.0.
        savesThenUpdatesByKey(n -> {
                    OrderTypeDto dto = new OrderTypeDto();
                    dto.setPlanScope(SCOPE);
                    dto.setOrderTpCd("OT1");
                    dto.setOrderEfficiency(n * 0.5);
                    return dto;
                }, dataApiService::saveOrderTypes, () -> dataApiService.getOrderTypes(SCOPE),
                dataApiService::deleteOrderTypes, OrderTypeDto::getOrderEfficiency);

        savesThenUpdatesByKey(n -> {
                    ItemParentGrpDto dto = new ItemParentGrpDto();
                    dto.setPlanScope(SCOPE);
                    dto.setItemParentGrpCd("G1");
                    dto.setItemParentGrpNm("Group " + n);
                    return dto;
                }, dataApiService::saveItemParentGroups, () -> dataApiService.getItemParentGroups(SCOPE),
                dataApiService::deleteItemParentGroups, ItemParentGrpDto::getItemParentGrpNm);

        // Activity split: version, plant, stage, activity 42, split 1 and resource stay fixed. The
        // compared value is the scope and the quantity joined as text, FPQUERY3.0 and then
        // FPQUERY6.0, so the scope must also be read back.
        savesThenUpdatesByKey(n -> {
                    ActivitySplitDto dto = new ActivitySplitDto();
                    dto.setPlanScope(SCOPE);
                    dto.setVersionCd("V1");
                    dto.setPlantCd("PL1");
                    dto.setStageCd("S1");
                    dto.setActivityId(42L);
                    dto.setSplitSeq(1L);
                    dto.setResourceCd("M1");
                    dto.setQty(n * 3.0);
                    return dto;
                }, dataApiService::saveActivitySplits, () -> dataApiService.getActivitySplits(SCOPE),
                dataApiService::deleteActivitySplits, dto -> dto.getPlanScope() + dto.getQty());
    }

    @Test
    void keysWithBooleanOrTimeMatchTheStoredRows() {
        // Both rows carry a false forward flag; only the priority changes, from 1 to 2.
        savesThenUpdatesByKey(n -> {
                    DmndAltResrcPolicyDto dto = new DmndAltResrcPolicyDto();
                    dto.setPlanScope(SCOPE);
                    dto.setDmndCd("D1");
                    dto.setRouteCd("R1");
                    dto.setAltResourcePolicy("P");
                    dto.setForwardYn(false);
                    dto.setPriority((long) n);
                    return dto;
                }, dataApiService::saveDemandAlterResourcePolicies, () -> dataApiService.getDemandAlterResourcePolicies(SCOPE),
                dataApiService::deleteDemandAlterResourcePolicies, DmndAltResrcPolicyDto::getPriority);

        // Both rows use the same time TS, and the calendar-work flag goes from false to true.
        savesThenUpdatesByKey(n -> {
                    RouteTimeConstsDto dto = new RouteTimeConstsDto();
                    dto.setPlanScope(SCOPE);
                    dto.setRouteCd("R1");
                    dto.setConstsTm(TS);
                    dto.setConstsTmTpCd("P");
                    dto.setCalendarWorkYn(n == 2);
                    return dto;
                }, dataApiService::saveRouteTimeConstraints, () -> dataApiService.getRouteTimeConstraints(SCOPE),
                dataApiService::deleteRouteTimeConstraints, RouteTimeConstsDto::getCalendarWorkYn);

        // The supply time, TS plus 30 seconds, is equal on both rows, and the supply count goes
        // from 1 to 2.
        savesThenUpdatesByKey(n -> {
                    ToolSupplyDto dto = new ToolSupplyDto();
                    dto.setPlanScope(SCOPE);
                    dto.setToolResourceCd("T1");
                    dto.setSupplyTs(TS.plusSeconds(30));
                    dto.setSupplyCnt((long) n);
                    return dto;
                }, dataApiService::saveToolSupplies, () -> dataApiService.getToolSupplies(SCOPE),
                dataApiService::deleteToolSupplies, ToolSupplyDto::getSupplyCnt);
    }

    /**
     * Builds the RESOURCE property SPEED for the given model code; only the model code and the
     * value vary.
     */
    private static ModelPropertyDto property(String modelCd, String value) {
        ModelPropertyDto dto = new ModelPropertyDto();
        dto.setPlanScope(SCOPE);
        dto.setModelTpCd("RESOURCE");
        dto.setModelCd(modelCd);
        dto.setPropertyNm("SPEED");
        dto.setPropertyVal(value);
        return dto;
    }

    @Test
    void propertiesOfModelsOfOneTypeKeepTheirOwnRows() {
        // Three saves of one DTO each, none with an id: M1 with 1, M2 with 2, then M1 again with
        // 3.
        assertTrue(dataApiService.saveModelProperties(List.of(property("M1", "1"))));
        assertTrue(dataApiService.saveModelProperties(List.of(property("M2", "2"))));
        assertTrue(dataApiService.saveModelProperties(List.of(property("M1", "3"))));
        List<ModelPropertyDto> saved = dataApiService.getModelProperties(SCOPE);
        // Expects two rows: M1 updated to 3 and M2 kept at 2. A second M1 row would make toMap
        // throw on the duplicate key instead of returning a map.
        assertEquals(Map.of("M1", "3", "M2", "2"),
                saved.stream().collect(Collectors.toMap(ModelPropertyDto::getModelCd, ModelPropertyDto::getPropertyVal)));
        assertTrue(dataApiService.deleteModelProperties(saved));
    }
}
