// Stand-in for ExoPlayer UI's settings-row holder (StyledPlayerControlView's SettingViewHolder,
// which is not public): the row's main text, sub text and icon.
package app.player;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import player.VideoView2;

public final class SettingsViewHolder extends RecyclerView.ViewHolder {
    public final TextView title;
    public final TextView subtitle;
    public final ImageView icon;

    public SettingsViewHolder(VideoView2 owner, View itemView) {
        super(itemView);
        title = itemView.findViewById(com.google.android.exoplayer2.ui.R.id.exo_main_text);
        subtitle = itemView.findViewById(com.google.android.exoplayer2.ui.R.id.exo_sub_text);
        icon = itemView.findViewById(com.google.android.exoplayer2.ui.R.id.exo_icon);
    }
}
