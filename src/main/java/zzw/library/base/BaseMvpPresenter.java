package zzw.library.base;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Holds the view it is given and the subscriptions a subclass adds; both are released in
 * unSubscription.
 */
public class BaseMvpPresenter<V> {
    public V view;
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    public void setView(V view) {
        this.view = view;
    }

    public void unSubscription() {
        compositeDisposable.clear();
        view = null;
    }
}
