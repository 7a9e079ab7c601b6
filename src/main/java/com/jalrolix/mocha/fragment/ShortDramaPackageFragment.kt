/*
 * Shows a list of top-up packages. onCreate gets a BillingViewModel, inflates the layout binding
 * and wires the back icon and the open button. It attaches a vertical list whose TopupAdapter is
 * given this screen, which implements TopupListener, and then asks the view model to load data.
 * Despite its name, the class extends an activity base class and sets its own content view.
 */
package com.jalrolix.mocha.fragment

import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ElreRexPackageBinding2
import app.elrerex.ElreRexDialog
import app.ui.topup.TopupAdapter
import com.sollano.shortbinge.data.model.PackageModel
import com.sollano.shortbinge.data.model.TopupModel
import com.sollano.shortbinge.interfaces.listener.TopupListener
import com.jalrolix.mocha.activity.BaseSlidingFragmentActivity
import viewmodel.BillingViewModel

internal class ShortDramaPackageFragment : BaseSlidingFragmentActivity(), TopupListener {

    private var items: ArrayList<Any> = ArrayList()

    private val bestOfferInApp = TopupModel()

    private val bestOfferSub = TopupModel()

    private val bestOfferSubCoin = TopupModel()

    private val limitedOffer = TopupModel()

    private val coinTopup = TopupModel()

    private val smsTopup = TopupModel()

    private val cardTopup = TopupModel()

    private var sourceTag: String = ""

    private var currentTag: String = ""

    private lateinit var viewModel: BillingViewModel

    private lateinit var binding: ElreRexPackageBinding2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider(this) scopes the view model to this screen, so the same instance
        // survives configuration changes such as rotation.
        viewModel = ViewModelProvider(this).get(BillingViewModel::class.java)
        // binding is lateinit and must be assigned before any view access below; reading it
        // earlier throws.
        binding = ElreRexPackageBinding2.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        binding.icBack.setOnClickListener { onBackClicked() }
        binding.rvPack.apply {
            layoutManager = LinearLayoutManager(this@ShortDramaPackageFragment)
            adapter = TopupAdapter(this@ShortDramaPackageFragment)
        }
        binding.tvOpen.setOnClickListener { onTopupClicked() }
        // Loading starts only after the list and click listeners are in place.
        viewModel.loadData()
    }


    override fun onClickTopup(type: Int, model: PackageModel?) {
    }

    private fun onBackClicked() {
        onBackPressed()
    }

    private fun onTopupClicked() {
        ElreRexDialog(this).show()
    }
}
