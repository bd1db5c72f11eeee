/*
 * Maps CustomerEntity to typed Querydsl paths: category, code, name and description as strings,
 * and priority as a Long. The audit and scope paths come from a QBaseEntity built on this root, so
 * conditions on planScope and customerCd refer to the same row.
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
 * QCustomerEntity is a Querydsl query type for CustomerEntity
 */
public class QCustomerEntity extends EntityPathBase<CustomerEntity> {

    private static final long serialVersionUID = -886406119L;

    public static final QCustomerEntity customerEntity = new QCustomerEntity("customerEntity");

    /**
     * Must be initialized before the inherited fields; moving it below them makes construction
     * throw NullPointerException.
     */
    public final QBaseEntity _super = new QBaseEntity(this);

    /**
     * String path; tests such as category.eq("x") or category.in(list) compare the stored text.
     */
    public final StringPath category = createString("category");

    //inherited
    public final DateTimePath<java.time.LocalDateTime> createdAt = _super.createdAt;

    //inherited
    public final StringPath createdBy = _super.createdBy;

    public final StringPath customerCd = createString("customerCd");

    public final StringPath customerNm = createString("customerNm");

    public final StringPath descTxt = createString("descTxt");

    //inherited
    public final StringPath id = _super.id;

    //inherited
    public final StringPath planScope = _super.planScope;

    /**
     * Long path, so ordering by priority.desc() sorts numerically rather than as text.
     */
    public final NumberPath<Long> priority = createNumber("priority", Long.class);

    //inherited
    public final DateTimePath<java.time.LocalDateTime> updatedAt = _super.updatedAt;

    //inherited
    public final StringPath updatedBy = _super.updatedBy;

    /**
     * The variable becomes the alias, allowing two customer references in one query.
     */
    public QCustomerEntity(String variable) {
        super(CustomerEntity.class, PathMetadataFactory.forVariable(variable));
    }

    /**
     * Shares the alias and type of the given path.
     */
    public QCustomerEntity(Path<? extends CustomerEntity> path) {
        super(path.getType(), path.getMetadata());
    }

    public QCustomerEntity(PathMetadata metadata) {
        super(CustomerEntity.class, metadata);
    }

}
