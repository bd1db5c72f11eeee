package com.telnorio.t3series.h2;

import org.hibernate.dialect.H2Dialect;
import org.hibernate.dialect.pagination.LimitHandler;
import org.hibernate.dialect.pagination.SQL2008StandardLimitHandler;

/**
 * Stands in for the SQL Server dialect on the H2 stand-in database (MODE=MSSQLServer): H2's own
 * dialect, but paging with the standard OFFSET ... FETCH clause, since H2 refuses LIMIT in that mode.
 */
public class H2MSSQLServerDialect extends H2Dialect {

    @Override
    public LimitHandler getLimitHandler() {
        return SQL2008StandardLimitHandler.INSTANCE;
    }
}
