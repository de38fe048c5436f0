/*
 * Builds EditRecipe parameters by copying all eleven constructor arguments into mParams, one key
 * each, with no checks or conversions.
 */
package com.weldavex.dr.http.task;

import com.weldavex.dr.http.BaseHttpTask;

public class EditAndSendRecipeTask extends BaseHttpTask {
	/**
	 * Both doctor and patient ids come from the caller rather than Constants, and every value,
	 * including the per-week and per-day counts, arrives as a ready-made string.
	 */
	public EditAndSendRecipeTask(String recipeid, String recipeName,
			String perWeekDays, String perDayFrequens,
			String perFrequenGroups, String memo, String warning, String doctorid,String patientid,String startTime,String endTime) {

		mParams.put("APINAME", "EditRecipe");
		mParams.put("recipeName", recipeName);
		mParams.put("perWeekDays", perWeekDays);
		mParams.put("perDayFrequens", perDayFrequens);
		mParams.put("perFrequenGroups", perFrequenGroups);
		mParams.put("memo", memo);
		mParams.put("warning", warning);
		mParams.put("doctorid", doctorid);
		mParams.put("patientid", patientid);
		mParams.put("recipeid", recipeid);
		mParams.put("startTime", startTime);
		mParams.put("endTime", endTime);
	}
}
