package listeners;

/**
 * What a color scheme field asks of its form: to open the scheme selector, and to take the pick.
 */
public interface EditorActions {

    void showColorScheme();

    void setColorScheme(String colorScheme);
}
