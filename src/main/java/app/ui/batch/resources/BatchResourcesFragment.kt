/*
 * Shows a batch's or free study material's folders and videos in a scrolling list and lets tutors
 * with access add, rename, delete, hide, tag-filter and share them. Arguments from newInstance are
 * copied into ResourcesViewModel in initViews, which then wires the views and subscribes to the
 * view model's LiveData streams. User actions either call the view model, whose results come back
 * through those observers, or start other activities whose results return through
 * onActivityResult. Most successful changes end in refreshList, which empties the adapter and
 * fetches from the first page again. Many management actions also depend on an optional
 * ResourcesHost activity.
 */
package app.ui.batch.resources

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import co.classplus.app.data.model.base.BatchBaseModel
import co.classplus.app.data.model.base.NameId
import co.classplus.app.data.model.batch.list.BatchCoownerSettings
import co.classplus.app.data.model.common.deeplink.DeeplinkModel
import co.classplus.app.data.model.freeresources.FolderModel
import co.classplus.app.data.model.login_signup_otp.OrganizationDetails
import co.classplus.app.data.model.resources.FreeResourceV2ApiModel
import co.classplus.app.data.model.resources.ResourceItem
import co.classplus.app.data.model.resources.ResourceRenameModel
import co.classplus.app.ui.common.appSharability.data.AppSharingData
import co.classplus.app.ui.common.appSharability.data.CleverTapEventData
import co.classplus.app.ui.common.freeresources.multilevelFolderDetails.MultilevelFolderDetailsActivity
import co.classplus.app.ui.common.freeresources.selecttags.SelectTagsActivity
import co.classplus.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity
import co.classplus.app.ui.tutor.batchdetails.resources.addresource.AddResourceActivity
import co.classplus.app.ui.tutor.batchdetails.resources.playvideo.PlayVideoActivity
import co.classplus.app.ui.tutor.batchdetails.resources.ytcustom.YTPlayerActivity
import co.shield.zitdx.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.learning.app.data.analytics.BatchAnalytics
import com.learning.app.data.analytics.CleverTapAnalytics
import com.learning.app.data.analytics.MixpanelAnalytics
import com.learning.app.databinding.BottomSheetAddBinding
import com.learning.app.databinding.ResourcesBinding
import app.base.ApiError
import app.base.BaseFragment
import app.base.Resource
import app.base.ResourceStatus
import app.common.utils.ValidationUtils
import com.learning.app.ui.common.helpers.dialogs.ConfirmationDialog
import com.learning.app.ui.common.helpers.dialogs.InputDialogFragment
import com.learning.app.ui.common.helpers.dialogs.OptionDialogFragment
import com.learning.app.ui.common.helpers.listeners.OptionListener
import com.learning.app.ui.common.helpers.listeners.TextInputListener
import com.learning.app.ui.common.share.ShareDataProvider
import com.learning.app.ui.common.share.dialog.ShareDialog
import app.utils.AppConstants
import app.utils.AppNavigator
import app.utils.DrawableUtils
import app.utils.VideoConstants
import f.v.a.p_2
import q.a.c_2

/**
 * Acts as the adapter's listener for row actions and as the share dialog's data provider, so most
 * overrides below are called from ResourcesAdapter or ShareDialog rather than from this class.
 */
class BatchResourcesFragment : BaseFragment(), ResourcesAdapter.Listener, ShareDataProvider {

    /**
     * Assigned in onCreateView; as a lateinit property, any access before that throws instead of
     * returning null.
     */
    private lateinit var binding: ResourcesBinding
    /**
     * The delegate builds the view model on first access using vmFactory, so the injection in
     * onCreateView must have run before anything touches viewModel.
     */
    val viewModel: ResourcesViewModel by viewModels { vmFactory }
    /**
     * Stays null when the attached context does not implement ResourcesHost; every
     * host?.canManageBatch() check then evaluates to false and the guarded action silently does
     * nothing.
     */
    private var host: ResourcesHost? = null

    /**
     * Null until setupSortMenu runs, so showSortMenu does nothing before that.
     */
    private var sortMenu: PopupMenu? = null

    /**
     * Built on first access, which in initViews is setupRecyclerView, after setBatchDetails has
     * run. The two flags passed here are computed once at that moment, and later changes to batch
     * details or co-owner settings do not update them.
     */
    val adapter: ResourcesAdapter by lazy {
        ResourcesAdapter(
            ArrayList(),
            ArrayList(),
            this,
            viewModel.getBatchDetails() == null,
            hasResourceAccess()
        )
    }

    /**
     * Created on first show and reused afterwards, so the analytics call and the reset of the
     * add-option flag inside createAddResourceDialog happen once per fragment instance.
     */
    val addResourceDialog: BottomSheetDialog by lazy {
        createAddResourceDialog()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only a host that implements the interface is kept; other contexts leave host null.
        if (context is ResourcesHost) {
            host = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ResourcesBinding.inflate(inflater, container, false)
        // Injection runs before the view model is first read in initViews, which the viewModels
        // factory above depends on.
        fragmentComponent().inject(this)
        return binding.root
    }

    override fun initViews(view: View?) {
        // Keys match those written by newInstance. Missing arguments yield null for the
        // parcelables, false for the free flag and 0 for the parent folder id.
        viewModel.setBatchDetails(arguments?.getParcelable("PARAM_BATCH_DETAILS"))
        viewModel.setCoownerSettings(arguments?.getParcelable("PARAM_CO_OWNER_SETTINGS"))
        viewModel.setFreeResource(arguments?.getBoolean("PARAM_FREE_RESOURCE", false) ?: false)
        viewModel.setParentFolderId(arguments?.getInt("PARAM_ID", 0) ?: 0)

        binding.layoutSection.tvSortText.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorSecondaryText))

        setupSortMenu()
        setupSearchView()

        // Free resources need an active and paid batch before the add header shows; batch
        // resources need only an active batch.
        val canManage = if (viewModel.isFreeResource()) {
            viewModel.isBatchActive() && viewModel.isBatchPaid()
        } else {
            viewModel.isBatchActive()
        }

        if (canManage) {
            ValidationUtils.showView(binding.layoutHeader.llItemAnnouncementsHeader)
            ValidationUtils.showView(binding.tvEmptySubMsg)
        } else {
            // For users who cannot manage, the empty state replaces the banner and search bar only
            // when the view model reports no resources.
            if (viewModel.hasNoResources()) {
                ValidationUtils.showView(binding.llNoResources)
                ValidationUtils.hideView(binding.layoutSection.banner)
                ValidationUtils.hideView(binding.llCommonSearchView.layoutSearchContainer)
                binding.tvEmptyMsg.setText(R.string.this_will_only_accessible_by_your_childs_account)
            }
            ValidationUtils.hideView(binding.tvEmptySubMsg)
            ValidationUtils.hideView(binding.layoutHeader.llItemAnnouncementsHeader)
        }

        if (!viewModel.isFreeResource()) {
            binding.layoutHeader.tvFileVisible.setText(R.string.file_will_be_visible_all_students_in_batch)
        }

        // The listener fires on every scroll change in the view tree; onScrolledToEnd decides
        // whether that change reached the bottom.
        binding.scrollView.viewTreeObserver.addOnScrollChangedListener { onScrolledToEnd() }
        binding.swipeRefresh.setOnRefreshListener { onSwipeRefresh() }

        // Each new view starts sorted by creation time; the sort menu changes it afterwards.
        viewModel.setSortOrder(AppConstants.SortOption.CREATED_AT.value)
        binding.layoutSection.totalText.setText(R.string.total)

        if (viewModel.isFreeResource()) {
            ValidationUtils.hideView(binding.layoutSection.llFilter)
        }

        setupHelpVideo()
        setupRecyclerView()
        setupClickListeners()
        // Tells the host that the resource screen is set up, after all listeners and observers are
        // registered.
        host?.onResourcesChanged()
    }

    fun setupHelpVideo() {
        // The help button needs both a help video and an active batch. The click listener is
        // attached in either case, and onHelpVideoClick does nothing when no video is set.
        if (viewModel.getHelpVideo() != null && viewModel.isBatchActive()) {
            ValidationUtils.showView(binding.llHelpVideos.llHelpVideoContainer)
            binding.llHelpVideos.tvHelpVideo.text = viewModel.getHelpVideo()?.buttonText
        } else {
            ValidationUtils.hideView(binding.llHelpVideos.llHelpVideoContainer)
        }
        binding.llHelpVideos.llHelpVideoContainer.setOnClickListener { onHelpVideoClick(it) }
    }

    fun setupRecyclerView() {
        binding.rvResources.setHasFixedSize(true)
        binding.rvResources.layoutManager = LinearLayoutManager(baseActivity)
        binding.rvResources.adapter = adapter
    }

    fun setupSearchView() {
        // Paints the search view's inner plate white.
        val searchPlate = binding.llCommonSearchView.searchView.findViewById<View>(R.id.search_plate)
        searchPlate.setBackgroundColor(resources.getColor(R.color.white))

        binding.llCommonSearchView.searchView.setOnCloseListener { onSearchClose() }

        binding.llCommonSearchView.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit handling to SearchView itself.
            override fun onQueryTextSubmit(query: String?): Boolean = false

            override fun onQueryTextChange(newText: String): Boolean {
                // Every keystroke, including clearing the field, is pushed to the view model's
                // search subject; returning true marks the change as handled here.
                viewModel.searchSubject().onNext(newText)
                return true
            }
        })

        binding.llCommonSearchView.searchView.setOnSearchClickListener { onSearchClick(it) }
        binding.llCommonSearchView.searchView.setOnQueryTextFocusChangeListener { view, hasFocus ->
            onSearchFocusChange(view, hasFocus)
        }
    }

    fun setupSortMenu() {
        // Anchored to the sort label so the menu opens next to it.
        sortMenu = PopupMenu(context, binding.layoutSection.tvSortText)
        sortMenu?.inflate(R.menu.menu_sort)
        sortMenu?.setOnMenuItemClickListener { onSortItemSelected(it) }
    }

    fun setupClickListeners() {
        binding.layoutSection.sortButton.setOnClickListener { showSortMenu(it) }
        binding.layoutSection.llFilter.setOnClickListener { onInfoClick(it) }
        binding.layoutHeader.llAddHeader.setOnClickListener { onBottomSheetClick(it) }
        binding.llCommonSearchView.searchIcon.setOnClickListener { onSearchIconClick(it) }

        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are registered again with each new view.
        viewModel.getRefreshLiveData().observe(viewLifecycleOwner) { onRefreshRequested(it) }
        viewModel.getFreeResourcesLiveData().observe(viewLifecycleOwner) { onFreeResourcesChanged(it) }
        viewModel.getRenameLiveData().observe(viewLifecycleOwner) { onRenameResult(it) }
        viewModel.getTagListLiveData().observe(viewLifecycleOwner) { onTagListResult(it) }
        viewModel.getDeleteLiveData().observe(viewLifecycleOwner) { onDeleteResult(it) }
        viewModel.getLiveDataActive().observe(viewLifecycleOwner) { onActiveChanged(it) }
        viewModel.getLiveDataVisibility().observe(viewLifecycleOwner) { onVisibilityChanged(it) }
    }

    fun showAddDialog() {
        addResourceDialog.show()
    }

    /**
     * For batch resources, access is granted to the batch owner or to a co-owner whose
     * resource-management permission equals YES. A missing owner id is replaced by INVALID before
     * the owner check. Free resources always return true here.
     */
    override fun canManageResources(): Boolean {
        return if (!viewModel.isFreeResource()) {
            viewModel.isOwner(viewModel.getBatchDetails()?.ownerId ?: AppConstants.Validity.INVALID.value) ||
                    (viewModel.getCoownerSettings()?.resourceManagementPermission == AppConstants.YesNo.YES.value)
        } else {
            true
        }
    }

    override fun hasPermissions(vararg permissions: String): Array<c_2> {
        return viewModel.hasPermissions(*permissions)
    }

    override fun formatDurationForRecording(duration: String): String =
        viewModel.formatDurationForRecording(duration)

    /**
     * The analytics call is wrapped so that a tracking failure is logged and dialog creation still
     * continues. A missing batch gives -1 for both properties.
     */
    fun createAddResourceDialog(): BottomSheetDialog {
        try {
            val properties = HashMap<String, Any?>()
            properties["batchId"] = viewModel.getBatchDetails()?.batchId ?: -1
            properties["batchCode"] = viewModel.getBatchDetails()?.batchCode ?: -1
            MixpanelAnalytics.track(requireContext(), properties)
        } catch (e: Exception) {
            DrawableUtils.logException(e)
        }

        val bottomSheetDialog = BottomSheetDialog(requireContext())
        val sheetBinding = BottomSheetAddBinding.inflate(layoutInflater)
        val newFolderOption = sheetBinding.tvOption1
        val newVideoOption = sheetBinding.tvOption2

        // Only the two add options and cancel are shown; the sheet header stays hidden.
        ValidationUtils.hideView(sheetBinding.llHeader)

        newFolderOption.setText(R.string.new_folder)
        newVideoOption.setText(R.string.new_video)

        ValidationUtils.showView(newFolderOption)
        ValidationUtils.showView(newVideoOption)

        newFolderOption.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_folder, 0, 0, 0)
        newVideoOption.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add_video, 0, 0, 0)

        newFolderOption.setOnClickListener { onAddFolderOptionClick(bottomSheetDialog, it) }
        newVideoOption.setOnClickListener { onAddVideoOptionClick(bottomSheetDialog, it) }
        sheetBinding.tvCancel.setOnClickListener { dismissOnClick(bottomSheetDialog, it) }

        bottomSheetDialog.setOnDismissListener { onAddDialogDismissed(it) }
        bottomSheetDialog.setContentView(sheetBinding.root)

        // Cleared here so that onAddDialogDismissed can tell a dismissal after choosing an option
        // from a plain back-out.
        viewModel.setAddOptionChosen(false)
        return bottomSheetDialog
    }

    private fun onAddFolderOptionClick(dialog: BottomSheetDialog, view: View) {
        // The flag is set before dismiss so the dismiss listener already sees that an option was
        // chosen and skips the back-button event.
        viewModel.setAddOptionChosen(true)
        dialog.dismiss()

        // Free resources open the editor in mode 2 without checking the host. Batch resources need
        // the host's approval and canManageResources for mode 3, and get a toast when only the
        // second check fails.
        if (viewModel.isFreeResource()) {
            openFolderEditor(2)
        } else if (host?.canManageBatch() == true) {
            if (canManageResources()) {
                openFolderEditor(3)
            } else {
                showToastMessage(R.string.owner_access_error)
            }
        }
    }

    private fun onAddVideoOptionClick(dialog: BottomSheetDialog, view: View) {
        viewModel.setAddOptionChosen(true)
        dialog.dismiss()

        // Unlike adding a folder, adding a video needs the host's approval even for free
        // resources. Request code 4400 brings the result back to onActivityResult.
        if (ValidationUtils.isTrue(host?.canManageBatch())) {
            if (canManageResources()) {
                val intent = Intent(activity, AddResourceActivity::class.java)
                intent.putExtra("param_batch_details", viewModel.getBatchDetails())
                intent.putExtra("PARAM_FREE_RESOURCE", viewModel.isFreeResource())
                intent.putExtra("PARENT_FOLDER_ID", viewModel.getParentFolderId())
                startActivityForResult(intent, 4400)
            } else {
                showToastMessage(R.string.owner_access_error)
            }
        }
    }

    private fun dismissOnClick(dialog: BottomSheetDialog, view: View) {
        dialog.dismiss()
    }

    /**
     * Checked in order: batch owner, then co-owner with YES permission, then free resources in an
     * active paid batch. For example, a non-owner without co-owner settings gets true only when
     * active, paid and free all hold.
     */
    fun hasResourceAccess(): Boolean {
        val isCurrentUserOwnerOfBatch = viewModel.isOwner(viewModel.getBatchDetails()?.ownerId ?: AppConstants.Validity.INVALID.value)
        if (isCurrentUserOwnerOfBatch) {
            return true
        }
        if (viewModel.getCoownerSettings() != null &&
            viewModel.getCoownerSettings()?.resourceManagementPermission == AppConstants.YesNo.YES.value
        ) {
            return true
        }
        return viewModel.isBatchActive() && viewModel.isBatchPaid() && viewModel.isFreeResource()
    }

    override fun isBatchActive(): Boolean = viewModel.isBatchActive()

    override fun isBatchPaid(): Boolean = viewModel.isBatchPaid()

    /**
     * Guests are sent to login. Others need host approval, and without canManageResources they get
     * a toast instead of the confirmation.
     */
    override fun onDeleteClick(resourceItem: ResourceItem) {
        if (viewModel.isGuest()) {
            openLoginScreen()
        } else if (ValidationUtils.isTrue(host?.canManageBatch())) {
            if (canManageResources()) {
                showDeleteVideoDialog(resourceItem)
            } else {
                showToastMessage(R.string.faculty_access_error)
            }
        }
    }

    override fun onRenameClick(resourceItem: ResourceItem, position: Int) {
        showRenameDialog(resourceItem, position)
    }

    private fun onHelpVideoClick(view: View) {
        viewModel.getHelpVideo()?.let { AppNavigator.openHelpVideo(requireActivity(), it) }
    }

    private fun onSearchClose(): Boolean {
        ValidationUtils.hideView(binding.llCommonSearchView.tvSearch)
        // Returning false lets SearchView run its default close behaviour after the label is
        // hidden.
        return false
    }

    private fun onSearchClick(view: View) {
        ValidationUtils.showView(binding.llCommonSearchView.tvSearch)
    }

    private fun onSearchFocusChange(view: View, hasFocus: Boolean) {
        // The search view collapses only when focus leaves an empty query, so a typed query stays
        // visible after focus moves.
        if (!hasFocus && binding.llCommonSearchView.searchView.query.toString().isEmpty()) {
            binding.llCommonSearchView.searchView.onActionViewCollapsed()
            ValidationUtils.hideView(binding.llCommonSearchView.tvSearch)
        }
    }

    private fun onBottomSheetClick(view: View) {
        if (ValidationUtils.isTrue(host?.canManageBatch())) {
            addResourceDialog.show()
        }
    }

    private fun onInfoClick(view: View) {
        viewModel.showInfo()
    }

    private fun onSearchIconClick(view: View) {
        // Acts only when the search view is collapsed; tapping again while open has no effect.
        if (binding.llCommonSearchView.searchView.isIconified) {
            ValidationUtils.showView(binding.llCommonSearchView.tvSearch)
            binding.llCommonSearchView.searchView.isIconified = false
        }
    }

    private fun showSortMenu(view: View) {
        sortMenu?.show()
    }

    private fun onRefreshRequested(refresh: Boolean?) {
        refreshList()
    }

    private fun onSortItemSelected(item: MenuItem): Boolean {
        // Name sorting uses NAME for free resources and TITLE for batch resources. Unknown menu
        // items return false without refreshing.
        if (item.itemId == R.id.sort_option_recently_added) {
            viewModel.setSortOrder(AppConstants.SortOption.CREATED_AT.value)
        } else if (item.itemId == R.id.sort_option_name) {
            if (viewModel.isFreeResource()) {
                viewModel.setSortOrder(AppConstants.SortOption.NAME.value)
            } else {
                viewModel.setSortOrder(AppConstants.SortOption.TITLE.value)
            }
        } else {
            return false
        }

        refreshList()
        return true
    }

    private fun onScrolledToEnd() {
        // Loads the next page only when the list's bottom exactly meets the scroll view's visible
        // bottom. For example, a bottom of 2000 with height 800 and scrollY 1200 gives 0 and
        // loads; scrollY 1199 gives 1 and does not. A page already loading or no further pages
        // also block it.
        if (binding.rvResources.bottom - (binding.scrollView.height + binding.scrollView.scrollY) == 0 && !viewModel.isLoadingPage() && viewModel.hasMorePages()) {
            refreshResources()
        }
    }

    private fun onSwipeRefresh() {
        // A swipe during a load is ignored, so two overlapping fetches are not started from here.
        if (!isLoading()) {
            binding.swipeRefresh.isRefreshing = true
            refreshList()
        }
    }

    /**
     * The adapter is emptied before the view model reloads and fetches, so the first page that
     * arrives is appended to an empty list.
     */
    fun refreshList() {
        adapter.clear()
        viewModel.reload()
        refreshResources()
    }

    /**
     * Picks what to fetch. With no batch details, the details are loaded first. An active batch
     * loads batch resources. An inactive batch with existing resources loads those. Otherwise
     * there is nothing to fetch, so the spinners are stopped. setLoading(true) runs in every branch
     * that starts a request.
     */
    override fun refreshResources() {
        p_2.b("SCREEN_REPORTS")
        if (viewModel.getBatchDetails() == null) {
            viewModel.loadBatchDetails()
        } else if (viewModel.isBatchActive()) {
            viewModel.loadBatchResources()
        } else if (!viewModel.hasNoResources()) {
            viewModel.loadResources()
        } else {
            // Nothing to fetch, so both the overlay and the swipe indicator are stopped; returning
            // here skips setLoading(true).
            hideLoading()
            binding.swipeRefresh.isRefreshing = false
            return
        }
        setLoading(true)
    }

    fun showDeleteVideoDialog(resourceItem: ResourceItem) {
        // Deletion runs only after the positive button; its outcome arrives through the delete
        // observer, which refreshes the list.
        ConfirmationDialog(
            requireContext(),
            4,
            R.drawable.ic_delete_dialog,
            getString(R.string.delete_video),
            getString(R.string.sure_to_delete_video),
            getString(R.string.yes_delete),
            object : ConfirmationDialog.Listener {
                override fun onPositiveClick(position: Int) {
                    // The deletion event is tracked only for batch resources in an active batch;
                    // the delete request itself is sent in every case.
                    if (!viewModel.isFreeResource() && viewModel.isBatchActive()) {
                        trackBatchEventWithCode("Batch video deleted", getBatchCode())
                    }
                    viewModel.deleteVideo(resourceItem.id)
                }

                override fun onNegativeClick(position: Int) {}
            },
            true,
            getString(R.string.cancel_caps),
            true
        ).show()
    }

    /**
     * The row position travels with the rename request so that onRenameResult can update just that
     * row without reloading the list.
     */
    fun showRenameDialog(item: ResourceItem, position: Int) {
        val nameResourceDialog = InputDialogFragment.newInstance(
            getString(R.string.enter_file_name),
            getString(R.string.cancel), getString(R.string.rename),
            getString(R.string.please_enter_name_here), false, item.title
        )
        nameResourceDialog.setListener(object : TextInputListener {
            override fun onCancel(text: String) {
                // Cancel clears the typed text before dismissing.
                nameResourceDialog.setText("")
                nameResourceDialog.dismiss()
            }

            override fun onConfirm(text: String) {
                // Free and batch videos are renamed through separate view model calls with the
                // same arguments.
                if (viewModel.isFreeResource()) {
                    viewModel.renameFreeVideo(item.id, text, position)
                } else {
                    viewModel.renameBatchVideo(item.id, text, position)
                }
                nameResourceDialog.dismiss()
            }
        })
        nameResourceDialog.show(childFragmentManager, InputDialogFragment.TAG)
    }

    private fun onFreeResourcesChanged(resource: Resource<FreeResourceV2ApiModel>) {
        // Statuses other than LOADING, SUCCESS and ERROR are ignored. An error message is shown
        // only when the error is an ApiError carrying errorInfo.
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                binding.swipeRefresh.isRefreshing = false
                resource.data?.let { populateFreeResources(it) }
            }
            ResourceStatus.ERROR -> {
                hideLoading()
                binding.swipeRefresh.isRefreshing = false
                (resource.error as? ApiError)?.errorInfo?.let { showError(it.errorMessage) }
            }
            else -> {}
        }
    }

    fun populateFreeResources(freeResourcesModel: FreeResourceV2ApiModel) {
        // Folders are appended before videos, and each page adds to what earlier pages left in the
        // adapter until refreshList clears it.
        freeResourcesModel.data?.folders?.let { adapter.addFolders(it) }
        freeResourcesModel.data?.videos?.let { adapter.addVideos(it) }

        // Management UI is shown to tutors with access; free resources also need a paid batch
        val canManage = if (viewModel.isFreeResource()) {
            viewModel.isBatchActive() && viewModel.isBatchPaid()
        } else {
            viewModel.isBatchActive() && canManageResources()
        }

        // An empty adapter switches to the empty state, hiding the banner and the search bar.
        if (adapter.itemCount < 1) {
            ValidationUtils.hideView(binding.layoutSection.banner)
            ValidationUtils.showView(binding.llNoResources)
            ValidationUtils.hideView(binding.llCommonSearchView.layoutSearchContainer)
            if (canManage) {
                ValidationUtils.showView(binding.tvEmptySubMsg)
                ValidationUtils.showView(binding.layoutHeader.llItemAnnouncementsHeader)
            } else {
                binding.tvEmptyMsg.setText(R.string.not_videos)
                ValidationUtils.hideView(binding.tvEmptySubMsg)
                ValidationUtils.hideView(binding.layoutHeader.llItemAnnouncementsHeader)
            }
            // With filters applied, the banner shows the combined total from the response, when it
            // has data. For example, 3 folders and 5 videos show 8.
            if (viewModel.hasFilters() && freeResourcesModel.data != null) {
                ValidationUtils.showView(binding.layoutSection.banner)
                binding.layoutSection.totalText.text = getString(
                    R.string.total_x,
                    freeResourcesModel.data.foldersCount + freeResourcesModel.data.videoCount
                )
            }
            // A non-empty search query overrides the earlier message with no-results text and
            // brings the search bar back so the query can be edited.
            if (ValidationUtils.isNotEmpty(viewModel.getSearchQuery())) {
                binding.tvEmptyMsg.setText(R.string.no_results_found)
                ValidationUtils.showView(binding.llCommonSearchView.layoutSearchContainer)
            } else {
                binding.tvEmptyMsg.setText(R.string.not_videos)
            }
        } else {
            // The total comes from the response counts rather than the adapter's row count. For
            // example, 10 rows loaded with foldersCount 12 and videoCount 30 show 42.
            if (freeResourcesModel.data != null) {
                ValidationUtils.showView(binding.layoutSection.banner)
                binding.layoutSection.totalText.text = getString(
                    R.string.total_x,
                    freeResourcesModel.data.foldersCount + freeResourcesModel.data.videoCount
                )
            }
            ValidationUtils.hideView(binding.llNoResources)
            ValidationUtils.showView(binding.llCommonSearchView.layoutSearchContainer)
            // The add header follows the same access rule as in the empty branch.
            if (canManage) {
                ValidationUtils.showView(binding.layoutHeader.llItemAnnouncementsHeader)
            } else {
                ValidationUtils.hideView(binding.layoutHeader.llItemAnnouncementsHeader)
            }
        }
    }

    private fun onRenameResult(resource: Resource<ResourceRenameModel>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                resource.data?.let {
                    // Only the renamed row changes; the response supplies both the new name and
                    // the row position.
                    adapter.updateItemName(it.updatedName, it.renamedItemPosition)
                    showMessage(it.responseMessage)
                }
            }
            ResourceStatus.ERROR -> {
                hideLoading()
                (resource.error as? ApiError)?.errorInfo?.let { showError(it.errorMessage) }
            }
            else -> {}
        }
    }

    private fun onTagListResult(resource: Resource<ArrayList<NameId>>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                // The selector opens with the view model's selected tags rather than the list
                // returned here; a null list opens nothing.
                if (resource.data != null) {
                    openTagSelector()
                }
            }
            ResourceStatus.ERROR -> {
                hideLoading()
                (resource.error as? ApiError)?.errorInfo?.let { showError(it.errorMessage) }
            }
            else -> {}
        }
    }

    fun openTagSelector() {
        // Request code 1234 brings the chosen tags back to onActivityResult.
        startActivityForResult(
            Intent(activity, SelectTagsActivity::class.java)
                .putParcelableArrayListExtra("param_selectable_list", viewModel.getSelectedTags())
                .putExtra("PARAM_SHOW_ADD_OPTION", false),
            1234
        )
    }

    private fun onDeleteResult(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                showToastMessage(R.string.deleted_successfully)
                // A successful delete reloads the whole list from the first page before tracking
                // the delete.
                refreshList()
                trackResourceDelete()
            }
            ResourceStatus.ERROR -> {
                hideLoading()
                (resource.error as? ApiError)?.errorInfo?.let { showError(it.errorMessage) }
            }
            else -> {}
        }
    }

    private fun onActiveChanged(resource: Resource<Boolean>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                // A missing value counts as inactive, because only true selects the active path.
                showActiveStatus(resource.data == true)
            }
            ResourceStatus.ERROR -> {
                hideLoading()
                (resource.error as? ApiError)?.errorInfo?.let { showError(it.errorMessage) }
            }
            else -> {}
        }
    }

    private fun onVisibilityChanged(resource: Resource<Boolean>) {
        when (resource.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                // The list is refreshed only when the result is true; false or missing data just
                // hides the loader.
                if (resource.data == true) onVisibilityUpdated()
            }
            ResourceStatus.ERROR -> {
                hideLoading()
                (resource.error as? ApiError)?.errorInfo?.let { showError(it.errorMessage) }
            }
            else -> {}
        }
    }

    fun onVisibilityUpdated() {
        refreshList()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful add refreshes the list. Batch additions are also tracked, and a share
        // dialog opens when the result carries sharing data, tagged with a video-added event.
        if (requestCode == 4400) {
            if (resultCode == Activity.RESULT_OK) {
                if (!viewModel.isFreeResource()) {
                    trackVideoAdded()
                }
                refreshList()

                val shareableData = data?.getParcelableExtra<AppSharingData>("SHAREABILITY_DIALOG_DATA")
                shareableData?.let {
                    it.setEventData(CleverTapEventData("BATCH_VIDEO_ADDED", null))
                    showShareDialog(it)
                }
            }
        } else if (requestCode == 1234 && resultCode == Activity.RESULT_OK && data != null) {
            // The chosen tags replace the stored ones and trigger a reload; a null list keeps the
            // current tags.
            val selectedTag = data.getParcelableArrayListExtra<NameId>("PARAM_ITEMS")
            if (selectedTag != null) {
                viewModel.setTags(selectedTag)
                setSelectedTags(selectedTag)
                refreshList()
            }

            // The filter flag is recomputed from scratch. For example, tags A unselected and B
            // selected give true, and the icon shows the dot variant.
            viewModel.setFiltersApplied(false)
            for (tag in viewModel.getSelectedTags()) {
                if (tag.isSelected) {
                    viewModel.setFiltersApplied(true)
                    break
                }
            }

            if (viewModel.hasFilters()) {
                binding.layoutSection.filterDot.setBackgroundResource(R.drawable.ic_filter_green_dot_color_stroke)
            } else {
                binding.layoutSection.filterDot.setBackgroundResource(R.drawable.ic_filter_outline)
            }
        } else if (requestCode == STUDY_MATERIAL_REQUEST_CODE) {
            refreshList()
        }
    }

    fun trackVideoAdded() {
        // The plain event is always logged; the context-based event only when the batch is active.
        AppConstants.logEvent("Batch video added")
        if (viewModel.isBatchActive()) {
            AppConstants.logEventWithContext(context, "Batch video added")
        }
    }

    fun trackBatchEventWithCode(action: String?, batchCode: String?) {
        try {
            val properties = HashMap<String, Any?>()
            properties["ACTION"] = action
            // The batch code key is left out rather than stored as null when no code is known.
            if (batchCode != null) {
                properties["batchCode"] = batchCode
            }
            BatchAnalytics.track(properties, requireContext())
        } catch (e: Exception) {
            DrawableUtils.logException(e)
        }
    }

    override fun onResourcePlayClick(resourceItem: ResourceItem) {
        if (viewModel.isGuest()) {
            openLoginScreen()
        } else if (ValidationUtils.isYoutubeType(resourceItem.type)) {
            var sourceType: String? = null
            var sourceId: String? = null
            // The source is reported as the batch only when batch details exist; otherwise both
            // stay null.
            if (viewModel.getBatchDetails() != null) {
                sourceId = viewModel.getBatchDetails()?.batchId?.toString()
                sourceType = "Batch"
            }

            val videoType = resourceItem.type
            val youtubePlayerIntent = YTPlayerActivity.createIntent(
                requireContext(),
                videoType != null && videoType.contentEquals(VideoConstants.VideoType.YOUTUBE_HTML.type),
                resourceItem.speedControl == AppConstants.YesNo.YES.value,
                resourceItem.key,
                sourceId, sourceType,
                resourceItem.id, buildShareData(resourceItem)
            )
            startActivity(youtubePlayerIntent)
        } else {
            openVideoPlayer(resourceItem)
        }
    }

    fun openVideoPlayer(item: ResourceItem) {
        val intent = Intent(activity, PlayVideoActivity::class.java)
        val videoType = item.type
        // Suggestions are hidden for any non-empty type other than YOUTUBE_LIVE. A live type or a
        // null or empty type gives false.
        val hideSuggestions = if (!videoType.isNullOrEmpty()) videoType != VideoConstants.VideoType.YOUTUBE_LIVE.type else false

        // Failures while adding the source extras are logged, and the player still opens without
        // them.
        try {
            viewModel.getBatchDetails()?.let {
                intent.putExtra("PARAM_SOURCE", "Batch")
                intent.putExtra("PARAM_SOURCE_ID", it.batchId.toString())
            }
        } catch (e: Exception) {
            DrawableUtils.logException(e)
        }

        intent.putExtra("PARAM_IS_HIDE_SUGGESTION", hideSuggestions)
        intent.putExtra("PARAM_VIDEO_ID", item.key)
        intent.putExtra("PARAM_VIDEO_RESOURCE_ID", item.id)
        intent.putExtra("PARAM_SHAREABILITY_DATA", buildShareData(item))
        startActivity(intent)
    }

    fun buildShareData(item: ResourceItem): AppSharingData? {
        // Returns null when the view model holds no share data. Otherwise it writes this item's
        // title and key into the template of the object the view model returned.
        val shareableData: AppSharingData = viewModel.getShareData() ?: return null
        val templateData = shareableData.template

        if (templateData != null) {
            templateData.title = item.title
            templateData.key = item.key

            // Organization icon and name are filled only when organization details exist.
            if (viewModel.getOrganizationDetails() != null) {
                templateData.appIconUrl = viewModel.getOrganizationDetails()?.appIconUrl
                templateData.orgName = viewModel.getOrganizationDetails()?.orgName
            }
            // The share message is rebuilt only when a template exists; without one, the object is
            // returned without any of these updates.
            shareableData.setShareMessage(viewModel.buildShareUrl(shareableData.shareUrl, item.title, item.key))
        }
        return shareableData
    }

    override fun onShareClick(resourceItem: ResourceItem) {
        val shareableData = viewModel.getShareData()
        // The dialog opens only when both share data and its template exist. Recording the video
        // id and tracking the click happen in every case.
        if (shareableData != null && shareableData.template != null) {
            shareableData.template.title = resourceItem.title
            shareableData.template.key = resourceItem.key
            shareableData.setShareMessage(viewModel.buildShareUrl(shareableData.shareUrl, resourceItem.title, resourceItem.key))

            val properties = HashMap<String, Any?>()
            properties["Video ID"] = resourceItem.id
            properties["source"] =
                if (viewModel.isFreeResource()) "Free Study Material" else "Batch Video"

            shareableData.setEventData(CleverTapEventData("SHARE_VIDEO_ACTION", properties))
            showShareDialog(shareableData)
        }
        viewModel.setShareVideoId(resourceItem.id)
        trackVideoAction("Share video icon click")
    }

    fun showShareDialog(shareableData: AppSharingData) {
        ShareDialog.create(requireContext(), shareableData, this).show()
    }

    override fun hasShareableData(): Boolean = viewModel.getShareData() != null

    override fun onVisibilityToggleClick(resourceItem: ResourceItem) {
        if (ValidationUtils.isTrue(host?.canManageBatch())) {
            if (canManageResources()) {
                showVisibilityDialog(resourceItem)
            } else {
                showToastMessage(R.string.faculty_access_error)
            }
        }
    }

    fun showVisibilityDialog(item: ResourceItem) {
        // A row counts as visible when isHidden equals NO. For example, a visible row offers
        // make-inactive texts and confirming sends toggleVisibility(id, false).
        val isItemVisible = item.isHidden == AppConstants.YesNo.NO.value
        val optionDialogFragment = OptionDialogFragment.newInstance(
            getString(R.string.cancel),
            getString(if (isItemVisible) R.string.make_inactive else R.string.make_active),
            getString(if (isItemVisible) R.string.make_video_inactive else R.string.make_video_active),
            getString(if (isItemVisible) R.string.video_wont_be_visible else R.string.video_will_be_visible)
        )
        optionDialogFragment.setListener(object : OptionListener {
            override fun onConfirm() {
                viewModel.toggleVisibility(item.id, isItemVisible.not())
                optionDialogFragment.dismiss()
            }

            override fun onCancel() {
                optionDialogFragment.dismiss()
            }
        })
        optionDialogFragment.show(childFragmentManager, OptionDialogFragment.TAG)
    }

    override fun onFolderDeleteClick(folderModel: FolderModel) {
        // Folder deletion is gated on host approval alone, without the canManageResources check
        // used for videos.
        if (host?.canManageBatch() == true) {
            showDeleteFolderDialog(folderModel)
        }
    }

    fun showDeleteFolderDialog(folderModel: FolderModel) {
        ConfirmationDialog(
            requireContext(),
            4,
            R.drawable.ic_delete_dialog,
            getString(R.string.delete_folder),
            getString(R.string.sure_to_delete_folder),
            getString(R.string.yes_delete),
            object : ConfirmationDialog.Listener {
                override fun onPositiveClick(position: Int) {
                    // Free folders and batch folders are deleted through separate view model
                    // calls.
                    if (viewModel.isFreeResource()) {
                        viewModel.deleteFreeFolder(folderModel.id, true)
                    } else {
                        viewModel.deleteBatchFolder(folderModel.id)
                    }
                }

                override fun onNegativeClick(position: Int) {}
            },
            true,
            getString(R.string.cancel_caps),
            true
        ).show()
    }

    override fun onFolderEditClick(folderModel: FolderModel) {
        // Free folders open edit mode 5 without a host check; batch folders need host approval for
        // mode 6.
        if (viewModel.isFreeResource()) {
            openFolderEditor(5, folderModel)
        } else if (ValidationUtils.isTrue(host?.canManageBatch())) {
            openFolderEditor(6, folderModel)
        }
    }

    /**
     * The mode is passed on as PARAM_TYPE. Modes 3 and 6 add the batch code, and modes 5 and 6 add
     * the folder's id, name and tags. Every mode uses STUDY_MATERIAL_REQUEST_CODE so the list
     * reloads on return, and any other mode value starts nothing.
     */
    fun openFolderEditor(type: Int, folderModel: FolderModel? = null) {
        when (type) {
            2 -> {
                startActivityForResult(
                    Intent(activity, NewFolderActivity::class.java)
                        .putExtra("PARAM_TYPE", 2)
                        .putExtra("PARAM_PARENT_FOLDER", viewModel.getParentFolderId()),
                    STUDY_MATERIAL_REQUEST_CODE
                )
            }

            3 -> {
                startActivityForResult(
                    Intent(activity, NewFolderActivity::class.java)
                        .putExtra("PARAM_TYPE", 3)
                        .putExtra("PARAM_PARENT_FOLDER", viewModel.getParentFolderId())
                        .putExtra("PARAM_BATCH_RESOURCE", viewModel.getBatchDetails()?.batchCode),
                    STUDY_MATERIAL_REQUEST_CODE
                )
            }

            5 -> {
                startActivityForResult(
                    Intent(activity, NewFolderActivity::class.java)
                        .putExtra("PARAM_TYPE", 5)
                        .putExtra("PARAM_ID", folderModel?.id)
                        .putExtra("PARAM_NAME", folderModel?.name)
                        .putExtra("PARAM_PARENT_FOLDER", viewModel.getParentFolderId())
                        .putParcelableArrayListExtra("PARAM_TAGS", folderModel?.tags),
                    STUDY_MATERIAL_REQUEST_CODE
                )
            }

            6 -> {
                startActivityForResult(
                    Intent(activity, NewFolderActivity::class.java)
                        .putExtra("PARAM_TYPE", 6)
                        .putExtra("PARAM_ID", folderModel?.id)
                        .putExtra("PARAM_NAME", folderModel?.name)
                        .putExtra("PARAM_PARENT_FOLDER", viewModel.getParentFolderId())
                        .putExtra("PARAM_BATCH_RESOURCE", viewModel.getBatchDetails()?.batchCode)
                        .putParcelableArrayListExtra("PARAM_TAGS", folderModel?.tags),
                    STUDY_MATERIAL_REQUEST_CODE
                )
            }
        }
    }

    override fun openFolder(folderModel: FolderModel) {
        // The nested folder screen receives batch details, co-owner settings and the free flag, so
        // it can show the same kind of list one level down.
        if (ValidationUtils.isTrue(host?.canManageBatch())) {
            startActivityForResult(
                Intent(activity, MultilevelFolderDetailsActivity::class.java)
                    .putExtra("PARAM_FOLDER_NAME", folderModel.name)
                    .putExtra("PARAM_ID", folderModel.id)
                    .putExtra("param_batch_details", viewModel.getBatchDetails())
                    .putExtra("param_coowner_settings", viewModel.getCoownerSettings())
                    .putExtra("PARAM_FREE_RESOURCE", viewModel.isFreeResource())
                    .putParcelableArrayListExtra("PARAM_FOLDER_TAGS", folderModel.tags),
                REQUEST_CODE_RESOURCES
            )
            // Called after the activity starts so that the slide animation applies to that
            // transition.
            requireActivity().overridePendingTransition(R.anim.anim_enter_from_right, R.anim.anim_exit_to_left)
        }
    }

    private fun onAddDialogDismissed(dialogInterface: DialogInterface) {
        // A dismissal without a chosen option is tracked as a back-button event.
        if (!viewModel.wasAddOptionChosen()) {
            trackBatchEventWithCode("Batch video back button click", getBatchCode())
        }
    }

    /**
     * Free resources report a fixed label instead of a batch code; batch resources may report null
     * when details are missing.
     */
    fun getBatchCode(): String? = if (viewModel.isFreeResource()) {
        "freeResources"
    } else {
        viewModel.getBatchDetails()?.batchCode
    }

    fun openLoginScreen() {
        val deeplinkModel = DeeplinkModel()
        // Opens the login and registration screen through a deeplink under the guest user type.
        deeplinkModel.setScreen("UTIL_LOGIN_REGISTRATION")
        deeplinkModel.setParamOne("level_0")
        AppNavigator.openDeeplink(requireContext(), deeplinkModel, AppConstants.UserType.GUEST.value)
    }

    override fun onPermissionResult(requestCode: Int, granted: Boolean) {
        // Only a denial gives feedback; a grant needs no action here.
        if (!granted) {
            showToastMessage(R.string.storage_permission_for_announcements)
        }
    }

    fun setSelectedTags(tags: ArrayList<NameId>) {
        viewModel.setTags(tags)
    }

    /**
     * Lets the host replace co-owner settings after creation. canManageResources reads the new
     * value, but the adapter's flags built at first access do not change.
     */
    fun setCoownerSettings(coownerSettings: BatchCoownerSettings?) {
        viewModel.setCoownerSettings(coownerSettings)
    }

    override fun getOrganizationDetails(): OrganizationDetails? = viewModel.getOrganizationDetails()

    override fun getSearchQuery(): String = viewModel.getSearchQuery()

    /**
     * Both branches show a toast and end with a full refresh. Activation tracks the batch event
     * and context event only for batch resources in an active batch. Deactivation tracks the batch
     * event under the same rule, but logs its context event whenever the batch is active.
     */
    fun showActiveStatus(isActive: Boolean) {
        showToast(getString(if (isActive) R.string.successfully_made_active else R.string.successsfully_made_inactive))
        if (isActive) {
            if (!viewModel.isFreeResource() && viewModel.isBatchActive()) {
                trackBatchEventWithCode("Batch video active", getBatchCode())
                AppConstants.logEventWithContext(context, "Batch video active")
            }
            AppConstants.logEvent("Batch video active")
        } else {
            if (!viewModel.isFreeResource() && viewModel.isBatchActive()) {
                trackBatchEventWithCode("Batch video inactive", getBatchCode())
            }
            AppConstants.logEvent("Batch video inactive")
            if (viewModel.isBatchActive()) {
                AppConstants.logEventWithContext(context, "Batch video inactive")
            }
        }
        refreshList()
    }

    override fun trackResourceDelete() {
        AppConstants.logEvent("Resource Delete")
    }

    fun trackVideoAction(action: String?) {
        try {
            val properties = HashMap<String, Any?>()
            properties["ACTION"] = action
            // The video id comes from the view model's current value, not from a parameter.
            properties["Video ID"] = viewModel.getCurrentVideoId()
            if (viewModel.isFreeResource()) {
                properties["source"] = "Free Study Material"
            } else {
                properties["source"] = "Batch Video"
            }
            // Tracking failures are caught and logged so that the UI action is not interrupted.
            CleverTapAnalytics.track(properties, requireContext())
        } catch (e: Exception) {
            DrawableUtils.logException(e)
        }
    }

    interface ResourcesHost {
        /**
         * Gates adding, deleting, hiding, editing and opening folders; a false result makes those
         * actions do nothing.
         */
        fun canManageBatch(): Boolean
        /**
         * Called once at the end of initViews.
         */
        fun onResourcesChanged()
    }

    companion object {
        /**
         * Used as the request code when opening a folder.
         */
        private const val REQUEST_CODE_RESOURCES = 456
        /**
         * Used for every folder editor mode; onActivityResult refreshes the list on its return.
         */
        private const val STUDY_MATERIAL_REQUEST_CODE = 123

        /**
         * Writes the same keys that initViews reads, so a fragment built here needs no further
         * setup before it is attached.
         */
        fun newInstance(
            batchDetails: BatchBaseModel?,
            coownerSettings: BatchCoownerSettings?,
            isFreeResource: Boolean,
            folderId: Int
        ): BatchResourcesFragment {
            val fragment = BatchResourcesFragment()
            val args = Bundle()
            args.putParcelable("PARAM_BATCH_DETAILS", batchDetails)
            args.putParcelable("PARAM_CO_OWNER_SETTINGS", coownerSettings)
            args.putBoolean("PARAM_FREE_RESOURCE", isFreeResource)
            args.putInt("PARAM_ID", folderId)
            fragment.arguments = args
            return fragment
        }
    }
}
