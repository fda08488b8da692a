package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class BitmapUtils {

	public static boolean saveThumbnailFromUri(Context context, Uri uri, String path, float maxWidth, float quality) {
		boolean saved = false;

		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// The first pass reads only the size. It consumes the stream, so the second decode
			// opens a new one. Each stream is closed after its decode.
			InputStream boundsStream = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(boundsStream, null, options);
			boundsStream.close();
			options.inJustDecodeBounds = false;
			float width = options.outWidth;
			float height = options.outHeight;
			// An unknown size falls back to maxWidth and the screen height.
			if(width <= 0.0F) {
				width = maxWidth;
			}

			if(height <= 0.0F) {
				height = ScreenUtils.getScreenHeight(context);
			}

			// For a 3000-pixel-wide image and maxWidth 720, scale is about 4.17, inSampleSize is
			// 4, and the thumbnail is 720 wide.
			float scale = 1.0F;
			if(width > maxWidth) {
				scale = width / maxWidth;
			}

			options.inSampleSize = (int) scale;
			InputStream pictureStream = context.getContentResolver().openInputStream(uri);
			Bitmap decoded = BitmapFactory.decodeStream(pictureStream, null, options);
			pictureStream.close();
			Bitmap thumbnail = ThumbnailUtils.extractThumbnail(decoded, (int) (width / scale), (int) (height / scale));
			saved = saveBitmapAsJpeg(thumbnail, path, (int) quality);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return saved;
	}

	public static boolean saveBitmapAsJpeg(Bitmap bitmap, String path, int quality) {
		boolean saved = false;
		if(bitmap != null && !TextUtils.isEmpty(path)) {
			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

			// Recompresses while the output is over 1024 KB: at the given quality first, then 10
			// lower each pass while it stays above 0. Integer division lets up to 1,049,599 bytes
			// through.
			while(stream.toByteArray().length / 1024 > 1024 && quality > 0) {
				stream.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
				quality -= 10;
			}

			// The bitmap is recycled here, so callers must not use it after this call.
			recycleBitmap(bitmap);
			saved = FileSizeFormatter.writeBytes(stream.toByteArray(), path, false);
		}

		return saved;
	}

	public static Bitmap loadBitmap(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bounds = BitmapFactory.decodeFile(path, options);
		recycleBitmap(bounds);
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		return BitmapFactory.decodeFile(path, options);
	}

	private static void recycleBitmap(Bitmap bitmap) {
		if(bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}

	}
}
