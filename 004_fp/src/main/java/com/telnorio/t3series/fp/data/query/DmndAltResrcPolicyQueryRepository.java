/*
 * Reads alternate-resource policy rows for demands through Querydsl and returns them as DTOs.
 * getDtos builds one query from the shared query-path fields. makeWhereClause supplies its
 * filters, and the query left-joins demand and route rows on plan scope plus code. getIds reuses
 * getDtos with every filter blank, so it loads the whole table before turning the rows into an id
 * lookup keyed by the DTO's unique key.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.DmndAltResrcPolicyDto;
import com.telnorio.t3series.fp.data.entity.QDemandEntity;
import com.telnorio.t3series.fp.data.entity.QDmndAltResrcPolicyEntity;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

/**
 * Lombok's generated constructor takes only the final JPAQueryFactory. The non-final query-path
 * fields below are set by their initialisers, not injected.
 */
@Repository("fpDmndAltResrcPolicyQueryRepository")
@RequiredArgsConstructor
public class DmndAltResrcPolicyQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    /**
     * These are Querydsl's default generated instances, and both query methods build their
     * expressions from them.
     */
    QDmndAltResrcPolicyEntity dmndAltResrcPolicy = QDmndAltResrcPolicyEntity.dmndAltResrcPolicyEntity;
    QDemandEntity demand = QDemandEntity.demandEntity;
    QRouteEntity route = QRouteEntity.routeEntity;

    public List<DmndAltResrcPolicyDto> getDtos(String planScope, String dmndCd, String routeCd, String altResourcePolicy) {
        // Projections.fields fills DTO fields by name, so the DTO field names must match these
        // properties. The left joins keep policy rows that have no matching demand or route. The
        // second sort key is the policy's own demand code, so such rows still sort by it.
        return jpaQueryFactory.select( Projections.fields(DmndAltResrcPolicyDto.class,
                dmndAltResrcPolicy.id,
                dmndAltResrcPolicy.planScope,
                dmndAltResrcPolicy.dmndCd,
                dmndAltResrcPolicy.routeCd,
                dmndAltResrcPolicy.altResourcePolicy,
                dmndAltResrcPolicy.forwardYn,
                dmndAltResrcPolicy.ascendingYn,
                dmndAltResrcPolicy.priority,
                dmndAltResrcPolicy.createdBy,
                dmndAltResrcPolicy.createdAt,
                dmndAltResrcPolicy.updatedBy,
                dmndAltResrcPolicy.updatedAt
        ))
            .from(dmndAltResrcPolicy)
            .leftJoin(demand).on(demand.planScope.eq(dmndAltResrcPolicy.planScope).and(demand.dmndCd.eq(dmndAltResrcPolicy.dmndCd)))
            .leftJoin(route).on(route.planScope.eq(dmndAltResrcPolicy.planScope).and(route.routeCd.eq(dmndAltResrcPolicy.routeCd)))
            .where(makeWhereClause(planScope, dmndCd, routeCd, altResourcePolicy))
            .orderBy(dmndAltResrcPolicy.priority.asc(), dmndAltResrcPolicy.dmndCd.asc(), dmndAltResrcPolicy.routeCd.asc(), dmndAltResrcPolicy.altResourcePolicy.asc())
            .fetch();
    }

    /**
     * Each argument that is neither null nor empty adds one equality test, ANDed onto the rest.
     * For example, ("P1", null, "", null) filters on plan scope 'P1' alone. An empty builder adds
     * no condition, so with all four blank every policy row is returned.
     */
    private BooleanBuilder makeWhereClause(String planScope, String dmndCd, String routeCd, String altResourcePolicy) {
        BooleanBuilder builder = new BooleanBuilder();

        if(planScope != null && !planScope.isEmpty())  builder.and(dmndAltResrcPolicy.planScope.eq(planScope));
        if(dmndCd != null && !dmndCd.isEmpty())  builder.and(dmndAltResrcPolicy.dmndCd.eq(dmndCd));
        if(routeCd != null && !routeCd.isEmpty())  builder.and(dmndAltResrcPolicy.routeCd.eq(routeCd));
        if(altResourcePolicy != null && !altResourcePolicy.isEmpty())  builder.and(dmndAltResrcPolicy.altResourcePolicy.eq(altResourcePolicy));
        
        return builder;
    }

    /**
     * The merge function keeps the first id seen for a repeated key. Because getDtos sorts by
     * priority first, two rows sharing a key with priorities 1 and 2 map to the priority-1 row's
     * id. Collectors.toMap throws NullPointerException if any row's id is null.
     */
    public Map<String, String> getIds() {
        return getDtos(null, null, null, null).stream()
                .collect(Collectors.toMap(DmndAltResrcPolicyDto::getUniqueKey, DmndAltResrcPolicyDto::getId, (first, second) -> first));
    }
}
