/*
 * Holds one string and three lists, each list made of nested item beans, and can be sent through
 * an Android Parcel. writeToParcel writes the fields in a fixed order and the Parcel constructor
 * reads them back in that same order, through each element type's CREATOR. The parcel order is
 * videoPath, bannerList, hotTypeList, hotGoodsList, which is not the order the fields are declared
 * in. The nested BannerListBean and HotTypeListBean follow the same pattern, and each nullable
 * Integer is written as a presence byte followed by the int.
 */
package com.lansavo.dianboss.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HomeBean implements Parcelable {

    public String videoPath;
    public List<BannerListBean> bannerList;
    public List<GoodsBean> hotGoodsList;
    public List<HotTypeListBean> hotTypeList;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Swapping any two reads would
     * shift every later value and corrupt the rest of the object. A list written as null by
     * writeTypedList comes back as null here, not as an empty list.
     */
    public HomeBean(Parcel in) {
        videoPath = in.readString();
        bannerList = in.createTypedArrayList(BannerListBean.CREATOR);
        hotTypeList = in.createTypedArrayList(HotTypeListBean.CREATOR);
        // GoodsBean.CREATOR is used here, so GoodsBean's own write and read order decides whether
        // the bytes that follow it line up.
        hotGoodsList = in.createTypedArrayList(GoodsBean.CREATOR);
    }

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public List<GoodsBean> getHotGoodsList() {
        return hotGoodsList;
    }

    public List<HotTypeListBean> getHotTypeList() {
        return hotTypeList;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setBannerList(List<BannerListBean> bannerList) {
        this.bannerList = bannerList;
    }

    public void setHotGoodsList(List<GoodsBean> hotGoodsList) {
        this.hotGoodsList = hotGoodsList;
    }

    public void setHotTypeList(List<HotTypeListBean> hotTypeList) {
        this.hotTypeList = hotTypeList;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the fields carry file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added to the class must be written here and read in the constructor at the
        // same position, or the two sides fall out of step.
        dest.writeString(videoPath);
        dest.writeTypedList(bannerList);
        dest.writeTypedList(hotTypeList);
        dest.writeTypedList(hotGoodsList);
    }

    /**
     * Android finds this public static CREATOR field when it rebuilds a HomeBean from a Parcel,
     * for example when it is passed through an Intent or Bundle.
     */
    public static final Creator<HomeBean> CREATOR = new Creator<HomeBean>() {
        @Override
        public HomeBean createFromParcel(Parcel in) {
            return new HomeBean(in);
        }

        @Override
        public HomeBean[] newArray(int size) {
            // Returns an array of the requested length with every slot null, for the framework to
            // fill.
            return new HomeBean[size];
        }
    };

    /**
     * One item of bannerList. Its primitive id is always present, and the three Integer fields may
     * be null.
     */
    public static class BannerListBean implements Parcelable {
        public long id;
        public String createTime;
        public String imgBase;
        public String imgPath;
        public String name;
        public String ossType;
        public String publishTime;
        public String recycleTime;
        public Integer adminId;
        public String remark;
        public Integer showFlag;
        public Integer sort;
        public String updateTime;
        public String url;

        /**
         * Reads back in writeToParcel's order: id, five strings, publishTime, recycleTime, the
         * three flagged Integers adminId, showFlag and sort, then createTime, updateTime and
         * remark.
         */
        public BannerListBean(Parcel in) {
            id = in.readLong();
            name = in.readString();
            imgPath = in.readString();
            imgBase = in.readString();
            ossType = in.readString();
            url = in.readString();
            publishTime = in.readString();
            recycleTime = in.readString();
            // A presence byte comes before each nullable Integer: 0 means null and no int follows,
            // and any other value means an int follows. For example, sort = 5 is written as byte 1
            // then int 5, while a null sort is written as the single byte 0.
            if (in.readByte() == 0) {
                adminId = null;
            } else {
                adminId = in.readInt();
            }
            if (in.readByte() == 0) {
                showFlag = null;
            } else {
                showFlag = in.readInt();
            }
            if (in.readByte() == 0) {
                sort = null;
            } else {
                sort = in.readInt();
            }
            // These three strings come after all three presence flags, matching the tail of
            // writeToParcel.
            createTime = in.readString();
            updateTime = in.readString();
            remark = in.readString();
        }

        public Integer getAdminId() {
            return adminId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public long getId() {
            return id;
        }

        public String getImgBase() {
            return imgBase;
        }

        public String getImgPath() {
            return imgPath;
        }

        public String getName() {
            return name;
        }

        public String getOssType() {
            return ossType;
        }

        public String getPublishTime() {
            return publishTime;
        }

        public String getRecycleTime() {
            return recycleTime;
        }

        public String getRemark() {
            return remark;
        }

        public Integer getShowFlag() {
            return showFlag;
        }

        public Integer getSort() {
            return sort;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Written in the same order the Parcel constructor reads. The id is a primitive long,
            // so it needs no null flag.
            dest.writeLong(id);
            dest.writeString(name);
            dest.writeString(imgPath);
            dest.writeString(imgBase);
            dest.writeString(ossType);
            dest.writeString(url);
            dest.writeString(publishTime);
            dest.writeString(recycleTime);
            // writeInt unboxes the Integer, so the null check must come first. The flag byte lets
            // the reader tell null apart from a real 0.
            if (adminId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(adminId);
            }
            if (showFlag == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(showFlag);
            }
            if (sort == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(sort);
            }
            dest.writeString(createTime);
            dest.writeString(updateTime);
            dest.writeString(remark);
        }

        public static final Creator<BannerListBean> CREATOR = new Creator<BannerListBean>() {
            @Override
            public BannerListBean createFromParcel(Parcel in) {
                return new BannerListBean(in);
            }

            @Override
            public BannerListBean[] newArray(int size) {
                return new BannerListBean[size];
            }
        };
    }

    /**
     * One item of hotTypeList. remark is declared as Object and is not part of the parcel, so a
     * copy rebuilt from a Parcel has remark null.
     */
    public static class HotTypeListBean implements Parcelable {
        public long id;
        public String createTime;
        public String imgBase;
        public String imgPath;
        public String name;
        public String ossType;
        public Integer adminId;
        public Object remark;
        public Integer sort;
        public String updateTime;
        public Integer typeId;
        public String typeName;

        /**
         * Read order is id, name, imgPath, imgBase, ossType, the flagged typeId, typeName, the
         * flagged adminId and sort, then createTime and updateTime. typeName sits between two
         * flagged Integers, so it must keep that position on both sides.
         */
        public HotTypeListBean(Parcel in) {
            id = in.readLong();
            name = in.readString();
            imgPath = in.readString();
            imgBase = in.readString();
            ossType = in.readString();
            // A presence byte of 0 means typeId was null and no int follows.
            if (in.readByte() == 0) {
                typeId = null;
            } else {
                typeId = in.readInt();
            }
            typeName = in.readString();
            if (in.readByte() == 0) {
                adminId = null;
            } else {
                adminId = in.readInt();
            }
            if (in.readByte() == 0) {
                sort = null;
            } else {
                sort = in.readInt();
            }
            createTime = in.readString();
            updateTime = in.readString();
        }

        public Integer getAdminId() {
            return adminId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public long getId() {
            return id;
        }

        public String getImgBase() {
            return imgBase;
        }

        public String getImgPath() {
            return imgPath;
        }

        public String getName() {
            return name;
        }

        public String getOssType() {
            return ossType;
        }

        public Object getRemark() {
            return remark;
        }

        public Integer getSort() {
            return sort;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public Integer getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Must match the constructor's read sequence field for field, including where typeName
            // sits between the typeId and adminId flags.
            dest.writeLong(id);
            dest.writeString(name);
            dest.writeString(imgPath);
            dest.writeString(imgBase);
            dest.writeString(ossType);
            // Writes byte 0 for null, or byte 1 followed by the int, so a typeId of 0 survives the
            // round trip and is not confused with null.
            if (typeId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(typeId);
            }
            dest.writeString(typeName);
            if (adminId == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(adminId);
            }
            if (sort == null) {
                dest.writeByte((byte) 0);
            } else {
                dest.writeByte((byte) 1);
                dest.writeInt(sort);
            }
            dest.writeString(createTime);
            dest.writeString(updateTime);
        }

        /**
         * Android uses this CREATOR when HomeBean's constructor calls createTypedArrayList for
         * hotTypeList.
         */
        public static final Creator<HotTypeListBean> CREATOR = new Creator<HotTypeListBean>() {
            @Override
            public HotTypeListBean createFromParcel(Parcel in) {
                return new HotTypeListBean(in);
            }

            @Override
            public HotTypeListBean[] newArray(int size) {
                return new HotTypeListBean[size];
            }
        };
    }
}
