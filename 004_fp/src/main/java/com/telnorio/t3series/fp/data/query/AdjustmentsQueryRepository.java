/*
 * Read, key-lookup and bulk-delete access to adjustment rows, which carry the same scheduling
 * fields as activities plus their own display color and sequence. getDtos applies the optional
 * filters built by makeWhereClause and sorts rows for display. getIds maps the composite key text
 * to row ids, and deleteAll clears one plan scope and version. There are no joins, so each DTO
 * reflects only the adjustment row itself.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.AdjustmentsDto;
import com.telnorio.t3series.fp.data.entity.QAdjustmentsEntity;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("fpAdjustmentsQueryRepository")
public class AdjustmentsQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	QAdjustmentsEntity adjustments = QAdjustmentsEntity.adjustmentsEntity;

	/**
	 * Key text uses the same shape as the activity key,
	 * planScope-versionCd-plantCd-stageCd-activityId-resourceCd. An adjustment for activity 42 on
	 * resource "R1" in "P1"/"V1"/"PL1"/"S1" therefore reads "P1-V1-PL1-S1-42-R1", the same text as
	 * that activity's key.
	 */
	StringExpression uniqueKey = adjustments.planScope
			.append("-")
			.append(adjustments.versionCd)
			.append("-")
			.append(adjustments.plantCd)
			.append("-")
			.append(adjustments.stageCd)
			.append("-")
			.append(adjustments.activityId.stringValue().trim())
			.append("-")
			.append(adjustments.resourceCd);

	/**
	 * Reads displayColor straight from the row, with no fallback. It also returns prevJcDivideTpCd
	 * alongside the next-side fields. Sorting by display sequence, resource, start and end keeps
	 * each resource's rows in time order.
	 */
	public List<AdjustmentsDto> getDtos(String planScope, String versionCd, List<String> versionCds, String plantCd, List<String> plantCds, String resourceCd, Long activityId, String woCd) {
		return jpaQueryFactory.select(
				Projections.fields(AdjustmentsDto.class,
						adjustments.id,
						adjustments.planScope,
						adjustments.versionCd,
						adjustments.plantCd,
						adjustments.plantNm,
						adjustments.stageCd,
						adjustments.stageNm,
						adjustments.activityId,
						adjustments.woCd,
						adjustments.inventoryCd,
						adjustments.inventoryNm,
						adjustments.itemParentGrpCd,
						adjustments.itemParentGrpNm,
						adjustments.itemCd,
						adjustments.itemNm,
						adjustments.itemClassCd,
						adjustments.itemUom,
						adjustments.displayColor,
						adjustments.displaySeq,
						adjustments.resourceCd,
						adjustments.resourceNm,
						adjustments.resourceTpCd,
						adjustments.virtualResourceSeq,
						adjustments.routeCd,
						adjustments.routeNm,
						adjustments.qty,
						adjustments.startTs,
						adjustments.endTs,
						adjustments.completedTs,
						adjustments.queueTime,
						adjustments.setupTime,
						adjustments.processTime,
						adjustments.waitTime,
						adjustments.moveTime,
						adjustments.prevJcTime,
						adjustments.prevJcStartTs,
						adjustments.prevJcEndTs,
						adjustments.prevJcDivideTpCd,
						adjustments.nextJcTime,
						adjustments.nextJcStartTs,
						adjustments.nextJcEndTs,
						adjustments.nextJcDivideTpCd,
						adjustments.timeUom,
						adjustments.wipYn,
						adjustments.cfmYn,
						adjustments.divideTpCd
				)
		)
				.from(adjustments)
				.where(makeWhereClause(planScope, versionCd, versionCds, plantCd, plantCds, resourceCd, activityId, woCd))
				.orderBy(adjustments.displaySeq.asc(), adjustments.resourceCd.asc(), adjustments.startTs.asc(), adjustments.endTs.asc())
				.fetch();
	}

	/**
	 * Every blank argument is skipped. When both are given, the single and list versions of
	 * version and plant are ANDed together. woCd matches any work-order code containing it as a
	 * substring.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String versionCd, List<String> versionCds, String plantCd, List<String> plantCds, String resourceCd, Long activityId, String woCd) {
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty())
			builder.and(adjustments.planScope.eq(planScope));

		if (versionCd != null && !versionCd.isEmpty())
			builder.and(adjustments.versionCd.eq(versionCd));

		if (versionCds != null && !versionCds.isEmpty())
			builder.and(adjustments.versionCd.in(versionCds));

		if (plantCd != null && !plantCd.isEmpty())
			builder.and(adjustments.plantCd.eq(plantCd));

		if (plantCds != null && !plantCds.isEmpty())
			builder.and(adjustments.plantCd.in(plantCds));

		if (resourceCd != null && !resourceCd.isEmpty())
			builder.and(adjustments.resourceCd.eq(resourceCd));

		if (activityId != null)
			builder.and(adjustments.activityId.eq(activityId));

		if (woCd != null && !woCd.isEmpty())
			builder.and(adjustments.woCd.contains(woCd));

		return builder;
	}

	/**
	 * Scans the whole adjustments table and maps each row's key text to its id.
	 */
	public Map<String, String> getIds() {
		return jpaQueryFactory
				.from(adjustments)
				.transform(GroupBy.groupBy(uniqueKey).as(adjustments.id));
	}

	/**
	 * Deletes every adjustment in the given scope and version in one transactional statement and
	 * returns the number removed. Both conditions always apply.
	 */
	@Transactional
	public long deleteAll(String planScope, String versionCd) {
		return jpaQueryFactory.delete(adjustments)
				.where(adjustments.planScope.eq(planScope)
						.and(adjustments.versionCd.eq(versionCd)))
				.execute();
	}

	/**
	 * Spring injects the shared query factory through this constructor.
	 */
	public AdjustmentsQueryRepository(final JPAQueryFactory jpaQueryFactory) {
		this.jpaQueryFactory = jpaQueryFactory;
	}
}
