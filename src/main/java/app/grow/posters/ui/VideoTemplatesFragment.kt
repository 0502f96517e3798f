/*
 * Shows video template categories as a horizontal chip list above a paged vertical template list,
 * backed by a view model taken from the host activity. After setupViews wires the view model,
 * onViewCreated requests the filters. A successful filter result picks the initial tag, stores it
 * as selected in the view model and loads its first page. Chip taps, swipe refresh and reaching
 * the list end then load pages for that selected tag. Template results feed one adapter held for
 * the fragment's whole life, and every binding access is valid only between onCreateView and
 * onDestroyView.
 */
package app.grow.posters.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import co.classplus.app.data.model.grow.common.MarketingFilterTag
import co.classplus.app.data.model.grow.videos.VideoCollateralFiltersResponse
import co.classplus.app.data.model.grow.videos.VideoTemplate
import co.classplus.app.data.model.grow.videos.VideoTemplates
import co.classplus.app.data.model.videostore.course.Label
import co.classplus.app.ui.tutor.grow.common.WrapContentLinearLayoutManager
import co.classplus.app.ui.tutor.grow.videos.GrowVideoPlayActivity
import co.classplus.app.ui.tutor.grow.videos.MyVideosActivity
import co.shield.zitdx.R

import app.ResourceIds
import app.client.core.databinding.TemplatesBinding
import app.base.BaseFragment
import app.base.Resource
import app.base.ResourceStatus
import app.common.utils.ValidationUtils
import app.grow.posters.ui.adapter.CategoryAdapter
import app.client.core.ui.tutor.grow.videos.viewmodel.VideoTemplatesViewModel
import app.client.core.ui.tutor.grow.posters.adapter.TemplatesAdapter
import app.utils.DrawableUtils
import app.utils.ImageUtils

class VideoTemplatesFragment : BaseFragment() {
    private lateinit var viewModel: VideoTemplatesViewModel
    private var binding: TemplatesBinding? = null

    /**
     * Created once per fragment instance and reattached to each new template RecyclerView, so it
     * outlives any single view.
     */
    private val  templatesAdapter= TemplatesAdapter()

    // region Lifecycle Methods
    companion object {
        // A null category is stored as null, which makes findInitialTag fall back to the first
        // tag.
        fun newInstance(initialCategory: String? = null): VideoTemplatesFragment {
            val instance = VideoTemplatesFragment()
            val args = Bundle()
            args.putString("PARAM_INITIAL_CATEGORY", initialCategory)
            instance.arguments = args
            return instance
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = TemplatesBinding.inflate(layoutInflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Must come before the binding is cleared, since getBinding throws once it is null.
        getBinding().rvTemplates.adapter = null
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // viewModel is lateinit and assigned in setupViewModel, so setupViews must have run before
        // this call or it throws.
        viewModel.fetchVideoFilters()
    }
    //endregion

    //region Private Functions
    private fun getBinding(): TemplatesBinding = binding!!

    /**
     * setupViewModel goes first because the list, observer and refresh setup all read viewModel.
     */
    override fun setupViews(view: View) {
        setupViewModel()
        setupTemplatesList()
        observeViewModel()
        setupRefresh()
    }

    override fun showProgress() {
        getBinding().swipeRefreshLayout.isRefreshing = true
    }

    override fun hideProgress() {
        getBinding().swipeRefreshLayout.isRefreshing = false
    }

    override fun isNotRefreshing(): Boolean {
        return !getBinding().swipeRefreshLayout.isRefreshing
    }

    private fun setupRefresh() {
        // Reloads only while the layout reports itself refreshing; if it already reads false, the
        // swipe does nothing.
        getBinding().swipeRefreshLayout.setOnRefreshListener {
            if (isNotRefreshing()) {
                return@setOnRefreshListener
            }
            reloadSelectedCategory()
        }
    }

    private fun reloadSelectedCategory() {
        if (!this::viewModel.isInitialized) {
            return
        }
        val tag = viewModel.getSelectedTag()
        // With no selected tag or a null category nothing is fetched.
        val category = tag?.category?:return
        // true is passed for every fresh load (refresh, initial tag, chip tap); only the scroll
        // listener passes false, for next pages.
        viewModel.fetchVideoTemplates(category, true)
    }

    private fun setupViewModel() {
        injector.inject(this)
        // Scoped to the activity, so the instance and its selected tag survive this fragment's
        // view being recreated and are shared with anything else in that activity asking for the
        // same class.
        viewModel = ViewModelProvider(requireActivity(), vmFactory).get(VideoTemplatesViewModel::class.java)
    }

    private fun setupTemplatesList() {
        templatesAdapter.setListener(object : TemplatesAdapter.TemplateClickListener{
            override fun onTemplateClick(video: VideoTemplate) {
                val category = viewModel.getSelectedTag()?.category
                startActivity(
                        GrowVideoPlayActivity.createIntent(requireContext(), video,
                                "SOURCE_SCREEN_TEMPLATE", category
                        )
                )
            }
        })
        getBinding().rvTemplates.apply {
            layoutManager = WrapContentLinearLayoutManager(requireContext())
            adapter = templatesAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener(){
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    recyclerView.layoutManager?.run {
                        // Example: with 20 items, last visible position 19 gives 19 + 1 == 20, so
                        // the end is reached; a null adapter makes the comparison false.
                        val isLastItem = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition() + 1 == recyclerView.adapter?.itemCount
                        // Loads the next page once the last item is shown
                        if (isLastItem && !viewModel.isLoading() && viewModel.isNextPageAvailable()) {
                            // Without a selected tag no next page is requested.
                            viewModel.getSelectedTag()?.let {
                                viewModel.fetchVideoTemplates(it.category, false)
                            }
                        }
                    }

                }
            })
        }
    }
    //endregion

    //region Observers
    private fun observeViewModel() {
        // Observing with viewLifecycleOwner stops delivery after onDestroyView, matching the
        // binding lifetime.
        viewModel.getFiltersLiveData().observe(viewLifecycleOwner, Observer {
            handleFilterState(it)
        })

        viewModel.getTemplatesLiveData().observe(viewLifecycleOwner, Observer {
            handleTemplatesState(it)
        })
    }

    private fun handleFilterState(res: Resource<VideoCollateralFiltersResponse?>) {
        when(res.status) {
            ResourceStatus.LOADING -> {
                showProgress()
            }

            ResourceStatus.SUCCESS -> {
                hideProgress()
                val emblem = res.data?.videoFilters?.emblem
                val count = res.data?.videoFilters?.userVideoCount
                showEmblem(emblem, count)

                val (selectedFilterTag, index) = findInitialTag(res.data)
                selectedFilterTag?.let {
                    viewModel.setSelectedTag(it)
                }
                // The selected flag is set on the tag object before the category adapter is built
                // from the same list below.
                selectedFilterTag?.apply {
                    this.selected = true
                    viewModel.fetchVideoTemplates(this.category, true)
                }
                res.data?.videoFilters?.templateCategories?.let { setupCategories(it) }
                getBinding().apply {
                    // The layout manager is assigned in setupCategories, so with no categories on
                    // a first load the safe call skips this scroll.
                    rvCategories.layoutManager?.scrollToPosition(index)
                }
                toggleLoading(false, "SOURCE_FILTER_API")
            }

            ResourceStatus.ERROR -> {
                hideProgress()
                this.showError(null)
                // Filter failure hides the category list too, not only the templates.
                toggleLoading(true, "SOURCE_FILTER_API")
            }

            else ->{}
        }
    }

    /**
     * showNoData swaps the no-data layout against the template list; the category list follows
     * only for SOURCE_FILTER_API, so a template failure keeps chips visible for picking another
     * category.
     */
    private fun toggleLoading(showNoData: Boolean, api: String) {
        getBinding().layoutNoData.root.visibility = ValidationUtils.toVisibility(showNoData)
        getBinding().rvTemplates.visibility = ValidationUtils.toVisibility(!showNoData)
        if (api == "SOURCE_FILTER_API")
            getBinding().rvCategories.visibility = ValidationUtils.toVisibility(!showNoData)
    }

    private fun setupCategories(list: List<MarketingFilterTag>) {
        getBinding().rvCategories.apply {
            // The as? cast passes null when the list is not an ArrayList.
            this.adapter = CategoryAdapter(
                list as? ArrayList<MarketingFilterTag>,
                resources.getColor(R.color.colorPrimary),
                object : CategoryAdapter.CategoryClickListener{
                    override fun onCategoryClick(tag: MarketingFilterTag, position: Int) {
                        viewModel.fetchVideoTemplates(tag.category, true)
                        viewModel.setSelectedTag(tag)
                            val layoutManager = getBinding().rvCategories.layoutManager as LinearLayoutManager
                            // Scrolls the tapped chip toward the start with an offset of 20
                            // pixels.
                            layoutManager.scrollToPositionWithOffset(position, 20)
                    }
                })
                this.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
                this.addOnScrollListener(ItemAlphaScrollListener(this))
                this.addOnItemTouchListener(touchListener)
            }
    }

    /**
     * Example: categories [A, B, C] with argument B gives (B, 1); an argument matching none gives
     * (A, 0); a null or empty list gives (null, 0).
     */
    private fun findInitialTag(res: VideoCollateralFiltersResponse?): Pair<MarketingFilterTag?, Int> {
        val filterTags = res?.videoFilters?.templateCategories
        // With no initial category, the first tag at index 0 is used; an empty list gives no tag.
        val initialCategory = arguments?.getString("PARAM_INITIAL_CATEGORY") ?: return Pair(filterTags?.getOrNull(0), 0)
        // The return inside forEachIndexed leaves findInitialTag itself, since the lambda is
        // inlined, so the first match wins.
        filterTags?.forEachIndexed { index, tag ->
            if (tag.category == initialCategory) {
                return Pair(tag, index)
            }
        }
        return Pair(filterTags?.getOrNull(0), 0)
    }

    private fun showEmblem(label: Label?, count: Int?) {
        val emblemLayout = getBinding().layoutMyVideos.root
        // The emblem shows only when ValidationUtils.isGreaterThan(count, 0) holds; header,
        // colours and icon change only for a non-null label.
        emblemLayout.visibility = ValidationUtils.toVisibility(ValidationUtils.isGreaterThan(count, 0))
        label?.let {
            emblemLayout.findViewById<TextView>(ResourceIds.tvMainHeading).text = label.header
            emblemLayout.findViewById<TextView>(ResourceIds.tvSubHeading).text = label.subHeader
            // Exceptions from colouring or image loading are logged, so the text set above stays
            // and the click listener below is still attached.
            try {
                ImageUtils.setTextColor(emblemLayout.findViewById<TextView>(ResourceIds.tvMainHeading), label.color, "white")
                ImageUtils.setTextColor(emblemLayout.findViewById<TextView>(ResourceIds.tvSubHeading), label.color, "white")
                ImageUtils.setBackgroundColor(emblemLayout.findViewById<ConstraintLayout>(ResourceIds.clMyVideos), label.bgColor, "#7E57C2")
                ImageUtils.loadImage(
                        emblemLayout.findViewById<ImageView>(ResourceIds.ivMyVideoLogo),
                        label.iconUrl,
                        R.drawable.ic_my_video_logo
                )
            } catch (ex: Exception) {
                DrawableUtils.logException(ex)
            }
        }
        emblemLayout.setOnClickListener { openMyVideos(it) }
    }

    private fun handleTemplatesState(resource: Resource<VideoTemplates?>) {
        when(resource.status) {
            ResourceStatus.LOADING -> {
                showProgress()
            }

            ResourceStatus.SUCCESS -> {
                val size = resource.data?.videoTemplates?.size ?: 0
                val toClear = resource.data?.toClear ?: false
                // An empty success, on a first or later page, shows the no-data layout and hides
                // the template list.
                if (ValidationUtils.isGreaterThan(size, 0)) {
                    toggleLoading(false, "SOURCE_POSTERS_API")
                    val list = resource.data?.videoTemplates
                    // toClear defaults to false when absent and is handed to the adapter with the
                    // page.
                    templatesAdapter.addItems(list as ArrayList<VideoTemplate>, toClear)
                } else {
                    toggleLoading(true, "SOURCE_POSTERS_API")
                }
                hideProgress()
            }

            ResourceStatus.ERROR -> {
                // Example: if a next page fails with 20 items already shown, they stay visible;
                // the no-data layout appears only when the adapter is empty.
                if (!ValidationUtils.isGreaterThan(templatesAdapter.itemCount, 0)) {
                    toggleLoading(true, "SOURCE_POSTERS_API")
                }
                hideProgress()
                this.showError(null)
            }

            else ->{}
        }
    }

    private fun openMyVideos(view: View?) {
        startActivity(Intent(requireContext(), MyVideosActivity::class.java))
    }

    // Keeps the parent from taking over touches meant for the category list
    private val touchListener = object  : RecyclerView.OnItemTouchListener
    {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            // Called for every event reaching the list; returning false leaves handling to the
            // RecyclerView, and asking again each time renews the request, which ViewGroup resets
            // at each new gesture.
            rv.parent.requestDisallowInterceptTouchEvent(true)
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}
        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
    }
    //endregion
}
