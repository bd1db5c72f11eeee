/*
 * Querydsl query type for WoTatEntity. It exposes a prevRouteCd and nextRouteCd pair for a work
 * order, the tat value with its lower and upper tolerance as Double paths, and the timeUom and
 * tolerancePolicy strings. BaseEntity columns come through _super. All paths hang off one root
 * alias, either the static instance or one built by a constructor.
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
 * QWoTatEntity is a Querydsl query type for WoTatEntity
 */
public class QWoTatEntity extends EntityPathBase<WoTatEntity> {

    private static final long serialVersionUID = 741740927L;

    public static final QWoTatEntity woTatEntity = new QWoTatEntity("woTatEntity");

    /**
     * Must precede the inherited fields, because their initializers read _super in declaration
     * order.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    public final StringPath nextRouteCd = createString("nextRouteCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath prevRouteCd = createString("prevRouteCd");

    /**
     * Double paths support arithmetic and comparison inside queries; for example,
     * tat.add(toleranceUpper) builds an expression. No unit conversion happens here, since timeUom
     * is just another string path.
     */
    public final NumberPath<Double> tat = createNumber("tat", Double.class);

    public final StringPath timeUom = createString("timeUom");

    public final NumberPath<Double> toleranceLower = createNumber("toleranceLower", Double.class);

    public final StringPath tolerancePolicy = createString("tolerancePolicy");

    public final NumberPath<Double> toleranceUpper = createNumber("toleranceUpper", Double.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final StringPath woCd = createString("woCd");

    /**
     * A second alias, for example new QWoTatEntity("t2"), lets one query match a row's nextRouteCd
     * against another row's prevRouteCd.
     */
    public QWoTatEntity(String variable) {
        super(WoTatEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QWoTatEntity(Path<? extends WoTatEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QWoTatEntity(PathMetadata metadata) {
        super(WoTatEntity.class, metadata);
    }

}
