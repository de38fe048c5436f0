/*
 * Holds the status codes that task callbacks compare replies against and the server addresses they
 * post to.
 */
package com.weldavex.dr.http.xutil_task;

public class ServerUrl {

	/**
	 * Compared with equals against the reply's status, so only this exact text counts as success.
	 */
	public static final String STATUS_OK = "1";

	public static final String STATUS_ERROR = "0";

	public static final String TAG = ServerUrl.class.getSimpleName();

	public static final String BaseUrl = "http://www.clinic.example/api/index.php";

    public static final String DOCBaseUrl = "http://www.clinic.example/api/doctor.php";

	public static final String HealthSurvetUrl = "http://www.clinic.example/portal/index.php?c=survey&a=showreport";

}
