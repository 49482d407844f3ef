/*
 * Starts the Sophix hot-fix runtime before the real application runs: the stub extends
 * SophixApplication, and the annotated nested class names YocApplication as the class Sophix hands
 * control to. attachBaseContext installs MultiDex and then configures SophixManager with the
 * installed version name and a patch-load listener. That listener records in HotFixPreferences
 * that the current patch version was loaded.
 */
package com.zendelia.constellation.application;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.multidex.MultiDex;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.zendelia.constellation.utils.HotFixPreferences;

public class SophixStubApplication extends SophixApplication {

    @Keep
    @SophixEntry(YocApplication.class)
    static class RealApplicationStub {}

    private void initSophix() {
        // This fallback is reported when the package lookup throws, and the exception is dropped.
        String appVersion = "1.0.0";
        try {
            appVersion = getBaseContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        }catch (Exception e) {}
        SophixManager.getInstance().setContext(this)
            .setAppVersion(appVersion)
            .setAesKey(null)
            .setEnableDebug(false)
            .setEnableFullLog()
            .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                @Override
                public void onLoad(final int mode, final int code, final String info, final int handlePatchVersion) {
                    if (code == 1) {
                        Log.i("SophixStubApplication","sophix load patch success!");
                        // The loaded flag is keyed by the recorded version, so nothing is written
                        // while no version is recorded (-1).
                        if (HotFixPreferences.getInstance(SophixStubApplication.this).getLatestVersion() != -1) {
                            HotFixPreferences.getInstance(SophixStubApplication.this).setPatchLoaded(true);
                        }
                    }
                    else if (code == 12) {
                        Log.i("SophixStubApplication","sophix preload patch success. restart app to make effect.");
                    }
                }
            }).initialize();
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex is installed before the Sophix setup so that classes from secondary dex files
        // can be loaded during it.
        MultiDex.install(this);
        initSophix();
    }

}
