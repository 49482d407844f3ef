/*
 * A tabbed pager activity whose pager view comes from a TabController built in initViews and
 * placed into the progress container through updateContentLayout. createPagerView delegates to
 * that controller, so it must not run before initViews.
 */
package com.zendelia.common.base.activity;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zendelia.common.base.ui.TabPageProvider;
import com.zendelia.common.base.ui.impl.TabController;

import net.lucode.hackware.magicindicator.MagicIndicator;

public abstract class  BaseFragmentPagerActivity<T>  extends BaseProgressActivity implements TabPageProvider {

	private TabPageProvider pagerProcessor;


	@Override
	public View createPagerView(FragmentManager fm) {
		return pagerProcessor.createPagerView(fm);
	}

	@Override
	public void bindIndicator(MagicIndicator indicator, ViewPager viewPager) {
		// The toolbar elevation is removed and the indicator gets an opaque white background; the
		// viewPager argument is not used here.
		ViewCompat.setElevation(toolbar, 0);
		indicator.setBackgroundColor(0xffffffff);
	}

	@Override
	public void initViews() {
		pagerProcessor = new TabController<>(this, this, true);
		View view = createPagerView(fragmentManager);
		updateContentLayout(view);
	}

	@Override
	public int getLayoutResId() {
		return 0;
	}

	@Override
	public void bindDataForView() {

	}



}
