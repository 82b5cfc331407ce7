/*
 * Holds the subdirectory name the app uses on the storage card.
 */
package com.peldenor.wdb.constant;

public class Constant {
    public static final String SDCARD_FILE_PATH = "eagecon";//存储卡子目录
}
