/*
 * Maps each info text constant to an HTML file in the info_texts asset folder. getAssetPath lists
 * that folder and tries an English file when the locale resource's language is English. Otherwise,
 * or if no English file exists, it falls back to the base name plus .html. It returns the
 * folder-relative path or null, and getInfoText only delegates to it.
 */
package de.weldaro.ixvilin.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

public class InfoTexteUtil {

	/**
	 * Enum mit allen Infotexten.
	 * 
	 */
	public enum InfoTextName {
		/**
		 * Each constant holds the base file name inside info_texts, with no language suffix or
		 * extension.
		 */
		BENACHRICHTIGUNGEN("benachrichtigungen"), 
		BERECHTIGUNEN("berechtigungen"),
		DATENQUELLE("datenquelle"), 
		FAVORITEN("favoriten"), 
		FAVORITEN_BEARBEITEN("favoriten_bearbeiten"), 
		HOMESCREEN("homescreen"),
		KARTEN("karten"), 
		WETTER_MELDUNGEN("wetter_meldungen"), 
		WETTER_MELDUNGEN_ERFASSEN("wetter_meldungen_erfassen"), 
		WETTER_MELDUNGEN_FOTO("wetter_meldungen_foto"), 
		WETTER_MELDUNGEN_SAISON("wetter_meldungen_saison"), 
		PFLANZEN_MELDUNGEN("pflanzen_meldungen"), 
		PFLANZEN_MELDUNGEN_ERFASSEN("pflanzen_meldungen_erfassen"), 
		PFLANZEN_MELDUNGEN_FOTO("pflanzen_meldungen_foto"), 
		PFLANZEN_MELDUNGEN_EIGENE("pflanzen_meldungen_eigene"),
        NUTZUNG("nutzung"),
		ORTSANSICHT_WETTER("ortsansicht_wetter"),
		ORTSANSICHT_WARNUNGEN("ortsansicht_warnungen"),
		ORTSANSICHT_POLLEN("ortsansicht_pollen"),
        STARTBILDSCHIRM("startbildschirm"),
		STARTBILDSCHIRM_ELEMENTE("startbildschirm_elemente"),
		WARNLAGE("warnlage"),
		WARNLAGE_HITZE("warnlage_hitze"),
		WARNLAGE_HOCHWASSER("warnlage_hochwasser"),
		WARNLAGE_KUESTE("warnlage_kueste"),
		WARNLAGE_LAWINEN("warnlage_lawinen"),
		WARNLAGE_SEEN("warnlage_seen"),
		WARNLAGE_STURMFLUT("warnlage_sturmflut"),
		WARNLAGE_POLLEN("warnlage_polle"),
		WARNLAGE_UV("warnlage_uv"),
		WARNLAGE_WALDBRAND("warnlage_waldbrand"),
        WARNMONITOR("warnmonitor"),
		GEBIETSWARNUNG("gebietswarnung"),
		GEBIETSWARNUNG_GRUPPE_ERSTELLEN("gebietswarnung_gruppe_erstellen"),
		GEWITTERMONITOR("gewittermonitor"),
        UPDATE_2_0("update_info_2_0"),
		STRASSENWETTER("strassenwetter"),
		MEASUREMENT_STATION_OVERVIEW("wetterstation_uebersicht"),
		MEASUREMENT_STATION_DETAIL("wetterstation_detail");
		

		private final String fileName;

		InfoTextName(String fileName) {
			this.fileName = fileName;
		}

		public String getFileName() {
			return fileName;
		}
	}

	public static String getInfoText(InfoTextName infoTextName, Context context) {
		return getAssetPath(infoTextName, context);
	}

	/**
	 * Liefert den Asset-Pfad des Infotexts oder null, falls keiner vorhanden ist.
	 */
	public static String getAssetPath(InfoTextName infoTextName, Context context) {
		AssetManager assetManager = context.getAssets();
        String folder = "info_texts";
		String[] list;
        HashSet<String> fileNamesSet = null;
		try {
			// A listing failure is printed and leaves the set null, so the method returns null, as
			// it also does when list gives null.
			list = assetManager.list(folder);
            if (list != null) {
                fileNamesSet = new HashSet<>(Arrays.asList(list));
            }
		} catch (IOException e) {
			e.printStackTrace();
		}

        if (fileNamesSet == null) {
			return null;
		}

		String requestedFileName = infoTextName.getFileName();
		// Only English gets a suffixed name; for any other language requestedFileName stays the
		// bare base name. Example: KARTEN under English tries karten_en.html and then karten.html;
		// under German it tries karten and then karten.html, returning info_texts/karten.html when
		// only that file exists.
		if (LocaleProvider.getLocale(context).getISO3Language().equals("eng")) {
			requestedFileName += "_en.html";
		}
		String backupFileName = infoTextName.getFileName() + ".html";
		// On Android, File.separatorChar is '/', which matches asset path syntax.
		folder += File.separatorChar;
		if (fileNamesSet.contains(requestedFileName)) {
			return folder + requestedFileName;
		} else if (fileNamesSet.contains(backupFileName)) {
            return folder + backupFileName;
		}

		return null;
	}

}
