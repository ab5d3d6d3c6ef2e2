/*
 * Confirmation dialog, centred and four fifths of the screen wide, whose OK and cancel buttons
 * both forward their clicks to one listener supplied by the caller. The listener tells the buttons
 * apart by view id, and the dialog does not dismiss itself on either click.
 */
package com.raltaro.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;

import com.raltaro.R;
import com.raltaro.e.OnViewClickListener;
import com.raltaro.f.DisplayUtil;

/**
 * 自定义确认对话框
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener{

	private Button okButton, cancelButton;
	private int dialogWidth = 0;

	private OnViewClickListener listener; // 视图点击监听器接口
	
	public ConfirmDialog(Context context, OnViewClickListener listener) {
	    super(context, R.style.custom_dialog);
	    this.listener = listener;
	    // Width is fixed at construction, e.g. a screen 1080 wide gives 1080 * 4 / 5 = 864;
	    // integer division drops any fraction.
	    dialogWidth = DisplayUtil.getScreenWidth(context) * 4 / 5;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.custom_dialog);
	    this.getWindow().getAttributes().gravity=Gravity.CENTER;
	    this.getWindow().setLayout(dialogWidth, LayoutParams.WRAP_CONTENT);
	    setCanceledOnTouchOutside(false);
	    initViews();
	}
	
	private void initViews(){
		okButton = (Button) findViewById(R.id.custom_dialog_ok);
		cancelButton = (Button) findViewById(R.id.custom_dialog_cancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(listener != null)
			listener.onClick(v);
	}

}
