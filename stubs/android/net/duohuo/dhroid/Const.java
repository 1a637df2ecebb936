/* Stand-in for dhroid's Const: the library's settings, written by MyApplication.initDhroid. DhNet sizes its thread pool with net_pool_size. */
package net.duohuo.dhroid;

public class Const {
	public static String netadapter_page_no = "p";
	public static String netadapter_step = "step";
	public static String response_data = "data";
	public static int netadapter_step_default = 7;
	public static String netadapter_json_timeline = "pubdate";
	public static int DATABASE_VERSION = 20;
	public static int net_pool_size = 30;
	public static boolean net_error_try = true;
}
