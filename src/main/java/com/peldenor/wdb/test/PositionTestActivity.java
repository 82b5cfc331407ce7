/*
 * Test screen that fetches a location when its button is clicked and shows the longitude and
 * latitude. The click starts a background thread that registers a listener on a PositionManager
 * and opens positioning. The listener stores the coordinates in fields and posts a message to a
 * handler, which writes them into the text view. The LocationClient created in initView is stopped
 * when the activity is destroyed.
 */
package com.peldenor.wdb.test;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.peldenor.wdb.R;
import com.peldenor.wdb.activity.BaseActivity;
import com.peldenor.wdb.manager.PositionManager;

@ContentView(R.layout.activity_main)
public class PositionTestActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.tv_pos)
	private TextView tv_pos;
	@ViewInject(R.id.btn_pos)
	private Button btn_pos;
	private PositionManager positionManager;
	private LocationClient localtionClient = null;
	private double newlatitude;
	private double newlongitude;
	private static final int ATTEND_SUCCESS = 88;
	/**
	 * The no-argument Handler binds to the looper of the thread building the activity, so
	 * handleMessage runs there and may update tv_pos.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case ATTEND_SUCCESS:
				tv_pos.setText("经度：" + newlongitude + ",纬度：" + newlatitude);
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void initView() {
		localtionClient = new LocationClient(getApplicationContext());
		positionManager = PositionManager.getInstance(localtionClient);
		btn_pos.setOnClickListener(this);
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pos:
			this.getPosition();
			break;

		default:
			break;
		}

	}

	private void getPosition() {
		new Thread() {
			public void run() {
				positionManager.setOnAttendListener(new PositionManager.OnAttendListener() {
					@Override
					public void onAtttend(double latitude, double longitude) {
						// Both values are stored before the message is sent, so the handler reads
						// the pair from this callback.
						newlatitude = latitude;
						newlongitude = longitude;
						Message msg = new Message();
						msg.what = ATTEND_SUCCESS;
						handler.sendMessage(msg);
					}
				});
				positionManager.openPosition();

			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopGPS();
	}

	/**
	 * 关闭服务
	 */
	public void stopGPS() {
		// The client is stopped only if it has started, and is then cleared so a second call does
		// nothing.
		if (localtionClient != null && localtionClient.isStarted()) {
			localtionClient.stop();
			localtionClient = null;
		}
	}
}
