/*
 * Tests the variable editor and its presenter. A helper shows the editor in HostEditActivity's
 * content frame, built from an optional entry string. The tests check when saving is enabled and
 * how the name is cased, how a valid or a malformed entry fills the form, and that the presenter
 * ignores positions past the end while its stored text decodes back to the variables.
 */
package variable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.HostEditActivity;

import java.util.ArrayList;
import java.util.List;

import app.vault.VariablesPresenter;
import codec.VariablesCodec;
import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.contracts.VariablesView;
import format.JsonFormat;
import model.Variable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VariableEditFragmentTest {

    /**
     * commitNow attaches the fragment synchronously and idling the looper lets it settle, so
     * requireView works right after.
     */
    private static VariableEditFragment show(String entry) {
        HostEditActivity activity = Robolectric.buildActivity(HostEditActivity.class).setup().get();
        VariableEditFragment fragment = VariableEditFragment.factory.newInstance(entry);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void saveStaysDisabledUntilBothFieldsHoldTextAndNameIsUpperCased() {
        VariableEditFragment fragment = show(null);
        EditText name = fragment.requireView().findViewById(R.id.variable_name);
        EditText value = fragment.requireView().findViewById(R.id.variable_value);

        assertTrue(fragment.isSaveDisabled());
        name.setText("path");
        // A value of only spaces still counts as empty, so save stays disabled; the lower-case
        // name is turned into upper case.
        value.setText("   ");
        assertTrue(fragment.isSaveDisabled());
        value.setText("/usr/bin");
        assertFalse(fragment.isSaveDisabled());
        assertEquals("PATH", name.getText().toString());
    }

    @Test
    public void existingEntryFillsTheFormAndAMalformedOneOpensItEmpty() {
        // An entry is a JSON object of name to value. A complete one sets the edit title and fills
        // the form, while a truncated one falls back to the new-variable title with empty fields.
        VariableEditFragment existing = show("{\"LANG\":\"C\"}");
        assertEquals(R.string.edit_variable, existing.getTitleResId());
        assertEquals("C", ((EditText) existing.requireView().findViewById(R.id.variable_value)).getText().toString());

        VariableEditFragment malformed = show("{\"LANG\":");
        assertEquals(R.string.new_variable, malformed.getTitleResId());
        assertEquals("", ((EditText) malformed.requireView().findViewById(R.id.variable_name)).getText().toString());
    }

    @Test
    public void presenterIgnoresPositionsPastTheEndAndStoredTextDecodesBack() {
        List<String> titles = new ArrayList<>();
        VariablesView view = new VariablesView() {
            public void hideProgress() { }
            public void clear() { }
            public void showTitle(String title) { titles.add(title); }
            public void showItems(List items) { }
            public void showRetry() { }
            public void showProgress() { }
            public void editVariable(String entry, int position) { titles.add("edit " + entry); }
        };
        VariablesPresenter presenter = new VariablesPresenter(view, App.getInstance());
        presenter.addVariable(new Variable("LANG", "C"));
        presenter.addVariable(new Variable("TERM", "xterm"));

        // With two variables, index 2 is past the end, so editVariable never runs: the two entries
        // in titles come from showTitle, and the second decodes to both variables in order.
        presenter.removeVariable(2);
        presenter.copyVariable(2);

        assertEquals(2, titles.size());
        assertEquals(List.of(new Variable("LANG", "C"), new Variable("TERM", "xterm")),
                new VariablesCodec(JsonFormat.DEFAULT.module()).decode(titles.get(1)));
    }
}
