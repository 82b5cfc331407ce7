/*
 * Real-name verification entry: collects an ID card number and a real name, stores both through
 * SPManager and opens MYWebview. The values are not sent from here, and MYWebview is started with
 * no extras. This screen stays in the back stack under MYWebview. The return control and back key
 * both go to InformationActivity and finish this screen.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;
import com.peldenor.wdb.manager.SPManager;
import com.peldenor.wdb.view.Mytoast;

/**
 * 实名认证
 */

public class IDActivity extends Activity implements View.OnClickListener {


    @ViewInject(R.id.ll_my_id_return)//返回
    private LinearLayout ll_return;
    @ViewInject(R.id.et_my_id_identify)//输入身份证
    private EditText et_my_id_identify;
    @ViewInject(R.id.et_my_id_name)//输入真实姓名
    private EditText et_my_id_name;
    @ViewInject(R.id.bt_my_id)//认证
    private Button bt_my_id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_id);
        ViewUtils.inject(this);

        initView();
    }

    private void initView() {

        ll_return.setOnClickListener(this);
        bt_my_id.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_my_id_return://返回
            {
                Intent intent = new Intent(this, InformationActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
            }
            break;
            case R.id.bt_my_id://认证
            {
                // Both fields must be non-empty; no format check is made on the ID number.
                if (et_my_id_name.getText().toString() != null && et_my_id_identify.getText().toString() != null && et_my_id_name.getText().toString().length() != 0 && et_my_id_identify.getText().toString().length() != 0) {

                    // Stored under cardId and realName and committed with EditCommit before
                    // MYWebview starts, so the values are already in SPManager when that screen
                    // opens.
                    SPManager.setString("cardId",et_my_id_identify.getText().toString());
                    SPManager.setString("realName",et_my_id_name.getText().toString());

                    SPManager.EditCommit();

                    Intent intent_message = new Intent(this, MYWebview.class);
                    // finish is not called here, so backing out of MYWebview comes back to this
                    // form.
                    startActivity(intent_message);
                    overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);

                } else {

                    Mytoast.makeText(IDActivity.this,"请将信息填写完整", Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {//监听系统自带的返回按钮

        // Same route as the return control, starting InformationActivity explicitly.
        Intent intent = new Intent(IDActivity.this, InformationActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
        super.onBackPressed();
    }
}
