/*
 * Maps BomRoutingEntity to Querydsl paths for type-checked queries. It combines base-type paths
 * reached through _super with properties declared on the entity itself. Query code can start from
 * the static bomRoutingEntity instance and combine these paths into predicates and orderings.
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

public class QBomRoutingEntity extends EntityPathBase<BomRoutingEntity> {

    private static final long serialVersionUID = -1726572676L;

    public static final QBomRoutingEntity bomRoutingEntity = new QBomRoutingEntity("bomRoutingEntity");

    /**
     * Declared before createdAt and the other copied paths, because their initializers read from
     * it.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * Number path element types follow the entity field types. altVal and bomRate are Double,
     * while priority is Long.
     */
    public final NumberPath<Double> altVal = createNumber("altVal", Double.class);

    public final NumberPath<Double> bomRate = createNumber("bomRate", Double.class);

    public final StringPath bomTpCd = createString("bomTpCd");

    //inherited
    public final DateTimePath<LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    //inherited
    public final StringPath id = _super.id;

    public final StringPath inputTpCd = createString("inputTpCd");

    public final StringPath inventoryCd = createString("inventoryCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    /**
     * Long-typed, so literals compared against it must be Long, for example priority.lt(5L).
     */
    public final NumberPath<Long> priority = createNumber("priority", Long.class);

    public final StringPath routeCd = createString("routeCd");

    //inherited
    public final DateTimePath<LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * The variable becomes the alias in rendered queries. For example, new QBomRoutingEntity("br")
     * gives paths that render as br.routeCd.
     */
    public QBomRoutingEntity(String variable) {
        super(BomRoutingEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QBomRoutingEntity(Path<? extends BomRoutingEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QBomRoutingEntity(PathMetadata metadata) {
        super(BomRoutingEntity.class, metadata);
    }

}
