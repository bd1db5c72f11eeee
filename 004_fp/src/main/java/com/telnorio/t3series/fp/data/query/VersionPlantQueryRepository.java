/*
 * Reads the plants attached to each plan version, adding plant name, site code and site name, and
 * maps each key of scope, version and plant to its id. getDtos left-joins the plant on scope and
 * plant code, then joins the site on the plant's scope and site code. It filters by optional scope
 * and version and sorts by version, then plant. getIds reads only the version plant table and
 * groups it in memory by the uniqueKey concatenation.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.VersionPlantDto;
import com.telnorio.t3series.fp.data.entity.QPlantEntity;
import com.telnorio.t3series.fp.data.entity.QSiteEntity;
import com.telnorio.t3series.fp.data.entity.QVersionPlantEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpVersionPlantQueryRepository")
@RequiredArgsConstructor
public class VersionPlantQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;

	QVersionPlantEntity versionPlant = QVersionPlantEntity.versionPlantEntity;
	/**
	 * plant and site are used only as join targets in getDtos; the where clause and getIds read
	 * versionPlant alone.
	 */
	QPlantEntity plant = QPlantEntity.plantEntity;
	QSiteEntity site = QSiteEntity.siteEntity;

	/**
	 * Key for getIds, built as VersionPlantDto.getUniqueKey() builds it.
	 */
	StringExpression uniqueKey = versionPlant.planScope
			.append("-").append(versionPlant.versionCd)
			.append("-").append(versionPlant.plantCd);

	public List<VersionPlantDto> getDtos(String planScope, String versionCd) {
		// Both joins are left joins, so a version plant with no matching plant still comes back,
		// with plantNm, siteCd and siteNm null. A missing site leaves only siteNm null.
		return jpaQueryFactory
				.select(Projections.fields(VersionPlantDto.class,
						versionPlant.id,
						versionPlant.planScope,
						versionPlant.versionCd,
						versionPlant.plantCd,
						plant.plantNm,
						plant.siteCd,
						site.siteNm,
						versionPlant.createdBy,
						versionPlant.createdAt,
						versionPlant.updatedBy,
						versionPlant.updatedAt))
				.from(versionPlant)
				.leftJoin(plant).on(plant.planScope.eq(versionPlant.planScope).and(plant.plantCd.eq(versionPlant.plantCd)))
				.leftJoin(site).on(site.planScope.eq(plant.planScope).and(site.siteCd.eq(plant.siteCd)))
				.where(makeWhereClause(planScope, versionCd))
				.orderBy(versionPlant.versionCd.asc(), versionPlant.plantCd.asc())
				.fetch();
	}

	/**
	 * A null or empty argument adds no condition; the others are AND-ed.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String versionCd) {
		BooleanBuilder builder = new BooleanBuilder();
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(versionPlant.planScope.eq(planScope));
		}
		if (versionCd != null && !versionCd.isEmpty()) {
			builder.and(versionPlant.versionCd.eq(versionCd));
		}
		return builder;
	}

	/**
	 * Reads the whole table and maps each uniqueKey to one id.
	 */
	public Map<String, String> getIds() {
		return jpaQueryFactory.from(versionPlant)
				.transform(GroupBy.groupBy(uniqueKey).as(versionPlant.id));
	}
}
