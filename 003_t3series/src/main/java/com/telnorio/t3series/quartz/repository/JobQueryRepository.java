/*
 * Reads scheduled jobs together with the job class named in their common code row. getJob lists
 * every job as a JobDto, and getJobClass looks up the class for a single code.
 */
package com.telnorio.t3series.quartz.repository;

import com.querydsl.core.types.Projections;
import com.querydsl.core.types.dsl.Expressions;
import com.querydsl.jpa.impl.JPAQueryFactory;
import com.telnorio.t3series.common.entity.QComnCodeEntity;
import com.telnorio.t3series.quartz.dto.JobDto;
import com.telnorio.t3series.quartz.entity.QJob;

import java.util.List;

import lombok.RequiredArgsConstructor;

import org.springframework.stereotype.Repository;

@Repository
@RequiredArgsConstructor
public class JobQueryRepository {
    private final JPAQueryFactory jpaQueryFactory;

    /**
     * isStarted is not read from the rows; the same constant is stamped into every row's
     * btnActive.
     */
    public List<JobDto> getJob(boolean isStarted) {

        // The inner join drops jobs whose jobCode has no common code row. key joins name and
        // group, so "sync" and "HR" give "sync_HR". Jobs are not filtered by useYn and come back
        // sorted by name.
        List<JobDto> result = jpaQueryFactory
                .select(Projections.fields(JobDto.class,
                        QJob.job.id.as("id"),
                        QJob.job.jobGroup.as("jobGroup"),
                        QJob.job.jobName.as("jobName"),
                        QJob.job.jobName.concat("_").concat(QJob.job.jobGroup).as("key"),
                        QComnCodeEntity.comnCodeEntity.attr01Val.as("jobClass"),
                        QJob.job.jobCode.as("jobCode"),
                        QJob.job.jobData.as("jobData"),
                        QJob.job.timeZoneId.as("timeZoneId"),
                        QJob.job.attr.as("attr"),
                        QJob.job.cron.as("cron"),
                        QJob.job.moduleCd.as("moduleCd"),
                        QJob.job.descrip.as("descrip"),
                        QJob.job.useYn.as("useYn"),
                        Expressions.asBoolean(isStarted).as("btnActive"),
                        QJob.job.startDate.as("startDate"),
                        QJob.job.endDate.as("endDate"),
                        QJob.job.createBy.as("createBy"),
                        QJob.job.createDttm.as("createDttm"),
                        QJob.job.modifyBy.as("modifyBy"),
                        QJob.job.modifyDttm.as("modifyDttm"))
                )
                .from(QJob.job).join(QComnCodeEntity.comnCodeEntity)
                .on(QJob.job.jobCode.eq(QComnCodeEntity.comnCodeEntity.comnCd))
                .orderBy(QJob.job.jobName.asc())
                .fetch();

        return result;
    }

    public String getJobClass(String code) {
        // Only common code rows that are in use count. fetchOne throws if more than one row
        // matches and yields null if none does.
        JobDto job = jpaQueryFactory
                .select(Projections.fields(JobDto.class,
                        QComnCodeEntity.comnCodeEntity.attr01Val.as("jobClass"))
                )
                .from(QComnCodeEntity.comnCodeEntity)
                .where(QComnCodeEntity.comnCodeEntity.useYn.eq(true).and(QComnCodeEntity.comnCodeEntity.comnCd.eq(code)))
                .fetchOne();

        // The projection fills only jobClass; the JobDto just carries that value.
        return job.getJobClass();
    }
}
