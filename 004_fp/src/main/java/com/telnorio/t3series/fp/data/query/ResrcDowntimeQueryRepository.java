package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.ResrcDowntimeDto;
import com.telnorio.t3series.fp.data.entity.QResrcDowntimeEntity;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("fpResrcDowntimeQueryRepository")
@RequiredArgsConstructor
public class ResrcDowntimeQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	QResrcDowntimeEntity resrcDowntime = QResrcDowntimeEntity.resrcDowntimeEntity;

	public List<ResrcDowntimeDto> getDtos(String planScope, String versionCd, List<String> plantCds) {
		return jpaQueryFactory
				.select(Projections.fields(ResrcDowntimeDto.class,
						resrcDowntime.id,
						resrcDowntime.planScope,
						resrcDowntime.versionCd,
						resrcDowntime.plantCd,
						resrcDowntime.plantNm,
						resrcDowntime.stageCd,
						resrcDowntime.stageNm,
						resrcDowntime.resourceCd,
						resrcDowntime.resourceNm,
						resrcDowntime.virtualResourceSeq,
						resrcDowntime.startTs,
						resrcDowntime.endTs,
						resrcDowntime.displayColor,
						resrcDowntime.descTxt,
						resrcDowntime.createdBy,
						resrcDowntime.createdAt,
						resrcDowntime.updatedBy,
						resrcDowntime.updatedAt))
				.from(resrcDowntime)
				.where(makeWhereClause(planScope, versionCd, plantCds))
				.orderBy(resrcDowntime.plantCd.asc(), resrcDowntime.resourceCd.asc(), resrcDowntime.startTs.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String versionCd, List<String> plantCds) {
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(resrcDowntime.planScope.eq(planScope));
		}
		if (versionCd != null && !versionCd.isEmpty()) {
			builder.and(resrcDowntime.versionCd.eq(versionCd));
		}
		if (plantCds != null && !plantCds.isEmpty()) {
			builder.and(resrcDowntime.plantCd.in(plantCds));
		}
		return builder;
	}

	/**
	 * The key holds a time, whose text only Java writes as getUniqueKey() does, so it is built
	 * here from the rows. When keys repeat, the first id is kept.
	 */
	public Map<String, String> getIds() {
		return getDtos(null, null, null).stream()
				.collect(Collectors.toMap(ResrcDowntimeDto::getUniqueKey, ResrcDowntimeDto::getId, (first, second) -> first));
	}

	/**
	 * Deletes the rows of one plan scope and version; both conditions always apply. A JPA bulk
	 * delete needs an active transaction. Returns the number of rows removed.
	 */
	@Transactional
	public long deleteAll(String planScope, String versionCd) {
		return jpaQueryFactory.delete(resrcDowntime)
				.where(resrcDowntime.planScope.eq(planScope).and(resrcDowntime.versionCd.eq(versionCd)))
				.execute();
	}
}
