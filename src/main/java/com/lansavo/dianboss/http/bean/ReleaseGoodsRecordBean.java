/*
 * Plain record holder that nests a GoodsBean and a UserBean next to flat copies of some of their
 * ids and names. It has no logic: each getter returns its field, and each setter replaces it.
 */
package com.lansavo.dianboss.http.bean;

public class ReleaseGoodsRecordBean {

    public Integer goodsCount;
    /**
     * statusName, costPrice, salesPrice, taobaoId, goodsName, thumb and realName are typed Object,
     * so callers must check the runtime type before casting.
     */
    public Object statusName;
    public String beginTime;
    public String createTime;
    public Object costPrice;
    /**
     * goodsId and userId are stored separately from goodsEntity and userEntity. Nothing here keeps
     * the pairs consistent, and setting one does not change the other.
     */
    public Integer goodsId;
    public Object salesPrice;
    public String message;
    public Object taobaoId;
    public String endTime;
    public Integer userId;
    /**
     * price is a String, while costPrice and salesPrice are Object, so the three price fields
     * cannot be compared without conversion.
     */
    public String price;
    public Object goodsName;
    /**
     * id is a primitive long and defaults to 0 when unset. status and goodsCount are Integer and
     * may be null.
     */
    public long id;
    public Object thumb;
    public Integer status;
    /**
     * execStatus is a Boolean, so testing it directly throws NullPointerException when it is null.
     */
    public Boolean execStatus;
    /**
     * Holds a GoodsBean that may be null. Callers must check it before reading its fields.
     */
    public GoodsBean goodsEntity;
    public Object realName;
    public UserBean userEntity;

    public String getBeginTime() {
        return beginTime;
    }

    public Object getCostPrice() {
        return costPrice;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public Boolean getExecStatus() {
        return execStatus;
    }

    public Integer getGoodsCount() {
        return goodsCount;
    }

    public GoodsBean getGoodsEntity() {
        return goodsEntity;
    }

    public Integer getGoodsId() {
        return goodsId;
    }

    public Object getGoodsName() {
        return goodsName;
    }

    public long getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getPrice() {
        return price;
    }

    public Object getRealName() {
        return realName;
    }

    public Object getSalesPrice() {
        return salesPrice;
    }

    public Integer getStatus() {
        return status;
    }

    public Object getStatusName() {
        return statusName;
    }

    public Object getTaobaoId() {
        return taobaoId;
    }

    public Object getThumb() {
        return thumb;
    }

    public UserBean getUserEntity() {
        return userEntity;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCostPrice(Object costPrice) {
        this.costPrice = costPrice;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setExecStatus(Boolean execStatus) {
        this.execStatus = execStatus;
    }

    public void setGoodsCount(Integer goodsCount) {
        this.goodsCount = goodsCount;
    }

    public void setGoodsEntity(GoodsBean goodsEntity) {
        this.goodsEntity = goodsEntity;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsName(Object goodsName) {
        this.goodsName = goodsName;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRealName(Object realName) {
        this.realName = realName;
    }

    public void setSalesPrice(Object salesPrice) {
        this.salesPrice = salesPrice;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setStatusName(Object statusName) {
        this.statusName = statusName;
    }

    public void setTaobaoId(Object taobaoId) {
        this.taobaoId = taobaoId;
    }

    public void setThumb(Object thumb) {
        this.thumb = thumb;
    }

    public void setUserEntity(UserBean userEntity) {
        this.userEntity = userEntity;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
