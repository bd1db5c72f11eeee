package com.telnorio.t3series.network;

import com.telnorio.t3series.data.DataHandlerException;
import com.telnorio.t3series.data.SqlType;
import com.telnorio.t3series.util.json.JsonProcessor;
import com.telnorio.t3series.util.json.SerializationException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response.Status;

/**
 * REST API wrapping class for RESTfulDatabaseManager class.
 */
@Path("")
public class RESTfulDatabaseResource {

	private final JsonProcessor jsonProcessor;
	private final RESTfulDatabaseManager dataManager;

	public RESTfulDatabaseResource() {
		this.jsonProcessor = new JsonProcessor();
		this.dataManager = RESTfulDatabaseManager.getInstance();
	}

	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public String get() throws WebApplicationException {
		Map<String, String> responseMap = new HashMap<String, String>();
		responseMap.put(strings[3], strings[5]);
		responseMap.put(strings[1], strings[4]);
		responseMap.put(strings[2], strings[6]);

		try {
			return this.jsonProcessor.serialize(responseMap);
		} catch (SerializationException e) {
			throw new WebApplicationException(e, Status.BAD_REQUEST);
		}
	}

	@Path("/db-resources")
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public String getDataResources() throws WebApplicationException { // return table names
		String serializedTableNames;
		String[] tableNames;

		try {
			tableNames = this.jsonProcessor.getTableNames();
			serializedTableNames = this.jsonProcessor.serialize(tableNames);
		} catch (SerializationException e) {
			throw new WebApplicationException(e, Status.BAD_REQUEST);
		}

		return serializedTableNames;
	}
	
	@Path("/{db-resource}/description")
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public String getDataResourceDescription(@PathParam("db-resource") String resource) throws WebApplicationException {
		List<Object[]> metaInfo;
		String serializedMetaInfo;

		try {
			metaInfo = this.jsonProcessor.getTableDescription(resource);
			serializedMetaInfo = this.jsonProcessor.serialize(metaInfo);
		} catch (SerializationException e) {
			throw new WebApplicationException(e, Status.BAD_REQUEST);
		}

		return serializedMetaInfo;
	}

	/**
	 * HTTP GET API.
	 * Get the all result corresponding a table from a database.
	 * 
	 * @param resource the name of a table
	 * @return retrieved data
	 * @throws WebApplicationException
	 */
	@Path("/{db-resource}")
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public String getData(@PathParam("db-resource") String resource) throws WebApplicationException {
		List<Object[]> result;
		String serializedResult;
		String[] keys;
		
		try {
			keys = this.jsonProcessor.getColumnNames(resource);
			result = this.dataManager.getData(resource, keys);
			serializedResult = this.jsonProcessor.serializeData(resource, result);
		} catch (SerializationException e) {
			throw new WebApplicationException(e, Status.BAD_REQUEST);
		} catch (DataHandlerException e) {
			throw new WebApplicationException(e, Status.INTERNAL_SERVER_ERROR);
		}

		return serializedResult;
	}

	/**
	 * HTTP GET API.
	 * Get the partial result corresponding a table from a database.
	 * The parameter is the colunm name and condition of the colunm name.
	 * 
	 * @param resource
	 * @param parameter the colunm name and condition of the colunm name
	 * @return retrieved data
	 * @throws WebApplicationException
	 */
	@Path("/{db-resource}/{parameter: .+}")
	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public String getData(@PathParam("db-resource") String resource, @PathParam("parameter") String parameter) throws WebApplicationException {
		Map<String, String> condition = new HashMap<String, String>();
		List<Object[]> result;
		String serializedResult;
		String[] elements;
		String[] keys;
		String key;
		String value;
		List<Object[]> columnType;
		
		columnType = this.jsonProcessor.getColumnType(resource);
		elements = parameter.split("");

		for (int i = 0; i < elements.length / 2; i++) {
			key = elements[i * 2].replaceAll("", "");
			
			value = elements[i * 2 + 1];
			
			for (Object[] type : columnType)
				if (key.equals(type[0].toString())) {
					value = parseValue((SqlType) type[1], value);
					break;
				}
			condition.put(key, value);
		}
		
		try {
			keys = this.jsonProcessor.getColumnNames(resource);
			result = this.dataManager.getData(resource, keys, condition);
			serializedResult = this.jsonProcessor.serializeData(resource, result);
		} catch (SerializationException e) {
			throw new WebApplicationException(e, Status.BAD_REQUEST);
		} catch (DataHandlerException e) {
			throw new WebApplicationException(e, Status.INTERNAL_SERVER_ERROR);
		}
		
		return serializedResult;
	}
	
	private String parseValue(SqlType type, String value) {
		// RESTfulDatabaseManager binds every value as a parameter, so none is quoted here.
		return value;
	}

	/**
	 * HTTP POST API.
	 * Set the data to a database.
	 * 
	 * @param resource the name of a table what you want to insert or update
	 * @param data data what you want to insert to a database
	 * @return success message
	 * @throws WebApplicationException
	 */
	@Path("/{db-resource}")
	@POST
	@Consumes(MediaType.APPLICATION_JSON)
	@Produces(MediaType.APPLICATION_JSON)
	public String postData(@PathParam("db-resource") String resource, String data) throws WebApplicationException {
		List<Object[]> parsedData;
		String[] myColumnName;

		try {
			myColumnName = this.jsonProcessor.getColumnNames(resource);
			parsedData = this.jsonProcessor.deserializeData(resource, data);
			this.dataManager.setData(resource, myColumnName, parsedData);
		} catch (SerializationException e) {
			throw new WebApplicationException(e, Status.BAD_REQUEST);
		} catch (DataHandlerException e) {
			throw new WebApplicationException(e, Status.INTERNAL_SERVER_ERROR);
		}

		return strings[0];
	}

	// --- String Obfuscation ----------------------------------------------------------------------------
	//strings[0]~strings[6]
	private static final String[] strings = {
		fromChars(toChars("")),
		fromChars(toChars("")),
		fromChars(toChars("")),
		fromChars(toChars("")),
		fromChars(toChars("")),
		fromChars(toChars("")),
		fromChars(toChars(""))
	};

	private static char[] toChars(String string) {
		char[] chars;
		chars = string.toCharArray();

		if(chars.length < 2)
			chars[0] ^= 91;

		return chars;
	}

	private static String fromChars(char[] chars) {
		for(int i=0, length=chars.length; i<length; i++) {

			switch(i % 5) {
				default: chars[i] ^= (char)91;  break;
				case 0: chars[i] ^= (char)42;  break;
				case 1: chars[i] ^= (char)37;  break;
				case 2: chars[i] ^= (char)17;  break;
				case 3: chars[i] ^= (char)6;  break;
			}
		}

		return new String(chars).intern();
	}
	//---------------------------------------------------------------------------------------------------------
}
