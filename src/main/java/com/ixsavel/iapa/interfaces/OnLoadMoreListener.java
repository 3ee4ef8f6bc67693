/*
 * Single callback with no arguments and no result, run when triggered.
 */
package com.ixsavel.iapa.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}
