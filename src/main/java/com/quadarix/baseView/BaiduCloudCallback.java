/*
 * Receives BaiduCloudView's integer action codes as its phone and PC panels open or close.
 */
package com.quadarix.baseView;

public abstract interface BaiduCloudCallback
{
  public abstract void onAction(int paramInt);
}
