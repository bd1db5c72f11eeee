/*
 * Builds the single-activity detail view: one query reads an activity row, left-joins its
 * work-order plan row on plan scope, version and work-order code, and packs several "code (name)"
 * and "quantity (unit)" labels into an ActivityDetailDto. getActivityDetail supplies the filters
 * and makeWhereClause turns the non-blank ones into the WHERE condition.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.ActivityDetailDto;
import com.telnorio.t3series.fp.data.entity.QActivityEntity;
import com.telnorio.t3series.fp.data.entity.QWoPlanEntity;

import org.springframework.stereotype.Repository;

@Repository("fpActivityDetailQueryRepository")
public class ActivityDetailQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	/**
	 * Query roots shared by the select, the join and the filter builder, so every clause refers to
	 * the same aliases.
	 */
	QActivityEntity activity = QActivityEntity.activityEntity;
	QWoPlanEntity woPlan = QWoPlanEntity.woPlanEntity;

	/**
	 * Returns the one matching row, or null when nothing matches, because fetchOne gives null on
	 * no result and throws when more than one row matches.
	 */
	public ActivityDetailDto getActivityDetail(String planScope, String versionCd, String plantCd, String resourceCd, Long activityId) {
		// Labels join a code with its name or unit, so itemCd "A100" with itemNm "Bolt" becomes
		// "A100 (Bolt)"; coalesce turns a null name into "" so the label reads "A100 ()". Because
		// the join is a left join, an activity with no plan row still comes back, with its plan
		// fields unset.
		ActivityDetailDto result = jpaQueryFactory.select(
				Projections.fields(ActivityDetailDto.class,
						activity.itemCd.concat(" (").concat(activity.itemNm.coalesce("")).concat(")").as("itemCd"),
						activity.qty.stringValue().concat(" (").concat(woPlan.itemUom.coalesce("")).concat(")").as("qty"),
						activity.startTs,
						activity.endTs,
						activity.resourceCd.concat(" (").concat(activity.resourceNm.coalesce("")).concat(")").as("resourceCd"),
						activity.routeCd.concat(" (").concat(activity.routeNm.coalesce("")).concat(")").as("routeCd"),
						activity.wipYn,
						activity.woCd,
						woPlan.inventoryCd.concat(" (").concat(woPlan.inventoryNm.coalesce("")).concat(")").as("inventoryCd"),

						woPlan.shptQty.stringValue().concat(" (").concat(woPlan.itemUom.coalesce("")).concat(")").as("shptQty"),

						woPlan.dueDate,
						woPlan.startTs.as("woStartTs"),
						woPlan.endTs.as("woEndTs"),
						woPlan.lateYn,
						woPlan.planSeq,

						woPlan.dmndCd,

						// woPlan.orderQty Nullable
						woPlan.orderQty.stringValue().coalesce("").concat(" (").concat(woPlan.itemUom.coalesce("")).concat(")").as("requestQty"),
						woPlan.customerCd.coalesce("").concat(" (").concat(woPlan.customerNm.coalesce("")).concat(")").as("customerCd")
				))
				.from(activity)
				.leftJoin(woPlan)
				.on(activity.planScope.eq(woPlan.planScope)
						.and(activity.versionCd.eq(woPlan.versionCd))
						.and(activity.woCd.eq(woPlan.woCd)))
				.where(makeWhereClause(planScope, versionCd, plantCd, resourceCd, activityId))
				.fetchOne();
		return result;
	}

	/**
	 * Each argument adds an equality test only when it is non-null and, for strings, non-empty. If
	 * every argument is blank, the builder stays empty and adds no condition.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String versionCd, String plantCd, String resourceCd, Long activityId) {
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty())
			builder.and(activity.planScope.eq(planScope));

		if (versionCd != null && !versionCd.isEmpty())
			builder.and(activity.versionCd.eq(versionCd));

		if (plantCd != null && !plantCd.isEmpty())
			builder.and(activity.plantCd.eq(plantCd));

		if (resourceCd != null && !resourceCd.isEmpty())
			builder.and(activity.resourceCd.eq(resourceCd));

		if (activityId != null)
			builder.and(activity.activityId.eq(activityId));

		return builder;
	}


	/**
	 * Spring passes the query factory in through this constructor.
	 */
	public ActivityDetailQueryRepository(final JPAQueryFactory jpaQueryFactory) {
		this.jpaQueryFactory = jpaQueryFactory;
	}
}
