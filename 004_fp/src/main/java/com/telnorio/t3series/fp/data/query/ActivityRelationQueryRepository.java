/*
 * Read, key-lookup and bulk-delete access to the links between a predecessor activity and its
 * successor. getDtos returns links filtered by makeWhereClause and sorted by scope, version,
 * predecessor and successor. getIds maps the composite key text to row ids, and deleteAll removes
 * all links of one plan scope and version.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.ActivityRelationDto;
import com.telnorio.t3series.fp.data.entity.QActivityRelationEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("fpActivityRelationQueryRepository")
public class ActivityRelationQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	QActivityRelationEntity activityRelation = QActivityRelationEntity.activityRelationEntity;

	/**
	 * Key text is planScope-versionCd-prevActivityId-nextActivityId, so the link 10→11 in scope
	 * "P1", version "V1" reads "P1-V1-10-11".
	 */
	StringExpression uniqueKey = activityRelation.planScope
			.append("-")
			.append(activityRelation.versionCd)
			.append("-")
			.append(activityRelation.prevActivityId.stringValue())
			.append("-")
			.append(activityRelation.nextActivityId.stringValue());

	/**
	 * The fixed sort keeps all links of a predecessor together, ordered by successor id, for
	 * example 10→11 before 10→12.
	 */
	public List<ActivityRelationDto> getDtos(String planScope, String versionCd, Long prevActivityId, Long nextActivityId) {
		return jpaQueryFactory.select(
				Projections.fields(ActivityRelationDto.class,
						activityRelation.id,
						activityRelation.planScope,
						activityRelation.versionCd,
						activityRelation.prevActivityId,
						activityRelation.nextActivityId,
						activityRelation.createdBy,
						activityRelation.createdAt,
						activityRelation.updatedBy,
						activityRelation.updatedAt)
		)
				.from(activityRelation)
				.where(makeWhereClause(planScope, versionCd, prevActivityId, nextActivityId))
				.orderBy(activityRelation.planScope.asc(), activityRelation.versionCd.asc(), activityRelation.prevActivityId.asc(), activityRelation.nextActivityId.asc())
				.fetch();
	}

	/**
	 * Only non-null, non-empty arguments add an equality test. Giving just prevActivityId lists
	 * all successors of that activity across every scope and version.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String versionCd, Long prevActivityId, Long nextActivityId) {
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty())
			builder.and(activityRelation.planScope.eq(planScope));

		if (versionCd != null && !versionCd.isEmpty())
			builder.and(activityRelation.versionCd.eq(versionCd));

		if (prevActivityId != null)
			builder.and(activityRelation.prevActivityId.eq(prevActivityId));

		if (nextActivityId != null)
			builder.and(activityRelation.nextActivityId.eq(nextActivityId));

		return builder;
	}

	/**
	 * Reads the whole table unfiltered and maps each link's key text to its id.
	 */
	public Map<String, String> getIds() {
		return jpaQueryFactory
				.from(activityRelation)
				.transform(GroupBy.groupBy(uniqueKey).as(activityRelation.id));
	}

	/**
	 * Bulk delete in a transaction that returns the affected row count. Both conditions always
	 * apply.
	 */
	@Transactional
	public long deleteAll(String planScope, String versionCd) {
		return jpaQueryFactory.delete(activityRelation)
				.where(activityRelation.planScope.eq(planScope)
						.and(activityRelation.versionCd.eq(versionCd)))
				.execute();
	}

	public ActivityRelationQueryRepository(final JPAQueryFactory jpaQueryFactory) {
		this.jpaQueryFactory = jpaQueryFactory;
	}
}
