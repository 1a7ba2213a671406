/*
 * Base for the app's screens. onCreate sets the layout from getResId unless it is 0, then calls
 * initView, initData and initConfig in that order, so initData can rely on views found in
 * initView. Shared helpers cover opening a link in a browser, a lazily built main-thread Handler
 * that toasts a network error for netError messages, a login dialog that stores the entered
 * account through UserUtils, and a popup that leads to VipActivity.
 */
package com.garvolin.yyxc.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.garvolin.yyxc.YyxcApp;
import com.garvolin.yyxc.activity.VipActivity;
import com.garvolin.yyxc.utils.UserUtils;

/**
 * 所有页面的基类：设置布局后依次执行 initView、initData、initConfig
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The message "what" code that the shared handler turns into a network-error toast; code off
     * the UI thread sends it to reach the main thread.
     */
    protected static final int netError = 1;
    /**
     * Static, so one handler serves all screens and outlives any single activity.
     */
    private static Handler baseHandler;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A zero id skips setContentView, leaving the content to the subclass.
        if (getResId() != 0) {
            setContentView(getResId());
        }
        initView();
        initData();
        initConfig();
    }

    protected abstract int getResId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initConfig();

    public void setContext(Context context) {
        this.context = context;
    }

    public void finishSelf() {
        finish();
    }

    public void openUrlByBrowser(String url) {
        // A null or empty url returns silently; any other string goes to ACTION_VIEW, and
        // startActivity throws ActivityNotFoundException when no app can handle it.
        if (url == null || url.equals("")) {
            return;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * 主线程上的公共 Handler，netError 提示网络错误
     */
    public static Handler getBaseHandler() {
        // Built on the first call and bound to the main looper, so messages sent from any thread
        // are handled on the UI thread.
        if (baseHandler == null) {
            baseHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Any other "what" code is ignored.
                    if (msg.what == netError) {
                        Toast.makeText(YyxcApp.getAppContext(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
                    }
                }
            };
        }
        return baseHandler;
    }

    /**
     * 登录的替身（没有真实的登录服务）：输入账号即登录，空账号被拒绝
     */
    public void GoToLogin() {
        final EditText accountEdit = new EditText(this);
        accountEdit.setHint("请输入账号");
        new AlertDialog.Builder(this)
                .setTitle("登录")
                .setView(accountEdit)
                .setPositiveButton("登录", (dialog, which) -> {
                    // Input is trimmed, so an entry of only spaces becomes "" and is rejected
                    // below.
                    String account = accountEdit.getText().toString().trim();
                    if (account.equals("")) {
                        Toast.makeText(this, "账号不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The account doubles as the user name, and the login flag is set only after
                    // both are stored; pressing cancel stores nothing.
                    UserUtils.setUserAccount(account);
                    UserUtils.setUserName(account);
                    UserUtils.setLogState(true);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 在 anchor 处弹出开通 VIP 的提示
     */
    public void showVipDialog(View anchor) {
        // The popup view is built in code: white text on the same pink used for the chosen
        // category, with padding in pixels.
        TextView openVipView = new TextView(this);
        openVipView.setText("该功能需要开通VIP，点击开通");
        openVipView.setTextColor(0xFFFFFFFF);
        openVipView.setBackgroundColor(0xFFE93A75);
        openVipView.setPadding(40, 30, 40, 30);
        // The final true makes the popup focusable, so it takes key input and the back key closes
        // it.
        final PopupWindow popupWindow = new PopupWindow(openVipView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        openVipView.setOnClickListener(v -> {
            // Dismissed first so the popup does not remain over this screen after VipActivity
            // opens.
            popupWindow.dismiss();
            startActivity(new Intent(this, VipActivity.class));
        });
        // anchor only identifies the window; the popup is centred in that window, not beside the
        // anchor.
        popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
