/*
 * Holds the SSH part of a host editor: it finds the SSH sub-editors in the layout, fills them from
 * an SshProperties object, shows values inherited from a group, and writes edits back when the
 * properties are read. The usual order is initViews (reached through the superclass constructor),
 * setProperties, initEditors, then loadGroup whenever the group changes. getSshProperties copies
 * the port and identity into the shared remoteProperties object and asks the agent forwarding,
 * mosh and identity editors to save. Charset and color scheme are resolved host first, then group,
 * then a default. setCallback must be called before moves or discards are requested.
 */
package app.connection.editors;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.models.ChainingHost;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.Identity;
import com.server.auditor.ssh.client.models.properties.SshProperties;
import com.server.auditor.ssh.client.models.proxy.Proxy;
import com.server.auditor.ssh.client.onboarding.OnboardingActivity;
import com.server.auditor.ssh.client.widget.editors.AgentForwardingEditorLayout;
import com.server.auditor.ssh.client.widget.editors.ChainingHostsEditorLayout;
import com.server.auditor.ssh.client.widget.editors.CharsetEditorLayout;
import com.server.auditor.ssh.client.widget.editors.ColorSchemeEditorLayout;
import com.server.auditor.ssh.client.widget.editors.ConfigPortEditorLayout;
import com.server.auditor.ssh.client.widget.editors.EnvironmentVariablesEditorLayout;
import com.server.auditor.ssh.client.widget.editors.IdentityEditorLayout;
import com.server.auditor.ssh.client.widget.editors.MoshEditorLayout;
import com.server.auditor.ssh.client.widget.editors.ProxyEditorLayout;
import com.server.auditor.ssh.client.widget.editors.SnippetEditorLayout;

import listeners.ConfigChangeListener;

import hosts.ConnectionCallback;

import groups.MoveRequest;

import colorschemes.ColorSchemeDefaults;

import groupproperties.SshPropertiesStore;

public class SshConnectionEditor extends BaseConnectionEditor implements
        IdentityEditorLayout.ConfigListener, ConfigChangeListener {
    private ChainingHostsEditorLayout chainingHostsEditor;
    private SnippetEditorLayout snippetEditor;
    private ProxyEditorLayout proxyEditor;
    protected EnvironmentVariablesEditorLayout environmentVariablesEditor;
    private AgentForwardingEditorLayout agentForwardingEditor;
    private MoshEditorLayout moshEditor;
    /**
     * Because it has an initializer, this field is assigned after the superclass constructor
     * returns, so any value set during that constructor is replaced with "".
     */
    private String groupTitle = "";
    /**
     * onMoveRequested and onDiscard call this without a null check, so setCallback must come
     * first.
     */
    private ConnectionCallback callback = null;

    /**
     * chainingHostsEditor can only be non-null here if the superclass constructor has already run
     * initViews. The launcher and current host are passed on only in that case.
     */
    public SshConnectionEditor(
            Context context,
            FragmentManager fragmentManager,
            androidx.activity.result.ActivityResultLauncher activityResultLauncher,
            String currentHost,
            GroupDBModel group,
            View clickAbsorber
    ) {
        super(context, fragmentManager, group, clickAbsorber);

        if (chainingHostsEditor != null) {
            chainingHostsEditor.setActivityResultLauncher(activityResultLauncher);
            chainingHostsEditor.setCurrentHost(currentHost);
        }
    }

    /**
     * Editor contents are flushed into remoteProperties first. When there were no properties and
     * nothing was modified, this returns null.
     */
    public SshProperties getSshProperties() {
        updateProperties();

        return ((SshProperties) this.remoteProperties);
    }

    @Override
    protected String getDefaultCharset() {
        String charset = ((SshProperties) remoteProperties).getCharset();

        if (charset == null) {
            String charsetFromDb = getCharsetFromDb();
            return (String) ValueUtils.firstNonNull(charsetFromDb, "UTF-8");
        }

        return charset;
    }

    /**
     * The host's scheme comes first, then the group's stored SSH scheme, then the
     * "color_scheme_settings" preference, and last the default scheme's name when that preference
     * is absent.
     */
    protected String getColorSchemeOrDefault() {
        String colorScheme = ((SshProperties) remoteProperties).getColorScheme();

        if (colorScheme == null) {
            String colorSchemeFromDb = getColorSchemeFromDb();
            return (String) ValueUtils.firstNonNull(
                    colorSchemeFromDb,
                    App.getInstance().getPreferences().getString("color_scheme_settings",
                            ColorSchemeDefaults.Companion.getDefault().getName())
            );
        }
        return colorScheme;
    }

    /**
     * Saving depends only on the base editor's modified state.
     */
    public boolean canSave() {
        return isModified();
    }

    /**
     * Properties are created here only if something was modified. An unmodified editor leaves
     * remoteProperties untouched, whether it is null or not.
     */
    private void updateProperties() {
        if (remoteProperties == null) {
            if (!canSave()) return;
            setProperties(new SshProperties());
        } else if (!canSave()) return;


        // Emptiness is judged on getPort, but the parsed text comes from getPortText, which
        // substitutes the default port string when the port field is empty. Non-numeric text such
        // as "22a" stores a null port instead of throwing.
        String portString = getPort();
        String port = getPortText();

        // Port "2222" stores 2222, and an empty field stores null.
        if (TextUtils.isEmpty(portString)) {
            ((SshProperties) remoteProperties).setPort(null);
        } else {
            try {
                ((SshProperties) remoteProperties).setPort(Integer.parseInt(port));
            } catch (NumberFormatException e) {
                ((SshProperties) remoteProperties).setPort(null);
            }
        }

        ((SshProperties) remoteProperties).setIdentity(identityEditor.getIdentity());
        // These editors and the identity editor save their own state after the port and identity
        // have been written.
        agentForwardingEditor.saveConfig();
        moshEditor.saveToConfig();
        identityEditor.saveIdentity();
    }

    public void refreshIdentity() {
        if (identityEditor != null) {
            identityEditor.refresh();
        }
    }

    /**
     * An empty field yields the ssh_port_default_value resource text, so the parse above always
     * has some text.
     */
    private String getPortText() {
        String port = portEditor.getPort();
        return TextUtils.isEmpty(port) ? context.getString(R.string.ssh_port_default_value) : port;
    }

    public ChainingHost getChainingHost() {
        return chainingHostsEditor.getChainingHost();
    }

    public void setChainingHost(ChainingHost host, Long hostId, boolean isDependent) {
        if (chainingHostsEditor != null) {
            chainingHostsEditor.setChainingHost(host, hostId, isDependent);
        }
    }

    public void setProperties(SshProperties properties) {
        this.remoteProperties = properties;
    }

    public void setCredentialsMode(String value) {
        identityEditor.setCredentialsModeValue(value);
    }

    public void setEditedHost(Host host) {
        chainingHostsEditor.setEditedHost(host);
    }

    /**
     * Ignored unless the user is authenticated and pro mode is active, so the chaining editor
     * keeps its current enabled state otherwise.
     */
    public void setChainingHostsEnabled(boolean enabled) {
        if (!App.getInstance().isAuthenticated() || !App.getInstance().isProModeActive()) {
            return;
        }

        if (chainingHostsEditor != null) {
            chainingHostsEditor.setEnabled(enabled);
        }
    }

    public void setHostAddress(String address) {
        if (chainingHostsEditor != null) {
            chainingHostsEditor.setHost(address);
        }
    }

    public void setCallback(ConnectionCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onMoveRequested(boolean isCopyMove) {
        Long groupId = getGroupId();
        MoveRequest moveRequest = new MoveRequest(groupId, false, "Move", false, true, false, groupId, "no_credentials_sharing");
        callback.requestMove(isCopyMove, moveRequest);
    }

    @Override
    public void setGroupId(Long groupId) {
        // Passes the new id to the snippet, chaining and proxy editors so all three use the same
        // group as the base editor.
        super.setGroupId(groupId);
        snippetEditor.setGroupId(groupId);
        chainingHostsEditor.setGroupId(groupId);
        proxyEditor.setGroupId(groupId);
    }

    public void setChainingHostsVisibility(int visibility) {
        if (chainingHostsEditor != null) {
            chainingHostsEditor.setVisibility(visibility);
        }
    }

    @Override
    public void onDiscard() {
        callback.onDiscard();
    }

    /**
     * The group's stored SSH properties feed the port hint, agent forwarding, mosh, charset,
     * scheme, identity, startup snippet and proxy. With no group, a fresh SshProperties is used
     * and inherited displays are cleared. The else branch casts remoteProperties, so it must
     * already be set.
     */
    public void loadGroup(GroupDBModel group) {
        this.group = group;

        boolean hasOwnPort = false;
        groupTitle = group != null ? group.getTitle() : "";
        SshProperties sshProperties = this.group != null
                ? SshPropertiesStore.loadForGroup(this.group.getIdInDatabase())
                : new SshProperties();
        // A group port of 2200 gives hint 2200 and marks it as the group's own. With no group or
        // no group port, the hint is 22 and no group title is shown.
        int hint = sshProperties.getPort() != null ? sshProperties.getPort() : 22;
        if (this.group != null && sshProperties.getPort() != null) {
            hasOwnPort = true;
        }

        setPortHint(hint, groupTitle, hasOwnPort);

        // Only a real group supplies merged agent forwarding and mosh settings. Charset and scheme
        // show the group title only when the value is inherited.
        if (this.group != null) {
            agentForwardingEditor.setMergedConfig(sshProperties, groupTitle);
            moshEditor.setMergeConfig(sshProperties, groupTitle);
            charsetEditor.setCharsetForUI(getDefaultCharset(), getGroupTitle(isCharsetInherited()));
            colorSchemeEditor.setColorSchemeName(getColorSchemeOrDefault(), getGroupTitle(isColorSchemeInherited()));
        } else {
            moshEditor.reloadFromConfig();
            agentForwardingEditor.clearMergedConfig();
            identityEditor.clearMergeIdentity();
            portEditor.setInheritGroupTitle(null);
            chainingHostsEditor.clearInheritedValue();

            charsetEditor.setCharsetForUI(
                    (String) ValueUtils.firstNonNull(
                            ((SshProperties) remoteProperties).getCharset(),
                            "UTF-8"
                    ),
                    null
            );

            colorSchemeEditor.setColorSchemeName(
                    (String) ValueUtils.firstNonNull(
                            ((SshProperties) remoteProperties).getColorScheme(),
                            getDefaultColorScheme()
                    ),
                    null
            );
        }

        // The group title is stamped on the inherited identity so the identity editor can show its
        // source. A group without an identity passes null, which replaces any earlier merged
        // identity.
        Identity identity = sshProperties.getIdentity();
        if (identity != null) {
            identity.setGroupTitle(groupTitle);
        }
        identityEditor.setMergeIdentity(identity);
        snippetEditor.setMergeStartupSnippet(sshProperties.getStartupSnippet());
        proxyEditor.setMergeProxy(sshProperties.getProxy());
    }

    @Override
    public void setEnvironmentVariables(String variables) {
        // The environment variables editor calls this as its ConfigChangeListener, registered in
        // initEditors. The call is dropped while no properties exist.
        if (remoteProperties != null) {
            ((SshProperties) remoteProperties).setEnvironmentVariables(variables);
        }
    }

    public void setIdentityEnabled(boolean isEnabled, boolean isChecked) {
        identityEditor.setEnabledState(isEnabled, isChecked);
    }

    @Override
    public void initEditors() {
        // Fills every sub-editor from remoteProperties, creating an empty SshProperties first if
        // none was set.
        if (remoteProperties == null) {
            remoteProperties = new SshProperties();
        }

        // A port of 0 counts as unset, the same as null, so the port field is left empty.
        if (((SshProperties) remoteProperties).getPort() != null
                && ((SshProperties) remoteProperties).getPort() != 0) {
            setPort(String.format("%s", ((SshProperties) remoteProperties).getPort()));
        } else {
            setPort("");
        }

        // The snippet, proxy, mosh and agent forwarding editors all receive the same properties
        // object through setConfig.
        snippetEditor.setConfig(((SshProperties) remoteProperties));
        snippetEditor.setStartupSnippet(((SshProperties) remoteProperties).getStartupSnippet(), false, false, "");

        proxyEditor.setConfig(((SshProperties) remoteProperties));
        proxyEditor.setProxy(((SshProperties) remoteProperties).getProxy(), false, false, "");

        moshEditor.setConfig(((SshProperties) remoteProperties));
        agentForwardingEditor.setConfig(((SshProperties) remoteProperties));

        environmentVariablesEditor.setConfigUpdateListener(this);
        environmentVariablesEditor.setVariables(((SshProperties) remoteProperties).getEnvironmentVariables());

        colorSchemeEditor.setColorSchemeName(getColorSchemeOrDefault(), getGroupTitle(isColorSchemeInherited()));
        charsetEditor.setCharsetForUI(getDefaultCharset(), getGroupTitle(isCharsetInherited()));

        // The superclass step runs last, after every SSH sub-editor has been filled.
        super.initEditors();
    }

    public void setInheritedTitle(String title) {
        if (chainingHostsEditor != null) {
            chainingHostsEditor.setInheritedTitle(title);
        }
    }

    /**
     * Unlocking happens only for an authenticated user with pro mode who is not read-only. In any
     * other case the editors keep their locks and onboarding listeners.
     */
    public void resetIfAllowed() {
        if (App.getInstance().isAuthenticated() && App.getInstance().isProModeActive()
                && !App.getInstance().isReadOnly()) {
            resetEditors();
        }
    }

    /**
     * Removes the onboarding click listeners that initViews installs without pro mode, then
     * unlocks the editors. The mosh editor is not part of this.
     */
    public void resetEditors() {
        snippetEditor.unlock();
        agentForwardingEditor.setOnClickListener(null);
        agentForwardingEditor.unlock();
        chainingHostsEditor.unlock();
        proxyEditor.unlock();
        environmentVariablesEditor.setOnClickListener(null);
        environmentVariablesEditor.unlock();
    }

    /**
     * Disables every SSH sub-editor except the identity editor, which setIdentityEnabled controls
     * separately.
     */
    public void disableEditors() {
        this.portEditor.setEnabled(false);
        this.snippetEditor.setEnabled(false);
        this.agentForwardingEditor.setEnabled(false);
        this.moshEditor.setEnabled(false);
        this.chainingHostsEditor.setEnabled(false);
        this.proxyEditor.setEnabled(false);
        this.environmentVariablesEditor.setEnabled(false);
        this.colorSchemeEditor.setEnabled(false);
        this.charsetEditor.setEnabled(false);
    }

    @Override
    protected void initViews(View clickAbsorber) {
        // All views are looked up under clickAbsorber using SSH-specific ids. The group passed to
        // the identity, snippet and proxy editors is the one held at this point.
        expandableLayout = (ConstraintLayout) clickAbsorber.findViewById(R.id.expandable_ssh);
        portEditor = (ConfigPortEditorLayout) clickAbsorber.findViewById(R.id.ssh_config_port_editor_layout);
        portEditor.setPortLabel(R.string.ssh_default_port_edit_hint);
        portEditor.bindPortInput(true, R.id.ssh_port_edit_text);
        identityEditor = (IdentityEditorLayout) clickAbsorber.findViewById(R.id.ssh_identity_editor_layout);
        identityEditor.init(fragmentManager, group);
        identityEditor.bindCredentialInputs(true, R.id.ssh_username_edit_text, R.id.ssh_password_edit_text);
        // Identity changes go straight into remoteProperties through setIdentity.
        identityEditor.setIdentityChangedListener(this::setIdentity);
        identityEditor.setOnConfig(this);
        chainingHostsEditor = (ChainingHostsEditorLayout) clickAbsorber.findViewById(R.id.ssh_chaining_hosts_editor_layout);
        chainingHostsEditor.init(fragmentManager);
        snippetEditor = (SnippetEditorLayout) clickAbsorber.findViewById(R.id.ssh_snippet_editor_layout);
        snippetEditor.init(fragmentManager, group);
        proxyEditor = (ProxyEditorLayout) clickAbsorber.findViewById(R.id.ssh_proxy_editor_layout);
        proxyEditor.init(fragmentManager, group);
        environmentVariablesEditor = (EnvironmentVariablesEditorLayout) clickAbsorber.findViewById(R.id.ssh_environment_variables);
        environmentVariablesEditor.setFragmentManager(fragmentManager);
        colorSchemeEditor = (ColorSchemeEditorLayout) clickAbsorber.findViewById(R.id.ssh_font_editor_layout);
        colorSchemeEditor.setFragmentManager(fragmentManager);
        charsetEditor = (CharsetEditorLayout) clickAbsorber.findViewById(R.id.ssh_charset_editor_layout);
        charsetEditor.setFragmentManager(fragmentManager);
        agentForwardingEditor = (AgentForwardingEditorLayout) clickAbsorber.findViewById(R.id.agent_forwarding_editor_layout);
        moshEditor = (MoshEditorLayout) clickAbsorber.findViewById(R.id.mosh_editor_layout);
        // Without pro mode, tapping a locked editor opens onboarding instead. resetEditors later
        // removes these listeners for agent forwarding and environment variables.
        if (!App.getInstance().isProModeActive()) {
            // Locked features open the onboarding screen instead
            snippetEditor.setOnClickListener(view -> openSnippetOnboarding(view));
            agentForwardingEditor.setOnClickListener(view -> openAgentForwardingOnboarding(view));
            chainingHostsEditor.setOnClickListener(view -> openChainingHostsOnboarding(view));
            proxyEditor.setOnClickListener(view -> openProxyOnboarding(view));
            environmentVariablesEditor.setOnClickListener(view -> openEnvironmentOnboarding(view));
        }
    }


    /**
     * Ignored until properties exist, so identity edits made before then are not recorded here.
     */
    private void setIdentity(Identity identity) {
        if (remoteProperties != null) {
            ((SshProperties) remoteProperties).setIdentity(identity);
        }
    }

    public void setChainingHostsText(String chainingHostsId) {
        if (chainingHostsEditor != null) {
            chainingHostsEditor.setChainText(chainingHostsId);
        }
    }

    /**
     * Resets the identity, clears the startup snippet and the chaining hosts, and strips the
     * proxy's identity only when that identity is visible.
     */
    public void clearProxyIdentity() {
        identityEditor.reset();
        snippetEditor.setStartupSnippet(null, false, true, "");
        chainingHostsEditor.clearChainingHosts();
        Proxy proxy = proxyEditor.getProxy();
        if (proxy != null) {
            Identity proxyIdentity = proxy.getIdentity();
            if (proxyIdentity != null && proxyIdentity.isVisible()) {
                proxy.setIdentity(null);
                // The proxy is set again so the proxy editor shows it without the identity.
                proxyEditor.setProxy(proxy, false, false, "");
            }
        }
    }

    /**
     * The view's context is cast to Activity, so these helpers require a view hosted directly in
     * an Activity.
     */
    private static void openSnippetOnboarding(View view) {
        OnboardingActivity.Companion.start((Activity) view.getContext(), 100);
    }


    private static void openAgentForwardingOnboarding(View view) {
        OnboardingActivity.Companion.start((Activity) view.getContext(), 101);
    }

    private static void openChainingHostsOnboarding(View view) {
        OnboardingActivity.Companion.start((Activity) view.getContext(), 102);
    }

    private static void openProxyOnboarding(View view) {
        OnboardingActivity.Companion.start((Activity) view.getContext(), 103);
    }

    private static void openEnvironmentOnboarding(View view) {
        OnboardingActivity.Companion.start((Activity) view.getContext(), 107);
    }

    public void clearIdentity() {
        identityEditor.clear();
    }

    /**
     * Returns null without a group, which lets the default chain move on to the preference or
     * default.
     */
    private String getColorSchemeFromDb() {
        return group != null
                ? groupSettings.getSshColorScheme(group.getIdInDatabase())
                : null;
    }

    private String getCharsetFromDb() {
        return group != null
                ? groupSettings.getSshCharset(group.getIdInDatabase())
                : null;
    }

    /**
     * True only when the host has no scheme of its own and the group stores one. This decides
     * whether getGroupTitle receives true.
     */
    private boolean isColorSchemeInherited() {
        return ((SshProperties) remoteProperties).getColorScheme() == null
                && getColorSchemeFromDb() != null;
    }

    private boolean isCharsetInherited() {
        return ((SshProperties) remoteProperties).getCharset() == null
                && getCharsetFromDb() != null;
    }

    /**
     * The title is stored even when there is no port editor yet. For example, a hint of 22 without
     * an own port clears the inherit title.
     */
    private void setPortHint(int hint, String groupTitle, boolean hasOwnPort) {
        this.groupTitle = groupTitle;

        if (this.portEditor == null) {
            return;
        }

        this.portEditor.setHint(Integer.toString(hint));

        // Without a port from the group the title of an earlier group is cleared.
        this.portEditor.setInheritGroupTitle(hasOwnPort ? groupTitle : null);
    }
}
