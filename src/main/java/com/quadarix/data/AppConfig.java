package com.quadarix.data;

/** Poster events of the list views: the event (a key code or state) and the poster's place. */
public interface AppConfig {
	void onEvent(int event, PosterInfo poster);
}
