/*
 * Shows a single zoomable image loaded from a URL. newInstance puts the URL into the fragment
 * arguments, onCreate reads it back, and onCreateView attaches PhotoViewAttacher to the ImageView
 * before Glide loads the picture into it. When the image arrives, the attacher is refreshed so
 * zooming fits the new drawable.
 */
package com.galvoto.lightning.view;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.galvoto.lightning.R;

import java.util.List;
import java.util.Map;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 类描述：图片展示
 */
public class PictureSlideFragment extends Fragment {

	//图片地址
	private String url;

    private PhotoViewAttacher mAttacher;
	private ImageView imageView;


	/**
	 * @param url 图片地址
	 * @param assets 未使用
	 * @return A new instance of fragment PictureSlideFragment.
	 */
	public static PictureSlideFragment newInstance(String url, List<Map<String, Object>> assets) {
		// assets is not stored; only the url reaches the fragment, through its arguments, so it
		// survives recreation.
		PictureSlideFragment fragment = new PictureSlideFragment();
		Bundle args = new Bundle();
		args.putString("url", url);
		fragment.setArguments(args);
		return fragment;
	}

	public PictureSlideFragment() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			url = getArguments().getString("url");
		}else{
			url="http://www.zhagame.com/wp-content/uploads/2016/01/JarvanIV_6.jpg";
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_picture_slide, container, false);
		imageView = (ImageView)rootView.findViewById(R.id.iv_main_pic);
		mAttacher = new PhotoViewAttacher(imageView);
		Glide.with(getActivity()).load(url).fitCenter().into(new GlideDrawableImageViewTarget(imageView) {
			@Override
			public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
				super.onResourceReady(resource, glideAnimation);
				// Runs after the superclass has set the drawable, so the attacher recomputes its
				// zoom and bounds for the new image size.
				mAttacher.update();
			}
		});


		return rootView;
	}


}
