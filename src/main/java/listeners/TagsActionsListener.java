package listeners;

import com.server.auditor.ssh.client.database.models.TagDBModel;

import java.util.List;

/**
 * What a host form does with the tags and snippets the user edits on it.
 */
public interface TagsActionsListener {

    void removeTag(TagDBModel tagDBModel);

    void updateTag(TagDBModel tagDBModel);

    void setTags(List<TagDBModel> tagDBModels);

    void setSnippetList(List<Long> snippets);

    void onSnippetsCleared();
}
