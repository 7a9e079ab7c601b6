/*
 * onViewCreated refills languages from LanguageManager and seeds selectedCode with the device
 * language before attaching the adapter. Rows read both fields. A tap only moves selectedCode and
 * redraws the list, and nothing is saved until Apply. apply looks the chosen model up by code,
 * saves it and recreates the activity.
 */
package app.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.LanguageManager
import app.binding.LanguageSettingBinding
import app.binding.LanguageSettingItemBinding
import com.sollano.shortbinge.data.model.AppLanguageModel

/**
 * Lets the user pick the app language from LanguageManager's catalogue; Apply stores the choice
 * and re-creates the activity so the new locale shows.
 */
class LanguageFragment : Fragment() {

    private var binding: LanguageSettingBinding? = null
    /**
     * Cleared and refilled each time the view is created, so entries do not pile up when the
     * fragment comes back from the back stack.
     */
    private val languages = ArrayList<AppLanguageModel>()
    /**
     * Code of the ticked row. It starts as the resolved device language, which need not match any
     * entry in languages.
     */
    private var selectedCode: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = LanguageSettingBinding.inflate(inflater)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        languages.clear()
        languages.addAll(LanguageManager.loadLanguageModels())
        selectedCode = LanguageManager.resolveDeviceLanguage(requireContext())
        b.icBackToolbar.setOnClickListener { activity?.onBackPressedDispatcher?.onBackPressed() }
        b.rvLang.layoutManager = LinearLayoutManager(requireContext())
        b.rvLang.adapter = LanguageAdapter()
        b.tvApply.setOnClickListener { apply() }
    }

    private fun apply() {
        // If selectedCode matches no entry, for example a device language missing from the
        // catalogue with no row tapped, Apply does nothing. If codes repeat, the first match is
        // saved.
        val model = languages.firstOrNull { it.languageCode == selectedCode } ?: return
        val activity = activity ?: return
        LanguageManager.saveLanguage(activity, model)
        // Recreating the activity reloads its resources under the saved language. This fragment's
        // view is rebuilt too, which runs onViewCreated again.
        activity.recreate()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private inner class LanguageAdapter : RecyclerView.Adapter<LanguageAdapter.Holder>() {

        inner class Holder(val item: LanguageSettingItemBinding) : RecyclerView.ViewHolder(item.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LanguageSettingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = languages.size

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val model = languages[position]
            holder.item.languageText.text = model.name
            // A row is ticked only when its code equals selectedCode, so one code is ticked at a
            // time.
            holder.item.checkBox.isChecked = model.languageCode == selectedCode
            val select = View.OnClickListener {
                selectedCode = model.languageCode
                // A full refresh clears the old tick and draws the new one; updating a single row
                // would also need the previous position.
                notifyDataSetChanged()
            }
            holder.item.root.setOnClickListener(select)
            // The checkbox gets the same listener, so its tick always follows selectedCode. The
            // refresh re-applies the tick even if the click toggled the box off.
            holder.item.checkBox.setOnClickListener(select)
        }
    }
}
