/*
 * Keeps one ExoVideoView per named playback scene in a map shared through a singleton, so every
 * screen sees the same players. Each scene getter lazily builds its player from the top activity
 * with its own looping and scaling settings, then stores it under a fixed key. The
 * PlayerScene-based methods look players up by the enum constant's name, so they find only a
 * player whose stored key equals that name. switchTo and pauseOthers walk every stored player and
 * pause all but the target.
 */
package app.player.pool

import app.player.render.FixedScaleRenderViewFactory
import app.player.render.SmartScaleRenderViewFactory
import app.util.AppKeys.PlayerScene
import com.blankj.utilcode.util.ActivityUtils
import com.sollano.shortbinge.player.widget.videoview.ExoVideoView

class PlayerManager {
    /**
     * Keyed by scene name; a key is present only while a created player is stored, since failed
     * creation never inserts and releasePlayer removes the entry.
     */
    private val players = HashMap<String, ExoVideoView>()

    var playbackEnabled: Boolean = true
    var backgroundPlayEnabled: Boolean = true

    companion object {
        private var instance: PlayerManager? = null

        /**
         * Creates the shared instance on the first call and returns that same object afterwards.
         */
        fun getInstance(): PlayerManager {
            if (instance == null) instance = PlayerManager()
            return instance!!
        }
    }

    /**
     * Returns null when the top activity is not alive, so no view is built without a live context;
     * the looping and caching set here are defaults that each scene getter may override.
     */
    private fun createPlayer(): ExoVideoView? {
        val context = ActivityUtils.getTopActivity()
        if (!ActivityUtils.isActivityAlive(context)) return null

        val t = ExoVideoView(context)
        t.setLooping(true)
        t.setCacheEnabled(true)
        return t
    }

    fun getPlayer(playerType: PlayerScene): ExoVideoView? {
        return players[playerType.name]
    }

    @Synchronized
    fun getPlayerDetail(): ExoVideoView? {
        var t = players["PlayerDetail"]
        if (t == null) {
            t = createPlayer()
            // Creation failed, so the key stays absent and the next call tries again.
            if (t == null) players.remove("PlayerDetail")
            else {
                // Player-specific configuration
                t.setCacheEnabled(true);
                t.setLooping(false);
                t.setRenderViewFactory(SmartScaleRenderViewFactory.create())
                players["PlayerDetail"] = t
            }
        }
        return t
    }

    @Synchronized
    fun getHomeFlashHotPlayer(): ExoVideoView? {
        var t = players["HomeFlashHot"]
        if (t == null) {
            t = createPlayer()
            if (t == null) players.remove("HomeFlashHot")
            else {
                // Player-specific configuration
                t.setLooping(true)
                t.setCacheEnabled(true)
                t.setRenderViewFactory(FixedScaleRenderViewFactory.create())
                players["HomeFlashHot"] = t
            }
        }
        return t
    }

    @Synchronized
    fun getForYouPlayer(): ExoVideoView? {
        var t = players["ForYou"]
        if (t == null) {
            t = createPlayer()
            if (t == null) players.remove("ForYou")
            else {
                // Player-specific configuration
                t.setLooping(false)
                t.setCacheEnabled(true)
                t.setRenderViewFactory(SmartScaleRenderViewFactory.create())
                players["ForYou"] = t
            }
        }
        return t
    }

    @Synchronized
    fun getPlayerRecommendPlayer(): ExoVideoView? {
        var t = players["PlayerRecommend"]
        if (t == null) {
            t = createPlayer()
            if (t == null) players.remove("PlayerRecommend")
            else {
                // Player-specific configuration
                t.setLooping(true)
                t.setCacheEnabled(true)
                t.setRenderViewFactory(FixedScaleRenderViewFactory.create())
                players["PlayerRecommend"] = t
            }
        }
        return t
    }

    fun pausePlayer(playerType: PlayerScene) {
        players[playerType.name]?.pause()
    }

    fun releasePlayer(playerType: PlayerScene) {
        // Releasing before removing means the next scene getter call builds a fresh player instead
        // of returning a released one.
        players[playerType.name]?.release()
        players.remove(playerType.name)
    }

    // Switch to target player, pausing all the others
    fun switchTo(playerType: PlayerScene): Boolean {
        // For an unknown scene nothing is paused or resumed. Example: with ForYou and PlayerDetail
        // stored, switching to ForYou resumes it, pauses PlayerDetail and returns true.
        if (!players.keys.contains(playerType.name)) return false
        var switched = false
        for (key in players.keys) {
            if (playerType.name == key) {
                players[key]?.resume()
                switched = true
                continue
            }
            players[key]?.pause()
        }
        return switched
    }

    // Pause all other players
    fun pauseOthers(playerType: PlayerScene): Boolean {
        // Same walk as switchTo, but it leaves the target's state untouched; when the target is
        // not stored it returns false without pausing anything.
        return if (!players.keys.contains(playerType.name)) false
        else {
            var found = false
            for (key in players.keys) {
                if (playerType.name == key) {
                    found = true
                    continue
                }
                players[key]?.pause()
            }
            found
        }
    }
}
