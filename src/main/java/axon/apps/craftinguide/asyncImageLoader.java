package axon.apps.craftinguide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Decodes a raw image resource off the main thread and sets it on the row's ImageView. The
 * argument to execute is not used; ImageResourceId and context must be set before it.
 */
public class asyncImageLoader extends AsyncTask<String, Void, Bitmap>
{
	public Integer ImageResourceId;
	public Context context;
	private ImageView imageView;

	public asyncImageLoader(ImageView imageView)
	{
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... params)
	{
		return BitmapFactory.decodeStream(context.getResources().openRawResource(ImageResourceId));
	}

	@Override
	protected void onPostExecute(Bitmap bitmap)
	{
		imageView.setImageBitmap(bitmap);
	}
}
