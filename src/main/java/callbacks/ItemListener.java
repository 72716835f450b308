package callbacks;

/**
 * Told when a list row is tapped.
 */
public interface ItemListener {

    void onItemClick(int position);
}
