/*
 * Query type for DmndOrderConnectionEntity, where each public path is a typed handle for one
 * property, used in QueryDSL where, select and join clauses. The static instance gives a ready
 * root named dmndOrderConnectionEntity, and the base paths come through _super so they share this
 * path's metadata.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

public class QDmndOrderConnectionEntity extends EntityPathBase<DmndOrderConnectionEntity> {

    private static final long serialVersionUID = 2034931037L;

    /**
     * Every use of this shared instance carries the same variable name, so a query joining the
     * entity to itself needs a second instance made with another name.
     */
    public static final QDmndOrderConnectionEntity dmndOrderConnectionEntity = new QDmndOrderConnectionEntity("dmndOrderConnectionEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Boolean path, filtered with activeYn.isTrue() or activeYn.eq(false).
     */
    public final BooleanPath activeYn = createBoolean("activeYn");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath dmndCd = createString("dmndCd");

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath woCd = createString("woCd");

    public QDmndOrderConnectionEntity(String variable) {
        super(DmndOrderConnectionEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QDmndOrderConnectionEntity(Path<? extends DmndOrderConnectionEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QDmndOrderConnectionEntity(PathMetadata metadata) {
        super(DmndOrderConnectionEntity.class, metadata);
    }

}
