/*
 * Shows one image file with its name as the title. The intent's extras give the path and name, the
 * title bar's views are bound, and Glide loads the path into the image view. initConfig reads the
 * views found in initView and the strings read in initData, so it works only after both have run.
 * The back button is the one click handled, and it closes the screen.
 */
package com.garvolin.yyxc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.base.BaseActivity;

/**
 * Shows one saved picture; extras "filepath" and "filename".
 */
public class ImageShowActivity extends BaseActivity {

    private ImageView backIv;
    private TextView titleTv;
    private TextView doneTv;
    private ImageView imageView;
    private String filePath;
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContext(this);
    }

    @Override
    protected int getResId() {
        return R.layout.activity_imageshow;
    }

    @Override
    protected void initView() {
        backIv = findViewById(R.id.title_back);
        titleTv = findViewById(R.id.title_tv);
        doneTv = findViewById(R.id.title_done);
        imageView = findViewById(R.id.imageshow_img);
    }

    @Override
    protected void initData() {
        // getStringExtra gives null when the extra is missing.
        filePath = getIntent().getStringExtra("filepath");
        fileName = getIntent().getStringExtra("filename");
    }

    @Override
    protected void initConfig() {
        backIv.setOnClickListener(this);
        // INVISIBLE rather than GONE, so the hidden done button still takes its space in the title
        // bar.
        doneTv.setVisibility(View.INVISIBLE);
        // A null name shows as an empty title, because TextView treats null text as empty.
        titleTv.setText(fileName);
        // Glide decodes the file off the main thread and sets it into the view when it is ready.
        // with(this) ties the load to this activity's lifecycle.
        Glide.with(this).load(filePath).into(imageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finishSelf();
                break;
        }
    }
}
