/*
 * Settings page whose privacy policy row carries a red dot while the policy version in the remote
 * config params differs from the one stored when the policy was last opened. Opening the policy
 * stores the current version and posts message 10. setPoint hides this fragment's dot on request.
 */
package com.belnorex.PixelWeather.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum.UrlType;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.belnorex.PixelWeather.R;
import com.belnorex.PixelWeather.utils.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings: the privacy policy row, with a red dot while the policy has changed since it was read.
 */
public class SettingFragment extends Fragment {
    private View point;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        point = view.findViewById(R.id.iv_setting_point);
        // Both sides default to "0", so with no config value and nothing stored the dot is left as
        // the layout has it; with the config at "2" and nothing stored, it is made visible.
        if (!PreferenceUtil.getString("HomeFragment_point", "0").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0"))) {
            point.setVisibility(View.VISIBLE);
        }
        view.findViewById(R.id.rl_privacy).setOnClickListener(v -> {
            BFYMethod.openUrl(requireActivity(), UrlType.UrlTypePrivacyPolicy);
            // Storing the version just read makes the comparison above equal on the next view
            // creation.
            PreferenceUtil.put("HomeFragment_point", BFYConfig.getOtherParamsForKey("PrivacyPolicy", "0"));
            // Message 10 is the red-dot message; this click does not hide the local dot itself.
            EventBus.getDefault().post(new MessageEvent(10));
        });
        return view;
    }

    /** Hides the red dot; before the view exists there is none to hide. */
    public void setPoint() {
        if (point != null) {
            point.setVisibility(View.GONE);
        }
    }
}
