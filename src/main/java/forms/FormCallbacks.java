package forms;

/**
 * What a form fragment tells its screen: its title, whether Save is off, and when to follow its
 * fields.
 */
public interface FormCallbacks {

    int getTitleResId();

    boolean isSaveDisabled();

    void setupTextWatchers();
}
