package lib.permission.core;

import java.util.List;

/**
 * Result of a PermissionRequest. onGranted gets the granted permissions when there are any (all
 * tells whether every one asked for was granted); onDenied gets the refused ones, never telling
 * whether the system will no longer ask.
 */
public interface PermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
