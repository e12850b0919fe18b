/*
 * Plays a single cloud video whose URL comes from the CloudVideoBean passed in the launching
 * Intent under the "cloudVideoBean" key. initView reads the bean, closes the screen if it is
 * absent and titles the page with the bean's device id. initData relies on that bean being set. It
 * shows a progress popup, wires a MediaController and the player listeners to the VideoView, then
 * sets the URI and starts. The popup is hidden once the player is prepared or reports an error,
 * and reaching the end of the video closes the activity.
 */
package pellarel.com.hdbitvision.ui.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;

import com.fenlenia.lsplat.hdbv.R;
import com.fenlenia.lsplat.work.mode.CloudVideoBean;

import pellarel.com.hdbitvision.base.BaseActivity;
import pellarel.com.hdbitvision.ui.view.TitleView;

public class CloudVideoPlayActivity extends BaseActivity implements MediaPlayer.OnPreparedListener{

    private CloudVideoBean mCouldVideoBean;

    @BindView(R.id.video_play_title)
    TitleView mVideoPlayTitle;
    @BindView(R.id.videoView)
    VideoView mVideoView;
    @BindView(R.id.video_rl)
    LinearLayout mVideoRl;
    @BindView(R.id.video_play_layout)
    LinearLayout mVideoPlayLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cloud_video_play;
    }

    @Override
    public void changeLanguage() {

    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("cloudVideoBean")){
            mCouldVideoBean = (CloudVideoBean) intent.getSerializableExtra("cloudVideoBean");
        }
        // The return matters: without it the title line below would dereference the missing bean
        // even though finish has been requested.
        if (mCouldVideoBean == null){
            finish();
            return;
        }
        mVideoPlayTitle.setTitle(mCouldVideoBean.getDevice_id());
        mVideoPlayTitle.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initData() {
        showProgressPopup();
        Uri uri =  Uri.parse(mCouldVideoBean.getVideo_url());
        MediaController mediaController =  new MediaController(this);
        mVideoView.setMediaController(mediaController);
        mVideoView.setOnPreparedListener(this);
        // Finishing on completion means the screen closes as soon as the video ends, with no
        // replay.
        mVideoView.setOnCompletionListener(new MyPlayerOnCompletionListener());
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                dismissProgressPopup();
                // Returning false leaves the error unhandled. By MediaPlayer's contract the
                // completion listener then still runs, and that listener finishes this activity.
                return false;
            }
        });
        mVideoView.setVideoURI(uri);
        // start is called before the media is prepared. VideoView holds the request and begins
        // playback once preparation completes, the same moment onPrepared hides the popup.
        mVideoView.start();
    }

    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            CloudVideoPlayActivity.this.finish();
        }

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        dismissProgressPopup();
    }
}
