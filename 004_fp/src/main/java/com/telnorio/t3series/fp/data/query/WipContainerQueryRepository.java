/*
 * Reads WIP container rows as DTOs, each carrying a WIP id, a container code, a qty, and previous
 * and next route codes, and maps each row's key to its id. getDtos passes five optional filters to
 * makeWhereClause, one equality each, and sorts by WIP id, then container code. getIds groups the
 * unfiltered table in memory by uniqueKey.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.WipContainerDto;
import com.telnorio.t3series.fp.data.entity.QWipContainerEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpWipContainerQueryRepository")
@RequiredArgsConstructor
public class WipContainerQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	/**
	 * Keep this field above uniqueKey, which reads it during instance initialization.
	 */
	QWipContainerEntity wipContainer = QWipContainerEntity.wipContainerEntity;

	/**
	 * Key for getIds, built as WipContainerDto.getUniqueKey() builds it.
	 */
	StringExpression uniqueKey = wipContainer.planScope
			.append("-").append(wipContainer.wipId.stringValue())
			.append("-").append(wipContainer.containerCd);

	public List<WipContainerDto> getDtos(String planScope, Long wipId, String containerCd, String prevRouteCd, String nextRouteCd) {
		return jpaQueryFactory
				.select(Projections.fields(WipContainerDto.class,
						wipContainer.id,
						wipContainer.planScope,
						wipContainer.wipId,
						wipContainer.containerCd,
						wipContainer.qty,
						wipContainer.prevRouteCd,
						wipContainer.nextRouteCd,
						wipContainer.createdBy,
						wipContainer.createdAt,
						wipContainer.updatedBy,
						wipContainer.updatedAt))
				.from(wipContainer)
				.where(makeWhereClause(planScope, wipId, containerCd, prevRouteCd, nextRouteCd))
				.orderBy(wipContainer.wipId.asc(), wipContainer.containerCd.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, Long wipId, String containerCd, String prevRouteCd, String nextRouteCd) {
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(wipContainer.planScope.eq(planScope));
		}
		// wipId is a Long, so only null skips this filter; zero is a real filter value.
		if (wipId != null) {
			builder.and(wipContainer.wipId.eq(wipId));
		}
		if (containerCd != null && !containerCd.isEmpty()) {
			builder.and(wipContainer.containerCd.eq(containerCd));
		}
		// The route codes can narrow the rows but are left out of uniqueKey, so they do not tell
		// keys apart.
		if (prevRouteCd != null && !prevRouteCd.isEmpty()) {
			builder.and(wipContainer.prevRouteCd.eq(prevRouteCd));
		}
		if (nextRouteCd != null && !nextRouteCd.isEmpty()) {
			builder.and(wipContainer.nextRouteCd.eq(nextRouteCd));
		}
		return builder;
	}

	/**
	 * Reads the whole table and maps each uniqueKey to one id.
	 */
	public Map<String, String> getIds() {
		// Example: scope P1, WIP id 42 and container C1 give key P1-42-C1; two rows that differ
		// only in route codes share this key.
		return jpaQueryFactory.from(wipContainer)
				.transform(GroupBy.groupBy(uniqueKey).as(wipContainer.id));
	}
}
