/*
 * Calls a presenter can make on a recent-running-apps screen: show the list, set the title,
 * subtitle, icon and indicator from a resource or from text, read the visible position range, find
 * a row by id and redraw the list.
 */
package unnamed;

import android.graphics.Bitmap;

import com.fenvarex.appdetox.dinnertime.control.logic.data.objects.RecentRunningAppInfo;

import java.util.List;

public interface RecentRunningAppsView extends BaseView {

    void showRecentApps(List<RecentRunningAppInfo> recentApps);

    int getVisibleRowCount();

    void setTitle(int title);

    int getFirstVisiblePosition();

    void setIndicatorResource(int indicatorRes);

    void setSubtitle(int subtitle);

    void setAppIcon(Bitmap bitmap);

    void setSubtitleText(String subtitle);

    void setTitleText(String title);

    void setIconResource(int iconRes);

    int getLastVisiblePosition();

    AppHistoryViewHolder findViewHolder(long appId);

    void refreshList();
}
