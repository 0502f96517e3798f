/*
 * Wraps the adapters that RxJava2CallAdapterFactory gives Retrofit, so that an API method
 * returning an Observable fails with a RetrofitException instead of a raw HttpException when the
 * server answers with an error status. get asks the stock factory first and returns null for
 * return types it cannot adapt, which lets Retrofit try its next factory.
 */
package co.classplus.app.data.network.retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * RxJava2's call adapters, with an HTTP error answer turned into a {@link RetrofitException}.
 */
public class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
    private final RxJava2CallAdapterFactory original = RxJava2CallAdapterFactory.create();

    @Override
    @SuppressWarnings("unchecked")
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        CallAdapter<Object, Object> wrapped = (CallAdapter<Object, Object>) original.get(returnType, annotations, retrofit);
        if (wrapped == null) {
            return null;
        }
        return new CallAdapter<Object, Object>() {
            @Override
            public Type responseType() {
                return wrapped.responseType();
            }

            @Override
            public Object adapt(Call<Object> call) {
                Object adapted = wrapped.adapt(call);
                // Any other Rx type, such as a Single, passes through unchanged, so its HTTP
                // errors stay HttpException.
                if (!(adapted instanceof Observable)) {
                    return adapted;
                }
                // Errors that are not HTTP errors, such as an IOException when there is no
                // network, are re-emitted unchanged.
                return ((Observable<Object>) adapted).onErrorResumeNext((Throwable t) -> Observable.error(
                        t instanceof HttpException ? RetrofitException.httpError((HttpException) t) : t));
            }
        };
    }
}
