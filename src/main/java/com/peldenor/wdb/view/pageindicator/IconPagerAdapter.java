/*
 * Contract for pager adapters that supply an icon resource id per page.
 */
package com.peldenor.wdb.view.pageindicator;

public interface IconPagerAdapter {
    int getIconResId(int index);
    int getCount();
}
