/*
 * Shows a host's tags as chips and keeps the list in the tags field. setTags rebuilds every chip
 * from the list it is given. Removing a chip and adding a tag both go through setTags first and
 * then tell the listener: removal passes the removed tag, adding passes the whole new list. Both
 * call the listener directly, so setTagsActionsListener must come before the user can edit.
 */
package com.server.auditor.ssh.client.widget.editors;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.TagDBModel;

import java.util.ArrayList;
import java.util.List;

import listeners.TagsActionsListener;

/**
 * The tags of a host, as chips: a tap on the row adds a tag by its title, a chip's close icon
 * removes it. The listener is told of each change.
 */
public class TagsEditorLayout extends EditorItemLayout {

    private final ChipGroup chips;
    /**
     * The tags held by the row; setTags copies into it, so later changes to the caller's list do
     * not reach it.
     */
    private final List<TagDBModel> tags = new ArrayList<>();
    private FragmentManager fragmentManager;
    private TagsActionsListener listener;

    public TagsEditorLayout(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.tags_title, false);
        chips = new ChipGroup(context);
        addView(chips);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setTagsActionsListener(TagsActionsListener listener) {
        this.listener = listener;
    }

    public void setTags(List<TagDBModel> tags) {
        // Clears and then refills from the parameter, so a caller must not pass this field itself.
        this.tags.clear();
        this.tags.addAll(tags);
        // Drops the old chips so a rebuild does not show any tag twice.
        chips.removeAllViews();
        for (TagDBModel tag : tags) {
            Chip chip = new Chip(getContext());
            chip.setText(tag.getTitle());
            chip.setCloseIconVisible(true);
            // Each chip's listener captures its own tag, so a close tap removes that tag.
            chip.setOnCloseIconClickListener(v -> remove(tag));
            chips.addView(chip);
        }
    }

    public List<TagDBModel> getTagsList() {
        // A copy, so callers cannot change the held list.
        return new ArrayList<>(tags);
    }

    private void remove(TagDBModel tag) {
        // Removes the first tag equal to this one.
        tags.remove(tag);
        // Passes a copy because setTags clears this.tags before adding. Passing the field itself
        // would leave the row empty.
        setTags(new ArrayList<>(tags));
        // The listener hears of the removal after the chips are rebuilt.
        listener.removeTag(tag);
    }

    @Override
    protected void onEdit() {
        EditText title = new EditText(getContext());
        new MaterialAlertDialogBuilder(getContext())
                .setTitle(R.string.tags_title)
                .setView(title)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // An empty title adds nothing. A title of only spaces passes this check and is
                    // trimmed to an empty title.
                    if (!TextUtils.isEmpty(title.getText())) {
                        // Built as a new list because setTags clears tags before copying. No check
                        // for an existing title is made, so the same title twice gives two chips.
                        List<TagDBModel> added = new ArrayList<>(tags);
                        added.add(new TagDBModel(title.getText().toString().trim()));
                        setTags(added);
                        // The listener gets a copy of the full list, not just the added tag.
                        listener.setTags(getTagsList());
                    }
                })
                .show();
    }
}
