/*
 * Holds the filter settings for stranger search as a single app-wide instance. On creation it
 * reads the saved settings, then builds the location list for the account's region code from the
 * embedded JSON. After that it makes sure the saved location is one of those entries.
 * onFilterChanged updates the fields and writes them back under the same preference keys.
 * getDescription turns the current settings into a label built from string resources. reload
 * repeats the two load steps in the constructor's order.
 */
package com.jalrolix.mocha.helper;

import android.content.SharedPreferences;
import android.content.res.Resources;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.halotel.superapp.R;
import com.jalrolix.mocha.app.ApplicationController;
import com.jalrolix.mocha.database.model.BaseModel2;
import com.jalrolix.mocha.database.model.StrangerLocation;
import com.jalrolix.mocha.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class StrangerFilter {
	private static final String TAG = "d1";
	private static StrangerFilter instance;
	// Holds StrangerLocation objects parsed from LOCATION_JSON; validateLocations reads them back
	// as BaseModel2.
	private ArrayList locations = new ArrayList();
	private SharedPreferences preferences;
	private String location;
	private int ageMin;
	private int ageMax;
	private int sex;
	private boolean hideLocation;
	private List listeners;
	private ApplicationController applicationController;
	private Resources resources;

	private StrangerFilter(ApplicationController application) {
		this.applicationController = application;
		preferences = application.getSharedPreferences2();
		resources = applicationController.getResources();
		// Preferences must load first, because validateLocations compares the saved location
		// against the list that loadLocations builds.
		loadPreferences();
		loadLocations();
	}

	public static synchronized StrangerFilter getInstance(
			ApplicationController application) {
		if (instance == null)
			instance = new StrangerFilter(application);
		return instance;
	}

	// The list is created on first add; null listeners and duplicates are ignored.
	public void addListener(StrangerFilterListener l) {
		if (listeners == null)
			listeners = new ArrayList();
		if (l != null && !listeners.contains(l))
			listeners.add(l);
	}

	public int getAgeMax() {
		// The stored default of 80 is reported as -1, meaning no upper bound; getRawAgeMax gives
		// the stored value.
		return ageMax < 80 ? ageMax : -1;
	}

	public int getAgeMin() {
		// A stored minimum of 0 (the default) is reported as -1.
		return ageMin > 0 ? ageMin : -1;
	}

	public BaseModel2 getCurrentStranger() {
		return null;
	}


	public String getLocation() {
		return location;
	}

	public int getSex() {
		return sex;
	}

	private void loadLocations() {
		String current_country_iso = applicationController.getAccountBusiness().getRegionCode();
		locations = new ArrayList();
		try {
			JsonParser parser = new JsonParser();
			JsonObject locationObj = parser.parse(LOCATION_JSON).getAsJsonObject();
			JsonArray locationArray;
			// Unlisted region codes fall back to the "UNKNOWN" entry, whose single location has id
			// "-1". validateLocations then moves a saved location that isn't in the list to that
			// entry.
			if (locationObj.has(current_country_iso)) {
				locationArray = locationObj.getAsJsonArray(current_country_iso);
				locations = parseLocations(locationArray);
			} else {
				locationArray = locationObj.getAsJsonArray("UNKNOWN");
				locations = parseLocations(locationArray);
			}
		} catch (Exception e) {
			Logger.logErrorWithThrowable(TAG, "Exception", e);
		}
		validateLocations();
	}

	// Sex 1 adds the male label, 0 the female label, and any other value (the default -1) adds
	// "male/female". In nearby mode the text is the nearby label, a comma, then the sex label.
	// Otherwise the sex label, a comma and the formatted age range follow. For example, sex -1
	// with ages 18 and 80 gives "<male>/<female>, " plus filter_format(18, 80).
	public String getDescription(boolean isShowNearby) {
		StringBuilder builder = new StringBuilder();
		if (isShowNearby) {
			builder.append(resources.getString(R.string.nearby)).append(", ");
		} else {
			getCurrentStranger();
		}
		if (getSex() == 1) {
			if (!isShowNearby)
				builder.append(resources.getString(R.string.sex_male)).append(", ");
			else builder.append(resources.getString(R.string.sex_male));
		} else if (getSex() == 0) {
			if (!isShowNearby)
				builder.append(resources.getString(R.string.sex_female)).append(", ");
			else builder.append(resources.getString(R.string.sex_female));
		} else {
			builder.append(resources.getString(R.string.sex_male)).append("/");
			if (!isShowNearby)
				builder.append(resources.getString(R.string.sex_female)).append(", ");
			else builder.append(resources.getString(R.string.sex_female));
		}
		if (!isShowNearby) {
			int age1 = ageMin;
			// A stored minimum of 60 is shown as 61.
			if (ageMin == 60)
				age1 = 61;
			// The raw maximum is passed, so 80 is shown as a number rather than as -1.
			builder.append(resources.getString(
					R.string.filter_format, age1, getRawAgeMax()));
		}
		return builder.toString();
	}

	public void loadPreferences() {
		// Defaults are the account's region code for location, -1 for sex, 0 for minimum age, 80
		// for maximum age, and false for hiding location.
		location = preferences.getString("stranger_filter_location",
				applicationController.getAccountBusiness().getRegionCode());
		sex = preferences
				.getInt(
						"stranger_filter_sex",
						-1);
		hideLocation = preferences.getBoolean("stranger_hide_location", false);
		ageMin = preferences.getInt("stranger_filter_age_min", 0);
		ageMax = preferences.getInt("stranger_filter_age_max", 80);
	}

	// Keeps the choice (a null location keeps the current one) under the keys loadPreferences reads.
	public void onFilterChanged(BaseModel2 location, int sex, int ageMin, int ageMax,
			boolean hideLocation) {
		if (location != null) this.location = location.getId();
		this.sex = sex;
		this.ageMin = ageMin;
		this.ageMax = ageMax;
		this.hideLocation = hideLocation;
		preferences.edit().putString("stranger_filter_location", this.location).putInt("stranger_filter_sex", sex)
				.putBoolean("stranger_hide_location", hideLocation).putInt("stranger_filter_age_min", ageMin)
				.putInt("stranger_filter_age_max", ageMax).apply();
	}

	public void removeListener(StrangerFilterListener l) {
		if (listeners != null)
			listeners.remove(l);
	}

	private ArrayList parseLocations(JsonArray countryArray) {
		ArrayList result = new ArrayList();
		if (countryArray != null) {
			try {
				int size = countryArray.size();
				Gson gson = new Gson();
				// The exception handler sits outside the loop, so a bad element stops parsing but
				// keeps the locations read before it.
				for (int i = 0; i < size; i++) {
					result.add(gson.fromJson(countryArray.get(i), StrangerLocation.class));
				}
			} catch (Exception e) {
				Logger.logErrorWithThrowable(TAG, "Exception", e);
			}
		}
		return result;
	}

	// Maps region codes to arrays of locations, each with name, short_name and id. The Haiti name
	// comes from a string resource while the class loads, so ApplicationController.getInstance()
	// must already return an instance by then.
	private static final String LOCATION_JSON = "{\"UNKNOWN\":[{\"name\":\"All\",\"short_name\":\"ALL\",\"id\":\"-1\"}],\"VN\":[{\"name\":\"Việt Nam\",\"short_name\":\"VN\",\"id\":\"VN\"},{\"name\":\"An Giang\",\"short_name\":\"AG\",\"id\":\"A076\"},{\"name\":\"Bà Rịa-Vũng Tàu\",\"short_name\":\"BV\",\"id\":\"V064\"},{\"name\":\"Bạc Liêu\",\"short_name\":\"BL\",\"id\":\"B781\"},{\"name\":\"Bắc Kạn\",\"short_name\":\"BK\",\"id\":\"B281\"},{\"name\":\"Bắc Giang\",\"short_name\":\"BG\",\"id\":\"B240\"},{\"name\":\"Bắc Ninh\",\"short_name\":\"BN\",\"id\":\"B241\"},{\"name\":\"Bến Tre\",\"short_name\":\"BT\",\"id\":\"B075\"},{\"name\":\"Bình Dương\",\"short_name\":\"BD\",\"id\":\"B650\"},{\"name\":\"Bình Định\",\"short_name\":\"BĐ\",\"id\":\"B056\"},{\"name\":\"Bình Phước\",\"short_name\":\"BP\",\"id\":\"B651\"},{\"name\":\"Bình Thuận\",\"short_name\":\"BTh\",\"id\":\"B062\"},{\"name\":\"Cà Mau\",\"short_name\":\"CM\",\"id\":\"C780\"},{\"name\":\"Cao Bằng\",\"short_name\":\"CB\",\"id\":\"C026\"},{\"name\":\"Cần Thơ\",\"short_name\":\"CT\",\"id\":\"C710\"},{\"name\":\"Đà Nẵng\",\"short_name\":\"ĐNa\",\"id\":\"D511\"},{\"name\":\"Đắk Lắk\",\"short_name\":\"ĐL\",\"id\":\"D500\"},{\"name\":\"Đắk Nông\",\"short_name\":\"ĐNo\",\"id\":\"D501\"},{\"name\":\"Điện Biên\",\"short_name\":\"ĐB\",\"id\":\"D230\"},{\"name\":\"Đồng Nai\",\"short_name\":\"ĐN\",\"id\":\"D061\"},{\"name\":\"Đồng Tháp\",\"short_name\":\"ĐT\",\"id\":\"D067\"},{\"name\":\"Gia Lai\",\"short_name\":\"GL\",\"id\":\"G059\"},{\"name\":\"Hà Giang\",\"short_name\":\"HG\",\"id\":\"H019\"},{\"name\":\"Hà Nam\",\"short_name\":\"HNA\",\"id\":\"N351\"},{\"name\":\"Hà Nội\",\"short_name\":\"HAN\",\"id\":\"H004\"},{\"name\":\"Hà Tĩnh\",\"short_name\":\"HT\",\"id\":\"H039\"},{\"name\":\"Hải Dương\",\"short_name\":\"HD\",\"id\":\"H320\"},{\"name\":\"Hải Phòng\",\"short_name\":\"HP\",\"id\":\"H031\"},{\"name\":\"Hậu Giang\",\"short_name\":\"HG\",\"id\":\"H711\"},{\"name\":\"Hòa Bình\",\"short_name\":\"HB\",\"id\":\"H018\"},{\"name\":\"TP Hồ Chí Minh\",\"short_name\":\"SG\",\"id\":\"T008\"},{\"name\":\"Hưng Yên\",\"short_name\":\"HY\",\"id\":\"H321\"},{\"name\":\"Khánh Hòa\",\"short_name\":\"KH\",\"id\":\"K058\"},{\"name\":\"Kiên Giang\",\"short_name\":\"KG\",\"id\":\"K077\"},{\"name\":\"Kon Tum\",\"short_name\":\"KT\",\"id\":\"K060\"},{\"name\":\"Lai Châu\",\"short_name\":\"LC\",\"id\":\"L231\"},{\"name\":\"Lạng Sơn\",\"short_name\":\"LS\",\"id\":\"L025\"},{\"name\":\"Lào Cai\",\"short_name\":\"LCa\",\"id\":\"L020\"},{\"name\":\"Lâm Đồng\",\"short_name\":\"LĐ\",\"id\":\"L063\"},{\"name\":\"Long An\",\"short_name\":\"LA\",\"id\":\"L072\"},{\"name\":\"Nam Định\",\"short_name\":\"NĐ\",\"id\":\"N350\"},{\"name\":\"Nghệ An\",\"short_name\":\"NA\",\"id\":\"N038\"},{\"name\":\"Ninh Bình\",\"short_name\":\"NB\",\"id\":\"N030\"},{\"name\":\"Ninh Thuận\",\"short_name\":\"NT\",\"id\":\"N068\"},{\"name\":\"Phú Thọ\",\"short_name\":\"PT\",\"id\":\"P210\"},{\"name\":\"Phú Yên\",\"short_name\":\"PY\",\"id\":\"P057\"},{\"name\":\"Quảng Bình\",\"short_name\":\"QB\",\"id\":\"Q052\"},{\"name\":\"Quảng Nam\",\"short_name\":\"QNa\",\"id\":\"Q510\"},{\"name\":\"Quảng Ngãi\",\"short_name\":\"QNg\",\"id\":\"Q055\"},{\"name\":\"Quảng Ninh\",\"short_name\":\"QN\",\"id\":\"Q033\"},{\"name\":\"Quảng Trị\",\"short_name\":\"QT\",\"id\":\"Q053\"},{\"name\":\"Sóc Trăng\",\"short_name\":\"ST\",\"id\":\"S079\"},{\"name\":\"Sơn La\",\"short_name\":\"SL\",\"id\":\"S022\"},{\"name\":\"Tây Ninh\",\"short_name\":\"TN\",\"id\":\"T066\"},{\"name\":\"Thái Bình\",\"short_name\":\"TB\",\"id\":\"T036\"},{\"name\":\"Thái Nguyên\",\"short_name\":\"TNg\",\"id\":\"T280\"},{\"name\":\"Thanh Hóa\",\"short_name\":\"TH\",\"id\":\"T037\"},{\"name\":\"Thừa Thiên Huế\",\"short_name\":\"TTH\",\"id\":\"T054\"},{\"name\":\"Tiền Giang\",\"short_name\":\"TG\",\"id\":\"T073\"},{\"name\":\"Trà Vinh\",\"short_name\":\"TV\",\"id\":\"T074\"},{\"name\":\"Tuyên Quang\",\"short_name\":\"TQ\",\"id\":\"T027\"},{\"name\":\"Vĩnh Long\",\"short_name\":\"VL\",\"id\":\"V070\"},{\"name\":\"Vĩnh Phúc\",\"short_name\":\"VP\",\"id\":\"V211\"},{\"name\":\"Yên Bái\",\"short_name\":\"YB\",\"id\":\"Y029\"}],\"KH\":[{\"name\":\"Campuchia\",\"short_name\":\"KH\",\"id\":\"KH\"},{\"name\":\"Việt Nam\",\"short_name\":\"VN\",\"id\":\"VN\"}],\"LA\":[{\"name\":\"Lào\",\"short_name\":\"LA\",\"id\":\"LA\"},{\"name\":\"Việt Nam\",\"short_name\":\"VN\",\"id\":\"VN\"}],\"TL\":[{\"name\":\"Đông Timor\",\"short_name\":\"TL\",\"id\":\"TL\"},{\"name\":\"Việt Nam\",\"short_name\":\"VN\",\"id\":\"VN\"}],\"MZ\":[{\"name\":\"Mozambique\",\"short_name\":\"MZ\",\"id\":\"MZ\"},{\"name\":\"Việt Nam\",\"short_name\":\"VN\",\"id\":\"VN\"}],\"CM\":[{\"name\":\"Cameroon\",\"short_name\":\"CM\",\"id\":\"CM\"},{\"name\":\"Việt Nam\",\"short_name\":\"VN\",\"id\":\"VN\"}],\"BI\":[{\"name\":\"Burundi\",\"short_name\":\"BI\",\"id\":\"BI\"},{\"name\":\"Việt Nam\",\"short_name\":\"VN\",\"id\":\"VN\"}],\"TZ\":[{\"name\":\"Tanzania\",\"short_name\":\"TZ\",\"id\":\"TZ\"},{\"name\":\"Việt Nam\",\"short_name\":\"VN\",\"id\":\"VN\"}],\"HT\":[{\"name\":\""
			+ ApplicationController.getInstance().getResources().getString(R.string.haiti_country) + "\",\"short_name\":\"HT\",\"id\":\"HT\"},{\"name\":\"Việt Nam\",\"short_name\":\"VN\",\"id\":\"VN\"}],\"PE\":[{\"name\":\"Peru\",\"short_name\":\"PE\",\"id\":\"PE\"},{\"name\":\"Việt Nam\",\"short_name\":\"VN\",\"id\":\"VN\"}],\"MM\":[{\"name\":\"Myanmar\",\"short_name\":\"MM\",\"id\":\"MM\"},{\"name\":\"Việt Nam\",\"short_name\":\"VN\",\"id\":\"VN\"}]}";

	public ArrayList getLocations() {
		return locations;
	}

	private void validateLocations() {
		// a saved location that is not in the list falls back to the list's first one
		Iterator iterator = locations.iterator();
		while (iterator.hasNext()) {
			BaseModel2 location = (BaseModel2) iterator.next();
			if (location.getId().equals(this.location)) return;
		}
		// With an empty list, the saved location is left as it was.
		if (!locations.isEmpty()) {
			BaseModel2 location = (BaseModel2) locations.get(0);
			this.location = location.getId();
		}
	}

	public int getRawAgeMax() {
		return ageMax;
	}

	// Picks up changes made to the preferences or to the account's region code since creation,
	// re-validating the location.
	public void reload() {
		loadPreferences();
		loadLocations();
	}

	public interface StrangerFilterListener {
	}

}
