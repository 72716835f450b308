/*
 * An abstract Android fragment that edits a local-shell connection: alias, shell path, tags,
 * parent group, color scheme, charset and startup snippet, all held in one HostEditModel. onCreate
 * may preselect a group from the arguments, and loadConnection fills the model from an existing
 * Connection. onCreateView binds the widgets and wires the spinner, path watcher and validator,
 * then onViewCreated copies the model into them through populateUi. Editor callbacks write changes
 * back into the model's LocalProperties. Charset and color scheme resolve in order: the local
 * value, then the group's stored value, then a default. saveLocalHost validates the path, builds a
 * Host, adds or updates it, and pops the back stack.
 */
package localeditor;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.TagDBModel;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.models.properties.ConnectionProperties;
import com.server.auditor.ssh.client.models.properties.LocalProperties;
import com.server.auditor.ssh.client.onboarding.OnboardingActivity;
import com.server.auditor.ssh.client.widget.editors.CharsetEditorLayout;
import com.server.auditor.ssh.client.widget.editors.ColorSchemeEditorLayout;
import com.server.auditor.ssh.client.widget.editors.ParentGroupEditorLayout;
import com.server.auditor.ssh.client.widget.editors.SnippetEditorLayout;
import com.server.auditor.ssh.client.widget.editors.TagsEditorLayout;

import app.connection.editors.ValueUtils;
import helpers.SimpleTextWatcher;

import core.AppContainer;

import groups.OnGroupAppliedListener;

import listeners.EditorActions;
import listeners.EditorCallbacks;
import listeners.TagsActionsListener;

import fragments.BaseFragment;
import hostedit.HostEditModel;
import hosteditor.TagsProvider;

import validation.PathValidator;
import validation.Validator;

import java.util.List;
import java.util.Optional;

import actions.ConnectionActionsListener;

import managers.HostsManager;
import managers.SnippetsHelper;

import groupproperties.PropertiesResolver;
import groupproperties.SshPropertiesStore;
import groupproperties.TelnetPropertiesStore;

import terminal.TerminalSettings;

import colorschemes.ColorSchemeDefaults;

import os.OsModel;

import logging.ErrorLogger;

import errors.SyncException;

public abstract class LocalConfigEditorFragment
        extends BaseFragment implements ConnectionActionsListener, OnGroupAppliedListener, TagsActionsListener,
        EditorCallbacks, EditorActions {
    /**
     * Shared editor state; the same instance is handed to parentGroupEditor, so group changes made
     * there are visible here.
     */
    protected HostEditModel hostEditModel = new HostEditModel();

    private Spinner terminalSpinner;
    private TextInputLayout pathLayout;
    private TextInputEditText pathEditText;
    private PathValidator pathValidator;
    /**
     * Mirrors the spinner selection; SH matches the spinner's initial position 0.
     */
    private LocalShellType localType = LocalShellType.SH;
    /**
     * Looked up by group id to find the charset and color scheme a group would pass down.
     */
    private final TerminalSettings settingsStore = new TerminalSettings(
            AppContainer.instance().getPreferences(),
            AppContainer.instance().getSecureStorage(),
            AppContainer.instance().getGroupDbAdapter());

    /**
     * Supplies the tag list of a connection when loadConnection runs.
     */
    private final TagsProvider tagsProvider = new TagsProvider(AppContainer.instance().getTagDbAdapter(),
            AppContainer.instance().getSnippetDbAdapter(),
            AppContainer.instance().getHostDbAdapter(),
            AppContainer.instance().getSyncStorage());
    private final SnippetsHelper snippetsHelper = new SnippetsHelper(AppContainer.instance().getSnippetDbAdapter(),
            AppContainer.instance().getSyncStorage(),
            AppContainer.instance().getTagDbAdapter(),
            AppContainer.instance().getHostDbAdapter());

    protected TextInputEditText aliasEditText;
    protected TextInputLayout aliasLayout;
    protected TagsEditorLayout tagsEditor;
    protected ParentGroupEditorLayout parentGroupEditor;
    private ColorSchemeEditorLayout colorSchemeEditor;
    private CharsetEditorLayout charsetEditor;
    private SnippetEditorLayout snippetEditor;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // When the key is absent, getLong yields 0 and that id is still looked up.
            Long groupId = args.getLong("group_id");
            hostEditModel.group = AppContainer.instance().getGroupDbAdapter().getItemByLocalId(groupId);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Sets the alpha of the first item's icon from an integer resource; getItem(0) throws if
        // the menu has no items.
        MenuItem item = menu.getItem(0);
        item.getIcon().setAlpha(getResources().getInteger(R.integer.save_item_alpha_100));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.local_config_editor_fragment, container, false);
        // bindViews must run first, because setupFields and populateUi dereference the bound
        // widgets.
        bindViews(view);
        setupFields();
        return wrapContentView(view);
    }

    /**
     * For subclasses: stores the connection under "connection_bundle" and replaces any arguments
     * the fragment already had.
     */
    protected static Fragment withConnectionArguments(Fragment fragment, Connection connection){
        Bundle bundle = new Bundle();
        bundle.putParcelable("connection_bundle", connection);
        fragment.setArguments(bundle);
        return fragment;
    }
    protected void bindViews(View view) {
        aliasEditText = view.findViewById(R.id.alias_edit_text);
        aliasLayout = view.findViewById(R.id.alias_layout);


        colorSchemeEditor = view.findViewById(R.id.local_font_editor_layout);
        // The fragment itself listens for color scheme, group and tag actions, and the callbacks
        // write into hostEditModel.
        colorSchemeEditor.setColorSchemeActionsListener(this);
        colorSchemeEditor.setFragmentManager(getParentFragmentManager());

        charsetEditor = view.findViewById(R.id.local_charset_editor_layout);
        charsetEditor.setFragmentManager(getParentFragmentManager());

        parentGroupEditor = view.findViewById(R.id.parent_group_editor_layout);
        parentGroupEditor.setup(getFragmentManager(), null, null);
        parentGroupEditor.setHostEditModel(hostEditModel);
        parentGroupEditor.setOnGroupAppliedListener(this);

        tagsEditor = view.findViewById(R.id.tags_editor_layout);
        tagsEditor.setFragmentManager(getParentFragmentManager());
        tagsEditor.setTagsActionsListener(this);

        snippetEditor = view.findViewById(R.id.snippet_editor_layout);
        snippetEditor.init(getFragmentManager(), null);
        // A tap on the snippet editor starts onboarding instead of opening a snippet picker.
        snippetEditor.setOnClickListener(LocalConfigEditorFragment::openOnboarding);

        pathLayout = view.findViewById(R.id.path_local_layout);
        pathEditText = view.findViewById(R.id.path_local_edit_text);
        terminalSpinner = view.findViewById(R.id.localTerminalSpinner);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        populateUi();
    }

    protected void setupFields() {
        aliasLayout.setHint(R.string.local_alias_hint);

        setupTerminalSpinner();
        setupPathWatcher();

        initPathValidator();
    }

    /**
     * Spinner positions map to LocalShellType ordinals through getLocalType, so the LocalTerminal
     * array must list SH first and CUSTOM second; a position past the last constant would throw.
     */
    private void setupTerminalSpinner() {
        ArrayAdapter<String> spinnerAdapter =
                new ArrayAdapter<>(getActivity(),
                        R.layout.headerspiner,
                        getActivity().getResources().getStringArray(R.array.LocalTerminal));
        spinnerAdapter.setDropDownViewResource(R.layout.simple_list_item);

        terminalSpinner.setAdapter(spinnerAdapter);
        terminalSpinner.setSelection(0);

        AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This also fires for programmatic setSelection calls, such as those in the path
                // watcher and setLocalPath.
                localType = LocalShellType.getLocalType(position);
                pathLayout.setPlaceholderText(localType.getPath());
                // Picking SH empties the field so the SH placeholder shows; the resulting text
                // change has count 0, so the watcher does not flip back to CUSTOM.
                if (localType != LocalShellType.CUSTOM)
                    pathEditText.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        };

        terminalSpinner.setOnItemSelectedListener(listener);
    }

    private void setupPathWatcher() {
        pathEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count > 0 means characters were inserted: typing "/" switches to CUSTOM and
                // moves the spinner to position 1, while pure deletions leave the type unchanged.
                if (count > 0) {
                    localType = LocalShellType.CUSTOM;
                    terminalSpinner.setSelection(localType.ordinal());
                }
            }
        });
    }

    private void initPathValidator() {
        pathValidator = new PathValidator(pathLayout, pathEditText);
    }

    /**
     * Passes for SH whatever the field holds; for CUSTOM an empty field fails and required_field
     * is passed to pathValidator as the error.
     */
    protected boolean isPathValid() {
        return pathValidator.validate(R.string.required_field, new Validator<String>() {
            @Override
            public boolean validate(String object) {
                return localType != LocalShellType.CUSTOM || !TextUtils.isEmpty(object);
            }
        });
    }

    protected void populateUi() {
        // Guarantees non-null properties, because the steps below dereference them without checks.
        if (hostEditModel.localProperties == null) {
            setLocalProperties(new LocalProperties());
        }
        setAlias(hostEditModel.alias);

        snippetEditor.setConfig(hostEditModel.localProperties);
        snippetEditor.setStartupSnippet(hostEditModel.localProperties.getStartupSnippet(), false, false, "");
        setColorSchemeName(hostEditModel.localProperties.getColorScheme());

        // A font size of 0 is treated as unset.
        Integer hostFontSize = hostEditModel.localProperties.getFontSize();
        // Example: a stored 0 becomes null, while 12 stays 12.
        hostFontSize = (hostFontSize != null && hostFontSize == 0) ? null : hostFontSize;
        hostEditModel.localProperties.setFontSize(hostFontSize);

        parentGroupEditor.setHostEditModel(hostEditModel);

        // The second argument is the group title only when the scheme is inherited, so the editor
        // can label where the value came from.
        colorSchemeEditor.setColorSchemeName(resolveColorScheme(), getColorSchemeInheritedFrom());

        charsetEditor.setCharsetActionsListener(this);
        charsetEditor.setCharsetForUI(resolveCharset(), getCharsetInheritedFrom());

        tagsEditor.setTags(hostEditModel.tags);
        // With no stored path, the spinner keeps the SH selection made in setupTerminalSpinner.
        if (!TextUtils.isEmpty(hostEditModel.localPath)) {
            setLocalPath(hostEditModel.localPath);
        }


        if (hostEditModel.group != null) {
            parentGroupEditor.setParentGroup(hostEditModel.group);
        }
    }

    @Override
    public void onGroupApplied(GroupDBModel groupDBModel) {
        applyParentGroup(groupDBModel);
    }

    @Override
    public boolean canSaveAsNew() {
        return false;
    }

    @Override
    public void saveLocalHost() {
        // An invalid path (CUSTOM with empty text) aborts the save and leaves the fragment open.
        if (!isPathValid()) {
            return;
        }

        HostsManager hostsManager = AppContainer.instance().createHostsManager(AppContainer.instance().getSyncService());
        // Must run before the Host is built, because the Host receives
        // hostEditModel.localProperties and needs the current path in it.
        updateLocalPath();
        // An empty alias falls back to the local_alias_hint string, so a saved host always has a
        // non-empty alias.
        Host host = new Host(
                getString(R.string.local_alias_hint),
                TextUtils.isEmpty(getAliasText()) ? getString(R.string.local_alias_hint) : getAliasText(),
                null, null, hostEditModel.localProperties, getGroup(), hostEditModel.backspaceType);
        host.setOsModelType(OsModel.OsModelType.android);

        // -1 marks a new host, which is added; otherwise the existing id is updated, and a full
        // sync starts only if save reports true.
        if (hostEditModel.hostId != -1L) {
            host.setId(hostEditModel.hostId);
            try {
                if (hostsManager.save(host, null, tagsEditor.getTagsList())) {
                    AppContainer.instance().getSyncService().startFullSync();
                }
            } catch (SyncException e) {
                // A sync failure is logged and the fragment still closes below.
                ErrorLogger.INSTANCE.e(e);
            }
        } else {
            hostsManager.add(host, null, tagsEditor.getTagsList());
        }

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            fragmentManager.popBackStack();
        }
    }

    @Override
    public void removeTag(TagDBModel tagDBModel) {
        // Removal relies on TagDBModel equality; a tag not in the list is ignored.
        hostEditModel.tags.remove(tagDBModel);
    }

    @Override
    public void updateTag(TagDBModel tagDBModel) {
        // Renames every tag that has the same database id; with no match nothing changes.
        for (TagDBModel model : hostEditModel.tags) {
            if (model.getIdInDatabase() == tagDBModel.getIdInDatabase()) {
                model.setTitle(tagDBModel.getTitle());
            }
        }
    }

    @Override
    public void setTags(List<TagDBModel> tagDBModels) {
        // Replaces contents in place, so any holder of the same list sees the new tags.
        hostEditModel.tags.clear();
        hostEditModel.tags.addAll(tagDBModels);
    }

    @Override
    public void setSnippetList(List<Long> snippets) {
        snippetsHelper.updateSnippets(snippets);
    }

    @Override
    public void onSnippetsCleared() {

    }

    @Override
    public void setColorScheme(String scheme) {
        getLocalProperties().setColorScheme(scheme);
    }

    public void loadConnection(Connection connection) {
        // hostId is set only for Host instances; for other connections it keeps its current value.
        if (connection instanceof Host) {
            hostEditModel.hostId = connection.getId();
        }
        setLocalProperties(connection.getLocalProperties());

        hostEditModel.alias = connection.getAlias();
        hostEditModel.tags = tagsProvider.getTagsForConnection(connection.getId());

        // The path is copied into the model separately, because populateUi restores the spinner
        // and field from hostEditModel.localPath.
        hostEditModel.localPath = connection.getLocalProperties().getLocalPath();
        hostEditModel.group = getGroupOfConnection(connection);
        hostEditModel.backspaceType = connection.getBackspaceType();
    }

    private GroupDBModel getGroupOfConnection(Connection connection) {
        // Resolves the group through the stored host row; returns null when that row or its group
        // id is missing.
        HostDBModel hostDBModel = AppContainer.instance().getHostDbAdapter().getItemByLocalId(connection.getId());
        if (hostDBModel != null && hostDBModel.getGroupId() != null) {
            return AppContainer.instance().getGroupDbAdapter().getItemByLocalId(hostDBModel.getGroupId());
        } else {
            return null;
        }
    }

    public String getAliasText() {
        return aliasEditText.getText().toString();
    }

    public void setAlias(String alias) {
        hostEditModel.alias = alias;
        aliasEditText.setText(alias);
    }

    @Override
    public void setCharset(String charset) {
        getLocalProperties().setCharset(charset);
    }

    private boolean canInheritCharset() {
        // Inheritance applies only when no local charset is set and the group has one.
        return getLocalProperties().getCharset() == null && getGroupCharset() != null;
    }

    private String getCharsetInheritedFrom() {
        // Returns the group title only when the charset is inherited, and null otherwise, so the
        // editor shows no source label.
        if (getGroup() != null && canInheritCharset()) {
            return getGroup().getTitle();
        } else {
            return null;
        }
    }

    private boolean canInheritColorScheme() {
        return getLocalProperties().getColorScheme() == null && getGroupColorScheme() != null;
    }

    private String getColorSchemeInheritedFrom() {
        if (getGroup() != null && canInheritColorScheme()) {
            return getGroup().getTitle();
        } else {
            return null;
        }
    }

    @Override
    public void showCharset() {
        // Both missing cases end in UTF-8: no group, or a group whose merged charset is null.
        String groupCharset = (getGroup() != null) ?
                getLocalProperties().getMergedCharset(getGroup().getIdInDatabase()) :
                "UTF-8";
        groupCharset = Optional.ofNullable(groupCharset).orElse("UTF-8");
        String currentCharset = resolveCharset();
        charsetEditor.showCharsetSelector(currentCharset, groupCharset);
    }

    @Override
    public void showColorScheme() {
        // The group's scheme, or the app default when the group has none.
        String groupScheme = (String) ValueUtils.firstNonNull(getGroupColorScheme(), getDefaultColorScheme());
        String currentColorScheme = getLocalProperties().getColorScheme();
        // With no local scheme, the selector opens on the group's scheme, else the app default.
        currentColorScheme = Optional.ofNullable(currentColorScheme).orElse(groupScheme);

        colorSchemeEditor.showColorSchemeSelector(groupScheme, currentColorScheme);
    }

    /**
     * Order: local charset, then the group's stored charset, then "UTF-8"; for example, no local
     * value and no group gives "UTF-8".
     */
    private String resolveCharset() {
        String charset = getLocalProperties().getCharset();
        if (charset != null) {
            return charset;
        }

        String inherited =  getGroupCharset();

        return (String) ValueUtils.firstNonNull(inherited, "UTF-8");
    }

    private String getGroupCharset() {
        GroupDBModel group = getGroup();
        if (group != null) {
            return settingsStore.getCharset(group.getIdInDatabase());
        } else {
            return null;
        }
    }

    /**
     * Same order as resolveCharset, ending at the app-wide default scheme instead of a fixed name.
     */
    private String resolveColorScheme() {
        String scheme = getLocalProperties().getColorScheme();
        if (scheme != null) {
            return scheme;
        }

        String inherited = getGroupColorScheme();
        String defaultValue = getDefaultColorScheme();

        return (String) ValueUtils.firstNonNull(inherited, defaultValue);
    }

    private String getGroupColorScheme() {
        GroupDBModel group = getGroup();
        if (group != null) {
            return settingsStore.getColorScheme(group.getIdInDatabase());
        } else {
            return null;
        }
    }

    private String getDefaultColorScheme() {
        SharedPreferences settings = App.getInstance().getPreferences();
        // Reads the user's app-wide scheme preference, falling back to the built-in default
        // scheme's name.
        return settings.getString("color_scheme_settings", ColorSchemeDefaults.Companion.getDefault().getName());
    }

    public GroupDBModel getGroup() {
        return hostEditModel.group;
    }

    public void setColorSchemeName(String colorSchemeName) {
        hostEditModel.localProperties.setColorScheme(colorSchemeName);
    }

    public void setLocalProperties(LocalProperties localProperties) {
        this.hostEditModel.localProperties = localProperties;
    }

    private LocalProperties getLocalProperties() {
        return hostEditModel.localProperties;
    }

    /**
     * For a group, reads its SSH or Telnet properties according to what PropertiesResolver
     * reports; any other result leaves them null and nothing is updated. A found group only
     * refreshes the merged startup snippet. Clearing the group (null) resets the charset and color
     * scheme editors to the local value or the defaults, without an inherited-from label.
     */
    public void applyParentGroup(GroupDBModel groupDBModel) {
        String title = null;
        if (groupDBModel != null) {
            title = groupDBModel.getTitle();
        }
        ConnectionProperties connectionProperties = null;
        if (groupDBModel != null) {
            switch (PropertiesResolver.resolve(groupDBModel.getIdInDatabase())) {
                case ssh:
                case both_ssh_telnet:
                    connectionProperties = SshPropertiesStore.get(groupDBModel.getIdInDatabase());
                    break;
                case telnet:
                    connectionProperties = TelnetPropertiesStore.get(groupDBModel.getIdInDatabase());
                    break;
            }
        }


        if (connectionProperties != null || groupDBModel == null) {
            if (groupDBModel != null) {
                snippetEditor.setMergeStartupSnippet(connectionProperties.getStartupSnippet());
            } else {
                String selectedCharset = (String) ValueUtils.firstNonNull(
                        getLocalProperties().getCharset(),
                        "UTF-8");
                charsetEditor.setCharsetForUI(selectedCharset, null);

                String defaultColorScheme = getDefaultColorScheme();
                String localColorScheme = (String) ValueUtils.firstNonNull(
                        getLocalProperties().getColorScheme(),
                        defaultColorScheme);
                colorSchemeEditor.setColorSchemeName(localColorScheme, null);
            }
        }
    }

    protected void setLocalPath(String localPath) {
        this.hostEditModel.localPath = localPath;
        if (terminalSpinner != null) {
            int position = 0;

            // Equal to the SH path string gives position 0 with an empty field; any other path is
            // shown in the field and selects CUSTOM at position 1.
            if (!getString(R.string.path_local_sh_hint).equals(localPath)) {
                pathEditText.setText(localPath);
                position = 1;
            }

            terminalSpinner.setSelection(position);
            // localType is assigned directly here instead of being left to the selection listener.
            localType = LocalShellType.getLocalType(position);
        }
    }

    protected void updateLocalPath() {
        if (hostEditModel.localProperties == null) {
            setLocalProperties(new LocalProperties());
        }
        // Stores whatever getPathText yields, which may be the SH path string in place of empty
        // text.
        hostEditModel.localProperties.setLocalPath(getPathText());
    }

    protected String getPathText() {
        String text = pathEditText.getEditableText().toString();
        // Empty text with the spinner on item id 0 (SH; ArrayAdapter ids equal positions) yields
        // the SH path string; for CUSTOM, empty text is returned as is, and isPathValid rejects it
        // before save.
        return TextUtils.isEmpty(text) && terminalSpinner.getSelectedItemId() == 0 ?
                getString(R.string.path_local_sh_hint) :
                text;
    }

    private static void openOnboarding(View v) {
        // Requires that the view's context is an Activity; 100 is the request code passed for the
        // result.
        OnboardingActivity.Companion.startForResult((Activity) v.getContext(), 100);
    }
}
