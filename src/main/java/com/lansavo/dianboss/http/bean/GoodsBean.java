/*
 * Carries one product: name, thumb and content text, category identifiers, province and city, cost
 * and sales prices, counters, flags, audit fields, a PicBean list and skus text. Most members are
 * plain getters and setters over public fields. The exception is getCostPrice, which scales the
 * stored cost by the rate from AppUtils.getUserRate and hands the result to PriceFormatter, while
 * getRealCostPrice returns the stored text untouched. As a Parcelable, it writes some of its
 * fields in a fixed sequence that the Parcel constructor reads back in the same sequence;
 * createUserName, areaId, picsList and height are not part of that sequence.
 */
package com.lansavo.dianboss.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import app.sytarex.AppUtils;
import app.sytarex.PriceFormatter;

import java.math.BigDecimal;
import java.util.List;

/**
 * 商品实体类
 */
public class GoodsBean implements Parcelable {
    public Long id;
    public String name;
    public String thumb;
    public String content;
    public String pid;
    public String cid;
    public String fullCatName;
    public String city;
    public String cityCode;
    public String province;
    public String provinceCode;
    /**
     * Stored as decimal text. getCostPrice parses it with BigDecimal, so it must hold a valid
     * decimal string whenever that getter is called.
     */
    public String costPrice;
    public String salesPrice;
    public Integer browse;
    public Integer deliveryVolume;
    public String createDate;
    public String createUser;
    /**
     * Typed as Object and left out of the parcel, so it is null on a copy rebuilt from a Parcel.
     */
    public Object createUserName;
    public Boolean delete;
    public Boolean status;
    public String props;
    public Boolean recommend;
    public Integer sort;
    public String updataDate;
    public String updataUser;
    public Object areaId;
    public List<PicBean> picsList;
    /**
     * Defaults to 0. It is not parceled, and the Parcel constructor sets it to 0 again.
     */
    public int height=0;
    public String skus;
    public String sourceAddress;
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getFullCatName() {
        return fullCatName;
    }

    public void setFullCatName(String fullCatName) {
        this.fullCatName = fullCatName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCostPrice() {
        // new BigDecimal(String) throws NumberFormatException for text that is not a decimal
        // number, and NullPointerException when costPrice is null, so this getter fails rather
        // than returning a default.
        BigDecimal costPrice = new BigDecimal(this.costPrice);
        BigDecimal userRate = new BigDecimal(AppUtils.getUserRate());
        // Decimal multiplication avoids binary rounding. For example, a cost of "100" times a rate
        // of exactly 0.85 gives 85.00, which formatPrice then turns into the returned text.
        return PriceFormatter.formatPrice(costPrice.multiply(userRate));
    }

    /**
     * writeToParcel also writes this raw field, so a parcel round trip keeps the unscaled cost and
     * the rate is applied only when getCostPrice is called.
     */
    public String getRealCostPrice() {
        return costPrice;
    }

    public void setCostPrice(String costPrice) {
        this.costPrice = costPrice;
    }

    public String getSalesPrice() {
        return salesPrice;
    }

    public void setSalesPrice(String salesPrice) {
        this.salesPrice = salesPrice;
    }

    public Integer getBrowse() {
        return browse;
    }

    public void setBrowse(Integer browse) {
        this.browse = browse;
    }

    public Integer getDeliveryVolume() {
        return deliveryVolume;
    }

    public void setDeliveryVolume(Integer deliveryVolume) {
        this.deliveryVolume = deliveryVolume;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public Object getCreateUserName() {
        return createUserName;
    }

    public void setCreateUserName(Object createUserName) {
        this.createUserName = createUserName;
    }

    public Boolean getDelete() {
        return delete;
    }

    public void setDelete(Boolean delete) {
        this.delete = delete;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getProps() {
        return props;
    }

    public void setProps(String props) {
        this.props = props;
    }

    public Boolean getRecommend() {
        return recommend;
    }

    public void setRecommend(Boolean recommend) {
        this.recommend = recommend;
    }

    public Integer getSort() {
        return sort;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public String getUpdataDate() {
        return updataDate;
    }

    public void setUpdataDate(String updataDate) {
        this.updataDate = updataDate;
    }

    public String getUpdataUser() {
        return updataUser;
    }

    public void setUpdataUser(String updataUser) {
        this.updataUser = updataUser;
    }

    public Object getAreaId() {
        return areaId;
    }

    public void setAreaId(Object areaId) {
        this.areaId = areaId;
    }

    public List<PicBean> getPicsList() {
        return picsList;
    }

    public void setPicsList(List<PicBean> picsList) {
        this.picsList = picsList;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getSkus() {
        return skus;
    }

    public void setSkus(String skus) {
        this.skus = skus;
    }

    public String getSourceAddress() {
        return sourceAddress;
    }

    public void setSourceAddress(String sourceAddress) {
        this.sourceAddress = sourceAddress;
    }

    /**
     * Required by Android under this exact name. It builds instances through the Parcel
     * constructor and allocates typed arrays.
     */
    public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
        @Override
        public GoodsBean createFromParcel(Parcel in) {
            return new GoodsBean(in);
        }

        @Override
        public GoodsBean[] newArray(int size) {
            return new GoodsBean[size];
        }
    };

    /**
     * Must read values in exactly the order writeToParcel writes them. Changing one method without
     * the other shifts every later value into the wrong field.
     */
    public GoodsBean(Parcel in) {
        // height is not in the parcel, so it is reset to its default here.
        height = 0;
        // Presence byte: 0 means id was null and no long follows; any other value means a long
        // follows.
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        name = in.readString();
        thumb = in.readString();
        content = in.readString();
        pid = in.readString();
        cid = in.readString();
        fullCatName = in.readString();
        city = in.readString();
        cityCode = in.readString();
        province = in.readString();
        provinceCode = in.readString();
        costPrice = in.readString();
        salesPrice = in.readString();
        if (in.readByte() == 0) {
            browse = null;
        } else {
            browse = in.readInt();
        }
        if (in.readByte() == 0) {
            deliveryVolume = null;
        } else {
            deliveryVolume = in.readInt();
        }
        createDate = in.readString();
        createUser = in.readString();
        // Booleans take one byte with three states: 0 for null, 1 for true, 2 for false. Any
        // nonzero byte other than 1 reads as false, so a written 2 becomes Boolean.FALSE.
        byte tmpDelete = in.readByte();
        delete = tmpDelete == 0 ? null : tmpDelete == 1;
        byte tmpStatus = in.readByte();
        status = tmpStatus == 0 ? null : tmpStatus == 1;
        props = in.readString();
        byte tmpRecommend = in.readByte();
        recommend = tmpRecommend == 0 ? null : tmpRecommend == 1;
        if (in.readByte() == 0) {
            sort = null;
        } else {
            sort = in.readInt();
        }
        updataDate = in.readString();
        updataUser = in.readString();
        // Last values read. createUserName, areaId and picsList are not read and stay null.
        skus = in.readString();
        sourceAddress = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout mirrors the constructor: nullable Long and Integer fields get a presence byte
        // before the number, written only when the value is non-null.
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeString(name);
        dest.writeString(thumb);
        dest.writeString(content);
        dest.writeString(pid);
        dest.writeString(cid);
        dest.writeString(fullCatName);
        dest.writeString(city);
        dest.writeString(cityCode);
        dest.writeString(province);
        dest.writeString(provinceCode);
        dest.writeString(costPrice);
        dest.writeString(salesPrice);
        if (browse == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(browse);
        }
        if (deliveryVolume == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(deliveryVolume);
        }
        dest.writeString(createDate);
        dest.writeString(createUser);
        // Encodes null as 0, true as 1 and false as 2. For example, delete == false writes 2,
        // which the reader maps back to false.
        dest.writeByte((byte) (delete == null ? 0 : delete ? 1 : 2));
        dest.writeByte((byte) (status == null ? 0 : status ? 1 : 2));
        dest.writeString(props);
        dest.writeByte((byte) (recommend == null ? 0 : recommend ? 1 : 2));
        if (sort == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(sort);
        }
        dest.writeString(updataDate);
        dest.writeString(updataUser);
        // skus and sourceAddress close the layout. A field appended here must be read at the same
        // point, after sourceAddress, in the Parcel constructor.
        dest.writeString(skus);
        dest.writeString(sourceAddress);
    }
}
