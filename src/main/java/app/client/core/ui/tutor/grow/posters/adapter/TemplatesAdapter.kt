/*
 * Holds its own list of templates, filled through addItems, and redraws the whole list after each
 * change. The click listener is optional and is read at tap time, so a listener set after binding
 * still receives taps on rows already shown.
 */
package app.client.core.ui.tutor.grow.posters.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.utils.ImageUtils
import co.classplus.app.data.model.grow.videos.VideoTemplate
import co.shield.zitdx.R

/** The video templates list: each template's thumbnail and name; a tap tells the listener. */
class TemplatesAdapter : RecyclerView.Adapter<TemplatesAdapter.ViewHolder>() {
    private val templates = ArrayList<VideoTemplate>()
    private var listener: TemplateClickListener? = null

    interface TemplateClickListener {
        fun onTemplateClick(video: VideoTemplate)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.iv_thumbnail)
        val name: TextView = view.findViewById(R.id.tv_template_name)
    }

    fun setListener(listener: TemplateClickListener) {
        this.listener = listener
    }

    /** Replaces the templates shown with these when toClear, else adds them after those shown. */
    fun addItems(list: ArrayList<VideoTemplate>, toClear: Boolean) {
        if (toClear) templates.clear()
        templates.addAll(list)
        // notifyDataSetChanged redraws every row, for appends as well as replacements.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_template, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val template = templates[position]
        holder.name.text = template.name
        // bg_image_placeholder is the drawable passed to ImageUtils.loadImage along with the
        // template's thumbnail.
        ImageUtils.loadImage(holder.thumbnail, template.thumbnail, R.drawable.bg_image_placeholder)
        // The click captures the template at this position when the row is bound; while the
        // listener is null, taps do nothing.
        holder.itemView.setOnClickListener { listener?.onTemplateClick(template) }
    }

    override fun getItemCount() = templates.size
}
