/*
 * Keeps a stack of shown pages and reports page jumps and time spent on each page through
 * BuryTaskTool. enterPage pushes a record and reports the jump from the previous top, plus that
 * page's stay. exitPage removes a record only when it is on top. A timer callback, registered when
 * the single instance is built, reports the top page's stay in 10-second chunks. The stack and the
 * records' start times are read and changed under the instance lock.
 */
package com.zendelia.common.burytask.args;

import android.util.Log;

import androidx.annotation.Nullable;

import com.zendelia.common.base.BaseApplication;
import com.zendelia.common.burytask.BuryTaskTool;
import com.zendelia.common.burytask.item.PageItem;
import com.zendelia.common.burytask.item.PageStayItem;
import com.zendelia.common.utils.ActivityTracker;
import com.zendelia.common.utils.ApkInstaller;
import com.zendelia.common.utils.DateUtil;
import com.zendelia.common.utils.timer.PeriodIntervalTask;
import com.zendelia.common.utils.timer.RunThread;
import com.zendelia.common.utils.timer.TimerTaskUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class PageTracker {

    private static PageTracker instance;
    /**
     * The last element is the page now shown. Each record's createDate marks when its current stay
     * interval began.
     */
    private List<PageRecord> pageStack = new ArrayList<>();

    private PageTracker() {
        // The callback ignores its Long argument. It reads only the top of the stack, under the
        // same lock as pushPage and popPage.
        TimerTaskUtil.Companion.instance().put(new PeriodIntervalTask(TimerTaskUtil.Companion.instance().getNowTime(),
                1000L, RunThread.CHILD_THREAD, 0L, false, new Function1<Long, Unit>() {
            @Override
            public Unit invoke(Long aLong) {
                synchronized (PageTracker.this) {
                if (pageStack.size() == 0) {
                    return null;
                }
                try{
                    PageRecord pageRecord = pageStack.get(pageStack.size() - 1);
                    BaseApplication app = (BaseApplication) ActivityTracker.getApplication();
                    // While the app is in the background, the screen is off or the keyguard is
                    // locked, the start time keeps moving to now, so hidden time is not counted.
                    if(!app.isForeground() || !ApkInstaller.isScreenOn(app) || ApkInstaller.isKeyguardLocked(app)){
                        pageRecord.setCreateDate(System.currentTimeMillis());
                    }else {
                        long duration = System.currentTimeMillis() - pageRecord.getCreateDate();
                        // For example, a start at 0 ms checked at 10400 ms gives a duration of
                        // 10400. One 10000 ms stay is reported and the start moves to now, so the
                        // extra 400 ms is dropped.
                        if (duration >= 10 * 1000) {
                            BuryTaskTool.Companion.add(new PageStayItem(pageRecord.getPageCode(), 10 * 1000L)
                                    .putExtra("linkPath", pageRecord.getLinkPath()));
                            Log.d("--上报页面显示时间=>", "pageCode:" + pageRecord.getPageCode() +
                                    " start_time:" + DateUtil.formatTimestamp(pageRecord.getCreateDate(),DateUtil.dateTimePattern) +
                                    " end_time:" + DateUtil.formatTimestamp(System.currentTimeMillis(),DateUtil.dateTimePattern));
                            // 重置创建日期为当前时间
                            pageRecord.setCreateDate(System.currentTimeMillis());
                        }
                    }

                }catch (Exception ignored){}
                return null;
                }
            }
        }));
    }

    public static PageTracker getInstance() {
        if (instance == null) {
            instance = new PageTracker();
        }
        return instance;
    }

    private synchronized void pushPage(@Nullable PageRecord pageRecord) {
        if(pageRecord==null)return;
        if(pageStack.size()>0){
            // Equality is by page code, so entering the page already on top does nothing and keeps
            // its start time.
            if(pageStack.get(pageStack.size() - 1).equals(pageRecord)){
                // 重复添加
                return;
            }
        }
        // 显示
        pageRecord.setCreateDate(System.currentTimeMillis());
        pageStack.add(pageRecord);
        // The record just added is the last equal element, so index is size - 1 here.
        int index = pageStack.lastIndexOf(pageRecord);
        if(pageStack.size()>1){
            PageRecord fromRecord = pageStack.get(index - 1);
            PageRecord toRecord = pageStack.get(index);
            //上报页面地址
            BuryTaskTool.Companion.add(new PageItem(toRecord.getPageCode())
                    .putExtra("from", fromRecord.getPageCode())
                    .putExtra("time", toRecord.getCreateDate())
                    .putExtra("linkPath", toRecord.getLinkPath()));
            // 上报页面从当前页跳转走
            long delay = System.currentTimeMillis() - fromRecord.getCreateDate();
            // The stay is capped at 10000 ms, matching the timer's chunk size. For example, a
            // start 4000 ms ago reports 4000, and one 25000 ms ago reports 10000.
            BuryTaskTool.Companion.add(new PageStayItem(fromRecord.getPageCode(), (delay>10*1000L?10*1000L:delay))
                    .putExtra("linkPath", fromRecord.getLinkPath()));
        }
    }
    private synchronized void popPage(@Nullable PageRecord pageRecord){
        if(pageRecord==null)return;
        // The record is removed only when its page code matches the top entry. A match lower in
        // the stack, or no match, leaves the stack unchanged.
        int index = pageStack.lastIndexOf(pageRecord);
        // 最后一个显示
        if(index >= 0 && index == pageStack.size() - 1){
            // 删除最后一个
            pageStack.remove(index);
            if(pageStack.size()>0){
                // The page underneath is shown again, so its stay restarts now instead of counting
                // the time it was covered.
                pageStack.get(pageStack.size() - 1).setCreateDate(System.currentTimeMillis());
            }
        }
    }
    /**
     * Both public methods only delegate to the synchronized stack methods.
     */
    public void exitPage(@Nullable PageRecord pageRecord){
        popPage(pageRecord);
    }
    public void enterPage(@Nullable PageRecord pageRecord){
        pushPage(pageRecord);
    }
}
