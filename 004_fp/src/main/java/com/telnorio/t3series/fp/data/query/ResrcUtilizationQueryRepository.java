package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.ResrcUtilizationDto;
import com.telnorio.t3series.fp.data.entity.QResrcUtilizationEntity;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("fpResrcUtilizationQueryRepository")
@RequiredArgsConstructor
public class ResrcUtilizationQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	QResrcUtilizationEntity resrcUtilization = QResrcUtilizationEntity.resrcUtilizationEntity;

	/**
	 * startTs and endTs, when given, keep the rows that lie inside them.
	 */
	public List<ResrcUtilizationDto> getDtos(String planScope, String versionCd, List<String> versionCds, List<String> plantCds, LocalDateTime startTs, LocalDateTime endTs) {
		return jpaQueryFactory
				.select(Projections.fields(ResrcUtilizationDto.class,
						resrcUtilization.id,
						resrcUtilization.planScope,
						resrcUtilization.versionCd,
						resrcUtilization.plantCd,
						resrcUtilization.plantNm,
						resrcUtilization.stageCd,
						resrcUtilization.stageNm,
						resrcUtilization.resourceCd,
						resrcUtilization.resourceNm,
						resrcUtilization.startTs,
						resrcUtilization.endTs,
						resrcUtilization.usedTime,
						resrcUtilization.usedRate,
						resrcUtilization.availTime,
						resrcUtilization.availRate,
						resrcUtilization.jcTime,
						resrcUtilization.timeUom,
						resrcUtilization.createdBy,
						resrcUtilization.createdAt,
						resrcUtilization.updatedBy,
						resrcUtilization.updatedAt))
				.from(resrcUtilization)
				.where(makeWhereClause(planScope, versionCd, versionCds, plantCds, startTs, endTs))
				.orderBy(resrcUtilization.versionCd.asc(), resrcUtilization.plantCd.asc(), resrcUtilization.resourceCd.asc(), resrcUtilization.startTs.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String versionCd, List<String> versionCds, List<String> plantCds, LocalDateTime startTs, LocalDateTime endTs) {
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(resrcUtilization.planScope.eq(planScope));
		}
		if (versionCd != null && !versionCd.isEmpty()) {
			builder.and(resrcUtilization.versionCd.eq(versionCd));
		}
		if (versionCds != null && !versionCds.isEmpty()) {
			builder.and(resrcUtilization.versionCd.in(versionCds));
		}
		if (plantCds != null && !plantCds.isEmpty()) {
			builder.and(resrcUtilization.plantCd.in(plantCds));
		}
		if (startTs != null) {
			builder.and(resrcUtilization.startTs.goe(startTs));
		}
		if (endTs != null) {
			builder.and(resrcUtilization.endTs.loe(endTs));
		}
		return builder;
	}

	/**
	 * The key holds a time, whose text only Java writes as getUniqueKey() does, so it is built
	 * here from the rows. When keys repeat, the first id is kept.
	 */
	public Map<String, String> getIds() {
		return getDtos(null, null, null, null, null, null).stream()
				.collect(Collectors.toMap(ResrcUtilizationDto::getUniqueKey, ResrcUtilizationDto::getId, (first, second) -> first));
	}

	/**
	 * Deletes the rows of one plan scope and version; both conditions always apply. A JPA bulk
	 * delete needs an active transaction. Returns the number of rows removed.
	 */
	@Transactional
	public long deleteAll(String planScope, String versionCd) {
		return jpaQueryFactory.delete(resrcUtilization)
				.where(resrcUtilization.planScope.eq(planScope).and(resrcUtilization.versionCd.eq(versionCd)))
				.execute();
	}

	/**
	 * As deleteAll(planScope, versionCd), narrowed to the given resources.
	 */
	@Transactional
	public long deleteAll(String planScope, String versionCd, List<String> resourceCds) {
		return jpaQueryFactory.delete(resrcUtilization)
				.where(resrcUtilization.planScope.eq(planScope).and(resrcUtilization.versionCd.eq(versionCd)).and(resrcUtilization.resourceCd.in(resourceCds)))
				.execute();
	}
}
