package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.ContainerEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class ContainerRepository
 * @brief Container Entity 와 관련된 쿼리
 */
@Repository("fpContainerRepository")
public interface ContainerRepository extends JpaRepository<ContainerEntity, String> {

}
