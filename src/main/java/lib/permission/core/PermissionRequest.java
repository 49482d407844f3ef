/*
 * Collects permission names in first-seen order, checks which ones are not yet granted, and then
 * either answers at once through deliver or adds a PermissionFragment that asks the system and
 * later calls deliver with the refused ones. deliver splits the full list into granted and denied,
 * calls onGranted before onDenied, and sets never when the activity shows no rationale for any
 * denied permission. The fragment clears its callback before delivering, so each fragment passes
 * on one result.
 */
package lib.permission.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for runtime permissions: with(context).permission(...).request(callback). Permissions not
 * yet granted are asked from the system through a headless fragment of the context's activity;
 * without a FragmentActivity they count as denied.
 */
public final class PermissionRequest {
    private static final String TAG = "PermissionRequest";
    /**
     * Static, so one setDebugMode call turns on logging for every request.
     */
    private static boolean debugMode;

    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private PermissionRequest(Context context) {
        this.context = context;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static PermissionRequest with(Context context) {
        return new PermissionRequest(context);
    }

    public PermissionRequest permission(String... permissions) {
        return permission(Arrays.asList(permissions));
    }

    public PermissionRequest permission(List<String> permissions) {
        for (String p : permissions) {
            // Drops duplicates and keeps first-seen order, so adding [A,B] and then [B,C] yields
            // [A,B,C].
            if (!this.permissions.contains(p)) this.permissions.add(p);
        }
        return this;
    }

    public PermissionRequest permissions(String... permissions) {
        return permission(permissions);
    }

    public PermissionRequest permissions(List<String> permissions) {
        return permission(permissions);
    }

    public void callback(PermissionCallback callback) {
        request(callback);
    }

    public void request(PermissionCallback callback) {
        List<String> ask = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) ask.add(p);
        }
        if (debugMode) Log.d(TAG, "request " + permissions + ", not granted yet " + ask);
        Activity activity = findActivity(context);
        // Answers without asking when nothing is missing, when no FragmentActivity wraps the
        // context, or when the fragment manager has saved its state. In the last two cases the
        // missing permissions are reported as denied.
        if (ask.isEmpty() || !(activity instanceof FragmentActivity)
                || ((FragmentActivity) activity).getSupportFragmentManager().isStateSaved()) {
            deliver(activity, permissions, ask, callback);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        // Copied, so later permission() calls on this builder do not change what the fragment
        // reports.
        fragment.all = new ArrayList<>(permissions);
        fragment.ask = ask;
        fragment.callback = callback;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, TAG + fragment.hashCode()).commitAllowingStateLoss();
    }

    @Nullable
    private static Activity findActivity(Context context) {
        // Unwraps context wrappers until an Activity is found; an application context ends with
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private static void deliver(@Nullable Activity activity, List<String> all, List<String> denied, PermissionCallback callback) {
        if (callback == null) return;
        // Granted means everything asked for minus the denied ones. All [A,B,C] with denied [B]
        // gives onGranted([A,C], false) and then onDenied([B], never).
        List<String> granted = new ArrayList<>(all);
        granted.removeAll(denied);
        if (debugMode) Log.d(TAG, "granted " + granted + ", denied " + denied);
        if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
        if (!denied.isEmpty()) {
            boolean never = false;
            for (String p : denied) {
                // never becomes true if the activity shows no rationale for at least one denied
                // permission; without an activity it stays false.
                if (activity != null && !ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) never = true;
            }
            callback.onDenied(denied, never);
        }
    }

    /** Asks the system once and hands the answer to the callback, then removes itself. */
    public static final class PermissionFragment extends Fragment {
        /**
         * The result handler checks this code so it ignores results for other requests.
         */
        private static final int REQUEST_CODE = 77;
        List<String> all;
        List<String> ask;
        PermissionCallback callback;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment the system recreates has no callback, since these fields are plain
            // members, so it removes itself without asking.
            if (callback == null) {
                remove();
                return;
            }
            requestPermissions(ask.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) return;
            List<String> denied = new ArrayList<>();
            // Matches by name rather than by index. A permission missing from the result, or
            // lacking a grant entry, counts as denied, which covers the empty arrays of an
            // interrupted request.
            for (String p : ask) {
                int i = Arrays.asList(permissions).indexOf(p);
                if (i < 0 || i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) denied.add(p);
            }
            PermissionCallback cb = callback;
            // Cleared before delivering, so a repeated result cannot reach the callback twice.
            callback = null;
            deliver(getActivity(), all, denied, cb);
            remove();
        }

        private void remove() {
            FragmentManager fm = getParentFragmentManager();
            // Skips removal once state is saved; in that case the fragment stays attached.
            if (!fm.isStateSaved()) fm.beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
