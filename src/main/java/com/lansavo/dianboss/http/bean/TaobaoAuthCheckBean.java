/*
 * Holds one account's authorization and image-quota state and can be sent through an Android
 * Parcel. writeToParcel writes two longs, five strings, a three-state Boolean byte, four flagged
 * Integers and four trailing strings, and the Parcel constructor reads them back in exactly that
 * order. Getters and setters give plain access to the same public fields.
 */
package com.lansavo.dianboss.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TaobaoAuthCheckBean implements Parcelable {

    public String avatar;
    public String channelUrl;
    public Boolean hasMorePic;
    public long id;
    public Integer itemImgNum;
    public Integer itemImgSize;
    public String lastAuthDate;
    public String nick;
    public Integer propImgNum;
    public Integer propImgSize;
    public String refushToken;
    public String sessionEndTime;
    public String sessionId;
    public String taobaoUserId;
    public String type;
    public long userId;

    /**
     * Must read in the same order as writeToParcel. The two longs come first, then sessionId,
     * taobaoUserId, avatar, nick and type, before any flag bytes.
     */
    public TaobaoAuthCheckBean(Parcel in) {
        id = in.readLong();
        userId = in.readLong();
        sessionId = in.readString();
        taobaoUserId = in.readString();
        avatar = in.readString();
        nick = in.readString();
        type = in.readString();
        // 0 = null, 1 = true, 2 = false
        byte tmpHasMorePic = in.readByte();
        // Byte 0 gives null and byte 1 gives true, and any other byte value becomes false. The
        // byte is read even when the result is null, so that the next read starts in the right
        // place.
        hasMorePic = tmpHasMorePic == 0 ? null : tmpHasMorePic == 1;
        // itemImgNum, itemImgSize, propImgNum and propImgSize each use a presence byte: 0 means
        // null with no int after it, and any other value means an int follows.
        if (in.readByte() == 0) {
            itemImgNum = null;
        } else {
            itemImgNum = in.readInt();
        }
        if (in.readByte() == 0) {
            itemImgSize = null;
        } else {
            itemImgSize = in.readInt();
        }
        if (in.readByte() == 0) {
            propImgNum = null;
        } else {
            propImgNum = in.readInt();
        }
        if (in.readByte() == 0) {
            propImgSize = null;
        } else {
            propImgSize = in.readInt();
        }
        // These four strings come after the last flagged Integer, in the same order writeToParcel
        // ends with.
        sessionEndTime = in.readString();
        lastAuthDate = in.readString();
        refushToken = in.readString();
        channelUrl = in.readString();
    }

    /**
     * Returns the same static CREATOR instance every time, for code that uses getter access.
     */
    public static Parcelable.Creator<TaobaoAuthCheckBean> getCREATOR() {
        return CREATOR;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getChannelUrl() {
        return channelUrl;
    }

    public Boolean getHasMorePic() {
        return hasMorePic;
    }

    public long getId() {
        return id;
    }

    public Integer getItemImgNum() {
        return itemImgNum;
    }

    public Integer getItemImgSize() {
        return itemImgSize;
    }

    public String getLastAuthDate() {
        return lastAuthDate;
    }

    public String getNick() {
        return nick;
    }

    public Integer getPropImgNum() {
        return propImgNum;
    }

    public Integer getPropImgSize() {
        return propImgSize;
    }

    public String getRefushToken() {
        return refushToken;
    }

    public String getSessionEndTime() {
        return sessionEndTime;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getTaobaoUserId() {
        return taobaoUserId;
    }

    public String getType() {
        return type;
    }

    public long getUserId() {
        return userId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChannelUrl(String channelUrl) {
        this.channelUrl = channelUrl;
    }

    public void setHasMorePic(Boolean hasMorePic) {
        this.hasMorePic = hasMorePic;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setItemImgNum(Integer itemImgNum) {
        this.itemImgNum = itemImgNum;
    }

    public void setItemImgSize(Integer itemImgSize) {
        this.itemImgSize = itemImgSize;
    }

    public void setLastAuthDate(String lastAuthDate) {
        this.lastAuthDate = lastAuthDate;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setPropImgNum(Integer propImgNum) {
        this.propImgNum = propImgNum;
    }

    public void setPropImgSize(Integer propImgSize) {
        this.propImgSize = propImgSize;
    }

    public void setRefushToken(String refushToken) {
        this.refushToken = refushToken;
    }

    public void setSessionEndTime(String sessionEndTime) {
        this.sessionEndTime = sessionEndTime;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTaobaoUserId(String taobaoUserId) {
        this.taobaoUserId = taobaoUserId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each field added here must also be read at the same position in the constructor.
        dest.writeLong(id);
        dest.writeLong(userId);
        dest.writeString(sessionId);
        dest.writeString(taobaoUserId);
        dest.writeString(avatar);
        dest.writeString(nick);
        dest.writeString(type);
        // Packs the nullable Boolean into one byte: null gives 0, true gives 1 and false gives 2.
        // For example, hasMorePic = false is written as 2 and read back as false, because 2 is not
        // 0 and not 1.
        dest.writeByte((byte) (hasMorePic == null ? 0 : hasMorePic ? 1 : 2));
        // The null check must come before writeInt, which would unbox a null Integer and throw.
        // Byte 1 followed by the int keeps a real 0 distinct from null.
        if (itemImgNum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(itemImgNum);
        }
        if (itemImgSize == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(itemImgSize);
        }
        if (propImgNum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(propImgNum);
        }
        if (propImgSize == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(propImgSize);
        }
        // refushToken is written and read as a plain string, like the other trailing fields.
        dest.writeString(sessionEndTime);
        dest.writeString(lastAuthDate);
        dest.writeString(refushToken);
        dest.writeString(channelUrl);
    }

    /**
     * Android uses this CREATOR to rebuild the object when it is read from a Parcel.
     */
    public static final Creator<TaobaoAuthCheckBean> CREATOR = new Creator<TaobaoAuthCheckBean>() {
        @Override
        public TaobaoAuthCheckBean createFromParcel(Parcel in) {
            return new TaobaoAuthCheckBean(in);
        }

        @Override
        public TaobaoAuthCheckBean[] newArray(int size) {
            return new TaobaoAuthCheckBean[size];
        }
    };
}
