// Stand-in for ExoPlayer UI's control view / time bar as b_2 kinds 13 and 14 drive them.
package player;

public class PlayerView implements TimeBar {
    public static int state = 0;
    public long position;
    public long bufferedPosition;

    // Nothing here is drawn, so there is nothing to update.
    public void update() {
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setBufferedPosition(long bufferedPosition) {
        this.bufferedPosition = bufferedPosition;
    }
}
