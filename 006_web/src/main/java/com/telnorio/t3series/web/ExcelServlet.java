package com.telnorio.t3series.web;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.telnorio.t3series.util.configuration.ConfigurationException;
import com.telnorio.t3series.util.configuration.Configuration;
import com.telnorio.t3series.util.configuration.ConfigurationBuilder;
import com.telnorio.t3series.util.ObjectUtils;
import com.telnorio.t3series.simpleserver.data.DataSourceConfigurationUtils;
import com.telnorio.t3series.simpleserver.data.DataSourceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.annotation.WebServlet;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FilenameUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFFormulaEvaluator;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFFormulaEvaluator;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jdom2.JDOMException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

/**
 * Servlet implementation class ExcelServlet
 */
@WebServlet("/ExcelServlet")
public class ExcelServlet extends HttpServlet {
	private static final long serialVersionUID = -9046556128669643937L;
    private Logger logger = Logger.getLogger("com.telnorio.t3series.ui");
    private static DataSourceManager dataSourceManager = new DataSourceManager();
    private static boolean isInit = false;
    
    private static ArrayList<String> DATETIME_DATA_TYPE = new ArrayList<String>(Arrays.asList("DATETIME", "DATE"));
    
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    
    /**
     * Gets the configuration.
     *
     * @param configPath the config path
     * @return the configuration
     */
    private Configuration getConfiguration(String configPath) {
        ConfigurationBuilder builder = new ConfigurationBuilder();

        Configuration configuration = null;
        try {
            configuration = builder.buildDir(configPath);
        } catch (JDOMException | IOException | ConfigurationException e) {
            e.printStackTrace();
            logger.warning(e.getMessage());
        }

        return configuration;
    }
    
	/**
	 * Default constructor. 
	 */
	public ExcelServlet() {
	}

	/**
	 * See HttpServlet#doGet(HttpServletRequest, HttpServletResponse)
	 */
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doService(request, response);
	}

	/**
	 * See HttpServlet#doPost(HttpServletRequest, HttpServletResponse)
	 */
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doService(request, response);
	}

	/**
	 * Do service.
	 * Excel 관련 Servlet의 Controller 역할을 담당한다.
	 * 
	 * 
	 * @param request the request
	 * @param response the response
	 */
	private void doService(HttpServletRequest request, HttpServletResponse response) throws IOException {
		
		// make configuration
		synchronized (ExcelServlet.class) {
		if (!isInit) {
			
			// get configuration directory path
		    ServletContext context = request.getServletContext();
		    String configPath = context.getRealPath("/WEB-INF/configs");
		    Configuration configuration = getConfiguration(configPath);
		    if (configuration == null) {
		    	response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		    	return;
		    }
		    Map<String, Object> map = configuration.toMap();
		    
			// make data source descriptor & data source manager
			DataSourceConfigurationUtils.configureDataSources(map, dataSourceManager); 
			DataSourceConfigurationUtils.configureQuery(map, dataSourceManager); 
		
			isInit = true;
			
		}
		
		}
		// make service
		String uiService = request.getParameter("ui_service");
		if(uiService == null || uiService.isEmpty())
		{
			String msg = "cannot call service : service id is invalid : " + uiService;
			logger.warning(msg);
			respondError(response, msg);
			return;
		}
		
		if(uiService.equals("EXCEL_IMPORT")) {
			importExcel(request, response);
		}	
	}

	
	/**
	 * Import excel.
	 * 
	 * Parameter에 해당하는 Upload File을 Json Object로 Converting 하여 Response를 준다.
	 * 
	 * 
	 * @param request the request
	 * @param response the response
	 */
	private void importExcel(HttpServletRequest request, HttpServletResponse response) {
		String uploadDirectory = "";
		boolean isMultipart = ServletFileUpload.isMultipartContent(request);
        if (isMultipart) {
            // Create a factory for disk-based file items
            FileItemFactory factory = new DiskFileItemFactory();
             
            // Create a new file upload handler
            ServletFileUpload upload = new ServletFileUpload(factory);
             
            // Parse the request
            try {
                @SuppressWarnings("unchecked")
				List<FileItem> multiparts = upload.parseRequest(request);
                // 해당 Upload 할 위치값을 파라미터를 통해서 읽어들인다.
				for(FileItem item: multiparts) {

					if(item.getFieldName().equals("location") && !item.getString().isEmpty() && item.getString() != null) {
						uploadDirectory = "/" + item.getString();
						break;
					}
				}
				for (FileItem item : multiparts) {
					if (!item.isFormField()) {
						String root = getServletContext().getRealPath("/");
						String path = root + "/upload" + "_Excel";
						String fullFileName = new File(item.getName()).getName();
						if(fullFileName.isEmpty() || fullFileName == null) {
							return;
						}

						String uploadedFileName = fullFileName;

						File dir = new File(path + uploadDirectory);
						File baseDir = new File(path).getCanonicalFile();
						if (!dir.getCanonicalFile().toPath().startsWith(baseDir.toPath())) {
							throw new IOException("Invalid upload location.");
						}
						if (!dir.exists()) {
							dir.mkdirs();
						}
						// Create the file on server
						String location = dir + File.separator + uploadedFileName;
						File nFile = new File(location);
						item.write(nFile);

						String FileExtension =  FilenameUtils.getExtension(location);
						JSONArray excelJson = new JSONArray();

						// 각 확장자에 맞는 변환과정
						if(FileExtension.equals("xls")) {
							 excelJson = createJsonFromXLS(location);
						} else if(FileExtension.equals("xlsx")) {
							 excelJson = createJsonFromXLSX(location);
						} else {
							 try {
								this.respondError(response, "Not suppported file type.");
								nFile.delete();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}

						if (excelJson.size() > 0) {
							JSONObject resultData = new JSONObject();
							String resultMsg = excelJson.size() + " rows imported.";
							
							resultData.put("RESULT_SUCCESS" ,true);
							resultData.put("RESULT_MESSAGE", resultMsg);
							resultData.put("RESULT_DATA", excelJson);
			
							try {
								// 변환된 excel 데이터를 응답으로 보낸다.
								this.respondResult(response, resultData);
							} catch (IOException e) {
								e.printStackTrace();
							}
						} else {
							try {
								 this.respondError(response, "No data IMPORTED.");
								 nFile.delete();
							} catch (IOException e) {
								 e.printStackTrace();
							}
						}
					}
				}
            } catch (Exception e) {
            	e.printStackTrace();
            	try {
					respondError(response, e.getMessage());
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				logger.warning(e.getMessage());
            }          
        }	
	}
		
	/**
	 * Creates the json from XLSX.
	 * 
	 * XLSX 확장자 파일을 JSON 객체로 변환한다.
	 * 
	 * @return JSONArray
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private JSONArray createJsonFromXLSX(String path) {
		logger.info("createJsonFromXLSX >>> " + path);
		
		File uploadExcelFile = new File(path); // creating a new file instance
		JSONArray resultRows = new JSONArray();
		try (FileInputStream fis = new FileInputStream(uploadExcelFile); // obtaining
																		// bytes
																		// from
																		// the
																		// file
				XSSFWorkbook workbook = (XSSFWorkbook) WorkbookFactory.create(fis)) {
			// the workbook holds the whole file, so the stream is closed now and the file can be deleted below
			fis.close();

			workbook.setMissingCellPolicy(Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
			
			XSSFSheet sheet = workbook.getSheetAt(0); // creating a Sheet object
			
			// JSON Key값을 Binding Field로 지정하고 Value Column를 Grid Column index로 지정한다.
			JSONObject bindingInfo = (JSONObject) new JSONParser().parse(readExcelRowXLSX(workbook, sheet.getRow(0), null).get(0).toString());
			
			String bindingFields = ObjectUtils.toString(bindingInfo.get("BINDING_FIELDS"));
			String fieldTypes = ObjectUtils.toString(bindingInfo.get("FIELD_TYPES"));
			int dataBeginIdx = ObjectUtils.toInteger(bindingInfo.get("DATA_BEGIN_IDX"));
			String importExceptFields = ObjectUtils.toString(bindingInfo.get("IMPORT_EXCEPT_FIELDS"));
				
			
			Map<String, Object> bindingFieldsMap = new HashMap<String, Object>();
			bindingFieldsMap = (Map) new ObjectMapper().readValue(bindingFields, new TypeReference<Map<String, String>>(){});
			
			Map<String, Object> fieldTypesMap = new HashMap<String, Object>();
			fieldTypesMap = (Map) new ObjectMapper().readValue(fieldTypes, new TypeReference<Map<String, String>>(){});
			
			Map<String, Object> importExceptFieldsMap = new HashMap<String, Object>();
			importExceptFieldsMap = (Map) new ObjectMapper().readValue(importExceptFields, new TypeReference<Map<String, String>>(){});
						

			// Import Except Column 적용용도
			ArrayList<String> excelColumns = new ArrayList<String>();
			int fieldsCount = bindingFieldsMap.keySet().size();
			for(int keyIdx = 0; keyIdx < fieldsCount; keyIdx++) {
				excelColumns.add(ObjectUtils.toString(bindingFieldsMap.get(ObjectUtils.toString(keyIdx))));
			}
			
			int rowCount = sheet.getLastRowNum() + 1; // total no of rows

			for (int r = dataBeginIdx; r < rowCount; r++) {  // skip header

				JSONObject row = new JSONObject();			

				ArrayList<Object> rowDatas = null;

				XSSFRow dataRow = sheet.getRow(r); // obtaining the row at
													// the rowNo index
				if (dataRow == null) {
					continue;
				}
				
				// row Data 조회 (by EXCEL COL TYPE)
				rowDatas = readExcelRowXLSX(workbook, dataRow, fieldTypesMap);
				
				int dataSize = rowDatas.size();
				for(int columnIdx = 0; columnIdx < excelColumns.size(); columnIdx++) {
					if(columnIdx < dataSize) {
						if(importExceptFieldsMap.isEmpty()) {
							row.put(excelColumns.get(columnIdx), rowDatas.get(columnIdx));
						} else {
							if(importExceptFieldsMap.get(String.valueOf(columnIdx)) == null) {
								row.put(excelColumns.get(columnIdx), rowDatas.get(columnIdx));
							}
						}
					}
				}
				resultRows.add(row);
			}
			uploadExcelFile.delete();
			
			return resultRows;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultRows;
	}
	
	/**
	 * Creates the json from XLS.
	 *
	 * XLS 확장자 파일을 JSON 객체로 변환한다.
	 * 
	 * @return JSONArray
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private JSONArray createJsonFromXLS(String path) {
		logger.info("createJsonFromXLS >>> " + path);
		
		File uploadExcelFile = new File(path); // creating a new file instance
		JSONArray resultRows = new JSONArray();
		try (FileInputStream fis = new FileInputStream(uploadExcelFile); // obtaining
																		// bytes
																		// from
																		// the
																		// file
				HSSFWorkbook workbook = (HSSFWorkbook) WorkbookFactory.create(fis)) {
			// the workbook holds the whole file, so the stream is closed now and the file can be deleted below
			fis.close();

			workbook.setMissingCellPolicy(Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
			
			HSSFSheet sheet = workbook.getSheetAt(0); // creating a Sheet object
			
			// JSON Key값을 Binding Field로 지정하고 Value Column를 Grid Column index로 지정한다.
			JSONObject bindingInfo = (JSONObject) new JSONParser().parse(readExcelRowXLS(workbook, sheet.getRow(0), null).get(0).toString());
			String bindingFields = ObjectUtils.toString(bindingInfo.get("BINDING_FIELDS"));
			String fieldTypes = ObjectUtils.toString(bindingInfo.get("FIELD_TYPES"));
			int dataBeginIdx = ObjectUtils.toInteger(bindingInfo.get("DATA_BEGIN_IDX"));
			String importExceptFields = ObjectUtils.toString(bindingInfo.get("IMPORT_EXCEPT_FIELDS"));
			
			Map<String, Object> bindingFieldsMap = new HashMap<String, Object>();
			bindingFieldsMap = (Map) new ObjectMapper().readValue(bindingFields, new TypeReference<Map<String, String>>(){});
			
			Map<String, Object> fieldTypesMap = new HashMap<String, Object>();
			fieldTypesMap = (Map) new ObjectMapper().readValue(fieldTypes, new TypeReference<Map<String, String>>(){});
			
			Map<String, Object> importExceptFieldsMap = new HashMap<String, Object>();
			importExceptFieldsMap = (Map) new ObjectMapper().readValue(importExceptFields, new TypeReference<Map<String, String>>(){});
			
			// Import Except Column 적용용도
			ArrayList<String> excelColumns = new ArrayList<String>();
			int fieldsCount = bindingFieldsMap.keySet().size();
			for(int keyIdx = 0; keyIdx < fieldsCount; keyIdx++) {
				excelColumns.add(ObjectUtils.toString(bindingFieldsMap.get(ObjectUtils.toString(keyIdx))));
			}
			
			int rowCount = sheet.getLastRowNum() + 1; // total no of rows

			for (int r = dataBeginIdx; r < rowCount; r++) {  // skip header

				JSONObject row = new JSONObject();
				
				ArrayList<Object> rowDatas = null;
				
				HSSFRow dataRow = sheet.getRow(r); // obtaining the row at the rowNo index
				if (dataRow == null) {
					continue;
				}
				
				// row Data 조회 (by EXCEL COL TYPE)
				rowDatas = readExcelRowXLS(workbook, dataRow, fieldTypesMap);
				
				int dataSize = rowDatas.size();
				for(int columnIdx = 0; columnIdx < excelColumns.size(); columnIdx++) {
					if(columnIdx < dataSize) {
						if(importExceptFieldsMap.isEmpty()) {
							row.put(excelColumns.get(columnIdx), rowDatas.get(columnIdx));
						} else {
							if(importExceptFieldsMap.get(String.valueOf(columnIdx)) == null) {
								row.put(excelColumns.get(columnIdx), rowDatas.get(columnIdx));
							}
						}
					}
				}
				resultRows.add(row);
			}
			uploadExcelFile.delete();
			
			return resultRows;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return resultRows;
	}
	
	/**
	 * Read excel row XLSX
	 * Cell Type에 맞는 조회 데이터를 반환한다.
	 * Datetime type의 경우 yyyy-MM-dd'T'HH:mm:ss 형식의 문자열로 반환한다.
	 * 
	 * @param workbook the workbook
	 * @param row the row
	 * @param fieldTypesMap field Type Map
	 * @return the array list
	 */
	private ArrayList<Object> readExcelRowXLSX(XSSFWorkbook workbook, XSSFRow row, Map<String, Object> fieldTypesMap) {
		ArrayList<Object> rowDataList = new ArrayList<Object>();

		XSSFCell cell;
		XSSFFormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();

		for (int c = 0; c < row.getLastCellNum(); c++) {
			cell = row.getCell(c , org.apache.poi.ss.usermodel.Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
			if (cell == null) {
				rowDataList.add("");
			} else {
				String data = null;
				
				CellValue cellValue = evaluator.evaluate(cell);
				if (cellValue == null) {
					rowDataList.add("");
				} else {
					CellType cellType = cellValue.getCellTypeEnum();

					if (cellType == CellType.BOOLEAN) {
						rowDataList.add(cell.getBooleanCellValue());
					} else if (cellType == CellType.STRING) {
						rowDataList.add(cell.getStringCellValue());
					} else if (cellType == CellType.NUMERIC) {
						if (HSSFDateUtil.isCellDateFormatted(cell)
								|| DATETIME_DATA_TYPE.contains(fieldTypesMap.get(ObjectUtils.toString(c)))) {

							synchronized (DATE_FORMAT) {
								data = DATE_FORMAT.format(cell.getDateCellValue());
							}
							rowDataList.add(data);
						} else {
							rowDataList.add(cell.getNumericCellValue());
						}
					} else if (cellType == CellType.FORMULA) {
						DecimalFormat df = new DecimalFormat();
						if (cell.toString() != "") {
							CellType evalCellType = evaluator.evaluate(evaluator.evaluateInCell(cell)).getCellTypeEnum();

							if (evalCellType == CellType.NUMERIC) {
								double fddata = cell.getNumericCellValue();

								data = df.format(fddata);

							} else if (evalCellType == CellType.STRING) {
								data = cell.getStringCellValue();
							} else if (evalCellType == CellType.BOOLEAN) {
								boolean fbdata = cell.getBooleanCellValue();
								data = String.valueOf(fbdata);
							}
							rowDataList.add(data);
						}
					} else if (cellType == CellType.BLANK) {
						rowDataList.add("");
					} else if (cellType == CellType.ERROR) {
						// error cells add an empty value
						rowDataList.add("");
					} else if (cellType == CellType._NONE) {
						// cells without a type add no value
					}
				}
			}

		}
		return rowDataList;
	}
	
	/**
	 * Read excel row XLS
	 * Cell Type에 맞는 조회 데이터를 반환한다.
	 * Datetime type의 경우 yyyy-MM-dd'T'HH:mm:ss 형식의 문자열로 반환한다.
	 * 
	 * @param workbook the workbook
	 * @param row the row
	 * @param fieldTypesMap field Type Map
	 * @return the array list
	 */
	private ArrayList<Object> readExcelRowXLS(HSSFWorkbook workbook, HSSFRow row, Map<String, Object> fieldTypesMap) {
		ArrayList<Object> rowDataList = new ArrayList<Object>();

		HSSFCell cell;
		HSSFFormulaEvaluator evaluator = workbook.getCreationHelper().createFormulaEvaluator();

		for (int c = 0; c < row.getLastCellNum(); c++) {
			cell = row.getCell(c , org.apache.poi.ss.usermodel.Row.MissingCellPolicy.CREATE_NULL_AS_BLANK);
			if (cell == null) {
				rowDataList.add("");
			} else {
				String data = null;
				
				CellValue cellValue = evaluator.evaluate(cell);
				if (cellValue == null) {
					rowDataList.add("");
				} else {
					CellType cellType = cellValue.getCellTypeEnum();

					if (cellType == CellType.BOOLEAN) {
						rowDataList.add(cell.getBooleanCellValue());
					} else if (cellType == CellType.STRING) {
						rowDataList.add(cell.getStringCellValue());
					} else if (cellType == CellType.NUMERIC) {
						if (HSSFDateUtil.isCellDateFormatted(cell)
								|| DATETIME_DATA_TYPE.contains(fieldTypesMap.get(ObjectUtils.toString(c)))) {

							synchronized (DATE_FORMAT) {
								data = DATE_FORMAT.format(cell.getDateCellValue());
							}
							rowDataList.add(data);
						} else {
							rowDataList.add(cell.getNumericCellValue());
						}
					} else if (cellType == CellType.FORMULA) {
						DecimalFormat df = new DecimalFormat();
						if (cell.toString() != "") {
							CellType evalCellType = evaluator.evaluate(evaluator.evaluateInCell(cell)).getCellTypeEnum();

							if (evalCellType == CellType.NUMERIC) {
								double fddata = cell.getNumericCellValue();

								data = df.format(fddata);

							} else if (evalCellType == CellType.STRING) {
								data = cell.getStringCellValue();
							} else if (evalCellType == CellType.BOOLEAN) {
								boolean fbdata = cell.getBooleanCellValue();
								data = String.valueOf(fbdata);
							}
							rowDataList.add(data);
						}
					} else if (cellType == CellType.BLANK) {
						rowDataList.add("");
					} else if (cellType == CellType.ERROR) {
						// error cells add an empty value
						rowDataList.add("");
					} else if (cellType == CellType._NONE) {
						// cells without a type add no value
					}
				}
			}

		}
		return rowDataList;

	}
		
	/**
	 * Respond error.
	 * 
	 * @param response the response
	 * @param msg the msg
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	private void respondError(HttpServletResponse response, String msg) throws IOException {
        JSONObject resultData = new JSONObject();
		resultData.put("RESULT_SUCCESS", Boolean.FALSE);
		resultData.put("RESULT_MESSAGE", msg == null ? "service fails" : msg);
		this.respondResult(response, resultData);
	}

	/**
	 * Respond result.
	 * 
	 * @param response the response
	 * @param message the message (json data)
	 * @throws IOException Signals that an I/O exception has occurred.
	 */
	private void respondResult(HttpServletResponse response, Object message) throws IOException {
		response.setContentType("text/json;charset=UTF-8");
		PrintWriter pw = response.getWriter();
		pw.print(message);
		pw.flush();
		pw.close();
	}
}
