/*
 * Exposes the properties of EngineSaveOptionEntity as typed Querydsl paths, so predicates such as
 * a match on moduleCd and tableNm can be written without string property names. Own properties are
 * built with createString and createBoolean under this instance's metadata. The id and audit paths
 * come from the QBaseEntity delegate.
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
 * QEngineSaveOptionEntity is a Querydsl query type for EngineSaveOptionEntity
 */
@SuppressWarnings("all")
public class QEngineSaveOptionEntity extends EntityPathBase<EngineSaveOptionEntity> {

    private static final long serialVersionUID = 1109662231L;

    public static final QEngineSaveOptionEntity engineSaveOptionEntity = new QEngineSaveOptionEntity(
            "engineSaveOptionEntity");

    public final QBaseEntity _super = new QBaseEntity(this);

    // inherited
    public final StringPath createBy = _super.createBy;

    // inherited
    public final DateTimePath<java.time.LocalDateTime> createDttm = _super.createDttm;

    // inherited
    public final StringPath id = _super.id;

    /**
     * Typed as a BooleanPath, so predicates use isTrue(), isFalse() or eq(Boolean) rather than
     * string comparison.
     */
    public final BooleanPath keepYn = createBoolean("keepYn");

    // inherited
    public final StringPath modifyBy = _super.modifyBy;

    // inherited
    public final DateTimePath<java.time.LocalDateTime> modifyDttm = _super.modifyDttm;

    public final StringPath moduleCd = createString("moduleCd");

    public final BooleanPath saveYn = createBoolean("saveYn");

    public final StringPath tableNm = createString("tableNm");

    public QEngineSaveOptionEntity(String variable) {
        super(EngineSaveOptionEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Copies type and metadata from an existing path, so a generic path of this entity can be used
     * through the typed fields here.
     */
    public QEngineSaveOptionEntity(Path<? extends EngineSaveOptionEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Used when this entity is reached as a property of another path, so its own paths nest under
     * that metadata.
     */
    public QEngineSaveOptionEntity(PathMetadata metadata) {
        super(EngineSaveOptionEntity.class, metadata);
    }

}
