/*
 * Reads alternate-resource policy rows through Querydsl, projects them straight into
 * WoAltResrcPolicyDto, and filters on whichever of four criteria are given. getDtos builds the
 * query and gets its conditions from makeWhereClause. getIds calls getDtos with no filters and
 * turns the sorted result into a key-to-id map, so its result depends on the order getDtos
 * returns.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.WoAltResrcPolicyDto;
import com.telnorio.t3series.fp.data.entity.QRouteEntity;
import com.telnorio.t3series.fp.data.entity.QWoAltResrcPolicyEntity;
import com.telnorio.t3series.fp.data.entity.QWorkOrderEntity;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

@Repository("fpWoAltResrcPolicyQueryRepository")
@RequiredArgsConstructor
public class WoAltResrcPolicyQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    QWoAltResrcPolicyEntity woAltResrcPolicy = QWoAltResrcPolicyEntity.woAltResrcPolicyEntity;
    QWorkOrderEntity workOrder = QWorkOrderEntity.workOrderEntity;
    QRouteEntity route = QRouteEntity.routeEntity;


    /**
     * Work order and route are left-joined on planScope plus their own code, but no selected
     * column or condition comes from them, so a policy row with no matching work order or route is
     * still returned. Results sort by priority, then woCd, then routeCd, all ascending.
     */
    public List<WoAltResrcPolicyDto> getDtos(String planScope, String woCd, String routeCd, String altResourcePolicy) {
        return jpaQueryFactory.select(Projections.fields(WoAltResrcPolicyDto.class,
                woAltResrcPolicy.id,
                woAltResrcPolicy.planScope,
                woAltResrcPolicy.woCd,
                woAltResrcPolicy.routeCd,
                woAltResrcPolicy.altResourcePolicy,
                woAltResrcPolicy.forwardYn,
                woAltResrcPolicy.ascendingYn,
                woAltResrcPolicy.priority,
                woAltResrcPolicy.createdBy,
                woAltResrcPolicy.createdAt,
                woAltResrcPolicy.updatedBy,
                woAltResrcPolicy.updatedAt

                
            ))
            .from(woAltResrcPolicy)
            .leftJoin(workOrder)
                .on(workOrder.planScope.eq(woAltResrcPolicy.planScope)
                    .and(workOrder.woCd.eq(woAltResrcPolicy.woCd)))
            .leftJoin(route)
                .on(route.planScope.eq(woAltResrcPolicy.planScope)
                    .and(route.routeCd.eq(woAltResrcPolicy.routeCd)))
            .where(makeWhereClause(planScope, woCd, routeCd, altResourcePolicy))
            .orderBy(woAltResrcPolicy.priority.asc(), woAltResrcPolicy.woCd.asc(), woAltResrcPolicy.routeCd.asc())
            .fetch();
    }

    /**
     * Adds an equality test only for an argument that is neither null nor empty, and joins the
     * tests with AND. If all four arguments are blank, the builder stays empty and the query
     * returns every row. For example, ("P1", null, "", "X") gives planScope = 'P1' and
     * altResourcePolicy = 'X'.
     */
    private BooleanBuilder makeWhereClause(String planScope, String woCd, String routeCd, String altResourcePolicy) {

        BooleanBuilder builder = new BooleanBuilder();

        if (planScope != null && !planScope.isEmpty()) builder.and(woAltResrcPolicy.planScope.eq(planScope));
        if (woCd != null && !woCd.isEmpty()) builder.and(woAltResrcPolicy.woCd.eq(woCd));
        if (routeCd != null && !routeCd.isEmpty()) builder.and(woAltResrcPolicy.routeCd.eq(routeCd));
        if (altResourcePolicy != null && !altResourcePolicy.isEmpty()) builder.and(woAltResrcPolicy.altResourcePolicy.eq(altResourcePolicy));

        return builder;
    }

    /**
     * This maps each getUniqueKey() to its id. Rows that share a key collapse into a single map entry.
     */
    public Map<String, String> getIds() {
        // When two rows share a key, the merge function keeps the first value. Because getDtos
        // sorts by priority first, the surviving id belongs to the row that sorts first by
        // priority, with ties broken by woCd and then routeCd.
        return getDtos(null, null, null, null).stream()
                .collect(Collectors.toMap(WoAltResrcPolicyDto::getUniqueKey, WoAltResrcPolicyDto::getId, (first, second) -> first));
    }
}
