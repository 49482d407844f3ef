/*
 * Creates crop and icon directories under a fixed path on external storage when that storage is
 * mounted, and names new image files after the current second.
 */
package com.zendelia.common.utils;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AvatarFileHelper {
    private File cropDir;
    private File iconDir;

    public AvatarFileHelper(){
        initPath();
    }

    /**
     * The directories are set only when storage is mounted. Otherwise both stay null, and the
     * mkdirs results are not checked.
     */
    private void initPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File sdCardDir = Environment.getExternalStorageDirectory();
            String path = "/yoc/avater_path";  //保存的确切位置
            cropDir = new File(sdCardDir, path+"/crop");
            if (!cropDir.exists()) {
                cropDir.mkdirs();
            }
            iconDir = new File(sdCardDir, path+"/icon");
            if (!iconDir.exists()) {
                iconDir.mkdirs();
            }
        }
    }

    /**
     * If storage was not mounted, the name stays empty and the parent is null. Two calls within
     * the same second return the same file, because the name has second resolution.
     */
    public File createImageFile() {
        String imageFileName = "";
        if (cropDir != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            imageFileName = sdf.format(new Date()) + ".jpg";
        }
        return new File(iconDir, imageFileName);
    }
}
