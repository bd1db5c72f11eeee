/*
 * Querydsl query type for PlantEntity, with paths for plant code, plant name, site code and
 * description, plus the created/updated, id and planScope paths shared through _super.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QPlantEntity is a Querydsl query type for PlantEntity
 */
public class QPlantEntity extends EntityPathBase<PlantEntity> {

    private static final long serialVersionUID = 901027446L;

    public static final QPlantEntity plantEntity = new QPlantEntity("plantEntity");

    /**
     * Passing this makes QBaseEntity create its paths under this alias, which is why the inherited
     * fields can be plain references to them.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath descTxt = createString("descTxt");

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath plantCd = createString("plantCd");

    public final StringPath plantNm = createString("plantNm");

    /**
     * siteCd is a plain string path, so matching plants to a site in a query is an equality on
     * this path rather than a typed association.
     */
    public final StringPath siteCd = createString("siteCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QPlantEntity(String variable) {
        super(PlantEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QPlantEntity(Path<? extends PlantEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QPlantEntity(PathMetadata metadata) {
        super(PlantEntity.class, metadata);
    }

}
