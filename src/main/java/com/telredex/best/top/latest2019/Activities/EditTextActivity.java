/*
 * Runs an Android editor screen that lays a status text over a background bitmap held in
 * AppConfig, restyles it, and saves the result as a JPEG. onCreate first builds or loads that
 * bitmap, either as a square of the chosen color or through Glide, and only then calls
 * setUpEditor, which inflates the layout, binds views in bindViews and wires listeners in
 * setClickListeners. Touch listeners move, rotate and resize two texts: textView, through icon
 * handles on its parent container, and statusTextView inside textFrame, through two dot handles.
 * These listeners share drag coordinates in instance fields and the static isDragging flag. Tool
 * panels slide in and out through swapPanels, and onClick dispatches the buttons registered in
 * setClickListeners by view id. Saving renders frameLayout's drawing cache to external storage,
 * keeps a copy in AppConfig and starts FinalActivity.
 */
package com.telredex.best.top.latest2019.Activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.telredex.best.top.latest2019.Adapters.FontAdapter;
import com.telredex.best.top.latest2019.R;
import com.telredex.best.top.latest2019.helpers.TextHelper;
import com.telredex.best.top.latest2019.helpers.ViewDragListener;
import com.telredex.best.top.latest2019.utils.AppConfig;
import com.telredex.best.top.latest2019.utils.FontLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.rtugeek.android.colorseekbar.ColorSeekBar;
import com.xw.repo.BubbleSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import gradient.text.core.TextGradient;
import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.dmfs.android.colorpicker.activity.ColorPickerActivity;
import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Implements View.OnClickListener so that setClickListeners can register the activity itself on
 * each toolbar and panel control. onClick then tells them apart by view id.
 */
public class EditTextActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Upper bound for the scale handle: a box can grow no wider or taller than this container.
     */
    public RelativeLayout textContainer;
    /**
     * Static, so the value outlives a single activity instance within the process. Every
     * setShadowLayer call made from the radius, x and y bars pairs this color with those bars'
     * current progress.
     */
    public static int shadowColor = Color.BLACK;
    /**
     * Stroke color passed to textView.setStrokeStyle. It starts at 0, which as an ARGB int is
     * fully transparent, until openOutlineColorPicker or request 1012 stores a picked color.
     */
    public static int outlineColor = 0;
    /**
     * Set while the diagonal or horizontal dot handle is held. While it is true, the TEXTFRAME
     * branch of frameTouchListener skips its DOWN and MOVE handling, so the frame itself does not
     * move.
     */
    public static boolean isDragging = false;
    /**
     * Time in milliseconds of the previous event on textFrame. It is refreshed after every frame
     * event, not only after taps, so the double-tap test measures from the latest event of any
     * kind.
     */
    static long lastTapTime;
    TextView editButton;
    /**
     * Text in the container that carries the move, scale and rotate icons. Color, outline, shade,
     * gradient, style, font and in-box alignment are all applied to this view.
     */
    CustometextView textView;
    /**
     * List passed down the text-fitting chain. editClickListener empties it when it removes the
     * placeholder text.
     */
    ArrayList<Object> spans = new ArrayList<>();
    ImageView moveIcon;
    ImageView scaleIcon;
    ImageView rotateIcon;
    /**
     * Position of the scaled container at the start of a scale drag. Each MOVE puts the container
     * back here, so a resize grows or shrinks it from its top-left corner instead of shifting it.
     */
    float scaleStartX;
    float scaleStartY;
    Button shadeButton0;
    Button shadeButton1;
    Button shadeButton10;
    Button shadeButton2;
    Button shadeButton3;
    Button shadeButton4;
    Button shadeButton5;
    Button shadeButton6;
    Button shadeButton7;
    Button shadeButton8;
    Button shadeButton9;
    /**
     * Container whose first child is the text and whose later children are the handles that
     * showChildViews and hideChildViews toggle.
     */
    RelativeLayout relativeRoot;
    ImageView saveImage;
    ArrayList<String> fontNames;
    private ImageView editTextIcon;
    private ImageView colorIcon;
    private ImageView sizeIcon;
    private ImageView familyIcon;
    private ImageView shadeIcon;
    private ImageView alignIcon;
    private Button radiusShadeButton;
    private Button xShadeButton;
    private Button yShadeButton;
    private Button colorShadeButton;
    private Button radiusDoneButton;
    private Button xDoneButton;
    private Button yDoneButton;
    private Button shadeDoneButton;
    private ImageView colorBackIcon;
    private Button applyButton;
    private ImageView sizePlusIcon;
    private ImageView sizeMinusIcon;
    private ImageView textStyleIcon;
    private ImageView boldButton;
    private ImageView italicButton;
    private ImageView underlineButton;
    private ImageView styleDoneButton;
    private ImageView strikeButton;
    private ImageView leftAlignButton;
    private ImageView centerAlignButton;
    private ImageView rightAlignButton;
    private ImageView alignDoneButton;
    private ImageButton leftRelativeButton;
    private ImageButton rightRelativeButton;
    private ImageButton centerVerticalButton;
    private ImageButton centerHorizontalButton;
    private ImageButton topRelativeButton;
    private ImageButton bottomRelativeButton;
    private ImageButton doneRelativeButton;
    private ImageView relativePositionIcon;
    private ImageView textColorButton;
    private ImageView gradientButton;
    private ImageView colorOkButton;
    private ImageView colorPickIcon;
    private ImageView backColorDoneIcon;
    private ImageView textSizeDoneIcon;
    /**
     * Gradient end colors that btn_apply reads. Each starts at 0 and changes only when its color
     * slider reports a change, so an untouched end is formatted as "#00000000", fully transparent.
     */
    private int gradientStartColor;
    private int gradientEndColor;
    private InterstitialAd interstitialAd;
    private BorderView borderView;
    private LinearLayout shadeLayout;
    private LinearLayout colorLayout;
    private LinearLayout editorLayout;
    private LinearLayout alignLayout;
    private LinearLayout relativePositionLayout;
    private LinearLayout paddingLayout;
    private LinearLayout gradientLayout;
    private LinearLayout styleLayout;
    private LinearLayout sizeChangerLayout;
    private LinearLayout backColorLayout;
    private LinearLayout radiusLayout;
    private LinearLayout xLayout;
    private LinearLayout yLayout;
    private SeekBar leftPaddingSeekBar;
    private SeekBar rightPaddingSeekBar;
    private ImageView donePaddingIcon;
    private ImageView textPaddingIcon;
    private ImageView gradientDoneIcon;
    /**
     * Sliders that feed gradientStartColor and gradientEndColor through the listeners set in
     * setUpEditor.
     */
    private ColorSeekBar colorSlider1;
    private ColorSeekBar colorSlider2;
    /**
     * Outline-width bar. Its progress is the stroke width passed to setStrokeStyle. The shade
     * buttons reset it to 0, and picking an outline color sets it to 10.
     */
    private BubbleSeekBar bubbleSeekBar;
    private ArrayList<Typeface> typefaces;
    private ImageView horizontalHandle;
    private ImageView diagonalHandle;
    private FrameLayout textFrame;
    private FrameLayout frameLayout;
    private float touchStartX;
    private float touchStartY;
    private float dragStartX;
    private float dragStartY;
    /**
     * Text inside textFrame. Size, padding, shadow and the edit dialog act on this view, while
     * color, outline, style, font and alignment act on textView.
     */
    private CustometextView statusTextView;
    /**
     * Bars for statusTextView's size and for its shadow radius, x offset and y offset. The three
     * shadow bars are always read together when the shadow is set.
     */
    private DiscreteSeekBar textSizeSeekBar;
    private DiscreteSeekBar radiusSeekBar;
    private DiscreteSeekBar xSeekBar;
    private DiscreteSeekBar ySeekBar;
    private float textWidth;
    private FrameLayout.LayoutParams frameParams;
    private SpannableString styledText;
    SharedPreferences prefs;
    boolean adsEnabled;
    String[] gradientColorNames;
    int[] intBuffer = new int[0];
    private boolean isBold = false;
    private boolean isItalic = false;
    private boolean isUnderline = false;
    private boolean isStrikeThrough = false;
    /**
     * These flags and isCentered record which edges the relative-position buttons last chose. Each
     * button combines its own axis with the other axis's flag when it rebuilds
     * frameParams.gravity. Left excludes right and top excludes bottom. All edge flags start false
     * and isCentered starts true.
     */
    private boolean isAlignedLeft = false;
    private boolean isAlignedRight = false;
    private boolean isAlignedTop = false;
    private boolean isAlignedBottom = false;
    /**
     * Besides its name, this value is passed as the initial color argument of both
     * AmbilWarnaDialog pickers.
     */
    private int maxTextSize = 256;
    private boolean isCentered = true;
    private Paint paint = new Paint();
    /**
     * A field initializer runs during construction, so this holds the activity itself. It is the
     * context used by the AlertDialog builders, FontAdapter and FontLoader.
     */
    private Context context = this;
    boolean isTextReady = true;
    boolean shaderApplied = true;
    boolean isFrameReady = true;
    /**
     * Rotation drag state. startRotation is the container's rotation at touch-down, rotationAngle
     * is the finger's angle around the container centre at touch-down, and angleOffset is their
     * difference. touchAngle is the finger's current angle, and pivotX and pivotY hold the centre
     * in screen coordinates.
     */
    double rotationAngle = 0.0;
    double startRotation = 0.0;
    int scaleStep = 5;
    double touchAngle = 0.0;
    /**
     * Last position of textView's container after a drag, kept as strings built by concatenating
     * the float with an empty string.
     */
    String textXPosition = "0.0f";
    String textYPosition = "0.0f";
    float pivotX = 0.0f;
    float pivotY = 0.0f;
    double angleOffset = 0.0;
    /**
     * Raw coordinates of the previous touch, shared by textTouchListener and by the move and scale
     * handles. Each of those listeners sets them on DOWN, so the first MOVE delta is measured from
     * the touch-down point.
     */
    float lastTouchX = -1;
    float lastTouchY = -1;
    /**
     * editClickListener compares textView's text with this exact string and clears the text only
     * when they match.
     */
    String placeholderText = "Tap on word to highlight";
    /**
     * Container size after the latest accepted scale MOVE, stored as strings. It is read from
     * getWidth and getHeight right after requestLayout, so it can still show the size before that
     * layout pass.
     */
    String frameHeightText = "200";
    String frameWidthText = "200";
    /**
     * Tracks whether relativeRoot's handles are shown. A click on frameLayout clears it, and the
     * next click on textView sets it again, so the first tap after deselecting only brings the
     * handles back.
     */
    boolean isEditable = true;

    /**
     * Shared by textFrame, its two dot handles and statusTextView, and branches on the touched
     * view's tag. TEXTFRAME drags the frame and detects double taps, BOTH turns a diagonal drag
     * into text-size steps, and HORIZONTAL changes the frame width. The tag STATUSTEXT matches no
     * branch, so statusTextView's events return false.
     */
    public View.OnTouchListener frameTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // This branch returns true for every event, so textFrame keeps receiving the rest of
            // the gesture after DOWN.
            if (v.getTag().equals("TEXTFRAME")) {
                long clickTime = System.currentTimeMillis();
                if (!isDragging) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // a second tap within 200 ms opens the edit dialog
                            if (clickTime - lastTapTime < 200) {
                                handleFrameTap();
                            }
                            Log.e("in down", "textframe");
                            // Raw screen coordinates are used because the frame moves under the
                            // finger. Coordinates relative to the view would shift along with it.
                            touchStartX = event.getRawX();
                            touchStartY = event.getRawY();
                            break;

                        case MotionEvent.ACTION_MOVE:
                            Log.e("in move", "textframe");
                            // Each MOVE shifts the frame by the change since the previous event
                            // and then resets the start point, so the steps add up. For example,
                            // raw X going from 100 to 112 moves the frame 12 px right.
                            float deltaX = event.getRawX() - touchStartX;
                            float deltaY = event.getRawY() - touchStartY;
                            float newX = v.getX() + deltaX;
                            float newY = v.getY() + deltaY;
                            v.setX(newX);
                            v.setY(newY);
                            touchStartX = event.getRawX();
                            touchStartY = event.getRawY();
                    }
                }
                // Example: with a DOWN at 1000 ms, an UP at 1080 ms and a new DOWN at 1250 ms, the
                // new DOWN opens the edit dialog because 1250 - 1080 = 170 is under 200.
                lastTapTime = clickTime;
                return true;

            } else if (v.getTag().equals("BOTH")) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // Setting isDragging here stops the frame branch from moving textFrame
                        // until ACTION_UP clears the flag.
                        dragStartX = event.getRawX();
                        dragStartY = event.getRawY();

                        Log.e("in down text size", statusTextView.getTextSize() + "");
                        isDragging = true;
                        Log.e("in both", dragStartX + " " + dragStartY);
                        break;

                    case MotionEvent.ACTION_UP:
                        isDragging = false;
                        Log.e("in up", isDragging + "");
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // offset1 is the rounded length of the finger's step since the last event.
                        // For example, a step of (-6, 8) gives sqrt(36 + 64) = 10. offset2 is only
                        // logged.
                        double deltaX = event.getRawX() - dragStartX;
                        double deltaY = event.getRawY() - dragStartY;
                        double offset = deltaX * deltaX + deltaY * deltaY;
                        double offset1 = Math.round(Math.sqrt(offset));
                        double offset2 = Math.round(Math.cbrt(Math.sqrt(offset)));

                        Log.e("offset", offset1 + "");
                        spToPx(statusTextView.getTextSize(), getApplicationContext());
                        Log.e("offsetText", offset2 + "");

                        // dragging down-left grows the text, dragging up-right shrinks it
                        if (dragStartX > event.getRawX()) {

                            if (dragStartY < event.getRawY()) {

                                int height = textFrame.getHeight();

                                int width = textFrame.getWidth();

                                // A drag down and to the left adds half the step length, truncated
                                // to int. At progress 30, a 7 px step gives (int)(30 + 3.5) = 33.
                                // The bar's change listener then applies the new value as
                                // statusTextView's size in sp.
                                textSizeSeekBar.setProgress((int) (textSizeSeekBar.getProgress() + (offset1 / 2)));
                            }
                        } else if (dragStartX < event.getRawX()) {

                            if (dragStartY > event.getRawY()) {

                                // A drag up and to the right subtracts a third of the step. At
                                // progress 30, a 9 px step gives 27. Drags down-right or up-left,
                                // and purely horizontal or purely vertical steps, match neither
                                // branch and leave the size unchanged.
                                textSizeSeekBar.setProgress((int) (textSizeSeekBar.getProgress() - (offset1 / 3)));
                            }
                        }
                        Log.e("skbr", textSizeSeekBar.getProgress() + "");

                        // The start point is reset on each MOVE, so every step is measured from
                        // the previous event rather than from touch-down.
                        dragStartX = event.getRawX();
                        dragStartY = event.getRawY();

                        textFrame.requestLayout();
                        break;
                }
            } else if (v.getTag().equals("HORIZONTAL")) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dragStartX = event.getRawX();
                        dragStartY = event.getRawY();
                        // As with the diagonal handle, this keeps the frame branch from dragging
                        // textFrame until the finger lifts.
                        isDragging = true;

                        Log.e("in both", dragStartX + " " + dragStartY);
                        break;

                    case MotionEvent.ACTION_UP:
                        isDragging = false;
                        Log.e("in up", isDragging + "");
                        textFrame.requestLayout();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        double offset1;
                        ViewGroup.LayoutParams textFrameParams;

                        // Both branches add the signed horizontal step to the current width.
                        // Dragging left 15 px narrows a 300 px frame to 285, and dragging right 15
                        // px widens it to 315.
                        if (event.getRawX() < dragStartX) {
                            offset1 = Math.round(Math.abs(event.getRawX() - dragStartX));
                            textFrameParams = textFrame.getLayoutParams();
                            textFrameParams.width = (int) (textFrame.getWidth() - offset1);
                        } else {
                            offset1 = Math.round(Math.abs(event.getRawX() - dragStartX));
                            textFrameParams = textFrame.getLayoutParams();
                            textFrameParams.width = (int) (textFrame.getWidth() + offset1);
                        }
                        // The height is set to wrap content on every step, so the frame grows or
                        // shrinks vertically as the text rewraps at the new width.
                        textFrame.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                        dragStartX = event.getRawX();
                        dragStartY = event.getRawY();

                        textFrame.requestLayout();

                    // A MOVE has no break, so after the layout request it continues into this
                    // default and returns false. DOWN and UP reach the final return false, so this
                    // handle's listener returns false for every event.
                    default:
                        return false;
                }
            }
            return false;
        }
    };

    /**
     * Drags textView's parent container by the raw step since the last event and shows its handles
     * on touch-down. It returns false for every event, so textView's own touch handling, such as
     * its click listener, still runs.
     */
    private View.OnTouchListener textTouchListener = new View.OnTouchListener() {

        @SuppressLint("WrongConstant")
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // Long clicks are turned off on every touch, and from API 21 so is the keyboard on
            // focus. Touching the text therefore does not open the keyboard; editClickListener
            // shows it explicitly.
            textView.setLongClickable(false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                textView.setShowSoftInputOnFocus(false);
            }

            RelativeLayout rl = (RelativeLayout) v.getParent();

            // Child 1 of the container serves as the sign that the handles are showing. While it
            // is visible, the text cursor is hidden.
            if (rl.getChildAt(1).getVisibility() == View.VISIBLE)
                textView.setCursorVisible(false);

            switch (event.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    ((View) v.getParent()).bringToFront();

                    // bringToFront has just raised the container above its siblings. Every child
                    // from index 1 on is made visible, and child 0 is left as it is.
                    ViewGroup ele = (ViewGroup) v.getParent();
                    int count = ele.getChildCount();
                    for (int i = 1; i < count; i++) {
                        ((ViewGroup) v.getParent()).getChildAt(i).setVisibility(View.VISIBLE);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // Before any DOWN, lastTouchX and lastTouchY are still -1, and the step is
                    // measured from (-1, -1). Normally the DOWN case below has already set them.
                    float deltaX = event.getRawX() - lastTouchX;
                    float deltaY = event.getRawY() - lastTouchY;
                    ((View) v.getParent()).setX(((View) v.getParent()).getX() + deltaX);
                    ((View) v.getParent()).setY(((View) v.getParent()).getY() + deltaY);

                    // Only a container whose first child has the text_tv tag records its position
                    // in textXPosition and textYPosition.
                    if (((RelativeLayout) v.getParent()).getChildAt(0).getTag().equals("text_tv")) {

                        textXPosition = ((View) v.getParent()).getX() + "";
                        textYPosition = ((View) v.getParent()).getY() + "";
                    }
                    break;

                default:
                    return false;
            }

            lastTouchX = event.getRawX();
            lastTouchY = event.getRawY();

            return false;
        }
    };

    /**
     * Serves the rotate, scale and move icons, told apart by tag. Each touch first hides the soft
     * keyboard from whatever view holds focus. The listener returns true on every path, so the
     * icon keeps receiving the rest of the gesture.
     */
    private View.OnTouchListener handleTouchListener = new View.OnTouchListener() {

        @SuppressLint("WrongConstant")
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            shaderApplied = true;

            View view = EditTextActivity.this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            if (v.getTag().equals("rotate_iv")) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // The pivot is the centre of the container's visible rectangle in screen
                        // coordinates, and raw touch coordinates are measured against it.
                        Rect bounds = new Rect();
                        ((View) v.getParent()).getGlobalVisibleRect(bounds);

                        pivotX = bounds.exactCenterX();
                        pivotY = bounds.exactCenterY();
                        startRotation = ((View) v.getParent()).getRotation();

                        // atan2 of the vector from the finger to the centre, converted to degrees
                        // in the range -180 to 180. Storing the container's rotation minus this
                        // angle lets each MOVE add the finger's new angle without a jump at
                        // touch-down. For example, a container at 30 degrees touched at 90 gives
                        // an offset of -60, and moving the finger to 120 sets the rotation to 60.
                        rotationAngle = Math.atan2((pivotY - event.getRawY()), (pivotX - event.getRawX()))
                                * 180.0 / Math.PI;

                        angleOffset = startRotation - rotationAngle;
                        break;

                    case MotionEvent.ACTION_MOVE:

                        touchAngle = Math.atan2((pivotY - event.getRawY()), (pivotX - event.getRawX()))
                                * 180.0 / Math.PI;

                        float newAngle = (float) (touchAngle + angleOffset);

                        // snap to horizontal near zero
                        if (newAngle > -5 && newAngle < 5) {
                            // Both bounds are exclusive, so 4.9 snaps to 0 while exactly 5.0 or
                            // -5.0 is kept.
                            newAngle = 0f;
                        }

                        ((View) v.getParent()).setRotation(newAngle);
                        break;
                }
            }

            if (v.getTag().equals("scale_iv")) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        // Records the finger and the container's position. The position is
                        // restored on each MOVE.
                        lastTouchX = event.getRawX();
                        lastTouchY = event.getRawY();
                        scaleStartX = ((View) v.getParent()).getX();
                        scaleStartY = ((View) v.getParent()).getY();
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // The new width and height are the current layout-param size plus the
                        // finger's step, so dragging down-right enlarges the box. Both are capped
                        // at textContainer's size.
                        float deltaX = event.getRawX() - lastTouchX;
                        float deltaY = event.getRawY() - lastTouchY;

                        ((View) v.getParent()).setX(scaleStartX);
                        ((View) v.getParent()).setY(scaleStartY);

                        int currentWidth = (int) (((View) v.getParent()).getLayoutParams().width + deltaX);
                        int currentHeight = (int) (((View) v.getParent()).getLayoutParams().height + deltaY);

                        if (currentWidth > textContainer.getWidth())
                            currentWidth = textContainer.getWidth();
                        if (currentHeight > textContainer.getHeight())
                            currentHeight = textContainer.getHeight();

                        // lastTouch is updated before the size floor check below, so a step that
                        // is rejected is dropped rather than carried into the next one.
                        lastTouchX = event.getRawX();
                        lastTouchY = event.getRawY();

                        // Floor of 40 px wide and 100 px tall. For example, a 120x150 box dragged
                        // by (-30, -10) becomes 90x140 and is applied, but a drag by (-90, 0)
                        // would leave it 30 wide and is ignored.
                        if (currentWidth < 40 || currentHeight < 100) {
                            break;
                        }

                        ((View) v.getParent()).getLayoutParams().width = currentWidth;
                        ((View) v.getParent()).getLayoutParams().height = currentHeight;

                        ((View) v.getParent()).postInvalidate();
                        ((View) v.getParent()).requestLayout();

                        frameWidthText = ((View) v.getParent()).getWidth() + "";
                        frameHeightText = ((View) v.getParent()).getHeight() + "";

                        // Refits textView's text size to the new box and shrinks the fitted size
                        // by scaleStep, which is 5.
                        resizeTextBox(Math.abs(currentWidth), Math.abs(currentHeight), spans, scaleStep);
                        break;
                }
            }

            if (v.getTag().equals("move_iv")) {
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        break;

                    case MotionEvent.ACTION_MOVE:

                        // Moves the container by the step since the last event and records its new
                        // position. DOWN breaks to the lastTouch update below, which seeds the
                        // first MOVE. Other actions return early without updating it.
                        float deltaX = event.getRawX() - lastTouchX;
                        float deltaY = event.getRawY() - lastTouchY;
                        ((View) v.getParent()).setX(((View) v.getParent()).getX() + deltaX);
                        ((View) v.getParent()).setY(((View) v.getParent()).getY() + deltaY);
                        textXPosition = ((View) v.getParent()).getX() + "";
                        textYPosition = ((View) v.getParent()).getY() + "";
                        break;

                    default:
                        return true;
                }
                lastTouchX = event.getRawX();
                lastTouchY = event.getRawY();
            }

            return true;
        }
    };

    /**
     * Puts textView into editing: makes it focusable, shows the handles, requests focus and asks
     * for the keyboard with SHOW_IMPLICIT. If the text still equals placeholderText, the text and
     * spans are cleared so typing starts from empty.
     */
    private View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            textView.setFocusable(true);
            showChildViews(relativeRoot);
            textView.requestFocus();

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(textView, InputMethodManager.SHOW_IMPLICIT);

            if (textView.getTag().equals("text_tv")) {

                if (textView.getText().toString().equals(placeholderText)) {
                    spans.clear();
                    textView.setText("");
                }
            }
        }
    };

    /**
     * Converts scaled pixels to pixels using the display's font scale, then truncates. For
     * example, 30 sp at a scaledDensity of 2.0 gives 60.
     */
    public static int spToPx(float sp, Context context) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /**
     * Entry point that hands every argument unchanged to binarySearchTextSize.
     */
    private int findBestTextSize(
            ArrayList<Object> spans, int minTextSize, int maxTextSize, SpannableStringBuilder ssb,
            RectF availableSpace, TextPaint textPaint, int align, SpannableString spannableString) {
        return binarySearchTextSize(spans, minTextSize, maxTextSize, ssb, availableSpace, textPaint, align, spannableString);
    }

    /**
     * Fits textView's text into an area 10 px narrower and 100 px shorter than the given box, then
     * sets the found size minus offset, in pixels. For example, a 300x400 box tests a 290x300
     * area; if 48 px is the best fit and offset is 5, the text is set to 43 px. A box 10 px wide
     * or less, or 100 px tall or less, is skipped.
     */
    private void resizeTextBox(int givenWidth, int givenHeight, ArrayList<Object> spans, int offset) {

        int width = givenWidth - 10;
        int height = givenHeight - 100;

        // Make sure we have a valid size
        if (width > 0 && height > 0) {

            // Find the largest text size that fits the box and apply it to the text view
            RectF availableSpace = new RectF(0, 0, width, height);

            // The view's gravity chooses which line alignment checkTextFit measures with.
            int align = textView.getGravity();

            // getPaint returns the view's own TextPaint rather than a copy, so each size tried
            // during the search is written to it until setTextSize below sets the final size.
            TextPaint paintCopy = textView.getPaint();
            SpannableString ssb = new SpannableString(textView.getText().toString());

            int currentTextSize = (int) textView.getTextSize();
            SpannableStringBuilder gsb = buildSpannable(spans, currentTextSize, ssb, true);

            // With a maximum of 400, binarySearchTextSize searches sizes 5 to 399, because it
            // starts its upper bound at the maximum minus 1.
            int bestSize = findBestTextSize(
                    spans, 5, 400, gsb,
                    availableSpace, paintCopy, align, ssb);

            bestSize -= offset;
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, bestSize);

            // Adding offset back to the new pixel size hands TextHelper the fitted size before the
            // reduction. In the example above, that is 5 + 43 = 48.
            TextHelper.applyTextSize(offset + (int) textView.getTextSize(), this);

            // Only the main text view resets its text, and it does so from the plain-string copy
            // taken above, so any spans it carried are not kept.
            if (textView.getTag().equals("text_tv"))
                applyStyledText(ssb, this.spans);
        }
    }

    /**
     * Sets textView's text to the full contents of a builder holding a copy of ssb.
     */
    private void applyStyledText(SpannableString ssb, ArrayList<Object> spans) {

        SpannableStringBuilder gsb = new SpannableStringBuilder().append(ssb);
        textView.setText(gsb.subSequence(0, gsb.length()));
    }

    /**
     * Cross-fades two tool panels over 300 ms. The outgoing panel slides 50 px down while fading
     * out and is set GONE only when its animation ends. The incoming panel is made visible
     * immediately, placed 50 px down at zero alpha, then slides up to full opacity.
     */
    private void swapPanels(final LinearLayout from, LinearLayout to) {
        from.animate()
                .translationY(50)
                .alpha(0.0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        from.setVisibility(View.GONE);
                    }
                });

        to.setVisibility(View.VISIBLE);
        to.setTranslationY(50);
        to.setAlpha(0.0f);

        to.animate().translationY(0)
                .alpha(1.0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                });
    }

    /**
     * Hides every child after the first with INVISIBLE rather than GONE, so the handles keep their
     * space and the container's size does not change.
     */
    @SuppressLint("WrongConstant")
    private void hideChildViews(RelativeLayout view) {

        int childCount = view.getChildCount();

        // the first child is the text itself, the rest are its handles
        for (int i = 1; i < childCount; i++) {
            view.getChildAt(i).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opening disables the main tool icons and fades the size panel in. Closing re-enables them at
     * once, and the panel is set GONE only when its fade-out ends.
     */
    private void toggleSizePanel(Boolean open) {

        if (open) {
            setButtonsClickable(false);
            sizeChangerLayout.setVisibility(View.VISIBLE);
            sizeChangerLayout.setTranslationY(50);
            sizeChangerLayout.setAlpha(0.0f);
            sizeChangerLayout.animate()
                    .translationY(0)
                    .alpha(1.0f)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });
        } else {
            setButtonsClickable(true);
            sizeChangerLayout.animate()
                    .translationY(50)
                    .alpha(0.0f)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            sizeChangerLayout.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Rebuilds the text style from all four flags on every call instead of toggling one, so the
     * result depends only on the flags' current values.
     */
    private void applyTextStyle(boolean isBold, boolean isItalic, boolean isUnderline, boolean isStrikeThrough) {

        // NORMAL is set first so that clearing both bold and italic leaves a plain face. The
        // branches below only add a style on top of it.
        textView.setTypeface(null, Typeface.NORMAL);

        if (isBold && isItalic) {
            Log.e("in typeface changer", "bold & itallic");

            textView.setTypeface(null, Typeface.BOLD_ITALIC);

        } else if (isBold) {

            Log.e("in typeface changer", "bold");

            textView.setTypeface(null, Typeface.BOLD);

        } else if (isItalic) {
            Log.e("in typeface changer", "itallic");

            textView.setTypeface(null, Typeface.ITALIC);
        }

        if (isUnderline) {
            Log.e("in typeface changer", "in underline");

            // Underline and strike-through are paint flags, set with OR and cleared with AND NOT,
            // so other flags on the paint are kept.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        } else {
            Log.e("in typeface changer", "out underline");

            textView.setPaintFlags(textView.getPaintFlags() & (~Paint.UNDERLINE_TEXT_FLAG));
        }
        if (isStrikeThrough) {
            textView.setPaintFlags(textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        } else {
            textView.setPaintFlags(textView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        }
    }

    /**
     * densityDpi divided by 160 is the dp scale factor, and the result is truncated. For example,
     * 15 dp at 420 dpi gives 15 x 2.625 = 39.375, which becomes 39 px.
     */
    private static int dpToPx(float dp, Context context) {

        float px = dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
        return (int) px;
    }

    /**
     * Binary search for the largest size that checkTextFit accepts. A negative result means the
     * size fits and the search moves up; a positive result means it is too big and the search
     * moves down; zero returns at once. Example with min 5, max 10 and sizes up to 7 fitting: 7
     * fits (lastBest 5, lower 8), 8 does not (upper 7, lastBest 7), and the loop ends returning 7.
     * If even the minimum fails, the result is minTextSize - 1.
     */
    private int binarySearchTextSize(
            ArrayList<Object> spans, int minTextSize, int maxTextSize, SpannableStringBuilder ssb, RectF availableSpace, TextPaint paintCopy, int align, SpannableString spannableString) {
        int lastBest = minTextSize;
        int lower = minTextSize;
        int upper = maxTextSize - 1;
        int sizeToTry;

        while (lower <= upper) {
            // The unsigned shift halves the sum correctly even if lower + upper overflows int.
            sizeToTry = (lower + upper) >>> 1;
            int sizeCheckResult = checkTextFit(spans, sizeToTry, ssb, availableSpace, paintCopy, align, spannableString);

            if (sizeCheckResult < 0) {
                // lastBest takes the old lower bound here, but a later failing try overwrites it
                // with the new upper bound, which is the largest size still believed to fit.
                lastBest = lower;
                lower = sizeToTry + 1;

            } else if (sizeCheckResult > 0) {
                upper = sizeToTry - 1;
                lastBest = upper;
            } else {
                return sizeToTry;
            }
        }
        return lastBest;
    }

    /**
     * Makes every child after the first VISIBLE again, reversing hideChildViews.
     */
    @SuppressLint("WrongConstant")
    private void showChildViews(RelativeLayout view) {

        int childCount = view.getChildCount();

        // the first child is the text itself, the rest are its handles
        for (int i = 1; i < childCount; i++)
            view.getChildAt(i).setVisibility(View.VISIBLE);
    }

    /**
     * Only these five main icons are switched. Others, such as align, style, padding and relative
     * position, stay clickable while the size or shade panel is open.
     */
    private void setButtonsClickable(Boolean b) {
        sizeIcon.setClickable(b);
        colorIcon.setClickable(b);
        editTextIcon.setClickable(b);
        familyIcon.setClickable(b);
        shadeIcon.setClickable(b);
    }

    /**
     * The y, x and radius panels each take shadeLayout's place when opened and hand it back when
     * closed.
     */
    private void toggleYPanel(boolean open) {
        if (open)
            swapPanels(shadeLayout, yLayout);
        else
            swapPanels(yLayout, shadeLayout);
    }

    private void toggleXPanel(boolean open) {
        if (open)
            swapPanels(shadeLayout, xLayout);
        else
            swapPanels(xLayout, shadeLayout);
    }

    private void toggleRadiusPanel(boolean open) {
        if (open)
            swapPanels(shadeLayout, radiusLayout);
        else
            swapPanels(radiusLayout, shadeLayout);
    }

    /**
     * Same pattern as toggleSizePanel: it disables the main icons while the shade panel is open,
     * and hides the panel only after its fade-out ends.
     */
    private void toggleShadePanel(boolean open) {

        if (open) {
            setButtonsClickable(false);
            shadeLayout.setVisibility(View.VISIBLE);
            shadeLayout.setTranslationY(50);
            shadeLayout.setAlpha(0.0f);
            shadeLayout.animate()
                    .translationY(0)
                    .alpha(1.0f)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                        }
                    });
        } else {
            setButtonsClickable(true);
            shadeLayout.animate()
                    .translationY(50)
                    .alpha(0.0f)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            shadeLayout.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Picks a plain text color. On OK, software layering is set and any shader, whether a bitmap
     * shade or a gradient, is removed before the color is applied, because a paint shader takes
     * over from the text color when drawing. Cancel changes nothing.
     */
    private void openTextColorPicker(boolean alphaSupport) {

        new AmbilWarnaDialog(this, maxTextSize, alphaSupport, new AmbilWarnaDialog.OnAmbilWarnaListener() {

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textView.getPaint().setShader(null);
                textView.invalidate();
                textView.requestLayout();

                textView.setTextColor(color);
                textView.invalidate();
            }
        }).show();
    }

    /**
     * Picks the outline color. On OK, it clears the shader, re-applies the current text color,
     * stores the pick in outlineColor and sets the outline bar to 10. It then draws the stroke at
     * that width with MITER joins and a miter limit of 10, the same steps as request 1012 in
     * onActivityResult.
     */
    private void openOutlineColorPicker(boolean alphaSupport) {

        new AmbilWarnaDialog(this, maxTextSize, alphaSupport, new AmbilWarnaDialog.OnAmbilWarnaListener() {

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textView.getPaint().setShader(null);
                textView.invalidate();

                textView.setTextColor(textView.getCurrentTextColor());

                outlineColor = color;
                bubbleSeekBar.setProgress(10);
                textView.setStrokeStyle(bubbleSeekBar.getProgress(), outlineColor, Paint.Join.MITER, 10f);
                textView.invalidate();
            }
        }).show();
    }

    /**
     * Called on a double tap of textFrame. It opens the same dialog as the edit icon.
     */
    private void handleFrameTap() {
        showTextEditDialog();
    }

    /**
     * Runs once from setUpEditor after setContentView, so every lookup resolves against that
     * layout. Besides binding views, it reads the ads preference, starts loading an interstitial,
     * shows AppConfig.editBitmap, wires the shade buttons, the save button and the dot handles,
     * and sizes frameLayout from the bitmap and the screen. The sizing block can return early,
     * which skips the two AppConfig updates at its end.
     */
    private void bindViews() {

        // adsEnabled is false when the preference has never been written, and in that case the
        // interstitial is not shown after saving.
        prefs = getSharedPreferences("ads", MODE_PRIVATE);
        adsEnabled = prefs.getBoolean("ads", false);

        editTextIcon = findViewById(R.id.imgbtn_edit_text);
        sizeIcon = findViewById(R.id.imgbtn_size_text);
        colorIcon = findViewById(R.id.imgbtn_color_text);
        familyIcon = findViewById(R.id.imgbtn_family_text);
        shadeIcon = findViewById(R.id.imgbtn_shade_text);
        shadeDoneButton = findViewById(R.id.btn_shade_done);
        alignIcon = findViewById(R.id.imgbtn_text_align);
        textSizeSeekBar = findViewById(R.id.skbr_text_size_changer);
        colorBackIcon = findViewById(R.id.btn_color_back);
        shadeLayout = findViewById(R.id.shade_changer_layout);
        radiusLayout = findViewById(R.id.text_radius_layout);
        xLayout = findViewById(R.id.text_x_layout);
        yLayout = findViewById(R.id.text_y_layout);
        colorLayout = findViewById(R.id.color_layout);

        editorLayout = findViewById(R.id.editor);
        backColorLayout = findViewById(R.id.back_colorlayout);
        radiusSeekBar = findViewById(R.id.skbr_radius_changer);
        xSeekBar = findViewById(R.id.skbr_x_changer);
        ySeekBar = findViewById(R.id.skbr_y_changer);

        saveImage = findViewById(R.id.save_image);
        colorPickIcon = findViewById(R.id.color_pick);
        radiusShadeButton = findViewById(R.id.btn_radius_shade);
        xShadeButton = findViewById(R.id.btn_x_shade);
        yShadeButton = findViewById(R.id.btn_y_shade);
        colorShadeButton = findViewById(R.id.btn_c_shade);

        // Loading starts here, but show is called only after a successful save, and only when
        // adsEnabled is true.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstial_ads));
        interstitialAd.loadAd(new AdRequest.Builder().build());

        radiusDoneButton = findViewById(R.id.btn_radius_done);
        xDoneButton = findViewById(R.id.btn_x_done);
        yDoneButton = findViewById(R.id.btn_y_done);
        backColorDoneIcon = findViewById(R.id.btn_bcolor_done);
        textSizeDoneIcon = findViewById(R.id.btn_textsize_done);
        sizeChangerLayout = findViewById(R.id.size_changer_layout);
        styleLayout = findViewById(R.id.style_layout);

        bubbleSeekBar = findViewById(R.id.seekcolorback);

        shadeButton0 = findViewById(R.id.sh);
        shadeButton1 = findViewById(R.id.sh1);
        shadeButton2 = findViewById(R.id.sh2);
        shadeButton3 = findViewById(R.id.sh3);
        shadeButton4 = findViewById(R.id.sh4);
        shadeButton5 = findViewById(R.id.sh5);
        shadeButton6 = findViewById(R.id.sh6);
        shadeButton7 = findViewById(R.id.sh7);
        shadeButton8 = findViewById(R.id.sh8);
        shadeButton9 = findViewById(R.id.sh9);
        shadeButton10 = findViewById(R.id.sh10);

        frameLayout = findViewById(R.id.frame_layout);
        ImageView editedImgView = findViewById(R.id.imgv_frame_layout);
        editedImgView.setImageBitmap(AppConfig.editBitmap);

        relativeRoot = findViewById(R.id.rl);

        // Each shade button resets the outline bar to 0, decodes its drawable into a BitmapShader
        // and sets it on textView's paint with software layering. shadeButton0 sets a null shader
        // instead, which clears the current shade.
        shadeButton0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bubbleSeekBar.setProgress(0);
                shaderApplied = true;
                BitmapShader mShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh4), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textView.getPaint().setShader(null);
                textView.invalidate();
                textView.requestLayout();
            }
        });

        // MIRROR tiling repeats the image flipped in both directions, so text larger than the
        // bitmap is still filled without hard seams at the tile edges.
        shadeButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bubbleSeekBar.setProgress(0);
                shaderApplied = true;
                BitmapShader mShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh1), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textView.getPaint().setShader(mShader);
                textView.invalidate();
                textView.requestLayout();
            }
        });

        shadeButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bubbleSeekBar.setProgress(0);
                shaderApplied = true;
                BitmapShader mShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh2), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textView.getPaint().setShader(mShader);
                textView.invalidate();
                textView.requestLayout();
            }
        });

        shadeButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bubbleSeekBar.setProgress(0);
                shaderApplied = true;
                BitmapShader mShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh3), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textView.getPaint().setShader(mShader);
                textView.invalidate();
                textView.requestLayout();
            }
        });

        shadeButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bubbleSeekBar.setProgress(0);
                shaderApplied = true;
                BitmapShader mShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh4), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textView.getPaint().setShader(mShader);
                textView.invalidate();
                textView.requestLayout();
            }
        });

        shadeButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bubbleSeekBar.setProgress(0);
                shaderApplied = true;
                BitmapShader mShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh5), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textView.getPaint().setShader(mShader);
                textView.invalidate();
                textView.requestLayout();
            }
        });

        shadeButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bubbleSeekBar.setProgress(0);
                shaderApplied = true;
                BitmapShader mShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh6), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textView.getPaint().setShader(mShader);
                textView.invalidate();
                textView.requestLayout();
            }
        });

        shadeButton7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bubbleSeekBar.setProgress(0);
                shaderApplied = true;
                BitmapShader mShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh7), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textView.getPaint().setShader(mShader);
                textView.invalidate();
                textView.requestLayout();
            }
        });

        shadeButton8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bubbleSeekBar.setProgress(0);
                shaderApplied = true;
                BitmapShader mShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh8), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textView.getPaint().setShader(mShader);
                textView.invalidate();
                textView.requestLayout();
            }
        });

        shadeButton9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bubbleSeekBar.setProgress(0);
                shaderApplied = true;
                BitmapShader mShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh9), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textView.getPaint().setShader(mShader);
                textView.invalidate();
                textView.requestLayout();
            }
        });

        shadeButton10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bubbleSeekBar.setProgress(0);
                shaderApplied = true;
                BitmapShader mShader = new BitmapShader(BitmapFactory.decodeResource(getResources(), R.drawable.sh10), Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);
                textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                textView.getPaint().setShader(mShader);
                textView.invalidate();
                textView.requestLayout();
            }
        });

        gradientColorNames = getResources().getStringArray(R.array.colors_gradient);

        // The two dot handles are created in code and added to textFrame further down:
        // diagonalHandle at the bottom-start corner and horizontalHandle centred on the end edge,
        // each 15 dp square.
        diagonalHandle = new ImageButton(getApplicationContext());
        horizontalHandle = new ImageButton(getApplicationContext());

        diagonalHandle.setImageResource(R.drawable.dot);

        horizontalHandle.setImageResource(R.drawable.dot);

        borderView = new BorderView(getApplicationContext());
        borderView.setTag("iv_border");

        int handleSize = dpToPx(10, getApplicationContext()) / 2;

        moveIcon = findViewById(R.id.move);
        // The touch listeners branch on these tags, so each string must match the one tested there
        // exactly.
        moveIcon.setTag("move_iv");
        moveIcon.setOnTouchListener(handleTouchListener);

        rotateIcon = findViewById(R.id.rotate);
        rotateIcon.setTag("rotate_iv");
        rotateIcon.setOnTouchListener(handleTouchListener);

        textView = findViewById(R.id.text);
        textView.setTag("text_tv");
        textView.setOnTouchListener(textTouchListener);

        scaleIcon = findViewById(R.id.scale);
        scaleIcon.setTag("scale_iv");
        scaleIcon.setOnTouchListener(handleTouchListener);

        textContainer = findViewById(R.id.fortext);

        editButton = findViewById(R.id.edit);
        editButton.setOnClickListener(editClickListener);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                dpToPx(15, getApplicationContext()),
                dpToPx(15, getApplicationContext()));
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;

        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                dpToPx(15, getApplicationContext()),
                dpToPx(15, getApplicationContext()));
        params2.gravity = Gravity.BOTTOM | Gravity.START;

        textFrame = findViewById(R.id.text_frame);
        textFrame.addView(diagonalHandle, params2);

        textFrame.addView(horizontalHandle, params);

        // frameParams is the same object as textFrame's layout params. The relative-position
        // buttons change its gravity and then set it back on the frame.
        frameParams = (FrameLayout.LayoutParams) textFrame.getLayoutParams();

        statusTextView = findViewById(R.id.text__view);

        textFrame.setTag("TEXTFRAME");
        textFrame.setOnTouchListener(frameTouchListener);

        statusTextView.setTag("STATUSTEXT");
        statusTextView.setOnTouchListener(frameTouchListener);

        diagonalHandle.setTag("BOTH");
        diagonalHandle.setOnTouchListener(frameTouchListener);

        horizontalHandle.setTag("HORIZONTAL");
        horizontalHandle.setOnTouchListener(frameTouchListener);

        // Removes literal backslash-n and backslash-r pairs, the two-character escapes rather than
        // real line breaks, from the shared status text before it is shown in both text views.
        AppConfig.statusText = AppConfig.statusText.replace("\\n", "");
        AppConfig.statusText = AppConfig.statusText.replace("\\r", "");
        statusTextView.setText(AppConfig.statusText);
        textView.setText(AppConfig.statusText);
        styledText = new SpannableString(AppConfig.statusText);

        // 30 sp matches the initial progress of 30 that setClickListeners gives the size bar.
        statusTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);

        // No layout pass has run since setContentView, so the width read here is 0.
        textWidth = statusTextView.getWidth();
        Log.e("width", textWidth + "");

        typefaces = new ArrayList<>();

        // The list was created just above, so this check always passes and the fonts are loaded on
        // each call.
        if (typefaces.size() == 0) {
            typefaces.addAll(createFontList());
        }

        sizePlusIcon = findViewById(R.id.size_plus);
        sizeMinusIcon = findViewById(R.id.size_minus);
        textStyleIcon = findViewById(R.id.imgbtn_text_style);
        boldButton = findViewById(R.id.btn_bold);
        italicButton = findViewById(R.id.btn_italic);
        underlineButton = findViewById(R.id.btn_underline);
        styleDoneButton = findViewById(R.id.btn_style_done);
        strikeButton = findViewById(R.id.btn_strikeThrough);
        textColorButton = findViewById(R.id.btn_color);
        gradientButton = findViewById(R.id.btn_gradient);
        colorOkButton = findViewById(R.id.btn_color_ok);
        alignLayout = findViewById(R.id.align_layout);
        leftAlignButton = findViewById(R.id.btn_left);
        centerAlignButton = findViewById(R.id.btn_center);
        rightAlignButton = findViewById(R.id.btn_right);
        alignDoneButton = findViewById(R.id.btn_align_done);
        relativePositionLayout = findViewById(R.id.relative_position_layout);
        relativePositionIcon = findViewById(R.id.imgbtn_text_relative_position);
        doneRelativeButton = findViewById(R.id.btn_done_relative);
        rightRelativeButton = findViewById(R.id.btn_right_relative);
        leftRelativeButton = findViewById(R.id.btn_left_relative);
        topRelativeButton = findViewById(R.id.btn_top_relative);
        bottomRelativeButton = findViewById(R.id.btn_bottom_relative);
        centerVerticalButton = findViewById(R.id.btn_center_vertical_relative);
        centerHorizontalButton = findViewById(R.id.btn_center_horizontal_relative);
        paddingLayout = findViewById(R.id.padding_layout);
        leftPaddingSeekBar = findViewById(R.id.skbr_left_padding);
        rightPaddingSeekBar = findViewById(R.id.skbr_right_padding);
        donePaddingIcon = findViewById(R.id.btn_done_padding);
        textPaddingIcon = findViewById(R.id.imgbtn_text_padding);
        gradientLayout = findViewById(R.id.gradient_layout);
        applyButton = findViewById(R.id.btn_apply);
        colorSlider1 = findViewById(R.id.colorSlider1);
        colorSlider2 = findViewById(R.id.colorSlider2);
        gradientDoneIcon = findViewById(R.id.btn_gradient_done);

        // A tap on the background deselects the text: the handles are hidden, isEditable is
        // cleared and textView stops being focusable.
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideChildViews(relativeRoot);
                isEditable = false;
                textView.setFocusable(false);
            }
        });

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEditable) {
                    showChildViews(relativeRoot);
                    isEditable = true;
                    textView.setFocusable(true);
                }
            }
        });

        // The drawing cache of frameLayout is saved as a JPEG at quality 100 under TextStatus on
        // external storage. On any exception the trace is printed, a toast tells the user, and the
        // frame background and handles come back.
        saveImage.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                hideChildViews(relativeRoot);

                // The frame background and the dot handles are cleared so they don't appear in the
                // saved image, and put back if saving fails.
                final Drawable frameBackground = textFrame.getBackground();
                textFrame.setBackground(new ColorDrawable(Color.TRANSPARENT));
                horizontalHandle.setVisibility(View.GONE);
                diagonalHandle.setVisibility(View.GONE);
                // getDrawingCache renders frameLayout in its current state, after the handles and
                // frame background were cleared above.
                frameLayout.setDrawingCacheEnabled(true);

                Bitmap bitmap = frameLayout.getDrawingCache();
                File path = Environment.getExternalStorageDirectory();
                File dir = new File(path.getAbsolutePath() + "/TextStatus");

                // The folder is created if needed. If that fails, opening the FileOutputStream
                // throws and the catch block below restores the editor.
                dir.mkdirs();

                // The name comes from the current time in yyyyMMdd_HHmmss form plus .jpeg, so two
                // saves within the same second share a name.
                String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";

                File outFile = new File(dir, fileName);
                outFile.renameTo(outFile);
                String imagepath = path.getAbsolutePath() + "/TextStatus/" + fileName;

                try {
                    FileOutputStream outputStream = new FileOutputStream(outFile);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    outputStream.close();

                    new MediaScanner(EditTextActivity.this, outFile);

                    // The media-scanner broadcast asks the system to index the new file so that
                    // gallery apps can list it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(imagepath))));

                    Toast.makeText(getApplicationContext(), "Image Saved", Toast.LENGTH_LONG).show();
                    showChildViews(relativeRoot);

                    // The copy is kept in AppConfig along with the file path before FinalActivity
                    // starts, because the drawing cache bitmap belongs to the view and can be
                    // rebuilt or released.
                    AppConfig.savedBitmap = bitmap.copy(bitmap.getConfig(), false);
                    AppConfig.savedImagePath = outFile.getAbsolutePath();

                    startActivity(new Intent(EditTextActivity.this, FinalActivity.class));
                    if (adsEnabled)
                        interstitialAd.show();

                    // The editor finishes after starting the next screen, so going back does not
                    // return to it.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
                    textFrame.setBackground(frameBackground);
                    horizontalHandle.setVisibility(View.VISIBLE);
                    diagonalHandle.setVisibility(View.VISIBLE);
                    showChildViews(relativeRoot);
                }
            }
        });

        // Screen size sets the heights and widths of frameLayout and the background image view.
        // Within each branch the later ifs overwrite earlier assignments, so the last matching
        // condition decides each value.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        if (AppConfig.editBitmap.getWidth() * 2 <= width) {

            if (AppConfig.showAds) {
                // The integer division happens before the float conversion. For a width of 1080,
                // this is 1080000 / 1910 = 565.
                float ratio = width * 1000 / 1910;
                frameLayout.getLayoutParams().height = (int) (ratio);
                editedImgView.getLayoutParams().width = width;
                editedImgView.getLayoutParams().height = width;

            } else {

                frameLayout.getLayoutParams().height = AppConfig.editBitmap.getHeight() * 2;
                editedImgView.getLayoutParams().width = AppConfig.editBitmap.getWidth() * 2;
                editedImgView.getLayoutParams().height = AppConfig.editBitmap.getHeight() * 2;
            }

            // When AppConfig.adsLoaded is false, the method returns here, so the two AppConfig
            // updates at the end do not run.
            if (!AppConfig.adsLoaded)
                return;
            else {
                frameLayout.getLayoutParams().height = width;
                editedImgView.getLayoutParams().width = width;

                editedImgView.getLayoutParams().height = width * 1000 / 1910;
            }
        } else {
            if (AppConfig.backgroundSet) {
                frameLayout.getLayoutParams().height = AppConfig.editBitmap.getHeight();
                frameLayout.getLayoutParams().width = AppConfig.editBitmap.getWidth();

                editedImgView.getLayoutParams().width = AppConfig.editBitmap.getWidth();
            }

            if (!(AppConfig.colorChosen ||
                    AppConfig.backgroundSet) && (AppConfig.editBitmap.getHeight() * 2 <= height)) {
                frameLayout.getLayoutParams().height = AppConfig.editBitmap.getHeight() - 200;
                editedImgView.getLayoutParams().width = AppConfig.editBitmap.getWidth() - 200;
            }

            // When this applies, it overrides the block above. On a 720x1920 screen, a 500x800
            // bitmap passes because 1600 is at most 1920, giving a frame 1400 tall and an image
            // 800 wide and 1500 tall.
            if (AppConfig.editBitmap.getHeight() * 2 <= height) {
                frameLayout.getLayoutParams().height = AppConfig.editBitmap.getHeight() * 2 - 200;

                editedImgView.getLayoutParams().width = AppConfig.editBitmap.getWidth() * 2 - 200;
                editedImgView.getLayoutParams().height = AppConfig.editBitmap.getHeight() * 2 - 100;
            }

            if (AppConfig.showAds) {
                frameLayout.getLayoutParams().height = width;
                editedImgView.getLayoutParams().width = width;

                editedImgView.getLayoutParams().height = width;
            }

            if (!AppConfig.adsLoaded)
                return;
            else {

                frameLayout.getLayoutParams().height = width * 1000 / 1910;
                editedImgView.getLayoutParams().width = width;

                editedImgView.getLayoutParams().height = width * 1000 / 1910;
            }
        }
        // Reached only when adsLoaded was true. adsLoaded is cleared and showAds is set to true.
        AppConfig.adsLoaded = false;
        AppConfig.showAds = true;
    }

    /**
     * Lists the typefaces with their names through FontAdapter. The chosen index selects the same
     * position in typefaces, which createFontList fills in step with fontNames. The text is set
     * back as a plain string, so the visible font comes from setTypeface rather than from the
     * FontSpan built here.
     */
    private void showFontDialog() {

        AlertDialog.Builder builderSingle = new AlertDialog.Builder(context);
        builderSingle.setTitle("Choose Font");

        final FontAdapter adapter = new FontAdapter(context, typefaces, fontNames);

        builderSingle.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                Typeface currentTypeface = typefaces.get(which);
                String currentText = textView.getText().toString();

                textView.setTypeface(currentTypeface);
                SpannableString fontText = new SpannableString(currentText);

                fontText.setSpan(new FontSpan("", currentTypeface), 0, fontText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                textView.setText("xzc");
                textView.setText(fontText.toString());
                textView.invalidate();

                dialog.dismiss();
            }
        });
        builderSingle.create().show();
    }

    /**
     * Fills typefaces and fontNames in parallel, index by index, so the adapter and the click
     * handler can look up both by position. It also replaces the fontNames field as a side effect.
     * There are seven entries: the default face, then six faces from FontLoader.
     */
    private ArrayList<Typeface> createFontList() {

        ArrayList<Typeface> typefaces = new ArrayList<>();
        fontNames = new ArrayList<>();

        typefaces.add(FontLoader.getDefaultTypeface(context));
        fontNames.add("साधारण");

        typefaces.add(FontLoader.getHindiFont01(context));
        fontNames.add("लिपि 1");

        typefaces.add(FontLoader.getHindiFont02(context));
        fontNames.add("लिपि 2");

        typefaces.add(FontLoader.getHindiFont03(context));
        fontNames.add("लिपि 3");

        typefaces.add(FontLoader.getHindiFont04(context));
        fontNames.add("लिपि 4");

        typefaces.add(FontLoader.getHindiFont05(context));
        fontNames.add("लिपि 5");

        typefaces.add(FontLoader.getHindiFont06(context));
        fontNames.add("लिपि 6");

        return typefaces;
    }

    /**
     * Opens a dialog with an EditText preset to statusTextView's text. OK copies the edited string
     * back as plain text and closes the dialog; Cancel only closes it. The buttons are wired after
     * show, which is fine because their listeners are read only when clicked.
     */
    private void showTextEditDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = getLayoutInflater().inflate(R.layout.edit_text_layout, null);
        builder.setView(view);
        final EditText input = view.findViewById(R.id.et_setected_status);
        Button okButton = view.findViewById(R.id.btn_edit_text_ok);
        Button cancelButton = view.findViewById(R.id.btn_edit_text_cancel);

        input.setText(statusTextView.getText());

        final AlertDialog dialog = builder.create();

        dialog.show();

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                statusTextView.setText(input.getText().toString());
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    // Measures the text at the given size with a static layout and reports whether it fits
    public int checkTextFit(
            ArrayList<Object> spans, int textSize, SpannableStringBuilder ssb, RectF availableSpace, TextPaint paintCopy, int align, SpannableString spannableString) {
        int textHeight;
        // The size is written into the passed paint, so the caller's paint ends up at the last
        // size tried.
        paintCopy.setTextSize(textSize);

        RectF rectF = new RectF();
        float width = availableSpace.width();

        int gw = (int) width;

        Layout layout = null;

        SpannableStringBuilder gsb = buildSpannable(spans, textSize, spannableString, false);

        // The four gravity values handled map CENTER and TOP|CENTER_HORIZONTAL to centred lines,
        // TOP|LEFT to normal and TOP|RIGHT to opposite alignment. Lines wrap at the box width with
        // a spacing multiplier of 1, no extra spacing, and font padding included.
        if (align == Gravity.CENTER)
            layout = new StaticLayout(gsb, paintCopy, gw,
                    Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
        else if ((Gravity.TOP | Gravity.CENTER_HORIZONTAL) == align)
            layout = new StaticLayout(gsb, paintCopy, gw,
                    Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
        else if ((Gravity.TOP | Gravity.LEFT) == align)
            layout = new StaticLayout(gsb, paintCopy, gw,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        else if ((Gravity.TOP | Gravity.RIGHT) == align)
            layout = new StaticLayout(gsb, paintCopy, gw,
                    Layout.Alignment.ALIGN_OPPOSITE, 1.0f, 0.0f, true);

        // Only the height is tested, because the test rectangle always takes the full box width.
        // In a box 300 px tall, a layout 290 px tall returns -1 and one 310 px tall returns 1; an
        // exact 300 still fits, since contains accepts equal edges.
        textHeight = layout.getHeight();

        rectF.bottom = textHeight;
        rectF.right = width;
        rectF.offsetTo(0, 0);

        if (availableSpace.contains(rectF)) {
            return -1;
        } else {
            return 1;
        }
    }

    /**
     * Returns a new builder holding a copy of the given text. The spans list, the size and the
     * isRoot flag do not change the result.
     */
    public SpannableStringBuilder buildSpannable(ArrayList<Object> spans, int textSize, SpannableString spannableString, boolean isRoot) {
        return new SpannableStringBuilder().append(spannableString);
    }

    /**
     * Registers the activity as the click handler for the toolbar and panel buttons, and attaches
     * change listeners to the padding, size and shadow bars. It must run after bindViews, because
     * every field it touches is bound there.
     */
    void setClickListeners() {

        editTextIcon.setOnClickListener(this);
        colorIcon.setOnClickListener(this);
        sizeIcon.setOnClickListener(this);
        familyIcon.setOnClickListener(this);
        shadeIcon.setOnClickListener(this);
        shadeDoneButton.setOnClickListener(this);
        radiusShadeButton.setOnClickListener(this);
        xShadeButton.setOnClickListener(this);
        textSizeDoneIcon.setOnClickListener(this);
        radiusDoneButton.setOnClickListener(this);
        xShadeButton.setOnClickListener(this);
        xDoneButton.setOnClickListener(this);
        yShadeButton.setOnClickListener(this);
        yDoneButton.setOnClickListener(this);
        colorShadeButton.setOnClickListener(this);
        textStyleIcon.setOnClickListener(this);
        boldButton.setOnClickListener(this);
        italicButton.setOnClickListener(this);
        underlineButton.setOnClickListener(this);
        styleDoneButton.setOnClickListener(this);
        strikeButton.setOnClickListener(this);
        backColorDoneIcon.setOnClickListener(this);
        alignIcon.setOnClickListener(this);

        // This runs before the change listener below is attached. It moves the bar to 30 without
        // resizing statusTextView.
        textSizeSeekBar.setProgress(30);
        colorBackIcon.setOnClickListener(this);
        rightAlignButton.setOnClickListener(this);
        centerAlignButton.setOnClickListener(this);
        leftAlignButton.setOnClickListener(this);
        alignDoneButton.setOnClickListener(this);
        sizePlusIcon.setOnClickListener(this);
        sizeMinusIcon.setOnClickListener(this);
        colorPickIcon.setOnClickListener(this);
        colorOkButton.setOnClickListener(this);
        textColorButton.setOnClickListener(this);
        gradientButton.setOnClickListener(this);

        applyButton.setOnClickListener(this);
        topRelativeButton.setOnClickListener(this);
        bottomRelativeButton.setOnClickListener(this);
        rightRelativeButton.setOnClickListener(this);
        leftRelativeButton.setOnClickListener(this);
        centerHorizontalButton.setOnClickListener(this);
        centerVerticalButton.setOnClickListener(this);
        doneRelativeButton.setOnClickListener(this);
        relativePositionIcon.setOnClickListener(this);
        gradientDoneIcon.setOnClickListener(this);
        donePaddingIcon.setOnClickListener(this);
        textPaddingIcon.setOnClickListener(this);

        // Sets the left padding in pixels from the bar and keeps the current right padding. Top
        // and bottom padding are set to 0 on every change.
        leftPaddingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                statusTextView.setPadding(progress, 0, statusTextView.getPaddingRight(), 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seek) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seek) {
            }
        });

        // Mirror of the left bar: it sets the right padding from the bar and keeps the left.
        rightPaddingSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                statusTextView.setPadding(statusTextView.getPaddingLeft(), 0, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Progress is applied as sp, so the 10 to 100 range set in setUpEditor is statusTextView's
        // size range in sp. The diagonal handle and the plus and minus icons all change the size
        // through this listener. Its a override resets the view's height to wrap content.
        textSizeSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void a(DiscreteSeekBar seekBar) {
                statusTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
                statusTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, progress);
            }

            @Override
            public void b(DiscreteSeekBar seekBar) {
            }
        });

        // onProgressChanged is empty for all three shadow bars. Each sets the shadow in its b
        // override, from the radius, x and y bars' current progress and shadowColor.
        radiusSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void a(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
            }

            @Override
            public void b(DiscreteSeekBar seekBar) {
                statusTextView.setShadowLayer(seekBar.getProgress(), xSeekBar.getProgress(), ySeekBar.getProgress(), shadowColor);
            }
        });

        xSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void a(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
            }

            @Override
            public void b(DiscreteSeekBar seekBar) {
                statusTextView.setShadowLayer(radiusSeekBar.getProgress(), seekBar.getProgress(), ySeekBar.getProgress(), shadowColor);
            }
        });

        ySeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void a(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
            }

            @Override
            public void b(DiscreteSeekBar seekBar) {
                statusTextView.setShadowLayer(radiusSeekBar.getProgress(), xSeekBar.getProgress(), seekBar.getProgress(), shadowColor);
            }
        });

        relativeRoot.setOnTouchListener(new ViewDragListener());
    }

    /**
     * Handles three request codes: 1111 sets a plain text color, 1011 the shadow color and 1012
     * the outline color. Any result other than RESULT_OK, such as a cancelled picker, changes
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {

        if (requestCode == 1111 && resultCode == RESULT_OK) {
            // Same steps as the OK branch of openTextColorPicker: the shader is removed so that
            // the picked color shows.
            textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            textView.getPaint().setShader(null);
            textView.invalidate();
            textView.requestLayout();
            textView.setTextColor(ColorPickerActivity.a(data));
            textView.invalidate();
        } else if (requestCode == 1011 && resultCode == RESULT_OK) {

            // This stores the picked color value.
            shadowColor = ColorPickerActivity.a(data);
            // The shadow is redrawn at once with the bars' current radius and offsets.
            statusTextView.setShadowLayer(radiusSeekBar.getProgress(), xSeekBar.getProgress(), ySeekBar.getProgress(), ColorPickerActivity.a(data));
            statusTextView.invalidate();
        } else if (requestCode == 1012 && resultCode == RESULT_OK) {
            textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            textView.getPaint().setShader(null);
            textView.invalidate();

            textView.setTextColor(textView.getCurrentTextColor());

            outlineColor = ColorPickerActivity.a(data);
            bubbleSeekBar.setProgress(10);
            textView.setStrokeStyle(bubbleSeekBar.getProgress(), outlineColor, Paint.Join.MITER, 10f);
            textView.invalidate();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches clicks by view id. Most cases swap one panel for another or update textView's or
     * textFrame's state, and ids not listed fall to default and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_shade_done:
                // Both calls animate shadeLayout out; toggleShadePanel also re-enables the main
                // icons.
                swapPanels(shadeLayout, editorLayout);
                toggleShadePanel(false);
                break;

            case R.id.color_pick:
                openOutlineColorPicker(false);
                break;

            case R.id.imgbtn_color_text:
                swapPanels(editorLayout, colorLayout);
                break;

            case R.id.btn_align_done:
                swapPanels(alignLayout, editorLayout);
                break;

            case R.id.btn_apply:
                // %08X prints the full ARGB int as eight hex digits. For example, opaque red 0xFFFF0000
                // becomes "#FFFF0000", and parseColor reads that back as the same color.
                TextGradient.builder().setSize(textView.getWidth() / 2, textView.getHeight() / 2)
                        .setColors(new int[]{Color.parseColor(String.format("#%08X", gradientStartColor)),
                                Color.parseColor(String.format("#%08X", gradientEndColor))})
                        .applyTo(textView);
                // The pixel size is converted back to sp through scaledDensity and increased by
                // 0.0001 sp. The change is too small to see but still makes TextView apply a new
                // size and lay out again with the gradient. For example, 60 px at scaledDensity 2
                // gives 30 sp, which is set as 30.0001.
                float textSizeSp = textView.getTextSize() / getResources().getDisplayMetrics().scaledDensity;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, (float) (textSizeSp + 0.0001));
                break;

            case R.id.btn_bcolor_done:
                swapPanels(backColorLayout, editorLayout);
                break;

            case R.id.btn_bold:
                // Each style button flips only its own flag, then reapplies all four flags
                // together.
                isBold = !isBold;
                applyTextStyle(isBold, isItalic, isUnderline, isStrikeThrough);
                break;

            case R.id.btn_bottom_relative:
                Log.e("relative button", "bottom");
                // Bottom keeps a left or right choice if one is set. Otherwise it centres the
                // frame horizontally and sets isCentered.
                isAlignedTop = false;
                isAlignedBottom = true;
                isCentered = false;
                if (isAlignedLeft) {
                    frameParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                } else if (isAlignedRight) {
                    frameParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                } else {
                    frameParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    isCentered = true;
                }
                textFrame.setLayoutParams(frameParams);
                Log.e("relative", "left:" + isAlignedLeft + " right:" + isAlignedRight + " top:" + isAlignedTop
                        + " bottom:" + isAlignedBottom + " center:" + isCentered);
                break;

            case R.id.btn_c_shade:
                // Request code 1011 routes the picker's result to the shadow-color branch of
                // onActivityResult.
                ColorPickerActivity.a(this, 1011);
                break;

            case R.id.btn_center:
                textView.setGravity(Gravity.CENTER);
                break;

            case R.id.btn_center_horizontal_relative:
                // Clears left and right and keeps any vertical choice. isCentered is set only when
                // no edge flag remains, so after top or bottom it keeps its previous value.
                isAlignedLeft = false;
                isAlignedRight = false;
                if (isAlignedTop) {
                    frameParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                } else if (isAlignedBottom) {
                    frameParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                } else {
                    frameParams.gravity = Gravity.CENTER;
                }
                if (!isAlignedLeft && !isAlignedRight && !isAlignedTop && !isAlignedBottom) {
                    isCentered = true;
                }
                textFrame.setLayoutParams(frameParams);
                Log.e("relative button", "center horizontal");
                Log.e("relative", "left:" + isAlignedLeft + " right:" + isAlignedRight + " top:" + isAlignedTop
                        + " bottom:" + isAlignedBottom + " center:" + isCentered);
                break;

            case R.id.btn_center_vertical_relative:
                // Clears top and bottom and keeps any horizontal choice, with the same isCentered
                // rule as the centre-horizontal button.
                isAlignedTop = false;
                isAlignedBottom = false;
                Log.e("relative button", "center vertical");
                if (isAlignedLeft) {
                    frameParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                } else if (isAlignedRight) {
                    frameParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                } else {
                    frameParams.gravity = Gravity.CENTER;
                }
                if (!isAlignedLeft && !isAlignedRight && !isAlignedTop && !isAlignedBottom) {
                    isCentered = true;
                }
                textFrame.setLayoutParams(frameParams);
                Log.e("relative", "left:" + isAlignedLeft + " right:" + isAlignedRight + " top:" + isAlignedTop
                        + " bottom:" + isAlignedBottom + " center:" + isCentered);
                break;

            case R.id.btn_color:
                openTextColorPicker(false);
                break;

            case R.id.btn_color_back:
                swapPanels(editorLayout, backColorLayout);
                break;

            case R.id.btn_color_ok:
                swapPanels(colorLayout, editorLayout);
                break;

            case R.id.btn_done_padding:
                swapPanels(paddingLayout, editorLayout);
                break;

            case R.id.btn_done_relative:
                swapPanels(relativePositionLayout, editorLayout);
                break;

            case R.id.btn_gradient:
                swapPanels(editorLayout, gradientLayout);
                break;

            case R.id.btn_gradient_done:
                swapPanels(gradientLayout, colorLayout);
                break;

            case R.id.btn_italic:
                isItalic = !isItalic;
                applyTextStyle(isBold, isItalic, isUnderline, isStrikeThrough);
                break;

            case R.id.btn_left:
                textView.setGravity(Gravity.LEFT);
                break;

            case R.id.btn_left_relative:
                Log.e("relative button", "left");
                // With neither top nor bottom chosen, gravity is rewritten only while isCentered
                // is true. setLayoutParams is called either way.
                isAlignedLeft = true;
                isAlignedRight = false;
                if (isAlignedTop) {
                    frameParams.gravity = Gravity.TOP | Gravity.LEFT;
                    isCentered = false;
                } else if (!isAlignedBottom) {
                    if (isCentered) {
                        frameParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                    }
                } else {
                    frameParams.gravity = Gravity.BOTTOM | Gravity.LEFT;
                    isCentered = false;
                }
                textFrame.setLayoutParams(frameParams);
                Log.e("relative", "left:" + isAlignedLeft + " right:" + isAlignedRight + " top:" + isAlignedTop
                        + " bottom:" + isAlignedBottom + " center:" + isCentered);
                break;

            case R.id.btn_radius_done:
                toggleRadiusPanel(false);
                break;

            case R.id.btn_radius_shade:
                toggleRadiusPanel(true);
                break;

            case R.id.btn_right:
                textView.setGravity(Gravity.RIGHT);
                break;

            case R.id.btn_right_relative:
                Log.e("relative button", "right");
                // Same rules as the left button, with the right edge instead.
                isAlignedLeft = false;
                isAlignedRight = true;
                if (isAlignedTop) {
                    frameParams.gravity = Gravity.TOP | Gravity.RIGHT;
                    isCentered = false;
                } else if (!isAlignedBottom) {
                    if (isCentered) {
                        frameParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
                    }
                } else {
                    frameParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                    isCentered = false;
                }
                textFrame.setLayoutParams(frameParams);
                Log.e("relative", "left:" + isAlignedLeft + " right:" + isAlignedRight + " top:" + isAlignedTop
                        + " bottom:" + isAlignedBottom + " center:" + isCentered);
                break;

            case R.id.btn_strikeThrough:
                isStrikeThrough = !isStrikeThrough;
                applyTextStyle(isBold, isItalic, isUnderline, isStrikeThrough);
                break;

            case R.id.btn_style_done:
                swapPanels(styleLayout, editorLayout);
                break;

            case R.id.btn_textsize_done:
                swapPanels(sizeChangerLayout, editorLayout);
                toggleSizePanel(false);
                break;

            case R.id.btn_top_relative:
                Log.e("relative button", "top");
                // Top keeps a left or right choice. Without one, the frame is centred horizontally
                // at the top and isCentered is set to true.
                isAlignedTop = true;
                isAlignedBottom = false;
                if (isAlignedLeft) {
                    frameParams.gravity = Gravity.TOP | Gravity.LEFT;
                    isCentered = false;
                } else if (!isAlignedRight) {
                    frameParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    isCentered = true;
                } else {
                    frameParams.gravity = Gravity.TOP | Gravity.RIGHT;
                    isCentered = false;
                }
                textFrame.setLayoutParams(frameParams);
                Log.e("relative", "left:" + isAlignedLeft + " right:" + isAlignedRight + " top:" + isAlignedTop
                        + " bottom:" + isAlignedBottom + " center:" + isCentered);
                break;

            case R.id.btn_underline:
                isUnderline = !isUnderline;
                applyTextStyle(isBold, isItalic, isUnderline, isStrikeThrough);
                break;

            case R.id.btn_x_done:
                toggleXPanel(false);
                break;

            case R.id.btn_x_shade:
                toggleXPanel(true);
                break;

            case R.id.btn_y_done:
                toggleYPanel(false);
                break;

            case R.id.btn_y_shade:
                toggleYPanel(true);
                break;

            case R.id.imgbtn_edit_text:
                showTextEditDialog();
                break;

            case R.id.imgbtn_family_text:
                showFontDialog();
                break;

            case R.id.imgbtn_shade_text:
                swapPanels(editorLayout, shadeLayout);
                toggleShadePanel(true);
                break;

            case R.id.imgbtn_size_text:
                swapPanels(editorLayout, sizeChangerLayout);
                toggleSizePanel(true);
                break;

            case R.id.imgbtn_text_align:
                swapPanels(editorLayout, alignLayout);
                break;

            case R.id.imgbtn_text_padding:
                swapPanels(editorLayout, paddingLayout);
                break;

            case R.id.imgbtn_text_relative_position:
                swapPanels(editorLayout, relativePositionLayout);
                break;

            case R.id.imgbtn_text_style:
                swapPanels(editorLayout, styleLayout);
                break;

            case R.id.size_minus:
                // Plus and minus move the size bar by one step, and the bar's change listener
                // applies the new size in sp.
                textSizeSeekBar.setProgress(textSizeSeekBar.getProgress() - 1);
                break;

            case R.id.size_plus:
                textSizeSeekBar.setProgress(textSizeSeekBar.getProgress() + 1);
                break;

            default:
                break;
        }
    }

    /**
     * Prepares AppConfig.editBitmap before any UI exists. If a color was chosen, a screen-width
     * square is filled with it; if no bitmap exists yet, Glide loads backgroundUrl asynchronously;
     * an existing bitmap is reused as it is. In the async case, onCreate returns without a content
     * view and setUpEditor runs from the load callback, while a failed load shows a toast and
     * finishes.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (AppConfig.colorChosen) {
            int side = getResources().getDisplayMetrics().widthPixels;
            // A new ARGB_8888 bitmap is made on every such visit. On a 1080 px wide screen it is
            // 1080x1080 at 4 bytes per pixel, about 4.67 MB.
            AppConfig.editBitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
            AppConfig.editBitmap.eraseColor(AppConfig.selectedColor);
        } else if (AppConfig.editBitmap == null) {
            Glide.with(this).asBitmap().load(AppConfig.backgroundUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    AppConfig.editBitmap = resource;
                    setUpEditor();
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    Toast.makeText(getApplicationContext(), "Image not loaded", Toast.LENGTH_LONG).show();
                    finish();
                }
            });
            return;
        }
        setUpEditor();
    }

    /**
     * Inflates the layout and wires everything. setMin and setMax run between bindViews and
     * setClickListeners, so the size bar already has its 10 to 100 range when setClickListeners
     * sets its progress to 30.
     */
    private void setUpEditor() {
        setContentView(R.layout.activity_edit_text);
        bindViews();
        textSizeSeekBar.setMin(10);
        textSizeSeekBar.setMax(100);
        setClickListeners();

        colorSlider1.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int position, int alpha, int color) {
                gradientStartColor = colorSlider1.getColor();
            }
        });

        colorSlider2.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int position, int alpha, int color) {
                gradientEndColor = colorSlider2.getColor();
            }
        });

        bubbleSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void a(BubbleSeekBar seekBar, int progress, float progressFloat) {
                // The outline bar's a override redraws the stroke at the bar's width with ROUND
                // joins and a miter limit of 1.
                textView.setStrokeStyle(bubbleSeekBar.getProgress(), outlineColor, Paint.Join.ROUND, 1f);
            }

            @Override
            public void b(BubbleSeekBar seekBar, int progress, float progressFloat) {
            }

            @Override
            public void c(BubbleSeekBar seekBar, int progress, float progressFloat) {
            }
        });
    }

    /**
     * TypefaceSpan that draws and measures with a given Typeface object. Both overrides set that
     * typeface directly without calling super, so the family string passed to the constructor does
     * not affect the result.
     */
    public class FontSpan extends TypefaceSpan {

        Typeface typeface;

        public FontSpan(String fontFamily, Typeface type) {
            super(fontFamily);
            typeface = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setTypeface(typeface);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.setTypeface(typeface);
        }
    }

    /**
     * Draws a 4 px stroked rectangle in the blue_light color from its bounds minus its margins. It
     * assumes FrameLayout layout params, because onDraw casts them to that type.
     */
    private class BorderView extends View {
        public BorderView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            Log.v("adsasd", "params.leftMargin: " + params.leftMargin);
            Rect rect = new Rect();
            rect.left = getLeft() - params.leftMargin;
            rect.top = getTop() - params.topMargin;
            rect.right = getRight() - params.rightMargin;
            rect.bottom = getBottom() - params.bottomMargin;
            Paint paint = new Paint();
            paint.setStrokeWidth(4);
            paint.setColor(getResources().getColor(R.color.blue_light));
            paint.setStyle(Paint.Style.STROKE);

            canvas.drawRect(rect, paint);
        }
    }
}
