/*
 * Querydsl query type for PlanPolicyEntity, giving typed paths for its code, name, script name and
 * two flag attributes, plus the base-entity paths borrowed from _super. The static
 * planPolicyEntity instance is a ready-made alias with the variable name planPolicyEntity.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QPlanPolicyEntity is a Querydsl query type for PlanPolicyEntity
 */
public class QPlanPolicyEntity extends EntityPathBase<PlanPolicyEntity> {

    /**
     * Fixed serialVersionUID for the serializable path object; changing it breaks reading
     * instances serialized with the old value.
     */
    private static final long serialVersionUID = 1390147126L;

    public static final QPlanPolicyEntity planPolicyEntity = new QPlanPolicyEntity("planPolicyEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    /**
     * A BooleanPath rather than a string path, so filters are written as defaultYn.isTrue() or eq
     * with a Boolean, not compared against character codes.
     */
    public final BooleanPath defaultYn = createBoolean("defaultYn");

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath policyCd = createString("policyCd");

    public final StringPath policyNm = createString("policyNm");

    public final BooleanPath requiredYn = createBoolean("requiredYn");

    public final StringPath scriptNm = createString("scriptNm");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QPlanPolicyEntity(String variable) {
        super(PlanPolicyEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QPlanPolicyEntity(Path<? extends PlanPolicyEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Takes parent metadata, so the paths created here are qualified by that parent rather than by
     * a root variable.
     */
    public QPlanPolicyEntity(PathMetadata metadata) {
        super(PlanPolicyEntity.class, metadata);
    }

}
