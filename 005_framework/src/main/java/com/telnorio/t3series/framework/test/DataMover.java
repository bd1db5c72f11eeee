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
	 * The reader is initialized before the writer. The result is true whenever no exception
	 * escapes; the writer's own boolean result does not change it.
	 */
	public boolean run(List<String> keyList) {
		
		try {
			dataReader.initialize();
			dataWriter.initialize();
			
			Map<String, List<Object[]>> inputData = dataReader.readData(keyList);
			dataWriter.writeData(inputData);
			
			return true;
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
