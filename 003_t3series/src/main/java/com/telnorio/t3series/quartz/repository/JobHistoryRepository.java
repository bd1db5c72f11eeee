/*
 * Spring Data repository for job history rows keyed by a String id.
 */
package com.telnorio.t3series.quartz.repository;

import com.telnorio.t3series.quartz.entity.JobHistory;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface JobHistoryRepository extends JpaRepository<JobHistory, String> {
    /**
     * Empty when no row has this fire instance id.
     */
    Optional<JobHistory> findByFireInstanceId(String fireInstanceId);
}
