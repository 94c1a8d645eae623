// Stand-in for ijkplayer's IMediaPlayer: only the prepared callback is used.
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }
}
