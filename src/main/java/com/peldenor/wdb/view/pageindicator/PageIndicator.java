/*
 * Page indicator contract: bound to a ViewPager by setViewPager, it receives that pager's
 * page-change callbacks and can pass them on to one extra listener.
 */
package com.peldenor.wdb.view.pageindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    public void setViewPager(ViewPager pager);

    public void setViewPager(ViewPager pager, int initialPosition);

    public void setCurrentItem(int item);

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    public void notifyDataSetChanged();
}
