/*
 * Reads plan status rows per scope and version. getDtos filters by exact scope and version and
 * lists the latest end time first. getIds maps "scope-version" keys to row ids, so scope S1 and
 * version V3 give "S1-V3".
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.PlanStatusDto;
import com.telnorio.t3series.fp.data.entity.QPlanStatusEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("fpPlanStatusQueryRepository")
public class PlanStatusQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;
    QPlanStatusEntity planStatus = QPlanStatusEntity.planStatusEntity;
    StringExpression uniqueKey = planStatus.planScope
            .append("-")
            .append(planStatus.versionCd);

    public PlanStatusQueryRepository(final JPAQueryFactory jpaQueryFactory) {
        this.jpaQueryFactory = jpaQueryFactory;
    }

    public List<PlanStatusDto> getDtos(final String planScope, final String versionCd) {
        // Each row carries start and end times, a status type code and a status log. The
        // descending order on endTs puts the most recently finished run first.
        return jpaQueryFactory
                .select(
                        Projections.fields(PlanStatusDto.class,
                                planStatus.id,
                                planStatus.planScope,
                                planStatus.versionCd,
                                planStatus.startTs,
                                planStatus.endTs,
                                planStatus.statusTpCd,
                                planStatus.statusLog,
                                planStatus.createdBy,
                                planStatus.createdAt,
                                planStatus.updatedBy,
                                planStatus.updatedAt))
                .from(planStatus)
                .where(makeWhereClause(planScope, versionCd))
                .orderBy(planStatus.endTs.desc())
                .fetch();
    }

    /**
     * Both filters are exact and optional; with both empty, every status row of every scope is
     * returned.
     */
    private BooleanBuilder makeWhereClause(final String planScope, final String versionCd) {
        BooleanBuilder builder = new BooleanBuilder();
        if (planScope != null && ! planScope.isEmpty()) builder.and(planStatus.planScope.eq(planScope));
        if (versionCd != null && ! versionCd.isEmpty()) builder.and(planStatus.versionCd.eq(versionCd));
        return builder;
    }

    /**
     * Unfiltered. Status rows that share a scope and version produce the same key, so the map
     * keeps a single id for them.
     */
    public Map<String, String> getIds() {
        return (Map) jpaQueryFactory.from(planStatus)
                .transform(GroupBy.groupBy(uniqueKey).as(planStatus.id));
    }
}
