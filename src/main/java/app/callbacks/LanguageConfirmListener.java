/*
 * Handles the back and done buttons of the language picker. Action 0 goes back. Any other action
 * applies the language at the static SelectLanguageActivity.selectedLanguage index. It sets the
 * default Locale and the activity's resource configuration, stores the choice in two preference
 * files, and then opens onboarding on a first launch or the main screen otherwise.
 */
package app.callbacks;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;

import app.utils.Analytics;

import com.example.mirroring2024.activities.MainActivity;
import com.example.mirroring2024.activities.OnBoardingActivity;
import com.example.mirroring2024.activities.SelectLanguageActivity;
import com.example.mirroring2024.models.Language;

import java.util.ArrayList;
import java.util.Locale;

public final class LanguageConfirmListener implements View.OnClickListener {
    public final int action;
    public final SelectLanguageActivity activity;

    public LanguageConfirmListener(SelectLanguageActivity activity, int i) {
        this.action = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        SelectLanguageActivity selectLanguageActivity = this.activity;
        switch (i) {
            case 0:
                selectLanguageActivity.onBackPressed();
                return;
            default:
                Analytics.logEvent(selectLanguageActivity, "LanguageScreen", "Language done btn");
                ArrayList arrayList = selectLanguageActivity.languages;
                // selectedLanguage indexes the activity's languages list. An index outside the
                // list throws IndexOutOfBoundsException before anything is applied or saved.
                String languageCode = ((Language) arrayList.get(SelectLanguageActivity.selectedLanguage)).languageCode;
                Locale locale = new Locale(languageCode);
                // Both the JVM default locale and the activity's resource configuration are
                // switched, so string lookups after this point use the chosen language.
                Locale.setDefault(locale);
                Resources resources = selectLanguageActivity.getResources();
                Configuration configuration = resources.getConfiguration();
                configuration.setLocale(locale);
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
                SharedPreferences languagePreferences = selectLanguageActivity.languagePreferences;
                SharedPreferences.Editor editor = languagePreferences.edit();
                // languagePreferences keeps the list index under language and the display name
                // under languageselected. If the list is reordered, a stored index will point at a
                // different language.
                editor.putInt("language", SelectLanguageActivity.selectedLanguage);
                ArrayList languages = selectLanguageActivity.languages;
                editor.putString("languageselected",
                        ((Language) languages.get(SelectLanguageActivity.selectedLanguage)).languageName);
                editor.apply();
                // A second record, the language code, goes to the MIRRORING2023 file under
                // SELECTED_LANGUAGE. Both files are written with apply, which returns before the
                // data reaches disk.
                SharedPreferences sharedPreferences = selectLanguageActivity.context.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE);
                ArrayList selectedLanguages = selectLanguageActivity.languages;
                String selectedCode = ((Language) selectedLanguages.get(SelectLanguageActivity.selectedLanguage)).languageCode;
                sharedPreferences.edit().putString("SELECTED_LANGUAGE", selectedCode).apply();
                Intent intent;
                // App_first_time defaults to true when unset, so a fresh install goes to
                // OnBoardingActivity with isFromSplash set. This listener never changes that flag.
                if (selectLanguageActivity.getSharedPreferences("MIRRORING2023", Context.MODE_PRIVATE).getBoolean("App_first_time", true)) {
                    intent = new Intent(view.getContext(), OnBoardingActivity.class);
                    intent.putExtra("isFromSplash", true);
                } else {
                    intent = new Intent(view.getContext(), MainActivity.class);
                }
                // This listener does not finish the picker activity.
                selectLanguageActivity.startActivity(intent);
                return;
        }
    }
}
