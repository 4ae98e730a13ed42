/*
 * Gives each child of this Gallery a depth and sideways offset: the child at the configured center
 * index is brought nearer by the configured zoom, and the others are pushed back and shifted in
 * proportion to their distance. Both settings are read from resources once; each transform is
 * built with the one shared Camera.
 */
package com.veldanix.launcher.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;

import com.veldanix.amlogic_launcher2.R;

public class CoverFlow extends Gallery{
	private Camera camera;
	private int centerIndex;
	private float centerZoom;
	
	public CoverFlow(Context context) {
		super(context);
		camera = new Camera();
		init();
	}

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context,attrs);
		camera = new Camera();
		init();
	}

	public CoverFlow(Context context, AttributeSet attrs,
                     int defStyle) {
		super(context,attrs,defStyle);
		camera = new Camera();
		init();
	}

	private void init(){
		// Without this, Gallery never calls getChildStaticTransformation and no child is
		// transformed.
		setStaticTransformationsEnabled(true);
		centerIndex = this.getResources().getInteger(R.integer.nav_center_index);
		centerZoom = this.getResources().getInteger(R.integer.nav_center_zoom);
		Log.d("CoverFlow","display mode: "+this.getResources().getConfiguration().orientation);
	}
	
	private void applyCoverTransform(View icon, Transformation trans, float zoom, float xOffset){
		camera.save();
		Matrix matrix = trans.getMatrix();
		// Uses the layout parameters' size, not the measured size, so the pivot assumes explicit
		// pixel dimensions.
		int height = icon.getLayoutParams().height;
		int width = icon.getLayoutParams().width;
		camera.translate(xOffset, 0.0f,zoom);
		camera.getMatrix(matrix);
		// rotate/translate around the view's center instead of its top-left corner
		matrix.preTranslate(-(width/2), -(height/2));
		matrix.postTranslate((width/2), (height/2));
		camera.restore();
	}
	
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation trans) {
		// This is the index among the laid-out children, not the adapter position.
		int pos =  indexOfChild(child);
		trans.clear();
		trans.setTransformationType(Transformation.TYPE_MATRIX);
		ImageView icon = (ImageView)child.findViewById(R.id.icon);		
		float zoom = -centerZoom;
		float xOffset = 0;
		if(pos != centerIndex){
			float off = Math.abs(pos-centerIndex);
			// Example: one slot away gives depth 80, two slots away gives 220; with centerIndex 2,
			// child 3 shifts by -20.
			zoom = 140*off-60;
			xOffset = 20*(centerIndex-pos);
		}
		applyCoverTransform(icon,trans,zoom,xOffset);
		return true;
	}
}
