package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.TransferPlanDto;
import com.telnorio.t3series.fp.data.entity.QTransferPlanEntity;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("fpTransferPlanQueryRepository")
@RequiredArgsConstructor
public class TransferPlanQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	QTransferPlanEntity transferPlan = QTransferPlanEntity.transferPlanEntity;

	public List<TransferPlanDto> getDtos(String planScope, String versionCd) {
		return jpaQueryFactory
				.select(Projections.fields(TransferPlanDto.class,
						transferPlan.id,
						transferPlan.planScope,
						transferPlan.versionCd,
						transferPlan.woCd,
						transferPlan.activityId,
						transferPlan.bodCd,
						transferPlan.fromRouteCd,
						transferPlan.toRouteCd,
						transferPlan.transferTpCd,
						transferPlan.deliveryTpCd,
						transferPlan.supplyTpCd,
						transferPlan.prevBufferStartTs,
						transferPlan.prevBufferEndTs,
						transferPlan.nextBufferStartTs,
						transferPlan.nextBufferEndTs,
						transferPlan.transferStartTs,
						transferPlan.transferEndTs,
						transferPlan.transferQty,
						transferPlan.createdBy,
						transferPlan.createdAt,
						transferPlan.updatedBy,
						transferPlan.updatedAt))
				.from(transferPlan)
				.where(makeWhereClause(planScope, versionCd))
				.orderBy(transferPlan.woCd.asc(), transferPlan.activityId.asc(), transferPlan.transferStartTs.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String versionCd) {
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(transferPlan.planScope.eq(planScope));
		}
		if (versionCd != null && !versionCd.isEmpty()) {
			builder.and(transferPlan.versionCd.eq(versionCd));
		}
		return builder;
	}

	/**
	 * The key holds a time, whose text only Java writes as getUniqueKey() does, so it is built
	 * here from the rows. When keys repeat, the first id is kept.
	 */
	public Map<String, String> getIds() {
		return getDtos(null, null).stream()
				.collect(Collectors.toMap(TransferPlanDto::getUniqueKey, TransferPlanDto::getId, (first, second) -> first));
	}

	/**
	 * Deletes the rows of one plan scope and version; both conditions always apply. A JPA bulk
	 * delete needs an active transaction. Returns the number of rows removed.
	 */
	@Transactional
	public long deleteAll(String planScope, String versionCd) {
		return jpaQueryFactory.delete(transferPlan)
				.where(transferPlan.planScope.eq(planScope).and(transferPlan.versionCd.eq(versionCd)))
				.execute();
	}
}
