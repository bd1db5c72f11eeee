/*
 * Offers typed Querydsl paths over BorSetDtlEntity. borSetCd, descTxt, resourceCd, resourceTpCd
 * and routeCd are string paths created here, and the key and audit columns are copied from the
 * base query type through _super. Queries can compare borSetCd here with the same-named path on
 * QBorSetMstEntity or QBorSetToolEntity, since all three are string paths.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.StringPath;

import java.time.LocalDateTime;

public class QBorSetDtlEntity extends EntityPathBase<BorSetDtlEntity> {

    private static final long serialVersionUID = 1532792207L;

    public static final QBorSetDtlEntity borSetDtlEntity = new QBorSetDtlEntity("borSetDtlEntity");

    /**
     * Must be initialized before the copied fields, which read its paths during construction.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    public final StringPath borSetCd = createString("borSetCd");

    //inherited
    public final DateTimePath<LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath descTxt = createString("descTxt");

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    public final StringPath resourceCd = createString("resourceCd");

    public final StringPath resourceTpCd = createString("resourceTpCd");

    public final StringPath routeCd = createString("routeCd");

    //inherited
    public final DateTimePath<LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * The variable given here becomes the query alias, for example "d" renders borSetCd as
     * d.borSetCd.
     */
    public QBorSetDtlEntity(String variable) {
        super(BorSetDtlEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QBorSetDtlEntity(Path<? extends BorSetDtlEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QBorSetDtlEntity(PathMetadata metadata) {
        super(BorSetDtlEntity.class, metadata);
    }

}
