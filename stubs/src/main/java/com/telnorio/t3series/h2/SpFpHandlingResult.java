package com.telnorio.t3series.h2;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.h2.tools.SimpleResultSet;

/**
 * Stands in, on H2 (alias SP_FP_HANDLING_RESULT), for the SQL Server procedure that the plan engine
 * calls after saving a plan's results (ProcedureService.executeProcedureWithReturnString: version,
 * scope, user, then the OUT flag and message). It checks that the plan version exists and reports
 * how many activity and work-order rows were saved for it; flag "true", or "false" for an unknown
 * version. H2 reads OUT parameters from the columns of the returned row at their positions.
 */
public final class SpFpHandlingResult {

	public static ResultSet handlingResult(Connection conn, String versionCd, String planScope, String userName,
			String resultFlag, String resultMessage) throws SQLException {
		SimpleResultSet result = new SimpleResultSet();
		for (String column : new String[] { "P_VERSION_CD", "P_PLAN_SCOPE", "P_USER_NAME", "P_RT_ROLLBACK_FLAG", "P_RT_MSG" }) {
			result.addColumn(column, Types.VARCHAR, 0, 0);
		}
		if (conn.getMetaData().getURL().startsWith("jdbc:columnlist:")) {
			return result;
		}
		if (count(conn, "SELECT COUNT(*) FROM TB_FP_PLAN_VERSION WHERE VERSION_CD = ? AND PLAN_SCOPE = ?", versionCd, planScope) == 0) {
			result.addRow(versionCd, planScope, userName, "false", "No plan version " + versionCd);
		} else {
			result.addRow(versionCd, planScope, userName, "true",
					"ACTIVITY " + count(conn, "SELECT COUNT(*) FROM TB_FP_ACTIVITY WHERE VERSION_CD = ? AND PLAN_SCOPE = ?", versionCd, planScope)
					+ ", WO_PLAN " + count(conn, "SELECT COUNT(*) FROM TB_FP_WO_PLAN WHERE VERSION_CD = ? AND PLAN_SCOPE = ?", versionCd, planScope));
		}
		return result;
	}

	static long count(Connection conn, String sql, String... params) throws SQLException {
		try (PreparedStatement statement = conn.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				statement.setString(i + 1, params[i]);
			}
			try (ResultSet rs = statement.executeQuery()) {
				rs.next();
				return rs.getLong(1);
			}
		}
	}
}
