/*
 * Query model for DmndTatEntity, carrying the prevRouteCd and nextRouteCd string paths, a Double
 * tat with a timeUom string, and toleranceLower, toleranceUpper and tolerancePolicy. Callers
 * combine these typed paths into predicates against the static root or an aliased copy. The base
 * fields come through _super.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

public class QDmndTatEntity extends EntityPathBase<DmndTatEntity> {

    private static final long serialVersionUID = -243511048L;

    public static final QDmndTatEntity dmndTatEntity = new QDmndTatEntity("dmndTatEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath dmndCd = createString("dmndCd");

    //inherited
    public final StringPath id = _super.id;

    public final StringPath nextRouteCd = createString("nextRouteCd");

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath prevRouteCd = createString("prevRouteCd");

    /**
     * Double-typed, so numeric comparisons take Double arguments, and a Long value must be
     * converted before use in eq or between.
     */
    public final NumberPath<Double> tat = createNumber("tat", Double.class);

    /**
     * A plain string path, so filters on timeUom compare exact text.
     */
    public final StringPath timeUom = createString("timeUom");

    /**
     * Separate from toleranceUpper, so a condition on both must join two predicates, for example
     * with and().
     */
    public final NumberPath<Double> toleranceLower = createNumber("toleranceLower", Double.class);

    public final StringPath tolerancePolicy = createString("tolerancePolicy");

    public final NumberPath<Double> toleranceUpper = createNumber("toleranceUpper", Double.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QDmndTatEntity(String variable) {
        super(DmndTatEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QDmndTatEntity(Path<? extends DmndTatEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QDmndTatEntity(PathMetadata metadata) {
        super(DmndTatEntity.class, metadata);
    }

}
