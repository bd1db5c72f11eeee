/*
 * Pipeline step that left-joins one table onto another inside the shared parameter map and writes
 * the result back over the master's entries. configure reads the master and secondary data keys,
 * their comma-separated key columns, and the optional appended columns with their output names.
 * work loads each table either from a result map under the data key or from flat entries named by
 * the data key plus _TABLEDATA and _COLUMN. It then fills in default targets and delegates the
 * join to TC1MergenceUtils.merge.
 */
package com.telnorio.t3series.simpleserver.worker;

import com.telnorio.t3series.platform.message.ServiceResultContentException;
import com.telnorio.t3series.platform.message.ServiceResultContentOperator;
import com.telnorio.t3series.util.configuration.ConfigurationException;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TC1MergenceWorker extends AbstractWorker implements WorkerFactoryInterface{

    private static final Logger logger = LoggerFactory.getLogger(TC1MergenceWorker.class);
    
    /**
     * Suffixes appended to a data key to name the flat table and column entries this worker reads
     * and writes.
     */
    private static final String RESULT_KEY_TABLEDATA = "_TABLEDATA";
    private static final String RESULT_KEY_COLUMN = "_COLUMN";
    
    private String masterDataKey;
    private String[] masterKeyColumns;
    private String secondDataKey;
    private String[] secondKeyColumns;
    private String[] targetColumns;
    private String[] targetToColumns;
    private String resultTo;
    
    @Override
    public WorkerInterface createWorker() {
        return new TC1MergenceWorker();
    }
    
    @Override
    public void configure(final Map<String, Object> configParams) throws ConfigurationException {
        super.configure(configParams);
        
            // Each setting is a nested map that repeats its own name as the inner key, so the
            // master data key sits under master, then data-key, then data-key again. Key columns
            // are split on commas without trimming; findIdx and isKeyColumn trim each name later.
            Map<String,?> masterInfo = (Map<String, ?>) configParams.get("master");
            Map<String,?> masterDataKeyInfo = (Map<String, ?>) masterInfo.get("data-key");
            this.masterDataKey = (String)masterDataKeyInfo.get("data-key");
            Map<String,?> masterColumnsInfo = (Map<String, ?>) masterInfo.get("key-columns");
            String keyColumns = (String)masterColumnsInfo.get("key-columns");
            this.masterKeyColumns = keyColumns.split(",");
            
            Map<String,?> secondInfo = (Map<String, ?>) configParams.get("secondary");
            Map<String,?> secondDataKeyInfo = (Map<String, ?>) secondInfo.get("data-key");
            this.secondDataKey = (String)secondDataKeyInfo.get("data-key");
            Map<String,?> secondKeyColumnsInfo = (Map<String, ?>) secondInfo.get("key-columns");
            keyColumns = (String)secondKeyColumnsInfo.get("key-columns");
            this.secondKeyColumns = keyColumns.split(",");
                
            // append-columns and append-columns-to are optional; when absent, the fields stay null
            // and work derives them.
            Map<String,?> appendColumnsInfos = (Map<String, ?>) secondInfo.get("append-columns");
            if(appendColumnsInfos != null){
                String targetColumnInfos = (String)appendColumnsInfos.get("append-columns");
                this.targetColumns = targetColumnInfos.split(",");
            }

            Map<String,?> appendColumnsToInfos = (Map<String, ?>) secondInfo.get("append-columns-to");
            if(appendColumnsToInfos != null){
                String targetToColumnInfos = (String)appendColumnsToInfos.get("append-columns-to");
                this.targetToColumns = targetToColumnInfos.split(",");
            }
            // The result is written under the master's own key, replacing the master table for
            // later steps.
            this.resultTo = masterDataKey;
    }
    
    @Override
    public Map<String, Object> work(final Map<String, Object> parameter) {

        // Mismatched key counts mark the step failed and leave the parameter untouched.
        if(masterKeyColumns.length != secondKeyColumns.length){
            this.setSuccess(false);
            return parameter;
        }
        
        // When the counts differ, the output names fall back to the source column names. This
        // reassigns the field, so the fallback holds for every later call on this instance.
        if(targetColumns!=null && targetToColumns!=null && targetColumns.length != targetToColumns.length) {
            targetToColumns = targetColumns;
        }
        
        final List<List<Object>> masterTableData;
        final List<Object> masterColumnData;
        Map<String,Object> master = (Map<String, Object>) parameter.get(masterDataKey);
        if (master != null) {
            try {
                masterTableData = ServiceResultContentOperator.getTableData(master);
                masterColumnData = ServiceResultContentOperator.getColumn1(master);
            } catch (ServiceResultContentException e) {
                logger.warn(e.getMessage());
                return parameter;
            }
        }else{
            // With no result map under the key, the tables are read from the same flat form this
            // worker writes.
            masterTableData = (List<List<Object>>)parameter.get(masterDataKey + RESULT_KEY_TABLEDATA);
            masterColumnData = (List<Object>)parameter.get(masterDataKey + RESULT_KEY_COLUMN);
        }

        final List<List<Object>> secondTableData;
        final List<Object> secondColumnData;
        Map<String,Object> second = (Map<String, Object>) parameter.get(secondDataKey);
        if (second != null) {
            try {
                secondTableData = ServiceResultContentOperator.getTableData(second);
                secondColumnData = ServiceResultContentOperator.getColumn1(second);
            } catch (ServiceResultContentException e) {
                logger.warn(e.getMessage());
                // The master table is still written under the result keys, so later steps find it
                // in flat form even when it came from a result map.
                parameter.put(resultTo+RESULT_KEY_COLUMN, masterColumnData);
                parameter.put(resultTo+RESULT_KEY_TABLEDATA, masterTableData);
                return parameter;
            }
        }else{
            secondTableData = (List<List<Object>>)parameter.get(secondDataKey + RESULT_KEY_TABLEDATA);
            secondColumnData = (List<Object>)parameter.get(secondDataKey + RESULT_KEY_COLUMN);
        }

        // Without secondary rows there is nothing to join, so master is passed on as it is.
        if(secondTableData==null) {
            parameter.put(resultTo+RESULT_KEY_COLUMN, masterColumnData);
            parameter.put(resultTo+RESULT_KEY_TABLEDATA, masterTableData);
            return parameter;
        }
 
        int idx;
        // Defaults to every non-key secondary column in order, and the array stays in the field
        // for later calls. Example: columns [id, price, qty] with key id give targets [price,
        // qty].
        if(targetColumns==null || targetColumns.length==0) {
            targetColumns = new String[secondColumnData.size()-secondKeyColumns.length];
            idx = 0;
            for(Object column: secondColumnData) {
                if(isKeyColumn(secondKeyColumns, column)) {
                    continue;
                }
                targetColumns[idx] = (String) column;
                idx++;
            }
        }
        if(targetToColumns==null || targetToColumns.length==0) {
            targetToColumns = targetColumns;
        }
        
        TC1MergenceUtils.TC1 masterTC1 = new TC1MergenceUtils.TC1(masterTableData, masterColumnData);
        TC1MergenceUtils.TC1 secondTC1 = new TC1MergenceUtils.TC1(secondTableData, secondColumnData);
        TC1MergenceUtils.TC1 merge = TC1MergenceUtils.merge(masterTC1, secondTC1, masterKeyColumns, secondKeyColumns, targetColumns, targetToColumns);
        
        parameter.put(resultTo+RESULT_KEY_COLUMN, merge.getColumn());
        parameter.put(resultTo+RESULT_KEY_TABLEDATA, merge.getData());
        
        return parameter;
    }

    /**
     * Compares the trimmed key name with the column by equals, so only a String column name can
     * match.
     */
    private static boolean isKeyColumn(final String[] keyColumns, final Object column) {
        for (String keyColumn : keyColumns) {
            if (keyColumn.trim().equals(column)) {
                return true;
            }
        }
        return false;
    }

}
