/*
 * Builds a tab page as a FrameLayout that holds a MagicIndicator strip and a ViewPager, and passes
 * titles, items, the page factory and indicator binding on to a wrapped TabPageProvider.
 * createPagerView places the strip at the top or bottom, installs a default navigator with
 * colour-changing titles and a line indicator, then lets the provider bind the indicator, and
 * finally sets a fragment adapter built from the items and the factory. Tab titles and pages come
 * from separate provider lists, matched by position.
 */
package com.zendelia.common.base.ui.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zendelia.common.R;
import com.zendelia.common.base.adapter.FragmentListAdapter;
import com.zendelia.common.base.ui.TabFragmentFactory;
import com.zendelia.common.base.ui.TabPageProvider;
import com.zendelia.common.utils.commonutils.ScreenUtil;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * @desc Tab代理类
 */
public class TabController<T> implements TabPageProvider {

    private Context context;
    /**
     * Held as a raw type; every TabPageProvider call except createPagerView is passed on to it.
     */
    private TabPageProvider provider;
    private boolean indicatorOnTop;
    /**
     * Fixed height of the tab strip. The pager's margin uses the same value, so the two do not
     * overlap.
     */
    private int indicatorHeight = ScreenUtil.dpToPx(30);

    public TabController(Context context, @NonNull TabPageProvider provider, boolean indicatorOnTop) {
        this.context = context;
        this.provider = provider;
        this.indicatorOnTop = indicatorOnTop;
    }

    /**
     * 获取页面加载工厂
     *
     * @return
     */
    @NonNull
    @Override
    public TabFragmentFactory<T, Fragment> getFragmentFactory() {
        // Because the provider is raw, its factory is returned here as a Fragment factory without
        // a check, so it must build Fragment pages.
        return provider.getFragmentFactory();
    }

    /**
     * 获取Tab标题列表
     *
     * @return
     */
    @NonNull
    @Override
    public List<String> getTitles() {
        return provider.getTitles();
    }

    /**
     * 获取Tab实体列表
     *
     * @return
     */
    @NonNull
    public List<T> getItems() {
        return provider.getItems();
    }

    /**
     * 创建自定义视图
     *
     * @param fragmentManager
     * @return
     */
    @Override
    public View createPagerView(FragmentManager fragmentManager) {
        MagicIndicator magicIndicator = new MagicIndicator(context);
        ViewPager viewPager = new ViewPager(context);
        // Gives the pager a fixed view id. Fragment pages managed through a FragmentManager are
        // placed into their container by its id.
        viewPager.setId(R.id.view_pager);

        FrameLayout container = new FrameLayout(context);
        FrameLayout.LayoutParams indicatorParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, indicatorHeight);
        FrameLayout.LayoutParams pagerParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The strip sits at one edge and the pager gets a margin of the same size on that side.
        // With the strip on top, the pager begins 30dp down.
        if (indicatorOnTop) {
            indicatorParam.gravity = Gravity.TOP;
            pagerParam.topMargin = indicatorHeight;
        } else {
            indicatorParam.gravity = Gravity.BOTTOM;
            pagerParam.bottomMargin = indicatorHeight;
        }
        container.addView(magicIndicator, indicatorParam);
        container.addView(viewPager, pagerParam);

        // Raises the strip by 4dp so it casts a shadow over the pager edge.
        ViewCompat.setElevation(magicIndicator, ScreenUtil.dpToPx(4));

        // setupNavigator installs the default navigator first, so the provider's binding can then
        // style the indicator or replace the navigator with its own.
        setupNavigator(magicIndicator, viewPager);
        bindIndicator(magicIndicator, viewPager);
        // The adapter is set last, after the navigator and the provider's binding are in place.
        viewPager.setAdapter(new FragmentListAdapter<>(fragmentManager, getItems(), getFragmentFactory()));
        return container;
    }

    public void setupNavigator(MagicIndicator magicIndicator, ViewPager viewPager) {
        // Title text is read from this list, fetched once when the navigator is set up.
        List<String> titles = getTitles();
        CommonNavigator commonNavigator = new CommonNavigator(context);
        // Sets where the selected title is placed when the strip scrolls.
        commonNavigator.setScrollPivotX(0.8f);
        final int normalColor = ContextCompat.getColor(context, R.color.white_60);
        final int selectedColor = ContextCompat.getColor(context, R.color.white);
        CommonNavigatorAdapter adapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The number of tabs comes from the provider's title list.
                return getTitles().size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setTextSize(12);
                simplePagerTitleView.setNormalColor(normalColor);
                simplePagerTitleView.setSelectedColor(selectedColor);
                // Each title view starts in the dimmed colour and moves toward white as its page
                // is selected.
                simplePagerTitleView.setText(titles.get(position));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap jumps straight to the page without a smooth-scroll animation.
                        viewPager.setCurrentItem(position, false);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line's leading edge speeds up and its trailing edge slows down, so the line
                // stretches and then shrinks as it moves between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.6f));
                indicator.setColors(selectedColor);
                indicator.setLineHeight(ScreenUtil.dpToPx(2));
                // The line is 2dp high, drawn in the selected colour, and as wide as its title's
                // text.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return indicator;
            }
        };
        // With adjust mode on, the titles share the strip's full width instead of scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(adapter);
        magicIndicator.setNavigator(commonNavigator);
        // Forwards the pager's scroll and selection events to the indicator, so the strip follows
        // swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void bindIndicator(MagicIndicator magicIndicator, ViewPager viewPager) {
        // Called after the default navigator is installed, so the provider can restyle it or
        // replace it.
        provider.bindIndicator(magicIndicator, viewPager);
    }

}
