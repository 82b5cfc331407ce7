/*
 * Static third-party account screen whose only behaviour is returning to InformationActivity. The
 * return control and the back key both start InformationActivity, finish this screen and play the
 * right-slide transition.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;

/**
 * 第三方账户
 */

public class Escrow_accountActivity extends Activity implements View.OnClickListener {

    @ViewInject(R.id.ll_my_account_return)//返回
    private LinearLayout ll_return;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_escrow_account);
        ViewUtils.inject(this);

        initView();
    }

    private void initView() {

        ll_return.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the return control is registered, so this switch has a single case.
        switch (v.getId()) {
            case R.id.ll_my_account_return:
            {
                Intent intent = new Intent(Escrow_accountActivity.this, InformationActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
            }
            break;

        }
    }

    @Override
    public void onBackPressed() {
        // InformationActivity is started explicitly rather than reached by popping the stack,
        // matching the return control.
        Intent intent = new Intent(Escrow_accountActivity.this, InformationActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
        super.onBackPressed();
    }
}
