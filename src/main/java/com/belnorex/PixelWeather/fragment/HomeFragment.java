package com.belnorex.PixelWeather.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.belnorex.PixelWeather.R;
import com.belnorex.PixelWeather.db.CityManageSQL;
import com.belnorex.PixelWeather.utils.MessageEvent;
import com.belnorex.PixelWeather.utils.NoSlideViewPager;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.List;

/**
 * Home: a page per saved city, with the shown city's name as title.
 */
public class HomeFragment extends Fragment {
    public TextView title;
    public NoSlideViewPager vpPager;
    public List<CityManageSQL> mData = new ArrayList<>();
    public boolean isRefresh;
    private View adView;

    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            TextView page = new TextView(container.getContext());
            page.setText(mData.get(position).cityName);
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        title = view.findViewById(R.id.tv_title);
        vpPager = view.findViewById(R.id.vp_pager);
        adView = view.findViewById(R.id.fl_ad);
        vpPager.setAdapter(adapter);
        initRefresh();
        return view;
    }

    /** Reloads the saved cities and their pages, keeping the current page where it still exists. */
    public void initRefresh() {
        mData = LitePal.findAll(CityManageSQL.class);
        adapter.notifyDataSetChanged();
        initBg(Math.min(vpPager.getCurrentItem(), Math.max(mData.size() - 1, 0)));
    }

    /** Reloads after a city was added (isAdd) or removed, and shows that city, or else the first. */
    public void changeBg(boolean isAdd, String name) {
        initRefresh();
        int position = 0;
        for (int i = 0; isAdd && i < mData.size(); i++) {
            if (mData.get(i).cityName.equals(name)) {
                position = i;
            }
        }
        initBg(position);
    }

    /** Shows the page at position and its city's name. */
    public void initBg(int position) {
        vpPager.setCurrentItem(position, false);
        title.setText(mData.isEmpty() ? "" : mData.get(position).cityName);
    }

    public void setAddAdDismiss() {
        adView.setVisibility(View.GONE);
    }

    /** Every message but 10 (the red dot's) reloads the city pages. */
    public void updateState(MessageEvent event, int message) {
        if (message != 10 && vpPager != null) {
            initRefresh();
        }
    }
}
