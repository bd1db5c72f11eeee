/*
 * Reads WIP inventory rows through Querydsl in two ways. getDtos returns a filtered and sorted
 * WipInvDto list. getIds maps a composite text key to the row id across the whole table, and it
 * relies on uniqueKey, which is built from the shared wipInv path.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.WipInvDto;
import com.telnorio.t3series.fp.data.entity.QWipInvEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpWipInvQueryRepository")
@RequiredArgsConstructor
public class WipInvQueryRepository {

	/**
	 * Lombok's generated constructor takes only this final field, so Spring injects the factory;
	 * the non-final fields below come from their initializers.
	 */
	private final JPAQueryFactory jpaQueryFactory;

	/**
	 * Must stay above uniqueKey, whose initializer reads it; field initializers run in declaration
	 * order.
	 */
	QWipInvEntity wipInv = QWipInvEntity.wipInvEntity;

	/**
	 * Key for getIds, built as WipInvDto.getUniqueKey() builds it.
	 */
	StringExpression uniqueKey = wipInv.planScope
			.append("-").append(wipInv.wipId.stringValue())
			.append("-").append(wipInv.inventoryCd);

	public List<WipInvDto> getDtos(String planScope, Long wipId, String inventoryCd) {
		// Projections.fields sets WipInvDto fields by matching names, so each selected path needs
		// a DTO field with the same name.
		return jpaQueryFactory
				.select(Projections.fields(WipInvDto.class,
						wipInv.id,
						wipInv.planScope,
						wipInv.wipId,
						wipInv.inventoryCd,
						wipInv.qty,
						wipInv.createdBy,
						wipInv.createdAt,
						wipInv.updatedBy,
						wipInv.updatedAt))
				.from(wipInv)
				.where(makeWhereClause(planScope, wipId, inventoryCd))
				.orderBy(wipInv.wipId.asc(), wipInv.inventoryCd.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, Long wipId, String inventoryCd) {
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(wipInv.planScope.eq(planScope));
		}
		if (wipId != null) {
			builder.and(wipInv.wipId.eq(wipId));
		}
		if (inventoryCd != null && !inventoryCd.isEmpty()) {
			builder.and(wipInv.inventoryCd.eq(inventoryCd));
		}
		// With no filter given the builder stays empty, Querydsl adds no where condition, and
		// every row is returned.
		return builder;
	}

	/**
	 * Reads the whole table and maps each uniqueKey to one id.
	 */
	public Map<String, String> getIds() {
		// Example: planScope "P1", wipId 7 and inventoryCd "A" give the key "P1-7-A"; rows that
		// share a key end up as one map entry.
		return jpaQueryFactory.from(wipInv)
				.transform(GroupBy.groupBy(uniqueKey).as(wipInv.id));
	}
}
