package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.DmndBorEfficiencyEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class DmndBorEfficiencyRepository
 * @brief DmndBorEfficiency Entity 와 관련된 쿼리
 */
@Repository("fpDmndBorEfficiencyRepository")
public interface DmndBorEfficiencyRepository extends JpaRepository<DmndBorEfficiencyEntity, String> {

}
