/*
 * Base for fragments: onCreateView inflates the layout id the subclass supplies, then
 * onViewCreated calls the view, listener and observer setup hooks. Subscriptions share one
 * CompositeDisposable that is created when first requested. It is cleared when the view is
 * destroyed and again when the fragment is destroyed, and clear leaves it usable for a rebuilt
 * view.
 */
package com.sybevan.xinlvbao.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseFragment extends Fragment {
    protected CompositeDisposable mCompositeDisposable;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initListener();

    public abstract void initObserver();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * The hooks run once the view exists, in the same order as BaseActivity.onCreate.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
        initObserver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearDisposable();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearDisposable();
    }

    /**
     * Does nothing when no code has asked for the composite yet.
     */
    protected void clearDisposable() {
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * Never returns null, because the composite is created on demand.
     */
    public CompositeDisposable getDisposable() {
        if (mCompositeDisposable == null) mCompositeDisposable = new CompositeDisposable();
        return mCompositeDisposable;
    }
}
