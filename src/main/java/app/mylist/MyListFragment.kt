package app.mylist

import android.view.View
import android.widget.CompoundButton
import app.base.BaseFragment2
import app.base.BaseOptionsFragment
import app.binding.FragmentFavoriteMovieBinding
import com.jalrolix.mocha.ui.GridSpacingDecoration
import app.ui.dialog.DialogAction
import app.ui.dialog.MessageDialog
import app.util.AppUtils2
import app.util.hide
import app.util.hideRoot as hideBindingRoot
import app.util.showRoot as showBindingRoot
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ThreadUtils
import com.halotel.superapp.R
import com.sollano.shortbinge.data.model.BaseModel
import com.sollano.shortbinge.data.model.MyListModel
import com.sollano.shortbinge.interfaces.listener.CategoryAdapterListener
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.interfaces.listener.RecyclerNavigator
import com.sollano.shortbinge.ui.MainActivity
import com.sollano.shortbinge.widgets.recycler.CustomGridLayoutManager

/**
 * Acts as the list's load-state navigator and as the click listener passed to the adapter, so
 * state and clicks share one screen.
 */
class MyListFragment : BaseOptionsFragment<FragmentFavoriteMovieBinding, MyListViewModel>(),
    RecyclerNavigator, CategoryAdapterListener {

    private val adapter: MyListAdapter by lazy { MyListAdapter(this) }
    /**
     * Local copy of every loaded entry; it is used to find an entry's position when removing it
     * from the adapter.
     */
    private var items = ArrayList<MyListModel>()

    override fun createBinding(): FragmentFavoriteMovieBinding {
        return FragmentFavoriteMovieBinding.inflate(layoutInflater)
    }

    /**
     * Stops the spinner 800 ms later, and only while the fragment is still alive; the local copy
     * is reset when the first page arrives.
     */
    override fun autoOffWipeRefresh() {
        ThreadUtils.runOnUiThreadDelayed({
            if (isAlive) {
                binding.swipeRefresh.isRefreshing = false
            }
        }, 800L)
    }

    override fun initData() {
        viewModel.setDataRef(this)
        viewModel.liveDataList.observe(this) { onItemsLoaded(it) }
        viewModel.setup()
        viewModel.refresh()
    }

    override fun initView() {
        binding.swipeRefresh.setColorSchemeResources(R.color.colorPrimary)
        binding.swipeRefresh.setOnRefreshListener(viewModel.refreshListener)
        binding.multiStatusView.setOnRetryClickListener { onRetryClick(it) }
        val recyclerView = binding.recyclerView
        // The checks on the layout manager and decorations keep a second initView on the same view
        // from stacking another grid or doubling the spacing.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = CustomGridLayoutManager(requireContext(), SPAN_COUNT)
        }
        recyclerView.setHasFixedSize(true)
        if (recyclerView.itemDecorationCount <= 0) {
            recyclerView.addItemDecoration(
                GridSpacingDecoration(
                    SPAN_COUNT,
                    SizeUtils.dp2px(10.0f),
                    true
                )
            )
        }
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(viewModel.getLoadMoreTrigger())

        binding.ivBack.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                this@MyListFragment.activity?.finish()
            }
        })
    }

    override fun loadBegin() {
        // The full-screen loader shows only on the first page when no pull-to-refresh spinner is
        // already visible, so only one indicator appears.
        if (!binding.swipeRefresh.isRefreshing && viewModel.isFirstPage) {
            binding.multiStatusView.showLoading()
        }
    }

    override fun loadEmpty() {
        binding.layoutLoadMore.hideBindingRoot()
        if (viewModel.isFirstPage) {
            binding.multiStatusView.showEmpty()
        }
    }

    override fun loadError() {
        binding.layoutLoadMore.root.hide()
        if (viewModel.isFirstPage) {
            binding.multiStatusView.showError()
        }
    }

    override fun loadFinished() {
        binding.layoutLoadMore.hideBindingRoot()
        // Chooses empty or content by what the adapter holds, not by the last response, so a later
        // page that returns nothing keeps earlier rows on screen.
        if (adapter.itemCount <= 0) {
            binding.multiStatusView.showEmpty()
        } else {
            binding.multiStatusView.showContent()
        }
    }

    override fun onClickFavoriteItem(v: View, item: BaseModel) {
        if (item is MyListModel) {
            val confirmDialog = MessageDialog.createEmpty()
            confirmDialog.setTitle(R.string.confirm)
            confirmDialog.setMessage(R.string.favorite_movie_remove_desc)
            confirmDialog.setClickableLink(true)
            confirmDialog.setPositiveButton(R.string.remove)
            confirmDialog.setNegativeButton(R.string.cancel)
            confirmDialog.setDialogCancelable(false)
            confirmDialog.setCanceledOnTouchOutside(false)
            confirmDialog.setTextCentered(false)
            confirmDialog.setButtonCallback {
                if (it == DialogAction.positive) {
                    // The row is removed at once without waiting for the server reply;
                    // removeFavorite reports success or failure through loadFinished or loadError.
                    viewModel.removeFavorite(item)
                    // indexOf gives -1 when the entry is not in the local copy.
                    val index = items.indexOf(item)
                    adapter.removeItemAt(index)
                    items.remove(item)
                }
                confirmDialog.dismissAllowingStateLoss()
            }
            // The dialog cannot be cancelled or closed by tapping outside, so it closes only
            // through one of its two buttons.
            confirmDialog.show(parentFragmentManager, "ConfirmDialog")
        }
    }

    override fun onClickItem(v: View, item: BaseModel) {
        if (item is MyListModel && adapter.selectionMode) return pickItem(item)
        if (item is MyListModel) {
            activity?.let { AppUtils2.openMovieDetail(it, item) }
        }
    }

    override fun retryLoadData() {
        viewModel.loadData()
    }

    override fun showLoadMore() {
        binding.layoutLoadMore.showBindingRoot()
    }

    private fun onItemsLoaded(it: ArrayList<MyListModel>?) {
        // The first page replaces the adapter contents and later pages append. The local copy
        // is cleared on the first page and then appends.
        if (viewModel.isFirstPage) {
            adapter.updateItemsDirect(it)
            items.clear()
        } else {
            adapter.addItems(it?.let { ArrayList<Any?>(it) })
        }
        if (it != null) {
            items.addAll(it)
        }
    }

    private fun onRetryClick(v: View) {
        retryLoadData()
    }

    companion object {
        private const val SPAN_COUNT = 3
    }

    /** How many saved films the list shows. */
    fun getVisibleItemCount(): Int = adapter.itemCount

    /** Films marked in select mode; the remove bar deletes these. */
    private val selectedItems = ArrayList<MyListModel>()

    /** The select icon of the home header enters select mode only when there is a film to pick. */
    fun startSelectModeIfPossible() {
        if (adapter.itemCount == 0) return
        onOptionsReady()
    }

    /** Enters select mode; in MainActivity its remove bar opens, enabled once a film is picked. */
    override fun onOptionsReady() {
        // Not during a load: rows arriving mid-selection would make the select-all count wrong.
        if (viewModel.isLoading) return
        adapter.selectionMode = true
        adapter.notifyDataSetChanged()
        onMenuIdle()
        (activity as? MainActivity)?.let {
            it.showRemoveLayout()
            it.setButtonEnabled(selectedItems.isNotEmpty())
        }
    }

    /** The select bar is up: the list holds still, with no pull-to-refresh and no next page. */
    fun onMenuIdle() {
        binding.swipeRefresh.isEnabled = false
        binding.recyclerView.removeOnScrollListener(viewModel.getLoadMoreTrigger())
    }

    /** The select bar has closed: select mode ends with it. */
    fun onViewIdle() {
        shouldShowToolbar()
    }

    /**
     * Leaves select mode, unmarking every film and letting the list refresh and page again. True
     * when select mode was on.
     */
    override fun shouldShowToolbar(): Boolean {
        if (!adapter.selectionMode) return false
        selectedItems.forEach { it.isSelect = false }
        selectedItems.clear()
        adapter.selectionMode = false
        adapter.notifyDataSetChanged()
        binding.swipeRefresh.isEnabled = true
        binding.recyclerView.removeOnScrollListener(viewModel.getLoadMoreTrigger())
        binding.recyclerView.addOnScrollListener(viewModel.getLoadMoreTrigger())
        return true
    }

    /** The cancel button: leaves select mode and closes MainActivity's remove bar. */
    fun closeSelectMode() {
        if (shouldShowToolbar()) (activity as? MainActivity)?.hideRemoveLayout()
    }

    /** The select-all box: marks every film, or unmarks all when all were marked. */
    fun toggleSelectAll() {
        setSelectAllChecked(isFullScreen())
    }

    /** Toggles select-all; true when every film is now marked. */
    override fun isFullScreen(): Boolean {
        val films = adapter.items.filterIsInstance<MyListModel>()
        if (films.isEmpty()) return false
        val allSelected = selectedItems.size == films.size
        films.forEach { it.isSelect = !allSelected }
        selectedItems.clear()
        if (!allSelected) selectedItems.addAll(films)
        adapter.notifyDataSetChanged()
        (activity as? MainActivity)?.setButtonEnabled(selectedItems.isNotEmpty())
        return !allSelected
    }

    /** Shows on the header's select-all box whether every film is marked. */
    fun setSelectAllChecked(checked: Boolean) {
        activity?.findViewById<CompoundButton>(R.id.btn_select_all)?.isChecked = checked
    }

    /** The remove button: after a confirmation, unsaves the marked films and leaves select mode. */
    fun onDeleteRequested() {
        if (selectedItems.isEmpty()) return
        val confirmDialog = MessageDialog.createEmpty()
        confirmDialog.setTitle(R.string.confirm)
        confirmDialog.setMessage(R.string.favorite_movie_remove_desc)
        confirmDialog.setPositiveButton(R.string.remove)
        confirmDialog.setNegativeButton(R.string.cancel)
        confirmDialog.setButtonCallback {
            if (it == DialogAction.positive) {
                ArrayList(selectedItems).forEach { item ->
                    viewModel.removeFavorite(item)
                    adapter.removeItemAt(adapter.items.indexOf(item))
                    items.remove(item)
                }
                closeSelectMode()
            }
            confirmDialog.dismissAllowingStateLoss()
        }
        confirmDialog.show(parentFragmentManager, "ConfirmDialog")
    }

    /** A tap in select mode marks or unmarks the film. */
    private fun pickItem(item: MyListModel) {
        item.isSelect = !item.isSelect
        if (item.isSelect) selectedItems.add(item) else selectedItems.remove(item)
        adapter.notifyItemChanged(adapter.items.indexOf(item))
        val allSelected = selectedItems.isNotEmpty() && selectedItems.size == adapter.itemCount
        val host = activity
        if (host is MainActivity) {
            host.setButtonEnabled(selectedItems.isNotEmpty())
            host.setFragmentMode(allSelected)
        } else {
            setSelectAllChecked(allSelected)
        }
    }
}
