package com.telnorio.t3series.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnorio.t3series.simpleserver.worker.TC1MergenceUtils;
import com.telnorio.t3series.util.time.TimeRange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class UtilRulesTest {

    @Test
    void aSectionAfterTheRangeTakesNothingAndAnEmptyTableIntersectsToNothing() {
        List<TimeRange> rest = new ArrayList<>();
        new TimeRange(0, 100, true, false).minus(new TimeRange(200, 300, true, false)).forEach(rest::add);
        assertEquals(1, rest.size());
        assertEquals(100, rest.get(0).getEndInMillis());

        TC1MergenceUtils.TC1 master = new TC1MergenceUtils.TC1(List.of(List.of("A")), List.of("K"));
        TC1MergenceUtils.TC1 empty = new TC1MergenceUtils.TC1(new ArrayList<>(), List.of("K"));
        assertTrue(TC1MergenceUtils.intersect(master, empty, new String[] {"K"}, new String[] {"K"}).getData().isEmpty());
    }

    @Test
    void ordersRowsWithNullsLast() {
        List<Object[]> rows = new ArrayList<>(Arrays.asList(new Object[] {null}, new Object[] {"b"}, new Object[] {"a"}));
        CollectionUtils.orderBy(rows, new int[] {0});
        assertEquals(Arrays.asList("a", "b", null), Arrays.asList(rows.get(0)[0], rows.get(1)[0], rows.get(2)[0]));
    }
}
