/*
 * Describes a tabbed page: tab titles, one item per tab, and a factory that turns each item into a
 * page of type R, plus hooks to build the pager view and attach an indicator.
 */
package com.zendelia.common.base.ui;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public interface TabPageProvider<T, R> {

    View createPagerView(FragmentManager fragmentManager);

    /**
     * 获取页面加载工厂
     *
     * @return
     */
    @NonNull
    TabFragmentFactory<T, R> getFragmentFactory();

    /**
     * 获取Tab标题列表
     *
     * @return
     */
    @NonNull
    List<String> getTitles();

    /**
     * 获取Tab实体列表
     *
     * @return
     */
    @NonNull
    List<T> getItems();

    /**
     * Receives the indicator and pager so the implementation can attach or restyle the tab strip.
     */
    void bindIndicator(MagicIndicator magicIndicator, ViewPager viewPager);
}
