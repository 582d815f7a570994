package unnamed;

/**
 * Receives the position of a row swiped away.
 */
public interface SwipeListener {
    void removeNotification(int position);
}
