/*
 * Provides typed Querydsl paths for DmndBorPriorityEntity, keyed by dmndCd, routeCd, resourceCd
 * and periodCd with a Long priority. Own paths are created from property names. The shared key,
 * scope and audit paths come from the QBaseEntity in _super. Queries usually order by priority
 * after filtering on the code paths.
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
 * com.telnorio.t3series.fp.data.entity.QDmndBorPriorityEntity is a Querydsl query type for DmndBorPriorityEntity
 */
public class QDmndBorPriorityEntity extends EntityPathBase<DmndBorPriorityEntity> {

    private static final long serialVersionUID = -1441089446L;

    /**
     * Reusable root. Its variable name is the query alias.
     */
    public static final QDmndBorPriorityEntity dmndBorPriorityEntity = new QDmndBorPriorityEntity("dmndBorPriorityEntity");

    /**
     * Kept above the inherited fields, which copy its paths during initialization and would read
     * null if it came after them.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath dmndCd = createString("dmndCd");

    //inherited
    public final StringPath id = _super.id;

    public final StringPath periodCd = createString("periodCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    /**
     * Long path, so priority.asc() or priority.desc() gives an ordering, and priority.min() picks
     * the smallest value in a group.
     */
    public final NumberPath<Long> priority = createNumber("priority", Long.class);

    public final StringPath resourceCd = createString("resourceCd");

    public final StringPath routeCd = createString("routeCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * Creates a root with a different alias, for a second copy in one query.
     */
    public QDmndBorPriorityEntity(String variable) {
        super(DmndBorPriorityEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QDmndBorPriorityEntity(Path<? extends DmndBorPriorityEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QDmndBorPriorityEntity(PathMetadata metadata) {
        super(DmndBorPriorityEntity.class, metadata);
    }

}
