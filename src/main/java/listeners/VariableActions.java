package listeners;

/**
 * What a variables list asks of its presenter for one item.
 */
public interface VariableActions {

    void copyVariable(int position);

    void removeVariable(int position);
}
