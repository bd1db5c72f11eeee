package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.BatchResrcEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class BatchResrcRepository
 * @brief BatchResrc Entity 와 관련된 쿼리
 */
@Repository("fpBatchResrcRepository")
public interface BatchResrcRepository extends JpaRepository<BatchResrcEntity, String> {

}
