package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.BomRoutingEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class BomRoutingRepository
 * @brief BomRouting Entity 와 관련된 쿼리
 */
@Repository("fpBomRoutingRepository")
public interface BomRoutingRepository extends JpaRepository<BomRoutingEntity, String> {

}
