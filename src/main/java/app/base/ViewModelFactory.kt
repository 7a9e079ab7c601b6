/*
 * Builds SettingsViewModel and DeactivateViewModel with one AuthRepository that both share, and
 * leaves any other class to the default no-argument creation.
 */
package app.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.api.ApiClient
import com.sollano.shortbinge.business.RemoteConfigHelper
import auth.AuthRepository
import app.settings.DeactivateViewModel
import app.settings.SettingsViewModel

class ViewModelFactory : ViewModelProvider.NewInstanceFactory() {

    private val repository: AuthRepository

    /**
     * The API client is built once per factory, from the account base URL read from remote config
     * at construction time.
     */
    init {
        val baseUrl = RemoteConfigHelper.getInstance().getAccountBaseUrl()
        val api = ApiClient.createApi(baseUrl)
        repository = AuthRepository(api)
    }

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return if (modelClass.isAssignableFrom(SettingsViewModel::class.java)) {
            SettingsViewModel(repository) as T
        } else if (modelClass.isAssignableFrom(DeactivateViewModel::class.java)) {
            DeactivateViewModel(repository) as T
        } else {
            super.create(modelClass)
        }
    }
}
