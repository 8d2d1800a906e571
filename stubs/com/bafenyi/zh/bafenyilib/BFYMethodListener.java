/* Stand-in for the maker's SDK (com.bafenyi.zh.bafenyilib), which no registry serves: its listener types. */
package com.bafenyi.zh.bafenyilib;

import com.bafenyi.zh.bafenyilib.util.Enum.ShowActiveWindowType;
import com.bafenyi.zh.bafenyilib.util.Enum.ShowUpdateType;

public interface BFYMethodListener {
    interface GetActiveWindowResult {
        void onResult(ShowActiveWindowType showActiveWindowType);
    }

    interface GetUpdateTypeResultListener {
        void getUpdateTypeResult(ShowUpdateType showUpdateType);
    }

    /** Told by the ad library when its init is done. */
    interface AdInitCallback {
        void onInitFinish(boolean success);
    }

    /** The app's hook that starts the ad library with the callback it is handed. */
    interface InitAdHook {
        void initAd(AdInitCallback initCallback);
    }

    interface SplashReportResult {
        void onResult(boolean openDefault, String msg, int reportCode);
    }
}
