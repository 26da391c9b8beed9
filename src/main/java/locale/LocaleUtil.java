/*
 * Works out the app's locale from the installed LocaleSwitch, or uses the device's first locale
 * when there is no switch, and applies it. wrapConfiguration and wrapContext return copies
 * carrying that locale, while applyConfiguration and applyLocale change resources in place. The
 * activity callbacks record the locale each activity was created under. onActivityResumed
 * recreates an activity whose recorded locale no longer matches, so flipping the switch also
 * reaches screens already open.
 */
package locale;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;

import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Applies the app's language to its contexts and configurations: English while the settings'
 * "use English" switch is on, the device language otherwise.
 */
public class LocaleUtil {

    /**
     * Tells whether the app shows English instead of the device language.
     */
    public interface LocaleSwitch {
        boolean isEnabled();
    }

    /**
     * Declared volatile so a switch installed on one thread is seen by getLocale on others; while
     * it is null, the device locale is used.
     */
    private static volatile LocaleSwitch sLocaleSwitch;
    /** The locale each living activity was last brought to. */
    private static final Map<Context, Locale> sShownLocales = new WeakHashMap<>();

    public static void setLocaleSwitch(LocaleSwitch localeSwitch) {
        sLocaleSwitch = localeSwitch;
    }

    /**
     * English when the switch is on, else the device's first locale.
     */
    public static Locale getLocale() {
        LocaleSwitch localeSwitch = sLocaleSwitch;
        if (localeSwitch != null && localeSwitch.isEnabled()) {
            return Locale.ENGLISH;
        }
        Configuration system = Resources.getSystem().getConfiguration();
        // From N on, the device keeps a locale list and its first entry is taken; older releases
        // have only the single locale field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? system.getLocales().get(0) : system.locale;
    }

    private static void setLocale(Configuration config, Locale locale) {
        config.setLocale(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On N and later, the locale list is also set to just this one locale.
            config.setLocales(new LocaleList(locale));
        }
    }

    private static void updateResources(Resources resources, Locale locale) {
        // Works on a copy, so the configuration object returned by getConfiguration is not changed
        // before updateConfiguration applies it.
        Configuration config = new Configuration(resources.getConfiguration());
        setLocale(config, locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * A copy of the configuration carrying the app's locale.
     */
    public static Configuration wrapConfiguration(Context context, Configuration config) {
        Configuration wrapped = new Configuration(config);
        setLocale(wrapped, getLocale());
        return wrapped;
    }

    /**
     * A context whose resources resolve in the app's locale.
     */
    public static Context wrapContext(Context context) {
        return context.createConfigurationContext(wrapConfiguration(context, context.getResources().getConfiguration()));
    }

    /**
     * Puts the app's locale into a changed configuration and the context's resources.
     */
    public static void applyConfiguration(Context context, Configuration config) {
        // Unlike wrapConfiguration, this changes the caller's config object itself.
        setLocale(config, getLocale());
        Resources resources = context.getResources();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Brings the activity's and the application's resources to the locale; null means the app's
     * locale.
     */
    public static void applyLocale(Activity activity, Locale locale) {
        Locale target = locale != null ? locale : getLocale();
        updateResources(activity.getResources(), target);
        // The application resources are updated too, so strings read through the application
        // context match the activity.
        updateResources(activity.getApplicationContext().getResources(), target);
    }

    /**
     * Records that the context now shows the app's current locale, so it is not renewed on resume.
     */
    public static void saveCurrentLocale(Context context) {
        sShownLocales.put(context, getLocale());
    }

    public static void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Locale locale = getLocale();
        sShownLocales.put(activity, locale);
        updateResources(activity.getApplicationContext().getResources(), locale);
    }

    /**
     * An activity created under another locale than the current one is recreated.
     */
    public static void onActivityResumed(Activity activity) {
        Locale shown = sShownLocales.get(activity);
        // An activity with no record is never recreated. For example, an activity recorded under
        // English while the switch was on is recreated on resume once the switch is off and the
        // device locale differs.
        if (shown != null && !shown.equals(getLocale())) {
            activity.recreate();
        }
    }

    public static void onActivityDestroyed(Activity activity) {
        // Removes the record at once instead of waiting for the weak key to be cleared.
        sShownLocales.remove(activity);
    }
}
