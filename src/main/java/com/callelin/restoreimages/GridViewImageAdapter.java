/*
 * Feeds a grid where each cell shows up to four preview images from one folder, taken from the
 * static maps in FilesCollecter. The constructor configures and initializes the shared Universal
 * Image Loader instance. getView sizes four image slots from SquareImageView.cellWidth, stores
 * that size in the static imagesize, and passes each file to decodeImageForPreview. That method
 * asks detectImageScaleRatio for a subsampling factor based on imagesize, so getView must set
 * imagesize before any preview is decoded.
 */
package com.callelin.restoreimages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;

public class GridViewImageAdapter extends BaseAdapter {
	
	   private Context context ;
	   ImageLoader imageLoader ;
	   ImageLoaderConfiguration config;
	   File cacheDir;
	   static int imagesize ;

		public GridViewImageAdapter(Context cntxt) {
			context = cntxt ;
			
			
			cacheDir = StorageUtils.getCacheDirectory(cntxt);
			// The memory cache is held to 2 MB and keeps one size per image. The disk cache is
			// held to 50 MB and 100 files.
			config = new ImageLoaderConfiguration.Builder(cntxt)
			.denyCacheImageMultipleSizesInMemory()
			.memoryCache(new LruMemoryCache(2 *1024 * 1024))
			.memoryCacheSize(2* 1024 * 1024)
			.diskCacheSize(50 * 1024 * 1024)
			.diskCacheFileCount(100).defaultDisplayImageOptions(DisplayImageOptions.createSimple())
			.build();
			
			imageLoader = ImageLoader.getInstance();
		    // ImageLoader is a single shared instance, so this configuration applies to every
		    // caller of getInstance.
		    imageLoader.init(config);
			
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View gridViewItemLayout = convertView;
			// A recycled cell keeps its inflated layout, so only a new cell is inflated.
			if(gridViewItemLayout == null)
			gridViewItemLayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.gridviewlayout,parent,false);
			ImageView imageView1 = (ImageView) gridViewItemLayout.findViewById(R.id.grid_item_image1)  ;
			ImageView imageView2 = (ImageView) gridViewItemLayout.findViewById(R.id.grid_item_image2)  ;
			ImageView imageView3 = (ImageView) gridViewItemLayout.findViewById(R.id.grid_item_image3)  ;
			ImageView imageView4 = (ImageView) gridViewItemLayout.findViewById(R.id.grid_item_image4)  ;
			// Each slot is half a cell minus a margin: a cellWidth of 400 gives 400 / 2 - 25 = 175
			// pixels for both sides of all four squares.
			imagesize = (SquareImageView.cellWidth /2)-25;
			imageView1.getLayoutParams().height = imagesize;
			imageView2.getLayoutParams().height = imagesize;
			imageView3.getLayoutParams().height = imagesize;
			imageView4.getLayoutParams().height = imagesize;
			
			
			imageView1.getLayoutParams().width = imagesize;
			imageView2.getLayoutParams().width = imagesize;
			imageView3.getLayoutParams().width = imagesize;
			imageView4.getLayoutParams().width = imagesize;
			// hashMapKeys supplies the folder key for this position, so it must hold at least
			// getCount() entries.
			int mapSize = FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(position)).size() ;
			
			// Each slot either loads a file or gets the no_image placeholder, so an empty slot in
			// a recycled cell shows no leftover picture. For example, a folder with two files
			// fills slots one and two and blanks slots three and four.
			if(mapSize >= 1)
			{
			decodeImageForPreview(FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(position)).get(0) , imageView1);}
			else
				imageView1.setImageResource(R.drawable.no_image);

			if(mapSize >= 2)
			{
			decodeImageForPreview(FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(position)).get(1) , imageView2);}
			else
				imageView2.setImageResource(R.drawable.no_image);
			if(mapSize >= 3)
			{
			decodeImageForPreview(FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(position)).get(2) , imageView3);}
			else
				imageView3.setImageResource(R.drawable.no_image);
			if(mapSize >= 4)
			{
			decodeImageForPreview(FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(position)).get(3) , imageView4);}
			else
				imageView4.setImageResource(R.drawable.no_image);

			return gridViewItemLayout;
		}

		@Override
		public int getCount() {
			return FilesCollecter.organizedByFolder.size();
		}

		@Override
		public Object getItem(int position) {
			return FilesCollecter.organizedByFolder.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		
		/**
		 * Reads only the image header and returns the longer side divided by imagesize, using
		 * integer division. For example, a 3000 x 2000 image with imagesize 175 gives 3000 / 175 =
		 * 17. Any failure, such as an unreadable file or an imagesize of 0, returns 0.
		 */
		public static int detectImageScaleRatio(File image) {
			int ratio = 0;
			try {
				FileInputStream myfileInputStream = new FileInputStream(image);
				BitmapFactory.Options boundsOptions = new BitmapFactory.Options();
				// Only the bounds are decoded, so no pixel memory is allocated just to read the
				// size.
				boundsOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeStream( myfileInputStream, null, boundsOptions);
				myfileInputStream.close();
				if (boundsOptions.outHeight >= boundsOptions.outWidth) {
					ratio = boundsOptions.outHeight / imagesize;
				} else {
					ratio = boundsOptions.outWidth / imagesize;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return ratio;
		}
		
		
		public  void decodeImageForPreview( final File imageFile ,final ImageView PreviewImage) {
			try {
				// The stream is opened and closed but never read. If the file cannot be opened,
				// the exception is logged and displayImage is not called.
				FileInputStream myfileInputStream = new FileInputStream(imageFile);
				BitmapFactory.Options options = new BitmapFactory.Options();
				// RGB_565 stores two bytes per pixel instead of four, which halves the memory each
				// preview needs.
				options.inPreferredConfig = Bitmap.Config.RGB_565 ;
				options.inSampleSize = detectImageScaleRatio(imageFile);
				DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.loading_holder) // resource
								.showImageForEmptyUri(R.drawable.loading_error) // resource
								.showImageOnFail(R.drawable.loading_error) // resource
								.bitmapConfig(Bitmap.Config.RGB_565)// Decodes images as RGB_565
								.decodingOptions(options) // decoding options
								.build();
			    imageLoader.displayImage(Uri.decode(imageFile.toURI().toString().replace("file:/", "file:///")), PreviewImage, displayOptions);
				myfileInputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

}
