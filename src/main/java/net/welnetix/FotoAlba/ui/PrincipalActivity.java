/*
 * Builds the main menu screen: a list of category rows that open filtered notification lists, a
 * contact screen or registration, plus a swipe-driven side menu and a sliding drawer holding a web
 * view for two social pages. onCreate wires the views, listeners and web view, and can start a
 * server sync when launched with the force_sync extra. While the screen is resumed, two broadcast
 * receivers are registered and a background task walks the view tree to refresh per-category
 * notification counts. That task posts results back through the shared Handler, and the
 * unread-count pass first marks notifications older than 48 hours as read. The open flag,
 * mSocialFrameOpen and loadingPage are shared between touch handlers, web view callbacks and
 * onBackPressed.
 */
package net.welnetix.FotoAlba.ui;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;

import net.welnetix.FotoAlba.R;
import net.welnetix.FotoAlba.adapters.CategoryExpandableListAdapter;
import net.welnetix.FotoAlba.components.ContentSyncService;
import net.welnetix.FotoAlba.components.provider.NotificationsContract;
import net.welnetix.FotoAlba.customcontrols.MultiDirectionSlidingDrawer;
import net.welnetix.FotoAlba.model.Category;
import net.welnetix.FotoAlba.model.Notification;
import net.welnetix.FotoAlba.model.NotificationFilter;
import net.welnetix.FotoAlba.model.Parent;
import net.welnetix.FotoAlba.util.Debug;
import net.welnetix.FotoAlba.util.FontUtils;
import net.welnetix.FotoAlba.util.MenuEventController;
import net.welnetix.FotoAlba.util.OnSwipeTouchListener;
import net.welnetix.FotoAlba.util.Utils;

/**
 *  View: MainMenu. El principal menu desde donde se abren las distintas categorias con sus correspondientes notificaciones.
 */
public class PrincipalActivity extends FragmentActivity{

	public static final String ID = "id";
	public static final String ICON = "icon";
	public static final String TITLE = "title";
	public static final String DESCRIPTION = "description";
	static final int REQUEST_PERSONAL_INFO_ACTIVITY = 2;
	final private int
		SYNC_PROGRESSBAR_DIALOG = 1;	

	private ExpandableListView mExpandableList;
	private ArrayList<Category> mCategories;
	private Category mCategory;
	

	private RelativeLayout layout;
	private Button infoButton,
		mFacebookView,
		mTwitterView,
		mButtonSelected;
	private WebView mWebView;
	private ProgressBar mProgressBar;
	private MultiDirectionSlidingDrawer mSocialFrame;
	private TextView 
		mLoadPercentageView,
		mSocialLabel,
		mSocialLabel1,
		mSocialLabel2;	
	/**
	 * mSocialFrameOpen is kept in step by the drawer open and close listeners; loadingPage is set
	 * and cleared by CustomWebViewClient and blocks social button clicks while a page loads.
	 */
	private boolean
		mSocialFrameOpen = false,
		loadingPage = false;						
	
	/**
	 * Created during construction on the main thread, so runnables posted here run on the UI
	 * thread; the flip loop and the count updates from the worker thread both use it.
	 */
	private Handler mHandler = new Handler();
	/**
	 * True while the side menu is slid open; the swipe listener, openCloseMenu and onBackPressed
	 * all read and flip it.
	 */
	private boolean open = false;	
	private final Context context = this;
	private ImageButton mBtnMore;
	private ViewGroup mLayoutRootNode;

	private Context mContext;
	private SharedPreferences mPreferences;
	
	private boolean isUserRegistered = false;

	private ImageView iconNew;

	/**
	 * Created once with the activity and registered in onResume and unregistered in onPause, so
	 * each register has a matching unregister.
	 */
	private ContentUpdateReceiver mContentUpdateReceiver = new ContentUpdateReceiver();

	private ContentSyncReceiver mContentSyncReceiver = new ContentSyncReceiver();

	/**
	 * lista and listaImages are parallel arrays indexed together when building the rows, so they
	 * must keep the same length and order.
	 */
	private String[] lista;

	private int[] listaImages;

	/**
	 * Holds eleven empty strings, more than either menu needs; only the first lista.length entries
	 * are read.
	 */
	private String[] listaSurnames;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.principal);	
		mContext = this;		
		mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		// Defaults to false when the preference was never written, so a fresh install shows the
		// longer menu with the register row.
		isUserRegistered = mPreferences.getBoolean("is_user_registered", false);
		
		mExpandableList = (ExpandableListView) findViewById(R.id.expandibleListCategory);	
			
		layout = (RelativeLayout) findViewById(R.id.layoutToMove);

		mLoadPercentageView = (TextView)findViewById(R.id.load_percentage);

		infoButton = (Button) findViewById(R.id.menuAdvertiserInfoButton);
		mFacebookView = (Button)findViewById(R.id.btnFacebook);
		mTwitterView = (Button)findViewById(R.id.btnTwitter);
		
		mSocialFrame = (MultiDirectionSlidingDrawer)findViewById(R.id.SocialFrame);
		mWebView = (WebView)findViewById(R.id.webView);
		
		mProgressBar = (ProgressBar)findViewById(R.id.progressbar);
		
		mLayoutRootNode = (ViewGroup)findViewById(R.id.rootNode);					
		FontUtils.setAnomolyTypeFace(mContext,mLayoutRootNode);
		

		// Registered users get seven rows; unregistered users get the same seven plus a register
		// row at the end, each paired with its icon by position.
		if(isUserRegistered){
			listaImages = new int[]{R.drawable.avisos, 
					R.drawable.anillos, 
					R.drawable.comuniones,
					R.drawable.foco, 
					R.drawable.eventos,
					R.drawable.ofertas,
					R.drawable.contacto};
			
			lista = new String[]{mContext.getResources().getString(R.string.menu_unread_notifications),
					mContext.getResources().getString(R.string.menu_bodas),
					mContext.getResources().getString(R.string.menu_comuniones),
					mContext.getResources().getString(R.string.menu_estudio),
					mContext.getResources().getString(R.string.menu_eventos),
					mContext.getResources().getString(R.string.menu_promociones),
					mContext.getResources().getString(R.string.menu_contact)};
	
		}else{
			listaImages = new int[]{R.drawable.avisos, 
					R.drawable.anillos, 
					R.drawable.comuniones,
					R.drawable.foco, 
					R.drawable.eventos,
					R.drawable.ofertas,
					R.drawable.contacto,
					R.drawable.reservas};
			
			lista = new String[]{mContext.getResources().getString(R.string.menu_unread_notifications),
					mContext.getResources().getString(R.string.menu_bodas),
					mContext.getResources().getString(R.string.menu_comuniones),
					mContext.getResources().getString(R.string.menu_estudio),
					mContext.getResources().getString(R.string.menu_eventos),
					mContext.getResources().getString(R.string.menu_promociones),
					mContext.getResources().getString(R.string.menu_contact),
					mContext.getResources().getString(R.string.menu_register)};
			
		}
		
		listaSurnames = new String[]{"","","","","","","","","","",""};

		// Each group row acts as a menu button; the adapter is given no child items, so rows carry
		// no sub-entries.
		mExpandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener(){			
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {				
				Intent intent = new Intent();
				// The row is identified by comparing its label with string resources rather than
				// by position, so both menu variants route correctly even though their lengths
				// differ.
				if(lista[groupPosition].equals(getResources().getString(R.string.menu_unread_notifications))){
					NotificationFilter filter = new NotificationFilter();
					// Unread rows are selected with is_new = 1; the category rows below use
					// id_category with values 1 to 5.
					filter.setSelection("is_new = ?");
					filter.setSelectionArgs(new String[]{"1"});
					intent.setClass(mContext, NotificationsListActivity.class);
					intent.putExtra("com.welnetix.puublix.extra.notification_filter", filter);
					intent.putExtra("com.welnetix.puublix.extra.title_screen_res_id", R.string.unread_notifications);
					// FLAG_ACTIVITY_CLEAR_TOP brings an existing list screen to the top of the
					// task instead of stacking another copy.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityWithTransition(intent);
				}else if(lista[groupPosition].equals(getResources().getString(R.string.menu_bodas))){
					NotificationFilter filter = new NotificationFilter();
					filter.setSelection("id_category = ?");
					filter.setSelectionArgs(new String[]{"1"});
					intent.setClass(mContext, NotificationsListActivity.class);
					intent.putExtra("com.welnetix.puublix.extra.notification_filter", filter);
					intent.putExtra("com.welnetix.puublix.extra.title_screen_res_id", R.string.menu_bodas);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityWithTransition(intent);		
				} else if(lista[groupPosition].equals(getResources().getString(R.string.menu_comuniones))){
					NotificationFilter filter = new NotificationFilter();
					filter.setSelection("id_category = ?");
					filter.setSelectionArgs(new String[]{"2"});
					intent.setClass(mContext, NotificationsListActivity.class);
					intent.putExtra("com.welnetix.puublix.extra.notification_filter", filter);
					intent.putExtra("com.welnetix.puublix.extra.title_screen_res_id", R.string.menu_comuniones);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityWithTransition(intent);		
				} else if(lista[groupPosition].equals(getResources().getString(R.string.menu_estudio))){
					NotificationFilter filter = new NotificationFilter();
					filter.setSelection("id_category = ?");
					filter.setSelectionArgs(new String[]{"3"});
					intent.setClass(mContext, NotificationsListActivity.class);
					intent.putExtra("com.welnetix.puublix.extra.notification_filter", filter);
					intent.putExtra("com.welnetix.puublix.extra.title_screen_res_id", R.string.menu_estudio);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) ;
					startActivityWithTransition(intent);		
				} else if(lista[groupPosition].equals(getResources().getString(R.string.menu_eventos))){
					NotificationFilter filter = new NotificationFilter();
					filter.setSelection("id_category = ?");
					filter.setSelectionArgs(new String[]{"4"});
					intent.setClass(mContext, NotificationsListActivity.class);
					intent.putExtra("com.welnetix.puublix.extra.notification_filter", filter);
					intent.putExtra("com.welnetix.puublix.extra.title_screen_res_id", R.string.menu_eventos);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivityWithTransition(intent);			
				} else if(lista[groupPosition].equals(getResources().getString(R.string.menu_promociones))){
					NotificationFilter filter = new NotificationFilter();
					filter.setSelection("id_category = ?");
					filter.setSelectionArgs(new String[]{"5"});
					intent.setClass(mContext, NotificationsListActivity.class);
					intent.putExtra("com.welnetix.puublix.extra.notification_filter", filter);
					intent.putExtra("com.welnetix.puublix.extra.title_screen_res_id", R.string.menu_promociones);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP) ;
					startActivityWithTransition(intent);					
				} else if(lista[groupPosition].equals(getResources().getString(R.string.menu_contact))){
					// Contact opens InfoActivity with only a title resource and no filter, the
					// same target as infoButton.
					intent.setClass(mContext, InfoActivity.class);	
					intent.putExtra("com.welnetix.puublix.extra.title_screen_res_id", R.string.contact);				
					startActivityWithTransition(intent);
				} else if(lista[groupPosition].equals(getResources().getString(R.string.menu_register))){
					intent.setClass(mContext, RegisterSinglePush.class);		
					startActivityWithTransition(intent);
					// Finishing here removes the menu from the back stack, so leaving registration
					// does not return to this screen.
					finish();
				}
				// Returning false leaves the click unconsumed, so the list still runs its default
				// group expand or collapse handling.
				return false;
			}
		});
		
		arrayParents = new ArrayList<Parent>();
		arrayChildren = new ArrayList<String>(); 
		
		// Builds one Parent per menu label; for example index 2 pairs the comuniones label with
		// R.drawable.comuniones and an empty surname.
		for(int i = 0; i < lista.length; i++){
			Parent mParent = new Parent(lista[i], listaImages[i], listaSurnames[i]);
			
			// A new empty list per parent keeps rows from sharing one children list; arrayChildren
			// ends up pointing at the last row's list.
			arrayChildren = new ArrayList<String>();
			
			mParent.setArrayChildren(arrayChildren);
			arrayParents.add(mParent);
		}

		mExpandableList.setAdapter(new CategoryExpandableListAdapter(mContext,this,arrayParents));

		ColorDrawable colorDivider = new ColorDrawable(getResources().getColor(R.color.app_color));
		mExpandableList.setDivider(colorDivider);
		mExpandableList.setDividerHeight(2);
		mExpandableList.setChildDivider(getResources().getDrawable(R.color.head_bar));

		// Launching with the force_sync extra set to true starts a server sync as soon as the
		// screen is created.
		if(getIntent().getBooleanExtra("com.welnetix.puublix.extra.force_sync", false)){
			requestUpdateDataToServer();
		}

		NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		// Clears every status bar notification posted by this app once the menu opens.
		nm.cancelAll();

		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setBuiltInZoomControls(true);		
		mWebView.getSettings().setDomStorageEnabled(true);

		mWebView.setWebViewClient(new CustomWebViewClient());

		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// The bar is reset to 0 and then incremented by progress, so it shows the current
				// percentage; for progress 40 the bar reads 40 and the label "40 %", and at 100
				// both are hidden.
				mProgressBar.setProgress(0);
				mProgressBar.setVisibility(View.VISIBLE);
				mLoadPercentageView.setVisibility(View.VISIBLE);
				setProgress(progress * 1000);

				mLoadPercentageView.setText(progress + " %");
				mProgressBar.incrementProgressBy(progress);

				if(progress == 100){
					mProgressBar.setVisibility(View.GONE);
					mLoadPercentageView.setVisibility(View.GONE);
				}
			}
		});

		// These listeners keep mSocialFrameOpen matching the drawer state, which onBackPressed
		// relies on.
		MultiDirectionSlidingDrawer.OnDrawerOpenListener slidingOpenListener = new MultiDirectionSlidingDrawer.OnDrawerOpenListener(){
			public void onDrawerOpened() {
				mSocialFrameOpen = true;
			}
		};

		MultiDirectionSlidingDrawer.OnDrawerCloseListener slidingCloseListener = new MultiDirectionSlidingDrawer.OnDrawerCloseListener(){
			public void onDrawerClosed() {
				mSocialFrameOpen = false;
			}
		};

		mSocialFrame.setOnDrawerOpenListener(slidingOpenListener);
		mSocialFrame.setOnDrawerCloseListener(slidingCloseListener);

		infoButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, InfoActivity.class);
				intent.putExtra("com.welnetix.puublix.extra.title_screen_res_id", R.string.contact);
				startActivityWithTransition(intent);					
			}
		});

		mFacebookView.setOnClickListener(socialButtonOnClickListener);
		mTwitterView.setOnClickListener(socialButtonOnClickListener);

		// A right swipe opens the side menu and a left swipe closes it; each acts only when the
		// open flag says the change is needed, and hides the keyboard.
		layout.setOnTouchListener(new OnSwipeTouchListener() {
			public void onSwipeRight() {				
				if(!open){
					open = true;
					MenuEventController.open(context, layout, null);
					MenuEventController.closeKeyboard(context,getCurrentFocus());
				}
			}
			public void onSwipeLeft() {												
				if(open){
					open = false;
					MenuEventController.close(context, layout, null);
					MenuEventController.closeKeyboard(context,getCurrentFocus());
				}					 		
			}			
		});	

	}

	private View.OnClickListener socialButtonOnClickListener = new View.OnClickListener(){
		public void onClick(View v) {		
			
			// Clicks are ignored while a page is loading, so a second load cannot start until
			// onPageFinished clears loadingPage.
			if(!loadingPage){
				
				mButtonSelected = (Button)v;				
				// Clearing history before each new page means web view back navigation never
				// crosses from one social page into the other.
				mWebView.clearHistory();
								
				if(v == mFacebookView){		        								
					mWebView.loadUrl("https://www.facebook.com/examplestudio");
				}else if(v == mTwitterView){				
					mWebView.loadUrl("https://twitter.com/ExampleDeveloper");
				}				
			}
		}
	};
	

	private void requestUpdateDataToServer(){
		// Without a network the user gets a toast and no service is started; the sync outcome is
		// handled later when an ACTION_SYNC_RESULT broadcast reaches ContentSyncReceiver.
		if (!Utils.networkAvailable(mContext)) {
			showToast(R.string.error_network_not_available);
		} else {
			Intent intentService = new Intent(mContext,ContentSyncService.class);	
			// Passes a boolean extra under the intent.extra.activity_request key, so
			// ContentSyncService can tell that this screen asked for the sync.
			intentService.putExtra("intent.extra.activity_request",true);
			startService(intentService);
		}				
	}


	public void showToast(int resId){
		Toast.makeText(mContext, resId, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onBackPressed() {
		// Back is handled in priority order: close the side menu, else step back in the web view
		// or close the drawer, else use the default behaviour.
		if(open) {
			MenuEventController.close(context, layout, null);
			open = false;
		}else if (mSocialFrameOpen){
			if(mWebView.canGoBack()){
				mWebView.goBack();
			}else{
				mSocialFrame.animateClose();
			}				
		}else if(!mSocialFrameOpen && !open){
			super.onBackPressed();
		}
	}	

	protected void onPause() {
		super.onPause();
		// Removing flipController callbacks stops its six second repost loop; the receivers are
		// unregistered here because onResume registered them.
		mHandler.removeCallbacks(flipController);
		unregisterReceiver(mContentUpdateReceiver);
		unregisterReceiver(mContentSyncReceiver);
	}

	protected void onResume() {
		super.onResume();
		
		Thread threadWork;
		// Counts are reloaded on a new worker thread each time the screen resumes, so the content
		// provider queries stay off the UI thread.
		threadWork = new Thread(loadNumberOfNotificationsTask,"LoadNumNotificationsThread");
		threadWork.start();		
		// Calling run directly starts the loop, which keeps reposting itself until onPause removes
		// it.
		flipController.run();

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.welnetix.puublix.action.remote_add_notification");
		intentFilter.addAction("com.welnetix.puublix.action.remote_update_notification");
		intentFilter.addAction("com.welnetix.puublix.action.remote_delete_notification");
		// Any of the three remote notification actions triggers a recount and a toast through
		// ContentUpdateReceiver.
		registerReceiver(mContentUpdateReceiver, intentFilter);

		registerReceiver(mContentSyncReceiver, new IntentFilter("com.welnetix.puublix.action.ACTION_SYNC_RESULT"));

	}


	private Runnable flipController =	new Runnable(){
	
		public void run() {			

			// Reposts itself every 6000 ms while the activity is resumed.
			mHandler.postDelayed(flipController,6000);
	
		}	
	};
	
	/**
	 * Toggles the side menu with the same open flag the swipe listener and back handling use, and
	 * hides the keyboard tied to the given view.
	 */
	public void openCloseMenu(View view) {
		
		if(!open) {
			open = true;
			MenuEventController.open(context, layout, null);
			MenuEventController.closeKeyboard(context,view);
		}else{
			open = false;
			MenuEventController.close(context, layout, null);
			MenuEventController.closeKeyboard(context,view);
		}	
	}

	public class ContentSyncReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent data) {
			// Forwards the sync broadcast into onActivityResult with request code 1 and RESULT_OK,
			// so sync results share one handling path.
			onActivityResult(1,RESULT_OK,data);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 1 with RESULT_OK, which is what ContentSyncReceiver supplies, is
		// handled here.
		if(requestCode == 1 && resultCode == RESULT_OK){
			
			// Results without extras skip the toast but still fall through to the recount below.
			if(data.getAction().equals("com.welnetix.puublix.action.ACTION_SYNC_RESULT")){
				Bundle messenger = data.getExtras();
				if(messenger != null){
					ContentSyncService.SyncResult syncResult = (ContentSyncService.SyncResult) messenger.getSerializable("com.welnetix.puublix.extra.sync_service_result");
					if(syncResult == ContentSyncService.SyncResult.NEW_NOTIFICATIONS){
						int numberOfNews = messenger.getInt("com.welnetix.puublix.extra.num_notifications");
						// The plural resource receives the count both to choose a form and to
						// format it; for example 3 selects the plural form with 3 filled in.
						String message = getResources().getQuantityString(R.plurals.notifications_available, numberOfNews, numberOfNews);
						Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();

					}else if (syncResult == ContentSyncService.SyncResult.NO_UPDATES){
						showToast(R.string.no_updates);
					}else if (syncResult == ContentSyncService.SyncResult.INFO_NOT_AVAILABLE){
						showToast(R.string.info_not_available);
					}					
				}				
			}	
			// Counts are refreshed after every handled result, whichever sync outcome arrived.
			Thread threadWork;
			threadWork = new Thread(loadNumberOfNotificationsTask,"LoadNumNotificationsThread");
			threadWork.start();
		}		
	}

	private class CustomWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the web view load every link itself inside the drawer instead
			// of handing it to another app.
			return false;
		}	

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)	{
			// The button is disabled only when there is no back history, which after clearHistory
			// means the first page of a social load.
			if(!mWebView.canGoBack()){				
				mButtonSelected.setEnabled(false);
			}
			loadingPage = true;
		}


		@Override
		public void onPageFinished(WebView view, String url)	{
			// Re-enables the button that started the load so the same social page can be requested
			// again.
			if(!mButtonSelected.isEnabled()){				
				mButtonSelected.setEnabled(true);
			}
			loadingPage = false;			
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			String errorMessage = "BUM!" + description;
			Toast.makeText(mContext, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	public class ContentUpdateReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent){		
			Thread threadWork;
			threadWork = new Thread(loadNumberOfNotificationsTask,"LoadNumNotificationsThread");
			threadWork.start();
			// The recount starts before the toast; each of the three registered actions shows its
			// own message.
			if(intent.getAction().equals("com.welnetix.puublix.action.remote_update_notification")){
				showToast(R.string.notify_updated_notifications);
			}else if(intent.getAction().equals("com.welnetix.puublix.action.remote_delete_notification")) {
				showToast(R.string.notify_deleted_notifications);	
			}else if(intent.getAction().equals("com.welnetix.puublix.action.remote_add_notification")) {
				showToast(R.string.notify_added_notifications);
			}
		}
	}

	private Runnable loadNumberOfNotificationsTask = new Runnable() {
		public void run() {			
			checkWidgetTree(mLayoutRootNode);				
		}

		// Walks the view tree; tagged widgets hold the category whose notifications are counted
		public void checkWidgetTree(ViewGroup root){			
			// Recurses into nested ViewGroups so tagged leaf views at any depth are found.
			for(int cwt = 0; cwt < root.getChildCount(); cwt++) {
				View widget = root.getChildAt(cwt);
				if(widget instanceof ViewGroup) {
					checkWidgetTree((ViewGroup) widget);
				}else {
					// Leaf views with a tag other than "bold" carry a category number as text; the
					// cast to TextView below assumes every such view is a TextView.
					if(widget.getTag() != null && ((String)widget.getTag()).compareTo("bold") != 0){
						final int widgetTagCategory = Integer.valueOf((String)widget.getTag());
						NotificationFilter filter = new NotificationFilter();
						// Tag -1 means the unread counter; tags above 0 are category ids; for any
						// other value the filter is left without a selection.
						if(widgetTagCategory == -1){
							filter.setSelection("is_new = ?");	
							filter.setSelectionArgs(new String[]{"1"});		
							// Old notifications are marked read before counting, so the unread
							// badge excludes items past the 48 hour limit.
							MarcarComoLeida48h(filter);
						} else if(widgetTagCategory != -2 && widgetTagCategory > 0){
							filter.setSelection("id_category = ?");
							filter.setSelectionArgs(new String[]{String.valueOf(widgetTagCategory)});
						}
						// Counting runs on the worker thread; only the text update is posted to
						// the UI thread through mHandler.
						final int numOfNotifications = getNumOfNotifications(filter);
						mHandler.post(new Runnable(){
							public void run(){
								((TextView) widget).setText(String.valueOf(numOfNotifications));
							}
						});
					}
				}
			}
		}

		private int getNumOfNotifications(NotificationFilter queryFilter) {
			int numOfNotifications = 0;
			// Only _id is projected because the rows are counted, not read.
			String[] projection = new String[]{
					"_id"};

			Cursor cursor = null;		
			try{
				cursor = getContentResolver().query(NotificationsContract.Notifications.CONTENT_URI,
						projection,
						queryFilter.getSelection(), 
						queryFilter.getSelectionArgs(), 
						queryFilter.getSortOrder());				
				// Returns 0 when the cursor is null or the query throws, since numOfNotifications
				// starts at 0.
				if(cursor != null){
					numOfNotifications = cursor.getCount();							
					cursor.close();
				}
			} catch (Exception ex) {
				Debug.LogError(ex);	
			} finally {
				// Closes the cursor if the normal path did not already close it, for example when
				// an exception was thrown after the query.
				if (cursor != null && !cursor.isClosed()) {   
					cursor.close();
				}
			}		
			return numOfNotifications;
		}

		// Marks as read the notifications whose start date is more than 48 hours old
		private void MarcarComoLeida48h(NotificationFilter queryFilter) {
			// The current time is taken once, so every row in this pass is compared against the
			// same moment.
			Calendar FechaHoy = Calendar.getInstance();
			long horaActual = FechaHoy.getTimeInMillis();  
			String[] projection = new String[]{
					"_id",
					"version",
					"id_category",
					"created_at",
					"start_date",
					"end_date",
					"cover_image",
					"title",
					"description",
					"is_new",
				};

			Cursor cursor = null;		

			try{				
				cursor = getContentResolver().query(NotificationsContract.Notifications.CONTENT_URI,
						projection,
						queryFilter.getSelection(), 
						queryFilter.getSelectionArgs(), 
						queryFilter.getSortOrder());
				// Each matching row is rebuilt as a Notification so markAsRead can act on that
				// record.
				while(cursor.moveToNext()){
					Notification notification = new Notification();
					notification.set_id(cursor.getString(cursor.getColumnIndex("_id")));
					notification.setVersionCode(cursor.getInt(cursor.getColumnIndex("version")));
					notification.setCategory(cursor.getInt(cursor.getColumnIndex("id_category")));
					notification.setCreationDate(cursor.getLong(cursor.getColumnIndex("created_at")));
					notification.setStartDate(cursor.getLong(cursor.getColumnIndex("start_date")));
					notification.setEndDate(cursor.getLong(cursor.getColumnIndex("end_date")));
					notification.setCoverImage(cursor.getString(cursor.getColumnIndex("cover_image")));
					notification.setTitle(cursor.getString(cursor.getColumnIndex("title")));
					notification.setDescription(cursor.getString(cursor.getColumnIndex("description")));
					notification.isNew(cursor.getInt(cursor.getColumnIndex("is_new")) > 0); 
					long horaNotificacion = cursor.getLong(cursor.getColumnIndex("start_date"));
					System.out.println(horaActual - 172800000L);
					
					// 172800000 ms is 48 × 60 × 60 × 1000; with now at 200,000,000 the cutoff is
					// 27,200,000, so a start_date of 20,000,000 is marked read and 30,000,000 is
					// not.
					if(horaActual-172800000L > horaNotificacion)
					{
						System.out.println(horaActual-172800000L);
						System.out.println(horaNotificacion);
						// The context is set before markAsRead because marking needs it to act on
						// the stored record.
						notification.setContext(mContext);
						notification.markAsRead();
										
					}
				}	
				
			} catch (Exception ex) {
				Debug.LogError(ex);	
			} finally {
				if (cursor != null && !cursor.isClosed()) {   
					cursor.close();
				}
			}		
			
		}
		
	};

	/**
	 * These are instance fields, so they exist before onCreate replaces them with freshly built
	 * lists.
	 */
	private ArrayList<Parent> arrayParents = new ArrayList<Parent>();
	private ArrayList<String> arrayChildren = new ArrayList<String>();

	
	/**
	 * Used for each screen launched from the menu so every navigation gets the same animation and
	 * vibration.
	 */
	private void startActivityWithTransition(Intent intent) {
        startActivity(intent);
        // overridePendingTransition must follow startActivity directly to apply to that launch.
        overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_close_exit);
        Utils.vibrate(this);
    }
}
