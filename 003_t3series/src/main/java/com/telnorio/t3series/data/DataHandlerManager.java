/*
 * Keeps a registry of DataHandler instances keyed by id, plus a separate lookup from a (category,
 * alias) pair to an id. Handlers are either added directly or built by reflection from a
 * configuration map, where DS_CLASS picks the class and defaults to JdbcDataHandler. Adding a
 * different handler under an existing id shuts the old one down first. Import and export calls
 * resolve a handler by id and delegate to a new DataImporter, or to a DataExporter chosen from the
 * export mode. Both return -1 when the id is unknown.
 */
package com.telnorio.t3series.data;

import com.telnorio.t3series.data.exporter.AbstractDataExporter;
import com.telnorio.t3series.data.exporter.DataExporter;
import com.telnorio.t3series.data.exporter.ExportOption;
import com.telnorio.t3series.data.impoter.DataImporter;
import com.telnorio.t3series.data.impoter.ImportOption;
import com.telnorio.t3series.util.configuration.InitializationException;

import java.lang.reflect.InvocationTargetException;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.collections4.map.MultiKeyMap;

public class DataHandlerManager {
	
	/**
	 * Sorted by id, so the id and handler views iterate in id order; a null id throws
	 * NullPointerException here, since TreeMap with natural ordering rejects null keys.
	 */
	protected Map<String, DataHandler> dataHandlers = new TreeMap<>();
	/**
	 * Maps (category, alias) to a handler id. Shutting down one handler leaves its entry here, so
	 * lookupWithAlias then finds the id but returns null through lookup.
	 */
	protected MultiKeyMap<String, String> aliasDataHandlers = new MultiKeyMap<>();

	public boolean hasDataHandler(String dataHandlerId) {
		return (dataHandlers.containsKey(dataHandlerId));
	}
		
	public DataHandler lookup(String dataHandlerId) {
		return dataHandlers.get(dataHandlerId);
	}

	public DataHandler lookupWithAlias(String category, String alias) {
		String dataHandlerId = aliasDataHandlers.get(category, alias);
		return (dataHandlerId!=null)? lookup(dataHandlerId) : null;
	}

	/**
	 * Returns the map's live key set rather than a copy, so it changes as handlers are added or
	 * removed.
	 */
	public Collection<String> getDataHandlerIds() {
		return dataHandlers.keySet();
	}

	public Map<String, DataHandler> getDataHandlers() {
		return (Collections.unmodifiableMap(dataHandlers));
	}
	
	/**
	 * Unknown ids are ignored, and any alias entry pointing at this id is kept.
	 */
	public void shutdownDataHandler(String dataHandlerId) {
		if(dataHandlers.containsKey(dataHandlerId)) {
			DataHandler dh = dataHandlers.get(dataHandlerId);
			dh.shutdownDataHandler();
			dataHandlers.remove(dataHandlerId);
		}			
	}
	
	/**
	 * Every handler is shut down before both maps are cleared, so aliases are dropped as well.
	 */
	public void shutdownDataHandlers() {
		for(DataHandler dataHandler : dataHandlers.values()){
			dataHandler.shutdownDataHandler();
		}
		dataHandlers.clear();
		aliasDataHandlers.clear();
	}

	/**
	 * Null is ignored. Re-adding the very same instance only re-puts it, without a shutdown.
	 */
	public void addDataHandler(DataHandler dataHandler) {
		if (dataHandler == null) {
			return;
		}
		
		String dataHandlerId = dataHandler.getDataHandlerId();

		// a different handler registered under the same id is shut down before being replaced
		if(hasDataHandler(dataHandlerId)) {
			DataHandler oldDh = lookup(dataHandlerId);
			if (oldDh != dataHandler) {
				shutdownDataHandler(dataHandlerId);
			}
		}
		
		dataHandlers.put(dataHandlerId, dataHandler);		
	}

	/**
	 * Does not check that the id is registered; a later call with the same category and alias
	 * overwrites the earlier id.
	 */
	public void setAlias(String dataHandlerId, String category, String alias) {
		aliasDataHandlers.put(category, alias, dataHandlerId);		
	}
	
	public void addDataHandler(DataHandler dataHandler, String category, String alias) {
		if(dataHandler != null) {
			addDataHandler(dataHandler);
			setAlias(dataHandler.getDataHandlerId(), category, alias);
		}
	}
	
	/**
	 * DS_ID must be present, yet the handler is stored under whatever getDataHandlerId returns.
	 * Failures loading the class, calling its no-arg constructor, or running initialize are
	 * rethrown as DataHandlerException carrying only the original message text.
	 */
	public void addDataHandler(Map<String, String> params) throws DataHandlerException {
		try {	
			String dataHandlerId = params.get(DataHandler.DS_ID);

			if(dataHandlerId == null) {
				throw new DataHandlerException("datasource.id is null!");
			}

			String dhClassName = params.get(DataHandler.DS_CLASS);
			
			if(dhClassName == null || dhClassName.isEmpty()) {
				dhClassName = JdbcDataHandler.class.getName();
			}

			Class<?> dhClass = Class.forName(dhClassName);
			DataHandler dataHandler = (DataHandler)dhClass.getDeclaredConstructor().newInstance();
			
			dataHandler.initialize(params);

			String category = params.get(DataHandler.DS_CATEGORY);
			String alias = params.get(DataHandler.DS_ALIAS);
			
			// An alias is recorded only when both category and alias are given; with either
			// missing, the handler is registered by id alone.
			if(category != null && alias != null){
				addDataHandler(dataHandler, category, alias);
			} else {
				addDataHandler(dataHandler);
			}
						
		} catch (ClassNotFoundException | InstantiationException 
				| IllegalAccessException | InitializationException 
				| NoSuchMethodException | InvocationTargetException e) {
			throw new DataHandlerException("Can't create DataHandler : "+e.getMessage());
		}		
	}
	
	public int importData(DataHandler targetDataHandler, String sourceFilePath) throws Exception {
		return new DataImporter().importData(targetDataHandler, sourceFilePath);
	}
	
	public int importData(DataHandler targetDataHandler, ImportOption option) throws Exception {
		return new DataImporter().importData(targetDataHandler, option);
	}
	
	/**
	 * Returns -1 without creating a DataImporter when no handler has this id.
	 */
	public int importData(String targetDataHandlerId, String sourceFilePath) throws Exception {
		DataHandler targetDataHandler = lookup(targetDataHandlerId);
		if (targetDataHandler != null) {
			return new DataImporter().importData(targetDataHandler, sourceFilePath);
		}
		return -1;
	}

	public int importData(String targetDataHandlerId, ImportOption option) throws Exception {
		DataHandler targetDataHandler = lookup(targetDataHandlerId);
		if (targetDataHandler != null) {
			return new DataImporter().importData(targetDataHandler, option);
		}
		return -1;
	}
	
	/**
	 * The export mode string is parsed into an RDBMSType, which selects the exporter built around
	 * the source handler; the result is whatever that exporter returns.
	 */
	public int exportData(DataHandler sourceDataHandler, ExportOption option) {
		RDBMSType type = RDBMSType.parseType(option.getExportMode());
		DataExporter exporter = AbstractDataExporter.createDataExporter(type, sourceDataHandler);
		return exporter.exportData(option);
	}
	
	public int exportData(String sourceDataHandlerId, ExportOption option) {
		DataHandler sourceDataHandler = lookup(sourceDataHandlerId);
		if (sourceDataHandler != null) {
			return exportData(sourceDataHandler, option);
		}
		return -1;
	}
}
