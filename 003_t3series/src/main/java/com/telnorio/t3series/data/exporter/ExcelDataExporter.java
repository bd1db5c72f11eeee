package com.telnorio.t3series.data.exporter;

import com.telnorio.t3series.data.DataHandler;
import com.telnorio.t3series.util.ArrayUtils;
import com.telnorio.t3series.util.time.TimeStamp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.sql.Types;
import java.util.List;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.write.DateFormat;
import jxl.write.DateTime;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.NumberFormats;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Excel 데이터 반출 구현 클래스
 */
public final class ExcelDataExporter extends AbstractDataExporter {

	/** 데이터 행 최대 수. (Excel 사양 : 하나의 시트는 65536행을 초과할 수 없다.) */
	private static final int DATA_RECORD_MAX_SIZE = 65535;

	/** Excel 워크북 */
	private WritableWorkbook workbook;

	/** Cell 포맷 생성 Factory */
	private final CellFormatFactory cellFormatFactory;

	/** 데이터 셀 포맷 목록 */
	private WritableCellFormat[] dataFormats;

	/**
	 * 객체를 생성하고 초기화 한다.
	 * @param sourceDataHandler - 반출 대상 데이터 핸들러
	 */
	public ExcelDataExporter(DataHandler sourceDataHandler) {
		// Formats are created through the shared factory instance, so the factory is cleared
		// before every full export to rebuild them.
		super(sourceDataHandler);
		cellFormatFactory = CellFormatFactory.getInstance();
	}

	@Override
	protected int exportData(String fileName, String tableName, boolean append) {
		// Stays -1 unless the table is exported and written without an error.
		int exportCnt = -1;

		// Excel 워크북 생성
		try {
			File file = new File(fileName);
			Workbook inWorkbook = null;

			// An existing file is reopened only when appending and it is non-empty; in every other
			// case it is deleted first, and -1 is returned if the delete fails.
			if (file.exists()) {
				if (append && file.length() != 0L)
					inWorkbook = Workbook.getWorkbook(file);
				else if (!file.delete()) {
					return exportCnt;
				}
			}

			// 위 값이 null인 경우에는 새로운 Excel 파일이 생성된다.
			if (inWorkbook != null)
				workbook = Workbook.createWorkbook(file, inWorkbook);
			else
				workbook = Workbook.createWorkbook(file);

			// Excel 파일을 생성할 수 없으면 ...
			if (workbook == null) {
				return exportCnt;
			}

			// 테이블 데이터 반출
			exportCnt = exportTable(tableName);

			// 작성한 내용을 엑셀문서에 쓴다.
			workbook.write();

		} catch (Exception e) {
			logger.error(e.getMessage());
			exportCnt = -1;
		}

		// Excel 워크북 close
		if (workbook != null) {
			try {
				workbook.close();
			} catch (WriteException | IOException e) {
				e.printStackTrace();
			}
		}

		// 자동 사이징 적용
		autoSizeColumn(fileName);

		return exportCnt;
	}

	/**
	 * Column의 길이를 측정해서 보기 편하게 set
	 * 
	 * @param fileName - 컬럼 너비를 조정할 Excel 파일 경로
	 */
	private void autoSizeColumn(String fileName) {
		FileInputStream f_in = null;
		FileOutputStream f_out = null;
		HSSFWorkbook w_book = null;
		
		// The whole workbook is read into memory before the output stream is opened on the same
		// path, so reading and writing never overlap.
		try {
			
			File file = new File(fileName);

			// 파일이 있을때만 FileInputStream 생성 (POI는 없는 파일을 읽지 않으니까)
			if(file.exists()) {
				f_in = new FileInputStream(fileName);
				w_book = new HSSFWorkbook(f_in);
			}
			else {
				w_book = new HSSFWorkbook();
			}

			for(int i = 0; i < w_book.getNumberOfSheets(); i++) {
				Sheet sheet = w_book.getSheetAt(i);
				
				// Column widths come from the first row (the header), and row 0 is then frozen so
				// it stays visible while scrolling. A sheet without a first row is left as it is.
				if(sheet.getLastRowNum() >= 0 && sheet.getRow(0) != null) {
					Row firstRow = sheet.getRow(0); // 첫 Row의 셀 수를 기준으로 컬럼 너비 조정
					for(int j = 0; j <= firstRow.getLastCellNum(); j++) {
						sheet.autoSizeColumn(j, true);
					}
					sheet.createFreezePane(0, 1); // 첫 Row Freeze
				}
			}
			f_out = new FileOutputStream(fileName);

			w_book.write(f_out);
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		finally {
			try {
				if(f_in != null) f_in.close();
				if(f_out != null) f_out.close();

				if(w_book != null) w_book.close();
			}
			catch(IOException ie) {
				// Nothing to do
			}
		}
	}

	@Override
	public int exportData(ExportOption option) {
		this.exportOption = option;

		String targetFilePath = option.getTargetFilePath();
		String[] tableNames = getTargetTableNames(option);
		// Stays -1 unless at least one table exports rows; tables that return 0 or -1 add nothing,
		// so two tables with 3 and 5 rows give 8.
		int exportCnt = -1;

		// CellFormate을 다시 생성하기 위해 clear
		cellFormatFactory.clear();

		// Excel 워크북 생성
		try {
			File file = new File(targetFilePath);
			// A full export always starts from a new file and never appends.
			if (file.exists() && !file.delete()) {
				return exportCnt;
			}

			workbook = Workbook.createWorkbook(file);

			// 테이블 데이터 반출
			for (String tableName : tableNames) {
				int tempCnt = exportTable(tableName);
				if (tempCnt > 0) {
					if (exportCnt == -1)
						exportCnt = 0;
					exportCnt += tempCnt;
				}
			}

			// 작성한 내용을 엑셀문서에 쓴다.
			workbook.write();

		} catch (Exception e) {
			logger.error(e.getMessage());
			exportCnt = -1;
		}

		// Excel 워크북 close
		if (workbook != null) {
			try {
				workbook.close();
			} catch (WriteException | IOException e) {
				e.printStackTrace();
				exportCnt = -1;
			}
		}

		// 자동 사이징 적용
		autoSizeColumn(targetFilePath);
		
		
		return exportCnt;
	}

	/**
	 * T3 테이블 데이터를 반출한다.
	 * @param tableName - 테이블 명.
	 * @return 반출된 데이터 레코드 수를 반환한다.
	 */
	private int exportTable(String tableName) {
		// Returns -1 when the column names are unknown or the query fails, and 0 when only the
		// schema is requested.
		int exportCnt = -1;

		String[] columnNames = getTargetColumnNames(tableName);
		
		if (columnNames == null) {
			logger.error("Could not find column names of the '{}' table.", tableName);
			return exportCnt;
		}
		
		ScriptObjectType objectType = exportOption.getScriptObjectType();
		ScriptDataType dataType = exportOption.getScriptDataType();
		
		// The sheet and header must be written before the data, because the inserts need the sheet
		// and the per-column dataFormats set by generateCreateStatement.
		if (dataType.isSchema() || dataType.isData()) {
			// 스키마(시트 및 헤더)를 워크북에 작성
			if (dataType.isSchema()) {
				if (objectType.isDrop())
					generateDropStatement(tableName);
				
				if (objectType.isCreate())
					generateCreateStatement(tableName, columnNames);
			}
		}
		
		
		if (dataType.isData()) {
			// 반출할 데이터 조회 (조회할 대상 컬럼은 필드이름 문자열 순서대로 한다)
			List<Object[]> data = null;

			try {
				// Columns are selected in columnNames order, so rowData[i] lines up with
				// dataFormats[i].
				String query = String.format("SELECT %s FROM %s", ArrayUtils.join(columnNames, ", "), tableName);

				data = sourceDataHandler.executeQuery(FETCH_SIZE, query);

			} catch (Exception e) {
				// Only the first line of a multi-line driver message is logged.
				int index = e.getMessage().indexOf('\n');

				if (index > 0)
					logger.error("'{}' table >>> {}", tableName, e.getMessage().substring(0, index));
				else
					logger.error("'{}' table >>> {}", tableName, e.getMessage());
			}

			if (data != null) {

				int[] columnTypes = sourceSchemaInfo.getColumnTypes(tableName, columnNames);
				int startIdx;
				int endIdx;
				// Rows are written in blocks of 500. The end index is capped at 65535, so data
				// rows go no further than sheet row 65535, under the 65536-row sheet limit with
				// the header in row 0.
				for (startIdx = 0; startIdx < data.size() && startIdx < DATA_RECORD_MAX_SIZE; startIdx = startIdx + BATCH_SIZE)  {

					endIdx = startIdx + BATCH_SIZE;
					if (endIdx > DATA_RECORD_MAX_SIZE)
						endIdx = DATA_RECORD_MAX_SIZE;
					if (endIdx > data.size())
						endIdx = data.size();

					// 데이터를 워크북의 시트에 기록한다.
					generateInsertStatements(tableName, columnNames, columnTypes, data, startIdx, endIdx);

					if (exportCnt > 0)
						exportCnt += (endIdx - startIdx);
					else
						exportCnt = endIdx - startIdx;
				}
			}
		} else
			exportCnt = 0;

		return exportCnt;
	}

	/**
	 * 테이블 삭제 구문을 생성한다.
	 * @param tableName - 테이블 명
	 * @return None.
	 */
	@Override
	public String generateDropStatement(String tableName) {

		if (workbook == null)
			return null;

		int findSheetIdx = findSheetIndex(tableName);

		if (findSheetIdx >= 0)
			workbook.removeSheet(findSheetIdx);

		return null;
	}

	/**
	 * 테이블 생성 구문을 생성한다.
	 * @param tableName - 테이블 명.
	 * @param columnNames - 반출 컬럼 명.
	 * @return None.
	 */
	@Override
	public String generateCreateStatement(String tableName, String[] columnNames) {

		if (workbook == null)
			return null;

		// 시트 object 조회 및 정의
		int findSheetIdx = findSheetIndex(tableName);
		// With ifExists set and the sheet already present, no header is written and dataFormats is
		// left as it was.
		if (exportOption.isIfExists() && findSheetIdx >= 0)
			return null;
		
		List<Object[]> columnInfo = sourceSchemaInfo.getColumnInfo(tableName, columnNames);
		
		if (columnInfo.isEmpty())
			return null;
		
		WritableSheet sheet;
		// An existing sheet is reused, and its header in row 0 is overwritten.
		if (findSheetIdx >= 0)
			sheet = workbook.getSheet(findSheetIdx);
		else
			sheet = workbook.createSheet(tableName, workbook.getNumberOfSheets());
		
		WritableCellFormat headerFormat = cellFormatFactory.createCellFormate("HEADER_FORMAT", 1, NumberFormats.DEFAULT);

		dataFormats = new WritableCellFormat[columnNames.length]; // insert할 때 컬럼 별 포멧 설정을 위해 선언

		// 스키마 생성 구문을 워크북의 시트에 작성
		for (int i = 0; i < columnNames.length; i++) {
			Object[] findRow = null;
			
			for (Object[] row : columnInfo) {
				if (columnNames[i].equals(row[0])) {
					findRow = row;
					break;
				}
			}
			
			if (findRow == null)
				logger.error("Column not found - {}.{}", tableName, columnNames[i]);
			else {
				String columnName = (String) findRow[0];
				// The column-info row holds the SQL type number as a String in [1], precision in
				// [3] and scale in [4]; a null precision or scale counts as 0.
				int columnType = Integer.parseInt((String) findRow[1]);
				
				int precision = findRow[3] == null ? 0 : ((Number) findRow[3]).intValue();
				int scale = findRow[4] == null ? 0 : ((Number) findRow[4]).intValue();

				try {
					switch (columnType) {
						case Types.NVARCHAR :
						case Types.VARCHAR : 
							dataFormats[i] = cellFormatFactory.createCellFormate("VARCHAR", 2, NumberFormats.TEXT);
							break;
							
						case Types.BIT :
						case Types.CHAR :
						case Types.BOOLEAN : 
							dataFormats[i] = cellFormatFactory.createCellFormate("BOOLEAN", 2, NumberFormats.DEFAULT, Alignment.CENTRE);
							break;

						case Types.NUMERIC :
						case Types.DECIMAL :
						case Types.INTEGER : { // 숫자 포멧 생성시에 각 블럭마다 {} 명시해야 변수 충돌 안 일어남
							// Builds a grouped mask. For precision 7 and scale 2: 5 integer
							// digits, (5-1)/3 = 1 comma, length 7+1+1 = 9, and the result is
							// "##,##0.00". For precision 4 and scale 0 the result is "#,###".
							int wholeNumCnt = precision - scale;
							int commaCnt = (wholeNumCnt - 1) / 3; // 3자리 단위로 표시할 때 필요한 컴마 개수

							char[] format;

							if (scale > 0)
								format = new char[precision + commaCnt + 1];
							else
								format = new char[precision + commaCnt];

							int dotIdx = wholeNumCnt + commaCnt;
							int idx;
							int count = 0;
							for (idx = dotIdx - 1; idx >= 0; idx--) {
								if (count == 3) {
									format[idx] = ',';
									count = 0;
								} else {
									format[idx] = '#';
									count += 1;
								}
							}

							if (scale > 0) {
								if (dotIdx > 0)
									format[dotIdx - 1] = '0'; // 소수점 바로 앞 자리는 0으로 표시
								format[dotIdx] = '.';
								for (idx = dotIdx + 1; idx < format.length; idx++)
									format[idx] = '0';
							}

							// The format name carries precision and scale, so columns of the same
							// size share one name.
							dataFormats[i] = cellFormatFactory.createCellFormate("NUMERIC_" + precision + "_" + scale, 2, new NumberFormat(new String(format)), Alignment.RIGHT);
							break;
						}

						case Types.DATE :
						case Types.TIMESTAMP :
							dataFormats[i] = cellFormatFactory.createCellFormate("TIMESTAMP", 2, new DateFormat("yyyy-mm-dd"), Alignment.CENTRE);
							break;
							
						default : 
							dataFormats[i] = cellFormatFactory.createCellFormate("BLANK", 2);
					}

					// 여기서 label은 sheet에 담아야 하는 데이터 (CellFormate 포함)
					sheet.addCell(new Label(i, 0, columnName, headerFormat));
	
	
				} catch (WriteException e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	/**
	 * INSERT 문을 생성한다.
	 * @param tableName - 테이블 명.
	 * @param columnNames - 반출 컬럼 명.
	 * @param columnTypes - 컬럼 타입.
	 * @param data - 테이블 조회 결과.
	 * @param startIdx - 조회 결과 데이터 중 INSERT 문 생성 대상의 시작 인덱스
	 * @param endIdx - 조회 결과 데이터 중 INSERT 문 생성 대상의 종료 인덱스
	 * @return None.
	 */
	@Override
	public String generateInsertStatements(String tableName, String[] columnNames, int[] columnTypes, List<Object[]> data, int startIdx, int endIdx) {

		if (workbook == null)
			return null;

		int findSheetIdx = findSheetIndex(tableName);

		if (findSheetIdx < 0)
			return null;

		WritableSheet sheet = workbook.getSheet(findSheetIdx);

		try {
			// Sheet rows are offset by one because row 0 holds the header.
			for (int rowIdx = startIdx; rowIdx < endIdx; rowIdx++) {
				Object[] rowData = data.get(rowIdx);

				for (int colIdx = 0; colIdx < rowData.length; colIdx++) {
					Object colData = rowData[colIdx];

					if (colData instanceof Date) {
						Date date = (Date) colData;
						
						Object o;

						// The default date is written as an empty text cell, not as a date.
						if (TimeStamp.DEFAULT_DATE.toDate().equals(date))
							o = new Label(colIdx, rowIdx + 1, "", dataFormats[colIdx]);
						else
							o = new DateTime(colIdx, rowIdx + 1, date, dataFormats[colIdx]);

						sheet.addCell((WritableCell) o);

					} else if (colData instanceof TimeStamp) {
						TimeStamp timestamp = (TimeStamp) colData;
						
						Object o;
						
						if (TimeStamp.DEFAULT_DATE.equals(timestamp))
							o = new Label(colIdx, rowIdx + 1, "", dataFormats[colIdx]);
						else
							o = new DateTime(colIdx, rowIdx + 1, timestamp.toDate(), dataFormats[colIdx]);
						
						sheet.addCell((WritableCell) o);

					} else if (colData instanceof Number) {
						jxl.write.Number numberCell = new jxl.write.Number(colIdx, rowIdx + 1,
								((Number) colData).doubleValue(), dataFormats[colIdx]);
						sheet.addCell(numberCell);
						
					} else if (colData instanceof Boolean) {
						Label labelCell;

						// Booleans are written as the text TRUE or FALSE, not as Excel boolean
						// cells.
						if ((Boolean) colData)
							labelCell = new Label(colIdx, rowIdx + 1, "TRUE", dataFormats[colIdx]);
						else
							labelCell = new Label(colIdx, rowIdx + 1, "FALSE", dataFormats[colIdx]);
						
						sheet.addCell(labelCell);
						
					} else {
						Label labelCell = new Label(colIdx, rowIdx + 1, (String) colData, dataFormats[colIdx]);
						sheet.addCell(labelCell);
					}
				}
			}
			
			
		} catch (WriteException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 입력 받은 인자를 특정 데이터베이스에 맞게 형식 변환하여 반환한다.
	 * 각각의 파생 클래스에서 이 메소드를 구현하여 사용하도록 한다.
	 * 
	 * @param value - 변환 대상 값.
	 * @param type - 값의 타입.
	 * @return 입력 받은 값을 형식 변환한 값을 문자열 형태로 반환한다.
	 */
	@Override
	public String convertValue(Object value, int type) {
		return value.toString();
	}

	/**
	 * 지정한 이름의 Sheet Index 값을 반환한다.
	 */
	private int findSheetIndex(String sheetName) {
		// Returns the first exact, case-sensitive name match, or -1 if there is none.
		int findSheetIdx = -1;
		
		final String[] sheetNames = workbook.getSheetNames();
		
		if (sheetNames == null)
			return findSheetIdx;
		
		for (int i = 0; i < sheetNames.length; i++) {
			if (sheetName.equals(sheetNames[i])) {
				findSheetIdx = i;
				break;
			}
		}
		
		return findSheetIdx;
	}
}
