package com.telnorio.t3series.fp.data.repository;

import com.telnorio.t3series.fp.data.entity.CustomerEntity;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

/**
 * @class CustomerRepository
 * @brief Customer Entity 와 관련된 쿼리
 */
@Repository("fpCustomerRepository")
public interface CustomerRepository extends JpaRepository<CustomerEntity, String> {

}
