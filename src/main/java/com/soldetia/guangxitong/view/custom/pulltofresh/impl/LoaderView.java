/*
 * Implements the pull-to-load footer by inflating loader_layout into itself. On each state change
 * it sets the label from a string resource and shows the progress indicator only while loading
 * more.
 */
package com.soldetia.guangxitong.view.custom.pulltofresh.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.view.custom.progress.AVLoadingIndicatorView;
import com.soldetia.guangxitong.view.custom.pulltofresh.base.BaseLoaderView;

public class LoaderView extends BaseLoaderView {
	private View loaderView;
	private TextView stateTv;
	private AVLoadingIndicatorView progressBar;
	
	public LoaderView(Context context) {
		super(context);
	}

	@Override
	public void setState(int state) {
		// The label and spinner updates below use stateTv and progressBar, which are assigned in
		// init, so init must have run before any state is set.
		super.setState(state);
		switch (state) {
		case IDLE:
			stateTv.setText(context.getString(R.string.pull_load_more));
			progressBar.setVisibility(View.GONE);
			break;
		case RELEASE_LOAD_MORE:
			stateTv.setText(context.getString(R.string.release_load_more));
			progressBar.setVisibility(View.GONE);
			break;
		// LOADING_MORE is the only case that makes progressBar visible; every other known state
		// hides it.
		case LOADING_MORE:
			stateTv.setText(context.getString(R.string.loading));
			progressBar.setVisibility(View.VISIBLE);
			break;
		case NO_MORE:
			stateTv.setText(context.getString(R.string.no_more));
			progressBar.setVisibility(View.GONE);
			break;
		// Codes outside this interface's set, such as HeaderStateInterface.IDLE (0x0012), leave
		// both views as they were.
		default:
			break;
		}
	}

	@Override
	protected void init(Context context) {
		super.init(context);
		// Inflated with no parent, so the layout root's own params are not applied; lp below gives
		// it full width and wrapped height inside this view.
		loaderView = LayoutInflater.from(context).inflate(R.layout.loader_layout,null);
		stateTv = (TextView) loaderView.findViewById(R.id.loader_state);
		progressBar = (AVLoadingIndicatorView) loaderView.findViewById(R.id.pb_loadingprogress);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		addView(loaderView, lp);
	}
}
