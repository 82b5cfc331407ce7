/*
 * One-method callback that a list calls on a single tap-up gesture.
 */
package com.peldenor.wdb.view.deletewidget;

public interface ListViewonSingleTapUpListenner
{
	//单击时，如果有显示删除图标，回到原位。
	void onSingleTapUp();
}
