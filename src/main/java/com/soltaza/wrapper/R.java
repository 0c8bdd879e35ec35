package com.soltaza.wrapper;

public final class R {

	public static final class string {

        public static final int forbid_login =  2131361810;
        
        public static final int forbid_login_msg =  2131361811;
	}
}
