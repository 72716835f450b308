package viewholders;

import android.text.format.Formatter;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import callbacks.ItemListener;
import databinding.FileItemBinding;
import files.FileItem;

/**
 * A file row: the name, marked when selected, and the size line when more info is shown.
 */
public class FileItemViewHolder extends RecyclerView.ViewHolder {

    private final FileItemBinding binding;

    public FileItemViewHolder(FileItemBinding binding, ItemListener listener) {
        super(binding.getRoot());
        this.binding = binding;
        itemView.setOnClickListener(v -> listener.onItemClick(getBindingAdapterPosition()));
    }

    public void bindSelection(FileItem item, boolean selected) {
        binding.fileName.setText(item.getName());
        itemView.setActivated(selected);
    }

    /** The size line fades in when animate is set. */
    public void bindInfo(FileItem item, boolean showMoreInfo, boolean animate) {
        binding.fileInfo.setText(Formatter.formatShortFileSize(itemView.getContext(), item.getSize()));
        binding.fileInfo.setVisibility(showMoreInfo ? View.VISIBLE : View.GONE);
        if (animate && showMoreInfo) {
            binding.fileInfo.setAlpha(0f);
            binding.fileInfo.animate().alpha(1f);
        }
    }
}
