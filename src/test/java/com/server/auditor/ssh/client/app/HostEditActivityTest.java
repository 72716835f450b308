/*
 * Drives HostEditActivity under Robolectric to check how the host form fills and reads its
 * editors. The tests cover port parsing, values inherited through a chain of parent groups, mosh
 * settings, locked editors, hostname validation, and the group and host choosers. Groups and hosts
 * are inserted through the AppContainer's database adapters before launch, so the form finds them
 * during setup(). Choosers open a fragment in content_frame and take effect only after the main
 * looper is idled. Single-choice editors open an AlertDialog, reached through ShadowDialog.
 */
package com.server.auditor.ssh.client.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.database.models.config.TelnetRemoteConfigDBModel;
import com.server.auditor.ssh.client.models.properties.SshProperties;
import com.server.auditor.ssh.client.onboarding.OnboardingActivity;
import com.server.auditor.ssh.client.widget.editors.MoshEditorLayout;

import java.util.ArrayList;
import java.util.List;

import core.AppContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HostEditActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so views are inflated and their
     * listeners attached before a test touches them.
     */
    private static HostEditActivity launch(Intent intent) {
        return Robolectric.buildActivity(HostEditActivity.class, intent).setup().get();
    }

    private static HostEditActivity launch() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), HostEditActivity.class));
    }

    /**
     * Stores an SSH config with the given port, charset and color scheme, where null leaves each
     * unset. It then stores a group pointing at that config's row id, with no telnet config. The
     * inserted group is returned so its getIdInDatabase() can serve as a later group's parentId or
     * as an intent extra.
     */
    private static GroupDBModel group(String title, Long parentId, Integer port, String charset, String colorScheme) {
        AppContainer container = AppContainer.getInstance();
        SshRemoteConfigDBModel config = new SshRemoteConfigDBModel();
        config.setPort(port);
        config.setCharset(charset);
        config.setColorScheme(colorScheme);
        GroupDBModel group = new GroupDBModel(title, parentId, container.getSshConfigDbAdapter().insert(config), null, null, false);
        container.getGroupDbAdapter().insert(group);
        return group;
    }

    /**
     * Reads the value text that an editor layout shows in its editor_item_value child.
     */
    private static String shown(View editor) {
        return ((TextView) editor.findViewById(R.id.editor_item_value)).getText().toString();
    }

    /**
     * Clicks the editor to open its single-choice dialog and returns the checked row. The dialog
     * is left open, so a following performItemClick on the latest dialog acts on this same list.
     */
    private static int checkedChoice(View editor) {
        editor.performClick();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        return list.getCheckedItemPosition();
    }

    @Test
    public void portFieldStoresNullForEmptyOrMalformedText() {
        HostEditActivity activity = launch();
        EditText port = activity.findViewById(R.id.ssh_port_edit_text);
        activity.sshEditor.setModified(true);

        // Empty text and "22a" both give null rather than 0 or an exception; only fully numeric
        // text such as "2222" is stored.
        port.setText("");
        assertNull(activity.sshEditor.getSshProperties().getPort());
        port.setText("22a");
        assertNull(activity.sshEditor.getSshProperties().getPort());
        port.setText("2222");
        assertEquals(Integer.valueOf(2222), activity.sshEditor.getSshProperties().getPort());
    }

    @Test
    public void groupGivesPortHintAndCharsetAndColorSchemeFallBackToIt() {
        // Prod sets port 2200, charset KOI8-R and a color scheme, which the host can inherit.
        GroupDBModel prod = group("Prod", null, 2200, "KOI8-R", "Monokai");
        HostEditActivity activity = launch();
        View charset = activity.findViewById(R.id.ssh_charset_editor_layout);
        View colorScheme = activity.findViewById(R.id.ssh_font_editor_layout);
        // With no parent group, both dialogs check their first row.
        assertEquals(0, checkedChoice(charset));
        assertEquals(0, checkedChoice(colorScheme));

        // Setting the parent switches the hints. The port editor gains an "Inherited from Prod"
        // title and a 2200 placeholder. The charset and color-scheme dialogs now check the rows of
        // Prod's values.
        activity.parentGroupEditor.setParentGroup(prod);

        View portEditor = activity.findViewById(R.id.ssh_config_port_editor_layout);
        assertEquals("Inherited from Prod", ((TextView) portEditor.findViewById(R.id.port_inherited_title)).getText().toString());
        assertEquals("2200", ((com.google.android.material.textfield.TextInputLayout) portEditor
                .findViewById(R.id.port_input_layout)).getPlaceholderText().toString());
        assertEquals(2, checkedChoice(charset));
        assertEquals(1, checkedChoice(colorScheme));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        assertEquals(3, checkedChoice(colorScheme));
    }

    @Test
    public void moshWritesOnlyAfterAChangeAndDropsTheCommandWhenUnchecked() {
        HostEditActivity activity = launch();
        MoshEditorLayout mosh = activity.findViewById(R.id.mosh_editor_layout);
        SshProperties config = new SshProperties();
        config.setUseMosh(true);
        config.setMoshServerCommand("mosh-server new");
        mosh.setConfig(config);
        mosh.setMergeConfig(new SshProperties(), "Prod");
        ((EditText) mosh.findViewById(R.id.mosh_command_edit_text)).setText("changed");

        // Only typing in the command field does not make saveToConfig write it, so the config
        // keeps its earlier command.
        mosh.saveToConfig();
        assertEquals("mosh-server new", config.getMoshServerCommand());

        ((CheckBox) mosh.findViewById(R.id.checkbox_use_mosh)).setChecked(false);
        // Unchecking counts as a change: use-mosh becomes false and the command is cleared to
        // null.
        mosh.saveToConfig();
        assertFalse(config.isUseMosh());
        assertNull(config.getMoshServerCommand());

        // Reloading refills the views from the config, which now has no command. Checking again
        // then saves an empty string rather than null.
        mosh.reloadFromConfig();
        ((CheckBox) mosh.findViewById(R.id.checkbox_use_mosh)).setChecked(true);
        mosh.saveToConfig();
        assertEquals("", config.getMoshServerCommand());
    }

    @Test
    public void lockedEditorOpensOnboardingWithItsFeature() {
        HostEditActivity activity = launch();

        // In this fresh, unsubscribed state the proxy editor is locked. Clicking it starts
        // OnboardingActivity instead of opening a chooser.
        activity.findViewById(R.id.ssh_proxy_editor_layout).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), started.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing feature extra fails the check instead of passing
        // by chance.
        assertEquals(103, started.getIntExtra(OnboardingActivity.EXTRA_FEATURE, 0));
    }

    @Test
    public void groupEditorHidesEnvironmentVariablesAndTakesHintsFromTheParentGroup() {
        GroupDBModel prod = group("Prod", null, 2200, null, null);
        // Web is a child of Prod and sets nothing of its own.
        GroupDBModel web = group("Web", prod.getIdInDatabase(), null, null, null);
        // EXTRA_GROUP_ID opens the form to edit the Web group itself rather than a host.
        HostEditActivity activity = launch(new Intent(RuntimeEnvironment.getApplication(), HostEditActivity.class)
                .putExtra(HostEditActivity.EXTRA_GROUP_ID, web.getIdInDatabase()));

        // In group mode the environment variables editor is hidden. The port hint comes from Prod,
        // Web's parent, because Web sets no port.
        assertEquals(View.GONE, activity.findViewById(R.id.ssh_environment_variables).getVisibility());
        assertEquals("Inherited from Prod", ((TextView) activity.findViewById(R.id.port_inherited_title)).getText().toString());
    }

    @Test
    public void blankHostnameIsInvalidAndReportedEmpty() {
        HostEditActivity activity = launch();
        List<String> reported = new ArrayList<>();
        activity.hostnameEditor.setOnChainStateChangedListener((valid, hostname) -> reported.add(valid + ":" + hostname));

        // Whitespace-only text is reported as invalid with an empty hostname rather than with the
        // spaces. The valid hostname is then reported as given.
        activity.hostnameEditor.setHostname("   ");
        assertFalse(activity.hostnameEditor.isRequiredFieldValid());
        activity.hostnameEditor.setHostname("db.example");

        assertEquals(List.of("false:", "true:db.example"), reported);
    }

    @Test
    public void parentGroupShowsItsPathAndWhatItsAncestorsGiveAndAnotherGroupOrDetachClearsIt() {
        AppContainer container = AppContainer.getInstance();
        // Builds the chain Root ❯ Prod ❯ Web. Only Prod sets values: port 2200, charset KOI8-R
        // and, through the update below, use-mosh.
        GroupDBModel root = group("Root", null, null, null, null);
        GroupDBModel prod = group("Prod", root.getIdInDatabase(), 2200, "KOI8-R", null);
        SshRemoteConfigDBModel prodConfig = container.getSshConfigDbAdapter().getItemByLocalId(prod.getSshConfigId());
        prodConfig.setUseMosh(true);
        container.getSshConfigDbAdapter().update(prodConfig);
        GroupDBModel web = group("Web", prod.getIdInDatabase(), null, null, null);
        HostEditActivity activity = launch();
        TextView inheritedPort = activity.findViewById(R.id.port_inherited_title);
        View charset = activity.findViewById(R.id.ssh_charset_editor_layout);
        CheckBox mosh = activity.findViewById(R.id.checkbox_use_mosh);

        // With Web as parent, the path lists every ancestor, and Prod's port, charset and mosh
        // reach the form through Web.
        activity.parentGroupEditor.setParentGroup(web);
        assertEquals("Root \u276F Prod \u276F Web", ((TextView) activity.findViewById(R.id.group_text_view)).getText().toString());
        assertEquals(View.VISIBLE, inheritedPort.getVisibility());
        assertEquals("KOI8-R", shown(charset));
        assertTrue(mosh.isChecked());

        // Root sets nothing. The port hint hides, the charset falls back to UTF-8, and mosh is
        // unchecked but still editable.
        activity.parentGroupEditor.setParentGroup(root);
        assertEquals(View.GONE, inheritedPort.getVisibility());
        assertEquals("UTF-8", shown(charset));
        assertFalse(mosh.isChecked());
        assertTrue(mosh.isEnabled());

        activity.parentGroupEditor.setParentGroup(web);
        // Detaching clears the model's group and resets every inherited value, as if no group had
        // been chosen.
        activity.findViewById(R.id.detach_group_button).performClick();
        assertNull(activity.hostEditModel.group);
        assertEquals(View.GONE, inheritedPort.getVisibility());
        assertEquals("UTF-8", shown(charset));
    }

    @Test
    public void chooserLeavesOutTheFilteredGroup() {
        GroupDBModel root = group("Root", null, null, null, null);
        GroupDBModel prod = group("Prod", null, null, null, null);
        HostEditActivity activity = launch();
        // Both groups are top-level, so filtering Prod out leaves Root as the chooser's only row.
        activity.parentGroupEditor.setFilterGroupId(prod.getIdInDatabase());

        activity.findViewById(R.id.group_chooser_image_button).performClick();
        // Idling commits the chooser fragment's transaction so its list is filled before the list
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.content_frame).findViewById(R.id.chooser_list);

        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(root.getIdInDatabase(), activity.hostEditModel.group.getIdInDatabase());
    }

    /**
     * Opens the local-host search chooser and clicks a row. The first idle shows the fragment; the
     * second lets the pick be applied and the fragment closed.
     */
    private static void pickSuggestion(HostEditActivity activity, int position) {
        activity.findViewById(R.id.search_local_hosts_image_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.content_frame).findViewById(R.id.chooser_list);
        list.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedSuggestionFillsTheFormAndASecondPickReplacesAllOfIt() {
        AppContainer container = AppContainer.getInstance();
        SshRemoteConfigDBModel config = new SshRemoteConfigDBModel();
        config.setPort(2022);
        TelnetRemoteConfigDBModel telnet = new TelnetRemoteConfigDBModel();
        telnet.setPort(2323);
        // The db host has its own SSH port 2022 and telnet port 2323.
        container.getHostDbAdapter().insert(new HostDBModel("db", "db.example", null,
                container.getSshConfigDbAdapter().insert(config), container.getTelnetConfigDbAdapter().insert(telnet), null, false));
        GroupDBModel prod = group("Prod", null, null, null, "Monokai");
        // The web host has no configs of its own but sits in Prod, which supplies a color scheme.
        container.getHostDbAdapter().insert(new HostDBModel("web", "web.example", prod.getIdInDatabase(), null, null, null, false));
        HostEditActivity activity = launch();
        EditText sshPort = activity.findViewById(R.id.ssh_port_edit_text);
        EditText telnetPort = activity.findViewById(R.id.telnet_port_edit_text);

        // As the assertions show, row 0 gives db.example and row 1 gives web.example. After the
        // pick no fragment is left attached.
        pickSuggestion(activity, 0);
        assertEquals("db.example", activity.hostnameEditor.getHostname());
        assertEquals("2022", sshPort.getText().toString());
        assertEquals("2323", telnetPort.getText().toString());
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());

        // A second pick replaces the whole form. The ports from the first pick are cleared, since
        // web has none, and the color scheme now comes from Prod.
        pickSuggestion(activity, 1);
        assertEquals("web.example", activity.hostnameEditor.getHostname());
        assertEquals("", sshPort.getText().toString());
        assertEquals("", telnetPort.getText().toString());
        assertEquals("Monokai", shown(activity.findViewById(R.id.ssh_font_editor_layout)));
    }
}
