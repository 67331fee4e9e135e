/*
 * Delivers one stored value to one subscriber on the first positive request, then completes it.
 * The AtomicBoolean it extends records whether delivery has started, so repeated or concurrent
 * requests emit at most once. When onNext throws a non-fatal error, the value is attached to the
 * error's cause chain as an OnNextValue. The error then goes to onError instead of completion.
 */
package producer;

import java.util.HashSet;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Producer;
import rx.Subscriber;
import rx.exceptions.Exceptions;
import rx.exceptions.OnErrorThrowable.OnNextValue;

public final class SingleProducer extends AtomicBoolean implements Producer {
    final Subscriber child;
    final Object value;

    public SingleProducer(Subscriber child, Object value) {
        this.child = child;
        this.value = value;
    }

    @Override
    public final void request(long j) {
        // Negative counts are rejected. Zero is a no-op that leaves the producer unclaimed, so a
        // later positive request still emits.
        if (j >= 0) {
            if (j == 0 || !compareAndSet(false, true)) {
                return;
            }
            Subscriber subscriber = this.child;
            if (!subscriber.isUnsubscribed()) {
                Object v = this.value;
                try {
                    subscriber.onNext(v);
                } catch (Throwable error) {
                    // Fatal errors are rethrown here and never reach onError.
                    Exceptions.throwIfFatal(error);
                    int i2 = 0;
                    Throwable finalCause = error;
                    // Walk down to the root cause, giving up after 25 levels.
                    while (true) {
                        if (finalCause.getCause() == null) {
                            break;
                        } else if (i2 < 25) {
                            finalCause = finalCause.getCause();
                            i2++;
                        } else {
                            finalCause = new RuntimeException("Stack too deep to get final cause");
                            break;
                        }
                    }
                    // Attaching is skipped when the root cause already carries this exact value,
                    // compared by reference, so the same failure does not gain two OnNextValue
                    // causes.
                    if (!(finalCause instanceof OnNextValue) || ((OnNextValue) finalCause).getValue() != v) {
                        OnNextValue valueCause = new OnNextValue(v);
                        // Records causes already seen, so the walk stops as soon as one repeats.
                        HashSet hashSet = new HashSet();
                        Throwable last = error;
                        int i4 = 0;
                        boolean tooDeep = false;
                        // Attach the failed value as the last cause of the chain, unless the chain is too deep.
                        while (true) {
                            if (last.getCause() == null) {
                                break;
                            } else if (i4 < 25) {
                                last = last.getCause();
                                if (!hashSet.contains(last.getCause())) {
                                    hashSet.add(last.getCause());
                                    i4++;
                                } else {
                                    break;
                                }
                            } else {
                                tooDeep = true;
                                break;
                            }
                        }
                        if (!tooDeep) {
                            try {
                                // initCause throws if a cause is already set; that is ignored, and
                                // the original error is still reported.
                                last.initCause(valueCause);
                            } catch (Throwable unused) {
                            }
                        }
                    }
                    subscriber.onError(error);
                    return;
                }
                // An unsubscribe during onNext suppresses onCompleted.
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                subscriber.onCompleted();
                return;
            } else {
                return;
            }
        }
        throw new IllegalArgumentException("n >= 0 required");
    }
}
