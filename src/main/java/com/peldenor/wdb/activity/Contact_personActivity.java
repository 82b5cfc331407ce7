/*
 * Lets the user enter an emergency contact's name and phone, pick a relation on
 * RelationshipActivity, and submit all three to the server. The relation label is read from
 * SPManager under "relation" at creation and on every resume, so it shows whatever is stored there
 * when the user comes back from the picker. Submit runs a completeness check, then a network
 * check, then load(). On success, load's callback saves the values locally and returns to
 * InformationActivity. The flot extra decides where the return control and back key lead.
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
import com.peldenor.wdb.interfaces.OnGetResponseData;
import com.peldenor.wdb.jsonBean.SetContact;
import com.peldenor.wdb.manager.SPManager;
import com.peldenor.wdb.utils.GsonUtils;
import com.peldenor.wdb.utils.HttpClientUtil;
import com.peldenor.wdb.utils.NetWorkUtil;
import com.peldenor.wdb.view.Mytoast;

import java.util.HashMap;

/**
 * 联系人
 */

public class Contact_personActivity extends Activity implements OnClickListener {

    @ViewInject(R.id.ll_my_contact_return)//返回
    private LinearLayout ll_return;
    @ViewInject(R.id.ll_my_chooserelationship)//选择关系
    private LinearLayout ll_relationship;
    @ViewInject(R.id.et_my_contact_person_name)//姓名
    private EditText et_name;
    @ViewInject(R.id.et_my_contact_person_phone)//手机
    private EditText et_phone;
    @ViewInject(R.id.bt_my_contact_person)//提交
    private Button bt;
    @ViewInject(R.id.tv_my_chooserelationship)//关系
    private TextView tv_relationship;
    /**
     * Set once from the "flot" intent extra; true sends back navigation to
     * AlreadyContactPersonActivity, while false or a missing extra sends it to
     * InformationActivity.
     */
    private Boolean flot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_contact_person);
        ViewUtils.inject(this);

        initView();
        flot=getIntent().getBooleanExtra("flot",false);
    }

    private void initView() {
        // With null as the default, the relation label is empty until something is stored, and an
        // empty label later fails the completeness check on submit.
        tv_relationship.setText(SPManager.getString("relation", null));
        ll_return.setOnClickListener(this);
        ll_relationship.setOnClickListener(this);
        bt.setOnClickListener(this);
    }
    @Override
    protected void onResume()
    {
        // Re-reading on resume is what picks up a relation stored under the same key while
        // RelationshipActivity was in front; onCreate alone would keep the old label.
        tv_relationship.setText(SPManager.getString("relation", null));

        super.onResume();

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_my_contact_return://返回
            {
                // Same routing as onBackPressed; both start the target screen and finish this one
                // so it is not left in the back stack.
                if (flot!=null&&flot==true){
                    Intent intent = new Intent(this, AlreadyContactPersonActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
                }else {
                    Intent intent = new Intent(this, InformationActivity.class);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
                }
            }
            break;
            case R.id.ll_my_chooserelationship://选择关系
            {
                Intent intent = new Intent(this,RelationshipActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            }
            break;
            case R.id.bt_my_contact_person://完成
            {
                // All three values must be non-empty, the relation included, so a user who never
                // picked one gets the fill-in-everything toast.
                if (et_name.getText().toString() != null && et_phone.getText().toString() != null && tv_relationship.getText().toString() != null && et_name.getText().toString().length() != 0 && et_phone.getText().toString().length() != 0 && tv_relationship.getText().toString().length() != 0) {
                    // Any result other than 0 from isNetworkAvailable is taken as connected.
                    if (NetWorkUtil.isNetworkAvailable(this) != 0) {
                        load();
                    } else {
                        Mytoast.makeText(Contact_personActivity.this, "网络连接错误", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Mytoast.makeText(Contact_personActivity.this, "请将信息填写完整", Toast.LENGTH_SHORT).show();
                }
            }
            break;
        }
    }
    @Override
    public void onBackPressed() {//监听系统自带的返回按钮

        if (flot!=null&&flot==true){
            Intent intent = new Intent(this, AlreadyContactPersonActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
        }else {
            Intent intent = new Intent(this, InformationActivity.class);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
            super.onBackPressed();
        }
    }
    /**
     * Builds the HttpClientUtil with its response callback first, then posts the form; the
     * callback parses the reply into SetContact and acts on bean.code.
     */
    private void load(){
        HttpClientUtil client = new HttpClientUtil(new OnGetResponseData() {
            @Override
            public void OnGetData(String data) {
                SetContact bean = GsonUtils.jsonToBean(data, SetContact.class);
                // A reply GsonUtils could not turn into a bean shows the server-error toast; code
                // 1 saves and leaves, code 0 shows the server's msg, and any other code does
                // nothing.
                if (bean != null) {
                    if (bean.code == 1) {
                        Mytoast.makeText(Contact_personActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                        // Saves the values just sent under name, phone and relation, then calls
                        // EditCommit; relation is the key initView and onResume read back.
                        SPManager.setString("name", et_name.getText().toString());
                        SPManager.setString("phone", et_phone.getText().toString());
                        SPManager.setString("relation", tv_relationship.getText().toString());
                        SPManager.EditCommit();

                        // On success the screen always returns to InformationActivity, whatever
                        // flot was.
                        Intent intent = new Intent(Contact_personActivity.this, InformationActivity.class);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
                    } else if (bean.code == 0) {
                        Mytoast.makeText(Contact_personActivity.this, bean.msg, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Mytoast.makeText(Contact_personActivity.this, "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
                }
            }
        });
        try {
            String url = "http://wdb.example/mobile/user/setContact.json";//修改联系人页面
            HashMap<String, String> datas = new HashMap<String, String>();

            datas.put("token", "nick");
            // The account's mobile comes from SPManager "username", not from the phone field;
            // name, phone and relation are read from the views at the moment of sending.
            datas.put("mobile", SPManager.getString("username", null));
            datas.put("name",et_name.getText().toString());
            datas.put("phone",et_phone.getText().toString());
            datas.put("relation", tv_relationship.getText().toString());
            client.postRequest(url, datas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
