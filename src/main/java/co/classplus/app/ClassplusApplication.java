package co.classplus.app;

import android.app.Application;
import android.content.Context;

import app.data.AppDataManager;
import app.data.DataManager;
import app.utils.rx.SchedulerProvider;
import co.classplus.app.ui.base.ViewModelFactory;

/**
 * Builds the objects the screens share (data manager, schedulers, view-model factory) when the app starts.
 */
public class ClassplusApplication extends Application {
    public static ClassplusApplication instance;
    public static Context context;
    /** App-wide: a deeplink survey is shown once until this is set again. */
    public static boolean canShowSurvey = true;

    /** The last safety-attestation answer of the API. */
    public Object safetyNetResponse;

    private DataManager dataManager;
    private SchedulerProvider schedulerProvider;
    private ViewModelFactory viewModelFactory;

    public static ClassplusApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        context = getApplicationContext();
        dataManager = new AppDataManager(this);
        schedulerProvider = new SchedulerProvider();
        viewModelFactory = new ViewModelFactory(this);
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }

    public ViewModelFactory getViewModelFactory() {
        return viewModelFactory;
    }
}
