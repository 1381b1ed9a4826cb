/*
 * Keeps parsed playlists in one static map reached through an eager singleton, with each read,
 * write and clear holding the instance lock.
 */
package com.quadarix.middleware.download;

import com.quadarix.middleware.m3u83.M3u8Playlist;

import java.util.HashMap;

public class M3u8Cache{
   
   private static M3u8Cache instance = new M3u8Cache();
   private static HashMap cache = new HashMap();
   public static M3u8Cache getInstance(){
      return instance;
   }
   
/**
 * 
 * @param key key
 * @return cached playlist, or null
 */
   public M3u8Playlist get(String key){
      synchronized(this){
      M3u8Playlist ret = null;
      // A missing key gives null; put on an existing key replaces the stored playlist.
      if(cache.containsKey(key)){
         ret = (M3u8Playlist) cache.get(key);
      }
      return ret;
      } 
   }
   
/**
 * 
 * @param key key
 * @param playlist m3u8
 */
   public void put(String key,M3u8Playlist playlist){
      synchronized(this){
      cache.put(key, playlist);
      }
   }
   
   public void clear(){
      synchronized(this){
      cache.clear();
      }
   }
}
