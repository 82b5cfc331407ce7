/*
 * Dialog-style screen that estimates the return on an amount the user types, using a term in days,
 * a minimum amount and an annual rate passed in as intent extras. initData must run before
 * initView, because initView prints the term that initData reads. The calculate button validates
 * the input and writes the result to tv_cal_sy, and the delete control just closes the dialog.
 */
package com.peldenor.wdb.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;

public class DialogActivity_calculator extends Activity implements OnClickListener{
    @ViewInject(R.id.imbtn_delete)
    private LinearLayout  imbtn_delete;
    @ViewInject(R.id.btn_calculator)
    private Button btn_calculator;
    @ViewInject(R.id.et_cal_num)
    private EditText et_cal_num;
    @ViewInject(R.id.tv_cal_date)
    private TextView tv_cal_date;
    @ViewInject(R.id.tv_cal_sy)
    private TextView tv_cal_sy;
    /**
     * Term in days, minimum amount, and annual rate as a percent; each is 0 when its extra is
     * missing.
     */
    private int date;
    private int start;
    private double rate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_calculator);
        ViewUtils.inject(this);
        initData();
        initView();

    }
    private void initView() {
        imbtn_delete.setOnClickListener(this);
        btn_calculator.setOnClickListener(this);
        tv_cal_date.setText(date+"");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imbtn_delete:
                finish();
                break;

            case R.id.btn_calculator://计算
                calculate();

                break;
            default:
                break;
        }
    }

    private void initData() {
        Intent intent=getIntent();
        date=intent.getIntExtra("date", 0);
        start=intent.getIntExtra("start", 0);
        rate=intent.getDoubleExtra("rate", 0);
    }

    @SuppressWarnings("static-access")
    private void calculate() {
        String strnum=et_cal_num.getText().toString().trim();
        // Input that is empty after trimming shows a toast and skips the calculation.
        if(strnum.equals("")){
            Toast.makeText(getApplicationContext(), "请输入金额", Toast.LENGTH_SHORT).show();
        }else{
            double num=Double.parseDouble(strnum);
            // Amounts below start are refused, and the toast appends the minimum.
            if(num<start){
                Toast.makeText(getApplicationContext(), "未达到起投金额"+start, Toast.LENGTH_SHORT).show();
            }else{
                // 年化收益按天计算，rate 为百分比
                double sum=((num/100.0)*rate)/365*date;
                // Example: num 10000, rate 5 and date 30 give 10000/100*5 = 500, then /365 =
                // 1.3699, then *30 = 41.0959, shown as "41.10".
                tv_cal_sy.setText(String.format("%.2f", sum));
                System.out.println(String.format("%.2f", sum));

            }
        }
    }
}
