/*
 * Reads order types through QueryDSL, with isDeletable computed in SQL from a fixed list of
 * built-in codes. getDtos applies optional scope and code filters built by makeWhereClause. getIds
 * maps a "planScope-orderTpCd" key to each row's id across all scopes.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.CaseBuilder;
import com.querydsl.core.types.dsl.SimpleExpression;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.OrderTypeDto;
import com.telnorio.t3series.fp.data.entity.QOrderTypeEntity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository(value = "fpOrderTypeQueryRepository")
@RequiredArgsConstructor
public class OrderTypeQueryRepository {
    /**
     * Codes in this list come back with isDeletable false; every other code gets true.
     */
    private final static List<String> DEF_ORDER_TP_CD = new ArrayList<>(Arrays.asList(
            "URGENCY",
            "NORMAL",
            "FORECAST"));

    private final JPAQueryFactory jpaQueryFactory;

    QOrderTypeEntity orderType = QOrderTypeEntity.orderTypeEntity;
    /**
     * Concatenated in SQL, e.g. scope "S1" with code "NORMAL" gives "S1-NORMAL"; getIds keys its
     * map on it.
     */
    StringExpression uniqueKey = orderType.planScope.append("-").append(orderType.orderTpCd);

    /**
     * The test is a SQL CASE evaluated per row; a null orderTpCd makes the IN test not true, so it
     * falls to otherwise and yields true.
     */
    SimpleExpression<Boolean> isDeletable = new CaseBuilder().when(orderType.orderTpCd.in(DEF_ORDER_TP_CD))
            .then(false).otherwise(true);

    public List<OrderTypeDto> getDtos(String planScope, String orderTpCd) {

        // The CASE is aliased "isDeletable" so Projections.fields can set the DTO field of that
        // name.
        List<OrderTypeDto> result = jpaQueryFactory.select(Projections.fields(OrderTypeDto.class,
                        orderType.id,
                        orderType.planScope,
                        orderType.orderTpCd,
                        orderType.orderEfficiency,
                        orderType.orderPst,
                        orderType.toStockYn,
                        orderType.cancOnLateYn,
                        orderType.cancOnShtgYn,
                        orderType.orderStrategyTpCd,
                        isDeletable.as("isDeletable"),
                        orderType.createdBy,
                        orderType.createdAt,
                        orderType.updatedBy,
                        orderType.updatedAt)
                )
                .from(orderType)
                .where(makeWhereClause(planScope, orderTpCd))
                .fetch();

        return result;
    }

    /**
     * planScope must match exactly, but orderTpCd is a substring match, so "NORM" selects
     * "NORMAL". Null or empty values add no term.
     */
    private BooleanBuilder makeWhereClause(String planScope, String orderTpCd) {
        BooleanBuilder builder = new BooleanBuilder();
        if (planScope != null && !planScope.isEmpty()) {
            builder.and(orderType.planScope.eq(planScope));
        }

        if (orderTpCd != null && !orderTpCd.isEmpty()) {
            builder.and(orderType.orderTpCd.contains(orderTpCd));
        }

        return builder;
    }

    /**
     * No filter is applied, so the map spans every plan scope. GroupBy.transform runs the query
     * and builds the map in one pass.
     */
    public Map<String, String> getIds() {
        return jpaQueryFactory.from(orderType)
                .transform(GroupBy.groupBy(uniqueKey).as(orderType.id));
    }
}
