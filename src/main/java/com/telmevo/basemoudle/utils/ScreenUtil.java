/*
 * Static helpers for display sizes, clock-style time strings, dp-to-px conversion, video
 * thumbnails and frames, bitmap overlay, window alpha and fetching bitmaps by URL. Display sizes
 * come either from the resources' DisplayMetrics or from the WindowManager's default display. Many
 * helpers catch exceptions and return null, 0 or -1 instead of throwing, so callers must check the
 * results. The class keeps no state.
 */
package com.telmevo.basemoudle.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class ScreenUtil {
	private ScreenUtil() {
		// Throwing here also stops instantiation through reflection.
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	/**
	 * The screen height in pixels. This is a fixed number for the lifetime of
	 * the app.
	 *
	 * @return int the screen height in pixels
	 */
	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * The screen width in pixels. This is a fixed number for the lifetime of
	 * the app.
	 *
	 * @return int the screen width in pixels
	 */
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 方法功能：时间转换
	 * @param sec int
	 * @param flag boolean
	 * @return String
	 *
	 */
	public static String secToTimeRetain(int sec, boolean flag) {
		try {
			if (sec <= 0) {
				// The result is always HH:MM:SS, and zero or negative input gives "00:00:00". A
				// field below 10 gets a "0" prefix.
				return "00:00:00";
			} else if (sec < 60) {
				return "00:00:" + (sec >= 10 ? sec : "0" + sec);
			} else if (sec >= 60 && sec < 60 * 60) {
				int temp = sec % 60;
				int minute = (sec - temp) / 60;
				return "00:" + (minute >= 10 ? minute : "0" + minute) + ":"
						+ (temp >= 10 ? temp : "0" + temp);
			} else if (sec >= 60 * 60 && sec < 60 * 60 * 24) {
				// For example, 3725 s: 3725 % 3600 = 125, so hour = 1; temp = 125, so minute = 2
				// and temp = 5, giving "01:02:05".
				int hour = (sec - sec % (60 * 60)) / (60 * 60);
				int temp = sec - hour * (60 * 60);
				int minute = temp / 60;
				temp = temp % 60;
				return (hour >= 10 ? hour : "0" + hour) + ":"
						+ (minute >= 10 ? minute : "0" + minute) + ":"
						+ (temp >= 10 ? temp : "0" + temp);
			} else {
				// From 86400 s upward, the result is null unless flag is set. With flag, hours go
				// past 24, so 90000 gives "25:00:00".
				if (flag) {
					int hour = (sec - sec % (60 * 60)) / (60 * 60);
					int temp = sec - hour * (60 * 60);
					int minute = temp / 60;
					temp = temp % 60;
					return (hour >= 10 ? hour : "0" + hour) + ":"
							+ (minute >= 10 ? minute : "0" + minute) + ":"
							+ (temp >= 10 ? temp : "0" + temp);
				}
				return null;
			}
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * 时间转换
	 * @param sec int
	 * @param flag boolean
	 * @return String
	 *
	 */
	public static String secToTime(int sec, boolean flag) {
		try {
			if (sec <= 0) {
				return "00:00:00";
			} else if (sec < 60) {
				// Unlike secToTimeRetain, leading fields are dropped: 45 gives "00:45", 125 gives
				// "02:05", and one hour or more gives HH:MM:SS.
				return "00:" + (sec >= 10 ? sec : "0" + sec);
			} else if (sec >= 60 && sec < 60 * 60) {
				int temp = sec % 60;
				int minute = (sec - temp) / 60;
				return (minute >= 10 ? minute : "0" + minute) + ":"
						+ (temp >= 10 ? temp : "0" + temp);
			} else if (sec >= 60 * 60 && sec < 60 * 60 * 24) {
				int hour = (sec - sec % (60 * 60)) / (60 * 60);
				int temp = sec - hour * (60 * 60);
				int minute = temp / 60;
				temp = temp % 60;
				return (hour >= 10 ? hour : "0" + hour) + ":"
						+ (minute >= 10 ? minute : "0" + minute) + ":"
						+ (temp >= 10 ? temp : "0" + temp);
			} else {
				// Durations of a day or more follow the same flag rule as secToTimeRetain.
				if (flag) {
					int hour = (sec - sec % (60 * 60)) / (60 * 60);
					int temp = sec - hour * (60 * 60);
					int minute = temp / 60;
					temp = temp % 60;
					return (hour >= 10 ? hour : "0" + hour) + ":"
							+ (minute >= 10 ? minute : "0" + minute) + ":"
							+ (temp >= 10 ? temp : "0" + temp);
				}
				return null;
			}
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * 方法功能：获取WindowManager
	 * @param context Context
	 * @return WindowManager Object
	 *
	 */
	public static WindowManager getWindowManager(Context context) {
		try {
			return  (WindowManager) context.getSystemService(
					Context.WINDOW_SERVICE);
		} catch (Exception ex) {
			// Any failure from getSystemService gives null instead of an exception.
			return null;
		}
	}

	/**
	 * 方法功能：将Context转换成Activity
	 * @param context Context
	 * @return Activity
	 *
	 */
	public static Activity getActivity(Context context) {
		try {
			// A Context that is not an Activity (for example, the application context or a wrapper
			// around an Activity) fails the cast, and the method returns null.
			return (Activity) context;
		} catch (Exception ex) {
			return null;
		}
	}
	/**
	 * 方法功能：获取显示屏尺寸信息
	 *
	 * @param context Context
	 * @return DisplayMetrics Object
	 */
	public static DisplayMetrics getDisplayMetrics(Context context) {
		try {
			WindowManager windowManager = getWindowManager(context);
			// null判断
			if (windowManager != null) {
				// The metrics object is filled in place by the default display. The result is null
				// when there is no WindowManager or a call throws.
				DisplayMetrics displayMetrics = new DisplayMetrics();
				//获取显示屏尺寸信息displayMetrics
				windowManager.getDefaultDisplay().getMetrics(displayMetrics);
				return displayMetrics;
			}
		} catch (Exception ex) {
			return null;
		}
		return null;
	}
	/**
	 * 方法功能：获取屏幕分辨率,返回的是一个序列，screen[0]是宽,screen[1]是高
	 *
	 * @param context Context
	 * @return int[2]
	 */
	public static int[] getScreen(Context context) {
		int[] screen = null;
		try {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display dis = wm.getDefaultDisplay();
			int width = dis.getWidth();
			int height = dis.getHeight();
			// If either dimension is 0 or any call throws, screen stays null, and getWidth and
			// getHeight then report 0.
			if (width != 0 && height != 0) {
				screen = new int[]{width, height};
			}

		} catch (Exception ex) {

		}
		return screen;
	}

	/**
	 * 方法功能：获取屏幕分辨率的宽度
	 *
	 * @param context Context
	 * @return int
	 */
	public static int getWidth(Context context) {
		int[] screen = getScreen(context);
		if (screen != null) {
			return screen[0];
		} else {
			return 0;
		}
	}

	/**
	 * 方法功能：获取屏幕分辨率的高度
	 *
	 * @param context Context
	 * @return int
	 */
	public static int getHeight(Context context) {
		int[] screen = getScreen(context);
		if (screen != null) {
			return screen[1];
		} else {
			return 0;
		}
	}

	/**
	 * 方法功能：获取视频缩略图
	 * @param filePath String
	 * @param kind int
	 * @return Bitmap
	 *
	 */
	public static Bitmap getVideoThumb2(String filePath, int kind) {//kind might be MINI_KIND
		// The thumbnail kind selects the thumbnail size, for example MINI_KIND or
		// FULL_SCREEN_KIND. ThumbnailUtils returns null when no frame can be produced.
		return ThumbnailUtils.createVideoThumbnail(filePath, kind);
	}

	/**
	 * 方法功能：获取视频缩略图
	 * @param filePath String
	 * @return Bitmap
	 *
	 */
	public static Bitmap getVideoThumb2(String filePath) {
		// Defaults to the full-screen thumbnail size.
		return getVideoThumb2(filePath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
	}

	/**
	 * 方法功能：获取视频缩略图
	 * @param filePath String
	 * @return Bitmap
	 *
	 */
	public static Bitmap getVideoFrame(String filePath) {
		MediaMetadataRetriever mMediaMetadataRetriever = new MediaMetadataRetriever();
		Bitmap bitmap = null;
		try {
			mMediaMetadataRetriever.setDataSource(filePath);
			// With no time argument, the retriever picks a representative frame of its own
			// choosing. A RuntimeException from an unreadable source leaves bitmap null.
			bitmap = mMediaMetadataRetriever.getFrameAtTime();
		} catch (RuntimeException e) {
			// Assume this is a corrupt video file
		} finally {
			try {
				// release runs in finally, so the retriever's native resources are freed on
				// success and on failure alike.
				mMediaMetadataRetriever.release();
			} catch (Exception e) {
				// Ignore failures while cleaning up.
			}
		}

		if (bitmap == null) {
			return null;
		}
		return  bitmap;
	}


	/**
	 * 方法功能：获取视频缩略图数据，以视频id为键、缩略图路径为值
	 * @param context Context
	 * @return Map
	 *
	 */
	public static Map getThumbnailColumnData(Context context) {
		Map hashMap = new HashMap();
		ContentResolver contentResolver = context.getContentResolver();
		String[] projection = {MediaStore.Video.Thumbnails._ID,
				MediaStore.Video.Thumbnails.VIDEO_ID,
				MediaStore.Video.Thumbnails.DATA};
		// Queries the external video thumbnail table for thumbnail id, video id and file path.
		Cursor cursor = contentResolver.query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI,
				projection, null, null, null);
		if (cursor.moveToFirst()) {
			int thum;
			int videoId;
			String path;
			// Column indexes are looked up once, before the row loop.
			int thumCOlumn = cursor.getColumnIndex(MediaStore.Video.Thumbnails._ID);
			int videoIdColumn = cursor.getColumnIndex(MediaStore.Video.Thumbnails.VIDEO_ID);
			int dataColumn = cursor.getColumnIndex(MediaStore.Video.Thumbnails.DATA);
			do {
				thum = cursor.getInt(thumCOlumn);
				videoId = cursor.getInt(videoIdColumn);
				path = cursor.getString(dataColumn);
				// The key is the video id as a string, and the value is the thumbnail path. If a
				// video has several thumbnail rows, the last row read overwrites the earlier ones.
				hashMap.put(videoId + "", path);
			} while (cursor.moveToNext());
		}
		cursor.close();

		return hashMap;
	}

	/**
	 * 方法功能：获取SD卡路径
	 * @return Object
	 *
	 */
	public static String getSDCartPath() {
		// Absolute path of the primary external storage root.
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * 方法功能：根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 * @param context Context
	 * @param dpValue float
	 * @return int
	 *
	 */
	public static int dipConvertPx(Context context, float dpValue) {
		try {
			final float scale = context.getResources().getDisplayMetrics().density;
			// Adding 0.5 before truncating rounds to the nearest pixel for positive values. For
			// example, 10 dp at density 2.75 gives 27.5 + 0.5, which is 28 px. The result is -1 if
			// the context lookup throws.
			return (int) (dpValue * scale + 0.5f);
		} catch (Exception ex) {
			return -1;
		}
	}

	/**
	 * 方法功能：生成视频的缩略图
	 *
	 * @param path Object
	 * @return Bitmap Object
	 */
	public static Bitmap createVideoThumbnail(String path) {
		Bitmap bitmap = null;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {//如果是4.0以上
				// This overload treats path as a URI and sends it with an empty header map. Older
				// releases use the plain path overload.
				retriever.setDataSource(path, new HashMap<String, String>());
			} else {
				retriever.setDataSource(path);
			}
			// Failures to read the source leave bitmap null, and release still runs.
			bitmap = retriever.getFrameAtTime();
		} catch (RuntimeException ex) {
		} finally {
			try {
				retriever.release();
			} catch (Exception ex) {
			}
		}
		return bitmap;
	}


	/**
	 * 方法功能：将给定的图片覆盖到第一张图片上
	 *
	 * @param firstBitmap 第一张图片
	 * @param secondBitmap secondBitmap
	 * @return Bitmap
	 */
	public static Bitmap mergeBitmap(Bitmap firstBitmap, Bitmap secondBitmap) {

		// If either bitmap is null or recycled, the method returns null before any copy is made.
		if (firstBitmap == null) {
			return null;
		}
		if (firstBitmap.isRecycled()) {
			return null;
		}
		if (secondBitmap == null) {
			return null;
		}
		if (secondBitmap.isRecycled()) {
			return null;
		}

		// The copy is mutable ARGB_8888, so it can back a Canvas while the first bitmap stays
		// untouched.
		Bitmap bitmap = firstBitmap.copy(Bitmap.Config.ARGB_8888, true);

		Canvas canvas = new Canvas(bitmap);

		Rect outRect = new Rect(0, 0, firstBitmap.getWidth(), firstBitmap.getHeight());

		Rect inRect = new Rect(0, 0, secondBitmap.getWidth(), secondBitmap.getHeight());

		// The source rect is all of the second bitmap and the destination is all of the first, so
		// the second bitmap is stretched to cover the copy. Transparent parts of the second bitmap
		// let the first show through.
		canvas.drawBitmap(secondBitmap, inRect, outRect, null);
		return bitmap;
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * @param activity
	 * @param bgAlpha
	 */
	public static void setBackgroundAlpha(Activity activity,float bgAlpha) {
		if (activity != null) {

			WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
			// alpha sets the whole window's opacity, where 0 is fully transparent and 1 is opaque.
			// Writing the params back is what makes the window apply the change.
			lp.alpha = bgAlpha;
			activity.getWindow().setAttributes(lp);

		}
	}

	public static int getRealScreenHeight(Context context) {
		WindowManager windowManager = getWindowManager(context);
		Display d = windowManager.getDefaultDisplay();

		int realHeight = 0;
		DisplayMetrics realDisplayMetrics = new DisplayMetrics();

		try {
			// getRealMetrics is called through reflection. It reports the full display size
			// without subtracting system decorations. If the lookup or call fails, the stack trace
			// is printed and 0 is returned.
			Class.forName("android.view.Display").getMethod("getRealMetrics", DisplayMetrics.class)
					.invoke(d, realDisplayMetrics);
			realHeight = realDisplayMetrics.heightPixels;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return realHeight;

	}

	public static Bitmap getBitmap(String path) throws IOException {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// The connect timeout is 5 seconds.
		conn.setConnectTimeout(5000);
		conn.setRequestMethod("GET");
		// Only an HTTP 200 response is decoded. Any other status gives null, while IOExceptions
		// propagate to the caller.
		if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
			InputStream inputStream = conn.getInputStream();
			// decodeStream returns null when the body is not a decodable image.
			Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
			conn.disconnect();
			return bitmap;
		}
		conn.disconnect();
		return null;
	}

	public static Bitmap getBitMBitmap(String urlString) {
		Bitmap bitmap = null;
		try {
			URL url = new URL(urlString);
			// A plain URLConnection accepts any scheme the URL supports. For HTTP, an error status
			// makes getInputStream throw IOException, which is caught here.
			URLConnection conn = url.openConnection();
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (MalformedURLException e) {
			// Malformed URLs and I/O failures are printed and swallowed, so the caller gets null.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
