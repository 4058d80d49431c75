package com.soldetia.guangxitong.view.custom.pulltofresh.base;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * Footer of a pull-to-refresh list. It records the loader state; a subclass builds its views in
 * init and shows each state.
 */
public abstract class BaseLoaderView extends LinearLayout implements LoaderStateInterface {
	protected Context context;
	/**
	 * Starts IDLE; setState only records the state, and the subclass shows it.
	 */
	private int state = IDLE;

	public BaseLoaderView(Context context) {
		super(context);
		// init runs before any subclass field is set; an override must call super.init to keep
		// context and centring.
		init(context);
	}

	protected void init(Context context) {
		this.context = context;
		setGravity(Gravity.CENTER);
	}

	@Override
	public int getState() {
		return state;
	}

	@Override
	public void setState(int state) {
		this.state = state;
	}
}
