package listeners;

import model.Variable;

/**
 * Takes the variable a variable form saved.
 */
public interface OnCreateVariableListener {

    void onVariableCreated(Variable variable);
}
