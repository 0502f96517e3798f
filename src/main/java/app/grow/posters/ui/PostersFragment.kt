/*
 * Shows a horizontal list of poster filter tags above a two-column poster grid, both fed by a view
 * model shared across the host activity. Once the view exists it requests the tags; the tag result
 * picks a starting tag from the fragment argument, marks it selected and requests its first page
 * of posters. Poster results are handed to the adapter, reaching the end of the grid requests the
 * next page, and a swipe reloads the current tag. The swipe-refresh spinner doubles as the loading
 * indicator, and a placeholder takes the grid's place on errors.
 */
package app.grow.posters.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import co.classplus.app.data.model.grow.common.MarketingFilterTag
import co.classplus.app.data.model.grow.common.PosterFilterTagsResponseModel
import co.classplus.app.data.model.grow.posters.PostersModel
import co.shield.zitdx.R
import app.ResourceIds
import app.databinding.FragmentPostersBinding
import app.base.ApiError
import app.base.BaseFragment
import app.base.Resource
import app.base.ResourceStatus
import app.common.utils.ValidationUtils
import app.grow.posters.ui.adapter.CategoryAdapter
import app.grow.posters.ui.viewmodel.PostersViewModelV2
import app.grow.posters.adapter.PostersAdapter

class PostersFragment : BaseFragment() {
    private var _binding: FragmentPostersBinding? = null
    private val binding get() = _binding!!

    private lateinit var viewModel: PostersViewModelV2
    /**
     * Created with the fragment rather than the view, so loaded posters survive view recreation.
     */
    private var postersAdapter: PostersAdapter? = PostersAdapter()
    private val tagTouchListener = TagTouchListener()

    companion object {
        // The argument defaults to -1, which findInitialTag treats as "start with the first tag".
        fun newInstance(initialCategoryId: Int = -1): PostersFragment {
            val fragment = PostersFragment()
            fragment.arguments =
                Bundle().apply { putInt("PARAM_INITIAL_CATEGORY_ID", initialCategoryId) }
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPostersBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment outlives its view and keeps the adapter, so dropping the grid's adapter and
        // the binding releases the old view hierarchy.
        binding.postersView.adapter = null
        _binding = null
    }

    override fun setupViews(view: View) {
        // initViewModel must run first, because the next calls read viewModel.
        initViewModel()
        observeViewModel()
        setupPostersGrid()
        setupSwipeRefresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.loadFilterTags()
    }

    private fun initViewModel() {
        appComponent().inject(this)
        // Scoped to the activity, so selectedTag, paging flags and loaded data are shared with the
        // activity and outlive this view.
        viewModel = ViewModelProvider(requireActivity(), vmFactory)[PostersViewModelV2::class.java]
    }

    private fun setupSwipeRefresh() {
        binding.root.findViewById<SwipeRefreshLayout>(ResourceIds.swipeRefreshLayout).setOnRefreshListener {
            reloadSelectedTag()
        }
    }

    private fun reloadSelectedTag() {
        // SwipeRefreshLayout shows its spinner before calling the refresh listener, so this runs
        // on a user swipe. It reloads the selected tag from the first page, or reloads the tags if
        // none is selected yet.
        if (!isNotRefreshing()) viewModel.selectedTag?.let {
            viewModel.loadPosters(it.id, true)
        } ?: viewModel.loadFilterTags()
    }

    private fun observeViewModel() {
        // Observers use viewLifecycleOwner, so they detach when the view is destroyed and are
        // re-added with the next view.
        viewModel.filterTags.observe(viewLifecycleOwner) { onFilterTagsResult(it) }
        viewModel.posters.observe(viewLifecycleOwner) { onPostersResult(it) }
    }

    private fun onFilterTagsResult(result: Resource<PosterFilterTagsResponseModel?>) {
        when (result.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                val (tag, pos) = findInitialTag(result.data)
                // isSelected is set on the same tag object that is then passed to the tag adapter,
                // before setupTagsList builds it.
                tag?.also {
                    viewModel.selectTag(it)
                    it.isSelected = true
                    viewModel.loadPosters(it.id, true)
                }
                result.data?.marketingFilterTags?.also { setupTagsList(it) }
                // Runs after setupTagsList so the layout manager exists; with no tags the manager
                // is null and this does nothing.
                binding.tagsView.layoutManager?.scrollToPosition(pos)
                setLoadingState(false, "SOURCE_FILTER_API")
            }

            ResourceStatus.ERROR -> {
                hideLoading()
                showError((result.error as? ApiError)?.retrofitException?.errorMessage)
                setLoadingState(true, "SOURCE_FILTER_API")
            }

            else -> {}
        }
    }

    private fun onPostersResult(result: Resource<PostersModel?>) {
        when (result.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                setLoadingState(false, "SOURCE_POSTERS_API")
                hideLoading()
                // A null payload returns from the whole method, leaving the grid as it is.
                result.data.also {
                    if (it == null) return
                    else postersAdapter?.setData(it.data, it.toClear)
                }
            }
            ResourceStatus.ERROR -> {
                hideLoading()
                // The placeholder replaces the grid only when no posters are shown, so a failed
                // next page keeps the posters already loaded.
                if (ValidationUtils.isEqual(postersAdapter?.itemCount, 0))
                    setLoadingState(true, "SOURCE_POSTERS_API")
                showError((result.error as? ApiError)?.retrofitException?.errorMessage)
            }
            else -> {}
        }
    }

    private fun setupTagsList(tags: List<MarketingFilterTag>) {
        binding.tagsView.apply {
            // Rebuilds the layout manager and adapter on each successful tag load.
            layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
            adapter = CategoryAdapter(
                tags as? ArrayList<MarketingFilterTag>,
                resources.getColor(R.color.colorPrimary),
                object : CategoryAdapter.CategoryClickListener {
                    // A tap requests the tag's first page and records it as selected. It then
                    // scrolls so the tapped tag sits 20 pixels from the list's start.
                    override fun onCategoryClick(tag: MarketingFilterTag, pos: Int) {
                        viewModel.loadPosters(tag.id, true)
                        viewModel.selectTag(tag)
                        (binding.tagsView.layoutManager as LinearLayoutManager)
                            .scrollToPositionWithOffset(pos, 20)
                    }
                }
            )
            addOnScrollListener(AlphaScrollListener(this@apply))
            // Lets horizontal drags on the tags reach the list instead of the swipe-refresh
            // parent.
            addOnItemTouchListener(tagTouchListener)
        }
    }

    /**
     * An empty tag list gives (null, 0). If an id is given but
     * not found, the result falls back to the first tag at position 0. For example, an id of 7
     * with tags [3, 7, 9] gives (tag 7, 1).
     */
    private fun findInitialTag(filterTags: PosterFilterTagsResponseModel?): Pair<MarketingFilterTag?, Int> {
        // A null response or tag list skips the search and ends at the fallback below, giving
        // (null, 0).
        val tags = filterTags?.marketingFilterTags
        if (tags != null) {
            val initialCategoryId = arguments?.getInt("PARAM_INITIAL_CATEGORY_ID") ?: -1
            if (initialCategoryId == -1) return Pair(tags.getOrNull(0), 0)
            tags.forEachIndexed { index, tag ->
                if (tag.id == initialCategoryId) return Pair(tag, index)
            }
        }
        return Pair(filterTags?.marketingFilterTags?.getOrNull(0), 0)
    }

    private fun setupPostersGrid() {
        // Created with one span and then set to two, so the grid lays out two columns.
        val manager = GridLayoutManager(requireContext(), 1).apply { spanCount = 2 }
        binding.postersView.apply {
            layoutManager = manager
            adapter = postersAdapter
            addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        if (recyclerView.layoutManager != null) {
                            val lastVisibleItemPosition =
                                (recyclerView.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                            // Load the next page once the last item becomes visible
                            if (recyclerView.adapter != null && lastVisibleItemPosition + 1 == recyclerView.adapter!!.itemCount) {
                                // The isLoading and hasMorePages guards stop repeated scroll
                                // events from requesting the same page twice or paging past the
                                // end.
                                if (!viewModel.isLoading && viewModel.hasMorePages) {
                                    viewModel.selectedTag?.let { viewModel.loadPosters(it.id, false) }
                                }
                            }
                        }
                    }
                }
            )
        }
    }

    private fun setLoadingState(error: Boolean, source: String,) {
        // error = true shows the placeholder and hides the grid, and false does the reverse.
        binding.includePlaceHolder.root.visibility = ValidationUtils.toVisibility(error)
        binding.postersView.visibility = ValidationUtils.toVisibility(!error)
        // Only the tag request controls the tag row, so a posters error leaves the tags usable for
        // picking another one.
        if (source == "SOURCE_FILTER_API") {
            binding.tagsView.visibility = ValidationUtils.toVisibility(!error)
        }
    }

    override fun showLoading() {
        // Looks the layout up by id on each call instead of through the binding.
        binding.root.findViewById<SwipeRefreshLayout>(ResourceIds.swipeRefreshLayout).isRefreshing = true
    }

    override fun hideLoading() {
        binding.root.findViewById<SwipeRefreshLayout>(ResourceIds.swipeRefreshLayout).isRefreshing = false
    }

    /**
     * Used by reloadSelectedTag, which acts only while the spinner is showing.
     */
    override fun isNotRefreshing() = !binding.root.findViewById<SwipeRefreshLayout>(ResourceIds.swipeRefreshLayout).isRefreshing

    // Keeps the parent from intercepting touches on the horizontal tag list
    class TagTouchListener : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            // Asked on each touch the list sees, before it handles the gesture.
            rv.parent.requestDisallowInterceptTouchEvent(true)
            // Returning false leaves the gesture to the tag list's own scrolling and clicks.
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }

    // Shows the last fully visible tag opaque and dims the one after it
    class AlphaScrollListener(private val tagsView: RecyclerView) :
        RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (recyclerView.layoutManager != null) {
                val lm = recyclerView.layoutManager as LinearLayoutManager
                // Returns -1 when no tag is fully visible; then nothing is made opaque and the tag
                // at position 0 is dimmed.
                val pos: Int = lm.findLastCompletelyVisibleItemPosition()
                lm.findViewByPosition(pos)?.alpha = 1f
                // For example, with 10 tags and tag 3 the last fully visible one, tag 3 gets alpha
                // 1 and tag 4 gets 0.8. When the last fully visible tag is the final one, nothing
                // is dimmed.
                if (pos + 1 < (tagsView.adapter?.itemCount ?: 0))
                    lm.findViewByPosition(pos + 1)?.alpha = .8f
            }

        }
    }
}
