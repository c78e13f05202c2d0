/*
 * Wraps one MediaPlayer for streamed audio and keeps a SeekBar in step with it. playUrl resets the
 * player and prepares asynchronously, and onPrepared starts playback; a Timer posts to
 * handleProgress every second while audio plays and the bar is not pressed, and the handler scales
 * the position to the bar's range. stop and onCompletion release the MediaPlayer, set the field to
 * null and cancel the Timer, so callers check mediaPlayer for null afterwards.
 */
package com.garrezo.callrecorder.push;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.SeekBar;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class Player implements MediaPlayer.OnBufferingUpdateListener,MediaPlayer.OnCompletionListener,MediaPlayer.OnPreparedListener {
	public MediaPlayer mediaPlayer;
    private SeekBar skbProgress;
    /**
     * A cancelled java.util.Timer cannot be scheduled again, so once stopped or finished this
     * Player sends no more timer updates.
     */
    private Timer mTimer = new Timer();
    
    public Player(SeekBar skbProgress){
        
        this.skbProgress = skbProgress;
        try{
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
    
        }catch(Exception e){
            Log.e("mediaPlayer", "error", e);
        }
        //每隔1秒发送一个message更新播放进度
        mTimer.schedule(mTimerTask, 0, 1000);
    }

	public void play(){
		mediaPlayer.start();
    }
    
    /**
     * @param videoUrl 播放地址
     */ 
	public void playUrl(String videoUrl){
        
        try{
            if (mediaPlayer != null) {
            	mediaPlayer.reset();
                //设置要播放的文件的路径
            	mediaPlayer.setDataSource(videoUrl);
            	// prepareAsync() returns at once; onPrepared then starts playback when the stream is ready.
            	mediaPlayer.prepareAsync();
    		}
        }catch(IllegalArgumentException e){
            Log.e("mediaPlayer", "playUrl", e);
        }catch(IllegalStateException e){
            Log.e("mediaPlayer", "playUrl", e);
        }catch(IOException e){
            Log.e("mediaPlayer", "playUrl", e);
        }
    }
    
    public void pause(){
        if (mediaPlayer != null) {
        	mediaPlayer.pause();
		}
    }
    
    /**
    * 停止音频的播放
    */
    
    public void stop(){
    	mTimer.cancel();
    	if (mediaPlayer != null) {
    		mediaPlayer.release();
    		// The null field is what the activity and the timer task check to know that playback
    		// has ended.
    		mediaPlayer = null;
		}
    }
    
    /**
    * 播放暂停后恢复播放
    */
    public void pauseToStart(){
    	if (mediaPlayer != null) {
    		mediaPlayer.start();
    		if (mediaPlayer.isPlaying() && !skbProgress.isPressed()) 
    		{
				// Pushes one progress update at once instead of waiting up to a second for the
				// timer.
				handleProgress.sendEmptyMessage(0);
			}
		}
    }
    
    @Override
    public void onPrepared(MediaPlayer mp) {
        mp.start();
        Log.e("mediaPlayer", "onPrepared");
    }   
    
    @Override
    public void onCompletion(MediaPlayer mp) {
    	//当播放指定对象完成时候，进度设置为0
        if (mediaPlayer != null) {
        	skbProgress.setProgress(0);
        	mediaPlayer.reset();
    		mediaPlayer.release();
    		mediaPlayer = null;
		}
        mTimer.cancel();
        Log.e("mediaPlayer", "onCompletion");
    }   
    
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int bufferingProgress) {
    	skbProgress.setSecondaryProgress(bufferingProgress);
        // This value is only logged; for example, max 100 at position 30000 of 120000 ms gives
        // 3000000 / 120000 = 25.
        int tempPro = skbProgress.getMax()*mediaPlayer.getCurrentPosition();
        int tempDur = mediaPlayer.getDuration();
        if (tempPro != 0 && tempDur != 0) 
        {
        	int currentProgress = tempPro / tempDur;
        	Log.e(currentProgress+"% play", bufferingProgress + "% buffer");
		}
    }
    
    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer's own thread, so it only posts to handleProgress and leaves the
            // bar to be updated on the handler's looper.
            if(mediaPlayer == null)
                return;
            try
            {
				if (mediaPlayer.isPlaying() && skbProgress.isPressed() == false) {
					//发送message更新信息
					handleProgress.sendEmptyMessage(0);
				}
			} catch (Exception e) {
			}
        }
    };

    Handler handleProgress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	//更新播放进度
            if (mediaPlayer != null)
            {
	            int position = mediaPlayer.getCurrentPosition();
	            int duration = mediaPlayer.getDuration();
	            // A non-positive duration skips the update, which also avoids dividing by zero.
	            if (duration > 0) {
	                // Scales the position to the bar's range; for example, max 100 at 45000 of
	                // 180000 ms gives 4500000 / 180000 = 25.
	                long pos = skbProgress.getMax() * position / duration;
	                skbProgress.setProgress((int) pos);
	            }
            }
        }
    };
}
