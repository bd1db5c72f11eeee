/*
 * Maps one row of the TB_CM_SETTING table to a JPA entity. It holds a setting's module, scope,
 * group, code, value, description and display order, plus five free attribute columns, on top of
 * the id and audit fields from BaseEntity. Plain getters and setters read and write the fields
 * with no checks. Jackson can bind the entity from JSON. Equality and hashing compare only the
 * field values declared here, so two instances with the same values are equal whatever their id.
 */
package com.telnorio.t3series.common.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * Unknown JSON properties are ignored instead of raising an error. The JPA entity name is
 * cmSettingEntity, so JPQL queries must use that name rather than SettingEntity, and rows are
 * stored in TB_CM_SETTING.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@Entity(name = "cmSettingEntity")
@Table(name = "TB_CM_SETTING")
public class SettingEntity extends BaseEntity {

	@Column(name = "MODULE_CD")
	private String moduleCd;

	@Column(name = "PLAN_SCOPE")
	private String planScope;

	@Column(name = "SETTING_GRP_CD")
	private String settingGrpCd;

	@Column(name = "SETTING_CD")
	private String settingCd;

	@Column(name = "SETTING_VAL")
	private String settingVal;

	@Column(name = "DESC_TXT")
	private String descTxt;

	/**
	 * New instances start with display order 1 unless it is set. The setter accepts null, and
	 * equals and hashCode both handle a null value.
	 */
	@Column(name = "DISPLAY_SEQ")
	private Long displaySeq = 1L;
	
	/**
	 * Five free-form text columns whose meaning is not fixed by this class. All five take part in
	 * equals and hashCode.
	 */
	@Column(name = "ATTR_01")
	private String attr01;

	@Column(name = "ATTR_02")
	private String attr02;

	@Column(name = "ATTR_03")
	private String attr03;

	@Column(name = "ATTR_04")
	private String attr04;

	@Column(name = "ATTR_05")
	private String attr05;
	
    // region getters
    public String getModuleCd() {
        return moduleCd;
    }
    public String getPlanScope() {
        return planScope;
    }
    public String getSettingGrpCd() {
        return settingGrpCd;
    }
    public String getSettingCd() {
        return settingCd;
    }
    public String getSettingVal() {
        return settingVal;
    }
    public String getDescTxt() {
        return descTxt;
    }
    /**
     * Returns 1 for a fresh instance because of the field default.
     */
    public Long getDisplaySeq() {
        return displaySeq;
    }
    public String getAttr01() {
        return attr01;
    }
    public String getAttr02() {
        return attr02;
    }
    public String getAttr03() {
        return attr03;
    }
    public String getAttr04() {
        return attr04;
    }
    public String getAttr05() {
        return attr05;
    }
    // endregion

    // region setters
    public void setModuleCd(final String moduleCd) {
        this.moduleCd = moduleCd;
    }
    public void setPlanScope(final String planScope) {
        this.planScope = planScope;
    }
    public void setSettingGrpCd(final String settingGrpCd) {
        this.settingGrpCd = settingGrpCd;
    }
    public void setSettingCd(final String settingCd) {
        this.settingCd = settingCd;
    }
    public void setSettingVal(final String settingVal) {
        this.settingVal = settingVal;
    }
    public void setDescTxt(final String descTxt) {
        this.descTxt = descTxt;
    }
    public void setDisplaySeq(final Long displaySeq) {
        this.displaySeq = displaySeq;
    }
    public void setAttr01(final String attr01) {
        this.attr01 = attr01;
    }
    public void setAttr02(final String attr02) {
        this.attr02 = attr02;
    }
    public void setAttr03(final String attr03) {
        this.attr03 = attr03;
    }
    public void setAttr04(final String attr04) {
        this.attr04 = attr04;
    }
    public void setAttr05(final String attr05) {
        this.attr05 = attr05;
    }
    // endregion

    // region equals
    @Override
    public boolean equals(final Object o) {
        // The same reference returns true at once, before any field is read.
        if (o == this) return true;
        // Rejects null and any object that is not a SettingEntity, since instanceof is false for
        // null.
        if (!(o instanceof SettingEntity)) return false;
        final SettingEntity other = (SettingEntity) o;
        // Asks the other object whether it accepts this one. A subclass that overrides canEqual to
        // require its own type then cannot compare equal to a plain SettingEntity in only one
        // direction.
        if (!other.canEqual((Object) this)) return false;
        // Each field is compared null-safely: two nulls match, a null against a value does not,
        // and otherwise the values' equals decides. The first mismatch returns false.
        final Object this$displaySeq = this.getDisplaySeq();
        final Object other$displaySeq = other.getDisplaySeq();
        if (this$displaySeq == null ? other$displaySeq != null : !this$displaySeq.equals(other$displaySeq)) return false;
        final Object this$moduleCd = this.getModuleCd();
        final Object other$moduleCd = other.getModuleCd();
        if (this$moduleCd == null ? other$moduleCd != null : !this$moduleCd.equals(other$moduleCd)) return false;
        final Object this$planScope = this.getPlanScope();
        final Object other$planScope = other.getPlanScope();
        if (this$planScope == null ? other$planScope != null : !this$planScope.equals(other$planScope)) return false;
        final Object this$settingGrpCd = this.getSettingGrpCd();
        final Object other$settingGrpCd = other.getSettingGrpCd();
        if (this$settingGrpCd == null ? other$settingGrpCd != null : !this$settingGrpCd.equals(other$settingGrpCd)) return false;
        final Object this$settingCd = this.getSettingCd();
        final Object other$settingCd = other.getSettingCd();
        if (this$settingCd == null ? other$settingCd != null : !this$settingCd.equals(other$settingCd)) return false;
        final Object this$settingVal = this.getSettingVal();
        final Object other$settingVal = other.getSettingVal();
        if (this$settingVal == null ? other$settingVal != null : !this$settingVal.equals(other$settingVal)) return false;
        final Object this$descTxt = this.getDescTxt();
        final Object other$descTxt = other.getDescTxt();
        if (this$descTxt == null ? other$descTxt != null : !this$descTxt.equals(other$descTxt)) return false;
        final Object this$attr01 = this.getAttr01();
        final Object other$attr01 = other.getAttr01();
        if (this$attr01 == null ? other$attr01 != null : !this$attr01.equals(other$attr01)) return false;
        final Object this$attr02 = this.getAttr02();
        final Object other$attr02 = other.getAttr02();
        if (this$attr02 == null ? other$attr02 != null : !this$attr02.equals(other$attr02)) return false;
        final Object this$attr03 = this.getAttr03();
        final Object other$attr03 = other.getAttr03();
        if (this$attr03 == null ? other$attr03 != null : !this$attr03.equals(other$attr03)) return false;
        final Object this$attr04 = this.getAttr04();
        final Object other$attr04 = other.getAttr04();
        if (this$attr04 == null ? other$attr04 != null : !this$attr04.equals(other$attr04)) return false;
        final Object this$attr05 = this.getAttr05();
        final Object other$attr05 = other.getAttr05();
        if (this$attr05 == null ? other$attr05 != null : !this$attr05.equals(other$attr05)) return false;
        // Reached only when all twelve fields declared here match. BaseEntity fields such as id
        // are not consulted.
        return true;
    }

    /**
     * Subclasses that add fields can override this to accept only their own type, which keeps
     * equals symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof SettingEntity;
    }

    @Override
    public int hashCode() {
        // Folds the same twelve fields in the same order as equals, so equal objects hash alike.
        // Each step multiplies the running result by 59 and adds the field's hash, or 43 for null.
        // With only defaults set, the result starts at 1. displaySeq 1L hashes to 1, giving 1*59+1
        // = 60. A null moduleCd then gives 60*59+43 = 3583, and so on, with int overflow simply
        // wrapping.
        final int PRIME = 59;
        int result = 1;
        final Object $displaySeq = this.getDisplaySeq();
        result = result * PRIME + ($displaySeq == null ? 43 : $displaySeq.hashCode());
        final Object $moduleCd = this.getModuleCd();
        result = result * PRIME + ($moduleCd == null ? 43 : $moduleCd.hashCode());
        final Object $planScope = this.getPlanScope();
        result = result * PRIME + ($planScope == null ? 43 : $planScope.hashCode());
        final Object $settingGrpCd = this.getSettingGrpCd();
        result = result * PRIME + ($settingGrpCd == null ? 43 : $settingGrpCd.hashCode());
        final Object $settingCd = this.getSettingCd();
        result = result * PRIME + ($settingCd == null ? 43 : $settingCd.hashCode());
        final Object $settingVal = this.getSettingVal();
        result = result * PRIME + ($settingVal == null ? 43 : $settingVal.hashCode());
        final Object $descTxt = this.getDescTxt();
        result = result * PRIME + ($descTxt == null ? 43 : $descTxt.hashCode());
        final Object $attr01 = this.getAttr01();
        result = result * PRIME + ($attr01 == null ? 43 : $attr01.hashCode());
        final Object $attr02 = this.getAttr02();
        result = result * PRIME + ($attr02 == null ? 43 : $attr02.hashCode());
        final Object $attr03 = this.getAttr03();
        result = result * PRIME + ($attr03 == null ? 43 : $attr03.hashCode());
        final Object $attr04 = this.getAttr04();
        result = result * PRIME + ($attr04 == null ? 43 : $attr04.hashCode());
        final Object $attr05 = this.getAttr05();
        result = result * PRIME + ($attr05 == null ? 43 : $attr05.hashCode());
        // Changing any compared field changes the hash, so an instance should not be mutated while
        // it sits in a HashSet or serves as a HashMap key.
        return result;
    }
    // endregion
}
