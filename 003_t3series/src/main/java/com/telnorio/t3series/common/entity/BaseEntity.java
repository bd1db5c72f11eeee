package com.telnorio.t3series.common.entity;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.GenericGenerator;

/**
 * Id and audit columns shared by the common entities. A new row gets a 32-character hex id from
 * Hibernate's "uuid" strategy; the audit columns hold what the callers set.
 */
@MappedSuperclass
@Getter
@Setter
public abstract class BaseEntity {

    @Id
    @GeneratedValue(generator = "generator-uuid")
    @GenericGenerator(name = "generator-uuid", strategy = "uuid")
    @Column(name = "ID")
    private String id;

    @Column(name = "CREATE_BY")
    private String createBy;

    @Column(name = "CREATE_DTTM")
    private LocalDateTime createDttm;

    @Column(name = "MODIFY_BY")
    private String modifyBy;

    @Column(name = "MODIFY_DTTM")
    private LocalDateTime modifyDttm;
}
