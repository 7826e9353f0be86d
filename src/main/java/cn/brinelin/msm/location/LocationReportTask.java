package cn.brinelin.msm.location;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.location.BDLocation;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

import app.diagnostic.FileDownloader;
import app.diagnostic.Logger;
import cn.brinelin.msm.application.ScheduleEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts one tracked position to the tracking address as a form: latitude, longitude, accuracy,
 * time, provider and uservalue. A failure is only logged; the next alarm reports again.
 */
class LocationReportTask extends AsyncTask<Void, Void, Void> {

	final Context context;
	final String url;
	final BDLocation location;
	final ScheduleEntry entry;

	LocationReportTask(Context context, String url, BDLocation location, ScheduleEntry entry) {
		this.context = context;
		this.url = url;
		this.location = location;
		this.entry = entry;
	}

	@Override
	protected Void doInBackground(Void... params) {
		List<NameValuePair> form = new ArrayList<NameValuePair>();
		form.add(new BasicNameValuePair("latitude", String.valueOf(location.getLatitude())));
		form.add(new BasicNameValuePair("longitude", String.valueOf(location.getLongitude())));
		form.add(new BasicNameValuePair("accuracy", String.valueOf(location.getRadius())));
		form.add(new BasicNameValuePair("time", location.getTime()));
		form.add(new BasicNameValuePair("provider", entry.getProvider()));
		form.add(new BasicNameValuePair("uservalue", entry.getUserValue()));
		try {
			FileDownloader.post(context, url, new UrlEncodedFormEntity(form, "UTF-8"));
		} catch (Exception e) {
			Logger.logError(this, e);
		}
		return null;
	}
}
