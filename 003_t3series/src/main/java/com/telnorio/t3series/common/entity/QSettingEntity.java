/*
 * Lets Querydsl queries on SettingEntity refer to its columns through typed paths, for example
 * settingEntity.moduleCd.eq(...) combined with settingGrpCd and settingCd to pick one setting. The
 * entity's own properties are created as string and number paths under this instance's metadata.
 * The id and audit paths are read from a QBaseEntity delegate built with this instance as its
 * parent.
 */
package com.telnorio.t3series.common.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QSettingEntity is a Querydsl query type for SettingEntity
 */
@SuppressWarnings("all")
public class QSettingEntity extends EntityPathBase<SettingEntity> {

    private static final long serialVersionUID = 683079027L;

    public static final QSettingEntity settingEntity = new QSettingEntity("settingEntity");

    /**
     * Declared before the inherited fields that read from it. Moving it lower would leave those
     * initializers without a delegate.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * The five attribute paths are plain strings with no fixed meaning in this class.
     */
    public final StringPath attr01 = createString("attr01");

    public final StringPath attr02 = createString("attr02");

    public final StringPath attr03 = createString("attr03");

    public final StringPath attr04 = createString("attr04");

    public final StringPath attr05 = createString("attr05");

    // inherited
    public final StringPath createBy = _super.createBy;

    // inherited
    public final DateTimePath<java.time.LocalDateTime> createDttm = _super.createDttm;

    public final StringPath descTxt = createString("descTxt");

    /**
     * NumberPath<Long> gives numeric ordering and comparisons, for example
     * orderBy(displaySeq.asc()) sorts settings by their display order.
     */
    public final NumberPath<Long> displaySeq = createNumber("displaySeq", Long.class);

    // inherited
    public final StringPath id = _super.id;

    // inherited
    public final StringPath modifyBy = _super.modifyBy;

    // inherited
    public final DateTimePath<java.time.LocalDateTime> modifyDttm = _super.modifyDttm;

    public final StringPath moduleCd = createString("moduleCd");

    public final StringPath planScope = createString("planScope");

    public final StringPath settingCd = createString("settingCd");

    public final StringPath settingGrpCd = createString("settingGrpCd");

    public final StringPath settingVal = createString("settingVal");

    public QSettingEntity(String variable) {
        super(SettingEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QSettingEntity(Path<? extends SettingEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QSettingEntity(PathMetadata metadata) {
        super(SettingEntity.class, metadata);
    }

}
