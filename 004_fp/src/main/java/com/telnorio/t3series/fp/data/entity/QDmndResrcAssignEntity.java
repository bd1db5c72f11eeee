/*
 * Query model for DmndResrcAssignEntity, combining the dmndCd, routeCd and resourceCd string paths
 * with an assignYn flag. Queries start from the static root or a new aliased instance and then
 * filter with the typed paths. Base fields resolve through _super, which is bound to this
 * instance.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.BooleanPath;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

public class QDmndResrcAssignEntity extends EntityPathBase<DmndResrcAssignEntity> {

    private static final long serialVersionUID = -865120335L;

    public static final QDmndResrcAssignEntity dmndResrcAssignEntity = new QDmndResrcAssignEntity("dmndResrcAssignEntity");

    /**
     * Passing this makes the base paths children of this path, so createdAt here renders as a
     * property of the current alias, not of a separate base entity.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final BooleanPath assignYn = createBoolean("assignYn");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath dmndCd = createString("dmndCd");

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath resourceCd = createString("resourceCd");

    public final StringPath routeCd = createString("routeCd");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public QDmndResrcAssignEntity(String variable) {
        super(DmndResrcAssignEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Copies type and metadata from an existing path, so a path typed as a subclass keeps that
     * subclass.
     */
    public QDmndResrcAssignEntity(Path<? extends DmndResrcAssignEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QDmndResrcAssignEntity(PathMetadata metadata) {
        super(DmndResrcAssignEntity.class, metadata);
    }

}
