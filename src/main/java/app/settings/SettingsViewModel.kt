/*
 * Holds the settings screen state: a logout result fed by AuthRepository, and a formatted
 * cache-size string that both the size calculation and cache clearing post to. It registers itself
 * with the app's listenerUtils on creation and removes itself in onCleared, so the registration
 * lasts exactly as long as the view model. Cache work runs in AppScope rather than viewModelScope,
 * so it can continue after the view model is cleared, while logout is cancelled along with it.
 */
package app.settings

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.api.ApiClient
import app.base.DataLoadingPage
import app.cache.ImageCacheManager
import app.scope.AppScope
import com.jalrolix.mocha.helper.FileUtils2
import auth.AuthRepository
import app.util.AppHelper
import com.sollano.shortbinge.App
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.data.model.DataApiResponse
import com.sollano.shortbinge.interfaces.listener.AuthListener
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SettingsViewModel(private val authRepository: AuthRepository) : DataLoadingPage(),
    AuthListener {
    /**
     * Exposed as mutable so the fragment can observe it directly; only logout writes to it.
     */
    val logoutResult: MutableLiveData<DataApiResponse<Boolean>> = MutableLiveData<DataApiResponse<Boolean>>()
    /**
     * Private writable source behind cacheSizeData. postValue is used because the writes come from
     * AppScope coroutines.
     */
    private val cacheSize = MutableLiveData<String>()
    val cacheSizeData: LiveData<String> = cacheSize


    init {
        App.Companion.instance.listenerUtils.addAuthThenLogin(this)
        loadData()
    }

    /**
     * A zero size is posted after the image cache is cleared but before the cache directory is
     * emptied, so the screen shows 0 while files may still be being deleted.
     */
    fun clearCache(context: Context) {
        AppScope.Companion.instance.launch {
            ImageCacheManager.clear(App.Companion.instance)
            cacheSize.postValue(AppHelper.formatFileSize(0L))
            val dir = context.getCacheDir()
            FileUtils2.clearDirectory(dir)
        }
    }

    /**
     * Sums the byte length of every file that walkFiles yields for the cache directory. For
     * example, files of 1024 and 2048 bytes give 3072 before formatting, and an empty directory
     * gives 0.
     */
    fun calculateCacheSize(context: Context) {
        AppScope.Companion.instance.launch {
            cacheSize.postValue(
                AppHelper.formatFileSize(
                    FileUtils2.walkFiles(File(context.getCacheDir(), ""))
                        .map { obj: File -> obj.length() }
                        .sum()
                )
            )
        }
    }

    fun logout() {
        // The repository call runs on the IO dispatcher, and the result is assigned with value
        // after returning to the main dispatcher, as setValue requires.
        viewModelScope.launch {
            val response = withContext(Dispatchers.IO) {
                authRepository.logout()
            }
            logoutResult.value = response
        }
    }

    override fun onCleared() {
        App.Companion.instance.listenerUtils.removeAuthListener(this)
        super.onCleared()
    }



    /**
     * Each call to create builds a fresh account API from the remote-config base URL; the
     * unchecked cast assumes the request is for SettingsViewModel.
     */
    class SettingsViewModelFactory : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            val accountApi = ApiClient.createApi(
                RemoteConfigHelper.Companion.getInstance().getAccountBaseUrl()
            )
            return SettingsViewModel(AuthRepository(accountApi)) as T
        }
    }

    /**
     * Both AuthListener callbacks are empty, so auth events received through the registration in
     * init have no effect here.
     */
    override fun onLogin() {

    }

    override fun onLogout() {

    }
}
