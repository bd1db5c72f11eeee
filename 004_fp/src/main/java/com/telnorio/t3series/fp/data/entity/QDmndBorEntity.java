/*
 * Gives typed Querydsl paths for DmndBorEntity, covering string codes, Double lot-size and time
 * values, and a Long priority. Each own path is created from its property name. The key, scope and
 * audit paths are the same objects the QBaseEntity in _super holds. Because every field is a path
 * rather than a value, expressions such as setupTime.add(processTime) are built here but evaluated
 * by the database when the query runs.
 */
package com.telnorio.t3series.fp.data.entity;

import com.querydsl.core.types.Path;
import com.querydsl.core.types.PathMetadata;
import com.querydsl.core.types.PathMetadataFactory;
import com.querydsl.core.types.dsl.DateTimePath;
import com.querydsl.core.types.dsl.EntityPathBase;
import com.querydsl.core.types.dsl.NumberPath;
import com.querydsl.core.types.dsl.StringPath;

/**
 * com.telnorio.t3series.fp.data.entity.QDmndBorEntity is a Querydsl query type for DmndBorEntity
 */
public class QDmndBorEntity extends EntityPathBase<DmndBorEntity> {

    private static final long serialVersionUID = -919568234L;

    /**
     * Default root. Its variable name is the alias, as in from DmndBorEntity dmndBorEntity.
     */
    public static final QDmndBorEntity dmndBorEntity = new QDmndBorEntity("dmndBorEntity");

    /**
     * Must stay above the inherited fields: initializers run in order, and those fields
     * dereference it.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath descTxt = createString("descTxt");

    public final StringPath divideTpCd = createString("divideTpCd");

    public final StringPath dmndCd = createString("dmndCd");

    public final NumberPath<Double> efficiency = createNumber("efficiency", Double.class);

    //inherited
    public final StringPath id = _super.id;

    /**
     * The lot-size paths allow range checks, for example lotSizeMin.loe(q).and(lotSizeMax.goe(q))
     * keeps rows whose range covers q.
     */
    public final NumberPath<Double> lotSizeMax = createNumber("lotSizeMax", Double.class);

    public final NumberPath<Double> lotSizeMin = createNumber("lotSizeMin", Double.class);

    public final NumberPath<Double> lotSizeMultiplr = createNumber("lotSizeMultiplr", Double.class);

    /**
     * Time paths are Double, so they can be summed in the query, for example
     * moveTime.add(queueTime).add(waitTime).
     */
    public final NumberPath<Double> moveTime = createNumber("moveTime", Double.class);

    //inherited
    public final StringPath planScope = _super.planScope;

    public final NumberPath<Long> priority = createNumber("priority", Long.class);

    public final NumberPath<Double> processTime = createNumber("processTime", Double.class);

    public final StringPath processTimeTpCd = createString("processTimeTpCd");

    public final NumberPath<Double> queueTime = createNumber("queueTime", Double.class);

    public final StringPath resourceCd = createString("resourceCd");

    public final StringPath routeCd = createString("routeCd");

    public final NumberPath<Double> setupTime = createNumber("setupTime", Double.class);

    public final NumberPath<Double> stdProcessTime = createNumber("stdProcessTime", Double.class);

    public final StringPath timeUom = createString("timeUom");

    public final NumberPath<Double> transferBatchTime = createNumber("transferBatchTime", Double.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    public final NumberPath<Double> waitTime = createNumber("waitTime", Double.class);

    /**
     * Root under the given alias, for example "b2" when joining the entity to itself.
     */
    public QDmndBorEntity(String variable) {
        super(DmndBorEntity.class, PathMetadataFactory.forVariable(variable));
    }

    public QDmndBorEntity(Path<? extends DmndBorEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    /**
     * Binds to metadata built by a parent path or factory.
     */
    public QDmndBorEntity(PathMetadata metadata) {
        super(DmndBorEntity.class, metadata);
    }

}
