/*
 * Caches the views of one language row, found by ID in the given item view, and keeps the owning
 * LanguagesAdapter so code holding only the holder can reach it. Lookups happen once, at creation;
 * an ID absent from the inflated layout leaves that field null.
 */
package app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

public final class LanguageViewHolder extends RecyclerView.ViewHolder {
    public final LanguagesAdapter adapter;
    public final ImageView flags;
    public final TextView languageName;
    public final RelativeLayout mainLayout;
    public final View overlay;
    public final ImageView stroke;
    public final RadioButton tick;

    public LanguageViewHolder(LanguagesAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        this.mainLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);
        this.flags = (ImageView) view.findViewById(R.id.flags);
        this.stroke = (ImageView) view.findViewById(R.id.stroke);
        this.tick = (RadioButton) view.findViewById(R.id.tick);
        this.languageName = (TextView) view.findViewById(R.id.languageName);
        this.overlay = view.findViewById(R.id.overlay);
    }
}
