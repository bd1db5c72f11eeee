/*
 * Describes BorSetToolEntity as Querydsl paths: string paths for borSetCd, descTxt and
 * toolResourceCd, and a Long path for usableCnt. The key and audit paths are copied from the base
 * query type through _super, which is therefore declared first. Query code starts from the static
 * instance or from a new aliased one.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

import java.time.LocalDateTime;

public class QBorSetToolEntity extends EntityPathBase<BorSetToolEntity> {

    private static final long serialVersionUID = 1877356779L;

    /**
     * Shared default root. Creating another instance with a different variable allows self-joins.
     */
    public static final QBorSetToolEntity borSetToolEntity = new QBorSetToolEntity("borSetToolEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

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

    public final StringPath toolResourceCd = createString("toolResourceCd");

    //inherited
    public final DateTimePath<LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * Long-typed, so aggregates such as usableCnt.sum() yield a Long expression and literals
     * compared against it must be Long.
     */
    public final NumberPath<Long> usableCnt = createNumber("usableCnt", Long.class);

    public QBorSetToolEntity(String variable) {
        super(BorSetToolEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Copies another path's type and metadata, so the result refers to the same alias.
     */
    public QBorSetToolEntity(Path<? extends BorSetToolEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QBorSetToolEntity(PathMetadata metadata) {
        super(BorSetToolEntity.class, metadata);
    }

}
