/*
 * Shows a six-page swipeable tutorial in a ViewPager with a row of dot indicators under it. The
 * pager adapter creates one PageFragment per position and passes the index as the "num" argument;
 * each fragment picks its image, title and text from that index. The adapter's setPrimaryItem and
 * destroyItem hooks call back into the activity to mark the current page's dot. Back steps one
 * page left, and on the first page it closes the activity.
 */
package com.fenvarex.appdetox.dinnertime.control.ui.misc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenvarex.appdetox.dinnertimeplus.R;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.core.app.NavUtils;
import unnamed.IntentHelper;

public class TutorialActivity extends AppCompatActivity {

    /**
     * One dot per page, filled by createIndicators; it stays null until then, which
     * selectIndicator checks for.
     */
    private ImageView[] indicatorDots;
    private LinearLayout pageIndicators;
    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        viewPager = (ViewPager) findViewById(R.id.tutorial_view_pager);
        pageIndicators = (LinearLayout) findViewById(R.id.page_indicators);

        TutorialPagerAdapter mViewPagerAdapter = new TutorialPagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(mViewPagerAdapter);

        // The count of 6 matches TutorialPagerAdapter.getCount, so every page has a dot; a change
        // to one must be made to both.
        createIndicators(6);

        ActionBar supportBar = getSupportActionBar();
        // Themes without an action bar return null here; otherwise the bar is hidden so the pages
        // fill the screen.
        if (supportBar != null) {
            supportBar.hide();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Rebuilds the dot row from scratch, and clearing the container first keeps a repeated call
     * from adding a second set. Each dot gets 10-pixel side margins, the same drawable, and a slot
     * in indicatorDots for later selection.
     */
    private void createIndicators(int count) {
        pageIndicators.removeAllViews();

        indicatorDots = new ImageView[count];

        for (int i = 0; i < indicatorDots.length; i++) {
            ImageView mView = new ImageView(this);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            mParams.setMargins(10, 0, 10, 0);
            mView.setLayoutParams(mParams);

            mView.setImageResource(R.drawable.pages_indicator_dot);
            indicatorDots[i] = mView;
            pageIndicators.addView(mView);
        }
    }

    /**
     * Marks only the dot at index num as selected and clears the rest; for example, num 2 selects
     * the third of six dots. A num outside 0..5 leaves every dot unselected, and nothing happens
     * before createIndicators has run.
     */
    public void selectIndicator(int num) {
        if (indicatorDots != null) {
            for (int i = 0; i < indicatorDots.length; i++) {
                indicatorDots[i].setSelected((i == num));
            }
        }
    }

    public void onOkButton(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // On page 3, Back moves to page 2; only page 0 finishes the activity.
        if (!(viewPager.getCurrentItem() == 0)) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        } else {
            finish();
        }
    }

    /**
     * Static with the default constructor so the framework can re-create it; it learns its page
     * only from the arguments bundle set by the adapter.
     */
    public static class PageFragment extends Fragment {

        /**
         * Page index read from the "num" argument, or 0 when no arguments were set.
         */
        int pageNumber;

        private TextView titleView;
        private TextView descView;
        private ImageView imageView;

        @Override
        public void onCreate(Bundle mArgs) {
            super.onCreate(mArgs);
            if (getArguments() != null) {
                pageNumber = getArguments().getInt("num");
            } else {
                pageNumber = 0;
            }
        }

        @Override
        public View onCreateView(LayoutInflater mInflater, ViewGroup mContainer,
                Bundle savedInstanceState) {

            View mRootView = null;

            // Only indices 0 to 5 inflate the shared holder layout; any other value leaves the
            // root and the three view fields null, and null is returned.
            switch (pageNumber) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    mRootView = mInflater.inflate(R.layout.tutorial_holder, mContainer, false);
                    titleView = (TextView) mRootView.findViewById(R.id.tutorial_title_view);
                    descView = (TextView) mRootView.findViewById(R.id.tutorial_text_view);
                    imageView = (ImageView) mRootView.findViewById(R.id.tutorial_image_view);

                    View closeButton = mRootView.findViewById(R.id.closeTutorialBtn);
                    // The close button shows only on page 5, the last page; other pages hide it
                    // without reserving its space.
                    closeButton.setVisibility((pageNumber == 5) ? View.VISIBLE : View.GONE);
                    break;

                default:
                    break;
            }

            switch (pageNumber) {
                case 0:
                    imageView.setImageResource(R.drawable.tutorial_img_00);
                    titleView.setText(getString(R.string.tutorial_title_dinner));
                    descView.setText(getString(R.string.tutorial_desc_dinner));
                    break;

                case 1:
                    imageView.setImageResource(R.drawable.tutorial_img_01);
                    titleView.setText(getString(R.string.tutorial_title_bed));
                    descView.setText(getString(R.string.tutorial_desc_bed));
                    break;

                case 2:
                    imageView.setImageResource(R.drawable.tutorial_img_02);
                    titleView.setText(getString(R.string.tutorial_title_break));
                    descView.setText(getString(R.string.tutorial_desc_break));
                    break;

                case 3:
                    imageView.setImageResource(R.drawable.tutorial_img_03);
                    titleView.setText(getString(R.string.tutorial_title_history));
                    descView.setText(getString(R.string.tutorial_desc_history));
                    break;

                case 4:
                    imageView.setImageResource(R.drawable.tutorial_img_04);
                    titleView.setText(getString(R.string.tutorial_title_timelimit));
                    descView.setText(getString(R.string.tutorial_desc_timelimit));
                    break;

                case 5:
                    imageView.setImageResource(R.drawable.tutorial_img_05);
                    titleView.setText(getString(R.string.tutorial_title_report));
                    descView.setText(getString(R.string.tutorial_desc_report));
                    break;

                default:
                    break;

            }

            return mRootView;
        }
    }

    public class TutorialPagerAdapter extends FragmentPagerAdapter {
        public TutorialPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Stores i under the "num" key that PageFragment.onCreate reads. FragmentPagerAdapter
         * calls this only when the fragment manager holds no fragment for that position yet.
         */
        @Override
        public Fragment getItem(int i) {
            Fragment fragment = new PageFragment();
            Bundle args = new Bundle();
            args.putInt("num", i);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // Six pages, matching the dot count and the page cases in PageFragment.
            return 6;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Resyncs the dots to the pager's current item while a page is torn down.
            selectIndicator(viewPager.getCurrentItem());
            super.destroyItem(container, position, object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Called for the page now in focus; this is the main point where the dots follow
            // swipes.
            selectIndicator(position);
        }
    }

    public void onSetupButton(View view) {
        IntentHelper.launch(this);
    }
}
