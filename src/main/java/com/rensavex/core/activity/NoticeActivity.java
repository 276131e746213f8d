/*
 * Shows one of four content fragments chosen by an integer type, with a URL handed to whichever
 * fragment is chosen. readArguments takes type and URL from the saved Bundle or the launch Intent
 * and maps the type to a fragment tag. getDefaultFragmentTag returns that tag, and createFragment
 * maps the tag back to a fragment class. Type and URL are saved again in onSaveInstanceState, so
 * recreation shows the same fragment.
 */
package com.rensavex.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.rensavex.core.fragment.BaseFragment;
import com.rensavex.core.fragment.EventFragment;
import com.rensavex.core.fragment.MessageFragment;
import com.rensavex.core.fragment.NoticeFragment;
import com.rensavex.core.fragment.PreDownloadNoticeFragment;
import com.rensavex.core.helper.AppHelper;

public class NoticeActivity extends BaseFragmentActivity {
    public static final String KEY_URL = "url";
    /**
     * The type values passed to start; any value outside 0 to 3 is treated as TYPE_NOTICE.
     */
    public static final int TYPE_NOTICE = 0;
    public static final int TYPE_PRE_DOWNLOAD = 1;
    public static final int TYPE_MESSAGE = 2;
    public static final int TYPE_EVENT = 3;

    /**
     * Private, unlike KEY_URL, so the type is known only to this class, while fragments can read
     * the URL under the public key.
     */
    private static final String KEY_TYPE = "type";

    private String url;
    /**
     * Set only in readArguments and returned by getDefaultFragmentTag; it stays null until
     * readArguments has run.
     */
    private String fragmentTag;
    private int mType;

    public static void start(Context context, int type, String url) {
        Intent intent = new Intent(context, NoticeActivity.class);
        intent.putExtra(KEY_TYPE, type);
        intent.putExtra(KEY_URL, url);
        AppHelper.startIntent(context, intent);
    }

    @Override
    protected String getLayoutResName() {
        return "my_activity_notice";
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            url = savedInstanceState.getString(KEY_URL);
            // A saved Bundle without the type reads as 0, which is TYPE_NOTICE, the same default
            // as the Intent path.
            mType = savedInstanceState.getInt(KEY_TYPE);
        } else {
            url = getIntent().getStringExtra(KEY_URL);
            mType = getIntent().getIntExtra(KEY_TYPE, TYPE_NOTICE);
        }
        // An unknown type falls to the notice case: type 5, for example, gets the tag
        // "NoticeFragment".
        switch (mType) {
            case TYPE_PRE_DOWNLOAD:
                fragmentTag = "PreDownloadNoticeFragment";
                break;
            case TYPE_MESSAGE:
                fragmentTag = "MessageFragment";
                break;
            case TYPE_EVENT:
                fragmentTag = "EventFragment";
                break;
            case TYPE_NOTICE:
            default:
                fragmentTag = "NoticeFragment";
                break;
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getDefaultFragmentTag() {
        // Returns the tag chosen in readArguments; nothing else sets it.
        return fragmentTag;
    }

    @Override
    protected String getContainerResName() {
        return "my_container";
    }

    @Override
    protected BaseFragment createFragment(String fragmentTag) {
        BaseFragment fragment;
        // Each fragment gets the same Bundle holding only the URL; the type itself is not passed
        // on.
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        // The tag strings here must match those set in readArguments; any tag that matches none of
        // them gives a NoticeFragment.
        if ("PreDownloadNoticeFragment".equals(fragmentTag)) {
            fragment = new PreDownloadNoticeFragment();
            fragment.setArguments(bundle);
        } else if ("MessageFragment".equals(fragmentTag)) {
            fragment = new MessageFragment();
            fragment.setArguments(bundle);
        } else if ("EventFragment".equals(fragmentTag)) {
            fragment = new EventFragment();
            fragment.setArguments(bundle);
        } else {
            fragment = new NoticeFragment();
            fragment.setArguments(bundle);
        }

        return fragment;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_URL, url);
        // Both values go into the Bundle before super, so readArguments can rebuild the same tag
        // after recreation.
        outState.putInt(KEY_TYPE, mType);
        super.onSaveInstanceState(outState);
    }
}
