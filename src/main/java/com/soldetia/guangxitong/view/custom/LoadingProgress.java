/*
 * A loading dialog that shows an indicator and a text message. createDialog builds an instance
 * with the CustomProgressDialog theme and the loading layout, stores it in a static field, and
 * sets its window gravity to center. onWindowFocusChanged(hasFocus, info) then looks up the views
 * and writes the message into tv_info. It returns early if createDialog has never run. The static
 * dialog and TextView fields are shared by every instance, and each createDialog call replaces the
 * stored dialog.
 */
package com.soldetia.guangxitong.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.view.custom.progress.AVLoadingIndicatorView;

/**
 * 
 * 自定义进度对话框
 */

public class LoadingProgress extends Dialog {

	/**
	 * Replaced on each createDialog call and read by onWindowFocusChanged; while it is null that
	 * method does nothing.
	 */
	private static LoadingProgress customProgressDialog = null;
	private Context context = null;
	private static TextView tv_info;

	/**
	 * @param context 上下文
	 * */
	public LoadingProgress(Context context) {
		super(context);
		this.context = context;
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT);
		// The window is a toast-type window that never takes key focus, and touches outside its
		// bounds go to the windows behind it instead of being held by the dialog.
		lp.type = WindowManager.LayoutParams.TYPE_TOAST;
		lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		// 此处可以设置dialog显示的位置
		lp.gravity = Gravity.RIGHT;
		lp.alpha = 1.0f;
		// With RIGHT gravity, x is measured from the right edge of the screen.
		lp.x = -200;
		lp.width = 0;
		lp.height = 0;
		lp.dimAmount = 1.0f;
		// 设置无标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setAttributes(lp);
		// 设置全屏
		Window window = getWindow();
		// The mask holds both flags, so this call sets FULLSCREEN and clears FORCE_NOT_FULLSCREEN.
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		// This replaces the zero width and height set in the attributes above with wrap-content
		// sizing.
		window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		progressbar = (RelativeLayout) findViewById(R.id.rv_loadingprogress);
		pb_loadingprogress = (AVLoadingIndicatorView) findViewById(R.id.pb_loadingprogress);

	}

	/**
	 * @param context 上下文
	 * @param theme 主题
	 */
	public LoadingProgress(Context context, int theme) {
		super(context, theme);
	}

	public static LoadingProgress createDialog(Context context) {
		// This goes through the themed constructor, so the window setup in the single-argument
		// constructor is not applied to dialogs made here.
		customProgressDialog = new LoadingProgress(context,
				R.style.CustomProgressDialog);
		customProgressDialog.setContentView(R.layout.widget_loadingprogress);
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		return customProgressDialog;
	}

	private RelativeLayout progressbar;
	private AVLoadingIndicatorView pb_loadingprogress;

	/**
	 * Outside-touch cancelling is set on the most recently created static dialog, while the views
	 * are looked up in this instance. The lookup only finds them once a content view containing
	 * tv_info has been set, which createDialog does.
	 */
	public void onWindowFocusChanged(boolean hasFocus, String info) {

		if (customProgressDialog == null) {
			return;
		}

		// 点击外部是否消失
		customProgressDialog.setCanceledOnTouchOutside(hasFocus);
		progressbar = (RelativeLayout) findViewById(R.id.rv_loadingprogress);
		pb_loadingprogress = (AVLoadingIndicatorView) findViewById(R.id.pb_loadingprogress);

		tv_info = (TextView) findViewById(R.id.tv_info);

		tv_info.setText(info);
	}

}
