/*
 * Builds AddMeridian parameters for one meridian entry, mixing caller values with doctorId from
 * Constants and patientId from ConfigManager.
 */
package com.weldavex.dr.http.task;

import android.content.Context;

import com.weldavex.ConfigManager;
import com.weldavex.Constants;
import com.weldavex.dr.http.BaseHttpTask;

public class EditChineseMedicineTask extends BaseHttpTask {

	public EditChineseMedicineTask(Context context,String doctorMeridianId,String name, String image,String startTime,String expireTime,String text) {
		mParams.put("APINAME", "AddMeridian");
		mParams.put("doctorMeridianId", doctorMeridianId);
		mParams.put("doctorId", Constants.getUserBean().getUser_id());
		// The patient id is read through ConfigManager with the given context, not through
		// Constants.getPatientId().
		mParams.put("patientId",ConfigManager.getPatientId(context));
		mParams.put("name", name);
		// Some keys differ from the argument names: image goes under picture, startTime under
		// startDate and expireTime under endDate.
		mParams.put("picture", image);
		mParams.put("startDate", startTime);
		mParams.put("endDate", expireTime);
		mParams.put("text", text);
	}
}
