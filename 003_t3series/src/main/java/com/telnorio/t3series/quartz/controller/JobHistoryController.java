/*
 * Serves one paged read of job execution history under /scheduler-history. The page, the page size
 * and three filters go unchanged to JobHistoryService, and its Page is returned as the response.
 */
package com.telnorio.t3series.quartz.controller;

import com.telnorio.t3series.quartz.dto.JobHistoryDto;
import com.telnorio.t3series.quartz.service.JobHistoryService;

import lombok.RequiredArgsConstructor;
import org.springframework.data.domain.Page;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/scheduler-history")
@RequiredArgsConstructor
public class JobHistoryController {

    private final JobHistoryService jobHistorySerivce;

    @GetMapping("/historys")
    public Page<JobHistoryDto> getHistories(@RequestParam("page") final Integer page
            , @RequestParam("pageSize") final Integer pageSize
            , @RequestParam("jobName") final String jobName
            , @RequestParam("jobCode") final String jobCode
            , @RequestParam("jobHistoryStatus") final String jobHistoryStatus) {
        // Each @RequestParam is required by default, so a request missing any of the five
        // parameters is rejected before this call.
        return jobHistorySerivce.getHistories(page, pageSize, jobName, jobCode, jobHistoryStatus);
    }
}
