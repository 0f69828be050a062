/*
 * Holds one course record, which may contain nested child courses, and makes it Parcelable so it
 * can be passed between Android components. writeToParcel and the Parcel constructor share one
 * fixed field order, which acts as the wire format. Nullable Integer fields travel as a presence
 * byte (0 for null, 1 for present) followed by the int. The Boolean hasChildren travels as a
 * single byte: 0 for null, 1 for true, 2 for false. Children are written and rebuilt recursively
 * as a typed list through CREATOR.
 */
package com.lansavo.dianboss.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class CourseBean implements Parcelable {

  public long id;
  public long parent;
  public String courseName;
  public String coursePicture;
  public String courseDetail;
  public String video;
  public String videoTime;
  public Integer courseType;
  public Integer size;
  public String ossType;
  public Integer userType;
  public String imgBase;
  public String createTime;
  public List<CourseBean> children;
  public Boolean hasChildren;
  public Integer createBy;
  public String updateTime;
  public String updateBy;
  public String pageView;
  /**
   * Neither writeToParcel nor the Parcel constructor touches this field, so it is null after any
   * trip through a Parcel.
   */
  public Object courseRemark;


  /**
   * Every read must mirror the write order exactly; inserting a field on one side only shifts all
   * later fields onto the wrong bytes.
   */
  public CourseBean(Parcel in) {
    id = in.readLong();
    parent = in.readLong();
    courseName = in.readString();
    coursePicture = in.readString();
    courseDetail = in.readString();
    video = in.readString();
    videoTime = in.readString();
    // A presence byte of 0 means the writer held null, and any other value means an int follows.
    if (in.readByte() == 0) {
      courseType = null;
    } else {
      courseType = in.readInt();
    }
    if (in.readByte() == 0) {
      size = null;
    } else {
      size = in.readInt();
    }
    ossType = in.readString();
    if (in.readByte() == 0) {
      userType = null;
    } else {
      userType = in.readInt();
    }
    imgBase = in.readString();
    createTime = in.readString();
    // Each child is rebuilt through CREATOR, which recurses into its own children; a list written
    // as null comes back as null.
    children = in.createTypedArrayList(CourseBean.CREATOR);
    byte tmpHasChildren = in.readByte();
    // Byte 0 yields null and byte 1 yields true; 2, or any other value, yields false.
    hasChildren = tmpHasChildren == 0 ? null : tmpHasChildren == 1;
    if (in.readByte() == 0) {
      createBy = null;
    } else {
      createBy = in.readInt();
    }
    updateTime = in.readString();
    updateBy = in.readString();
    pageView = in.readString();
  }

  public static final Creator<CourseBean> CREATOR = new Creator<CourseBean>() {
    @Override
    public CourseBean createFromParcel(Parcel in) {
      return new CourseBean(in);
    }

    @Override
    public CourseBean[] newArray(int size) {
      return new CourseBean[size];
    }
  };

  public List<CourseBean> getChildren() {
    return children;
  }

  public String getCourseDetail() {
    return courseDetail;
  }

  public String getCourseName() {
    return courseName;
  }

  public String getCoursePicture() {
    return coursePicture;
  }

  public Object getCourseRemark() {
    return courseRemark;
  }

  public Integer getCourseType() {
    return courseType;
  }

  public Integer getCreateBy() {
    return createBy;
  }

  public String getCreateTime() {
    return createTime;
  }

  public Boolean getHasChildren() {
    return hasChildren;
  }

  public long getId() {
    return id;
  }

  public String getImgBase() {
    return imgBase;
  }

  public String getOssType() {
    return ossType;
  }

  /**
   * The fallback applies only on read: setPageView(null) stores null, writeToParcel writes null,
   * and every call to this getter returns the fixed display text.
   */
  public String getPageView() {
    if (pageView == null){
      return "1万+";
    }
    return pageView;
  }

  public long getParent() {
    return parent;
  }

  public Integer getSize() {
    return size;
  }

  public String getUpdateBy() {
    return updateBy;
  }

  public String getUpdateTime() {
    return updateTime;
  }

  public Integer getUserType() {
    return userType;
  }

  public String getVideo() {
    return video;
  }

  public String getVideoTime() {
    return videoTime;
  }

  public void setChildren(List<CourseBean> children) {
    this.children = children;
  }

  public void setCourseDetail(String courseDetail) {
    this.courseDetail = courseDetail;
  }

  public void setCourseName(String courseName) {
    this.courseName = courseName;
  }

  public void setCoursePicture(String coursePicture) {
    this.coursePicture = coursePicture;
  }

  public void setCourseRemark(Object courseRemark) {
    this.courseRemark = courseRemark;
  }

  public void setCourseType(Integer courseType) {
    this.courseType = courseType;
  }

  public void setCreateBy(Integer createBy) {
    this.createBy = createBy;
  }

  public void setCreateTime(String createTime) {
    this.createTime = createTime;
  }

  public void setHasChildren(Boolean hasChildren) {
    this.hasChildren = hasChildren;
  }

  public void setId(long id) {
    this.id = id;
  }

  public void setImgBase(String imgBase) {
    this.imgBase = imgBase;
  }

  public void setOssType(String ossType) {
    this.ossType = ossType;
  }

  public void setPageView(String pageView) {
    this.pageView = pageView;
  }

  public void setParent(long parent) {
    this.parent = parent;
  }

  public void setSize(Integer size) {
    this.size = size;
  }

  public void setUpdateBy(String updateBy) {
    this.updateBy = updateBy;
  }

  public void setUpdateTime(String updateTime) {
    this.updateTime = updateTime;
  }

  public void setUserType(Integer userType) {
    this.userType = userType;
  }

  public void setVideo(String video) {
    this.video = video;
  }

  public void setVideoTime(String videoTime) {
    this.videoTime = videoTime;
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no special content flags are reported.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // This sequence is the format the Parcel constructor expects, one field at a time in the same
    // order.
    dest.writeLong(id);
    dest.writeLong(parent);
    dest.writeString(courseName);
    dest.writeString(coursePicture);
    dest.writeString(courseDetail);
    dest.writeString(video);
    dest.writeString(videoTime);
    if (courseType == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(courseType);
    }
    if (size == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(size);
    }
    dest.writeString(ossType);
    if (userType == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(userType);
    }
    dest.writeString(imgBase);
    dest.writeString(createTime);
    // A null children list is written as such and read back as null.
    dest.writeTypedList(children);
    // Three states in one byte let null survive the round trip: null is 0, true is 1 and false is
    // 2.
    dest.writeByte((byte) (hasChildren == null ? 0 : hasChildren ? 1 : 2));
    if (createBy == null) {
      dest.writeByte((byte) 0);
    } else {
      dest.writeByte((byte) 1);
      dest.writeInt(createBy);
    }
    dest.writeString(updateTime);
    dest.writeString(updateBy);
    dest.writeString(pageView);
  }
}
