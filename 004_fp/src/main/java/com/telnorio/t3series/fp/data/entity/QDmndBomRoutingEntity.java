/*
 * Supplies typed Querydsl paths for DmndBomRoutingEntity. String, Double and Long properties are
 * created from their names, and the key, scope and audit paths are the QBaseEntity objects reached
 * through _super. Query code combines these paths into predicates and orderings against the
 * entity. It starts from the static instance or builds an alias with a constructor.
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
 * com.telnorio.t3series.fp.data.entity.QDmndBomRoutingEntity is a Querydsl query type for DmndBomRoutingEntity
 */
public class QDmndBomRoutingEntity extends EntityPathBase<DmndBomRoutingEntity> {

    private static final long serialVersionUID = -1287170021L;

    /**
     * Default root. Its name doubles as the query alias.
     */
    public static final QDmndBomRoutingEntity dmndBomRoutingEntity = new QDmndBomRoutingEntity("dmndBomRoutingEntity");

    /**
     * Must precede the inherited fields: they copy its paths while the object is initialized, and
     * would read null if it came later.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Double path, so comparisons and arithmetic such as bomRate.gt(0.0) or bomRate.multiply(2.0)
     * run inside the query.
     */
    public final NumberPath<Double> bomRate = createNumber("bomRate", Double.class);

    public final StringPath bomTpCd = createString("bomTpCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath dmndCd = createString("dmndCd");

    //inherited
    public final StringPath id = _super.id;

    public final StringPath inputTpCd = createString("inputTpCd");

    public final StringPath inventoryCd = createString("inventoryCd");

    public final StringPath operationTpCd = createString("operationTpCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final NumberPath<Long> priority = createNumber("priority", Long.class);

    public final StringPath routeCd = createString("routeCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QDmndBomRoutingEntity(String variable) {
        super(DmndBomRoutingEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QDmndBomRoutingEntity(Path<? extends DmndBomRoutingEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Attaches to metadata made elsewhere, such as a property path of a parent.
     */
    public QDmndBomRoutingEntity(PathMetadata metadata) {
        super(DmndBomRoutingEntity.class, metadata);
    }

}
