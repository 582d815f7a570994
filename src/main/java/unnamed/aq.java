package unnamed;

/**
 * The nested interface a takes item data with an int type and returns it through getItemData.
 */
public interface aq {
    void a(aj data);

    interface a {
        void a(al itemData, int type);

        boolean a();

        al getItemData();
    }
}
