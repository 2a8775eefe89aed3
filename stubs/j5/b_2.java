// Stand-in for preference's Preference.SummaryProvider under its R8 name (h = provideSummary).
package j5;

import androidx.preference.Preference;

public interface b_2 {
    CharSequence h(Preference preference);
}
