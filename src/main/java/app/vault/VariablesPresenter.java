/*
 * Keeps an in-memory list of Variable objects for a view. Each add, replace or remove re-encodes
 * the whole list with VariablesCodec and passes the text to view.showTitle. loadVariables rebuilds
 * the list from a serialized string and shows the items but does not re-encode. Positions are
 * checked only against the upper bound; a negative index reaches ArrayList and throws
 * IndexOutOfBoundsException.
 */
package app.vault;

import codec.VariablesCodec;

import collections.ListUtils;

import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.contracts.VariablesView;

import format.JsonFormat;

import listeners.VariableActions;

import model.Variable;

import java.util.ArrayList;
import java.util.List;

public final class VariablesPresenter implements VariableActions {

    private final VariablesView view;
    private final App termiusStorage;
    private final List<Variable> variables;
    private final VariablesCodec serializer;

    public VariablesPresenter(VariablesView view,
                              App termiusStorage) {
        this.view = view;
        this.termiusStorage = termiusStorage;

        variables = new ArrayList<>();
        serializer = new VariablesCodec(JsonFormat.DEFAULT.module());
    }

    private void updateViewState() {
        // Progress is shown only when variables are both enabled and available; any other
        // combination hides it.
        if (termiusStorage.isVariablesEnabled() && termiusStorage.isVariablesAvailable()) {
            view.showProgress();
        } else {
            view.hideProgress();
        }
    }

    private void persistVariables() {
        String encoded = serializer.encode(variables);
        // A null encoding leaves the view unchanged.
        if (encoded != null) {
            view.showTitle(encoded);
        }
    }

    public void addVariable(Variable variable) {
        variables.add(variable);
        persistVariables();
    }

    @Override
    public void copyVariable(int position) {
        // A position at or past the end is ignored silently.
        if (position < variables.size()) {
            Variable variable = variables.get(position);
            // Wraps the single variable in a list, so the editor receives the same encoded format
            // as the full list.
            String encoded = serializer.encode(ListUtils.listOf(variable));
            if (encoded != null) {
                view.editVariable(encoded, position);
            }
        }
    }

    @Override
    public void removeVariable(int position) {
        if (position < variables.size()) {
            variables.remove(position);
            // The view is refreshed before the list is re-encoded.
            view.showItems(ListUtils.toList(variables));
            persistVariables();
        }
    }

    public void replaceVariable(Variable variable, int position) {
        // Has no bounds check, so an out-of-range position throws from set before anything is
        // encoded.
        variables.set(position, variable);
        persistVariables();
    }

    public void loadVariables(String serialized) {
        // The list is cleared before decoding, so if decode throws, the list is left empty.
        variables.clear();
        variables.addAll(serializer.decode(serialized));
        view.showItems(ListUtils.toList(variables));
    }

    public void showList() {
        view.showRetry();
    }

    public void refreshViewState() {
        updateViewState();
    }

    public void showEmpty() {
        view.clear();
    }

}
