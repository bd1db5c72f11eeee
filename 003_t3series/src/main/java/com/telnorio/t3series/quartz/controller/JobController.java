/*
 * Exposes Quartz job management over HTTP under /scheduler-mgmt, passing every request straight to
 * JobService. The endpoints read server info and the scheduler time zone, list, register,
 * reschedule, update and delete jobs, check cron expressions and trigger a job by hand. Most
 * handlers return the service's ResponseEntity unchanged, so the service decides the status and
 * body. Delete, cron-check and execute build their own 200 response instead. Scheduler exceptions
 * are not caught here and reach Spring's error handling.
 */
package com.telnorio.t3series.quartz.controller;

import com.telnorio.t3series.quartz.dto.CronDto;
import com.telnorio.t3series.quartz.dto.JobDto;
import com.telnorio.t3series.quartz.dto.QuartzJobRequest;
import com.telnorio.t3series.quartz.service.JobService;

import java.util.List;
import java.util.Map;

import lombok.RequiredArgsConstructor;
import org.quartz.SchedulerException;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/scheduler-mgmt")
@RequiredArgsConstructor
public class JobController {

    /**
     * Filled through the Lombok-generated constructor, because the field is final.
     */
    private final JobService jobService;

    @GetMapping("/server-info")
    public Map<String, Object> getServerInfo() {
        return jobService.getServerInfo();
    }

    @GetMapping("/timezone")
    public String getQrtzTimeZone() {
        return jobService.getQrtzTimeZone();
    }

    @GetMapping("/jobs")
    public ResponseEntity<List<JobDto>> getAllJobs() throws SchedulerException {
        return jobService.getJobs();
    }

    @PostMapping("/job")
    public ResponseEntity<String> registerJob(@RequestBody final QuartzJobRequest quartzJobRequest) throws Exception {
        return jobService.registerJob(quartzJobRequest);
    }

    @PostMapping("/job/reschedule")
    public ResponseEntity<String> reRegisterJob(@RequestBody final QuartzJobRequest quartzJobRequest) throws SchedulerException {
        return jobService.reRegisterJob(quartzJobRequest);
    }

    @DeleteMapping("/jobs")
    public ResponseEntity<String> deleteJob(@RequestBody final List<JobDto> jobList) throws SchedulerException {
        jobService.deleteJobs(jobList);
        // This success text is returned whenever deleteJobs returns normally, so a failure shows
        // up only as the thrown exception.
        return new ResponseEntity<>("Job deleted successfully", HttpStatus.OK);
    }

    @PostMapping("/job/updates")
    public ResponseEntity<String> updateJobs(@RequestBody final List<JobDto> jobList) throws SchedulerException {
        return jobService.updateJobs(jobList);
    }

    @PostMapping("/cron-check")
    public ResponseEntity<Boolean> validCronExpression(@RequestBody final CronDto cronDto) {
        // The status is 200 whether or not the expression is valid, so an invalid cron comes back
        // as 200 with false in the body.
        return new ResponseEntity<>(jobService.validCronExpression(cronDto), HttpStatus.OK);
    }

    /**
     * The job to run is identified by its name and group, both taken from the path.
     */
    @PostMapping("/execute/{name}/{group}")
    public ResponseEntity<String> executeJob(@PathVariable("name") final String name
            , @PathVariable("group") final String group) {
        jobService.executeJob(name, group);
        // Sent once executeJob returns without throwing.
        return new ResponseEntity<>("Job executed successfully", HttpStatus.OK);
    }
}
