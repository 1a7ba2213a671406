/*
 * Hosts the app's three-tab main screen and routes the results of image pickers and the image
 * editor to the next screen. initData fills parallel lists of fragments, titles, colors and icons,
 * and initConfig hands those lists to the pager view. onNewIntent can switch the visible page
 * based on an extra, and onKeyDown needs two back presses within two seconds to exit.
 * onActivityResult branches on request codes 101 to 104: it fetches template data before the
 * stitching editor, opens the photo screen directly, or launches the image editor and handles what
 * it returns.
 */
package com.garvolin.yyxc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.garvolin.mylibraryingithub.FileUtils;
import com.garvolin.mylibraryingithub.HttpUtils;
import com.garvolin.mylibraryingithub.SpUtils;
import com.garvolin.mylibraryingithub.SystemUtils;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.base.BaseActivity;
import com.garvolin.yyxc.fragment.HomeFragment;
import com.garvolin.yyxc.fragment.PersonalFragment;
import com.garvolin.yyxc.fragment.ProductionFragment;
import com.garvolin.yyxc.other.Constans;
import com.garvolin.yyxc.view.MyViewPagerFragmentView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private MyViewPagerFragmentView pagerView;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Two drawable ids per tab in tab order, six for the three tabs, paired the same way as
     * tabColors.
     */
    private ArrayList<Integer> iconResIds = new ArrayList<>();
    private ArrayList<String> tabTitles = new ArrayList<>();
    /**
     * Two colors per tab in tab order, six for three tabs; the same pair of values repeats for
     * every tab.
     */
    private ArrayList<String> tabColors = new ArrayList<>();
    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 until the first
     * press.
     */
    private long lastBackTime;
    /**
     * Value of the last "save" extra seen by onNewIntent, falling back to "home" when the extra is
     * absent.
     */
    private String saveTab = "home";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContext(this);
    }

    @Override
    protected int getResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        pagerView = findViewById(R.id.main_mypager);

    }

    @Override
    protected void initConfig() {
        // The lists passed here are empty until initData has filled them.
        pagerView.setData(false,fragments,tabTitles);
        pagerView.setChoose(R.layout.item_mypagerview,R.id.item_mypagerview_tv,R.id.item_mypagerview_iv,tabColors,iconResIds,null);
    }

    @Override
    protected void initData() {
        HomeFragment homeFragment = new HomeFragment();
        ProductionFragment productionFragment = new ProductionFragment();
        PersonalFragment personalFragment = new PersonalFragment();
        fragments.add(homeFragment);
        fragments.add(productionFragment);
        fragments.add(personalFragment);

        tabTitles.add("首页");
        tabTitles.add("作品");
        tabTitles.add("我的");

        tabColors.add("#E93A75");
        tabColors.add("#808080");
        tabColors.add("#E93A75");
        tabColors.add("#808080");
        tabColors.add("#E93A75");
        tabColors.add("#808080");

        iconResIds.add(R.mipmap.yyxc_home1);
        iconResIds.add(R.mipmap.yyxc_home0);
        iconResIds.add(R.mipmap.yyxc_production1);
        iconResIds.add(R.mipmap.yyxc_production0);
        iconResIds.add(R.mipmap.yyxc_person1);
        iconResIds.add(R.mipmap.yyxc_person0);

    }


    @Override
    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        if(intent!=null){
            // A missing extra resets the tab to "home"; a null intent keeps whatever saveTab held
            // before.
            saveTab = intent.getStringExtra("save");
            if(saveTab==null){
                saveTab = "home";
            }
        }

        // "mine" moves the pager to index 1, the second fragment added in initData; any other
        // value leaves the page unchanged, and the null check skips the move when the pager has no
        // ViewPager yet.
        if(saveTab.equals("mine")){
            if(pagerView.getVp()!=null) {
                pagerView.getVp().setCurrentItem(1);
            }
        }


    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // A first press, or one more than 2000 ms after the last hint, only shows the hint and
            // restarts the window; e.g. a hint at 10000 ms and a press at 11500 ms gives 1500,
            // which exits, and a gap of exactly 2000 also exits.
            if (System.currentTimeMillis() - lastBackTime > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackTime = System.currentTimeMillis();
            } else {
                System.exit(0);
            }
            // Back is always consumed here, so the default Activity handling of back never runs.
            handled = true;

        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    //选择照片以后进行跳转到编辑页面
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Code 101 takes each image's original path, never a cropped one.
        if (requestCode == 101) {
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);

            final ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                paths.add(images.get(i).getPath());
            }


            //如果跳转的话需要服务器判断有多少张图片，来匹配模板
            HttpUtils.doAsk(Constans.GETMODELBYCOUNT + images.size(), null, new HttpUtils.HttpListener() {
                @Override
                public void success(String result) {


                    //日后要判断是否成功
                    SpUtils.getInstance().setString(Constans.MODELDATA + images.size(), result);

                    Intent intent = new Intent(MainActivity.this, MtpjEditActivity.class);
                    //将路径传输到编辑页面进行拼接
                    intent.putStringArrayListExtra("paths", paths);

                    // With an empty selection the reply is still cached but no screen opens.
                    if (paths.size() > 0) {
                        startActivity(intent);
                    }

                }

                @Override
                public void error(String error) {
                    // Reports the failure through the shared base handler as a netError message
                    // instead of opening the editor.
                    BaseActivity.getBaseHandler().sendEmptyMessage(netError);
                }
            });


        }

        // Code 102: a cropped image contributes its crop path, otherwise its original path, and
        // the photo screen opens directly without a network call.
        if (requestCode == 102) {
            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);

            final ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {

                if (images.get(i).isCut()) {
                    paths.add(images.get(i).getCutPath());
                } else {
                    paths.add(images.get(i).getPath());
                }
            }

            Intent intent = new Intent(this, YyxcPhotoActivity.class);
            intent.putStringArrayListExtra("paths", paths);

            if (paths.size() > 0) {
                startActivity(intent);
            }

        }


        String path = "";
        if (requestCode == 103) {

            List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);

            final ArrayList<String> paths = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {

                if (images.get(i).isCut()) {
                    paths.add(images.get(i).getCutPath());
                } else {
                    paths.add(images.get(i).getPath());
                }
            }

            // Output file for the editor, named by the current time under the photo folder of the
            // app root path.
            File file = new File(FileUtils.getRootPath() + "/photo/", SystemUtils.getCurrentTime() + ".png");

            // Only the first selected image is edited even when several were picked; the editor
            // reports back under request code 104.
            if(paths.size()>0) {
                path = paths.get(0);
                EditImageActivity.start(this, paths.get(0), file.getAbsolutePath(), 104);

            }

        }

        // Result code 400 from the editor launched with code 104 triggers copying path into
        // another timestamped png in the same photo folder.
        if (requestCode == 104 && resultCode == 400) {

            FileUtils.copy(path, FileUtils.getRootPath() + "/photo/" + SystemUtils.getCurrentTime() + ".png");

        }
    }
}
