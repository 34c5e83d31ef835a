/*
 * Converts between pixels and density-independent or scale-independent units using the display
 * metrics of a Context, sorts the screen into three size classes by its physical diagonal, and
 * reads the full display size through reflection on the platform version that offers each method.
 * Each Context overload only fetches DisplayMetrics and passes one of its densities to the
 * matching float overload.
 */
package cn.aldedor.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

import java.lang.reflect.Method;

public class DisplayUtil {
	
	/**
	 * Return values of getScreenSizeCategory only.
	 */
	public static final int SCREEN_SIZE_XLARGE = 0;
	public static final int SCREEN_SIZE_LARGE = 1;
	public static final int SCREEN_SIZE_NORMAL = 2;
			
	public static int pxToDp( float px, float density  ) {
		// Adding 0.5 before the int cast rounds to the nearest whole unit for non-negative input;
		// 100 px at density 1.5 is 66.67 + 0.5, which gives 67.
		return (int)( px/density + 0.5f ); 
	}		
		
	public static int pxToDp( float px, Context context  ) {
		Resources resource = context.getResources();
		DisplayMetrics metrics = resource.getDisplayMetrics();
		return pxToDp( px, metrics.density );
	}	
	
	public static int dpToPx( float dp, float density ) {		
		return (int)( dp * density + 0.5f );
	}
	
	public static int dpToPx( float dp, Context context ) {	
		Resources resource = context.getResources();
		DisplayMetrics metrics = resource.getDisplayMetrics();
		return dpToPx( dp, metrics.density );		
	}	
	
	/**
	 * Same formula as pxToDp.
	 */
	public static int pxToDip( float px, float density ) {
		return (int)(px/density + 0.5f);
	}
	
	public static int pxToDip( float px, Context context ) {
		Resources resource = context.getResources();
		DisplayMetrics metrics = resource.getDisplayMetrics();
		return pxToDip(px,metrics.density);
	}
	
	public static int spToPx( float sp, float density ) {
		return (int)(sp * density + 0.5f);
	}

	public static int spToPx( float sp, Context context ) {
		Resources resource = context.getResources();
		DisplayMetrics metrics = resource.getDisplayMetrics();
		// Uses scaledDensity, which includes the user's font scale, and not density, so text sizes
		// follow that setting.
		return spToPx(sp, metrics.scaledDensity );
	}	
		
	
	public static final int getScreenSizeCategory(Context context) {
		final DisplayMetrics m = context.getResources().getDisplayMetrics();
	    final float density = m.density;
	    // Dividing pixels by dots per inch gives inches on each axis, and the diagonal follows
	    // from Pythagoras; 1280 x 800 at 160 dpi is 8 x 5 inches, about 9.43, so the result is
	    // XLARGE.
	    float w = m.widthPixels / m.xdpi;
	    float h = m.heightPixels / m.ydpi;
	    final double size = Math.sqrt((w*w) + (h*h));
	    // Under 8 inches, a diagonal of 6 or less or any density above 1 counts as NORMAL; only a
	    // 6 to 8 inch screen at density 1 or below is LARGE.
	    return size >= 8 ? SCREEN_SIZE_XLARGE : (size <= 6 || density > 1) ? SCREEN_SIZE_NORMAL
	            : SCREEN_SIZE_LARGE;
	}
	
	/**
	 * Queries the real screen size through reflection on Display
	 * (getRealWidth/getRealHeight on Honeycomb MR2, getRawWidth/getRawHeight on Ice Cream Sandwich and later).
	 * @param display
	 * @return An array of Integer, where array[0] - real width, array[1] - real height, or null
	 */
	public static final int[] getRealScreenSize( Display display ) {
		int[] result;
		
	    if ( Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB_MR2 ) {    	
	    	try {
	    		result = new int[2];    		
		    	Class c = Class.forName("android.view.Display");
	            final Method getRealHeight = c.getMethod("getRealHeight");
	            // invoke returns an Object, and the Integer cast unboxes it. A missing method, a
	            // failing call or a null display all throw, which the catch turns into null.
	            result[1] = (Integer) getRealHeight.invoke(display);            
	            final Method getRealWidth = c.getMethod("getRealWidth");
	            result[0] = (Integer) getRealWidth.invoke(display);            
	        }
	        catch (Exception ex) {
	        	result = null;
	        }
	    }    
	    else if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH ) {
	    	try {
	    		result = new int[2];
		    	Class c = Class.forName("android.view.Display");
	            final Method getRawHeight = c.getMethod("getRawHeight");
	            result[1] = (Integer) getRawHeight.invoke(display);
	            final Method getRawWidth = c.getMethod("getRawWidth");
	            result[0] = (Integer) getRawWidth.invoke(display);	            
	        }
	        catch (Exception ex) {
	        	result = null;
	        }	    	
	    }
	    else {
	    	// Versions before Honeycomb MR2 and between it and Ice Cream Sandwich get null.
	    	result = null;
	    }
	    
	    return result;
	}	
	
}
