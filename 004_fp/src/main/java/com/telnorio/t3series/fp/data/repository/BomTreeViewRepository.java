package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.BomTreeViewEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class BomTreeViewRepository
 * @brief BomTreeView Entity 와 관련된 쿼리
 */
@Repository("fpBomTreeViewRepository")
public interface BomTreeViewRepository extends JpaRepository<BomTreeViewEntity, String> {

}
