/*
 * Floating bar laid out as a w-by-h RelativeLayout. Its background is either a colored RoundView
 * or a rounded copy of an image, with a round avatar on the left, a play/pause toggle and a close
 * button, and each tap is reported to an OnclickListener as a code. The view is its own touch
 * listener: a drag moves it with layout(), clamped to the screen, and on release its top margin is
 * stored and startScroll animates its left margin to the nearer side edge. changeState sets the
 * toggle from outside, and type remembers which icon shows so that a tap flips it.
 */
package com.dorrobex.floatmodule;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.IdRes;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import org.json.JSONObject;

@SuppressLint("NewApi")
public class FloatView extends RelativeLayout implements View.OnTouchListener{

    private int w;
    private int h;
    private String bg;
    private String avatar;
    private OnclickListener mListener;

    /**
     * Screen size in pixels, read once at construction. The height excludes the status bar, so a
     * drag stops at the display height minus the status bar.
     */
    private int screenWidth;
    private int screenHeight;// 屏幕(横竖屏)高度

    /**
     * Last clamped position from a move, used on release for the top margin and the snap
     * direction.
     */
    private int top;
    private int left;
    /**
     * Raw screen coordinates of the previous touch event; each move applies only the change since
     * then.
     */
    private int lastX, lastY;
    /**
     * Raw x at press and at release. A horizontal travel under 6 pixels skips the edge snap.
     */
    private int endX;
    private int startX;


    /**
     * Fixed ids, so the toggle and the close button can be placed RIGHT_OF the preceding child.
     */
    private final @IdRes int AVATAR_ID = 0x00110000;
    private final @IdRes int PLAY_ID = 0x00110001;
    private ImageView playImage;
    /**
     * Overwritten in the constructor by changeState, so the starting icon follows the state option
     * rather than this value.
     */
    private int type = 2; // 2显示播放图标 3显示暂停图标
    /**
     * Set on release and reused by every startScroll frame.
     */
    private ViewGroup.MarginLayoutParams layoutParams;
    private UZModuleContext moduleContext;

    /**
     * Margins in dip. firstMargin is before the avatar, and middleMargin is between the avatar and
     * the toggle, where -1 centers the toggle instead. thridMargin is between the toggle and the
     * close button.
     */
    private int firstMargin = 9;
    private int middleMargin = -1;
    private int thridMargin = 9;
    /**
     * Corner radius in pixels, passed unconverted to RoundView and getRoundedCornerBitmap; 0 makes
     * RoundView draw an ellipse.
     */
    private int radius = 0;

    public FloatView(final Context context, UZModuleContext uzModuleContext, int w, int h, String bg, String avatar, OnclickListener listener) {
        super(context);
        this.w = w;
        this.h = h;
        this.bg = bg;
        this.avatar = avatar;
        this.mListener = listener;
        this.moduleContext = uzModuleContext;
        radius = uzModuleContext.optInt("radius", radius);

        RelativeLayout.LayoutParams params = new LayoutParams(w, h);
        setLayoutParams(params);
        // Read before initAndLoadView, which places the children using these margins.
        JSONObject jsonObject = uzModuleContext.optJSONObject("margin");
        if(jsonObject!=null) {
            firstMargin = jsonObject.optInt("firstMargin", 9);
            middleMargin = jsonObject.optInt("middleMargin", -1);
            thridMargin = jsonObject.optInt("thridMargin", 9);

        }
        initAndLoadView(context);
        setOnTouchListener(this);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels - getStatusBarHeight();
    }
    private void initAndLoadView(Context context) {
        // A color string gets a RoundView filling the view. Anything else is treated as an image
        // path and, if it loads, is rounded to w by h and used as the background.
        if(UZUtility.isHtmlColor(bg)) {
            RoundView roundView = new RoundView(context, w, h, bg, radius);
            RelativeLayout.LayoutParams paramsR = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(roundView, paramsR);
        }else{
            Bitmap bitmap = UZUtility.getLocalImage(moduleContext.makeRealPath(bg));
            if (bitmap != null)
                setBackgroundDrawable(new BitmapDrawable(getRoundedCornerBitmap(bitmap, w, h, radius))); // background
        }
        CircleImageView circleImageView = new CircleImageView(context);
        circleImageView.setId(AVATAR_ID);
        Bitmap bitmap = UZUtility.getLocalImage(avatar);
        if (bitmap != null)
            circleImageView.setImageBitmap(bitmap);
        LayoutParams paramAvatar;
        // Without avatarSize, the avatar side is h minus 50 pixels: 50dip at density 3 is 150 px,
        // giving a 100 px avatar. avatarSize itself is given in dip.
        if(moduleContext.isNull("avatarSize")) {
           paramAvatar = new LayoutParams(h- 50, h - 50);
        }else{
            int size = UZUtility.dipToPix(moduleContext.optInt("avatarSize"));
            paramAvatar = new LayoutParams(size, size);
        }
        paramAvatar.addRule(CENTER_VERTICAL);
        // -1 is RelativeLayout.TRUE for this verb.
        paramAvatar.addRule(ALIGN_PARENT_LEFT, -1);
        paramAvatar.leftMargin = UZUtility.dipToPix(firstMargin);
        addView(circleImageView, paramAvatar);

        circleImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null)
                    mListener.click(1);
            }
        });

        // playImage must exist before changeState is called, because changeState sets its icon.
        playImage = new ImageView(context);
        playImage.setId(PLAY_ID);
        changeState(moduleContext.optInt("state", 0));
        LayoutParams paramPlay = new LayoutParams(UZUtility.dipToPix(22), UZUtility.dipToPix(22));
        // With the default -1 the toggle sits at the layout's center; otherwise it follows the
        // avatar.
        if(middleMargin == -1){
            paramPlay.addRule(CENTER_IN_PARENT, -1);
        }else {
            paramPlay.addRule(RIGHT_OF, AVATAR_ID);
            paramPlay.leftMargin = UZUtility.dipToPix(middleMargin);
        }
        paramPlay.addRule(CENTER_VERTICAL);
        addView(playImage, paramPlay);
        playImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the play icon switches to pause and reports 2; a tap on the pause icon
                // switches to play and reports 3.
                if(type==2) {
                    playImage.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_floatmodule_pause"));
                    playImage.setContentDescription("pause");
                    type = 3;
                    mListener.click(2);
                }else if(type==3){
                    playImage.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_floatmodule_play"));
                    playImage.setContentDescription("play");
                    type = 2;
                    mListener.click(3);
                }
            }
        });

        ImageView imageView = new ImageView(context);
        imageView.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_floatmodule_close"));
        imageView.setContentDescription("close");
        LayoutParams paramClose = new LayoutParams(UZUtility.dipToPix(22), UZUtility.dipToPix(22));
        // The close button always follows the toggle, wherever the toggle sits.
        paramClose.addRule(RIGHT_OF, PLAY_ID);
        paramClose.addRule(CENTER_VERTICAL);
        paramClose.leftMargin = UZUtility.dipToPix(thridMargin);
        addView(imageView, paramClose);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null)
                    mListener.click(4);
            }
        });
    }

    public void changeState(int state){
        if(state==1){
            playImage.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_floatmodule_play"));
            playImage.setContentDescription("play");
            type = 2;
        }else {
            playImage.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_floatmodule_pause"));
            playImage.setContentDescription("pause");
            type = 3;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) motionEvent.getRawX();
                lastY = (int) motionEvent.getRawY();
                // The press position is kept to tell a tap from a horizontal drag on release.
                startX = lastX;
                break;
            case MotionEvent.ACTION_MOVE:
                isMoved = true;
                int dx = (int) motionEvent.getRawX() - lastX;
                int dy = (int) motionEvent.getRawY() - lastY;

                left = view.getLeft() + dx;
                top = view.getTop() + dy;

                int right = view.getRight() + dx;
                int bottom = view.getBottom() + dy;

                // Clamping keeps the width and height. For example, with width 260 and screen
                // 1080, a left of 900 gives right 1160, so right becomes 1080 and left becomes
                // 820.
                if (left < 0) {
                    left = 0;
                    right = left + view.getWidth();
                }

                if (right > screenWidth) {
                    right = screenWidth;
                    left = right - view.getWidth();
                }

                if (top < 0) {
                    top = 0;
                    bottom = top + view.getHeight();
                }

                if (bottom > screenHeight) {
                    bottom = screenHeight;
                    top = bottom - view.getHeight();
                }

                // Moves the view for this frame without touching its layout params, which a later
                // layout pass would restore.
                layout(left, top, right, bottom);
                // Updated after the layout so that the next move is measured from here.
                lastX = (int) motionEvent.getRawX();
                lastY = (int) motionEvent.getRawY();

                break;
            case MotionEvent.ACTION_UP:
                if (isMoved) {
                    // Storing the top margin keeps the vertical position through the next layout
                    // pass; startScroll sets the horizontal one.
                    layoutParams = (MarginLayoutParams) getLayoutParams();
                    layoutParams.topMargin = top;
                    setLayoutParams(layoutParams);
                    endX = (int) motionEvent.getRawX();
                    // Checked after the top margin is saved, so a short release keeps the vertical
                    // move but skips the snap and returns false.
                    if (Math.abs(startX - endX) < 6) {
                        return false;
                    }
                    // The view's center picks the side. For screen 1080 and width 200, left 300
                    // gives a center of 400, which is below 540, so the view snaps left.
                    if (left + getWidth() / 2 < screenWidth / 2) {
                        startScroll(left, screenWidth / 2, true);
                    } else {
                        startScroll(left, screenWidth / 2, false);
                    }
                }
                break;
        }
        return true;
    }

    private boolean isMoved;

    /**
     * 移动动画
     */
    public void startScroll(final int start, final int end, final boolean isLeft) {
        // Margins are computed from getAnimatedFraction over 800 ms, and layoutParams must already
        // be set, as ACTION_UP does before calling this.
        ValueAnimator va = ValueAnimator.ofFloat(start, end).setDuration(800);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isLeft) {
                    layoutParams.leftMargin = (int) (start * (1 - animation.getAnimatedFraction()));
                } else {
                    // Moves from start to screenWidth minus the width. With start 300, width 200
                    // and screen 1080, the margin ends at 880.
                    layoutParams.leftMargin = (int) (start + (screenWidth - start - getWidth()) * animation.getAnimatedFraction());
                }

                setLayoutParams(layoutParams);
            }
        });
        va.start();

    }

    /**
     * 获取状态栏高度
     * */
    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the system status bar height resource; the result is 0 when the platform has
        // none.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Codes passed to click: 1 for the avatar, 2 when play is tapped, 3 when pause is tapped, 4
     * for close.
     */
    public interface OnclickListener {
        void click(int type);
    }

    /**
     * Draws an opaque rounded rectangle of the given size as a mask, then draws the bitmap with
     * SRC_IN, so only pixels inside the mask keep the image.
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int w, int h, int radius) {
        Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        
        // Only this color's alpha matters; SRC_IN keeps the bitmap's own colors.
        final int color = 0xffff0000; 
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, w, h);
        final RectF rectF = new RectF(rect); 
   
        paint.setAntiAlias(true); 
        canvas.drawARGB(0, 0, 0, 0); 
        paint.setColor(color); 

        canvas.drawRoundRect(rectF, radius, radius, paint); 

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); 
        // Source and destination are both (0,0,w,h), so the bitmap's top-left w-by-h region is
        // copied without scaling.
        canvas.drawBitmap(bitmap, rect, rect, paint); 
        return output; 
    }
}
