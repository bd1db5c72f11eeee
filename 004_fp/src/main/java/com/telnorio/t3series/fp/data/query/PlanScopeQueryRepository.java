/*
 * Reads plan scope rows. getDtos returns the scopes whose code or name contains the search text,
 * in ascending seq order. getIds maps each scope code to its row id.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.PlanScopeDto;
import com.telnorio.t3series.fp.data.entity.QPlanScopeEntity;
import com.telnorio.t3series.util.StringUtils;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("fpPlanScopeQueryRepository")
public class PlanScopeQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;
    QPlanScopeEntity planScope = QPlanScopeEntity.planScopeEntity;
    /**
     * The key is the scope code alone, with no separator and no other columns, so each scope code
     * is one map key.
     */
    StringExpression uniqueKey = planScope.planScope;

    public PlanScopeQueryRepository(final JPAQueryFactory jpaQueryFactory) {
        this.jpaQueryFactory = jpaQueryFactory;
    }

    public List<PlanScopeDto> getDtos(final String planScopeOrNm) {
        // Alongside the code and name, the projection carries the engine scheme, host and port
        // stored for the scope, each copied into the DTO field of the same name.
        return
            jpaQueryFactory.select(
                Projections.fields(PlanScopeDto.class,
                        planScope.id,
                        planScope.planScope,
                        planScope.planScopeNm,
                        planScope.engineScheme,
                        planScope.engineHost,
                        planScope.enginePort,
                        planScope.seq,
                        planScope.descTxt,
                        planScope.createdBy,
                        planScope.createdAt,
                        planScope.updatedBy,
                        planScope.updatedAt))
                .from(planScope)
                .where(makeWhereClause(planScopeOrNm))
                .orderBy(planScope.seq.asc())
                .fetch();
    }

    /**
     * The condition is added only when StringUtils.isNotEmpty accepts the text; otherwise every
     * scope is listed. The text matches code or name as a substring.
     */
    private BooleanBuilder makeWhereClause(final String planScopeOrNm) {
        BooleanBuilder builder = new BooleanBuilder();
        if (StringUtils.isNotEmpty(planScopeOrNm)) {
            builder.and(planScope.planScope.contains(planScopeOrNm).or(planScope.planScopeNm.contains(planScopeOrNm)));
        }
        return builder;
    }

    /**
     * Unfiltered, with one entry per distinct scope code.
     */
    public Map<String, String> getIds() {
        return (Map) jpaQueryFactory.from(planScope)
                        .transform(GroupBy.groupBy(uniqueKey).as(planScope.id));
    }
}
