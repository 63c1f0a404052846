/*
 * Ends a suspended advertising start with failure: invoking it resumes the held continuation with
 * Status.Error carrying the given code.
 */
package app.advertising;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuationImpl;

import ru.tinkoff.core.components.t_bt_host.api.Status;

public final class AdvertiseFailureCallback implements Function1<Integer, Unit> {
    public final CancellableContinuationImpl continuation;

    public AdvertiseFailureCallback(CancellableContinuationImpl continuation) {
        this.continuation = continuation;
    }

    @Override
    public final Unit invoke(Integer errorCode) {
        // A null errorCode throws NullPointerException at intValue.
        this.continuation.resumeWith(new Status.Error(errorCode.intValue()));
        return Unit.INSTANCE;
    }
}
