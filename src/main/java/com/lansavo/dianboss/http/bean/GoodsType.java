/*
 * Describes one node of a goods-type tree: its own cid and name, a parentCid, flags, a sort value,
 * a creation date and a list of child nodes of the same type. It is a mutable holder whose only
 * constructor takes all ten values, and each field also has a plain getter and setter.
 */
package com.lansavo.dianboss.http.bean;

import java.util.List;

/**
 * 商品类型实体
 */
public class GoodsType {
    public String cid;
    public String name;
    public Boolean parent;
    public String parentCid;
    public Boolean hasProps;
    public String pid;
    /**
     * Boxed, so a missing sort value stays null instead of becoming 0.
     */
    public Integer sort;
    public Boolean enable;
    public String createDate;
    /**
     * Recursive: each child can hold its own children. Nothing in this class checks that a child's
     * parentCid matches this cid, or replaces a null list with an empty one.
     */
    public List<GoodsType> children;

    /**
     * There is no no-arg constructor, so every creation site must pass all ten values in this
     * order. The children list is stored as given, not copied, so later changes to it show through
     * this object.
     */
    public GoodsType(String cid, String name, Boolean parent, String parentCid, Boolean hasProps, String pid, Integer sort, Boolean enable, String createDate, List<GoodsType> children) {
        this.cid = cid;
        this.name = name;
        this.parent = parent;
        this.parentCid = parentCid;
        this.hasProps = hasProps;
        this.pid = pid;
        this.sort = sort;
        this.enable = enable;
        this.createDate = createDate;
        this.children = children;
    }

    public List<GoodsType> getChildren() {
        return children;
    }

    public String getCid() {
        return cid;
    }

    public String getCreateDate() {
        return createDate;
    }

    public Boolean getEnable() {
        return enable;
    }

    public Boolean getHasProps() {
        return hasProps;
    }

    public String getName() {
        return name;
    }

    public Boolean getParent() {
        return parent;
    }

    public String getParentCid() {
        return parentCid;
    }

    public String getPid() {
        return pid;
    }

    public Integer getSort() {
        return sort;
    }

    public void setChildren(List<GoodsType> children) {
        this.children = children;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public void setHasProps(Boolean hasProps) {
        this.hasProps = hasProps;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParent(Boolean parent) {
        this.parent = parent;
    }

    public void setParentCid(String parentCid) {
        this.parentCid = parentCid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }
}
