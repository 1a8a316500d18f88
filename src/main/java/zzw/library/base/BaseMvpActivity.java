/*
 * Base activity that creates a presenter of the generic type P, binds the activity to it as its
 * view, inflates the subclass layout and drives setup through abstract hooks. onDestroy tells the
 * presenter to unsubscribe.
 */
package zzw.library.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import zzw.library.util.L;
import zzw.library.util.TUtil;

public abstract class BaseMvpActivity<P extends BaseMvpPresenter> extends AppCompatActivity {
    public P presenter;


    public abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The layout is set before init and the hooks so they run against inflated views; initData
        // runs before initView.
        setContentView(getLayoutId());
        init();
        initData();
        initView();
        getSupportActionBar().hide();
        //不改变布局大小
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public void init() {
        // TUtil.getT with index 0 supplies the presenter.
        presenter = TUtil.getT(this, 0);
        presenter.setView(this);
    }


    public void l(String text) {
        L.t(text);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter's subscriptions when the screen is destroyed.
        presenter.unSubscription();
    }
}
