package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.DeliveryPatternEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class DeliveryPatternRepository
 * @brief DeliveryPattern Entity 와 관련된 쿼리
 */
@Repository("fpDeliveryPatternRepository")
public interface DeliveryPatternRepository extends JpaRepository<DeliveryPatternEntity, String> {

}
