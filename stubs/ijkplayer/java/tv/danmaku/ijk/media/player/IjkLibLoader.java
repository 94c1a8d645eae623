// Stand-in for ijkplayer's IjkLibLoader (loads the native decoder libraries); nothing is loaded.
package tv.danmaku.ijk.media.player;

public interface IjkLibLoader {
}
