package com.sybevan.xinlvbao.utils;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Registers each subscription with the screen's composite, so clearing it on destroy cancels
 * requests still in flight. onNext, onError and onComplete are left to the subclasses.
 */
public abstract class BaseObserver<T> implements Observer<T> {
    private CompositeDisposable compositeDisposable;

    public BaseObserver() {
    }

    public BaseObserver(CompositeDisposable compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (compositeDisposable != null) compositeDisposable.add(d);
    }
}
