package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.BodEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class BodRepository
 * @brief Bod Entity 와 관련된 쿼리
 */
@Repository("fpBodRepository")
public interface BodRepository extends JpaRepository<BodEntity, String> {

}
