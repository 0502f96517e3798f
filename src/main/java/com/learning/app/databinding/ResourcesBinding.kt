/*
 * Finds the views of the resources screen once, right after inflation, and groups the included
 * parts into the Section, Header, Search and HelpVideos holders. Every holder searches from the
 * same root, so each id resolves to the first view with that id anywhere in the tree.
 */
package com.learning.app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.shield.zitdx.R

/** Hand-written binding of layout/resources.xml, with its parts (section, header, search, help videos). */
class ResourcesBinding(val root: SwipeRefreshLayout) {
    /**
     * This is the same object as root, exposed under the name the screen uses for pull-to-refresh.
     */
    val swipeRefresh: SwipeRefreshLayout = root
    val scrollView: NestedScrollView = root.findViewById(R.id.scroll_view)
    val rvResources: RecyclerView = root.findViewById(R.id.rv_resources)
    val llNoResources: LinearLayout = root.findViewById(R.id.ll_no_resources)
    val tvEmptyMsg: TextView = root.findViewById(R.id.tv_empty_msg)
    val tvEmptySubMsg: TextView = root.findViewById(R.id.tv_empty_sub_msg)
    /**
     * The holders are built after the plain views, in declaration order, and each one searches the
     * whole tree from root.
     */
    val layoutSection = Section(root)
    val layoutHeader = Header(root)
    val llCommonSearchView = Search(root)
    val llHelpVideos = HelpVideos(root)

    class Section(root: View) {
        val banner: View = root.findViewById(R.id.banner)
        val totalText: TextView = root.findViewById(R.id.total_text)
        val sortButton: View = root.findViewById(R.id.sort_button)
        val tvSortText: TextView = root.findViewById(R.id.tv_sort_text)
        val llFilter: View = root.findViewById(R.id.ll_filter)
        val filterDot: View = root.findViewById(R.id.filter_dot)
    }

    class Header(root: View) {
        val llItemAnnouncementsHeader: View = root.findViewById(R.id.ll_item_announcements_header)
        val llAddHeader: View = root.findViewById(R.id.ll_add_header)
        val tvFileVisible: TextView = root.findViewById(R.id.tv_file_visible)
    }

    class Search(root: View) {
        val layoutSearchContainer: View = root.findViewById(R.id.layout_search_container)
        val searchView: SearchView = root.findViewById(R.id.search_view)
        val tvSearch: TextView = root.findViewById(R.id.tv_search)
        val searchIcon: ImageView = root.findViewById(R.id.search_icon)
    }

    class HelpVideos(root: View) {
        val llHelpVideoContainer: View = root.findViewById(R.id.ll_help_video_container)
        val tvHelpVideo: TextView = root.findViewById(R.id.tv_help_video)
    }

    companion object {
        /**
         * The cast requires resources.xml to have a SwipeRefreshLayout as its root. When
         * attachToParent is true, inflate returns the parent instead, so the parent must then be a
         * SwipeRefreshLayout.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            ResourcesBinding(inflater.inflate(R.layout.resources, parent, attachToParent) as SwipeRefreshLayout)
    }
}
