/*
 * Fetches a VAST document from a URL or takes it as a string, parses it on a background thread,
 * downloads the chosen media file, and prepares a shared MediaPlayer from the local copy. A single
 * lazily created instance holds the parsed model, the context and a loading flag, while the player
 * listener is static. Call setContext before loading, and wait for onReadyCached before calling
 * playFullScreen or playInPopup; until a parse succeeds the model is null and those calls only
 * log. Failures go to the global event listener, posted to the main looper, and to the player
 * listener, run on the context's UI thread.
 */
package com.weltaren.sourcekit.vast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.weltaren.sourcekit.vast.VastCallback;
import com.weltaren.Weltaren;
import com.weltaren.WeltarenError;
import com.weltaren.WeltarenUtils;
import com.weltaren.model.WeltarenCacheListener;
import com.weltaren.sourcekit.util.ParserContext;
import com.weltaren.sourcekit.vast.activity.VastVideoActivity;
import com.weltaren.sourcekit.vast.activity.VastVideoPopupActivity;
import com.weltaren.sourcekit.vast.model.VASTModel;
import com.weltaren.sourcekit.vast.processor.VastParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

public class VastPlayer {
    private static final String TAG = "VASTPlayer";

    /**
     * This class invokes only onReadyCached and onError; it never calls the other three callbacks.
     */
    public interface VastPlayerListener {
        public void onReadyCached();
        public void onError(int error);
        public void onFullScreen();
        public void onPopupOpened();
        void onDismiss();
    }
    
    /**
     * Shared by every caller of getInstance, so the model, context and loading flag are common to
     * all of them.
     */
    private static VastPlayer instance = null;
    
    /**
     * Null until a parse succeeds, and cleared again at the start of each load.
     */
    private VASTModel vastModel;
    private Context context;
    private boolean loading;
    /**
     * Bound to the main looper, so event-listener errors raised on worker threads are delivered on
     * the main thread.
     */
    private Handler handler;
    /**
     * Static, so setListener on any instance replaces the one listener that receives results.
     */
    public static VastPlayerListener listener;
    
    private VastPlayer() {
    	  setLoading(false);
    	  handler = new Handler(Looper.getMainLooper());
    }
    
    public static VastPlayer getInstance() {
    	if (instance == null) {
    		instance = new VastPlayer();
    	}
    	return instance;
    }

    /**
     * The context is used for parsing, for the app files directory and for starting activities,
     * and it is cast to Activity when results are delivered.
     */
    public void setContext(Context context)
    {
        this.context = context;
    }
    
    public void setListener(VastPlayerListener listener) {
    	VastPlayer.listener = listener;
    }
    
    /**
     * Starts the popup activity with the parsed model and the given title; with no model, nothing
     * is started.
     */
    public void playInPopup(String title) {
    	if (Weltaren.verbose) Log.d(TAG, "playInPopup");
        if (vastModel != null)
        {
            Intent videoPlayerIntent = new Intent(context, VastVideoPopupActivity.class);
            videoPlayerIntent.putExtra("com.nexage.android.vast.player.vastModel", vastModel);
            videoPlayerIntent.putExtra("extra_key_vast_title", title);
            context.startActivity(videoPlayerIntent);
        }
        else if (Weltaren.verbose)
        {
            Log.w(TAG, "vastModel is null; nothing to play");
        }
    }
    
    /**
     * Clears the model, marks loading, and reads the whole response on a new thread, then passes
     * the text to loadVideoWithData, which parses it on a thread of its own.
     */
    public void loadVideoFromUrl(final String url, final VastCallback callback) {
		if (Weltaren.verbose) Log.d(TAG, "getVideoFromUrl " + url);
		vastModel = null;
		setLoading(true);
		Thread thread = new Thread(new Runnable() {

			public void run() {
				BufferedReader in = null;
				try {
					in = new BufferedReader(new InputStreamReader(new URL(url)
							.openConnection().getInputStream()));
					StringBuffer sb = new StringBuffer();
					String line = null;
					// readLine strips line terminators, so each line gets the system separator
					// back; a body of "a\nb" becomes "a", separator, "b", separator.
					while ((line = in.readLine()) != null) {
						sb.append(line).append(
								System.getProperty("line.separator"));
					}
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							if (Weltaren.getEventListener() != null) {
								handler.post(new Runnable() {

				    	            @Override
				    	            public void run() {
				    	            	Weltaren.getEventListener().onError(WeltarenError.CLIENT_ERROR_FAILED_CACHING_AD);
				    	            }
				    	        });
				    		}
							if (Weltaren.verbose) Log.e(TAG, e.getMessage());
						}
					}
					// Returns at once after starting the parse thread, so this download thread
					// ends here.
					loadVideoWithData(sb.toString(), callback);
				} catch (FileNotFoundException e) {
					if (Weltaren.getEventListener() != null) {
						handler.post(new Runnable() {

		    	            @Override
		    	            public void run() {
		    	            	Weltaren.getEventListener().onError(WeltarenError.CLIENT_ERROR_FAILED_CACHING_AD);
		    	            }
		    	        });
		    		}
					// error code for a missing file on the server
					sendError(8);
					if (Weltaren.verbose) Log.e(TAG, "Video Server returned 404.");
				} catch (Exception e) {
					if (Weltaren.getEventListener() != null) {
						handler.post(new Runnable() {

		    	            @Override
		    	            public void run() {
		    	            	Weltaren.getEventListener().onError(WeltarenError.CLIENT_ERROR_FAILED_CACHING_AD);
		    	            }
		    	        });
		    		}
					// error code for any other download failure
					sendError(2);
					if (Weltaren.verbose) Log.e(TAG, e.getMessage(), e);
				} finally {
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
							if (Weltaren.getEventListener() != null) {
								handler.post(new Runnable() {

				    	            @Override
				    	            public void run() {
				    	            	Weltaren.getEventListener().onError(WeltarenError.CLIENT_ERROR_FAILED_CACHING_AD);
				    	            }
				    	        });
				    		}
							if (Weltaren.verbose) Log.e(TAG, e.getMessage());
						}
					}
				}
			}
		});

		thread.start();
    }
    
    /**
     * Parses the given text and, on success, caches the media file and prepares the shared player;
     * readiness is reported only from the prepared callback.
     */
    public void loadVideoWithData(final String data, final VastCallback callback)
    {
    	if (Weltaren.verbose) Log.v(TAG, "loadVideoWithData\n" + data);
        vastModel = null;
        Thread thread = new Thread(new Runnable() {
            public void run() {
            	VastParser parser = new VastParser(new ParserContext(context));
                // Zero means success; any other value is passed unchanged to the listener as the
                // error code.
                int errorCode = parser.parse(data);
                
                if (errorCode == 0)
                {
                    vastModel = parser.getVastModel();
                    String url = vastModel.getPickedMediaFileURL();
                    // The player comes from a shared holder, so any earlier playback is stopped
                    // first; the IllegalStateException that isPlaying or stop can throw in some
                    // player states is ignored.
                    final MediaPlayer player = VastMediaPlayerHolder.getInstance().getPlayer();
                    try {
                        if (player.isPlaying()) {
                        	player.stop();
                        }
                    } catch (IllegalStateException e) {
                    }
                    // reset returns the player to its idle state, which setDataSource requires,
                    // and clears the previous source.
                    player.reset();
                    // Fires after prepareAsync completes, so the ready signal waits for the media
                    // to be loadable, not just for the download to finish.
                    player.setOnPreparedListener(new OnPreparedListener() {
                    	@Override
            			public void onPrepared(MediaPlayer mp) {
                    		sendReadyCached();
                    		if (callback != null) 
                    			callback.onReady();
                    	}
                    });
                    player.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {
                    	public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    	}
                    });
                    player.setOnInfoListener(new OnInfoListener() {
						public boolean onInfo(MediaPlayer mp, int what, int extra) {
							if (Weltaren.verbose) Log.d(TAG, "onInfo | what = " + what + ", extra = " + extra);
							return false;
						}
                    });
                    try {
                    	// The file name comes from the media URL, and onReady opens that name in
                    	// tmpVideoResources under the app files directory, where this code expects
                    	// cacheVideo to have written it.
                    	final String fileName = WeltarenUtils.getFileName(url);
                        WeltarenUtils.cacheVideo(context, url, fileName, new WeltarenCacheListener() {
                        	@Override
                        	public void onReady() {
                        		String path = context.getFilesDir().getAbsolutePath();
            	        		File file = new File(path + File.separator + "tmpVideoResources", fileName);
            	        		
                            	FileInputStream fis;
                				try {
                					fis = new FileInputStream(file);
                					final FileDescriptor fd = fis.getFD();
                    				// MediaPlayer allows the descriptor to be closed once
                    				// setDataSource returns, so closing the stream right after
                    				// prepareAsync does not break preparation.
                    				player.setDataSource(fd);
                    				player.prepareAsync();
                    				fis.close();
                				} catch (Exception e) {
                					sendError(2);
                					if (Weltaren.getEventListener() != null) {
			            		    	  handler.post(new Runnable() {
			
			            		            @Override
			            		            public void run() {
			            		            	Weltaren.getEventListener().onError(WeltarenError.CLIENT_ERROR_FAILED_CACHING_AD);
			            		            }
			            		        });
			            		    } 
									if (Weltaren.verbose) e.printStackTrace();
								}
                            }       	
						});
                    } catch(Exception e) {
                    	sendError(2);
                    	if (Weltaren.getEventListener() != null) {
		            	      handler.post(new Runnable() {

		            	            @Override
		            	            public void run() {
		            	            	Weltaren.getEventListener().onError(WeltarenError.CLIENT_ERROR_FAILED_CACHING_AD);
		            	            }
		            	        });
		            	} 
						if (Weltaren.verbose) e.printStackTrace();
					}
                }
                else {
	            	// On a parse failure the event listener gets a generic caching error, while
	            	// the player listener gets the parser's own code.
	            	if (Weltaren.getEventListener() != null) {
	            	      handler.post(new Runnable() {

	            	            @Override
	            	            public void run() {
	            	            	Weltaren.getEventListener().onError(WeltarenError.CLIENT_ERROR_FAILED_CACHING_AD);
	            	            }
	            	        });
	            	} 
                	final int error = errorCode;
            		sendError(error);
                }
            }
        });
        thread.start();
    }
    
    
    /**
     * Starts the full-screen activity with the parsed model; with no model, nothing is started.
     */
    public void playFullScreen() {
    	if (Weltaren.verbose) Log.d(TAG, "playFullScreen");
        if (vastModel != null)
        {
            Intent videoPlayerIntent = new Intent(context, VastVideoActivity.class);
            videoPlayerIntent.putExtra("com.nexage.android.vast.player.vastModel", vastModel);
            context.startActivity(videoPlayerIntent);
        }
        else if (Weltaren.verbose)
        {
            Log.w(TAG, "vastModel is null; nothing to play");
        }
    }
    
    /**
     * Clears the loading flag before delivering, so isLoading is already false when onError runs;
     * delivery goes through the context's UI thread, so the context must be an Activity whenever a
     * listener is set.
     */
    private void sendError(final int error) {
    	if (Weltaren.verbose) Log.d(TAG, "sendError");
    	setLoading(false);
        if (listener != null) {
        	((Activity)context).runOnUiThread(new Runnable() {
        		
                @Override
                public void run() {
                	listener.onError(error);
                }
            });
        }
    }
    
    /**
     * Follows the same path as sendError: the loading flag is cleared first, then onReadyCached
     * runs on the Activity's UI thread.
     */
    private void sendReadyCached() {
    	if (Weltaren.verbose) Log.d(TAG, "sendReadyCached");
    	setLoading(false);
        if (listener != null) {
        	((Activity)context).runOnUiThread(new Runnable() {
        		
                @Override
                public void run() {
                	listener.onReadyCached();
                }
            });
        }
    }
    
    /**
     * True from the start of loadVideoFromUrl until sendError or sendReadyCached runs; calling
     * loadVideoWithData directly does not set it.
     */
    public boolean isLoading() {
    	return loading;
    }

    /**
     * Nothing in this SDK asks for a cached video to be fetched again before it is shown.
     */
    public boolean shouldReload() {
        return false;
    }

    /**
     * Sponsored ads are shown from their fetched data; none is set to play through this player
     * directly.
     */
    public boolean isEnabled() {
        return false;
    }
    
    private void setLoading(boolean loading) {
    	this.loading = loading;
    }
}
