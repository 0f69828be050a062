/*
 * Holds one decoration record and makes it Parcelable, with writeToParcel and the Parcel
 * constructor walking the same fields in the same order. Strings are written directly. The
 * nullable Integers hot and fitmentType go behind a presence byte, and the Boolean del is one
 * byte: 0 for null, 1 for true, 2 for false. The getters for id, tid, mmid, moveId and theme turn
 * null into an empty string so callers can use them without null checks. The other getters return
 * the field as stored.
 */
package com.lansavo.dianboss.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DecorationBean implements Parcelable {

  public String id;
  public String tid;
  public String name;
  public String thumbnail;
  public String imgUrl;
  public String color;
  public String theme;
  public String mmid;
  public Integer hot;
  public Integer fitmentType;
  public String type;
  public String style;
  public String site;
  public Boolean del;
  public String moveId;
  /**
   * 创建时间
   */
  public String createTime;

  /**
   * 更新时间
   */
  public String updateTime;
  /**
   * These two are parceled last, after updateTime, and any new field must be added at the same
   * position in both the constructor and writeToParcel.
   */
  public String ossType;
  public String imgBase;

  /**
   * Reads in the order writeToParcel writes; a mismatch anywhere misreads every field after it.
   */
  public DecorationBean(Parcel in) {
    id = in.readString();
    tid = in.readString();
    name = in.readString();
    thumbnail = in.readString();
    imgUrl = in.readString();
    color = in.readString();
    theme = in.readString();
    mmid = in.readString();
    // Example: hot of 5 is written as byte 1 then int 5, and hot of null as byte 0 alone, so the
    // int is read only when the byte is nonzero.
    if (in.readByte() == 0) {
      hot = null;
    } else {
      hot = in.readInt();
    }
    if (in.readByte() == 0) {
      fitmentType = null;
    } else {
      fitmentType = in.readInt();
    }
    type = in.readString();
    style = in.readString();
    site = in.readString();
    byte tmpDel = in.readByte();
    // Byte 0 yields null and byte 1 yields true; 2, or any other value, yields false.
    del = tmpDel == 0 ? null : tmpDel == 1;
    moveId = in.readString();
    createTime = in.readString();
    updateTime = in.readString();
    ossType = in.readString();
    imgBase = in.readString();
  }

  public static final Creator<DecorationBean> CREATOR = new Creator<DecorationBean>() {
    @Override
    public DecorationBean createFromParcel(Parcel in) {
      return new DecorationBean(in);
    }

    @Override
    public DecorationBean[] newArray(int size) {
      return new DecorationBean[size];
    }
  };

  public String getColor() {
    return color;
  }

  public String getCreateTime() {
    return createTime;
  }

  public Boolean getDel() {
    return del;
  }

  public Integer getFitmentType() {
    return fitmentType;
  }

  public Integer getHot() {
    return hot;
  }

  /**
   * The empty-string fallback is applied only here; the field itself can still hold null and is
   * parceled as null.
   */
  public String getId() {
    if (id == null){
      return "";
    }
    return id;
  }

  public String getImgBase() {
    return imgBase;
  }

  public String getImgUrl() {
    return imgUrl;
  }

  public String getMmid() {
    if (mmid == null){
      return "";
    }
    return mmid;
  }

  public String getMoveId() {
    if (moveId == null){
      return "";
    }
    return moveId;
  }

  public String getName() {
    return name;
  }

  public String getOssType() {
    return ossType;
  }

  public String getSite() {
    return site;
  }

  public String getStyle() {
    return style;
  }

  public String getTheme() {
    if (theme == null){
      return "";
    }
    return theme;
  }

  public String getThumbnail() {
    return thumbnail;
  }

  public String getTid() {
    if (tid == null){
      return "";
    }
    return tid;
  }

  public String getType() {
    return type;
  }

  public String getUpdateTime() {
    return updateTime;
  }

  public void setColor(String color) {
    this.color = color;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public void setDel(Boolean del) {
    this.del = del;
  }

  public void setFitmentType(Integer fitmentType) {
    this.fitmentType = fitmentType;
  }

  public void setHot(Integer hot) {
    this.hot = hot;
  }

  public void setId(String id) {
    this.id = id;
  }

  public void setImgBase(String imgBase) {
    this.imgBase = imgBase;
  }

  public void setImgUrl(String imgUrl) {
    this.imgUrl = imgUrl;
  }

  public void setMmid(String mmid) {
    this.mmid = mmid;
  }

  public void setMoveId(String moveId) {
    this.moveId = moveId;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setOssType(String ossType) {
    this.ossType = ossType;
  }

  public void setSite(String site) {
    this.site = site;
  }

  public void setStyle(String style) {
    this.style = style;
  }

  public void setTheme(String theme) {
    this.theme = theme;
  }

  public void setThumbnail(String thumbnail) {
    this.thumbnail = thumbnail;
  }

  public void setTid(String tid) {
    this.tid = tid;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setUpdateTime(String updateTime) {
    this.updateTime = updateTime;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(id);
    dest.writeString(tid);
    dest.writeString(name);
    dest.writeString(thumbnail);
    dest.writeString(imgUrl);
    dest.writeString(color);
    dest.writeString(theme);
    dest.writeString(mmid);
    if (hot == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(hot);
    }
    if (fitmentType == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(fitmentType);
    }
    dest.writeString(type);
    dest.writeString(style);
    dest.writeString(site);
    // Mirrors the constructor's decoding: null is 0, true is 1 and false is 2.
    dest.writeByte((byte) (del == null ? 0 : del ? 1 : 2));
    dest.writeString(moveId);
    dest.writeString(createTime);
    dest.writeString(updateTime);
    dest.writeString(ossType);
    dest.writeString(imgBase);
  }
}
