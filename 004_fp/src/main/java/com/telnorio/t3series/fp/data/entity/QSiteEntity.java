/*
 * Gives SiteEntity queries typed handles on its mapped properties, such as siteCd, siteNm and
 * corporationCd. Each handle carries the property name passed to createString, which must match
 * the entity's field name for the query to resolve. The base-class paths are copied from _super,
 * which has this instance as its parent.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

/**
 * QSiteEntity is a Querydsl query type for SiteEntity
 */
public class QSiteEntity extends EntityPathBase<SiteEntity> {

    private static final long serialVersionUID = 116355421L;

    public static final QSiteEntity siteEntity = new QSiteEntity("siteEntity");

    /**
     * Built with this as parent, so inherited paths render under the siteEntity alias rather than
     * a separate one.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath corporationCd = createString("corporationCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath descTxt = createString("descTxt");

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath siteCd = createString("siteCd");

    public final StringPath siteNm = createString("siteNm");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QSiteEntity(String variable) {
        super(SiteEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Reuses the type and metadata of an existing path, which lets a path typed as a SiteEntity
     * subclass be viewed through these property handles.
     */
    public QSiteEntity(Path<? extends SiteEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QSiteEntity(PathMetadata metadata) {
        super(SiteEntity.class, metadata);
    }

}
