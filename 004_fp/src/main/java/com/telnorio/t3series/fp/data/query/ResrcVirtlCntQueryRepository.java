/*
 * Reads virtual resource count rows as DTOs, filtered by optional plan scope, resource and period,
 * and builds a map from each row's composite key to its id. getDtos passes its arguments to
 * makeWhereClause, which turns the non-blank ones into equality conditions, then projects the
 * matching rows and sorts them by resource and period. getIds reads every row with no filter and
 * groups them in memory by the uniqueKey expression, which the database computes by string
 * concatenation.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.ResrcVirtlCntDto;
import com.telnorio.t3series.fp.data.entity.QResrcVirtlCntEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpResrcVirtlCntQueryRepository")
@RequiredArgsConstructor
public class ResrcVirtlCntQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	/**
	 * Must stay above uniqueKey: instance field initializers run in declaration order, so
	 * uniqueKey would otherwise read a null path and fail.
	 */
	QResrcVirtlCntEntity resrcVirtlCnt = QResrcVirtlCntEntity.resrcVirtlCntEntity;

	/**
	 * Key for getIds, built as ResrcVirtlCntDto.getUniqueKey() builds it.
	 */
	StringExpression uniqueKey = resrcVirtlCnt.planScope
			.append("-").append(resrcVirtlCnt.resourceCd)
			.append("-").append(resrcVirtlCnt.periodCd);

	/**
	 * Projections.fields fills the DTO by field name, so each selected path needs a DTO field with
	 * the same name.
	 */
	public List<ResrcVirtlCntDto> getDtos(String planScope, String resourceCd, String periodCd) {
		return jpaQueryFactory
				.select(Projections.fields(ResrcVirtlCntDto.class,
						resrcVirtlCnt.id,
						resrcVirtlCnt.planScope,
						resrcVirtlCnt.resourceCd,
						resrcVirtlCnt.periodCd,
						resrcVirtlCnt.virtualResourceCnt,
						resrcVirtlCnt.createdBy,
						resrcVirtlCnt.createdAt,
						resrcVirtlCnt.updatedBy,
						resrcVirtlCnt.updatedAt))
				.from(resrcVirtlCnt)
				.where(makeWhereClause(planScope, resourceCd, periodCd))
				.orderBy(resrcVirtlCnt.resourceCd.asc(), resrcVirtlCnt.periodCd.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String resourceCd, String periodCd) {
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(resrcVirtlCnt.planScope.eq(planScope));
		}
		if (resourceCd != null && !resourceCd.isEmpty()) {
			builder.and(resrcVirtlCnt.resourceCd.eq(resourceCd));
		}
		if (periodCd != null && !periodCd.isEmpty()) {
			builder.and(resrcVirtlCnt.periodCd.eq(periodCd));
		}
		return builder;
	}

	/**
	 * Reads the whole table and maps each uniqueKey to one id.
	 */
	public Map<String, String> getIds() {
		// No where clause and no ordering apply here. Example: scope P1, resource R1 and period
		// W01 give key P1-R1-W01.
		return jpaQueryFactory.from(resrcVirtlCnt)
				.transform(GroupBy.groupBy(uniqueKey).as(resrcVirtlCnt.id));
	}
}
