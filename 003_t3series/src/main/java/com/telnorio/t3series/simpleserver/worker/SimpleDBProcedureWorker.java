/*
 * Runs a stored procedure, named by the "SP_ID" message value, on the default data source of the
 * configured DataSourceManager. A missing default data source fails with RESULT_CODE_FAIL, and a
 * missing SP_ID fails with RESULT_CODE_MISSING_MESSAGE. A DataHandlerException fails with
 * RESULT_CODE_FAIL, the exception message and an error log. The parameter map is returned
 * unchanged in every case. configure must run first, because work reads the dataSourceManager set
 * there.
 */
package com.telnorio.t3series.simpleserver.worker;

import com.telnorio.t3series.data.DataHandlerException;
import com.telnorio.t3series.data.JdbcDataHandler;
import com.telnorio.t3series.simpleserver.data.DataSourceManager;
import com.telnorio.t3series.util.configuration.ConfigurationException;

import java.util.Map;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SimpleDBProcedureWorker extends AbstractWorker implements WorkerFactoryInterface {
	private static final Logger logger = LoggerFactory.getLogger(SimpleDBProcedureWorker.class);
	
	private DataSourceManager dataSourceManager;

	private static final String SP_ID = "SP_ID"; 

	@Override
	public WorkerInterface createWorker() {
		return new SimpleDBProcedureWorker();
	}

	@Override
	public void configure(Map<String, Object> configParams) throws ConfigurationException {
		super.configure(configParams);
		this.dataSourceManager = ConfigParameterUtils.getDataSourceManager(configParams);
	}

	@Override
	public Map<String, Object> work(Map<String, Object> workParams) {
		JdbcDataHandler dh = dataSourceManager.getDefaultDatasource();
		if (dh == null) {
			this.setSuccess(false);
			this.setResultCode("RESULT_CODE_FAIL");
			this.setResultMessage("Is not defined a data-source in the configuration_datasource.xml.");
			return workParams;
		}
		
		Map<Object, Object> messageContents = WorkerParameterUtils.getMessageContentsToMap(workParams);
		// The check is on the key only, so an SP_ID mapped to null passes and spId becomes null.
		if (!messageContents.containsKey(SP_ID)) {
			this.setSuccess(false);
			this.setResultCode("RESULT_CODE_MISSING_MESSAGE");
			this.setResultMessage("Messages don't have 'SP_ID' parameter.");
			return workParams;
		}
		
		String spId = (String)messageContents.get(SP_ID);
		try {
			dh.executeProcedure(spId, true);
			
			this.setSuccess(true);
			this.setResultCode("RESULT_CODE_SUCCESS");
			this.setResultMessage("execute stored procedures success");
			
		} catch (DataHandlerException e) {
			this.setSuccess(false);
			this.setResultCode("RESULT_CODE_FAIL");
			this.setResultMessage(e.getMessage());
			
			// The procedure id is logged along with the message, so a failing procedure can be
			// found in the logs.
			logger.error("Couldn't execute the procedure '{}' - {}", spId, e.getMessage());
			logger.error(ExceptionUtils.getStackTrace(e));
		}
		
		return workParams;
	}
}
