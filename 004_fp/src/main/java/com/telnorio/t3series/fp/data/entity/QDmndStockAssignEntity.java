/*
 * Query path over DmndStockAssignEntity with dmndCd, stockCd and an assignYn flag. Callers either
 * use the static root or build an aliased copy, then combine these typed paths into predicates.
 * Audit fields, id and planScope go through the shared QBaseEntity.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

public class QDmndStockAssignEntity extends EntityPathBase<DmndStockAssignEntity> {

    /**
     * Needed because QueryDSL expressions are Serializable; the value has to stay stable for
     * serialized forms to remain readable.
     */
    private static final long serialVersionUID = 626059382L;

    public static final QDmndStockAssignEntity dmndStockAssignEntity = new QDmndStockAssignEntity("dmndStockAssignEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    public final BooleanPath assignYn = createBoolean("assignYn");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath dmndCd = createString("dmndCd");

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath stockCd = createString("stockCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QDmndStockAssignEntity(String variable) {
        super(DmndStockAssignEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Reuses the given path's metadata, so the new object renders under the same alias as the path
     * it was built from.
     */
    public QDmndStockAssignEntity(Path<? extends DmndStockAssignEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QDmndStockAssignEntity(PathMetadata metadata) {
        super(DmndStockAssignEntity.class, metadata);
    }

}
