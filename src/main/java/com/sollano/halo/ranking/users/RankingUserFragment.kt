/*
 * Shows one ranking board, with the first three users on a podium and everyone after them in a
 * vertical list. newInstance stores the board as a Serializable argument. initData reads it back,
 * splits the users, fills the list adapter and shows or hides each podium slot's views. Each
 * podium name goes through a phone mask. Each view count is shown in short form from one million
 * up and with separators below that.
 */
package com.sollano.halo.ranking.users

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.halotel.superapp.R
import com.sollano.halo.model.RankingModel
import com.sollano.halo.model.RankingUserInfo
import com.jalrolix.mocha.module.valtelix.widget.CustomLinearLayoutManager
import app.base.BaseFragment2
import app.binding.RankingUserBinding2
import app.decoration.DividerDecoration
import app.ranking2.RankingUserAdapter
import app.ranking2.RankingViewModel
import app.util.AppHelper
import app.util.ViewUtils

class RankingUserFragment : BaseFragment2<RankingUserBinding2, RankingViewModel>() {

    private var model: RankingModel? = null
    /**
     * Podium slots. A slot stays null when the board has fewer users than its place, and that
     * hides the slot's views.
     */
    private var firstUser: RankingUserInfo? = null
    private var secondUser: RankingUserInfo? = null
    private var thirdUser: RankingUserInfo? = null

    private val adapter by lazy { createAdapter() }
    override fun createBinding(): RankingUserBinding2 {
        return RankingUserBinding2.inflate(layoutInflater)
    }

    override fun initData() {
        model = arguments?.getSerializable("_key_data") as RankingModel
        // With no users, the empty view shows and all three podium slots end up hidden, because
        // the user fields are never set.
        if (!model?.rankingUsers.isNullOrEmpty()) {
            ViewUtils.hide(binding.viewEmpty)
            val users = model?.rankingUsers ?: emptyList()
            if (users.isNotEmpty()) {
                // The first three users go on the podium, the rest into the list.
                firstUser = users.getOrNull(0)
                secondUser = users.getOrNull(1)
                thirdUser = users.getOrNull(2)
                // With 5 users, entries 3 and 4 go to the list. With 3 or fewer users, the list
                // adapter gets an empty list.
                val remainingUsers = if (users.size > 3) users.subList(3, users.size) else emptyList()
                adapter.updateItemsCopied(remainingUsers)
            }
        } else {
            ViewUtils.show(binding.viewEmpty)
        }

        if (firstUser != null) {
            ViewUtils.show(binding.bgRanking1)
            ViewUtils.show(binding.ivAvatar1)
            ViewUtils.show(binding.tvName1)
            ViewUtils.show(binding.tvScore1)
            // userId is nullable, so toString turns a missing id into the text "null" before
            // masking.
            binding.tvName1.text = AppHelper.maskPhone(firstUser!!.userId.toString())
            // A null count shows as 0.
            val countLong = firstUser?.viewCount ?: 0L
            // For example, 2,500,000 takes the short form and 999,999 the separated form.
            // AppHelper decides the exact text.
            if (countLong >= 1_000_000L) {
                binding.tvScore1.text = AppHelper.formatShortNumber(countLong)
            } else {
                binding.tvScore1.text = AppHelper.formatWithSeparators(countLong)
            }
        } else {
            ViewUtils.hide(binding.bgRanking1)
            ViewUtils.hide(binding.ivAvatar1)
            ViewUtils.hide(binding.tvName1)
            ViewUtils.hide(binding.tvScore1)
        }

        // Same rule as the first slot, applied to the second-place views.
        if (secondUser != null) {
            ViewUtils.show(binding.bgRanking2)
            ViewUtils.show(binding.ivAvatar2)
            ViewUtils.show(binding.tvName2)
            ViewUtils.show(binding.tvScore2)
            binding.tvName2.text = AppHelper.maskPhone(secondUser!!.userId.toString())
            val countLong = secondUser?.viewCount ?: 0L
            if (countLong >= 1_000_000L) {
                binding.tvScore2.text = AppHelper.formatShortNumber(countLong)
            } else {
                binding.tvScore2.text = AppHelper.formatWithSeparators(countLong)
            }
        } else {
            ViewUtils.hide(binding.bgRanking2)
            ViewUtils.hide(binding.ivAvatar2)
            ViewUtils.hide(binding.tvName2)
            ViewUtils.hide(binding.tvScore2)
        }

        // Same rule again, for the third-place views.
        if (thirdUser != null) {
            ViewUtils.show(binding.bgRanking3)
            ViewUtils.show(binding.ivAvatar3)
            ViewUtils.show(binding.tvName3)
            ViewUtils.show(binding.tvScore3)
            binding.tvName3.text = AppHelper.maskPhone(thirdUser!!.userId.toString())
            val countLong = thirdUser?.viewCount ?: 0L
            if (countLong >= 1_000_000L) {
                binding.tvScore3.text = AppHelper.formatShortNumber(countLong)
            } else {
                binding.tvScore3.text = AppHelper.formatWithSeparators(countLong)
            }
        } else {
            ViewUtils.hide(binding.bgRanking3)
            ViewUtils.hide(binding.ivAvatar3)
            ViewUtils.hide(binding.tvName3)
            ViewUtils.hide(binding.tvScore3)
        }
    }

    override fun initView() {
        binding.recyclerView.also { view ->
            if (view.layoutManager == null) {
                view.layoutManager = CustomLinearLayoutManager(activity, RecyclerView.VERTICAL, false)
            }

            view.setHasFixedSize(true)
            // Lets the list take part in nested scrolling under a scrolling parent.
            view.isNestedScrollingEnabled = true
            if (view.itemDecorationCount <= 0) {
                view.addItemDecoration(DividerDecoration(view.context, R.drawable.divider_vert))
            }
            view.adapter = adapter
        }
    }

    companion object {
        /**
         * The whole board goes into the argument bundle, so the fragment can be recreated from its
         * arguments without a new load.
         */
        fun newInstance(ranking: RankingModel): RankingUserFragment {
            val bundle = Bundle().apply {
                putSerializable("_key_data", ranking)
            }
            return RankingUserFragment().apply {
                arguments = bundle
            }
        }

        private fun createAdapter(): RankingUserAdapter {
            return RankingUserAdapter()
        }
    }
}
