/*
 * Copies the bytes at a URL into a private app file named by the constructor, on TaskExecutor's
 * pool; load returns at once.
 */
package com.quadarix.data;

import android.content.Context;

import com.quadarix.helper.LogReporter;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** Fetches one image in the background into the app's files under the given name. */
public class ImageLoader {
	private Context context;
	private String name;

	public ImageLoader(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public void load(final String url) {
		TaskExecutor.getInstance().execute(() -> {
			// MODE_PRIVATE replaces an earlier file of the same name; both streams close when the
			// copy ends or fails.
			try (InputStream in = new URL(url).openStream(); FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
				byte[] buffer = new byte[8192];
				int length;
				while ((length = in.read(buffer)) != -1)
					out.write(buffer, 0, length);
			} catch (Exception e) {
				// Any failure is only logged; no result reaches the caller.
				LogReporter.logError("ImageLoader", "load error:" + url);
			}
		});
	}
}
