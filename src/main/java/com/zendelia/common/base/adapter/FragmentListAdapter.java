/*
 * Builds a state-saving pager with one page per list element, creating each page's fragment on
 * demand through the supplied factory.
 */
package com.zendelia.common.base.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zendelia.common.base.ui.TabFragmentFactory;

import java.util.List;

public class FragmentListAdapter<T> extends FragmentStatePagerAdapter {

	private List<T> items;
	private TabFragmentFactory<T, Fragment> fragmentFactory;


	public FragmentListAdapter(FragmentManager fm, @NonNull List<T> items, @NonNull TabFragmentFactory<T,
		Fragment> fragmentFactory) {
		super(fm);
		this.items = items;
		this.fragmentFactory = fragmentFactory;
	}


	@Override
	public int getCount() {
		return items.size();
	}


	@Override
	public Fragment getItem(int position) {
		// Both the element and its index go to the factory, so pages can differ by position; a
		// position outside the list throws from List.get.
		return fragmentFactory.createFragment(items.get(position), position);
	}


}
