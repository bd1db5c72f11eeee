/*
 * Queries delivery pattern rows through Querydsl over JPA. getDtos filters by plan scope and an
 * exact bodCd through makeWhereClause and projects each row into a DeliveryPatternDto. getIds
 * returns each row's plan scope and bodCd key mapped to its id.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.DeliveryPatternDto;
import com.telnorio.t3series.fp.data.entity.QDeliveryPatternEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("fpDeliveryPatternQueryRepository")
public class DeliveryPatternQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;
    QDeliveryPatternEntity deliveryPattern = QDeliveryPatternEntity.deliveryPatternEntity;
    /**
     * Natural key of plan scope and bodCd separated by a hyphen, e.g. S and B1 give S-B1.
     */
    StringExpression uniqueKey = deliveryPattern.planScope.append("-").append(deliveryPattern.bodCd);

    public DeliveryPatternQueryRepository(final JPAQueryFactory jpaQueryFactory) {
        this.jpaQueryFactory = jpaQueryFactory;
    }

    /**
     * The query has no orderBy, so the order of the returned rows is left to the database.
     */
    public List<DeliveryPatternDto> getDtos(String planScope, String bodCd) {
        return jpaQueryFactory.select(Projections.fields(DeliveryPatternDto.class,
                deliveryPattern.id,
                deliveryPattern.planScope,
                deliveryPattern.bodCd,
                deliveryPattern.deliveryStartTm,
                deliveryPattern.applyStartTs,
                deliveryPattern.applyEndTs,
                deliveryPattern.createdBy,
                deliveryPattern.createdAt,
                deliveryPattern.updatedBy,
                deliveryPattern.updatedAt
            ))
            .from(deliveryPattern)
            .where(makeWhereClause(planScope, bodCd))
            .fetch();
    }

    /**
     * Unlike the code-or-name searches of the other master queries, bodCd must match exactly here.
     * A null or empty bodCd drops that condition, so every pattern of the scope is returned.
     */
    private BooleanBuilder makeWhereClause(String planScope, String bodCd) {
        BooleanBuilder builder = new BooleanBuilder();

        if(planScope != null && !planScope.isEmpty()) {
            builder.and(deliveryPattern.planScope.eq(planScope));
        }

        if(bodCd != null && !bodCd.isEmpty()) {
            builder.and(deliveryPattern.bodCd.eq(bodCd));
        }

        return builder;
    }

    /**
     * One query over all delivery patterns in all scopes; each key maps to the row's id.
     */
    public Map<String, String> getIds() {
        return jpaQueryFactory.from(deliveryPattern)
                .transform(GroupBy.groupBy(uniqueKey).as(deliveryPattern.id))
                ;
    }
}
