package listener;

import com.jalrolix.mocha.module.selfcare.model.SCAirTimeInfo;

/**
 * Airtime lists report the offer the user taps (AirtimeAdapter, SelfCareAirTimeAdapter;
 * implemented by AirtimeDataFragment and AirtimeCreditFragment).
 */
public interface AirtimeListener {
    void onAirtimeAction(SCAirTimeInfo item);
}
