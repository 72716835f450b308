/*
 * Edits whether a set of SSH properties uses mosh and which mosh server command it runs, and can
 * show an inherited set (the merge config) as placeholder text and a title. setConfig must run
 * before reloadFromConfig, saveToConfig or a non-null setMergeConfig, since each of these reads
 * config. Two flags, commandChanged and useMoshChanged, are reset by the setters and raised by
 * checkbox toggles and focused typing. saveToConfig writes back only when one of them is set.
 * Watchers attached for an inherited command are tracked so that reloadFromConfig can remove them.
 */
package com.server.auditor.ssh.client.widget.editors;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.properties.SshProperties;

import java.util.ArrayList;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public class MoshEditorLayout extends LinearLayout {

    private Context context;
    private SshProperties config;
    private SshProperties mergeConfig;
    /**
     * Both change flags start true, so a save made before any setter writes the current checkbox
     * and command.
     */
    private boolean commandChanged;
    private boolean useMoshChanged;
    private CheckBox useMoshCheckBox;
    private TextInputEditText commandEditText;
    private AppCompatTextView titleView;
    private TextInputLayout animatedLayout;

    private LinearLayout inheritedTitleLayout;
    private AppCompatTextView inheritedTitleView;
    private TextView learnMoreLink;
    /**
     * Holds the watchers that setMergeConfig attaches to the command field; clearWatchers removes
     * each of them and empties the list.
     */
    private final ArrayList addedWatchers = new ArrayList<TextWatcher>();

    /**
     * Baseline the typed command is compared with to set commandChanged; taken trimmed at
     * inflation and again by setConfig when mosh is on.
     */
    private String initialCommand;
    /**
     * Text of the inherited title shown while the command field is empty.
     */
    private String mergeSource = "";

    public MoshEditorLayout(Context context) {
        super(context);
        commandChanged = true;
        useMoshChanged = true;
        initViews(context);
    }

    public MoshEditorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        commandChanged = true;
        useMoshChanged = true;
        initViews(context);
    }

    public MoshEditorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        commandChanged = true;
        useMoshChanged = true;
        initViews(context);
    }

    private void clearWatchers() {
        if (addedWatchers != null) {
            for (Object addedWatcher : addedWatchers) {
                commandEditText.removeTextChangedListener((TextWatcher) addedWatcher);
            }
            addedWatchers.clear();
        }

        hideInheritedTitle();
    }

    private void hideInheritedTitle() {
        inheritedTitleLayout.setVisibility(GONE);
    }

    private void initViews(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.mosh_editor_item_layout,
                this);

        inheritedTitleLayout =
                root.findViewById(R.id.inherited_title_mosh_layout);
        inheritedTitleView =
                root.findViewById(R.id.inherited_mosh_title);

        learnMoreLink = root.findViewById(R.id.mosh_learn_more_link);
        useMoshCheckBox = root.findViewById(R.id.checkbox_use_mosh);
        useMoshCheckBox.setSaveEnabled(true);
        titleView = root.findViewById(R.id.mosh_title);
        animatedLayout = root.findViewById(R.id.mosh_editor_animated_layout);
        commandEditText = root.findViewById(R.id.mosh_command_edit_text);
        commandEditText.setSaveEnabled(true);

        // Captured right after inflation, before any config is loaded.
        initialCommand = getCommandText();
        commandEditText.setOnFocusChangeListener((v, hasFocus) -> onCommandFocusChanged(v, hasFocus));

        // Only edits made while the field has focus count as a command change.
        commandEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (userEdited) {
                    // Compares the raw text with the trimmed baseline: with baseline
                    // "mosh-server", typing "mosh-server -p 6000" sets the flag and deleting back
                    // to "mosh-server" clears it.
                    commandChanged = !text.toString().equals(initialCommand);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        bindListeners();
    }

    private void bindListeners() {
        useMoshCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> onUseMoshChecked(buttonView, isChecked));
        learnMoreLink.setOnClickListener(v -> openMoshWebsite(v));
    }

    private void onUseMoshChecked(CompoundButton buttonView, boolean isChecked) {
        // The first toggle after a setter reset only marks the mosh choice as changed; each later
        // toggle also marks the command as changed.
        if (!useMoshChanged) {
            useMoshChanged = true;
        } else {
            commandChanged = true;
        }

        // The command field and the editor section follow the checkbox, so unchecking hides and
        // disables the command.
        commandEditText.setEnabled(isChecked);
        if (isChecked) {
            showMoshEditor();
        } else {
            hideMoshEditor();
        }
    }

    private void openMoshWebsite(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String link = v.getContext().getString(R.string.mosh_website_link);
        intent.setData(Uri.parse(link));

        // When no app can open the link, a dialog shows the address as text instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(context);
            alert.setTitle(R.string.message_could_not_open_browser)
                    .setMessage(link)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    private void onCommandFocusChanged(View v, boolean hasFocus) {
        // Focus gates the watcher set up in initViews, so setText calls made while the field is
        // unfocused leave commandChanged as it was.
        userEdited = hasFocus;
    }

    private String getCommandText() {
        Editable editable = commandEditText.getText();
        return editable != null ? editable.toString().trim() : "";
    }

    private void showInheritedTitle(String mergeTitle) {
        inheritedTitleView.setText(mergeTitle);
        inheritedTitleLayout.setVisibility(VISIBLE);
    }

    private void showMoshEditor() {
        animatedLayout.setVisibility(VISIBLE);

        // The inherited title appears only when a merge config exists and the field holds no host
        // command of its own.
        if (mergeConfig != null && commandEditText.length() == 0) {
            inheritedTitleLayout.setVisibility(VISIBLE);
        }
    }

    private void hideMoshEditor() {
        animatedLayout.setVisibility(GONE);
        inheritedTitleLayout.setVisibility(GONE);
    }

    /**
     * Read by the watcher in initViews; true only while the command field has focus.
     */
    private boolean userEdited = false;

    public void reloadFromConfig() {
        commandChanged = true;
        // setChecked below fires onUseMoshChecked only if the state actually changes, and that
        // handler then sets useMoshChanged back to true.
        useMoshChanged = false;

        useMoshCheckBox.setChecked(config.isUseMosh());

        // Removing the inherited-command watchers before the text is cleared stops them from
        // showing the inherited title again for the empty field.
        clearWatchers();
        // Restores the default hint in case a merge config replaced it with its own command.
        animatedLayout.setPlaceholderText(getContext().getString(R.string.hint_mosh_command));
        commandEditText.setText("");
        useMoshCheckBox.setEnabled(isEnabled());

        // Dropped before showMoshEditor runs, so the inherited title stays hidden.
        mergeConfig = null;

        if (config.isUseMosh()) {
            showMoshEditor();
            commandEditText.setText(config.getMoshServerCommand());
        } else {
            hideMoshEditor();
        }
    }

    public void saveToConfig() {
        // Nothing is written unless a flag is set, so after a non-null setMergeConfig with no user
        // change the config keeps its stored values.
        if (commandChanged || useMoshChanged) {
            config.setUseMosh(useMoshCheckBox.isChecked());
            config.setMoshServerCommand(
                    useMoshCheckBox.isChecked() ? getCommandText() : null);
        }
    }

    public void setConfig(SshProperties config) {
        commandChanged = true;
        useMoshChanged = false;

        this.config = config;

        useMoshCheckBox.setChecked(config.isUseMosh());
        useMoshCheckBox.setEnabled(isEnabled());

        if (this.config.isUseMosh()) {
            showMoshEditor();
            commandEditText.setText(this.config.getMoshServerCommand());
            // The baseline is refreshed only when mosh is on; otherwise the previous one stays.
            initialCommand = getCommandText();
        } else {
            hideMoshEditor();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        useMoshCheckBox.setEnabled(enabled);
        commandEditText.setEnabled(enabled);
        titleView.setEnabled(enabled);
    }

    public void setMergeConfig(SshProperties mergeConfig, String mergeSource) {
        this.mergeConfig = mergeConfig;
        this.mergeSource = mergeSource;

        if (mergeConfig != null) {
            // Both flags are cleared here, but if setChecked below flips the box, its listener
            // sets useMoshChanged again.
            commandChanged = false;
            useMoshChanged = false;
            useMoshCheckBox.setEnabled(isEnabled());

            if (mergeConfig.isUseMosh()) {
                useMoshCheckBox.setChecked(mergeConfig.isUseMosh());
                // While the inherited settings use mosh, the host cannot turn it off here: the box
                // is checked and then disabled.
                useMoshCheckBox.setEnabled(false);

                if (mergeConfig.isUseMosh()) {
                    showMoshEditor();

                    String hint = mergeConfig.getMoshServerCommand();
                    // When the host itself has mosh off, its field is emptied so the inherited
                    // command shows through as the placeholder.
                    if (!config.isUseMosh()) {
                        commandEditText.setText("");
                    }

                    animatedLayout.setPlaceholderText(hint);
                    commandEditText.addTextChangedListener(commandWatcher);
                    addedWatchers.add(commandWatcher);
                    // Called once by hand so the inherited title matches the text already in the
                    // field, because the watcher only reacts to later edits.
                    commandWatcher.onTextChanged(commandEditText.getText(), 0, 0, 0);
                } else {
                    hideMoshEditor();
                }
            } else {
                // A group without mosh leaves the toggle as the host has it.
                clearWatchers();
                useMoshCheckBox.setChecked(config.isUseMosh());
            }
        }
    }


    // Shows the inherited title while the command field is empty.
    private final TextWatcher commandWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Covers the direct call in setMergeConfig, which passes getText() and may hand over
            // null.
            if (s == null) {
                return;
            }

            if (s.length() == 0) {
                if (commandEditText != null && inheritedTitleView != null) {
                    // Shows mergeSource, the title passed to setMergeConfig.
                    showInheritedTitle(mergeSource);
                }
            } else {
                if (commandEditText != null) {
                    hideInheritedTitle();
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
}
