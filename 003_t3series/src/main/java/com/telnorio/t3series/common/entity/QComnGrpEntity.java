/*
 * Provides the Querydsl path type for ComnGrpEntity, the group rows that ComnCodeEntity.srcId
 * refers to. Each property has a typed path, and the id and audit paths come from _super on the
 * same root. It has grpCd and grpNm paths but no sequence, default-value or interface-value paths.
 */
package com.telnorio.t3series.common.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QComnGrpEntity is a Querydsl query type for ComnGrpEntity
 */
@SuppressWarnings("all")
public class QComnGrpEntity extends EntityPathBase<ComnGrpEntity> {

    private static final long serialVersionUID = -609046297L;

    /**
     * Default root with the variable "comnGrpEntity". Joining it with
     * QComnCodeEntity.comnCodeEntity gives two distinct aliases.
     */
    public static final QComnGrpEntity comnGrpEntity = new QComnGrpEntity("comnGrpEntity");

    /**
     * Must be initialised before the inherited fields below. Otherwise reading _super during
     * construction throws NullPointerException.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath attr01Val = createString("attr01Val");

    public final StringPath attr02Val = createString("attr02Val");

    public final StringPath attr03Val = createString("attr03Val");

    public final StringPath attr04Val = createString("attr04Val");

    public final StringPath attr05Val = createString("attr05Val");

    //inherited
    public final StringPath createBy = _super.createBy;

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createDttm = _super.createDttm;

    public final BooleanPath delYn = createBoolean("delYn");

    public final StringPath descrip = createString("descrip");

    /**
     * grpCd appears on both groups and codes, so the two can be joined either by this path or by
     * the code's srcId against id.
     */
    public final StringPath grpCd = createString("grpCd");

    public final StringPath grpNm = createString("grpNm");

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath modifyBy = _super.modifyBy;

    //inherited
    public final DateTimePath<java.time.LocalDateTime> modifyDttm = _super.modifyDttm;

    public final BooleanPath useYn = createBoolean("useYn");

    /**
     * The three constructors create a new root variable, wrap an existing path or take given
     * metadata.
     */
    public QComnGrpEntity(String variable) {
        super(ComnGrpEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QComnGrpEntity(Path<? extends ComnGrpEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QComnGrpEntity(PathMetadata metadata) {
        super(ComnGrpEntity.class, metadata);
    }

}
