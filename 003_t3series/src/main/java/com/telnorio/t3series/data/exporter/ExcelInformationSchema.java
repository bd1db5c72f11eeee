package com.telnorio.t3series.data.exporter;

import com.telnorio.t3series.data.JdbcDataHandler;
import com.telnorio.t3series.data.RDBMSType;
import com.telnorio.t3series.data.SqlType;
import com.telnorio.t3series.data.schema.OracleDDLSchema;
import com.telnorio.t3series.data.schema.StandardSchema;
import com.telnorio.t3series.util.ArrayUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Excel 데이터 반출 시 참조할 정보 스키마 구현 클래스
 */
public final class ExcelInformationSchema extends AbstractInformationSchema {

	/** 원천 정보 스키마 */
	private final StandardSchema standardSchema;

	/**
	 * 객체를 생성하고 초기화 한다.
	 * 
	 * @param dataHandler - JDBC 인터페이스 데이터 핸들러
	 */
	public ExcelInformationSchema(JdbcDataHandler dataHandler) {
		super(dataHandler);

		// Falls back to ".." when user.home is not set.
		String userHome = System.getProperty("user.home", "..");
		standardSchema = new OracleDDLSchema(new File(userHome + "/config/.information_schema"));
	}

	/**
	 * RDBMS 종류를 반환한다.
	 * 
	 * @return RDBMS 종류를 반환한다.
	 */
	@Override
	public RDBMSType getRDBMSType() {
	    return RDBMSType.EXCEL;
	}
    
	/**
	 * 테이블, 컬럼, 제약조건, 인덱스 정보를 추출하여 저장해 둔다.
	 */	
	@Override
	public void setSchemaInfo() {}

	/**
	 * 지정한 테이블의 컬럼 정보를 반환한다.
	 * 
	 * @param tableName - 테이블 명
	 * @param columnNames - 반출 컬럼 명.
	 * @return 지정한 테이블의 컬럼 정보를 반환한다.
	 */
	@Override
	public List<Object[]> getColumnInfo(String tableName, String... columnNames) {
		// The cache is keyed by table name only, so the columnNames of the first call decide the
		// cached list for later calls.
		if (!columnInfoMap.containsKey(tableName)) {
			// Ordinals count only the kept columns and start at 1.
			int ordinal = 1;
			List<Object[]> columnInfo = new ArrayList<>();

			for (Object[] row : standardSchema.getColumnInfo(tableName)) {
				// 기준 정보에는 존재하지만, 반출 대상 컬럼에 속해 있지 않다면 생략 처리한다.
				if ((columnNames != null) && !ArrayUtils.contains(columnNames, row[0]))
					continue;

				// Ordinal 컬럼에 순번 값 삽입
				Object[] newRow = new Object[] {row[0],row[1],row[2],row[3],row[4],row[5],row[6],ordinal++};

				// 컬럼 타입을 JAVA SQL Type 번호로 변환
				newRow[1] = String.valueOf(SqlType.valueOf(newRow[1].toString()).getTypeNumber());

				columnInfo.add(newRow);
			}

			columnInfoMap.put(tableName, columnInfo);
		}

		return columnInfoMap.get(tableName);
	}

	/**
	 * 지정한 테이블의 제약 조건 정보 반환한다.
	 * 
	 * @param tableName - 테이블 명
	 * @param columnNames - Excel은 사용안함
	 * @return 지정한 테이블의 제약 조건 정보를 반환한다
	 */
	@Override
	public List<Object[]> getConstraintInfo(String tableName, String... columnNames) {
		if (!constraintInfoMap.containsKey(tableName)) {
			// 기준 정보의 제약 조건 중 PRIMARY KEY 만 변환하여 저장한다.
			List<Object[]> constraintInfo = new ArrayList<>();

			for (Object[] row : standardSchema.getConstraintInfo(tableName)) {
				// Only PRIMARY KEY constraints are kept, matched case-insensitively; each becomes
				// {name, "P", row[3], "", "", ""}.
				if (row[1].toString().toUpperCase().equals("PRIMARY KEY")) {
					Object[] primaryKeyInfo = new Object[] {row[0], "P", row[3], "", "", ""};
					constraintInfo.add(primaryKeyInfo);
				}
			}

			constraintInfoMap.put(tableName, constraintInfo);
		}

		return constraintInfoMap.get(tableName);
	}
}
