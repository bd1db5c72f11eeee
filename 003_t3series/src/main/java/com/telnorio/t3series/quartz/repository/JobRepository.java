/*
 * Spring Data repository for job entities keyed by String id, looked up by name and group.
 */
package com.telnorio.t3series.quartz.repository;

import com.telnorio.t3series.quartz.entity.Job;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface JobRepository extends JpaRepository<Job, String> {
    Optional<Job> findByJobNameAndJobGroup(String jobName, String jobGroup);
}
