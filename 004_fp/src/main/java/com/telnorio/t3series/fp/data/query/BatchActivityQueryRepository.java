/*
 * Reads and deletes BatchActivity rows with QueryDSL. getDtos returns DTOs filtered through
 * makeWhereClause and sorted by plan scope, version, plant, stage and batch activity id. getIds
 * maps a composite text key, taken over the whole table, to row ids. deleteAll removes every row
 * of one plan scope and version in a single bulk statement. All three share the batchActivity
 * path, and uniqueKey is built from it when the repository is constructed.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.BatchActivityDto;
import com.telnorio.t3series.fp.data.entity.QBatchActivityEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@RequiredArgsConstructor
@Repository("fpBatchActivityQueryRepository")
public class BatchActivityQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    QBatchActivityEntity batchActivity = QBatchActivityEntity.batchActivityEntity;

    /**
     * The two numeric ids go through stringValue() so they can be appended as text. Plan scope P1,
     * version V1, plant PL, stage S1, batch activity 7 and activity 12 give P1-V1-PL-S1-7-12.
     */
    StringExpression uniqueKey = batchActivity.planScope
            .append("-").append(batchActivity.versionCd)
            .append("-").append(batchActivity.plantCd)
            .append("-").append(batchActivity.stageCd)
            .append("-").append(batchActivity.batchActivityId.stringValue())
            .append("-").append(batchActivity.activityId.stringValue())
            ;

    public List<BatchActivityDto> getDtos(String planScope, String versionCd,
                                          Long batchActivityId) {
        // Rows tied on all five sort columns, such as several activity ids under one batch
        // activity, come back in whatever order the database returns them.
        return jpaQueryFactory.select(
                        Projections.fields(BatchActivityDto.class,
                                batchActivity.id,
                                batchActivity.planScope,
                                batchActivity.versionCd,
                                batchActivity.plantCd,
                                batchActivity.plantNm,
                                batchActivity.stageCd,
                                batchActivity.stageNm,
                                batchActivity.batchActivityId,
                                batchActivity.batchActivityQty,
                                batchActivity.activityId,
                                batchActivity.activityQty,
                                batchActivity.createdBy,
                                batchActivity.createdAt,
                                batchActivity.updatedBy,
                                batchActivity.updatedAt))
                .from(batchActivity)
                .where(makeWhereClause(planScope, versionCd, batchActivityId))
                .orderBy(batchActivity.planScope.asc(),
                        batchActivity.versionCd.asc(),
                        batchActivity.plantCd.asc(),
                        batchActivity.stageCd.asc(),
                        batchActivity.batchActivityId.asc())
                .fetch();
    }

    /**
     * String arguments count only when non-empty, while batchActivityId counts whenever it is
     * non-null, so an id of 0 still filters. With nothing given, the builder is empty and every
     * row is returned.
     */
    private BooleanBuilder makeWhereClause(String planScope, String versionCd,
                                           Long batchActivityId) {
        BooleanBuilder builder = new BooleanBuilder();

        if (planScope != null && !planScope.isEmpty())
            builder.and(batchActivity.planScope.eq(planScope));

        if (versionCd != null && !versionCd.isEmpty())
            builder.and(batchActivity.versionCd.eq(versionCd));

        if (batchActivityId != null)
            builder.and(batchActivity.batchActivityId.eq(batchActivityId));

        return builder;
    }

    public Map<String, String> getIds() {
        return jpaQueryFactory
                .from(batchActivity)
                .transform(GroupBy.groupBy(uniqueKey).as(batchActivity.id));
    }

    /**
     * Unlike getDtos, both conditions are always applied here. A bulk JPQL delete runs directly
     * against the database and bypasses the persistence context, so BatchActivity entities already
     * loaded in that context are not updated. The return value is the number of rows deleted.
     */
    @Transactional
    public long deleteAll(String planScope, String versionCd) {
        return jpaQueryFactory.delete(batchActivity)
                .where(batchActivity.planScope.eq(planScope)
                        .and(
                                batchActivity.versionCd.eq(versionCd)
                        )).execute();
    }
}
