/*
 * Shows the user's name, VIP status and avatar above a grid of VIP price plans read from a local
 * database, and opens VipPayActivity for a tapped plan. initData loads the user fields and the
 * plans, and initConfig needs them to fill the views. A result code 200 from the payment screen,
 * set after the VIP state is refreshed, closes this screen too.
 */
package com.garvolin.yyxc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garvolin.mylibraryingithub.SaveAndGetUtils;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.adapter.VipRecycleAdapter;
import com.garvolin.yyxc.base.BaseActivity;
import com.garvolin.yyxc.bean.VipPriceBean;
import com.garvolin.yyxc.other.Constans;
import com.garvolin.yyxc.utils.SpaceItemDecoration;
import com.garvolin.yyxc.utils.UserUtils;

import java.io.File;
import java.util.ArrayList;

public class VipActivity extends BaseActivity {
    private ImageView backIcon,userLogoView,vipIcon;
    private RecyclerView priceRecycler;
    private TextView usernameView,vipTimeView;
    private VipRecycleAdapter priceAdapter;
    private ArrayList<VipPriceBean> priceList = new ArrayList<>();
    /**
     * Three background images, cycled over the price plans by index modulo 3.
     */
    private ArrayList<Integer> bgIdList = new ArrayList<>();
    private String userName,userLogoPath,vipTimeText;
    /**
     * Holds the most recently created instance, set in onCreate.
     */
    public static VipActivity vipActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContext(this);
        vipActivity = this;
    }

    @Override
    protected int getResId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initView() {
        usernameView = findViewById(R.id.vip_username);
        vipTimeView = findViewById(R.id.vip_time);
        backIcon = findViewById(R.id.title_back);
        userLogoView = findViewById(R.id.vip_userlogo);
        priceRecycler = findViewById(R.id.vip_recycle);
        vipIcon = findViewById(R.id.vip_vip_show);
        backIcon.setOnClickListener(this);
    }

    @Override
    protected void initConfig() {
        usernameView.setText(userName);
        vipTimeView.setText(vipTimeText);
        // The literal "未开通" status is the only value that hides the VIP badge; any other text
        // shows it.
        if(vipTimeText.equals("未开通")){
            vipIcon.setVisibility(View.GONE);
        }else {
            vipIcon.setVisibility(View.VISIBLE);
        }
        // Falls back to the launcher image when the stored avatar path has no file.
        if (new File(userLogoPath).exists()) {
            Glide.with(this).load(userLogoPath).into(userLogoView);
        }else {
            userLogoView.setImageResource(R.mipmap.ic_launch_new);
        }
        priceRecycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        priceAdapter = new VipRecycleAdapter(priceList,this);
        priceRecycler.setAdapter(priceAdapter);
        // Passes the tapped plan's day and price to VipPayActivity under request code 101.
        priceAdapter.setItemClickListener((view, position) -> {
            Intent intent = new Intent(VipActivity.this,VipPayActivity.class);
            intent.putExtra("day",priceList.get(position).getDay());
            intent.putExtra("price",priceList.get(position).getPrice());
            startActivityForResult(intent,101);
        });
        // Set after the horizontal linear manager, so the 3-column grid is the layout that takes
        // effect.
        GridLayoutManager manager =new GridLayoutManager(this,3);
        priceRecycler.setLayoutManager(manager);
        priceRecycler.addItemDecoration(new SpaceItemDecoration(0, 0));
    }

    @Override
    protected void initData() {
        userName = UserUtils.getUserName();
        vipTimeText = UserUtils.getVipTime();
        userLogoPath = UserUtils.getUserLogo();
        bgIdList.add(R.mipmap.vip_blue);
        bgIdList.add(R.mipmap.vip_red);
        bgIdList.add(R.mipmap.vip_yellow);
        SaveAndGetUtils instance = SaveAndGetUtils.getInstance();
        // Plans are read only when createDB succeeds; otherwise priceList stays empty and the grid
        // shows nothing.
        if(instance.createDB(Constans.DB_VIP_PRICE)){
            priceList.addAll(instance.getAllData(VipPriceBean.class));
        }
        // Assigns backgrounds by position modulo 3, e.g. five plans get blue, red, yellow, blue,
        // red.
        for (int i = 0; i < priceList.size(); i++) {
            priceList.get(i).setBgId(bgIdList.get(i%3));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back:
                finishSelf();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // VipPayActivity sets 200 after storing the new VIP end time, so a bought plan closes this
        // screen as well.
        if (requestCode == 101 && resultCode == 200) {
            finishSelf();
        }
    }
}
