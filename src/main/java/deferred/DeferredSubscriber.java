package deferred;

import annotations.DeferredBinding;
import nullness.NonNull;

import com.google.firebase.inject.Provider;

public interface DeferredSubscriber<T> {
    interface Callback<T> {
        @DeferredBinding
        void onAvailable(Provider<T> provider);
    }

    void subscribe(@NonNull Callback<T> callback);
}
