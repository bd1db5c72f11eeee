/*
 * At application startup, registers the Quartz jobs according to the configured job store type. In
 * memory mode, each job listed in the application configuration becomes a QuartzJobRequest that is
 * rescheduled through QuartzService. In jdbc mode, the work is handed to JobService.initializeJob.
 * Any other store type leaves the scheduler untouched.
 */
package com.telnorio.t3series.quartz.runner;

import com.telnorio.t3series.quartz.config.ApplicationConfig;
import com.telnorio.t3series.quartz.config.QuartzJobConfig;
import com.telnorio.t3series.quartz.dto.QuartzJobRequest;
import com.telnorio.t3series.quartz.service.JobService;
import com.telnorio.t3series.quartz.service.QuartzService;

import java.util.List;

import org.quartz.JobDataMap;
import org.quartz.SchedulerException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.stereotype.Component;

@Component
public class QuartzApplicationRunner implements ApplicationRunner {
    @Autowired
    private ApplicationConfig applicationConfig;    // SpRING 설정 읽을때 사용

    @Autowired
    private QuartzService quartzService;    // Job 생성 사용
    @Autowired
    private JobService jobService;      // 서버  DB처리후 Quartz에 JOB을 등록하기 위해서 사용

    /**
     * Compared against the exact strings "memory" and "jdbc"; any other value makes initJobs do
     * nothing.
     */
    @Value("${spring.quartz.job-store-type}") private String jobStoreType;  // ["memory" : 인메모리 , "jdbc" : DB사용 ]

    @Override
    public void run(ApplicationArguments args) {
        initJobs();
    }


    private void initJobs() {
        try {
            if ("memory".equals(jobStoreType)) {

                // Get all configuraged Job.
                List<QuartzJobConfig.QuartzJobSettings.Job> jobs = applicationConfig.getQuartzJobSettings().getJobs();

                for (QuartzJobConfig.QuartzJobSettings.Job job : jobs) {
                    // A fresh map is made for each job, so data from one job never carries into
                    // the next; a null jobData simply yields an empty map.
                    JobDataMap dataMap = new JobDataMap();
                    if (job.getJobData() != null) {
                        dataMap.putAll(job.getJobData());
                    }

                    QuartzJobRequest req = QuartzJobRequest.builder().name(job.getName()).group(job.getGroup())
                            .cron(job.getCron()).startAt(job.getStartAt()).intervalInSeconds(job.getIntervalInSeconds())
                            .jobClass(job.getJobClass()).jobData(dataMap)
                            .build();

                    // If job already exists, delete and then reload it
                    quartzService.deleteJob(job.getName(), job.getGroup());
                    // Because deleteJob runs first, each startup schedules the job from the
                    // current configuration rather than leaving an earlier definition in place.
                    quartzService.scheduleJob(req);
                }
            } else if("jdbc".equals(jobStoreType)) {
                jobService.initializeJob();
            }
        } catch (SchedulerException e) {
            // A scheduler failure is rethrown unchecked, so it escapes run and stops Spring Boot
            // startup instead of being ignored.
            throw new RuntimeException(e);
        }
    }
}
