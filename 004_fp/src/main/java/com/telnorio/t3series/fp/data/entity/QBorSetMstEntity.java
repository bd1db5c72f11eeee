/*
 * Gives Querydsl paths over BorSetMstEntity: string paths for borSetCd and descTxt, plus the key
 * and audit paths copied from the base query type through _super. The static instance serves as
 * the default query root.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

import java.time.LocalDateTime;

public class QBorSetMstEntity extends EntityPathBase<BorSetMstEntity> {

    private static final long serialVersionUID = -787144255L;

    public static final QBorSetMstEntity borSetMstEntity = new QBorSetMstEntity("borSetMstEntity");

    /**
     * Declared ahead of the copied paths because field initializers run in the order written.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Property name string must equal the entity field name, or the built query fails to resolve
     * it.
     */
    public final StringPath borSetCd = createString("borSetCd");

    //inherited
    public final DateTimePath<LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath descTxt = createString("descTxt");

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    //inherited
    public final DateTimePath<LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QBorSetMstEntity(String variable) {
        super(BorSetMstEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QBorSetMstEntity(Path<? extends BorSetMstEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Lets this type act as a path nested under a parent rather than as a root.
     */
    public QBorSetMstEntity(PathMetadata metadata) {
        super(BorSetMstEntity.class, metadata);
    }

}
