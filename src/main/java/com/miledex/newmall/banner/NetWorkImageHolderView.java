/*
 * Binds one banner page. initView looks up the round image view, and updateUI takes the string it
 * is given and loads it into that view with Glide as an image source.
 */
package com.miledex.newmall.banner;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.miledex.newmall.R;
import com.miledex.newmall.banner.holder.Holder;
import com.miledex.newmall.view.RoundImageView;

public class NetWorkImageHolderView extends Holder<String> {

	private Context context;
	private RoundImageView ivPost;
	@Override
	protected void initView(View itemView) {
		ivPost=(RoundImageView)itemView.findViewById(R.id.ivPost);
	}

	public NetWorkImageHolderView(View itemView,Context context) {
		super(itemView);
		this.context=context;
	}

	@Override
	public void updateUI(String data) {
		// The same no_property drawable is shown while the image loads and stays there if the load
		// fails, so a bad or empty source still leaves a picture.
		Glide.with(context).load(data).error(R.mipmap.no_property).placeholder(R.mipmap.no_property).into(ivPost);

	}


}
