/*
 * Provides the Querydsl path type for ComnCodeEntity, with one typed path for each mapped
 * property, for type-checked queries over TB_AD_COMN_CODE. The inherited id and audit paths are
 * read from _super, a QBaseEntity built on this same root, so every path names one table alias.
 */
package com.telnorio.t3series.common.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QComnCodeEntity is a Querydsl query type for ComnCodeEntity
 */
@SuppressWarnings("all")
public class QComnCodeEntity extends EntityPathBase<ComnCodeEntity> {

    private static final long serialVersionUID = -1493580412L;

    /**
     * Default root with the variable "comnCodeEntity". A query that joins the table to itself
     * needs a second instance made with another variable.
     */
    public static final QComnCodeEntity comnCodeEntity = new QComnCodeEntity("comnCodeEntity");

    /**
     * Must stay above the inherited fields that read it. Java runs field initialisers in source
     * order, so moving it lower would make those reads throw NullPointerException.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath attr01Val = createString("attr01Val");

    public final StringPath attr02Val = createString("attr02Val");

    public final StringPath attr03Val = createString("attr03Val");

    public final StringPath attr04Val = createString("attr04Val");

    public final StringPath attr05Val = createString("attr05Val");

    public final StringPath comnCd = createString("comnCd");

    public final StringPath comnCdNm = createString("comnCdNm");

    //inherited
    public final StringPath createBy = _super.createBy;

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createDttm = _super.createDttm;

    /**
     * Boolean paths compare Boolean values, and the entity's converter maps them to the stored "Y"
     * or "N".
     */
    public final BooleanPath defaultValueYn = createBoolean("defaultValueYn");

    public final BooleanPath delYn = createBoolean("delYn");

    public final StringPath descrip = createString("descrip");

    public final StringPath grpCd = createString("grpCd");

    //inherited
    public final StringPath id = _super.id;

    public final StringPath ifVal = createString("ifVal");

    //inherited
    public final StringPath modifyBy = _super.modifyBy;

    //inherited
    public final DateTimePath<java.time.LocalDateTime> modifyDttm = _super.modifyDttm;

    /**
     * seq is an Integer number path, so it supports ordering and numeric comparisons such as
     * seq.lt(10).
     */
    public final NumberPath<Integer> seq = createNumber("seq", Integer.class);

    /**
     * A code row can be matched to its group row by comparing srcId with QComnGrpEntity's id path.
     */
    public final StringPath srcId = createString("srcId");

    public final BooleanPath useYn = createBoolean("useYn");

    public QComnCodeEntity(String variable) {
        super(ComnCodeEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QComnCodeEntity(Path<? extends ComnCodeEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QComnCodeEntity(PathMetadata metadata) {
        super(ComnCodeEntity.class, metadata);
    }

}
