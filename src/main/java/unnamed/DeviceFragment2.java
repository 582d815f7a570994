/*
 * Shows one device: a state icon, a description label and a vertical pager of sub-pages.
 * KidDevicePagerAdapter builds those pages on the child fragment manager for this device's uid.
 * onCreateView wires the views and sends page selections and long presses on the description to
 * the host's DeviceFragmentListener. onViewCreated then reports the device as loaded. The
 * KidDeviceRootView methods let callers switch page, update the label and icon, and reach the
 * child fragments once the views exist.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.fenvarex.appdetox.dinnertime.control.ui.VerticalViewPager;
import com.fenvarex.appdetox.dinnertimeplus.R;

import java.util.HashMap;
import java.util.List;

public final class DeviceFragment2 extends DeviceFragment implements KidDeviceRootView {
   public static final Companion Companion = new Companion();
   private DeviceFragmentListener listener;
   private ImageView stateImageView;
   private TextView descriptionTextView;
   private VerticalViewPager verticalViewPager;
   private FragmentManager verticalFragmentManager;
   private KidDevicePagerAdapter verticalViewPagerAdapter;
   private HashMap viewCache;

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // The listener is set only when the host activity implements DeviceFragmentListener;
      // otherwise every callback below is skipped.
      this.listener = context instanceof DeviceFragmentListener ? (DeviceFragmentListener) context : null;
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View rootView = inflater.inflate(R.layout.fragment_device, container, false);
      this.stateImageView = (ImageView) rootView.findViewById(R.id.card_offline_desc_image);
      this.verticalViewPager = (VerticalViewPager) rootView.findViewById(R.id.vertical_pager);
      this.descriptionTextView = (TextView) rootView.findViewById(R.id.device_description);
      // The pages are child fragments, so they live under this fragment's own manager, which
      // getFragments later reads.
      this.verticalFragmentManager = this.getChildFragmentManager();
      this.verticalViewPagerAdapter = new KidDevicePagerAdapter(this.verticalFragmentManager, this.getDeviceFragmentUid());
      this.verticalViewPager.setAdapter(this.verticalViewPagerAdapter);
      this.verticalViewPager.setOnPageChangeListener(new PagerListener() {
         @Override
         public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            PagerListener.DefaultImpls.onPageScrolled(this, position, positionOffset, positionOffsetPixels);
         }

         @Override
         public void onPageScrollStateChanged(int state) {
            PagerListener.DefaultImpls.onPageScrollStateChanged(this, state);
         }

         @Override
         public void onPageSelected(int position) {
            // Each selected page index is passed to the host.
            DeviceFragmentListener currentListener = DeviceFragment2.this.listener;
            if (currentListener != null) {
               currentListener.onPageSelected(position);
            }
         }
      });
      this.descriptionTextView.setOnLongClickListener(new View.OnLongClickListener() {
         @Override
         public final boolean onLongClick(View it) {
            DeviceFragmentListener currentListener = DeviceFragment2.this.listener;
            if (currentListener != null) {
               currentListener.onDeviceLongClicked(DeviceFragment2.this.getDeviceFragmentUid());
            }
            // Returning false leaves the long press unconsumed, so the view does not count it as
            // handled.
            return false;
         }
      });
      return rootView;
   }

   @Override
   public void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // This runs after onCreateView has set every view, so a host reacting to onDeviceLoaded can
      // already call showPage or setDescription.
      DeviceFragmentListener currentListener = this.listener;
      if (currentListener != null) {
         currentListener.onDeviceLoaded(this.getDeviceFragmentUid());
      }
   }

   @Override
   public void showPage(int position) {
      // Needs the pager from onCreateView; if called earlier, the field is still null.
      this.verticalViewPager.setCurrentItem(position);
   }

   @Override
   public void setDescription(String description) {
      this.descriptionTextView.setText(description);
   }

   @Override
   public void setStateVisibility(int visibility) {
      this.stateImageView.setVisibility(visibility);
   }

   @Override
   public void setStateIcon(Drawable iconDrawable) {
      this.stateImageView.setImageDrawable(iconDrawable);
   }

   @Override
   public long getDeviceUid() {
      // Exposes the uid kept by DeviceFragment, the same value that the adapter and the listener
      // callbacks receive.
      return this.getDeviceFragmentUid();
   }

   @Override
   public List<Fragment> getFragments() {
      // Lists whatever fragments the child manager holds, the pager's pages among them.
      return this.verticalFragmentManager.getFragments();
   }

   @Override
   public void clearCache() {
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // As in the dialogs, viewCache is emptied only when it exists, after the base teardown.
      this.clearCache();
   }

   public static final class Companion {
      private Companion() {
      }
   }
}
