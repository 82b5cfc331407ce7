/*
 * Withdrawal entry screen: shows the remaining balance stored under "lastmoney" and takes the
 * amount to withdraw. The next button stores that amount under "distillmoney" and opens MYWebview
 * with flog "3", leaving this screen in the back stack. The return control and back key both go to
 * MainActivity and finish this screen.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.MainActivity;
import com.peldenor.wdb.R;
import com.peldenor.wdb.manager.SPManager;
import com.peldenor.wdb.view.Mytoast;

/**
 * 我要提现界面
 */


public class DistillActivity extends Activity implements View.OnClickListener {

    @ViewInject(R.id.bt_my_distill)//下一步
    private Button bt_distill;
    @ViewInject(R.id.ll_my_distill_return)//返回
    private LinearLayout ll_return;
    @ViewInject(R.id.et_my_distill)//输入提现金额
    private EditText et_my_distill;
    @ViewInject(R.id.tv_distill_money)//显示剩余金额
    private TextView tv_money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_distill);
        ViewUtils.inject(this);

        ll_return.setOnClickListener(this);
        bt_distill.setOnClickListener(this);
        // "0" is the default when no balance has been stored, so the label then reads 0元.
        tv_money.setText(SPManager.getString("lastmoney","0")+"元");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_my_distill_return://返回
            {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
            }
            break;
            case R.id.bt_my_distill://下一步
            {
                // Only emptiness is checked here; the text is stored as typed, without parsing it
                // or comparing it to the balance.
                if (et_my_distill.getText().toString() != null && et_my_distill.getText().toString().length() != 0) {

                    Intent intent = new Intent(this, MYWebview.class);
                    intent.putExtra("flog","3");
                    // The amount is handed over through SPManager rather than as an intent extra,
                    // and EditCommit is called before MYWebview starts.
                    SPManager.setString("distillmoney",et_my_distill.getText().toString());
                    SPManager.EditCommit();
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);

                } else {

                    Mytoast.makeText(DistillActivity.this, "请输入提现金额", Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {//监听系统自带的返回按钮

        // Same target as the return control; MainActivity is started explicitly rather than
        // reached through whatever lies below in the stack.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
        super.onBackPressed();
    }
}
