/*
 * Lets the user pick a video quality profile from a list. Arguments supply the list and the
 * current profile; with no list, four defaults from 1080p down to 240p are used, and with no
 * current profile, 720 is ticked. The private adapter ticks the row whose profile number equals
 * selectedProfile and forwards taps to the listener from createAdapter, which posts the chosen
 * MediaProfileModel on the default EventBus and dismisses. The dialog keeps no selection itself;
 * receivers of that event apply it.
 */
package app.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.base.FallbackViewHolder
import app.binding.DialogSettingPlayerBinding
import app.binding.ItemProfileMediaBinding
import app.util.AppKeys
import app.util.IntentBundleUtils
import com.sollano.shortbinge.data.model.MediaProfileModel
import com.sollano.shortbinge.interfaces.listener.OnSingleClickListener
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager
import org.greenrobot.eventbus.EventBus

class QualityDialog : BaseDialog() {

    private var selectedProfiles: ArrayList<MediaProfileModel>? = null
    private var currentProfile: MediaProfileModel? = null

    private val binding by lazy { DialogSettingPlayerBinding.inflate(layoutInflater) }
    private val adapter: QualityAdapter by lazy { createAdapter() }

    override fun readArguments(bundle: Bundle?) {
        if (bundle != null) {
            selectedProfiles = IntentBundleUtils.getArrayListCompat(
                bundle, "_key_data", MediaProfileModel::class.java
            )
            currentProfile = IntentBundleUtils.getSerializableCompat(
                bundle, AppKeys.instance.typeKey, MediaProfileModel::class.java
            )
        }

        val nonNullList = selectedProfiles ?: arrayListOf()

        // Defaults are added only when the list is absent; an empty list that is passed stays
        // empty.
        if (selectedProfiles == null) {
            nonNullList.add(MediaProfileModel("1080p", 1080))
            nonNullList.add(MediaProfileModel("720p", 720))
            nonNullList.add(MediaProfileModel("360p", 360))
            nonNullList.add(MediaProfileModel("240p", 240))
        }

        // Selection is matched by profile number, not by object, so a current profile from
        // elsewhere still ticks its row.
        adapter.selectedProfile = currentProfile?.profile ?: 720
        adapter.updateItemsDirect(nonNullList)
    }


    override fun createContentView(): View {
        binding.btnClose.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(v: View) {
                dismissAllowingStateLoss()
            }
        })

        val recyclerView = binding.recyclerView
        // Forces the list to span the dialog's width whatever the layout file sets.
        recyclerView.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

        // A layout manager already set on the view is kept.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager =
                CustomLinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        }

        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter

        return binding.root
    }

    private fun createAdapter(): QualityAdapter {
        val adapter = QualityAdapter(listener = object : OnProfileClickListener {
            override fun onProfileClick(view: View, model: MediaProfileModel) {
                // The model itself is the event, so subscribers must listen for MediaProfileModel.
                EventBus.getDefault().post(model)
                dismissAllowingStateLoss()
            }
        })
        return adapter
    }

    interface OnProfileClickListener {
        fun onProfileClick(view: View, model: MediaProfileModel)
    }

    private class QualityAdapter(val listener: OnProfileClickListener?) : BaseListAdapter() {
        /**
         * Compared with each row's profile; stays 0 until readArguments sets it, so no row is
         * ticked before then.
         */
        var selectedProfile = 0

        override fun getItemViewType(position: Int): Int {
            // Every row reports the content type, so onCreateViewHolder builds item holders and
            // the fallback branch serves any other type.
            return contentViewType
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // A null item leaves the holder as it was.
            val model = getItem(position) as MediaProfileModel? ?: return

            if (holder is ItemViewHolder) {
                val binding = holder.binding
                binding.tvTitle.text = model.name
                binding.icTick.isSelected = selectedProfile == model.profile

                // The listener is set again on each bind so a recycled row reports the model now
                // at its position.
                binding.layout.setOnClickListener(object : OnSingleClickListener() {
                    override fun onSingleClick(v: View) {
                        listener?.onProfileClick(v, model)
                    }
                })
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val holder: RecyclerView.ViewHolder
            if (viewType == contentViewType) {
                val binding =
                    ItemProfileMediaBinding.inflate(LayoutInflater.from(parent.context))
                holder = ItemViewHolder(binding)
            } else {
                holder = FallbackViewHolder(parent)
            }
            return holder
        }

        class ItemViewHolder(val binding: ItemProfileMediaBinding) : RecyclerView.ViewHolder(binding.root)
    }

    companion object{
        fun newInstance(list: ArrayList<MediaProfileModel>?, currentProfile:MediaProfileModel?): QualityDialog {
            val dialog = QualityDialog()
            val bundle = Bundle()
            bundle.putSerializable("_key_data", list)
            // Keys match the ones readArguments reads back.
            bundle.putSerializable(AppKeys.instance.typeKey, currentProfile)
            dialog.arguments = bundle
            return dialog
        }
    }
}
