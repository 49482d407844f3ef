/*
 * Keeps a process-wide list of live activities by registering itself for the Application's
 * lifecycle callbacks: each activity is appended when it is created, unless its class is in
 * excludedClasses, and removed when it is destroyed, so the list runs from oldest to newest. The
 * static methods read and finish activities through the single instance that init creates, so init
 * must run first. Before that, instance is null and every static method except init throws
 * NullPointerException.
 */
package com.zendelia.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Kept in creation order: index 0 is the oldest live activity and the last index is the top
     * one.
     */
    private List<Activity> activities;
    private List<Class<? extends Activity>> excludedClasses;
    private Application application;
    private static ActivityTracker instance;

    private ActivityTracker(Application application) {
        this.application = application;
        this.activities = new ArrayList<>();
        this.excludedClasses = new ArrayList<>();
    }

    /**
     * Matches by exact class name, so a live instance of a subclass does not count.
     */
    public static boolean hasActivity(Class<? extends Activity> _class){
        return getActivitiesByName(_class.getName()).size()>0;
    }

    /**
     * Keeps only activities whose exact class is listed, so passing nothing or null finishes every
     * tracked activity. Finished entries are gathered first and removed after the loop, because
     * removing while iterating the list would throw ConcurrentModificationException.
     */
    public static void finishActivitiesExcept(@Nullable Class<? extends Activity> ...classes) {
        if (instance.activities.size() == 0) {
            return;
        }

        List<Activity> didFinishActivities = null;
        List<Class<? extends Activity>> activities = null;
        if (classes != null && classes.length > 0) {
            activities = Arrays.asList(classes);
        }

        for (Activity activity : instance.activities) {
            if (activities != null && activities.contains(activity.getClass())) {
                continue;
            }
            if (didFinishActivities == null) {
                didFinishActivities = new ArrayList<>();
            }
            didFinishActivities.add(activity);
            activity.finish();
        }
        if (didFinishActivities != null) {
            instance.activities.removeAll(didFinishActivities);
        }
    }

    /**
     * Finishes every activity created after the given one. With [A, B, C, D] and B at index 1, it
     * finishes C and D. An untracked activity gives index -1 and nothing happens. The entries stay
     * in the list until onActivityDestroyed removes them.
     */
    public static void finishActivitiesAbove(@NonNull Activity _activity){
        int index = getActivityIndex(_activity);
        if(index<0){
            return;
        }
        for(int i=index+1;i<instance.activities.size();i++){
            instance.activities.get(i).finish();
        }
    }

    /**
     * Finishes only the oldest live instance whose class name matches, then stops.
     */
    public static void finishActivity(Class activity){
        for (Activity a:
                instance.activities) {
            if(a.getClass().getName().equals(activity.getName())){
                a.finish();
                break;
            }
        }
    }

    @Nullable
    public static Activity getActivityAt(int index){
        if(index >= 0 && index <= instance.activities.size()-1){
            return instance.activities.get(index);
        }
        return null;
    }

    public static List<Activity> getActivitiesByName(String name){
        List<Activity> result = new ArrayList<>();
        for(Activity a:instance.activities) {
            if(a.getClass().getName().equals(name)){
                result.add(a);
            }
        }
        return result;
    }

    /**
     * 取得当前包含的所有Activity
     */
    public static List<Activity> getActivities(){
        // Returns the tracker's own list rather than a copy, so any change made by the caller
        // alters tracking.
        return instance.activities;
    }

    public static int getActivityIndex(@NonNull Activity activity){
        return instance.activities.indexOf(activity);
    }

    public static Application getApplication() {
        return instance.application;
    }

    @Nullable
    public static Activity getTopActivity(){
        if(instance.activities.size()>0){
            return getActivityAt(instance.activities.size()-1);
        }
        return null;
    }

    /**
     * Later calls are ignored, even with a different Application, so the callbacks are registered
     * only once.
     */
    public static void init(@NonNull Application application){
        if(instance == null){
            instance = new ActivityTracker(application);
            application.registerActivityLifecycleCallbacks(instance);
        }
    }

    public void onActivityCreated(Activity activity, Bundle bundle) {
        if (!this.excludedClasses.contains(activity.getClass())) {
            this.activities.add(activity);
        }
    }

    public void onActivityDestroyed(Activity activity) {
        this.activities.remove(activity);
    }
    public void onActivityPaused(Activity activity) {
    }
    public void onActivityResumed(Activity activity) {
    }
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }
    public void onActivityStarted(Activity activity) {
    }
    public void onActivityStopped(Activity activity) {
    }
}
