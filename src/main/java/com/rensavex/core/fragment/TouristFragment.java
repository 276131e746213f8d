/*
 * Shows the guest entry screen. Once the user agreement box is ticked, submit logs in with tourist
 * info read from local storage, or created from the account when none is stored. Other buttons
 * start LoginActivity or switch to the account or phone register fragment by tag. agreed starts
 * from the register config's default and drives both the checkbox icon and whether submit is
 * enabled; a submit without it flashes the agreement bar. The agreement words carry a clickable
 * span that opens the agreement page instead of toggling the box.
 */
package com.rensavex.core.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavex.common.util.ClickUtil;
import com.rensavex.core.activity.CommonWebActivity;
import com.rensavex.core.activity.LoginActivity;
import com.rensavex.core.api.ApiCallback;
import com.rensavex.core.bean.TouristInfo;
import com.rensavex.core.bean.UserData;
import com.rensavex.core.data.DataManager;
import com.rensavex.core.data.GlobalData;
import com.rensavex.core.error.ErrorCodes;
import com.rensavex.core.helper.AppHelper;
import com.rensavex.core.manager.AccountLogin;
import com.rensavex.core.manager.SdkManager;

public class TouristFragment extends BaseFragment implements View.OnClickListener {

	public static final String FRAGMENT_NAME = "TouristFragment";

	private TouristInfo userInfo;
	private String registerText;
	private boolean agreed; // 用户协议是否打勾

	private ImageView gotoLoginIv, accountRegisterIv, phoneRegisterIv, uaIv;
	private TextView gotoLoginBtn, accountRegisterBtn, phoneRegisterBtn, uaTv;
	private View uaBar;
	private Button submitBtn;
	private TextView sdkVersionTv;

	@Override
	public String getPageId(){
		return FRAGMENT_NAME;
	}

	@Override
	protected void initData(Bundle savedInstanceState){
		GlobalData data = DataManager.getInstance().getGlobalData(activity);
		agreed = data.getRegisterConfig().isUaDefaultChecked();
		// Label for the account register button: the config text, or the my_quick_register string
		// when that is empty.
		registerText = data.getRegisterConfig().getRegisterText();
		if(TextUtils.isEmpty(registerText)){
			registerText = getString("my_quick_register");
		}
		// Stored tourist info comes first; new info is created from the account only when none is
		// found.
		userInfo = TouristInfo.getLocalTouristInfo(activity);
		if(userInfo == null){
			userInfo = TouristInfo.createFromAccount(activity);
		}
	}

	@Override
	protected String getLayoutResName(){
		return "my_fragment_tourist";
	}

	@Override
	protected void initView(View root, Bundle savedInstanceState){
		sdkVersionTv = findViewInRoot(root, "my_sdk_version_tv");
		uaBar = findViewInRoot(root, "my_ua_bar");
		uaTv = findViewInRoot(root, "my_ua_tv");
		uaTv.setOnClickListener(this);
		uaTv.setHighlightColor(getColor("my_translucent"));
		uaTv.setMovementMethod(LinkMovementMethod.getInstance());
		// LinkMovementMethod makes the span built in buildAgreementText tappable, and the
		// translucent highlight colour keeps the tapped words from showing a solid highlight.
		uaTv.setText(buildAgreementText());
		uaIv = findViewInRoot(root, "my_ua_iv");
		uaIv.setOnClickListener(this);
		gotoLoginBtn = findViewInRoot(root, "my_goto_login_btn");
		gotoLoginBtn.setOnClickListener(this);
		gotoLoginIv = findViewInRoot(root, "my_goto_login_iv");
		gotoLoginIv.setOnClickListener(this);
		accountRegisterBtn = findViewInRoot(root, "my_account_register_btn");
		accountRegisterBtn.setOnClickListener(this);
		accountRegisterIv = findViewInRoot(root, "my_account_register_iv");
		accountRegisterIv.setOnClickListener(this);
		phoneRegisterBtn = findViewInRoot(root, "my_phone_register_btn");
		phoneRegisterBtn.setOnClickListener(this);
		phoneRegisterIv = findViewInRoot(root, "my_phone_register_iv");
		phoneRegisterIv.setOnClickListener(this);
		submitBtn = findViewInRoot(root, "my_submit_btn");
		submitBtn.setOnClickListener(this);
	}

	@Override
	protected void setupContent(Bundle savedInstanceState){
		accountRegisterBtn.setText(registerText);
		sdkVersionTv.setText(AppHelper.getSdkVersion(activity));
		// Icon and submit state are set from agreed here, because initData read it before the
		// views existed.
		updateAgreementIcon();
		updateSubmitState();
	}

	@Override
	public void onClick(View v){
		if(!ClickUtil.isFastClick()){
			if(v.equals(gotoLoginBtn) || v.equals(gotoLoginIv)){
				gotoLogin();
			}else if(v.equals(accountRegisterBtn) || v.equals(accountRegisterIv)){
				gotoAccountRegister();
			}else if(v.equals(submitBtn)){
				submitRegister();
			}else if(v.equals(uaIv) || (v.equals(uaTv) && uaTv.getSelectionStart() == -1)){
				toggleAgreement();
			}else if(v.equals(phoneRegisterBtn) || v.equals(phoneRegisterIv)){
				gotoPhoneRegister();
			}
		}
	}

	@Override
	public void handleBack(){
	}

	private void submitRegister(){
		// When the box is unticked, a toast and a flashing bar appear and no login starts.
		if(checkAgreement(true)){
			showLoading();
			AccountLogin.loginBySavedAccount(activity, userInfo, false, new ApiCallback<UserData>() {
				@Override
				public void onSuccess(UserData data){
					dismissLoadingDialog();
					onRegisterSuccess(data);
				}
				
				@Override
				public void onError(int code, String msg) {
					dismissLoadingDialog();
					// An empty message falls back to the text ErrorCodes gives for the code.
					showMessageDialog(TextUtils.isEmpty(msg) ? ErrorCodes.getErrorMessage(AppHelper.getContext(), code) : msg);
				}
			});
		}
	}

	private void onRegisterSuccess(UserData data){
		// Reports a successful login to SdkManager before exit() closes the screen; the returned
		// data is not used here.
		SdkManager.getInstance().onLoginSuccess(activity.getApplicationContext(), false, 6);
		exit();
	}

	private void gotoLogin(){
		LoginActivity.start(activity);
		exit();
	}

	private void gotoAccountRegister(){
		showFragmentByTag("AccountRegisterFragment");
	}

	private void gotoPhoneRegister(){
		showFragmentByTag("PhoneRegisterFragment");
	}

	private void updateSubmitState(){
		if(checkAgreement(false)){
			setButtonEnabled(submitBtn, true);
		}else{
			setButtonEnabled(submitBtn, false);
		}
	}

	//判断用户是否同意用户协议
	private boolean checkAgreement(boolean showTip){
		boolean valid = true;
		if(!agreed){
			if(showTip){
				showAgreementTip();
				showShortToast(getString("my_user_agreement_tip"));
			}
			valid = false;
		}
		return valid;
	}

	private void toggleAgreement(){
		// Flips the box, then refreshes the icon and button so both stay in step with agreed.
		agreed = !agreed;
		updateAgreementIcon();
		updateSubmitState();
	}
	
	private void updateAgreementIcon(){
		uaIv.setImageResource(getSelectorRes(agreed ? "my_checkbox_checked" : "my_checkbox_unchecked"));
	}

    /**
     * 打开用户协议
     */
	private void openUserAgreement(){
		CommonWebActivity.startWithOptions(activity, getString("my_user_agreement_title"), 
				DataManager.getInstance().getInitData(activity).getUserAgreementUrl(), false);
	}
	
	private Spannable buildAgreementText(){
		final String uaStr = getString("my_user_agreement");
		String all = getFormattedString("my_agree_to_register", uaStr);
		Spannable result = new SpannableString(all);
		// Finds where the agreement words sit in the formatted sentence. The format must contain
		// them: indexOf returns -1 otherwise, and setSpan rejects that range.
		int uaStartIndex = all.indexOf(uaStr);
		ClickableSpan uaClick = new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// Drops the link underline while keeping the span's other default drawing.
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				openUserAgreement();
			}
		};
		result.setSpan(uaClick, uaStartIndex, uaStartIndex + uaStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Colours the same range, so the clickable words stand out from the rest of the sentence.
		result.setSpan(new ForegroundColorSpan(getColor("my_purple_8370fd")), uaStartIndex, uaStartIndex + uaStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		return result;
	}
	
	private void showAgreementTip(){
		final Drawable uaBg = getDrawable("my_shape_bg_ua");
		// The background starts invisible, so the bar shows nothing until the animation begins.
		uaBg.setAlpha(0);
		ViewCompat.setBackground(uaBar, uaBg);
		ValueAnimator anim = ObjectAnimator.ofInt(uaBg, "alpha", 0, 70);
		anim.setDuration(200);
		// Alpha runs 0 to 70 over 200 ms and back; 9 repeats give 10 passes, or 2000 ms, and the
		// tenth pass is a reverse one, so it ends at 0.
		anim.setRepeatCount(9);
		anim.setRepeatMode(ValueAnimator.REVERSE);
		anim.addListener(new Animator.AnimatorListener() {
			@Override	
			public void onAnimationStart(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Resets alpha to 0 when the animation ends, leaving the bar blank.
				uaBg.setAlpha(0);
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}
		});
		anim.start();
	}
}
