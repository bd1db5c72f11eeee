package com.telnorio.t3series.data.exporter;

import com.telnorio.t3series.data.schema.StandardSchema;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 데이터 반출 옵션 설정 및 정보 관리 클래스
 */
public final class ExportOption implements Serializable {

	/**
	 * Keep this value fixed so that previously serialized options can still be read back.
	 */
	private static final long serialVersionUID = 837294181953417088L;

	/** 스크립트에 작성할 스키마 대상 객체 타입 */
	private ScriptObjectType scriptObjectType = ScriptObjectType.DROP_AND_CREATE;

	/** 스크립트에 작성할 데이터 대상 */
	private ScriptDataType scriptDataType = ScriptDataType.BOTH_SCHEMA_AND_DATA;

	/** 대상 객체가 이미 존재할 때 생성 구문 작성을 생략할 지 여부 */
	private boolean ifExists = false;

	/** Primary Key 표시 여부 */
	private boolean primaryKey = true;

	/** Foreign Key 표시 여부 */
	private boolean foreignKey = false;

	/** Unique Constraint 표시 여부 */
	private boolean uniqueConstraint = false;

	/** Check Constraint 표시 여부 */
	private boolean checkConstraint = false;

	/** 반출 모드 */
	private String targetExportMode;

	/** 반출 파일 경로 */
	private String targetFilePath;

	/** 테이블 별로 파일을 생성할 지 여부 */
	private boolean isExportEachFile = false;

	/** 반출 대상 테이블 명 목록 */
	private String[] tableNames;

	/** 테이블 별 순번 */
	private Map<String, Integer> tableOrdinalNumberMap;

	/** 반출 정책을 설정한 테이블 및 컬럼 정보 */
	private StandardSchema stdSchema;

	/** 결과집합 정보가 존재하는 시스템 테이블 반출 허용 여부 */
	private boolean isAllowedResultTable = true;

	/**
	 * 객체를 생성한다.
	 */
	public ExportOption() {}

	public void setScriptObjectType(ScriptObjectType scriptObjectType) {
		this.scriptObjectType = scriptObjectType;
	}

	public void setIfExists(boolean ifExists) {
		this.ifExists = ifExists;
	}

	public void setScriptDataType(ScriptDataType scriptDataType) {
		this.scriptDataType = scriptDataType;
	}

	public void setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;
	}

	public void setForeignKey(boolean foreignKey) {
		this.foreignKey = foreignKey;    
	}

	public void setUniqueConstraint(boolean uniqueConstraint) {
		this.uniqueConstraint = uniqueConstraint;    
	}

	public void setCheckConstraint(boolean checkConstraint) {
		this.checkConstraint = checkConstraint;    
	}

	public String getExportMode() {
		return targetExportMode;
	}

	public void setExportMode(String exportMode) {
		this.targetExportMode = exportMode;
	}

	public String getTargetFilePath() {
		// Falls back to the working directory when no path has been set.
		if (targetFilePath != null)
			return targetFilePath;
		return System.getProperty("user.dir");
	}

	/**
	 * 반출 프로젝트 경로 설정
	 * 
	 * @param targetFilePath - 반출 프로젝트 경로
	 */
	public void setTargetFilePath(String targetFilePath) {
		// Trims the path and converts backslashes to forward slashes; a null argument throws
		// NullPointerException.
		this.targetFilePath = targetFilePath.trim().replace('\\', '/');
	}

	/**
	 * 테이블 별로 파일을 생성할 지 여부를 반환한다.
	 * 
	 * @return True in case a file is created for each table, False otherwise
	 */
	public boolean isExportEachFile() {
		return isExportEachFile;
	}

	/**
	 * 테이블 별로 파일을 생성하도록 설정한다.
	 * 
	 * @param isExportEachFile - 테이블 별로 파일을 생성할 지 여부
	 */
	public void setExportEachFile(boolean isExportEachFile) {
		this.isExportEachFile = isExportEachFile;
	}

	/**
	 * 반출 대상 테이블 이름 목록을 반환한다.
	 * 
	 * @return 반출 대상 테이블 이름을 문자열 배열로 반환한다.
	 */
	public String[] getTableNames() {
		// An explicit table list takes precedence over the standard schema; the result is null
		// when neither is set.
		if (tableNames != null)
			return tableNames;
		return (stdSchema != null) ? stdSchema.getTableNames() : null;
	}

	/**
	 * 반출 대상 테이블 이름 목록을 설정한다.
	 * 
	 * @param tableNames - 반출 대상 테이블 이름 목록
	 */
	public void setTableNames(String... tableNames) {
		this.tableNames = tableNames;
	}

	/**
	 * 반출 대상 컬럼 이름 목록을 반환한다.
	 * 
	 * @param tableName - 반출 대상 테이블 명
	 * @return 반출 대상 컬럼 이름을 문자열 배열로 반환한다.
	 */
	public String[] getColumnNames(String tableName) {
		// Returns null when no standard schema is set.
		return (stdSchema != null) ? stdSchema.getColumnNames(tableName) : null;
	}

	/**
	 * 지정 테이블의 순번을 반환한다.
	 * 
	 * @param tableName - 반출 처리 중인 테이블 명
	 * @return 지정 테이블의 순번을 반환한다.
	 */
	public int getTableOrdinalNumber(String tableName) {
		// Tables without an assigned number get Integer.MAX_VALUE, so they compare after any table
		// that has one.
		if ((tableOrdinalNumberMap != null) && tableOrdinalNumberMap.containsKey(tableName))
			return tableOrdinalNumberMap.get(tableName);
		
		// Default ordering
		return Integer.MAX_VALUE;
	}

	/**
	 * 지정 테이블의 순번을 설정한다.
	 * 
	 * @param tableName - 반출 처리 중인 테이블 명.
	 * @param ordinalNumber - 설정 테이블의 순번.
	 */
	public void setTableOrdinalNumber(String tableName, int ordinalNumber) {
		// The map is created on the first assignment; a repeated table name replaces its earlier
		// number.
		if (tableOrdinalNumberMap == null)
			tableOrdinalNumberMap = new HashMap<>();
		tableOrdinalNumberMap.put(tableName, ordinalNumber);
	}

	/**
	 * 지정 테이블의 제약 조건 정보를 반환한다.
	 * 
	 * @param tableName - 지정한 테이블 명
	 * @return 조회된 결과 집합을 반환한다.
	 */
	public List<Object[]> getConstraintInfo(String tableName) {
		if (stdSchema != null)
			return stdSchema.getConstraintInfo(tableName);
		// Returns an empty immutable list rather than null when no standard schema is set, so
		// callers can iterate without a check but must not add to it.
		return Collections.emptyList();
	}

	/**
	 * 지정한 테이블의 컬럼 정보를 반환한다.
	 * 
	 * @param tableName - 지정한 테이블 명
	 * @return 조회된 결과 집합을 반환한다.
	 */
	public List<Object[]> getColumnInfo(String tableName) {
		if (stdSchema != null)
			return stdSchema.getColumnInfo(tableName);
		return Collections.emptyList();
	}

	/**
	 * 지정한 테이블의 컬럼 타입 정보를 반환한다.
	 * 
	 * @param tableName - 지정한 테이블 명
	 * @return 조회된 결과 집합을 반환한다.
	 */
	public List<Object[]> getColumnType(String tableName) {
		if (stdSchema != null)
			return stdSchema.getColumnType(tableName);
		return Collections.emptyList();
    }

	/**
	 * 반출 정책을 설정한 테이블 및 컬럼 정보를 설정한다.
	 * 
	 * @param stdSchema - Standard schema
	 */
	public void setStandardSchema(StandardSchema stdSchema) {
		this.stdSchema = stdSchema;
	}

	/**
	 * 결과집합 정보가 존재하는 시스템 테이블 반출 허용 여부를 반환한다.
	 *
	 * @return the isAllowedResultTable
	 */
	public boolean isAllowedResultTable() {
		return isAllowedResultTable;
	}

	/**
	 * 결과집합 정보가 존재하는 시스템 테이블 반출 허용 여부를 설정한다.
	 *
	 * @param isAllowedResultTable - the isAllowedResultTable to set
	 */
	public void setAllowedResultTable(boolean isAllowedResultTable) {
		this.isAllowedResultTable = isAllowedResultTable;
	}

    public ScriptObjectType getScriptObjectType() {
    	return scriptObjectType;
    }

	public ScriptDataType getScriptDataType() {
    	return scriptDataType;
    }

	public boolean isIfExists() {
    	return ifExists;
    }

	public boolean isPrimaryKey() {
	    return primaryKey;
	}

	public boolean isForeignKey() {
    	return foreignKey;
    }

	public boolean isUniqueConstraint() {
    	return uniqueConstraint;
    }

	public boolean isCheckConstraint() {
    	return checkConstraint;
    }
}
