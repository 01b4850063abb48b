/*
 * Holds the server host names as string constants in three groups: JR for the per-locale hosts
 * that LocaleUtil.getHost returns, SDK for the per-locale hosts that LocaleUtil.getSdkHost
 * returns, and AS for the two device-type hosts that LocaleUtil.getCyvatixHost picks between. The
 * values are compile-time constants, so the inner classes, though not static, are read as
 * Hosts.JR.EN and the like without any instance.
 */
package ru.cyvatix.core.locale;

/**
 * Constants with server hosts for different locales
 */
public class Hosts {
	
	/**
	 * Keys name a language, sometimes with a country; getHost picks a key by the locale's country
	 * first and its language second, with EN as its fallback. The last five entries have no
	 * android. prefix.
	 */
	public class JR {
		public static final String EN_NZ="android.nz.travel.example";
		public static final String EN_SG="android.sg.travel.example";
		public static final String EN_GB="android.gb.travel.example";
		public static final String EN= "android.travel.example";
		public static final String EN_AU="android.au.travel.example";
		public static final String EN_CA="android.ca.travel.example";
		public static final String EN_IE="android.ie.travel.example";
		public static final String EN_IN="android.in.travel.example";
		public static final String EN_US= "android.us.travel.example";
		public static final String PT_BR="android.br.travel.example";
		public static final String FR="android.fr.travel.example";
 		public static final String DE = "android.de.travel.example";
 		public static final String ES = "android.es.travel.example";
 		public static final String IT = "android.it.travel.example";
 		public static final String PL = "android.pl.travel.example";
 		public static final String TH = "android.th.travel.example";
 		public static final String PT = "android.pt.travel.example";
 		public static final String HK = "android.hk.travel.example";
 		public static final String MO = "android.mo.travel.example";
 		public static final String ID = "android.id.travel.example";
 		public static final String TR = "android.tr.travel.example";
 		public static final String KO = "kr.travel.example";
		public static final String ZH_CN = "cn.travel.example";
 		public static final String VI = "vn.travel.example";
 		public static final String TL = "ph.travel.example";
 		public static final String MS = "my.travel.example";
	}

	/**
	 * Covers fewer locales than JR; getSdkHost returns RU when the full locale is ru and EN for
	 * anything it does not match. PT and PT_PT hold the same host.
	 */
	public class SDK {
        public static final String RU = "android.sdk.ru.travel.example";
        public static final String EN_NZ="android.sdk.nz.travel.example";
        public static final String EN_SG="android.sdk.sg.travel.example";
        public static final String EN_GB="android.sdk.gb.travel.example";
		public static final String EN= "android.sdk.travel.example";
        public static final String EN_AU="android.sdk.au.travel.example";
        public static final String EN_CA="android.sdk.ca.travel.example";
        public static final String EN_IE="android.sdk.ie.travel.example";
        public static final String EN_IN="android.sdk.in.travel.example";
        public static final String EN_US= "android.sdk.us.travel.example";
        public static final String PT_BR="android.sdk.br.travel.example";
		public static final String FR="android.sdk.fr.travel.example";
 		public static final String DE = "android.sdk.de.travel.example";
 		public static final String ES = "android.sdk.es.travel.example";
 		public static final String IT = "android.sdk.it.travel.example";
 		public static final String PL = "android.sdk.pl.travel.example";
        public static final String TH = "android.sdk.th.travel.example";
		public static final String PT = "android.sdk.pt.travel.example";
        public static final String PT_PT = "android.sdk.pt.travel.example";
	}

	/**
	 * Picked by LocaleUtil.getCyvatixHost: TABLET when CoreCyvatixUtils.isTablet() is true,
	 * PHONE otherwise.
	 */
	public class AS {
 		/**
 		 * Neither host depends on the locale.
 		 */
 		public static final String PHONE = "phone.android.ru.travel.example";
 		public static final String TABLET = "tablet.android.ru.travel.example";
	}
}
