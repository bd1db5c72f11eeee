/*
 * Read, key-lookup and bulk-delete access to activity rows for the scheduling views. getDtos joins
 * each activity to its work-order plan and its successor relation, filtered by makeWhereClause and
 * sorted for display. getIds and uniqueKey let a caller find a row's id from its composite
 * business key. deleteAll clears one plan scope and version in a single statement.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.ActivityDto;
import com.telnorio.t3series.fp.data.entity.QActivityEntity;
import com.telnorio.t3series.fp.data.entity.QActivityRelationEntity;
import com.telnorio.t3series.fp.data.entity.QWoPlanEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("fpActivityQueryRepository")
public class ActivityQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	QActivityEntity activity = QActivityEntity.activityEntity;
	QWoPlanEntity woPlan = QWoPlanEntity.woPlanEntity;
	QActivityRelationEntity activityRelation = QActivityRelationEntity.activityRelationEntity;

	/**
	 * Composite key text built in the database as
	 * planScope-versionCd-plantCd-stageCd-activityId-resourceCd, e.g. "P1-V1-PL1-S1-42-R1". The
	 * activity id is converted to text and trimmed so no surrounding spaces from that conversion
	 * enter the key.
	 */
	StringExpression uniqueKey = activity.planScope
			.append("-")
			.append(activity.versionCd)
			.append("-")
			.append(activity.plantCd)
			.append("-")
			.append(activity.stageCd)
			.append("-")
			.append(activity.activityId.stringValue().trim())
			.append("-")
			.append(activity.resourceCd);

	/**
	 * Relations are joined where the activity is the predecessor, so an activity with two
	 * successors yields two DTOs differing only in nextActivityId, and one with none yields a
	 * single DTO whose nextActivityId is null. displayColor takes the plan's color when a plan row
	 * exists and has one, otherwise the activity's own color. Rows come back ordered by display
	 * sequence, then resource, then start and end time, which groups each resource's bars in time
	 * order.
	 */
	public List<ActivityDto> getDtos(String planScope, String versionCd, List<String> versionCds, String plantCd, List<String> plantCds, String resourceCd, Long activityId, String woCd) {
		return jpaQueryFactory.select(
				Projections.fields(ActivityDto.class,
						activity.id,
						activity.planScope,
						uniqueKey.as("uniqueId"),
						activity.versionCd,
						activity.plantCd,
						activity.plantNm,
						activity.stageCd,
						activity.stageNm,
						activity.activityId,
						activity.woCd,
						activity.inventoryCd,
						activity.inventoryNm,
						activity.itemParentGrpCd,
						activity.itemParentGrpNm,
						activity.itemCd,
						activity.itemNm,
						activity.itemClassCd,
						activity.itemUom,
						activity.resourceCd,
						activity.resourceNm,
						activity.resourceTpCd,
						activity.virtualResourceSeq,
						activity.routeCd,
						activity.routeNm,
						activity.qty,
						activity.startTs,
						activity.endTs,
						activity.completedTs,
						activity.queueTime,
						activity.setupTime,
						activity.processTime,
						activity.waitTime,
						activity.moveTime,
						activity.prevJcTime,
						activity.nextJcTime,
						activity.prevJcStartTs,
						activity.prevJcEndTs,
						activity.nextJcStartTs,
						activity.nextJcEndTs,
						activity.nextJcDivideTpCd,
						activity.timeUom,
						activity.wipYn,
						activity.cfmYn,
						activity.divideTpCd,
						woPlan.displayColor.coalesce(activity.displayColor).as("displayColor"),
						woPlan.lateYn,
						activityRelation.nextActivityId
				)
		)
				.from(activity)
				.leftJoin(woPlan)
				.on(woPlan.planScope.eq(activity.planScope)
						.and(activity.versionCd.eq(woPlan.versionCd))
						.and(activity.woCd.eq(woPlan.woCd)))
				.leftJoin(activityRelation)
				.on(activityRelation.planScope.eq(activity.planScope)
						.and(activity.versionCd.eq(activityRelation.versionCd))
						.and(activity.activityId.eq(activityRelation.prevActivityId)))
				.where(makeWhereClause(planScope, versionCd, versionCds, plantCd, plantCds, resourceCd, activityId, woCd))
				.orderBy(activity.displaySeq.asc(), activity.resourceCd.asc(), activity.startTs.asc(), activity.endTs.asc())
				.fetch();
	}

	/**
	 * Blank arguments are skipped. The single and list forms of version and plant are ANDed
	 * together when both are given, so versionCd "V1" with versionCds ["V2"] matches nothing. woCd
	 * is a substring match: "WO1" also matches "WO10".
	 */
	private BooleanBuilder makeWhereClause(String planScope, String versionCd, List<String> versionCds, String plantCd, List<String> plantCds, String resourceCd, Long activityId, String woCd) {
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty())
			builder.and(activity.planScope.eq(planScope));

		if (versionCd != null && !versionCd.isEmpty())
			builder.and(activity.versionCd.eq(versionCd));

		if (versionCds != null && !versionCds.isEmpty())
			builder.and(activity.versionCd.in(versionCds));

		if (plantCd != null && !plantCd.isEmpty())
			builder.and(activity.plantCd.eq(plantCd));

		if (plantCds != null && !plantCds.isEmpty())
			builder.and(activity.plantCd.in(plantCds));

		if (resourceCd != null && !resourceCd.isEmpty())
			builder.and(activity.resourceCd.eq(resourceCd));

		if (activityId != null)
			builder.and(activity.activityId.eq(activityId));

		if (woCd != null && !woCd.isEmpty())
			builder.and(activity.woCd.contains(woCd));

		return builder;
	}

	/**
	 * Reads every activity row with no filter and maps uniqueKey text to the row id, so a caller
	 * holding the six key values can look up the matching id.
	 */
	public Map<String, String> getIds() {
		return jpaQueryFactory
				.from(activity)
				.transform(GroupBy.groupBy(uniqueKey).as(activity.id));
	}

	/**
	 * Runs as one bulk delete inside a transaction and returns the number of rows removed. Unlike
	 * getDtos, both conditions are always applied, and the bulk statement does not pass through
	 * entity lifecycle callbacks or cascades.
	 */
	@Transactional
	public long deleteAll(String planScope, String versionCd) {
		return jpaQueryFactory.delete(activity)
				.where(activity.planScope.eq(planScope)
						.and(activity.versionCd.eq(versionCd)))
				.execute();
	}

	public ActivityQueryRepository(final JPAQueryFactory jpaQueryFactory) {
		this.jpaQueryFactory = jpaQueryFactory;
	}
}
