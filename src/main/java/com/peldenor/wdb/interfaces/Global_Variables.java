/*
 * Holds app-wide constants: server base addresses, a token string, and lookup tables for bank
 * choices and contact relationships.
 */
package com.peldenor.wdb.interfaces;

import com.peldenor.wdb.R;

public interface Global_Variables {
	String inter="http://lending-app.example/";
	String inter1="http://192.168.1.133:8080/";
	String inter2="http://www.test.lending-app.example/";
	String token="nick";
	
	/**
	 * drawableID and bankName are parallel arrays of twelve entries: the icon at index i belongs
	 * to the name at index i, so any addition or reorder must be made in both.
	 */
	int[] drawableID={R.drawable.bank_china,R.drawable.bank_jianshe,R.drawable.bank_nyfzyh,R.drawable.bank_gongshang
			,R.drawable.bank_zhaoshang,R.drawable.bank_jiaotong,R.drawable.bank_nongye,R.drawable.bank_mingsheng
			,R.drawable.bank_pufa,R.drawable.bank_zhongxin,R.drawable.bank_guangda,R.drawable.bank_huaxia};
	String[] bankName={"中国银行","中国建设银行","中国农业发展银行","中国工商银行","招商银行"
			,"交通银行","中国农业银行","中国民生银行","浦发银行","中信银行","中国光大银行","华夏银行"};
	String[] relationship={"自己","父母","子女","配偶","兄弟姐妹","同学","同事","朋友","其他"};
}
