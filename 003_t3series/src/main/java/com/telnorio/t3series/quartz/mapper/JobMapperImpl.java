/*
 * Carries out the JobMapper rules by hand: each method returns null for null input, otherwise
 * fills the target's builder field by field and then builds it.
 */
package com.telnorio.t3series.quartz.mapper;

import com.telnorio.t3series.quartz.dto.CronDto;
import com.telnorio.t3series.quartz.dto.JobDto;
import com.telnorio.t3series.quartz.dto.QuartzJobRequest;
import com.telnorio.t3series.quartz.entity.Job;
import com.telnorio.t3series.quartz.util.JobUtils;

import java.util.Date;

import org.springframework.stereotype.Component;

/**
 * Registered as a Spring bean so services can inject it, independently of JobMapper.INSTANCE.
 */
@Component
public class JobMapperImpl implements JobMapper {

    @Override
    public Job quartzJobRequestToJob(QuartzJobRequest quartzJobRequest) {
        // A null request maps to null rather than raising an error.
        if ( quartzJobRequest == null ) {
            return null;
        }

        Job.JobBuilder job = Job.builder();

        job.jobGroup( quartzJobRequest.getGroup() );
        job.jobName( quartzJobRequest.getName() );
        // moduleCd copies the group, so group "HR" yields moduleCd "HR".
        job.moduleCd( quartzJobRequest.getGroup() );
        job.descrip( quartzJobRequest.getDescription() );
        job.jobCode( quartzJobRequest.getJobCode() );
        job.cron( quartzJobRequest.getCron() );
        job.timeZoneId( quartzJobRequest.getTimeZoneId() );
        job.jobData( JobUtils.parseObjectToStr( quartzJobRequest.getJobData() ) );
        job.attr( JobUtils.parseObjectToStr( quartzJobRequest.getAttr() ) );
        // A request without a start date starts at the moment of mapping; both branches convert
        // epoch milliseconds through the request's time zone.
        job.startDate( quartzJobRequest.getStartDate() != null ? JobUtils.milliToDateTime(quartzJobRequest.getStartDate().getTime(), quartzJobRequest.getTimeZoneId()) : JobUtils.milliToDateTime(new Date().getTime(), quartzJobRequest.getTimeZoneId()) );
        // A missing end date stays null, leaving the job open-ended.
        job.endDate( quartzJobRequest.getEndDate() != null ? JobUtils.milliToDateTime(quartzJobRequest.getEndDate().getTime(), quartzJobRequest.getTimeZoneId()) : null );
        // The creation time is stamped at mapping time; id, createBy, modifyBy and modifyDttm are
        // left unset.
        job.createDttm( JobUtils.milliToDateTime(new Date().getTime(), quartzJobRequest.getTimeZoneId()) );
        // Every job built here starts out in use.
        job.useYn( true );

        return job.build();
    }

    @Override
    public QuartzJobRequest jobDtoToQuartzJobRequest(JobDto job) {
        if ( job == null ) {
            return null;
        }

        QuartzJobRequest.QuartzJobRequestBuilder quartzJobRequest = QuartzJobRequest.builder();

        quartzJobRequest.name( job.getJobName() );
        quartzJobRequest.group( job.getJobGroup() );
        quartzJobRequest.cron( job.getCron() );
        quartzJobRequest.jobClass( job.getJobClass() );
        quartzJobRequest.timeZoneId( job.getTimeZoneId() );
        quartzJobRequest.description( job.getDescrip() );
        // The stored jobData string is turned back into job data by JobUtils.parseStrToJobData.
        quartzJobRequest.jobData( JobUtils.parseStrToJobData( job.getJobData() ) );
        // Unlike jobDtoToCronDto, these dates reach localDateTimeToDate without a null check, so
        // that method decides what a null date becomes.
        quartzJobRequest.startDate( JobUtils.localDateTimeToDate( job.getStartDate(), job.getTimeZoneId() ) );
        quartzJobRequest.endDate( JobUtils.localDateTimeToDate( job.getEndDate(), job.getTimeZoneId() ) );

        return quartzJobRequest.build();
    }

    @Override
    public CronDto jobDtoToCronDto(JobDto jobDto) {
        if ( jobDto == null ) {
            return null;
        }

        CronDto.CronDtoBuilder cronDto = CronDto.builder();

        cronDto.cronExpression( jobDto.getCron() );
        cronDto.timeZoneId( jobDto.getTimeZoneId() );
        // A null date stays null and never reaches the converter.
        cronDto.startDate( jobDto.getStartDate() != null ? JobUtils.localDateTimeToDate( jobDto.getStartDate(), jobDto.getTimeZoneId() ) : null );
        cronDto.endDate( jobDto.getEndDate() != null ? JobUtils.localDateTimeToDate( jobDto.getEndDate(), jobDto.getTimeZoneId() ) : null );

        return cronDto.build();
    }
}
