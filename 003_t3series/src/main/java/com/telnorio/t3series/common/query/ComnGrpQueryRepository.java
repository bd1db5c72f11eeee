/*
 * Reads common code groups and soft-deletes them, using QueryDSL over JPA. Both getCodeGroups
 * overloads feed getLists, which applies the optional group-code or code-list condition from
 * makeWhereClause plus useYn true and sorts by grpCd. getIds maps each grpCd to its group id
 * across all rows. Deletion only sets delYn to true. deleteByDtos reduces the DTOs to their group
 * codes and hands them to deleteByCds, and the codes belonging to those groups are not touched
 * here.
 */
package com.telnorio.t3series.common.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.common.dto.ComnGrpDto;
import com.telnorio.t3series.common.entity.QComnGrpEntity;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("cmComnGrpQueryRepository")
@AllArgsConstructor
public class ComnGrpQueryRepository {

    private final JPAQueryFactory jpaQueryFactory;
    private final QComnGrpEntity codeGroup = QComnGrpEntity.comnGrpEntity;
    /**
     * The group code alone serves as the map key in getIds.
     */
    private final StringExpression uniqueKey = codeGroup.grpCd;

    public List<ComnGrpDto> getCodeGroups(String groupCd) {
        return getLists(groupCd, Collections.emptyList());
    }

    public List<ComnGrpDto> getCodeGroups(List<String> groupCds) {
        return getLists("", groupCds);
    }

    /**
     * Only useYn is filtered. delYn is projected but not used as a condition, so groups flagged
     * deleted remain listed while useYn is true. If both a code and a list are given, they are
     * ANDed.
     */
    private List<ComnGrpDto> getLists(String groupCd, List<String> groupCds) {
        return jpaQueryFactory
                .select(Projections.fields(ComnGrpDto.class,
                        codeGroup.grpCd,
                        codeGroup.grpNm,
                        codeGroup.descrip,
                        codeGroup.useYn,
                        codeGroup.delYn,
                        codeGroup.attr01Val,
                        codeGroup.attr02Val,
                        codeGroup.attr03Val,
                        codeGroup.attr04Val,
                        codeGroup.attr05Val,
                        codeGroup.createBy,
                        codeGroup.createDttm,
                        codeGroup.modifyBy,
                        codeGroup.modifyDttm
                        ))
                .from(codeGroup)
                .where(makeWhereClause(groupCd, groupCds))
                .where(codeGroup.useYn.eq(true))
                .orderBy(codeGroup.grpCd.asc())
                .fetch();
    }

    private BooleanBuilder makeWhereClause(String groupCd, List<String> groupCds) {

        BooleanBuilder builder = new BooleanBuilder();
        if (groupCd != null && !groupCd.isEmpty()) {
            builder.and(codeGroup.grpCd.eq(groupCd));
        }
        if (groupCds != null && !groupCds.isEmpty()) {
            builder.and(codeGroup.grpCd.in(groupCds));
        }
        return builder;
    }

    /**
     * No filter applies, so inactive and deleted groups are included. For example, a group with
     * grpCd "UOM" appears under the key "UOM", mapped to its id.
     */
    public Map<String, String> getIds() {
        Map<String, String> result = jpaQueryFactory.from(codeGroup)
                .transform(GroupBy.groupBy(uniqueKey).as(codeGroup.id));
        return result;
    }

    @Transactional
    public long deleteByDtos(List<ComnGrpDto> dtos) {
        // Only grpCd is read from each DTO, so other DTO fields have no effect on which rows are
        // flagged.
        List<String> cds = dtos.stream().map(ComnGrpDto::getGrpCd).collect(Collectors.toList());
        return deleteByCds(cds);
    }

    @Transactional
    public long deleteByCds(List<String> cds) {
        return jpaQueryFactory.update(codeGroup)
                .set(codeGroup.delYn, true)
                .where(codeGroup.grpCd.in(cds))
                .execute();
    }

    @Transactional
    public long deleteAll() {
        // Flags every group in the table as deleted and returns the number of rows updated.
        return jpaQueryFactory.update(codeGroup)
                .set(codeGroup.delYn, true)
                .execute();
    }
}
