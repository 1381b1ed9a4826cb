package com.quadarix.baseView;

import android.text.Html;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quadarix.data.HistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows items ten per page through a ListPosterLayoutView, with a page counter text beside it.
 */
public class PagedPosterLayout extends RelativeLayout
{
    private ArrayList items;
    private int currentPage;
    private int pageCount;
    private ListPosterLayoutView listView;
    private TextView pageTextView;
    private TextView titleView;

    /**
     * Page 2 with 25 items covers positions 20 to 24, because the end is clamped to the list size.
     */
    private void showPage(int page) {
        int start = page * 10;
        int end = start + 10;
        int limit;
        if(end >= this.items.size()) {
            limit = this.items.size();
        } else {
            limit = end;
        }

        List list = this.items.subList(start, limit);
        if(this.items != null) {
            this.listView.showPageData(page, this.pageCount, list);
        }

    }

    private void updatePageText(int page, int total) {
        String pageText = String.format("%d", new Object[]{Integer.valueOf(page)});
        String totalText = String.format("%d", new Object[]{Integer.valueOf(total)});
        // Page numbers and totals above 999 both show as "999+". The current page is drawn in the
        // highlight color.
        String html = String.format("<font color=\'#dbb634\'>%s</font>/%s页", new Object[]{page > 999?"999+":pageText, total > 999?"999+":totalText});
        this.pageTextView.setText(Html.fromHtml(html));
    }

    /**
     * Every key goes to the list view, so this layout handles none itself.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return this.listView.dispatchKeyEvent(event);
    }

    public HistoryItem getCollectItem() {
        return this.listView != null?this.listView.getSelectHistoryItem():null;
    }

    /**
     * Resets to the first page. For example, 25 items give (25 + 9) / 10 = 3 pages, and an empty
     * list gives 0.
     */
    public void setDatas(ArrayList items) {
        this.currentPage = 0;
        this.items = items;
        this.pageCount = (this.items.size() + 10 - 1) / 10;
        this.listView.clearData();
        this.updatePageText(this.currentPage + 1, this.pageCount);
        this.listView.initFocus();
        this.showPage(0);
    }

    public void setFocus(boolean focus) {
        this.listView.setFocus(focus);
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    protected PagedPosterLayout() {
        super(null);
    }
}
