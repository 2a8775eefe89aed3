/*
 * Fills a RecyclerView with one row per Language in the given list and marks as selected the row
 * whose index equals the static SelectLanguageActivity.selectedLanguage. Every bind gives both the
 * row and its tick a LanguageClickListener that carries the row's position. Any change of
 * selection is left to that listener, because this adapter only reads the static index when it
 * binds.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mirroring2024.activities.SelectLanguageActivity;
import com.example.mirroring2024.models.Language;
import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

import java.util.ArrayList;

/**
 * Language rows: flag, name and a tick. The row at SelectLanguageActivity.selectedLanguage is
 * shown ticked and outlined; a tap on a row selects it.
 */
public final class LanguagesAdapter extends RecyclerView.Adapter<LanguageViewHolder> {
    public final Context context;
    public final ArrayList<Language> languages;
    public final Activity activity;

    public LanguagesAdapter(Context context, ArrayList<Language> languages, Activity activity) {
        this.context = context;
        this.languages = languages;
        this.activity = activity;
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder gets this adapter along with the inflated row. attachToRoot is false because
        // RecyclerView adds the row to the parent itself.
        return new LanguageViewHolder(this, LayoutInflater.from(context).inflate(R.layout.language_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, int position) {
        Language language = languages.get(position);
        // Selection is matched by list index, not by language. For example, selectedLanguage 2
        // ticks the third row, whichever language sits there.
        boolean selected = position == SelectLanguageActivity.selectedLanguage;
        holder.flags.setImageResource(language.flag);
        holder.languageName.setText(language.languageName);
        holder.tick.setChecked(selected);
        holder.stroke.setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.overlay.setVisibility(selected ? View.VISIBLE : View.GONE);
        // The last argument is 0 for the row and 1 for the tick, so the two listeners can be told
        // apart even though they carry the same bound position.
        holder.mainLayout.setOnClickListener(new LanguageClickListener(position, this, 0));
        holder.tick.setOnClickListener(new LanguageClickListener(position, this, 1));
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }
}
