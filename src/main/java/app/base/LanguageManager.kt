/*
 * Chooses the app language and device country, storing both in the SHARED_PREFERENCES_LANGUAGE
 * preferences and caching the country and the matched language model in memory. A stored language
 * is used as is; without one, the device locale is matched against language models parsed from
 * remote config, with AppKeys.instance.prefix as the fallback. applyLocale turns the chosen
 * language into a context whose configuration uses that locale, and it also sets the process
 * default locale.
 */
package app.base

import android.content.Context
import android.content.res.Configuration
import com.sollano.shortbinge.business.RemoteConfigHelper
import com.sollano.shortbinge.data.model.AppLanguageModel
import app.util.AppHelper
import app.util.AppKeys
import java.util.Locale

object LanguageManager {
    
    private var selectedLanguage: AppLanguageModel? = null
    /**
     * Starts empty, so the first refreshCountry call detects the country.
     */
    private var countryCode: String? = ""
    
    val country: String?
        get() = countryCode
    
    fun resolveDeviceLanguage(context: Context): String {
        val prefs = context.getSharedPreferences("SHARED_PREFERENCES_LANGUAGE", Context.MODE_PRIVATE)
        var lang = prefs.getString("PREF_LANGUAGE_DEVICE", "")
        
        // Every model is checked, so when several share a code the last one wins; the match
        // ignores case, so device language en matches a model coded EN but not en-US.
        if (lang.isNullOrEmpty()) {
            val defaultLocale = Locale.getDefault().language
            val models = loadLanguageModels()
            for (model in models) {
                if (model.languageCode.equals(defaultLocale, ignoreCase = true)) {
                    lang = model.languageCode
                    selectedLanguage = model
                }
            }
            if (lang.isNullOrEmpty()) {
                lang = AppKeys.instance.prefix
            }
        }
        return lang!!
    }
    
    fun loadLanguageModels(): List<AppLanguageModel> {
        val models = mutableListOf<AppLanguageModel>()
        // A parse failure or a null result gives an empty list, which sends callers to the prefix
        // fallback.
        try {
            val parsed = com.blankj.utilcode.util.GsonUtils.fromJson<List<AppLanguageModel>>(
                RemoteConfigHelper.getInstance().languages,
                com.blankj.utilcode.util.GsonUtils.getListType(AppLanguageModel::class.java)
            )
            if (parsed != null) {
                models.addAll(parsed)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return models
    }
    
    fun refreshCountry(context: Context?, force: Boolean) {
        if (context == null) return
        
        val prefs = context.getSharedPreferences("SHARED_PREFERENCES_LANGUAGE", Context.MODE_PRIVATE)
        
        // Detect again when forced or nothing is cached in memory; otherwise reload the stored country.
        if (force || countryCode.isNullOrEmpty()) {
            val detected = AppHelper.detectCountryCode(context)
            // Preferences are written only when the detected value differs from the cached one.
            if (detected != countryCode) {
                countryCode = detected
                prefs.edit().putString("PREF_COUNTRY_DEVICE", countryCode).apply()
            }
        } else {
            // Reached only when a country is already cached; the cached value is replaced by the
            // stored one, and detection runs again only if nothing is stored.
            var stored = prefs.getString("PREF_COUNTRY_DEVICE", "")
            countryCode = stored
            if (stored.isNullOrEmpty()) {
                countryCode = AppHelper.detectCountryCode(context)
                prefs.edit().putString("PREF_COUNTRY_DEVICE", countryCode).apply()
            }
        }
    }
    
    fun saveLanguage(context: Context, model: AppLanguageModel) {
        context.getSharedPreferences("SHARED_PREFERENCES_LANGUAGE", Context.MODE_PRIVATE)
            .edit()
            .putString("PREF_LANGUAGE_DEVICE", model.languageCode)
            .apply()
        // The returned context is not used here; the call still sets the process default locale.
        applyLocale(context, false)
    }
    
    fun applyLocale(context: Context?, detectCountry: Boolean): Context? {
        if (context == null) return null
        
        val prefs = context.getSharedPreferences("SHARED_PREFERENCES_LANGUAGE", Context.MODE_PRIVATE)
        var lang = prefs.getString("PREF_LANGUAGE_DEVICE", "")
        
        if (lang.isNullOrEmpty()) {
            // With detectCountry the country is always detected again and no model is matched, so
            // the language falls back to the prefix.
            if (detectCountry) {
                countryCode = AppHelper.detectCountryCode(context)
                prefs.edit().putString("PREF_COUNTRY_DEVICE", countryCode).apply()
            } else {
                if (countryCode.isNullOrEmpty()) {
                    countryCode = AppHelper.detectCountryCode(context)
                    prefs.edit().putString("PREF_COUNTRY_DEVICE", countryCode).apply()
                }
                val models = loadLanguageModels()
                val defaultLocale = Locale.getDefault().language
                for (model in models) {
                    // Unlike resolveDeviceLanguage this matches by prefix and is case-sensitive,
                    // so device en matches both en and en-US; the last matching model wins.
                    if (model.languageCode?.startsWith(defaultLocale) == true) {
                        lang = model.languageCode
                        selectedLanguage = model
                    }
                }
            }
            if (lang.isNullOrEmpty()) {
                lang = AppKeys.instance.prefix
            }
        }
        
        val resources = context.resources
        val config = Configuration(resources.configuration)
        try {
            // A tag that cannot be parsed gives an undefined locale rather than throwing.
            val locale = Locale.forLanguageTag(lang ?: AppKeys.instance.prefix)
            Locale.setDefault(locale)
            config.setLocale(locale)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Callers have to use the returned context, because the resources of the context passed in
        // keep their old configuration.
        return context.createConfigurationContext(config)
    }
}
