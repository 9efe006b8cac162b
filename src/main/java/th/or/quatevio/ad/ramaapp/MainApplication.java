/*
 * Application subclass that stores itself in a static field during onCreate, so getInstance
 * returns null until then. It also asks Google Play services to install or update the security
 * provider.
 */
package th.or.quatevio.ad.ramaapp;

import android.app.Application;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

public class MainApplication extends Application {

    private static MainApplication instance;

    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;
        // Both Play services failures are only printed. Startup goes on with whatever provider is
        // already present.
        try {
            com.google.android.gms.security.ProviderInstaller.installIfNeeded(this);
        }catch (GooglePlayServicesRepairableException ex) {
            ex.printStackTrace();
        }catch (GooglePlayServicesNotAvailableException ex) {
            ex.printStackTrace();
        }

    }
}
