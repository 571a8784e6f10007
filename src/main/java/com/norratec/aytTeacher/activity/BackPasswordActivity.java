/*
 * Serves one phone-and-code form for two flows. The get-code button posts only the phone. Submit
 * posts the phone, code and password to the request picked by titleRes, ident, url and successRes,
 * which subclasses override to reuse the screen. onClick checks for a network, then runs
 * checkData, then hands the map to send. send runs one NetAsynTask behind the progress dialog and
 * acts on the JSON "code" of the reply. Only a successful submit closes the screen.
 */
package com.norratec.aytTeacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norratec.aytTeacher.R;
import com.norratec.aytTeacher.base.BaseActivity;
import com.norratec.aytTeacher.utils.HttpUrl;
import com.norratec.aytTeacher.utils.NetAsynTask;
import com.norratec.aytTeacher.utils.NetAsynTask.NetTaskCallback;
import com.norratec.aytTeacher.utils.StringUtils;
import com.norratec.aytTeacher.utils.Utils;
import com.norratec.aytTeacher.utils.YzConstant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Forgot password: a check code sent to the phone (CheckCode), then the code and a new password
 * (Password); success returns to the login screen. RegisterNewActivity_2 is the same screen sending
 * to Register.
 */
public class BackPasswordActivity extends BaseActivity implements View.OnClickListener {
	private EditText phoneET, codeET, passwordET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_phone_code);
		((TextView) findViewById(R.id.phone_code_title)).setText(titleRes());
		phoneET = (EditText) findViewById(R.id.phone_code_phone);
		codeET = (EditText) findViewById(R.id.phone_code_code);
		passwordET = (EditText) findViewById(R.id.phone_code_password);
		findViewById(R.id.phone_code_get).setOnClickListener(this);
		findViewById(R.id.phone_code_submit).setOnClickListener(this);
	}

	/**
	 * These four hooks are read by onCreate and onClick. Overriding all of them sends the same
	 * form to another request, as RegisterNewActivity_2 does.
	 */
	protected int titleRes() {
		return R.string.scr_back_password;
	}

	protected String ident() {
		return YzConstant.BACK_PASS_IDENT;
	}

	protected String url() {
		return HttpUrl.APP_PASSWORD;
	}

	protected int successRes() {
		return R.string.scr_password_reset;
	}

	@Override
	public void onClick(View v) {
		if (!isOpenNetwork()) {
			checkNetWork();
			return;
		}
		String phone = phoneET.getText().toString().trim();
		String code = codeET.getText().toString().trim();
		String password = passwordET.getText().toString().trim();
		// Both buttons share this handler, and any view other than the get-code button counts as
		// submit, so the full checks run for it.
		boolean getCode = v.getId() == R.id.phone_code_get;
		// For get code, all is false, so checkData stops after the phone checks and never flags a
		// blank code or password.
		if (!checkData(phone, code, password, !getCode)) {
			return;
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("phone", phone);
		if (getCode) {
			// finish is false here, so the user stays on the form to type in the code that was
			// just sent.
			send(YzConstant.FIND_CODE_IDENT, HttpUrl.APP_CHECK_CODE, map, R.string.scr_code_sent, false);
		} else {
			map.put("code", code);
			map.put("password", password);
			send(ident(), url(), map, successRes(), true);
		}
	}

	/** The checks of LoginActivity.checkData, plus a blank code; the phone alone for "get code". */
	private boolean checkData(String phone, String code, String password, boolean all) {
		// The checks run in order and the first failure picks the toast; an error of 0 means every
		// check passed. For example, a valid phone, a code and a 5-character password reach
		// validateLength(password, 6, 18) and show pass_prompt.
		int error = 0;
		if (StringUtils.isBlank(phone)) {
			error = R.string.input_username;
		} else if (!StringUtils.isMobile(phone)) {
			error = R.string.phone_wrongful;
		} else if (!all) {
			return true;
		} else if (StringUtils.isBlank(code)) {
			error = R.string.scr_input_code;
		} else if (StringUtils.isBlank(password)) {
			error = R.string.input_password;
		} else if (!StringUtils.validateLength(password, 6, 18)) {
			error = R.string.pass_prompt;
		}
		if (error != 0) {
			showToast(this, getResources().getString(error));
		}
		return error == 0;
	}

	private void send(String ident, String url, Map<String, Object> map, final int successRes,
			final boolean finish) {
		new NetAsynTask(ident, url, new NetTaskCallback() {
			@Override
			public void beforeTask() {
				// The same isFinishing check is repeated inside showDialog, so no dialog is opened
				// for a closing screen.
				if (!isFinishing()) {
					showDialog();
				}
			}

			@Override
			public void afterTask(String result) {
				dismissDialog();
				try {
					// A reply that is not JSON, or has no int "code", throws and ends in the
					// server_error1 toast; code 1 is the only success.
					int code = new JSONObject(result).getInt("code");
					if (code == 1) {
						showToast(BackPasswordActivity.this, getResources().getString(successRes));
						if (finish) {
							finishActivity();
						}
					} else {
						Utils.toast(BackPasswordActivity.this, code);
					}
				} catch (Exception e) {
					showToast(BackPasswordActivity.this, getResources().getString(R.string.server_error1));
				}
			}
		}).execute(map);
	}
}
