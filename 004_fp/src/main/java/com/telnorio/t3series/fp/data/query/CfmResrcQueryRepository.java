/*
 * Fetches resource assignments per activity. getDtos left-joins the resource table on plan scope
 * and resource code, filters through makeWhereClause and projects the rows into CfmResrcDto.
 * getIds maps a three-part text key to each assignment id. The path and key expressions are fields
 * shared by both queries.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.CfmResrcDto;
import com.telnorio.t3series.fp.data.entity.QCfmResrcEntity;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;
import com.telnorio.t3series.util.StringUtils;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

import static com.telnorio.t3series.fp.data.entity.QCfmResrcEntity.cfmResrcEntity;
import static com.telnorio.t3series.fp.data.entity.QResourceEntity.resourceEntity;

@Repository("fpCfmResrcQueryRepository")
@RequiredArgsConstructor
public class CfmResrcQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    QCfmResrcEntity cfmResrc = cfmResrcEntity;
    QResourceEntity resource = resourceEntity;
    /**
     * Key is planScope, activityId as text and resourceCd, joined by hyphens, so P1, 42 and RES3
     * give "P1-42-RES3".
     */
    StringExpression uniqueKey = cfmResrc.planScope.append("-").append(cfmResrc.activityId.stringValue()).append("-").append(cfmResrc.resourceCd);

    public List<CfmResrcDto> getDtos(String planScope, Long activityId, String resourceCd) {
        return jpaQueryFactory.select(Projections.fields(CfmResrcDto.class,
                cfmResrc.id,
                cfmResrc.planScope,
                cfmResrc.activityId,
                cfmResrc.resourceCd,

                cfmResrc.createdBy,
                cfmResrc.createdAt,
                cfmResrc.updatedBy,
                cfmResrc.updatedAt
        )).from(cfmResrc)
                .leftJoin(resource).on(
                        resource.planScope.eq(cfmResrc.planScope)
                                .and(resource.resourceCd.eq(cfmResrc.resourceCd))
                )
                .where(makeWhereClause(planScope, activityId, resourceCd))
                .fetch();
    }

    /**
     * Plan scope and activity id are matched exactly when given. The resource code filter goes
     * through StringUtils.isNotEmpty instead of the inline null-and-empty test used for plan
     * scope. Omitting all three arguments leaves no condition, so every assignment matches.
     */
    private BooleanBuilder makeWhereClause(String planScope, Long activityId, String resourceCd) {
        BooleanBuilder builder = new BooleanBuilder();
        if (planScope != null && !planScope.isEmpty()) {
            builder.and(cfmResrc.planScope.eq(planScope));
        }
        if (activityId != null) {
            builder.and(cfmResrc.activityId.eq(activityId));
        }
        if (StringUtils.isNotEmpty(resourceCd)) {
            builder.and(cfmResrc.resourceCd.eq(resourceCd));
        }
        return builder;
    }

    /**
     * Unfiltered: every assignment row in the table is grouped by uniqueKey and becomes a map
     * entry holding its id.
     */
    public Map<String, String> getIds() {
        return jpaQueryFactory
                .from(cfmResrc)
                .transform(GroupBy.groupBy(uniqueKey).as(cfmResrc.id));
    }
}
