package com.selrevel.radioTrack.helpers.tools;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

/**
 * Hands a list out page by page. Each page is returned together with the pages before it, since
 * callers give the adapter the whole list shown so far.
 */
public class ListPaginator<T> {

    private static final int PAGE_SIZE = 20;

    private List<T> originalList = new ArrayList<>();

    private int shownCount = 0;

    private boolean hasMorePages = false;

    public ListPaginator() {
    }

    /**
     * Keeps the list as the original one and returns its first page.
     */
    public List<T> onCreatePagination(List<T> list) {
        originalList = list;
        shownCount = 0;

        return nextPage();
    }

    /**
     * Emits the list shown so far grown by the next page, then completes. The page is taken when
     * this is called, so hasMorePages is up to date at once.
     */
    public Observable<List<T>> onGetNextPage() {
        return Observable.just(nextPage());
    }

    public boolean getHasMorePages() {
        return hasMorePages;
    }

    public List<T> getOriginalList() {
        return originalList;
    }

    private List<T> nextPage() {
        shownCount = Math.min(shownCount + PAGE_SIZE, originalList.size());
        hasMorePages = shownCount < originalList.size();

        return new ArrayList<>(originalList.subList(0, shownCount));
    }
}
