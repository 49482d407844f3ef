/*
 * Permission name constants: the storage write permission on its own, and an unmodifiable list of
 * read and write storage. Group.StoragePermissions refers to that same list object.
 */
package lib.permission.core;

import android.Manifest;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class PermissionNames {
    public static final class StoragePermissions {
        public static final String PERMISSION_STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        public static final List<String> ALL = Collections.unmodifiableList(Arrays.asList(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }

    public static final class Group {
        public static final List<String> StoragePermissions = PermissionNames.StoragePermissions.ALL;
    }
}
