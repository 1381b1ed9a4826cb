/*
 * Chooses a channel logo. setChannelLogo looks the channel name up in a static table of bundled
 * drawable ids, built once when the class loads. It shows that drawable when the name is found and
 * otherwise passes the remote url to setSrcNoDefault. Several names share one drawable, so
 * variants of a channel family show the same logo.
 */
package com.quadarix.helper;

import com.quadarix.baseCtrl.ImageLoadView;
import com.quadarix.comic.R;

import java.util.HashMap;
import java.util.Map;

public class ChannelLogo {
	
	/**
	 * Raw map from channel name to an autoboxed drawable id; setChannelLogo casts values back to
	 * Integer, so every added entry must put an int resource id.
	 */
	private static Map channelLogos=new HashMap();
	static{
		channelLogos.put("anhui", R.drawable.channel_anhui);
		// All nine btv keys map to the same drawable, e.g. "btv3" shows channel_btv.
		channelLogos.put("btv1", R.drawable.channel_btv);
		channelLogos.put("btv2", R.drawable.channel_btv);
		channelLogos.put("btv3", R.drawable.channel_btv);
		channelLogos.put("btv4", R.drawable.channel_btv);
		channelLogos.put("btv5", R.drawable.channel_btv);
		channelLogos.put("btv6", R.drawable.channel_btv);
		channelLogos.put("btv7", R.drawable.channel_btv);
		channelLogos.put("btv8", R.drawable.channel_btv);
		channelLogos.put("btv9", R.drawable.channel_btv);
		// The numbered and named cctv keys all resolve to channel_cctv; cctv14 is not listed, so
		// "cctv14" falls back to the url.
		channelLogos.put("cctv1", R.drawable.channel_cctv);
		channelLogos.put("cctv10", R.drawable.channel_cctv);
		channelLogos.put("cctv11", R.drawable.channel_cctv);
		channelLogos.put("cctv12", R.drawable.channel_cctv);
		channelLogos.put("cctv13", R.drawable.channel_cctv);
		channelLogos.put("cctv15", R.drawable.channel_cctv);
		channelLogos.put("cctv2", R.drawable.channel_cctv);
		channelLogos.put("cctv3", R.drawable.channel_cctv);
		channelLogos.put("cctv4", R.drawable.channel_cctv);
		channelLogos.put("cctv5", R.drawable.channel_cctv);
		channelLogos.put("cctv6", R.drawable.channel_cctv);
		channelLogos.put("cctv7", R.drawable.channel_cctv);
		channelLogos.put("cctv8", R.drawable.channel_cctv);
		channelLogos.put("cctv9", R.drawable.channel_cctv);
		channelLogos.put("cctvchild", R.drawable.channel_cctv);
		channelLogos.put("cctvgaoqing", R.drawable.channel_cctv);
		channelLogos.put("cctvjilu", R.drawable.channel_cctv);
		channelLogos.put("chongqing", R.drawable.channel_chongqing);
		channelLogos.put("dongfang", R.drawable.channel_dongfang);
		channelLogos.put("dongnan", R.drawable.channel_dongnan);
		channelLogos.put("fhwsxgt8", R.drawable.channel_fhws);
		channelLogos.put("fhwszwt8", R.drawable.channel_fhws);
		// This key contains a comma and matches only the exact string "fhwszxt5,8", not "fhwszxt5"
		// or "fhwszxt8".
		channelLogos.put("fhwszxt5,8", R.drawable.channel_fhws);
		channelLogos.put("gansu", R.drawable.channel_gansu);
		channelLogos.put("guangdong", R.drawable.channel_guangdong);
		channelLogos.put("guangxi", R.drawable.channel_guangxi);
		channelLogos.put("guangxizy", R.drawable.channel_guangxi);
		channelLogos.put("guizhou", R.drawable.channel_guizhou);
		channelLogos.put("hebei", R.drawable.channel_hebei);
		channelLogos.put("heilongjiang", R.drawable.channel_heilongjiang);
		channelLogos.put("henan", R.drawable.channel_henan);
		channelLogos.put("hubei", R.drawable.channel_hubei);
		channelLogos.put("hunan", R.drawable.channel_hunan);
		channelLogos.put("jiangsu", R.drawable.channel_jiangsu);
		channelLogos.put("jiangxi", R.drawable.channel_jiangxi);
		channelLogos.put("jilin", R.drawable.channel_jilin);
		channelLogos.put("liaoning", R.drawable.channel_liaoning);
		channelLogos.put("neimenggu", R.drawable.channel_neimenggu);
		channelLogos.put("ningxia", R.drawable.channel_ningxia);
		channelLogos.put("qinghai", R.drawable.channel_qinghai);
		channelLogos.put("sdetv", R.drawable.channel_sdetv);
		// shan1xi and shan3xi are separate keys with separate drawables, and each also has a
		// tv-suffixed alias.
		channelLogos.put("shan1xi", R.drawable.channel_shan1xi);
		channelLogos.put("shan1xitv", R.drawable.channel_shan1xi);
		channelLogos.put("shan3xi", R.drawable.channel_shan3xi);
		channelLogos.put("shan3xitv", R.drawable.channel_shan3xi);
		channelLogos.put("shandong", R.drawable.channel_shandong);
		// Both shenzhentv and shenzhen resolve to channel_shenzhentv.
		channelLogos.put("shenzhentv", R.drawable.channel_shenzhentv);
		channelLogos.put("shenzhen", R.drawable.channel_shenzhentv);
		channelLogos.put("sichuan", R.drawable.channel_sichuan);
		channelLogos.put("tianjin", R.drawable.channel_tianjin);
		// tianjinbh and tianjinbh2 reuse the channel_tianjin drawable.
		channelLogos.put("tianjinbh", R.drawable.channel_tianjin);
		channelLogos.put("tianjinbh2", R.drawable.channel_tianjin);
		channelLogos.put("travel", R.drawable.channel_travel);
		channelLogos.put("xiamen", R.drawable.channel_xiamen);
		channelLogos.put("xiamen1", R.drawable.channel_xiamen);
		channelLogos.put("xiamen2", R.drawable.channel_xiamen);
		channelLogos.put("xiamen3", R.drawable.channel_xiamen);
		channelLogos.put("xianggangweishi", R.drawable.channel_xianggangweishi);
		// xiashi4 is grouped with the xiamen keys and shows channel_xiamen.
		channelLogos.put("xiashi4", R.drawable.channel_xiamen);
		channelLogos.put("xinjiang", R.drawable.channel_xinjiang);
		channelLogos.put("xizang", R.drawable.channel_xizang);
		channelLogos.put("yunnan", R.drawable.channel_yunnan);
		channelLogos.put("zhejiang", R.drawable.channel_zhejiang);
		

	}
	
	public static void setChannelLogo(ImageLoadView logo,String name,String url){
		// HashMap lookup is exact and case-sensitive, so "CCTV1" misses and uses the url; a null
		// name also returns null and takes the url branch.
		Object res=  channelLogos.get(name);
		if(res==null){
			logo.setSrcNoDefault(url);
		}else{
			// The bundled drawable wins whenever the name is in the table, and the url is then not
			// used.
			logo.setImageResource((Integer) res);
		}
	}
	

}
