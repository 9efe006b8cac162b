/*
 * Holds process-wide load settings in memory only: a load mode that starts at LOAD_ALL and a
 * data-loaded flag that starts false, both lost when the process ends.
 */
package th.or.quatevio.ad.ramaapp.manager;

import th.or.quatevio.ad.ramaapp.model2.LoadMode;

public class AppSettings {

    private static AppSettings instance;

    private LoadMode loadMode = LoadMode.LOAD_ALL;
    /**
     * Nothing here sets this flag on its own; callers change it through setDataLoaded.
     */
    private boolean dataLoaded;

    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    private AppSettings() {
        // Intentionally left blank
    }

    public LoadMode getLoadMode() {
        return loadMode;
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    public void setDataLoaded(boolean dataLoaded) {
        this.dataLoaded = dataLoaded;
    }

    public void setLoadMode(LoadMode loadMode) {
        this.loadMode = loadMode;
    }
}
