/*
 * Controls the sound of a VideoView's MediaPlayer through static fields that every call shares, so
 * the latest init wins. An init method must run first: it stores the context and AudioManager and
 * installs a prepared listener that captures the player. Until then, setSound and setSilent only
 * change isMuted. setSound raises volume, pauses the first other playing media session and
 * requests focus; setSilent zeroes volume and resumes the session it paused.
 */
package com.taltevio.neaol;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.widget.VideoView;

import java.util.List;

public class VideoSoundUtils {
    private static MediaPlayer mediaPlayer;
    private static AudioManager audioManager;
    private static AudioManager.OnAudioFocusChangeListener focusChangeListener;
    private static boolean isMuted = true; // 默认静音
    private static Context appContext;
    private static PlaybackState previousState;
    private static MediaSessionManager mediaSessionManager;
    private static MediaController activeController;
    private static boolean otherAudioPaused = false;
    
    /**
     * 初始化视频播放器并设置默认静音
     * @param videoView 视频播放控件
     * @param context 应用上下文
     */
    public static void initVideoView(VideoView videoView, Context context) {
        if (videoView == null || context == null) return;
        
        appContext = context.getApplicationContext();
        
        // 初始化音频管理器
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        
        // 初始化会话管理器
        mediaSessionManager = (MediaSessionManager) context.getSystemService(Context.MEDIA_SESSION_SERVICE);
        
        // 初始化焦点监听器
        focusChangeListener = focusChange -> {
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    // 重新获得焦点
                    if (!isMuted) {
                        setSound();
                    }
                    break;
                default:
                    // 失去焦点：只静音播放器，isMuted 仍记着有声，重新获得焦点时恢复
                    if (!isMuted) {
                        setSilent();
                        isMuted = false;
                    }
                    break;
            }
        };
        
        // 设置准备监听器
        videoView.setOnPreparedListener(mp -> {
            // Runs each time a video is prepared: the new player replaces the old one, mute is
            // reapplied while isMuted is true, and playback starts, so a setSilent made before
            // preparation takes effect here.
            mediaPlayer = mp;
            
            try {
                // 默认静音
                if (isMuted) {
                    mediaPlayer.setVolume(0, 0);
                }
                
                // 请求焦点
                requestAudioFocus();
                videoView.start();
            } catch (Throwable t) {
                // 忽略错误
            }
        });
    }
    
    /**
     * 设置视频静音
     */
    public static void setSilent() {
        // The flag is set even with no player yet, so the next prepared callback starts muted.
        isMuted = true;
        
        try {
            if (mediaPlayer != null) {
                // 仅在调用此方法时静音
                mediaPlayer.setVolume(0, 0);  // 两个声道都设为0
                resumeOtherAudio();  // 恢复其他应用的音频
            }
        } catch (Throwable t) {
            // 捕获异常，避免应用崩溃
        }
    }
    
    /**
     * 取消静音并暂停其他应用的音频
     */
    public static void setSound() {
        // Also recorded first; without a player only the flag changes, and a later prepare leaves
        // the volume untouched.
        isMuted = false;
        
        try {
            if (mediaPlayer != null) {
                // 取消静音
                mediaPlayer.setVolume(1f, 1f);  // 两个声道都设为1
                pauseOtherAudio();  // 暂停其他应用的音频
                requestAudioFocus();
            }
        } catch (Throwable t) {
            // 捕获异常，避免应用崩溃
        }
    }
    
    /**
     * 请求音频焦点
     */
    private static void requestAudioFocus() {
        if (audioManager != null) {
            audioManager.requestAudioFocus(
                focusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            );
        }
    }
    
    /**
     * 暂停其他应用的音频播放
     */
    private static void pauseOtherAudio() {
        // Returns early unless initVideoView has set mediaSessionManager. getActiveSessions with a
        // null listener throws SecurityException when the app lacks media-control access; that is
        // caught and printed, and other audio keeps playing.
        if (appContext == null || mediaSessionManager == null) return;
        
        try {
            List<MediaController> controllers = mediaSessionManager.getActiveSessions(null);
            for (MediaController controller : controllers) {
                try {
                    PlaybackState state = controller.getPlaybackState();
                    if (state != null && state.getState() == PlaybackState.STATE_PLAYING) {
                        // Only the first playing session is paused and remembered, so
                        // resumeOtherAudio later resumes exactly that one.
                        activeController = controller;
                        controller.getTransportControls().pause();
                        otherAudioPaused = true;
                        break; // 只暂停第一个活跃的播放
                    }
                } catch (SecurityException e) {
                    e.printStackTrace();
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 恢复其他应用的音频播放
     */
    private static void resumeOtherAudio() {
        // Acts only on a session this class paused. The fields are cleared only after play
        // succeeds, so a SecurityException leaves them set for the next call.
        if (activeController != null && otherAudioPaused) {
            try {
                activeController.getTransportControls().play();
                activeController = null;
                otherAudioPaused = false;
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 释放资源
     */
    public static void release() {
        // activeController is dropped without being resumed, so a session paused by setSound stays
        // paused after release.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusChangeListener);
        }
        
        activeController = null;
    }
    
    /**
     * 另一种初始化方法，让视频默认有声音
     * @param videoView 视频播放控件
     * @param context 应用上下文
     */
    public static void initVideoViewSound(VideoView videoView, Context context) {
        if (videoView == null || context == null) return;
        
        // mediaSessionManager is not set here, so setSound can pause other audio only if
        // initVideoView ran earlier; this prepared callback also does not start playback.
        appContext = context.getApplicationContext();
        
        // 初始化音频管理器
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        
        // 初始化焦点监听器
        if (focusChangeListener == null) {
            // A listener already installed by initVideoView is kept, with its mute-on-loss
            // handling; this no-op one is used only when none exists.
            focusChangeListener = focusChange -> {
                // 不处理焦点变化
            };
        }
        
        // 设置准备监听器
        videoView.setOnPreparedListener(mp -> {
            mediaPlayer = mp;
            // Forced on every prepare, overriding an earlier setSilent.
            isMuted = false; // 默认不静音
            
            try {
                // 默认取消静音
                mediaPlayer.setVolume(1f, 1f);
                
                // 请求音频焦点
                if (audioManager != null) {
                    audioManager.requestAudioFocus(
                        focusChangeListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN
                    );
                }
            } catch (Throwable t) {
                // 忽略错误
            }
        });
    }
}
