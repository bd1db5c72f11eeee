package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.BatchResrcInvEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class BatchResrcInvRepository
 * @brief BatchResrcInv Entity 와 관련된 쿼리
 */
@Repository("fpBatchResrcInvRepository")
public interface BatchResrcInvRepository extends JpaRepository<BatchResrcInvEntity, String> {

}
