/*
 * Reads resource selection rule rows through QueryDSL. getDtos filters by plan scope, resource
 * code and rule code, and returns ResrcSelectRuleDto rows with each resource's rules in priority
 * order. getIds maps each row's plan scope, resource and rule key to its id. The methods share
 * only the injected query factory and the entity path, and need no particular call order.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.ResrcSelectRuleDto;
import com.telnorio.t3series.fp.data.entity.QResrcSelectRuleEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

/**
 * Lombok generates the constructor for the final factory field, and Spring injects the
 * JPAQueryFactory bean through it.
 */
@Repository("fpResrcSelectRuleQueryRepository")
@RequiredArgsConstructor
public class ResrcSelectRuleQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	QResrcSelectRuleEntity resrcSelectRule = QResrcSelectRuleEntity.resrcSelectRuleEntity;

	/**
	 * Key for getIds, built as ResrcSelectRuleDto.getUniqueKey() builds it.
	 */
	StringExpression uniqueKey = resrcSelectRule.planScope
			.append("-").append(resrcSelectRule.resourceCd)
			.append("-").append(resrcSelectRule.selectRuleCd);

	/**
	 * Sorting by resource code, then priority, lists the rules of one resource together, lowest
	 * priority value first. Each selected path fills the DTO field of the same name.
	 */
	public List<ResrcSelectRuleDto> getDtos(String planScope, String resourceCd, String selectRuleCd) {
		return jpaQueryFactory
				.select(Projections.fields(ResrcSelectRuleDto.class,
						resrcSelectRule.id,
						resrcSelectRule.planScope,
						resrcSelectRule.resourceCd,
						resrcSelectRule.selectRuleCd,
						resrcSelectRule.priority,
						resrcSelectRule.createdBy,
						resrcSelectRule.createdAt,
						resrcSelectRule.updatedBy,
						resrcSelectRule.updatedAt))
				.from(resrcSelectRule)
				.where(makeWhereClause(planScope, resourceCd, selectRuleCd))
				.orderBy(resrcSelectRule.resourceCd.asc(), resrcSelectRule.priority.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String resourceCd, String selectRuleCd) {
		// Every argument that is neither null nor empty adds an AND-ed equality test. With none
		// added, all rows are returned.
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(resrcSelectRule.planScope.eq(planScope));
		}
		if (resourceCd != null && !resourceCd.isEmpty()) {
			builder.and(resrcSelectRule.resourceCd.eq(resourceCd));
		}
		// Giving only selectRuleCd returns every resource that uses that rule.
		if (selectRuleCd != null && !selectRuleCd.isEmpty()) {
			builder.and(resrcSelectRule.selectRuleCd.eq(selectRuleCd));
		}
		return builder;
	}

	/**
	 * Reads the whole table and maps each uniqueKey to one id.
	 */
	public Map<String, String> getIds() {
		// Plan scope P1, resource RS1 and rule SR1 give the key P1-RS1-SR1. Priority is not in the
		// key.
		return jpaQueryFactory.from(resrcSelectRule)
				.transform(GroupBy.groupBy(uniqueKey).as(resrcSelectRule.id));
	}
}
