/*
 * Handles a graph request response by passing the a field of each entry in validReports to
 * c0.a_2.f. This happens only when response.c is null and h_2.a returns true for the "success"
 * value and Boolean.TRUE.
 */
package app.graphreport;

import kotlin.reflect.internal.h_2;

import com.facebook.GraphRequest;

import e2.q_2;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReportValidationCallback implements GraphRequest.b_2
{
	public final List validReports;

	public ReportValidationCallback(List validReports)
	{
		this.validReports = validReports;
	}

	@Override
	public final void a(q_2 response)
	{
		List validReports = this.validReports;
		h_2.e(validReports, "$validReports");
		try {
			if (response.c == null) {
				JSONObject obj = response.d;
				// getBoolean throws JSONException when "success" is missing or not a boolean, and
				// the empty catch then ends the callback with no report passed on.
				if (h_2.a(obj == null ? null : Boolean.valueOf(obj.getBoolean("success")),
					Boolean.TRUE)) {
					Iterator iterator = validReports.iterator();
					while (iterator.hasNext()) {
						w2.b_2 report = (w2.b_2) iterator.next();
						c0.a_2.f(report.a);
					}
				}
			}
		}
		catch (JSONException jSONException) {
		}
	}
}
