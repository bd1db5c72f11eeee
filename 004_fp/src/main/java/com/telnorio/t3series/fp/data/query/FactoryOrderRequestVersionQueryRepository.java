/*
 * Lists factory-order request versions joined with their conversion status, filling defaults
 * wherever the status row or its column is absent. Every getList overload delegates to the
 * two-argument form, passing "" or null to skip a filter. Results are ordered by plan date, then
 * confirm time, then version code, all descending, and capped at five rows. getIds maps the
 * module-version key to each version's id.
 */
package com.telnorio.t3series.fp.data.query;

import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.group.GroupBy;
import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.CaseBuilder;
import com.querydsl.core.types.dsl.NumberExpression;
import com.querydsl.core.types.dsl.StringExpression;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.fp.data.dto.FactoryOrderRequestVersionDto;
import com.telnorio.t3series.fp.data.entity.QFactoryOrderRequestVersionEntity;
import com.telnorio.t3series.fp.data.entity.QFactoryOrderStatusEntity;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.springframework.stereotype.Repository;

@Repository("foRequestVersionQueryRepository")
@RequiredArgsConstructor
public class FactoryOrderRequestVersionQueryRepository {

    private static final String SEPARATOR = "-";
    private final JPAQueryFactory jpaQueryFactory;

    QFactoryOrderRequestVersionEntity requestVersion
            = QFactoryOrderRequestVersionEntity.factoryOrderRequestVersionEntity;

    QFactoryOrderStatusEntity status = QFactoryOrderStatusEntity.factoryOrderStatusEntity;

    /**
     * Concatenation happens in SQL. For example, module "FP" with version "V1" gives the key
     * "FP-V1".
     */
    StringExpression uniqueKey = requestVersion.moduleCd.append(SEPARATOR).append(requestVersion.versionCd);

    public List<FactoryOrderRequestVersionDto> getList() {
        return getList("", null);
    }

    public List<FactoryOrderRequestVersionDto> getList(String versionCd) {
        return getList(versionCd, null);
    }

    public List<FactoryOrderRequestVersionDto> getList(LocalDate planDt) {
        return getList("", planDt);
    }

    public List<FactoryOrderRequestVersionDto> getList(String versionCd, LocalDate planDt) {
        // Only a true useAccountYn yields "ACCOUNT"; false or null yields "ITEM". The label serves
        // as the default group code.
        StringExpression useAccount = new CaseBuilder()
                .when(requestVersion.useAccountYn.eq(true)).then("ACCOUNT")
                .otherwise("ITEM");

        // When no status value exists, bucket size defaults to 1 and quantity to 0.0.
        NumberExpression<Long> bucketSize = status.bucketSize.coalesce(1L);
        NumberExpression<Double> qty = status.qty.coalesce(0.0);

        return jpaQueryFactory
                .select(Projections.fields(FactoryOrderRequestVersionDto.class,
                        requestVersion.id,
                        requestVersion.versionCd,
                        requestVersion.bucketCd,
                        requestVersion.planDt,
                        requestVersion.startDt,
                        requestVersion.endDt,
                        requestVersion.freezeDt,
                        requestVersion.confirmTs,
                        requestVersion.useAccountYn,
                        requestVersion.descTxt,
                        requestVersion.createdBy,
                        requestVersion.createdAt,
                        requestVersion.updatedBy,
                        requestVersion.updatedAt,
                        status.methodTpCd.coalesce("SYSTEM").as("convertMethodTpCd"),
                        status.groupCd.coalesce(useAccount).as("convertGroupCd"),
                        status.startDt.coalesce(requestVersion.startDt).as("convertStartDt"),
                        status.endDt.coalesce(requestVersion.endDt).as("convertEndDt"),
                        status.useBucket.as("convertUseBucket"),
                        bucketSize.as("convertBucketSize"),
                        status.bucketCd.coalesce("DAY").as("convertBucketCd"),
                        status.useQty.as("convertUseQty"),
                        qty.as("convertQty"),
                        status.dueDateTpCd.coalesce("EARLY").as("convertDueDtTpCd"),
                        status.statusTpCd.coalesce("READY").as("convertStatusTpCd")))
                .from(requestVersion)
                .leftJoin(status).on(requestVersion.versionCd.eq(status.versionCd))
                .where(makeWhereClause(versionCd, planDt))
                .orderBy(requestVersion.planDt.desc(), requestVersion.confirmTs.desc(), requestVersion.versionCd.desc())
                .limit(5)
                .fetch();
    }

    /**
     * versionCd is a substring match, while planDt must be equal.
     */
    private BooleanBuilder makeWhereClause(String versionCd, LocalDate planDt) {
        BooleanBuilder builder = new BooleanBuilder();

        if (versionCd != null && !versionCd.isEmpty()) {
            builder.and(requestVersion.versionCd.contains(versionCd));
        }

        if (planDt != null) {
            builder.and(requestVersion.planDt.eq(planDt));
        }
        return builder;
    }

    // Maps "moduleCd-versionCd" to the request version id
    public Map<String, String> getIds() {
        // No filter is applied, so every request version row contributes an entry.
        return jpaQueryFactory
                .from(requestVersion)
                .transform(GroupBy.groupBy(uniqueKey).as(requestVersion.id));
    }

}
