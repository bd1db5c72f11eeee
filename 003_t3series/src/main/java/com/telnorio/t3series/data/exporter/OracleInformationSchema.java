package com.telnorio.t3series.data.exporter;

import com.telnorio.t3series.data.JdbcDataHandler;
import com.telnorio.t3series.data.RDBMSType;

import java.sql.Connection;

import org.apache.commons.dbutils.DbUtils;

public final class OracleInformationSchema extends AbstractInformationSchema {

	/**
	 * Creates a new instance of OracleInformationSchema class.
	 *
	 * @param dataHandler DataHandler object to handle data exchanging
	 */
	public OracleInformationSchema(JdbcDataHandler dataHandler) {
		super(dataHandler);
	}

	@Override
	public RDBMSType getRDBMSType() {
		return RDBMSType.ORACLE;
	}

	/**
	 * catalogName과 schemaName이 모두 지정되지 않은 경우, 접속 사용자명을 schemaName으로 설정한다.
	 */
	@Override
	public void setSchemaInfo() {
		// When neither catalog nor schema is set, the connected user's name becomes schemaName. On
		// failure schemaName stays null, and the connection is closed in every case.
		if (catalogName == null && schemaName == null) {
			Connection conn = null;
			try {
				conn = dataHandler.getConnection();
				schemaName = conn.getMetaData().getUserName();
			} catch (Exception e) {
				// ignore;
			} finally {
				DbUtils.closeQuietly(conn);
			}
		}
	}

}
