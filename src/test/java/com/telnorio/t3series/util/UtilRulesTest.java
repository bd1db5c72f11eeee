/*
 * Edge cases of several utilities, each called directly without a server: range subtraction,
 * mergence intersection, row ordering, high-accuracy arithmetic, used-quantity bounds, JSON round
 * trips without a schema, and removal of personalization files.
 */
package com.telnorio.t3series.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnorio.t3series.fp.model.ItemUsedQuantityCalculatorManager;
import com.telnorio.t3series.fp.util.Numbers;
import com.telnorio.t3series.simpleserver.worker.TC1MergenceUtils;
import com.telnorio.t3series.util.json.JsonProcessor;
import com.telnorio.t3series.util.personalization.PersonalizationManager;
import com.telnorio.t3series.util.time.TimeRange;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilRulesTest {

    @Test
    void aSectionAfterTheRangeTakesNothingAndAnEmptyTableIntersectsToNothing() {
        // The subtracted range 200 to 300 starts after 0 to 100 ends. One piece must remain, still
        // ending at 100.
        List<TimeRange> rest = new ArrayList<>();
        new TimeRange(0, 100, true, false).minus(new TimeRange(200, 300, true, false)).forEach(rest::add);
        assertEquals(1, rest.size());
        assertEquals(100, rest.get(0).getEndInMillis());

        TC1MergenceUtils.TC1 master = new TC1MergenceUtils.TC1(List.of(List.of("A")), List.of("K"));
        // A table with the same key column but no rows; intersecting the master with it must yield
        // no rows.
        TC1MergenceUtils.TC1 empty = new TC1MergenceUtils.TC1(new ArrayList<>(), List.of("K"));
        assertTrue(TC1MergenceUtils.intersect(master, empty, new String[] {"K"}, new String[] {"K"}).getData().isEmpty());
    }

    @Test
    void ordersRowsWithNullsLast() {
        // The list is mutable because orderBy sorts it in place. The expected order puts the null
        // key after "a" and "b".
        List<Object[]> rows = new ArrayList<>(Arrays.asList(new Object[] {null}, new Object[] {"b"}, new Object[] {"a"}));
        CollectionUtils.orderBy(rows, new int[] {0});
        assertEquals(Arrays.asList("a", "b", null), Arrays.asList(rows.get(0)[0], rows.get(1)[0], rows.get(2)[0]));
    }

    @Test
    void smallOperandsKeepTheirValueAndNoRelatedHostsUseNothing() {
        // At HIGH accuracy, operands as small as 1e-10 must keep their value through addition and
        // multiplication. The delta 0 demands exact equality, so 1e-10 times 3 must give exactly
        // 3e-10.
        assertEquals(1e-10, Numbers.add(Numbers.NumberAccuracyLevel.HIGH, 1e-10, 0), 0);
        assertEquals(3e-10, NumberUtils.multiply(NumberUtils.NumberAccuracyLevel.HIGH, 1e-10, 3), 0);
        // With an empty host list and a null second argument, both the minimum and the maximum
        // using quantity must come out as 0.0.
        assertArrayEquals(new Double[] {0.0, 0.0},
                new ItemUsedQuantityCalculatorManager.ItemUsedQuantityDetailCalculator().getMinMaxUsingQuantity(List.of(), null));
    }

    @Test
    void rowsWithoutSchemaReadBackAndSettingsNotYetLoadedAreRemoved(@TempDir Path folder) throws Exception {
        JsonProcessor processor = new JsonProcessor();
        // A schema name with no registered schema must still round-trip a row with its values and
        // types, here the string "a" and the int 1.
        String json = processor.serializeData("NO_SCHEMA", List.<Object[]>of(new Object[] {"a", 1}));
        assertArrayEquals(new Object[] {"a", 1}, processor.deserializeData("NO_SCHEMA", json).get(0));

        // Separate manager instances show that removal works on disk for settings that instance
        // never loaded. Writing under "planner" creates planner.properties in the folder.
        new PersonalizationManager(folder.toString()).write("planner", "theme", "dark");
        assertTrue(folder.resolve("planner.properties").toFile().exists());
        new PersonalizationManager(folder.toString()).removePersonalization("planner");
        assertFalse(folder.resolve("planner.properties").toFile().exists());
    }
}
