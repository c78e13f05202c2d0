/*
 * Plays audio from a URL passed in the intent extra PLAY_MUSIC_URL, with play/pause and stop
 * buttons and a seek bar. Playback is started through handlePlay: message 0 creates a Player bound
 * to the seek bar and starts the URL, and message 1, five seconds later, enables the buttons
 * again. The flags isPaused, isStop and isPlaying decide what the play button does next, and a
 * stopped or finished track is restarted by building a fresh Player.
 */
package com.garrezo.callrecorder.push;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.garrezo.callrecorder.ui.BaseActivity;
import com.garrezo.callrecorder.ui.R;

public class PlayMusicActivity extends BaseActivity {
	//播放音乐url的参数名
	public static final String PLAY_MUSIC_URL = "play_music_url"; 
	private Button btnPlayAndPause;
	private Button btnStop;
	private SeekBar skbProgress;
	private Player player;
	
	/**
	 * Together these flags pick the play button's action: while playing (neither paused nor
	 * stopped) it pauses, while paused it resumes, and once stopped with isPlaying false it
	 * reloads.
	 */
	private boolean isPaused = false;
	private boolean isStop = false;
	//MediaPlayer进度
	private int mProgress;
	//播放音乐的路径
	private String playUrl = "";
	//是否播放
	private boolean isPlaying = true;

	Handler handlePlay = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// Each start builds a new Player, because stop and completion release the previous
				// MediaPlayer and cancel its timer.
				case 0: 
					if (playUrl != null && !"".equals(playUrl)) {
						player = new Player(skbProgress);
						player.playUrl(playUrl);
						setTitle("\u6b63\u5728\u64ad\u653e...");
						btnPlayAndPause.setBackgroundResource(R.drawable.play_p);
						//5秒后启用按钮
						handlePlay.sendEmptyMessageDelayed(1, 5000);
					}
					break;
					
				//音乐已经播放，设置button为可用
				case 1:
					btnEndable(true);
					break;

				default:
					break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_layout);
		setTitle("\u6b63\u5728\u52a0\u8f7d...");
		btnPlayAndPause = (Button) findViewById(R.id.btnPlayAndPause);
		btnPlayAndPause.setOnClickListener(new ClickEvent());
		btnStop = (Button) findViewById(R.id.btnStop);
		btnStop.setOnClickListener(new ClickEvent());
		skbProgress = (SeekBar) findViewById(R.id.skbProgress);
		skbProgress.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		
		if (getIntent() != null) {
			// A missing key gives null, and message 0 then creates no player.
			playUrl = getIntent().getExtras().getString(PLAY_MUSIC_URL);
		}
		btnEndable(false);
		//延时开始播放
		handlePlay.sendEmptyMessageDelayed(0, 1000);
		
	}
	
	@Override
	protected void onDestroy() {
		// Pending start and enable messages are dropped so that none of them runs after the screen
		// is destroyed.
		handlePlay.removeCallbacksAndMessages(null);
		if (player != null) 
		{
			player.stop();
		}
		super.onDestroy();
	}
	
	/**
	 * 设置play和stop按钮是否可用
	 */
	public void btnEndable(boolean b){
		btnPlayAndPause.setEnabled(b);
		btnStop.setEnabled(b);
	}
	
	class ClickEvent implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == btnPlayAndPause) {
				// A track that played to its end has released its player, so the press starts
				// it again, as after stop.
				if (player.mediaPlayer == null) {
					isPlaying = false;
					isPaused = false;
					isStop = true;
				}
				if (!isPaused && !isStop) {
					player.pause();
					isPaused = true;
					btnPlayAndPause.setBackgroundResource(R.drawable.play_pp);
					setTitle("\u5df2\u7ecf\u6682\u505c...");
				}else if (isPaused && !isStop) {
					player.pauseToStart();
					setTitle("\u6b63\u5728\u64ad\u653e...");
					isPaused = false;
					isStop = false;
					btnPlayAndPause.setBackgroundResource(R.drawable.play_p);
				}else if (!isPlaying) {
					setTitle("\u6b63\u5728\u52a0\u8f7d...");
					btnEndable(false);
					handlePlay.sendEmptyMessageDelayed(0, 1000);
					isPaused = false;
					isStop = false;
				}	
			} else if (v == btnStop) {
				if (player != null) {
					player.stop();
					skbProgress.setProgress(0);
					isPlaying = false;
					isPaused = false;
					isStop = true;
					mProgress = 0;
					btnPlayAndPause.setBackgroundResource(R.drawable.play_pp);
					setTitle("\u5df2\u7ecf\u505c\u6b62...");
				}
			}
		}
	}
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {
        int progress;

        public void onProgressChanged(SeekBar seekBar, int progress,
                boolean fromUser) {
            //先乘后除，把进度换算为播放位置（毫秒）
            if (player != null && player.mediaPlayer != null) 
            {
				int duration = player.mediaPlayer.getDuration();
				int max = seekBar.getMax();
				if (duration != 0 && max != 0 && progress != 0) {
					// For example, progress 50 of max 100 on a 200000 ms track gives 50 * 200000 /
					// 100 = 100000 ms; progress 0 keeps the previous value.
					this.progress = progress * duration / max;
				}
			}
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        	if (player != null && player.mediaPlayer != null) 
        	{
				// The seek happens only when the finger lifts, using the last position computed in
				// onProgressChanged.
				player.mediaPlayer.seekTo(progress);
			}
        }
    }
}
