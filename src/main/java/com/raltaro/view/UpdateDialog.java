/*
 * Update prompt shown as a dialog fragment for one Umeng update response. newInstance stores the
 * response in the fragment arguments, and onCreateDialog reads it back, inflates the layout at
 * four fifths of the screen width and fills in version, size and change log text. The cancel
 * button can record the version as ignored before closing. The OK button installs an already
 * downloaded file or otherwise starts the download, then closes.
 */
package com.raltaro.view;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.raltaro.R;
import com.raltaro.f.DisplayUtil;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UpdateResponse;

import java.io.File;

/**
 * 自定义更新提示窗
 *
 */
public class UpdateDialog extends DialogFragment implements View.OnClickListener {
	
	public static final String KEY_UPDATE_DIALOG = "update_dialog_key";

	/**
	 * 提示框对象
	 */
	private Dialog dialog;

	/**
	 * 更新对象
	 */
	private UpdateResponse updateResponse;

	/**
	 * 下载文件
	 */
	private File downloadedFile = null;
	
	/**
	 * 显示对象
	 */
	private TextView newVersionText, appSizeText, contentText;
	private CheckBox ignoreCheckBox;
	private Button okButton, cancelButton;

	/**
	 * 提示框宽度
	 */
	private int dialogWidth = 0;
	
	private int pendingState = 0;
	
	/**
	 * 资源对象
	 */
	private Resources resources = null;


	public static UpdateDialog newInstance(UpdateResponse updateResponse) {
		UpdateDialog dialog = new UpdateDialog();
		Bundle bundle = new Bundle();
		// Passing the response through arguments rather than a field lets the fragment get it back
		// when the system recreates the fragment.
		bundle.putSerializable(KEY_UPDATE_DIALOG, updateResponse);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		if(bundle != null)
			updateResponse = (UpdateResponse) bundle.getSerializable(KEY_UPDATE_DIALOG);
		// resources must be set before initViews runs, since initViews reads label strings from
		// it.
		resources = getActivity().getResources();
		dialogWidth = DisplayUtil.getScreenWidth(getActivity()) * 4 / 5;
		//加载样式，自定义对话框
		dialog = new Dialog(getActivity(), R.style.update_dialog); 
		// 获取自定义View
		View dialogView = getActivity().getLayoutInflater().inflate(R.layout.update_dialog, null);
		initViews(dialogView); //初始化视图
		
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 加载到对话框
		dialog.addContentView(dialogView, params);
		// Touches outside the dialog do not close it.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.update_cancel: //点击取消按钮
				// The ignore choice is only applied on cancel; ticking it and pressing OK still
				// installs or downloads.
				if (ignoreCheckBox.isChecked()) { // 忽略版本
					UmengUpdateAgent.ignoreUpdate(getActivity(), updateResponse);
				}
				dismiss();
				break;
			case R.id.update_ok: // 点击确定按钮
				// With no update response the OK click does nothing and the dialog stays open.
				if (updateResponse != null) {
					downloadedFile = UmengUpdateAgent.downloadedFile(getActivity(), updateResponse);
					// A file that is known but no longer on disk is downloaded again instead of
					// installed.
					if (downloadedFile != null && downloadedFile.exists()) {
						// 如果本地文件存在
						UmengUpdateAgent.startInstall(getActivity(), downloadedFile);
					} else {
						UmengUpdateAgent.startDownload(getActivity(), updateResponse);
					}
					dismiss();
				}
				break;
		}
	}

	/**
	 * 初始化视图
	 */
	private void initViews(View view){
		// 实例化控件
		newVersionText = (TextView) view.findViewById(R.id.update_new_version);
		appSizeText = (TextView) view.findViewById(R.id.update_app_size);
		contentText = (TextView) view.findViewById(R.id.update_content);
		ignoreCheckBox = (CheckBox) view.findViewById(R.id.update_check_ignore);
		okButton = (Button) view.findViewById(R.id.update_ok);
		cancelButton = (Button) view.findViewById(R.id.update_cancel);
		//设置点击监听器
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		// Without a response the three text views keep whatever the layout gives them.
		if(updateResponse != null){
			newVersionText.setText(resources.getString(R.string.update_new_version) + updateResponse.version);
			appSizeText.setText(resources.getString(R.string.update_app_size) + DisplayUtil.formatFileSize(Long.valueOf(updateResponse.target_size)));
			contentText.setText(resources.getString(R.string.update_content) + updateResponse.updateLog);
		}
	}
}
