/*
 * Pipeline step that concatenates the rows of several flat tables from the parameter map and
 * publishes them under the fixed keys DATA and COLUMN_NAME. configure reads a comma-separated list
 * of data keys. work takes the first table with a column list as the basis and appends each later
 * table whose column list equals it.
 */
package com.telnorio.t3series.simpleserver.worker;

import com.telnorio.t3series.util.configuration.ConfigurationException;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TC1UnionWorker extends AbstractWorker implements WorkerFactoryInterface {

    protected final Logger logger = LoggerFactory.getLogger(TC1UnionWorker.class);
    
    private static final String RESULT_KEY_TABLEDATA = "_TABLEDATA";
    private static final String RESULT_KEY_COLUMN = "_COLUMN";
    
    private String[] unionTargets;

    @Override
    public WorkerInterface createWorker() {
        return new TC1UnionWorker();
    }
    
    @Override
    public void configure(final Map<String, Object> configParams) throws ConfigurationException {
        super.configure(configParams);
        
        final Map<String, ?> unionInfos = (Map<String, ?>) configParams.get("union-data");
        String unionInfo = (String) unionInfos.get("union-data");

        // Only the whole string is trimmed, so spaces after commas remain part of the key names.
        unionInfo= unionInfo.trim();
        this.unionTargets = unionInfo.split(",");

        if (logger.isInfoEnabled()) {
            logger.info("unionTarget : {}", ArrayUtils.toString(this.unionTargets));
        }
    }

    @Override
    public Map<String, Object> work(final Map<String, Object> parameter) {
        
        //Union 하려면 타켓이 최소 2개 이상이여야 한다.
        if(this.unionTargets.length < 2){
            this.setSuccess(false);
            return parameter;
        }

            List<Object> basisColumnData = null;
            List<List<Object>> unionTableData = null;

        for(String unionTarget: this.unionTargets){
            final List<List<Object>> tableData = (List<List<Object>>) parameter.get(unionTarget+RESULT_KEY_TABLEDATA);
            final List<Object> columnData = (List<Object>) parameter.get(unionTarget+RESULT_KEY_COLUMN);
            // A target with no column entry cannot serve as the basis, so the next target takes
            // its place.
            if(basisColumnData == null){
                basisColumnData = columnData;
                unionTableData = tableData;
            }else{
                // List equality depends on order, so a table with the same names in a different
                // order is skipped with a warning.
                if(!basisColumnData.equals(columnData)){
                    logger.warn("column info mismatch : {}", unionTarget);
                }else{
                    // Rows are added to the basis target's own table list, so that entry in the
                    // parameter grows as well.
                    unionTableData.addAll(tableData);
                }
            }
        }

        parameter.put("DATA", unionTableData);
        parameter.put("COLUMN_NAME", basisColumnData);
        
        return parameter;
    }

}
