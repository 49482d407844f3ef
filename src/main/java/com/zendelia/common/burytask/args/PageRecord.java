/*
 * Holds one entry of the page stack: a page code, a link path with any query part dropped, and a
 * start time that the caller sets. Two records are equal when their page codes match.
 */
package com.zendelia.common.burytask.args;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * 页面记录
 */
public class PageRecord {
    public PageRecord(String pageCode){
        this.pageCode = pageCode;
    }
    /**
     * Cuts at the first '?', so "shop/item?id=7" becomes "shop/item". A path without '?' is
     * returned whole.
     */
    private String subLinkPath(String path){
        int index = path.indexOf("?");
        if(index>=0){//包括搜索参数
            return path.substring(0,index);
        }else{
            return path;
        }
    }
    @Override
    public boolean equals(Object obj) {
        if (this == obj)return true;
        if (obj ==null || getClass()!=obj.getClass())return false;
        PageRecord record = (PageRecord)obj;
        // Only pageCode counts, so records with different link paths still match. A null pageCode
        // here throws NullPointerException.
        return pageCode.equals(record.getPageCode());
    }
    @Override
    public int hashCode() {
        return Objects.hash(pageCode);
    }

    private String pageCode;// 页面地址
    private String linkPath;// 连接地址
    private long createDate;// 加入显示堆栈日期

    public long getCreateDate() {
        return createDate;
    }

    @Nullable
    public String getLinkPath() {
        return linkPath;
    }

    public String getPageCode() {
        return pageCode;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public PageRecord setLinkPath(@NonNull String linkPath) {
        this.linkPath = subLinkPath(linkPath);
        return this;
    }

    public PageRecord setPageCode(@NonNull String pageCode) {
        this.pageCode = pageCode;
        return this;
    }
}
