package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.BatchActivityEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class BatchActivityRepository
 * @brief BatchActivity Entity 와 관련된 쿼리
 */
@Repository("fpBatchActivityRepository")
public interface BatchActivityRepository extends JpaRepository<BatchActivityEntity, String> {

}
