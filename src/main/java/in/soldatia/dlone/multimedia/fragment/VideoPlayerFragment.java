/*
 * Plays a video in a VideoView with the system media controller and a running HH:MM:SS clock.
 * onViewCreated looks up the views and makes the close icon finish the activity; setupMediaSource
 * needs those views, sets the URI and starts playback. When the player is prepared, a background
 * thread posts a clock update every 500 ms, hiding the progress bar on the first pass, until
 * onDestroyView clears running or the position reaches the duration. Completion finishes the host
 * activity.
 */
package in.soldatia.dlone.multimedia.fragment;

import android.annotation.SuppressLint;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import in.soldatia.dlone.R;

public class VideoPlayerFragment extends Fragment {
    private VideoView videoView;
    private TextView durationText;
    private TextView fileSize;
    /**
     * Volatile because the clock thread reads it while the main thread sets it true on prepare and
     * false in onDestroyView.
     */
    private volatile boolean running = false;
    private ImageView close;
    /**
     * Shown by the layout while loading; the first clock update hides it.
     */
    ProgressBar progressBar;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(
            LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_video_player, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressBar = view.findViewById(R.id.progress_bar);
        videoView = view.findViewById(R.id.video_view);
        durationText = view.findViewById(R.id.duration_text);
        fileSize = view.findViewById(R.id.file_size);
        close = view.findViewById(R.id.close);
        // The close icon finishes the host activity.
        close.setOnClickListener(v -> {
            getActivity().finish();
        });
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view is torn down so the clock loop ends after its current pass.
        running = false;
        super.onDestroyView();
    }

    /**
     * Must be called after onViewCreated, since it uses videoView and fileSize. Both branches load
     * the same URI and start playback; they differ only in fileSize, hidden for online sources and
     * shown for local ones.
     */
    public void setupMediaSource(boolean isOnline, String url) {
        MediaController mediaController= new MediaController(getActivity());
        // Anchoring to the video view places the controller's play and seek bar over it.
        mediaController.setAnchorView(videoView);
        if(isOnline) {
            fileSize.setVisibility(View.INVISIBLE);
            Uri uri=Uri.parse(url);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(uri);
            videoView.requestFocus();
            videoView.start();
        }else{
            Uri uri=Uri.parse(url);
            videoView.setMediaController(mediaController);
            videoView.setVideoURI(uri);
            videoView.requestFocus();
            videoView.start();
            fileSize.setVisibility(View.VISIBLE);
        }

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                running = true;
                // Read once when prepared; the loop ends when the position reaches this value.
                final int duration = videoView.getDuration();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        do {
                            // Posted because views may only be changed on their own thread; this
                            // thread just sleeps and loops.
                            durationText.post(new Runnable() {
                                @Override
                                public void run() {
                                    if(progressBar.getVisibility() == View.VISIBLE){
                                        progressBar.setVisibility(View.GONE);
                                    }
                                    // Splits the position into fields, e.g. 59000 ms gives 0 h, 0
                                    // min, 59 s, shown as "00:00:59"; each field is padded to two
                                    // digits.
                                    int seconds = videoView.getCurrentPosition() / 1000;
                                    int hours = seconds / 3600;
                                    int minutes = ((seconds % 3600) / 60);
                                    seconds = (seconds % 3600) % 60;

                                    StringBuilder timeBuilder = new StringBuilder();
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
                                Thread.sleep(500);
                            } catch (InterruptedException ex) {
                                // An interrupt is only printed; the loop still checks its
                                // condition and carries on.
                                ex.printStackTrace();
                            }
                        } while (running && videoView.getCurrentPosition() < duration);
                    }
                }).start();
            }
        });
        // Reaching the end of the video closes the host activity.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                getActivity().finish();
            }
        });
    }

}
