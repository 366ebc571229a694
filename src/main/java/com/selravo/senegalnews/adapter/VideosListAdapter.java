/*
 * Shows a list of Videos, each row with its title and a picture loaded in the background. Every
 * getView call inflates a new row and sets the title at once. It then starts an AsyncTask that
 * fetches the picture through the ImageLoader from getDrawableManager. onPostExecute puts the
 * bitmap into that row's ImageView.
 */
package com.selravo.senegalnews.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravo.senegalnews.R;
import com.selravo.senegalnews.models.Videos;
import com.selravo.senegalnews.utils.ImageLoader;

import java.util.List;

public class VideosListAdapter extends BaseAdapter {
	
	private Context mContext;
	private List<Videos> mVideos;
	private LayoutInflater mInflater;
	
	public VideosListAdapter(Context context, List<Videos> videos) {
		mContext = context;
		mVideos = videos;
		if (context != null) {
			mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}

	@Override
	public int getCount() {
		return mVideos != null ? mVideos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mVideos != null ? mVideos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (mInflater != null) {
			// convertView is not reused; each call inflates a fresh row, so each image task writes
			// only to the ImageView of the row it was started for.
			convertView = mInflater.inflate(R.layout.videos_list_item, parent, false);
			TextView videosTitle = (TextView) convertView.findViewById(R.id.videos_title);
			// Final so the anonymous task can reach it from onPostExecute on the main thread.
			final ImageView videosIv = (ImageView) convertView.findViewById(R.id.videos_iv);
			videosTitle.setText(mVideos.get(position).getTitle());
			final ImageLoader drawableManager = ImageLoader.getDrawableManager(mContext);
        	AsyncTask<Void, Bitmap, Bitmap> bitmapTask = new AsyncTask<Void, Bitmap, Bitmap>() {
				// The fetched bitmap, or null, is set once the task is done.
				@Override
				protected void onPostExecute(Bitmap result) {
					videosIv.setImageBitmap(result);
				}

				@Override
				protected Bitmap doInBackground(Void... params) {
					// Runs off the main thread; position is final for the same reason, so the task
					// reads the video at the position of this call.
					return drawableManager.fetchDrawable(mVideos.get(position).getPicture());
				}
        	};
        	// The row is returned at once, and onPostExecute sets its bitmap when the fetch is
        	// done. From API 11 the task runs on the thread pool executor.
        	try {
        		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        			bitmapTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
        		} else {
        			bitmapTask.execute(new Void[] {});
        		}
        	} catch (Exception ex) {}
		}
		
		return convertView;
	}

}
