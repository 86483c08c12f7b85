/*
 * Shows the activity_erro_count layout with a single tv_i_know button. The button only calls the
 * registered listener's OnCloceListenner, and the dialog does not dismiss itself, so the listener
 * decides what happens next.
 */
package com.galvoto.lightning.dialog;

import android.app.Dialog;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import android.view.View;
import android.widget.TextView;

import com.galvoto.lightning.R;

public class ErroCountDialog extends Dialog {
  private TextView tv_i_know;
  private ErroCountDialogClickListenr listenner;

  public ErroCountDialog(@NonNull  Context context) {
    super(context);
  }

  public ErroCountDialog(@NonNull Context context,  @StyleRes int themeResId) {
    super(context, themeResId);

    setContentView(R.layout.activity_erro_count);
    tv_i_know= (TextView) findViewById(R.id.tv_i_know);
    tv_i_know.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // setErroCountDialogClickListenr must be called before the button is tapped, because there
        // is no null check here.
        ErroCountDialog.this.listenner.OnCloceListenner();
      }
    });



  }
  public void setErroCountDialogClickListenr(ErroCountDialog.ErroCountDialogClickListenr listenner){
    this.listenner =listenner;
  }
  public interface ErroCountDialogClickListenr{
    void OnCloceListenner();
  }
}
