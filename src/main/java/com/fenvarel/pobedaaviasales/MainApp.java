/*
 * Application class that sets global state at startup and lazily builds the app's database store.
 * onCreate stores the instance for getInstance, turns on StrictMode defaults, starts crash
 * reporting and sets the default font; getData opens the requery store on first call and returns
 * the same one afterwards.
 */
package com.fenvarel.pobedaaviasales;

import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.fenvarel.pobedaaviasales.models.Models;

import io.fabric.sdk.android.Fabric;
import io.requery.Persistable;
import io.requery.android.sqlite.DatabaseSource;
import io.requery.reactivex.ReactiveEntityStore;
import io.requery.reactivex.ReactiveSupport;
import io.requery.sql.Configuration;
import io.requery.sql.EntityDataStore;
import io.requery.sql.TableCreationMode;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class MainApp extends MultiDexApplication {

    /**
     * Set in onCreate; getInstance returns null before that.
     */
    private static MainApp app;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // StrictMode defaults report disk and network access on the main thread.
        StrictMode.enableDefaults();
        Fabric.with(this, new Crashlytics());
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/Roboto-Light.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );
    }

    public static MainApp getInstance() {
        return app;
    }

    private ReactiveEntityStore<Persistable> dataStore;

    public ReactiveEntityStore<Persistable> getData() {
        if (dataStore == null) {
            // Schema version 1 of the generated Models.DEFAULT.
            DatabaseSource source = new DatabaseSource(this, Models.DEFAULT, 1);
            // drop and recreate the tables on every upgrade
            source.setTableCreationMode(TableCreationMode.DROP_CREATE);
            Configuration configuration = source.getConfiguration();
            dataStore = ReactiveSupport.toReactiveStore(
                    new EntityDataStore<Persistable>(configuration));
        }
        return dataStore;
    }
}
