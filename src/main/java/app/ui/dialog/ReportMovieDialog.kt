/*
 * A bottom sheet where the user picks a reason for reporting a movie episode, can type extra text,
 * enters an email, and submits it as an analytics event. newInstance packs the movie, the chapter
 * and the reason strings into the arguments, and readArguments wraps each string in a ReportModel
 * for ReportAdapter. A row tap calls back into onReportMovie, which records the choice and shows
 * the free-text field when the last row is picked. onReportMovie and both text watchers recompute
 * through updateSubmitState whether submit is enabled. Submit checks the email format, sends the
 * event, shows a success toast and dismisses.
 */
package app.ui.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.binding.ItemReportMovieBinding
import app.binding.ReportMovieDialogBinding
import app.util.AppHelper
import app.util.AppKeys
import app.util.ViewUtils
import app.util.getArrayListCompat
import app.util.getSerializableCompat
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.JsonObject
import com.halotel.superapp.R
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.AnalyticsTracker
import com.sollano.shortbinge.data.model.ChapterModel
import com.sollano.shortbinge.data.model.MovieInfo
import com.sollano.shortbinge.data.model.ReportModel
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.sollano.shortbinge.interfaces.listener.ReportMovieListener
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager

class ReportMovieDialog : BaseBottomSheet(), ReportMovieListener {

    private val binding by lazy { ReportMovieDialogBinding.inflate(layoutInflater) }
    private val adapter by lazy { ReportAdapter(this) }
    /**
     * Used only as the denominator of the character counter label.
     */
    private val maxLength = 300
    /**
     * True only while the last reason row is the selected one, which makes the free-text field
     * required.
     */
    private var otherReasonSelected = false
    /**
     * Becomes true on the first row tap and is never reset while the sheet is open.
     */
    private var hasSelection = false
    private var selectedReport: ReportModel? = null
    private var movieInfo: MovieInfo? = null
    private var chapter: ChapterModel? = null
    /**
     * The list whose isSelected flags onReportMovie rewrites, and whose size sets which row counts
     * as the free-text reason.
     */
    private var reportItems: List<ReportModel>? = null

    companion object Factory {
        fun newInstance(
            info: MovieInfo?,
            model: ChapterModel?,
            list: ArrayList<String>?
        ): ReportMovieDialog {
            val args = Bundle().apply {
                putSerializable("_key_data", info)
                putSerializable(AppKeys.instance.typeKey, model)
                putSerializable(AppKeys.instance.indexKey, list)
            }
            val fragment = ReportMovieDialog()
            fragment.setArguments(args)
            return fragment
        }
    }

    override fun readArguments(bundle: Bundle?) {
        val stringList = bundle?.let {
            movieInfo = it.getSerializableCompat(
                "_key_data",
                MovieInfo::class.java
            )
            chapter = it.getSerializableCompat(
                AppKeys.instance.typeKey,
                ChapterModel::class.java
            )
            it.getArrayListCompat(
                AppKeys.instance.indexKey,
                String::class.java
            )
        }
        // String order is kept, so the last string becomes the row that opens the free-text field.
        // A null list leaves reportItems null.
        reportItems = stringList?.mapTo(ArrayList(stringList.size)) { reason -> ReportModel(reason) }
        adapter.updateItemsCopied(reportItems)
    }

    override fun createContentView(): View {
        binding.recyclerView?.run {
            // Keeps a layout manager already set on the RecyclerView and only adds one when none
            // is present.
            if (layoutManager == null) {
                layoutManager = CustomLinearLayoutManager(context, RecyclerView.VERTICAL, false)
            }
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            adapter = this@ReportMovieDialog.adapter
        }
        setupListeners()
        return binding.root
    }

    /**
     * Expands the sheet, stops it from being swiped away, and sets the root to 80% of the screen
     * height; a 2000 px screen gives 1600. Any exception is printed and ignored, leaving the
     * default sheet size.
     */
    override fun setupSheetHeight() {
        try {
            (this.dialog as? BottomSheetDialog)?.behavior?.let {
                it.state = BottomSheetBehavior.STATE_EXPANDED
                it.isHideable = false
            }
            val screen = ScreenUtils.getScreenHeight()
            val peekHeight = (screen * 0.80f).toInt()
            ViewUtils.setHeight(binding.root, peekHeight)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun setupListeners() {
        binding.apply {
            btnClose.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                    dismissAllowingStateLoss()
                }
            })

            // Starts disabled; only updateSubmitState turns it on.
            btnSubmit.isEnabled = false
            btnSubmit.setOnClickListener(object : OnSingleClickListener() {
                override fun isCheckNetwork(): Boolean = true

                override fun onSingleClick(view: View) {
                    // The email format is checked only here on tap; enabling the button needs just
                    // non-empty email text.
                    if (!AppHelper.isValidEmail(edtEmail?.text?.toString())) {
                        ToastUtils.showShort(R.string.msg_invalid_email)
                        return
                    }

                    // The other-reason text is sent only while the last row is selected; otherwise
                    // an empty string is sent. The success toast follows straight after, with no
                    // result awaited.
                    submitReport(
                        selectedReport?.reason,
                        if (otherReasonSelected) edtOther.text.toString() else "",
                        edtEmail.text.toString(),
                        movieInfo,
                        chapter
                    )

                    ToastUtils.showShort(R.string.msg_report_sent_successfully)
                    dismissAllowingStateLoss()
                }
            })
        }

        binding.edtOther.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Counts the current length, so 42 typed characters show "42/300".
                binding.tvLimit.text = "${s?.length ?: 0}/$maxLength"
            }

            // Each edit to either field reruns updateSubmitState, so the button tracks the text as
            // it is typed.
            override fun afterTextChanged(s: Editable?) { updateSubmitState() }
        })

        binding.edtEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) { updateSubmitState() }
        })
    }

    /**
     * Builds one flat JSON object and passes it as a string with the event name
     * "report_content_movies". Gson's addProperty stores a null argument as JSON null, so a
     * missing movie, chapter or reason still produces its key.
     */
    private fun submitReport(
        reason: String?,
        otherReason: String,
        email: String,
        info: MovieInfo?,
        ep: ChapterModel?
    ) {
        val eventData = JsonObject().apply {
            addProperty("reason", reason)
            addProperty("reason_other", otherReason)
            addProperty("email", email)
            addProperty("film_id", info?.filmId)
            addProperty("film_name", info?.filmName)
            addProperty("video_id", ep?.videoId)
            addProperty("video_name", ep?.videoName)
        }
        AnalyticsTracker.getInstance().reportEvent("report_content_movies", eventData.toString())
    }

    private fun setSubmitEnabled(enabled: Boolean) {
        binding.btnSubmit?.isEnabled = enabled
    }

    /**
     * With the last row selected, it needs both other text and email. With another row selected,
     * it needs a selection and email. Example: picking row 0 of 5 and typing an email enables it.
     * Switching to row 4 disables it until the other field has text.
     */
    fun updateSubmitState() {
        val enabled = when {
            otherReasonSelected &&
                    !StringUtils.isEmpty(binding.edtOther.text) &&
                    !StringUtils.isEmpty(binding.edtEmail.text) ->
                true

            !otherReasonSelected &&
                    hasSelection &&
                    !StringUtils.isEmpty(binding.edtEmail.text) ->
                true

            else -> false
        }

        setSubmitEnabled(enabled)
    }

    override fun onReportMovie(position: Int, model: ReportModel?) {
        hasSelection = true
        selectedReport = model
        // The last reason opens the free-text field
        val lastIndex = reportItems?.let { it.size - 1 } ?: 0
        otherReasonSelected = (position == lastIndex)
        if (otherReasonSelected) {
            ViewUtils.show(binding.viewOther)
            binding.scrollView?.scrollTo(0, binding.edtOther.top)
            // Clearing the field fires its watcher, which resets the counter to "0/300" and
            // disables submit until new text is typed.
            binding.edtOther.setText("")
            binding.edtOther?.requestFocus()
            ViewUtils.showKeyboard(binding.edtOther)
        } else {
            ViewUtils.hide(binding.viewOther)
            binding.edtOther.clearFocus()
            ViewUtils.hideKeyboard(binding.edtOther)
        }

        // Single selection: all flags are cleared, then the tapped model is set. A full rebind
        // redraws every row's marker and stroke.
        reportItems?.forEach { it.isSelected = false }
        model?.isSelected = true
        adapter.notifyDataSetChanged()
        updateSubmitState()
    }

    /**
     * Inflates one row per reason and reports taps to the listener with the tapped position and
     * model. Each bind draws the row's selected state from its ReportModel.isSelected flag.
     */
    class ReportAdapter(val listener: ReportMovieListener?) : BaseListAdapter() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReportViewHolder {
            val binding = ItemReportMovieBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val holder = ReportViewHolder(binding)

            holder.itemView.setOnClickListener(object : OnSingleClickListener() {
                override fun onSingleClick(view: View) {
                    // Read at click time rather than captured at bind time, so it reflects where
                    // the row sits now.
                    val position = holder.adapterPosition
                    val model = getItem(position) as ReportModel?
                    listener?.onReportMovie(position, model)
                }
            })

            return holder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItem((holder as ReportViewHolder), position)
        }

        fun bindItem(holder: ReportViewHolder, position: Int) {
            val report = getItem(position) as ReportModel?

            report?.let { item ->
                holder.binding.tvReport.text = item.reason

                // The comparison with true makes a null flag count as not selected.
                if (item.isSelected == true) {
                    ViewUtils.show(holder.binding.ivSelected)
                    holder.binding.tvReport.setStrokeColor(
                        ContextCompat.getColor(App.instance, R.color.colorPrimary)
                    )
                } else {
                    ViewUtils.hide(holder.binding.ivSelected)
                    holder.binding.tvReport.setStrokeColor(
                        ContextCompat.getColor(App.instance, R.color.gnt_gray)
                    )
                }
            }
        }

        class ReportViewHolder(val binding: ItemReportMovieBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
