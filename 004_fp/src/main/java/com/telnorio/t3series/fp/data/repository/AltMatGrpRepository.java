package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.AltMatGrpEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class ALTMatGrpRepository
 * @brief ALTMatGrp Entity 와 관련된 쿼리
 */
@Repository("fpAltMatGrpRepository")
public interface AltMatGrpRepository extends JpaRepository<AltMatGrpEntity, String> {

}
