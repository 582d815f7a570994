/*
 * Page-change listener whose helper class holds empty bodies for all three ViewPager callbacks, so
 * an implementer can delegate the callbacks it does not need to them.
 */
package unnamed;

import androidx.viewpager.widget.ViewPager;

public interface PagerListener extends ViewPager.OnPageChangeListener {

    // add default implementation for ViewPager OnPageChangeListener
    final class DefaultImpls {
        public static void onPageSelected(PagerListener $this, int position) {

        }

        public static void onPageScrolled(PagerListener $this, int position, float positionOffset, int positionOffsetPixels) {

        }

        public static void onPageScrollStateChanged(PagerListener $this, int state) {
        }
    }
}
