/*
 * Runs data regression tests driven by a configuration file. test builds the configuration and
 * goes through each entry under "data-param". Each entry is flattened into string datasource
 * parameters and passed, with the subclass's engine bridge, equality tester and target table list,
 * to TestRunnerFactory, which makes an in-memory TestRunner. Each runner's failure messages are
 * logged under the data source id. Subclasses supply the four abstract hooks, including how a URL
 * is rewritten for each database type.
 */
package com.telnorio.t3series.framework.test;

import com.telnorio.t3series.util.configuration.Configuration;
import com.telnorio.t3series.util.configuration.ConfigurationBuilder;
import com.telnorio.t3series.util.CollectionUtil;
import com.telnorio.t3series.util.compare.EqualityTester;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractDataTester {

	/**
	 * The logger is named after this base class, not after the concrete subclass.
	 */
	private Logger logger = LoggerFactory.getLogger(AbstractDataTester.class);
	
	private static final String ID = "id";
	private static final String URL = "url";
	private static final String RDBMS_TYPE = "type";
	private static final String USER = "user";
	private static final String PASSWORD = "password";
	private static final String ENCRYPTION = "encryption";
	private static final String VERSION_ID = "version-id";
	private static final String DATA_PARAM = "data-param";
	
	/**
	 * Gets both the flattened parameters and the raw configuration entry they came from.
	 */
	protected abstract AbstractEngineBridge getEngineBridge(Map<String, String> params, Map<String, ?> config);
	protected abstract EqualityTester getEqaulityTester();
	protected abstract List<String> getTestTargetKeyList();
	protected abstract String getUrl(String url, String rdbmsType);
	
	public void test(String configPath) throws Exception{
		ConfigurationBuilder builder = new ConfigurationBuilder();
		Configuration configs = builder.build(configPath);
		Map<String, Object> configMap = configs.toMap();
		
		Object dataSet = configMap.get(DATA_PARAM);
		
		// Each iteration is one data source and gets its own runner, so one data source's results
		// do not mix with another's.
		for (Map<String, Object> dataConfig : CollectionUtil.getIterations(dataSet)) {
			Map<String, String> params = convertToParams(dataConfig);
			// The id is read under the prefixed key because convertToParams stores it that way.
			String id = params.get("datasource." + ID);
			
			TestRunner testRunner = TestRunnerFactory.createTestRunnerMemory(params, getEngineBridge(params, dataConfig), getEqaulityTester(), getTestTargetKeyList());
			List<Map<String, String>> testResultInfos = testRunner.run();
			// A null result logs nothing; an empty list is logged as success by
			// printResultMessage.
			if (testResultInfos != null) {
				printResultMessage(id, testResultInfos);
			}
			
		}
	}
	
	@SuppressWarnings("unchecked")
	private Map<String, String> convertToParams(Map<String, ?> config) {
		String id = (String) config.get(ID);
		String rdbmsType = (String)((Map<String, Object>)config.get(RDBMS_TYPE)).get(RDBMS_TYPE);
		String url = (String)((Map<String, Object>)config.get(URL)).get(URL);
		// The raw URL and the database type go through the subclass's getUrl before the URL is
		// stored.
		url = getUrl(url, rdbmsType);
		Map<String, Object> userConfig = (Map<String, Object>)config.get(USER);
		String user = (String)userConfig.get(USER);
		String encodedUser = (String)userConfig.get(ENCRYPTION);
		Map<String, Object> passwordConfig = (Map<String, Object>)config.get(PASSWORD);
		String password = (String)passwordConfig.get(PASSWORD);
		String encodedPassword = (String)passwordConfig.get(ENCRYPTION);
		String basisVersion = (String)((Map<String, Object>)config.get(VERSION_ID)).get(VERSION_ID);
		
		Map<String, String> parameter = new HashMap<String, String>();
		// Keys get the "datasource." prefix. Only VERSION_ID is stored without it.
		parameter.put("datasource." + ID, id);
		parameter.put("datasource." + URL, url);
		parameter.put("datasource." + RDBMS_TYPE, rdbmsType);
		parameter.put("datasource." + USER, user);
		parameter.put("datasource." + USER + ".encrypted", encodedUser);
		parameter.put("datasource." + PASSWORD, password);
		parameter.put("datasource." + PASSWORD + ".encrypted", encodedPassword);
		// The uppercase key "VERSION_ID", not the constant's "version-id", is the name
		// DBDataReader reads the version from.
		parameter.put("VERSION_ID", basisVersion);
		
		return parameter;
	}
	
	/**
	 * An empty list logs success. Otherwise, each table key and its message from every failure map
	 * is logged under the data source key.
	 */
	private void printResultMessage(String key, List<Map<String,String>> testResults) {
		if(!testResults.isEmpty()) {
			logger.info("{} : test fail!!", key);
			logger.info("-----------------------------------------------------------------");
			for (Map<String,String> testResult : testResults) {
				for(Map.Entry<String,String> entry : testResult.entrySet()) {
					String tableKey = entry.getKey();
					String message = entry.getValue();
					logger.info("{} : {}",tableKey,message);
				}
			}
		}else {
			logger.info("{} : test success!!", key);
		}
		
	}

}
