/*
 * Records the execution history of Quartz job runs as one JobHistory row per fire instance id. The
 * start time, run data and end time are saved by separate calls. Each call loads the row by that
 * id, updates or creates it, and saves it, so the three may arrive in any order and still fill one
 * record. Job names are normalized through the job's trigger before storing, and the job code is
 * looked up through JobService. Error messages are reduced to the text inside bracketed tags, and
 * a paged query serves history lookups.
 */
package com.telnorio.t3series.quartz.service;

import com.telnorio.t3series.quartz.dto.JobHistoryDto;
import com.telnorio.t3series.quartz.entity.Job;
import com.telnorio.t3series.quartz.entity.JobHistory;
import com.telnorio.t3series.quartz.repository.JobHistoryQueryRepository;
import com.telnorio.t3series.quartz.repository.JobHistoryRepository;
import com.telnorio.t3series.quartz.util.JobUtils;

import java.time.ZonedDateTime;
import java.util.Optional;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.python.netty.util.internal.StringUtil;
import org.quartz.Trigger;
import org.quartz.impl.triggers.SimpleTriggerImpl;
import org.springframework.context.annotation.Lazy;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Service;

@Service("commonJobHistoryService")
public class JobHistoryService {
    private final JobService jobService;
    private final JobHistoryRepository jobHistoryRepository;
    private final JobHistoryQueryRepository jobHistoryQueryRepository;

    private final QuartzService quartzService;

    public JobHistoryService(JobService jobService, @Lazy JobHistoryRepository jobHistoryRepository, JobHistoryQueryRepository jobHistoryQueryRepository, QuartzService quartzService) {
        this.jobService = jobService;
        this.jobHistoryRepository = jobHistoryRepository;
        this.jobHistoryQueryRepository = jobHistoryQueryRepository;
        this.quartzService = quartzService;
    }


    /**
     * The page argument is one-based while PageRequest is zero-based, so page 1 maps to index 0.
     */
    public Page<JobHistoryDto> getHistories(Integer page, Integer pageSize, String jobName, String jobCode, String jobHistoryStatus) {
        return jobHistoryQueryRepository.getHistories(jobName, jobCode, jobHistoryStatus, PageRequest.of(page - 1, pageSize));
    }

    public void saveStartTime(String fireInstanceId, String name, String group, String status, ZonedDateTime startTime) {
        Optional<JobHistory> optional = loadByFireInstanceId(fireInstanceId);
        name = replaceHistoryName(name,group);

        final JobHistory jobHistory;
        // An existing row keeps its status here; status is written only when the row is created.
        if (optional.isPresent()) {
            jobHistory = optional.get();
            jobHistory.setName(name);
            jobHistory.setGroupName(group);
            jobHistory.setStartDttm(startTime);
        } else {
            jobHistory = JobHistory.builder()
                    .fireInstanceId(fireInstanceId).name(name).groupName(group).status(status).startDttm(startTime).build();
        }
        jobHistoryRepository.save(jobHistory);
    }

    public void saveJobData(String fireInstanceId, String group, String name, String moduleCd, String description, String status, long runTime, String runTimeFormat, String msg) {
        String  jobCode = null;
        Optional<JobHistory> optional = loadByFireInstanceId(fireInstanceId);
        msg=filterErrMsg(msg);
        name = replaceHistoryName(name,group);
        // The job code is looked up with the normalized name. If no Job matches, jobCode stays
        // null and overwrites any earlier value on an existing row.
        Job job = jobService.getJob(name,group);
        if(job != null ) jobCode=job.getJobCode();

        final JobHistory jobHistory;
        if (optional.isPresent()) {
            jobHistory = optional.get();
            jobHistory.setGroupName(group);
            jobHistory.setName(name);
            jobHistory.setJobCode(jobCode);
            jobHistory.setModuleCd(moduleCd);
            jobHistory.setDescription(description);
            jobHistory.setStatus(status);
            jobHistory.setRunTime(runTime);
            jobHistory.setRunTimeFormat(runTimeFormat);
            jobHistory.setMsg(msg);
        } else {
            jobHistory = JobHistory.builder()
                    .fireInstanceId(fireInstanceId).groupName(group).name(name).jobCode(jobCode).moduleCd(moduleCd).description(description)
                    .status(status).runTime(runTime).runTimeFormat(runTimeFormat).msg(msg)
                    .build();
        }
        jobHistoryRepository.save(jobHistory);
    }

    public void saveEndTime(String fireInstanceId, ZonedDateTime endTime) {
        Optional<JobHistory> optional = loadByFireInstanceId(fireInstanceId);
        final JobHistory jobHistory;
        if (optional.isPresent()) {
            jobHistory = optional.get();
            jobHistory.setEndDttm(endTime);
        } else {
            jobHistory = JobHistory.builder()
                    .fireInstanceId(fireInstanceId)
                    .endDttm(endTime).build();
        }
        jobHistoryRepository.save(jobHistory);
    }

    private Optional<JobHistory> loadByFireInstanceId(String fireInstanceId) {
        return jobHistoryRepository.findByFireInstanceId(fireInstanceId);
    }

    /**
     * [ABNORMAL: 오류] 가 있는 경우
     * [] 대괄호 안에 있는 문자열에서 앞의 [ 오류 ] 식에 있는 내용 중에서 [ 과 : 을 제거하고 추출하는 용도로 사용
     */
    private String filterErrMsg(String msg) {
        if( msg == null ) {
            return msg;
        }

        String filterdMsg = "";
        // The match is non-greedy, so each bracket pair is captured separately; for example,
        // "[ABNORMAL: disk full] at step 2" yields "disk full".
        Pattern p = Pattern.compile("\\[(.*?)\\]");
        Matcher m = p.matcher(msg);
        while (m.find()) {
            String finded = m.group(1);
            int inx=0;
            // Segments without a colon are skipped. The text after the first colon of each match
            // is appended with no separator, so "[A: x][B: y]" gives "xy".
            if((inx=finded.indexOf(":"))!=-1){
                filterdMsg+=finded.substring(inx+1).trim();
            }
        }
        // When no bracket held a colon, the original message is kept unchanged.
        return StringUtil.isNullOrEmpty(filterdMsg) ? msg : filterdMsg;
    }

    private String replaceHistoryName(String name, String group){
        Trigger trigger = quartzService.getTrigger(name, group);
        // Only an exact SimpleTriggerImpl qualifies, not a subclass. When JobUtils.strNumericValid
        // also passes for the name and 32, the first 32 characters are cut off, so a 40-character
        // name keeps its last 8.
        if(trigger.getClass()==SimpleTriggerImpl.class && JobUtils.strNumericValid(name,32)){
            name = name.substring(32,name.length());
        }
        return name;
    }

}
