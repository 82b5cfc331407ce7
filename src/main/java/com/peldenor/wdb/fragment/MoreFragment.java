/*
 * Shows a menu whose rows each open another activity with a slide animation, plus the app's
 * version name. onCreateView inflates the layout, and onActivityCreated then looks up the rows
 * through the activity and registers this fragment as their click listener. onClick dispatches on
 * the clicked view's id, so a row only does something if its id matches a case.
 */
package com.peldenor.wdb.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.peldenor.wdb.R;
import com.peldenor.wdb.activity.AboutusActivity;
import com.peldenor.wdb.activity.CallUsActivity;
import com.peldenor.wdb.activity.HelpActivity;
import com.peldenor.wdb.activity.ReportActivity;
import com.peldenor.wdb.activity.XMZXActivity;
import com.peldenor.wdb.activity.YJFKActivity;

public class MoreFragment extends Fragment implements View.OnClickListener {
	private LinearLayout ll_aboutus;
	private RelativeLayout ll_callus;
	private RelativeLayout ll_yjfk;
	private RelativeLayout ll_report;
	private RelativeLayout ll_help;
	private RelativeLayout ll_xmzx;
	private RelativeLayout ll_version;
	private TextView tv_version;

	private View view;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
	}

	/**
	 * Looks views up through getActivity().findViewById, which searches the whole activity
	 * hierarchy. This must run after onCreateView has attached this fragment's layout; otherwise
	 * the lookups return null and initData fails on the first setOnClickListener.
	 */
	private void initView() {
		ll_aboutus = (LinearLayout) getActivity().findViewById(
				R.id.ll_more_aboutus);
		ll_callus = (RelativeLayout) getActivity().findViewById(
				R.id.ll_more_callus);
		ll_yjfk = (RelativeLayout) getActivity().findViewById(R.id.ll_more_yjfk);
		ll_report = (RelativeLayout) getActivity().findViewById(
				R.id.ll_more_report);
		ll_help = (RelativeLayout) getActivity().findViewById(R.id.ll_more_help);
		ll_xmzx = (RelativeLayout) getActivity().findViewById(R.id.ll_more_xmzx);
		ll_version = (RelativeLayout) getActivity().findViewById(
				R.id.ll_more_version);
		tv_version = (TextView) getActivity().findViewById(R.id.tv_more_version);
	}

	private void initData() {
		ll_aboutus.setOnClickListener(this);
		ll_callus.setOnClickListener(this);
		ll_yjfk.setOnClickListener(this);
		ll_report.setOnClickListener(this);
		ll_help.setOnClickListener(this);
		ll_xmzx.setOnClickListener(this);
		ll_version.setOnClickListener(this);
		// The version text comes from the installed package's own info, not from any server
		// response.
		tv_version.setText(getVersion());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.more_layout, container, false);
		ViewUtils.inject(this, view);
		return view;
	}

	/**
	 * Each case builds an explicit intent for one activity, starts it, and then overrides the
	 * transition so the new screen slides in. overridePendingTransition must follow startActivity
	 * to apply to it. Ids without a case do nothing.
	 */
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ll_more_aboutus:
			Intent intent_aboutus = new Intent(getActivity(),
					AboutusActivity.class);
			startActivity(intent_aboutus);
			getActivity().overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
		case R.id.ll_more_callus:
			Intent intent_callus = new Intent(getActivity(),
					CallUsActivity.class);
			startActivity(intent_callus);
			getActivity().overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
		case R.id.ll_more_yjfk:
			Intent intent_yjfk = new Intent(getActivity(), YJFKActivity.class);
			startActivity(intent_yjfk);
			getActivity().overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
		case R.id.ll_more_report:
			Intent intent_report = new Intent(getActivity(), ReportActivity.class);
			startActivity(intent_report);
			getActivity().overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
		case R.id.ll_more_help:
			Intent intent_help = new Intent(getActivity(), HelpActivity.class);
			startActivity(intent_help);
			getActivity().overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;
		case R.id.ll_more_xmzx:
			Intent intent_xmzx = new Intent(getActivity(), XMZXActivity.class);
			startActivity(intent_xmzx);
			getActivity().overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_left_out);
			break;

		}
	}

	/**
	 * Asks the PackageManager for this package's info with no flags and returns its versionName.
	 * If the package name is not found, it prints the stack trace and returns a fixed placeholder
	 * text instead, so the caller never sees the exception.
	 */
	private String getVersion() {
		String versionName;
		try {
			PackageManager pm = getActivity().getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(getActivity()
					.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = "版本号未知";
		}
		return versionName;
	}
}
