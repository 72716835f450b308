package com.server.auditor.ssh.client.widget.editors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.server.auditor.ssh.client.R;

import java.util.function.IntConsumer;

/**
 * A form row that shows a setting's title, its value and the group it is inherited from. A
 * locked row (a Pro feature) shows its lock and does nothing on tap until unlock().
 */
public abstract class EditorItemLayout extends LinearLayout {

    private final TextView valueView;
    private final TextView inheritedView;
    private final View lockView;

    protected EditorItemLayout(Context context, AttributeSet attrs, int titleRes, boolean locked) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.editor_item_layout, this);
        ((TextView) findViewById(R.id.editor_item_title)).setText(titleRes);
        valueView = findViewById(R.id.editor_item_value);
        inheritedView = findViewById(R.id.editor_item_inherited);
        lockView = findViewById(R.id.editor_item_lock);
        if (locked) {
            lockView.setVisibility(VISIBLE);
        } else {
            unlock();
        }
    }

    /** Called on a tap of the unlocked row. */
    protected abstract void onEdit();

    public void unlock() {
        lockView.setVisibility(GONE);
        setOnClickListener(v -> onEdit());
    }

    /** Shows the value, and where it comes from when inheritedFrom is not null. */
    protected void showValue(String value, String inheritedFrom) {
        valueView.setText(value);
        inheritedView.setText(inheritedFrom == null ? null
                : getContext().getString(R.string.inherited_from, inheritedFrom));
        inheritedView.setVisibility(inheritedFrom == null ? GONE : VISIBLE);
    }

    /** A single-choice list with the checked item; the pick goes to onPick. */
    protected void showChoice(String[] items, int checked, IntConsumer onPick) {
        new MaterialAlertDialogBuilder(getContext())
                .setTitle(((TextView) findViewById(R.id.editor_item_title)).getText())
                .setSingleChoiceItems(items, checked, (dialog, which) -> {
                    dialog.dismiss();
                    onPick.accept(which);
                })
                .show();
    }
}
