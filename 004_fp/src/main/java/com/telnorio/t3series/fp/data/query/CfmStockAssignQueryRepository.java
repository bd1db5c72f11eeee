/*
 * Fetches stock assignments per activity. getDtos left-joins the stock table on plan scope and
 * stock code, filters via makeWhereClause and projects each row into CfmStockAssignDto by field
 * name. getIds maps a three-part text key to each assignment id. Both queries reuse the path and
 * key expressions held in fields.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.CfmStockAssignDto;
import com.telnorio.t3series.fp.data.entity.QCfmStockAssignEntity;
import com.telnorio.t3series.fp.data.entity.QStockEntity;
import com.telnorio.t3series.util.StringUtils;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

import static com.telnorio.t3series.fp.data.entity.QCfmStockAssignEntity.cfmStockAssignEntity;
import static com.telnorio.t3series.fp.data.entity.QStockEntity.stockEntity;

@Repository("fpCfmStockAssignQueryRepository")
@RequiredArgsConstructor
public class CfmStockAssignQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    QCfmStockAssignEntity cfmStockAssign = cfmStockAssignEntity;
    QStockEntity stock = stockEntity;
    /**
     * Concatenated in SQL as planScope-activityId-stockCd, with the Long id cast to text, so P1,
     * 42 and STK5 give "P1-42-STK5".
     */
    StringExpression uniqueKey = cfmStockAssign.planScope.append("-").append(cfmStockAssign.activityId.stringValue()).append("-").append(cfmStockAssign.stockCd);

    public List<CfmStockAssignDto> getDtos(String planScope, Long activityId, String stockCd) {
        return jpaQueryFactory.select(Projections.fields(CfmStockAssignDto.class,
                cfmStockAssign.id,
                cfmStockAssign.planScope,
                cfmStockAssign.activityId,
                cfmStockAssign.stockCd,

                cfmStockAssign.createdBy,
                cfmStockAssign.createdAt,
                cfmStockAssign.updatedBy,
                cfmStockAssign.updatedAt
        )).from(cfmStockAssign)
                .leftJoin(stock).on(stock.planScope.eq(cfmStockAssign.planScope)
                        .and(stock.stockCd.eq(cfmStockAssign.stockCd))
                )
                .where(makeWhereClause(planScope, activityId, stockCd))
                .fetch();
    }

    /**
     * Each supplied argument adds one equality test, and the tests are ANDed. Activity id is
     * checked only for null, plan scope for null or empty, and stock code via
     * StringUtils.isNotEmpty. With nothing supplied, all assignments match.
     */
    private BooleanBuilder makeWhereClause(String planScope, Long activityId, String stockCd) {
        BooleanBuilder builder = new BooleanBuilder();
        if (planScope != null && !planScope.isEmpty()) {
            builder.and(cfmStockAssign.planScope.eq(planScope));
        }
        if (activityId != null) {
            builder.and(cfmStockAssign.activityId.eq(activityId));
        }
        if (StringUtils.isNotEmpty(stockCd)) {
            builder.and(cfmStockAssign.stockCd.eq(stockCd));
        }
        return builder;
    }

    /**
     * Runs over the whole table and builds the map from the grouped rows.
     */
    public Map<String, String> getIds() {
        return jpaQueryFactory
                .from(cfmStockAssign)
                .transform(GroupBy.groupBy(uniqueKey).as(cfmStockAssign.id));
    }
}
