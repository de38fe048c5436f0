/*
 * Subclass of BaseHttpTask whose constructor takes a File and puts nothing into mParams.
 */
package com.weldavex.dr.http.task;

import com.weldavex.dr.http.BaseHttpTask;

import java.io.File;

public class UploadRz extends BaseHttpTask {
	public UploadRz(File license) {
	}
}
