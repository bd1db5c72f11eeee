package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.ActivityRelationEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class activityRelationRepository
 * @brief ActivityRelation Entity 와 관련된 쿼리
 */
@Repository("fpActivityRelationRepository")
public interface ActivityRelationRepository extends JpaRepository<ActivityRelationEntity, String> {

}
