package actions;

/**
 * The save actions of a local shell form.
 */
public interface ConnectionActionsListener {

    void saveLocalHost();

    boolean canSaveAsNew();
}
