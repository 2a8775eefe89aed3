/*
 * Handles a tap on a language row. It stores the row's position in the static
 * SelectLanguageActivity.selectedLanguage and asks that activity's languagesAdapter to redraw
 * every row. Both type values do the same work.
 */
package app.adapters;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mirroring2024.activities.SelectLanguageActivity;

public final class LanguageClickListener implements View.OnClickListener {
    public final int type;
    public final int position;
    public final LanguagesAdapter holder;

    /**
     * Argument order is position, then adapter, then type.
     */
    public LanguageClickListener(int i, LanguagesAdapter languagesAdapter, int i2) {
        this.type = i2;
        this.position = i;
        this.holder = languagesAdapter;
    }

    @Override
    public final void onClick(View view) {
        final int type = this.type;
        final int position = this.position;
        final LanguagesAdapter holder = this.holder;
        // The adapter's context must be a SelectLanguageActivity or the cast throws; the full
        // refresh rebinds every row after the static value changes.
        switch (type) {
            case 0: {
                SelectLanguageActivity.selectedLanguage = position;
                Context context = holder.context;
                RecyclerView.Adapter adapter = ((SelectLanguageActivity) context).languagesAdapter;
                adapter.notifyDataSetChanged();
                return;
            }
            default: {
                SelectLanguageActivity.selectedLanguage = position;
                Context context = holder.context;
                RecyclerView.Adapter adapter = ((SelectLanguageActivity) context).languagesAdapter;
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
