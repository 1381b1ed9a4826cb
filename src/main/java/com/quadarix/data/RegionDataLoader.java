/*
 * Runs one background job chosen by setLoadType and reports its outcome through RegionDataHandler
 * to a one-shot ResultCallback, with 2 for done and 1 for error. Jobs 1 and 2 clear stored
 * AppSettings data, and jobs 4 and 5 load the collect and history tables into CacheDatabase. Job 3
 * parses a bundled JSON resource into province, town and city lookups that the getters serve. Set
 * the job, the context (needed for 3) and the callback before run; the handler is bound when the
 * loader is constructed.
 */
package com.quadarix.data;

import android.content.Context;
import android.os.Handler;

import com.quadarix.comic.R;
import com.quadarix.helper.AppSettings;
import com.quadarix.helper.ResultCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegionDataLoader implements Runnable {
	ResultCallback listener = null;
	private int loadState = 0;
	private Context context = null;
	private ArrayList provinces = null;
	//保存【省份id:区县列表】
	private Map townsByProvince = null;
	//保存【区县id:城市列表】
	private Map citiesByTown = null;
	/**
	 * Maps weather_id to City; a later city with the same weather_id replaces the earlier one.
	 */
	private Map cityByWeatherId = null;
	private Handler handler;

	public RegionDataLoader(){
		handler = new RegionDataHandler(this);
	}
	
    private void loadWeatherData(){
    	// Without a context nothing is loaded and no state is sent, so the callback is never
    	// called.
    	if(context==null)
    		return;
    	// The four containers are created together on the first load and reused afterwards.
    	if(provinces==null){
    		provinces = new ArrayList();
    		townsByProvince = new HashMap();
    		citiesByTown = new HashMap();
    		cityByWeatherId = new HashMap();
    	}
    	InputStream inputStream = context.getResources().openRawResource(R.raw.weather);
    	String retString = null;        
        try{  
            // Reads the raw resource with one read of available() bytes and decodes it as UTF-8; a
            // read failure reports state 1.
            int length = inputStream.available();
            byte[] buffer = new byte[length];
            inputStream.read(buffer);                      
            retString = new String(buffer,"utf-8");
        }
        catch(IOException e){
        	sendState(1);
            return; 
        }  
        finally{
            try{
                inputStream.close();
            }
            catch(IOException e){
            }
        }
    	
        try {
			JSONArray array = new JSONArray(retString);
			// Containers are emptied only after the text parses as an array. A later JSONException
			// reports 1 but keeps the entries added so far.
			provinces.clear();
			townsByProvince.clear();
			citiesByTown.clear();
			cityByWeatherId.clear();
			JSONObject obj1,obj2,obj3;
			// Expects an array of provinces (province, province_id, towns), each town with
			// town_id, town and citys, each city with city_id, city and weather_id. towns and
			// citys are required; the string fields fall back to empty through optString.
			for(int i=0;i<array.length();i++){
				obj1 = (JSONObject)array.opt(i);
				Province province = new Province();
				province.name = obj1.optString("province");
				province.id = obj1.optString("province_id");
				JSONArray array1 = obj1.getJSONArray("towns");
				ArrayList list2 = new ArrayList();
				for(int j=0;j<array1.length();j++){
					obj2 = (JSONObject)array1.opt(j);
					Town town = new Town();
					town.id = obj2.optString("town_id");
					town.name = obj2.optString("town");
					JSONArray array2 = obj2.getJSONArray("citys");
					ArrayList list3 = new ArrayList();
					for(int k=0;k<array2.length();k++){
						obj3 = (JSONObject)array2.opt(k);
						City city = new City();
						city.id = obj3.optString("city_id");
						city.name = obj3.optString("city");
						city.weatherId = obj3.optString("weather_id");
						list3.add(city);
						cityByWeatherId.put(city.weatherId, city);
					}
					citiesByTown.put(town.id, list3);
					list2.add(town);
				}
				townsByProvince.put(province.id, list2);
				provinces.add(province);
			}
			sendState(2);
			return;
		} catch (JSONException e) {
			sendState(1);
		}
    	
    }
    
    public ArrayList getProvinces(){
    	return provinces;
    }
    
    public ArrayList getTownsByProvince(String province_id){
    	if(townsByProvince!=null&&townsByProvince.containsKey(province_id)==true)
    		return (ArrayList)townsByProvince.get(province_id);
    	else
    		return null;
    }
    
    public void setLoadType(int state){
    	loadState = state;
    }
    		
	public void setContext(Context context) {
		this.context = context;
	}

	public void setCallback(ResultCallback listener) {
		this.listener = listener;
	}
	
	public ArrayList getCitiesByTown(String id){
		if(citiesByTown!=null&&citiesByTown.containsKey(id)==true)
			return (ArrayList)citiesByTown.get(id);
		else
			return null;
	}
	
	/**
	 * Empties the lookups without discarding them; testing provinces alone suffices because all
	 * four are created together.
	 */
	public void clear(){
		if(provinces!=null){
			provinces.clear();
			townsByProvince.clear();
			citiesByTown.clear();
			cityByWeatherId.clear();
		}
	}

	//state为2表示完成，1表示出错
	public void sendState(int state) {
		handler.sendEmptyMessage(state);
	}
    
	public City getCityByWeatherId(String id){
		if(cityByWeatherId!=null&&cityByWeatherId.containsKey(id)==true)
			return (City)cityByWeatherId.get(id);
		else
			return null;
	}
	
	@Override
	public void run() {
		// Jobs 1, 2, 4 and 5 report 2 after their work, and job 3 reports from inside
		// loadWeatherData. Any other value, including the initial 0, sends nothing.
		switch(loadState){
		case 1:
			AppSettings.getInstance().clearSearchHistory();
			sendState(2);
			break;
		case 2:
			AppSettings.getInstance().clearChannelData();
			sendState(2);
			break;
		case 3:
			loadWeatherData();
			break;
		case 4:
			CacheDatabase.getInstance().loadList("collectData");
			sendState(2);
			break;
		case 5:
			CacheDatabase.getInstance().loadList("historyData");
			sendState(2);
			break;
		}
	}
}
