/*
 * Shows a Tenpay payment page through the shared web-pay fragment and closes it on success.
 */
package com.rensavex.core.fragment;

import android.webkit.WebView;

import com.rensavex.common.util.StringUtil;
import com.rensavex.core.manager.PayManager;

/**
 * 财付通支付界面
 */
public class TenPayFragment extends BaseWebPayFragment {
	
	public static final String FRAGMENT_NAME = "TenPayFragment";

	@Override
	public String getPageId(){
		return FRAGMENT_NAME;
	}	
	
	@Override
	protected String getTitle(){
		return getString("my_title_tenpay");
	} 
	
	@Override
    public boolean shouldOverrideUrl(WebView view, String url){
		boolean handled = false;
		// A URL starting with a non-empty onResultCallback marks payment success and finishes; all
		// other URLs go to the base handling.
		if(!StringUtil.isEmpty(onResultCallback) && url.startsWith(onResultCallback)){
			PayManager.handlePaySuccess(activity);
			finishActivity();
			handled = true;
		}else{
			handled = super.shouldOverrideUrl(view, url);
		}
		
		return handled;
	}
}
