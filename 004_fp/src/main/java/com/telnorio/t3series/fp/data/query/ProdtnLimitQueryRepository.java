/*
 * Searches production limit rows by scope and exact codes, and builds a key-to-id lookup across
 * every limit row. getDtos passes its four optional filters to makeWhereClause, left-joins period
 * and resource on the shared scope and their codes, and returns limits in priority order. getIds
 * keys each id by five columns, including limitTpCd, which getDtos has no filter for.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.ProdtnLimitDto;
import com.telnorio.t3series.fp.data.entity.QPeriodEntity;
import com.telnorio.t3series.fp.data.entity.QProdtnLimitEntity;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpProdtnLimitQueryRepository")
@RequiredArgsConstructor
public class ProdtnLimitQueryRepository {

    private final JPAQueryFactory jpaQueryFactory;

    QProdtnLimitEntity prodtnLimit = QProdtnLimitEntity.prodtnLimitEntity;
    QPeriodEntity period = QPeriodEntity.periodEntity;
    QResourceEntity resource = QResourceEntity.resourceEntity;

    // key of the form "planScope-prodtnLimitCd-periodCd-limitTpCd-resourceCd"
    StringExpression uniqueKey = prodtnLimit.planScope.append("-").append(prodtnLimit.prodtnLimitCd).append("-").append(prodtnLimit.periodCd).append("-")
            .append(prodtnLimit.limitTpCd).append("-").append(prodtnLimit.resourceCd);

    public List<ProdtnLimitDto> getDtos(String planScope,
                                        String prodtnLimitCd,
                                        String periodCd,
                                        String resourceCd) {

        // Projections.fields copies each selected path into the DTO field of the same property
        // name, so ProdtnLimitDto must keep names such as limitVal and priority in step with the
        // entity. Left joins never remove a limit row; sorting is by priority ascending with
        // prodtnLimitCd breaking ties, e.g. (1,B), (1,A), (2,C) come back as A, B, C.
        return jpaQueryFactory.select(Projections.fields(ProdtnLimitDto.class
                                                        ,prodtnLimit.id
                                                        ,prodtnLimit.planScope
                                                        ,prodtnLimit.prodtnLimitCd
                                                        ,prodtnLimit.periodCd
                                                        ,prodtnLimit.limitTpCd
                                                        ,prodtnLimit.limitVal
                                                        ,prodtnLimit.resourceCd
                                                        ,prodtnLimit.priority
                                                        ,prodtnLimit.createdBy
                                                        ,prodtnLimit.createdAt
                                                        ,prodtnLimit.updatedBy
                                                        ,prodtnLimit.updatedAt
                ))
                .from(prodtnLimit)
                .leftJoin(period).on(period.planScope.eq(prodtnLimit.planScope)
                                    .and(period.periodCd.eq(prodtnLimit.periodCd)))
                .leftJoin(resource).on(resource.planScope.eq(prodtnLimit.planScope)
                                    .and(resource.resourceCd.eq(prodtnLimit.resourceCd)))
                .where(makeWhereClause(planScope
                                , prodtnLimitCd
                                , periodCd
                                , resourceCd
                            )
                )
                .orderBy(prodtnLimit.priority.asc(), prodtnLimit.prodtnLimitCd.asc())
                .fetch();
    }

    private BooleanBuilder makeWhereClause(String planScope
                                            ,String prodtnLimitCd
                                            ,String periodCd
                                            ,String resourceCd) {
        // Each non-null, non-empty argument adds an exact equality, all ANDed; with none given
        // every limit row across all scopes is returned.
        BooleanBuilder builder = new BooleanBuilder();

        if (planScope != null && !planScope.isEmpty()) {
            builder.and(prodtnLimit.planScope.eq(planScope));
        }

        if (prodtnLimitCd != null && !prodtnLimitCd.isEmpty()) {
            builder.and(prodtnLimit.prodtnLimitCd.eq(prodtnLimitCd));
        }

        if (periodCd != null && !periodCd.isEmpty()) {
            builder.and(prodtnLimit.periodCd.eq(periodCd));
        }

        // Compares the limit row's own resource code, not the joined resource, so limits whose
        // resource has no matching row can still be found.
        if (resourceCd != null && !resourceCd.isEmpty()) {
            builder.and(prodtnLimit.resourceCd.eq(resourceCd));
        }

        return builder;
    }

    /**
     * Keys join five columns with "-", e.g. scope "P1", limit "L1", period "W01", type "T1" and
     * resource "R1" give "P1-L1-W01-T1-R1"; callers building lookup keys must use the same order
     * and separator, and rows sharing a key end up as one entry.
     */
    public Map<String, String> getIds() {

        return jpaQueryFactory
                .from(prodtnLimit)
                .transform(GroupBy.groupBy(uniqueKey).as(prodtnLimit.id));
    }

}
