package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.CfmStockAssignEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class CfmStockAssignRepository
 * @brief CfmStockAssign Entity 와 관련된 쿼리
 */
@Repository("fpCfmStockAssignRepository")
public interface CfmStockAssignRepository extends JpaRepository<CfmStockAssignEntity, String> {

}
