/*
 * Plays one recording named by the Intent extras "file" and "duration" through CGPlayer. The
 * screen has a seek bar, a play/pause button, an icon animation and earpiece/speaker switching.
 * playState changes when PlayerHandler processes messages sent by the completion listener,
 * togglePlayback and stopPlayback, and the seek bar listener also sets it during a drag so that
 * progress updates do not fight the thumb. A proximity sensor switches output, and a phone state
 * listener pauses playback on calls. onDestroy releases the player, the phone listener and the
 * sensor.
 */
package com.meldero.callrecorder.ui;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meldero.callrecorder.tools.CGPlayer;
import com.meldero.callrecorder.tools.CGUtil;

public class ActivityRecordPlayer extends ActivityBase implements SensorEventListener
{
    /**
     * Read once in initPlayer; togglePlayback reuses the "file" entry to restart after a stop.
     */
    private Bundle extras;
    CGPlayer player;
    /**
     * Comes from the "duration" extra and is shown only in durationView; the seek bar max comes
     * from the player instead.
     */
    private int duration;
    
    /**
     * Values for playState; stateSeeking is set only while the user drags the seek bar.
     */
    private final int statePlaying = 0;
    private final int statePaused = 1;
    private final int stateStopped = 2;
    private final int stateSeeking = 3;
    
    private final int modeEarpiece = 0;
    private final int modeSpeaker = 1;
    private int proximityMode = modeSpeaker;
    
    /**
     * Starts as playing before message 1 confirms it, so the phone and sensor listeners treat a
     * freshly opened screen as playing.
     */
    int playState = statePlaying;
    
    /**
     * The position chosen by the current drag, in the seek bar's units; onStopTrackingTouch passes
     * it to seekTo.
     */
    int pendingSeek = 0;
    
    SeekBar progressBar;
    ImageButton playButton;
    TextView durationView;
    TextView statusView;
    TextView positionView;
    ImageView iconView;
    
    boolean sensorEnabled = false;
    /**
     * Tracks the manual output toggle; it starts true, matching the useSpeaker call in
     * onCustomizeButtons.
     */
    private boolean speakerOn = true;
    
    private SensorManager sensorManager;
    private AudioManager audioManager;
    
    /**
     * Both are built at field initialization, so they exist before onCustomizeButtons registers
     * them.
     */
    Handler handler = new PlayerHandler(ActivityRecordPlayer.this);
    private PhoneStateListener phoneListener = new PlayerPhoneStateListener(ActivityRecordPlayer.this);
    

    /**
     * LISTEN_NONE stops the call-state callbacks registered in listenPhoneState.
     */
    private void releasePhoneListener()
    {
        TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
    }

    /**
     * Switches the audio mode to MODE_IN_CALL and gives the action button the earpiece background;
     * useSpeaker reverses both with MODE_NORMAL. Both need audioManager, which initSensor sets.
     */
    private void useEarpiece()
    {
        audioManager.setMode(AudioManager.MODE_IN_CALL);
        getActionButton().setBackgroundResource(2130837809);
    }
    
    private void useSpeaker()
    {
        audioManager.setMode(AudioManager.MODE_NORMAL);
        getActionButton().setBackgroundResource(2130837810);
    }
    
    private void startAnimation()
    {
        Animation animation = AnimationUtils.loadAnimation(ActivityRecordPlayer.this, 2130968576);
        Animation animation1 = AnimationUtils.loadAnimation(ActivityRecordPlayer.this, 2130968577);
        // One linear interpolator is shared so the animation runs at a constant rate.
        LinearInterpolator linearinterpolator = new LinearInterpolator();
        animation.setInterpolator(linearinterpolator);
        animation1.setInterpolator(linearinterpolator);
        iconView.startAnimation(animation);
    }
    
    // 开始播放
    private void startPlayback(String p_file)
    {
        try
        {
            // The completion listener sends message 2 when the file ends. Message 1, sent 500 ms
            // later, marks the state as playing and syncs the bar once.
            player.play(p_file, new PlayerCompletionListener(this));
            handler.sendEmptyMessageDelayed(1, 500);
            // The bar's max is the player's own duration, so the bar's progress and seekTo share
            // the player's units.
            progressBar.setMax(player.getDuration());
            statusView.setText(getString(2131165322));
            //开始声音动画
            startAnimation();
        }
        catch (Exception e)
        {
            // Any failure to play shows its message in a toast and closes the screen.
            e.printStackTrace();
            Toast.makeText(ActivityRecordPlayer.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            finish();
        }
    }
    
    // 停止动画
    final void stopAnimation()
    {
        iconView.clearAnimation();
    }
    
    /**
     * 根据传感器状态切换声音输出
     */
    private void initSensor()
    {
        // 获取音频管理器
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // 获取传感器管理器
        SensorManager sensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        // registerListener reports success as a boolean. The manager is kept only on success, so
        // onDestroy unregisters only a listener that was registered; audioManager is set either
        // way.
        if (sensorManager.registerListener(
                ActivityRecordPlayer.this,
                sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                SensorManager.SENSOR_DELAY_UI))
        {
            this.sensorManager = sensorManager;
        }
        else
        { // 如果手机不支持传感器，就退出距离传感器功能
            Toast.makeText(ActivityRecordPlayer.this,
                    2131165646,
                    Toast.LENGTH_LONG).show();
        }
    }
    
    /**
     * 初始化播放器
     */
    private void initPlayer()
    {
        player = new CGPlayer(ActivityRecordPlayer.this);
        player.setProgressListener(new PlayerPlaybackListener(this));
        progressBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this));
        // Bundle.getInt returns 0 when "duration" is absent.
        extras = getIntent().getExtras();
        duration = extras.getInt("duration");
        //重设播放时长
        positionView.setText("00:00");
        durationView.setText(CGUtil.formatClock(duration));
        statusView.setText("");
        // 重设播放按钮
        playButton.setBackgroundResource(2130837774);
        playButton.setOnClickListener(new PlayerPlayButtonListener(this));
        // Playback begins as soon as the player is set up.
        startPlayback(extras.getString("file"));
    }
    
    /*导航条动画*/
    final void updateProgress()
    {
        // Called only for message 1, so it syncs the bar once; later movement comes from
        // PlayerPlaybackListener.
        int i = player.getCurrentPosition();
        progressBar.setProgress(i);
    }
    
    // 播放
    final void togglePlayback()
    {
        // Paused resumes and sends 5; stopped restarts the file from the beginning; playing or
        // seeking pauses and sends 4. playState itself changes only when the handler processes the
        // message.
        if (this.playState == statePaused)
        {// 继续播放
            player.start();
            handler.sendEmptyMessage(5);
        }
        else if (this.playState == stateStopped)
        {// 重新开始播放
            startPlayback(extras.getString("file"));
        }
        else
        {// 暂停播放
            player.pause();
            handler.sendEmptyMessage(4);
        }
    }
    
    // 停止播放
    private void stopPlayback()
    {
        // Releases the player if one exists. Message 2 then resets the UI, and the audio mode
        // returns to MODE_NORMAL in any case.
        if (player != null)
        {
            player.release();
        }
        handler.sendEmptyMessage(2);
        audioManager.setMode(AudioManager.MODE_NORMAL);
    }
    
    // 监听电话
    private void listenPhoneState()
    {
        ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener,
                PhoneStateListener.LISTEN_CALL_STATE);
    }
    
    /**
     * The bar button starts with the speaker background, matching the initial output.
     */
    @Override
    boolean setupButton(Button bar)
    {
        super.setupButton(bar);
        bar.setBackgroundResource(2130837810);
        return true;
    }
    
    /**
     * Each press alternates the output, and the first press goes to the earpiece because speakerOn
     * starts true.
     */
    @Override
    void setupRightButton(Button bar)
    {
        //最后一个按钮用于切换扬声器
        if (speakerOn)
        {
            useEarpiece();
            speakerOn = false;
        }
        else
        {
            useSpeaker();
            speakerOn = true;
        }
    }
    
    @Override
    void onCustomizeButtons()
    {
        super.onCustomizeButtons();
        setTitleText(getString(2131165321));
        // The order matters: initSensor sets audioManager, which useSpeaker and later stopPlayback
        // need.
        initPlayer();
        listenPhoneState();// 监听手机电话状态
        initSensor();
        useSpeaker();
    }
    
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    
    // //////////////////////////////////
    // 1，停止播放
    // 2，取消电话监听
    // 3，解除传感器监听
    // //////////////////////////////////
    @Override
    protected void onDestroy()
    {
        // stopPlayback also sets the audio mode back to MODE_NORMAL, so leaving the screen undoes
        // any earpiece switch.
        super.onDestroy();
        stopPlayback();
        releasePhoneListener();
        if (sensorManager != null)
        {
            sensorManager.unregisterListener(this);
        }
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    // //////////////////////////////////
    // 传感器相关
    // //////////////////////////////////
    
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {
        Log.d("ActivityPlayer", "onAccuracyChanged");
    }
    
    @Override
    public void onSensorChanged(SensorEvent p_event)
    {
        // Readings are ignored unless the state is playing, so pausing, stopping or dragging keeps
        // the current output.
        if (playState != statePlaying)  // 不在播放中
            return;
        float[] values = p_event.values;
        if (values != null && p_event.sensor.getType() == Sensor.TYPE_PROXIMITY)
        {
            Log.d("ActivityPlayer", "onSensorChanged " + values[0]);
            if (proximityMode == modeSpeaker)
            {
                // A reading of exactly 0 selects the earpiece; any other value selects the
                // speaker.
                if (values[0] == 0)  //靠近
                    useEarpiece();
                else
                    useSpeaker();
            }
        }
    }

    /**
     * The end of the recording stops the playback.
     */
    static class PlayerCompletionListener implements MediaPlayer.OnCompletionListener
    {
        private final ActivityRecordPlayer activity;

        PlayerCompletionListener(ActivityRecordPlayer activity)
        {
            this.activity = activity;
        }

        @Override
        public void onCompletion(MediaPlayer mp)
        {
            // Goes through the handler, so the stopped state and UI reset happen on the handler's
            // thread.
            activity.handler.sendEmptyMessage(2);
        }
    }

    /**
     * 1 playback started, 2 stopped, 4 paused, 5 resumed.
     */
    static class PlayerHandler extends Handler
    {
        private final ActivityRecordPlayer activity;

        PlayerHandler(ActivityRecordPlayer activity)
        {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg)
        {
            // Message 1 only marks playing and syncs the bar. 2 also clears the bar, position and
            // status text. 4 and 5 stop or restart the icon animation along with setting the
            // state.
            switch (msg.what)
            {
                case 1:
                    activity.playState = activity.statePlaying;
                    activity.updateProgress();
                    break;
                case 2:
                    activity.playState = activity.stateStopped;
                    activity.stopAnimation();
                    activity.progressBar.setProgress(0);
                    activity.positionView.setText("00:00");
                    activity.statusView.setText("");
                    break;
                case 4:
                    activity.playState = activity.statePaused;
                    activity.stopAnimation();
                    break;
                case 5:
                    activity.playState = activity.statePlaying;
                    activity.startAnimation();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A call coming in or going out pauses the playback.
     */
    static class PlayerPhoneStateListener extends PhoneStateListener
    {
        private final ActivityRecordPlayer activity;

        PlayerPhoneStateListener(ActivityRecordPlayer activity)
        {
            this.activity = activity;
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber)
        {
            // Ringing or off-hook while playing pauses through togglePlayback; a return to idle
            // does not resume.
            if (state != TelephonyManager.CALL_STATE_IDLE && activity.playState == activity.statePlaying)
            {
                activity.togglePlayback();
            }
        }
    }

    static class PlayerPlayButtonListener implements View.OnClickListener
    {
        private final ActivityRecordPlayer activity;

        PlayerPlayButtonListener(ActivityRecordPlayer activity)
        {
            this.activity = activity;
        }

        @Override
        public void onClick(View v)
        {
            activity.togglePlayback();
        }
    }

    /**
     * Moves the seek bar and the position text along with the playback, except while the user
     * drags the bar.
     */
    static class PlayerPlaybackListener implements CGPlayer.OnProgressListener
    {
        private final ActivityRecordPlayer activity;

        PlayerPlaybackListener(ActivityRecordPlayer activity)
        {
            this.activity = activity;
        }

        @Override
        public void onProgress(int position, int duration)
        {
            // Skipped during a drag so the thumb and text follow the user. Integer division drops
            // the remainder, so position 65999 becomes 65 before formatting.
            if (activity.playState != activity.stateSeeking)
            {
                activity.progressBar.setProgress(position);
                activity.positionView.setText(CGUtil.formatClock(position / 1000));
            }
        }
    }

    /**
     * Dragging the bar seeks the playback to where it is let go.
     */
    static class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener
    {
        private final ActivityRecordPlayer activity;
        private int stateBeforeSeek;

        PlayerSeekBarListener(ActivityRecordPlayer activity)
        {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            if (fromUser)
            {
                // Only user moves are recorded; the setProgress calls made by this class arrive
                // with fromUser false and are ignored.
                activity.pendingSeek = progress;
                activity.positionView.setText(CGUtil.formatClock(progress / 1000));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar)
        {
            // The state before the drag is saved and restored on release, so paused playback stays
            // paused after seeking.
            stateBeforeSeek = activity.playState;
            activity.pendingSeek = seekBar.getProgress();
            activity.playState = activity.stateSeeking;
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            activity.player.seekTo(activity.pendingSeek);
            activity.playState = stateBeforeSeek;
        }
    }
}
