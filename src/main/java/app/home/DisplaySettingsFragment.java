/*
 * Builds the display settings screen. Each switch and radio group is first set from values stored
 * in StorageManager and NetworkModePrefs, and only then gets a listener object; that object calls
 * a static bridge here, which calls a private handler that writes the new value back.
 * StorageManager and the user locale are loaded in onCreate, before any view exists. Language
 * options are set up in onStart rather than with the other controls. A language change stores the
 * locale, sets a flag and recreates the activity; onSaveInstanceState and onViewCreated carry that
 * flag across, so the rebuilt screen scrolls to the bottom.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.switchmaterial.SwitchMaterial;

import de.weldaro.ixvilin.R;
import de.weldaro.ixvilin.base.BaseFragment;
import de.weldaro.ixvilin.base.FadeTransitionMarker;
import de.weldaro.ixvilin.base.MainActivity;
import de.weldaro.ixvilin.db.AppTheme;
import de.weldaro.ixvilin.db.StorageManager;
import de.weldaro.ixvilin.net.push.PushManager;
import de.weldaro.ixvilin.shared.map.WindUnit;
import de.weldaro.ixvilin.util.InfoTexteUtil;
import de.weldaro.ixvilin.util.NetworkModePrefs;
import de.weldaro.ixvilin.views.ToolbarView;

import java.util.Locale;

public class DisplaySettingsFragment extends BaseFragment implements FadeTransitionMarker {
    public static final String TAG = "I6.f0";
    private static final String ARG_HAS_CHANGED_LOCALE = "ARG_HAS_CHANGED_LOCALE";
    private View footerTouchArea;

    /**
     * Null means no language was chosen; this maps to the language_none option and compares as the
     * empty language string in changeLanguage.
     */
    @Nullable
    private Locale userLocale;

    /**
     * Assigned in onCreate, so every listener that reads it relies on onCreate having run before any view
     * exists.
     */
    @NonNull
    private StorageManager storageManager;
    /**
     * Saved in onSaveInstanceState so that after the recreate triggered by a language change the restored screen
     * can scroll back to the language options.
     */
    private boolean hasChangedLocale = false;

    /**
     * Static bridges like this one let the small listener classes reach the private handlers; each
     * forwards its arguments unchanged.
     */
    public static void onThemeChanged(DisplaySettingsFragment fragment, RadioGroup group,
            int checkedId) {
        fragment.saveAppTheme(group, checkedId);
    }

    public static void onNoModeChanged(DisplaySettingsFragment fragment,
            CompoundButton buttonView, boolean isChecked) {
        fragment.applyNoMode(buttonView, isChecked);
    }

    public static void onWindUnitChanged(DisplaySettingsFragment fragment, RadioGroup group,
            int checkedId) {
        fragment.saveWindUnit(group, checkedId);
    }

    public static void onLocateMeChanged(DisplaySettingsFragment fragment,
            CompoundButton buttonView, boolean isChecked) {
        fragment.saveLocateMeEnabled(buttonView, isChecked);
    }

    public static void onLanguageChanged(DisplaySettingsFragment fragment, RadioGroup group,
            int checkedId) {
        fragment.changeLanguage(group, checkedId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.storageManager = StorageManager.getInstance(getContext());
        this.userLocale = this.storageManager.getUserLocale();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.display_settings, container, false);
        ToolbarView tb = root.findViewById(R.id.toolbar);
        this.setupToolbar(tb);
        tb.setTitle(R.string.title_settings);
        tb.setInfoText(InfoTexteUtil.getInfoText(InfoTexteUtil.InfoTextName.NUTZUNG, getContext()), false);

        // Each control is checked before its listener is attached, so setting the stored value
        // here does not write it back or trigger any side effect.
        SwitchMaterial nomode_switcher = root.findViewById(R.id.nomode_switcher);
        nomode_switcher.setChecked(NetworkModePrefs.isNoModeEnabled(getActivity()));
        nomode_switcher.setOnCheckedChangeListener(new NoModeSwitchListener(this));

        final SwitchMaterial locateme_switcher = root.findViewById(R.id.locateme_switcher);
        locateme_switcher.setChecked(this.storageManager.getLocateMeButtonEnabled());
        locateme_switcher.setOnCheckedChangeListener(new LocateMeListener(this));

        // Exactly one wind unit button is checked when the stored unit is one of the four shown;
        // any other value leaves all four unchecked.
        WindUnit unit = this.storageManager.getUsedWindUnit();
        RadioButton km_radio = root.findViewById(R.id.km);
        km_radio.setChecked(unit == WindUnit.KM_PER_H);
        RadioButton m_radio = root.findViewById(R.id.m);
        m_radio.setChecked(unit == WindUnit.M_PER_S);
        RadioButton b_radio = root.findViewById(R.id.b);
        b_radio.setChecked(unit == WindUnit.BEAUFORT);
        RadioButton known_radio = root.findViewById(R.id.knot);
        known_radio.setChecked(unit == WindUnit.KNOTEN);
        RadioGroup wind_unit_group = root.findViewById(R.id.unit_group);
        wind_unit_group.setOnCheckedChangeListener(new WindUnitListener(this));

        // Same pattern as the wind units: only the button that matches the stored theme ends up
        // checked.
        AppTheme theme = this.storageManager.getAppTheme();
        RadioButton button1 = root.findViewById(R.id.system);
        button1.setChecked(theme == AppTheme.SYSTEM);
        RadioButton button2 = root.findViewById(R.id.day);
        button2.setChecked(theme == AppTheme.LIGHT);
        RadioButton button3 = root.findViewById(R.id.night);
        button3.setChecked(theme == AppTheme.DARK);
        RadioGroup theme_group = root.findViewById(R.id.theme_group);
        theme_group.setOnCheckedChangeListener(new ThemeListener(this));

        this.footerTouchArea = root.findViewById(R.id.footer_touch_area);

        return root;
    }

    /**
     * Stores the selected language and recreates the activity if it changed.
     */
    private void changeLanguage(@NonNull RadioGroup language_group,
            @IdRes int checked_language_id) {
        // A RadioGroup can report an id with no matching button, such as -1 after its check is
        // cleared, or a button that is not checked; both cases are ignored.
        final RadioButton checked_option = language_group.findViewById(checked_language_id);
        if (checked_option == null || !checked_option.isChecked()) {
            return;
        }

        // language_none and any unknown id leave new_locale null, so no user locale is stored.
        Locale new_locale = null;
        if (checked_language_id == R.id.language_de) {
            new_locale = Locale.GERMAN;
        } else if (checked_language_id == R.id.language_en) {
            new_locale = Locale.ENGLISH;
        }

        // Languages are compared as strings, with null mapped to the empty string. Stored German
        // plus a tap on language_de gives "de" equals "de" and returns. No stored locale plus
        // language_de gives "" versus "de" and proceeds. This check also keeps the setChecked in
        // initLanguageOptions from recreating the activity when onStart runs again with the
        // listener already attached.
        String current_language = this.userLocale == null ? "" : this.userLocale.getLanguage();
        String new_language = new_locale == null ? "" : new_locale.getLanguage();
        if (current_language.equals(new_language)) {
            // User selected same language as current language
            return;
        }

        this.userLocale = new_locale;
        this.storageManager.setUserLocale(new_locale);
        // Set before recreate so that onSaveInstanceState stores it and onViewCreated scrolls to the end
        // afterwards.
        this.hasChangedLocale = true;
        // Called before recreate, while the fragment is still attached; requireContext throws if
        // it is not.
        PushManager.registerPush(requireContext(), true);

        // recreate tears down and rebuilds the activity and this fragment, saving instance state
        // on the way; this is how the flag above reaches onViewCreated.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.recreate();
        }
    }

    private void saveWindUnit(final RadioGroup group, final int checkedId) {
        // Ids other than the four unit buttons store nothing.
        switch (checkedId) {
            case R.id.km:
                this.storageManager.setUsedWindUnit(WindUnit.KM_PER_H);
                break;
            case R.id.m:
                this.storageManager.setUsedWindUnit(WindUnit.M_PER_S);
                break;
            case R.id.b:
                this.storageManager.setUsedWindUnit(WindUnit.BEAUFORT);
                break;
            case R.id.knot:
                this.storageManager.setUsedWindUnit(WindUnit.KNOTEN);
                break;
        }
    }

    private void saveAppTheme(final RadioGroup group, final int checkedId) {
        // The choice is stored and also applied at once through AppCompatDelegate, which updates
        // running activities; other ids change nothing.
        switch (checkedId) {
            case R.id.day:
                this.storageManager.setAppTheme(AppTheme.LIGHT);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case R.id.night:
                this.storageManager.setAppTheme(AppTheme.DARK);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            case R.id.system:
                this.storageManager.setAppTheme(AppTheme.SYSTEM);
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                break;
        }
    }

    /**
     * Runs from onStart instead of onCreateView; the listener is attached after the initial check so
     * that restoring does not trigger a language change.
     */
    private void initLanguageOptions(@NonNull View root) {

        // A stored locale whose language is neither German nor English checks no option.
        if (this.userLocale == null) {
            RadioButton button = root.findViewById(R.id.language_none);
            button.setChecked(true);
        } else if (Locale.GERMAN.getLanguage().equals(this.userLocale.getLanguage())) {
            RadioButton button = root.findViewById(R.id.language_de);
            button.setChecked(true);
        } else if (Locale.ENGLISH.getLanguage().equals(this.userLocale.getLanguage())) {
            RadioButton button = root.findViewById(R.id.language_en);
            button.setChecked(true);
        }

        LocaleChangeListener listener = new LocaleChangeListener(this);
        RadioGroup group = root.findViewById(R.id.language_radio);
        group.setOnCheckedChangeListener(listener);
    }

    /**
     * The value is stored first. If the host is MainActivity, its map fragment is then told to
     * refresh the locate-me button; otherwise the change only takes effect where the stored value
     * is next read.
     */
    private void saveLocateMeEnabled(CompoundButton buttonView, boolean isChecked) {
        this.storageManager.setLocateMeButtonEnabled(isChecked);
        FragmentActivity activity = this.getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).getMapFragment().updateLocateMeButton();
        }
    }

    /**
     * fullScroll needs the content to be laid out, which is why onViewCreated posts this call
     * instead of making it directly.
     */
    public static void scrollToEnd(@NonNull ScrollView target) {
        target.fullScroll(ScrollView.FOCUS_DOWN);
    }

    private void applyNoMode(CompoundButton buttonView, boolean isChecked) {
        // Writes the switch state with setModesInverted; onCreateView reads the initial state back
        // with isNoModeEnabled.
        NetworkModePrefs.setModesInverted(getActivity(), isChecked);
    }

    public static DisplaySettingsFragment newInstance() {
        return new DisplaySettingsFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the flag set by changeLanguage so the recreated fragment can read it in
        // onViewCreated.
        outState.putBoolean(ARG_HAS_CHANGED_LOCALE, this.hasChangedLocale);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, including a return from the back stack, so the language options are
        // re-checked from userLocale each time.
        this.initLanguageOptions(this.requireView());
    }

    @Override
    public void onViewCreated(View root, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(root, savedInstanceState);

        // Only a saved state with the flag set, that is a recreate after a language change,
        // scrolls; a fresh screen starts at the top. The scroll is posted so it runs after the
        // first layout pass has measured the content.
        if (savedInstanceState != null &&
                savedInstanceState.getBoolean(ARG_HAS_CHANGED_LOCALE, false)) {
            ScrollView target = root.findViewById(R.id.scroll_view);
            target.post(new ScrollToEndRunnable(target));
        }
    }
}
