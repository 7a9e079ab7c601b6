/*
 * Shows locally stored notices in a list, reading them from the notice store on a background
 * thread in pages of 20 and appending each page on the main thread. Sticky EventBus events add
 * pushed notices to the top of the list and mark matching notices as read. Tapping a row saves it
 * as read, posts a count event, refreshes the row and opens the notice's url through the deep link
 * router. The scope, adapter and DAO are shared by loading, the event handlers and the row click
 * handlers.
 */
package com.jalrolix.mocha.activity

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.binding.NotificationActivityBinding
import app.binding.NotificationImageBinding
import app.database.NoticeDao
import app.database.NoticeSqlStore
import com.telsalor.apptool.utils.hide
import com.telsalor.apptool.utils.show
import app.image4.DeepLinkRouter
import app.image4.ImageLoader
import com.bumptech.glide.Glide
import com.google.android.material.shape.CornerFamily
import com.halotel.superapp.R
import com.sollano.shortbinge.data.model.NoticeModel
import com.jalrolix.mocha.app.ApplicationController
import com.jalrolix.mocha.util.ListUtils
import com.jalrolix.mocha.v5.home.fragment.TabHomeFragmentV2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NotificationActivity : BaseSlidingFragmentActivity() {

    private lateinit var binding: NotificationActivityBinding
    /**
     * Bound to the main thread and cancelled in onDestroy, so work started by loads and clicks
     * stops with the activity.
     */
    private val scope by lazy { CoroutineScope(Dispatchers.Main) }
    /**
     * Checked by the scroll listener before asking for another page.
     */
    private var canLoadMore = false

    private val adapter by lazy { NoticeAdapter() }
    private val noticeDao: NoticeDao by lazy { NoticeSqlStore(ApplicationController.getInstance().reengSQLiteHelper) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        window.statusBarColor = Color.WHITE
        binding = NotificationActivityBinding.inflate(layoutInflater).apply {
            icBack.setOnClickListener {
                finish()
            }

            rv.layoutManager = LinearLayoutManager(this@NotificationActivity, LinearLayoutManager.VERTICAL, false)
            // A further page loads only while canLoadMore is true and the list can no longer
            // scroll down.
            rv.setHasFixedSize(true)
            rv.adapter = adapter
            rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    if (!canLoadMore) return
                    if (!recyclerView.canScrollVertically(1)) {
                        loadNotices()
                    }
                }
            })
        }
        setContentView(binding.root)
        loadNotices()
        // Registering after the first load starts means any sticky events are delivered straight
        // away, while that load may still be running.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Cancelling the scope stops pending loads from touching the binding after the activity is
        // gone.
        scope.cancel()
    }

    private fun loadNotices() {
        // The offset is read on the main thread before the coroutine starts. With 40 rows shown,
        // the query asks for rows 40 to 59.
        val offset = adapter.itemCount
        scope.launch(Dispatchers.IO) {
            val list = noticeDao.getNotices(offset, 20)
            // A short page means the store is used up. With 45 notices, the pages come back as 20,
            // 20 and 5, and the page of 5 stops further loading.
            if(list.size < 20) {
                canLoadMore = false
            }
            launch(Dispatchers.Main) {
                binding.progressLoading.hide()
                // The first page replaces the adapter data and redraws everything. Later pages are
                // appended.
                if (adapter.itemCount == 0) {
                    adapter.setItems(ArrayList<Any?>(list))
                    adapter.notifyDataSetChanged()
                } else {
                    adapter.addItems(ArrayList<Any?>(list))
                }
                // The empty view shows only when no notice has loaded.
                binding.emptyView.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
            }
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onNotificationEvent(notificationNew: NoticeModel) {
        // Scrolls back to the top only when the user was already viewing the first row, so a
        // reader further down keeps their place.
        val layoutManager = binding.rv.layoutManager as LinearLayoutManager
        val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
        adapter.insertItem(0, notificationNew)
        if (firstVisiblePos == 0) {
            binding.rv.smoothScrollToPosition(0)
        }
    }

    // Marks the first notice whose id matches the event as read
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun changeUnReadMessage(event: TabHomeFragmentV2.NotifyCountEvent) {
        // An event without a message id does nothing. The count event posted by a row click has
        // none.
        if (event.message.isNullOrEmpty()) return
        // Because forEachIndexed is inline, the return below leaves the whole function after the
        // first match.
        adapter.dataList.filterIsInstance<NoticeModel>().forEachIndexed { index, item ->
            if (item.id == event.message) {
                // The read state changes inside the posted runnable, so the model update and its
                // redraw happen together in the next frame.
                binding.rv.post {
                    item.readState = 1
                    adapter.notifyItemChanged(index)
                }
                return
            }
        }
    }

    /**
     * The timestamp is epoch milliseconds, formatted in the device's default locale.
     */
    fun formatTimestamp(timestamp: Long, pattern:String = "h:mm a dd/MM/yyyy"): String {
        val date = Date(timestamp)
        val sdf = SimpleDateFormat(pattern, Locale.getDefault())
        return sdf.format(date)
    }

    inner class NoticeAdapter : BaseListAdapter() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoticeViewHolder {
            val binding = NotificationImageBinding.inflate(layoutInflater, parent, false)
            return NoticeViewHolder(binding).apply {
                // The click handler reads the current adapter position when tapped, so it stays
                // correct after rows are inserted above it.
                itemView.setOnClickListener {
                    (adapter.getItem(bindingAdapterPosition) as NoticeModel?)?.let { item ->
                        scope.launch(Dispatchers.IO) {
                            // The row is saved as read before the count event is posted, so
                            // listeners that recount see the new state.
                            item.readState = 1
                            noticeDao.insertNotice(item)
                            EventBus.getDefault().post(
                                TabHomeFragmentV2.NotifyCountEvent()
                            )
                            launch(Dispatchers.Main) {
                                // The row redraws only after the database write finishes.
                                notifyItemChanged(bindingAdapterPosition)
                            }
                        }
                        // The link opens straight away, without waiting for the background save.
                        DeepLinkRouter.getInstance().open(this@NotificationActivity, item.url)
                    }
                }
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val tabHolder = holder as NoticeViewHolder
            tabHolder.bind(getItem(position) as NoticeModel)
        }

        inner class NoticeViewHolder(
            private val binding: NotificationImageBinding
        ) : RecyclerView.ViewHolder(binding.root) {

            /**
             * The rounded corners are set once per view holder rather than on every bind.
             */
            init {
                with(binding.image) {
                    shapeAppearanceModel = shapeAppearanceModel.toBuilder().setAllCorners(
                        CornerFamily.ROUNDED, ListUtils.dpToPx(10f).toFloat()
                    ).build()
                }
            }

            fun bind(notificationNew: NoticeModel) {
                with(binding) {
                    this@NotificationActivity.let {
                        // Passing only the width to override loads the dot at that size on both
                        // sides, so it is square.
                        Glide.with(it)
                            .load(notificationNew.image)
                            .placeholder(R.drawable.bg_dot_notification)
                            .override(dot.layoutParams.width)
                            .into(dot)
                    }

                    // 1. Text bạn muốn hiển thị
                    val appName = getString(R.string.app_name)
                    val notiTitle = appName + " " + notificationNew.title
                    val spannable = SpannableString(notiTitle)

                    // 2. Chỉ set font cho phần đầu tiên (appName)
                    val customTypeface = ResourcesCompat.getFont(
                        this@NotificationActivity, R.font.font_text_semibold
                    )!!
                    // The span covers indices 0 until appName.length. For an app name of 6
                    // characters, only the first 6 characters get the semibold face, and the space
                    // and title keep the default font.
                    spannable.setSpan(
                        TypefaceSpan2(customTypeface),
                        0,
                        appName.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // 3. Gán vào TextView
                    title.setText(spannable)

                    // Rows whose large image is null or empty hide that view, so a recycled row
                    // does not keep a previous image.
                    if (notificationNew.largeImage.isNullOrEmpty()) {
                        image.hide()
                    } else {
                        image.show()
                        ImageLoader.loadAnimated(notificationNew.largeImage, image)
                    }
                    description.text = notificationNew.desc
                    time.text = formatTimestamp(notificationNew.timestamp)
                    // A row is selected while it is unread, meaning readState is 0.
                    root.isSelected = notificationNew.readState == 0
                }
            }
        }
    }
}
