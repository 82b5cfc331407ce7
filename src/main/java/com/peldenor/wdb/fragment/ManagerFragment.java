/*
 * Hosts a ViewPager of six manager pages with a titled page indicator, and shows a loading dialog
 * while they build. onCreateView inflates the layout and injects the annotated views.
 * onActivityCreated then builds the pages, adapter and indicator and wires the refresh label, so
 * the injected fields must be set before initView runs. Only the third page receives the Handler,
 * and any message it sends dismisses the dialog; onDestroyView also dismisses it when the view
 * goes away.
 */
package com.peldenor.wdb.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;
import com.peldenor.wdb.adapter.ManagerPagerAdapter;
import com.peldenor.wdb.view.BasePage;
import com.peldenor.wdb.view.MyProgressDialog;
import com.peldenor.wdb.view.manager.AllPage;
import com.peldenor.wdb.view.manager.BusPage;
import com.peldenor.wdb.view.manager.CatPage;
import com.peldenor.wdb.view.manager.FallPage;
import com.peldenor.wdb.view.manager.HomePage;
import com.peldenor.wdb.view.manager.TransferPage;
import com.peldenor.wdb.view.pageindicator.PageIndicator;

import java.util.ArrayList;

public class ManagerFragment extends Fragment implements View.OnClickListener{
	/**
	 * The adapter reads titles and images by index alongside pages, so each array needs one entry
	 * per page (six here), in the same order that initView adds the pages.
	 */
	private String[] titles={"易贷宝","房贷宝","理财产品","车贷宝","四季宝","转让宝"};
	private int[] imges={R.drawable.manager_title_all,R.drawable.manager_title_myt,
			R.drawable.manager_title_house,R.drawable.manager_title_car,R.drawable.manager_title_file,R.drawable.manager_title_file};
	private ManagerPagerAdapter managerPagerAdapter;
	@ViewInject(R.id.manager_pager)
	private ViewPager manager_pager;
	@ViewInject(R.id.indicatora)
	private PageIndicator indicatora;
	private ArrayList<BasePage> pages;
	@ViewInject(R.id.tv_refresh)
	private TextView tv_refresh;
	private Dialog dialog;
	private View view;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		initData();
	}
	
	/**
	 * Shows the loading dialog, then rebuilds the page list, adapter and indicator binding from
	 * scratch; the refresh click calls it again, which replaces the dialog, pages and adapter with
	 * new ones.
	 */
	private void initView() {
		dialog = MyProgressDialog.createLoadingDialog(getActivity(), "信息加载中，请稍后……");
		dialog.show();
		pages = new ArrayList<BasePage>();
		pages.add(new BusPage(getActivity(), null));
		pages.add(new HomePage(getActivity(), null));
		pages.add(new AllPage(getActivity(), handler));
		pages.add(new CatPage(getActivity(), null));
		pages.add(new FallPage(getActivity(), null));
		pages.add(new TransferPage(getActivity(), null));
		managerPagerAdapter=new ManagerPagerAdapter(pages, titles,imges);
		manager_pager.setAdapter(managerPagerAdapter);
		indicatora.setViewPager(manager_pager);
		// Index 2 selects the AllPage, which is also the page handed the handler that closes the
		// dialog.
		indicatora.setCurrentItem(2);
	}
	
	private void initData() {
		tv_refresh.setOnClickListener(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view= inflater.inflate(R.layout.manager_layout, container,false);
		ViewUtils.inject(this, view);
		return view;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_refresh:
			initView();
			break;
		}
	}
	
	@Override
	public void onDestroyView() {
		if (dialog!=null) {
			dialog.dismiss();
		}
		super.onDestroyView();
	}
	
	// Closes the loading dialog once the page it was handed to sends a message
	private Handler handler=new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any message dismisses the dialog, whatever its what or arguments, and the null check
			// guards the case where no dialog has been created.
			if (dialog!=null) {
				dialog.dismiss();
			}
		};
	};
	
}
