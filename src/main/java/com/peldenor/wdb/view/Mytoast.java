/*
 * Thin wrapper that returns a standard Toast; the caller must still call show.
 */
package com.peldenor.wdb.view;

import android.content.Context;
import android.widget.Toast;

/**
 * 自定义Toast
 */
public class Mytoast {

	public static Toast makeText(Context context, CharSequence text, int duration) {
		return Toast.makeText(context, text, duration);
	}
}
