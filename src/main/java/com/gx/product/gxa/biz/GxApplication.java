/*
 * Acts as the process-wide hub that owns one audio editor, a clip player, an HTTP client and a
 * cached server configuration, all reachable through the static instance(). Control events
 * arriving on the EventBus become editor calls on the main thread. The editor's numeric callbacks
 * come back through handleCallback and are posted again as typed events, so screens reach the
 * engine only through the bus. The project is saved to a fixed file in the data root after edits,
 * after clip moves and on close, and it is reloaded once the editor reports ready after each
 * start. The server configuration is read from a version-named JSON file at startup and refreshed
 * from the network on request.
 */
package com.gx.product.gxa.biz;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import com.gx.engine.audio.GxAudioEditorInterface;
import com.gx.engine.audio.GxAudioEditorInterface.CallbackMessage;
import com.gx.engine.audio.GxMyAudioEditor;
import com.gx.product.common.GxUtility;
import com.gx.product.common.SimpleHttpGetContent;
import com.gx.product.gxa.R;
import com.gx.product.gxa.event.GxEventAppClosed;
import com.gx.product.gxa.event.GxEventConfigUpdateStart;
import com.gx.product.gxa.event.GxEventCtrlClipCreate;
import com.gx.product.gxa.event.GxEventCtrlClipCreateRecord;
import com.gx.product.gxa.event.GxEventCtrlClipMoveDone;
import com.gx.product.gxa.event.GxEventCtrlPlayerPause;
import com.gx.product.gxa.event.GxEventCtrlPlayerStart;
import com.gx.product.gxa.event.GxEventCtrlPlayerStop;
import com.gx.product.gxa.event.GxEventCtrlRecordPause;
import com.gx.product.gxa.event.GxEventCtrlRecordStart;
import com.gx.product.gxa.event.GxEventCtrlRecordStop;
import com.gx.product.gxa.event.GxEventCtrlRenderCancel;
import com.gx.product.gxa.event.GxEventCtrlRenderPause;
import com.gx.product.gxa.event.GxEventCtrlRenderResume;
import com.gx.product.gxa.event.GxEventErrorMessage;
import com.gx.product.gxa.event.GxEventOnCompositorCacheChange;
import com.gx.product.gxa.event.GxEventOnCompositorClosed;
import com.gx.product.gxa.event.GxEventOnCompositorClosing;
import com.gx.product.gxa.event.GxEventOnCompositorReady;
import com.gx.product.gxa.event.GxEventOnCompositorStarting;
import com.gx.product.gxa.event.GxEventOnEditorClipDestroyed;
import com.gx.product.gxa.event.GxEventOnEditorClosed;
import com.gx.product.gxa.event.GxEventOnEditorClosing;
import com.gx.product.gxa.event.GxEventOnEditorModified;
import com.gx.product.gxa.event.GxEventOnEditorNewClipCreate;
import com.gx.product.gxa.event.GxEventOnEditorPlaying;
import com.gx.product.gxa.event.GxEventOnEditorReady;
import com.gx.product.gxa.event.GxEventOnEditorRecording;
import com.gx.product.gxa.event.GxEventOnEditorRendering;
import com.gx.product.gxa.event.GxEventOnEditorStarting;
import com.gx.product.gxa.event.GxEventOnEncoderClosed;
import com.gx.product.gxa.event.GxEventOnEncoderClosing;
import com.gx.product.gxa.event.GxEventOnEncoderComplete;
import com.gx.product.gxa.event.GxEventOnEncoderEncoding;
import com.gx.product.gxa.event.GxEventOnEncoderProgress;
import com.gx.product.gxa.event.GxEventOnEncoderReady;
import com.gx.product.gxa.event.GxEventOnEncoderStarting;
import com.gx.product.gxa.event.GxEventOnPlayerClosed;
import com.gx.product.gxa.event.GxEventOnPlayerClosing;
import com.gx.product.gxa.event.GxEventOnPlayerComplete;
import com.gx.product.gxa.event.GxEventOnPlayerPaused;
import com.gx.product.gxa.event.GxEventOnPlayerPlaying;
import com.gx.product.gxa.event.GxEventOnPlayerProgress;
import com.gx.product.gxa.event.GxEventOnPlayerReady;
import com.gx.product.gxa.event.GxEventOnPlayerStarting;
import com.gx.product.gxa.event.GxEventOnPlayerWaittingData;
import com.gx.product.gxa.event.GxEventOnRecorderClosed;
import com.gx.product.gxa.event.GxEventOnRecorderComplete;
import com.gx.product.gxa.event.GxEventOnRecorderPaused;
import com.gx.product.gxa.event.GxEventOnRecorderProgress;
import com.gx.product.gxa.event.GxEventOnRecorderReady;
import com.gx.product.gxa.event.GxEventOnRecorderRecording;
import com.gx.product.gxa.event.GxEventOnRecorderStarting;
import com.gx.product.gxa.event.GxEventOnRenderCancel;
import com.gx.product.gxa.event.GxEventOnRenderClosed;
import com.gx.product.gxa.event.GxEventOnRenderComplete;
import com.gx.product.gxa.event.GxEventOnRenderPaused;
import com.gx.product.gxa.event.GxEventOnRenderProgress;
import com.gx.product.gxa.event.GxEventOnRenderRendering;
import com.gx.product.gxa.event.GxEventOnRenderResume;
import com.gx.product.gxa.event.GxEventOnRenderStarted;
import com.gx.product.gxa.event.GxEventServerConfigUpdated;
import com.loopj.android.http.AsyncHttpClient;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.util.AsyncExecutor;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Android creates one Application object per process before any activity, which is why the
 * mInstance set in onCreate can serve as a process-wide singleton.
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class GxApplication extends Application implements GxAudioEditorInterface.Callback {

	// Resolved once when the class loads, so it keeps the storage path that was current at that
	// moment even if the storage state changes later.
	public static final File photo_dir_file = new File(Environment.getExternalStorageDirectory()+"/DCIM/Camera");
	
	// Set in onCreate and never cleared, so instance() returns null only before the application
	// has been created.
	private static GxApplication mInstance = null;
	// Cleared by close() and recreated on demand by getAudioEditor(). Code that reads the field
	// directly, such as saveProject() and the editor-ready handler, does not recreate it.
	private GxMyAudioEditor mAudioEditor = null;
	// Created lazily by getClipPlayer(), then released and cleared by close().
	private GxClipPlayer mClipPlayer = null;
	
	// After close() this field is null, and getHttpClient() returns null because nothing recreates
	// it.
	private AsyncHttpClient m_asyncHttp = new AsyncHttpClient();
	// Gates project loading. It stays false until the first editor-ready event after a start, and
	// close() resets it to false so a recreated editor reloads the project.
	private boolean mStarted = false;
	// Starts as an empty object, so getServerConfig() never returns null even when no config file
	// could be parsed. A successful network update replaces the whole object.
	private JSONObject mServerConfig = new JSONObject();
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that instance() already works for anything created below.
		mInstance=this;
		// Registering before the editor starts lets the ready event, which the editor reports
		// through handleCallback, reach onEventMainThread(GxEventOnEditorReady), and that handler
		// loads the saved project.
		EventBus.getDefault().register(this);
		
		// Uses the same construction arguments as getAudioEditor(), so a recreated editor matches
		// the one built here.
		mAudioEditor = GxMyAudioEditor.create(0, 2, 16, 44100);
		mAudioEditor.setCallback(this);
		// getDataRoot() creates the gxx/gxa folder when external storage is mounted, so the engine
		// is given an existing directory.
		mAudioEditor.startup(getDataRoot(),2);
		// Load ConfigSever
		try {
			// Reads the cached configuration named after the app's version. A missing or
			// unreadable file, or bad JSON, ends in the catch and leaves the empty object from the
			// field initializer.
			String str = GxUtility.readFileContent(getServerConfigFile());
			mServerConfig = new JSONObject(str+";");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onTerminate() {
		// Unregisters first so that events raised during shutdown are no longer routed to this
		// object's handlers.
		EventBus.getDefault().unregister(this);
		close();
		super.onTerminate();
	}
	// Shuts the engine down in a fixed order. Playback, recording and rendering are stopped first,
	// then the project is saved while the editor is still open, and only then is the editor
	// closed. Clearing mStarted makes the next editor start reload the project.
	public void close(){
		if (m_asyncHttp != null) {
			// The true argument asks the library to also interrupt requests that are already
			// running before the client is dropped.
			m_asyncHttp.cancelAllRequests(true);
			m_asyncHttp = null;
		}
		if (mClipPlayer != null) {
			mClipPlayer.release();
			mClipPlayer = null;
		}
		if (mAudioEditor != null) {
			mAudioEditor.stop();
			mAudioEditor.stopRecord();
			mAudioEditor.cancelRender();
			mAudioEditor.saveProject(getProjectPathFile());
			mAudioEditor.close();
			mAudioEditor = null;
		}
		mStarted = false;
	}
	// Returns the object stored in onCreate, or null if called before the application exists.
	public static GxApplication instance(){
        return mInstance;
    }
	
	// Lazily recreates and starts the editor after close() has cleared the field, with the same
	// callback as onCreate, so its ready event loads the saved project again.
	public GxMyAudioEditor getAudioEditor() {
		if (mAudioEditor == null) {
			mAudioEditor = GxMyAudioEditor.create(0, 2, 16, 44100);
			mAudioEditor.setCallback(this);
			mAudioEditor.startup(getDataRoot(),2);
		}
		return mAudioEditor;
	}
	// Creates the player lazily, so the first call after close() builds a fresh one.
	public GxClipPlayer getClipPlayer() {
		if (mClipPlayer == null) {
			mClipPlayer = new GxClipPlayer();
		}
		return mClipPlayer;
	}
	// Returns the shared client used for network requests, or null once close() has run.
	public AsyncHttpClient getHttpClient() {
		return m_asyncHttp;
	}
	public JSONObject getServerConfig() {
		return mServerConfig;
	}
	// Reaches the connectivity service through the given context rather than through this
	// application. A null context, or a device with no Wi-Fi network entry, gives false. The
	// result reports whether the Wi-Fi network is available, not whether it is currently
	// connected.
	public boolean isWifiConnected(Context app) {
		if (app != null) { 
			ConnectivityManager mConnectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				return mWiFiNetworkInfo.isAvailable();
			}
		}
		return false;
	}
	// Makes the same availability check as isWifiConnected for the mobile network, using this
	// application as the context.
	public boolean isMobileConnected() {
		ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mMobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (mMobileNetworkInfo != null) {
			return mMobileNetworkInfo.isAvailable();
		}
		return false;
	}
	// True only when there is an active network and it reports itself available.
	// updateServerConfig uses it to skip the request when offline.
	private boolean isOpenNetwork() {
		ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connManager.getActiveNetworkInfo() != null)
			return connManager.getActiveNetworkInfo().isAvailable();

		return false;
	}
	// Returns an empty string when the Wi-Fi service or its connection info is missing; otherwise
	// it returns whatever address the platform reports.
	public String getMac() {
		WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = (wm == null) ? null : wm.getConnectionInfo();
		return (wifiInfo == null) ? "" : wifiInfo.getMacAddress();
	}
	/**
	 * 保存工程
	 */
	public void saveProject(){
		// Saves only while an editor exists. Unlike getAudioEditor(), this never recreates the
		// editor after close().
		if (mAudioEditor != null) {
			mAudioEditor.saveProject(getProjectPathFile());
		}
	}
	
	// The four message methods all show the same short toast and differ only in name.
	public void showInfoMessage(String msg){
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
	public void showErrorMessage(String msg){
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
	public void showWarnMessage(String msg){
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
    public void showOkMessage(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}
	// Shorthand for looking up a string resource by its id.
	public String s(int rsId) {
		return getResources().getString(rsId);
	}
	// Returns <external storage>/gxx/gxa when external storage is mounted, creating the folder if
	// it is missing, and the device data directory otherwise. The project, recent-file, update and
	// config paths are all built on this, so they all move together when the storage state
	// changes.
	public String getDataRoot() {
		String path="";
		boolean exsist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (exsist) {
			//获取跟目录
			File sdcardDir = Environment.getExternalStorageDirectory();
			File dirFile = new File(sdcardDir.getPath() , "gxx"+ File.separator +"gxa");
			if (!dirFile.exists()) 
			{
				dirFile.mkdirs();
				path= dirFile.getPath();
			} 
			else 
			{
				path= dirFile.getPath();
			}
		} 
		else
		{
			path= Environment.getDataDirectory().getPath();
		}
		return path;
	}
	// Returns null when external storage is not mounted, so callers must check the result.
	public File getSDCard(){
		File f= null;
		boolean exsist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (exsist) {
			//获取跟目录
			f= Environment.getExternalStorageDirectory();
		}
		return f;
	}
	// Builds the folder path only; nothing here creates the folder.
	public String getUpdateDir() {
		return getDataRoot() + File.separator + "update";
	}
	// Works like getDataRoot() but returns the storage root itself, without the gxx/gxa folder,
	// and creates nothing.
	public String getSDCardRoot() {
		String path="";
		boolean exsist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (exsist) {
			File sdcardDir =  Environment.getExternalStorageDirectory();
			path= sdcardDir.getPath();

		} else
		{
			path= Environment.getDataDirectory().getPath();
		}
		return path;
	}
	// Follows getDataRoot(), so the project file moves to the data directory if external storage
	// becomes unmounted.
	public String getProjectPathFile() {
		return getDataRoot() + File.separator + "gac.gxp";
	}
	// Reads only the first line of recent.txt in the data root and treats it as a path. It returns
	// that file only if the file still exists. It returns null when recent.txt is missing, empty
	// or unreadable, or when it names a deleted file.
	public File getRecentProjectFile() {
		File f = new File(getDataRoot() + File.separator + "recent.txt");
		if (f.exists()) {
			try {
				InputStreamReader read = new InputStreamReader(new FileInputStream(f),"utf-8");//考虑到编码格式
				BufferedReader bufferedReader = new BufferedReader(read);
				String line;
				try {
					line = bufferedReader.readLine();
				} finally {
					// Closing in finally releases the file even if readLine throws.
					bufferedReader.close();
				}
				if (line != null) {
					File file = new File(line);
					if(file.exists())
						return file;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	// Writes the path as the whole content of recent.txt. The stream is opened without append, so
	// any earlier entry is replaced. No newline is added, so getRecentProjectFile reads the path
	// back as the first line. I/O errors are only printed.
	public void setRecentProjectFile(String path) {
		File f = new File(getDataRoot() + File.separator + "recent.txt");
		try {
			// createNewFile runs only when the file is missing; if it returns false, nothing is
			// written.
			if (f.exists() || f.createNewFile()) {
				try {
					OutputStreamWriter write = new OutputStreamWriter(new FileOutputStream(f),"utf-8");
					BufferedWriter bufferedWriter = new BufferedWriter(write);
					try {
						bufferedWriter.write(path);
					} finally {
						bufferedWriter.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} 
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	// Builds a per-device id from hashes of three identifiers. The Android ID's hash fills the
	// high 64 bits. The device ID's hash, shifted up 32 bits and combined with the SIM serial's
	// hash, fills the low 64 bits.
	public String getUUID()
	{
		final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

		// Concatenating with "" turns a null result into the text "null", so hashCode is never
		// called on null.
		final String tmDevice = "" + tm.getDeviceId();
		final String tmSerial = "" + tm.getSimSerialNumber();
		final String androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

		// For example, a device hash of 0x1 shifted up gives 0x100000000, and an OR with a serial
		// hash of 0x2 gives low bits 0x100000002. The serial hash is an int widened to long before
		// the OR, so a negative value sets the upper 32 bits to ones.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		return deviceUuid.toString();
	}
	//----------------------------------------------------------------------------------------------
	public String getServerConfigFile() {
		String config = "config";
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			config = packageInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getDataRoot() + File.separator + config+".json";
	}
	// Runs in two stages. On the calling thread it picks the URL to fetch, then it starts the
	// request from a task run by AsyncExecutor. A response is accepted only if its "error" field
	// equals "ok" and it has a "config" field. It then replaces mServerConfig, is written to the
	// version file, and GxEventServerConfigUpdated is posted.
	public void updateServerConfig() {
		if (!isOpenNetwork()) {
			Log.d(getApplicationInfo().name, "目前没有网络!");
			return;
		}
		File fileServerConfig = new File(getServerConfigFile());
		String configUrl = null;
		// The cached file's own "config" field is the URL for the next fetch, so a config received
		// from the server decides where later updates come from. A missing file, bad JSON or a
		// missing field leaves configUrl null.
		if (fileServerConfig.exists()) {
			String strContent = GxUtility.readFileContent(fileServerConfig.getPath());
			try {
				JSONObject json = new JSONObject(strContent);
				configUrl = json.getString("config");
			} catch (JSONException e) {
				e.printStackTrace();
			} 
		}
		if (configUrl == null) {
			// Falls back to the URL bundled as a string resource.
			configUrl = getResources().getString(R.string.default_conf_url);
		}

		// A local class, so the URL can be handed in through a field before the task runs.
		class MyRunEx implements AsyncExecutor.RunnableEx {

			public String confUrl;

			@Override
			public void run() throws Exception {
				// Sends the app and device parameters from getAppBasicParams along with the
				// request to confUrl.
				SimpleHttpGetContent sc = new SimpleHttpGetContent(confUrl, getAppBasicParams());
				sc.start(new SimpleHttpGetContent.Listener() {
					@Override
					public void onSuccess(byte[] data) {
						try {
							String str = new String(data);
							JSONObject rpsJson = new JSONObject(str);
							if (rpsJson.has("error") && rpsJson.getString("error").equals("ok")
									&& rpsJson.has("config")) {
								mServerConfig = rpsJson;
								// Persisting under the current version name means the next
								// onCreate starts from this config.
								GxUtility.writeFileContent(getServerConfigFile(), rpsJson.toString());
								EventBus.getDefault().post(new GxEventServerConfigUpdated());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}
		MyRunEx myRun = new MyRunEx();
		myRun.confUrl = configUrl;
		// execute returns at once, and the task's network work runs off the calling thread.
		AsyncExecutor.create().execute(myRun);
	}
	// Collects the platform, market, device id, model, manufacturer, OS release, MAC and app
	// versionCode. The "version" key is left out if the package lookup fails.
	public Map<String, String> getAppBasicParams() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("platform", getResources().getString(R.string.platform));
		params.put("market", getResources().getString(R.string.market));
		params.put("uuid", getUUID());
		params.put("model", Build.MODEL);
		params.put("manufacturer", Build.MANUFACTURER);
		// The "product" key carries Build.USER.
		params.put("product", Build.USER);
		params.put("versionSys", Build.VERSION.RELEASE);
		params.put("mac", getMac());
		try {
			params.put("version", String.valueOf(getPackageManager().getPackageInfo(getPackageName(), 0).versionCode));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return params;
	}
	// Public integer codes; the three request codes differ from one another, as do the two menu
	// ids.
	public static final int req_pick_picture = 12345;
	public static final int req_take_picture = 12346;
	public static final int req_audio_create = 12347;
	public static final int menu_item_help = 1;
	public static final int menu_item_about = 2;
	//----------------------------------------------------------------------------------------------
	public void onEventMainThread(GxEventOnEditorClosed event) {
		// Destroys the editor once the engine reports it closed, then announces this through
		// GxEventAppClosed.
		GxMyAudioEditor.destroy(mAudioEditor);
		EventBus.getDefault().post(new GxEventAppClosed());
	}
	public void onEventMainThread(GxEventCtrlClipCreate event) {
		// Each control handler runs on the main thread and goes through getAudioEditor(), so a
		// control event that arrives after close() restarts the editor rather than failing on
		// null.
		getAudioEditor().createClip(event.pathfile, event.offsetGlobalMS, event.offsetStageMS, event.lengthMS);
	}
	public void onEventMainThread(GxEventCtrlPlayerStart event) {
		getAudioEditor().play();
	}
	public void onEventMainThread(GxEventCtrlPlayerPause event) {
		getAudioEditor().pause();
	}
	public void onEventMainThread(GxEventCtrlPlayerStop event) {
		getAudioEditor().stop();
	}
	public void onEventMainThread(GxEventCtrlRenderPause event) {
		getAudioEditor().pauseRender();
	}
	public void onEventMainThread(GxEventCtrlRenderResume event) {
		getAudioEditor().resumeRender();
	}
	public void onEventMainThread(GxEventCtrlRenderCancel event) {
		getAudioEditor().cancelRender();
	}
	public void onEventMainThread(GxEventCtrlClipCreateRecord event) {
		getAudioEditor().createRecordClip(event.pathfile);
	}
	public void onEventMainThread(GxEventCtrlClipMoveDone event) {
		// Saving after each clip move and after each editor-modified event keeps the project file
		// in step with the editor.
		getAudioEditor().saveProject(getProjectPathFile());
	}
	public void onEventMainThread(GxEventConfigUpdateStart event) {
		// Posting GxEventConfigUpdateStart triggers a config refresh, and the network work runs
		// off the main thread.
		updateServerConfig();
	}
	public void onEventMainThread(GxEventErrorMessage event) {
		showErrorMessage(event.message);
	}
	public void onEventMainThread(GxEventCtrlRecordStart event) {
		getAudioEditor().startRecord();
	}
	public void onEventMainThread(GxEventCtrlRecordPause event) {
		getAudioEditor().pauseRecord();
	}
	public void onEventMainThread(GxEventCtrlRecordStop event) {
		getAudioEditor().stopRecord();
	}
	public void onEventMainThread(GxEventOnEditorModified event) {
		getAudioEditor().saveProject(getProjectPathFile());
	}
	public void onEventMainThread(GxEventOnEditorReady event) {
		// Loads the project only on the first ready event after a start; later ready events just
		// leave mStarted true.
		if (!mStarted) {
			mAudioEditor.loadProject(getProjectPathFile());
		}
		mStarted = true;
	}
	
	// ----------------------------------------------------------------------------------------------
	// Forwards engine callbacks to the EventBus as typed events
	@Override
	public void handleCallback(int type, Object msg) {
		// Maps each engine message constant to its event class and posts the event with the
		// engine's payload. Handlers named onEventMainThread in this class receive these events on
		// the main thread, whichever thread the engine calls from.
		switch (type) {
		case CallbackMessage.MSG_onPlayerStarting:
			EventBus.getDefault().post(new GxEventOnPlayerStarting(msg));
			break;
		case CallbackMessage.MSG_onPlayerReady:
			EventBus.getDefault().post(new GxEventOnPlayerReady(msg));
			break;
		case CallbackMessage.MSG_onPlayerClosing:
			EventBus.getDefault().post(new GxEventOnPlayerClosing(msg));
			break;
		case CallbackMessage.MSG_onPlayerClosed:
			EventBus.getDefault().post(new GxEventOnPlayerClosed(msg));
			break;
		case CallbackMessage.MSG_onPlayerPlaying:
			EventBus.getDefault().post(new GxEventOnPlayerPlaying(msg));
			break;
		case CallbackMessage.MSG_onPlayerPaused:
			EventBus.getDefault().post(new GxEventOnPlayerPaused(msg));
			break;
		case CallbackMessage.MSG_onPlayerWaittingData:
			EventBus.getDefault().post(new GxEventOnPlayerWaittingData(msg));
			break;
		case CallbackMessage.MSG_onPlayerProgress:
			EventBus.getDefault().post(new GxEventOnPlayerProgress(msg));
			break;
		case CallbackMessage.MSG_onPlayerComplete:
			EventBus.getDefault().post(new GxEventOnPlayerComplete(msg));
			break;
		case CallbackMessage.MSG_onRecorderStarting:
			EventBus.getDefault().post(new GxEventOnRecorderStarting(msg));
			break;
		case CallbackMessage.MSG_onRecorderReady:
			EventBus.getDefault().post(new GxEventOnRecorderReady(msg));
			break;
		case CallbackMessage.MSG_onRecorderClosed:
			EventBus.getDefault().post(new GxEventOnRecorderClosed(msg));
			break;
		case CallbackMessage.MSG_onRecorderPaused:
			EventBus.getDefault().post(new GxEventOnRecorderPaused(msg));
			break;
		case CallbackMessage.MSG_onRecorderRecording:
			EventBus.getDefault().post(new GxEventOnRecorderRecording(msg));
			break;
		case CallbackMessage.MSG_onRecorderProgress:
			EventBus.getDefault().post(new GxEventOnRecorderProgress(msg));
			break;
		case CallbackMessage.MSG_onRecorderComplete:
			EventBus.getDefault().post(new GxEventOnRecorderComplete(msg));
			break;
		case CallbackMessage.MSG_onCompositorStarting:
			EventBus.getDefault().post(new GxEventOnCompositorStarting(msg));
			break;
		case CallbackMessage.MSG_onCompositorReady:
			EventBus.getDefault().post(new GxEventOnCompositorReady(msg));
			break;
		case CallbackMessage.MSG_onCompositorClosing:
			EventBus.getDefault().post(new GxEventOnCompositorClosing(msg));
			break;
		case CallbackMessage.MSG_onCompositorClosed:
			EventBus.getDefault().post(new GxEventOnCompositorClosed(msg));
			break;
		case CallbackMessage.MSG_onCompositorCacheChange:
			EventBus.getDefault().post(new GxEventOnCompositorCacheChange(msg));
			break;
		case CallbackMessage.MSG_onEncoderStarting:
			EventBus.getDefault().post(new GxEventOnEncoderStarting(msg));
			break;
		case CallbackMessage.MSG_onEncoderReady:
			EventBus.getDefault().post(new GxEventOnEncoderReady(msg));
			break;
		case CallbackMessage.MSG_onEncoderClosing:
			EventBus.getDefault().post(new GxEventOnEncoderClosing(msg));
			break;
		case CallbackMessage.MSG_onEncoderClosed:
			EventBus.getDefault().post(new GxEventOnEncoderClosed(msg));
			break;
		case CallbackMessage.MSG_onEncoderEncoding:
			EventBus.getDefault().post(new GxEventOnEncoderEncoding(msg));
			break;
		case CallbackMessage.MSG_onEncoderProgress:
			EventBus.getDefault().post(new GxEventOnEncoderProgress(msg));
			break;
		case CallbackMessage.MSG_onEncoderComplete:
			EventBus.getDefault().post(new GxEventOnEncoderComplete(msg));
			break;
		case CallbackMessage.MSG_onEditorStarting:
			EventBus.getDefault().post(new GxEventOnEditorStarting(msg));
			break;
		case CallbackMessage.MSG_onEditorReady:
			EventBus.getDefault().post(new GxEventOnEditorReady(msg));
			break;
		case CallbackMessage.MSG_onEditorClosing:
			EventBus.getDefault().post(new GxEventOnEditorClosing(msg));
			break;
		case CallbackMessage.MSG_onEditorClosed:
			EventBus.getDefault().post(new GxEventOnEditorClosed(msg));
			break;
		case CallbackMessage.MSG_onEditorPlaying:
			EventBus.getDefault().post(new GxEventOnEditorPlaying(msg));
			break;
		case CallbackMessage.MSG_onEditorRecording:
			EventBus.getDefault().post(new GxEventOnEditorRecording(msg));
			break;
		case CallbackMessage.MSG_onEditorRendering:
			EventBus.getDefault().post(new GxEventOnEditorRendering(msg));
			break;
		case CallbackMessage.MSG_onEditorNewClipCreate:
			EventBus.getDefault().post(new GxEventOnEditorNewClipCreate(msg));
			break;
		case CallbackMessage.MSG_onEditorClipDestroyed:
			EventBus.getDefault().post(new GxEventOnEditorClipDestroyed(msg));
			break;
		case CallbackMessage.MSG_onEditorModified:
			EventBus.getDefault().post(new GxEventOnEditorModified(msg));
			break;
		case CallbackMessage.MSG_onRenderStarted:
			EventBus.getDefault().post(new GxEventOnRenderStarted(msg));
			break;
		case CallbackMessage.MSG_onRenderClosed:
			EventBus.getDefault().post(new GxEventOnRenderClosed(msg));
			break;
		case CallbackMessage.MSG_onRenderRendering:
			EventBus.getDefault().post(new GxEventOnRenderRendering(msg));
			break;
		case CallbackMessage.MSG_onRenderPaused:
			EventBus.getDefault().post(new GxEventOnRenderPaused(msg));
			break;
		case CallbackMessage.MSG_onRenderResume:
			EventBus.getDefault().post(new GxEventOnRenderResume(msg));
			break;
		case CallbackMessage.MSG_onRenderProgress:
			EventBus.getDefault().post(new GxEventOnRenderProgress(msg));
			break;
		case CallbackMessage.MSG_onRenderCancel:
			EventBus.getDefault().post(new GxEventOnRenderCancel(msg));
			break;
		case CallbackMessage.MSG_onRenderComplete:
			EventBus.getDefault().post(new GxEventOnRenderComplete(msg));
			break;
		// Message types not listed above are dropped without posting anything.
		default:
			break;
		}
	}
	
}
