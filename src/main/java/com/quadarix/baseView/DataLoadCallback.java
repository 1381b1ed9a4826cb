/*
 * Completes an asynchronous page load for a PagedDataSource. On state 2 it fetches each requested
 * page number again from the source's api and caches each non-null page. It then clears the
 * pending list and turns loading back on through reset(true), and notifies the source's listener.
 */
package com.quadarix.baseView;

import com.quadarix.data.ListPage;
import com.quadarix.helper.StateChangeListener;

import java.util.List;

class DataLoadCallback implements StateChangeListener {
    final PagedDataSource owner;
    
    DataLoadCallback(final PagedDataSource owner) {
        this.owner = owner;
    }
    
    @Override
    public void onStateChanged(final int state) {
        if (2 == state) {
            for (Integer page : (List<Integer>) owner.requestedPages) {
                ListPage listPage;
                // Same category rule as the source: "singer" uses the singer page call, and any
                // other value uses the MV subject call.
                if ("singer".equals(this.owner.category)) {
                    listPage = this.owner.api.getSingerPage(this.owner.artistId, page.intValue());
                }
                else {
                    listPage = this.owner.api.getMvSubjectPage(this.owner.artistId, page.intValue());
                }
                // A page that comes back null stays uncached, so a later getItem can request it
                // again now that loading is re-enabled.
                if (listPage != null) {
                    this.owner.pages.put(page, listPage.items);
                }
            }
            this.owner.reset(true);
            if (this.owner.listener != null) {
                this.owner.listener.onDataReady();
            }
        }
    }
}
