/*
 * A LiveData that delivers each set value only once. setValue raises mPending, and each wrapped
 * observer clears the flag atomically before forwarding. An observer that becomes active later
 * therefore does not get a value that was already delivered.
 */
package ru.weldalix.chat.chatsdk.util;

import android.util.Log;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleLiveEvent<T> extends MutableLiveData<T> {

    public final AtomicBoolean mPending = new AtomicBoolean(false);

    @Override
    public final void observe(@NonNull final LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        if (hasActiveObservers()) {
            Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
        }
        // Forwards a value only once after each setValue call
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(@Nullable T t) {
                // When several observers are registered, only the first one to win compareAndSet
                // receives the value, which is what the warning above reports.
                if (mPending.compareAndSet(true, false)) {
                    observer.onChanged(t);
                }
            }
        });
    }

    @MainThread
    @Override
    public final void setValue(@Nullable T t) {
        // The flag is raised before super.setValue because that call can notify active observers
        // synchronously.
        mPending.set(true);
        super.setValue(t);
    }
}
