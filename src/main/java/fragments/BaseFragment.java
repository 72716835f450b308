/*
 * Base for form fragments that turns on the options menu, replaces any existing items with
 * form_menu, and sends the Save item to save(). Subclasses build their own view, usually through
 * wrapContentView. When a subclass also implements FormCallbacks, the title and text watchers are
 * set once the view exists, and Save's enabled state follows isSaveDisabled() each time the menu
 * is built.
 */
package fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.server.auditor.ssh.client.R;

import forms.FormCallbacks;

/**
 * A form shown over the screen in content_frame: its content scrolls on an opaque background, and
 * its menu's Save runs save(). A form that is FormCallbacks gets its title and a Save that is off
 * while isSaveDisabled().
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // invoked, so Save would not appear.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returns no view; each subclass overrides this to supply its form.
        return null;
    }

    protected View wrapContentView(View content) {
        ScrollView scrollView = new ScrollView(content.getContext());
        scrollView.setBackgroundColor(Color.WHITE);
        // A clickable view consumes the touches it receives, so taps on empty parts of the form do
        // not reach the views beneath it.
        scrollView.setClickable(true);
        scrollView.addView(content);
        return scrollView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this instanceof FormCallbacks) {
            // Done here, not in onCreate, because setupTextWatchers needs the fields the view has
            // just created.
            requireActivity().setTitle(((FormCallbacks) this).getTitleResId());
            ((FormCallbacks) this).setupTextWatchers();
        }
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        // Clearing first drops items already in the menu, so only form_menu's items show while the
        // form is up.
        menu.clear();
        inflater.inflate(R.menu.form_menu, menu);
        if (this instanceof FormCallbacks) {
            // The enabled state is read only when the menu is built; a later change in
            // isSaveDisabled() shows only after the menu is invalidated and rebuilt.
            menu.findItem(R.id.action_save_form).setEnabled(!((FormCallbacks) this).isSaveDisabled());
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_save_form) {
            save();
            // Returning true marks the Save click as handled, so it is not passed on.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected abstract void save();
}
