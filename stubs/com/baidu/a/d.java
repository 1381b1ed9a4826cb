package com.baidu.a;

/**
 * STAND-IN for the cloud-disk SDK's file entry (the SDK itself can't be had): only the fields the
 * app reads. Filled by baseView.cloud.CloudManager from the cloud-disk service's folder list.
 */
public class d {
	/** Remote path, e.g. /apps/NAME/movies/a.mp4 (a folder has no trailing slash). */
	public String a;
	/** True for a folder. */
	public boolean f;
}
