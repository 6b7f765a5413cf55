/*
 * Shows the saved calculation history in a RecyclerView. The user can remove entries by swiping,
 * clear them all, or pick one to return to the calling screen. The adapter holds the working list,
 * and historyStore from the base activity is rewritten from that list whenever the screen pauses
 * or the up button is pressed; clearing empties both at once. A broadcast receiver, registered in
 * onCreate and removed in onDestroy, switches the app bar between two looks on "phy" and "mat"
 * actions. A banner is requested only when PackageUtil.isSamePackage returns true.
 */
package calculator.calculate.plus.history;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import calculator.calculate.plus.activities.base.BaseActivity;
import calculator.calculate.plus.ads.AdHelper;
import calculator.calculate.plus.calc.BasicCalculatorActivity;
import calculator.calculate.plus.symbol.SymbolConverter;
import calculator.calculate.plus.utils.PackageUtil;
import calculator.plus.calculator.R;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class HistoryActivity extends BaseActivity implements  HistoryAdapter.ItemListener{

  /**
   * The adapter's list is the working copy while the screen is open. saveHistory writes it back to
   * historyStore.
   */
  private HistoryAdapter adapter;
  private FloatingActionButton fab;

private AppBarLayout appBar;
  private ImageButton physButton, matButton;
    private FrameLayout adContainer;

    /**
     * "phy" gives a grey bar and shows physButton, while "mat" gives a white bar and shows
     * matButton. Any other action, or a null intent or action, changes nothing. The receiver
     * touches views found in onCreate, so it must not be registered before those lookups.
     */
    private BroadcastReceiver themeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent!=null){
                String action = intent.getAction();
                if(action!=null) {
                    if (action.equals("phy")) {
                        appBar.setBackgroundColor(Color.parseColor("#E5E4E2"));
                        matButton.setVisibility(View.GONE);
                        physButton.setVisibility(View.VISIBLE);
                    } else if(action.equals("mat")){
                        appBar.setBackgroundColor(Color.parseColor("#ffffff"));
                        matButton.setVisibility(View.VISIBLE);
                        physButton.setVisibility(View.GONE);
                    }
                }
            }
        }
    };


  private void showClearDialog(){
    AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
    builder.setTitle(R.string.h9)
        .setMessage(R.string.dk)
        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
            // Confirming clears the store and the adapter together, so the list and the saved
            // history stay in step. It also logs an analytics event, which the fab's clear path
            // does not.
            MobclickAgent.onEvent(HistoryActivity.this, "main_click_history_clean");
            historyStore.clearAll();
            adapter.clearItems();
            adapter.notifyDataSetChanged();
          }
        })
        .setNegativeButton("No", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {
          }
        });
    AlertDialog clearDialog = builder.create();
    clearDialog.show();

  }

    @Override
    protected void onPause() {
        // Saving before super.onPause writes the current list, including swipe removals, each time
        // the screen leaves the foreground.
        saveHistory();
        super.onPause();
    }

  @Override
  public void finish(){    super.finish();
      // Below Lollipop these custom exit animations are used; on Lollipop and later, the window
      // transitions set in onCreate apply instead.
      if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
          overridePendingTransition(R.anim.s, R.anim.t);
      }
  }

  private void saveHistory(){
    ArrayList<HistoryEntry> list = adapter.getItems();
    // The store is emptied before saveAll so that it ends up matching the adapter's list,
    // including any removals.
    historyStore.clearAll();
    historyStore.saveAll(list);
  }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // themeReceiver is assigned at construction and never reassigned in this class.
        // Unregistering here pairs with the registration in onCreate.
        if(themeReceiver!=null){
            unregisterReceiver(themeReceiver);
        }
    }

    @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
        // requestFeature must be called before setContentView, so the transition setup has to come
        // before the layout is inflated.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        // One slide transition is reused for enter, re-enter and exit.
        Transition slideIn  = TransitionInflater.from(this).inflateTransition(R.transition.a);
        getWindow().setEnterTransition(slideIn);
        getWindow().setReenterTransition(slideIn);   // When you re-visit this screen
        getWindow().setExitTransition(slideIn);
    }
    setContentView(R.layout.a8);

      appBar = (AppBarLayout)findViewById(R.id.bk);
      physButton = (ImageButton) findViewById(R.id.iy);
      matButton = (ImageButton) findViewById(R.id.j0);
      final ImageButton calculatorButton = (ImageButton) findViewById(R.id.it);
      final LinearLayout calculatorLayout = (LinearLayout) findViewById(R.id.js);

      final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.jt);
    RecyclerView recyclerView = (RecyclerView) findViewById(R.id.ie);
    fab = (FloatingActionButton) findViewById(R.id.cp);

      IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction("phy");
      intentFilter.addAction("mat");
      // Registered only after the views the receiver updates have been looked up.
      registerReceiver(themeReceiver, intentFilter);

    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    SymbolConverter symbolConverter = new SymbolConverter();
    adapter = new HistoryAdapter(this, symbolConverter );
    adapter.setListener(this);

    // Add swipe to dismiss
    ItemTouchHelper swipeDismissTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(
        ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT,
        ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
      @Override
      public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
        // Returning false disables drag reordering; only swipes act on rows.
        return false;
      }

      @Override
      public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
        // getAdapterPosition gives the holder's current index, so a removal still hits the right
        // row after earlier swipes shift the list. historyStore is not touched until saveHistory
        // runs.
        adapter.removeAt(holder.getAdapterPosition());
      }
    });

    LinearLayoutManager lm = new LinearLayoutManager(this); // Vertical layout manager
    recyclerView.setLayoutManager(lm);
    recyclerView.setAdapter(adapter);
    // Starts the list scrolled to its last row.
    recyclerView.scrollToPosition(adapter.getItemCount()-1);
    swipeDismissTouchHelper.attachToRecyclerView(recyclerView);

    fab.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v ){
        // The fab clears at once, with no confirmation, unlike the three views below that open
        // showClearDialog.
        historyStore.clearAll();
        adapter.clearItems();
        adapter.notifyDataSetChanged();
      }
    });


      linearLayout.setOnClickListener(new View.OnClickListener(){
          @Override
          public void onClick(View v ){
              showClearDialog();
          }
      });


      physButton.setOnClickListener(new View.OnClickListener(){
          @Override
          public void onClick(View v ){
              showClearDialog();
          }
      });


      matButton.setOnClickListener(new View.OnClickListener(){
          @Override
          public void onClick(View v ){
              showClearDialog();
          }
      });

      calculatorButton.setOnClickListener(new View.OnClickListener(){
          @Override
          public void onClick(View v ){
              Intent intent = new Intent(HistoryActivity.this, BasicCalculatorActivity.class);
              startActivity(intent);
          }
      });



      calculatorLayout.setOnClickListener(new View.OnClickListener(){
          @Override
          public void onClick(View v ){
              Intent intent = new Intent(HistoryActivity.this, BasicCalculatorActivity.class);
              startActivity(intent);
          }
      });



      // When isSamePackage is false, adContainer stays null and no ad code runs on this screen.
      if(PackageUtil.isSamePackage()) {
          adContainer = (FrameLayout) findViewById(R.id.c0);

          AdHelper.showBannerAd(this, adContainer);
      }

    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      // A positive dy always hides the fab, and a negative dy hides it only while it is shown. A
      // dy of 0 leaves it as it is.
      @Override
      public void onScrolled(RecyclerView rv, int dx, int dy) {
          // Hide the fab while the list scrolls
          if (dy > 0 || (dy < 0 && fab.isShown()))
              fab.hide();
          super.onScrolled(rv, dx, dy);
      }

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
          // Show the fab again once scrolling stops
          if (newState == RecyclerView.SCROLL_STATE_IDLE) {
              fab.show();
          }
          super.onScrollStateChanged(recyclerView, newState);
      }
  });
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item){
    // The home case has no break, so control falls through to the super call after finish. Saving
    // here keeps edits on the up button even though onPause also saves.
    switch (item.getItemId()) {
      case android.R.id.home: {
        saveHistory();
        finish();
      }
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onItemClick(View view, HistoryEntry item) {
    // The launching intent is reused as the reply. The chosen entry goes into a Bundle under
    // DATA_BUNDLE, and that Bundle is added as an extra under the same key, so the caller must
    // unwrap both levels.
    Intent replyIntent = getIntent();

    Bundle data = new Bundle();
    data.putSerializable("DATA_BUNDLE", item);
    replyIntent.putExtra("DATA_BUNDLE", data);
    // setResult comes before finish so the result is delivered. onPause still runs afterwards and
    // saves the list.
    setResult(Activity.RESULT_OK, replyIntent);
    finish();
  }

  @Override
  public void onItemLongClick(View view, HistoryEntry item) {
    // A long press only shows a toast with the entry's expression; no data changes.
    Toast.makeText(this, getString(R.string.d_) + " \n" + item.getExpression(), Toast.LENGTH_SHORT).show();
  }


}
