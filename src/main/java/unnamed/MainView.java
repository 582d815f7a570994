package unnamed;

/**
 * The main screen as the link-kid dialog sees it.
 */
public interface MainView {
    void onKidLinked();
}
