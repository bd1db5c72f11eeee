/*
 * Read, key-lookup and bulk-delete access to split activity rows, where one activity id can appear
 * once per split sequence. getDtos filters only by plan scope and version, getIds maps composite
 * keys to row ids, and deleteAll clears one scope and version.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.ActivitySplitDto;
import com.telnorio.t3series.fp.data.entity.QActivitySplitEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("fpActivitySplitQueryRepository")
public class ActivitySplitQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	QActivitySplitEntity activitySplit = QActivitySplitEntity.activitySplitEntity;

	/**
	 * Key text is planScope-versionCd-plantCd-stageCd-activityId-splitSeq-resourceCd, e.g.
	 * "P1-V1-PL1-S1-42-2-R1". The split sequence is included so that two splits of activity 42 on
	 * the same resource get different keys. Numeric parts are converted to text and trimmed.
	 */
	StringExpression uniqueKey = activitySplit.planScope
			.append("-")
			.append(activitySplit.versionCd)
			.append("-")
			.append(activitySplit.plantCd)
			.append("-")
			.append(activitySplit.stageCd)
			.append("-")
			.append(activitySplit.activityId.stringValue().trim())
			.append("-")
			.append(activitySplit.splitSeq.stringValue().trim())
			.append("-")
			.append(activitySplit.resourceCd);

	/**
	 * There is no orderBy, so row order is whatever the database returns. Callers that need splits
	 * in sequence must sort them themselves.
	 */
	public List<ActivitySplitDto> getDtos(String planScope, String versionCd) {
		return jpaQueryFactory.select(
				Projections.fields(ActivitySplitDto.class,
						activitySplit.id,
						activitySplit.planScope,
						activitySplit.versionCd,
						activitySplit.plantCd,
						activitySplit.plantNm,
						activitySplit.stageCd,
						activitySplit.stageNm,
						activitySplit.activityId,
						activitySplit.splitSeq,
						activitySplit.woCd,
						activitySplit.inventoryCd,
						activitySplit.inventoryNm,
						activitySplit.itemParentGrpCd,
						activitySplit.itemParentGrpNm,
						activitySplit.itemCd,
						activitySplit.itemNm,
						activitySplit.itemClassCd,
						activitySplit.itemUom,
						activitySplit.resourceCd,
						activitySplit.resourceNm,
						activitySplit.routeCd,
						activitySplit.routeNm,
						activitySplit.qty,
						activitySplit.startTs,
						activitySplit.endTs,
						activitySplit.wipYn,
						activitySplit.cfmYn,
						activitySplit.createdBy,
						activitySplit.createdAt,
						activitySplit.updatedBy,
						activitySplit.updatedAt
				)
		)
				.from(activitySplit)
				.where(makeWhereClause(planScope, versionCd))
				.fetch();
	}

	/**
	 * A null or empty planScope or versionCd is skipped; with both blank, every split row is
	 * returned.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String versionCd) {
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty())
			builder.and(activitySplit.planScope.eq(planScope));

		if (versionCd != null && !versionCd.isEmpty())
			builder.and(activitySplit.versionCd.eq(versionCd));

		return builder;
	}

	/**
	 * Maps each split's key text to its id over the whole table, with no filter.
	 */
	public Map<String, String> getIds() {
		return jpaQueryFactory
				.from(activitySplit)
				.transform(GroupBy.groupBy(uniqueKey).as(activitySplit.id));
	}

	/**
	 * Removes all splits of one scope and version in a single transactional statement and returns
	 * the count.
	 */
	@Transactional
	public long deleteAll(String planScope, String versionCd) {
		return jpaQueryFactory.delete(activitySplit)
				.where(activitySplit.planScope.eq(planScope)
						.and(activitySplit.versionCd.eq(versionCd)))
				.execute();
	}

	public ActivitySplitQueryRepository(final JPAQueryFactory jpaQueryFactory) {
		this.jpaQueryFactory = jpaQueryFactory;
	}
}
