// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: the library is not served by the registry; a plain frame with the title and buttons the app hides; nothing is played.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class StandardGSYVideoPlayer extends FrameLayout {
    private final TextView backButton;
    private final TextView titleTextView;
    private final TextView fullscreenButton;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xFF202020);
        backButton = addLabel("返回", Gravity.TOP | Gravity.START);
        titleTextView = addLabel("", Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        fullscreenButton = addLabel("全屏", Gravity.BOTTOM | Gravity.END);
    }

    private TextView addLabel(String text, int gravity) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(Color.WHITE);
        view.setPadding(16, 16, 16, 16);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    /**
     * This stub only shows the title; the library's player also takes url as its source, and
     * setLooping and startPlayLogic below do nothing here.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        titleTextView.setText(title);
        return true;
    }

    public TextView getBackButton() {
        return backButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getFullscreenButton() {
        return fullscreenButton;
    }

    public void setLooping(boolean looping) {
    }

    public void startPlayLogic() {
    }

    public void onVideoResume() {
    }

    public void onVideoPause() {
    }
}
