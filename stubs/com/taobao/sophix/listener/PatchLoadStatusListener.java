// Stand-in for Alibaba Sophix hot fix's PatchLoadStatusListener (com.aliyun.ams:alicloud-android-hotfix).
package com.taobao.sophix.listener;

public interface PatchLoadStatusListener {
    void onLoad(int mode, int code, String info, int handlePatchVersion);
}
