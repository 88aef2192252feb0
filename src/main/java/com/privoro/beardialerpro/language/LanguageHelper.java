/*
 * Maps the stored language setting to a T9 language index and turns indices into display names and
 * letter groups. The index meanings follow getLanguageName: 0 none, 1 auto, 2 English, 3 Russian,
 * 4 Zhuyin, 5 Korean, 6 Arabic, 7 Greek. getLanguageEntries resolves index 1 through
 * detectLanguageIndex before choosing a T9Tables group array.
 */
package com.privoro.beardialerpro.language;

import android.content.Context;

import com.privoro.beardialerpro.R;
import com.privoro.beardialerpro.calllog.T9Tables;
import com.privoro.beardialerpro.model.SettingsStore;

import java.util.Locale;

public class LanguageHelper {

	/**
	 * Setting -1 follows the device locale. Settings 3, 5, 6, 14 and 15 map to indices 4, 5, 3, 6
	 * and 7. Any other setting, or an exception, gives 0, so this never returns 1 or 2.
	 */
	public static int detectLanguageIndex() {
		int languageIndex = 0;
		try {
			switch (SettingsStore.language) {
			case -1:
				String language = Locale.getDefault().getLanguage()
						.toLowerCase();
				if (language == null || "".equals(language)) {
					break;
				}
				if (language.startsWith("ko")) {
					languageIndex = 5;
				} else if (language.startsWith("ru")) {
					languageIndex = 3;
				} else if (language.startsWith("zh")) {
					// Chinese maps to index 4 only for the TW country; other Chinese locales stay
					// at 0.
					String country = Locale.getDefault().getCountry()
							.toLowerCase();
					if ("tw".equals(country)) {
						languageIndex = 4;
					}
				} else if (language.startsWith("ar")) {
					languageIndex = 6;
				} else if (language.startsWith("el")) {
					languageIndex = 7;
				}
				break;
			case 3:
				languageIndex = 4;
				break;
			case 5:
				languageIndex = 5;
				break;
			case 6:
				languageIndex = 3;
				break;
			case 14:
				languageIndex = 6;
				break;
			case 15:
				languageIndex = 7;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return languageIndex;
	}

	/**
	 * With showEntries, a fixed sample string in parentheses follows the name. Unknown indices,
	 * and exceptions, give an empty string.
	 */
	public static String getLanguageName(Context context, int languageIndex,
			boolean showEntries) {
		String language = "";

		try {
			switch (languageIndex) {
			case 0:
				language = context.getString(R.string.None);
				break;
			case 1:
				language = context.getString(R.string.Auto);
				break;
			case 2:
				if (showEntries) {
					language = context.getString(R.string.English) + "  ("
							+ "ABC" + ")";
				} else {
					language = context.getString(R.string.English);
				}
				break;
			case 3:
				if (showEntries) {
					language = context.getString(R.string.Russian) + "  ("
							+ "\u0410\u0411\u0412\u0413" + ")";
				} else {
					language = context.getString(R.string.Russian);
				}
				break;
			case 4:
				if (showEntries) {
					language = context.getString(R.string.ZhuYinFuHao) + "  ("
							+ "\u3105\u3109\u311A" + ")";
				} else {
					language = context.getString(R.string.ZhuYinFuHao);
				}
				break;
			case 5:
				if (showEntries) {
					language = context.getString(R.string.Korean) + "  ("
							+ "\u3131\u314B\u3132" + ")";
				} else {
					language = context.getString(R.string.Korean);
				}
				break;
			case 6:
				if (showEntries) {
					language = context.getString(R.string.Arabic) + "  ("
							+ "\u0628 \u067E \u0646 \u062B" + ")";
				} else {
					language = context.getString(R.string.Arabic);
				}
				break;
			case 7:
				if (showEntries) {
					language = context.getString(R.string.Greece) + "  ("
							+ "\u0391\u0392\u0393" + ")";
				} else {
					language = context.getString(R.string.Greece);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			language = "";
		}

		return language;
	}

	/**
	 * Index 1 is resolved through detectLanguageIndex first. Index 0, unknown indices and
	 * exceptions return null, so callers must handle a null array. Example: index 1 with setting 6
	 * resolves to 3 and yields cyrillicLetterGroups.
	 */
	public static String[] getLanguageEntries(int languageIndex) {
		String groups[] = null;
		try {
			int index = languageIndex;
			if (languageIndex == 1) {
				index = detectLanguageIndex();
			}

			switch (index) {
			case 2:
				groups = T9Tables.latinLetterGroups;
				break;
			case 3:
				groups = T9Tables.cyrillicLetterGroups;
				break;
			case 4:
				groups = T9Tables.zhuyinLetterGroups;
				break;
			case 5:
				groups = T9Tables.koreanLetterGroups;
				break;
			case 6:
				groups = T9Tables.arabicLetterGroups;
				break;
			case 7:
				groups = T9Tables.greekLetterGroups;
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return groups;
	}

}
