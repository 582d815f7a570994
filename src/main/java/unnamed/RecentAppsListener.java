package unnamed;

/**
 * Listener for getting recently running apps list events.
 */

public interface RecentAppsListener {
   void onSeeMoreClicked();

   /**
    * Receives an application id, not a list position.
    */
   void onAppUnbound(long pos);

   void onAppClicked(long pos);
}
