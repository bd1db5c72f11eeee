/*
 * Seeds one plan scope through DataApiService with a version, a stage, an item, an inventory,
 * stocks and MRP rows, then checks the daily material PSI that MaterialPsiService builds from
 * them. The result map holds a header of bucket dates and a data list of four rows for the plant
 * and material: opening balance, receipts, requirements and closing balance, each with one value
 * per day. A stock counts as opening balance or as a receipt by its usable time. Expired stocks
 * and the MRP rows of other versions are left out.
 */
package com.telnorio.t3series.fp.data.query;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnorio.t3series.fp.data.dto.InventoryDto;
import com.telnorio.t3series.fp.data.dto.ItemDto;
import com.telnorio.t3series.fp.data.dto.MaterialPsiDto;
import com.telnorio.t3series.fp.data.dto.MrpDto;
import com.telnorio.t3series.fp.data.dto.PlanVersionDto;
import com.telnorio.t3series.fp.data.dto.StageDto;
import com.telnorio.t3series.fp.data.dto.StockDto;
import com.telnorio.t3series.fp.service.DataApiService;
import com.telnorio.t3series.fp.service.report.MaterialPsiService;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class MaterialPsiQueryRepositoryTest {
    private static final String SCOPE = "FPQPSI";

    @Autowired
    private DataApiService dataApiService;
    @Autowired
    private MaterialPsiService materialPsiService;

    /**
     * Each stock sits on inventory INV-M1 and is active; only the code, the times and the quantity
     * vary.
     */
    private static StockDto stock(String stockCd, LocalDateTime usableTs, LocalDateTime expireTs, double qty) {
        StockDto dto = new StockDto();
        dto.setPlanScope(SCOPE);
        dto.setStockCd(stockCd);
        dto.setInventoryCd("INV-M1");
        dto.setUsableTs(usableTs);
        dto.setExpireTs(expireTs);
        dto.setQty(qty);
        dto.setActiveYn(true);
        return dto;
    }

    private static MrpDto mrp(String versionCd, LocalDateTime inputTs, double qty) {
        MrpDto dto = new MrpDto();
        dto.setPlanScope(SCOPE);
        dto.setVersionCd(versionCd);
        dto.setPlantCd("PL1");
        dto.setStageCd("ST1");
        dto.setInventoryCd("INV-M1");
        dto.setItemCd("M1");
        dto.setItemClassCd("M");
        dto.setResourceCd("R1");
        // The work order code takes the day of month, so each MRP row gets its own code, for
        // example W-3 for 3 January.
        dto.setWoCd("W-" + inputTs.getDayOfMonth());
        dto.setInputTs(inputTs);
        dto.setInputQty(qty);
        return dto;
    }

    @Test
    void dailyPsiStartsFromOpeningStockAndAddsReceiptsLessRequirements() {
        PlanVersionDto version = new PlanVersionDto();
        version.setPlanScope(SCOPE);
        version.setVersionCd("V1");
        version.setStartTs(LocalDateTime.of(2024, 1, 1, 0, 0));
        // A start of 1 January and an end of 3 January give three daily buckets with both ends
        // included, as the header assertion shows.
        version.setEndTs(LocalDateTime.of(2024, 1, 3, 0, 0));
        StageDto stage = new StageDto();
        stage.setPlanScope(SCOPE);
        stage.setStageCd("ST1");
        stage.setPlantCd("PL1");
        ItemDto item = new ItemDto();
        item.setPlanScope(SCOPE);
        item.setItemCd("M1");
        item.setItemClassCd("M");
        item.setDisplayColor("1");
        InventoryDto inventory = new InventoryDto();
        inventory.setPlanScope(SCOPE);
        inventory.setInventoryCd("INV-M1");
        inventory.setStageCd("ST1");
        inventory.setItemCd("M1");
        assertTrue(dataApiService.savePlanVersions(List.of(version)));
        assertTrue(dataApiService.saveStages(List.of(stage)));
        assertTrue(dataApiService.saveItems(List.of(item)));
        assertTrue(dataApiService.saveInventories(List.of(inventory)));
        // on hand at the start, received on day 2, expired before the start (left out)
        assertTrue(dataApiService.saveStocks(List.of(
                stock("S1", LocalDateTime.of(2023, 12, 31, 0, 0), null, 10),
                stock("S2", LocalDateTime.of(2024, 1, 2, 8, 0), null, 5),
                stock("S3", LocalDateTime.of(2023, 12, 30, 0, 0), LocalDateTime.of(2023, 12, 31, 0, 0), 50))));
        // required on days 1 and 3, as the engine writes it (a negative change); the row of another version is left out
        assertTrue(dataApiService.saveMrps(List.of(
                mrp("V1", LocalDateTime.of(2024, 1, 1, 9, 0), -3),
                mrp("V1", LocalDateTime.of(2024, 1, 3, 9, 0), -4),
                mrp("V2", LocalDateTime.of(2024, 1, 2, 9, 0), -100))));

        Map<String, Object> psi = materialPsiService.getMaterialPsi(SCOPE, "V1", List.of("PL1"), "BUCKET_DAY");

        assertEquals(List.of("2024-01-01", "2024-01-02", "2024-01-03"), psi.get("header"));
        @SuppressWarnings("unchecked")
        List<MaterialPsiDto> rows = (List<MaterialPsiDto>) psi.get("data");
        // Four rows for the one plant and material M1.
        assertEquals(4, rows.size());
        assertEquals("PL1", rows.get(0).getPlant());
        assertEquals("M1", rows.get(0).getMaterialItem());
        assertEquals(10.0, rows.get(0).getInitQty());
        // Row 0 is the balance at the start of each day: 10, then 10 - 3 = 7, then 7 + 5 = 12.
        assertArrayEquals(new Object[] {10.0, 7.0, 12.0}, rows.get(0).getPivotData());
        // Row 1 holds receipts: stock S2 becomes usable on 2 January at 08:00, so it lands in day
        // 2.
        assertArrayEquals(new Object[] {0.0, 5.0, 0.0}, rows.get(1).getPivotData());
        // Row 2 holds requirements as positive numbers, the negated MRP quantities -3 and -4.
        assertArrayEquals(new Object[] {3.0, 0.0, 4.0}, rows.get(2).getPivotData());
        // Row 3 is each day's closing balance: 10 - 3 = 7, 7 + 5 = 12 and 12 - 4 = 8. Neither the
        // 100 of version V2 nor the 50 of S3 appears in any row.
        assertArrayEquals(new Object[] {7.0, 12.0, 8.0}, rows.get(3).getPivotData());
    }
}
