/*
 * Six-page swipeable tutorial with a row of dots that marks the current page. onCreate builds the
 * pager adapter and then one dot per adapter page, and the adapter's setPrimaryItem callback
 * drives selectIndicator so the highlighted dot follows the visible page. Each page is a
 * TutorialPageFragment that reads its index from the "num" argument and fills a shared layout with
 * that page's image, title and text. Back steps one page left until the first page, and onOkButton
 * moves on to InitialActivity.
 */
package com.fenvarex.appdetox.dinnertime.target.ui.activity.activation;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.fenvarex.appdetox.dinnertime.common.BaseAppCompatActivity;
import com.fenvarex.appdetox.dinnertime.target.ui.activity.InitialActivity;
import com.fenvarex.appdetox.dinnertimeplus.R;

import unnamed.IntentHelper;
import androidx.core.app.NavUtils;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabletTutorialActivity extends BaseAppCompatActivity {
    private ViewPager viewPager;
    private LinearLayout indicatorContainer;
    /**
     * One dot per page, indexed by page position; null until addIndicators runs, which is why
     * selectIndicator checks for null.
     */
    private ImageView[] indicatorViews;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        viewPager = (ViewPager) findViewById(R.id.tutorial_view_pager);
        indicatorContainer = (LinearLayout) findViewById(R.id.page_indicators);
        TutorialPagerAdapter tutorialPagerAdapter = new TutorialPagerAdapter(this.getSupportFragmentManager());
        viewPager.setAdapter(tutorialPagerAdapter);
        // Dots are built from getCount(), so changing the page count in the adapter changes the
        // dot count too.
        addIndicators(tutorialPagerAdapter.getCount());
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Goes to the parent activity declared for this one in the manifest, within the
                // same task.
                NavUtils.navigateUpFromSameTask(this);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void addIndicators(int indicatorsCount) {
        // Clearing first keeps repeated calls from stacking new dots next to the old ones.
        indicatorContainer.removeAllViews();

        indicatorViews = new ImageView[indicatorsCount];

        for (int i = 0; i < indicatorsCount; i++) {
            ImageView imageIndicator = new ImageView(this);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are in pixels, which gives 20 px between neighbouring dots.
            lp.setMargins(10, 0, 10, 0);
            imageIndicator.setLayoutParams(lp);
            imageIndicator.setImageResource(R.drawable.pages_indicator_dot);
            indicatorViews[i] = imageIndicator;

            indicatorContainer.addView(imageIndicator);
        }
    }

    /**
     * Selects only the dot whose index matches. For example, position 2 of 6 marks dot 2 and
     * clears dots 0, 1, 3, 4 and 5, and a position outside 0 to 5 clears all of them.
     */
    public void selectIndicator(int selectedIndicatorPosition) {
        if (indicatorViews != null) {
            for (int i = 0; i < indicatorViews.length; i++) {
                indicatorViews[i].setSelected(i == selectedIndicatorPosition);
            }
        }
    }


    public class TutorialPagerAdapter extends FragmentPagerAdapter {

        public TutorialPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The page index goes into the arguments bundle rather than a constructor, so it
            // survives the FragmentManager recreating the fragment.
            Fragment fragment = new TutorialPageFragment();
            Bundle args = new Bundle();
            args.putInt("num", position);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // ViewPager calls this when it sets the current page, which keeps the selected dot in
            // step with swipes and with onBackPressed.
            selectIndicator(position);
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Must stay in step with cases 0 to 5 in TutorialPageFragment.onCreateView; a page
            // beyond those gets a null view.
            return 6;
        }
    }

    public static class TutorialPageFragment extends Fragment {
        private TextView titleView;
        private TextView descriptionView;
        private ImageView imageView;
        int position;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Defaults to the first page when no arguments were set.
            position = 0;
            if (getArguments() != null) {
                position = getArguments().getInt("num");
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View layout = null;
            // The first switch inflates the shared layout and finds its views, and the second
            // switch uses those fields, so the two must run in this order.
            switch (position){
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                    layout = inflater.inflate(R.layout.tutorial_holder, container, false);
                    titleView = (TextView) layout.findViewById(R.id.tutorial_title_view);
                    descriptionView = (TextView) layout.findViewById(R.id.tutorial_text_view);
                    imageView = (ImageView) layout.findViewById(R.id.tutorial_image_view);
                    View okButton = layout.findViewById(R.id.closeTutorialBtn);
                    // Only the last page shows the close button
                    okButton.setVisibility(position != 5 ? View.GONE : View.VISIBLE);
                    break;
            }
            switch (position) {
                // Each case pairs one drawable with a title string and a description string for
                // that page.
                case 0:
                    imageView.setImageResource(R.drawable.tutorial_img_00);
                    titleView.setText(getString(R.string.tutorial_title_dinner));
                    descriptionView.setText(getString(R.string.tutorial_desc_dinner));
                    break;
                case 1:
                    imageView.setImageResource(R.drawable.tutorial_img_01);
                    titleView.setText(getString(R.string.tutorial_title_bed));
                    descriptionView.setText(getString(R.string.tutorial_desc_bed));
                    break;
                case 2:
                    imageView.setImageResource(R.drawable.tutorial_img_02);
                    titleView.setText(getString(R.string.tutorial_title_break));
                    descriptionView.setText(getString(R.string.tutorial_desc_break));
                    break;
                case 3:
                    imageView.setImageResource(R.drawable.tutorial_img_03);
                    titleView.setText(getString(R.string.tutorial_title_history));
                    descriptionView.setText(getString(R.string.tutorial_desc_history));
                    break;
                case 4:
                    imageView.setImageResource(R.drawable.tutorial_img_04);
                    titleView.setText(getString(R.string.tutorial_title_timelimit));
                    descriptionView.setText(getString(R.string.tutorial_desc_timelimit));
                    break;
                case 5:
                    imageView.setImageResource(R.drawable.tutorial_img_05);
                    titleView.setText(getString(R.string.tutorial_title_report));
                    descriptionView.setText(getString(R.string.tutorial_desc_report));
                    break;
            }

            return layout;
        }
    }

    public void onOkButton(View v) {
        // Finishing after starting InitialActivity removes the tutorial from the back stack.
        Intent intent = new Intent(this, InitialActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // For example, back on page 3 shows page 2; only on page 0 does back close the tutorial.
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }else {
            finish();
        }
    }

    public void onSetupButton(View view) {
        IntentHelper.launch(this);
    }
}
