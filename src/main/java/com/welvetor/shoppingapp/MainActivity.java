/*
 * Runs the main screen, which toggles between an enter-data mode and a shopping mode whose flag
 * lives in the ActionModeManager singleton. Menu items start product entry, voice entry or the
 * start and end shopping flow, and their answers come back through onActivityResult keyed by the
 * request codes. Each mode switch updates the action bar items and replaces the fragment in
 * fragment_container. onStart adds the first fragment once per new instance, guided by the static
 * initialized flag, while onCreateOptionsMenu brings the menu and fragment in line with the stored
 * mode. A LoadingOverlay appears on onRefresh and is removed by onItemAction or onStop.
 */
package com.welvetor.shoppingapp;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.Toast;

import com.welvetor.shoppingapp.tasks.ProductSaveTask;
import com.welvetor.shoppingapp.tasks.TaskListener;
import com.welvetor.shoppingapp.cross.ActionListener;
import com.welvetor.shoppingapp.cross.ActionModeManager;
import com.welvetor.shoppingapp.cross.AppPreferences;
import com.welvetor.shoppingapp.cross.LoadingOverlay;
import com.welvetor.shoppingapp.repository.MarketRepository;
import com.welvetor.shoppingapp.repository.ShoppingListRepository;
import com.welvetor.shoppingapp.models.Product;
import com.welvetor.shoppingapp.productlist.ConfirmationDialog;
import com.welvetor.shoppingapp.productlist.EnterDataPagerFragment;
import com.welvetor.shoppingapp.productlist.ShoppingPagerFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends ActionModeActivity
		implements TaskListener,ActionListener {
	/**
	 * Request codes that onActivityResult switches on; each value must stay distinct or a result
	 * would reach the wrong case.
	 */
	static final int TAKE_PRODUCT_REQUEST = 1;
	static final int VOICE_RECOGNITION_REQUEST_CODE = 4;
	static final int SWITCH_MARKET_REQUEST = 5;
	static final int END_SHOPPING_REQUEST = 7;
	static final int APP_PREFERENCES_REQUEST = 9;
	/**
	 * Window in milliseconds within which a second back press leaves the screen; see
	 * onBackPressed.
	 */
	private final static long MILLIS_BETWEEN_BACK_BUTTON_TAPS = 2000; 

	private ListView drawerList;
	
	/**
	 * Null until onCreateOptionsMenu inflates the main menu outside selection mode; the mode
	 * switch methods check for null, but showActionItems and hideActionItems call findItem on it
	 * directly, so the menu must be created first.
	 */
	Menu optionsMenu = null;
	/**
	 * Non-null only while an overlay is showing; onRefresh creates at most one, and onItemAction
	 * and onStop hide and clear it.
	 */
	LoadingOverlay loadingDialog = null;
	MainHandler handler = null;
	
	/**
	 * Static, so it outlives one activity instance. onCreate clears it so that each new instance
	 * adds its first fragment once in onStart; a restored instance gets its fragment back from the
	 * fragment manager instead.
	 */
	private static boolean initialized = false;
	/**
	 * Static time of the last press that showed the toast; because it starts at 0, the first press
	 * after process start always shows the toast.
	 */
	private static long lastBackPressTime = 0;

	/** Swaps fragments in the main content view */
	private void switchFragment(String tag) {
		// Any tag other than fragmentEnterData yields a shopping fragment; replace drops the
		// fragment in the container, and the tag set here is what findFragmentByTag looks up
		// later.
		FragmentManager fm = this.getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if(tag.equals("fragmentEnterData")){
			Fragment fragment = new EnterDataPagerFragment();
			ft.replace(R.id.fragment_container, fragment,"fragmentEnterData");			
		}
		else{
			Fragment fragment = new ShoppingPagerFragment();
			ft.replace(R.id.fragment_container, fragment,"fragmentDoShopping");	 
		}
		ft.commit();
	}
	
	/** True when the shopping list holds at least one entry */
	final boolean hasShoppingListItems(){
		// Loads every list item just to test emptiness; a null list and an empty list both count
		// as having no items.
		List productList = new ShoppingListRepository(this).getAllListItems();
		return (productList!=null && productList.size()>0);
	}
	
	final void showActionItems(){
		optionsMenu.findItem(R.id.action_productAddByVoice).setVisible(true);
		optionsMenu.findItem(R.id.action_productAdd).setVisible(true);
		optionsMenu.findItem(R.id.action_doShopping).setVisible(true);
	}
	
	final void hideActionItems(){
		optionsMenu.findItem(R.id.action_productAddByVoice).setVisible(false);
		optionsMenu.findItem(R.id.action_productAdd).setVisible(false);
		optionsMenu.findItem(R.id.action_doShopping).setVisible(false);
	}
	
	/**
	 * Sends the enter-data pager back to its first page, skipped while the activity is finishing;
	 * the fragment in the container must be the enter-data one with its view created, since
	 * pagerEnterData is searched in that view.
	 */
	final void resetEnterDataPager(){
		if(!isFinishing()){
			FragmentManager fm = this.getSupportFragmentManager();
			Fragment fragment = fm.findFragmentById(R.id.fragment_container);
			ViewPager pager = (ViewPager) fragment.getView().findViewById(R.id.pagerEnterData);
		    pager.setCurrentItem(0);
		}
	}
	
	/**
	 * Hides the add and search items, turns the shopping button into end shopping, records
	 * shopping mode, then swaps in the shopping fragment; the menu part is skipped if no menu
	 * exists yet, and onCreateOptionsMenu applies the same look later from the stored mode.
	 */
	private void switchToShoppingMode(){
		if(optionsMenu!=null){
			MenuItem item;
			item = optionsMenu.findItem(R.id.action_productAddByVoice);
			item.setVisible(false);	
			item = optionsMenu.findItem(R.id.action_productAdd);
			item.setVisible(false);
			item = optionsMenu.findItem(R.id.action_search);
			item.setVisible(false);				
			item = optionsMenu.findItem(R.id.action_doShopping);
			item.setIcon(R.drawable.ic_action_endshopping);
			item.setTitle(R.string.btnEndShopping);			
			MenuItemCompat.setShowAsAction(item,
					MenuItemCompat.SHOW_AS_ACTION_ALWAYS|MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);			
		}
		ActionModeManager actionModeManager = ActionModeManager.getInstance();
		actionModeManager.setShoppingMode(this,true);
		switchFragment("fragmentDoShopping");
	}
	
	/**
	 * Reverse of switchToShoppingMode; it also clears the chosen market to id 0 with no name
	 * before the enter-data fragment is shown.
	 */
	public final void switchToEnterDataMode(){
		if(optionsMenu!=null){
			MenuItem item;
			item = optionsMenu.findItem(R.id.action_productAddByVoice);
			item.setVisible(true);	
			item = optionsMenu.findItem(R.id.action_productAdd);
			item.setVisible(true);
			item = optionsMenu.findItem(R.id.action_search);
			item.setVisible(true);				
			item = optionsMenu.findItem(R.id.action_doShopping);
			item.setIcon(R.drawable.ic_action_doshopping);
			item.setTitle(R.string.btnDoShopping);
			MenuItemCompat.setShowAsAction(item,
					MenuItemCompat.SHOW_AS_ACTION_ALWAYS|MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);			
		}
		ActionModeManager actionModeManager = ActionModeManager.getInstance();
		actionModeManager.setShoppingMode(this,false);
		actionModeManager.setMarket(this, 0,null);
		switchFragment("fragmentEnterData");
	}
	
	
//**************************************************************************
//========================= Interface implementations ======================
//**************************************************************************
	@Override
	public final void onItemAction(int count,String fragmentName){
		// Any item action ends the overlay that onRefresh started.
		if(loadingDialog!=null){
			loadingDialog.hide();
			loadingDialog = null;    		
		}
		if(!ActionModeManager.getInstance().isShoppingMode(this)){
			if(fragmentName!=null){
				if(fragmentName.equals("fragmentEnterList")){
	        		
				}
			}
		}
	}
	
	@Override
	public final void onRefresh() {
		// Only one overlay at a time; further refreshes before onItemAction keep the first.
		if(loadingDialog==null){
			loadingDialog = new LoadingOverlay(this);
			loadingDialog.show();
		}
	}
	
	@Override
	public final void onPagerReset() {
		this.resetEnterDataPager();		
	}  

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    switch(requestCode){
		    // ProductActivity returns the new product's name in the extra name, which is handed to
		    // the first page of the enter-data pager; the fragment is found by tag, so it must be
		    // the one currently added.
		    case MainActivity.TAKE_PRODUCT_REQUEST:{	    	
				if(resultCode==RESULT_OK){
					String productName = data.getStringExtra("name");
					FragmentManager fm = this.getSupportFragmentManager();
					EnterDataPagerFragment fragment = (EnterDataPagerFragment) fm.findFragmentByTag("fragmentEnterData");
					fragment.passToFirstPage(productName);
				}
		    	break;
			}
	    	//Google voice recognition
		    case VOICE_RECOGNITION_REQUEST_CODE:{
		    	if (resultCode == RESULT_OK) {
		    		// Only the first match is parsed; SpeechParser splits it into name, amount and
		    		// unit id, and the product is saved with no market through ProductSaveTask.
		    		ArrayList<String> matches = data.getStringArrayListExtra( RecognizerIntent.EXTRA_RESULTS);
		    		if(matches.size()>0){
						   SpeechParser spp = new SpeechParser(matches.get(0));
						   spp.parse();
						   Product product = new Product();
						   product.name = spp.getName();
						   product.marketName = null;
						   product.amount = spp.getAmount();
						   product.unitId = spp.getUnitId();
						   new ProductSaveTask(this,product,this).start();
					   }
			    }
		    	break;
		    }
	    	case SWITCH_MARKET_REQUEST:{
	    		// MarketListActivity returns market_id and market_name; they are stored before the
	    		// switch so the shopping fragment is created with the chosen market already set.
	    		if(resultCode==RESULT_OK && data!=null){
	    			Bundle bundle = data.getExtras();
	    			int marketId = bundle.getInt("market_id");
	    			String marketName = bundle.getString("market_name");
	    			ActionModeManager.getInstance().setMarket(this, marketId,marketName);
					switchToShoppingMode();
	    		}
	    		break;
	    	}
	    	case END_SHOPPING_REQUEST:{
	    		if(resultCode==RESULT_OK){
	    			switchToEnterDataMode();
	    		}
	    		break;
	    	}
	    	case (MainActivity.APP_PREFERENCES_REQUEST):{
	    		// On a result for this request code the preferences screen is started, whatever
	    		// the result code.
	    		Intent i = new Intent(this, AppPreferences.class) ;
	    		startActivity(i);
				break;
	    	}
	    	
	    	default:{	    		
	    		break;
	    	}    		    	
		}
	}
	
	
	@Override
	public void onBackPressed() {
		// Example: a press at 10000 ms shows the toast and stores 10000; a press at 11500 gives
		// 1500, not over 2000, so the default back action runs; a press at 12500 instead would
		// show the toast again.
		long  currentTime = System.currentTimeMillis();
		
		if (currentTime - lastBackPressTime > MILLIS_BETWEEN_BACK_BUTTON_TAPS) {
			lastBackPressTime = currentTime;
			Toast.makeText(this, R.string.textBackPressed, Toast.LENGTH_SHORT).show();
		} else {
			super.onBackPressed();
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitleEnabled(false);
		setContentView(R.layout.activity_main);
		
		// Set up the navigation drawer
		setupDrawer();		
		// Drawer rows come from DrawerAdapter, and clicks on them go to MainDrawerItemListener.
		drawerList = (ListView) findViewById(R.id.left_drawer);
		// Set the adapter for the list view
		drawerList.setAdapter(new DrawerAdapter(this,this));		
		// Set the list's click listener
        drawerList.setOnItemClickListener(new MainDrawerItemListener(MainActivity.this));
		// Without this reset, a flag left true by an earlier instance would stop onStart from
		// adding any fragment. Saved state already holds the fragment, so it is not added again.
		initialized = savedInstanceState != null;
	}    
		
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// While selectionMode is set nothing is inflated, so optionsMenu keeps whatever value it
		// already held.
		if(!selectionMode){
			// Inflate the menu; this adds items to the action bar if it is present.
			getMenuInflater().inflate(R.menu.main, menu);
			optionsMenu = menu;
			ActionModeManager actionModeManager = ActionModeManager.getInstance();
			// The menu can be rebuilt, for example after recreation, so the shopping look is
			// applied again here from the stored mode instead of relying on switchToShoppingMode.
			if(actionModeManager.isShoppingMode(this)){
				if(optionsMenu!=null){
					MenuItem item;
					item = optionsMenu.findItem(R.id.action_productAddByVoice);
					item.setVisible(false);	
					item = optionsMenu.findItem(R.id.action_productAdd);
					item.setVisible(false);
					item = optionsMenu.findItem(R.id.action_search);
					item.setVisible(false);				
					item = optionsMenu.findItem(R.id.action_doShopping);
					item.setIcon(R.drawable.ic_action_endshopping);
					item.setTitle(R.string.btnEndShopping);			
					MenuItemCompat.setShowAsAction(item,
							MenuItemCompat.SHOW_AS_ACTION_ALWAYS|MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);			
				}
				// A shopping fragment already in place keeps its state.
				if(getSupportFragmentManager().findFragmentByTag("fragmentDoShopping")==null)
					switchFragment("fragmentDoShopping");
			}
			else {
				// Search is wired only in enter-data mode: the SearchView gets this activity's
				// searchable configuration plus query, suggestion and expand listeners.
				MenuItem searchItem = menu.findItem(R.id.action_search);
				SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
				searchView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
				SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
				searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
				searchView.setQueryHint(getString(R.string.text_hint_search_view_product));
				SearchQueryListener queryListener = new SearchQueryListener(this);
				searchView.setOnQueryTextListener(queryListener);
				SearchSuggestionListener suggestionListener = new SearchSuggestionListener(this,searchItem,searchView);
				searchView.setOnSuggestionListener(suggestionListener);
				ActionExpandListener expandListener = new ActionExpandListener(this);
				MenuItemCompat.setOnActionExpandListener(searchItem, expandListener);	
			}
		}
		return super.onCreateOptionsMenu(menu);		
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Marks the shared ActionModeManager inactive once this activity is destroyed.
		ActionModeManager.getInstance().setActive(false);		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for the items handled here; any other item is passed to the superclass, whose
		// answer is returned.
		boolean result = true;		
		// Handle action bar item clicks here.
		int id = item.getItemId();
		switch(id){
			case R.id.action_productAdd:{
				Intent i = new Intent(this, ProductActivity.class);
				//Request result with the added product name
				startActivityForResult(i,TAKE_PRODUCT_REQUEST);
				break;
			}

			//startVoiceRecognition
	    	case R.id.action_productAddByVoice:
	    		// If no activity can handle speech recognition, startActivityForResult throws, and
	    		// the exception message is shown as a toast instead.
	    		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.title_product));
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
						RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE,
						Locale.getDefault());
				try{
					startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
				}
				catch(Exception e){
					Toast.makeText(this,e.getMessage(),Toast.LENGTH_SHORT).show();
				}
		         break;		        
			case R.id.action_doShopping:{
				ActionModeManager actionModeManager = ActionModeManager.getInstance();
				// Ending a shopping trip first asks through a ConfirmationDialog whether to write
				// an expense; MainDialogClickListener acts on the answer.
				if(actionModeManager.isShoppingMode(this)){
					//============= End Shopping ==================
					// Write expense (Show dialog)
					ConfirmationDialog dialog = ConfirmationDialog.newInstance(getResources().getString(R.string.textAskWriteExpense),
													null,
													getResources().getString(R.string.dialog_no),
													getResources().getString(R.string.enter_expense_dialog_text),
													getResources().getString(R.string.dialog_cancel));
					MainDialogClickListener listener = new MainDialogClickListener(this);
					dialog.setListener(listener);
					dialog.show(getSupportFragmentManager(), "expenseDialog");
				}
				else{
					//============= Start Shopping ==================
					// Choose market and Switch to shopping mode
					List marketList = new MarketRepository(this).getMarketsWithProducts();
					boolean listValid = (marketList!=null && marketList.size()>0);
					if(listValid){
						Intent i = new Intent(this, MarketListActivity.class);
						i.putExtra("show_all", false);
						i.putExtra("show_check_no_market", true);
						startActivityForResult(i, SWITCH_MARKET_REQUEST);						   
					}
					else{   //Continue without market
						ActionModeManager am = ActionModeManager.getInstance();
						am.setMarket(this, 0,null);
						switchToShoppingMode();
					}
				}
				break;
		   }		        	 
		   default:{
			   result = super.onOptionsItemSelected(item);
			   break;
		   }
		}	 // end switch
		return result;
	}
	
	
	@Override
	protected void onStart(){
		super.onStart();
		// Runs once per new instance; add is used because the container is still empty, and the
		// fragment type follows the stored mode, with the same tags that switchFragment uses.
		if(!initialized){
			ActionModeManager actionModeManager = ActionModeManager.getInstance();
			if(!actionModeManager.isShoppingMode(this)){
				FragmentManager fm = this.getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				Fragment fragment = new EnterDataPagerFragment();
				ft.add(R.id.fragment_container, fragment,"fragmentEnterData");
				ft.commit();
			}
			else {
				FragmentManager fm = this.getSupportFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				Fragment fragment = new ShoppingPagerFragment();
				ft.add(R.id.fragment_container, fragment,"fragmentDoShopping");
				ft.commit();
			}
			initialized = true;
		}
	}
	
	@Override
	protected void onStop(){
		super.onStop();
		// Hides any overlay and collapses the search view, so the screen comes back with search
		// closed.
		if(loadingDialog!=null){
			loadingDialog.hide();
			loadingDialog = null;	
		}
		if(optionsMenu!=null){
			MenuItem searchItem = optionsMenu.findItem(R.id.action_search);
			if(searchItem!=null){
				MenuItemCompat.collapseActionView(searchItem);
			}
		}
	}	
	
	
}
