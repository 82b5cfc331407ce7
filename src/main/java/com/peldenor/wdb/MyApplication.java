/*
 * An empty Application subclass.
 */
package com.peldenor.wdb;

import android.app.Application;

public class MyApplication extends Application {

}
