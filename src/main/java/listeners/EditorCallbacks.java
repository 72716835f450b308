package listeners;

/**
 * What a charset field asks of its form: to open the charset selector, and to take the pick.
 */
public interface EditorCallbacks {

    void showCharset();

    void setCharset(String charset);
}
