package com.telnorio.t3series.framework.test;

import com.telnorio.t3series.util.configuration.InitializationException;

import java.util.List;
import java.util.Map;

public class DataMover {
	
	private DataReader dataReader;
	private DataWriter dataWriter;
	
	public DataMover(DataReader dataReader, DataWriter dataWriter) {
		this.dataReader = dataReader;
		this.dataWriter = dataWriter;
	}
	
	/**
	 * The reader is initialized before the writer. The result is the writer's own result, or false
	 * when an exception escapes.
	 */
	public boolean run(List<String> keyList) {
		
		try {
			dataReader.initialize();
			dataWriter.initialize();
			
			Map<String, List<Object[]>> inputData = dataReader.readData(keyList);
			return dataWriter.writeData(inputData);
		} catch (InitializationException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				dataReader.dispose();
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				dataWriter.dispose();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return false;
	}
	
}
