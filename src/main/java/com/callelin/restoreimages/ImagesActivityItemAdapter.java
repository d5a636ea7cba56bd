package com.callelin.restoreimages;

import android.app.Activity;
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

//* This is a Adapter that shows the images of the selected folder, it,s Used in the ImagesActivity.java
public class ImagesActivityItemAdapter extends BaseAdapter {

	Context context;
	File cacheDir;
	ImageLoaderConfiguration config ;
	ImageLoader imageLoader;
	int folderPosition;
	Activity imgActivity;

	
	/**
	 * The adapter shows the files of one folder, picked by its index into
	 * FilesCollecter.hashMapKeys.
	 */
	ImagesActivityItemAdapter(Context cntxt, int fldrPosition) {
		context = cntxt;
		folderPosition = fldrPosition;
		cacheDir = StorageUtils.getCacheDirectory(cntxt);
		// Memory cache is 2 MB. Disk cache is 50 MB and at most 100 files. The shared ImageLoader
		// singleton is initialised on each construction.
		config = new ImageLoaderConfiguration
				.Builder(cntxt)
                .denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024).diskCacheSize(50 * 1024 * 1024)
				.diskCacheFileCount(100)
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
		
	}

	public View getView(int position, View convertView, ViewGroup parent) 
	{
		View gridViewItemLayout = convertView;
		// Reuses a recycled cell when one is given and inflates only when none is available.
		if (gridViewItemLayout == null) 
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			gridViewItemLayout = inflater.inflate( R.layout.image_activity_grid_item, parent,false);

		}
		
		//get the layout items
		ImageView imagePreview = (ImageView) gridViewItemLayout.findViewById(R.id.imagepreview);
		ImagesHeightAdjuster imageBgLayout = (ImagesHeightAdjuster) gridViewItemLayout.findViewById(R.id.imgitembackground);
		
		// The background is set on every call because a recycled cell may still show the state of
		// another position.
		if(ImagesActivity.selectedImagePosition.contains(position))
		{
		 imageBgLayout.setBackgroundResource(R.drawable.gridviewitemselected);
		}else
		{
		 imageBgLayout.setBackgroundResource(R.drawable.gridviewitem);
		}
		//call the method to decode,preview the image
		decodeImageForPreview(position, imagePreview);
		//load the image with the imageloader
		imageLoader.displayImage(Uri.decode(FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(folderPosition)).get(position).toURI().toString().replace("file:/", "file:///")), imagePreview);
		
		return gridViewItemLayout ;
	}

	@Override
	public int getCount() 
	{
		// The item count is the size of the file list for this folder.
		return (FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(folderPosition))).size();
	}

	@Override
	public Object getItem(int position) 
	{
		return FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(folderPosition)).get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		return 0;
	}
	
	//method for decode the preview of the image
	public void decodeImageForPreview(int position, ImageView PreviewImage){ 
		
				//Get the image name with its path
				File imageFile = FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(folderPosition)).get(position);
						 	 
				try {
					//create an inputstream from the file of the normal image
					FileInputStream myfileInputStream = new FileInputStream(imageFile);
				 	
				 	//bmpFactoryOptions is the options for the factory from where we decode the image from the file
				 	BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
				 	bmpFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
				 	// Decodes at a reduced size in RGB_565, which uses 2 bytes per pixel, to keep
				 	// grid previews small in memory.
				 	bmpFactoryOptions.inSampleSize = detectImageScaleRatio(imageFile);
				 	
				 
				 	// display the image with these decoding options (inSampleSize, RGB_565)
				 	
				 	DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.loading_holder) // resource or drawable
					.showImageForEmptyUri(R.drawable.loading_error) // resource or drawable
					.showImageOnFail(R.drawable.loading_error) // resource or drawable
					.bitmapConfig(Bitmap.Config.RGB_565)
					.decodingOptions(bmpFactoryOptions)
					.build();
					imageLoader.displayImage(Uri.decode(imageFile.toURI().toString().replace("file:/", "file:///")), PreviewImage,options);
				 	
					//release the stream after displaying the preview
					myfileInputStream.close();
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
	}
	
	
	// method for detecting the sample size of the image from its bounds and the cell width
	public static int detectImageScaleRatio(File image)
	{
	 // Initialize the image scale ratio.
	 int imageScaleRatio = 0;
	 
	 // Reads only the image bounds, without allocating pixels. The result is 0 if the file cannot
	 // be read.
	 try
	 {
		 //create an inputstream from the file of the normal image
		 FileInputStream myfileInputStream = new FileInputStream(image);
		 
		 BitmapFactory.Options BmpOptions = new BitmapFactory.Options();
		 
		 /******************************As set true here, it do not allocate anymore memory for the image******************************/
		 BmpOptions.inJustDecodeBounds = true;
		 /*********************************************************************************************************/
		 
		 //now decode the bitmap from the file that and we dont need to allocate anymore memory for the image (BmpOptions.inJustDecodeBounds = true;)
		BitmapFactory.decodeStream(myfileInputStream ,null, BmpOptions);
		
		myfileInputStream.close();
		 
		 //Detect image scaling ratio depending on the image height and width and reference cell sizes.
		 if (BmpOptions.outHeight >= BmpOptions.outWidth)
		 {
			 // The ratio is the longer side divided by the cell width, using integer division. For
			 // example, 1200 / 300 gives 4.
			 imageScaleRatio = BmpOptions.outHeight/ImagesHeightAdjuster.CellWidth;
		 }
		 else
		 {
			 imageScaleRatio = BmpOptions.outWidth/ImagesHeightAdjuster.CellWidth;
		 }
	 }
	catch (Exception e)
	{
		e.printStackTrace();
	}

	 return imageScaleRatio;
	}

	
	
	
	
	
}
