/*
 * Wraps a Spring-managed Quartz scheduler to list, create, trigger, pause, resume, interrupt and
 * delete jobs, and keeps a job-settings registry in step with what it schedules or deletes. A
 * create request is turned into a job class by reflection and routed to one of three scheduling
 * paths: cron with a time zone, cron in the scheduler's default zone, or a simple
 * start-time-and-interval trigger. Listing reads every job back from the scheduler, derives a
 * status string and converts its trigger times into the configured local zone. Cron expressions
 * are checked before scheduling, and past start dates are moved up to the current moment.
 */
package com.telnorio.t3series.quartz.service;

import com.telnorio.t3series.quartz.config.QuartzConfig;
import com.telnorio.t3series.quartz.config.QuartzJobConfig;
import com.telnorio.t3series.quartz.dto.QuartzJobRequest;
import com.telnorio.t3series.quartz.dto.QuartzJobResponse;

import java.text.ParseException;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.quartz.CronExpression;
import org.quartz.CronScheduleBuilder;
import org.quartz.CronTrigger;
import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobDetail;
import org.quartz.JobExecutionContext;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.quartz.impl.matchers.GroupMatcher;
import org.quartz.impl.triggers.SimpleTriggerImpl;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.quartz.SchedulerFactoryBean;
import org.springframework.stereotype.Service;

/**
 * Spring service that delegates to a Quartz scheduler obtained from the factory bean on each call
 * rather than caching it.
 */
@Service
public class QuartzService {

    private static final Logger log = LoggerFactory.getLogger(QuartzService.class);

    private final SchedulerFactoryBean schedulerFactoryBean;

    /**
     * Registry of configured jobs; each successful scheduleJob path adds an entry if absent, and
     * deleteJob removes one.
     */
    private final QuartzJobConfig.QuartzJobSettings quartzJobSettings;

    /**
     * Supplies the local time zone ID that listed trigger times are converted into.
     */
    private final QuartzConfig quartzConfig;

    /**
     * Builds one response per cron-scheduled job by walking every job group and key, choosing a
     * status and converting the first trigger's times from the trigger's zone into the configured
     * local zone.
     */
    public List<QuartzJobResponse> scheduleJobList() throws SchedulerException {

        List<QuartzJobResponse> jobList = new ArrayList<>();

        String localTimeZoneId = quartzConfig.getTimeZone();

        Scheduler scheduler = schedulerFactoryBean.getScheduler();
        for (String jobGroupName : scheduler.getJobGroupNames()) {
            for (JobKey jobKey : scheduler.getJobKeys(GroupMatcher.jobGroupEquals(jobGroupName))) {
                JobDetail jobDetail = scheduler.getJobDetail(jobKey);
                List<? extends Trigger> triggers = scheduler.getTriggersOfJob(jobKey);
                // Jobs with no trigger are skipped, and so are jobs with any simple trigger, which
                // includes those created by the interval path of scheduleJob.
                if (triggers == null || triggers.isEmpty() || triggers.stream().anyMatch(t -> t.getClass() == SimpleTriggerImpl.class)) {
                    continue;
                }
                boolean isRunning = false;
                // Currently executing jobs are re-fetched for each job, and a job counts as
                // running if any executing context has the same key.
                List<JobExecutionContext> currentJobs = scheduler.getCurrentlyExecutingJobs();
                if (currentJobs != null) {
                    for (JobExecutionContext jobCtx : currentJobs) {
                        if (jobKey.equals(jobCtx.getJobDetail().getKey())) {
                            isRunning = true;
                            break;
                        }
                    }
                }

                // Only the first trigger is reported; it is cast to CronTrigger because
                // simple-trigger jobs were filtered out above.
                CronTrigger cronTrigger = (CronTrigger) triggers.get(0);
                String timeZoneId = cronTrigger.getTimeZone().getID();

                String status;
                if (isRunning) {
                    status = "RUNNING";
                } else {
                    // A job that is not executing gets its status from the first trigger's state:
                    // NORMAL becomes SCHEDULED, NONE or COMPLETE become COMPLETE.
                    Trigger.TriggerState triggerState = scheduler.getTriggerState(triggers.get(0).getKey());
                    if (Trigger.TriggerState.NORMAL.equals(triggerState)) {
                        status = "SCHEDULED";
                    } else if (Trigger.TriggerState.NONE.equals(triggerState) || Trigger.TriggerState.COMPLETE.equals(triggerState)) {
                        status = "COMPLETE";
                    } else {
                        // Any other state, such as PAUSED, BLOCKED or ERROR, is passed through by
                        // its enum name.
                        status = triggerState.name().toUpperCase();
                    }
                }

                // dto 객체 생성
                QuartzJobResponse quartzJobResponse = QuartzJobResponse.builder()
                        .name(jobKey.getName())
                        .group(jobKey.getGroup())
                        .status(status)
                        .startAt(dateConvertTimezone(triggers.get(0).getStartTime(), timeZoneId, localTimeZoneId))
                        .endAt(dateConvertTimezone(triggers.get(0).getEndTime(), timeZoneId, localTimeZoneId))
                        .prevFireAt(dateConvertTimezone(triggers.get(0).getPreviousFireTime(), timeZoneId, localTimeZoneId))
                        .nextFireAt(dateConvertTimezone(triggers.get(0).getNextFireTime(), timeZoneId, localTimeZoneId))
                        .timeZoneId(timeZoneId)
                        .description(jobDetail.getDescription())
                        .build();

                // jobList 추가
                jobList.add(quartzJobResponse);
            }
        }

        return jobList;
    }

    /**
     * Fires an existing job once, right away, independent of its schedule; an unknown name and
     * group only logs an error.
     */
    public void executeJob(String name, String group) throws SchedulerException {

        JobKey jobKey = JobKey.jobKey(name, group);
        if (!schedulerFactoryBean.getScheduler().checkExists(jobKey)) {
            log.error("The job does not exist. (name: {}, group: {})", jobKey.getName(), jobKey.getGroup());
            return;
        }

        schedulerFactoryBean.getScheduler().triggerJob(jobKey);
    }

    /**
     * Creates a job from a request unless a job with the same name and group already exists, in
     * which case it logs and returns without changing anything.
     */
    public void scheduleJob(QuartzJobRequest quartzJobRequest) throws SchedulerException {

        JobKey jobKey = JobKey.jobKey(quartzJobRequest.getName(), quartzJobRequest.getGroup());
        if (schedulerFactoryBean.getScheduler().checkExists(jobKey)) {
            log.error("The job already exists. (name: {}, group: {})", jobKey.getName(), jobKey.getGroup());
            return;
        }

        Class<? extends Job> jobClass;
        try {
            // The class name is resolved by reflection; an unknown class is rethrown as a
            // SchedulerException, and the cast to a Job subtype is not checked here.
            jobClass = (Class<? extends Job>) Class.forName(quartzJobRequest.getJobClass());
        } catch (ClassNotFoundException e) {
            throw new SchedulerException(e);
        }

        String cronExpression = quartzJobRequest.getCron();
        String description = quartzJobRequest.getDescription();
        String timeZoneId = quartzJobRequest.getTimeZoneId();
        final Date startDate = quartzJobRequest.getStartDate();
        final Date endDate = quartzJobRequest.getEndDate();
        Date qrtzStartDate = startDate;

        // A start date in the past is replaced by the current time, so a date from yesterday makes
        // the trigger start now.
        if (startDate != null) {
            qrtzStartDate = qrtzStartDate(startDate);
        }

        // A non-empty cron with a time zone uses the zoned cron trigger; the description, start
        // and end dates also go to both cron paths.
        if (cronExpression != null && !cronExpression.isEmpty() && timeZoneId != null) {
            scheduleJob(quartzJobRequest.getName(), quartzJobRequest.getGroup(),
                cronExpression,
                description,
                quartzJobRequest.getJobData(),
                timeZoneId,
                jobClass,
                qrtzStartDate,
                endDate);
        } else if (cronExpression != null && !cronExpression.isEmpty() && timeZoneId == null) {
            // A non-empty cron without a time zone uses the scheduler's default zone.
            scheduleJob(quartzJobRequest.getName(), quartzJobRequest.getGroup(),
                cronExpression,
                description,
                quartzJobRequest.getJobData(),
                jobClass,
                qrtzStartDate,
                endDate);
        } else {
            // A null or empty cron falls back to the start-time-and-interval path, which ignores
            // the description, start and end dates.
            scheduleJob(quartzJobRequest.getName(),
                quartzJobRequest.getGroup(),
                quartzJobRequest.getStartAt(),
                quartzJobRequest.getIntervalInSeconds(),
                quartzJobRequest.getJobData(),
                jobClass);
        }
    }

    /**
     * Schedules a job on a simple trigger and records its start time, interval, data and class in
     * the registry if the registry has no entry for that name and group.
     */
    private void scheduleJob(String name,
                             String group,
                             LocalDateTime startAt,
                             int intervalInSeconds,
                             JobDataMap jobDataMap,
                             Class<? extends Job> jobClass) throws SchedulerException {

        Trigger trigger = createSimpleTrigger(name, group, startAt, intervalInSeconds);
        JobDetail jobDetail = createJobDetail(name, group, jobClass, jobDataMap);
        schedulerFactoryBean.getScheduler().scheduleJob(jobDetail, trigger);

        if (!quartzJobSettings.hasJob(name, group)) {
            QuartzJobConfig.QuartzJobSettings.Job newJob = new QuartzJobConfig.QuartzJobSettings.Job();
            newJob.setName(name);
            newJob.setGroup(group);
            newJob.setStartAt(startAt);
            newJob.setIntervalInSeconds(intervalInSeconds);
            newJob.setJobData(jobDataMap);
            newJob.setJobClass(jobClass.getName());
            quartzJobSettings.addJob(newJob);
        }
    }

    /**
     * Schedules a job on a cron trigger evaluated in the given time zone; an invalid cron or one
     * with no future fire time is logged and nothing is scheduled.
     */
    private void scheduleJob(String name,
                             String group,
                             String cronExpression,
                             String description,
                             JobDataMap jobDataMap,
                             String timeZoneId,
                             Class<? extends Job> jobClass,
                             Date startDate,
                             Date endDate) throws SchedulerException {

        if (!isValidCronExpression(cronExpression)) {
            log.warn("The cron expression setting is not valid. (cron: {})", cronExpression);
            return;
        }

        // The trigger and the job share the same name and group, which is how scheduleJobList and
        // getTrigger find each other's pieces.
        Trigger trigger = createCronTriggerWithTimeZone(name, group, cronExpression, startDate, endDate, timeZoneId);
        JobDetail jobDetail = createJobDetailWithDesc(name, group, jobClass, description, jobDataMap);
        schedulerFactoryBean.getScheduler().scheduleJob(jobDetail, trigger);

        // The registry entry keeps name, group, cron, data and class; the time zone, description
        // and dates are not stored in it.
        if (!quartzJobSettings.hasJob(name, group)) {
            QuartzJobConfig.QuartzJobSettings.Job newJob = new QuartzJobConfig.QuartzJobSettings.Job();
            newJob.setName(name);
            newJob.setGroup(group);
            newJob.setCron(cronExpression);
            newJob.setJobData(jobDataMap);
            newJob.setJobClass(jobClass.getName());
            quartzJobSettings.addJob(newJob);
        }
    }

    /**
     * Same as the zoned cron path, but the trigger uses the scheduler's default time zone.
     */
    private void scheduleJob(String name, String group, String cronExpression, String description, JobDataMap jobDataMap, Class<? extends Job> jobClass, Date startDate, Date endDate) throws SchedulerException {

        if (!isValidCronExpression(cronExpression)) {
            log.warn("The cron expression setting is not valid. (cron: {})", cronExpression);
            return;
        }

        Trigger trigger = createCronTrigger(name, group, cronExpression, startDate, endDate);
        JobDetail jobDetail = createJobDetailWithDesc(name, group, jobClass, description, jobDataMap);
        schedulerFactoryBean.getScheduler().scheduleJob(jobDetail, trigger);

        if (!quartzJobSettings.hasJob(name, group)) {
            QuartzJobConfig.QuartzJobSettings.Job newJob = new QuartzJobConfig.QuartzJobSettings.Job();
            newJob.setName(name);
            newJob.setGroup(group);
            newJob.setCron(cronExpression);
            newJob.setJobData(jobDataMap);
            newJob.setJobClass(jobClass.getName());
            quartzJobSettings.addJob(newJob);
        }
    }

    /**
     * Looks up a job's detail by name and group, printing the stack trace and returning null if
     * the scheduler throws.
     */
    protected JobDetail getJobDetail(String name, String group) {

        Scheduler scheduler = schedulerFactoryBean.getScheduler();
        JobDetail jobDetail = null;

        try {
            jobDetail = scheduler.getJobDetail(new JobKey(name, group));
        } catch (SchedulerException e) {
            e.printStackTrace();
        }
        return jobDetail;
    }

    /**
     * Looks up a trigger by name and group; any exception is printed and yields null, as does a
     * missing trigger.
     */
    protected Trigger getTrigger(String name, String group) {

        Scheduler scheduler = schedulerFactoryBean.getScheduler();
        Trigger trigger = null;

        try {
            trigger = scheduler.getTrigger(new TriggerKey(name, group));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return trigger;
    }

    /**
     * Accepts a cron only if it parses and has at least one fire time after now, judged in the
     * expression's default time zone.
     */
    private boolean isValidCronExpression(String cronExpression) {
        try {
            CronExpression cronEx = new CronExpression(cronExpression);
            Date nextValidTime = cronEx.getNextValidTimeAfter(new Date(System.currentTimeMillis()));
            if (nextValidTime == null) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        return true;
    }

    /**
     * Removes the job and its triggers from the scheduler first, then drops the matching registry
     * entry.
     */
    public void deleteJob(String name, String group) throws SchedulerException {
        JobKey jobKey = JobKey.jobKey(name, group);
        schedulerFactoryBean.getScheduler().deleteJob(jobKey);
        quartzJobSettings.deleteJob(name, group);
    }

    /**
     * Pauses every trigger of the job; resumeJob undoes this.
     */
    public void pauseJob(String name, String group) throws SchedulerException {
        JobKey jobKey = JobKey.jobKey(name, group);
        schedulerFactoryBean.getScheduler().pauseJob(jobKey);
    }

    public void resumeJob(String name, String group) throws SchedulerException {
        JobKey jobKey = JobKey.jobKey(name, group);
        schedulerFactoryBean.getScheduler().resumeJob(jobKey);
    }

    /**
     * Asks running instances of the job to be interrupted; triggers and future firings are left as
     * they are.
     */
    public void stopJob(String name, String group) throws SchedulerException {
        JobKey jobKey = JobKey.jobKey(name, group);
        schedulerFactoryBean.getScheduler().interrupt(jobKey);
    }

    /**
     * Reads the instant in the trigger's zone, or the system zone when none is given, and
     * re-expresses it as a wall-clock time in the local zone; a trigger in UTC firing at 00:00
     * becomes 09:00 with Asia/Seoul as the local zone.
     */
    private LocalDateTime dateConvertTimezone(Date date, String timeZone, String localTimeZone) {
        // The zone is resolved before the null check, so an unknown zone ID still throws even for
        // a null date.
        ZoneId zoneId = timeZone != null ? ZoneId.of(timeZone) : ZoneId.systemDefault();
        if (date == null) {
            return null;
        }
        return ZonedDateTime
            .ofInstant(date.toInstant(), zoneId)
            .withZoneSameInstant(ZoneId.of(localTimeZone))
            .toLocalDateTime();
    }

    /* Quartz 설정 메서드 */

    private SimpleTrigger createSimpleTrigger(String name, String group, LocalDateTime startAt, int intervalInSeconds) {
        // An interval of zero builds a trigger with Quartz's default simple schedule, which fires
        // once at the start time; the cast is needed because no schedule builder fixes the type.
        if(intervalInSeconds == 0) {
            return (SimpleTrigger) TriggerBuilder.newTrigger()
                .withIdentity(name, group)
                .startAt(asDate(startAt))
                .build();
        }
        // Any other interval repeats forever, every intervalInSeconds seconds from the start time,
        // which is read in the system time zone.
        return TriggerBuilder.newTrigger()
            .withIdentity(name, group)
            .withSchedule(SimpleScheduleBuilder.simpleSchedule()
                .withIntervalInSeconds(intervalInSeconds)
                .repeatForever())
            .startAt(asDate(startAt))
            .build();
    }

    /**
     * A null start date means start now, and a null end date leaves the trigger without an end
     * time; an unknown zone ID makes TimeZone fall back to GMT.
     */
    private Trigger createCronTriggerWithTimeZone(String name, String group, String cronExpression, Date startDate, Date endDate, String timeZoneId) {
        return TriggerBuilder.newTrigger()
                .startAt(startDate != null ? startDate : new Date())
                .endAt(endDate)
                .withIdentity(name, group)
                .withSchedule(
                    CronScheduleBuilder
                        .cronSchedule(cronExpression)
                        .inTimeZone(TimeZone.getTimeZone(timeZoneId)))
                .build();
    }

    /**
     * Same as the zoned cron trigger but without setting a time zone.
     */
    private Trigger createCronTrigger(String name, String group, String cronExpression, Date startDate, Date endDate) {
        return TriggerBuilder.newTrigger()
            .startAt(startDate != null ? startDate : new Date())
            .endAt(endDate)
            .withIdentity(name, group)
            .withSchedule(
                CronScheduleBuilder
                    .cronSchedule(cronExpression))
            .build();
    }

    /**
     * Builds the job detail for the interval path; a null data map becomes an empty one.
     */
    private JobDetail createJobDetail(String name, String group, Class<? extends Job> jobClass, JobDataMap jobDataMap) {

        if (jobDataMap == null) jobDataMap = new JobDataMap();

        return JobBuilder.newJob(jobClass)
            .withIdentity(name, group)
            .setJobData(jobDataMap)
            .build();
    }

    /**
     * Builds the job detail for both cron paths, carrying the description that scheduleJobList
     * reports.
     */
    private JobDetail createJobDetailWithDesc(String name, String group, Class<? extends Job> jobClass, String description, JobDataMap jobDataMap) {

        if (jobDataMap == null) jobDataMap = new JobDataMap();

        return JobBuilder.newJob(jobClass)
            .withIdentity(name, group)
            .setJobData(jobDataMap)
            .withDescription(description)
            .build();
    }

    /**
     * Interprets the date in the system default zone.
     */
    private LocalDateTime asLocalDateTime(Date date) {
        if (date == null) return null;
        return LocalDateTime.ofInstant(date.toInstant(), ZoneId.systemDefault());
    }

    /**
     * Reverse of asLocalDateTime: the wall-clock time is read in the system default zone; null
     * stays null.
     */
    private Date asDate(LocalDateTime dateTime) {
        if (dateTime == null) return null;
        return Date.from(dateTime.atZone(ZoneId.systemDefault()).toInstant());
    }


    /**
     * Checks a cron against a window: it must parse, and its next fire time after startDate, in
     * the given zone or the system default, must exist and, when an end date is set, fall before
     * that end while the end is still in the future.
     */
    public boolean isValidCronExpression(String cronExpression, final Date startDate, final Date endDate, String timeZoneId) {

        try {
            ZoneId zoneId = timeZoneId == null ? ZoneId.systemDefault() : ZoneId.of(timeZoneId);
            CronExpression cronEx = new CronExpression(cronExpression);
            cronEx.setTimeZone(TimeZone.getTimeZone(zoneId));

            // With cron 0 0 12 * * ? and a start at 10:00, the next fire time is 12:00 that day.
            Date nextValidTime = cronEx.getNextValidTimeAfter(startDate);

            // Without an end date, any next fire time is enough.
            if (endDate == null && nextValidTime != null) {
                return true;
            }
            // Reached only when the end date is set or no next fire time exists; either of these
            // returns false here.
            if (endDate == null || nextValidTime == null) {
                return false;
            }
            // Continuing the example, an end date of 11:00 is not after 12:00 and fails, while
            // 13:00 passes unless it is already past.
            if (new Date().after(endDate) || !endDate.after(nextValidTime)) {
                return false;
            }
        } catch (ParseException e) {

            return false;
        }

        return true;
    }

    /**
     * Returns the later of now and the requested start, so a start an hour ago becomes now and a
     * start tomorrow is kept.
     */
    public Date qrtzStartDate(Date startDate) {
        Date now = new Date();
        return now.after(startDate) ? now : startDate;
    }

    /**
     * Spring supplies all three collaborators through this constructor.
     */
    public QuartzService(final SchedulerFactoryBean schedulerFactoryBean,
                         final QuartzJobConfig.QuartzJobSettings quartzJobSettings,
                         final QuartzConfig quartzConfig) {
        this.schedulerFactoryBean = schedulerFactoryBean;
        this.quartzJobSettings = quartzJobSettings;
        this.quartzConfig = quartzConfig;
    }
}
