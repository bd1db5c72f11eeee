package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.CfmResrcEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class CfmResrcRepository
 * @brief CfmResrc Entity 와 관련된 쿼리
 */
@Repository("fpCfmResrcRepository")
public interface CfmResrcRepository extends JpaRepository<CfmResrcEntity, String> {

}
