/*
 * Builds a full-screen, vertically paged list of videos for the script layer and drives playback
 * as pages change. Script calls (the jsmethod_ methods) parse item JSON into listAll, build a
 * RecyclerView whose adapter inflates one page per item, and insert it into the window. The layout
 * manager then reports page init, selection and release back here, and playVideo starts the page's
 * big player and, 300 ms later, an optional small overlay player. Player callbacks, gestures and
 * clicks become events sent to the context stored by addEventListener. The current page's views,
 * both players and their saved layout params are shared fields that open, rebuild, close and swap
 * reset together.
 */
package com.dorrobex.scrollview.britezo;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrobex.scrollview.music.MarqueeTextView;
import com.dorrobex.scrollview.music.Music;
import com.dorrobex.scrollview.music.Music2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.ModuleResult;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;
import com.britezo.ijkplayer.kernel.IjkKernelListener;
import com.britezo.ijkplayer.kernel.IjkplayerKernel;
import com.britezo.ijkplayer.kernel.KernelConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements OnViewPagerListener so the pager layout manager can report page changes, and
 * IjkKernelListener so the players report playback state. The same instance is registered with the
 * layout manager and with each player.
 */
public class PlayScrollViewModule extends UZModule implements OnViewPagerListener, IjkKernelListener {
    /**
     * Adapter of the open list. It is null whenever no list is open, and addVideoData and
     * addVideoDatas treat null as not running.
     */
    private MyAdapter mAdapter;
    /**
     * Outer container inserted into the window. Null means openScrollVideo has not run or the view
     * was closed, and most script calls check it first.
     */
    private RelativeLayout mRootLayout;
    /**
     * Overlay layout of the page now playing, which holds buttons, texts and the small player.
     * updateVideoStyle rebuilds it, and the tap swap moves players in and out of it.
     */
    private RelativeLayout mBtnsView;
    /**
     * Paging list inside mRootLayout. Open, delete and playSpecifiedItem each replace it with a
     * fresh instance.
     */
    private BetterRecyclerView mTableView;

    /**
     * Context from addEventListener that receives every event: page selection, player state,
     * gestures and clicks. While it is null, events are dropped. Events pass false as the second
     * argument of success, while the one-time replies to method calls pass true.
     */
    private UZModuleContext addEventContext;

    /**
     * Master list of items in page order. The adapter keeps its own copy, so this list can be
     * changed first and then diffed against the adapter's older copy.
     */
    private ArrayList<PlayerInfo> listAll = new ArrayList<PlayerInfo>();

    /**
     * Index in listAll of the page now shown. Event payloads report it as xh and read itemData
     * from it.
     */
    private int indexRow;

    /**
     * Item view of the playing page. onError and onRenderingView use it to fade that page's
     * thumbnail cover.
     */
    private View currentItemView;

    /**
     * Player that fills the current page. play, pause, seekTo, setVolume and the sync getters act
     * on it and report not running while it is null.
     */
    private IjkplayerKernel bigPlayerKernel;
    /**
     * Player found in the page overlay when the item has a smallVideo. It is null for pages
     * without one.
     */
    private IjkplayerKernel smallPlayerKernel;

    /**
     * Layout params the two players had when the page started. A tap swap uses them: the small
     * player takes bigParams in rootVideo and the big player takes smallParams in the overlay.
     */
    private ViewGroup.LayoutParams bigParams;
    private ViewGroup.LayoutParams smallParams;

    /**
     * Frame of the current page that holds whichever player is shown full-size.
     */
    private FrameLayout rootVideo;

    /**
     * True while the players are swapped, with the small player full-size. Each page start and
     * each rebuild replaces it with a new instance set to false.
     */
    private AtomicBoolean mIsInShowBig = new AtomicBoolean(false);

    public PlayScrollViewModule(UZWebView webView) {
        super(webView);
    }

    /**
     * Stores the callback context for events. A later call replaces the earlier one, so only the
     * latest context receives events.
     */
    public void jsmethod_addEventListener(UZModuleContext moduleContext) {
        this.addEventContext = moduleContext;
    }

    /**
     * Parses userData into listAll, tears down any earlier list and players, and builds a new
     * pager that starts at position. Too few items, counted before or after parsing, give an
     * error. Example: minCount 3 with four entries, two of them without a videoUrl, keeps two
     * items, so the second check fails before the old views are torn down. Playback itself starts
     * later, from onInitComplete.
     */
    public void jsmethod_openScrollVideo(UZModuleContext moduleContext) {
        JSONArray userData = moduleContext.optJSONArray("userData");
        String backgroundColor = moduleContext.optString("backgroundColor");
        int minCount = moduleContext.optInt("minCount", 1);
        int position = moduleContext.optInt("position", 0);
        // A minCount of zero or below is raised to 1, so at least one item is required.
        if (minCount <= 0) {
            minCount = 1;
        }
        // This first check counts the raw entries, before any are skipped.
        if (userData == null || userData.length() < minCount) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "userData size must be more than " + minCount);
            moduleContext.error(ret, err, true);
            return;
        }
        // The list is refilled in place; the adapter built below takes its own copy.
        listAll.clear();
        for (int i = 0; i < userData.length(); i++) {
            JSONObject userInfo = userData.optJSONObject(i);
            String uid = userInfo.optString("uid");
            String imageBackground = userInfo.optString("placeholderColor");
            String placeholderImage = userInfo.optString("placeholderImage");
            String imageUrl = userInfo.optString("imageUrl");
            int imageType = userInfo.optInt("imageType", 0);
            String videoUrl = userInfo.optString("videoUrl");
            int scalingMode = userInfo.optInt("scalingMode", 4);
            JSONObject options = userInfo.optJSONObject("options");
            // Entries without a uid or videoUrl are skipped silently, which is why the count is
            // checked a second time after the loop.
            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(videoUrl)) {
                continue;
            }
            PlayerInfo playerInfo = new PlayerInfo();
            playerInfo.setData(userInfo);
            playerInfo.setUid(uid);
            playerInfo.setImageUrl(makeRealPath(imageUrl));
            // A placeholder color is kept only when it starts with #; otherwise the adapter falls
            // back to black.
            if (!TextUtils.isEmpty(imageBackground) && imageBackground.startsWith("#")) {
                playerInfo.setImageBackground(imageBackground);
            }
            if (!TextUtils.isEmpty(placeholderImage))
                playerInfo.setPlaceholderImage(makeRealPath(placeholderImage));
            playerInfo.setImageType(imageType);
            playerInfo.setUrl(makeRealPath(videoUrl));
            playerInfo.setScalingMode(scalingMode);
            boolean isLocalCache = userInfo.optBoolean("isLocalCache", !checkIsLive(playerInfo.getUrl()));

            playerInfo.setLocalCache(isLocalCache);

            playerInfo.setLocalCachePath(makeRealPath("cache://"));

            playerInfo.setOptions(options);

            // Overlay styles are parsed first. A smallVideo with a videoUrl is then appended as a
            // style of type video, so the adapter creates the small player along with the other
            // overlay views. The same style is also kept as the item's videoData, where playVideo
            // reads its url and settings.
            JSONArray styles = userInfo.optJSONArray("styles");
            List<BtnStyles> stylesList = coverStyleToList(styles);
            JSONObject smallVideo = userInfo.optJSONObject("smallVideo");
            if (smallVideo != null) {
                int x = smallVideo.optInt("x", 0);
                int y = smallVideo.optInt("y", 0);
                int w = smallVideo.optInt("w", 0);
                int h = smallVideo.optInt("h", 0);
                String smallVideoUrl = smallVideo.optString("videoUrl");
                int smallScalingMode = smallVideo.optInt("scalingMode", 4);
                // Only the small player has a volume setting. It defaults to 0 and is applied
                // after the small player starts.
                int volume = smallVideo.optInt("volume", 0);
                if (!TextUtils.isEmpty(smallVideoUrl)) {
                    boolean smallIsLocalCache = smallVideo.optBoolean("isLocalCache", !checkIsLive(smallVideoUrl));
                    BtnStyles btnStyles = new BtnStyles();
                    btnStyles.setX(x);
                    btnStyles.setY(y);
                    btnStyles.setW(w);
                    btnStyles.setH(h);
                    btnStyles.setType("video");
                    btnStyles.setScalingMode(smallScalingMode);
                    btnStyles.setUrl(smallVideoUrl);
                    btnStyles.setLocalCache(smallIsLocalCache);
                    btnStyles.setLocalCachePath(makeRealPath("cache://"));
                    btnStyles.setVolume(volume);
                    btnStyles.setData(smallVideo);
                    stylesList.add(btnStyles);
                    playerInfo.setVideoData(btnStyles);
                }
            }
            playerInfo.setStyles(stylesList);
            listAll.add(playerInfo);
        }
        // This second check counts only the items that survived parsing.
        if (listAll.size() < minCount) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "userData size must be more than " + minCount);
            moduleContext.error(ret, err, true);
            return;
        }

        // An out-of-range position falls back to the first page rather than failing; for example,
        // position 7 with five items starts at 0.
        if (position >= 0 && position < listAll.size()) {
            indexRow = position;
        } else {
            indexRow = 0;
        }

        // Any earlier session is torn down before the new views are built. Both players are
        // stopped, the root is removed from the window and all per-page state is cleared, so stale
        // params or swap state cannot carry over.
        if (bigPlayerKernel != null) {
            bigPlayerKernel.stopPlayback();
            bigPlayerKernel = null;
        }

        if (smallPlayerKernel != null) {
            smallPlayerKernel.stopPlayback();
            smallPlayerKernel = null;
        }

        if (mRootLayout != null) {
            removeViewFromCurWindow(mRootLayout);
            mRootLayout = null;
        }
        bigParams = null;
        smallParams = null;
        mBtnsView = null;
        mIsInShowBig = new AtomicBoolean(false);
        mTableView = null;
        mAdapter = null;

        mRootLayout = new RelativeLayout(context());
        mTableView = new BetterRecyclerView(context());
        // -2 is WRAP_CONTENT, used for both the width and the height of the list inside the root.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(-2, -2);
        rlp.leftMargin = 0;
        rlp.topMargin = 0;
        mRootLayout.addView(mTableView, rlp);
        mTableView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The background color is parsed only when it starts with #; anything else gives black.
        if (!TextUtils.isEmpty(backgroundColor) && backgroundColor.startsWith("#")) {
            mTableView.setBackgroundColor(UZCoreUtil.parseColor(backgroundColor));
        } else {
            mTableView.setBackgroundColor(Color.BLACK);
        }
        // Vertical pager layout manager. This module registers as its listener at the end of the
        // method.
        PagerLayoutManager mLayoutManager = new PagerLayoutManager(context(), LinearLayoutManager.VERTICAL);
        mAdapter = new MyAdapter();
        mAdapter.setData(listAll);
        mTableView.setLayoutManager(mLayoutManager);
        // After the adapter is set, change animations are turned off on the default item animator,
        // so rows rebound with notifyItemChanged do not cross-fade.
        mTableView.setAdapter(mAdapter);
        ((SimpleItemAnimator)mTableView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The focus highlight setter exists only from Android O (API 26), hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mTableView.setDefaultFocusHighlightEnabled(false);
        }
        // Jumps to the start page without animation before the list is shown.
        mTableView.scrollToPosition(indexRow);

        // Position and size come from the call's parameters through RectUtils, and its fixed flag
        // chooses which insertViewToCurWindow overload is used.
        RelativeLayout.LayoutParams params = RectUtils.getRlpByContext(moduleContext);
        if (RectUtils.fixed) {
            insertViewToCurWindow(mRootLayout, params, RectUtils.fixedOn, RectUtils.fixed);
        } else {
            insertViewToCurWindow(mRootLayout, params, RectUtils.fixedOn, RectUtils.fixed, true);
        }
        // From here on, the layout manager's callbacks drive playback: onInitComplete plays
        // indexRow, and later page changes arrive through onPageSelected.
        mLayoutManager.setOnViewPagerListener(this);

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    /**
     * Callback for the first layout. It plays the start page held in indexRow.
     */
    @Override
    public void onInitComplete(View itemView) {
        playVideo(indexRow, itemView);
    }

    /**
     * Called for a page that leaves the screen. It stops the page's big player and the first
     * player found in its overlay, then sets the thumbnail cover back to alpha 1. If the page
     * returns, it shows its image instead of the last frame. A null itemView does nothing.
     */
    @Override
    public void onPageRelease(boolean isNext, int position, View itemView) {
        if (itemView != null) {
            IjkplayerKernel videoView = (IjkplayerKernel) itemView.findViewById(R.id.mVideoView);
            if (videoView != null) {
                videoView.stopPlayback();
            }
            int childCount;
            int i;
            RelativeLayout mBtnsView = (RelativeLayout) itemView.findViewById(R.id.mMainBtnsView);
            childCount = mBtnsView.getChildCount();

            // The loop stops at the first player child it finds.
            for (i = 0; i < childCount; i++) {
                View childView = mBtnsView.getChildAt(i);
                if (childView instanceof IjkplayerKernel) {
                    ((IjkplayerKernel) childView).stopPlayback();
                    break;
                }
            }
            LinearLayout thumbly = (LinearLayout) itemView.findViewById(R.id.mThumbBackground);
            thumbly.animate().alpha(1).start();
        }
    }

    /**
     * Plays only when the page actually changed, so selecting the page already playing does not
     * restart it. For example, with indexRow 2, position 2 does nothing.
     */
    @Override
    public void onPageSelected(final int position, boolean isBottom, View itemView) {
        if (indexRow != position) {
            indexRow = position;
            playVideo(indexRow, itemView);
        }
    }

    /**
     * Starts playback for the page at position inside itemView. It first emits onPageSelected and
     * stops the previous small player. It then copies this page's views into the shared fields,
     * starts the big player looping with the item's options, cache and scaling settings, and finds
     * the overlay player for a delayed start. The released page's big player is stopped in
     * onPageRelease, not here.
     */
    private void playVideo(final int position, View itemView) {
        int childCount;
        final PlayerInfo page = listAll.get(position);
        if (addEventContext != null) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", true);
            setJSONObject(ret, "evenType", "onPageSelected");
            setJSONObject(ret, "xh", position);
            setJSONObject(ret, "itemData", page.getData());
            addEventContext.success(ret, false);
        }

        // The saved params are cleared together with the small player, so a later swap cannot use
        // another page's layout.
        if (smallPlayerKernel != null) {
            smallPlayerKernel.stopPlayback();
            smallPlayerKernel = null;
            bigParams = null;
            smallParams = null;
        }
        // Each page starts unswapped.
        mIsInShowBig = new AtomicBoolean(false);
        // Without a view, only the event and the reset above take place.
        if (itemView != null) {
            currentItemView = itemView;
            rootVideo = (FrameLayout) itemView.findViewById(R.id.mRootVideo);
            bigPlayerKernel = (IjkplayerKernel) itemView.findViewById(R.id.mVideoView);
            mBtnsView = (RelativeLayout) itemView.findViewById(R.id.mMainBtnsView);
            // The listener is registered before startVideo, so the first playback callbacks reach
            // this module.
            bigPlayerKernel.setCustomListener(this);
            KernelConfig kernelConfig = new KernelConfig();
            kernelConfig.setOptions(page.getOptions());
            kernelConfig.setLoop(true);
            kernelConfig.setLocalCache(page.isLocalCache());
            kernelConfig.setLocalCachePath(page.getLocalCachePath());
            kernelConfig.setScalingMode(page.getScalingMode());
            kernelConfig.setAutoPlay(true);
            bigPlayerKernel.setKernelConfig(kernelConfig);
            // The params are read while the big player is still in rootVideo, before any swap, so
            // they describe the full-size slot.
            bigParams = bigPlayerKernel.getLayoutParams();
            // Type 1 marks the big player and the small player is started with 2. The listener
            // callbacks forward events only for type 1.
            bigPlayerKernel.startVideo(page.getUrl(), 1);
            childCount = mBtnsView.getChildCount();
            // coverSetStyleUI creates the overlay player when the item's styles include a video
            // entry. Its params hold the small slot's position and size.
            for (int i = 0; i < childCount; i++) {
                View childView = mBtnsView.getChildAt(i);
                if (childView instanceof IjkplayerKernel) {
                    smallPlayerKernel = (IjkplayerKernel) childView;
                    smallParams = smallPlayerKernel.getLayoutParams();
                    break;
                }
            }
            if (smallPlayerKernel != null) {
                final IjkplayerKernel small = smallPlayerKernel;
                smallPlayerKernel.setCustomListener(this);
                // The small player starts 300 ms later. When the task runs, the captured reference
                // is compared with the field. If another page was selected in between,
                // smallPlayerKernel has been replaced or cleared, and the stale start is skipped.
                runOnUiThreadDelay(new Runnable() {
                    @Override
                    public void run() {
                        if (small != smallPlayerKernel) {
                            return;
                        }
                        BtnStyles videoData = page.getVideoData();
                        KernelConfig videoConfig = new KernelConfig();
                        videoConfig.setLoop(true);
                        videoConfig.setLocalCache(videoData.isLocalCache());
                        videoConfig.setLocalCachePath(videoData.getLocalCachePath());
                        videoConfig.setScalingMode(videoData.getScalingMode());
                        videoConfig.setAutoPlay(true);
                        smallPlayerKernel.setKernelConfig(videoConfig);
                        smallPlayerKernel.startVideo(videoData.getUrl(), 2);
                        // Volume is applied after startVideo, using the smallVideo volume, which
                        // defaults to 0.
                        smallPlayerKernel.setVolume(videoData.getVolume());
                    }
                }, 300);
            }
        }
    }

    /**
     * Hides the whole view without stopping or pausing either player; showScrollVideo makes it
     * visible again. It fails when no list is open.
     */
    public void jsmethod_hideScrollVideo(UZModuleContext moduleContext) {
        if (mRootLayout == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "openScrollVideo is no runing");
            moduleContext.error(ret, err, true);
            return;
        }

        mRootLayout.setVisibility(View.INVISIBLE);

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    /**
     * Counterpart of hideScrollVideo; only the root's visibility changes.
     */
    public void jsmethod_showScrollVideo(UZModuleContext moduleContext) {
        if (mRootLayout == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "openScrollVideo is no runing");
            moduleContext.error(ret, err, true);
            return;
        }

        mRootLayout.setVisibility(View.VISIBLE);

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    /**
     * Stops both players, removes the root from the window and clears the view references.
     * listAll, indexRow and the event context are not cleared here.
     */
    public void jsmethod_closeScrollVideo(UZModuleContext moduleContext) {
        if (mRootLayout == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "openScrollVideo is no runing");
            moduleContext.error(ret, err, true);
            return;
        }
        if (bigPlayerKernel != null) {
            bigPlayerKernel.stopPlayback();
            bigPlayerKernel = null;
        }
        if (smallPlayerKernel != null) {
            smallPlayerKernel.stopPlayback();
            smallPlayerKernel = null;
        }
        bigParams = null;
        smallParams = null;
        removeViewFromCurWindow(mRootLayout);
        mRootLayout = null;
        mBtnsView = null;
        mTableView = null;
        mAdapter = null;


        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    /**
     * Replaces the overlay of the current page with new styles. coverSetStyleUI runs with isUpdate
     * true, so the page's player already in the overlay is kept and video styles are skipped. The
     * item's stored styles then get its videoData appended, so a later rebind still builds the
     * small player, and the item's JSON gets the new styles array for event payloads.
     */
    public void jsmethod_updateVideoStyle(UZModuleContext moduleContext) {
        if (mBtnsView == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "openScrollVideo is no runing");
            moduleContext.error(ret, err, true);
            return;
        }

        JSONArray styles = moduleContext.optJSONArray("styles");
        List<BtnStyles> stylesList = coverStyleToList(styles);
        coverSetStyleUI(mBtnsView, stylesList, true);
        // The styles are stored on the page at indexRow, which is the page whose overlay mBtnsView
        // holds.
        PlayerInfo page = listAll.get(indexRow);
        if (page.getVideoData() != null) {
            stylesList.add(page.getVideoData());
        }
        JSONObject data = page.getData();
        setJSONObject(data, "styles", styles);
        page.setStyles(stylesList);

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    /**
     * Appends one item built from the call's own parameters, which also become the item's data in
     * events. The list is diffed against the adapter's older copy, so RecyclerView receives an
     * insert instead of a full reset. The last row is then rebound as well.
     */
    public void jsmethod_addVideoData(UZModuleContext moduleContext) {
        if (mAdapter == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "openScrollVideo is no runing");
            moduleContext.error(ret, err, true);
            return;
        }
        String uid = moduleContext.optString("uid");
        String imageBackground = moduleContext.optString("placeholderColor");
        String placeholderImage = moduleContext.optString("placeholderImage");
        String imageUrl = moduleContext.optString("imageUrl");
        int imageType = moduleContext.optInt("imageType", 0);
        String videoUrl = moduleContext.optString("videoUrl");
        int scalingMode = moduleContext.optInt("scalingMode", 4);
        // Here a missing uid or videoUrl is reported as an error, whereas the batch calls skip
        // such entries.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(videoUrl)) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "uid or videoUrl is null");
            moduleContext.error(ret, err, true);
            return;
        }

        PlayerInfo playerInfo = new PlayerInfo();
        playerInfo.setUid(uid);
        playerInfo.setImageUrl(makeRealPath(imageUrl));
        if (!TextUtils.isEmpty(imageBackground) && imageBackground.startsWith("#")) {
            playerInfo.setImageBackground(imageBackground);
        }
        if (!TextUtils.isEmpty(placeholderImage)) {
            playerInfo.setPlaceholderImage(makeRealPath(placeholderImage));
        }
        playerInfo.setImageType(imageType);
        playerInfo.setUrl(makeRealPath(videoUrl));
        playerInfo.setScalingMode(scalingMode);
        boolean isLocalCache = moduleContext.optBoolean("isLocalCache", !checkIsLive(playerInfo.getUrl()));

        playerInfo.setLocalCache(isLocalCache);

        playerInfo.setLocalCachePath(makeRealPath("cache://"));
        JSONArray styles = moduleContext.optJSONArray("styles");
        List<BtnStyles> stylesList = coverStyleToList(styles);
        JSONObject smallVideo = moduleContext.optJSONObject("smallVideo");
        if (smallVideo != null) {
            int x = smallVideo.optInt("x", 0);
            int y = smallVideo.optInt("y", 0);
            int w = smallVideo.optInt("w", 0);
            int h = smallVideo.optInt("h", 0);
            // The small video's lineColor is read only in this single-item path.
            String smallLineColor = smallVideo.optString("lineColor");
            String smallVideoUrl = smallVideo.optString("videoUrl");
            int smallScalingMode = smallVideo.optInt("scalingMode", 4);
            int volume = smallVideo.optInt("volume", 0);
            if (!TextUtils.isEmpty(smallVideoUrl)) {
                boolean smallIsLocalCache = smallVideo.optBoolean("isLocalCache", !checkIsLive(smallVideoUrl));
                BtnStyles btnStyles = new BtnStyles();
                btnStyles.setX(x);
                btnStyles.setY(y);
                btnStyles.setW(w);
                btnStyles.setH(h);
                btnStyles.setType("video");
                btnStyles.setLineColor(smallLineColor);
                btnStyles.setScalingMode(smallScalingMode);
                btnStyles.setUrl(smallVideoUrl);
                btnStyles.setLocalCache(smallIsLocalCache);
                btnStyles.setLocalCachePath(makeRealPath("cache://"));
                btnStyles.setVolume(volume);
                btnStyles.setData(smallVideo);
                stylesList.add(btnStyles);
                playerInfo.setVideoData(btnStyles);
            }
        }
        playerInfo.setStyles(stylesList);
        // moduleContext.get() supplies the raw parameters object of this call.
        playerInfo.setData(moduleContext.get());
        listAll.add(playerInfo);

        // oldPlayerInfo is the adapter's copy from its last setData, so it still lacks the new
        // item; setData then copies the grown listAll. Example: four old rows and five new ones,
        // with matching keys for the first four, give one insert at index 4.
        ArrayList<PlayerInfo> oldPlayerInfo = mAdapter.getData();
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new MyCallback(oldPlayerInfo, listAll), true);
        mAdapter.setData(listAll);
        result.dispatchUpdatesTo(mAdapter);
        // Rebinds the final row after the diff has been dispatched.
        mAdapter.notifyItemChanged(listAll.size() - 1);


        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    /**
     * Batch form of addVideoData. It parses userData the same way openScrollVideo does, skipping
     * entries without a uid or videoUrl, and appends the remaining items to listAll. It fails when
     * userData is empty or no entry is kept; listAll is then unchanged, because nothing is added
     * before the check.
     */
    public void jsmethod_addVideoDatas(UZModuleContext moduleContext) {
        if (mAdapter == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "openScrollVideo is no runing");
            moduleContext.error(ret, err, true);
            return;
        }

        JSONArray userData = moduleContext.optJSONArray("userData");
        if (userData == null || userData.length() < 1) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "userData size must be more than 1");
            moduleContext.error(ret, err, true);
            return;
        }

        // Items are collected apart from listAll, so a call that yields nothing leaves the list
        // untouched.
        ArrayList<PlayerInfo> dataArray = new ArrayList<PlayerInfo>();
        for (int i = 0; i < userData.length(); i++) {
            JSONObject userInfo = userData.optJSONObject(i);
            String uid = userInfo.optString("uid");
            String imageBackground = userInfo.optString("placeholderColor");
            String placeholderImage = userInfo.optString("placeholderImage");
            String imageUrl = userInfo.optString("imageUrl");
            int imageType = userInfo.optInt("imageType", 0);
            String videoUrl = userInfo.optString("videoUrl");
            int scalingMode = userInfo.optInt("scalingMode", 4);
            JSONObject options = userInfo.optJSONObject("options");
            if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(videoUrl)) {
                continue;
            }
            PlayerInfo playerInfo = new PlayerInfo();
            playerInfo.setData(userInfo);
            playerInfo.setUid(uid);
            playerInfo.setImageUrl(makeRealPath(imageUrl));
            if (!TextUtils.isEmpty(imageBackground) && imageBackground.startsWith("#")) {
                playerInfo.setImageBackground(imageBackground);
            }
            if (!TextUtils.isEmpty(placeholderImage))
                playerInfo.setPlaceholderImage(makeRealPath(placeholderImage));
            playerInfo.setImageType(imageType);
            playerInfo.setUrl(makeRealPath(videoUrl));
            playerInfo.setScalingMode(scalingMode);
            boolean isLocalCache = userInfo.optBoolean("isLocalCache", !checkIsLive(playerInfo.getUrl()));

            playerInfo.setLocalCache(isLocalCache);

            playerInfo.setLocalCachePath(makeRealPath("cache://"));

            playerInfo.setOptions(options);

            JSONArray styles = userInfo.optJSONArray("styles");
            List<BtnStyles> stylesList = coverStyleToList(styles);
            JSONObject smallVideo = userInfo.optJSONObject("smallVideo");
            if (smallVideo != null) {
                int x = smallVideo.optInt("x", 0);
                int y = smallVideo.optInt("y", 0);
                int w = smallVideo.optInt("w", 0);
                int h = smallVideo.optInt("h", 0);
                String smallVideoUrl = smallVideo.optString("videoUrl");
                int smallScalingMode = smallVideo.optInt("scalingMode", 4);
                int volume = smallVideo.optInt("volume", 0);
                if (!TextUtils.isEmpty(smallVideoUrl)) {
                    boolean smallIsLocalCache = smallVideo.optBoolean("isLocalCache", !checkIsLive(smallVideoUrl));

                    BtnStyles btnStyles = new BtnStyles();
                    btnStyles.setX(x);
                    btnStyles.setY(y);
                    btnStyles.setW(w);
                    btnStyles.setH(h);
                    btnStyles.setType("video");
                    btnStyles.setScalingMode(smallScalingMode);
                    btnStyles.setUrl(smallVideoUrl);
                    btnStyles.setLocalCache(smallIsLocalCache);
                    btnStyles.setLocalCachePath(makeRealPath("cache://"));
                    btnStyles.setVolume(volume);
                    btnStyles.setData(smallVideo);
                    stylesList.add(btnStyles);
                    playerInfo.setVideoData(btnStyles);
                }
            }
            playerInfo.setStyles(stylesList);
            dataArray.add(playerInfo);
        }
        if (dataArray.size() < 1) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "userData size must be more than 1");
            moduleContext.error(ret, err, true);
            return;
        }
        // The diff works as in addVideoData, because the adapter still holds its old copy at this
        // point.
        listAll.addAll(dataArray);
        ArrayList<PlayerInfo> oldPlayerInfo = mAdapter.getData();
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new MyCallback(oldPlayerInfo, listAll), true);
        mAdapter.setData(listAll);
        result.dispatchUpdatesTo(mAdapter);
        mAdapter.notifyItemChanged(listAll.size() - 1);

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }


    /**
     * Pauses only the big player; the small player has smallPause.
     */
    public void jsmethod_pause(UZModuleContext moduleContext) {
        if (bigPlayerKernel == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "openScrollVideo is no runing");
            moduleContext.error(ret, err, true);
            return;
        }
        bigPlayerKernel.pause();
        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    /**
     * Calls start() on the big player. No URL or config is set here.
     */
    public void jsmethod_play(UZModuleContext moduleContext) {
        if (bigPlayerKernel == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "openScrollVideo is no runing");
            moduleContext.error(ret, err, true);
            return;
        }
        bigPlayerKernel.start();
        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    /**
     * The sync getters return one object that holds status and, on failure, msg. The asynchronous
     * calls instead send a separate error object.
     */
    public ModuleResult jsmethod_getDuration_sync(UZModuleContext moduleContext) {
        if (bigPlayerKernel == null) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(ret, "msg", "openScrollVideo is no runing");
            return new ModuleResult(ret);
        }
        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        setJSONObject(ret, "duration", bigPlayerKernel.getDuration());
        return new ModuleResult(ret);
    }

    /**
     * Returns the big player's current position under the key currentPosition.
     */
    public ModuleResult jsmethod_getCurrentPosition_sync(UZModuleContext moduleContext) {
        if (bigPlayerKernel == null) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(ret, "msg", "openScrollVideo is no runing");
            return new ModuleResult(ret);
        }
        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        setJSONObject(ret, "currentPosition", bigPlayerKernel.getCurrentPosition());
        return new ModuleResult(ret);
    }

    /**
     * The value comes from getBufferPosition and is returned under the key bufferPercentage.
     */
    public ModuleResult jsmethod_getBufferPercentage_sync(UZModuleContext moduleContext) {
        if (bigPlayerKernel == null) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(ret, "msg", "openScrollVideo is no runing");
            return new ModuleResult(ret);
        }
        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        setJSONObject(ret, "bufferPercentage", bigPlayerKernel.getBufferPosition());
        return new ModuleResult(ret);
    }

    /**
     * Clamps the target before seeking: a value above the duration, or at or below zero, becomes
     * 0. Example with a duration of 60000: process 30000 seeks to 30000, while 70000 and -5 both
     * seek to 0. process uses the same unit that getDuration reports.
     */
    public ModuleResult jsmethod_seekTo_sync(UZModuleContext moduleContext) {
        if (bigPlayerKernel == null) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(ret, "msg", "openScrollVideo is no runing");
            return new ModuleResult(ret);
        }
        int process = moduleContext.optInt("process", 0);
        if (process > bigPlayerKernel.getDuration()) {
            process = 0;
        }
        if (process <= 0) {
            process = 0;
        }
        bigPlayerKernel.seekTo(process);

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        return new ModuleResult(ret);
    }

    /**
     * Passes the volume, default 0, to the big player unchanged; no range check is done here.
     */
    public void jsmethod_setVolume(UZModuleContext moduleContext) {
        if (bigPlayerKernel == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "openScrollVideo is no runing");
            moduleContext.error(ret, err, true);
            return;
        }
        int volume = moduleContext.optInt("volume", 0);
        bigPlayerKernel.setVolume(volume);
        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    /**
     * Reports the big player's isPlaying state.
     */
    public ModuleResult jsmethod_isPlaying_sync(UZModuleContext moduleContext) {
        if (bigPlayerKernel == null) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(ret, "msg", "openScrollVideo is no runing");
            return new ModuleResult(ret);
        }
        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        setJSONObject(ret, "isPlaying", bigPlayerKernel.isPlaying());
        return new ModuleResult(ret);
    }

    /**
     * Counts listAll, which includes items appended by addVideoData and addVideoDatas and excludes
     * deleted ones. It answers only once a big player exists.
     */
    public ModuleResult jsmethod_itemCount_sync(UZModuleContext moduleContext) {
        if (bigPlayerKernel == null) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(ret, "msg", "openScrollVideo is no runing");
            return new ModuleResult(ret);
        }
        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        setJSONObject(ret, "count", listAll.size());
        return new ModuleResult(ret);
    }

    /**
     * The small-player controls report an error when the current page has no small player.
     */
    public void jsmethod_smallPause(UZModuleContext moduleContext) {
        if (smallPlayerKernel == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "small video is no runing");
            moduleContext.error(ret, err, true);
            return;
        }
        smallPlayerKernel.pause();
        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    public void jsmethod_smallPlay(UZModuleContext moduleContext) {
        if (smallPlayerKernel == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "small video is no runing");
            moduleContext.error(ret, err, true);
            return;
        }
        smallPlayerKernel.start();
        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    /**
     * Volume defaults to 0 when no value is given.
     */
    public void jsmethod_smallVolume(UZModuleContext moduleContext) {
        if (smallPlayerKernel == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "small video is no runing");
            moduleContext.error(ret, err, true);
            return;
        }
        int volume = moduleContext.optInt("volume", 0);
        smallPlayerKernel.setVolume(volume);
        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    public ModuleResult jsmethod_smallIsPlaying_sync(UZModuleContext moduleContext) {
        if (smallPlayerKernel == null) {
            JSONObject ret = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(ret, "msg", "small video is no runing");
            return new ModuleResult(ret);
        }
        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        setJSONObject(ret, "isPlaying", smallPlayerKernel.isPlaying());
        return new ModuleResult(ret);
    }

    /**
     * Removes the item on screen and rebuilds the pager at the adjusted index. At least one item
     * must remain, so a list of one is refused with an error. Example: with five items, removing
     * indexRow 4 leaves four and indexRow becomes 3; removing indexRow 2 keeps 2, which now shows
     * the following item.
     */
    public void jsmethod_delCurrentItem(UZModuleContext moduleContext) {
        if (mRootLayout == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "openScrollVideo is no runing");
            moduleContext.error(ret, err, true);
            return;
        }
        if (listAll.size() == 1) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "至少需要保留一条数据不被删除");
            moduleContext.error(ret, err, true);
            return;
        }
        listAll.remove(indexRow);
        if (indexRow >= listAll.size()) {
            indexRow = listAll.size() - 1;
        }

        // The pager is rebuilt rather than diffed. All views under the root are removed, and a new
        // list, layout manager and adapter are created inside the same root, which stays in the
        // window.
        mRootLayout.removeAllViews();
        // The background is read before mTableView is cleared, so the new list gets the same
        // background.
        Drawable backgroundColorCache = mTableView.getBackground();
        if (bigPlayerKernel != null) {
            bigPlayerKernel.stopPlayback();
            bigPlayerKernel = null;
        }
        if (smallPlayerKernel != null) {
            smallPlayerKernel.stopPlayback();
            smallPlayerKernel = null;
        }
        bigParams = null;
        smallParams = null;
        mBtnsView = null;
        mIsInShowBig = new AtomicBoolean(false);
        mTableView = null;
        mAdapter = null;
        mTableView = new BetterRecyclerView(context());
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(-2, -2);
        rlp.leftMargin = 0;
        rlp.topMargin = 0;
        mRootLayout.addView(mTableView, rlp);
        mTableView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mTableView.setBackground(backgroundColorCache);
        PagerLayoutManager mLayoutManager = new PagerLayoutManager(context(), LinearLayoutManager.VERTICAL);
        mAdapter = new MyAdapter();
        mAdapter.setData(listAll);
        mTableView.setLayoutManager(mLayoutManager);
        mTableView.setAdapter(mAdapter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mTableView.setDefaultFocusHighlightEnabled(false);
        }
        // Playback then resumes through the new layout manager's listener callbacks, as after
        // openScrollVideo.
        mTableView.scrollToPosition(indexRow);
        mLayoutManager.setOnViewPagerListener(this);

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    /**
     * Jumps to position by rebuilding the pager the same way delCurrentItem does, without removing
     * anything. Positions outside 0 to size-1 are refused; for example, with five items, 5 fails
     * and 4 is the last page.
     */
    public void jsmethod_playSpecifiedItem(UZModuleContext moduleContext) {
        if (mRootLayout == null) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "openScrollVideo is no runing");
            moduleContext.error(ret, err, true);
            return;
        }
        int position = moduleContext.optInt("position", 0);
        if (position < 0 || position >= listAll.size()) {
            JSONObject ret = new JSONObject();
            JSONObject err = new JSONObject();
            setJSONObject(ret, "status", false);
            setJSONObject(err, "msg", "position 超过数组界限!");
            moduleContext.error(ret, err, true);
            return;
        }
        // indexRow is set before the rebuild, so both scrollToPosition and the later playVideo use
        // it.
        indexRow = position;
        mRootLayout.removeAllViews();
        Drawable backgroundColorCache = mTableView.getBackground();
        if (bigPlayerKernel != null) {
            bigPlayerKernel.stopPlayback();
            bigPlayerKernel = null;
        }
        if (smallPlayerKernel != null) {
            smallPlayerKernel.stopPlayback();
            smallPlayerKernel = null;
        }
        bigParams = null;
        smallParams = null;
        mBtnsView = null;
        mIsInShowBig = new AtomicBoolean(false);
        mTableView = null;
        mAdapter = null;
        mTableView = new BetterRecyclerView(context());
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(-2, -2);
        rlp.leftMargin = 0;
        rlp.topMargin = 0;
        mRootLayout.addView(mTableView, rlp);
        mTableView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mTableView.setBackground(backgroundColorCache);
        PagerLayoutManager mLayoutManager = new PagerLayoutManager(context(), LinearLayoutManager.VERTICAL);
        mAdapter = new MyAdapter();
        mAdapter.setData(listAll);
        mTableView.setLayoutManager(mLayoutManager);
        mTableView.setAdapter(mAdapter);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mTableView.setDefaultFocusHighlightEnabled(false);
        }
        mTableView.scrollToPosition(indexRow);
        mLayoutManager.setOnViewPagerListener(this);

        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        moduleContext.success(ret, true);
    }

    /**
     * Module cleanup hook. It removes the root from the window, then stops both players and clears
     * the view references, like closeScrollVideo but without a reply.
     */
    @Override
    protected void onClean() {
        super.onClean();
        if (mRootLayout != null) {
            removeViewFromCurWindow(mRootLayout);
            mRootLayout = null;
        }
        if (bigPlayerKernel != null) {
            bigPlayerKernel.stopPlayback();
            bigPlayerKernel = null;
        }
        if (smallPlayerKernel != null) {
            smallPlayerKernel.stopPlayback();
            smallPlayerKernel = null;
        }
        bigParams = null;
        smallParams = null;
        mBtnsView = null;
        mTableView = null;
        mAdapter = null;
    }

    public boolean checkIsLive(String currentUrl) {
        return !TextUtils.isEmpty(currentUrl)
                && currentUrl != null
                && (currentUrl.startsWith("rtmp://")
                || currentUrl.startsWith("rtsp://")
                || currentUrl.startsWith("http")
                && currentUrl.endsWith(".m3u8"));
    }

    /**
     * Player callbacks forward events only for videoType 1, the big player; small-player events
     * are ignored. Each event names the current indexRow and its item data.
     */
    @Override
    public void onPrepared(int videoType) {
        if(videoType==1){
            if (addEventContext != null) {
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "onPrepared");
                setJSONObject(ret, "xh", indexRow);
                setJSONObject(ret, "itemData", listAll.get(indexRow).getData());
                addEventContext.success(ret, false);
            }
        }

    }

    /**
     * Forwarded as onCompletion for the big player only.
     */
    @Override
    public void onCompletion(int videoType) {
        if(videoType==1) {
            if (addEventContext != null) {
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "onCompletion");
                setJSONObject(ret, "xh", indexRow);
                setJSONObject(ret, "itemData", listAll.get(indexRow).getData());
                addEventContext.success(ret, false);
            }
        }

    }

    /**
     * On a big-player error, the page's thumbnail cover is faded back in to alpha 1, and then
     * onErrorVideo is sent.
     */
    @Override
    public void onError(int what, int extra, int videoType) {
        if (videoType == 1) {
            LinearLayout thumbly = (LinearLayout) currentItemView.findViewById(R.id.mThumbBackground);
            thumbly.animate().alpha(1).start();
            if (addEventContext != null) {
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "onErrorVideo");
                setJSONObject(ret, "xh", indexRow);
                setJSONObject(ret, "itemData", listAll.get(indexRow).getData());
                addEventContext.success(ret, false);
            }
        }
    }

    /**
     * Seek completion and the progress callback below send no event.
     */
    @Override
    public void onSeekComplete(int videoType) {

    }

    /**
     * When the big player starts rendering, the thumbnail cover fades to alpha 0 over 300 ms to
     * reveal the video. onPageRelease and onError set it back to 1.
     */
    @Override
    public void onRenderingView(int videoType) {
        if (videoType == 1) {
            LinearLayout thumbly = (LinearLayout) currentItemView.findViewById(R.id.mThumbBackground);
            thumbly.animate().alpha(0).setDuration(300).start();
        }
    }

    /**
     * Buffering start and end are reported as onBufferingStart and onBufferingEnd.
     */
    @Override
    public void onBufferStart(int videoType) {
        if(videoType==1) {
            if (addEventContext != null) {
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "onBufferingStart");
                setJSONObject(ret, "xh", indexRow);
                setJSONObject(ret, "itemData", listAll.get(indexRow).getData());
                addEventContext.success(ret, false);
            }
        }
    }

    @Override
    public void onBufferEnd(int videoType) {
        if(videoType==1) {
            if (addEventContext != null) {
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "onBufferingEnd");
                setJSONObject(ret, "xh", indexRow);
                setJSONObject(ret, "itemData", listAll.get(indexRow).getData());
                addEventContext.success(ret, false);
            }
        }
    }

    @Override
    public void onVideoProcess(int process, int videoType) {

    }

    /**
     * Binds one full-page item per PlayerInfo: the cover color and thumbnail, the touch handlers
     * for gestures and the player swap, the overlay views built from the item's styles, and the
     * slot for the big player.
     */
    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {

        /**
         * Private copy of the list, so changes to listAll stay invisible to the adapter until
         * setData is called.
         */
        private ArrayList<PlayerInfo> data;

        public MyAdapter() {
        }

        public ArrayList<PlayerInfo> getData() {
            return data;
        }

        /**
         * Copies the given list; DiffUtil later compares this copy as the old list.
         */
        public void setData(ArrayList<PlayerInfo> data) {
            this.data = new ArrayList<>(data);
        }

        /**
         * Every page inflates the same layout; there is only one view type.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.scroll_item_view_pager,
                    parent, false);
            return new ViewHolder(view);
        }

        /**
         * Rebinding replaces all of a row's handlers and overlay views, so a recycled page carries
         * nothing over from the item it showed before.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final PlayerInfo page = data.get(position);
            // The color is black unless the item has a # color. The same color backs the cover,
            // the image view and the default placeholder.
            int color = Color.BLACK;
            if (!TextUtils.isEmpty(page.getImageBackground())) {
                color = UZCoreUtil.parseColor(page.getImageBackground());
            }
            holder.thumbly.setBackgroundColor(color);
            // imageType 1 fits the image inside the view, 2 crops it to fill, and any other value,
            // including the default 0, stretches it to fill.
            if (page.getImageType() == 1) {
                holder.img_thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else if (page.getImageType() == 2) {
                holder.img_thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                holder.img_thumb.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.ALL);
            options.dontAnimate();
            // A local placeholder image takes precedence over the color placeholder. The image at
            // imageUrl then loads over it, cached on disk in every form (DiskCacheStrategy.ALL)
            // and without a fade.
            if (!TextUtils.isEmpty(page.getPlaceholderImage())) {
                Bitmap bitmap = UZUtility.getLocalImage(page.getPlaceholderImage());
                BitmapDrawable drawable = new BitmapDrawable(context().getResources(), bitmap);
                options.placeholder(drawable);
                Glide.with(context()).load(page.getImageUrl()).apply(options).into(holder.img_thumb);
            } else {
                options.placeholder(new ColorDrawable(color));
                Glide.with(context()).load(page.getImageUrl()).apply(options).into(holder.img_thumb);
            }
            holder.img_thumb.setBackgroundColor(color);
            // Touches on the big player go to a swap detector built with isBig true. The listener
            // returns true, so it consumes every event of the gesture.
            final GestureDetector smallDetector = new GestureDetector(activity(), new SmallVideoGestureListener(true));
            holder.videoViewBig.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    if (smallDetector.onTouchEvent(event)) {
                    }
                    return true;
                }
            });
            // Touches on the overlay go to a detector bound to this row's position, which sends
            // events for a tap, a double tap, a long press and a horizontal fling.
            final GestureDetector gestureDetector = new GestureDetector(activity(), new ScrollGestureListener(position));
            holder.mainBtnsView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (gestureDetector.onTouchEvent(event)) {
                    }
                    return true;
                }
            });

            // The overlay is rebuilt from the item's styles with isUpdate false, so a video style
            // creates a fresh overlay player, which playVideo later finds as the small player.
            coverSetStyleUI(holder.mainBtnsView, page.getStyles(), false);
            // After a swap, the big player may have been in the overlay and was detached by the
            // rebuild above. It is then put back into rootVideo at full size, after rootVideo is
            // emptied of whatever it held, such as the small player.
            if (holder.videoViewBig.getParent() == null) {
                holder.rootVideo.removeAllViews();
                holder.rootVideo.addView(holder.videoViewBig, new FrameLayout.LayoutParams(-1, -1));
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * Holds the page's views, looked up once per inflated page.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            FrameLayout rootVideo;
            LinearLayout thumbly;
            ImageView img_thumb;
            IjkplayerKernel videoViewBig;
            RelativeLayout mainBtnsView;

            public ViewHolder(View itemView) {
                super(itemView);
                rootVideo = itemView.findViewById(R.id.mRootVideo);
                thumbly = itemView.findViewById(R.id.mThumbBackground);
                img_thumb = itemView.findViewById(R.id.mThumbView);
                videoViewBig = itemView.findViewById(R.id.mVideoView);
                mainBtnsView = itemView.findViewById(R.id.mMainBtnsView);
            }
        }
    }

    /**
     * Turns gestures on a page's overlay into events. The events carry the position the row was
     * bound at, not indexRow.
     */
    public class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * A fling counts as a left or right move only when its horizontal travel exceeds distance,
         * in pixels, and its horizontal speed exceeds velocity, in pixels per second.
         */
        private int distance = 100;
        private int velocity = 200;
        private int mPostion;

        public ScrollGestureListener(int postion) {
            mPostion = postion;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (addEventContext != null) {
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "onDoubleTap");
                setJSONObject(ret, "xh", mPostion);
                setJSONObject(ret, "itemData", listAll.get(mPostion).getData());
                addEventContext.success(ret, false);
            }
            return true;
        }

        /**
         * A single tap is confirmed only after the double-tap window has passed, so a double tap
         * does not also send this. The event name sent is onSingleTapUp.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (addEventContext != null) {
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "onSingleTapUp");
                setJSONObject(ret, "xh", mPostion);
                setJSONObject(ret, "itemData", listAll.get(mPostion).getData());
                addEventContext.success(ret, false);
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (addEventContext != null) {
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "onLongPress");
                setJSONObject(ret, "xh", mPostion);
                setJSONObject(ret, "itemData", listAll.get(mPostion).getData());
                addEventContext.success(ret, false);
            }
        }

        /**
         * Example: a swipe from x 400 to x 250 at velocityX -900 travels 150, more than 100, at a
         * speed of 900, more than 200, so onMoveLeft is sent; the mirror swipe sends onMoveRight.
         * Returning false leaves the fling unconsumed.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float
                velocityX, float velocityY) {
            //关于Y轴的滑动不做处理
            if (e1.getX() - e2.getX() > distance && Math.abs(velocityX) > velocity) {
                if (addEventContext != null) {
                    JSONObject ret = new JSONObject();
                    setJSONObject(ret, "status", true);
                    setJSONObject(ret, "evenType", "onMoveLeft");
                    setJSONObject(ret, "xh", mPostion);
                    setJSONObject(ret, "itemData", listAll.get(mPostion).getData());
                    addEventContext.success(ret, false);
                }
            }
            if (e2.getX() - e1.getX() > distance && Math.abs(velocityX) > velocity) {
                if (addEventContext != null) {
                    JSONObject ret = new JSONObject();
                    setJSONObject(ret, "status", true);
                    setJSONObject(ret, "evenType", "onMoveRight");
                    setJSONObject(ret, "xh", mPostion);
                    setJSONObject(ret, "itemData", listAll.get(mPostion).getData());
                    addEventContext.success(ret, false);
                }
            }
            return false;
        }
    }

    /**
     * Swaps the two players between rootVideo and the overlay on a confirmed single tap. isBig
     * tells which player the detector belongs to: false for the overlay player built by
     * coverSetStyleUI, true for the page's big player.
     */
    public class SmallVideoGestureListener extends GestureDetector.SimpleOnGestureListener {

        private boolean mIsBig;

        public SmallVideoGestureListener(boolean isBig) {
            mIsBig = isBig;
        }

        /**
         * With isBig false, the small player moves into rootVideo with bigParams, the big player
         * goes to the overlay with smallParams, and mIsInShowBig is set. With isBig true, the
         * moves are reversed and the flag is cleared. rootVideo is emptied first because a view
         * can have only one parent, so the player there must be detached before it is added
         * elsewhere.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            rootVideo.removeAllViews();
            if (mIsBig) {
                mBtnsView.removeView(bigPlayerKernel);
                rootVideo.addView(bigPlayerKernel, -1, bigParams);
                mBtnsView.addView(smallPlayerKernel, -1, smallParams);
                mIsInShowBig.compareAndSet(true, false);
            } else {
                mBtnsView.removeView(smallPlayerKernel);
                rootVideo.addView(smallPlayerKernel, -1, bigParams);
                mBtnsView.addView(bigPlayerKernel, -1, smallParams);
                mIsInShowBig.compareAndSet(false, true);
            }
            // onSwitchPlayer is sent after the move and names the current page.
            if (addEventContext != null) {
                JSONObject ret = new JSONObject();
                setJSONObject(ret, "status", true);
                setJSONObject(ret, "evenType", "onSwitchPlayer");
                setJSONObject(ret, "xh", indexRow);
                setJSONObject(ret, "itemData", listAll.get(indexRow).getData());
                addEventContext.success(ret, false);
            }
            return true;
        }
    }

    /**
     * Puts value under key, skipping empty keys. Any exception from put, or from a null data
     * object, is caught and ignored, so building an event payload does not fail here.
     */
    public void setJSONObject(JSONObject data, String key, Object value) {
        try {
            if (!TextUtils.isEmpty(key)) {
                data.put(key, value);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Turns the styles JSON array into BtnStyles and keeps each JSON entry as the style's data for
     * click events. Only the button, text, seekBar, music and autoText types are read; every other
     * type, including video, is dropped. Buttons and music entries without pic, and texts without
     * text, are dropped too. A null array gives an empty, mutable list, to which callers then
     * append the small video.
     */
    private List<BtnStyles> coverStyleToList(JSONArray styles) {
        List<BtnStyles> stylesList = new ArrayList<BtnStyles>();
        if (styles != null) {
            for (int j = 0; j < styles.length(); j++) {
                JSONObject style = styles.optJSONObject(j);
                String type = style.optString("type");
                int x = style.optInt("x", 0);
                int y = style.optInt("y", 0);
                int w = style.optInt("w", 0);
                int h = style.optInt("h", 0);
                String picPath = style.optString("pic");
                String picPath2 = style.optString("pic2");
                String text = style.optString("text");
                if ("button".equals(type)) {
                    if (TextUtils.isEmpty(picPath)) {
                        continue;
                    }

                    boolean isRadius = style.optBoolean("isRadius", false);
                    String lineColor = style.optString("lineColor");

                    BtnStyles btnStyles = new BtnStyles();
                    btnStyles.setX(x);
                    btnStyles.setY(y);
                    btnStyles.setW(w);
                    btnStyles.setH(h);
                    btnStyles.setType(type);
                    btnStyles.setPicPath(makeRealPath(picPath));
                    btnStyles.setData(style);
                    btnStyles.setLineColor(lineColor);
                    btnStyles.setRadius(isRadius);
                    stylesList.add(btnStyles);
                } else if ("text".equals(type)) {
                    if (TextUtils.isEmpty(text)) {
                        continue;
                    }
                    // Text size defaults to 12 and color to white. gravity 1 is left, 2 is right
                    // and anything else is centered; vertical 1 is centered, 2 is bottom and
                    // anything else is top.
                    int textSize = style.optInt("textSize", 12);
                    String textColor = style.optString("textColor");
                    int gravity = style.optInt("gravity", 0);
                    int vertical = style.optInt("vertical", 0);
                    BtnStyles btnStyles = new BtnStyles();
                    btnStyles.setX(x);
                    btnStyles.setY(y);
                    btnStyles.setW(w);
                    btnStyles.setH(h);
                    btnStyles.setType(type);
                    btnStyles.setText(text);
                    btnStyles.setTextSize(textSize);
                    if (!TextUtils.isEmpty(textColor)) {
                        btnStyles.setTextColor(UZCoreUtil.parseColor(textColor));
                    } else {
                        btnStyles.setTextColor(Color.WHITE);
                    }
                    if (gravity == 1) {
                        btnStyles.setGravity(Gravity.LEFT);
                    } else if (gravity == 2) {
                        btnStyles.setGravity(Gravity.RIGHT);
                    } else {
                        btnStyles.setGravity(Gravity.CENTER);
                    }

                    if (vertical == 1) {
                        btnStyles.setVertical(Gravity.CENTER);
                    } else if (vertical == 2) {
                        btnStyles.setVertical(Gravity.BOTTOM);
                    } else {
                        btnStyles.setVertical(Gravity.TOP);
                    }
                    btnStyles.setData(style);
                    stylesList.add(btnStyles);

                } else if ("seekBar".equals(type)) {
                    // Progress defaults to 0. The colors default to blue for leftColor and green
                    // for rightColor.
                    int progress = style.optInt("progress");
                    String leftColor = style.optString("leftColor");
                    String rightColor = style.optString("rightColor");
                    BtnStyles btnStyles = new BtnStyles();
                    btnStyles.setX(x);
                    btnStyles.setY(y);
                    btnStyles.setW(w);
                    btnStyles.setH(h);
                    btnStyles.setType(type);
                    btnStyles.setProgress(progress);
                    if (!TextUtils.isEmpty(leftColor)) {
                        btnStyles.setLeftColor(UZCoreUtil.parseColor(leftColor));
                    } else {
                        btnStyles.setLeftColor(Color.BLUE);
                    }

                    if (!TextUtils.isEmpty(rightColor)) {
                        btnStyles.setRightColor(UZCoreUtil.parseColor(rightColor));
                    } else {
                        btnStyles.setRightColor(Color.GREEN);
                    }
                    btnStyles.setData(style);
                    stylesList.add(btnStyles);

                } else if("music".equals(type)) {
                    if (TextUtils.isEmpty(picPath)) {
                        continue;
                    }

                    // isAnimation, default true, is stored in the radius flag. coverSetStyleUI
                    // reads it back with isRadius to decide whether the music disc spins.
                    boolean isAnimation = style.optBoolean("isAnimation", true);

                    BtnStyles btnStyles = new BtnStyles();
                    btnStyles.setX(x);
                    btnStyles.setY(y);
                    btnStyles.setW(w);
                    btnStyles.setH(h);
                    btnStyles.setType(type);
                    btnStyles.setPicPath(makeRealPath(picPath));
                    btnStyles.setPicPath2(makeRealPath(picPath2));
                    btnStyles.setData(style);
                    btnStyles.setRadius(isAnimation);
                    stylesList.add(btnStyles);
                } else if ("autoText".equals(type)) {
                    if (TextUtils.isEmpty(text)) {
                        continue;
                    }
                    // autoText reads no vertical setting; its gravity uses the same mapping as
                    // text.
                    int textSize = style.optInt("textSize", 12);
                    String textColor = style.optString("textColor");
                    int gravity = style.optInt("gravity");
                    BtnStyles btnStyles = new BtnStyles();
                    btnStyles.setX(x);
                    btnStyles.setY(y);
                    btnStyles.setW(w);
                    btnStyles.setH(h);
                    btnStyles.setType(type);
                    btnStyles.setText(text);
                    btnStyles.setTextSize(textSize);
                    if (!TextUtils.isEmpty(textColor)) {
                        btnStyles.setTextColor(UZCoreUtil.parseColor(textColor));
                    } else {
                        btnStyles.setTextColor(Color.WHITE);
                    }
                    if (gravity==1) {
                        btnStyles.setGravity(Gravity.LEFT);
                    } else if (gravity==2) {
                        btnStyles.setGravity(Gravity.RIGHT);
                    } else {
                        btnStyles.setGravity(Gravity.CENTER);
                    }
                    btnStyles.setData(style);
                    stylesList.add(btnStyles);

                }
            }
        }
        return stylesList;
    }

    /**
     * Rebuilds an overlay from scratch: every child is removed, and then one view is added per
     * style at its x, y, w and h, converted with dipToPix. With isUpdate true, the page's player
     * in the overlay is added back first and video styles are skipped, so the running player is
     * kept instead of recreated. Click handlers send events that name indexRow at the time of the
     * click.
     */
    private void coverSetStyleUI(RelativeLayout mainBtnsView, List<BtnStyles> stylesList, boolean isUpdate) {
        mainBtnsView.removeAllViews();
        if (isUpdate && smallPlayerKernel != null) {
            // mIsInShowBig true means the big player sits in the overlay after a swap. addView
            // without params reuses the layout params the view already carries, so the player
            // keeps its slot.
            if (mIsInShowBig.get()) {
                mainBtnsView.addView(bigPlayerKernel, -1);
            } else {
                mainBtnsView.addView(smallPlayerKernel, -1);
            }
        }
        if (null == stylesList || stylesList.size() == 0) {
            return;
        }

        for (final BtnStyles style : stylesList) {
            if ("button".equals(style.getType())) {
                // x and y become left and top margins, so each view is placed relative to the
                // overlay's top-left corner.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UZCoreUtil.dipToPix(style.getW()), UZCoreUtil.dipToPix(style.getH()));
                params.leftMargin = UZCoreUtil.dipToPix(style.getX());
                params.topMargin = UZCoreUtil.dipToPix(style.getY());
                RequestOptions options = new RequestOptions();
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                // Rounded buttons use ImageViewPlus and report taps through its OnSpeakListener;
                // plain buttons use LineImageView with an ordinary click listener. Both take the
                // style's lineColor. A .gif path loads as an animated GIF, and other images are
                // center-cropped without a fade.
                if (style.isRadius()) {
                    ImageViewPlus imageView = new ImageViewPlus(context(), style.getLineColor());
                    if (style.getPicPath().endsWith(".gif")) {
                        Glide.with(context()).asGif().load(style.getPicPath()).apply(options).into(imageView);
                    } else {
                        Glide.with(context()).load(style.getPicPath()).apply(options.centerCrop().dontAnimate()).into(imageView);
                    }

                    imageView.setOnSpeakListener(new ImageViewPlus.OnSpeakListener() {
                        @Override
                        public void onSpeakListener() {
                            if (addEventContext != null) {
                                JSONObject ret = new JSONObject();
                                setJSONObject(ret, "status", true);
                                setJSONObject(ret, "evenType", "onBtnClick");
                                setJSONObject(ret, "xh", indexRow);
                                setJSONObject(ret, "itemData", listAll.get(indexRow).getData());
                                setJSONObject(ret, "clickData", style.getData());
                                addEventContext.success(ret, false);
                            }
                        }
                    });

                    mainBtnsView.addView(imageView, params);
                } else {
                    LineImageView imageView = new LineImageView(context(), style.getLineColor());
                    if (style.getPicPath().endsWith(".gif")) {
                        Glide.with(context()).asGif().load(style.getPicPath()).apply(options).into(imageView);
                    } else {
                        Glide.with(context()).load(style.getPicPath()).apply(options.centerCrop().dontAnimate()).into(imageView);
                    }

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (addEventContext != null) {
                                JSONObject ret = new JSONObject();
                                setJSONObject(ret, "status", true);
                                setJSONObject(ret, "evenType", "onBtnClick");
                                setJSONObject(ret, "xh", indexRow);
                                setJSONObject(ret, "itemData", listAll.get(indexRow).getData());
                                setJSONObject(ret, "clickData", style.getData());
                                addEventContext.success(ret, false);
                            }
                        }
                    });
                    mainBtnsView.addView(imageView, params);
                }
            } else if ("text".equals(style.getType())) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UZCoreUtil.dipToPix(style.getW()), UZCoreUtil.dipToPix(style.getH()));
                params.leftMargin = UZCoreUtil.dipToPix(style.getX());
                params.topMargin = UZCoreUtil.dipToPix(style.getY());
                TextView textView = new TextView(context());
                textView.setText(style.getText());
                textView.setTextSize(style.getTextSize());
                // Horizontal and vertical gravity are combined; for example, LEFT | BOTTOM puts
                // the text in the lower-left corner.
                textView.setGravity(style.getGravity() | style.getVertical());
                textView.setTextColor(style.getTextColor());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (addEventContext != null) {
                            JSONObject ret = new JSONObject();
                            setJSONObject(ret, "status", true);
                            setJSONObject(ret, "evenType", "onTextClick");
                            setJSONObject(ret, "xh", indexRow);
                            setJSONObject(ret, "itemData", listAll.get(indexRow).getData());
                            setJSONObject(ret, "clickData", style.getData());
                            addEventContext.success(ret, false);
                        }
                    }
                });
                mainBtnsView.addView(textView, params);

            } else if ("seekBar".equals(style.getType())) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UZCoreUtil.dipToPix(style.getW()), UZCoreUtil.dipToPix(style.getH()));
                params.leftMargin = UZCoreUtil.dipToPix(style.getX());
                params.topMargin = UZCoreUtil.dipToPix(style.getY());

                // The bar runs from 0 to 100 and has no thumb. The background layer is leftColor
                // and the progress layer is rightColor, clipped from the left by the progress
                // level, so at progress 30 the left 30% shows rightColor and the rest shows
                // leftColor.
                SeekBarPlus seekBar = new SeekBarPlus(context());
                seekBar.setMax(100);
                seekBar.setProgress(style.getProgress());
                seekBar.setThumb(null);
                //左边
                GradientDrawable progressBg = new GradientDrawable();
                progressBg.setColor(style.getLeftColor());

                GradientDrawable progressContent = new GradientDrawable();
                progressContent.setColor(style.getRightColor());

                //右边需要被切割的部分
                ClipDrawable progressClip = new ClipDrawable(progressContent, Gravity.LEFT, ClipDrawable.HORIZONTAL);

                Drawable[] progressDrawables = new Drawable[2];
                progressDrawables[0] = progressBg;
                progressDrawables[1] = progressClip;

                LayerDrawable progressLayerDrawable = new LayerDrawable(progressDrawables);
                // ProgressBar uses android.R.id.progress to find the layer whose level follows the
                // progress value, and android.R.id.background for the layer behind it.
                progressLayerDrawable.setId(0, android.R.id.background);
                progressLayerDrawable.setId(1, android.R.id.progress);

                seekBar.setProgressDrawable(progressLayerDrawable);

                mainBtnsView.addView(seekBar, params);
            } else if ("video".equals(style.getType()) && !isUpdate) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UZCoreUtil.dipToPix(style.getW()), UZCoreUtil.dipToPix(style.getH()));
                params.leftMargin = UZCoreUtil.dipToPix(style.getX());
                params.topMargin = UZCoreUtil.dipToPix(style.getY());
                final IjkplayerKernel videoView = new IjkplayerKernel(context());
                final GestureDetector smallDetector = new GestureDetector(activity(), new SmallVideoGestureListener(false));
                videoView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (smallDetector.onTouchEvent(event)) {
                        }
                        return true;
                    }
                });
                mainBtnsView.addView(videoView, params);
            } else if ("music".equals(style.getType())) {
                // The music view always has a fixed size of 100 by 80 dp; the style's w and h are
                // not used.
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UZCoreUtil.dipToPix(100), UZCoreUtil.dipToPix(80));
                params.leftMargin = UZCoreUtil.dipToPix(style.getX());
                params.topMargin = UZCoreUtil.dipToPix(style.getY());

                LayoutInflater inflater = LayoutInflater.from(activity());
                View musicView = inflater.inflate(R.layout.scroll_music_view, null);
                Music music1 = (Music) musicView.findViewById(R.id.music1);
                Music2 music2 = (Music2) musicView.findViewById(R.id.music2);
                RelativeLayout musiclayout = (RelativeLayout) musicView.findViewById(R.id.musiclayout);
                ImageViewPlus imageView = (ImageViewPlus) musicView.findViewById(R.id.musicPic);
                ImageViewPlus imageView2 = (ImageViewPlus) musicView.findViewById(R.id.musicPic2);

                // One full turn every 4000 ms around the layout's center, at constant speed,
                // repeated without end. It starts only when the isAnimation flag, stored as
                // radius, is set, and that flag also shows the two note views.
                RotateAnimation   rotateAnimation = new RotateAnimation(0f, 360f,Animation.RELATIVE_TO_SELF, 0.5f
                        ,Animation.RELATIVE_TO_SELF, 0.5f);
                rotateAnimation.setInterpolator(new LinearInterpolator());
                rotateAnimation.setDuration(4000);
                rotateAnimation.setRepeatCount(Animation.INFINITE);

                RequestOptions options = new RequestOptions();
                options.diskCacheStrategy(DiskCacheStrategy.ALL);
                if (style.getPicPath().endsWith(".gif")) {
                    Glide.with(context()).asGif().load(style.getPicPath()).apply(options).into(imageView);
                    if (style.isRadius()) {
                        musiclayout.startAnimation(rotateAnimation);
                        music1.setVisibility(View.VISIBLE);
                        music2.setVisibility(View.VISIBLE);
                    } else {
                        music1.setVisibility(View.GONE);
                        music2.setVisibility(View.GONE);
                    }
                } else {
                    Glide.with(context()).load(style.getPicPath()).apply(options.centerCrop().dontAnimate()).into(imageView);
                    if (style.isRadius()) {
                        musiclayout.startAnimation(rotateAnimation);
                        music1.setVisibility(View.VISIBLE);
                        music2.setVisibility(View.VISIBLE);
                    } else {
                        music1.setVisibility(View.GONE);
                        music2.setVisibility(View.GONE);
                    }
                }

                // The second image appears only when a pic2 path is set, and it sends the same
                // onBtnClick event as the first image.
                if (TextUtils.isEmpty(style.getPicPath2())) {
                    imageView2.setVisibility(View.GONE);
                } else {
                    RequestOptions options2 = new RequestOptions();
                    options2.diskCacheStrategy(DiskCacheStrategy.ALL);
                    imageView2.setVisibility(View.VISIBLE);

                    if (style.getPicPath2().endsWith(".gif")) {
                        Glide.with(context()).asGif().load(style.getPicPath2()).apply(options).into(imageView2);
                    } else {
                        Glide.with(context()).load(style.getPicPath2()).apply(options2.centerCrop().dontAnimate()).into(imageView2);
                    }
                    imageView2.setOnSpeakListener(new ImageViewPlus.OnSpeakListener() {
                        @Override
                        public void onSpeakListener() {
                            if (addEventContext != null) {
                                JSONObject ret = new JSONObject();
                                setJSONObject(ret, "status", true);
                                setJSONObject(ret, "evenType", "onBtnClick");
                                setJSONObject(ret, "xh", indexRow);
                                setJSONObject(ret, "itemData", listAll.get(indexRow).getData());
                                setJSONObject(ret, "clickData", style.getData());
                                addEventContext.success(ret, false);
                            }
                        }
                    });
                }

                imageView.setOnSpeakListener(new ImageViewPlus.OnSpeakListener() {
                    @Override
                    public void onSpeakListener() {
                        if (addEventContext != null) {
                            JSONObject ret = new JSONObject();
                            setJSONObject(ret, "status", true);
                            setJSONObject(ret, "evenType", "onBtnClick");
                            setJSONObject(ret, "xh", indexRow);
                            setJSONObject(ret, "itemData", listAll.get(indexRow).getData());
                            setJSONObject(ret, "clickData", style.getData());
                            addEventContext.success(ret, false);
                        }
                    }
                });

                mainBtnsView.addView(musicView, params);
            } else if ("autoText".equals(style.getType())) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(UZCoreUtil.dipToPix(style.getW()), UZCoreUtil.dipToPix(style.getH()));
                params.leftMargin = UZCoreUtil.dipToPix(style.getX());
                params.topMargin = UZCoreUtil.dipToPix(style.getY());
                // autoText uses MarqueeTextView and sets horizontal gravity only.
                MarqueeTextView textView = new MarqueeTextView(context());
                textView.setText(style.getText());
                textView.setTextSize(style.getTextSize());
                textView.setGravity(style.getGravity());
                textView.setTextColor(style.getTextColor());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (addEventContext != null) {
                            JSONObject ret = new JSONObject();
                            setJSONObject(ret, "status", true);
                            setJSONObject(ret, "evenType", "onTextClick");
                            setJSONObject(ret, "xh", indexRow);
                            setJSONObject(ret, "itemData", listAll.get(indexRow).getData());
                            setJSONObject(ret, "clickData", style.getData());
                            addEventContext.success(ret, false);
                        }
                    }
                });
                mainBtnsView.addView(textView, params);

            }
        }
    }

    // Compares items by an MD5 of uid, image url and video url
    private class MyCallback extends DiffUtil.Callback {
        /**
         * The lists being compared: the adapter's previous copy and the current listAll.
         */
        private ArrayList<PlayerInfo> oldList;
        private ArrayList<PlayerInfo> newList;

        MyCallback(ArrayList<PlayerInfo> oldList, ArrayList<PlayerInfo> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList.size();
        }

        /**
         * Items count as the same when the MD5 strings of uid, imageUrl and url have equal
         * hashCode values. Appended items have no match in the old list, so the diff reports them
         * as inserts.
         */
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            String oldMd5 = UZCoreUtil.toMD5(oldList.get(oldItemPosition).getUid() + oldList.get(oldItemPosition).getImageUrl() + oldList.get(oldItemPosition).getUrl());
            String newMd5 = UZCoreUtil.toMD5(newList.get(newItemPosition).getUid() + newList.get(newItemPosition).getImageUrl() + newList.get(newItemPosition).getUrl());
            return oldMd5.hashCode() == newMd5.hashCode();
        }

        /**
         * Contents match only when the two MD5 strings are equal, so a matched item with the same
         * uid, imageUrl and url is not reported as changed.
         */
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            String oldMd5 = UZCoreUtil.toMD5(oldList.get(oldItemPosition).getUid() + oldList.get(oldItemPosition).getImageUrl() + oldList.get(oldItemPosition).getUrl());
            String newMd5 = UZCoreUtil.toMD5(newList.get(newItemPosition).getUid() + newList.get(newItemPosition).getImageUrl() + newList.get(newItemPosition).getUrl());

            return oldMd5.equals(newMd5);
        }
    }
}
