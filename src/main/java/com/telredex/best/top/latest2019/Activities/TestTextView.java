/*
 * Lets the user drag, resize and rotate a text box through three handle images, and fits the text
 * size to the box. One touch listener serves all three handles and tells them apart by the tags
 * set in onCreate. Each handle acts on its parent view, which is the box itself. Resizing calls
 * resizeText, which binary-searches a pixel text size through compareFit so the laid-out text fits
 * the box minus fixed margins. Gesture state such as the last raw touch point, the rotation center
 * and the angle offset is kept in fields between events, so each drag relies on the earlier
 * ACTION_DOWN having stored it.
 */
package com.telredex.best.top.latest2019.Activities;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telredex.best.top.latest2019.R;
import com.telredex.best.top.latest2019.utils.AppConfig;
import com.telredex.best.top.latest2019.helpers.TextHelper;

import java.util.ArrayList;

public class TestTextView extends AppCompatActivity{
    ImageView moveHandle,scaleHandle,rotateHandle;
    TextView editButton;
    public RelativeLayout textContainer;
    boolean initialized =true;
    boolean touched=true;
    boolean active=true;
    TextView editText;
    double startAngle =0;
    double initialRotation=0;
    /**
     * Passed through resizeText, applyText and buildText, and cleared when the placeholder text is
     * removed; buildText does not read it.
     */
    ArrayList<Object> spans = new ArrayList<>();

    /**
     * Pixels taken off the fitted text size in resizeText and added back when that size is passed
     * to TextHelper.
     */
    int padding = 5;
    double currentAngle =0;
    String viewX ="0.0f";
    String viewY="0.0f";
    float centerX=0;
    float centerY =0;
    double angleOffset =0;
    /**
     * Last raw screen point seen by the scale or move handle; both branches read and update it, so
     * the next move delta is measured from here.
     */
    float lastRawX=-1,lastRawY=-1;
    /**
     * Box position captured on scale ACTION_DOWN. Each scale move pins the box back to it, so
     * resizing grows from the top-left corner.
     */
    float parentX,parentY;
    String placeholderText = "Tap on word to highlight";
    String heightLabel ="200";
    String widthLabel = "200";


    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @SuppressLint("WrongConstant")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            touched = true;


            // Any touch on a handle first hides the soft keyboard for whichever view has focus, so
            // typing ends when the box is manipulated.
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

            // The rotate and scale checks sit inside this branch and the move check follows it, so
            // each tag reaches just one handler.
            if (!v.getTag().equals("move_iv")) {
                if (!v.getTag().equals("scale_iv")) {
                    if (v.getTag().equals("rotate_iv")) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                Rect bounds = new Rect();
                                ((View) v.getParent()).getGlobalVisibleRect(bounds);
                                // Center of the box's visible area in screen coordinates, the same
                                // space as getRawX and getRawY, so the angle below is taken about
                                // that center.
                                centerX = bounds.exactCenterX();
                                centerY = bounds.exactCenterY();
                                initialRotation = ((View) v.getParent()).getRotation();

                                double dx0 = centerX - event.getRawX();
                                double dy0 = centerY - event.getRawY();
                                // Angle in degrees, from -180 to 180, of the vector from the
                                // finger to the center.
                                startAngle = Math.atan2(dy0, dx0) * 180 / Math.PI;

                                // Keeping the difference stops the box from jumping when touched,
                                // because rotation becomes the finger's angle plus this offset.
                                // Example: box at 30 degrees, finger at 90 gives offset -60;
                                // moving the finger to 100 sets rotation 40.
                                angleOffset = initialRotation - startAngle;

                                break;
                            case MotionEvent.ACTION_MOVE:
                                double dx = centerX - event.getRawX();
                                double dy = centerY - event.getRawY();
                                currentAngle = Math.atan2(dy, dx) * 180 / Math.PI;

                                float finalRotation = (float) (currentAngle + angleOffset);
                                // snap to zero near the horizontal
                                if (finalRotation > -5 && finalRotation < 5) {
                                    finalRotation = 0;
                                }

                                ((View) v.getParent()).setRotation(finalRotation);
                                break;
                        }

                    }
                }


                if (v.getTag().equals("scale_iv")) {

                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:

                            lastRawX = event.getRawX();
                            lastRawY = event.getRawY();
                            parentX =((View)v.getParent()).getX();
                            parentY =((View)v.getParent()).getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float dx = event.getRawX() - lastRawX;
                            float dy = event.getRawY() - lastRawY;
                            ((View) v.getParent()).setX(parentX);
                            ((View) v.getParent()).setY(parentY);

                            // New size is the current layout size plus the finger's movement since
                            // the last event, capped at the container's width and height.
                            int w = (int) (((View) v.getParent()).getLayoutParams().width + dx);
                            int h = (int) (((View) v.getParent()).getLayoutParams().height + dy);
                            if (w > textContainer.getWidth()) {
                                w = textContainer.getWidth();
                            }
                            if (h > textContainer.getHeight()) {
                                h = textContainer.getHeight();
                            }
                            // The reference point moves before the minimum-size check, so movement
                            // made while below the minimum is dropped rather than saved up.
                            lastRawX = event.getRawX();
                            lastRawY = event.getRawY();
                            // Sizes under 40 wide or 100 tall are not applied and the text is not
                            // refitted.
                            if(w < 40 || h < 100) {
                                break;
                            }
                            ((View) v.getParent()).getLayoutParams().width = w;
                            ((View) v.getParent()).getLayoutParams().height = h;
                            ((View) v.getParent()).postInvalidate();
                            ((View) v.getParent()).requestLayout();
                            // getWidth and getHeight report the size from the last finished layout
                            // pass, so these labels can still hold the size from before this move.
                            widthLabel = ((View) v.getParent()).getWidth() + "";
                            heightLabel = ((View) v.getParent()).getHeight() + "";


                            // Past the check above, w is at least 40 and h at least 100, so
                            // Math.abs leaves them as they are.
                            resizeText(Math.abs(w), Math.abs(h), spans,padding);


                            break;
                    }
                }
            }
            if(v.getTag().equals("move_iv")){
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:

                        // Down does nothing here and falls through to the reference-point update
                        // after the switch.
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = event.getRawX() - lastRawX;
                        float dy = event.getRawY() - lastRawY;
                        ((View)v.getParent()).setX( ((View)v.getParent()).getX()+dx);
                        ((View)v.getParent()).setY( ((View)v.getParent()).getY()+dy);
                        viewX = ""+((View)v.getParent()).getX();
                        viewY = ""+((View)v.getParent()).getY();


                        break;
                    // Up and any other action return before the reference point is updated.
                    case MotionEvent.ACTION_UP:
                        return true;
                    default:
                        return true;
                }
                // Reached only after DOWN or MOVE; sets the origin for the next move delta.
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();

            }
            return true;
        }
    };


    /**
     * Fits editText's size to a w by h box. Margins of 10 and 85 pixels are taken off first, and
     * if either result is zero or less nothing changes. Example: a 200 by 200 box leaves a 190 by
     * 115 space, and with pad 5 a best fit of 42 becomes 37 pixels.
     */
    private void resizeText(int w, int h,ArrayList<Object> spans,int pad) {
        w -= 10;
        h -= 85;
        if (w > 0 && h > 0) {
            final RectF availableSpace = new RectF();

            availableSpace.right = w;
            availableSpace.bottom = h;

            int gravity = editText.getGravity();
            // Get the text view's paint object

            TextPaint textPaint = editText.getPaint();
            // Plain-text copy of the current content; spans on the EditText are not carried over.
            SpannableString text = new SpannableString(editText.getText().toString());

            float originalSize = editText.getTextSize();
            int initialTextsize = (int) originalSize;
            // The search runs from 5 up to 399, because binarySearchSize lowers the upper bound by
            // one.
            int mMaxTextSizeInt = 400;


            // compareFit builds its own text for each size it probes, so this builder is only
            // passed along.
            SpannableStringBuilder sBuilder = buildText(spans,initialTextsize,text,true);
            int nextTextSize = searchTextSize(spans,5,mMaxTextSizeInt,sBuilder,availableSpace,textPaint,gravity,text) - pad;


            // Set in pixels, the same unit compareFit measured in.
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, nextTextSize);


            TextHelper.applyTextSize(pad + (int) editText.getTextSize(), this);
            // Re-setting the text replaces any spans the EditText held with the plain copy taken
            // above.
            if(editText.getTag().equals("text_tv")){
      applyText(text,spans);
            }



        }

    }

    /**
     * Sets editText to a plain copy of text; the spans list is not read.
     */
    private void applyText(SpannableString text, ArrayList<Object> spans){
        SpannableStringBuilder sBuilder = new SpannableStringBuilder().append(text);
        editText.setText(sBuilder.subSequence(0, sBuilder.length()));

    }
    private int searchTextSize (ArrayList<Object> spans, int lower,int upper,SpannableStringBuilder sBuilder,RectF availableSpace,TextPaint textPaint,int gravity, SpannableString text){

        return binarySearchSize(spans,lower, upper,sBuilder,availableSpace,textPaint,gravity,text);
    }


    /**
     * compareFit returns -1 when the text fits and 1 otherwise, never 0, so the loop runs until
     * the range is empty and lastBest is returned. A fitting probe records the lower bound before
     * raising it. A probe that overflows records the new upper bound. Example with 5 and 400: the
     * first probe is 202; if it overflows, end and lastBest both become 201.
     */
    private int binarySearchSize(ArrayList<Object> spans,int start, int end,SpannableStringBuilder sBuilder,RectF availableSpace,TextPaint textPaint,int gravity, SpannableString text) {
        int lastBest = start;
        end = end - 1;
        int mid;
        while (start <= end) {
            mid = (start + end) >>> 1;

            int midValCmp = compareFit(spans,mid,sBuilder,availableSpace,textPaint,gravity,text);
            if (midValCmp < 0) {
                lastBest = start;
                start = mid + 1;
            } else if (midValCmp > 0) {
                end = mid - 1;
                lastBest = end;
            } else {
                return mid;
            }
        }
        return lastBest;
    }



    /**
     * Lays the text out at textsize pixels across the available width and reports whether its
     * height fits: -1 when the layout rectangle lies inside availableSpace, 1 when it is taller.
     * textPaint is the EditText's own paint, so each probe changes its size until resizeText sets
     * the final one.
     */
    public int compareFit(ArrayList<Object> spans,int textsize,SpannableStringBuilder sBuilder,RectF availableSpace,TextPaint textPaint,int gravity, SpannableString text) {
        textPaint.setTextSize(textsize);

        // Measure the text with a static layout
        RectF rect = new RectF();

        float width = availableSpace.width();
        int layoutWidth = (int) width;
        SpannableStringBuilder builder = buildText(spans,textsize,text,false);
        StaticLayout layout = null;
        // Any other gravity leaves layout null, and getHeight throws.
        if (gravity == Gravity.CENTER) {
            layout = new StaticLayout(builder, textPaint, layoutWidth, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
        } else if (gravity == (Gravity.TOP | Gravity.CENTER_HORIZONTAL)) {
            layout = new StaticLayout(builder, textPaint, layoutWidth, Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
        } else if (gravity == (Gravity.TOP | Gravity.LEFT)) {
            layout = new StaticLayout(builder, textPaint, layoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        } else if (gravity == (Gravity.TOP | Gravity.RIGHT)) {
            layout = new StaticLayout(builder, textPaint, layoutWidth, Layout.Alignment.ALIGN_OPPOSITE, 1.0F, 0.0F, true);
        }
        int height = layout.getHeight();
        rect.bottom = height;
        rect.right = width;
        // Anchored at the origin like availableSpace, so contains compares sizes only; the width
        // equals the available width, so the height decides.
        rect.offsetTo(0, 0);
        if (availableSpace.contains(rect)) {
            return -1;
        }

        return 1;
    }

    /**
     * Returns a new builder holding text alone; spans, textsize and addSpan do not change the
     * result.
     */
    public SpannableStringBuilder buildText(ArrayList<Object> spans,int textsize,SpannableString text,boolean addSpan){
        return new SpannableStringBuilder().append(text);
    }

    /**
     * The tags set here are what the touch listener and resizeText check, and the three handles
     * share one listener. The edit button's label comes from AppConfig.statusText.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_text_view);

        moveHandle = findViewById(R.id.move);
        moveHandle.setTag("move_iv");
        moveHandle.setOnTouchListener(touchListener);

        rotateHandle = findViewById(R.id.rotate);
        rotateHandle.setTag("rotate_iv");
        rotateHandle.setOnTouchListener(touchListener);

        editText = (EditText)findViewById(R.id.text);
        editText.setTag("text_tv");

        scaleHandle = findViewById(R.id.scale);
        scaleHandle.setTag("scale_iv");
        scaleHandle.setOnTouchListener(touchListener);


        textContainer = findViewById(R.id.fortext);

        editButton = findViewById(R.id.edit);
        editButton.setOnClickListener(editClickListener);
        editButton.setText(AppConfig.statusText);
    }






    /**
     * Focuses the text and asks for the soft keyboard. If the text still equals the placeholder,
     * both it and the spans list are cleared so typing starts from empty.
     */
    private View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            editText.requestFocus();
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            if (editText.getTag().equals("text_tv")) {
                if (editText.getText().toString().equals(placeholderText)) {
                    spans.clear();
                    editText.setText("");
                }
            }
        }
    };
}
