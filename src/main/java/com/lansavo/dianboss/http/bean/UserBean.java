/*
 * Holds one user's account record as public fields, with a getter and setter for each and a nested
 * channelEntityBean for the channel details. Every setter stores its argument unchanged, and every
 * getter returns its field as stored except getRealName and getWangwangAccount. Those two
 * substitute a fixed placeholder string when the stored text is null or empty. Several fields are
 * typed Object, so callers must check the runtime type before using them.
 */
package com.lansavo.dianboss.http.bean;

public class UserBean {

    /**
     * All fields are public, so code that reads realName or wangwangAccount directly gets the raw
     * value and skips the placeholder that their getters supply.
     */
    public String base;
    /**
     * Holds a reference rather than a copy, so changes made through the stored channel object are
     * seen by every holder of that same instance.
     */
    public channelEntityBean channelEntity;
    /**
     * Boxed Integer fields start out null, so unboxing one into an int before a value has been set
     * throws NullPointerException.
     */
    public Integer createBy;
    public Object createByName;
    public String createTime;
    public Integer id;
    public String lastLogin;
    /**
     * Declared as Object, so any value can be stored here and callers must cast or test with
     * instanceof before use.
     */
    public Object lockTime;
    public Integer loginWay;
    public Object loginWayStr;
    public String mobile;
    public String rate;
    public String realName;
    public Object remark;
    public Integer source;
    public Integer status;
    public Object thumb;
    public Integer userType;
    public Object userTypeStr;
    public String username;
    public String wangwangAccount;

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public channelEntityBean getChannelEntity() {
        return channelEntity;
    }

    public void setChannelEntity(channelEntityBean channelEntity) {
        this.channelEntity = channelEntity;
    }

    public Integer getCreateBy() {
        return createBy;
    }

    public void setCreateBy(Integer createBy) {
        this.createBy = createBy;
    }

    public Object getCreateByName() {
        return createByName;
    }

    public void setCreateByName(Object createByName) {
        this.createByName = createByName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public Object getLockTime() {
        return lockTime;
    }

    public void setLockTime(Object lockTime) {
        this.lockTime = lockTime;
    }

    public Integer getLoginWay() {
        return loginWay;
    }

    public void setLoginWay(Integer loginWay) {
        this.loginWay = loginWay;
    }

    public Object getLoginWayStr() {
        return loginWayStr;
    }

    public void setLoginWayStr(Object loginWayStr) {
        this.loginWayStr = loginWayStr;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getRealName() {
        // Returns the placeholder for null or empty text: for example, "" yields the placeholder,
        // while "  " is not empty and comes back unchanged.
        return (realName == null || realName.isEmpty()) ? "未备注" : realName;
    }

    public void setRealName(String realName) {
        // Stores the raw value, so the placeholder is applied on every later read rather than
        // written into the field.
        this.realName = realName;
    }

    public Object getRemark() {
        return remark;
    }

    public void setRemark(Object remark) {
        this.remark = remark;
    }

    public Integer getSource() {
        return source;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Object getThumb() {
        return thumb;
    }

    public void setThumb(Object thumb) {
        this.thumb = thumb;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public Object getUserTypeStr() {
        return userTypeStr;
    }

    public void setUserTypeStr(Object userTypeStr) {
        this.userTypeStr = userTypeStr;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getWangwangAccount() {
        // Same rule as getRealName: null or "" gives the fixed placeholder, and any non-empty
        // text, even whitespace, is returned as stored.
        return (wangwangAccount == null || wangwangAccount.isEmpty()) ? "未绑定" : wangwangAccount;
    }

    public void setWangwangAccount(String wangwangAccount) {
        this.wangwangAccount = wangwangAccount;
    }
}
