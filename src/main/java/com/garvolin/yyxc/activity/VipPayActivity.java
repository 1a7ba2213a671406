/*
 * Takes a payment either for a VIP plan or, when the day extra is "0", for a single album
 * purchase, and reports the outcome to the caller through result codes. The user picks one of two
 * pay channels, and the payment goes through GeetolUtils.payOrder with the shown label used to
 * look up the goods. On success a single purchase returns 103 at once. A VIP plan first refreshes
 * the VIP end time from the server in saveData and then returns 200. MyHandler maps payment result
 * codes carried in a message to toasts, with the same success handling.
 */
package com.garvolin.yyxc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.garvolin.mylibraryingithub.HttpUtils;
import com.garvolin.mylibraryingithub.LogUtils;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.base.BaseActivity;
import com.garvolin.yyxc.bean.AliPayBean;
import com.garvolin.yyxc.other.Constans;
import com.garvolin.yyxc.utils.UserUtils;
import com.zzn.geetolsdk.yuanlilib.callback.YuanliPayListener;
import com.zzn.geetolsdk.yuanlilib.util.GeetolUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VipPayActivity extends BaseActivity {
    private ImageView backIcon,userLogoView,wxChooseIcon,zfbChooseIcon;
    private LinearLayout wxLayout,zfbLayout;
    private Button payButton;
    private TextView payTimeView,payPriceView,payUsernameView;
    /**
     * True selects the "wx" channel and false the "zfb" channel; the two layouts toggle it and
     * swap the check icons.
     */
    private boolean wxSelected=true;
    /**
     * Created with the default constructor on the thread that builds the activity, so its messages
     * are handled on that thread's looper.
     */
    private MyHandler payHandler = new MyHandler();
    private String day,price;
    /**
     * Holds the most recently created instance, set in onCreate.
     */
    public static VipPayActivity vipPayActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContext(this);
        vipPayActivity=this;
    }

    @Override
    protected int getResId() {
        return R.layout.activity_vip_pay;
    }

    @Override
    protected void initView() {
        payTimeView = findViewById(R.id.vip_pay_time);
        payPriceView = findViewById(R.id.vip_pay_price);
        payUsernameView = findViewById(R.id.vip_pay_username);
        userLogoView = findViewById(R.id.vip_pay_userlogo);
        wxChooseIcon = findViewById(R.id.vip_pay_wx_choose);
        wxLayout = findViewById(R.id.vip_pay_wx_layout);
        zfbChooseIcon = findViewById(R.id.vip_pay_zfb_choose);
        zfbLayout = findViewById(R.id.vip_pay_zfb_layout);
        backIcon = findViewById(R.id.title_back);
        payButton = findViewById(R.id.vip_pay_pay);

        wxLayout.setOnClickListener(this);
        zfbLayout.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        payButton.setOnClickListener(this);
    }

    @Override
    protected void initConfig() {
        // Day "0" comes from VideoPreViewActivity's single purchase; its fixed label is also what
        // getPidByGoodName receives at payment time, while any other day is shown as it arrives.
        if(day.equals("0")){
            payTimeView.setText("制作音乐相册");
        }else {
            payTimeView.setText(day);
        }
        payPriceView.setText(price);
        payUsernameView.setText(UserUtils.getUserName());
        String userLogo = UserUtils.getUserLogo();
        if (new File(userLogo).exists()) {
            Glide.with(this).load(userLogo).into(userLogoView);
        }else {
            userLogoView.setImageResource(R.mipmap.ic_launch_new);
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        day = intent.getStringExtra("day");
        price = intent.getStringExtra("price");
    }

    @Override
    public void onClick(View v) {
        LogUtils.e("onclick");
        switch (v.getId()){
            case R.id.title_back:
                finishSelf();
                break;
            case R.id.vip_pay_wx_layout:
                // Acts only on a change of choice, so tapping the channel that is already chosen
                // does nothing.
                if(!wxSelected){
                    wxSelected=true;
                    wxChooseIcon.setImageResource(R.mipmap.vip_pay_choose);
                    zfbChooseIcon.setImageResource(R.mipmap.vip_pay_unchoose);
                }
                break;
            case R.id.vip_pay_zfb_layout:
                if(wxSelected){
                    wxSelected=false;
                    zfbChooseIcon.setImageResource(R.mipmap.vip_pay_choose);
                    wxChooseIcon.setImageResource(R.mipmap.vip_pay_unchoose);
                }
                break;
            case R.id.vip_pay_pay:
                HashMap<String,String> hashMap = new HashMap<>();
                // The device's ANDROID_ID is sent as Client_Id in the extra parameters of the
                // order.
                String androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                hashMap.put("Client_Id", androidId);
                // The first argument comes from getPidByGoodName on the visible label, and the
                // user account is sent only when that label contains "VIP"; otherwise an empty
                // string is passed.
                GeetolUtils.payOrder(GeetolUtils.getPidByGoodName(payTimeView.getText().toString()), wxSelected ? "wx" : "zfb", payTimeView.getText().toString().contains("VIP") ? UserUtils.getUserAccount() : "",hashMap, new YuanliPayListener() {
                    @Override
                    public void onFail(int code, Exception e) {

                    }

                    @Override
                    public void onSuccess() {
                        //如果是制作音乐相册
                        if(day.equals("0")){
                            setResult(103);
                            finishSelf();
                        }else{
                            saveData();
                        }
                    }
                });
                break;
        }
    }

    /**
     * Asks the server for the account's VIP state. The exact reply {"Code":"NoVIP"} closes the
     * screen with no result set. Any other reply is parsed for VIPINFO, whose End_Time and
     * Server_Time are stored before result 200 is set and the screen closes.
     */
    public void saveData() {
        HttpUtils.doAsk(Constans.GETUSERVIPSTATE + UserUtils.getUserAccount(), null, new HttpUtils.HttpListener() {
            @Override
            public void success(String response) {
                if (response.equals("{\"Code\":\"NoVIP\"}")) {
                    finishSelf();
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response).getJSONObject("VIPINFO");
                        String end_time = jsonObject.getString("End_Time");
                        String server_time = jsonObject.getString("Server_Time");
                        UserUtils.setVipTime(end_time);
                        UserUtils.setServerTime(server_time);
                        setResult(200);
                        finishSelf();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void error(String exception) {

            }
        });
    }

    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // msg.obj must be a map; its "result" entry holds the JSON payment reply that Gson
            // parses into AliPayBean.
            Map<String, Object> resuleMap = (Map<String, Object>) msg.obj;
            // Only what == 200 is read as a finished payment; any other value shows the failure
            // toast.
            if (msg.what == 200) {
                // A missing or empty result counts as a failed payment.
                if (resuleMap.get("result") != null && !resuleMap.get("result").equals("")) {
                    AliPayBean aliPayBean = (new Gson()).fromJson((String) resuleMap.get("result"), AliPayBean.class);
                    // Codes "9000" and "10000" both count as success and take the same day "0"
                    // branch as onSuccess above; 8000, 4000, 5000 and 6001 each get their own
                    // toast, and any other code gets the generic failure toast.
                    if (aliPayBean.getAlipay_trade_app_pay_response().getCode().equals("9000") || aliPayBean.getAlipay_trade_app_pay_response().getCode().equals("10000")) {
                        Toast.makeText(VipPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        //如果是制作音乐相册
                        if(day.equals("0")){
                            setResult(103);
                            finishSelf();
                        }else {
                            saveData();
                        }
                    }else if(aliPayBean.getAlipay_trade_app_pay_response().getCode().equals("8000")){
                        // 正在处理中
                        Toast.makeText(VipPayActivity.this, "正在处理，请勿重复点击", Toast.LENGTH_SHORT).show();
                    } else if(aliPayBean.getAlipay_trade_app_pay_response().getCode().equals("4000")){
                        // 订单支付失败
                        Toast.makeText(VipPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    } else if(aliPayBean.getAlipay_trade_app_pay_response().getCode().equals("5000")){
                        // 重复请求
                        Toast.makeText(VipPayActivity.this, "请勿重复提交", Toast.LENGTH_SHORT).show();
                    } else if(aliPayBean.getAlipay_trade_app_pay_response().getCode().equals("6001")){
                        // 中途取消
                        Toast.makeText(VipPayActivity.this, "支付失败，请勿中途退出支付", Toast.LENGTH_SHORT).show();
                    } else{
                        Toast.makeText(VipPayActivity.this, "支付失败，未知错误，请联系客服人员", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(VipPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(VipPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
