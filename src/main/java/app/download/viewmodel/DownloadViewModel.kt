/*
 * Backs a downloads screen by building a song DAO, a download manager over it and a repository
 * over both, each lazily on first use, then routing every call through the repository. Fetches,
 * deletes and full loads run in the app-wide coroutine scope and hand their results back on the
 * main thread. loadData turns stored download rows into AllModel items, posts them to the
 * downloads LiveData and tells the hosting activity, if it is a RecyclerNavigator, when loading
 * begins, finishes or finds nothing.
 */
package app.download.viewmodel

import androidx.lifecycle.MutableLiveData
import app.base.BaseListViewModel
import app.download.DownloadListener
import app.download.SongDownloadManager
import repository.BankScreens
import com.sollano.shortbinge.App
import com.sollano.shortbinge.interfaces.listener.RecyclerNavigator
import com.jalrolix.mocha.module.valtelix.model.AllModel
import com.jalrolix.mocha.module.valtelix.model.DownloadState
import dao.SongDao
import entities.DownloadEvent
import app.scope.AppScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DownloadViewModel : BaseListViewModel() {
    /**
     * The three lazy properties depend on each other in order: the repository forces the download
     * manager, which forces the DAO, so first touching any one builds only what it needs.
     */
    private val dao: SongDao by lazy { createDao() }
    private val localSource: SongDownloadManager by lazy { createLocalSource() }
    private val repository: BankScreens by lazy { createRepository() }

    private fun createDao(): SongDao = App.instance.database.getSongDao()

    private fun createLocalSource(): SongDownloadManager = SongDownloadManager(App.instance, dao)

    private fun createRepository(): BankScreens = BankScreens(dao, localSource)

    val downloads: MutableLiveData<ArrayList<AllModel>> by lazy { newLiveData() }

    private fun newLiveData(): MutableLiveData<ArrayList<AllModel>> = MutableLiveData()

    private val items = ArrayList<AllModel>()

    fun saveModel(model: AllModel) {
        repository.save(model)
    }

    /**
     * A null or empty id returns at once without calling either callback; otherwise onSuccess
     * receives the repository result, which may be null, and any Exception from the fetch goes to
     * onFailure, both on the main thread.
     */
    fun fetchItem(id: String?, onSuccess: (DownloadEvent?) -> Unit, onFailure: (Exception) -> Unit) {
        if (id.isNullOrEmpty()) return

        AppScope.scope.launch {
            try {
                val result = repository.fetchSong(id)

                withContext(Dispatchers.Main) {
                    onSuccess(result)
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    onFailure(e)
                }
            }
        }
    }

    /**
     * Same contract as fetchItem: a null or empty id invokes neither callback.
     */
    fun deleteItem(id: String?, onSuccess: () -> Unit, onFailure: (Exception) -> Unit) {
        if (id.isNullOrEmpty()) return

        AppScope.scope.launch {
            try {
                repository.deleteSong(id)

                withContext(Dispatchers.Main) {
                    onSuccess()
                }
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    onFailure(e)
                }
            }
        }
    }

    fun removeItem(listener: DownloadListener) {
        repository.removeListener(listener)
    }

    /**
     * loadBegin is signalled before the coroutine starts, and a null result from loadAll is
     * handled like an empty one.
     */
    override fun loadData() {
        val navigator = activity as? RecyclerNavigator
        navigator?.loadBegin()

        AppScope.scope.launch {
            val result = repository.loadAll()

            // Each load fills its own list, so the list posted by the previous load is left untouched.
            val items = ArrayList<AllModel>()

            result?.let {
                for (item in result) {
                    val model = AllModel()

                    model.id = item.id.toLong()
                    model.name = item.name
                    model.imagePath = item.image
                    model.filePath = item.filePath
                    // A missing file size is stored as 0.
                    model.setFileSize(item.fileSize ?: 0L)
                    model.setState(item.state)
                    model.downloadUrl = item.downloadUrl

                    // Downloaded items play from the local file, others from the remote URL
                    if (DownloadState.SUCCESS == model.getState()) {
                        model.setMediaUrl(item.filePath)
                        model.setFromDownload(true)
                    } else {
                        model.setMediaUrl(item.mediaUrl)
                        model.setFromDownload(false)
                    }

                    items.add(model)
                }
            }

            withContext(Dispatchers.Main) {
                // The activity is looked up again here on the main thread; on an empty result
                // downloads keeps whatever list it held before and only loadEmpty is called.
                if (items.isEmpty()) {
                    (activity as? RecyclerNavigator)?.loadEmpty()
                } else {
                    // Each load posts a new list, so observers keep a list that does not change later.
                    downloads.value = items
                    (activity as? RecyclerNavigator)?.loadFinished()
                }
            }
        }
    }
}
