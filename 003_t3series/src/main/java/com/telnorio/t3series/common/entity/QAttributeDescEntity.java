/*
 * Describes the properties of AttributeDescEntity as typed Querydsl paths, so queries can be built
 * against them with checked property names instead of raw strings. Each own path is created with
 * createString under this instance's metadata. The id and audit paths are taken from a QBaseEntity
 * delegate constructed with this instance.
 */
package com.telnorio.t3series.common.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QAttributeDescEntity is a Querydsl query type for AttributeDescEntity
 */
@SuppressWarnings("all")
public class QAttributeDescEntity extends EntityPathBase<AttributeDescEntity> {

    private static final long serialVersionUID = -1180758864L;

    /**
     * Shared default alias for queries. Create a new instance with another variable name when the
     * same entity appears twice in one query, such as a self-join.
     */
    public static final QAttributeDescEntity attributeDescEntity = new QAttributeDescEntity(
            "attributeDescEntity");

    /**
     * Must stay declared above the inherited fields below, because initializers run top to bottom
     * and those fields read from it.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath attrCd = createString("attrCd");

    public final StringPath attrColNm = createString("attrColNm");

    public final StringPath attrDataTpCd = createString("attrDataTpCd");

    public final StringPath attrGrpCd = createString("attrGrpCd");

    public final StringPath attrNm = createString("attrNm");

    // inherited
    public final StringPath createBy = _super.createBy;

    // inherited
    public final DateTimePath<java.time.LocalDateTime> createDttm = _super.createDttm;

    public final StringPath descTxt = createString("descTxt");

    // inherited
    public final StringPath id = _super.id;

    public final StringPath modelTpCd = createString("modelTpCd");

    // inherited
    public final StringPath modifyBy = _super.modifyBy;

    // inherited
    public final DateTimePath<java.time.LocalDateTime> modifyDttm = _super.modifyDttm;

    public QAttributeDescEntity(String variable) {
        super(AttributeDescEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QAttributeDescEntity(Path<? extends AttributeDescEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QAttributeDescEntity(PathMetadata metadata) {
        super(AttributeDescEntity.class, metadata);
    }

}
