/*
 * Draws a daily check-in card: a title with the current streak and a horizontal strip of day
 * items, usually seven, where the seventh is wider and shows a gift. bindItem stores the response,
 * which every inner MissionViewHolder reads through the outer holder to decide its colours, icon
 * and click behaviour, then hands the day list to DayAdapter. Tapping today's item while not yet
 * checked in reports that mission to the listener. dayWidth and lastDayWidth split the screen's
 * short side so that the items fill it exactly.
 */
package holder

import android.graphics.Color
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseListAdapter
import app.base.BaseViewHolder
import app.binding.HaloCoinCheckInBinding
import app.binding.HaloDayCoinItemBinding
import app.util.ViewUtils
import com.halotel.superapp.R
import com.jalrolix.mocha.activity.TypefaceSpan2
import com.jalrolix.mocha.app.ApplicationController
import com.jalrolix.mocha.model.RewardHaloCoinResponse
import com.jalrolix.mocha.util.ListUtils
import kotlin.math.roundToInt

class RewardCheckInHolder(
    private val binding: HaloCoinCheckInBinding,
    private val listener: MissionRewardListener
) : BaseViewHolder(binding.root) {

    private val dayAdapter = DayAdapter()
    /**
     * Shared with every MissionViewHolder through the inner-class reference; it becomes null when
     * the bound item is not a RewardHaloCoinResponse.
     */
    var response: RewardHaloCoinResponse? = null
        private set

    init {
        binding.dayList.layoutManager = LinearLayoutManager(
            binding.root.context,
            RecyclerView.HORIZONTAL,
            false
        )
        binding.dayList.adapter = dayAdapter

    }

    override fun bindItem(position: Int, item: Any?) {
        super.bindItem(position, item)
        response = item as? RewardHaloCoinResponse
        response?.let {
            var streak = it.streak
            if (!it.isCheckIn) {
                // Before today's check-in the title counts only completed days, so a streak of 3
                // that is not yet checked in shows 2.
                streak--
            }
            val title = binding.root.context.getString(R.string.check_in_streak, streak)
            val textStyle = SpannableString(title)
            val start = title.indexOf(streak.toString())
            val mediumFont = ResourcesCompat.getFont(
                binding.root.context,
                R.font.font_text_semibold
            )!!
            val semibold = TypefaceSpan2(mediumFont)
            textStyle.setSpan(semibold, start, start + "${it.streak}".length, 33)

            binding.title.text = textStyle
        }
        response?.let { dayAdapter.updateItemsCopied(it.listDay) }
    }

    inner class MissionViewHolder(private val binding: HaloDayCoinItemBinding) :
        BaseViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                // Only acts before today's check-in, and only for the item whose numeric code
                // equals the streak; the streak falls back to 0, which matches no day code here
                // unless one is "0".
                if (response?.isCheckIn == false) {
                    val currentCheckInDay = response?.streak ?: 0
                    val mission =
                        dayAdapter.getItem(bindingAdapterPosition)!! as RewardHaloCoinResponse.HalocoinMission
                    if (currentCheckInDay == mission.code.toInt()) {
                        listener.onMissionRewarded(mission)
                    }
                }
            }
        }

        override fun bindItem(position: Int, item: Any?) {
            super.bindItem(position, item)
            // Width is set on every bind because recycled holders may previously have shown the
            // wider seventh day.
            val mWidth = if (position == 6) lastDayWidth else dayWidth
            val cardLayoutParams = binding.root.layoutParams as RecyclerView.LayoutParams
            cardLayoutParams.width = mWidth
            binding.root.layoutParams = cardLayoutParams

            val data = item as? RewardHaloCoinResponse.HalocoinMission

            data?.let { mission ->
                binding.tvBonus.text = "+${mission.rewardKey}"
                binding.tvDay.text = mission.name.toString()
                val streak = response?.streak ?: 0
                // The one-based day number is compared with the streak, so streak 3 makes the
                // third item "today", with the first two drawn as done.
                val position = bindingAdapterPosition + 1
                var iconRes = R.drawable.ic_key_halo_coin
                var textPointColor = "#5C4F4A"
                var dateCheckInColor = "#949494"
                val fontRes: Int
                // Reset first, since a recycled view may still be selected from an earlier bind.
                binding.layoutCoin.isSelected = false
                // Today's item is orange, bold and selected with the select-key icon before
                // check-in, and grey with a tick afterwards; later days keep the default key icon
                // and colours.
                if (position == streak) {
                    iconRes = R.drawable.ic_tick_daily_halo_coin
                    textPointColor = "#949494"
                    // ngày hiện tại
                    if (response?.isCheckIn == false) {
                        textPointColor = "#FF5100"
                    }
                    dateCheckInColor = textPointColor
                    binding.layoutCoin.isSelected = response?.isCheckIn == false
                    binding.tvDay.text = binding.tvDay.context.getString(R.string.today)
                    if (response?.isCheckIn != true) {
                        iconRes = R.drawable.ic_key_select_halo_coin
                    }
                } else if (position < streak) {
                    // ngày check in rồi
                    dateCheckInColor = "#949494"
                    textPointColor = "#949494"
                    iconRes = R.drawable.ic_tick_daily_halo_coin
                }
                binding.tvBonus.setTextColor(Color.parseColor(textPointColor))
                fontRes = if (position == streak && response?.isCheckIn == false) {
                    // chưa checkin
                    R.font.font_text_bold
                } else {
                    R.font.font_text_regular
                }
                binding.tvDay.typeface = ResourcesCompat.getFont(binding.tvDay.context, fontRes)
                binding.tvDay.setTextColor(Color.parseColor(dateCheckInColor))
                val backgroundRes: Int

                // The seventh item shows the gift layout unless the user has checked in and the
                // streak is 7, meaning the week is complete; then it falls back to the normal
                // layout.
                if (bindingAdapterPosition == 6 && (response?.isCheckIn == false || response?.streak != 7)) {
                    backgroundRes = R.drawable.fore_ground_last_day_halo_coin
                    binding.layoutCoin.setBackgroundResource(backgroundRes)
                    binding.iconState.setImageResource(R.drawable.ic_gift_halo_coin)
                    ViewUtils.show(binding.pointDay5)
                    binding.pointDay5.text = "+${mission.rewardKey}"
                    binding.tvBonus.visibility = View.INVISIBLE
                    // The gift keeps a 36:42 aspect ratio at 36/55 of the item width, so
                    // lastDayWidth 110 gives 72 by 84.
                    binding.iconState.layoutParams.width =
                        (lastDayWidth.toFloat() * 36 / 55).roundToInt()
                    binding.iconState.layoutParams.height =
                        binding.iconState.layoutParams.width * 42 / 36
                } else {
                    backgroundRes = R.drawable.bg_day_checkin_halo_coin
                    // Hides pointDay5 and shows tvBonus again, undoing the gift layout on a
                    // recycled view.
                    ViewUtils.hide(binding.pointDay5)
                    ViewUtils.show(binding.tvBonus)
                    binding.layoutCoin.setBackgroundResource(backgroundRes)
                    binding.iconState.setImageResource(iconRes)
                    binding.iconState.layoutParams.width = (dayWidth.toFloat() / 2).roundToInt()
                    binding.iconState.layoutParams.height = binding.iconState.layoutParams.width
                }
                // Reassigning the same params makes the view request a new layout, so the changed
                // width and height take effect.
                binding.iconState.layoutParams = binding.iconState.layoutParams
            }
        }
    }

    inner class DayAdapter : BaseListAdapter() {


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MissionViewHolder {
            return MissionViewHolder(
                HaloDayCoinItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ).apply { iconState.layoutParams.width = (dayWidth.toFloat() / 2).roundToInt() })
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindItem(holder as MissionViewHolder, position)
        }

        fun bindItem(holder: MissionViewHolder, position: Int) {
            holder.bindItem(position, getItem(position))
        }

    }

    /**
     * Subtracts 32dp of padding and six 4dp gaps and divides the rest by 7.25, so six items are
     * one unit each and the last takes the remainder. With 1080px, 96px and 12px this gives 912 /
     * 7.25 ≈ 126, minus 1 = 125. These properties initialise after the init block, so reading them
     * there would see 0.
     */
    val dayWidth: Int =
        ((ApplicationController.getInstance().screenShortSide - ListUtils.dpToPx(32.0f) - ListUtils.dpToPx(4.0f) * 6) / 7.25f).roundToInt() - 1

    /**
     * Takes whatever width the six normal items leave, so rounding never leaves a gap: 912 - 6 ×
     * 125 = 162 in the example above.
     */
    val lastDayWidth: Int =
        ApplicationController.getInstance().screenShortSide - ListUtils.dpToPx(32.0f) - ListUtils.dpToPx(4.0f) * 6 - dayWidth * 6
}
