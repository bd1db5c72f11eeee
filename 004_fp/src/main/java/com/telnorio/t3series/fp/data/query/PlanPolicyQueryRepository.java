/*
 * Looks up plan policy header rows. getDtos filters by exact scope and by a text that may match
 * either the policy code or the policy name. getIds maps each "scope-policy" key to its row id, so
 * scope S1 and policy P01 give "S1-P01".
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.PlanPolicyDto;
import com.telnorio.t3series.fp.data.entity.QPlanPolicyEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("fpPlanPolicyQueryRepository")
public class PlanPolicyQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;
    QPlanPolicyEntity planPolicy = QPlanPolicyEntity.planPolicyEntity;
    StringExpression uniqueKey = planPolicy.planScope
            .append("-")
            .append(planPolicy.policyCd);

    public PlanPolicyQueryRepository(final JPAQueryFactory jpaQueryFactory) {
        this.jpaQueryFactory = jpaQueryFactory;
    }

    public List<PlanPolicyDto> getDtos(final String planScope, final String policyCdOrNm) {
        // Flat projection of the policy table with no joins; each column is copied into the DTO
        // field of the same name.
        return jpaQueryFactory.select(Projections.fields(PlanPolicyDto.class,
                    planPolicy.id,
                    planPolicy.planScope,
                    planPolicy.policyCd,
                    planPolicy.policyNm,
                    planPolicy.requiredYn,
                    planPolicy.defaultYn,
                    planPolicy.scriptNm,
                    planPolicy.createdBy,
                    planPolicy.createdAt,
                    planPolicy.updatedBy,
                    planPolicy.updatedAt))
                .from(planPolicy)
                .where(makeWhereClause(planScope, policyCdOrNm))
                .fetch();
    }

    /**
     * A null or empty argument leaves its condition out. The second argument is a substring match
     * on code or name, so "01" finds both a policy coded P01 and one whose name contains "01". The
     * scope and text conditions are combined with and.
     */
    private BooleanBuilder makeWhereClause(final String planScope, final String policyCdOrNm) {
        BooleanBuilder builder = new BooleanBuilder();
        if (planScope != null && ! planScope.isEmpty()) builder.and(planPolicy.planScope.eq(planScope));
        if (policyCdOrNm != null && ! policyCdOrNm.isEmpty()) builder.and(planPolicy.policyCd.contains(policyCdOrNm).or(planPolicy.policyNm.contains(policyCdOrNm)));
        return builder;
    }

    /**
     * Unfiltered, so the map covers every policy in every scope.
     */
    public Map<String, String> getIds() {
        return (Map) jpaQueryFactory.from(planPolicy)
                        .transform(GroupBy.groupBy(uniqueKey).as(planPolicy.id));
    }
}
