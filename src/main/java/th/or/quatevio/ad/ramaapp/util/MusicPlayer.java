/*
 * Plays one audio asset through a MediaPlayer that the constructor prepares synchronously. The
 * prepared flag records whether start can be called directly; stop and playback completion clear
 * it, so the next play prepares the player again first. Changes to prepared and the
 * prepare-and-start step are guarded by this object's lock. release stops playback if needed and
 * frees the player.
 */
package th.or.quatevio.ad.ramaapp.util;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public class MusicPlayer implements MediaPlayer.OnCompletionListener {
    MediaPlayer player;
    boolean prepared = false;

    public MusicPlayer(AssetFileDescriptor assetFileDescriptor) {
        player = new MediaPlayer();
        try {
            player.setDataSource(
                    assetFileDescriptor.getFileDescriptor(),
                    assetFileDescriptor.getStartOffset(),
                    assetFileDescriptor.getLength());
            player.prepare();
            prepared = true;
            player.setOnCompletionListener(this);
        } catch (Exception e) {
            player.release();
            // The native player is released before the failure is reported. The original exception
            // is not attached to the RuntimeException.
            throw new RuntimeException("Couldn't load music, uh oh!");
        }
    }

    public void release() {
        if (player != null) {
            if (player.isPlaying()) {
                // Stopping first also clears prepared before the player is freed; after release
                // this object can no longer play.
                stop();
            }
            player.release();
        }
    }

    public void play() {
        // Calling play while already playing does nothing, so playback never restarts from the
        // beginning.
        if (player.isPlaying()) return;
        try {
            synchronized (this) {
                // After stop or completion, prepared is false, so the player is prepared again
                // before start.
                if (!prepared)
                    player.prepare();
                player.start();
            }
        } catch (IllegalStateException e) {
            // Playback errors are printed and not passed on, so play never tells the caller it
            // failed.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        player.stop();
        synchronized (this) {
            prepared = false;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        synchronized (this) {
            prepared = false;
        }
    }
}
