/*
 * Callbacks that let a list check, perform or cancel deletion of a row by its position.
 */
package com.peldenor.wdb.view.deletewidget;

public interface OnDeleteListioner
{
	//是否可删除
	public boolean isCandelete(int position);
	//点击删除事件
	public void onDelete(int position);
	//取消删除
	public void onBack();
}
