package androidx.appcompat.widget;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.mirroring2024.activities.AudiosActivity;

/**
 * The audio screen's search bar: the list is filtered as the text changes (kind 1, the only one
 * in use).
 */
public final class y2_2 implements TextWatcher {
    public final AudiosActivity activity;
    public final int kind;

    public y2_2(AudiosActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        this.activity.getAudioAdapter().filter(text.toString());
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
