package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.ByProductEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class ByProductRepository
 * @brief ByProduct Entity 와 관련된 쿼리
 */
@Repository("fpByproductRepository")
public interface ByproductRepository extends JpaRepository<ByProductEntity, String> {

}
