/*
 * Maps StageEntity's properties onto Querydsl paths so queries can filter on stageCd, plantCd,
 * stageNm and descTxt with type checks. All paths hang off one root alias. Its own paths come from
 * createString, and the inherited id, planScope and audit paths are taken from the QBaseEntity in
 * _super.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QStageEntity is a Querydsl query type for StageEntity
 */
public class QStageEntity extends EntityPathBase<StageEntity> {

    private static final long serialVersionUID = 2069214094L;

    /**
     * Default alias stageEntity; every query built from this constant uses that alias.
     */
    public static final QStageEntity stageEntity = new QStageEntity("stageEntity");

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

    public final StringPath stageCd = createString("stageCd");

    public final StringPath stageNm = createString("stageNm");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QStageEntity(String variable) {
        super(StageEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QStageEntity(Path<? extends StageEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Used when this type appears as a child of another path, for example a join alias whose
     * metadata already records its parent.
     */
    public QStageEntity(PathMetadata metadata) {
        super(StageEntity.class, metadata);
    }

}
