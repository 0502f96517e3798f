/*
 * Keeps the posters shown in a list it owns. setData replaces that list or adds to it, then
 * redraws every row. Each row shows the poster's title and loads its image, with a placeholder in
 * the meantime.
 */
package app.grow.posters.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.utils.ImageUtils
import co.classplus.app.data.model.grow.posters.PostersModel
import co.shield.zitdx.R

/** The posters grid: each poster's image and title. */
class PostersAdapter : RecyclerView.Adapter<PostersAdapter.ViewHolder>() {
    private val posters = ArrayList<PostersModel.Poster>()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val image: ImageView = view.findViewById(R.id.iv_poster)
        val title: TextView = view.findViewById(R.id.tv_poster_title)
    }

    /** Replaces the posters shown with these when toClear, else adds them after those shown. */
    fun setData(list: List<PostersModel.Poster>?, toClear: Boolean) {
        // Clearing comes first, so a null list with toClear empties the grid, while a null list
        // without it leaves the grid unchanged.
        if (toClear) posters.clear()
        list?.let { posters.addAll(it) }
        // Redraws every row, not only the rows that were added.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_poster, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val poster = posters[position]
        holder.title.text = poster.title
        // The placeholder drawable shows until the image at imageUrl has loaded.
        ImageUtils.loadImage(holder.image, poster.imageUrl, R.drawable.bg_image_placeholder)
    }

    override fun getItemCount() = posters.size
}
