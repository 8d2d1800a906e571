/* Stand-in for the swipe-back library me.imid.swipebacklayout, which no registry serves: holds whether the gesture is on. */
package me.imid.swipebacklayout.lib;

public class SwipeBackLayout {
    private boolean enableGesture = true;

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }
}
