/*
 * Drives the mall home screen: a banner carousel, five category shortcuts and a tabbed goods or
 * shop list, all filled from form requests sent through OkHttpManager. onCreateView builds the
 * view once, asks for fine location and, when online, posts message 1 to the handler (banner data)
 * and calls getData for the default tab; pull-to-refresh and the retry text repeat these loads.
 * Tab clicks set the shared type field, recolor the tab texts and fetch through getData or handler
 * message 2 (merchant list), and each reply swaps a new adapter into shop_list. type is also read
 * by the two "more" controls to choose the list screen's title. headersList backs both the banner
 * images and onItemClick, so both follow the last banner reply.
 */
package com.miledex.newmall.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.scwang.smartrefresh.header.PhoenixHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.miledex.newmall.AdditionalDiscountActivity;
import com.miledex.newmall.ArticleDetailActivity;
import com.miledex.newmall.GoodsDetailActivity;
import com.miledex.newmall.MapInfoActivity;
import com.miledex.newmall.NewShopListActivity;
import com.miledex.newmall.R;
import com.miledex.newmall.SShopListActivity;
import com.miledex.newmall.SearchActivity;
import com.miledex.newmall.ShopDetailActivity;
import com.miledex.newmall.account.LoginAccount;
import com.miledex.newmall.adapter.GoToShopAdapter;
import com.miledex.newmall.adapter.GoodPriceAdapter;
import com.miledex.newmall.banner.ConvenientBanner;
import com.miledex.newmall.banner.NetWorkImageHolderView;
import com.miledex.newmall.banner.holder.CBViewHolderCreator;
import com.miledex.newmall.banner.listener.OnItemClickListener;
import com.miledex.newmall.constant.Constants;
import com.miledex.newmall.dialog.LoadingDialog;
import com.miledex.newmall.entity.GoodPrice;
import com.miledex.newmall.entity.Headers;
import com.miledex.newmall.httpReq.OkHttpManager;
import com.miledex.newmall.map.MapManage;
import com.miledex.newmall.utlis.DialogUtils;
import com.miledex.newmall.utlis.DisplayUtil;
import com.miledex.newmall.utlis.NetworkUtil;
import com.miledex.newmall.utlis.StatusBarCompat;
import com.miledex.newmall.utlis.ToastUtils;
import com.miledex.newmall.utlis.Utils;
import com.miledex.newmall.view.MyListView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页
 *
 */
public class FirstPageFragment extends Fragment implements View.OnClickListener, OnItemClickListener {
	private static final String TAG = "FirstPageFragment";
	private View view;
	private ConvenientBanner convenientBanner;
	private RelativeLayout search_layout_list;
	private LinearLayout layout_menu1, layout_menu2, layout_menu3, layout_menu4, layout_menu5;
	private Button btnGoToShop;//立即前往按钮
	private RelativeLayout layout_cancel;
	private TextView txt_address, more;
	/**
	 * Set by showShopDialog; the cancel row inside the dialog closes it.
	 */
	private Dialog mDialog;
	private GoodPriceAdapter goodPriceAdapter;
	private GoToShopAdapter goToShopAdapter;
	private MyListView shop_list;//好价、好店、好物
	private MyListView goto_shop_list;
	private ScrollView main_scrollview;
	private LinearLayout layout_network;
	private ImageView btn_location;//定位
	private TextView text_good_store, text_welfare, text_describe, text_update,
			text_fine_goods, network_text, text_good_price, click_describe;//好店、福利、推荐描述、最新更新、好物、网络重试、好价、更多

	private ViewGroup group;
	private static ViewPager viewPager;
	private RefreshLayout refreshLayout;//刷新控制器
	protected OkHttpManager manager;//网络请求的工具类
	/**
	 * Shared by handler cases 1 and 2: case 1 clears it and then sets id and an empty timestamp,
	 * while case 2 overwrites the same two keys with the current time; getData builds its own
	 * local map instead.
	 */
	protected Map<String, String> map = new HashMap<>();//网络请求的参数
	protected LoginAccount loginAccount = null;//用户
	private List<ImageView> mList;//存储图片
	/**
	 * 当前选中的列表类型
	 * 0、好价 1、好店 2、上新 3、好物 101、福利
	 */
	private int type = 0;
	private MapManage mapManage;//地图管理类
    private int index = 0; //页面下标
    private int preIndex = 0; //记录之前的页面下标
	/**
	 * Replaced, not refilled, by each banner reply; onItemClick indexes it with the banner
	 * position, which lines up because imageUrls is built from this same list in the same order.
	 */
	private ArrayList<Headers> headersList = new ArrayList<>();//轮播图存储
	private ArrayList<GoodPrice> goodPriceList = new ArrayList<>();//存储好价
	List<GoodPrice> goodShopLists = new ArrayList<>();//好店集合
	List<GoodPrice> merchantLists = new ArrayList<>(); //好店集合
	List<GoodPrice> goodGoodsLists = new ArrayList<>(); //好物集合
	List<GoodPrice> welfareLists = new ArrayList<>(); //福利商品集合
	List<GoodPrice> newLists = new ArrayList<>();//最新更新集合
	/**
	 * Holds one URL per entry of headersList, in the same order, and is handed to the banner in
	 * initBanner.
	 */
	private String[] imageUrls;
	/**
	 * Last fix from the location callback; stays null until one arrives.
	 */
	public BDLocation location;//百度定位类

	/**
	 * 定位监听回调
	 */
	MapManage.OnLocationChangeListener mChangeListener = new MapManage.OnLocationChangeListener() {

		// Receives each fix once getPermission has registered this listener; a usable fix is
		// copied into the global Constants latitude, longitude and city so that other screens can
		// read them.
		@Override
		public void currentCoordinates(double latitudes, double longitudes,
									   BDLocation mBdLocation) {
			//定位到的位置回调
			location = mBdLocation;
			Log.e("TAG++location", location.getCity() + location.getStreet() + location.getStreetNumber());
			// Returns early for a null fix, or when the latitude's string form equals that fixed
			// sentinel value, which leaves Constants at their previous values.
			if (location == null || String.valueOf(location.getLatitude()).equals("4.9E-324")) {
				return;
			}
			String city = location.getCity();//市
			String address = location.getStreet() + location.getStreetNumber();//详细地址
			double latitude = location.getLatitude();//维度
			double longitude = location.getLongitude();//经度

			Constants.latitude = latitude;
			Constants.longitude = longitude;
			Constants.City = city;
		}

	};
	/**
	 * Created without a Looper argument, so messages run on the thread that builds the fragment.
	 * Message 1 restarts location, but only when a MapManage already exists (that is, after a
	 * permission grant), and then loads the banner. Message 2 loads the merchant list for the
	 * good-shop tab.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

				case 1:
					//初始化位置信息 百度地图 和 定位信息
					if (manager != null && mapManage != null) {
						//开启定位服务
						mapManage.startMapLocation();
					}
					//初始化查询轮播图经纬度等数据
					map.clear();
					// The shared map is cleared just above, so stale keys from case 2 do not carry
					// over; the timestamp is sent empty here, unlike case 2 and getData.
					map.put("id", LoginAccount.getInstance().getLoginUserID());
					map.put("timestamp", "");
					// The callback ends the pull-to-refresh spinner and the loading dialog before
					// it parses anything, so both close even when the reply cannot be read.
					manager.sendComplexForm("https://api.store.example/api/home/index", map, new OkHttpManager.Fun4() {

						@Override
						public void onResponse(JSONObject jsonObject) {

							//停止刷新
							refreshLayout.finishRefresh();

							//查询轮播图经纬度等数据
							Log.i(TAG, jsonObject.toString());
							LoadingDialog.cancelDialog();
							String msg = null;
							boolean isOk;
							JSONObject data;
							// A missing msg, isOk or data field, or an unparsable data string,
							// makes the callback return silently, so the old banner stays.
							try {
								System.out.println(jsonObject.toString());
								msg = jsonObject.getString("msg");
								isOk = jsonObject.getBoolean("isOk");
								data = new JSONObject(jsonObject.getString("data"));
							} catch (Exception e) {
								return;
							}

							try {
								if (isOk) {
									// 轮播图的集合的清理
									headersList.clear();
									// The previous list object is cleared and then replaced by the
									// freshly parsed one.
									headersList = (ArrayList<Headers>) JSON.parseArray(data.getString("Headers"), Headers.class);
									//取出所有的连接
									imageUrls = new String[headersList.size()];
									//从集合中的BEAN 取出图片地址 放到数组中
									for (int i = 0; i < headersList.size(); i++) {
										// Each image path is appended to a fixed static-host
										// prefix; for example, img "a.jpg" at index 0 becomes
										// imageUrls[0] = prefix + "a.jpg".
										imageUrls[i] = "http://static.store.example/" + headersList.get(i).getImg();
									}
									// Rebuilds the banner pages from imageUrls and registers this
									// fragment again as the item click listener.
									initBanner();
								} else {
									ToastUtils.showToast(getActivity(), msg);
								}
							} catch (Exception e) {
							}

						}
					});
					break;

				case 2:
					// Reuses the shared map without clearing it, so only id and a fresh
					// millisecond timestamp are set.
					map.put("id", LoginAccount.getInstance().getLoginUserID());
					map.put("timestamp", "" + System.currentTimeMillis());
					manager.sendComplexForm("https://api.store.example/api/merchant/list", map, new OkHttpManager.Fun4() {
						@Override
						public void onResponse(JSONObject jsonObject) {
							LoadingDialog.cancelDialog();
							Utils.e("Goodshop", jsonObject.toString());
							try {
								// The list is emptied before isOk is read, so an unsuccessful
								// reply leaves merchantLists empty.
								merchantLists.clear();
								String msg = jsonObject.getString("msg");
								boolean isOk = jsonObject.getBoolean("isOk");
								if (isOk) {
									JSONObject data = new JSONObject(jsonObject.getString("data"));
									JSONObject page = new JSONObject(data.getString("Page"));
									// The items sit under data.Page.list; both data and Page
									// arrive as JSON strings and are each parsed a second time.
									merchantLists.addAll(JSON.parseArray(page.getString("list"), GoodPrice.class));
									Log.e("goodShopBean", merchantLists.toString());
									// A new adapter in mode 1 replaces whatever tab adapter
									// shop_list held.
									goodPriceAdapter = new GoodPriceAdapter(getActivity(), 1, merchantLists);
									shop_list.setAdapter(goodPriceAdapter);
									// totalRow fills both labels; for example, totalRow "12" gives
									// 为您推荐12家好店 and 更多(12).
									text_describe.setText("为您推荐" + page.getString("totalRow") + "家好店");
									click_describe.setText("更多(" + page.getString("totalRow") + ")");
								} else {
									ToastUtils.showToast(msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					break;

				default:
					break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is kept in a field, so when the fragment's view is created again the
		// same view is returned, and the setup, the first requests and the permission prompt do
		// not repeat.
		if (view == null) {
			// Inflated without a parent, so the root's XML layout params are not applied at
			// inflate time.
			view = inflater.inflate(R.layout.first_page_fragment, null, false);
			loginAccount = LoginAccount.getInstance();
			manager = OkHttpManager.getInstance();
			//初始化view
			initViews(view);
			//设置监听
			setOnClickListener();
			//获取以及权限
			getPermission();
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Passes true only above API 23 (M); on API 23 and below the flag is false.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
			StatusBarCompat.translucentStatusBar(getActivity(), true);
		} else {
			StatusBarCompat.translucentStatusBar(getActivity(), false);
		}
	}

	/**
	 * 获取权限
	 */
	private void getPermission() {
		// requestEach emits one Permission per requested name, here only fine location, and the
		// consumer branches on that permission's state.
		RxPermissions rxPermissions = new RxPermissions(getActivity());
		rxPermissions.requestEach("android.permission.ACCESS_FINE_LOCATION").subscribe(new Consumer<Permission>() {
			@Override
			public void accept(Permission permission) {
				if (permission.granted) {
					Log.e("TAG++location", "去定位");
					// MapManage is obtained only on a grant; until then mapManage stays null,
					// which handler case 1 and onStop both check for.
					mapManage = MapManage.getInstance(getActivity());
					//开启定位
					mapManage.startMapLocation();
					// The listener is attached after startMapLocation has already been called.
					mapManage.setOnLocationChangeListener(mChangeListener);
				} else if (permission.shouldShowRequestPermissionRationale) {
					ToastUtils.showToast(getActivity(), "需要位置信息才能提供准确的折扣信息");
				} else {
					// Reached when the user denied and asked not to be asked again; the dialog
					// offers a way to the settings screen.
					DialogUtils.showPermissionDialog(getActivity(), "需要位置信息才能提供准确的折扣信息", "去设置", "取消");
				}
			}
		});

	}

	/**
	 * Binds every view, wires pull-to-refresh, installs an empty good-price adapter and, when
	 * online, starts the first loads. It must run before setOnClickListener, which dereferences
	 * these fields.
	 */
	private void initViews(View view) {
		convenientBanner = view.findViewById(R.id.convenientBanner);//顶部轮播图
		more = view.findViewById(R.id.more);//大类更多
		refreshLayout = view.findViewById(R.id.refreshLayout);//刷新组件
		search_layout_list = view.findViewById(R.id.search_layout_list);//搜索控件
		viewPager = view.findViewById(R.id.viewpager);//轮播图容器
		group = view.findViewById(R.id.group);//轮播图放图片容器
		shop_list = view.findViewById(R.id.shop_list);//商品、店铺列表
		main_scrollview = view.findViewById(R.id.main_scrollview);
		layout_network = view.findViewById(R.id.layout_network);
		text_good_store = view.findViewById(R.id.text_good_store);//好店
		text_welfare = view.findViewById(R.id.text_welfare);//福利
		text_describe = view.findViewById(R.id.text_describe);//推荐描述
		text_update = view.findViewById(R.id.text_update);//最新更新
		btn_location = view.findViewById(R.id.btn_location);//定位
		text_fine_goods = view.findViewById(R.id.text_fine_goods);//好物
		network_text = view.findViewById(R.id.network_text);
		text_good_price = view.findViewById(R.id.text_good_price);//好价
		click_describe = view.findViewById(R.id.click_describe);//更多
		layout_menu1 = view.findViewById(R.id.layout_menu1);//折上折
		layout_menu2 = view.findViewById(R.id.layout_menu2);//超市
		layout_menu3 = view.findViewById(R.id.layout_menu3);//商场
		layout_menu4 = view.findViewById(R.id.layout_menu4);//家居
		layout_menu5 = view.findViewById(R.id.layout_menu5);//美食

		refreshLayout.setRefreshHeader(new PhoenixHeader(getActivity()));
		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// Ends the spinner after 2000 ms even if the banner reply never comes; an earlier
				// reply ends it sooner.
				refreshlayout.finishRefresh(2000);
				// A refresh reloads the banner and asks for location again, but does not reload
				// the current list tab.
				handler.sendEmptyMessage(1);
				getPermission();
			}
		});
		refreshLayout.setEnableLoadMore(false);
		mList = new ArrayList<>();

		// Starts with an empty goodPriceList in mode 0, so the list has an adapter before any
		// reply arrives.
		goodPriceAdapter = new GoodPriceAdapter(getActivity(), 0, goodPriceList);
		shop_list.setAdapter(goodPriceAdapter);

		//检查网络

		if (NetworkUtil.isNetworkConnected(getActivity())) {
			main_scrollview.setVisibility(View.VISIBLE);
			layout_network.setVisibility(View.GONE);
			refreshLayout.setEnableRefresh(true);
			LoadingDialog.createLoadingDialog(getActivity(), "加载中");
			// Sends the banner request through the handler, then loads the list with getData(1),
			// the same request the good-price tab (type 0) makes.
			handler.sendEmptyMessage(1);

			//默认加载好价
			getData(1);
		} else {
			// Offline: the content is hidden, the retry panel is shown and pull-to-refresh is
			// disabled; a click on network_text checks the network again.
			main_scrollview.setVisibility(View.GONE);
			layout_network.setVisibility(View.VISIBLE);
			refreshLayout.setEnableRefresh(false);
			ToastUtils.showToast(getActivity(), getString(R.string.error_network));
		}
		//轮播图获取焦点
		convenientBanner.setFocusable(true);
		convenientBanner.setFocusableInTouchMode(true);
		convenientBanner.requestFocus();


	}

	/**
	 * 设置监听
	 */
	public void setOnClickListener() {

		text_good_store.setOnClickListener(this);//好店
		text_update.setOnClickListener(this);//最新更新
		text_good_price.setOnClickListener(this);//好价
		network_text.setOnClickListener(this);
		text_fine_goods.setOnClickListener(this);//好物
		text_welfare.setOnClickListener(this);//福利
		search_layout_list.setOnClickListener(this);//搜索栏

		layout_menu1.setOnClickListener(this);//折上折
		layout_menu2.setOnClickListener(this);//超市
		layout_menu3.setOnClickListener(this);//商场
		layout_menu4.setOnClickListener(this);//家居
		layout_menu5.setOnClickListener(this);//美食
		btn_location.setOnClickListener(this);//定位

		// click_describe and more both open the full list for the current type.
		click_describe.setOnClickListener(this);
		more.setOnClickListener(this);

	}

	/**
	 * Routes each click by view id: the tab texts change type, recolor the tabs and refetch; the
	 * menu rows, search and location open other screens; the retry text rechecks the network.
	 */
	@Override
	public void onClick(View v) {//好店请求商铺列表接口  type为101代表福利
		Intent intentSearch;
		switch (v.getId()) {
			case R.id.more://更多
				intentSearch = new Intent(getActivity(), NewShopListActivity.class);
				// type is passed unchanged together with mchId "0", and the title follows type;
				// for example, 101 gives 福利, and any other value leaves the title unset.
				intentSearch.putExtra("type", type);
				intentSearch.putExtra("mchId", "0");
				if (type == 0) {
					intentSearch.putExtra("title", "好价");
				} else if (type == 1) {
					intentSearch.putExtra("title", "好店");
				} else if (type == 2) {
					intentSearch.putExtra("title", "上新");
				} else if (type == 3) {
					intentSearch.putExtra("title", "好物");
				} else if (type == 101) {
					intentSearch.putExtra("title", "福利");
				}
				getActivity().startActivity(intentSearch);
				break;
			case R.id.search_layout_list:
				intentSearch = new Intent(getActivity(), SearchActivity.class);
				startActivity(intentSearch);
				break;
			case R.id.text_good_price: //好价
				// The good-price tab stores type 0 but calls getData(1), the branch that refills
				// goodPriceList with adapter mode 0.
				type = 0;
				text_describe.setText("为您推荐价格优惠的商品");
				// Each tab handler paints only the chosen tab black and sets the other four to
				// gray.
				text_good_store.setTextColor(getResources().getColor(R.color.background_gray));
				text_update.setTextColor(getResources().getColor(R.color.background_gray));
				text_good_price.setTextColor(getResources().getColor(R.color.black));
				text_fine_goods.setTextColor(getResources().getColor(R.color.background_gray));
				text_welfare.setTextColor(getResources().getColor(R.color.background_gray));
				LoadingDialog.createLoadingDialog(getActivity(), "加载中");
				getData(1);
				break;
			case R.id.text_fine_goods:  //精品
				type = 3;
				text_describe.setText("为您推荐高品质商品");
				text_good_store.setTextColor(getResources().getColor(R.color.background_gray));
				text_update.setTextColor(getResources().getColor(R.color.background_gray));
				text_good_price.setTextColor(getResources().getColor(R.color.background_gray));
				text_fine_goods.setTextColor(getResources().getColor(R.color.black));
				text_welfare.setTextColor(getResources().getColor(R.color.background_gray));
				LoadingDialog.createLoadingDialog(getActivity(), "加载中");
				getData(type);
				break;
			case R.id.text_update:
				type = 2;
				text_describe.setText("为您推荐最新商品");
				text_good_store.setTextColor(getResources().getColor(R.color.background_gray));
				text_update.setTextColor(getResources().getColor(R.color.black));
				text_good_price.setTextColor(getResources().getColor(R.color.background_gray));
				text_fine_goods.setTextColor(getResources().getColor(R.color.background_gray));
				text_welfare.setTextColor(getResources().getColor(R.color.background_gray));
				LoadingDialog.createLoadingDialog(getActivity(), "加载中");
				getData(type);
				break;
			case R.id.click_describe://更多
				intentSearch = new Intent(getActivity(), NewShopListActivity.class);
				intentSearch.putExtra("type", type);
				intentSearch.putExtra("mchId", "0");

				if (type == 0) {
					intentSearch.putExtra("title", "好价");
				} else if (type == 1) {
					intentSearch.putExtra("title", "好店");
				} else if (type == 2) {
					intentSearch.putExtra("title", "上新");
				} else if (type == 3) {
					intentSearch.putExtra("title", "好物");
				} else if (type == 101) {
					intentSearch.putExtra("title", "福利");
				}
				getActivity().startActivity(intentSearch);
				break;
			//折上折，商场跳转处
			case R.id.layout_menu1:
				intentSearch = new Intent(getActivity(), AdditionalDiscountActivity.class);
				intentSearch.putExtra("title", "折上折");
				startActivity(intentSearch);
				break;
			case R.id.layout_menu2:  //超市
				intentSearch = new Intent(getActivity(), SShopListActivity.class);
				// The four SShopListActivity shortcuts pass fixed types: mall 1, supermarket 2,
				// home 3 and food 4.
				intentSearch.putExtra("type", 2);
				intentSearch.putExtra("title", "超市");
				getActivity().startActivity(intentSearch);
				break;
			case R.id.layout_menu3:  //商场
				intentSearch = new Intent(getActivity(), SShopListActivity.class);
				intentSearch.putExtra("type", 1);
				intentSearch.putExtra("title", "商场");
				getActivity().startActivity(intentSearch);
				break;
			case R.id.btn_location://定位
				startActivity(new Intent(getActivity(), MapInfoActivity.class));
				break;
			case R.id.layout_menu4://家居
				intentSearch = new Intent(getActivity(), SShopListActivity.class);
				intentSearch.putExtra("type", 3);
				intentSearch.putExtra("title", "家居");
				getActivity().startActivity(intentSearch);
				break;
			case R.id.layout_menu5://美食
				intentSearch = new Intent(getActivity(), SShopListActivity.class);
				intentSearch.putExtra("type", 4);
				intentSearch.putExtra("title", "美食");
				getActivity().startActivity(intentSearch);
				break;
			case R.id.text_good_store: //好店
				// The good-shop tab does not set text_describe here; handler case 2 fills it with
				// the shop count when the reply arrives.
				type = 1;
				text_good_store.setTextColor(getResources().getColor(R.color.black));
				text_update.setTextColor(getResources().getColor(R.color.background_gray));
				text_good_price.setTextColor(getResources().getColor(R.color.background_gray));
				text_fine_goods.setTextColor(getResources().getColor(R.color.background_gray));
				text_welfare.setTextColor(getResources().getColor(R.color.background_gray));
				LoadingDialog.createLoadingDialog(getActivity(), "加载中");
				// Fetches through handler message 2 and the merchant endpoint rather than through
				// getData.
				handler.sendEmptyMessage(2);
				break;
			case R.id.text_welfare:  //福利
				type = 101;
				text_describe.setText("为您推荐福利");
				text_good_store.setTextColor(getResources().getColor(R.color.background_gray));
				text_update.setTextColor(getResources().getColor(R.color.background_gray));
				text_good_price.setTextColor(getResources().getColor(R.color.background_gray));
				text_welfare.setTextColor(getResources().getColor(R.color.black));
				text_fine_goods.setTextColor(getResources().getColor(R.color.background_gray));
				LoadingDialog.createLoadingDialog(getActivity(), "加载中");
				getData(type);
				break;
			case R.id.network_text:
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					// Back online: banner turning resumes and both loads run as they do in
					// initViews.
					convenientBanner.startTurning();
					main_scrollview.setVisibility(View.VISIBLE);
					layout_network.setVisibility(View.GONE);
					refreshLayout.setEnableRefresh(true);
					LoadingDialog.createLoadingDialog(getActivity(), "加载中");
					handler.sendEmptyMessage(1);
					getData(1);
				} else {
					convenientBanner.stopTurning();
					main_scrollview.setVisibility(View.GONE);
					layout_network.setVisibility(View.VISIBLE);
					refreshLayout.setEnableRefresh(false);
					ToastUtils.showToast(getActivity(), getString(R.string.error_network));
				}
				break;
		}
	}

	/**
	 * 获取相应类型的商品信息
	 *
	 * @param type
	 */
	private void getData(int type) {
		// A local map shadows the shared field, so this request leaves the handler's parameters
		// untouched; the parameter type likewise shadows the type field.
		HashMap<String, String> map = new HashMap<>();
		map.put("id", loginAccount.getLoginUserID());
		map.put("type", "" + type);
		map.put("timestamp", "" + System.currentTimeMillis());
		// Each reply clears one list, refills it from data.Page.list and swaps a new adapter into
		// shop_list; a type other than 3, 2, 1 or 101 only updates the count label.
		manager.sendComplexForm("https://api.store.example/api/goods/list", map, new OkHttpManager.Fun4() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				Utils.e("TAG++++" + type, jsonObject.toString());
				try {
					String msg = jsonObject.getString("msg");
					boolean isOk = jsonObject.getBoolean("isOk");
					// The dialog is closed once msg and isOk have been read, before the isOk
					// branch.
					LoadingDialog.cancelDialog();
					if (isOk) {
						JSONObject data = new JSONObject(jsonObject.getString("data"));
						JSONObject page = new JSONObject(data.getString("Page"));
						// page.getInt reads totalRow as a number; for example, 35 shows 更多(35).
						click_describe.setText("更多(" + page.getInt("totalRow") + ")");
						//type = 好物
						if (type == 3) {
							goodGoodsLists.clear();
							goodGoodsLists.addAll(JSON.parseArray(page.getString("list"), GoodPrice.class));
							// Types 3 and 2 pass their own type to the adapter, while types 1 and
							// 101 use mode 0.
							goodPriceAdapter = new GoodPriceAdapter(getActivity(), type, goodGoodsLists);
							shop_list.setAdapter(goodPriceAdapter);
						}//type = 上新
						else if (type == 2) {
							newLists.clear();
							newLists.addAll(JSON.parseArray(page.getString("list"), GoodPrice.class));
							goodPriceAdapter = new GoodPriceAdapter(getActivity(), type, newLists);
							shop_list.setAdapter(goodPriceAdapter);
						}//type = 好价
						else if (type == 1) {
							goodPriceList.clear();
							goodPriceList.addAll(JSON.parseArray(page.getString("list"), GoodPrice.class));
							goodPriceAdapter = new GoodPriceAdapter(getActivity(), 0, goodPriceList);
							shop_list.setAdapter(goodPriceAdapter);
						}//type = 福利
						else if (type == 101) {
							welfareLists.clear();
							welfareLists.addAll(JSON.parseArray(page.getString("list"), GoodPrice.class));
							goodPriceAdapter = new GoodPriceAdapter(getActivity(), 0, welfareLists);
							shop_list.setAdapter(goodPriceAdapter);
						}
					} else {
						ToastUtils.showToast(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 轮播图片点击回调
	 *
	 * @param position
	 */
	@Override
	public void onItemClick(int position) {
		// The header's type string is parsed as an integer, so a non-numeric value throws
		// NumberFormatException here. Type 1 opens the shop page, 2 the goods page and 3 an
		// article.
		int type = Integer.valueOf(headersList.get(position).getType());
		Intent intent = new Intent();
		if (type == 1) {
			intent.setClass(getActivity(), ShopDetailActivity.class);
			// The shop page gets link and fkId but, unlike the other two pages, no type extra.
			intent.putExtra("link", headersList.get(position).getLink());
			intent.putExtra("fkId", headersList.get(position).getFkId());

		} else if (type == 2) {
			intent.setClass(getActivity(), GoodsDetailActivity.class);
			intent.putExtra("link", headersList.get(position).getLink());
			intent.putExtra("type", headersList.get(position).getType());
			intent.putExtra("fkId", headersList.get(position).getFkId());

		} else if (type == 3) {
			intent.setClass(getActivity(), ArticleDetailActivity.class);
			intent.putExtra("link", headersList.get(position).getLink());
			intent.putExtra("type", headersList.get(position).getType());
			intent.putExtra("fkId", headersList.get(position).getFkId());

		} else {
			return;//其他类型没有可打开的页面
		}
		startActivity(intent);
	}

	/**
	 * dialog 布局
	 *
	 * @param activity
	 */
	public void showShopDialog(Context activity) {
		// Builds and shows a title-less, cancelable dialog, then binds its list to a new
		// GoToShopAdapter and its cancel row to cancel().
		mDialog = new Dialog(activity, R.style.dialog);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.chat_dialog_first_page);
		mDialog.setCancelable(true);
		Window dialogWindow = mDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The width is the value DisplayUtil.getWidth returns minus 80; for example, 1080 gives
		// 1000.
		lp.width = DisplayUtil.getWidth(activity) - 80; // 宽度
		dialogWindow.setAttributes(lp);
		mDialog.show();
		goToShopAdapter = new GoToShopAdapter(getActivity());
		// These lookups run after setContentView, so findViewById resolves inside the dialog's own
		// layout.
		layout_cancel = mDialog.findViewById(R.id.layout_cancel);
		txt_address = mDialog.findViewById(R.id.txt_address);
		goto_shop_list = mDialog.findViewById(R.id.goto_shop_list);
		goto_shop_list.setAdapter(goToShopAdapter);
		btnGoToShop = mDialog.findViewById(R.id.btnGoToShop);
		layout_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.cancel();
			}
		});
	}

	@Override
	public void onStop() {
		// mapManage is null when location permission was never granted, and then the stop is
		// skipped.
		if (mapManage != null) {
			// Runs on every stop; location starts again when handler message 1 runs or permission
			// is granted anew.
			mapManage.destroyMap();
		}
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Banner auto-turning runs only while the fragment is resumed and stops in onPause.
		convenientBanner.startTurning();
	}

	@Override
	public void onPause() {
		super.onPause();
		convenientBanner.stopTurning();
	}

	/**
	 * Called after each banner reply; setPages receives a list view over imageUrls, plus two
	 * indicator drawables. Exceptions are swallowed, which leaves the previous banner in place.
	 */
	private void initBanner() {
		try {
			convenientBanner
					.setPages(new CBViewHolderCreator() {
						@Override
						public NetWorkImageHolderView createHolder(View itemView) {
							// Each page holder is built for the item_localimage layout returned
							// below.
							return new NetWorkImageHolderView(itemView, getActivity());
						}

						@Override
						public int getLayoutId() {
							return R.layout.item_localimage;
						}
					}, Arrays.asList(imageUrls))
					.setPageIndicator(new int[]{R.mipmap.img_slideshow, R.mipmap.img_slideshow2})
					.setOnItemClickListener(this);
		} catch (Exception e) {

		}
	}
}
