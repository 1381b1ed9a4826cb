/*
 * A three-column location picker driven by keys: provinces, their towns and those towns' cities.
 * loadProvinces fetches the data when none is held, and refreshLists binds each column, either at
 * the stored weather code or at the first entries. Up and down keys go to the focused column,
 * which gets a pick listener that refills the columns to its right. Left and right move focus
 * between non-empty columns. The package-level fields are shared with the listener classes, which
 * read and rewrite them directly.
 */
package com.quadarix.baseView;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.quadarix.adapter.WeatherAreaAdapter;
import com.quadarix.comic.R;
import com.quadarix.data.Town;
import com.quadarix.data.City;
import com.quadarix.data.Province;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;

import java.util.ArrayList;

public class WeatherView extends AbsoluteLayout {
	private WeatherAreaAdapter provinceAdapter;
	WeatherAreaAdapter cityAdapter;
	WeatherAreaAdapter districtAdapter;

	/**
	 * Position selected in each column when it is bound. It stays at 0 when no stored code
	 * matches.
	 */
	int provinceIndex;

	int cityIndex;

	int districtIndex;

	private WeatherListView provinceList;
	WeatherListView cityList;
	WeatherListView districtList;
	private ImageView provinceFocusedIcon;
	ImageView cityFocusedIcon;
	ImageView districtFocusedIcon;
	/**
	 * Given to the district list each time that list is bound.
	 */
	WeatherCodeCallback saveWeatherCodeListener = new WeatherCodeSaveListener(this);

	StateChangeListener updateDoneCallback = new ProvinceLoadCallback(this);
	/**
	 * Attached to the province and city lists on every up or down key, before the key is
	 * forwarded.
	 */
	UpdateListDataListener provinceUpdateListener = new CityPickListener(this);
	UpdateListDataListener cityUpdateListener = new DistrictPickListener(this);

	/**
	 * False until the data is in and the columns are bound; dispatchKeyEvent swallows every key
	 * until then.
	 */
	boolean loaded = false;

	/**
	 * Cleared when an up or down key will scroll the province or city list. While it is false,
	 * left and right keys are consumed without moving focus, until a pick listener sets it again.
	 */
	boolean canNavigate = true;

	/**
	 * Code read in refreshLists; an empty string means none is stored.
	 */
	String weatherCode = null;

	private AppSettings settingsManager = null;

	RequestHelper weatherDataSource = null;

	ArrayList provinces = new ArrayList();
	ArrayList cities = new ArrayList();
	ArrayList districts = new ArrayList();

	/**
	 * Focused column: 0 for province, 1 for city, 2 for district; -1 only before initViews sets
	 * it.
	 */
	private int focusRow = -1;

	/**
	 * Each icon list holds three views in column order: province, city, district. The third right
	 * icon is the district column's chosen marker.
	 */
	ArrayList provinceUpIcons = new ArrayList();
	ArrayList provinceDownIcons = new ArrayList();

	ArrayList provinceRightIcons = new ArrayList();

	private Context context = null;

	/**
	 * 初始化设置天气界面
	 */
	public WeatherView(Context context) {
		super(context);
		initViews();
	}

	/**
	 * Linear search by id. An id that is not found gives 0, so the column falls back to its first
	 * entry.
	 */
	final int indexOfProvince(ArrayList list, String code) {
		for (int i = 0; i < list.size(); i++) {
			if (((Province) list.get(i)).id.equals(code)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Moves focus one column left only when the target column has data. When canNavigate is false
	 * the key is consumed and focus stays where it is.
	 */
	private boolean onKeyLeft(KeyEvent event) {
		boolean handled = true;
		if (canNavigate) {
			switch (focusRow) {
			case 0:
				handled = false;
				break;
			case 1:
				if (cities != null && !cities.isEmpty()) {
					cityList.setFocus(false);
				}
				if (provinces != null && !provinces.isEmpty()) {
					provinceList.setFocus(true);
					focusRow--;
				}
				handled = true;
				break;
			case 2:
				if (districts != null && !districts.isEmpty()) {
					districtList.setFocus(false);
				}
				if (cities != null && !cities.isEmpty()) {
					cityList.setFocus(true);
					focusRow--;
				}
				handled = true;
				break;
			default:
				handled = false;
				break;
			}
		}
		return handled;
	}

	final int indexOfCity(ArrayList list, String code) {
		for (int i = 0; i < list.size(); i++) {
			if (((Town) list.get(i)).id.equals(code)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Mirrors onKeyLeft: focus moves right only into a non-empty column, and the key is consumed
	 * while navigation is blocked.
	 */
	private boolean onKeyRight(KeyEvent event) {
		boolean handled = true;
		if (canNavigate) {
			switch (focusRow) {
			case 0:
				if (provinces != null && !provinces.isEmpty()) {
					provinceList.setFocus(false);
				}
				if (cities != null && !cities.isEmpty()) {
					cityList.setFocus(true);
					focusRow++;
				}
				handled = true;
				break;
			case 1:
				if (cities != null && !cities.isEmpty()) {
					cityList.setFocus(false);
				}
				if (districts != null && !districts.isEmpty()) {
					districtList.setFocus(true);
					focusRow++;
				}
				handled = true;
				break;
			case 2:
				handled = false;
				break;
			default:
				handled = false;
				break;
			}
		}
		return handled;
	}

	final int indexOfDistrict(ArrayList list, String code) {
		for (int i = 0; i < list.size(); i++) {
			if (((City) list.get(i)).id.equals(code)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * Puts every position back on the first entry before refreshLists recomputes them.
	 */
	private void resetFocus() {
		focusRow = 0;

		provinceIndex = 0;

		cityIndex = 0;

		districtIndex = 0;
	}

	/**
	 * Always reports the key as handled. The district list gets no pick listener because no column
	 * lies to its right.
	 */
	private boolean onKeyUp(KeyEvent event) {
		switch (focusRow) {
		case 0:
			// 列表将滚动时，在数据刷新完成前禁止左右切换
			if (!this.provinceList.isAtTop()) {
				this.canNavigate = false;
			}
			this.provinceList.setUpdateListData(provinceUpdateListener);
			this.provinceList.dispatchKeyEvent(event);
			break;
		case 1:
			if (!this.cityList.isAtTop()) {
				this.canNavigate = false;
			}
			this.cityList.setUpdateListData(cityUpdateListener);
			this.cityList.dispatchKeyEvent(event);
			break;
		case 2:
			this.districtList.dispatchKeyEvent(event);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * 初始化天气界面中左右移动的列表
	 */
	private void initViews() {
		this.context = this.getContext();
		this.weatherDataSource = RequestHelper.getInstance(context);
		settingsManager = AppSettings.getInstance();
		View weatherSettingView = LayoutInflater.from(context).inflate(
				R.layout.paul_setting_weather_layout, this, true);

		this.provinceList = ((WeatherListView) weatherSettingView
				.findViewById(R.id.weather_province));
		this.cityList = ((WeatherListView) weatherSettingView.findViewById(R.id.weather_city));
		this.districtList = ((WeatherListView) weatherSettingView
				.findViewById(R.id.weather_district));

		this.provinceUpIcons
				.add((ImageView) weatherSettingView.findViewById(R.id.weather_province_up));
		this.provinceUpIcons.add((ImageView) weatherSettingView.findViewById(R.id.weather_city_up));
		this.provinceUpIcons.add((ImageView) weatherSettingView
				.findViewById(R.id.weather_district_up));

		this.provinceDownIcons.add((ImageView) weatherSettingView
				.findViewById(R.id.weather_province_down));
		this.provinceDownIcons.add((ImageView) weatherSettingView
				.findViewById(R.id.weather_city_down));
		this.provinceDownIcons.add((ImageView) weatherSettingView
				.findViewById(R.id.weather_district_down));

		this.provinceFocusedIcon = ((ImageView) weatherSettingView
				.findViewById(R.id.weather_province_focused));
		this.cityFocusedIcon = ((ImageView) weatherSettingView
				.findViewById(R.id.weather_city_focused));
		this.districtFocusedIcon = ((ImageView) weatherSettingView
				.findViewById(R.id.weather_district_focused));

		this.provinceRightIcons.add((ImageView) weatherSettingView
				.findViewById(R.id.weather_province_right));
		this.provinceRightIcons.add((ImageView) weatherSettingView
				.findViewById(R.id.weather_city_right));
		this.provinceRightIcons.add((ImageView) weatherSettingView
				.findViewById(R.id.weather_district_chosen));

		// Starts with the province column focused and the first entries selected.
		focusRow = 0;

		provinceIndex = 0;

		cityIndex = 0;

		districtIndex = 0;
	}

	private boolean onKeyDown(KeyEvent event) {
		switch (focusRow) {
		case 0:
			if (!this.provinceList.isAtBottom()) {
				this.canNavigate = false;
			}
			this.provinceList.setUpdateListData(provinceUpdateListener);
			this.provinceList.dispatchKeyEvent(event);
			break;
		case 1:
			if (!this.cityList.isAtBottom()) {
				this.canNavigate = false;
			}
			this.cityList.setUpdateListData(cityUpdateListener);
			this.cityList.dispatchKeyEvent(event);
			break;
		case 2:
			this.districtList.dispatchKeyEvent(event);
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Only the district column acts on enter; the other columns leave the key unhandled.
	 */
	private boolean onKeyEnter(KeyEvent event) {
		boolean handled = false;
		if (focusRow == 2) {
			this.districtList.dispatchKeyEvent(event);
			handled = true;
		}

		return handled;
	}

	/**
	 * 先检测本地是否存有天气代码，据此选定省、市、区并刷新三个列表。
	 */
	public void refreshLists() {
		// The indices are zeroed first, so a code that is not found leaves every column on its
		// first entry.
		resetFocus();

		this.weatherCode = this.settingsManager.getCityCode();
		if (!"".equals(this.weatherCode)) {
			// Example: city id 010203 selects province 01, town 0102 and the city 010203 itself.
			String code = this.weatherDataSource.getCityByWeatherId(this.weatherCode).id;
			this.cities = this.weatherDataSource.getTownsByProvince(code.substring(0, 2));
			this.districts = this.weatherDataSource.getCitiesByTown(code.substring(0, 4));

			if (provinces != null && !provinces.isEmpty()) {
				this.provinceIndex = indexOfProvince(provinces, code.substring(0, 2));
			}

			if (cities != null && !cities.isEmpty()) {
				this.cityIndex = indexOfCity(cities, code.substring(0, 4));
			}

			if (districts != null && !districts.isEmpty()) {
				this.districtIndex = indexOfDistrict(districts, code);
			}
		} else {
			// With no stored code, the first province and its first town are shown. This branch
			// needs non-empty province and town lists.
			this.cities = this.weatherDataSource.getTownsByProvince(((Province) provinces.get(0))
					.id);
			this.districts = this.weatherDataSource.getCitiesByTown(((Town) this.cities.get(0)).id);
		}

		if (provinces != null && !provinces.isEmpty()) {
			this.provinceList.setIndicators(this.provinceFocusedIcon, (View) this.provinceUpIcons.get(0),
					(View) this.provinceDownIcons.get(0), (View) this.provinceRightIcons.get(0));
			this.provinceAdapter = new WeatherAreaAdapter(this.getContext(), provinces, 0);
			this.provinceList.bindAdapter(provinceAdapter, this.provinceIndex, 0);
			// The province column takes focus, matching the focusRow 0 set by resetFocus; the
			// other two columns are bound without focus.
			this.provinceList.setFocus(true);
		}

		if (cities != null && !cities.isEmpty()) {
			this.cityList.setIndicators(this.cityFocusedIcon, (View) this.provinceUpIcons.get(1),
					(View) this.provinceDownIcons.get(1), (View) this.provinceRightIcons.get(1));
			this.cityAdapter = new WeatherAreaAdapter(this.getContext(), cities, 1);
			this.cityList.bindAdapter(this.cityAdapter, this.cityIndex, 1);
			this.cityList.setFocus(false);
		}

		if (districts != null && !districts.isEmpty()) {
			this.districtList.setSaveWeatherCode(this.saveWeatherCodeListener);
			this.districtList.setIndicators(this.districtFocusedIcon, (View) this.provinceUpIcons.get(2),
					(View) this.provinceDownIcons.get(2), (View) this.provinceRightIcons.get(2));
			this.districtAdapter = new WeatherAreaAdapter(this.getContext(), districts, 2);
			this.districtList.bindAdapter(this.districtAdapter, this.districtIndex, 2);
			this.districtList.setFocus(false);
			// Flags the entry in the district column that matches the stored code.
			this.districtList.setChosenCode(districts, weatherCode);
		}
	}

	/**
	 * The first call only starts the fetch; ProvinceLoadCallback later sets provinces, calls
	 * refreshLists and sets loaded. Later calls rebind from the held list at once.
	 */
	public void loadProvinces() {
		// 省份列表为空时先请求数据，完成后由回调刷新
		if (this.provinces.size() == 0) {
			this.weatherDataSource.loadCities(this.updateDoneCallback);
		} else {
			refreshLists();
			this.loaded = true;
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent ev) {
		boolean handled = false;
		// Before loading finishes, and for every key release (action 1, ACTION_UP), the event is
		// consumed without effect.
		if (loaded && (ev.getAction() != 1)) {
			switch (ev.getKeyCode()) {
			case KeyEvent.KEYCODE_DPAD_UP:
				handled = onKeyUp(ev);
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				handled = onKeyDown(ev);
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				handled = onKeyLeft(ev);
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				handled = onKeyRight(ev);
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER:
				handled = onKeyEnter(ev);
				break;
			default:
				handled = false;
				break;
			}
		} else

			handled = true;

		return handled;
	}

}
