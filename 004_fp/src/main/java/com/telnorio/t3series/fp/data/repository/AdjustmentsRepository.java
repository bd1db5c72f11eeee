package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.AdjustmentsEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class AdjustmentsRepository
 * @brief Adjustments Entity 와 관련된 쿼리
 */
@Repository("fpAdjustmentsRepository")
public interface AdjustmentsRepository extends JpaRepository<AdjustmentsEntity, String> {

}
