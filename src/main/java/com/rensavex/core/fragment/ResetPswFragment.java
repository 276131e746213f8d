/*
 * Lets the user set a new password after phone verification, using the phone number and code
 * passed in through the arguments. Every keystroke in either field reruns validateInput silently
 * to enable or disable submit. Submit reruns it with tip popups before calling
 * AccountLogin.resetPasswordByPhone. On success the user is sent to LoginActivity and this
 * activity finishes. The phone, the code and both typed passwords survive recreation through the
 * saved-state bundle.
 */
package com.rensavex.core.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rensavex.common.util.ClickUtil;
import com.rensavex.common.util.RegexUtil;
import com.rensavex.common.util.StringUtil;
import com.rensavex.core.activity.LoginActivity;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.manager.AccountLogin;
import com.rensavex.core.view.SmallTitleBar;

/**
 * 重置密码界面
 */
public class ResetPswFragment extends BaseFragment implements TextWatcher, View.OnClickListener,SmallTitleBar.SmallTitleBarListener{
	
	public static final String FRAGMENT_NAME = "ResetPswFragment";
	public static final String PHONE_KEY = "phone";
	public static final String CODE_KEY = "code";
	private static final String NEW_PSW_KEY = "new_psw";
	private static final String NEW_PSW_CONFIRM_KEY = "new_psw_confirm";

	/**
	 * phone and code go with the new password in the reset request; newPsw and confirmPsw mirror
	 * the two fields and are refreshed by validateInput.
	 */
	private String phone;
	private String code;
	private String newPsw;
	private String confirmPsw;
	private EditText newPswEt, confirmEt;
	private Button submitBtn;
	private SmallTitleBar titleBar;

	@Override
	public String getPageId(){
		return FRAGMENT_NAME;
	}	
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		// Saved state restores all four values. On first creation only phone and code come from
		// the arguments, a missing bundle gives empty strings, and the passwords start empty.
		if (savedInstanceState != null) {
			phone = savedInstanceState.getString(PHONE_KEY, "");
			code = savedInstanceState.getString(CODE_KEY, "");
			newPsw = savedInstanceState.getString(NEW_PSW_KEY, "");
			confirmPsw = savedInstanceState.getString(NEW_PSW_CONFIRM_KEY, "");
		} else {
			Bundle arguments = this.getArguments();
			if(arguments == null){
				phone = "";
				code = "";
			}else{
				phone = arguments.getString(PHONE_KEY, "");
				code = arguments.getString(CODE_KEY, "");
			}
			newPsw = "";
			confirmPsw = "";
		}
	}

	@Override
    protected String getLayoutResName(){
		return "my_fragment_find_psw_change";
	}

	@Override
    protected void initView(View root, Bundle savedInstanceState){
		titleBar = findViewInRoot(root, "my_title_bar");
		titleBar.bind(activity, this);
		titleBar.setLeftIcon("my_title_back")
				.setLeftText(getString("my_reset_psw"))
				.setCenterTextVisible(false)
				.hideRightViews();
		submitBtn = findViewInRoot(root, "my_submit_btn");
		submitBtn.setOnClickListener(this);
		newPswEt = findViewInRoot(root, "my_new_et");
		newPswEt.addTextChangedListener(this);
		confirmEt = findViewInRoot(root, "my_confirm_et");
		confirmEt.addTextChangedListener(this);
	}
	
	@Override
    protected void setupContent(Bundle savedInstanceState){
		// setText fires onTextChanged, so the submit state is rechecked as the restored text goes
		// in; updateSubmitState then sets it once more for both fields.
		newPswEt.setText(newPsw);
		confirmEt.setText(confirmPsw);
		updateSubmitState();
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// 再次显示时读取找回密码界面新传来的手机号和验证码
		if (!hidden && getArguments() != null) {
			phone = getArguments().getString(PHONE_KEY, "");
			code = getArguments().getString(CODE_KEY, "");
		}
	}

	@Override
	public void handleBack(){
		// Back returns to the find-password fragment by tag instead of closing the activity; the
		// title bar's left button takes the same path.
		showFragmentByTag("FindPswFragment");
	}
	
	@Override
    public void onClick(View v){
		if(!ClickUtil.isFastClick()){
			if(v.equals(submitBtn)){
				submitReset();
			}
		}
	}
	
	private void submitReset(){
		// Validates with tips first; no request is sent unless every rule passes.
		if(validateInput(true)){
			showLoading();
			AccountLogin.resetPasswordByPhone(activity, phone, code, newPsw, new ApiCallback<Void>() {
				@Override
				public void onSuccess(Void data){
					dismissLoadingDialog();
					showShortToast(getString("my_reset_psw_success"));
					onResetSuccess();
				}
				
				@Override
				public void onError(int code, String msg) {
					dismissLoadingDialog();
					// On error only the message is shown, and the user stays here with the typed
					// passwords kept.
					showShortToast(msg);
				}
			});
		}
	}
	
	private void onResetSuccess(){
		// A logged-in account is verified again, with no callback, before the jump to login.
		if (DataManager.getInstance().isLoggedIn(activity)) {
			AccountLogin.verifyIfNeeded(activity,null);
		}
		gotoLogin();
	}
	
	private void gotoLogin(){
		LoginActivity.start(activity);
		finishActivity();
	}
	
	@Override
    public void onSaveInstanceState(Bundle outState){
		outState.putString(PHONE_KEY, phone);
		outState.putString(CODE_KEY, code);
		outState.putString(NEW_PSW_KEY, newPsw);
		outState.putString(NEW_PSW_CONFIRM_KEY, confirmPsw);
		super.onSaveInstanceState(outState);
	}
	
	//TextWatcher
	
	@Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after){}

	@Override
    public void onTextChanged(CharSequence s, int start, int before, int count){
		// Each change in either field rechecks the rules without tips, keeping the submit button
		// in step with the text.
		updateSubmitState();
	}

	@Override
    public void afterTextChanged(Editable s){}
	
	private void updateSubmitState(){
		// Returns early until initView has looked up both fields.
		if(newPswEt == null || confirmEt == null){
			return;
		}
		if(validateInput(false)){
			setButtonEnabled(submitBtn, true);
		}else{
			setButtonEnabled(submitBtn, false);
		}
	}
	
	private boolean validateInput(boolean showErrorAlert){
		// Reading the fields here keeps newPsw and confirmPsw current for submit and for
		// onSaveInstanceState.
		newPsw = newPswEt.getText().toString();
		confirmPsw = confirmEt.getText().toString();
		//密码格式检查规则：6-20个字符长度，不支持#及大于0xFF的字符
		
		if(StringUtil.isEmpty(newPsw)){
			if(showErrorAlert){
				showTipPopup(newPswEt, getString("my_input_error_password_empty"));
			}
			return false;
		}else if(newPsw.length() < 6 || newPsw.length() > 20){
			if(showErrorAlert){
				showTipPopup(newPswEt, getString("my_input_error_password_length_wrong"));
			}
			return false;
		}else if(hasForbiddenChars(newPsw)){
			if(showErrorAlert){
				showTipPopup(newPswEt, getString("my_input_error_account_forbidden_characters"));
			}
			return false;
		}else{
			for (char aChar : newPsw.toCharArray()) {
				// Any char above 255 fails, such as a Chinese character; chars 128 to 255 pass.
				if (aChar > 255) {
					if(showErrorAlert){
						showTipPopup(newPswEt, getString("my_input_error_password_format_wrong"));
					}
					return false;
				}
			}
		}

		// The confirmation is checked only after the new password passes every rule, so its tips
		// appear on confirmEt only then.
		if(StringUtil.isEmpty(confirmPsw)){
			if(showErrorAlert){
				showTipPopup(confirmEt, getString("my_input_error_password_empty"));
			}
			return false;
		}else if(!newPsw.equals(confirmPsw)){
			if(showErrorAlert){
				showTipPopup(confirmEt, getString("my_input_error_psw_not_same"));
			}
			return false;
		}
		
		return true;
	}
	
	//判断是否包含非法字符，#
	private boolean hasForbiddenChars(String str){
		// The pattern matches any text holding at least one '#' and fails on text without one.
		return RegexUtil.matches("(.*)?[#]+(.*)?", str);
	}

	@Override
	public void onLeftClick() {
		handleBack();
	}

	/**
	 * Empty because initView hides the title bar's right views.
	 */
	@Override
	public void onRightClick() {

	}
}
