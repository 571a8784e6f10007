/*
 * Overrides only the four hooks of BackPasswordActivity. The form, checks, get-code request and
 * success handling all come from it, so a successful register also closes the screen.
 */
package com.norratec.aytTeacher.activity;

import com.norratec.aytTeacher.R;
import com.norratec.aytTeacher.utils.HttpUrl;
import com.norratec.aytTeacher.utils.YzConstant;

/**
 * Register: the forgot-password screen (phone, check code, password) sending to Register instead.
 */
public class RegisterNewActivity_2 extends BackPasswordActivity {

	@Override
	protected int titleRes() {
		return R.string.scr_register;
	}

	@Override
	protected String ident() {
		return YzConstant.REGISTER_IDENT;
	}

	@Override
	protected String url() {
		return HttpUrl.APP_REGISTER;
	}

	@Override
	protected int successRes() {
		return R.string.scr_register_done;
	}
}
