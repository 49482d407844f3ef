// Stands in for Material Components' AppBarLayout (not on Maven Central), which SmartRefreshLayout's DesignUtil links to.
package com.google.android.material.appbar;

import android.content.Context;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {
    public interface OnOffsetChangedListener {
        void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset);
    }

    public AppBarLayout(Context context) {
        super(context);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
    }
}
