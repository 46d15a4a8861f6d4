/*
 * A Button that draws itself as a rounded face over a darker shadow strip and appears to sink when
 * touched. Defaults come from resources and XML attributes override them. onFinishInflate turns
 * the result into two LayerDrawables plus matching padding. The view is its own touch listener and
 * swaps drawables and padding as a finger goes down, strays off or lifts. Without a shadowColor
 * attribute, the shadow is the button color with its HSV value cut to 80%.
 */
package com.lorbefen.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.lorbefen.ads.R;
import com.lorbefen.android.StyleableIds;

public class FButton extends Button implements View.OnTouchListener {
	
	// Defaults
	private int normalColor;  
	private int shadowColor;
	/**
	 * Pixels; shadowHeight is both the shadow strip's thickness and how far the face moves when
	 * pressed.
	 */
	private int shadowHeight;
	private int cornerRadius;
	/**
	 * Padding taken from XML and kept, because the view's padding is later overwritten with these
	 * values plus shadowHeight.
	 */
	private int paddingLeft;
	private int paddingRight;
	private int paddingTop;
	private int paddingBottom;
	
	/**
	 * pressedDrawable is the look at rest and after release; normalDrawable is shown only while a
	 * finger is down.
	 */
	private Drawable normalDrawable;
	private Drawable pressedDrawable;

	private boolean raised = true;
	/**
	 * Set only when XML supplies shadowColor; it stops onFinishInflate from replacing that color
	 * with a derived one.
	 */
	private boolean hasCustomShadow = false;
	
	public FButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Resource defaults load first so that any attribute read next overrides them.
		initDefaults();
		readAttributes(context, attrs);
		// A View keeps one OnTouchListener, so setting another from outside replaces this one and
		// the pressed effect stops.
		setOnTouchListener(this);
	}

	public FButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDefaults();
		readAttributes(context, attrs);
		setOnTouchListener(this);
	}

	/**
	 * Code-only construction reads no attributes, so the padding fields stay 0; drawables are
	 * built in onFinishInflate, which Android calls after XML inflation.
	 */
	public FButton(Context context) {
		super(context);
		initDefaults();
		setOnTouchListener(this);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Derive a darker shadow color from the normal color unless one was set
		float[] hlsNormal = new float[3]; 
		Color.colorToHSV(normalColor, hlsNormal);
		// Scaling the value by 0.8 darkens the color while keeping hue and saturation, so a value
		// of 1.0 becomes 0.8.
		hlsNormal[2] *= .8f;
	
		if (!hasCustomShadow) {
			shadowColor = Color.HSVToColor(hlsNormal);
		}
		
		// Raised, with shadowHeight 4: at rest the face covers all but the bottom 4 px, where the
		// shadow shows; when pressed, the face spans from 4 px down to the bottom, so it seems to
		// sink 4 px.
		if (raised) {  
        		normalDrawable = createButtonDrawable( cornerRadius, 0, normalColor );
        		pressedDrawable = createButtonDrawable( cornerRadius, normalColor, shadowColor );
        	} else {
        		// Flat mode removes the offset, so both drawables fill the view and pressing only
        		// swaps to the shadow color.
        		shadowHeight = 0;
        		normalDrawable = createButtonDrawable( cornerRadius, shadowColor, 0 );
        		pressedDrawable = createButtonDrawable( cornerRadius, normalColor, 0 );
        	}

		// Starts in the resting look, with top and bottom padding both raised by shadowHeight.
		setBackgroundCompat( pressedDrawable );
		setPadding(paddingLeft, paddingTop + shadowHeight, paddingRight, paddingBottom  + shadowHeight);
	}
	
	@Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                	setBackgroundCompat(normalDrawable);
            		// Bottom padding drops by shadowHeight, so the content area extends downward
            		// and the text moves with the sunken face.
            		setPadding(paddingLeft, paddingTop + shadowHeight, paddingRight, paddingBottom);
                        break;

                case MotionEvent.ACTION_MOVE:
                        Rect viewRect = new Rect();                      
                        view.getLocalVisibleRect(viewRect);

                        // The touch counts as still on the button when the point shifted 3 x
                        // shadowHeight up or down lies in the visible rect; with a 4 px shadow a
                        // finger may stray 12 px above or below, while x gets no slack.
                        if(viewRect.contains((int)motionEvent.getX(), (int)motionEvent.getY() + shadowHeight * 3) || 
                                viewRect.contains((int)motionEvent.getX(), (int)motionEvent.getY() - shadowHeight * 3)) {
                        		// Returning here keeps the sunken look.
                        		return false;
                        }

                	// Moved off the button: restore the released look
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_OUTSIDE:
                	// Release, cancel, an outside touch and a move off the button all restore the
                	// resting drawable and padding.
                	setBackgroundCompat(pressedDrawable);
                	setPadding(paddingLeft, paddingTop + shadowHeight, paddingRight, paddingBottom + shadowHeight);
                	break;
        }

        // Always false, so Button's own touch handling still runs and clicks still fire.
        return false;
	}	
	
	/**
	 * Some default constants
	 */
	private void initDefaults() {
		raised = true;  
		
		Resources r = getResources();
		// Without resources the fields keep Java's zero defaults.
		if( r != null ) {   
			normalColor = r.getColor(R.color.fbutton_default_color);
			shadowColor = r.getColor(R.color.fbutton_default_shadow_color);
			shadowHeight = r.getDimensionPixelSize(R.dimen.fbutton_default_shadow_height);
			cornerRadius = r.getDimensionPixelSize(R.dimen.fbutton_default_conner_radius);
		}
	}
	
	/**
	 * Read styles from XML
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs,      
				StyleableIds.FButton);
		
		if (a != null) {
			// Only attributes present in the XML are visited, so absent ones keep the resource
			// defaults.
			for (int i = 0; i < a.getIndexCount(); i++) {
				int index = a.getIndex(i);
				// getIndex gives the position in StyleableIds.FButton, so the cases follow its order.
				switch (index) {
					case R.styleable.FButton_shadowEnabled: // raised
						raised = a.getBoolean(index, true);
						break;

					case R.styleable.FButton_buttonColor:
						normalColor = a.getColor(index, R.color.fbutton_default_color);
						break;
						
					case R.styleable.FButton_shadowColor:
						shadowColor = a.getColor(index, R.color.fbutton_default_shadow_color);
						hasCustomShadow = true;
						break;
					
					case R.styleable.FButton_shadowHeight:
						shadowHeight = a.getDimensionPixelSize(index, R.dimen.fbutton_default_shadow_height);
						break;
					
					case R.styleable.FButton_cornerRadius:
						cornerRadius = a.getDimensionPixelSize(index, R.dimen.fbutton_default_conner_radius);
						break;
				}
			}
			
			// Each TypedArray is recycled before the next is obtained and is not read afterwards.
			a.recycle();
			  
			// Indices 0 and 1 are positions in the requested array, so 0 is paddingLeft and 1 is
			// paddingRight; a missing value reads as 0.
			a = context.obtainStyledAttributes(attrs,      
			        new int[] { android.R.attr.paddingLeft, android.R.attr.paddingRight } );
			
			if (a != null) {
				paddingLeft = a.getDimensionPixelSize(0, 0);
				paddingRight = a.getDimensionPixelSize(1, 0);
				a.recycle();
				
				a = context.obtainStyledAttributes(attrs,      
				        new int[] { android.R.attr.paddingTop, android.R.attr.paddingBottom } );
				
				if (a != null) {
					paddingTop = a.getDimensionPixelSize(0, 0);
					paddingBottom = a.getDimensionPixelSize(1, 0);
					a.recycle();
				}
			}
		}
	}
	
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void setBackgroundCompat(Drawable drawable) {
		// Null is ignored, which covers drawables not yet built before onFinishInflate.
		if( drawable != null ) {
			// setBackground exists from API 16; older versions need the deprecated
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {			
				setBackground(drawable);
			} else {
				setBackgroundDrawable(drawable);
			}
		}
	}
	
	/**
	 * Create some beauty drawable
	 */
	private LayerDrawable createButtonDrawable( int cornerRadius, int shadowColor, int mainColor) {                
	        
        // The eight values are an x and a y radius for each of the four corners, all equal.
        float[] outerRadii = new float[] {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
          
        RoundRectShape roundRect = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable colorableBackgroundShape = new ShapeDrawable(roundRect);
  
        Paint colorablePaint = colorableBackgroundShape.getPaint();
		colorablePaint.setColor(shadowColor);
        
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);  
        ShapeDrawable mainBackground = new ShapeDrawable(roundRectShape);

        mainBackground.getPaint().setColor(mainColor);

        // LayerDrawable paints in array order, so the shadowColor layer is drawn over the
        // mainColor layer.
        Drawable[] drawable = {
                mainBackground,
                colorableBackgroundShape
        };

        LayerDrawable layerDrawable = new LayerDrawable(drawable);  
        
		// When raised and the top layer has a nonzero color, the bottom layer fills the view and
		// shows as the shadow strip; otherwise it is shifted down by shadowHeight.
		if( raised && shadowColor != Color.TRANSPARENT ) {
			layerDrawable.setLayerInset(0, 0, 0, 0, 0);
		} else {
			layerDrawable.setLayerInset(0, 0, shadowHeight, 0, 0);
		}

		// The top layer always stops shadowHeight short of the bottom; in flat mode shadowHeight
		// is 0, so both layers fill the view.
		layerDrawable.setLayerInset(1, 0, 0, 0, shadowHeight);
		
        return layerDrawable;  
	}

	/**
	 * @return shadow color
	 */
	@Override
	public int getShadowColor() { 
		// Overrides TextView's text-shadow getter, so callers get the button's shadow color
		// instead.
		return shadowColor;  
	}
}
