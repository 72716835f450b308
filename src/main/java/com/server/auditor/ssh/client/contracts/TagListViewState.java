/*
 * Moxy view state for TagListView, and every method follows one pattern. It builds a command
 * holding the arguments, records it with beforeApply, and returns early if hasNotView reports no
 * attached view, so the command stays queued. Otherwise it calls the same method on each attached
 * view and then afterApply. Only initView uses AddToEndSingleStrategy and is replayed on every
 * attach. Every other command is one-execution: it runs once, either at once or on the next
 * attach, and is then dropped from the queue.
 */
package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.database.models.TagDBModel;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class TagListViewState extends MvpViewState<TagListView> implements TagListView {
    /**
     * The command stores the list reference without copying it, so a delivery delayed until attach
     * sees any later changes the caller makes to that list.
     */
    @Override
    public void updateTagListAfterCreation(List<? extends TagDBModel> tags) {
        UpdateTagListAfterCreationCommand command = new UpdateTagListAfterCreationCommand(tags);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TagListView view : views) {
            view.updateTagListAfterCreation(tags);
        }
        viewCommands.afterApply(command);
    }


    /**
     * Edits queued while detached are delivered in call order on attach, each one time.
     */
    @Override
    public void updateTagListAfterEdit(TagDBModel tag) {
        UpdateTagListAfterEditCommand command = new UpdateTagListAfterEditCommand(tag);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TagListView view : views) {
            view.updateTagListAfterEdit(tag);
        }
        viewCommands.afterApply(command);
    }
        
    /**
     * An error raised while no view is attached is still shown when one attaches and then
     * forgotten, so a later reattach does not show it again.
     */
    @Override
    public void showEditTextFieldError(int errorStringId) {
        ShowEditTextFieldErrorCommand command = new ShowEditTextFieldErrorCommand(errorStringId);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TagListView view : views) {
            view.showEditTextFieldError(errorStringId);
        }
        viewCommands.afterApply(command);
    }
        
    /**
     * A dismiss queued behind a show-dialog command while detached runs after it on attach, so the
     * dialog opens and closes in the order requested.
     */
    @Override
    public void dismissTagDialog() {
        DismissTagDialogCommand command = new DismissTagDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TagListView view : views) {
            view.dismissTagDialog();
        }
        viewCommands.afterApply(command);
    }
        
    /**
     * Not replayed: a view recreated after this ran gets no new showTagCreationDialog call from
     * the state.
     */
    @Override
    public void showTagCreationDialog() {
        ShowTagCreationDialogCommand command = new ShowTagCreationDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TagListView view : views) {
            view.showTagCreationDialog();
        }
        viewCommands.afterApply(command);
    }
        
    /**
     * The only call kept for replay; a newer initView removes the older command and is added at
     * the end of the queue.
     */
    @Override
    public void initView() {
        InitViewCommand command = new InitViewCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TagListView view : views) {
            view.initView();
        }
        viewCommands.afterApply(command);
    }
        
    /**
     * The same tag reference is handed to the view, whether now or on the next attach.
     */
    @Override
    public void showTagEditDialog(TagDBModel tag) {
        ShowTagEditDialogCommand command = new ShowTagEditDialogCommand(tag);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TagListView view : views) {
            view.showTagEditDialog(tag);
        }
        viewCommands.afterApply(command);
    }
        
    /**
     * Position is passed through as given and not adjusted for other queued updates. For example,
     * deletes at 3 then at 1 queued while detached reach the view as 3 then 1, in that order.
     */
    @Override
    public void updateTagListAfterDelete(TagDBModel tag, int position) {
        UpdateTagListAfterDeleteCommand command = new UpdateTagListAfterDeleteCommand(tag, position);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TagListView view : views) {
            view.updateTagListAfterDelete(tag, position);
        }
        viewCommands.afterApply(command);
    }
        
    /**
     * Visibility is not replayed: a view attached after this ran receives no setFabButtonVisible
     * call from the state.
     */
    @Override
    public void setFabButtonVisible(boolean isVisible) {
        SetFabButtonVisibleCommand command = new SetFabButtonVisibleCommand(isVisible);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TagListView view : views) {
            view.setFabButtonVisible(isVisible);
        }
        viewCommands.afterApply(command);
    }
        
    /**
     * Runs once; an alert already shown is not raised again by a later attach.
     */
    @Override
    public void showNotEnoughPermissionsToEditAlertDialog() {
        ShowNotEnoughPermissionsToEditAlertDialogCommand command = new ShowNotEnoughPermissionsToEditAlertDialogCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TagListView view : views) {
            view.showNotEnoughPermissionsToEditAlertDialog();
        }
        viewCommands.afterApply(command);
    }
        
    /**
     * One-execution even though it sets up the list: after it has run, a reattaching view gets
     * initView again but not these tags.
     */
    @Override
    public void initListAdapter(List<? extends TagDBModel> tags) {
        InitListAdapterCommand command = new InitListAdapterCommand(tags);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (TagListView view : views) {
            view.initListAdapter(tags);
        }
        viewCommands.afterApply(command);
    }
        
    /**
     * AddToEndSingleStrategy removes any earlier InitViewCommand before adding this one, so at
     * most one is queued.
     */
    public class InitViewCommand extends ViewCommand<TagListView> {
        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(TagListView mvpView) {
            mvpView.initView();
        }
    }
            
    public class InitListAdapterCommand extends ViewCommand<TagListView> {
        public final List<? extends TagDBModel> tags;

        InitListAdapterCommand(List<? extends TagDBModel> tags) {
            super("initListAdapter", OneExecutionStateStrategy.class);
            this.tags = tags;
        }

        @Override
        public void apply(TagListView mvpView) {
            mvpView.initListAdapter(tags);
        }
    }
            
    public class ShowTagCreationDialogCommand extends ViewCommand<TagListView> {
        ShowTagCreationDialogCommand() {
            super("showTagCreationDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TagListView mvpView) {
            mvpView.showTagCreationDialog();
        }
    }
            
    public class ShowTagEditDialogCommand extends ViewCommand<TagListView> {
        public final TagDBModel tag;

        ShowTagEditDialogCommand(TagDBModel tag) {
            super("showTagEditDialog", OneExecutionStateStrategy.class);
            this.tag = tag;
        }

        @Override
        public void apply(TagListView mvpView) {
            mvpView.showTagEditDialog(tag);
        }
    }
            
    /**
     * Nothing merges repeated dismisses, so two calls while detached make two dismissDialog calls
     * on attach.
     */
    public class DismissTagDialogCommand extends ViewCommand<TagListView> {
        DismissTagDialogCommand() {
            super("dismissTagDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TagListView mvpView) {
            mvpView.dismissTagDialog();
        }
    }
            
    public class UpdateTagListAfterCreationCommand extends ViewCommand<TagListView> {
        public final List<? extends TagDBModel> tags;

        UpdateTagListAfterCreationCommand(List<? extends TagDBModel> tags) {
            super("updateTagListAfterCreation", OneExecutionStateStrategy.class);
            this.tags = tags;
        }

        @Override
        public void apply(TagListView mvpView) {
            mvpView.updateTagListAfterCreation(tags);
        }
    }
            
    public class UpdateTagListAfterEditCommand extends ViewCommand<TagListView> {
        public final TagDBModel tag;

        UpdateTagListAfterEditCommand(TagDBModel tag) {
            super("updateTagListAfterEdit", OneExecutionStateStrategy.class);
            this.tag = tag;
        }

        @Override
        public void apply(TagListView mvpView) {
            mvpView.updateTagListAfterEdit(tag);
        }
    }
            
    /**
     * Carries both the tag and its position so that delivery on attach passes the values from the
     * original call.
     */
    public class UpdateTagListAfterDeleteCommand extends ViewCommand<TagListView> {
        public final TagDBModel tag;
        public final int position;

        UpdateTagListAfterDeleteCommand(TagDBModel tag, int position) {
            super("updateTagListAfterDelete", OneExecutionStateStrategy.class);
            this.tag = tag;
            this.position = position;
        }

        @Override
        public void apply(TagListView mvpView) {
            mvpView.updateTagListAfterDelete(tag, position);
        }
    }
            
    /**
     * Stores the resource id, so a queued error carries the value given at the call.
     */
    public class ShowEditTextFieldErrorCommand extends ViewCommand<TagListView> {
        public final int errorStringId;

        ShowEditTextFieldErrorCommand(int errorStringId) {
            super("showEditTextFieldError", OneExecutionStateStrategy.class);
            this.errorStringId = errorStringId;
        }

        @Override
        public void apply(TagListView mvpView) {
            mvpView.showEditTextFieldError(errorStringId);
        }
    }
            
    /**
     * Each call queues its own command and nothing collapses them. For example, true then false
     * while detached reaches the view as both calls in order, ending with false.
     */
    public class SetFabButtonVisibleCommand extends ViewCommand<TagListView> {
        public final boolean isVisible;

        SetFabButtonVisibleCommand(boolean isVisible) {
            super("setFabButtonVisible", OneExecutionStateStrategy.class);
            this.isVisible = isVisible;
        }

        @Override
        public void apply(TagListView mvpView) {
            mvpView.setFabButtonVisible(isVisible);
        }
    }
            
    public class ShowNotEnoughPermissionsToEditAlertDialogCommand extends ViewCommand<TagListView> {
        ShowNotEnoughPermissionsToEditAlertDialogCommand() {
            super("showNotEnoughPermissionsToEditAlertDialog", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(TagListView mvpView) {
            mvpView.showNotEnoughPermissionsToEditAlertDialog();
        }
    }
            
}
