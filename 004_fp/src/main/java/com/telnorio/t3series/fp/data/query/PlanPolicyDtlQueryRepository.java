/*
 * Reads and deletes plan policy detail rows with Querydsl over JPA. getDtos builds an optional
 * filter, then left-joins each detail row to two things: its policy header, and the common code
 * whose group code equals the detail's category and whose code equals its item value. Each result
 * therefore carries the policy name and the code's attributes. deleteByPolicyCd removes one
 * policy's details within a scope, and getIds maps a four-part text key to each row id.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.common.entity.QComnCodeEntity;
import com.telnorio.t3series.common.entity.QComnGrpEntity;
import com.telnorio.t3series.fp.data.dto.PlanPolicyDtlDto;
import com.telnorio.t3series.fp.data.entity.QPlanPolicyDtlEntity;
import com.telnorio.t3series.fp.data.entity.QPlanPolicyEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

@Repository("fpPlanPolicyDtlQueryRepository")
public class PlanPolicyDtlQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;
    QPlanPolicyDtlEntity planPolicyDtl = QPlanPolicyDtlEntity.planPolicyDtlEntity;
    QPlanPolicyEntity planPolicy = QPlanPolicyEntity.planPolicyEntity;
    QComnGrpEntity codeGroup = QComnGrpEntity.comnGrpEntity;
    QComnCodeEntity code = QComnCodeEntity.comnCodeEntity;
    /**
     * This is the key getIds groups by: scope, policy code, category code and item sequence joined
     * with hyphens. Scope S1, policy P01, category C02 and sequence 3 give "S1-P01-C02-3". The
     * numeric sequence is turned into text first so it can be appended.
     */
    StringExpression uniqueKey = planPolicyDtl.planScope
            .append("-")
            .append(planPolicyDtl.policyCd)
            .append("-")
            .append(planPolicyDtl.categoryCd)
            .append("-")
            .append(planPolicyDtl.itemSeq.stringValue());

    public PlanPolicyDtlQueryRepository(final JPAQueryFactory jpaQueryFactory) {
        this.jpaQueryFactory = jpaQueryFactory;
    }

    public List<PlanPolicyDtlDto> getDtos(final String planScope, final String policyCd) {
        // Projections.fields fills the DTO by matching each alias to a field name, so attr02Val is
        // set twice: once under its own name and once as attributeCd. Because all three joins are
        // left joins, a detail with no header or no matching code is still returned, with those
        // columns null.
        return jpaQueryFactory.select(Projections.fields(PlanPolicyDtlDto.class,
                    planPolicyDtl.id,
                    planPolicyDtl.planScope,
                    planPolicyDtl.policyCd,
                    planPolicy.policyNm,
                    planPolicyDtl.categoryCd,
                    planPolicyDtl.itemSeq,
                    planPolicyDtl.itemVal,
                    code.comnCd,
                    code.comnCdNm,
                    code.attr01Val,
                    code.attr02Val,
                    code.attr03Val,
                    code.attr04Val,
                    code.attr05Val,
                    code.attr02Val.as("attributeCd"),
                    planPolicyDtl.createdBy,
                    planPolicyDtl.createdAt,
                    planPolicyDtl.updatedBy,
                    planPolicyDtl.updatedAt))
                .from(planPolicyDtl)
                .leftJoin(planPolicy)
                .on(planPolicy.planScope.eq(planPolicyDtl.planScope).and(planPolicy.policyCd.eq(planPolicyDtl.policyCd)))
                .leftJoin(codeGroup)
                .on(codeGroup.grpCd.eq(planPolicyDtl.categoryCd))
                .leftJoin(code)
                .on(code.srcId.eq(codeGroup.id).and(code.comnCd.eq(planPolicyDtl.itemVal)))
                .where(makeWhereClause(planScope, policyCd))
                .fetch();
    }

    /**
     * Each exact-match filter is added only when its argument is non-null and non-empty. With
     * neither set, the builder stays empty, Querydsl adds no where condition and every detail row
     * is returned.
     */
    private BooleanBuilder makeWhereClause(final String planScope, final String policyCd) {
        BooleanBuilder builder = new BooleanBuilder();
        if (planScope != null && ! planScope.isEmpty()) builder.and(planPolicyDtl.planScope.eq(planScope));
        if (policyCd != null && ! policyCd.isEmpty()) builder.and(planPolicyDtl.policyCd.eq(policyCd));
        return builder;
    }

    /**
     * planPolicyDtl 엔터티 레코드들을 삭제한다.
     * @param planScope plan scope
     * @param policyCd 정책 코드
     * @return 삭제한 레코드수
     */
    public long deleteByPolicyCd(final String planScope, final String policyCd) {
        // Only that scope's rows go; the same policy code in another scope is kept.
        return jpaQueryFactory
            .delete(planPolicyDtl)
            .where(planPolicyDtl.planScope.eq(planScope).and(planPolicyDtl.policyCd.eq(policyCd)))
            .execute();
    }

    /**
     * Runs over the whole table with no filter and groups by the composite key, giving one map
     * entry per distinct key. A caller can find an existing row's id from its four key values.
     */
    public Map<String, String> getIds() {
        return (Map) jpaQueryFactory.from(planPolicyDtl)
                        .transform(GroupBy.groupBy(uniqueKey).as(planPolicyDtl.id));
    }
}
