/*
 * Describes ContainerEntity's properties as typed Querydsl paths for container codes, names,
 * description text and a count. Paths of one instance share its alias, and the inherited audit and
 * key paths are copied from _super after it has been initialised. The static instance is the
 * default alias for queries that reference this entity once.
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
 * QContainerEntity is a Querydsl query type for ContainerEntity
 */
public class QContainerEntity extends EntityPathBase<ContainerEntity> {

    private static final long serialVersionUID = -1597669295L;

    public static final QContainerEntity containerEntity = new QContainerEntity("containerEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath containerCd = createString("containerCd");

    /**
     * String path, so case-insensitive matching is available through containsIgnoreCase or
     * equalsIgnoreCase.
     */
    public final StringPath containerNm = createString("containerNm");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath descTxt = createString("descTxt");

    //inherited
    public final StringPath id = _super.id;

    /**
     * Long-typed count; numeric comparisons such as goe(0L) and aggregates like sum are available.
     */
    public final NumberPath<Long> initCnt = createNumber("initCnt", Long.class);

    //inherited
    public final StringPath planScope = _super.planScope;

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QContainerEntity(String variable) {
        super(ContainerEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QContainerEntity(Path<? extends ContainerEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Roots this type under given metadata with ContainerEntity.class as its type, for use by
     * paths that hold it as a child.
     */
    public QContainerEntity(PathMetadata metadata) {
        super(ContainerEntity.class, metadata);
    }

}
