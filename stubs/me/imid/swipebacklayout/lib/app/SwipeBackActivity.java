/* Stand-in for the swipe-back library me.imid.swipebacklayout, which no registry serves: an activity that could be swiped away. */
package me.imid.swipebacklayout.lib.app;

import androidx.fragment.app.FragmentActivity;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

public class SwipeBackActivity extends FragmentActivity {
    private final SwipeBackLayout swipeBackLayout = new SwipeBackLayout();

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }
}
