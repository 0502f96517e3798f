package co.classplus.app.ui.base;

import android.os.Bundle;
import android.util.Log;

import app.base.MvpPresenter2;
import app.base.MvpView;
import app.data.DataManager;
import app.utils.AppConstants;
import app.utils.rx.SchedulerProvider;
import co.classplus.app.data.network.retrofit.RetrofitException;
import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Inject;

/**
 * Holds what every presenter works with and the view attached to it. A failed request is shown
 * with a retry that replays the presenter's retry override with the request's bundle and tag.
 */
public class BasePresenter<V extends MvpView> implements MvpPresenter2<V> {
    private static final String TAG = "BasePresenter";

    private final DataManager dataManager;
    private final SchedulerProvider schedulerProvider;
    private final CompositeDisposable compositeDisposable;
    private V mvpView;

    @Inject
    public BasePresenter(DataManager dataManager, SchedulerProvider schedulerProvider,
                         CompositeDisposable compositeDisposable) {
        this.dataManager = dataManager;
        this.schedulerProvider = schedulerProvider;
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    public void onAttach(V mvpView) {
        this.mvpView = mvpView;
    }

    @Override
    public void onDetach() {
        compositeDisposable.dispose();
        mvpView = null;
    }

    public boolean isViewAttached() {
        return mvpView != null;
    }

    public V getMvpView() {
        return mvpView;
    }

    public V getView() {
        return mvpView;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public SchedulerProvider getSchedulerProvider() {
        return schedulerProvider;
    }

    public CompositeDisposable getCompositeDisposable() {
        return compositeDisposable;
    }

    public boolean isTutor() {
        return dataManager.getLoggedInUserType() == AppConstants.UserType.TUTOR.getValue();
    }

    public boolean isStudent() {
        return dataManager.getLoggedInUserType() == AppConstants.UserType.STUDENT.getValue();
    }

    public boolean isGuest() {
        return dataManager.getLoggedInUserType() == AppConstants.UserType.GUEST.getValue();
    }

    public void handleError(RetrofitException e, Bundle bundle, String tag) {
        if (isViewAttached()) {
            mvpView.showErrorWithRetry(e != null ? e.getErrorMessage() : null, () -> retryPendingRequest(bundle, tag));
        }
    }

    public void handleApiError(RetrofitException e, Bundle bundle, String tag) {
        handleError(e, bundle, tag);
    }

    /** A request the user did not ask for failed: it is only logged. */
    public void handleBackgroundError(RetrofitException e, Bundle bundle, String tag) {
        Log.w(TAG, tag + " failed: " + (e != null ? e.getStatusCode() + " " + e.getErrorMessage() : null));
    }

    // Presenters override one of these names; each passes on to the next, so the retry reaches it.
    public void retryPendingRequest(Bundle bundle, String tag) {
        retryFailedCall(bundle, tag);
    }

    public void retryFailedCall(Bundle bundle, String tag) {
        retryFailedApi(bundle, tag);
    }

    public void retryFailedApi(Bundle bundle, String tag) {
        retryFailedRequest(bundle, tag);
    }

    public void retryFailedRequest(Bundle bundle, String tag) {
        handleRetry(bundle, tag);
    }

    public void handleRetry(Bundle bundle, String tag) {
    }

    /** Whether a new conversation carries the source it was started from; a presenter whose screen needs it overrides this. */
    public boolean isSourceRequired() {
        return false;
    }
}
