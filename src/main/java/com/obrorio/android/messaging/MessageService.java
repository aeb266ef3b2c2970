/*
 * Coordinates a cycle of beacon polls and message downloads over one TaskQueue. updateConfig
 * stores the session, messaging and downloader settings; if any of them changed, it stops running
 * work and posts a BeaconTask. Beacon and downloader callbacks do no work inline: each one posts a
 * task (BeaconResponseTask, MsgStoreResponseTask or BeaconTask), so config, beacon, downloader and
 * signalMessageId are changed by tasks on that queue. Server hosts are picked by a checksum of app
 * id and session id. Delivered messages reach the MessageDispatcher instances registered through
 * addListener.
 */
package com.obrorio.android.messaging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.Adler32;

import com.obrorio.android.download.RetryPolicy;
import com.obrorio.android.logging.ObrorioLogger;
import com.obrorio.android.session.IdentityParams;
import com.obrorio.android.storage.MessageHandler;
import com.obrorio.android.support.TaskQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message distribution service.
 * This class handles all the beaconing and message processing routines.
 * It also handles config updates.
 */
public final class MessageService implements Beacon.BeaconListener, Downloader.DownloaderListener {
	ObrorioLogger logger = ObrorioLogger.getRoot().getChild(this);
	MessageState config;
	List listeners = new ArrayList();
	private IdentityParams session;
	Beacon beacon;
	private RetryPolicy downloaderConfig;
	Downloader downloader;
	Long signalMessageId;

	/**
	 * Creates service.
	 */
	public MessageService() {
		TaskQueue.getInstance().checkThread();
		this.logger.debug("create");
	}

	/**
	 * Maps a key to one array entry by its Adler-32 checksum modulo the length, so the same app id
	 * and session id always pick the same host. The array must be non-empty; updateConfig refuses
	 * configs with an empty host list.
	 */
	private static Object pickByChecksum(String s, Object[] arr) {
		Adler32 checksum = new Adler32();
		checksum.update(s.getBytes());
		int index = (int) (checksum.getValue() % (long) arr.length);
		return arr[index];
	}

	/**
	 * The flag becomes BeaconTask's skipFirstPing. BeaconResponseTask passes true. onBeaconDue,
	 * onFinished, updateConfig and MsgStoreResponseTask pass false.
	 */
	void scheduleBeacon(boolean immediate) {
		this.logger.debug("schedule beacon");
		this.logger.logValue("skipFirstPing", Boolean.valueOf(immediate));
		TaskQueue.getInstance().post(new BeaconTask(this, immediate));
	}

	@Override
	public void onBeaconDue() {
		scheduleBeacon(false);
	}

	/**
	 * Represents message dispatcher.
	 */
	public static class MessageDispatcher {
		/**
		 * Maps each message type to a list of handlers kept in the order they were added; adding
		 * the same handler twice makes it run twice.
		 */
		private Map handlers = new HashMap();

		/**
		 * Adds handler for specified type.
		 * @param type message type
		 * @param handler handler
		 */
		public void addHandler(String type, MessageHandler handler) {
			ArrayList list = (ArrayList) handlers.get(type);
			if (list != null) {
				list.add(handler);
			} else {
				list = new ArrayList();
				list.add(handler);
				this.handlers.put(type, list);
			}
		}

		/**
		 * Dispatches message.
		 * @param msg message
		 */
		public void dispatch(JSONObject msg) {
			try {
				// The type comes from header.type. A missing header or type throws JSONException,
				// which is logged and drops the message. body is optional, and handlers get null
				// when it is absent.
				String type = msg.getJSONObject("header").getString("type");
				JSONObject data = null;
				if (msg.has("body")) {
					data = msg.getJSONObject("body");
				}

				ArrayList list = (ArrayList) this.handlers.get(type);
				if (list != null) {
					MessageHandler handler;
					// The loop's update clause calls each handler after the body has fetched it,
					// so handlers run in insertion order; a type with no handlers is ignored.
					for (Iterator iterator = list.iterator(); iterator.hasNext(); handler.onMessage(type, data)) {
						handler = (MessageHandler) iterator.next();
					}
				}
			} catch (JSONException e) {
				ObrorioLogger.getRoot().getChild(this).logError(e);
			}
		}
	}

	/**
	 * Adds message dispatcher.
	 * @param listener dispatcher
	 */
	public void addListener(MessageDispatcher listener) {
		TaskQueue tq = TaskQueue.getInstance();
		tq.checkThread();
		listeners.add(listener);
	}

	/**
	 * Updates config.
	 * @param sessionConfig new session config, can be null
	 * @param config new messaging config
	 * @param downloaderConfig new downloader config
	 */
	public void updateConfig(IdentityParams sessionConfig, MessageState config, RetryPolicy downloaderConfig) {
		TaskQueue tq = TaskQueue.getInstance();
		tq.checkThread();
		this.logger.logValue("initComBusConfig", config.getPath());
		// A null session or messaging config, or an empty beacon or message-store host list,
		// leaves the current settings and any running tasks as they are.
		if (sessionConfig == null || config == null) {
			return;
		}

		if (config.getBeacons().getHosts().length == 0 || config.getMsgStores().getHosts().length == 0) {
			return;
		}

		boolean needRestart = false;
		// Each part is compared with the stored one and replaced when it differs, and any
		// difference forces a restart. downloaderConfig must not be null here.
		if (!sessionConfig.equals(this.session)) {
			this.session = sessionConfig.copy();
			needRestart = true;
		}

		if (!config.equals(this.config)) {
			this.config = new MessageState(config.store.mergedWith((JSONObject) null));
			needRestart = true;
		}

		if (!downloaderConfig.equals(this.downloaderConfig)) {
			this.downloaderConfig = downloaderConfig.copy();
			needRestart = true;
		}

		if (!needRestart) {
			this.logger.debug("nothing to do");
			return;
		}

		// Stopping first ends any beacon or download built from the old settings before a new
		// BeaconTask is queued.
		stopTasks();
		scheduleBeacon(false);
	}

	@Override
	public void onBeaconResponse(Long lastId, Long messageId, String s) {
		TaskQueue tq = TaskQueue.getInstance();
		// The result is handled later by BeaconResponseTask on the queue rather than on the
		// caller's thread.
		tq.post(new BeaconResponseTask(this, lastId, messageId, s));
	}

	@Override
	public void onMessages(JSONObject[] messages, long lastId) {
		TaskQueue.getInstance().post(new MsgStoreResponseTask(this, messages, lastId));
	}

	@Override
	public void onFinished() {
		// A finished download leads straight back to polling with a fresh beacon that starts from
		// the stored last id.
		scheduleBeacon(false);
	}

	/**
	 * Stops internal tasks - beacon polling, messages downloading.
	 */
	public void stopTasks() {
		// Must run on the queue thread. Either object may be null before the first beacon or
		// download, and a stopped object stays assigned until a task replaces it.
		TaskQueue tq = TaskQueue.getInstance();
		tq.checkThread();
		if (this.beacon != null) {
			this.beacon.stop();
		}

		if (this.downloader != null) {
			this.downloader.cancel();
		}
	}

	protected Beacon createBeacon() {
		// Only the host and port of the chosen beacon entry are passed on; its protocol part is
		// parsed but not used.
		MessageService.ServerAddress addr = new MessageService.ServerAddress((String) pickByChecksum(this.session.getAppId() + ":" + this.session.getSid(), this.config.getBeacons().getHosts()));
		return new HttpBeacon(this.session, addr.getHost(), addr.getPort());
	}

	protected Downloader createDownloader() {
		MessageService.ServerAddress addr = new MessageService.ServerAddress((String) pickByChecksum(this.session.getAppId() + ":" + this.session.getSid(), this.config.getMsgStores().getHosts()));
		RetryPolicy retryPolicy = this.config.getMsgStores().getDownload();
		// A message-store download policy left at its defaults is replaced by the downloaderConfig
		// given to updateConfig.
		if (retryPolicy.isDefaults()) {
			retryPolicy = this.downloaderConfig;
			this.logger.debug("use alternative downloader config");
		}

		return new MessageDownloader(addr.getProtocol(), addr.getHost(), addr.getPort(), this.session, retryPolicy);
	}

	@Override
	protected final void finalize() throws Throwable {
		stopTasks();
		super.finalize();
	}

	public static final class ServerAddress {
		private String protocol;
		private String host;
		private int port;

		/**
		 * Character 58 is ':'. "h:8080" gives protocol http and port 8080, while "h:443:https"
		 * gives https and 443. An address without a colon makes indexOf return -1, and substring
		 * then throws.
		 */
		ServerAddress(String address) {
			int pos1 = address.indexOf(58);
			int pos2 = address.lastIndexOf(58);
			this.host = address.substring(0, pos1);
			if (pos1 == pos2) {
				this.port = Integer.parseInt(address.substring(pos1 + 1));
				this.protocol = "http";
			} else {
				this.port = Integer.parseInt(address.substring(pos1 + 1, pos2));
				this.protocol = address.substring(pos2 + 1);
			}
		}

		public String getProtocol() {
			return this.protocol;
		}

		public String getHost() {
			return this.host;
		}

		public int getPort() {
			return this.port;
		}
	}
}
