/*
 * Lists relationship choices through RelationshipAdapter. Tapping a row stores the matching label
 * from Global_Variables.relationship in SPManager under "relation", then opens
 * Contact_personActivity and closes this screen. The return row only finishes.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;
import com.peldenor.wdb.adapter.RelationshipAdapter;
import com.peldenor.wdb.interfaces.Global_Variables;
import com.peldenor.wdb.manager.SPManager;

//选择联系人关系界面
public class RelationshipActivity extends Activity implements OnClickListener, OnItemClickListener{

	//返回
	@ViewInject(R.id.ll_my_chooserelationship_return)
	private LinearLayout ll_return;
	//关系lv
	@ViewInject(R.id.lv_my_relationship)
	private ListView lv_relationship;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chooserelationship);
		ViewUtils.inject(this);

		ll_return.setOnClickListener(this);	
		lv_relationship.setAdapter(new RelationshipAdapter(this));
		lv_relationship.setOnItemClickListener(this);


	}

	@Override
	public void onClick(View v) {
		finish();
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// arg2 is the tapped position and indexes Global_Variables.relationship directly, so the
		// adapter rows must follow the same order as that array.
		SPManager.setString("relation", Global_Variables.relationship[arg2]);
		// The choice is committed before the screen switch, so it is persisted by the time
		// Contact_personActivity starts.
		SPManager.EditCommit();
		// The tapped row's check icon is made visible, though the screen finishes right
		// afterwards.
		ImageView iv = (ImageView)arg1.findViewById(R.id.iv_item_relationship);
		iv.setVisibility(View.VISIBLE);
		Intent intent = new Intent(this,Contact_personActivity.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
}
