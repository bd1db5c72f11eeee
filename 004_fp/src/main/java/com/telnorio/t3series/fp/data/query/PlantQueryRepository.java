/*
 * Searches plants by scope and by partial code or name of the plant, its site and its corporation,
 * and builds a key-to-id lookup of all plants. getDtos reaches the corporation only through the
 * site: plant joins site on scope and site code, then site joins corporation on the site's scope
 * and corporation code. makeWhereClause supplies the optional filters, and rows return ordered by
 * corporation code, then site code, then plant code.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.PlantDto;
import com.telnorio.t3series.fp.data.entity.QCorporationEntity;
import com.telnorio.t3series.fp.data.entity.QPlantEntity;
import com.telnorio.t3series.fp.data.entity.QSiteEntity;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("fpPlantQueryRepository")
@RequiredArgsConstructor
public class PlantQueryRepository {

    private final JPAQueryFactory jpaQueryFactory;

    QCorporationEntity corporation = QCorporationEntity.corporationEntity;
    QSiteEntity site = QSiteEntity.siteEntity;
    QPlantEntity plant = QPlantEntity.plantEntity;

    // key of the form "planScope-plantCd"
    StringExpression uniqueKey = plant.planScope.append("-").append(plant.plantCd);

    public List<PlantDto> getDtos(String planScope,
                                  String plantCdOrNm,
                                  String siteCdOrNm,
                                  String corporationCdOrNm) {

        // Because the corporation join is keyed on site columns, a plant with no matching site
        // also gets null corporationCd and corporationNm; the corporation code in the DTO is read
        // from the corporation table, not from the plant.
        return jpaQueryFactory.select(Projections.fields(PlantDto.class
                                                        ,plant.id
                                                        ,plant.planScope
                                                        ,corporation.corporationCd
                                                        ,corporation.corporationNm
                                                        ,plant.siteCd
                                                        ,site.siteNm
                                                        ,plant.plantCd
                                                        ,plant.plantNm
                                                        ,plant.descTxt
                                                        ,plant.createdBy
                                                        ,plant.createdAt
                                                        ,plant.updatedBy
                                                        ,plant.updatedAt
                ))
                .from(plant)
                .leftJoin(site).on(site.planScope.eq(plant.planScope)
                    .and(site.siteCd.eq(plant.siteCd)))
                .leftJoin(corporation).on(corporation.planScope.eq(site.planScope)
                    .and(corporation.corporationCd.eq(site.corporationCd)))
                .where(makeWhereClause(planScope, plantCdOrNm, siteCdOrNm, corporationCdOrNm))
                .orderBy(corporation.corporationCd.asc(), site.siteCd.asc(), plant.plantCd.asc())
                .fetch();
    }

    private BooleanBuilder makeWhereClause(String planScope
                                            ,String plantCdOrNm
                                            ,String siteCdOrNm
                                            ,String corporationCdOrNm) {
        // Null or empty arguments are skipped; the given criteria are ANDed, each one an OR of
        // code and name substring tests.
        BooleanBuilder builder = new BooleanBuilder();

        if (planScope != null && !planScope.isEmpty()) {
            builder.and(plant.planScope.eq(planScope));
        }

        // "01" matches plantCd "PL01" or any plant name containing "01".
        if (plantCdOrNm != null && !plantCdOrNm.isEmpty()) {
            builder.and(plant.plantCd.contains(plantCdOrNm)
                    .or(plant.plantNm.contains(plantCdOrNm)));
        }

        // The code is tested on the plant row while the name comes from the joined site, so a
        // plant with no site row can still match by code.
        if (siteCdOrNm != null && !siteCdOrNm.isEmpty()) {
            builder.and(plant.siteCd.contains(siteCdOrNm)
                    .or(site.siteNm.contains(siteCdOrNm)));
        }

        // Both tests use joined corporation columns, which are null when the site or corporation
        // is missing, so when this filter is given such plants never match and drop out of the
        // result.
        if (corporationCdOrNm != null && !corporationCdOrNm.isEmpty()) {
            builder.and(corporation.corporationCd.contains(corporationCdOrNm)
                    .or(corporation.corporationNm.contains(corporationCdOrNm)));
        }

        return builder;
    }

    /**
     * Covers plants in every scope, keyed as scope and plant code, e.g. "P1" and "PL01" give
     * "P1-PL01", each mapped to that plant's id.
     */
    public Map<String, String> getIds() {

        return jpaQueryFactory
                .from(plant)
                .transform(GroupBy.groupBy(uniqueKey).as(plant.id));
    }

}
