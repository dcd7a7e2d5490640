/*
 * Shows one courseware PDF inside CurseDetailsActivity and keeps the reader's page position in a
 * local database row keyed by the courseware id. Once storage permission is granted, initData
 * chains two GET requests: the first returns a session id on its first line, and the second
 * returns JSON whose resourceUrl names the PDF. The PDF is kept in the external cache directory
 * under the URL's last path segment and is downloaded only when it is missing. Either way, a
 * handler message then opens it at the stored page, and each page change writes progress,
 * percentage and study time back to the row. Horizontal flings forwarded by the activity switch
 * chapters.
 */
package com.bravario.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalravan.law.utils.SpUtil;
import com.bravario.R;
import com.bravario.activity.CurseDetailsActivity;
import com.bravario.common.MyApplication;
import com.bravario.mode.KeJianDetailMode;
import com.bravario.mode.KeJianListMode;
import com.bravario.permission.PermissionInterceptor;
import com.bravario.utils.CharsetStringRequeset;
import com.bravario.utils.HttpTools;
import com.bravario.utils.LogUtil;
import com.bravario.utils.PreferenceHelper;
import com.bravario.utils.TimeUtils;
import com.bravario.utils.XutilTools;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.common.Callback;
import org.xutils.ex.DbException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Receives touch events through the activity's listener rather than its own views, so the gesture
 * callbacks below see swipes made anywhere on the screen.
 */
public class CoursePdfFragment extends Fragment implements GestureDetector.OnGestureListener{

    private static final String TAG = "CoursePdfFragment";
    /**
     * Set in onAttach and cleared in onDetach; the asynchronous callbacks test it for null so they
     * skip activity calls once the fragment has been detached.
     */
    private Activity mCtx;
    /**
     * Holds either the cached file found by initData or the file returned by the download, and is
     * read by the handler when it opens the document.
     */
    private File pdfFile;
    /**
     * Re-read from the database in every callback before use, so a value left from an earlier
     * callback is never relied on.
     */
    private KeJianListMode kejianMode = null;
    /**
     * Filled from the second response; loadComplete reads courseWareName from it on the first
     * opening, so it must be set before the document loads.
     */
    private KeJianDetailMode mode;
    private RelativeLayout parent_rl;
    public DbManager db;
    private PDFView pdfView;
    /**
     * Courseware id from the "id" argument, used both as the coursewareId request parameter and as
     * the kejian_id key of the progress row.
     */
    private String id;
    private String curseName;
    private int curseId;
    private LinearLayout containerSeekbar;
    private SeekBar seekBar;
    private TextView tvPage;
    private TextView tvPageCounts;
    /**
     * True while the user drags the page seek bar; onFling ignores swipes then, so a drag cannot
     * also switch chapters.
     */
    private boolean isSeekBarScroll = false;

    private String testPdfUrl = "http://cn.createpdfonline.org/pdffiles/test(20200831110859).pdf";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mCtx = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.mCtx = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The detector reports back to this fragment's OnGestureListener methods, and the activity
        // feeds it each MotionEvent through the registered listener.
        GestureDetector mGestureDetector = new GestureDetector(getActivity(), this);
        CurseDetailsActivity.MyOnTouchListener mMyOnTouchListener = new CurseDetailsActivity.MyOnTouchListener() {
            @Override
            public boolean onTouch(MotionEvent ev) {
                return mGestureDetector.onTouchEvent(ev);
            }
        };
        // The cast throws ClassCastException if the fragment is hosted by any other activity.
        CurseDetailsActivity ac = (CurseDetailsActivity) getActivity();
        ac.registerMyOnTouchListener(mMyOnTouchListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.curse_pdf_view, container, false);

        // Views are bound first because every later callback writes to them.
        initView(view);

        // 数据库构建
        MyApplication sApplication = (MyApplication) getActivity().getApplicationContext();
        // The database must be open before initData, because the handler and the PDF callbacks
        // query it.
        db = x.getDb(sApplication.getDaoConfig());

        // Without arguments, id stays null and curseId stays 0, and both are still used in the
        // request and the database lookup.
        Bundle arguments = getArguments();
        if (arguments != null) {
            id = arguments.getString("id");
            curseName = arguments.getString("curseName");
            curseId = arguments.getInt("courseId");
        }

        // Both storage permissions must already be held to start loading at once; otherwise they
        // are requested, with a prompt shown by the interceptor first.
        if (XXPermissions.isGranted(getContext(), Permission.READ_EXTERNAL_STORAGE, Permission.WRITE_EXTERNAL_STORAGE)) {
            initData();
            if (mCtx == null) return view;
            ((CurseDetailsActivity) mCtx).onLoading(parent_rl);
        } else {
            XXPermissions.with(this)
                    .permission(Permission.READ_EXTERNAL_STORAGE)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .interceptor(new PermissionInterceptor("存储权限使用说明", "在下方弹窗中选择允许后，可以帮你快速缓存你学习的文件进度，方便下次学习使用。"))
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            // all is true only when every requested permission was granted; a
                            // partial grant shows the activity's error layout instead of loading.
                            if (all) {
                                initData();
                                if (mCtx == null) return;
                                ((CurseDetailsActivity) mCtx).onLoading(parent_rl);
                            } else {
                                if (mCtx == null) return;
                                ((CurseDetailsActivity) mCtx).setOtherErrorLayout();
                            }
                        }
                    });
        }

        return view;
    }

    /**
     * Binds the views and wires the seek bar; the seek bar's progress is a 1-based page number
     * whose maximum is set later in loadComplete.
     */
    public void initView(View view) {
        parent_rl = view.findViewById(R.id.parent_rl);
        pdfView = view.findViewById(R.id.pdfView);
        containerSeekbar = view.findViewById(R.id.container_seekbar);
        seekBar = view.findViewById(R.id.seekbar_page);
        tvPage = view.findViewById(R.id.tv_page);
        tvPageCounts = view.findViewById(R.id.tv_page_counts);

        // 先隐藏seekBar的父布局。等文件加载完毕再显示
        containerSeekbar.setVisibility(View.INVISIBLE);

        /** seekBar的进度监听 */
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtil.d(TAG, "onProgressChanged -> progress: " + progress);
                // Updates the label while the bar moves, whether the user drags it or
                // onPageChanged sets it.
                tvPage.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.d(TAG, "onStartTrackingTouch -> progress: " + seekBar.getProgress());
                isSeekBarScroll = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtil.d(TAG, "onStopTrackingTouch -> progress: " + seekBar.getProgress());
                isSeekBarScroll = false;
                // Jumps only when the drag ends. Progress is 1-based and jumpTo takes a 0-based
                // index, so progress 5 opens index 4, which onPageChanged then shows as page 5.
                pdfView.jumpTo(seekBar.getProgress() - 1);
            }
        });
    }


    /**
     * Resolves a session id and then the courseware details. It ends by either sending the handler
     * message or starting downloadPdf; failures switch the activity to an error layout and end its
     * loading state.
     */
    public void initData() {
        String url = "http://mobile.courseapp.example/useris/service/getusersidByUserAccount?userAccount=" +
                MyApplication.getUserInfo().userid + "&password=" +
                MyApplication.getUserInfo().password + "&ssid=" +
                SpUtil.getData("loginSid");
        // 日志中不输出密码
        Log.e("🌈", "🌈" + url.replace("&password=" + MyApplication.getUserInfo().password, "&password=***"));
        // Method 0 is a Volley GET. Only the first line of the body is used as the session id, so
        // a body with no newline is used whole.
        HttpTools.requestByGet(getActivity(), new CharsetStringRequeset(0, url, s -> {
            String[] results = s.split("\n");
            String sid = results[0];
            String url2 = "http://mobile.courseapp.example/sss/service/getcoursecontent?coursewareId=" + id + "&userAccount=" + MyApplication.getUserInfo().userid + "&ssid=" + sid;
            Log.e("🌈", "🌈" + url2);
            HttpTools.requestByGet(getActivity(), new CharsetStringRequeset(url2, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        // Drops any text before the first '{'. When the body has no '{', indexOf
                        // returns -1 and substring throws, and the catch below handles it.
                        response = response.substring(response.indexOf("{"), response.length());
                        LogUtil.d(TAG, "response: " + response);
                        JSONObject obj = new JSONObject(response);
                        mode = new KeJianDetailMode();
                        mode.courseId = obj.getInt("courseId");
                        mode.coursewareId = obj.getInt("coursewareId");
                        mode.courseWareType = obj.getInt("courseWareType");
                        mode.courseWareTemplate = obj.getInt("courseWareTemplate");
                        mode.courseWareName = obj.getString("courseWareName");
                        mode.userAccount = obj.getString("userAccount");
                        mode.resourceUrl = obj.getString("resourceUrl");
                        // Maps the resource URL to its cache path. getFilePath needs mCtx, so a
                        // detached fragment fails here and ends in the catch, which then returns
                        // early.
                        String filePath = getFilePath(mode.resourceUrl);
                        pdfFile = new File(filePath);
                        // A file already at that path is reused without a check of its contents.
                        // Two resource URLs that end in the same file name therefore share one
                        // cached file.
                        if (pdfFile.isFile()) {
                            // The message's what value is ignored; any message makes the handler
                            // open pdfFile.
                            handler.sendEmptyMessage(0);
                        } else {
                            // 下载文件
                            downloadPdf(mode.resourceUrl, filePath);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse or mapping failure shows the remove-error layout and clears the
                        // loading state on parent_rl.
                        if (mCtx == null) return;
                        ((CurseDetailsActivity) mCtx).setRemoveErrorLayout();
                        ((CurseDetailsActivity) mCtx).onLoadingOK(parent_rl);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // A failure of the second request shows the other-error layout and also ends
                    // loading.
                    volleyError.printStackTrace();
                    if (mCtx == null) return;
                    ((CurseDetailsActivity) mCtx).setOtherErrorLayout();
                    ((CurseDetailsActivity) mCtx).onLoadingOK(parent_rl);
                }
            }));
        }, volleyError -> {
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Supplies an empty parameter map.
                return new HashMap<>();
            }
        });
    }

    /**
     * Saves resourceUrl to saveFile through XutilTools, then reports success to the handler and
     * failure to the activity.
     */
    private void downloadPdf(String resourceUrl, String saveFile) {
        RequestParams params = new RequestParams(resourceUrl);

        // 30 seconds for the connection; the cache age is also 30 seconds.
        params.setConnectTimeout(30 * 1000);
        params.setCacheMaxAge(30 * 1000);

        // 下载的路径
        params.setSaveFilePath(saveFile);

        XutilTools.Get(params, new Callback.ProgressCallback<File>() {

            @Override
            public void onWaiting() {
                LogUtil.d(TAG, "downloadPdf: onWaiting -> ");
            }

            @Override
            public void onStarted() {
                LogUtil.d(TAG, "downloadPdf: onStarted -> ");
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                LogUtil.d(TAG, "downloadPdf: onLoading -> total: " + total);
                LogUtil.d(TAG, "downloadPdf: onLoading -> current: " + current);
            }

            @Override
            public void onSuccess(File file) {
                LogUtil.d(TAG, "downloadPdf: onSuccess -> file: " + file.getName());
                // Uses the file object handed back by the download before the handler opens it.
                pdfFile = file;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onError(Throwable throwable, boolean isCallbackError) {
                throwable.printStackTrace();
                LogUtil.d(TAG, "downloadPdf: onError -> ");
                // After detachment the error is only logged; otherwise the activity shows its
                // error layout and stops loading.
                if (mCtx == null) return;
                ((CurseDetailsActivity) mCtx).setOtherErrorLayout();
                ((CurseDetailsActivity) mCtx).onLoadingOK(parent_rl);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                LogUtil.d(TAG, "downloadPdf: onCancelled -> ");

            }

            @Override
            public void onFinished() {
                LogUtil.d(TAG, "downloadPdf: onFinished -> ");
            }
        });
    }


    /**
     * 获取文件的下载路径
     */
    private String getFilePath(String url) {
        // Takes the text after the last '/': ".../docs/unit1.pdf" gives "unit1.pdf". A URL without
        // '/' gives the whole string, and any query string stays in the name.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        String filePath = mCtx.getExternalCacheDir() + File.separator + fileName;
        return filePath;
    }

    /**
     * Created when the fragment is constructed, so handleMessage runs on that thread's looper.
     * Both the cached path and the download path funnel through this one message to open the
     * document.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (mCtx == null) return;
            try {
                // The progress row for this courseware is read straight away, so it must already
                // exist when the message arrives.
                kejianMode = db.selector(KeJianListMode.class).where("kejian_id", "=", id).findFirst();

                /** progress为0时表示第一次进入课件内容 */
                LogUtil.d(TAG, "loadComplete -> kejianMode.progress = " + kejianMode.progress);
                // Progress 0 marks a courseware that has never been opened, and it starts at index
                // 0.
                if (kejianMode.progress == 0) {
                    displayFromFile(pdfFile, 0);
                } else {
                    /** 打开上次阅读的页码progress；按百分比算出的页码只写入日志 */
                    BigDecimal decimal = new BigDecimal(getPdfPages(pdfFile) * (kejianMode.progress_persent / 100.0));
                    // 根据提供的小数位保留规则，对当前BigDecimal进行格式化
                    BigDecimal setScale = decimal.setScale(0, BigDecimal.ROUND_HALF_UP);
                    // For example, a 20-page file with progress_persent 35 gives 7.0, which rounds
                    // half-up to 7. getPdfPages returns 0 on a read error, and the result is then
                    // 0.
                    int scalePage = setScale.intValue();
                    Log.e("pdfdebug", "PDF_" + scalePage + "_" + kejianMode.progress_persent);
                    // pdf打开第一页的page为0，所以这里要-1
                    displayFromFile(pdfFile, kejianMode.progress - 1);
                }
            } catch (DbException e) {
                Toast.makeText(mCtx, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Does nothing while the activity is loading or when another fragment is current; otherwise
     * asks the activity for the previous chapter.
     */
    public void flingLeft() {
        if (mCtx == null) return;
        if (((CurseDetailsActivity) mCtx).isLoading) {
            return;
        }
        if (((CurseDetailsActivity) mCtx).currentFragment instanceof CoursePdfFragment) {
            ((CurseDetailsActivity) mCtx).LastChapter(null, null);
        }
    }

    /**
     * Same guards as flingLeft, but asks the activity for the next chapter.
     */
    public void flingRight() {
        if (mCtx == null) return;
        if (((CurseDetailsActivity) mCtx).isLoading) {
            return;
        }
        if (((CurseDetailsActivity) mCtx).currentFragment instanceof CoursePdfFragment) {
            ((CurseDetailsActivity) mCtx).NextChapter(null, null);
        }
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        // While the seek bar is dragged, swipes are ignored entirely.
        if (isSeekBarScroll) {
            //屏蔽滑动
        } else {
            try {
                // A swipe to the left must travel more than 200 px horizontally, at more than 200
                // px/s, with under 50 px of vertical drift. For example, (600,300) to (350,320)
                // gives dx 250 and dy 20, which opens the next chapter; the mirrored swipe opens
                // the previous one.
                if ((motionEvent.getX() - motionEvent1.getX()) > 200
                        && (Math.abs(v) > 200)
                        && Math.abs(motionEvent.getY() - motionEvent1.getY()) < 50) {
                    flingRight();
                    return false;
                } else if ((motionEvent1.getX() - motionEvent.getX()) > 200
                        && (Math.abs(v) > 200)
                        && Math.abs(motionEvent.getY() - motionEvent1.getY()) < 50) {
                    flingLeft();
                }
            } catch (Exception e) {
            }
        }
        // Always returns false, so the event is never consumed and other handlers still receive
        // it.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Runs before onDetach, so mCtx is normally still set here. It restores the activity's parent
     * background colour to suit the current theme.
     */
    @Override
    public void onDestroy() {
        if (mCtx == null) return;
        int theme = PreferenceHelper.getTheme(this.getActivity());
        if (theme == R.style.AppTheme_Dark) {
            ((CurseDetailsActivity) this.getActivity()).changeParentRl(R.color.dark_background);
        } else {
            ((CurseDetailsActivity) this.getActivity()).changeParentRl(R.color.gree);
        }
        super.onDestroy();
    }

    /**
     * pageNumber is a 0-based index. The listeners attached here keep the seek bar, the labels and
     * the progress row in step with what the viewer shows.
     */
    private void displayFromFile(@NonNull File pdfFile, int pageNumber) {
        pdfView.fromFile(pdfFile)
                .defaultPage(pageNumber)
                .enableAnnotationRendering(true)
                .spacing(10) // in dp
                .pageFitPolicy(FitPolicy.BOTH)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int currentPage, int totalPage) {
                        // currentPage比实际页码少1，所以显示和保存时要+1
                        LogUtil.d(TAG, "onPageChange -> page = " + currentPage);

                        // currentPage is 0-based, so index 0 is shown as "1".
                        tvPage.setText(String.valueOf(currentPage + 1));
                        try {
                            kejianMode = db.selector(KeJianListMode.class).where("kejian_id", "=", id).findFirst();
                            // Percentage of pages reached. Index 2 of 8 pages gives 3/8*100 =
                            // 37.5.
                            Double persent = new Double(((float) currentPage + 1) / totalPage * 100);
                            // Keeps the digits before the decimal point, truncating rather than
                            // rounding: "37.5" becomes 37, and 100.0 becomes 100.
                            kejianMode.progress_persent = Integer.parseInt(persent.toString().substring(0, persent.toString().indexOf(".")));
                            kejianMode.study_time = TimeUtils.getDateEN();
                            // Stored 1-based, the same scale as the seek bar and the handler's
                            // "progress - 1" restore.
                            kejianMode.progress = currentPage + 1;
                            Log.e("pdfdebug", "PDF:" + kejianMode.progress_persent);
                            db.update(kejianMode);
                            // Setting the bar also calls onProgressChanged, which rewrites the
                            // same page label.
                            seekBar.setProgress(kejianMode.progress);
                        } catch (DbException e) {
                            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        // Metadata is only logged.
                        PdfDocument.Meta meta = pdfView.getDocumentMeta();
                        LogUtil.d(TAG, "title = " + meta.getTitle());
                        LogUtil.d(TAG, "author = " + meta.getAuthor());
                        LogUtil.d(TAG, "subject = " + meta.getSubject());
                        LogUtil.d(TAG, "keywords = " + meta.getKeywords());
                        LogUtil.d(TAG, "creator = " + meta.getCreator());
                        LogUtil.d(TAG, "producer = " + meta.getProducer());
                        LogUtil.d(TAG, "creationDate = " + meta.getCreationDate());
                        LogUtil.d(TAG, "modDate = " + meta.getModDate());
                        LogUtil.d(TAG, "nbPages = " + nbPages);

                        // 文件加载完毕再显示
                        containerSeekbar.setVisibility(View.VISIBLE);

                        // 设置seekBar的最大值
                        seekBar.setMax(nbPages);
                        // The seek bar's maximum equals the page count, so its progress runs from
                        // 1 to nbPages.
                        tvPageCounts.setText("/" + nbPages + "页");

                        try {
                            kejianMode = db.selector(KeJianListMode.class).where("kejian_id", "=", id).findFirst();
                            // The page count and type "4" are written on every load, not only the
                            // first one.
                            kejianMode.page_count = nbPages;
                            kejianMode.type = "4";
                            /** 进度为0时记录当前课件的首次阅读时间及进度 */
                            if (kejianMode.progress == 0) {
                                // On a first opening, page 1 is recorded together with the names
                                // and ids. With nbPages 4, the percentage is 1/4*100 = 25.0, which
                                // becomes 25.
                                kejianMode.progress = 1;
                                kejianMode.study_time = TimeUtils.getDateEN();
                                kejianMode.title = mode.courseWareName;
                                kejianMode.curseName = curseName;
                                kejianMode.curseId = curseId;
                                Double persent = new Double((float) 1 / nbPages * 100);
                                kejianMode.progress_persent = Integer.parseInt(persent.toString().substring(0, persent.toString().indexOf(".")));
                            }
                            // saveOrUpdate writes the row whether or not it was changed by the
                            // first-open branch.
                            db.saveOrUpdate(kejianMode);
                        } catch (DbException e) {
                            Toast.makeText(mCtx, e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                        ((CurseDetailsActivity) mCtx).onLoadingOK(parent_rl);
                    }

                })
                .onPageError(new OnPageErrorListener() {
                    @Override
                    public void onPageError(int page, Throwable throwable) {
                        LogUtil.d(TAG, "Cannot load page " + page);
                    }
                })
                .load();
    }

    /**
     * Walks the bookmark tree depth-first, adding one '-' to the prefix per level. It logs the
     * page count after each list, so once per level of recursion.
     */
    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
        for (PdfDocument.Bookmark bookmark : tree) {
            LogUtil.d(TAG, String.format("%s %s, p %d", sep, bookmark.getTitle(), bookmark.getPageIdx()));
            if (bookmark.hasChildren()) {
                printBookmarksTree(bookmark.getChildren(), sep + "-");
            }
        }
        LogUtil.d(TAG, "pagesCount: " + pdfView.getPageCount());
    }

    /**
     * Opens the file read-only with the platform PdfRenderer to count its pages independently of
     * the viewer. On IOException it returns 0.
     */
    private int getPdfPages(File pdfFile) {
        int pageCount = 0;
        try {
            ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
            PdfRenderer renderer = new PdfRenderer(parcelFileDescriptor);
            pageCount = renderer.getPageCount();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return pageCount;
    }
}
