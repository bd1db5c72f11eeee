/*
 * Offers typed Querydsl paths over BorAvailTimeEntity. Its availTpCd, periodCd, resourceCd and
 * routeCd columns are string paths created here. The key and audit columns are copied from the
 * base query type reached through _super. Query code uses the static instance or builds a new one
 * with its own variable name.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

import java.time.LocalDateTime;

public class QBorAvailTimeEntity extends EntityPathBase<BorAvailTimeEntity> {

    private static final long serialVersionUID = 2066923309L;

    public static final QBorAvailTimeEntity borAvailTimeEntity = new QBorAvailTimeEntity("borAvailTimeEntity");

    /**
     * Must precede the copied fields, since Java initializes fields top to bottom and each copied
     * field reads this object.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath availTpCd = createString("availTpCd");

    //inherited
    public final DateTimePath<LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    public final StringPath periodCd = createString("periodCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath resourceCd = createString("resourceCd");

    public final StringPath routeCd = createString("routeCd");

    //inherited
    public final DateTimePath<LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * The variable names the query root. Two instances with different names let one query
     * reference the entity twice.
     */
    public QBorAvailTimeEntity(String variable) {
        super(BorAvailTimeEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QBorAvailTimeEntity(Path<? extends BorAvailTimeEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QBorAvailTimeEntity(PathMetadata metadata) {
        super(BorAvailTimeEntity.class, metadata);
    }

}
