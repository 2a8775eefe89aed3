/*
 * A TextWatcher shared by two screens: on each text change it passes the full current text to the
 * screen's list filter, chosen by kind.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.mirroring2024.activities.AudiosActivity;
import com.example.mirroring2024.activities.BaseActivity;
import com.example.mirroring2024.activities.DocumentActivity;

/**
 * The search bars of the audio (kind 1) and document (kind 2) screens: the list is filtered as
 * the text changes.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final BaseActivity activity;
    public final int kind;

    public SearchTextWatcher(BaseActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // Only kind 2 reaches the document adapter; every other kind, not just 1, casts the
        // activity to AudiosActivity, which throws ClassCastException for any other screen.
        if (this.kind == 2) {
            ((DocumentActivity) this.activity).adapter.filter(text.toString());
        } else {
            ((AudiosActivity) this.activity).getAudioAdapter().filter(text.toString());
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
