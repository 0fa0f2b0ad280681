/*
 * Declares a subscribe method taking a non-null Callback, whose DeferredApi-marked onAvailable
 * receives a Provider of T.
 */
package deferred;

import com.google.firebase.annotations.DeferredApi;
import androidx.annotation.NonNull;

import com.google.firebase.inject.Provider;

public interface DeferredSubscriber<T> {
    interface Callback<T> {
        @DeferredApi
        void onAvailable(Provider<T> provider);
    }

    void subscribe(@NonNull Callback<T> callback);
}
