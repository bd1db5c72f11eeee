/*
 * Reads common codes joined to their code groups and soft-deletes codes, using QueryDSL over JPA.
 * The three getCodes overloads differ only in which group filter they pass to getLists. getLists
 * gets that optional predicate from makeWhereClause, where an empty string or an empty list means
 * no group filter. getIds returns a lookup from the key built in uniqueKey to the code id. The
 * delete methods never remove rows: they set delYn to true and return the number of rows updated.
 */
package com.telnorio.t3series.common.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.common.dto.ComnCodeDto;
import com.telnorio.t3series.common.entity.QComnCodeEntity;
import com.telnorio.t3series.common.entity.QComnGrpEntity;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;

import org.springframework.stereotype.Repository;
import org.springframework.transaction.annotation.Transactional;

@Repository("cmComnCodeQueryRepository")
@AllArgsConstructor
public class ComnCodeQueryRepository {

    private final JPAQueryFactory jpaQueryFactory;
    private final QComnGrpEntity codeGroup = QComnGrpEntity.comnGrpEntity;
    private final QComnCodeEntity code = QComnCodeEntity.comnCodeEntity;
    // Key of the form "<grpCd>-<comnCd>"
    private final StringExpression uniqueKey = codeGroup.grpCd.append("-").append(code.comnCd);

    /**
     * Both filter arguments are empty, so makeWhereClause adds nothing and every active code of
     * every active group is returned.
     */
    public List<ComnCodeDto> getCodes() {
        return getLists("", Collections.emptyList());
    }

    public List<ComnCodeDto> getCodes(String groupCd) {
        return getLists(groupCd, Collections.emptyList());
    }

    public List<ComnCodeDto> getCodes(List<String> groupCds) {
        return getLists("", groupCds);
    }

    /**
     * Returns one DTO per code row that joins to a group through srcId, and both the group and the
     * code must have useYn true. delYn is not a condition, so rows flagged by the delete methods
     * still appear while useYn is true. The group's descrip and attrNNVal columns share names with
     * the code's columns, so they are aliased (grpDescrip, grpAttr01Val, ...) to let
     * Projections.fields fill separate DTO fields. Sorting is by seq alone, so codes from several
     * groups interleave by sequence number.
     */
    private List<ComnCodeDto> getLists(String groupCd, List<String> groupCds) {
        return jpaQueryFactory
                .select(Projections.fields(ComnCodeDto.class,
                        codeGroup.grpCd,
                        codeGroup.grpNm,
                        codeGroup.descrip.as("grpDescrip"),
                        codeGroup.attr01Val.as("grpAttr01Val"),
                        codeGroup.attr02Val.as("grpAttr02Val"),
                        codeGroup.attr03Val.as("grpAttr03Val"),
                        codeGroup.attr04Val.as("grpAttr04Val"),
                        codeGroup.attr05Val.as("grpAttr05Val"),
                        code.srcId,
                        code.comnCd,
                        code.comnCdNm,
                        code.seq,
                        code.descrip,
                        code.defaultValueYn,
                        code.ifVal,
                        code.useYn,
                        code.delYn,
                        code.attr01Val,
                        code.attr02Val,
                        code.attr03Val,
                        code.attr04Val,
                        code.attr05Val,
                        code.createBy,
                        code.createDttm,
                        code.modifyBy,
                        code.modifyDttm
                        ))
                .from(codeGroup)
                .innerJoin(code)
                .on(codeGroup.id.eq(code.srcId))
                .where(makeWhereClause(groupCd, groupCds))
                .where(codeGroup.useYn.eq(true))
                .where(code.useYn.eq(true))
                .orderBy(code.seq.asc())
                .fetch();
    }

    /**
     * Maps "<grpCd>-<comnCd>" to the code id; for example, group "UOM" with code "EA" gives the
     * key "UOM-EA". No useYn or delYn filter applies here, so disabled and deleted rows are
     * included.
     */
    public Map<String, String> getIds() {
        Map<String, String> result = jpaQueryFactory.from(codeGroup)
                .innerJoin(code)
                .on(codeGroup.id.eq(code.srcId))
                .transform(GroupBy.groupBy(uniqueKey).as(code.id));
        return result;
    }

    /**
     * An empty builder adds no condition. A null string is treated like an empty one, and a null
     * list like an empty one. When both are set they are ANDed, so groupCd "A" with groupCds ["B"]
     * matches nothing.
     */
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

    @Transactional
    public long deleteByIds(List<String> ids) {
        // Soft delete: flags the codes whose id is in ids and returns the count of rows updated.
        // useYn is left unchanged.
        return jpaQueryFactory.update(code)
                .set(code.delYn, true)
                .where(code.id.in(ids))
                .execute();
    }

    @Transactional
    public long deleteAll() {
        // There is no where clause, so every code row in the table is flagged deleted.
        return jpaQueryFactory.update(code)
                .set(code.delYn, true)
                .execute();
    }
}
