package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.DmndBatchGrpEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class DmndBatchGrpRepository
 * @brief DmndBatchGrp Entity 와 관련된 쿼리
 */
@Repository("fpDmndBatchGrpRepository")
public interface DmndBatchGrpRepository extends JpaRepository<DmndBatchGrpEntity, String> {

}
