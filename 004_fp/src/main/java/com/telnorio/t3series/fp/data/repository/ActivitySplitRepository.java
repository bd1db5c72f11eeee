package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.ActivitySplitEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class activitySplitRepository
 * @brief ActivitySplit Entity 와 관련된 쿼리
 */
@Repository("fpActivitySplitRepository")
public interface ActivitySplitRepository extends JpaRepository<ActivitySplitEntity, String> {

}
