/*
 * Shows the user's downloaded songs and acts on them. initData binds the view model to this
 * screen, observes its downloads and then starts the load. Each emitted batch is appended to
 * orignalData and either replaces the adapter rows or is added after them. The load callbacks
 * switch between the progress bar, the empty view and the list. A tap plays a song, a long press
 * downloads it, and the menu deletes it after confirmation.
 */
package com.jalrolix.mocha.module.valtelix

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.jalrolix.mocha.app.ApplicationController
import java.io.File
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.halotel.superapp.R
import com.telsalor.apptool.utils.hide
import com.telsalor.apptool.utils.show
import com.sollano.shortbinge.interfaces.listener.RecyclerNavigator
import com.sollano.shortbinge.ui.base.BaseActivity
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager
import com.jalrolix.mocha.module.valtelix.model.AllModel
import com.jalrolix.mocha.module.valtelix.model.DownloadState
import com.jalrolix.mocha.module.valtelix.model.PlayingList
import app.base3.AllModelActionListener
import app.binding.ActivityMyDownloadBinding
import app.callback2.SongActionListener
import app.dialogs.SongConfirmDialog
import app.download.viewmodel.DownloadViewModel
import app.download2.DownloadAdapter
import app.valtelix.callback.ConfirmCallback
import app.util.AppLog
import app.decoration.DividerDecoration

class MyDownloadActivity : BaseActivity<ActivityMyDownloadBinding, DownloadViewModel>(),
    RecyclerNavigator, AllModelActionListener, SongActionListener {

    /**
     * Built lazily on first access, with this activity passed in.
     */
    private val adapter by lazy { DownloadAdapter(this) }
    /**
     * Kept in the same order as the adapter rows, because playAt hands this list to the player and
     * picks the song by row position.
     */
    private val orignalData = ArrayList<AllModel>()

    override fun createBinding(): ActivityMyDownloadBinding {
        return ActivityMyDownloadBinding.inflate(layoutInflater)
    }

    override fun initData(intent: Intent?, isNewIntent: Boolean) {
        super.initData(intent, isNewIntent)
        getViewModel().setDataRef(this)
        getViewModel().bindActivity(this)
        getViewModel().downloads.observe(this) { songs ->
            orignalData.addAll(songs)
            // The first page replaces the rows. Later pages append, so earlier rows stay.
            if (getViewModel().isFirstPage()) {
                adapter.updateItemsDirect(songs)
            } else {
                adapter.addItems(ArrayList<Any?>(songs))
            }
        }
        getViewModel().loadData()
    }

    override fun initView() {
        initBackButton()
        getBinding().recyclerView.layoutManager =
            CustomLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        getBinding().recyclerView.setHasFixedSize(true)

        // Adds the 16dp divider only when none exists, so running initView again does not stack a
        // second one.
        if (getBinding().recyclerView.itemDecorationCount <= 0) {
            getBinding().recyclerView.addItemDecoration(
                DividerDecoration(
                    SizeUtils.dp2px(16.0f)
                )
            )
        }
        getBinding().recyclerView.adapter = adapter
    }

    private fun initBackButton() {
        getBinding().ivBack.setOnClickListener { finish() }
    }

    override fun setTheme() {
        applyDefaultTheme()
    }

    override fun loadBegin() {
        getBinding().progressBar.show()
    }

    override fun loadEmpty() {
        getBinding().progressBar.hide()
        getBinding().viewEmpty.show()
    }

    /**
     * An error shows the same empty view as an empty result.
     */
    override fun loadError() {
        getBinding().progressBar.hide()
        getBinding().viewEmpty.show()
    }

    override fun loadFinished() {
        getBinding().progressBar.hide()
        getBinding().viewEmpty.hide()
    }

    override fun retryLoadData() {
        getViewModel().loadData()
    }

    override fun onItemClicked(model: AllModel, position: Int) {
        playAt(position)
    }

    fun onItemChanged(model: AllModel) {
        // Redraws every row, because only the model is given and not its position.
        adapter.notifyDataSetChanged()
    }

    override fun onItemLongClicked(model: AllModel?, position: Int) {
        // A null model shows the generic error toast and stops here.
        model ?: return ToastUtils.showShort(R.string.error_message_default)
        // Songs that are already downloading or downloaded are left alone. Any other state goes on
        // to downloadSong.
        if (model.state == DownloadState.DOWNLOADING ||
            model.state == DownloadState.SUCCESS
        ) {
            return
        }
        downloadSong(model, this)
    }

    override fun onItemMenuClicked(model: AllModel?, position: Int) {
        val dialog = SongConfirmDialog.newInstance(model?.id.toString(),
            object : ConfirmCallback {
                override fun onConfirm() {
                    // The row and the matching orignalData entry are removed together, before the
                    // delete finishes, so positions stay aligned. The range check avoids an
                    // exception when orignalData is shorter. If the delete fails, the row stays
                    // removed and only a log line is written.
                    adapter.removeItemAt(position)
                    if (position in orignalData.indices) orignalData.removeAt(position)
                    getViewModel().deleteItem(model?.id.toString(), {
                        if (adapter.itemCount == 0) {
                            getBinding().viewEmpty.show()
                        } else {
                            getBinding().viewEmpty.hide()
                        }
                        AppLog.errorAll(getLogTag(), "Remove song success!")
                    }, {
                        AppLog.errorAll(getLogTag(), "Remove song fail!")
                    })
                }
            })
        dialog.show(supportFragmentManager, dialog.javaClass.simpleName)
    }

    private fun playAt(position: Int) {
        try {
            // Any exception from building the list or starting the player is printed, not shown to
            // the user.
            openPlayer(PlayingList(orignalData, 0, 1), position)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** The song downloadSong lets through: its download starts (state and file kept by the download manager). */
    override fun onSongAction(song: AllModel?) {
        song ?: return
        getViewModel().saveModel(song)
    }

    /** A guest must log in before downloading, as on the other music screens; otherwise the listener gets the song. */
    private fun downloadSong(model: AllModel, listener: SongActionListener) {
        // Guests get the login dialog instead. From onItemLongClicked the listener is this
        // activity, so a logged-in user's song reaches onSongAction and is saved.
        if (ApplicationController.getInstance().accountBusiness.isAnonymousLogin) {
            showLoginDialog(false)
        } else {
            listener.onSongAction(model)
        }
    }

    /**
     * Plays the list's song at the position in the device's media player, as the music screens do;
     * a downloaded song plays from its file, the others from their address.
     */
    private fun openPlayer(list: PlayingList, position: Int) {
        // getOrNull sends a position outside the list to the same error toast as a song with no
        // media address.
        val song = list.songList?.getOrNull(position)
        val url = song?.mediaUrl
        if (song == null || url.isNullOrEmpty()) {
            ToastUtils.showShort(R.string.error_message_default)
            return
        }
        // A downloaded song's path is wrapped in a content URI through the FileProvider authority.
        // FLAG_GRANT_READ_URI_PERMISSION then lets the chosen player read it. Other songs use
        // their URL as is.
        val uri = if (song.isFromDownload) {
            FileProvider.getUriForFile(this, "com.halotel.superapp.provider", File(url))
        } else {
            Uri.parse(url)
        }
        val intent = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, "audio/*")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            ToastUtils.showShort(R.string.e666_not_support_function)
        }
    }
}
