/*
 * Builds the list of selectable app languages from a string-array resource, sorted by display
 * name, and can bind it to a Spinner. Picking an entry stores the language through
 * ReadingLanguagePreferences and restarts the app. Each entry is a LocaleHolder whose label is
 * cached when it is built. When a language is pinned, a sentinel entry for returning to the system
 * language goes first. The Spinner first shows the current locale with no listener attached, and
 * the listener is added afterwards.
 */
package com.gartatix.common.language;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.gartatix.android.jesusfilm.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.apache.commons.lang3.LocaleUtils;

public class ReadingLanguageSwitcher {
	private ArrayList<LocaleHolder> enabledLocales;
	private Activity context;
	private Class<?> restartClass;
	private int enabledLanguageTags; // This is a resource ID for a resources.xml arrays entry
	private int defaultTextStringResourceId;


	public interface LanguageEvent {
		void switched(Locale locale);
	}

	/**
	 * Pairs a locale with a label computed once, so the label keeps the default locale that was in
	 * effect when the holder was built.
	 */
	public static class LocaleHolder implements Serializable {
		private static final long serialVersionUID = 7031219876918997783L;

		private String toStringCache;
		private Locale locale;

		LocaleHolder(Context context, Locale locale, int defaultTextResourceId) {
			this.locale = locale;
			this.toStringCache = cacheToString(context, defaultTextResourceId);

		}

		@Override
		public String toString() {
			return toStringCache;
		}

		/**
		 * The sentinel gets the resource text. Any other locale gets its name in the default
		 * locale, with its own-language name appended when the two differ. So under an English
		 * default German shows as German - Deutsch, but en shows as just English.
		 */
		private String cacheToString(Context context, int defaultTextResourceId) {
			String displayName = locale.getDisplayName();
			String translatedDisplayname = locale.getDisplayName(locale);
			if(locale.getLanguage().equals(ReadingLanguagePreferences.DEFAULT_LANGUAGE)) {
				displayName = context.getString(defaultTextResourceId);
			} else if(!displayName.equals(translatedDisplayname) ) {
				displayName = displayName + " - " + translatedDisplayname;
			}
			return displayName;
		}

		public Locale getLocale() {
			return this.locale;
		}

	}

	/**
	 * Builds the locale list only; no Spinner is bound.
	 */
	public ReadingLanguageSwitcher(Activity context,
								   Class<?> restartClass,
								   int defaultTextStringResourceId,
                                   int enabledLanguageTags) {
		initialize(context, restartClass, defaultTextStringResourceId, enabledLanguageTags);
	}

	private void initialize(Activity context,
			Class<?> restartClass,
			int defaultTextStringResourceId,
			int enabledLanguageTags) {
		this.context = context;
		this.restartClass = restartClass;
		this.enabledLanguageTags = enabledLanguageTags;
		this.defaultTextStringResourceId = defaultTextStringResourceId;
		cacheEnabledLocales();
	}

	public ReadingLanguageSwitcher(Activity context,
								   final Spinner spinner,
			                       Class<?> restartClass,
			                       int defaultTextStringResourceId,
                                   int enabledLanguageTags,
			final LanguageEvent languageCallbacks) {
		initialize(context, restartClass, defaultTextStringResourceId, enabledLanguageTags);

		ArrayAdapter<LocaleHolder> languagesArrayAdapter = getLanguagesArrayAdapter();
		spinner.setAdapter(languagesArrayAdapter);

		// The listener is removed and setSelection(0, false) is used so the programmatic
		// selections below do not save a language.
		spinner.setOnItemSelectedListener(null);
		spinner.setSelection(0, false);
		// search for currently used language and select it in spinner for user
		for (int i = 0; i < enabledLocales.size(); i++) {
			if (ReadingLanguagePreferences.getInstance(context).isCurrentLocale(enabledLocales.get(i).getLocale())) {
				spinner.setSelection(i);
				break;
			}
		}
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Picking the current locale again saves nothing, because setAppLanguageUI skips it,
			// but the callback still runs.
			public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
				Locale locale = ((LocaleHolder) parent.getItemAtPosition(pos)).getLocale();
				setAppLanguageUI(locale);
				if (languageCallbacks != null) {
					languageCallbacks.switched(locale);
				}
			}

			public void onNothingSelected(AdapterView<?> parent) {
				// Do nothing.
			}
		});
	}

	public ArrayAdapter<LocaleHolder> getLanguagesArrayAdapter() {
		// Resource id 0 is passed because both view methods inflate their own layouts.
		return new ArrayAdapter<LocaleHolder>(context, 0, enabledLocales) {
			public View getDropDownView(int position, View convertView, ViewGroup parent) {
				View view;

				if (convertView == null) {
					// Inflate a list view
					view = context.getLayoutInflater().inflate(R.layout.language_view_item, parent, false);
				} else {
					view = convertView;
				}

				String locale = getItem(position).toString();

				// The drop-down layout's root view must itself be a TextView for this cast.
				TextView tv = (TextView) view;
				tv.setText(locale);

				return view;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View view;

				if (convertView == null) {
					// Inflate a list view
					view = context.getLayoutInflater().inflate(R.layout.language_view, parent, false);
				} else {
					view = convertView;
				}

				String locale = getItem(position).toString();

				// The closed view instead looks for a TextView with id languageName inside its
				// layout.
				TextView tv = (TextView) view.findViewById(R.id.languageName);
				tv.setText(locale);

				return view;
			}
		};
	}

	/**
	 * cacheEnabledLocales assigns a new list, so an adapter built earlier keeps the old one.
	 */
	public ArrayList<LocaleHolder> getEnabledLocales() {
		return enabledLocales;
	}

	private void cacheEnabledLocales() {
		enabledLocales = new ArrayList<LocaleHolder>();
		String[] enabledLanguagesCodes = context.getResources().getStringArray(enabledLanguageTags);
		for (String languageCode : enabledLanguagesCodes) {
			// Each code must be in a form LocaleUtils.toLocale accepts, such as en or pt_BR.
			Locale enabledLocale = LocaleUtils.toLocale(languageCode);
			enabledLocales.add(new LocaleHolder(context, enabledLocale, defaultTextStringResourceId));
		}
		// Sorts by name in the current default locale using plain String.compareTo, which is
		// case-sensitive and not locale-aware.
		Collections.sort(enabledLocales, new Comparator<LocaleHolder>() {
			@Override
			public int compare(LocaleHolder lhs, LocaleHolder rhs) {
				String lhsDisplacementName = lhs.getLocale().getDisplayName();
				String rhsDisplacementName = rhs.getLocale().getDisplayName();
				return lhsDisplacementName.compareTo(rhsDisplacementName);
			}
		});

		ReadingLanguagePreferences readingLanguagePreferences = ReadingLanguagePreferences.getInstance(context);
		// Inserted after sorting so it stays at index 0. It is added only when a language is
		// pinned, since otherwise the system language is already in effect.
		if(readingLanguagePreferences.isAppLanguagePinned())
		{
			Locale defaultLocale = new Locale(ReadingLanguagePreferences.DEFAULT_LANGUAGE);
			enabledLocales.add(0, new LocaleHolder(context, defaultLocale, defaultTextStringResourceId));
		}
	}

	public static Locale getAppLanguage(Context context) {
		ReadingLanguagePreferences readingLanguagePreferences = ReadingLanguagePreferences.getInstance(context);
		return readingLanguagePreferences.getAppLocaleSetting();
	}

	/**
	 * Builds a fresh holder on each call, labelled in the current default locale.
	 */
	public LocaleHolder getAppLocaleHolder() {
		return new LocaleHolder(context, getAppLanguage(context), defaultTextStringResourceId);
	}

	/**
	 * Does nothing for the current locale. Otherwise it saves and applies the locale, rebuilds the
	 * list and restarts the app. Both getInstance calls return the same singleton, whatever
	 * context is passed.
	 */
	public void setAppLanguageUI(Locale newLocale) {
		ReadingLanguagePreferences readingLanguagePreferences = ReadingLanguagePreferences.getInstance(context);
		if (!readingLanguagePreferences.isCurrentLocale(newLocale)) {
			ReadingLanguagePreferences. getInstance(context.getBaseContext()).saveLanguage(newLocale);
			cacheEnabledLocales();
			restartApp();
		}
	}

	public void restartApp() {
		restartApp(context, restartClass);
	}

	/**
	 * NEW_TASK together with CLEAR_TASK starts appClass in a fresh task, finishing the activities
	 * of the existing one. The EXIT extra is left for that activity to read.
	 */
	public static void restartApp(Context context, Class<?> appClass) {
		Intent intent = new Intent(context.getApplicationContext(), appClass);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("EXIT", true);
		context.startActivity(intent);
	}
}
