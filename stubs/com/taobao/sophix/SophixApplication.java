// Stand-in for Alibaba Sophix hot fix's SophixApplication (com.aliyun.ams:alicloud-android-hotfix).
// It does not swap in the @SophixEntry application: the manifest names YocApplication itself.
package com.taobao.sophix;

import android.app.Application;

public class SophixApplication extends Application {
}
