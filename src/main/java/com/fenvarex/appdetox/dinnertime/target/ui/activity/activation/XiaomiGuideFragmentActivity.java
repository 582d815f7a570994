/*
 * Two-page guide pager with dot indicators, where each page is built by
 * XiaomiGuideFragment.newInstance from its position and a packageType value. packageType comes
 * from the launching intent's "package_type" extra, or from saved state after recreation, and
 * onSaveInstanceState writes it back. Dots, back and up work as in the tutorial screen: the
 * adapter's setPrimaryItem highlights the current dot, and back steps left until the first page.
 */
package com.fenvarex.appdetox.dinnertime.target.ui.activity.activation;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenvarex.appdetox.dinnertime.common.BaseAppCompatActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

import unnamed.XiaomiGuideFragment;
import androidx.core.app.NavUtils;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class XiaomiGuideFragmentActivity extends BaseAppCompatActivity {
    private ViewPager viewPager;
    private LinearLayout indicatorContainer;
    private ImageView[] indicatorViews;
    /**
     * Defaults to -1 when the intent lacks the extra.
     */
    private int packageType;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xiaomi_guid_fragment);
        viewPager = (ViewPager) findViewById(R.id.xiaomi_guide_view_pager);
        indicatorContainer = (LinearLayout) findViewById(R.id.page_indicators);
        XiaomiGuidePagerAdapter xiaomiGuidePagerAdapter = new XiaomiGuidePagerAdapter(this.getSupportFragmentManager());
        viewPager.setAdapter(xiaomiGuidePagerAdapter);
        addIndicators(xiaomiGuidePagerAdapter.getCount());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // This runs after setAdapter without harm, because the adapter reads packageType only
        // inside getItem and not when it is constructed.
        if (savedInstanceState != null) {
            packageType = savedInstanceState.getInt("package_type");
        } else {
            packageType = getIntent().getIntExtra("package_type", -1);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same key that onCreate reads back from savedInstanceState.
        outState.putInt("package_type", packageType);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void addIndicators(int indicatorsCount) {
        indicatorContainer.removeAllViews();

        indicatorViews = new ImageView[indicatorsCount];

        for (int i = 0; i < indicatorsCount; i++) {
            ImageView imageIndicator = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(10, 0, 10, 0);
            imageIndicator.setLayoutParams(lp);
            imageIndicator.setImageResource(R.drawable.pages_indicator_dot);
            indicatorViews[i] = imageIndicator;

            indicatorContainer.addView(imageIndicator);
        }
    }

    public void selectIndicator(int selectedIndicatorPosition) {
        if (indicatorViews != null) {
            for (int i = 0; i < indicatorViews.length; i++) {
                // Marks only the dot that matches the current page; with two pages, position 1
                // selects the second dot and clears the first.
                indicatorViews[i].setSelected(i == selectedIndicatorPosition);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }else {
            finish();
        }
    }

    public ViewPager getViewPager() {
        // Looks the pager up again if the field is still null, so callers get it even before
        // onCreate has stored it, once the content view is set.
        if (viewPager == null) {
            viewPager = (ViewPager) findViewById(R.id.xiaomi_guide_view_pager);
        }
        return viewPager;
    }

    public class XiaomiGuidePagerAdapter extends FragmentPagerAdapter {

        public XiaomiGuidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Reads packageType at the moment each page is created.
            return XiaomiGuideFragment.newInstance(position, packageType);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            selectIndicator(position);
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Two pages; addIndicators uses this count, so the dots follow any change here.
            return 2;
        }
    }
}
