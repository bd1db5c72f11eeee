/*
 * Spring Boot tests of DataApiService for items, and of every fp repository against the test
 * database. The first test saves an ItemDto and reads it back by plan scope. It then saves again
 * without an id, expects the same row to be updated, and deletes it. The second test only runs
 * findAll on each fp repository.
 */
package com.telnorio.t3series.fp.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnorio.t3series.fp.data.dto.ItemDto;
import com.telnorio.t3series.fp.service.DataApiService;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.jpa.repository.JpaRepository;

@SpringBootTest
class DataApiServiceItemTest {

    @Autowired
    private DataApiService dataApiService;

    @Autowired
    private Map<String, JpaRepository<?, ?>> repositories;

    /**
     * Every call builds the same key, plan scope TEST and item code P1, with no id, so only the
     * name differs between saves.
     */
    private static ItemDto item(String name) {
        ItemDto dto = new ItemDto();
        dto.setPlanScope("TEST");
        dto.setItemCd("P1");
        dto.setItemNm(name);
        dto.setItemClassCd("P");
        dto.setDisplayColor("1");
        return dto;
    }

    @Test
    void savesItemsAndReadsThemBackUpdatingByKeyWhenTheIdIsMissing() {
        assertTrue(dataApiService.saveItems(List.of(item("first"))));
        List<ItemDto> saved = dataApiService.getItems("TEST");
        assertEquals(1, saved.size());
        assertEquals(32, saved.get(0).getId().length());
        assertEquals("first", saved.get(0).getItemNm());
        // The display color is saved as "1" but read back as #ffc896, so what comes back is not
        // the code that was given.
        assertEquals("#ffc896", saved.get(0).getDisplayColor());
        assertEquals("SYSTEM", saved.get(0).getCreatedBy());

        // no id: the row stored under the same plan scope and item code is updated, not doubled
        assertTrue(dataApiService.saveItems(List.of(item("second"))));
        List<ItemDto> updated = dataApiService.getItems("TEST");
        assertEquals(1, updated.size());
        assertEquals(saved.get(0).getId(), updated.get(0).getId());
        assertEquals("second", updated.get(0).getItemNm());

        assertTrue(dataApiService.deleteItems(updated));
        assertTrue(dataApiService.getItems("TEST").isEmpty());
    }

    @Test
    void everyFpTableHoldsTheColumnsItsEntityMaps() {
        // Spring fills this map by bean name. A query throws if a table lacks a column its entity
        // maps, and that fails the test without any assertion.
        repositories.forEach((name, repository) -> {
            if (name.startsWith("fp")) {
                repository.findAll();
            }
        });
    }
}
