/*
 * Carries one delivery order: the agent and user who placed it, the product and amount paid, where
 * the payment voucher is stored, the reviewing admin, the recipient's contact details, courier
 * data, a status code and the nested product. Every field is public and also has a plain getter
 * and setter. The type implements Parcelable so it can be flattened into an Android Parcel.
 * writeToParcel emits the values in a fixed sequence, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same sequence, so the two methods must always be changed
 * together.
 */
package com.lansavo.dianboss.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发货实体类
 */
public class DeliveryBean implements Parcelable {

    public String id; // 流水号
    public String agentNo;  // 代理号
    public String userId;  // 用户ID
    public String username; // 用户名
    public String goodsId;  // 产品ID
    public String specificationUrl; // 规格类型
    public String money;            // 代理支付金额
    public String voucherUrl;       // 支付凭证
    /**
     * Boxed so that "absent" stays distinct from 0; in the parcel it is preceded by a presence
     * byte.
     */
    public Integer ossType;          // 支付凭证存储类型
    public String urlBase;          // 支付凭证 Base_URL
    public String adminId;          // 审核人, 管理员ID
    public String adminName;        // 审核人, 管理员名称
    public String createTime;       // 创建时间
    public String updateTime;       // 更新时间
    public String recipientName;    // 收件人的姓名
    public String recipientMobile;     // 收件人的手机号
    public String recipientAddress;     // 收件人的地址
    public String deliveryTime;     // 发货的时间
    public String courierNo;     // 快递单号
    public String courierName;     // 快递名
    /**
     * Boxed like ossType, so a null status survives a parcel round trip instead of turning into 0.
     */
    public Integer status;          // 状态
    public String remark;           // 备注
    /**
     * Travels inside the parcel as a nested Parcelable, written last and read last.
     */
    public GoodsBean goodsEntity;
    /**
     * Neither writeToParcel nor the Parcel constructor touches this field, so a copy rebuilt from
     * a Parcel has it null.
     */
    public UserBean userEntity;
    public String getId() {
        return id;
    }

    public String getAgentNo() {
        return agentNo;
    }

    public String getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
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

    public Integer getOssType() {
        return ossType;
    }

    public String getUrlBase() {
        return urlBase;
    }

    public String getAdminId() {
        return adminId;
    }

    public String getAdminName() {
        return adminName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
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

    public Integer getStatus() {
        return status;
    }

    public String getRemark() {
        return remark;
    }

    public GoodsBean getGoodsEntity() {
        return goodsEntity;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAgentNo(String agentNo) {
        this.agentNo = agentNo;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUsername(String username) {
        this.username = username;
    }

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

    public void setOssType(Integer ossType) {
        this.ossType = ossType;
    }

    public void setUrlBase(String urlBase) {
        this.urlBase = urlBase;
    }

    public void setAdminId(String adminId) {
        this.adminId = adminId;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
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

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setGoodsEntity(GoodsBean goodsEntity) {
        this.goodsEntity = goodsEntity;
    }

    public UserBean getUserEntity() {
        return userEntity;
    }

    public void setUserEntity(UserBean userEntity) {
        this.userEntity = userEntity;
    }

    /**
     * Android looks up this public static field named CREATOR when unparceling. createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of nulls for
     * typed-array reads.
     */
    public static final Creator<DeliveryBean> CREATOR = new Creator<DeliveryBean>() {
        @Override
        public DeliveryBean createFromParcel(Parcel in) {
            return new DeliveryBean(in);
        }

        @Override
        public DeliveryBean[] newArray(int size) {
            return new DeliveryBean[size];
        }
    };

    /**
     * Reads values in exactly the order writeToParcel wrote them. If a field is added, removed or
     * moved in one method and not mirrored in the other, every later value shifts and is read into
     * the wrong field or as the wrong type.
     */
    public DeliveryBean(Parcel in) {
        id = in.readString();
        agentNo = in.readString();
        userId = in.readString();
        username = in.readString();
        goodsId = in.readString();
        specificationUrl = in.readString();
        money = in.readString();
        voucherUrl = in.readString();
        // A leading byte says whether an int follows. Byte 0 means the value was null and no int
        // was written, so ossType becomes null. Any other byte means the next int is the value;
        // for example, bytes 1 then 3 give an ossType of 3.
        if (in.readByte() == 0) {
            ossType = null;
        } else {
            ossType = in.readInt();
        }
        urlBase = in.readString();
        adminId = in.readString();
        adminName = in.readString();
        createTime = in.readString();
        updateTime = in.readString();
        recipientName = in.readString();
        recipientMobile = in.readString();
        recipientAddress = in.readString();
        deliveryTime = in.readString();
        courierNo = in.readString();
        courierName = in.readString();
        // Same presence-byte scheme as ossType, here for status.
        if (in.readByte() == 0) {
            status = null;
        } else {
            status = in.readInt();
        }
        remark = in.readString();
        // The GoodsBean class loader lets Android find GoodsBean.CREATOR. A null written by
        // writeParcelable comes back as null.
        goodsEntity = in.readParcelable(GoodsBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // None of the written values is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of the writes below defines the parcel layout that the Parcel constructor
        // reads back.
        dest.writeString(id);
        dest.writeString(agentNo);
        dest.writeString(userId);
        dest.writeString(username);
        dest.writeString(goodsId);
        dest.writeString(specificationUrl);
        dest.writeString(money);
        dest.writeString(voucherUrl);
        // Null is encoded as byte 0 with no int. A non-null value is encoded as byte 1 followed by
        // the int, so the reader consumes an int only when one is present.
        if (ossType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(ossType);
        }
        dest.writeString(urlBase);
        dest.writeString(adminId);
        dest.writeString(adminName);
        dest.writeString(createTime);
        dest.writeString(updateTime);
        dest.writeString(recipientName);
        dest.writeString(recipientMobile);
        dest.writeString(recipientAddress);
        dest.writeString(deliveryTime);
        dest.writeString(courierNo);
        dest.writeString(courierName);
        if (status == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(status);
        }
        dest.writeString(remark);
        // writeParcelable records the class along with the object, which lets readParcelable pick
        // GoodsBean.CREATOR. The same flags are passed on to the nested write.
        dest.writeParcelable(goodsEntity, flags);
    }
}
