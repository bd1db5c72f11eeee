/*
 * Reads WIP-to-resource rows through Querydsl. getDtos left-joins the resource table on plan scope
 * and resource code to add resourceNm, then filters and sorts by WIP id and resource code. getIds
 * maps a "planScope-wipId-resourceCd" key to each row id over the whole table.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.WipResrcDto;
import com.telnorio.t3series.fp.data.entity.QResourceEntity;
import com.telnorio.t3series.fp.data.entity.QWipResrcEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpWipResrcQueryRepository")
@RequiredArgsConstructor
public class WipResrcQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	/**
	 * Declared before uniqueKey, whose initializer reads it in declaration order.
	 */
	QWipResrcEntity wipResrc = QWipResrcEntity.wipResrcEntity;
	/**
	 * Used through a left join, so a row whose resource does not match still comes back, with
	 * resourceNm null.
	 */
	QResourceEntity resource = QResourceEntity.resourceEntity;

	/**
	 * Key for getIds, built as WipResrcDto.getUniqueKey() builds it.
	 */
	StringExpression uniqueKey = wipResrc.planScope
			.append("-").append(wipResrc.wipId.stringValue())
			.append("-").append(wipResrc.resourceCd);

	public List<WipResrcDto> getDtos(String planScope, Long wipId, List<Long> wipIds, String resourceCdOrNm) {
		return jpaQueryFactory
				.select(Projections.fields(WipResrcDto.class,
						wipResrc.id,
						wipResrc.planScope,
						wipResrc.wipId,
						wipResrc.resourceCd,
						resource.resourceNm,
						wipResrc.createdBy,
						wipResrc.createdAt,
						wipResrc.updatedBy,
						wipResrc.updatedAt))
				.from(wipResrc)
				.leftJoin(resource).on(resource.planScope.eq(wipResrc.planScope).and(resource.resourceCd.eq(wipResrc.resourceCd)))
				.where(makeWhereClause(planScope, wipId, wipIds, resourceCdOrNm))
				.orderBy(wipResrc.wipId.asc(), wipResrc.resourceCd.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, Long wipId, List<Long> wipIds, String resourceCdOrNm) {
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(wipResrc.planScope.eq(planScope));
		}
		if (wipId != null) {
			builder.and(wipResrc.wipId.eq(wipId));
		}
		// This filter is added to the wipId filter, not used in its place. wipId 5 with wipIds [1,
		// 2] matches nothing; wipId 1 with the same list matches WIP 1 only.
		if (wipIds != null && !wipIds.isEmpty()) {
			builder.and(wipResrc.wipId.in(wipIds));
		}
		if (resourceCdOrNm != null && !resourceCdOrNm.isEmpty()) {
			// Substring match on code or name. When the join found no resource, resourceNm is null
			// and only the code test can match.
			builder.and(wipResrc.resourceCd.contains(resourceCdOrNm).or(resource.resourceNm.contains(resourceCdOrNm)));
		}
		return builder;
	}

	/**
	 * Reads the whole table and maps each uniqueKey to one id.
	 */
	public Map<String, String> getIds() {
		// Example: scope "P1", wipId 9 and resourceCd "R1" give "P1-9-R1".
		return jpaQueryFactory.from(wipResrc)
				.transform(GroupBy.groupBy(uniqueKey).as(wipResrc.id));
	}
}
