/*
 * Returns one page of job-run history, newest first, filtered by an optional name fragment, exact
 * job code and status. Each row is labelled with the matching common code description.
 * getHistories runs the paged select and prepares a separate count query, and both use the same
 * predicate from where(). Before returning, it adds local-time copies of the start and end
 * timestamps using the configured zone.
 */
package com.telnorio.t3series.quartz.repository;

import com.microsoft.sqlserver.jdbc.StringUtils;
import com.querydsl.core.BooleanBuilder;
import com.querydsl.core.types.Projections;
import com.querydsl.jpa.impl.JPAQuery;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.common.entity.QComnCodeEntity;
import com.telnorio.t3series.quartz.config.QuartzConfig;
import com.telnorio.t3series.quartz.dto.JobHistoryDto;
import com.telnorio.t3series.quartz.entity.QJobHistory;

import java.time.ZoneId;
import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.support.PageableExecutionUtils;
import org.springframework.stereotype.Repository;

@Repository
@RequiredArgsConstructor
public class JobHistoryQueryRepository {

    private final JPAQueryFactory jpaQueryFactory;
    /**
     * Supplies the zone id string used to turn stored timestamps into local times.
     */
    private final QuartzConfig quartzConfig;

    public Page<JobHistoryDto> getHistories(String jobName, String jobCode, String jobHistoryStatus, PageRequest pageRequest) {
        String localTimeZone = this.quartzConfig.getTimeZone();

        // The left join keeps history rows whose jobCode has no common code, in which case
        // jobLangValue is null. A code that appears in several common code rows repeats the
        // history row.
        List<JobHistoryDto> result = jpaQueryFactory
                .select(Projections.fields(JobHistoryDto.class,
                        QJobHistory.jobHistory.id.as("id"),
                        QJobHistory.jobHistory.groupName.as("groupName"),
                        QJobHistory.jobHistory.name.as("name"),
                        QJobHistory.jobHistory.jobCode.as("jobCode"),
                        QComnCodeEntity.comnCodeEntity.descrip.as("jobLangValue"),
                        QJobHistory.jobHistory.msg.as("msg"),
                        QJobHistory.jobHistory.status.as("status"),
                        QJobHistory.jobHistory.startDttm.as("startDttm"),
                        QJobHistory.jobHistory.endDttm.as("endDttm"),
                        QJobHistory.jobHistory.runTimeFormat.as("runTimeFormat"))
                )
                .from(QJobHistory.jobHistory)
                .leftJoin(QComnCodeEntity.comnCodeEntity)
                .on(QJobHistory.jobHistory.jobCode.eq(QComnCodeEntity.comnCodeEntity.comnCd))
                .where(where(jobName, jobCode, jobHistoryStatus))
                .orderBy(QJobHistory.jobHistory.startDttm.desc())
                .offset(pageRequest.getOffset())
                .limit(pageRequest.getPageSize())
                .fetch();

        // The count query has no join, so it counts history rows only. It is prepared here but run
        // lazily.
        JPAQuery<Long> countQuery = jpaQueryFactory
                .select(QJobHistory.jobHistory.count())
                .from(QJobHistory.jobHistory)
                .where(where(jobName, jobCode, jobHistoryStatus));

        for (JobHistoryDto dto:result) {
            // withZoneSameInstant keeps the moment and changes only the zone: 09:00 at UTC+00:00
            // becomes 18:00 for a +09:00 zone. ZoneId.of throws if the configured zone string is
            // invalid.
            if(dto.getStartDttm() != null) dto.setLocalStartDttm(dto.getStartDttm().withZoneSameInstant(ZoneId.of(localTimeZone)).toLocalDateTime());
            if(dto.getEndDttm() != null) dto.setLocalEndDttm(dto.getEndDttm().withZoneSameInstant(ZoneId.of(localTimeZone)).toLocalDateTime());
        }

        // getPage runs the count only when the total can't be inferred. On a first page holding 7
        // rows with a page size of 20, the total is 7 without a query.
        return PageableExecutionUtils.getPage(result, pageRequest, countQuery::fetchOne);
    }

    /**
     * Conditions are combined with AND, and null or empty arguments are skipped. With no filters
     * the builder stays empty and every row matches.
     */
    private BooleanBuilder where(String jobName, String jobCode, String jobHistoryStatus) {
        BooleanBuilder builder = new BooleanBuilder();
        // The name filter is a substring LIKE, so % or _ typed by the user act as wildcards.
        if(jobName != null && !StringUtils.isEmpty(jobName)) builder.and(QJobHistory.jobHistory.name.like("%"+jobName+"%"));
        if(jobCode != null && !StringUtils.isEmpty(jobCode)) builder.and(QJobHistory.jobHistory.jobCode.eq(jobCode));
        if(jobHistoryStatus != null && !StringUtils.isEmpty(jobHistoryStatus)) builder.and(QJobHistory.jobHistory.status.eq(jobHistoryStatus));

        return builder;
    }

}
