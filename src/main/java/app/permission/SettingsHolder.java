/*
 * Keeps the AppConfig given at construction in a private field.
 */
package app.permission;

import app.config.AppConfig;

public class SettingsHolder {

    private AppConfig settings;

    public SettingsHolder(AppConfig settings) {
        this.settings = settings;
    }
}
