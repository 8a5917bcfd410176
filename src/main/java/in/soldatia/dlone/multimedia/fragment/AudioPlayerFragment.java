/*
 * Plays one audio source through a MediaPlayer inside a fragment and shows the elapsed time as
 * HH:MM:SS. onViewCreated looks up the audio service and wires the three buttons. setupMediaSource
 * must run after that; it creates the player, starts asynchronous preparation and registers the
 * listeners. When preparation ends, playback starts and a background thread posts a clock update
 * to the UI every half second until playback passes the duration or the player is gone. Completion
 * finishes the host activity, and onDestroy stops and releases the player under the fragment's
 * lock and lifts the solo on the alarm stream.
 */
package in.soldatia.dlone.multimedia.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import in.soldatia.dlone.R;

import java.io.IOException;
import java.util.Objects;

public class AudioPlayerFragment extends Fragment {
    /**
     * Null until setupMediaSource runs and again after onDestroy; each button handler and the
     * clock task check for null before use.
     */
    private MediaPlayer mediaPlayer;
    private TextView status;
    /**
     * Set once preparation succeeds; the clock loop only continues while it is true.
     */
    private boolean running = false;
    /**
     * Set in onViewCreated and used later by the prepared, completion and destroy paths, so it
     * must exist before the player is set up.
     */
    private AudioManager audioManager;
    private TextView durationText;

    /**
     * Found in onViewCreated; pause doubles as play and swaps its icon to show the action the next
     * tap will take.
     */
    FloatingActionButton restart,pause,stop;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_audio_player, container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        audioManager = (AudioManager)getActivity().getSystemService(Context.AUDIO_SERVICE);
        durationText = view.findViewById(R.id.duration_text);

        restart = view.findViewById(R.id.restart);
        pause = view.findViewById(R.id.pause);
        stop = view.findViewById(R.id.stop);

        // A playing player is paused and the icon changes to play; a paused or prepared player is
        // started and the icon changes to pause. Before setupMediaSource runs, taps do nothing.
        pause.setOnClickListener(view1 -> {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                pause.setImageResource(R.drawable.ic_icon_play);
            }else if(mediaPlayer != null){
                mediaPlayer.start();
                pause.setImageResource(R.drawable.ic_icon_pause);
            }
        });

        // Rewinds to the start and plays, whether the player was paused or playing.
        restart.setOnClickListener(view12 -> {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
            }
        });

        // Seeking a playing player to its own duration moves it to the end of the track; taps
        // while paused are ignored.
        stop.setOnClickListener(view13 -> {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.seekTo(mediaPlayer.getDuration());
            }
        });
    }


    /**
     * Needs onViewCreated to have run, since the listeners use audioManager and durationText. Both
     * branches set the same data source; prepareAsync returns at once and playback begins only in
     * onPrepared. The status view is kept so onPrepared can show "Playing...". Throws IOException
     * if setDataSource rejects the url.
     */
    public void setupMediaSource(boolean isOnline, String url, TextView status) throws IOException {
        this.status = status;
        mediaPlayer = new MediaPlayer();
        // Plays on the alarm stream, which onPrepared makes solo and onDestroy releases again.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
        if(isOnline){
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        }else{
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        }
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When the track ends the music stream is unmuted and the host activity is closed;
                // requireNonNull throws if the fragment is no longer attached.
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                FragmentActivity activity = getActivity();
                Objects.requireNonNull(activity).finish();
            }
        });
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override public void onBufferingUpdate(MediaPlayer mp, int percent) {
                Log.e("Buffering", "" + percent);
            }
        });

        // Any exception while starting is printed and swallowed, and the clock thread is then not
        // started.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                try {
                    audioManager.setStreamSolo(AudioManager.STREAM_ALARM,true);
                    status.setText("Playing...");
                    mediaPlayer.start();
                    running = true;
                    // Read once here; the loop stops when the current position reaches this value.
                    final int duration = mediaPlayer.getDuration();
                    // The thread only schedules work: each pass posts a formatting task to the
                    // view's thread, sleeps 500 ms, then checks running and positionBefore. Being
                    // a do-while, it posts at least one update even if the track is already over.
                    new Thread(new Runnable() {
                        @Override public void run() {
                            do {
                                durationText.post(new Runnable() {
                                    @Override public void run() {
                                        // onDestroy may have released and nulled the player before
                                        // this posted task runs.
                                        if (mediaPlayer == null) {
                                            return;
                                        }
                                        // Splits the position into fields, e.g. 3725000 ms gives
                                        // 3725 s, hours 1, minutes 125 / 60 = 2, seconds 5, shown
                                        // as "01:02:05".
                                        int seconds = mediaPlayer.getCurrentPosition() / 1000;
                                        int hours = seconds / 3600;
                                        int minutes = seconds % 3600 / 60;
                                        seconds = seconds % 3600 % 60;

                                        StringBuilder timeBuilder = new StringBuilder();
                                        // Each field is padded to two digits; hours of 100 or more
                                        // print in full.
                                        if (hours == 0) {
                                            timeBuilder.append("00");
                                        } else {
                                            if (hours < 10) {
                                                timeBuilder.append("0");
                                                timeBuilder.append(hours);
                                            } else {
                                                timeBuilder.append(hours);
                                            }
                                        }
                                        timeBuilder.append(":");
                                        if (minutes == 0) {
                                            timeBuilder.append("00");
                                        } else {
                                            if (minutes < 10) {
                                                timeBuilder.append("0");
                                                timeBuilder.append(minutes);
                                            } else {
                                                timeBuilder.append(minutes);
                                            }
                                        }
                                        timeBuilder.append(":");
                                        if (seconds == 0) {
                                            timeBuilder.append("00");
                                        } else {
                                            if (seconds < 10) {
                                                timeBuilder.append("0");
                                                timeBuilder.append(seconds);
                                            } else {
                                                timeBuilder.append(seconds);
                                            }
                                        }
                                        durationText.setText(timeBuilder.toString());
                                    }
                                });
                                try {
                                    // An interrupt is only printed; the loop still checks its
                                    // condition and carries on.
                                    Thread.sleep(500);
                                } catch (InterruptedException ex) {
                                    ex.printStackTrace();
                                }
                            } while (running && positionBefore(duration));
                        }
                    }).start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Synchronized on the fragment, the same lock onDestroy takes, so the null check and
     * getCurrentPosition never run between release and nulling. Returns false once the player is
     * gone, ending the clock loop.
     */
    private synchronized boolean positionBefore(int duration) {
        return mediaPlayer != null && mediaPlayer.getCurrentPosition() < duration;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Holding the lock keeps positionBefore from querying the player while it is being
        // released.
        synchronized (this) {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying())
                    mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                // Undoes the solo set in onPrepared; only reached if a player was created.
                audioManager.setStreamSolo(AudioManager.STREAM_ALARM,false);
            }
        }
    }
}
