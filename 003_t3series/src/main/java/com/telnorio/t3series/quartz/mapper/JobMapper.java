/*
 * Declares the MapStruct conversions between a scheduling request, the persisted job entity and
 * the two job DTOs, with each field rule given as an annotation. Expressions may call JobUtils and
 * Date without package names because both are listed as imports on the mapper. Going from request
 * to entity, group fills both jobGroup and moduleCd, jobData and attr are turned into strings, a
 * missing start date becomes the current time, the creation time is taken as now, and the job is
 * marked in use. Going from JobDto back to a request, the stored strings and local dates are
 * converted again using the job's time zone. CronDto receives only the schedule fields.
 */
package com.telnorio.t3series.quartz.mapper;

import com.telnorio.t3series.quartz.dto.CronDto;
import com.telnorio.t3series.quartz.dto.JobDto;
import com.telnorio.t3series.quartz.dto.QuartzJobRequest;
import com.telnorio.t3series.quartz.entity.Job;
import com.telnorio.t3series.quartz.util.JobUtils;

import java.util.Date;

import org.mapstruct.Mapper;
import org.mapstruct.Mapping;
import org.mapstruct.Mappings;
import org.mapstruct.factory.Mappers;

/**
 * @ModuleName : Job Mapper
 * @Description : Mapstruct를 활용하여 Job, JobDto, QuartzJobRequest, CronDto 객체들간의 변환을 담당한다.
 */
@Mapper(imports = { JobUtils.class, Date.class})
public interface JobMapper {
    // Mappers.getMapper finds the implementation class by the interface name plus "Impl" and
    // creates it reflectively. That object is built outside the Spring container, so it is
    // separate from any injected bean of the same type. It can be used in places that have no
    // injection.
    JobMapper INSTANCE = Mappers.getMapper(JobMapper.class);

    // QuartzJobRequest -> Job
    @Mappings(value = {
            @Mapping(target = "jobGroup", source = "group"),
            @Mapping(target = "jobName", source = "name"),
            @Mapping(target = "moduleCd", source = "group"),
            @Mapping(target = "descrip", source = "description"),
            @Mapping(target = "jobCode", source = "jobCode"),
            @Mapping(target = "cron", source = "cron"),
            @Mapping(target = "timeZoneId", source = "timeZoneId"),
            @Mapping(target = "jobData", expression
                    ="java(JobUtils.parseObjectToStr(quartzJobRequest.getJobData()))"),
            @Mapping(target = "attr", expression
                    ="java(JobUtils.parseObjectToStr(quartzJobRequest.getAttr()))"),
            @Mapping(target = "startDate", expression
                    ="java(quartzJobRequest.getStartDate() != null ? JobUtils.milliToDateTime(quartzJobRequest.getStartDate().getTime(), quartzJobRequest.getTimeZoneId()) : JobUtils.milliToDateTime(new Date().getTime(), quartzJobRequest.getTimeZoneId()))"),
            @Mapping(target = "endDate", expression
                    ="java(quartzJobRequest.getEndDate() != null ? JobUtils.milliToDateTime(quartzJobRequest.getEndDate().getTime(), quartzJobRequest.getTimeZoneId()) : null )"),
            @Mapping(target = "createBy", ignore = true),
            @Mapping(target = "createDttm", expression = "java(JobUtils.milliToDateTime(new Date().getTime(), quartzJobRequest.getTimeZoneId()))"),
            @Mapping(target = "modifyBy", ignore = true),
            @Mapping(target = "modifyDttm", ignore = true),
            @Mapping(target = "id", ignore = true),
            @Mapping(target = "useYn", constant = "true")
    })
    public Job quartzJobRequestToJob(QuartzJobRequest quartzJobRequest);

    // JobDto -> QuartzJobRequest
    @Mappings(value = {
            @Mapping(target = "name", source = "jobName"),
            @Mapping(target = "group", source = "jobGroup"),
            @Mapping(target = "cron", source = "cron"),
            @Mapping(target = "jobClass", source = "jobClass"),
            @Mapping(target = "timeZoneId", source = "timeZoneId"),
            @Mapping(target = "description", source = "descrip"),
            @Mapping(target = "jobData", expression
                    ="java(JobUtils.parseStrToJobData(job.getJobData()))"),
            @Mapping(target = "startDate", expression
                    ="java(JobUtils.localDateTimeToDate(job.getStartDate(), job.getTimeZoneId()))"),
            @Mapping(target = "endDate", expression
                    ="java(JobUtils.localDateTimeToDate(job.getEndDate(), job.getTimeZoneId()))"),
            @Mapping(target = "moduleCd", ignore = true),
            @Mapping(target = "startAt", ignore = true),
            @Mapping(target = "intervalInSeconds", ignore = true),
            @Mapping(target = "jobCode", ignore = true),
            @Mapping(target = "userName", ignore = true),
            @Mapping(target = "attr", ignore = true)
    })
    public QuartzJobRequest jobDtoToQuartzJobRequest(JobDto job);

    // JobDto -> CronDto
    @Mappings(value = {
            @Mapping(target = "cronExpression", source = "cron"),
            @Mapping(target = "timeZoneId", source = "timeZoneId"),
            @Mapping(target = "startDate", expression
                    ="java(jobDto.getStartDate() != null ? JobUtils.localDateTimeToDate(jobDto.getStartDate(), jobDto.getTimeZoneId()) : null)"),
            @Mapping(target = "endDate", expression
                    ="java(jobDto.getEndDate() != null ? JobUtils.localDateTimeToDate(jobDto.getEndDate(), jobDto.getTimeZoneId()) : null)")
    })
    public CronDto jobDtoToCronDto(JobDto jobDto);
}
