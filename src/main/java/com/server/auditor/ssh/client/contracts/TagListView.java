/*
 * Screen contract for a tag list. The presenter sets the screen up, fills and updates the list
 * after create, edit or delete, and drives the create and edit dialogs. It also shows field errors
 * and toggles FAB visibility and a permission alert.
 */
package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.database.models.TagDBModel;

import java.util.List;

import moxy.MvpView;

public interface TagListView extends MvpView {

    void initView();
            
    void initListAdapter(List<? extends TagDBModel> tags);
            
    void showTagCreationDialog();
            
    void showTagEditDialog(TagDBModel tag);
            
    void dismissTagDialog();
            
    void updateTagListAfterCreation(List<? extends TagDBModel> tags);
            
    void updateTagListAfterEdit(TagDBModel tag);
            
    void updateTagListAfterDelete(TagDBModel tag, int position);
            
    void showEditTextFieldError(int errorStringId);
            
    void setFabButtonVisible(boolean isVisible);
            
    void showNotEnoughPermissionsToEditAlertDialog();
            
}
