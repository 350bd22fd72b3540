/*
 * Wraps a LocaleList in a LocaleWrapper and builds one from a comma-separated string of language
 * tags, sharing EMPTY for blank input; equality, hashing and text all delegate to the wrapper.
 */
package app.locale;

import android.os.LocaleList;

import java.util.Locale;

public final class AppLocales {

    public static final AppLocales EMPTY = new AppLocales(
            new LocaleWrapper(new LocaleList(new Locale[0])));

    public final LocaleWrapper list;

    public AppLocales(LocaleWrapper list) {
        this.list = list;
    }

    public static AppLocales fromLanguageTags(
        String languageTagsList) {
        // Null and empty input both return the shared EMPTY instance rather than a new object.
        if (languageTagsList == null || languageTagsList.isEmpty()) {
            return EMPTY;
        } else {
            // Limit -1 keeps trailing empty pieces, so "en,fr," gives three pieces, not two.
            String[] locales = languageTagsList.split(",", -1);
            final int localeCount = locales.length;
            Locale[] localeList = new Locale[localeCount];
            for (int i = 0; i < localeCount; i++) {
                localeList[i] = Locale.forLanguageTag(locales[i]);
            }
            return new AppLocales(new LocaleWrapper(
                    new LocaleList(localeList)));
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AppLocales)) {
            return false;
        }

        AppLocales otherLocales = (AppLocales) other;

        return this.list.equals(otherLocales.list);
    }

    @Override
    public int hashCode() {
        return this.list.hashCode();
    }

    @Override
    public String toString() {
        return this.list.toString();
    }
}
