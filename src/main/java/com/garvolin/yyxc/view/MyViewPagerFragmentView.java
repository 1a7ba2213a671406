/*
 * Wraps a ViewPager of fragments together with a TabLayout shown either above or below it, both
 * inflated from view_mypagerview. The hosting context must be an AppCompatActivity, because the
 * pager adapter is built on its support fragment manager. Callers must call setData first: it
 * picks which TabLayout is visible and builds the adapter through initData. Only after that may
 * setChoose replace each tab with a custom view whose text colour and image switch between a
 * selected and an unselected value as tabs change. getVp exposes the pager itself.
 */
package com.garvolin.yyxc.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvolin.mylibraryingithub.LogUtils;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.adapter.MyViewPagerAdapter;

import java.util.ArrayList;

public class MyViewPagerFragmentView extends LinearLayout {

    private ViewPager viewPager;
    /**
     * selectedTabLayout is whichever of the two bars setData made visible. It stays null until
     * setData runs, and both initData and setChoose depend on it.
     */
    private TabLayout topTabLayout,bottomTabLayout,selectedTabLayout;

    /**
     * Starts as an empty list and is replaced by reference, not copied, when setData stores the
     * caller's list.
     */
    private ArrayList<Fragment>fragments=new ArrayList<>();
    private ArrayList<String>titles=new ArrayList<>();

    private MyViewPagerAdapter adapter;

    private AppCompatActivity activity;

    public MyViewPagerFragmentView(Context context) {
        super(context);
        // The cast requires the context to be an AppCompatActivity, because initData later needs
        // its support fragment manager; any other Context throws ClassCastException here.
        initConfig((AppCompatActivity) context);
    }

    public MyViewPagerFragmentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initConfig((AppCompatActivity) context);
    }

    public MyViewPagerFragmentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initConfig((AppCompatActivity) context);
    }

    public void initConfig(AppCompatActivity activity){
        this.activity=activity;
        //inflate 初始化
        View view= LayoutInflater.from(activity).inflate(R.layout.view_mypagerview,this);
        //子view 初始化
        viewPager=findViewById(R.id.myview_vp);
        // Both tab bars are looked up here, but neither is chosen yet; setData decides which one
        // shows.
        bottomTabLayout=view.findViewById(R.id.myview_tablayout_bottom);
        topTabLayout=view.findViewById(R.id.myview_tablayout_top);

    }

    /**
     * @param top 是否在顶部显示 tab
     */
    public void setData(boolean top,ArrayList<Fragment>fragments,ArrayList<String>titles){
        //自定义view 需要设置的参数
        if(top){
            // Only one bar is visible at a time, and the hidden one is GONE so it takes no layout
            // space.
            bottomTabLayout.setVisibility(GONE);
            topTabLayout.setVisibility(VISIBLE);
            selectedTabLayout=topTabLayout;
        }else {
            topTabLayout.setVisibility(GONE);
            bottomTabLayout.setVisibility(VISIBLE);
            selectedTabLayout=bottomTabLayout;
        }

        this.fragments=fragments;
        this.titles=titles;

        //设置了数据 
        initData();
    }

    //初始化数据
    public void initData(){
        //fragment集合和构成数量
        viewPager.setOffscreenPageLimit(fragments.size());
        //适配器
        adapter=new MyViewPagerAdapter(activity.getSupportFragmentManager());
        // A fresh adapter is built on every initData call, so a second setData replaces the
        // pager's content rather than adding to it. The offscreen limit set above equals the
        // fragment count, so every page stays alive once created.
        adapter.setData(fragments,titles);
        // The adapter is set before the tab bar is linked, so setupWithViewPager below can build
        // one tab per page from it. The indicator is then hidden with a zero height, leaving
        // selection to be shown by setChoose's custom views.
        viewPager.setAdapter(adapter);
        //关联viewPager实现联动
        selectedTabLayout.setupWithViewPager(viewPager);
        //初始化背景指示
        selectedTabLayout.setSelectedTabIndicatorHeight(0);

    }

    /**
     * Replaces every tab with a custom view inflated from viewId and styles it by position.
     * textColors and imageResources hold a pair per tab: index 2*i is the selected value and 2*i+1
     * the unselected one, so 3 tabs need 6 entries each. Each colour must be a string
     * Color.parseColor accepts, such as "#FF0000". The custom layout must contain mypager_tab_0
     * and mypager_tab_1. Call this only after setData, since adapter and selectedTabLayout come
     * from it.
     */
    public void setChoose(final int viewId, final int textId, final int imageId, final ArrayList<String>textColors, final ArrayList<Integer> imageResources, TextView view){

        // A zero id means the custom layout has no text or image view to style, and all text or
        // image work below is then skipped.
        boolean isTextValid=false,isImageValid=false;

        if(textId!=0){
            isTextValid=true;
        }

        if(imageId!=0){
            isImageValid=true;
        }

        // The tabs were created from this same adapter by setupWithViewPager, so every index has a
        // tab. titles must hold at least getCount() entries.
        for(int i=0;i<adapter.getCount();i++){
            TabLayout.Tab tab=selectedTabLayout.getTabAt(i);
            tab.setCustomView(viewId);
            //tab中custom view 的操作
            switch (i){
                // Tab 0 starts selected: mypager_tab_1 is shown, mypager_tab_0 is hidden, and the
                // selected values at index 0 of both lists are used.
                case 0:
                    tab.getCustomView().findViewById(R.id.mypager_tab_1).setVisibility(VISIBLE);
                    tab.getCustomView().findViewById(R.id.mypager_tab_0).setVisibility(GONE);
                    if(isTextValid){
                        TextView textView=tab.getCustomView().findViewById(textId);
                        textView.setSelected(true);
                        textView.setTextColor(Color.parseColor(textColors.get(0)));
                    }
                    if(isImageValid){
                        ImageView imageView=tab.getCustomView().findViewById(imageId);
                        imageView.setImageResource(imageResources.get(i*2));
                    }
                    break;
                // Tab 1 starts unselected with both markers shown, and reads index 3 (1*2+1) of
                // both lists.
                case 1:
                    tab.getCustomView().findViewById(R.id.mypager_tab_1).setVisibility(VISIBLE);
                    tab.getCustomView().findViewById(R.id.mypager_tab_0).setVisibility(VISIBLE);
                    if(isTextValid){
                        TextView textView=tab.getCustomView().findViewById(textId);
                        textView.setSelected(false);
                        textView.setTextColor(Color.parseColor(textColors.get(i*2+1)));
                    }
                    if(isImageValid){
                        ImageView imageView=tab.getCustomView().findViewById(imageId);
                        imageView.setImageResource(imageResources.get(i*2+1));
                    }
                    break;
                // Tab 2 shows only mypager_tab_0 and reads index 5 of both lists.
                case 2:
                    tab.getCustomView().findViewById(R.id.mypager_tab_1).setVisibility(GONE);
                    tab.getCustomView().findViewById(R.id.mypager_tab_0).setVisibility(VISIBLE);
                    if(isTextValid){
                        TextView textView=tab.getCustomView().findViewById(textId);
                        textView.setSelected(false);
                        textView.setTextColor(Color.parseColor(textColors.get(i*2+1)));
                    }
                    if(isImageValid){
                        ImageView imageView=tab.getCustomView().findViewById(imageId);
                        imageView.setImageResource(imageResources.get(i*2+1));
                    }
                    break;
                // Tabs from index 3 on hide both markers and use their unselected entry; for
                // example, tab 4 reads index 9.
                default:
                    //无数据设置默认不选中
                    tab.getCustomView().findViewById(R.id.mypager_tab_1).setVisibility(GONE);
                    tab.getCustomView().findViewById(R.id.mypager_tab_0).setVisibility(GONE);
                    if(isTextValid){
                        TextView textView=tab.getCustomView().findViewById(textId);
                        textView.setSelected(false);
                        textView.setTextColor(Color.parseColor(textColors.get(i*2+1)));
                    }
                    if(isImageValid){
                        ImageView imageView=tab.getCustomView().findViewById(imageId);
                        imageView.setImageResource(imageResources.get(i*2+1));
                    }
                    break;
            }
            //自定义tab中需要初始化参数
            //参数1 ----title
            if(isTextValid){
                // The custom view takes the place of the default tab label, so the title is
                // written into its own text view.
                TextView textView=tab.getCustomView().findViewById(textId);
                textView.setText(titles.get(i));
            }
        }
        // Anonymous classes can capture only final or effectively final locals, and the flags were
        // reassigned above, so these final copies are needed.
        final boolean finalIsImageValid = isImageValid;
        final boolean finalIsTextValid = isTextValid;
        // Swaps a tab between its pair of values as selection moves. The marker visibility set
        // above is not touched here, so the markers keep their initial state.
        selectedTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(finalIsTextValid){
                    TextView textView=tab.getCustomView().findViewById(textId);
                    textView.setSelected(true);
                    // Uses the selected entry at 2*position; for example, tab 2 reads index 4.
                    textView.setTextColor(Color.parseColor(textColors.get(tab.getPosition()*2)));
                }
                if(finalIsImageValid){
                    ImageView imageView=tab.getCustomView().findViewById(imageId);
                    imageView.setImageResource(imageResources.get(tab.getPosition()*2));
                }
                // Keeps the pager in step when the user taps a custom tab.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if(finalIsTextValid){
                    TextView textView=tab.getCustomView().findViewById(textId);
                    textView.setSelected(false);
                    // Logs the unselected colour string before it is parsed.
                    LogUtils.e(textColors.get(tab.getPosition()*2+1));
                    textView.setTextColor(Color.parseColor(textColors.get(tab.getPosition()*2+1)));
                }
                if(finalIsImageValid){
                    ImageView imageView=tab.getCustomView().findViewById(imageId);
                    imageView.setImageResource(imageResources.get(tab.getPosition()*2+1));
                }
            }

            // Reselecting the current tab changes nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

           }
        });
    }

    /**
     * Returns the pager itself, so callers can page it or listen to it directly.
     */
    public ViewPager getVp() {
        return viewPager;
    }
}
