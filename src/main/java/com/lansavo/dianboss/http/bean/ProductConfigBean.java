/*
 * Plain holder for one product configuration entry, exposed through public fields and matching
 * getters and setters. It has no logic of its own.
 */
package com.lansavo.dianboss.http.bean;

public class ProductConfigBean {

    /**
     * failureProduct is a Boolean, not a boolean, so an if on getFailureProduct() throws
     * NullPointerException when the value is unset.
     */
    public Boolean failureProduct;
    /**
     * id is a primitive long, so an unset id reads as 0 rather than null.
     */
    public long id;
    /**
     * money, nowMoney and rate are kept as strings, and nothing here parses them. Any arithmetic
     * must convert them first.
     */
    public String money;
    public String nowMoney;
    public String productIntroduce;
    public String productName;
    public String rate;
    /**
     * updateBy and userType are Integer and may be null.
     */
    public Integer updateBy;
    public String updateTime;
    public Integer userType;

    public Boolean getFailureProduct() {
        return failureProduct;
    }

    public long getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getNowMoney() {
        return nowMoney;
    }

    public String getProductIntroduce() {
        return productIntroduce;
    }

    public String getProductName() {
        return productName;
    }

    public String getRate() {
        return rate;
    }

    public Integer getUpdateBy() {
        return updateBy;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setFailureProduct(Boolean failureProduct) {
        this.failureProduct = failureProduct;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setNowMoney(String nowMoney) {
        this.nowMoney = nowMoney;
    }

    public void setProductIntroduce(String productIntroduce) {
        this.productIntroduce = productIntroduce;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setUpdateBy(Integer updateBy) {
        this.updateBy = updateBy;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }
}
