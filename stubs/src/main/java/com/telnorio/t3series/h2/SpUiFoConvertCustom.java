package com.telnorio.t3series.h2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;

/**
 * Stands in, on H2 (alias SP_UI_FO_CONVERT_CUSTOM), for the SQL Server procedure behind the
 * factory-order conversion by procedure (FactoryOrderConvertService: P_VERSION_CD, P_USER_NAME,
 * OUT P_RT_ROLLBACK_FLAG, OUT P_RT_MSG). It converts the version's request demand one to one: the
 * version's adjustments are replaced by one row per TB_FO_DEMAND row, numbered per plant, item,
 * account and request time and coded as FactoryOrderDemandAdjustmentsDto.setNewAdjustCd does; flag
 * "true". A version without request demand keeps its adjustments; flag "false". H2 reads OUT
 * parameters from the columns of the returned row at their positions.
 */
public final class SpUiFoConvertCustom {
	private static final String INSERT = "INSERT INTO TB_FO_DEMAND_ADJUSTMENTS (ID, VERSION_CD, ADJUST_CD, PLANT_CD, ITEM_CD,"
			+ " ACCOUNT_CD, REQUEST_TS, REQUEST_SEQ, REQUEST_QTY, CREATED_BY, CREATED_AT)"
			+ " SELECT REPLACE(CAST(RANDOM_UUID() AS VARCHAR), '-', ''), VERSION_CD, CONCAT('DMND_', FORMATDATETIME(REQUEST_TS, 'yyyyMMdd'),"
			+ " '_', PLANT_CD, '_', ITEM_CD, '_', ACCOUNT_CD, '_', LPAD(CAST(SEQ AS VARCHAR), 2, '0')),"
			+ " PLANT_CD, ITEM_CD, ACCOUNT_CD, REQUEST_TS, SEQ, REQUEST_QTY, ?, LOCALTIMESTAMP"
			+ " FROM (SELECT D.*, ROW_NUMBER() OVER (PARTITION BY PLANT_CD, ITEM_CD, ACCOUNT_CD, REQUEST_TS ORDER BY ID) SEQ"
			+ " FROM TB_FO_DEMAND D WHERE VERSION_CD = ?) T";

	public static ResultSet convert(Connection conn, String versionCd, String userName, String rollbackFlag, String message)
			throws SQLException {
		SimpleResultSet result = new SimpleResultSet();
		for (String column : new String[] { "P_VERSION_CD", "P_USER_NAME", "P_RT_ROLLBACK_FLAG", "P_RT_MSG" }) {
			result.addColumn(column, Types.VARCHAR, 0, 0);
		}
		if (conn.getMetaData().getURL().startsWith("jdbc:columnlist:")) {
			return result;
		}
		if (SpFpHandlingResult.count(conn, "SELECT COUNT(*) FROM TB_FO_DEMAND WHERE VERSION_CD = ?", versionCd) == 0) {
			result.addRow(versionCd, userName, "false", "No request demand in version " + versionCd);
			return result;
		}
		try (PreparedStatement delete = conn.prepareStatement("DELETE FROM TB_FO_DEMAND_ADJUSTMENTS WHERE VERSION_CD = ?");
				PreparedStatement insert = conn.prepareStatement(INSERT)) {
			delete.setString(1, versionCd);
			delete.executeUpdate();
			insert.setString(1, userName);
			insert.setString(2, versionCd);
			result.addRow(versionCd, userName, "true", insert.executeUpdate() + " demands converted");
		}
		return result;
	}
}
