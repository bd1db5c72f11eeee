/*
 * JPA entity mapped to TB_FP_RESRC_SELECT_RULE. It links a resource code to a select rule code
 * with a numeric priority; id, plan scope and audit fields come from BaseEntity.
 */
package com.telnorio.t3series.fp.data.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity(name = "fpResrcSelectRuleEntity")
@Table(name = "TB_FP_RESRC_SELECT_RULE")
public class ResrcSelectRuleEntity extends BaseEntity {
    @Column(name = "RESOURCE_CD")
    private String resourceCd;

    @Column(name = "SELECT_RULE_CD")
    private String selectRuleCd;

    /**
     * A nullable Long with no initial value and no pre-insert fill. Code that sorts or unboxes it
     * must handle null.
     */
    @Column(name = "PRIORITY")
    private Long priority;


    public String getResourceCd() {
        return this.resourceCd;
    }

    public String getSelectRuleCd() {
        return this.selectRuleCd;
    }

    public Long getPriority() {
        return this.priority;
    }

    public void setResourceCd(final String resourceCd) {
        this.resourceCd = resourceCd;
    }

    public void setSelectRuleCd(final String selectRuleCd) {
        this.selectRuleCd = selectRuleCd;
    }

    public void setPriority(final Long priority) {
        this.priority = priority;
    }
}
