/*
 * Gives Querydsl typed access to ResrcVirtlCntEntity's properties: the QBaseEntity fields, two
 * string paths and one Long count. Each path is rooted at the variable passed to the constructor.
 * The static instance is the shared root for most queries, and the constructors allow aliases and
 * nested use.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QResrcVirtlCntEntity is a Querydsl query type for ResrcVirtlCntEntity
 */
public class QResrcVirtlCntEntity extends EntityPathBase<ResrcVirtlCntEntity> {

    /**
     * Querydsl paths are Serializable through their base types. A fixed id keeps the serialized
     * form stable across builds of this class.
     */
    private static final long serialVersionUID = -1591174957L;

    public static final QResrcVirtlCntEntity resrcVirtlCntEntity = new QResrcVirtlCntEntity("resrcVirtlCntEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    public final StringPath periodCd = createString("periodCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath resourceCd = createString("resourceCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * A Long path, so a filter such as virtualResourceCnt.gt(0L) needs a Long argument. An int
     * literal does not box to Long.
     */
    public final NumberPath<Long> virtualResourceCnt = createNumber("virtualResourceCnt", Long.class);

    public QResrcVirtlCntEntity(String variable) {
        super(ResrcVirtlCntEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QResrcVirtlCntEntity(Path<? extends ResrcVirtlCntEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QResrcVirtlCntEntity(PathMetadata metadata) {
        super(ResrcVirtlCntEntity.class, metadata);
    }

}
