/*
 * Application subclass that keeps process-wide statics and builds the Dagger AppComponent from an
 * AppModule. attachBaseContext builds the component when Android attaches the base context, and
 * app() builds it on demand from the static context if it is still null.
 */
package zzw.library;

import android.app.Application;
import android.content.Context;

import zzw.library.data.AppComponent;
import zzw.library.data.DaggerAppComponent;
import zzw.library.http.AppModule;
import zzw.library.util.Utils;

public class MyApp extends Application {
    public static Context context;
    public static MyApp instance;
    public static AppComponent mAppComponent;

    public MyApp(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Uses the static context set by the constructor, not this Application.
        Utils.init(context);
        instance = this;
    }

    public void attach(Context base) {
        mAppComponent = DaggerAppComponent.builder().appModule(new AppModule(base)).build();

    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        mAppComponent = DaggerAppComponent.builder().appModule(new AppModule(base)).build();

    }


    /**
     * Lazy fallback: returns the existing component, or else builds one from the static context.
     */
    public static AppComponent app() {
        if (mAppComponent == null) {
            mAppComponent = DaggerAppComponent.builder().appModule(new AppModule(context)).build();

        }
        return mAppComponent;
    }

    public static Application getAppInstance() {
        return instance;
    }


}
