package com.quadarix.baseView;

import android.annotation.SuppressLint;

import com.quadarix.data.ListPage;
import com.quadarix.data.ActorProgram;
import com.quadarix.helper.RequestHelper;
import com.quadarix.helper.StateChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads an artist's programs in pages of 10, caching each page under its 1-based number. The
 * category "singer" uses the singer calls, and any other value the MV subject calls. total comes
 * from the summary read in the constructor.
 */
@SuppressLint("UseSparseArrays")
class PagedDataSource
{
    String artistId;
    String category;
    private StateChangeListener loadCallback;
    private boolean loading;
    private int pageSize;
    RequestHelper api;
    private int total;
    Map pages;
    List requestedPages;

    DataReadyListener listener;

    public PagedDataSource(final String artistId, final RequestHelper api, final String category) {
        this.loadCallback = new DataLoadCallback(this);
        this.artistId = artistId;
        this.api = api;
        this.category = category;
        if ("singer".equals(this.category)) {
            this.total = this.api.getSingerPageInfo(this.artistId).count;
        }
        else {
            this.total = this.api.getMvSubjectPageInfo(this.artistId).count;
        }
        this.pageSize = 10;
        this.requestedPages = new ArrayList();
        this.pages = new HashMap();
    }
    
    public int getTotal() {
        return this.total;
    }
    
    public ActorProgram getItem(final int position) {
        ListPage listPage = null;
        // pages are numbered from 1
        final int page = position / this.pageSize + 1;
        // A page that is already requested but not yet delivered returns null instead of being
        // requested again.
        if (this.requestedPages.contains(page)) {
            return null;
        }

        List<ActorProgram> list = (List<ActorProgram>) this.pages.get(page);

        if (list == null) {
            if ("singer".equals(this.category)) {
                listPage = this.api.getSingerPage(this.artistId, page);
            }
            else {
                listPage = this.api.getMvSubjectPage(this.artistId, page);
            }
            if (listPage == null) {
                // Requests are sent only while loading is set, which reset() controls.
                if (this.loading) {
                    this.requestedPages.add(page);
                    if ("singer".equals(this.category)) {
                        this.api.requestSingerProgram(this.artistId, this.pageSize, page, this.loadCallback);
                    }
                    else {
                        this.api.requestMvSubjectProgram(this.artistId, this.pageSize, page, this.loadCallback);
                    }
                }
                return null;
            }
            list = listPage.items;
            this.pages.put(page, list);
        }
        // For example, position 23 reads offset 3 of page 3. Past the end of a short last page,
        // this returns null.
        final int offset = position % this.pageSize;
        if (offset >= list.size()) {
            return null;
        }
        return list.get(offset);
    }
    
    public void setListener(final DataReadyListener listener) {
        this.listener = listener;
    }
    
    /**
     * Clearing the pending list means pages still in flight are not stored when the load callback
     * runs.
     */
    public void reset(final boolean loading) {
        this.requestedPages.clear();
        this.loading = loading;
    }
    
    /**
     * Requests the page after the one holding position, unless that page is cached or past the
     * last page. With total 25, the last allowed page is (25 + 9) / 10 = 3, and position 15 asks for
     * page 3.
     */
    public void prefetch(final int position) {
        final int nextPage = position / this.pageSize + 2;
        if (nextPage <= (this.total + this.pageSize - 1) / this.pageSize && !this.pages.containsKey(nextPage)) {
            if ("singer".equals(this.category)) {
                this.api.requestSingerProgram(this.artistId, this.pageSize, nextPage, this.loadCallback);
            }
            else {
                this.api.requestMvSubjectProgram(this.artistId, this.pageSize, nextPage, this.loadCallback);
            }
        }
    }
}
