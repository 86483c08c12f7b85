/*
 * Shows a wheel picker over a list of strings and, when the confirm text is tapped, reports the
 * chosen entry and its index through OnClickSureListener. The LoopView selection callback updates
 * itemSelectPosition, and the confirm handler reads that value to pick the item. Cancel and taps
 * on the ll_check_distance container dismiss the dialog without a callback. The window is set to
 * draw behind a transparent status bar.
 */
package com.galvoto.lightning.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvoto.lightning.R;
import com.galvoto.lightning.loopview.LoopView;
import com.galvoto.lightning.loopview.OnItemSelectedListener;

import java.util.List;

public class CreateCompetitionDialog extends Dialog {

  private static final String TAG = "CreateCompetitionDialog";
  private LinearLayout ll_check_distance;
  private TextView tv_cancel, tv_determine_distance;
  private LoopView loopView;
  private OnClickSureListener listener;
  /**
   * Starts at 0, so confirming without scrolling reports the first item; with an empty list,
   * list.get(0) throws IndexOutOfBoundsException.
   */
  private int itemSelectPosition = 0;

  public CreateCompetitionDialog(@NonNull Context context) {
    super(context);
  }

  public CreateCompetitionDialog(@NonNull Context context, @StyleRes int themeResId, List<String> list) {
    super(context, themeResId);
    setContentView(R.layout.view_check_distance);
    setTranslucentStatus();
    initView(list);
  }

  private void initView(final List<String> list) {
    ll_check_distance = (LinearLayout) findViewById(R.id.ll_check_distance);
    tv_cancel = (TextView) findViewById(R.id.tv_cancel_distance);
    tv_determine_distance = (TextView) findViewById(R.id.tv_determine_distance);
    loopView = (LoopView) findViewById(R.id.loopView);
    ll_check_distance.setVisibility(View.VISIBLE);
    tv_cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    tv_determine_distance.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // listener is called without a null check, so it must be set before confirm is tapped; the
        // dialog then dismisses itself.
        listener.onComplete(list.get(itemSelectPosition), itemSelectPosition);
        dismiss();
      }
    });
    ll_check_distance.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    loopView.setNotLoop();
    loopView.setListener(new OnItemSelectedListener() {
      @Override
      public void onItemSelected(int index) {
        itemSelectPosition = index;
      }
    });

    loopView.setCurrentPosition(5);
    loopView.setItems(list);
    loopView.setInitPosition(0);
  }

  /**
   * On Lollipop and later the content is laid out full-screen under a status bar that the window
   * paints transparent. Older versions use FLAG_TRANSLUCENT_STATUS instead.
   */
  private void setTranslucentStatus() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0及以上
      View decorView = getWindow().getDecorView();
      // LAYOUT_FULLSCREEN lets the content extend under the status bar, and LAYOUT_STABLE keeps
      // the insets steady when system bars change.
      int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
      decorView.setSystemUiVisibility(option);
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.TRANSPARENT);// 设置状态栏颜色为透明
    } else {// 5.0以下
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);// 设置透明状态栏,这样才能让 ContentView 向上
    }
  }

  public void setOnClickSureListener(OnClickSureListener listener) {
    this.listener = listener;
  }

  public interface OnClickSureListener {
    void onComplete(String item, int position);
  }

}
