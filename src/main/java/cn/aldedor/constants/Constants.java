/*
 * Exposes one shared instance of each ResourceIds holder type as a public static final field.
 * Other code then reads resource ids by category, for example Constants.idSet.fm10_login_button or
 * Constants.layoutSet.fm10_login. All holders are created once, during class initialization.
 */
package cn.aldedor.constants;

import cn.aldedor.config.ResourceIds;

/**
 * <pre>
 * R文件资源集中管理类
 * </pre>
 * 
 */

public class Constants {

	public static final ResourceIds.AnimHolder animSet = new ResourceIds.AnimHolder();

	public static final ResourceIds.ArrayHolder arraySet = new ResourceIds.ArrayHolder();

	public static final ResourceIds.SizeHolder sizeSet = new ResourceIds.SizeHolder();

	public static final ResourceIds.DimenHolder dimenSet = new ResourceIds.DimenHolder();

	public static final ResourceIds.ColorHolder colorSet = new ResourceIds.ColorHolder();

	public static final ResourceIds.FontHolder fontSet = new ResourceIds.FontHolder();

	public static final ResourceIds.ShapeHolder shapeSet = new ResourceIds.ShapeHolder();

	/**
	 * The login screen uses these ids both to find its views and to tell which view was clicked.
	 */
	public static final ResourceIds.IdHolder idSet = new ResourceIds.IdHolder();

	public static final ResourceIds.DrawableHolder drawableSet = new ResourceIds.DrawableHolder();

	public static final ResourceIds.LayoutHolder layoutSet = new ResourceIds.LayoutHolder();

	/**
	 * Holds the string resource ids that the login screen passes to getString for its toasts and
	 * button labels.
	 */
	public static final ResourceIds.StringIds stringSet = new ResourceIds.StringIds();
	
	public static final ResourceIds.StyleHolder styleSet = new ResourceIds.StyleHolder();

	public static final ResourceIds.BoolHolder boolSet = new ResourceIds.BoolHolder();


}
