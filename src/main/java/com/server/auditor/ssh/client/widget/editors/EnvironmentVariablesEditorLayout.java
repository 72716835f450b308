/*
 * Acts as the VariablesView of a VariablesPresenter and draws its items as key=value rows below
 * the editor row. Text comes in through setVariables to the presenter. The presenter sends the
 * combined text back through showTitle, which forwards it to the config listener, and sends the
 * item list through showItems. The add tap and editVariable both open the editor through
 * openEditor, which needs fragmentManager to be set.
 */
package com.server.auditor.ssh.client.widget.editors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.contracts.VariablesView;

import java.util.List;

import app.vault.VariablesPresenter;
import listeners.ConfigChangeListener;
import listeners.OnCreateVariableListener;
import model.Variable;
import variable.VariableEditFragment;

/**
 * The environment variables an SSH connection sets (a Pro feature), kept by a VariablesPresenter
 * whose view this is. A tap adds a variable and a tap on a row edits it, each in a
 * VariableEditFragment in content_frame; every change goes to the config listener as text.
 */
public class EnvironmentVariablesEditorLayout extends EditorItemLayout implements VariablesView {

    private final VariablesPresenter presenter;
    private final LinearLayout rows;
    private FragmentManager fragmentManager;
    private ConfigChangeListener configUpdateListener;

    public EnvironmentVariablesEditorLayout(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.environment_variables_title, true);
        // Added after the inflated row content, so the list sits below the title and value.
        rows = new LinearLayout(context);
        rows.setOrientation(VERTICAL);
        addView(rows);
        presenter = new VariablesPresenter(this, App.getInstance());
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setConfigUpdateListener(ConfigChangeListener configUpdateListener) {
        this.configUpdateListener = configUpdateListener;
    }

    public void setVariables(String variables) {
        presenter.loadVariables(variables);
    }

    @Override
    public void unlock() {
        super.unlock();
        // Redraws from the presenter's current state once the row is unlocked.
        presenter.refreshViewState();
    }

    /** Adds a variable. */
    @Override
    protected void onEdit() {
        openEditor(null, presenter::addVariable);
    }

    private void openEditor(String entry, OnCreateVariableListener listener) {
        VariableEditFragment fragment = VariableEditFragment.factory.newInstance(entry);
        fragment.setOnCreateVariableListener(listener);
        // Replaces whatever is in content_frame and adds the change to the back stack, so Back
        // returns to the form.
        fragmentManager.beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();
    }

    /** The presenter's text of all variables. */
    @Override
    public void showTitle(String variables) {
        if (configUpdateListener != null) {
            configUpdateListener.setEnvironmentVariables(variables);
        }
        // Feeds the text back into the presenter by the same path setVariables takes.
        presenter.loadVariables(variables);
    }

    @Override
    public void showItems(List items) {
        // Rows are rebuilt from scratch on every call, so each listener holds the index of the
        // list as last drawn.
        rows.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            Variable variable = (Variable) items.get(i);
            View row = LayoutInflater.from(getContext()).inflate(R.layout.variable_item, rows, false);
            ((TextView) row.findViewById(R.id.variable_text)).setText(variable.getKey() + "=" + variable.getValue());
            // A final copy of i for the lambdas, so each row's taps act on its own index.
            int position = i;
            row.setOnClickListener(v -> presenter.copyVariable(position));
            row.findViewById(R.id.variable_remove).setOnClickListener(v -> presenter.removeVariable(position));
            rows.addView(row);
        }
        // An empty list clears the value text; otherwise the text is the variables_count plural,
        // so 3 items use the plural form for 3.
        showValue(items.isEmpty() ? null : getResources().getQuantityString(R.plurals.variables_count, items.size(), items.size()), null);
    }

    /** Edits the variable at this position: entry is its one-variable text. */
    @Override
    public void editVariable(String entry, int position) {
        // The edited variable replaces the one at this position when the editor returns it.
        openEditor(entry, variable -> presenter.replaceVariable(variable, position));
    }

    @Override
    public void showProgress() {
        // showProgress and showRetry show the rows and hideProgress hides them; nothing else here
        // changes their visibility.
        rows.setVisibility(VISIBLE);
    }

    @Override
    public void showRetry() {
        rows.setVisibility(VISIBLE);
    }

    @Override
    public void hideProgress() {
        rows.setVisibility(GONE);
    }

    @Override
    public void clear() {
        rows.removeAllViews();
    }
}
