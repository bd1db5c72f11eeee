package com.telnorio.t3series.data.rowprocessor;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface RowProcessor extends org.apache.commons.dbutils.RowProcessor {

    PreparedStatement fillPreparedStatement(PreparedStatement preparedStatement, Object[] outputObjects) throws SQLException;

    Object prepareProcedureInputParameter(Object parameter);

    /**
     * @param className see {@link Class#getName()}
     * @param fieldName see {@link java.lang.reflect.Field#getName()}
     */
    void setOutputEncoder(String className, String fieldName);

    /**
     * @param className see {@link Class#getName()}
     * @param fieldName see {@link java.lang.reflect.Field#getName()}
     */
    void setInputEncoder(String className, String fieldName);

}
