package com.telnorio.t3series.data.exporter;

import com.telnorio.t3series.data.JdbcDataHandler;
import com.telnorio.t3series.data.RDBMSType;

import java.sql.Connection;
import java.sql.ResultSet;

import org.apache.commons.dbutils.DbUtils;

/**
 * MSSQL 데이터베이스에 특화된 {@code InformationSchema} 구현체입니다.
 * <p>
 * {@code InformationSchema}을(를) 구현하고 있으며, 또한 MSSQL 데이터베이스에서 발생하는 타입 관련 전용 처리를 수행하는 클래스입니다.
 */
public final class MSSQLInformationSchema extends AbstractInformationSchema {

    public MSSQLInformationSchema(JdbcDataHandler dataHandler) {
        super(dataHandler);
    }

    @Override
    public RDBMSType getRDBMSType() {
        return RDBMSType.MSSQL;
    }

	@Override
	public void setSchemaInfo() {
		// The lookup runs only while both names are unset, so once either is known the call does
		// nothing.
		if(catalogName != null || schemaName != null) {
			return;
		}
		
		Connection conn = null;
		ResultSet rs = null;
		
		try {
			conn = dataHandler.getConnection();
			rs = conn.getMetaData().getSchemas();
			while(rs.next()) {
				String schema = rs.getString(1);
				// The dbo schema is chosen, and column 2 of getSchemas holds its catalog.
				if("dbo".equals(schema)) {
					schemaName = schema;
					catalogName = rs.getString(2);
					break;
				}
			}
		} catch(Exception e) {
			// lookup failure leaves the schema info unset
		} finally {
			DbUtils.closeQuietly(rs);
			DbUtils.closeQuietly(conn);
		}
	}
}
