package com.baidu.a;

/**
 * STAND-IN for the cloud-disk SDK's image loader type: the app only declares fields of it, the
 * loading is done by baseView.cloud.CloudManager.
 */
public class i {
}
