/*
 * Shows a two-column grid of videos whose URLs come from a JSON list stored in SpUtils under
 * Constans.SPALLIST. Tapping one opens VideoPlayActivity. initData parses the URLs, fills the
 * display list with placeholder icons, and starts one thread per video to grab a frame with
 * createVideoThumbnail. Each thread stores its frame by index in loadedThumbnails, and the last
 * one to finish sends message 100. ThumbnailHandler then copies every frame into the list handed
 * to the adapter and refreshes the grid in one go. The adapter must already exist when that
 * message arrives.
 */
package com.garvolin.yyxc.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvolin.mylibraryingithub.LogUtils;
import com.garvolin.mylibraryingithub.SpUtils;
import com.garvolin.yyxc.R;
import com.garvolin.yyxc.adapter.SpalRecycleAdapter;
import com.garvolin.yyxc.base.BaseActivity;
import com.garvolin.yyxc.other.Constans;
import com.garvolin.yyxc.utils.SpaceItemDecoration;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpalActivity extends BaseActivity {

    private RecyclerView recycleView;
    private TextView titleTv;
    private TextView doneTv;
    private ImageView backIv;
    private SpalRecycleAdapter adapter;
    /**
     * Video URLs in JSON order, with empty ones skipped. An index into this list is the shared key
     * for both bitmap lists and for adapter positions.
     */
    private ArrayList<String> videoPaths = new ArrayList<>();
    /**
     * Bitmaps passed to the adapter; they hold placeholders until the handler swaps in the
     * extracted frames.
     */
    private ArrayList<Bitmap> thumbnails = new ArrayList<>();
    /**
     * Slots filled by the workers, one per video, guarded by synchronizing on this list. A slot
     * stays null when frame extraction fails, and that null is what the grid receives for it.
     */
    private ArrayList<Bitmap> loadedThumbnails = new ArrayList<>();
    /**
     * Number of workers that have finished; it is only changed inside the loadedThumbnails lock.
     */
    private int loadedCount = 0;

    /**
     * Created with the no-argument Handler constructor while the activity is built on the main
     * thread, so handleMessage runs on the main thread, where the adapter may be updated.
     */
    ThumbnailHandler handler = new ThumbnailHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContext(this);
    }

    @Override
    protected int getResId() {
        return R.layout.activity_spal;
    }

    @Override
    protected void initView() {
        titleTv = findViewById(R.id.title_tv);
        doneTv = findViewById(R.id.title_done);
        backIv = findViewById(R.id.title_back);
        recycleView = findViewById(R.id.spal_recycle);
        backIv.setOnClickListener(this);
    }

    @Override
    protected void initConfig() {
        titleTv.setText("更多素材");
        doneTv.setVisibility(View.INVISIBLE);

        // This horizontal linear manager is replaced below by a two-column GridLayoutManager,
        // which is the layout that takes effect.
        recycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        LogUtils.e("data  " + videoPaths.size());
        LogUtils.e("bitmaps  " + thumbnails.size());
        adapter = new SpalRecycleAdapter(videoPaths, thumbnails, this);
        recycleView.setAdapter(adapter);
        adapter.setItemClickListener((view, position)->{
                //这个是recycleView的item的点击事件回调
                Intent intent = new Intent(this, VideoPlayActivity.class);
                // The URL is passed both as the file path and as the file name.
                intent.putExtra("filepath", videoPaths.get(position));
                intent.putExtra("filename", videoPaths.get(position));
                startActivity(intent);
        });
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        recycleView.setLayoutManager(manager);
        recycleView.addItemDecoration(new SpaceItemDecoration(10, 10));
    }

    @Override
    protected void initData() {
        // Expects an object like {"list":[{"Video_Url":"..."}]}. A missing "list", or an entry
        // without "Video_Url", throws JSONException, which ends parsing and keeps only the URLs
        // collected up to that point.
        String videoListJson = SpUtils.getInstance().getString(Constans.SPALLIST);
        try {
            JSONArray videoList =new JSONObject(videoListJson).getJSONArray("list");
            for(int i = 0; i<videoList.length(); i++){
                String videoPath = videoList.getJSONObject(i).getString("Video_Url");
                if(videoPath != null && !"".equals(videoPath)) {
                    videoPaths.add(videoPath);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Pre-sizing both lists lets each worker call set(position) in whatever order the workers
        // finish; appending would misplace frames.
        for(int j = 0; j<videoPaths.size();j++){
            thumbnails.add(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launch_new));
            loadedThumbnails.add(null);
        }
        for(int i = 0; i<videoPaths.size(); i++){
            // Copies the loop index into a local so each Runnable captures its own position.
            int position = i;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap thumbnail = createVideoThumbnail(videoPaths.get(position), MediaStore.Images.Thumbnails.MINI_KIND);
                    // 多个线程同时写入，需要加锁；缩略图按视频的位置存放
                    synchronized (loadedThumbnails) {
                        loadedThumbnails.set(position, thumbnail);
                        // The count check sits inside the lock so exactly one thread, the last to
                        // finish, sends the message. With no paths, no thread starts, nothing is
                        // sent and the grid stays empty.
                        if(++loadedCount == videoPaths.size()){
                            handler.sendEmptyMessage(100);
                        }
                    }
                }
            }).start();
        }
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finishSelf();
                break;

        }
    }


    /**
     * 创建视频缩略图
     * @param filePath  视频文件位置
     * @param kind  缩略图尺寸
     * @return 缩略图，获取失败时为null
     */
    public Bitmap createVideoThumbnail(String filePath, int kind) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Network URLs go through the overload that takes a header map, here empty; anything
            // else is treated as a local file path.
            if (filePath.startsWith("http://") || filePath.startsWith("https://")
                    || filePath.startsWith("widevine://")) {
                retriever.setDataSource(filePath, new Hashtable<String, String>());
            } else {
                retriever.setDataSource(filePath);
            }
            // A negative time asks the retriever for any frame it considers representative, not
            // one at a given timestamp.
            bitmap = retriever.getFrameAtTime(-1);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        } finally {
            try {
                // Release runs in finally so the retriever's native resources are freed even when
                // setDataSource fails. Its own exception is swallowed so it cannot replace
                // the result.
                retriever.release();
            } catch (RuntimeException | IOException ex) {
                ex.printStackTrace();
            }
        }
        // A failed extraction returns null before any scaling is attempted.
        if (bitmap == null) return null;

        // MICRO_KIND crops to 96 by 96 and recycles the full frame. Any kind other than MICRO_KIND
        // or MINI_KIND returns the frame at its original size.
        if (kind == MediaStore.Images.Thumbnails.MICRO_KIND) {
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, 96, 96,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        } else if (kind == MediaStore.Images.Thumbnails.MINI_KIND) {
            // 将最长边缩放到不超过512，保持纵横比
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            // For a 1920 by 1080 frame, t is 1920 and scale is 512/1920, about 0.267, which gives
            // 512 by 288; a 400 by 300 frame is returned unscaled.
            int t = Math.max(w, h);
            if (t > 512) {
                float scale = 512f / t;
                w = Math.round(scale * w);
                h = Math.round(scale * h);
                bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
            }
        }
        return bitmap;
    }

    class ThumbnailHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only message 100, sent once by the last worker, triggers the swap.
            if(msg.what == 100){
                LogUtils.e("setAdapter");
                // Replacing the contents, rather than assigning a new list, keeps the same object
                // that was passed to the adapter's constructor in initConfig.
                thumbnails.clear();
                thumbnails.addAll(loadedThumbnails);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
