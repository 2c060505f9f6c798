/*
 * Requests and abandons music-stream audio focus for one listener and translates platform focus
 * changes into three local codes, GAIN, LOSS and CAN_DUCK. The same instance is passed to both
 * AudioManager calls, so the abandon matches the earlier request.
 */
package com.samsung.android.mas.ads.view;

import android.content.Context;
import android.media.AudioManager;

import com.samsung.android.mas.internal.utils.Log;

class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    static final int GAIN = 1;
    static final int LOSS = 2;
    static final int CAN_DUCK = 3;
    private static final String TAG = "AudioFocusManager";
    private AudioManager mAudioManager;
    private FocusChangeListener mFocusChangeListener;

    AudioFocusManager(Context context, FocusChangeListener listener) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mFocusChangeListener = listener;
    }

    boolean requestAudioFocus() {
        // Returns true only for AUDIOFOCUS_REQUEST_GRANTED; any other result gives false.
        return mAudioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    void abandonAudioFocus() {
        mAudioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.d(TAG, "onAudioFocusChange, focusChange " + focusChange);

        // Permanent and transient losses both map to LOSS, and unlisted codes are dropped. The
        // listener is called without a null check, so the constructor must receive a non-null one.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                mFocusChangeListener.onAudioFocusChange(GAIN);
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                mFocusChangeListener.onAudioFocusChange(LOSS);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                mFocusChangeListener.onAudioFocusChange(CAN_DUCK);
                break;
            default:
                break;
        }
    }

    interface FocusChangeListener {
        void onAudioFocusChange(int focusType);
    }

}
