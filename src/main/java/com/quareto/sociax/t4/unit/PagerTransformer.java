/*
 * Animates ViewPager pages by scroll position, expecting every page to be an ImageView since each
 * branch casts it. Pages beyond one width on either side are held at 90% size, tilted 15 degrees.
 * Pages within one width interpolate linearly toward full size with no tilt at the centre, and get
 * a translucent framed background. Every page gets the bottom padding given to the constructor.
 */
package com.quareto.sociax.t4.unit;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

/**翻页效果*/
public class PagerTransformer implements ViewPager.PageTransformer {

	public static final float DEFAULT_CENTER = 0.4f;
    /** 页面最大倾斜 15度*/
	private static final float DEFAULT_MAX_ROTATE = 15.0f;
	/** 页面的最小比例*/
	public static final float minScale = 0.90f;
    /** 页面距离下方的距离*/
	private int mBottomDistance;
	/** 页面的最大倾斜度*/
	private float mMaxRotate = DEFAULT_MAX_ROTATE;
	
	public PagerTransformer(int bottomDistance){
		
		this.mBottomDistance = bottomDistance;
	}
    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void transformPage(View view, float position) {
    	view.setPivotY(view.getHeight() / 2);
    	if(position < -1){ // [-Infinity,-1) 
    		view.setScaleY(minScale);
            view.setScaleX(minScale);
            view.setRotationY(mMaxRotate * -1);
            // Left pages pivot on their right edge and right pages on their left, so each tilts
            // around the side nearest the centre page.
            view.setPivotX(view.getWidth());
            ((ImageView)view).setBackgroundResource(0);
            ((ImageView)view).setPadding(0, 0, 0, mBottomDistance);
         }else if(position <= 1){ // [-1,1] 
         	view.setRotationY(mMaxRotate * position); //设置倾斜度
        	if (position < 0) {             	     
            	
         		// Scale grows linearly from 0.9 at -1 to 1.0 at 0; at -0.5 it is 0.9 + 0.5 × 0.1 =
         		// 0.95, with rotation of -7.5 degrees.
         		float factor = minScale + (1 - (position * (-1))) * (1 -minScale);
 	        	view.setScaleY(factor);
 	            view.setScaleX(factor);
 	            view.setPivotX(view.getWidth());
	
 	        } else {
 	        	float factor = minScale + (1 - position) * (1 -minScale);
		            view.setScaleY(factor);
		            view.setScaleX(factor);
		            view.setPivotX(0);
	
		     }
        	((ImageView)view).setBackgroundResource(android.R.drawable.dialog_holo_light_frame);
			((ImageView)view).getBackground().setAlpha(100);
        	((ImageView)view).setPadding(0, 0, 0, mBottomDistance);
         }else{//(1,+Infinity] 
            view.setScaleY(minScale);
            view.setScaleX(minScale);
            view.setRotationY(mMaxRotate * 1);
            view.setPivotX(0);
            ((ImageView)view).setBackgroundResource(0);
            ((ImageView)view).setPadding(0, 0, 0, mBottomDistance);

        }
    }
}
