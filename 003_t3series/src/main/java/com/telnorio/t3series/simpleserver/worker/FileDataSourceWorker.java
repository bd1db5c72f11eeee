/*
 * Copies data between database tables and delimited text files in one directory, with the
 * direction chosen by configuration. configure resolves the data source and reads the direction,
 * delimiters, directory, extension and a list of source-name to target-name pairs into fields, so
 * it must run before work. work first deletes directory files whose names match an optional regex,
 * then either writes each target table to the file named by its source name ("IN") or parses each
 * such file and batch-inserts its rows into the table ("OUT"). In both directions the file holds
 * one table row per line, with column order taken from the table's column metadata.
 */
package com.telnorio.t3series.simpleserver.worker;

import com.telnorio.t3series.data.JdbcDataHandler;
import com.telnorio.t3series.simpleserver.data.DataSourceManager;
import com.telnorio.t3series.util.ArrayUtils;
import com.telnorio.t3series.util.configuration.Configuration.ConfigurationMapUtils;
import com.telnorio.t3series.util.configuration.ConfigurationException;
import com.telnorio.t3series.util.time.TimeStamp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.sql.Types;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each instance holds its own configuration in fields, and the factory method hands out fresh,
 * unconfigured instances.
 */
public class FileDataSourceWorker extends AbstractWorker implements WorkerFactoryInterface {
    private final Logger logger = LoggerFactory.getLogger(FileDataSourceWorker.class);
    private JdbcDataHandler datasource;
    private String sourceType, deleteRegex;
    private boolean fileHeaderInclude;
    private String fileRowDelimiter, fileColDelimiter;
    private String filePath, fileExt;
    /**
     * Keeps the configured order of source names; with a duplicate source name the list holds it
     * twice while the map keeps only the last target, so that target is processed twice.
     */
    private final List<String> sourceNames = new ArrayList<>();
    private final Map<String, String> targetNameMap = new HashMap<>();

    @Override
    public WorkerInterface createWorker() {
        return new FileDataSourceWorker();
    }

    @Override
    public void configure(Map<String, Object> configParams) throws ConfigurationException {
        super.configure(configParams);
        DataSourceManager dataSourceManager = ConfigParameterUtils.getDataSourceManager(configParams);
        String dataSourceId = ConfigurationMapUtils.firstChildValue(configParams, "data-source-id");
        datasource = dataSourceManager.getDataSource(dataSourceId);
        sourceType = ConfigurationMapUtils.firstChildValue(configParams, "source-type");
        deleteRegex = ConfigurationMapUtils.firstChildValue(configParams, "delete-regex");
        fileHeaderInclude = Boolean.parseBoolean(ConfigurationMapUtils.firstChildValue(configParams, "file-header-include"));
        // Line feed by default, replaced with carriage return plus line feed when the OS name
        // starts with "Windows" in any case, e.g. "Windows 10".
        fileRowDelimiter = new String(new char[] { '\n' });
        // The configuration key is spelled "file-delimeter"; escape text such as a backslash
        // followed by t becomes a real tab here.
        fileColDelimiter = replaceDelimiter(ConfigurationMapUtils.firstChildValue(configParams, "file-delimeter"));
        filePath = ConfigurationMapUtils.firstChildValue(configParams, "file-path");
        fileExt = ConfigurationMapUtils.firstChildValue(configParams, "file-ext");

        if (System.getProperty("os.name", "").regionMatches(true, 0, "WINDOWS", 0, 7)) {
            fileRowDelimiter = new String(new char[] { '\r', '\n' });
        }
        // Ensures a trailing separator so that concatenating the source name builds a path, e.g.
        // "/data" becomes "/data/".
        if (!filePath.endsWith("/") && !filePath.endsWith("\\")) {
            filePath = filePath + "/";
        }

        Object fileParent = ConfigurationMapUtils.firstChild(configParams, "files");
        List<Object> fileMaps = ConfigurationMapUtils.children(fileParent, "file");
        for (Object fileMap : fileMaps) {
            // Each file entry is cast to a string map; an entry without "source-name" adds a null
            // key.
            Map<String, String> map = (Map<String, String>) fileMap;
            String sourceName = map.get("source-name");
            String targetName = map.get("target-name");
            sourceNames.add(sourceName);
            targetNameMap.put(sourceName, targetName);
        }
    }

    @Override
    public Map<String, Object> work(Map<String, Object> parameter) {
        // find() matches anywhere in the name, so the regex "tmp" deletes "a_tmp.txt". Deletion
        // runs before both branches and can remove files the OUT branch would read next. A missing
        // directory yields null from listFiles, which is treated as empty.
        if (!deleteRegex.isEmpty()) {
            Pattern pattern = Pattern.compile(deleteRegex);
            File dir = new File(filePath);
            File[] files = dir.listFiles();
            if (files == null) {
                files = new File[0];
            }
            for (File file : files) {
                if (!file.isDirectory()) {
                    Matcher matcher = pattern.matcher(file.getName());
                    if (matcher.find()) {
                        file.delete();
                    }
                }
            }
        }

        // The comparison is case-sensitive; any other value leaves only the deletion step.
        if (sourceType.equals("IN")) {
            sourceNames.forEach(sourceName -> {
                File dataFile = new File(filePath + sourceName + "." + fileExt);
                // The written file is scheduled for removal when the JVM exits normally.
                dataFile.deleteOnExit();
                String targetName = targetNameMap.get(sourceName);
                try (BufferedWriter writer = new BufferedWriter(new FileWriter(dataFile))) {
                    List<Object[]> data = datasource.executeQuery(1000, String.format("SELECT * FROM %s", targetName));

                    if (fileHeaderInclude) {
                        // "WHERE 1 = 0" returns no rows, only column metadata; element 0 of each
                        // entry is the column name.
                        List<Object[]> header = datasource.getColumnInfos(String.format("SELECT * FROM %s WHERE 1 = 0", targetName));
                        for (int i = 0; i < header.size(); i++) {
                            writer.write(header.get(i)[0].toString());
                            if (i < header.size() - 1) {
                                writer.write(fileColDelimiter);
                            }
                        }
                        // Rows are joined rather than terminated, so two rows give
                        // "H1,H2\nA,B\nC,D" with no final line break, and a header-only file has
                        // no break at all.
                        if (!data.isEmpty()) {
                            writer.write(fileRowDelimiter);
                        }
                    }

                    for (int i = 0; i < data.size(); i++) {
                        Object[] row = data.get(i);
                        for (int j = 0; j < row.length; j++) {
                            // A null cell is written as an empty value.
                            writer.write(row[j] == null ? "" : row[j].toString());
                            if (j < row.length - 1) {
                                writer.write(fileColDelimiter);
                            }
                        }
                        if (i < data.size() - 1) {
                            writer.write(fileRowDelimiter);
                        }
                    }
                    writer.flush();
                    logger.info("Wrote table data to file. (file name: {}, table name: {})", sourceName, targetName);
                } catch (Exception e) {
                    logger.warn(ExceptionUtils.getStackTrace(e));
                }
            });
        } else if (sourceType.equals("OUT")) {
            sourceNames.forEach(sourceName -> {
                try {
                    String targetName = targetNameMap.get(sourceName);

                    // 추가할 테이블의 칼럼 정보를 가져온다.
                    List<Object[]> header = datasource.getColumnInfos(String.format("SELECT * FROM %s WHERE 1 = 0", targetName));

                    // 추가할 데이터 목록
                    List<Object[]> data = new ArrayList<>();

                    // 지정된 경로에 없는 파일은 넘어간다.
                    File dataFile = new File(filePath + sourceName + "." + fileExt);
                    // Returning inside the lambda skips only this source name.
                    if (!dataFile.exists()) {
                        return;
                    }

                    boolean headerPassed = false;
                    try (BufferedReader reader = new BufferedReader(new FileReader(dataFile))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // 파일에 Header가 포함되어 있는 경우 첫 라인은 넘어간다.
                            if (fileHeaderInclude && !headerPassed) {
                                headerPassed = true;
                                continue;
                            }
                            // The column delimiter is matched literally and trailing empty fields
                            // are kept.
                            data.add(convertValues(header, line.split(Pattern.quote(fileColDelimiter), -1)));
                        }
                    } catch (Exception e) {
                        // A parse or read failure stops reading the file and skips inserting
                        // its rows.
                        logger.warn(ExceptionUtils.getStackTrace(e));
                        // A number that fails to parse, or a line with more fields than the table
                        // has columns, aborts the whole file, so no rows from it are inserted. An
                        // empty line yields one empty field and fails on a numeric first column.
                        return;
                    }
                    // All rows of the file go in one batch, with the same column order as the
                    // header list used to convert them.
                    datasource.executeBatch(makeSaveQuery(targetName, header), data);
                    logger.info("Saved file data to table. (file name: {}, table name: {})", sourceName, targetName);
                } catch (Exception e) {
                    logger.warn(ExceptionUtils.getStackTrace(e));
                }
            });
        }
        return parameter;
    }

    /**
     * Only the three two-character escape texts are mapped to control characters; any other value,
     * including a real tab, is returned unchanged.
     */
    private String replaceDelimiter(String delimiter) {
        if ("\\t".equals(delimiter)) {
            return new String(new char[] { '\t' });
        }
        if ("\\n".equals(delimiter)) {
            return new String(new char[] { '\n' });
        }
        if ("\\r".equals(delimiter)) {
            return new String(new char[] { '\r' });
        }
        return delimiter;
    }

    /**
     * For table T with columns A and B the column list reads "A, B"; the placeholder list is built
     * from "?" and the column count.
     */
    private String makeSaveQuery(String tableName, List<Object[]> header) {
        List<String> columnNames = header.stream().map(columnInfo -> (String)columnInfo[0]).collect(Collectors.toList());
        return String.format("INSERT INTO %s(%s) VALUES(%s)",
                    tableName,
                    ArrayUtils.join(columnNames.toArray(new String[0]), ", "),
                    ArrayUtils.join("?", columnNames.size(), ", ")
        );
    }

    /**
     * Uses the JDBC type code at element 2 of the header entry with the same index, so each line's
     * field count must not exceed the column count. A line with fewer fields produces a shorter
     * array.
     */
    private Object[] convertValues(List<Object[]> header, String[] values) throws ParseException {
        Object[] convertedValues = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            int type = (int)header.get(i)[2];
            switch (type) {
                //BIT, INTEGER
                case Types.BIT:
                case Types.INTEGER:
                    //String을 INTEGER로 변환
                    convertedValues[i] = Integer.valueOf(values[i].trim());
                    break;
                //NUMERIC, DECIMAL, FLOAT, REAL, DOUBLE
                case Types.NUMERIC:
                case Types.DECIMAL:
                case Types.FLOAT:
                case Types.REAL:
                case Types.DOUBLE:
                    //String을 DOUBLE로 변환
                    convertedValues[i] = Double.valueOf(values[i].trim());
                    break;
                //DATE, TIMESTAMP
                case Types.DATE:
                case Types.TIMESTAMP:
                    //String을 Timestamp로 변환
                    convertedValues[i] = new TimeStamp(values[i].trim());
                    break;
                default:
                    // Text columns are trimmed too, so leading and trailing spaces do not reach
                    // the table.
                    convertedValues[i] = values[i].trim();
                    break;
            }
        }
        return convertedValues;
    }
}
