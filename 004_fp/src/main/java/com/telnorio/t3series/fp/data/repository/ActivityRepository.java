package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.ActivityEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class activityRepository
 * @brief Activity Entity 와 관련된 쿼리
 */
@Repository("fpActivityRepository")
public interface ActivityRepository extends JpaRepository<ActivityEntity, String> {

}
