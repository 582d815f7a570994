/*
 * Contract the daily limit dialog implements: read and write hour, minute, daily switch, title.
 */
package unnamed;

public interface DailyTimeLimitView extends DialogView {
   int getHour();

   int getMinute();

   boolean isDeviceDailyEnabled();

   void setHour(int hour);

   void setTitle(String title);

   void setMinute(int minute);

   void setDeviceDailyEnabled(boolean enabled);
}
