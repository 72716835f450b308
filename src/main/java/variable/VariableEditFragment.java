/*
 * Form for creating or editing a key/value Variable. onCreate decodes the entry passed under
 * variable_key into the variable used to pre-fill the form. onCreateView inflates the binding,
 * forces the name to upper case and sets up the two FieldValidators. Text watchers rebuild the
 * options menu on each keystroke. save validates, closes the screen and hands the new Variable to
 * the listener. The binding exists only between onCreateView and onDestroyView.
 */
package variable;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;

import helpers.SimpleTextWatcher;

import kotlinx.serialization.internal.MapEntrySerializer;
import kotlinx.serialization.internal.StringSerializer;

import kotlinx.serialization.json.Json;

import storage.StorageProvider;

import listeners.OnCreateVariableListener;

import fragments.BaseFragment;

import validation.FieldValidator;

import java.util.Map;

import kotlin.text.StringsKt;

import model.Variable;

import databinding.VariableEditBinding;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import forms.FormCallbacks;

public final class VariableEditFragment extends BaseFragment implements FormCallbacks {

    public static final int STABILITY = 8;

    public static final class Factory {
        public Factory(DefaultConstructorMarker marker) {
            this();
        }

        private Factory() {
        }

        /**
         * key is expected to be a JSON string-to-string map entry that onCreate can decode; a null
         * or blank key opens an empty form.
         */
        public final VariableEditFragment newInstance(String key) {
            Bundle args = new Bundle();
            args.putString("variable_key", key);
            VariableEditFragment fragment = new VariableEditFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Null outside the view lifecycle; code reaches it through requireBinding.
     */
    private VariableEditBinding binding;
    public static final Factory factory = new Factory(null);

    /**
     * Null for a new variable; it selects the title and is replaced by save.
     */
    private Variable variable;
    /**
     * May stay null, in which case save only closes the screen.
     */
    private OnCreateVariableListener listener;
    private FieldValidator nameField;
    private FieldValidator valueField;

    /**
     * Throws IllegalStateException before onCreateView or after onDestroyView.
     */
    private VariableEditBinding requireBinding() {
        VariableEditBinding currentBinding = this.binding;
        if (currentBinding == null) {
            throw new IllegalStateException();
        }
        return currentBinding;
    }

    /**
     * Needs the inflated binding. Until it runs, both validators are null, and validateRequired
     * and hasValidInput report invalid.
     */
    private void initFields() {
        TextInputLayout nameLayout = requireBinding().variableNameLayout;
        Intrinsics.checkNotNullExpressionValue(nameLayout, "variableNameLayout");
        TextInputEditText nameEditText = requireBinding().variableName;
        Intrinsics.checkNotNullExpressionValue(nameEditText, "variableName");
        this.nameField = new FieldValidator(nameLayout, nameEditText);
        TextInputLayout valueLayout = requireBinding().variableValueLayout;
        Intrinsics.checkNotNullExpressionValue(valueLayout, "variableValueLayout");
        TextInputEditText valueEditText = requireBinding().variableValue;
        Intrinsics.checkNotNullExpressionValue(valueEditText, "variableValue");
        this.valueField = new FieldValidator(valueLayout, valueEditText);
    }

    /**
     * Both validate calls run before the results are combined, so a failing name does not skip
     * checking the value.
     */
    private boolean validateRequired() {
        FieldValidator nameValidator = this.nameField;
        boolean nameValid = nameValidator != null ? nameValidator.validate(R.string.required_field, value -> isRequiredNameFilled(value)) : false;
        FieldValidator valueValidator = this.valueField;
        boolean valueValid = valueValidator != null ? valueValidator.validate(R.string.required_field, value -> isRequiredValueFilled(value)) : false;
        return nameValid && valueValid;
    }

    /**
     * Blank means empty or whitespace only, so "  " fails.
     */
    private static final boolean isRequiredNameFilled(String value) {
        return !(value == null || StringsKt.isBlank(value));
    }

    private static final boolean isRequiredValueFilled(String value) {
        return !(value == null || StringsKt.isBlank(value));
    }

    @Override
    public int getTitleResId() {
        // A decoded or saved variable selects the edit title; otherwise the new-variable title is
        // used.
        return this.variable == null ? R.string.new_variable : R.string.edit_variable;
    }

    @Override
    public boolean isSaveDisabled() {
        return !hasValidInput();
    }

    /**
     * Uses isValid, which takes no error message, to decide whether save is enabled on each menu
     * refresh.
     */
    private boolean hasValidInput() {
        FieldValidator nameValidator = this.nameField;
        boolean nameValid = nameValidator != null ? nameValidator.isValid(value -> isNameFilled(value)) : false;
        FieldValidator valueValidator = this.valueField;
        boolean valueValid = valueValidator != null ? valueValidator.isValid(value -> isValueFilled(value)) : false;
        return nameValid && valueValid;
    }

    private static final boolean isNameFilled(String value) {
        return !(value == null || StringsKt.isBlank(value));
    }

    private static final boolean isValueFilled(String value) {
        return !(value == null || StringsKt.isBlank(value));
    }

    @Override
    protected void save() {
        if (!validateRequired()) {
            return;
        }
        // popBackStack is queued rather than run at once, so the fields can still be read below.
        getParentFragmentManager().popBackStack();
        // The name comes through the AllCaps filter and is therefore already upper case.
        Variable created = new Variable(String.valueOf(requireBinding().variableName.getText()), String.valueOf(requireBinding().variableValue.getText()));
        // Storing the result switches getTitleResId to edit_variable.
        this.variable = created;
        OnCreateVariableListener onCreateVariableListener = this.listener;
        if (onCreateVariableListener != null) {
            onCreateVariableListener.onVariableCreated(created);
        }
    }

    @Override
    public void setupTextWatchers() {
        // One watcher serves both fields, so typing in either one rebuilds the options menu.
        SimpleTextWatcher watcher = new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Intrinsics.checkNotNullParameter(charSequence, "charSequence");
                VariableEditFragment.this.requireActivity().invalidateOptionsMenu();
            }
        };
        requireBinding().variableName.addTextChangedListener(watcher);
        requireBinding().variableValue.addTextChangedListener(watcher);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // A missing, null, blank or undecodable argument leaves variable null, which opens the
        // form for a new variable.
        if (arguments != null && arguments.containsKey("variable_key")) {
            String key = arguments.getString("variable_key");
            if (key != null) {
                if (!StringsKt.isBlank(key)) {
                    try {
                        Json json = StorageProvider.Defaults.getJson();
                        json.getSerializersModule();
                        // The argument holds a serialized key/value entry
                        Map.Entry<String, String> entry = (Map.Entry<String, String>) json.decodeFromString(new MapEntrySerializer<>(StringSerializer.INSTANCE, StringSerializer.INSTANCE), key);
                        this.variable = new Variable(entry.getKey(), entry.getValue());
                        return;
                    } catch (IllegalArgumentException e) {
                        return;
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        super.onCreateView(inflater, container, savedInstanceState);
        this.binding = VariableEditBinding.inflate(inflater, container, false);
        // The filter is set before setText, so a pre-filled key is upper-cased too.
        requireBinding().variableName.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        Variable current = this.variable;
        if (current != null) {
            requireBinding().variableName.setText(current.getKey());
            requireBinding().variableValue.setText(current.getValue());
        }
        // Runs after inflation because the validators wrap views from the binding.
        initFields();
        return wrapContentView(requireBinding().getRoot());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding makes later requireBinding calls throw instead of reaching views of
        // a destroyed hierarchy.
        this.binding = null;
    }

    /**
     * The listener receives each Variable that save creates.
     */
    public final void setOnCreateVariableListener(OnCreateVariableListener onCreateVariableListener) {
        Intrinsics.checkNotNullParameter(onCreateVariableListener, "onCreateVariableListener");
        this.listener = onCreateVariableListener;
    }
}
