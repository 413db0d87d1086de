/*
 * Text helpers for the lock screen clock: fitting a size against the screen width, a two-color
 * font choice read from preferences, and loading font files from assets by FontType.
 * measureTextSize builds on getWidthFraction, which scales getScreenWidth.
 */
package com.brarario.fingerprint.lock.screen.main.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

public class TextUtil {

	/**
	 * Grows the text size in steps of 2 from 20 until the text is wider than
	 * the given fraction of the screen width, and returns that size.
	 */
	public static float measureTextSize(Context mContext, String text, Typeface mTypeface, float fontSizePercentage) {
		Paint mPaint            = new Paint();
		// Each step adds 2 before measuring, so the result is at least 22 and always even, and it
		// is the first size wider than the limit, not the last that fit: with a limit of 756 px,
		// text measuring 700 px at 60 and 770 px at 62 gives 62.
		float textSize          = 20;
		boolean shouldIncrease  = true;
		int maxWidth            = getWidthFraction(mContext, fontSizePercentage);

		mPaint.setTypeface(mTypeface);
		mPaint.setTextSize(20);
		while (shouldIncrease){
			// increase size
			textSize += 2;
			mPaint.setTextSize(textSize);
			float measuredText = mPaint.measureText(text);
			if(measuredText > maxWidth)
				shouldIncrease = false;
		}
		return textSize;
	}

	/**
	 * Checks font color stored in preferences.
	 * @return font color in integer
	 */
	public static int getFontColor(Context mContext) {
		int fontColor = 0;

		// Only a stored 1 gives black; 0, a missing key, or any other value gives white.
		int fontColorInteger = SharedPrefs.getIntOrZero(mContext, "com.brarario.fingerprint.preferences.fontcolor");

		switch (fontColorInteger) {
			case 1:
				fontColor = Color.BLACK;
				break;
			default:
				fontColor = Color.WHITE;
				break;
		}

		return fontColor;
	}

	/**
	 * get text view size for specific widthFraction
	 * @param widthFraction percentage of screen width to calculate
	 */
	public static int getWidthFraction(Context mContext, float widthFraction) {
		// The cast truncates toward zero: 1080 * 0.65 = 702.0 gives 702.
		return (int) (getScreenWidth(mContext) * widthFraction);
	}

	public static Typeface createTypeface(Context mContext,FontType fontType) {
		String ROBOTO_THIN     			 = "fonts/RobotoThin.ttf";
		String ROBOTO_LIGHT    			 = "fonts/RobotoLight.ttf";
		String ROBOTO_CONDENSED_LIGHT    = "fonts/RobotoCondensedLight.ttf";
		String ROBOTO_MEDIUM   			 = "fonts/RobotoMedium.ttf";
		String WEATHERICONS    			 = "fonts/WeatherIcons.otf";

		String font_path = "";

		switch (fontType) {
			case ROBOTO_THIN:
				font_path = ROBOTO_THIN;
				break;
			case ROBOTO_LIGHT:
				font_path = ROBOTO_LIGHT;
				break;
			case ROBOTO_CONDENSED_LIGHT:
				font_path = ROBOTO_CONDENSED_LIGHT;
				break;
			case ROBOTO_MEDIUM:
				font_path = ROBOTO_MEDIUM;
				break;
			case WEATHERICONS:
				font_path = WEATHERICONS;
				break;
		}

		// Paths are relative to the app's assets folder.
		return Typeface.createFromAsset(mContext.getAssets(), font_path);
	}
	
	/** Apply custom fonts to object */
	public static void applyTypeface(Context mContext, TextView mView, FontType fontType) {
		// Same font mapping as createTypeface, applied directly to the given view.
		String ROBOTO_THIN     			 = "fonts/RobotoThin.ttf";
		String ROBOTO_LIGHT    			 = "fonts/RobotoLight.ttf";
		String ROBOTO_CONDENSED_LIGHT    = "fonts/RobotoCondensedLight.ttf";
		String ROBOTO_MEDIUM   			 = "fonts/RobotoMedium.ttf";
		String WEATHERICONS    			 = "fonts/WeatherIcons.otf";

		String font_path = "";

		switch (fontType) {
			case ROBOTO_THIN:
				font_path = ROBOTO_THIN;
				break;
			case ROBOTO_LIGHT:
				font_path = ROBOTO_LIGHT;
				break;
			case ROBOTO_CONDENSED_LIGHT:
				font_path = ROBOTO_CONDENSED_LIGHT;
				break;
			case ROBOTO_MEDIUM:
				font_path = ROBOTO_MEDIUM;
				break;
			case WEATHERICONS:
				font_path = WEATHERICONS;
				break;
		}

		Typeface font = Typeface.createFromAsset(mContext.getAssets(), font_path);
		mView.setTypeface(font);
	}
	
	/**
	 * Return screen width
	 * @return screen width
	 */
	public static int getScreenWidth(Context mContext) {
		// Width in pixels of the default display as getSize reports it; it follows the current
		// orientation and can leave out system decorations.
		Display display = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		return size.x;
	}
}
