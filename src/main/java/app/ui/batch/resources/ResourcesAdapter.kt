/*
 * Shows folders and videos as one list: positions 0 to folders.size-1 are folders and the rest are
 * videos shifted by folders.size. For example, with 3 folders and 2 videos, positions 3 and 4 show
 * videos 0 and 1. The adapter changes the lists it was given, so the caller's lists change too.
 * Row clicks go to the Listener, and the manage controls are shown or hidden by hasResourceAccess.
 */
package app.ui.batch.resources

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.utils.ValidationUtils
import app.utils.AppConstants
import co.classplus.app.data.model.freeresources.FolderModel
import co.classplus.app.data.model.resources.ResourceItem
import co.shield.zitdx.R

/**
 * The rows of the resources list: folders first, then videos. Rows hand their clicks to the
 * listener; rename, delete and visibility controls show only with resource access.
 */
class ResourcesAdapter(
    private val folders: ArrayList<FolderModel>,
    private val videos: ArrayList<ResourceItem>,
    private val listener: Listener,
    val isStudyMaterial: Boolean,
    private val hasResourceAccess: Boolean
) : RecyclerView.Adapter<ResourcesAdapter.RowHolder>() {

    /**
     * Of these members, the rows call only openFolder, the two folder handlers, play, share,
     * rename, delete, visibility toggle and formatDurationForRecording.
     */
    interface Listener {
        fun canManageResources(): Boolean
        fun formatDurationForRecording(duration: String): String
        fun isBatchActive(): Boolean
        fun isBatchPaid(): Boolean
        fun onDeleteClick(resourceItem: ResourceItem)
        fun onRenameClick(resourceItem: ResourceItem, position: Int)
        fun refreshResources()
        fun onResourcePlayClick(resourceItem: ResourceItem)
        fun onShareClick(resourceItem: ResourceItem)
        fun onVisibilityToggleClick(resourceItem: ResourceItem)
        fun onFolderDeleteClick(folderModel: FolderModel)
        fun onFolderEditClick(folderModel: FolderModel)
        fun openFolder(folderModel: FolderModel)
        fun getSearchQuery(): String
        fun trackResourceDelete()
    }

    /**
     * No cached views; each bind looks its views up again with findViewById.
     */
    class RowHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Empties the lists passed in by the caller, not copies of them.
     */
    fun clear() {
        folders.clear()
        videos.clear()
        notifyDataSetChanged()
    }

    /**
     * New folders shift every video's position, so the whole list is redrawn.
     */
    fun addFolders(list: List<FolderModel>) {
        folders.addAll(list)
        notifyDataSetChanged()
    }

    fun addVideos(list: List<ResourceItem>) {
        videos.addAll(list)
        notifyDataSetChanged()
    }

    /** Renames the video row at this list position. */
    fun updateItemName(name: String?, position: Int) {
        // With 3 folders, position 5 names video 2; a folder position or -1 gives a negative
        // index, getOrNull returns null, and nothing changes.
        videos.getOrNull(position - folders.size)?.let {
            it.title = name
            notifyItemChanged(position)
        }
    }

    override fun getItemCount(): Int = folders.size + videos.size

    /**
     * The folder/video split decides the layout inflated in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = if (position < folders.size) TYPE_FOLDER else TYPE_VIDEO

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder = RowHolder(
        LayoutInflater.from(parent.context).inflate(
            if (viewType == TYPE_FOLDER) R.layout.item_resource_folder else R.layout.item_resource_video, parent, false
        )
    )

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val view = holder.itemView
        // Computed per bind and applied to every manage control in the row.
        val manage = ValidationUtils.toVisibility(hasResourceAccess)
        if (position < folders.size) {
            val folder = folders[position]
            view.findViewById<TextView>(R.id.tv_folder_name).text = folder.name
            view.setOnClickListener { listener.openFolder(folder) }
            // Listeners are set again on each bind because holders are recycled between rows.
            view.findViewById<View>(R.id.tv_folder_edit).apply { visibility = manage }.setOnClickListener { listener.onFolderEditClick(folder) }
            view.findViewById<View>(R.id.tv_folder_delete).apply { visibility = manage }.setOnClickListener { listener.onFolderDeleteClick(folder) }
            return
        }
        val item = videos[position - folders.size]
        view.findViewById<TextView>(R.id.tv_video_title).text = item.title
        // A null duration sets null text, which clears any duration left over from a recycled row.
        view.findViewById<TextView>(R.id.tv_video_duration).text = item.duration?.let { listener.formatDurationForRecording(it) }
        view.setOnClickListener { listener.onResourcePlayClick(item) }
        view.findViewById<View>(R.id.tv_video_share).setOnClickListener { listener.onShareClick(item) }
        view.findViewById<View>(R.id.tv_video_rename).apply { visibility = manage }
            .setOnClickListener { listener.onRenameClick(item, holder.adapterPosition) }
        view.findViewById<View>(R.id.tv_video_delete).apply { visibility = manage }.setOnClickListener { listener.onDeleteClick(item) }
        view.findViewById<TextView>(R.id.tv_video_visibility).apply {
            visibility = manage
            // A hidden item offers "make active"; any other isHidden value offers "make inactive".
            setText(if (item.isHidden == AppConstants.YesNo.YES.value) R.string.make_active else R.string.make_inactive)
        }.setOnClickListener { listener.onVisibilityToggleClick(item) }
    }

    companion object {
        /**
         * View types for getItemViewType; the values only need to differ.
         */
        private const val TYPE_FOLDER = 1
        private const val TYPE_VIDEO = 2
    }
}
