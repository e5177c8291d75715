/*
 * Shows a tip bubble: a text panel with a rounded, coloured background and a separate arrow image
 * that points at an anchor view. Attributes are read at construction, the fluent setters adjust
 * them, and build() wires the children, places the panel relative to the arrow and hides the whole
 * view. After the first pre-draw pass a posted run() measures the panel, shifts the arrow by
 * margins, makes the view visible and calls onPostCallBack.
 */
package com.zenralix.youtunes.widgets.bubble;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenralix.free.music.R;
import com.zenralix.youtunes.utility.NetworkUtils;
import com.zenralix.youtunes.widgets.TintedBitmapDrawable;

public class TipsView extends RelativeLayout implements Runnable {

    public static final int ARROW_MENU = 5;

    public static final int ARROW_TOP = 4;

    public static final int ARROW_BOTTOM = 3;

    public static final int ARROW_RIGHT = 2;

    public static final int ARROW_LEFT = 1;

    protected RelativeLayout conRl;

    private TextView tvContent;

    protected ImageView arrowImage;

    private float radius;

    protected ArrowDirection arrowDirection;

    /**
     * 设置背景色
     */
    protected int backgroundColor;

    /**
     * 设置按下时背景色
     */
    protected int pressBackgroundColor;

    /**
     * 设置字体颜色
     */
    private int textColor;

    /**
     * 设置字体大小
     */
    private float textSize;

    /**
     * 设置内容
     */
    private String contentText;

    /**
     * 设置偏移量
     */
    protected float relative;

    /**
     * run() reads this view's screen position and width for TOP, BOTTOM and MENU, so it must be
     * set before the posted run() executes for those directions.
     */
    private View anchor;

    protected Context mContext;

    /**
     * Computed by run(): a left margin in pixels for TOP, BOTTOM and MENU, a top margin for LEFT
     * and RIGHT.
     */
    protected int mArrowOffset;

    /**
     * Read by build() and again by run(); an INVISIBLE arrow still keeps its space in the layout.
     */
    private boolean hasArrow = true;

    public TipsView(Context context) {
        super(context);
        initialize(context, null, 0);
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0);
    }

    public TipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    /**
     * Reads styled attributes with R.style.BubbleTextView as the default style, then normalises
     * direction and relative position through their setters; the radius falls back to 2dp.
     */
    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        mContext = context;
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.TipsTextView, defStyleAttr,
                R.style.BubbleTextView);
        // Indexes refer to R.styleable.TipsTextView; values that are not set come from
        // R.style.BubbleTextView.
        radius = a.getDimension(0, dip2px(2));
        backgroundColor = a.getColor(1, 0);
        pressBackgroundColor = a.getColor(8, 0);
        textColor = a.getColor(3, 0);
        textSize = a.getDimension(2, 0F);
        contentText = a.getString(4);
        setArrowDirection(a.getInt(6, ARROW_BOTTOM));
        // Base and parent base of 1 return the fraction unscaled; 0.5 is used when the attribute
        // is absent.
        setRelativePosition(a.getFraction(7, 1, 1, 0.5f));
        a.recycle();
    }

    /**
     * For example 0.1 is stored as 0.2, 0.95 as 0.8, and 0.5 unchanged.
     */
    private void setRelativePosition(float position) {
        /**
         * relative 取值限定在 0.2 - 0.8 之间
         */
        if(position < 0.2f) {
            relative = 0.2f;
        } else if(position > 0.8f) {
            relative = 0.8f;
        } else {
            relative = position;
        }
    }

    /**
     * ARROW_LEFT becomes RIGHT when NetworkUtils.isRtl() reports true, and an unknown code leaves
     * the current direction unchanged. Call it before build(), since the layout rules are fixed
     * there.
     */
    public TipsView setArrowDirection(int direction) {
        switch(direction) {
            case ARROW_BOTTOM:
                arrowDirection = ArrowDirection.BOTTOM;
                break;
            case ARROW_LEFT:
                arrowDirection = ArrowDirection.LEFT;
                if(NetworkUtils.isRtl()) {
                    arrowDirection = ArrowDirection.RIGHT;
                }
                break;
            case ARROW_RIGHT:
                arrowDirection = ArrowDirection.RIGHT;
                break;
            case ARROW_TOP:
                arrowDirection = ArrowDirection.TOP;
                break;
            case ARROW_MENU:
                arrowDirection = ArrowDirection.MENU;
                break;
        }
        return this;
    }

    private void initContent(float radius, int backgroundColor, int textColor, float textSize, String content) {
        initContent(radius, backgroundColor, textColor, textSize, content, true);
    }

    /**
     * Looks up rl_con and tv_des, so they must already be children of this view. The arrow is
     * inflated unattached and given a generated id so RelativeLayout rules can refer to it.
     */
    @SuppressWarnings("deprecation")
    private void initContent(float radius, int backgroundColor, int textColor, float textSize, String content, boolean hasArrow) {
        conRl = (RelativeLayout) findViewById(R.id.rl_con);
        tvContent = (TextView) findViewById(R.id.tv_des);
        arrowImage = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.bubble_image_view, this, false);
        arrowImage.setId(ViewIdGenerator.generateId());
        tvContent.setText(content);
        tvContent.setTextColor(textColor);
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        BubbleDrawable drawableSimple = new BubbleDrawable(backgroundColor, radius);
        conRl.setBackgroundDrawable(drawableSimple);
        RelativeLayout.LayoutParams params = (LayoutParams) conRl.getLayoutParams();
        LayoutParams relateParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int arrowImageId = arrowImage.getId();
        int conRlId = conRl.getId();
        int rotateDegrees = 0;
        // Each case either places the panel relative to the arrow (TOP, MENU, LEFT, and RIGHT
        // under RTL) or the arrow relative to the panel (BOTTOM, and RIGHT otherwise), and picks
        // the bitmap rotation.
        switch(arrowDirection) {
            case TOP:
                rotateDegrees = 270;
                params.addRule(RelativeLayout.BELOW, arrowImageId);
                setContentMargin(params);
                break;
            case BOTTOM:
                rotateDegrees = 90;
                relateParams.addRule(RelativeLayout.BELOW, conRlId);
                setContentMargin(params);
                break;
            case LEFT:
                rotateDegrees = 180;
                params.addRule(RelativeLayout.RIGHT_OF, arrowImageId);
                params.setMargins(0, 0, dip2px(10), 0);
                break;
            case MENU:
                rotateDegrees = 270;
                params.addRule(RelativeLayout.BELOW, arrowImageId);
                setContentMargin(params);
                break;
            default:
                if(NetworkUtils.isRtl()) {
                    params.addRule(RelativeLayout.LEFT_OF, arrowImageId);
                } else {
                    relateParams.addRule(RelativeLayout.RIGHT_OF, conRlId);
                }
                break;
        }
        Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bubble_arrow_light);
        tempBitmap = rotateBitmap(tempBitmap, rotateDegrees);
        TintedBitmapDrawable tintedBitmapDrawable = new TintedBitmapDrawable(mContext.getResources(), tempBitmap, backgroundColor);
        arrowImage.setImageDrawable(tintedBitmapDrawable);
        arrowImage.setVisibility(hasArrow ? View.VISIBLE : View.INVISIBLE);
        conRl.setLayoutParams(params);
        addView(arrowImage, relateParams);
        // Hidden until run() has positioned the arrow, so the first, unpositioned layout is not
        // shown.
        setVisibility(View.INVISIBLE);
        ViewTreeObserver vto = arrowImage.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

            @Override
            public boolean onPreDraw() {
                // Removing itself makes this fire once; run() is posted rather than called so it
                // executes after this pass, when screen positions reflect the layout. Returning
                // true lets the frame draw.
                arrowImage.getViewTreeObserver().removeOnPreDrawListener(this);
                post(TipsView.this);
                return true;
            }
        });
    }

    /**
     * run() sets the same params' margins from its own calculation, so values set before it
     * executes are replaced.
     */
    public void setArrowMargin(int left, int top, int right, int bottom) {
        LayoutParams params = (LayoutParams) arrowImage.getLayoutParams();
        params.leftMargin = left;
        params.rightMargin = right;
        params.topMargin = top;
        params.bottomMargin = bottom;
        arrowImage.setLayoutParams(params);
        requestLayout();
    }

    /**
     * Under RTL on API 17 and above the start margin is set to the same 10dp.
     */
    private void setContentMargin(LayoutParams params) {
        int margin = dip2px(10);
        params.setMargins(margin, 0, margin, 0);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if(NetworkUtils.isRtl()) {
                params.setMarginStart(margin);
            }
        }
    }

    public Bitmap rotateBitmap(Bitmap bitmap, float rotateDegree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotateDegree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    /**
     * Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
     */
    protected int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void run() {
        // A measure spec of 0 is UNSPECIFIED, so the panel reports its natural size regardless of
        // the parent.
        conRl.measure(0, 0);
        int conWidth = conRl.getMeasuredWidth();
        int conHeight = conRl.getMeasuredHeight();
        LayoutParams params = (LayoutParams) arrowImage.getLayoutParams();
        switch(arrowDirection) {
            case MENU:
            case TOP:
            case BOTTOM:
                int[] menuLoc = new int[2];
                int[] arrowLoc = new int[2];
                int[] contentLoc = new int[2];
                anchor.getLocationOnScreen(menuLoc);
                arrowImage.getLocationOnScreen(arrowLoc);
                conRl.getLocationOnScreen(contentLoc);
                // Horizontal screen distance between the anchor and the arrow's current, unshifted
                // position.
                int offsetX = Math.abs(menuLoc[0] - arrowLoc[0]);
                if(arrowDirection == ArrowDirection.TOP) {
                    mArrowOffset = offsetX + arrowImage.getWidth();
                } else {
                    // Centres the arrow on the anchor: anchor at x 300 and width 100, arrow at x
                    // 40 and width 20, gives 260 + 40 = 300. TOP adds the arrow width instead,
                    // giving 280.
                    mArrowOffset = offsetX + (anchor.getWidth() - arrowImage.getWidth()) / 2;
                }
                params.setMargins(mArrowOffset, 0, 0, 0);
                if(NetworkUtils.isRtl()) {
                    params.setMargins(mArrowOffset, 0, mArrowOffset, 0);
                }
                break;
            default:
                // Centres the arrow on the point at the relative fraction of the panel's height:
                // height 200, relative 0.5 and arrow height 30 give 100 - 15 = 85.
                mArrowOffset = (int) (conHeight * relative - arrowImage.getHeight() / 2);
                params.setMargins(0, mArrowOffset, 0, 0);
                break;
        }
        arrowImage.setVisibility(hasArrow ? View.VISIBLE : View.INVISIBLE);
        setVisibility(View.VISIBLE);
        requestLayout();
        onPostCallBack(conWidth, conHeight);
    }

    protected void onPostCallBack(int width, int height) {
    }


    public enum ArrowDirection {
        LEFT, TOP, RIGHT, BOTTOM, MENU
    }

    public ArrowDirection getArrowDirection() {
        return arrowDirection;
    }

    public int getArrowOffset() {
        return mArrowOffset;
    }

    public float getRelative() {
        return relative;
    }

    public TipsView setAnchor(View anchor) {
        this.anchor = anchor;
        return this;
    }

    /**
     * Only stored; it reaches the TextView when build() runs, so it has no effect afterwards.
     */
    public TipsView setText(String text) {
        this.contentText = text;
        return this;
    }

    public boolean isHasArrow() {
        return hasArrow;
    }

    public TipsView setHasArrow(boolean hasArrow) {
        this.hasArrow = hasArrow;
        return this;
    }

    public void build() {
        initContent(radius, backgroundColor, textColor, textSize, contentText, hasArrow);
    }

}
