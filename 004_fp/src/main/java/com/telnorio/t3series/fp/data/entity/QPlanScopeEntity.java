/*
 * Gives Querydsl paths over PlanScopeEntity, whose rows hold a name, a description, a sequence and
 * the engineScheme, engineHost and enginePort columns. Like the sibling query types, it takes its
 * id, planScope and audit paths from _super, so code that filters on planScope here uses the same
 * path object the base type exposes.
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
 * QPlanScopeEntity is a Querydsl query type for PlanScopeEntity
 */
public class QPlanScopeEntity extends EntityPathBase<PlanScopeEntity> {

    private static final long serialVersionUID = -1115340549L;

    public static final QPlanScopeEntity planScopeEntity = new QPlanScopeEntity("planScopeEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath descTxt = createString("descTxt");

    public final StringPath engineHost = createString("engineHost");

    /**
     * Integer-typed path, so enginePort compares against int values such as enginePort.eq(8080)
     * without conversion.
     */
    public final NumberPath<Integer> enginePort = createNumber("enginePort", Integer.class);

    public final StringPath engineScheme = createString("engineScheme");

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath planScopeNm = createString("planScopeNm");

    /**
     * Long sequence path, which suits orderBy(seq.asc()) when listing scopes in a fixed order.
     */
    public final NumberPath<Long> seq = createNumber("seq", Long.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QPlanScopeEntity(String variable) {
        super(PlanScopeEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Keeps the passed path's metadata, so the new instance renders under the same alias as the
     * path it wraps.
     */
    public QPlanScopeEntity(Path<? extends PlanScopeEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QPlanScopeEntity(PathMetadata metadata) {
        super(PlanScopeEntity.class, metadata);
    }

}
