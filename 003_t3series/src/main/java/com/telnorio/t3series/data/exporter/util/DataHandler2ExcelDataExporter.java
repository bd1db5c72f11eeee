/*
 * Exports the tables listed in an Oracle DDL schema file from a JDBC source handler to an Excel
 * target. dataExportToXls builds the options, derives the target path from a system property, the
 * handler's user name and a suffix, deletes any old file, runs an EXCEL_2 exporter, then shuts the
 * handlers down.
 */
package com.telnorio.t3series.data.exporter.util;

import com.telnorio.t3series.data.DataHandler;
import com.telnorio.t3series.data.DataHandlerManager;
import com.telnorio.t3series.data.JdbcDataHandler;
import com.telnorio.t3series.data.RDBMSType;
import com.telnorio.t3series.data.exporter.AbstractDataExporter;
import com.telnorio.t3series.data.exporter.DataExporter;
import com.telnorio.t3series.data.exporter.ExportOption;
import com.telnorio.t3series.data.schema.OracleDDLSchema;
import com.telnorio.t3series.data.schema.StandardSchema;

import java.io.File;

public class DataHandler2ExcelDataExporter {

    /**
     * Decoded once at class load: index 0 is a system property name, index 2 its default value,
     * and index 1 the suffix appended after the user name.
     */
    private static final String[] exportConfigKeys = {
    	xorDecode(toXoredChars("")),
    	xorDecode(toXoredChars("")),
    	xorDecode(toXoredChars(""))
	};

	public static boolean counterEnabled = false;

    public static void dataExportToXls(DataHandler sourceHandler, String userSchema, boolean addPrimaryKey) throws Exception {
        boolean countEnabled = counterEnabled;

        DataHandlerManager dataHandlerManager = new DataHandlerManager();

        StandardSchema standardSchema = new OracleDDLSchema(new File(userSchema));

        ExportOption exportOption = new ExportOption();
        exportOption.setStandardSchema(standardSchema);
        exportOption.setAllowedResultTable(addPrimaryKey);

        // The cast requires sourceHandler to be a JdbcDataHandler; any other handler fails here
        // with ClassCastException.
        String exportReportFileName = System.getProperty(exportConfigKeys[0], exportConfigKeys[2]) + "" + ((JdbcDataHandler) sourceHandler)
                .getUser() + exportConfigKeys[1];

        File exportFile = new File(exportReportFileName);
        try {
            if (exportFile.exists()) {
                exportFile.delete();
            }
        } catch (Exception e) {
            throw e;
        }
        exportOption.setTargetFilePath(exportReportFileName);

        dataHandlerManager.addDataHandler(sourceHandler);
        DataExporter dateExporter = AbstractDataExporter.createDataExporter(RDBMSType.EXCEL_2, sourceHandler);

        exportOption.setExportEachFile(false);
        exportOption.setTableNames(standardSchema.getTableNames());

        dateExporter.exportData(exportOption);

        // Reached only when exportData returns normally; it releases the handler registered with
        // the manager above.
        dataHandlerManager.shutdownDataHandlers();
    }

	/**
	 * A one-character input has that character XORed with 46; longer input comes back as its plain
	 * char array.
	 */
	private static char[] toXoredChars(String plain) {
		char[] chars = plain.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 46;
		}
		return chars;
	}
	
	private static String xorDecode(char[] encoded) {
		char[] chars = encoded;

		for (int i = 0, len = chars.length; i < len; i++) {
			// Edits the array in place, with a key that cycles by index mod 5 over 53, 5, 44, 30
			// and 46; for example, index 7 gives 7 % 5 = 2, so that character is XORed with 44.
			chars[i] ^= ( i % 5 == 0 ) ? 53 : ( i % 5 == 1 ) ? 5 : ( i % 5 == 2 ) ? 44 : ( i % 5 == 3 ) ? 30 : 46;
		}
		return new String(chars).intern();
	}
}
