package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.ConfirmedPlanEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class ConfirmedPlanRepository
 * @brief ConfirmedPlan Entity 와 관련된 쿼리
 */
@Repository("fpConfirmedPlanRepository")
public interface ConfirmedPlanRepository extends JpaRepository<ConfirmedPlanEntity, String> {

}
