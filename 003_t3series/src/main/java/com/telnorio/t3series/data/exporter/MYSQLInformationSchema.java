package com.telnorio.t3series.data.exporter;

import com.telnorio.t3series.data.JdbcDataHandler;
import com.telnorio.t3series.data.RDBMSType;

/**
 * MYSQL 데이터베이스에 특화된 {@code InformationSchema} 구현체입니다.
 * <p>
 * {@code InformationSchema}을(를) 구현하고 있으며, 또한 MYSQL 데이터베이스에서 발생하는 타입 관련 전용 처리를 수행하는 클래스입니다.
 */
public final class MYSQLInformationSchema extends AbstractInformationSchema {

    public MYSQLInformationSchema(JdbcDataHandler dataHandler) {
        super(dataHandler);
    }

    @Override
    public RDBMSType getRDBMSType() {
        return RDBMSType.MYSQL;
    }

    @Override
    public void setSchemaInfo() { }
}
