/*
 * Immutable: the public final fields are set once in the constructor and are read directly, with
 * no getters.
 */
package com.example.mirroring2024.models;

/**
 * A language the user can pick: its name, its flag drawable and its locale code.
 */
public class Language {
    public final String languageName;
    public final int flag;
    public final String languageCode;

    public Language(String languageName, int flag, String languageCode) {
        this.languageName = languageName;
        this.flag = flag;
        this.languageCode = languageCode;
    }
}
