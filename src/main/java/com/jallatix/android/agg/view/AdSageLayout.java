/*
 * Shows ads from several platforms in one RelativeLayout, rotating between them in rounds. The
 * manager supplies config through onReceiveConfigChanged, and focus, resumeAd and config changes
 * all go through tryStartRotate. RotateRunnable then runs doRotate: it picks a ration from DE or
 * by weighted local choice, and posts HandleAdRunnable so handleAd builds the adapter on the
 * handler's thread. A failure moves to rollOver, which walks pendingRations in sorted order and
 * tracks the totalNetworkMask and errNetworkMask bits until nothing is left, then calls
 * endRollover. Adapters put their views back through ViewAdRunnable and the pushSubView methods,
 * which make nextAdapter the current one. The windowFocused, paused and rotateFinished flags are
 * checked before every round and every network check.
 */
package com.jallatix.android.agg.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.domob.android.ads.DomobRTSplashAd;
import cn.domob.android.ads.DomobSplashAd;

import com.jallatix.android.JallaTixConfigureModule;
import com.jallatix.android.JallaTixDeviceInfo;
import com.jallatix.android.JallaTixTask;
import com.jallatix.android.JallaTixTaskModule;
import com.jallatix.android.agg.adapter.Adapter0;
import com.jallatix.android.agg.bean.AdSageAggAnimation;
import com.jallatix.android.agg.bean.AdSageAggDeVo;
import com.jallatix.android.agg.bean.AdSageAggExtra;
import com.jallatix.android.agg.bean.AdSageAggRation;
import com.jallatix.android.agg.service.AdSageAggDeService;
import com.jallatix.android.agg.utils.AdSageAggADUtils;
import com.jallatix.android.agg.utils.AdSageAggConstants;
import com.jallatix.android.agg.utils.AdSageAggLog;
import com.jallatix.android.agg.utils.AdSageAggUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

@SuppressLint("NewApi")
public class AdSageLayout extends RelativeLayout {
	private String logTag = "AdSageLayout";
	/**
	 * Only a weak reference is held, so get() can return null once the activity is gone;
	 * getCurrentAnimation falls back to density 1 in that case.
	 */
	private WeakReference<Activity> activityRef = null;
	private String publishId = null;
	/**
	 * Created with new Handler() on the constructing thread, so that thread needs a Looper.
	 * handleAd and the countdown text updates are posted here.
	 */
	private Handler handler = null;
	/**
	 * tryStartRotate starts a fresh round only from Stop and resumes with a network check from
	 * StopInRotate. Running, WaitingForNextRotate and End make it do nothing, so repeated focus,
	 * resume or config events do not start parallel rounds.
	 */
	private RotateStatus rotateStatus = RotateStatus.RotateStatus_Stop;
	public DomobSplashAd splashAd;
	public DomobRTSplashAd rtSplashAd;
	// 记录当前是否有焦点
	private boolean windowFocused = false;
	/**
	 * Set and cleared only by pauseAd and resumeAd; it is checked at the start of doRotate and
	 * addCheckNetworkTask.
	 */
	private boolean paused = false;
	/**
	 * Set to true when a banner round ends with cycleTime 0, and nothing in this class clears it,
	 * so rotation for that layout stays stopped.
	 */
	private boolean rotateFinished = false;
	// 用来记录所请求的平台，adapter和下次轮换使用
	AdSageAggRation nextRation = null;

	// 用来记录当前的广告的adapter对象，主要用来销毁时使用
	public Adapter0 curAdapter = null;
	// 用来记录下一个的广告的adapter对象，主要用来通知是否展示成功
	public Adapter0 nextAdapter = null;
	// 配置信息
	public AdSageAggExtra extra = null;
	// 每一轮换的数据
	private List<AdSageAggRation> rations = null;
	// 除去失败之后的备用数据
	private List<AdSageAggRation> pendingRations = null;
	// 记录目前为止所有可用的的网络信息
	private long totalNetworkMask = 0;
	// 记录失败的的网络
	private long errNetworkMask = 0;
	// 所有配置数据的total weight
	private double totalWeight = 0;
	// 与DE通信使用的token
	private String nextToken = null;
	/**
	 * Rebuilt at the start of every round in initRotateData and handed to the new adapter in
	 * handleAd. nextToken comes from DE, or is made locally when DE gives no usable answer.
	 */
	private String aggToken = null;
	// 点击优化标志位
	private boolean clickOptimized = false;
	// 点击优化的平台
	private int clickRemovedType = -1;
	// mobisage平台是否被剔除
	private boolean removeJallatix = false;
	// 点击后为false，等待下次轮换
	public boolean isCanClick = false;
	// 回调对象
	AdSageListener adListener = null;
	// 广告尺寸
	private AdSageSize adSageSize = null;
	FrameLayout.LayoutParams timerViewParams = null;
	FrameLayout.LayoutParams closeBtnParams = null;
	RelativeLayout.LayoutParams layoutParams = null;
	RelativeLayout.LayoutParams fullParams = null;
	// 广告关闭按钮
	public static ImageButton btnClose = null;
	public boolean isShowBtn = false;
	// 是否采用domob的realtime接口的启动屏广告
	private boolean domobRtSplash = true;
	// 启动屏的类型
	private DomobSplashAd.DomobSplashMode splashMode;

	/**
	 * 是否能够加载本地配置文件
	 */
	public Boolean mIsCanReadOffLineConfigFile = false;

	/**
	 * 轮换消息的Handler
	 */
	private Handler rotateHandler = null;

	/**
	 * 消息类型，代表当前是补余阶段
	 */
	private final int typeOne = 1;

	/**
	 * 消息类型，代表当前是下轮换全屏广告阶段
	 */
	private final int typeTwo = 2;

	/**
	 * 延迟请求DE的时间
	 */
	private final int delayMillis = 3000;

	/**
	 * 是否存在可用的全屏广告的标示
	 */
	public Boolean isReadyedFullScreenAd = false;

	/**
	 * 全屏广告是否轮换结束失败
	 */
	public Boolean isFullAdRolloverEndFail = false;

	/**
	 * Uses AdSageSize_Auto as the size.
	 */
	public AdSageLayout(final Activity activity, String adSagePublishId) {
		this(activity, adSagePublishId, AdSageSize.AdSageSize_Auto);
	}

	/**
	 * A null activity or an empty publish id makes the constructor return before either handler is
	 * created and before the layout is registered with the manager.
	 */
	public AdSageLayout(final Activity activity, String adSagePublishId,
			AdSageSize adSageViewSizeType) {
		super(activity);

		Log.i("当前聚合版本     ：", "L-2.2.4");

		if (activity == null) {
			AdSageAggLog.e("[check] 参数activity不应为空", logTag);
			return;
		}

		if (TextUtils.isEmpty(adSagePublishId)) {
			AdSageAggLog.e("[check] 参数publishId不应为空", logTag);
			return;
		}

		if (adSageViewSizeType == null) {
			AdSageAggLog.i("[check] 参数adSageViewSizeType为空，默认使用AdSageViewSize_Auto", logTag);
		}

		this.activityRef = new WeakReference<Activity>(activity);
		// The stored id is trimmed, but hasOfflineConfig below receives the untrimmed argument.
		this.publishId = adSagePublishId.trim();
		adSageSize = adSageViewSizeType != null ? adSageViewSizeType
				: AdSageSize.AdSageSize_Auto;

		// Publish_Id is static, so the most recently constructed layout sets it for all instances.
		AdSageAggConstants.Publish_Id = this.publishId;

		this.handler = new Handler();

		// This handler runs on the constructing thread's looper. For every size but full screen,
		// any message tries to start a round on the task thread. For full screen it posts
		// handleAd, and a typeTwo message first drops every pending message of this handler.
		this.rotateHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (!AdSageSize.AdSageSize_FullScreen.equals(adSageSize)) {
					tryStartRotate();
				} else {
					if (msg.what == typeOne) {
						AdSageAggLog.i("补余成功：");
					} else if (msg.what == typeTwo) {
						AdSageAggLog.i("全屏广告轮换：");
						removeCallbacksAndMessages(null);
					}
					handler.post(new HandleAdRunnable(AdSageLayout.this));
				}
			}
		};

		// Registers this layout with the shared manager; destroy removes it again.
		AdSageManager manager = AdSageManager.getInstance().initAggManager(
				activity);
		manager.addLayout(this);

		// 判断当前application下的聚合配置是否存在
		mIsCanReadOffLineConfigFile = manager.hasOfflineConfig(activity,
				adSagePublishId);

		AdSageAggLog.d("[init] layout构造完毕，准备结束对主线程的占用", logTag);
		AdSageAggLog.d("[init] ", "mIsCanReadOffLineConfigFile="
				+ mIsCanReadOffLineConfigFile);
	}

	/**
	 * Builds one new AdSageAggRation per entry, filled by injectTo. Later reordering, removal and
	 * weight or priority changes therefore act on these objects and not on the source list.
	 * sourceRations must not be null.
	 */
	private List<AdSageAggRation> copyRations(List<AdSageAggRation> sourceRations) {
		List<AdSageAggRation> result = new ArrayList<AdSageAggRation>();
		for (AdSageAggRation ration : sourceRations) {
			AdSageAggRation newRation = new AdSageAggRation();
			ration.injectTo(newRation);
			result.add(newRation);
		}
		return result;
	}

	/**
	 * 尝试开始轮换流程
	 */
	private void tryStartRotate() {
		AdSageAggLog.i("[try start] 尝试启动轮换流程", "tryStartRotate");
		// Decides what a start request means from the current status; see the rotateStatus field
		// for how each state is handled.
		if (this.rotateStatus == RotateStatus.RotateStatus_Stop) {

			AdSageAggLog.d("[try start] " + this.hashCode()
					+ ":主流程的状态为（轮换暂停），准备启动主流程", "tryStartRotate");

			addRotateTask(true);
		} else if (this.rotateStatus == RotateStatus.RotateStatus_StopInRotate) {
			AdSageAggLog.d(
					"[try start] "
							+ this.hashCode()
							+ ":主流程的状态为（回合内暂停，目前唯一可能是回合内检查网络状态时被暂停），准备恢复该轮换回合",
					"tryStartRotate");
			addCheckNetworkTask(0);
		}
	};

	/**
	 * 初始化轮换数据，包括网络的状态等等数据
	 */
	private void initRotateData(List<AdSageAggRation> pendingRations,
			boolean clickOn) {
		AdSageAggLog.d("[rotate] 准备初始化本次轮换回合所需的数据", "initCurrentRotateData");

		this.totalNetworkMask = 0;
		this.errNetworkMask = 0;
		this.totalWeight = 0;

		this.aggToken = AdSageAggUtils.createToken(AdSageAggUtils
				.nvl(JallaTixDeviceInfo.mac));
		// 开启了点击优化
		// 下个平台不是当前平台，否则移除
		if (clickOn && pendingRations.size() >= 2 && this.curAdapter != null
				&& this.curAdapter.getRation() != null) {
			this.clickOptimized = true;
			// 找到当前的网络type
			this.clickRemovedType = this.curAdapter.getRation().type;
			AdSageAggLog.i("[rotate][点击优化] 本回合剔除的平台type = "
					+ this.clickRemovedType, "initCurrentRotateData");
		} else {
			this.clickOptimized = false;
		}

		for (int i = 0; i < pendingRations.size(); i++) {
			AdSageAggRation ration = pendingRations.get(i);
			if (this.clickOptimized) {
				// 点击优化开启
				if (this.clickRemovedType == ration.type) {
					// The dropped platform stays in the list but adds 0 to totalWeight, and its
					// bit is left out of totalNetworkMask. For example, weights 30, 50 and 20 with
					// the middle type dropped give totalWeight 50.
					ration.weight = 0;
					ration.priority = Integer.MAX_VALUE;
				} else {
					this.totalNetworkMask |= AdSageAggADUtils
							.networkTypeToMask(ration.type);
				}
			} else {
				this.totalNetworkMask |= AdSageAggADUtils
						.networkTypeToMask(ration.type);
			}
			this.totalWeight += ration.weight;
		}
		// Uses AdSageAggRation's natural order. getRolloverRation takes entries from index 0, so
		// this order is the rollover order.
		Collections.sort(pendingRations);
	}

	/**
	 * Uses coordinates relative to this view, with inclusive edges. On a 320-wide view, x = 320
	 * counts as inside and x = 320.5 does not.
	 */
	private boolean isInsideView(MotionEvent event) {
		int width = this.getWidth();
		int height = this.getHeight();
		float x = event.getX();
		float y = event.getY();

		if (x < 0 || x > width || y < 0 || y > height) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 本地尺寸过滤
	 * 
	 * @return 过滤后的平台list
	 */
	private List<AdSageAggRation> filterBySize(List<AdSageAggRation> rations) {
		List<AdSageAggRation> result = new ArrayList<AdSageAggRation>();
		if (rations != null) {
			for (AdSageAggRation ration : rations) {
				Adapter0 adapter = Adapter0.getAdapter(AdSageLayout.this,
						ration, null);
				if (adapter != null && adapter.hasViewSize(adSageSize)) {
					result.add(ration);
				}
			}
		} else {
			return result;
		}

		return result;
	}

	private void doRotate() {

		AdSageAggLog.d("[check] 进行轮换前的例行检查", "rotate");
		// 判断是否可以轮换
		if (!this.windowFocused || this.paused || this.rotateFinished
				|| this.extra == null || this.rations == null
				|| this.rations.size() == 0) {

			if (this.rations == null || this.rations.size() == 0) {
				AdSageAggLog.d("[check] 平台列表为空，终止轮换，并通知用户；", "rotate");
				notifyFailed();
			}
			this.rotateStatus = RotateStatus.RotateStatus_Stop;
			AdSageAggLog.d("[check] 例行检查失败，终止轮换", "rotate");
			return;
		}

		this.rotateStatus = RotateStatus.RotateStatus_Running;
		AdSageAggLog.d("[check] 例行检查成功，开始轮换", "rotate");
		// Each round works on a fresh copy, so the changes made by initRotateData and the removals
		// made by rollover do not touch this.rations.
		this.pendingRations = copyRations(this.rations);
		initRotateData(this.pendingRations,
				this.extra.clickOn == 1 ? true : false);

		AdSageAggLog.d("[rotate] 准备向DE请求平台", "rotate");
		// This message is queued before requestFromDE is called, so it fires after 3000 ms
		// whatever that call returns. For sizes other than full screen, the handler then starts a
		// new round only if none is running or waiting. The literal 1 equals typeOne.
		Message msg = this.rotateHandler.obtainMessage();
		msg.what = 1;
		this.rotateHandler.sendMessageDelayed(msg, delayMillis);
		// If DE gives no usable ration, the weighted local pick is used, with a token made on the
		// device.
		this.nextRation = this.requestFromDE();
		if (this.nextRation == null) {
			AdSageAggLog.i("[rotate] DE请求失败，准备从本地获取平台", "rotate");
			this.nextRation = this.getRation();
			this.nextToken = AdSageAggUtils.createToken(AdSageAggUtils
					.nvl(JallaTixDeviceInfo.mac));
			if (this.nextRation == null) {
				AdSageAggLog.i("[rotate] 本地获取失败，准备进入补余阶段", "rotate");
				rollOver();
				return;
			}
		}

		AdSageAggLog.i("[rotate] 获取nextRation.type=" + this.nextRation.type
				+ "成功，准备生成Adapter", "rotate");
		// The adapter is not built here. HandleAdRunnable runs handleAd on the handler's thread.
		this.handler.post(new HandleAdRunnable(this));
	}

	/**
	 * Any Throwable while building the adapter sends the flow to rollover as a separate task. A
	 * null result from Adapter0.handle also ends up here, through the NullPointerException thrown
	 * by setAggToken.
	 */
	private void handleAd() {
		try {
			AdSageAggLog.d("[handle] 准备生成nextAdapter", "handleAd");
			this.nextAdapter = Adapter0.handle(this, this.nextRation,
					this.nextToken);
			this.nextAdapter.setAggToken(this.aggToken);
		} catch (Throwable e) {
			AdSageAggLog.i("[handle] 生成nextAdapter异常，准备进入补余阶段", "handleAd");
			addRollOverTask();
		}
	}

	private void rollOver() {
		AdSageAggLog.i("[rollover] 进入补余阶段", "rollover");
		// The ration that just failed has its bit added to errNetworkMask, so DE is told not to
		// return it again.
		if (this.nextRation != null) {
			this.errNetworkMask |= AdSageAggADUtils
					.networkTypeToMask(this.nextRation.type);
		}

		// 点击优化情况下，补到错误时还是aggErrMask和渠道数量相等
		if (this.totalNetworkMask <= this.errNetworkMask) {
			if (this.clickOptimized) {
				long mask = AdSageAggADUtils
						.networkTypeToMask(this.clickRemovedType);
				mask = this.totalNetworkMask | mask;
				if (mask == this.totalNetworkMask) {
					endRollover();
					return;
				}
				AdSageAggLog.i("[rollover][点击优化] 加回剔除的平台："
						+ this.clickRemovedType);
				this.totalNetworkMask = mask;
			}
		}

		// Bit 1L stands for the jallatix platform, so marking it failed keeps DE from returning
		// it. The local path rejects type 0 separately below.
		if (this.removeJallatix) {
			// mobisage平台的掩码
			this.errNetworkMask |= 1L;
			AdSageAggLog
					.i("[rollover] 需要剔除mobisage：errNetworkMask额外加上了mobisage；", "rollover");
		}

		// 进入真正的补余阶段
		if (this.totalNetworkMask <= this.errNetworkMask) {
			// This second check counts the jallatix bit that may have just been added to the
			// failed mask.
			endRollover();
		} else {
			AdSageAggLog.d("[rollover] 向DE请求；", "rollover");
			Message msg = this.rotateHandler.obtainMessage();
			msg.what = typeOne;
			// Queued before DE is asked, so it fires 3000 ms later whatever the result. Banners
			// then try to start a round. Full-screen layouts post handleAd again with whatever
			// nextRation is at that time.
			this.rotateHandler.sendMessageDelayed(msg, delayMillis);
			this.nextRation = this.requestFromDE();
			if (this.nextRation == null) {
				AdSageAggLog.i("[rollover] DE请求失败，准备本地补余", "rollover");
				this.nextToken = AdSageAggUtils.createToken(AdSageAggUtils
						.nvl(JallaTixDeviceInfo.mac));

				this.nextRation = this.getRolloverRation();
				if (this.nextRation != null) {
					// When the local pick has already failed in this round, one more entry is
					// taken. Each call removes an entry from pendingRations, and there is only one
					// re-pick per check.
					if ((AdSageAggADUtils.networkTypeToMask(this.nextRation.type) | this.errNetworkMask) == this.errNetworkMask) {
						this.nextRation = this.getRolloverRation();
						AdSageAggLog
								.i("[rollover] roll到的平台是本次请求失败的平台，忽略本次结果，重新roll；",
										"rollover");
					}
				}

				// With removeJallatix set, a pick of type 0 is replaced once by the next entry.
				if (this.nextRation != null && this.removeJallatix) {
					if (this.nextRation.type == 0) {
						this.nextRation = this.getRolloverRation();
						AdSageAggLog.i("[rollover] 补余时需要剔除mobisage：本次roll到了mobisage，重新roll；",
								"rollover");
					}
				}

				// A null here means pendingRations is empty, so the round cannot continue.
				if (this.nextRation == null) {
					endRollover();
					return;
				}
			}

			AdSageAggLog.i("[rollover] 获取nextRation.type=" + this.nextRation.type
					+ "成功，准备生成Adapter", "rotate");
			this.handler.post(new HandleAdRunnable(this));
		}

	}

	/**
	 * Ends a round in which no platform could be shown. The failure track is sent through
	 * nextAdapter when one was built. Full-screen, interstitial and splash sizes stop here with
	 * status End. A cycleTime of 0 stops banners for good; any other cycleTime retries through an
	 * immediate network check.
	 */
	private void endRollover() {
		// 全屏广告轮换失败的标志：true-失败 false-成功；
		this.isFullAdRolloverEndFail = true;
		this.notifyFailed();
		// The not-ready callback is posted to the main looper, while notifyFailed above runs on
		// the current thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				notifyFullScreenNotReady();
			}
		});
		// showFullAd reads this flag together with isFullAdRolloverEndFail to choose between
		// showing the ad and rotating again.
		this.setIsReadyedFullScreenAd(false);
		AdSageAggLog.d("[rollover] 补余失败，准备通知用户广告请求失败", "rolloverFailEnd");
		AdSageAggLog.i("[track] 补余失败，发送-聚合-失败track", "rolloverFailEnd");
		if (nextAdapter != null) {
			nextAdapter.trackAggOnFailedToReceiveAd();
		}
		AdSageAggLog.w("本回合展示广告失败", "endRollover");
		if (adSageSize == AdSageSize.AdSageSize_FullScreen
				|| adSageSize == AdSageSize.AdSageSize_Interstitial
				|| adSageSize == AdSageSize.AdSageSize_SplashScreen) {
			this.rotateStatus = RotateStatus.RotateStatus_End;
		} else if (this.extra.cycleTime == 0) {
			// 不再轮换，结束流程；
			this.rotateFinished = true;
			this.rotateStatus = RotateStatus.RotateStatus_Stop;
		} else {
			// 重试
			addCheckNetworkTask(0);
		}

	}

	/**
	 * Full-screen and interstitial sizes get onFailedReceiveFullScreenAd, splash gets
	 * onSplashLoadFailed, and every other size gets onFailedReceiveAd. Nothing is called when no
	 * listener is set.
	 */
	private void notifyFailed() {
		if (this.adListener != null) {
			if (!AdSageSize.AdSageSize_FullScreen.equals(adSageSize)
					&& !AdSageSize.AdSageSize_Interstitial.equals(adSageSize)) {
				if (AdSageSize.AdSageSize_SplashScreen.equals(adSageSize)) {
					this.adListener.onSplashLoadFailed();
				} else {
					this.adListener.onFailedReceiveAd();
				}
			} else {
				this.adListener.onFailedReceiveFullScreenAd();
			}
		}
	}

	/**
	 * Only full-screen and interstitial sizes are told; splash is left out.
	 */
	final void notifyFullScreenNotReady() {
		if (this.adListener != null
				&& (AdSageSize.AdSageSize_FullScreen.equals(adSageSize) || AdSageSize.AdSageSize_Interstitial
						.equals(adSageSize))) {
			this.adListener.onFullScreenNoReadyed();
		}
	}

	/**
	 * Takes the head of the sorted pendingRations and removes it, so each call uses up one entry.
	 * It returns null when the list is null or empty.
	 */
	private AdSageAggRation getRolloverRation() {
		AdSageAggLog.i("[rollover] 执行本地策略（优先级）", "getRolloverRation");
		AdSageAggRation ration = null;
		if (this.pendingRations != null && this.pendingRations.size() > 0) {
			ration = this.pendingRations.get(0);
			this.pendingRations.remove(0);
		}

		return ration;
	}

	/**
	 * Sends both masks and the configured server URL. DE's network mask is turned into a type, and
	 * the result is accepted only if a pending ration has that type. For example, a reply of type
	 * 5 with no type 5 pending returns null and the caller falls back to the local pick.
	 */
	private AdSageAggRation requestFromDE() {
		AdSageAggLog.d("[de] 准备向DE请求", "requestFromDE");

		AdSageAggLog.i("[de] 向DE发送的totalNetworkMask=" + this.totalNetworkMask,
				"requestFromDE");
		AdSageAggLog.i("[de] 向DE发送的errNetworkMask=" + this.errNetworkMask,
				"requestFromDE");
		Log.i("tmask", this.totalNetworkMask + " ");

		AdSageAggDeVo deVo = AdSageAggDeService.getDeResult(
				this.activityRef.get(), this.publishId, this.adSageSize,
				this.totalNetworkMask, this.errNetworkMask,
				JallaTixConfigureModule.getInstance().getSVRUrl("juhedesvr"));

		AdSageAggRation ration = null;
		if (deVo != null) {
			int dm = AdSageAggADUtils.networkMaskToType(deVo.getNetworkMask());

			// The token is taken from DE even when no pending ration matches the returned type.
			this.nextToken = deVo.getToken();
			AdSageAggLog.d("[de] 从DE获取到的平台ID =" + dm, "requestFromDE");
			for (AdSageAggRation r : this.pendingRations) {
				if (dm == r.type) {
					ration = r;
					break;
				}
			}

			if (ration != null) {
				AdSageAggLog.i("[de] 从DE获取到的平台ID =" + dm + "合法", "requestFromDE");
			}
		}

		return ration;
	}

	private void notifyClickAd() {
		if (this.adListener != null) {
			this.adListener.onClickAd();
		}
	}

	/**
	 * Sends the click track once per shown ad. pushSubView sets isCanClick to true and this method
	 * clears it. curAdapter and nextAdapter must both be non-null while isCanClick is true. The
	 * listener itself is told by notifyClickAd, not here.
	 */
	private void handleClick() {
		if (isCanClick) {
			AdSageAggLog.i("判定为[首次点击广告 & 发送Track]；", "onClickAd");
			curAdapter.trackOnClickAd();
			AdSageAggLog.i("curAdapter" + curAdapter.getRation().type
					+ "========================================");
			AdSageAggLog.i("curAdapter" + nextAdapter.getRation().type
					+ "========================================");
			if (this.adListener != null) {
				AdSageAggLog.d("准备通知listener（点击了广告）", "onClickAd");
			}
			isCanClick = false;
		} else {
			AdSageAggLog.d("判定为[第2+次点击广告，无视]；", "onClickAd");
		}
	}

	////////////////////////////// 定时器Task ////////////////////////////

	public void addCheckNetworkTask(int delay) {

		// A failed check leaves status StopInRotate, so tryStartRotate can later resume the round
		// with an immediate network check.
		if (!this.windowFocused || this.paused || this.rotateFinished
				|| this.rations == null || this.rations.size() == 0) {

			AdSageAggLog.i("[check network] 例行检查失败，终止检查网络", "addCheckNetworkTask");
			this.rotateStatus = RotateStatus.RotateStatus_StopInRotate;

			return;
		}

		this.rotateStatus = RotateStatus.RotateStatus_Running;

		CheckNetworkRunnable runnable = new CheckNetworkRunnable(this);
		runnable.delayTime = delay;
		JallaTixTaskModule.getInstance().registerJallaTixTask(runnable);
		AdSageAggLog.i("[check network] 网络检查于（" + delay + "秒）后开始",
				"addCheckNetworkTask");
	}

	/**
	 * Unlike addRotateTask, this schedules a round without checking extra, size or the sign of
	 * delay.
	 */
	public void addFullScreenRotateTask(int delay) {

		RotateRunnable runnable = new RotateRunnable(this);
		runnable.delayTime = delay;
		JallaTixTaskModule.getInstance().registerJallaTixTask(runnable);

		AdSageAggLog.d("[add rotate] 添加轮换任务，轮换任务于（" + delay + "秒）后启动",
				"addRotateTask");

	}

	/**
	 * 补余任务
	 */
	public void addRollOverTask() {
		AdSageAggLog.i("[rollover] 准备添加rollover任务", "addRollOverTask");
		RollOverRunnable runnable = new RollOverRunnable(this);
		JallaTixTaskModule.getInstance().registerJallaTixTask(runnable);
	}

	/**
	 * 轮换任务
	 */
	public void addRotateTask(int time) {

		if (extra == null)
			return;

		int delay = 0;
		if (this.adSageSize == AdSageSize.AdSageSize_FullScreen
				|| this.adSageSize == AdSageSize.AdSageSize_Interstitial) {
			// 如果是全屏广告，就要根据回调时返回的时间进行轮换
			if (time >= 0) {
				delay = time;
			} else {
				return;
			}
		}

		RotateRunnable runnable = new RotateRunnable(this);
		runnable.delayTime = delay;
		JallaTixTaskModule.getInstance().registerJallaTixTask(runnable);

		AdSageAggLog.d("[add rotate] 添加轮换任务，轮换任务于（" + delay + "秒）后启动",
				"addRotateTask");

	}

	/**
	 * 轮换任务
	 */
	public void addRotateTask(boolean isFirstRotate) {

		if (extra == null) {
			return;
		}
		int delay = 0;
		// The first round starts at once; later rounds wait extra.cycleTime.
		if (isFirstRotate) {
			// 第一次轮换，立即执行
			delay = 0;
		} else {
			// 不是第一次轮换，等待配置的轮换时间执行
			delay = this.extra.cycleTime;
		}

		RotateRunnable runnable = new RotateRunnable(this);
		runnable.delayTime = delay;
		JallaTixTaskModule.getInstance().registerJallaTixTask(runnable);
		AdSageAggLog.d("[add rotate] 添加轮换任务，轮换任务于（" + delay + "秒）后启动",
				"addRotateTask");
	}

	/**
	 * banner广告关闭的方法
	 */
	public void closeBannerAd(final AdSageLayout adsLayout) {

		boolean isCanCloseBtn = AdSageManager.getInstance().getExtra().btnBannerClose;
		if (!isCanCloseBtn) {
			return;
		}

		float density = JallaTixDeviceInfo.density;
		final FrameLayout layout = new FrameLayout(this.getContext());
		if (adsLayout != null) {
			ViewGroup viewParent = null;
			if (adsLayout != null) {
				viewParent = (ViewGroup) adsLayout.getParent();
				if (viewParent != null) {
					viewParent.removeView(adsLayout);
				}
			}

			// 创建布局参数对象
			this.closeBtnParams = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			this.closeBtnParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;

			// 创建一个关闭按钮
			btnClose = new ImageButton(this.activityRef.get());
			String imgPath = "";
			// An image path is set only for densities of exactly 2, 1.5 or 1; any other density
			// uses an empty path.
			if (density == 2) {
				imgPath = "/com/jallatix/android/drawable/adsage_fullscreen_close_h.png";
			} else if (density == 1.5) {
				imgPath = "/com/jallatix/android/drawable/adsage_fullscreen_close_m.png";
			} else if (density == 1) {
				imgPath = "/com/jallatix/android/drawable/adsage_fullscreen_close_l.png";
			} else {
				imgPath = "";
			}
			AdSageAggLog.i("设备的density=" + density);
			InputStream stream = this.getClass().getResourceAsStream(imgPath);
			BitmapDrawable bitmapDraw = new BitmapDrawable(stream);
			btnClose.setBackgroundDrawable(bitmapDraw);
			btnClose.setScaleType(ImageView.ScaleType.FIT_XY);
			adsLayout.setVisibility(View.VISIBLE);
			layout.addView(adsLayout);
			layout.addView(btnClose, closeBtnParams);

			if (viewParent != null) {
				viewParent.addView(layout);
			}

			btnClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The button and the ad are removed from the wrapper, but the wrapper itself
					// stays in the parent.
					if (layout != null && adsLayout != null) {
						layout.removeView(btnClose);
						layout.removeView(adsLayout);
						AdSageAggLog.d(AdSageAggLog.TAG_WEB_API, "删除关闭按钮");
					}
				}
			});
		}
	}

	/**
	 * 关闭DomobSplashAd并销毁布局
	 */
	public void closeDomobSplashAd() {
		// Closes whichever Domob splash object exists, clears the references, and then detaches
		// and unregisters the layout.
		if (null != splashAd) {
			splashAd.closeSplash();
			splashAd = null;
		}
		if (rtSplashAd != null) {
			rtSplashAd.closeRTSplash();
			rtSplashAd = null;
		}
		this.destroy();
	}

	/**
	 * 为全屏广告添加倒计时提示
	 */
	public void closeFullScreenAd(final ViewGroup viewGroup) {
		if (viewGroup != null) {
			final int setfsTimeUpTime = AdSageManager.getInstance().getExtra().setfsTimeUp;
			// setfsTimeUp is in seconds, and 0 means no countdown is shown. With 3, the text
			// starts at 3, shows 2 after one second and 1 after two, and is removed after three,
			// when the timer also cancels.
			if (setfsTimeUpTime != 0) {
				// 创建布局参数对象
				this.timerViewParams = new FrameLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				this.timerViewParams.gravity = Gravity.TOP | Gravity.LEFT;

				InputStream stream = this
						.getClass()
						.getResourceAsStream(
								"/com/jallatix/android/drawable/tv_bg.png");
				BitmapDrawable bitmapDraw = new BitmapDrawable(stream);
				final TextView timerView = new TextView(this.activityRef.get());
				timerView.setText("剩余:" + setfsTimeUpTime + "秒");
				timerView.setTextColor(Color.WHITE);
				timerView.setBackgroundDrawable(bitmapDraw);
				viewGroup.addView(timerView, this.timerViewParams);

				// 在主线程刷新剩余秒数，倒计时结束后移除提示
				final Runnable updateTimer = new Runnable() {
					int remainSeconds = setfsTimeUpTime;

					@Override
					public void run() {
						remainSeconds--;
						if (remainSeconds > 0) {
							timerView.setText("剩余:" + remainSeconds + "秒");
						} else {
							viewGroup.removeView(timerView);
						}
					}
				};

				final Timer timer = new Timer();

				timer.schedule(new TimerTask() {
					int runMinuteSeconds = setfsTimeUpTime;

					@Override
					public void run() {
						// The Timer runs on its own thread, so view changes are posted to the
						// layout's handler.
						AdSageLayout.this.handler.post(updateTimer);
						runMinuteSeconds--;
						if (runMinuteSeconds <= 0) {
							timer.cancel();
						}
					}
				}, 1000, 1000);

			}
		}
	}

	/**
	 * Detaches this view and unregisters it from the manager. Queued tasks hold only weak
	 * references to the layout.
	 */
	public void destroy() {
		AdSageAggLog.d("[destroy] 准备释放AdSageLayout资源 @destroy");
		ViewGroup viewGroup = (ViewGroup) this.getParent();
		if (viewGroup != null) {
			viewGroup.removeView(this);
		}

		AdSageManager.getInstance().removeLayout(this);
	}

	public WeakReference<Activity> getActivityReference() {
		return this.activityRef;
	}

	public AdSageListener getAdListener() {
		return adListener;
	}

	public AdSageSize getAdSageSize() {
		return adSageSize;
	}

	public Animation getCurrentAnimation() {

		// Also refreshes this.extra from the manager as a side effect, and doRotate reads that
		// field.
		this.extra = AdSageManager.getInstance().getExtra();
		Animation result = null;
		if (this.extra != null) {
			int type = this.extra.transition;
			if (this.extra.transition == 0) {
				// 随机使用一个动画
				float random = (float) Math.random();
				// Transition 0 picks a random type from 1 to 5: Math.random() of 0.99 gives 1 + 4
				// = 5, and 0.0 gives 1.
				type = 1 + (int) (5 * random);
			}
			Activity activity = this.activityRef.get();

			result = AdSageAggAnimation
					.getAnimation(
							type,
							activity == null ? 1 : AdSageAggUtils
									.getDensity(activity));
		}

		return result;
	}

	public DomobSplashAd.DomobSplashMode getDomobSplashMode() {
		return this.splashMode;
	}

	/**
	 * Returns the layout's own handler in place of View's attached handler. It is null if the
	 * constructor returned early.
	 */
	@Override
	public Handler getHandler() {
		return handler;
	}

	public Boolean getIsReadyedFullScreenAd() {
		return isReadyedFullScreenAd;
	}

	String getNextToken() {
		return this.nextToken;
	}

	public String getPublishId() {
		return publishId;
	}

	/**
	 * 获取平台策略（本地，按权重）
	 */
	AdSageAggRation getRation() {
		AdSageAggLog.i("[rotate] 执行本地策略（权重）", "getRation");
		AdSageAggRation ration = null;
		double randomWeight = new Random().nextDouble() * this.totalWeight;
		double offset = 0;
		for (AdSageAggRation r : this.pendingRations) {
			ration = r;

			offset += r.weight;
			if (offset >= randomWeight) {
				break;
			}
		}

		return ration;
	}

	/**
	 * 判断使用realtime接口标示
	 */
	public boolean isDomobIsRtSplash() {
		return domobRtSplash;
	}

	/*
	 * 是否自动轮换全屏广告 @return true 轮换；false 不轮换；
	 */
	public boolean notfiyIsAutoRequestNextRotateFullAd() {
		if (this != null
				&& (getAdSageSize() == AdSageSize.AdSageSize_FullScreen
						|| getAdSageSize() == AdSageSize.AdSageSize_Interstitial || getAdSageSize() == AdSageSize.AdSageSize_SplashScreen)
				&& getAdListener() != null) {
			AdSageAggLog.d("关闭全屏广告，通知listener @[notifyOnCloseFullAd]");
			return getAdListener().isAutoRequestNextRotateFullAd();
		}

		return true;
	}

	/**
	 * 全/插/启动屏关闭，通知接口的方法 @return time 返回广告延迟时间
	 */
	public int notifyOnCloseFullAd() {
		if (this != null
				&& (getAdSageSize() == AdSageSize.AdSageSize_FullScreen
						|| getAdSageSize() == AdSageSize.AdSageSize_Interstitial || getAdSageSize() == AdSageSize.AdSageSize_SplashScreen)
				&& getAdListener() != null) {
			AdSageAggLog.d("关闭全屏广告，通知listener @[notifyOnCloseFullAd]");
			return getAdListener().onCloseFullAd();
		}

		return 0;
	}

	/**
	 * Always returns false, so children keep getting the touch events. In Down mode the click is
	 * handled on press; in DownUp mode it is handled on release.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (this.curAdapter == null || this.curAdapter.getRation() == null) {
			return false;
		}
		int type = this.curAdapter.getRation().type;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (this.curAdapter.getRation().clickAdType == AdSageAggADUtils.ClickAdType.ClickAdTypeDown) {
				// The click track is skipped for these types, but notifyClickAd still runs. In
				// DownUp mode the track also needs the release to fall inside the view, while the
				// listener is told wherever the release happens.
				if (type != 0 && type != 2 && type != 4 && type != 6
						&& type != 13 && type != 19 && type != 27
						&& type != 31) {
					handleClick();
				}
				notifyClickAd();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (this.curAdapter.getRation().clickAdType == AdSageAggADUtils.ClickAdType.ClickAdTypeDownUp) {
				if (type != 0 && type != 2 && type != 4 && type != 6
						&& type != 13 && type != 19 && type != 27
						&& type != 31) {
					if (isInsideView(event)) {
						handleClick();
					}
				}
				notifyClickAd();
			}
			break;
		}
		return false;
	}

	/**
	 * The flag is read by rollOver, which then excludes type 0 and bit 1L.
	 */
	public void onReceiveAppLevelChanged(boolean removeJallatix) {
		AdSageAggLog.i("[from manager] 接收到AppLevel变化的通知",
				"onReceiveAppLevelChanged");
		this.removeJallatix = removeJallatix;
	}

	public void onReceiveConfigChanged(AdSageAggExtra extra,
			List<AdSageAggRation> rations, List<AdSageAggRation> fullAdRations,
			List<AdSageAggRation> startScreenRations) {
		AdSageAggLog.i("[from manager] 接收到配置变化的通知", "onReceiveConfigChanged");
		this.extra = extra;

		List<AdSageAggRation> usedRations = null;
		// 区分平台上的轮换策略；
		if (AdSageSize.AdSageSize_FullScreen.equals(adSageSize)
				|| AdSageSize.AdSageSize_Interstitial.equals(adSageSize)) {
			usedRations = fullAdRations;
		} else if (AdSageSize.AdSageSize_SplashScreen.equals(adSageSize)) {
			usedRations = startScreenRations;
		} else {
			usedRations = rations;
		}
		// The chosen list is copied and then filtered to rations whose adapter supports this
		// layout's size.
		this.rations = copyRations(usedRations);
		if (filterBySize(this.rations) != null) {
			this.rations = filterBySize(this.rations);
		}

		// 拿到配置信息，尝试开始轮换流程
		tryStartRotate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		AdSageAggLog.i("[window focus] " + this.hashCode() + ":window的焦点状态变化为："
				+ (hasWindowFocus ? "获取焦点" : "失去焦点"), "onWindowFocusChanged");
		// Losing focus does not stop a round that is running; the next doRotate or
		// addCheckNetworkTask check stops it.
		this.windowFocused = hasWindowFocus;

		// 如果当前有焦点了，尝试启动轮换流程
		if (this.windowFocused) {
			tryStartRotate();
		}
	}

	public void pauseAd() {
		// Only sets the flag; work already queued checks it at its next gate.
		this.paused = true;

		AdSageAggLog.i("[user] 用户调用了pauseAd接口，准备暂停轮换流程", "pauseAd");
	}

	/**
	 * 加载广告平台view的方法
	 */
	public void pushSubView(ViewGroup viewGroup) {
		if (viewGroup == null) {
			return;
		}
		AdSageAggLog.d("[handle] 准备移除所有子view", "@pushSubView");
		// For next types 2, 10 and 31, removal starts at index 1, so the first child stays; for
		// other types every child is removed.
		if (this.nextAdapter != null
				&& this.nextAdapter.getRation() != null
				&& (this.nextAdapter.getRation().type == 2
						|| this.nextAdapter.getRation().type == 10 || this.nextAdapter
						.getRation().type == 31)) {
			int count = getChildCount();
			if (getChildCount() >= 2) {
				for (int k = 1; k < count; k++) {
					View view = getChildAt(k);
					if (view != null) {
						removeViewAt(k);
					}
				}
			}
		} else {
			this.removeAllViews();
		}
		AdSageAggLog.d("上个平台view已经移除，准备执行后续操作", "pushSubView");

		if (this.curAdapter != null) {
			AdSageAggLog.i("上个平台view已经移除，准备销毁当前平台的Adapter", "pushSubView");
			// The outgoing adapter is told before it is replaced by nextAdapter.
			this.curAdapter.adapterWillDestroy();
		} else {
			AdSageAggLog.i("上个平台view已经移除，当前平台的Adapter为null，无需操作", "pushSubView");
		}

		AdSageAggLog.d("将下个平台Adapter作为当前Adapter； @pushSubView");
		this.curAdapter = this.nextAdapter;

		AdSageAggLog.d("isCanClick置位true； @pushSubView");
		// 新添加的view可以响应点击
		this.isCanClick = true;

		// 创建布局参数对象
		RelativeLayout.LayoutParams params = null;
		// Type 14 fills the width; every other case wraps its content.
		if (nextAdapter != null
				&& nextAdapter.getRation() != null
				&& (nextAdapter.getRation().type == 10
						|| nextAdapter.getRation().type == 3 || nextAdapter.getRation().type == 31)) {
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		} else if (nextAdapter != null && nextAdapter.getRation() != null
				&& nextAdapter.getRation().type == 14) {
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		} else {
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		AdSageAggLog.d("准备添加新的广告view", "pushSubView");

		if (viewGroup != null) {
			viewGroup.setVisibility(View.VISIBLE);
		}

		// For the listed types the view is not added here; otherwise it is added centred.
		if (!(curAdapter != null
				&& curAdapter.getRation() != null
				&& (curAdapter.getRation().type == 2
						|| nextAdapter.getRation().type == 10 || curAdapter
						.getRation().type == 31))) {
			// 添加广告view
			addView(viewGroup, params);
		}

		// 开启动画
		if (curAdapter != null
				&& curAdapter.getRation() != null
				&& (curAdapter.getRation().type == 16 || curAdapter
						.getRation().type == 31)) {
		} else {
			viewGroup.startAnimation(getCurrentAnimation());
		}
	}

	/**
	 * 将下个平台的view添加到现有的广告view之下。
	 */
	public void pushSubViewBehindCurAdView(ViewGroup viewGroup) {
		if (viewGroup == null) {
			return;
		}
		this.removeAllViews();

		// 创建布局参数对象
		RelativeLayout.LayoutParams params = null;
		if (nextAdapter != null && nextAdapter.getRation() != null
				&& nextAdapter.getRation().type == 14) {
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		} else {
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		if (nextAdapter != null && nextAdapter.getRation() != null
				&& nextAdapter.getRation().type == 31) {
			this.addView(viewGroup, 0);
		} else {
			this.addView(viewGroup, 0, params);
		}
	}

	/**
	 * 加载不可见广告平台view的方法
	 */
	public void pushSubViewHidden(ViewGroup viewGroup) {
		if (viewGroup == null) {
			return;
		}
		this.removeAllViews();

		// 创建布局参数对象
		RelativeLayout.LayoutParams params = null;
		if (nextAdapter != null && nextAdapter.getRation() != null
				&& nextAdapter.getRation().type == 3) {
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		} else {
			params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		params.addRule(RelativeLayout.CENTER_IN_PARENT);

		AdSageAggLog.d("准备添加不可见的广告view", "pushSubView");

		if (viewGroup != null) {
			viewGroup.setVisibility(View.GONE);
		}
		// 添加广告view
		addView(viewGroup, params);
	}

	/**
	 * Clears the pause flag and goes through tryStartRotate, which acts only in the Stop or
	 * StopInRotate states.
	 */
	public void resumeAd() {
		this.paused = false;
		AdSageAggLog.i("[user] 用户调用了resumeAd接口，准备恢复轮换流程，开始检查主流程的状态", "resumeAd");
		tryStartRotate();
	}

	/**
	 * 轮换下一个全/插屏广告
	 */
	public void rotateFullAd() {

		// true 轮换；false 不轮换；
		Boolean isRoateFullAd = notfiyIsAutoRequestNextRotateFullAd();

		int time = 0;
		boolean isRotateFullAd = AdSageManager.getInstance().getExtra().isRotateFullAd;
		if (isRotateFullAd) {
			time = AdSageManager.getInstance().getExtra().fullAdRotateTime;
		} else {
			time = notifyOnCloseFullAd();
		}

		if (isRoateFullAd) {
			AdSageAggLog.d("======================全/插屏广告" + time + "秒后轮换");
			// 这里轮换添加定时器任务；
			addFullScreenRotateTask(time);
		}
	}

	public void setAdListener(AdSageListener listener) {
		this.adListener = listener;
	}

	/**
	 * 设置是否用realtime接口
	 */
	public void setDomobIsRtSplash(boolean flag) {
		domobRtSplash = flag;
	}

	/**
	 * 启动屏类型
	 */
	public void setDomobSplashMode(DomobSplashAd.DomobSplashMode mode) {
		this.splashMode = mode;
	}

	public void setIsCanClick(boolean isCanClick) {
		this.isCanClick = isCanClick;
	}

	public void setIsReadyedFullScreenAd(Boolean isReadyedFullScreenAd) {
		this.isReadyedFullScreenAd = isReadyedFullScreenAd;
	}

	/**
	 * 展示已准备好的全屏广告，否则视情况重新轮换
	 */
	public void showFullAd() {
		// A ready ad is shown through nextAdapter. After a failed round a new rotation starts and
		// the failure flag is cleared. Otherwise rollover is still running and nothing happens.
		if (getIsReadyedFullScreenAd()) {
			if (nextAdapter != null) {
				nextAdapter.showFullAd();
			}
		} else {
			if (this.isFullAdRolloverEndFail) {
				rotateFullAd();
				// 全屏广告轮换失败的标志：true-失败 false-成功；
				this.isFullAdRolloverEndFail = false;
				AdSageAggLog.d("全屏广告正在轮换.....");
			} else {
				AdSageAggLog.d("全屏广告正在补余.....");
			}
		}
	}

	/**
	 * 尝试轮换下一个平台广告
	 */
	public void tryNextRotate() {
		// Called after a network check passes. Full-screen, interstitial and splash sizes end
		// here. A banner with cycleTime 0 finishes for good. Any other banner waits one cycleTime
		// before the next round.
		if (AdSageSize.AdSageSize_FullScreen.equals(adSageSize)
				|| AdSageSize.AdSageSize_Interstitial.equals(adSageSize)
				|| AdSageSize.AdSageSize_SplashScreen.equals(adSageSize)) {
			this.rotateStatus = RotateStatus.RotateStatus_End;
		} else if (this.extra.cycleTime == 0) {
			// 不再轮换，结束流程；
			this.rotateFinished = true;
			this.rotateStatus = RotateStatus.RotateStatus_Stop;
		} else {
			// 继续轮换
			this.rotateStatus = RotateStatus.RotateStatus_WaitingForNextRotate;

			AdSageSize type = getAdSageSize();

			if (AdSageSize.AdSageSize_SplashScreen.equals(type)) {
				this.addRotateTask(false);
			} else {
				this.addRotateTask(false);
			}
		}
	}

	// 检查网络状态
	class CheckNetworkRunnable extends JallaTixTask {
		private WeakReference<AdSageLayout> layoutRef = null;

		CheckNetworkRunnable(AdSageLayout layout) {
			layoutRef = new WeakReference<AdSageLayout>(layout);
		}

		/**
		 * Tries three hosts in turn and stops at the first one that answers 200.
		 */
		private boolean checkNetwork() {
			AdSageAggLog.d("[check network] 开始检查网络", "checkNetwork");
			boolean ret = ping("http://www.baidu.com");
			if (!ret) {
				ret = ping("http://www.sina.com");
			}
			if (!ret) {
				ret = ping("http://www.163.com");
			}

			return ret;
		}

		/**
		 * Sends a HEAD request with a 5 s connect timeout and a 10 s read timeout. Protocol and IO
		 * errors give false, and only status 200 counts as reachable.
		 */
		private boolean ping(String url) {
			HttpResponse hr = null;
			HttpHead httpHead = new HttpHead(url);
			HttpParams params = httpHead.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 5 * 1000);
			HttpConnectionParams.setSoTimeout(params, 10 * 1000);

			HttpClient httpClient = new DefaultHttpClient();
			AdSageAggLog.i("[check network] ping：" + url, "ping");
			try {
				hr = httpClient.execute(httpHead);
			} catch (ClientProtocolException e) {

			} catch (IOException e1) {

			}
			boolean result = false;
			if (hr != null) {
				StatusLine statusLine = hr.getStatusLine();
				int httpCode = statusLine.getStatusCode();
				AdSageAggLog.i("[check network] ping:" + url + "返回码为:" + httpCode,
						"ping");
				if (httpCode == 200) {
					result = true;
				}
			}

			return result;
		}

		@Override
		public void run() {
			AdSageLayout layout = this.layoutRef.get();
			if (layout != null) {
				boolean hit = checkNetwork();
				if (hit) {
					AdSageAggLog.i("[check network] 网络连接正常，等待一个轮换周期后执行轮换",
							"CheckNetworkRunnable");
					layout.tryNextRotate();
				} else {
					AdSageAggLog.i("[check network] 网络连接异常，等待一个检查周期后再次检查",
							"CheckNetworkRunnable");
					// When no host answers, the check is rescheduled with delay 15.
					layout.addCheckNetworkTask(15);
				}
			}
		}
	}

	/**
	 * Holds the layout weakly, so a posted runnable does not keep it alive; a collected layout
	 * makes run a no-op.
	 */
	private static class HandleAdRunnable implements Runnable {

		private WeakReference<AdSageLayout> layoutRef = null;

		public HandleAdRunnable(AdSageLayout layout) {
			layoutRef = new WeakReference<AdSageLayout>(layout);
		}

		@Override
		public void run() {
			AdSageLayout layout = layoutRef.get();
			if (layout != null) {
				layout.handleAd();
			}
		}
	}

	/**
	 * Removes the view only while it is still a direct child of the layout, and can first clear
	 * the view's own children.
	 */
	public static class RemoveViewRunnable implements Runnable {

		private WeakReference<AdSageLayout> layoutRef = null;
		private ViewGroup view = null;
		private boolean removeAllViews = false;

		public RemoveViewRunnable(AdSageLayout layout, ViewGroup view) {
			this(layout, view, false);
		}

		public RemoveViewRunnable(AdSageLayout layout, ViewGroup view,
				boolean removeAllViews) {
			layoutRef = new WeakReference<AdSageLayout>(layout);
			this.view = view;
			this.removeAllViews = removeAllViews;
		}

		@Override
		public void run() {

			AdSageAggLog.i("准备执行移除view的任务，开始例行检查", "RemoveViewRunnable_run");

			AdSageLayout layout = layoutRef.get();
			if (layout != null && view != null
					&& view.getParent() == layout) {
				AdSageAggLog.d("例行检查成功，开始执行移除view任务", "RemoveViewRunnable_run");
				if (this.removeAllViews) {
					if (this.view != null) {
						this.view.removeAllViews();
					}
				}

				if (this.view != null && this.view != null) {
					layout.removeView(this.view);
				}
			} else {
				AdSageAggLog.d("例行检查失败，放弃执行移除view任务", "RemoveViewRunnable_run");
			}
		}

	}

	/**
	 * Runs rollOver as a task, only while the layout is still reachable.
	 */
	class RollOverRunnable extends JallaTixTask {

		private WeakReference<AdSageLayout> layoutRef = null;

		public RollOverRunnable(AdSageLayout layout) {
			layoutRef = new WeakReference<AdSageLayout>(layout);
		}

		@Override
		public void run() {
			AdSageLayout layout = layoutRef.get();
			if (layout != null) {
				layout.rollOver();
			}
		}
	}

	/**
	 * Starts a round through doRotate, only while the layout is still reachable.
	 */
	private class RotateRunnable extends JallaTixTask {

		private WeakReference<AdSageLayout> layoutRef = null;

		public RotateRunnable(AdSageLayout layout) {
			layoutRef = new WeakReference<AdSageLayout>(layout);
		}

		@Override
		public void run() {
			AdSageLayout layout = this.layoutRef.get();
			if (layout != null) {
				layout.doRotate();
			}
		}
	}

	private enum RotateStatus {
		RotateStatus_Stop, RotateStatus_Running, RotateStatus_WaitingForNextRotate, RotateStatus_StopInRotate, RotateStatus_End
	}

	// 往界面添加方式：添加任务和直接添加两种方法

	public static class ViewAdRunnable implements Runnable {
		private ViewGroup view = null;
		private WeakReference<AdSageLayout> layoutRef = null;
		private PushSubViewType pushType = PushSubViewType.PushSubViewTypeNormal;

		public ViewAdRunnable(AdSageLayout layout, ViewGroup view) {
			this(layout, view, PushSubViewType.PushSubViewTypeNormal);
		}

		public ViewAdRunnable(AdSageLayout layout, ViewGroup view,
				PushSubViewType pushType) {
			layoutRef = new WeakReference<AdSageLayout>(layout);
			this.view = view;
			this.pushType = pushType;
			if (this.pushType == null) {
				this.pushType = PushSubViewType.PushSubViewTypeNormal;
			}
		}

		@Override
		public void run() {
			AdSageLayout layout = layoutRef.get();
			if (layout != null) {
				if (this.pushType == PushSubViewType.PushSubViewTypeNormal) {
					AdSageAggLog.i("准备加载常规view", "ViewAdRunnable_run");
					if (this.view != null) {
						layout.pushSubView(this.view);
					}
				} else if (this.pushType == PushSubViewType.PushSubViewTypeHidden) {
					AdSageAggLog.i("准备加载隐藏view", "ViewAdRunnable_run");
					if (this.view != null) {
						layout.pushSubViewHidden(this.view);
					}
				} else if (this.pushType == PushSubViewType.PushSubViewTypeBehind) {
					AdSageAggLog.i("准备加载后层view", "ViewAdRunnable_run");
					if (this.view != null) {
						layout.pushSubViewBehindCurAdView(this.view);
					}
				}
			}
		}

		public static enum PushSubViewType {
			PushSubViewTypeNormal, PushSubViewTypeHidden, PushSubViewTypeBehind
		}
	}
}
