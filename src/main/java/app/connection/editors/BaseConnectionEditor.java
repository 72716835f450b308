/*
 * Backs a connection-settings form by holding the port, identity, charset and color-scheme
 * sub-editors. It answers their callbacks by reading and writing remoteProperties, and it tracks
 * modified and validity flags. The constructor calls initViews, so subclasses build their
 * sub-editor views before their own constructor body or field initializers run. The charset and
 * color-scheme pickers show a default inherited from the group, when one exists, beside the
 * current value. initEditors needs the views and remoteProperties to exist already, because it
 * wires the listeners and loads the identity.
 */
package app.connection.editors;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.models.properties.ConnectionRemoteProperties;
import com.server.auditor.ssh.client.widget.editors.CharsetEditorLayout;
import com.server.auditor.ssh.client.widget.editors.ColorSchemeEditorLayout;
import com.server.auditor.ssh.client.widget.editors.ConfigPortEditorLayout;
import com.server.auditor.ssh.client.widget.editors.IdentityEditorLayout;

import core.AppContainer;

import storage.Storage;

import listeners.EditorCallbacks;
import listeners.EditorActions;

import java.util.Optional;

import colorschemes.ColorSchemeDefaults;

import terminal.TerminalSettings;

/**
 * remoteProperties is not set here; subclasses must assign it before any method that reads it runs.
 */
public abstract class BaseConnectionEditor implements EditorCallbacks, EditorActions {

	protected TerminalSettings groupSettings;
	protected ConstraintLayout expandableLayout;
	protected Context context;
	protected ConfigPortEditorLayout portEditor;
	protected GroupDBModel group;
	protected IdentityEditorLayout identityEditor;
	protected CharsetEditorLayout charsetEditor;
	protected ColorSchemeEditorLayout colorSchemeEditor;
	protected FragmentManager fragmentManager;
	protected ConnectionRemoteProperties remoteProperties;
	protected boolean forceVisible = false;
	protected final Storage storage;
	protected boolean modified;
	/**
	 * Read only by initEditors, so setGroupEditor must be called before it for the flag to reach
	 * the color-scheme editor.
	 */
	private boolean groupEditor = false;
	/**
	 * Stays null until setGroupId is called.
	 */
	private Long groupId = null;

	public BaseConnectionEditor(Context context, FragmentManager fragmentManager, GroupDBModel groupModel, View parent) {
		groupSettings = new TerminalSettings(AppContainer.getInstance().getPreferences(), AppContainer.getInstance().getSecureStorage(), AppContainer.getInstance().getGroupDbAdapter());
		this.context = context;
		this.fragmentManager = fragmentManager;
		this.group = groupModel;
		this.storage = App.getInstance().getStorage();
		// Runs inside the base constructor, so a subclass override sees its own fields still at
		// Java defaults.
		initViews(parent);
	}

	protected abstract void initViews(View paramView);

	@Override
	public void showCharset() {
		// Starts at UTF-8 and is replaced only when a group exists, using the merged charset for
		// the group's database id.
		String mergedCharset = "UTF-8";
		if (group != null) { 
			mergedCharset = remoteProperties.getMergedCharset(Long.valueOf(group.getIdInDatabase()));
		}
		String defaultCharset = getDefaultCharset();
		// A null merged charset falls back to UTF-8 again. For example, a group whose merged
		// charset is null still offers UTF-8 as the current choice.
		charsetEditor.showCharsetSelector(defaultCharset, Optional.ofNullable(mergedCharset).orElse("UTF-8"));
	}

	@Override
	public void setCharset(String charset) {
		remoteProperties.setCharset(charset);
	}

	@Override
	public void showColorScheme() {
		String defaultColorScheme = getDefaultColorScheme();
		// With no scheme stored on the connection, the default is shown as the current selection.
		colorSchemeEditor.showColorSchemeSelector(defaultColorScheme, Optional.ofNullable(remoteProperties.getColorScheme()).orElse(defaultColorScheme));
	}

	protected void initEditors() {
		Integer fontSize = remoteProperties.getFontSize();
		// a font size of 0 is stored as "not set"
		if (fontSize != null && fontSize == 0) {
			fontSize = null;
		}
		// Written back even when unchanged, so a stored 0 becomes null in the properties.
		remoteProperties.setFontSize(fontSize);
		charsetEditor.setCharsetActionsListener(this);
		colorSchemeEditor.setColorSchemeActionsListener(this);
		colorSchemeEditor.setIsGroupEditor(groupEditor);
		// The identity is read from remoteProperties, so they must be assigned before this runs.
		identityEditor.setIdentity(remoteProperties.getIdentity(), false, false);
	}

	@Override
	public void setColorScheme(String colorScheme) {
		remoteProperties.setColorScheme(colorScheme);
	}

	public Long getGroupId() {
		return groupId;
	}

	protected abstract String getDefaultCharset();

	protected String getDefaultColorScheme() {
		// The globally saved scheme, falling back to the built-in default's name when nothing is
		// stored.
		String savedColorScheme = App.getInstance().getStorage().getString("color_scheme_settings", ColorSchemeDefaults.Companion.getDefault().getName());
		String groupDefault = null;
		if (group != null) { 
			groupDefault = remoteProperties.getMergedColorScheme(Long.valueOf(group.getIdInDatabase()));
		}
		// A scheme merged from the group wins over the saved global one. With no group, or a null
		// merged value, the saved scheme is returned.
		return Optional.ofNullable(groupDefault).orElse(savedColorScheme);
	}

	protected String getGroupTitle(boolean isEnabled) {
		// Null when disabled or when the editor has no group.
		return (isEnabled && group != null) ? group.getTitle() : null;
	}

	protected String getPort() {
		return portEditor.getPort();
	}

	public boolean isModified() {
		return modified;
	}

	public boolean isValid() { 
		// Short-circuits, so the port is not checked when the identity is invalid.
		return identityEditor.isValid() && portEditor.isValid();
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public void setGroupEditor(boolean groupEditor) {
		this.groupEditor = groupEditor;
	}

	protected void setPort(String port) {
		portEditor.setPort(port);
	}

	public void setForceVisible(boolean visible) {
		forceVisible = visible;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
		// Forwarded so the identity editor works against the same group as this editor.
		identityEditor.setGroupId(groupId);
	}

}
