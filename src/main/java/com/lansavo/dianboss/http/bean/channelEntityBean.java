/*
 * Holds a channel's details as public fields with a plain getter and setter for each, and UserBean
 * keeps one in its channelEntity field. Setters store their argument unchanged, and getters return
 * it as stored.
 */
package com.lansavo.dianboss.http.bean;

public class channelEntityBean {

    public String fiftyThreeUrl;
    /**
     * A primitive long cannot be null, so an unset value reads as 0 and cannot be told apart from
     * a real 0; the same holds for id.
     */
    public long channelValue;
    public String cid;
    public String channelName;
    public long id;
    /**
     * Boxed, unlike id and channelValue, so getStatus returns null until a value is set, and
     * unboxing that null into an int throws NullPointerException.
     */
    public Integer status;
    public String remark;

    public String getFiftyThreeUrl() {
        return fiftyThreeUrl;
    }

    public void setFiftyThreeUrl(String fiftyThreeUrl) {
        this.fiftyThreeUrl = fiftyThreeUrl;
    }

    public long getChannelValue() {
        return channelValue;
    }

    public void setChannelValue(long channelValue) {
        this.channelValue = channelValue;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
