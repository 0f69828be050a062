/*
 * Holds one delivery record: the product, the amount paid, where the payment voucher is stored,
 * the recipient's contact details, courier data, a remark and the agent number, with status given
 * as a name string rather than a numeric code. It is a plain mutable holder with a getter and
 * setter for each field and no constructor of its own. Unlike DeliveryBean, it does not implement
 * Parcelable and carries no nested product or user object.
 */
package com.lansavo.dianboss.http.bean;

/**
 * 发货记录实体类
 */
public class DeliveryRecordBean {
    public String goodsId;  // 产品ID
    public String specificationUrl; // 规格类型
    /**
     * Kept as a String; this class does no numeric parsing or formatting of it.
     */
    public String money;            // 代理支付金额
    public String voucherUrl;       // 支付凭证
    /**
     * Stored separately from voucherUrl; nothing in this class joins the two.
     */
    public String urlBase;          // 支付凭证 Base_URL
    public String createTime;       // 创建时间
    public String recipientName;    // 收件人的姓名
    public String recipientMobile;     // 收件人的手机号
    public String recipientAddress;     // 收件人的地址
    public String deliveryTime;     // 发货的时间
    public String courierNo;     // 快递单号
    public String courierName;     // 快递名
    public String remark;           // 备注
    public String agentNo;  // 代理号
    /**
     * Text rather than the Integer status that DeliveryBean carries; no mapping between code and
     * name happens here.
     */
    public String statusName;           // 状态名称

    /**
     * The fields are also public, so values can be set either through these setters or directly,
     * and both paths write the same field.
     */
    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setSpecificationUrl(String specificationUrl) {
        this.specificationUrl = specificationUrl;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public void setVoucherUrl(String voucherUrl) {
        this.voucherUrl = voucherUrl;
    }

    public void setUrlBase(String urlBase) {
        this.urlBase = urlBase;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public void setRecipientMobile(String recipientMobile) {
        this.recipientMobile = recipientMobile;
    }

    public void setRecipientAddress(String recipientAddress) {
        this.recipientAddress = recipientAddress;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setCourierNo(String courierNo) {
        this.courierNo = courierNo;
    }

    public void setCourierName(String courierName) {
        this.courierName = courierName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public String getSpecificationUrl() {
        return specificationUrl;
    }

    public String getMoney() {
        return money;
    }

    public String getVoucherUrl() {
        return voucherUrl;
    }

    public String getUrlBase() {
        return urlBase;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public String getRecipientMobile() {
        return recipientMobile;
    }

    public String getRecipientAddress() {
        return recipientAddress;
    }

    public String getDeliveryTime() {
        return deliveryTime;
    }

    public String getCourierNo() {
        return courierNo;
    }

    public String getCourierName() {
        return courierName;
    }

    public String getRemark() {
        return remark;
    }

    public String getAgentNo() {
        return agentNo;
    }

    public void setAgentNo(String agentNo) {
        this.agentNo = agentNo;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}
