/*
 * Plain holder for one picture record, with boxed numeric fields so that missing values stay null
 * and do not become 0.
 */
package com.lansavo.dianboss.http.bean;

public class PicBean {

    public String createDate;
    /**
     * goodsId and sort are Integer, so unboxing them into an int throws NullPointerException when
     * they are unset.
     */
    public Integer goodsId;
    public Integer id;
    public String picUrl;
    public Integer sort;

    public String getCreateDate() {
        return createDate;
    }

    public Integer getGoodsId() {
        return goodsId;
    }

    public Integer getId() {
        return id;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Integer getSort() {
        return sort;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setGoodsId(Integer goodsId) {
        this.goodsId = goodsId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }
}
