/*
 * Holds one shared, mutable language name, starting as "Java", reached through the static INSTANCE
 * or getInstance.
 */
package app.locale;

public class LanguageHolder {
    public static final LanguageHolder INSTANCE = new LanguageHolder();
    public String language = "Java";
    public static LanguageHolder getInstance() {
        return INSTANCE;
    }
    public void setLanguage(String language) {
        this.language = language;
    }
    public String getLanguage() {
        return language;
    }
}
