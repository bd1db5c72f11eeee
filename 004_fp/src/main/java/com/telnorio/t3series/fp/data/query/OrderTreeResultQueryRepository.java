/*
 * Builds order-tree rows from activities: each activity is left-joined to the relation where it is
 * the previous activity, so its parent is the next activity's id or, failing that, its work order
 * code. Afterwards the rows are collapsed in memory so that each work order, item and route
 * combination yields one row, and that row lists all resources seen for the combination. Filters
 * come from makeWhereClause.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.OrderTreeResultDto;
import com.telnorio.t3series.fp.data.entity.QActivityEntity;
import com.telnorio.t3series.fp.data.entity.QActivityRelationEntity;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository(value = "fpOrderTreeResultQueryRepository")
@RequiredArgsConstructor
public class OrderTreeResultQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    /**
     * activity is the queried table and activityRelation supplies the parent link; both are shared
     * with makeWhereClause.
     */
    QActivityEntity activity = QActivityEntity.activityEntity;
    QActivityRelationEntity activityRelation = QActivityRelationEntity.activityRelationEntity;

    public List<OrderTreeResultDto> getDtos(String planScope, String versionCd, List<String> plantCds, String woCd) {
        // The parent is the next activity's id as trimmed text, or woCd when no relation row
        // matched, so the last activity of a chain hangs directly under its work order. For
        // example, activity 12 with relation 12→15 gives tree "12" and parent "15", while activity
        // 15 with no relation gives parent = its woCd. An activity with several relation rows
        // appears once per row. The join also matches planScope and versionCd, so links never
        // cross versions. No orderBy is applied, so row order is whatever the database returns.
        List<OrderTreeResultDto> activityTrees = jpaQueryFactory.select(Projections.fields(OrderTreeResultDto.class,
                        activity.planScope,
                        activityRelation.nextActivityId.stringValue().trim().coalesce(activity.woCd).as("parent"),
                        activity.activityId.stringValue().trim().as("tree"),
                        activity.plantCd,
                        activity.woCd,
                        activity.itemCd,
                        activity.itemNm,
                        activity.routeCd,
                        activity.routeNm,
                        activity.resourceCd,
                        activity.resourceNm,
                        activity.itemUom.as("uom"),
                        activity.qty,
                        activity.displayColor,
                        activity.startTs,
                        activity.endTs)
                )
                .from(activity)
                .leftJoin(activityRelation)
                .on(activity.planScope.eq(activityRelation.planScope)
                        .and(activity.versionCd.eq(activityRelation.versionCd))
                        .and(activity.activityId.eq(activityRelation.prevActivityId)))
                .where(makeWhereClause(planScope, versionCd, plantCds, woCd))
                .fetch();

        // The key is a three-element List, which compares element by element and accepts nulls.
        // LinkedHashMap keeps the groups in the order their first row arrived.
        return activityTrees.stream()
                .collect(Collectors.groupingBy(t -> Arrays.asList(t.getWoCd(), t.getItemCd(), t.getRouteCd()),
                        LinkedHashMap::new, Collectors.toList()))
                .values().stream()
                .map(activityTreeGroup -> {
                    // Every row of the group adds "code (name)", joined by ", ", e.g. "R1 (Lathe),
                    // R2 (Mill)". Duplicated rows from multiple relations add their resource
                    // again.
                    String resources = activityTreeGroup.stream()
                            .map(orderTracking -> orderTracking.getResourceCd() + " (" + orderTracking.getResourceNm() + ")")
                            .collect(Collectors.joining(", "));
                    // Only the first row of a group is returned, so its parent, tree, quantity and
                    // timestamps stand for the whole group; the other rows survive only in the
                    // resources text.
                    OrderTreeResultDto activityTree = activityTreeGroup.get(0);
                    activityTree.setSimultaneousResources(resources);
                    return activityTree;
                })
                .collect(Collectors.toList());
    }

    /**
     * Empty or null arguments add no term. A null or empty plant list is skipped rather than
     * turned into an empty IN. woCd is a substring match, so "WO1" also matches "WO10".
     */
    private BooleanBuilder makeWhereClause(String planScope, String versionCd, List<String> plantCds, String woCd) {
        BooleanBuilder builder = new BooleanBuilder();
        if (planScope != null && !planScope.isEmpty()) {
            builder.and(activity.planScope.eq(planScope));
        }
        if (versionCd != null && !versionCd.isEmpty()) {
            builder.and(activity.versionCd.eq(versionCd));
        }
        if (plantCds != null && !plantCds.isEmpty()) {
            builder.and(activity.plantCd.in(plantCds));
        }
        if (woCd != null && !woCd.isEmpty()) {
            builder.and(activity.woCd.contains(woCd));
        }

        return builder;
    }
}
