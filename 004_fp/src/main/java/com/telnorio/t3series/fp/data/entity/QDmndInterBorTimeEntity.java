/*
 * Exposes typed Querydsl paths for DmndInterBorTimeEntity. The row pairs a previous route and
 * resource with a next route and resource under a dmndCd, and carries Double time values with a
 * timeUom string. Own paths are built by name. The shared key, scope and audit paths are the
 * QBaseEntity objects in _super. Lookups match on both sides of the pair before reading the times.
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
 * com.telnorio.t3series.fp.data.entity.QDmndInterBorTimeEntity is a Querydsl query type for DmndInterBorTimeEntity
 */
public class QDmndInterBorTimeEntity extends EntityPathBase<DmndInterBorTimeEntity> {

    private static final long serialVersionUID = -2085031317L;

    /**
     * Shared root. Its variable name becomes the alias.
     */
    public static final QDmndInterBorTimeEntity dmndInterBorTimeEntity = new QDmndInterBorTimeEntity("dmndInterBorTimeEntity");

    /**
     * Declared before the inherited fields because they read it while field initializers run in
     * source order.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath dmndCd = createString("dmndCd");

    //inherited
    public final StringPath id = _super.id;

    public final NumberPath<Double> moveTime = createNumber("moveTime", Double.class);

    /**
     * The next and prev code paths are matched together, for example
     * prevRouteCd.eq(a).and(nextRouteCd.eq(b)).
     */
    public final StringPath nextResourceCd = createString("nextResourceCd");

    public final StringPath nextRouteCd = createString("nextRouteCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath prevResourceCd = createString("prevResourceCd");

    public final StringPath prevRouteCd = createString("prevRouteCd");

    /**
     * Double paths, so the query can add them, for example queueTime.add(setupTime).
     */
    public final NumberPath<Double> queueTime = createNumber("queueTime", Double.class);

    public final NumberPath<Double> setupTime = createNumber("setupTime", Double.class);

    public final StringPath timeUom = createString("timeUom");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final NumberPath<Double> waitTime = createNumber("waitTime", Double.class);

    /**
     * Root path under the given alias, needed for self-joins.
     */
    public QDmndInterBorTimeEntity(String variable) {
        super(DmndInterBorTimeEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QDmndInterBorTimeEntity(Path<? extends DmndInterBorTimeEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Attaches to metadata prepared by a parent path or factory.
     */
    public QDmndInterBorTimeEntity(PathMetadata metadata) {
        super(DmndInterBorTimeEntity.class, metadata);
    }

}
