/*
 * Reads simulation option rows, one option value per plan scope, version and category. getDtos
 * filters by plan scope and version through makeWhereClause. getIds maps every row's three-part
 * key to its id.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.SimulOptionDto;
import com.telnorio.t3series.fp.data.entity.QSimulOptionEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpSimulOptionQueryRepository")
@RequiredArgsConstructor
public class SimulOptionQueryRepository {

    private final JPAQueryFactory jpaQueryFactory;

    QSimulOptionEntity simulOption = QSimulOptionEntity.simulOptionEntity;
    /**
     * This must follow simulOption in declaration order. Plan scope "P1", version "V2" and
     * category "C3" give "P1-V2-C3".
     */
    StringExpression uniqueKey = simulOption.planScope.append("-").append(simulOption.versionCd).append("-").append(simulOption.categoryCd);

    public List<SimulOptionDto> getDtos(String planScope, String versionCd) {
        return jpaQueryFactory
                .select(
                        Projections.fields(
                                SimulOptionDto.class,
                                simulOption.id,
                                simulOption.planScope,
                                simulOption.versionCd,
                                simulOption.categoryCd,
                                simulOption.optnVal,
                                simulOption.createdBy,
                                simulOption.createdAt,
                                simulOption.updatedBy,
                                simulOption.updatedAt
                        )
                )
                .from(simulOption)
                .where(makeWhereClause(planScope, versionCd))
                .fetch();
    }

    /**
     * Each non-empty argument adds an exact-match predicate. With neither given, getDtos returns
     * every option row, across all versions.
     */
    private BooleanBuilder makeWhereClause(String planScope, String versionCd) {
        BooleanBuilder builder = new BooleanBuilder();

        if (planScope != null && !planScope.isEmpty()) {
            builder.and(simulOption.planScope.eq(planScope));
        }

        if (versionCd != null && !versionCd.isEmpty()) {
            builder.and(simulOption.versionCd.eq(versionCd));
        }

        return builder;
    }

    /**
     * This covers all rows, with no filter, keyed by uniqueKey.
     */
    public Map<String, String> getIds() {
        return jpaQueryFactory.from(simulOption)
                .transform(GroupBy.groupBy(uniqueKey)
                        .as(simulOption.id));
    }
}
