/*
 * Base activity that places a title bar above a content frame and swaps whole states into that
 * frame: loading animation, a caller's layout, and no-internet, no-data and generic error views.
 * onCreate inflates the shared layout and finds the title bar views, so subclasses must call
 * super.onCreate before using any setter. The error views' reload buttons call retryLoad, which
 * runs the subclass's loadData and shows the loading view again.
 */
package bravario.com.bravario.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bravario.R;

import bravario.com.bravario.utils.ThemeUtils;

public abstract class TitleBarActivity extends CommonActivity {
    public RelativeLayout contentFrame;
    private TextView titleTextView;
    private ImageView rightImageView;
    private ImageView rightImageView2;
    private TextView rightTextView;

    private ImageView returnButton;
    private RelativeLayout titleLayout;
    public RelativeLayout parentLayout;

    private View notifyView;
    /**
     * Found by the same id as notifyView, so both fields point to one view; this one is public so
     * subclasses can change it.
     */
    public View notifyIndicator;

    private View rootView;

    /**
     * Has to run after setContentView, since every lookup searches the inflated root; the return
     * button finishes the activity until setReturnListener replaces that listener.
     */
    private void setupTitleBar() {
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the root that no child consumes hides ExamMainActivity's text size bar;
                // other subclasses ignore it.
                if (TitleBarActivity.this instanceof ExamMainActivity) {
                    ((ExamMainActivity) TitleBarActivity.this).hideTextSizeBar();
                }
            }
        });
        notifyView = findViewById(R.id.titlebar_notify_view);
        titleLayout = (RelativeLayout) findViewById(R.id.title_layout);
        parentLayout = (RelativeLayout) findViewById(R.id.parent_rl);
        notifyIndicator = findViewById(R.id.titlebar_notify_view);
        returnButton = (ImageView) findViewById(R.id.titlebar_return_img);
        contentFrame = (RelativeLayout) findViewById(R.id.titlebar_framelayout);
        titleTextView = (TextView) findViewById(R.id.titlebar_title_text);
        rightImageView = (ImageView) findViewById(R.id.titlebar_right_img);
        rightImageView2 = (ImageView) findViewById(R.id.titlebar_right_img2);
        rightTextView = (TextView) findViewById(R.id.titlebar_right_text);

        if (Build.VERSION.SDK_INT < 19) {
            notifyView.setVisibility(View.GONE);
        }

        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                TitleBarActivity.this.finish();
            }
        });
    }

    /**
     * Timeouts and missing connections show the no-internet view; every other VolleyError shows
     * the generic error view. Both views offer a reload button wired to retryLoad.
     */
    protected void showErrorView(VolleyError error) {
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            showNoInternetView();
        } else {
            showOtherErrorView();
        }
    }

    /**
     * Empty by default; subclasses override it to start their requests, and retryLoad depends on
     * that override.
     */
    protected void loadData() {}

    /**
     * loadData runs before the loading view is shown; this works only because loads are
     * asynchronous, so their results replace the loading view later.
     */
    protected void retryLoad() {
        loadData();
        showLoadingView();
    }

    protected void setReturnListener(View.OnClickListener listener) {
        returnButton.setOnClickListener(listener);
    }

    protected void setReturnIcon(int resId) {
        returnButton.setVisibility(View.VISIBLE);
        returnButton.setImageResource(resId);
    }

    /**
     * Clears the frame before inflating, so only one state is shown at a time. The dark theme gets
     * one loading drawable and every other theme gets the other; Glide loads it into the image
     * view.
     */
    protected void showLoadingView() {
        contentFrame.removeAllViews();
        contentFrame.addView(LayoutInflater.from(this).inflate(R.layout.view_loading, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ImageView loadingImageView = (ImageView) contentFrame.findViewById(R.id.loading_view_imaeview);

        int switchTheme = ThemeUtils.getThemeId(this);

        int res = R.drawable.loading_zhengchang;
        if (switchTheme == R.style.AppTheme_Dark) {
            res = R.drawable.loading_yejian;
        } else {
            res = R.drawable.loading_zhengchang;
        }
        Glide.with(getApplicationContext()).load(res).into(loadingImageView);
    }

    /**
     * Relies on the loading layout containing a TextView with id textview, which exists only after
     * showLoadingView has rebuilt the frame.
     */
    protected void showLoadingMessage(String message) {
        showLoadingView();
        TextView textView = (TextView) contentFrame.findViewById(R.id.textview);
        textView.setText(message);
    }

    /**
     * Inflated with a null parent and added at match-parent size, so the layout_ attributes on the
     * root of res are dropped in favour of these.
     */
    protected void showLayout(int res) {
        contentFrame.removeAllViews();
        contentFrame.addView(LayoutInflater.from(this).inflate(res, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    protected void showNoInternetView() {
        contentFrame.removeAllViews();
        contentFrame.addView(LayoutInflater.from(this).inflate(R.layout.view_nointernet, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Button reloadButton = (Button) contentFrame.findViewById(R.id.nointernet_view_button);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });
    }


    /**
     * Replaces whatever is in the frame, including a layout just shown by showLayout, with the
     * no-data view and its message.
     */
    protected void showNoDataView(String toastmsg) {
        contentFrame.removeAllViews();
        contentFrame.addView(LayoutInflater.from(this).inflate(R.layout.view_nodata, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView textView = (TextView) contentFrame.findViewById(R.id.textview);
        textView.setText(toastmsg);
    }

    public void showOtherErrorView() {
        contentFrame.removeAllViews();
        contentFrame.addView(LayoutInflater.from(this).inflate(R.layout.view_othererror, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Button reloadButton = (Button) contentFrame.findViewById(R.id.othererror_view_button);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLoad();
            }
        });
    }

    public void setRightImageListener(View.OnClickListener listener) {
        rightImageView.setOnClickListener(listener);
    }

    public void setRightImage2Listener(View.OnClickListener listener) {
        rightImageView2.setOnClickListener(listener);
    }

    protected void setRightImageIcon(int resId) {
        rightImageView.setVisibility(View.VISIBLE);
        rightImageView.setImageResource(resId);
    }

    protected void setRightImage2Icon(int resId) {
        rightImageView2.setVisibility(View.VISIBLE);
        rightImageView2.setImageResource(resId);
    }

    protected void setRightText(String value) {
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(value);
    }

    public void setRightTextListener(View.OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }

    protected void setTitleText(String s) {
        titleTextView.setVisibility(View.VISIBLE);
        titleTextView.setText(s);
    }

    protected void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The content view is the inflated title bar layout; subclasses put their screens into
     * contentFrame through the show methods rather than calling setContentView again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_titlebar, null);
        setContentView(rootView);
        setupTitleBar();
    }

    // covers the content with a drawable that hides itself when tapped
    public void showBackgroundOverlay(int resId) {
        final View view = new View(this);
        view.setBackgroundResource(resId);

        final ViewGroup content =
                (ViewGroup) getWindow()
                        .findViewById(android.R.id.content);

        // Added last to the window's content view, so it draws above both the title bar and the
        // frame; each call adds another view, and a tapped overlay is only hidden, never removed.
        content.addView(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View viewW) {
                view.setVisibility(View.GONE);
            }
        });
    }

    public void setTitleBarBackground(int resId) {
        parentLayout.setBackgroundResource(resId);
    }

    /**
     * Unchecked cast: the target type is inferred from the assignment, and a mismatch surfaces as
     * a ClassCastException at the caller.
     */
    protected <T extends View> T findView(int id) {
        return (T) super.findViewById(id);
    }
}
