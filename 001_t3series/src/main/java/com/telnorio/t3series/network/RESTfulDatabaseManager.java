/*
 * Holds one shared JdbcDataHandler configured from an XML file and builds SQL text for reading and
 * writing table rows through it. getInstance creates the object lazily; the constructor takes from
 * the database section the connection whose id attribute equals the section's id and hands its
 * type, URL, user, password and encodings to the handler. getData formats a select over given
 * columns, optionally with bound conditions, and setData formats a statement from table, columns
 * and column count, then passes rows on.
 */
package com.telnorio.t3series.network;

import com.telnorio.t3series.data.DataHandlerException;
import com.telnorio.t3series.data.JdbcDataHandler;
import com.telnorio.t3series.data.RDBMSType;
import com.telnorio.t3series.util.configuration.ConfigurationException;
import com.telnorio.t3series.util.configuration.InitializationException;
import com.telnorio.t3series.util.configuration.Configuration;
import com.telnorio.t3series.util.configuration.ConfigurationBuilder;
import com.telnorio.t3series.util.ArrayUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdom2.JDOMException;

public class RESTfulDatabaseManager {
	private static final String QUERY_SET = decode(toChars(""));
	private static final String QUERY_GET_WHERE = decode(toChars(""));
	private static final String QUERY_GET = decode(toChars(""));

	private static final String[] STRINGS = { decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")) };

	/**
	 * volatile lets a thread that sees a non-null value without locking also see the finished
	 * object.
	 */
	private static volatile RESTfulDatabaseManager instance = null; 
	private final JdbcDataHandler dataHandler;

	public static RESTfulDatabaseManager getInstance() {
		// The outer test skips locking once built; the inner one stops two threads that both saw
		// null from each building one.
		if (instance == null) { 
			synchronized (RESTfulDataServer.class) {
				if (instance == null) { 
					instance = new RESTfulDatabaseManager();
				}
			}
		}
		return instance; 
	} 
	
	private RESTfulDatabaseManager() {
		dataHandler = new JdbcDataHandler();

		try {
			// configuration
			ConfigurationBuilder builder = new ConfigurationBuilder();
			// A system property, or a default when unset, followed by a fixed suffix gives the
			// file path.
			Configuration configuration = builder.build(System.getProperty(STRINGS[9], STRINGS[15]) + STRINGS[20]);
			Configuration database = configuration.getChild(STRINGS[11]);

			String id = database.getAttribute(STRINGS[6], "");
			
			// Only the first matching connection is used; if none matches, the handler is never
			// initialized yet the constructor returns normally.
			for (Configuration connection : database.getChildren(STRINGS[1])) {
				String cid = connection.getAttribute(STRINGS[17], "");
				
				if (id.equals(cid)) {
					Configuration userConfig = connection.getChild(STRINGS[12]);
					Configuration passwordConfig = connection.getChild(STRINGS[10]);
					
					// The type defaults to ORACLE when empty, and both encodings fall back to
					// fixed defaults when their attributes are absent.
					String dbtype = connection.getChild(STRINGS[13]).getValue(RDBMSType.ORACLE.name());
					String url = connection.getChild(STRINGS[18]).getValue("");
					String user = userConfig.getValue("");
					String userEncoding = userConfig.getAttribute(STRINGS[2], STRINGS[19]);
					String password = passwordConfig.getValue("");
					String passwordEncoding = passwordConfig.getAttribute(STRINGS[8], STRINGS[3]);
					String name = cid;
					
					Map<String, String> props = new HashMap<String, String>();
				 	props.put(STRINGS[21], name);
				 	props.put(STRINGS[4], dbtype);
				 	props.put(STRINGS[5], url);
				 	props.put(STRINGS[14], user);
	                props.put(STRINGS[16], userEncoding);
	                props.put(STRINGS[0], password);
	                props.put(STRINGS[7], passwordEncoding);
					
					try {
						dataHandler.initialize(props);
					} catch (InitializationException e) {
						throw e;
					}
					
					break;
				}
			}
		} catch (InitializationException | JDOMException | IOException | ConfigurationException e) {
			// No instance is kept without a working data handler, so the next call tries again.
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
	}
	
	public List<Object[]> getData(String tableName, String[] columnNames) throws DataHandlerException {
		// Table and column names go into the SQL text as given; no values are bound.
		String queryGet = String.format(STRINGS[26], ArrayUtil.join(columnNames, STRINGS[27]), tableName);
		return dataHandler.getData(queryGet);
	}

	public List<Object[]> getData(String tableName, String[] columnNames, Map<String, String> conditions) throws DataHandlerException {
		StringBuilder conditionsBuf = new StringBuilder();
		List<Object> values = new ArrayList<Object>();
		List<String> columns = Arrays.asList(columnNames);
		// Placeholders and values follow the same iteration order, so the nth ? gets the nth
		// value; {a=1, b=2} yields a, STRINGS[24], ?, STRINGS[25], b, STRINGS[24], ? with values 1
		// then 2. An empty map leaves the clause empty.
		for (Map.Entry<String, String> condition : conditions.entrySet()) {
			// A condition names one of the table's columns; its value is bound as a parameter.
			if (!columns.contains(condition.getKey())) {
				// Only names from the caller's column list reach the clause; values never enter
				// the SQL text.
				throw new DataHandlerException("Unknown column: " + condition.getKey());
			}
			if (conditionsBuf.length() > 0) {
				conditionsBuf.append(STRINGS[25]);
			}
			conditionsBuf.append(condition.getKey()).append(STRINGS[24]).append('?');
			values.add(condition.getValue());
		}

		String queryGetWhere = String.format(STRINGS[22], ArrayUtil.join(columnNames, STRINGS[23]), tableName, conditionsBuf.toString());
		return dataHandler.executeQuery(queryGetWhere, values.toArray());
	}
	
	public int[] setData(String tableName, String[] columnNames, List<Object[]> data) throws DataHandlerException {
		// The third argument is built only from columnNames.length, so it grows with the number of
		// columns.
		String queryUpdate = String.format(STRINGS[28], tableName, ArrayUtil.join(columnNames, STRINGS[30]), ArrayUtil.join("", columnNames.length, STRINGS[29]));

		return dataHandler.setData(queryUpdate, data);
	}

   	// Decodes an obfuscated string constant (first step).
   	private static char[] toChars(String s) {
	   	char[] chars = s.toCharArray();
	   	if (chars.length < 2) {
		   	chars[0] = (char)(chars[0] ^ 0x5B);
	   	}

	   	return chars;
   	}

   	// Decodes an obfuscated string constant (second step).
   	private static String decode(char[] buffer) {
	   	for (int i = 0, max = buffer.length; i < max; i++) {
		   	char c = buffer[i];
		   	switch (i % 5) {
			   	case 0:
				 	buffer[i] = (char)(c ^ 0x0C);break;
			  	case 1:
				 	buffer[i] = (char)(c ^ 0x65);break;
			  	case 2:
				 	buffer[i] = (char)(c ^ 0x0C);break;
			  	case 3:
				 	buffer[i] = (char)(c ^ 0x15);break;
			  	default:
				 	buffer[i] = (char)(c ^ 0x5B);
		  	}
	  	}

	   	return (new String(buffer)).intern();
   	}
}
