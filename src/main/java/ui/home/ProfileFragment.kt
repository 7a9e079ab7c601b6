/*
 * Inflates the ShortDramaEmpty layout and leaves both init hooks empty, so it shows only that
 * static view.
 */
package ui.home

import app.base.BaseFragment2
import app.base.DataLoadingPage
import app.binding.ShortDramaEmptyBinding

class ProfileFragment : BaseFragment2<ShortDramaEmptyBinding, DataLoadingPage>() {

    override fun createBinding(): ShortDramaEmptyBinding {
        return ShortDramaEmptyBinding.inflate(layoutInflater)
    }

    override fun initData() {

    }

    override fun initView() {

    }

}
