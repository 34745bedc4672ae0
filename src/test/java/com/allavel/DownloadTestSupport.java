package com.allavel;

import static com.allavel.SupportTestSupport.serverField;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Shared steps of the download tests: storage, services bound as the app binds them, waiting, server state. */
public class DownloadTestSupport {

	/** Mounts the external storage, where the app keeps its download folders. */
	public static void mountStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	/** Creates the service and lets the app's bindService calls reach it. */
	public static <T extends Service> T startService(Class<T> type) {
		T service = Robolectric.buildService(type).create().get();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, type), service.onBind(new Intent(app, type)));
		return service;
	}

	/** The offline statistics the server replacement received. */
	@SuppressWarnings("unchecked")
	public static List<Object> offlineUploadsReceived() throws Exception {
		return (List<Object>) serverField("DownloadEndpoints", "offlineUploads");
	}
}
