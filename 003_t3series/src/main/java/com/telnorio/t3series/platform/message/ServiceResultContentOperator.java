/*
 * Reads and builds service result contents, a map whose "INFO" entry is itself a map of
 * RESULT_SUCCESS, RESULT_CODE, RESULT_TYPE and RESULT_MESSAGE, optionally alongside MAPDATA,
 * COLUMNS_1, COLUMNS_2, TABLEDATA and ITC1S_NAMES. Strict getters pass the contents through
 * convContent2Map and getInfo and throw ServiceResultContentException when an entry is missing or
 * has the wrong shape. The has and is predicates call these getters and turn that exception into
 * false. The create methods build or accept an info map, force its RESULT_TYPE to the tag of the
 * shape being assembled, and return a new top-level map.
 */
package com.telnorio.t3series.platform.message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceResultContentOperator {


	/**
	 * True exactly when the contents are a Map whose INFO entry is a non-null Map; hasInfo is an
	 * alias for this check.
	 */
	public static boolean isStandardServiceResult(Object contentsObj) {
		try {
			getInfo(contentsObj);
		} catch (ServiceResultContentException e) {
			return false;
		}
		return true;
	}

	public static boolean hasInfo(Object contentsObj) {
		return isStandardServiceResult(contentsObj);
	}

	public static boolean hasResultCode(Object contentsObj) {
		return hasModelFromInfo(contentsObj, "RESULT_CODE");
	}

	public static boolean hasResultMessage(Object contentsObj) {
		return hasModelFromInfo(contentsObj, "RESULT_MESSAGE");
	}

	public static boolean hasResultSuccess(Object contentsObj) {
		return hasModelFromInfo(contentsObj, "RESULT_SUCCESS");
	}

	/**
	 * Checks only that the key is present in INFO, so a key mapped to null still counts.
	 */
	private static boolean hasModelFromInfo(Object contentsObj, String key) {
		if (!isStandardServiceResult(contentsObj)) {
			return false;
		}

		try {
			Map<String, Object> info = getInfo(contentsObj);
			return info.containsKey(key);
		} catch (ServiceResultContentException e) {
			return false;
		}
	}

	/**
	 * The INFO map is returned as stored, not copied, so a caller that puts into it changes the
	 * contents; updateServiceResult depends on this.
	 */
	public static Map<String, Object> getInfo(Object contentsObj) throws ServiceResultContentException {

		Map<String, Object> contents = convContent2Map(contentsObj);
		// check Info
		Object infoObj = contents.get("INFO");

		if (infoObj == null) {
			throw new ServiceResultContentException("cannot find info data");
		}

		if (!(infoObj instanceof Map)) {
			throw new ServiceResultContentException("not a map data ");
		}

		return (Map<String, Object>)infoObj;
	}

	/**
	 * Every read starts here: null and non-Map contents are rejected, anything else is cast
	 * without copying, and the key types are not checked.
	 */
	private static Map<String, Object> convContent2Map(Object contentObj) throws ServiceResultContentException {

		if (contentObj == null) {
			throw new ServiceResultContentException("cannot find content");
		}

		if (!(contentObj instanceof Map)) {
			throw new ServiceResultContentException("not a map data ");
		}

		return (Map<String, Object>)contentObj;
	}

	public static String getResultType(Object contentsObj) throws ServiceResultContentException {
		Map<String, Object> info = getInfo(contentsObj);
		return getResultTypeFromInfo(info);
	}

	public static String getResultTypeFromInfo(Map<String, Object> info) throws ServiceResultContentException {
		return getFromInfo("RESULT_TYPE", info);
	}

	/**
	 * True only when INFO has a RESULT_TYPE whose toString() equals the given tag; a null tag or a
	 * missing type gives false.
	 */
	private static boolean isResultTypeOf(Map<String, Object> info, String type) {

		if (type == null) {
			return false;
		}

		try {
			String type2 = getResultTypeFromInfo(info);
			return type2.equals(type);
		} catch (ServiceResultContentException e) {
			return false;
		}

	}

	/**
	 * Gives the same result as getResultCodeFromInfo, but starts from the whole contents and
	 * throws its own "cannot find code" message.
	 */
	public static String getResultCode(Object contentsObj) throws ServiceResultContentException {
		Map<String, Object> info = getInfo(contentsObj);

		Object codeObj = info.get("RESULT_CODE");

		if (codeObj == null) {
			throw new ServiceResultContentException("cannot find code");
		}

		return codeObj.toString();
	}

	public static String getResultCodeFromInfo(Map<String, Object> info) throws ServiceResultContentException {
		return getFromInfo("RESULT_CODE", info);
	}

	/**
	 * Shared by the FromInfo getters: any non-null value is returned through toString(), so a
	 * numeric code 200 becomes "200". A null or absent value throws with the key named in the
	 * message.
	 */
	private static String getFromInfo(String key, Map<String, Object> info) throws ServiceResultContentException {
		Object obj = info.get(key);

		if (obj == null) {
			throw new ServiceResultContentException("cannot find " + key);
		}

		return obj.toString();
	}

	public static String getResultMessage(Object contentsObj) throws ServiceResultContentException {
		Map<String, Object> info = getInfo(contentsObj);

		Object messageObj = info.get("RESULT_MESSAGE");

		if (messageObj == null) {
			throw new ServiceResultContentException("cannot find result message");
		}
		return messageObj.toString();
	}

	public static String getResultMessageFromInfo(Map<String, Object> info) throws ServiceResultContentException {
		return getFromInfo("RESULT_MESSAGE", info);
	}


	/**
	 * True only for a Boolean true under RESULT_SUCCESS; the string "true", a missing entry or
	 * malformed contents all give false.
	 */
	public static boolean isStandardServiceSuccess(Object contentsObj) {
		try {
			Map<String, Object> info = getInfo(contentsObj);

			Object successObj = info.get("RESULT_SUCCESS");

			if (successObj == null) {
				return false;
			}

			if (!(successObj instanceof Boolean)) {
				return false;
			}

			return (Boolean) successObj;

		} catch (ServiceResultContentException e) {
			return false;
		}
	}

	/**
	 * The type arguments are unchecked, so the caller's choice of T and F is enforced only when
	 * entries are read.
	 */
	public static <T, F> Map<T, F> getMapData(Object contentsObj) throws ServiceResultContentException {
		Map<String, Object> contents = convContent2Map(contentsObj);

		// map data
		Object mapDataObj = contents.get("MAPDATA");

		if (mapDataObj == null) {
			throw new ServiceResultContentException("cannot find map data");
		}

		if (!(mapDataObj instanceof Map)) {
			throw new ServiceResultContentException("not a map data ");
		}

		return (Map<T, F>) mapDataObj;
	}


	public static List<List<Object>> getTableData(Object contentsObj) throws ServiceResultContentException {
		Map<String, Object> contents = convContent2Map(contentsObj);

		return getListOfList(contents.get("TABLEDATA"));
	}

	public static boolean hasColumn1(Object contentsObj) {
		return hasModel(contentsObj, "COLUMNS_1");
	}

	public static boolean hasColumn2(Object contentsObj) {
		return hasModel(contentsObj, "COLUMNS_2");
	}

	public static boolean hasTableData(Object contentsObj) {
		return hasModel(contentsObj, "TABLEDATA");
	}

	public static boolean hasMap(Object contentsObj) {
		return hasModel(contentsObj, "MAPDATA");
	}

	/**
	 * Unlike hasModelFromInfo, this looks at the top level of the contents and needs no INFO
	 * entry.
	 */
	private static boolean hasModel(Object contentsObj, String key) {
		try {
			Map<String, Object> contents = convContent2Map(contentsObj);
			return contents.containsKey(key);
		} catch (ServiceResultContentException e) {
			return false;
		}
	}

	/**
	 * COLUMNS_1 must be a List, but its element type T is not checked.
	 */
	public static <T> List<T> getColumn1(Object contentsObj) throws ServiceResultContentException {
		Map<String, Object> contents = convContent2Map(contentsObj);

		Object columnsObj = contents.get("COLUMNS_1");

		if (columnsObj == null) {
			throw new ServiceResultContentException("cannot find column data");
		}

		if (!(columnsObj instanceof List)) {
			throw new ServiceResultContentException("not a list ");
		}

		return (List<T>) columnsObj;
	}

	public static List<List<Object>> getColumn2(Object contentsObj) throws ServiceResultContentException {
		Map<String, Object> contents = convContent2Map(contentsObj);

		return getListOfList(contents.get("COLUMNS_2"));
	}
	
	/**
	 * Serves TABLEDATA and COLUMNS_2. An empty list is returned as is; otherwise only the first
	 * element is checked to be a non-null List, and later rows are not inspected. A value that is
	 * not a List fails with ClassCastException at the cast.
	 */
	private static List<List<Object>> getListOfList(final Object obj) throws ServiceResultContentException {
		if (obj == null) {
			throw new ServiceResultContentException("cannot find table data");
		}

		List<List<Object>> data =  (List<List<Object>>)obj;

		if (data.isEmpty()) {
			return data;
		}

		Object y = data.get(0);

		if (y == null) {
			throw new ServiceResultContentException("data of list is null");
		}

		if (!(y instanceof List)) {
			throw new ServiceResultContentException("data of list is not a list ");
		}

		return data;
	}
	
	
	/*
	 * build
	 */
	public static Map<String, Object> updateServiceResult(boolean success, String code, String message,
			Map<String, Object> content) {

		// Keeps the content's existing RESULT_TYPE when it has one; otherwise the type becomes
		// "RESULT_TYPE_I".
		String type;
		try {
			type = getResultType(content);
		} catch (ServiceResultContentException e) {
			type = "RESULT_TYPE_I";
		}


		// The content must be non-null, since the HashMap copy constructor throws
		// NullPointerException on null. The copy is shallow: an existing INFO map is the same
		// object in both maps and is updated in place below, so the caller's content sees the new
		// values too.
		Map<String, Object> returnResult = new HashMap<>(content);

		try {
			Map<String, Object> info = getInfo(content);
			info.put("RESULT_SUCCESS", success);
			info.put("RESULT_CODE", code);
			info.put("RESULT_TYPE", type);
			info.put("RESULT_MESSAGE", message);
		} catch (ServiceResultContentException e) {
			// if original content has info, just fill in
			// if not returnResult have a info
			returnResult.put("INFO", createServiceResultInfo(success, type,  code, message));
		}

		
		return returnResult;
	}

	public static Map<String, Object> createITypeContent(boolean success, String code, String message) {
		Map<String, Object> returnResult = new HashMap<>();
		returnResult.put("INFO", createServiceResultInfo(success, "RESULT_TYPE_I", code, message));
		return returnResult;
	}

	/**
	 * Returns a new map on each call, so builders that later retag its RESULT_TYPE do not touch
	 * caller data.
	 */
	public static Map<String, Object> createServiceResultInfo(boolean success, String type, String code, String message) {
		Map<String, Object> resultInfo = new HashMap<>();
		resultInfo.put("RESULT_SUCCESS", success);
		resultInfo.put("RESULT_CODE", code);
		resultInfo.put("RESULT_TYPE", type);
		resultInfo.put("RESULT_MESSAGE", message);
		return resultInfo;
	}

	public static Map<String, Object> createIMTypeContent(boolean success, String code, String message, Map<String, Object> mapData) {

		return createIMTypeContent(createServiceResultInfo(success, "RESULT_TYPE_IM", code, message), mapData);
	}

	/**
	 * The given info is retagged in place to RESULT_TYPE_IM and shared with the result rather than
	 * copied; mapData is stored as given, and getMapData reads it back.
	 */
	public static Map<String, Object> createIMTypeContent(Map<String, Object> info, Map<String, Object> mapData) {
		Map<String, Object> returnResult = new HashMap<>();

		// create info result
		if(!isResultTypeOf(info, "RESULT_TYPE_IM")){
			changeType2Info(info, "RESULT_TYPE_IM");
		}

		returnResult.put("INFO", info);
		returnResult.put("MAPDATA", mapData);

		return returnResult;
	}

	private static Map<String, Object> changeType2Info(Map<String, Object> info, String type) {
		info.put("RESULT_TYPE", type);
		return info;
	}

	public static Map<String, Object> createIMTC1TypeContent(boolean success, String code, String message,
			Map<String, Object> mapData,  List<Object> columns, List<List<Object>> tableData) {

		return createIMTC1TypeContent(createServiceResultInfo(success, "RESULT_TYPE_IMTC_1", code, message)
				, mapData,  columns, tableData);
	}

	/**
	 * Retags info in place to RESULT_TYPE_IMTC_1. Columns go under COLUMNS_1 and rows under
	 * TABLEDATA, which getColumn1 and getTableData read back.
	 */
	public static Map<String, Object> createIMTC1TypeContent(Map<String, Object> info, Map<String, Object> mapData,
			List<Object> columns, List<List<Object>> tableData) {

		Map<String, Object> returnResult = new HashMap<>();

		if(!isResultTypeOf(info, "RESULT_TYPE_IMTC_1")){
			changeType2Info(info, "RESULT_TYPE_IMTC_1");
		}

		returnResult.put("INFO", info);
		returnResult.put("MAPDATA", mapData);
		returnResult.put("COLUMNS_1", columns);
		returnResult.put("TABLEDATA", tableData);

		return returnResult;
	}

	public static Map<String, Object> createITC1TypeContent(boolean success, String code, String message,
			 List<Object> columns, List<List<Object>> tableData) {

		return createITC1TypeContent(createServiceResultInfo(success, "RESULT_TYPE_ITC_1", code, message),
				columns, tableData);
	}

	/**
	 * Same layout as the IMTC_1 shape without MAPDATA, so hasMap reports false for the result.
	 */
	public static Map<String, Object> createITC1TypeContent(Map<String, Object> info, List<Object> columns,
			List<List<Object>> tableData) {

		Map<String, Object> returnResult = new HashMap<>();

		if(!isResultTypeOf(info, "RESULT_TYPE_ITC_1")){
			changeType2Info(info, "RESULT_TYPE_ITC_1");
		}

		returnResult.put("INFO", info);
		returnResult.put("COLUMNS_1", columns);
		returnResult.put("TABLEDATA", tableData);

		return returnResult;
	}


	public static Map<String, Object> createITC1STypeContent(boolean success, String code, String message,
			List<String> itc1sNames, Map<String, Object> columnNTableData) {
		return createITC1STypeContent(createServiceResultInfo(success, "RESULT_TYPE_ITC_1S", code, message),
				itc1sNames, columnNTableData);
	}

	/**
	 * putAll runs last, so any key in columnNTableData, including INFO or ITC1S_NAMES, replaces
	 * the entry set just above. The per-name column and table entries sit at the top level next to
	 * the names list.
	 */
	public static Map<String, Object> createITC1STypeContent(Map<String, Object> info, List<String> itc1sNames,
			Map<String, Object> columnNTableData) {

		Map<String, Object> returnResult = new HashMap<>();

		if(!isResultTypeOf(info, "RESULT_TYPE_ITC_1S")){
			changeType2Info(info, "RESULT_TYPE_ITC_1S");
		}

		returnResult.put("INFO", info);
		returnResult.put("ITC1S_NAMES", itc1sNames);
		returnResult.putAll(columnNTableData);

		return returnResult;
	}
}
