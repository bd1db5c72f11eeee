/*
 * Reads WIP relation rows, each pairing a previous WIP id with a next WIP id, through Querydsl.
 * getDtos filters by plan scope and either id and sorts by previous id, then next id. getIds maps
 * a composite key for every row to that row's id.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.WipRelationDto;
import com.telnorio.t3series.fp.data.entity.QWipRelationEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpWipRelationQueryRepository")
@RequiredArgsConstructor
public class WipRelationQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	/**
	 * Declared before uniqueKey, whose initializer uses it; initializers run in declaration order.
	 */
	QWipRelationEntity wipRelation = QWipRelationEntity.wipRelationEntity;

	/**
	 * Key for getIds, built as WipRelationDto.getUniqueKey() builds it.
	 */
	StringExpression uniqueKey = wipRelation.planScope
			.append("-").append(wipRelation.prevWipId.stringValue())
			.append("-").append(wipRelation.nextWipId.stringValue());

	public List<WipRelationDto> getDtos(String planScope, Long prevWipId, Long nextWipId) {
		// Projections.fields copies each path into the WipRelationDto field of the same name.
		return jpaQueryFactory
				.select(Projections.fields(WipRelationDto.class,
						wipRelation.id,
						wipRelation.planScope,
						wipRelation.prevWipId,
						wipRelation.nextWipId,
						wipRelation.createdBy,
						wipRelation.createdAt,
						wipRelation.updatedBy,
						wipRelation.updatedAt))
				.from(wipRelation)
				.where(makeWhereClause(planScope, prevWipId, nextWipId))
				.orderBy(wipRelation.prevWipId.asc(), wipRelation.nextWipId.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, Long prevWipId, Long nextWipId) {
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(wipRelation.planScope.eq(planScope));
		}
		// Both ids can be set together to narrow the result to one pair. Setting only one returns
		// every row with that id on that side.
		if (prevWipId != null) {
			builder.and(wipRelation.prevWipId.eq(prevWipId));
		}
		if (nextWipId != null) {
			builder.and(wipRelation.nextWipId.eq(nextWipId));
		}
		return builder;
	}

	/**
	 * Reads the whole table and maps each uniqueKey to one id.
	 */
	public Map<String, String> getIds() {
		// Both ids are converted to text, so scope "P1" with prevWipId 3 and nextWipId 4 gives
		// "P1-3-4"; rows with equal keys collapse into one entry.
		return jpaQueryFactory.from(wipRelation)
				.transform(GroupBy.groupBy(uniqueKey).as(wipRelation.id));
	}
}
