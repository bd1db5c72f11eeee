/*
 * Reads sites for listing and builds a lookup from a composite text key to each site's id. getDtos
 * selects every site column plus the corporation name. The corporation comes from a left join
 * matched on plan scope and corporation code, and the optional conditions that makeWhereClause
 * assembles filter the rows. getIds reads all sites and groups them by uniqueKey, so a caller can
 * find an existing row from its natural key.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.SiteDto;
import com.telnorio.t3series.fp.data.entity.QCorporationEntity;
import com.telnorio.t3series.fp.data.entity.QSiteEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpSiteQueryRepository")
@RequiredArgsConstructor
public class SiteQueryRepository {

	private final JPAQueryFactory jpaQueryFactory;
	
	QSiteEntity site = QSiteEntity.siteEntity;
	QCorporationEntity corporation = QCorporationEntity.corporationEntity;
	
	/**
	 * Built from the site paths above, so it must stay below them, because instance fields
	 * initialize top to bottom. For plan scope "P1" and site code "S01" the key is "P1-S01".
	 */
	StringExpression uniqueKey = site.planScope.append("-").append(site.siteCd);
	
	/**
	 * Projections.fields fills SiteDto by matching each expression's name to a field. A site with
	 * no matching corporation still comes back, with a null corporationNm, and sorting uses the
	 * joined corporation code.
	 */
	public List<SiteDto> getDtos(String planScope, String siteCdOrNm, String corporationCdOrNm) {
		return jpaQueryFactory
				.select(Projections.fields(SiteDto.class,
						site.id,
						site.planScope,
						site.corporationCd,
						corporation.corporationNm,
						site.siteCd,
						site.siteNm,
						site.descTxt,
						site.createdBy,
						site.createdAt,
						site.updatedBy,
						site.updatedAt
						))
				.from(site)
				.leftJoin(corporation)
				.on(
						corporation.planScope.eq(site.planScope)
						.and(corporation.corporationCd.eq(site.corporationCd)))
				.where(makeWhereClause(planScope, siteCdOrNm, corporationCdOrNm))
				.orderBy(corporation.corporationCd.asc(), site.siteCd.asc())
				.fetch();
	}	
	
	/**
	 * Each null or empty argument adds nothing, so calling with all three empty lists every site.
	 * contains is a substring LIKE, tested against either the code or the name.
	 */
	private BooleanBuilder makeWhereClause(String planScope, String siteCdOrNm, String corporationCdOrNm) {
		
		BooleanBuilder builder = new BooleanBuilder();
		
		if (planScope != null && !planScope.isEmpty()) {
			builder.and(site.planScope.eq(planScope));
		}
		
		if (siteCdOrNm != null && !siteCdOrNm.isEmpty()) {
			builder.and(site.siteCd.contains(siteCdOrNm)
					.or(site.siteNm.contains(siteCdOrNm)));
		}
		
		if (corporationCdOrNm != null && !corporationCdOrNm.isEmpty()) {
			builder.and(site.corporationCd.contains(corporationCdOrNm)
		    		.or(corporation.corporationNm.contains(corporationCdOrNm)));
		}		
	
		return builder;
	}
	
	/**
	 * Loads all rows and groups them in memory, mapping each key to the row's id.
	 */
	public Map<String, String> getIds() {
		return jpaQueryFactory
				.from(site)
				.transform(GroupBy.groupBy(uniqueKey)
						.as(site.id
								));
	}
}
