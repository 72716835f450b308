/*
 * Holds the Telnet part of a host editor, working like its SSH counterpart but with only port,
 * identity, charset and color scheme editors. initViews finds those editors, and initEditors fills
 * them from a TelnetProperties object, creating one when none was set. loadGroup shows
 * group-inherited values and a port hint with 23 as the fallback. getProperties writes only the
 * port and identity back before returning the shared properties object. setCallback must be called
 * before moves or discards are requested.
 */
package app.connection.editors;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.models.Identity;
import com.server.auditor.ssh.client.models.properties.ConnectionRemoteProperties;
import com.server.auditor.ssh.client.models.properties.TelnetProperties;
import com.server.auditor.ssh.client.widget.editors.CharsetEditorLayout;
import com.server.auditor.ssh.client.widget.editors.ColorSchemeEditorLayout;
import com.server.auditor.ssh.client.widget.editors.ConfigPortEditorLayout;
import com.server.auditor.ssh.client.widget.editors.IdentityEditorLayout;

import hosts.ConnectionCallback;

import groups.MoveRequest;

import colorschemes.ColorSchemeDefaults;

import groupproperties.TelnetPropertiesStore;

public class TelnetConnectionEditor extends BaseConnectionEditor implements IdentityEditorLayout.ConfigListener {

    private ConnectionCallback callback = null;
    /**
     * This field has package visibility and is overwritten by every setPortHint call.
     */
    String groupTitle = "";

    public TelnetConnectionEditor(Context context, FragmentManager fragmentManager, GroupDBModel group, View clickAbsorber) {
        super(context, fragmentManager, group, clickAbsorber);
    }

    public void loadGroup(GroupDBModel group) {
        this.group = group;

        groupTitle = group != null ? group.getTitle() : "";
        ConnectionRemoteProperties telnetProperties = this.group != null
                ? TelnetPropertiesStore.loadForGroup(this.group.getIdInDatabase())
                : new TelnetProperties();
        // A group port of 2323 gives hint 2323 and marks it as the group's own. With no group, or
        // a group without a port, the hint is 23.
        int hint = telnetProperties.getPort() != null ? telnetProperties.getPort() : 23;
        boolean hasOwnPort = this.group != null && telnetProperties.getPort() != null;

        setPortHint(hint, groupTitle, hasOwnPort);

        // With a group, its charset and scheme show where the host sets none. Without one, the
        // merged identity and the port inherit title are cleared, and the host's own charset and
        // scheme are shown. remoteProperties must already be set here.
        if (this.group != null) {
            charsetEditor.setCharsetForUI(getDefaultCharset(), getGroupTitle(isCharsetInherited()));
            colorSchemeEditor.setColorSchemeName(getColorSchemeOrDefault(), getGroupTitle(isColorSchemeInherited()));
        } else {
            identityEditor.clearMergeIdentity();
            portEditor.setInheritGroupTitle(null);
            charsetEditor.setCharsetForUI(
                    (String) ValueUtils.firstNonNull(
                            ((TelnetProperties) remoteProperties).getCharset(),
                            "UTF-8"
                    ),
                    null
            );

            colorSchemeEditor.setColorSchemeName(
                    (String) ValueUtils.firstNonNull(
                            ((TelnetProperties) remoteProperties).getColorScheme(),
                            getDefaultColorScheme()
                    ),
                    null
            );
        }

        // The inherited identity is stamped with the group title before being merged. A null
        // identity clears any earlier merged identity.
        Identity identity = telnetProperties.getIdentity();
        if (identity != null) {
            identity.setGroupTitle(groupTitle);
        }
        identityEditor.setMergeIdentity(identity);
    }

    public void setCallback(ConnectionCallback callback) {
        this.callback = callback;
    }

    /**
     * Fills the port, scheme and charset editors from remoteProperties, creating an empty
     * TelnetProperties first if needed.
     */
    @Override
    public void initEditors() {
        if (remoteProperties == null) {
            remoteProperties = new TelnetProperties();
        }

        // A port of 0 counts as unset, so the port field is left empty.
        if (((TelnetProperties) remoteProperties).getPort() != null
                && ((TelnetProperties) remoteProperties).getPort() != 0) {
            setPort(String.format("%s", ((TelnetProperties) remoteProperties).getPort()));
        } else {
            setPort("");
        }

        colorSchemeEditor.setColorSchemeName(getColorSchemeOrDefault(), getGroupTitle(isColorSchemeInherited()));
        charsetEditor.setCharsetForUI(getDefaultCharset(), getGroupTitle(isCharsetInherited()));

        // The superclass step runs last, after the Telnet editors have been filled.
        super.initEditors();
    }

    public void setProperties(TelnetProperties properties) {
        this.remoteProperties = properties;
    }

    /**
     * Saving depends only on the base editor's modified state.
     */
    private boolean canSave() {
        return isModified();
    }

    public void setCredentialsMode(String value) {
        identityEditor.setCredentialsModeValue(value);
    }

    public void setIdentityEnabled(boolean enabled, boolean isChecked) {
        identityEditor.setEnabledState(enabled, isChecked);
    }

    @Override
    public void onMoveRequested(boolean isCopyMove) {
        Long groupId = getGroupId();
        MoveRequest moveRequest = new MoveRequest(groupId, false, "Move", false, true, false, groupId, "no_credentials_sharing");
        callback.requestMove(isCopyMove, moveRequest);
    }

    @Override
    public void onDiscard() {
        callback.onDiscard();
    }

    /**
     * Editor contents are flushed first. When there were no properties and nothing was modified,
     * this returns null.
     */
    public TelnetProperties getProperties() {
        updateProperties();

        return ((TelnetProperties) remoteProperties);
    }

    /**
     * The host's scheme comes first, then the group's stored Telnet scheme, then the
     * "color_scheme_settings" preference, then the default scheme's name.
     */
    protected String getColorSchemeOrDefault() {
        String colorScheme = ((TelnetProperties) remoteProperties).getColorScheme();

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

    @Override
    protected String getDefaultCharset() {
        String charset = ((TelnetProperties) remoteProperties).getCharset();

        if (charset == null) {
            String charsetFromDb = getCharsetFromDb();
            return (String) ValueUtils.firstNonNull(charsetFromDb, "UTF-8");
        }

        return charset;
    }

    @Override
    protected void initViews(View clickAbsorber) {
        expandableLayout = (ConstraintLayout) clickAbsorber.findViewById(R.id.expandable_telnet);
        portEditor =(ConfigPortEditorLayout) clickAbsorber.findViewById(R.id.telnet_config_port_editor_layout);
        portEditor.setPortLabel(R.string.ssh_default_port_edit_hint);
        portEditor.bindPortInput(true, R.id.telnet_port_edit_text);
        String hintFormat = portEditor.getContext().getString(R.string.telnet_port_edit_hint);
        // The hint text from the resource is replaced by the numeric hint whenever setPortHint
        // runs.
        portEditor.setHint(hintFormat);
        identityEditor = (IdentityEditorLayout) clickAbsorber.findViewById(R.id.telnet_identity_editor_layout);
        identityEditor.init(fragmentManager, group);
        identityEditor.bindCredentialInputs(true, R.id.telnet_username_edit_text, R.id.telnet_password_edit_text);
        identityEditor.setIdentityChangedListener(this::setIdentity);
        identityEditor.setOnConfig(this);
        // Marks the identity editor as serving Telnet, after its inputs and listeners are bound.
        identityEditor.setTelnet(true);
        colorSchemeEditor = (ColorSchemeEditorLayout) clickAbsorber.findViewById(R.id.telnet_font_editor_layout);
        colorSchemeEditor.setFragmentManager(fragmentManager);
        charsetEditor = (CharsetEditorLayout) clickAbsorber.findViewById(R.id.telnet_charset_editor_layout);
        charsetEditor.setFragmentManager(fragmentManager);
    }

    /**
     * This has no null check, so remoteProperties must be set before the identity editor reports a
     * change.
     */
    private void setIdentity(Identity identity) {
        ((TelnetProperties) remoteProperties).setIdentity(identity);
    }

    public void resetIdentity() {
        identityEditor.reset();
    }

    public void clearIdentity() {
        identityEditor.clear();
    }

    /**
     * Disables the port, scheme and charset editors. The identity editor is handled by
     * setIdentityEnabled.
     */
    public void disableEditors() {
        this.portEditor.setEnabled(false);
        this.colorSchemeEditor.setEnabled(false);
        this.charsetEditor.setEnabled(false);
    }

    /**
     * Properties are created here only if something was modified. An unmodified editor returns
     * without changes.
     */
    private void updateProperties() {
        if (remoteProperties == null) {
            if (!canSave()) return;
            setProperties(new TelnetProperties());
        } else if (!canSave()) return;

        // Same port rule as SSH: an empty getPort stores null, and non-numeric text stores null.
        // Only port and identity are saved here.
        String portString = getPort();
        String port = getPortText();

        // Port "2323" stores 2323, and an empty field stores null.
        if (TextUtils.isEmpty(portString)) {
            ((TelnetProperties) remoteProperties).setPort(null);
        } else {
            try {
                ((TelnetProperties) remoteProperties).setPort(Integer.parseInt(port));
            } catch (NumberFormatException e) {
                ((TelnetProperties) remoteProperties).setPort(null);
            }
        }
        identityEditor.saveIdentity();
    }

    private String getPortText() {
        // An empty field falls back to the telnet_port_default_value resource text.
        String port = portEditor.getPort();
        return TextUtils.isEmpty(port) ? context.getString(R.string.telnet_port_default_value) : port;
    }

    public void refreshIdentity() {
        if (identityEditor != null) {
            identityEditor.refresh();
        }
    }

    /**
     * Returns null without a group, so charset and scheme lookups move on to their defaults.
     */
    private String getColorSchemeFromDb() {
        return group != null
                ? groupSettings.getTelnetColorScheme(group.getIdInDatabase())
                : null;
    }

    private String getCharsetFromDb() {
        return group != null
                ? groupSettings.getTelnetCharset(group.getIdInDatabase())
                : null;
    }

    /**
     * True only when the host has no scheme of its own and the group stores one.
     */
    private boolean isColorSchemeInherited() {
        return ((TelnetProperties) remoteProperties).getColorScheme() == null
                && getColorSchemeFromDb() != null;
    }

    private boolean isCharsetInherited() {
        return ((TelnetProperties) remoteProperties).getCharset() == null
                && getCharsetFromDb() != null;
    }

    /**
     * The title is stored even if the port editor is missing. The inherit title is shown only when
     * the group sets its own port.
     */
    private void setPortHint(int hint, String groupTitle, boolean hasOwnPort) {
        this.groupTitle = groupTitle;

        if (this.portEditor == null) {
            return;
        }

        this.portEditor.setHint(Integer.toString(hint));

        this.portEditor.setInheritGroupTitle(hasOwnPort ? groupTitle : null);
    }
}
