/*
 * Callback that a PagedDataSource fires after a batch of requested pages has been processed.
 */
package com.quadarix.baseView;

public interface DataReadyListener
{
    void onDataReady();
}
