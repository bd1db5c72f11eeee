/*
 * Pipeline step that filters a master table down to the rows whose key does not occur in a
 * secondary table, and stores the outcome under the master's flat entries in the parameter map.
 * configure reads both data keys and their comma-separated key columns. work loads each table from
 * a result map or from the flat _TABLEDATA and _COLUMN entries, then hands both tables to
 * workUtil. A subclass overriding workUtil changes the set operation while the loading and storing
 * stay the same.
 */
package com.telnorio.t3series.simpleserver.worker;

import com.telnorio.t3series.platform.message.ServiceResultContentException;
import com.telnorio.t3series.platform.message.ServiceResultContentOperator;
import com.telnorio.t3series.util.configuration.ConfigurationException;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TC1MinusWorker extends AbstractWorker implements WorkerFactoryInterface {

    private static final Logger logger = LoggerFactory.getLogger(TC1MinusWorker.class);

    private static final String RESULT_KEY_TABLEDATA = "_TABLEDATA";
    private static final String RESULT_KEY_COLUMN = "_COLUMN";

    private String masterDataKey;
    private String[] masterKeyColumns;
    private String secondDataKey;
    private String[] secondKeyColumns;
    private String resultTo;

    @Override
    public WorkerInterface createWorker() {
        return new TC1MinusWorker();
    }

    @Override
    public void configure(final Map<String, Object> configParams) throws ConfigurationException {
        super.configure(configParams);

        // Same nested layout as the merge worker: each setting map repeats its own name as the
        // inner key. Key names are trimmed later by findIdx, not here.
        Map<String, ?> masterInfo = (Map<String, ?>) configParams.get("master");
        Map<String, ?> masterDataKeyInfo = (Map<String, ?>) masterInfo.get("data-key");
        this.masterDataKey = (String) masterDataKeyInfo.get("data-key");
        Map<String, ?> masterColumnsInfo = (Map<String, ?>) masterInfo.get("key-columns");
        String keyColumns = (String) masterColumnsInfo.get("key-columns");
        this.masterKeyColumns = keyColumns.split(",");

        Map<String, ?> secondInfo = (Map<String, ?>) configParams.get("secondary");
        Map<String, ?> secondDataKeyInfo = (Map<String, ?>) secondInfo.get("data-key");
        this.secondDataKey = (String) secondDataKeyInfo.get("data-key");
        Map<String, ?> secondKeyColumnsInfo = (Map<String, ?>) secondInfo.get("key-columns");
        keyColumns = (String) secondKeyColumnsInfo.get("key-columns");
        this.secondKeyColumns = keyColumns.split(",");

        // Results overwrite the master's flat entries.
        this.resultTo = masterDataKey;
    }

    @Override
    public Map<String, Object> work(final Map<String, Object> parameter) {
        // Differing key counts fail the step before any table is read.
        if(masterKeyColumns.length != secondKeyColumns.length){
            this.setSuccess(false);
            return parameter;
        }

        final List<List<Object>> masterTableData;
        final List<Object> masterColumnData;
        Map<String, Object> master = (Map<String, Object>) parameter.get(masterDataKey);
        if (master != null) {
            try {
                masterTableData = ServiceResultContentOperator.getTableData(master);
                masterColumnData = ServiceResultContentOperator.getColumn1(master);
            } catch (ServiceResultContentException e) {
                // A master that cannot be read returns the parameter with no result entries
                // written.
                logger.warn("master : {}", e.getMessage());
                return parameter;
            }
        } else {
            masterTableData = (List<List<Object>>) parameter.get(masterDataKey + RESULT_KEY_TABLEDATA);
            masterColumnData = (List<Object>) parameter.get(masterDataKey + RESULT_KEY_COLUMN);
        }

        final List<List<Object>> secondTableData;
        final List<Object> secondColumnData;
        Map<String, Object> second = (Map<String, Object>) parameter.get(secondDataKey);
        if (second != null) {
            try {
                secondTableData = ServiceResultContentOperator.getTableData(second);
                secondColumnData = ServiceResultContentOperator.getColumn1(second);
            } catch (ServiceResultContentException e) {
                // Unlike the merge worker, a failed secondary read writes no result entries, so
                // the master stays in whatever form it arrived.
                logger.warn("second: {}", e.getMessage());
                return parameter;
            }
        } else {
            // Missing flat entries give null lists; the set operation then treats a null secondary
            // as missing data and returns master unchanged.
            secondTableData = (List<List<Object>>) parameter.get(secondDataKey + RESULT_KEY_TABLEDATA);
            secondColumnData = (List<Object>) parameter.get(secondDataKey + RESULT_KEY_COLUMN);
        }

        TC1MergenceUtils.TC1 masterTC1 = new TC1MergenceUtils.TC1(masterTableData, masterColumnData);
        TC1MergenceUtils.TC1 secondTC1 = new TC1MergenceUtils.TC1(secondTableData, secondColumnData);
        // A failed check inside the set operation returns masterTC1 itself, so the master lists
        // are written back under the result keys.
        TC1MergenceUtils.TC1 result = workUtil(masterTC1, secondTC1, masterKeyColumns, secondKeyColumns);
        parameter.put(resultTo + RESULT_KEY_COLUMN, result.getColumn());
        parameter.put(resultTo + RESULT_KEY_TABLEDATA, result.getData());

        return parameter;
    }

    /**
     * Extension point: work keeps the loading and storing fixed, and only this call decides which
     * rows are kept.
     */
    protected TC1MergenceUtils.TC1 workUtil(final TC1MergenceUtils.TC1 masterTC1,
                                             final TC1MergenceUtils.TC1 secondTC1,
                                             final String[] masterKeyColumns,
                                             final String[] secondaryKeyColumns){
        return TC1MergenceUtils.minus(masterTC1, secondTC1, masterKeyColumns, secondaryKeyColumns);
    }


}
