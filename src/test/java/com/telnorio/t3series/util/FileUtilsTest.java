package com.telnorio.t3series.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilsTest {

    @TempDir
    Path dir;

    @Test
    void dataWrittenAsDelimitedLinesReadsBackWithEmptyColumns() {
        File file = dir.resolve("data.csv").toFile();
        FileUtils.writeData(file, Arrays.asList(new Object[]{"A", 1, ""}, new Object[]{"", "B", "C"}), ",");

        List<Object[]> rows = FileUtils.readData(file, ",");
        assertEquals(2, rows.size());
        assertArrayEquals(new Object[]{"A", "1", ""}, rows.get(0));
        assertArrayEquals(new Object[]{"", "B", "C"}, rows.get(1));
    }
}
