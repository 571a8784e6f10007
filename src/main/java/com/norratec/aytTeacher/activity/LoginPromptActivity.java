/*
 * Shows the login_prompt layout, whose single button closes this screen through finishActivity.
 * LoginActivity opens it after login when the server sends a page to show.
 */
package com.norratec.aytTeacher.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.norratec.aytTeacher.R;
import com.norratec.aytTeacher.base.BaseActivity;

public class LoginPromptActivity extends BaseActivity {

   private Button login_pro_bt;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.login_prompt);

      login_pro_bt = (Button) findViewById(R.id.login_pro_bt);
      // The button is the screen's only way to finish itself.
      login_pro_bt.setOnClickListener(new OnClickListener() {

         @Override
         @Instrumented
         public void onClick(View v) {
            VdsAgent.onClick(this, v);
            finishActivity();
         }
      });
   }

}
