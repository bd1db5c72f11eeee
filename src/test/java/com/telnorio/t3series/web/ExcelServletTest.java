/*
 * Builds workbooks in memory with Apache POI, uploads them to the Excel servlet and checks the
 * imported rows it returns as JSON. The first cell of the first row holds a JSON header. The
 * header names the field for each column index, gives per-column types, sets the row index where
 * data begins and lists columns to leave out. After each test the upload folder under the servlet
 * context is deleted.
 */
package com.telnorio.t3series.web;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Calendar;

import org.apache.poi.ss.usermodel.FormulaError;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.FileSystemUtils;
import org.springframework.web.context.WebApplicationContext;

class ExcelServletTest extends ServletTestSupport {
    @Autowired
    WebApplicationContext context;

    @AfterEach
    void removeUploadFolder() {
        FileSystemUtils.deleteRecursively(new File(context.getServletContext().getRealPath("/upload_Excel")));
    }

    @Test
    void importsTheRowsOfAnUploadedSheet() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            Sheet sheet = workbook.createSheet();
            // Columns 0 to 3 map to fields and column 2 is typed DATE. Data begins at row 2, so
            // the label in row 1 is skipped, and column 3 is excluded.
            sheet.createRow(0).createCell(0).setCellValue("{\"BINDING_FIELDS\": {\"0\": \"ITEM_ID\", \"1\": \"QTY\", \"2\": \"DUE_DATE\", \"3\": \"NOTE\"},"
                    + " \"FIELD_TYPES\": {\"2\": \"DATE\"}, \"DATA_BEGIN_IDX\": 2, \"IMPORT_EXCEPT_FIELDS\": {\"3\": \"Y\"}}");
            sheet.createRow(1).createCell(0).setCellValue("Item");
            Calendar due = Calendar.getInstance();
            due.set(2024, Calendar.MARCH, 15, 8, 30, 0);
            Row row = sheet.createRow(2);
            row.createCell(0).setCellValue("A-100");
            row.createCell(1).setCellValue(12);
            // Stored as a numeric date cell. Because column 2 is typed DATE, it is expected back
            // as ISO local date-time text, while the untyped number in column 1 comes back as
            // 12.0.
            row.createCell(2).setCellValue(due);
            row.createCell(3).setCellValue("left out");
            workbook.write(bytes);
        }
        JsonNode imported = post("/ExcelServlet?ui_service=EXCEL_IMPORT", "file", file("items.xlsx", bytes.toByteArray()));
        assertEquals("1 rows imported.", imported.get("RESULT_MESSAGE").asText());
        JsonNode first = imported.at("/RESULT_DATA/0");
        assertEquals("A-100", first.get("ITEM_ID").asText());
        assertEquals(12.0, first.get("QTY").asDouble());
        assertEquals("2024-03-15T08:30:00", first.get("DUE_DATE").asText());
        // NOTE was listed in IMPORT_EXCEPT_FIELDS, so its key is missing from the row, not just
        // empty.
        assertFalse(first.has("NOTE"));

        // A plain-text body under a .csv name; the answer carries the refusal message instead of
        // rows.
        JsonNode refused = post("/ExcelServlet?ui_service=EXCEL_IMPORT", "file", file("items.csv", "A-100,12".getBytes()));
        assertEquals("Not suppported file type.", refused.get("RESULT_MESSAGE").asText());
    }

    @Test
    void importsTheRowsAfterABlankRowWithErrorCellsLeftEmpty() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            Sheet sheet = workbook.createSheet();
            // Data begins at row 1, and the empty type and exclusion maps import every column as
            // read.
            sheet.createRow(0).createCell(0).setCellValue("{\"BINDING_FIELDS\": {\"0\": \"ITEM_ID\", \"1\": \"QTY\", \"2\": \"NOTE\"}, \"FIELD_TYPES\": {},"
                    + " \"DATA_BEGIN_IDX\": 1, \"IMPORT_EXCEPT_FIELDS\": {}}");
            sheet.createRow(1).createCell(0).setCellValue("A-100");
            // Row 2 is never created and stays blank. The import is expected to go past it and
            // still count two rows.
            Row row = sheet.createRow(3);
            row.createCell(0).setCellValue("A-200");
            // A #DIV/0! error cell in QTY is expected to come back as an empty string, while the
            // next column still reads "late".
            row.createCell(1).setCellErrorValue(FormulaError.DIV0.getCode());
            row.createCell(2).setCellValue("late");
            workbook.write(bytes);
        }
        JsonNode imported = post("/ExcelServlet?ui_service=EXCEL_IMPORT", "file", file("items.xlsx", bytes.toByteArray()));
        assertEquals("2 rows imported.", imported.get("RESULT_MESSAGE").asText());
        assertEquals("", imported.at("/RESULT_DATA/1/QTY").asText());
        assertEquals("late", imported.at("/RESULT_DATA/1/NOTE").asText());
    }
}
