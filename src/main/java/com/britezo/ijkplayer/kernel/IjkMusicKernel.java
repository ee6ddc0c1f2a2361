/*
 * Wraps one IjkMediaPlayer for audio or video playback and turns its native callbacks into
 * IjkKernelListener events, each tagged with the videoType given to startVideo. setKernelConfig
 * must run before startVideo, because startVideo and the prepared callback both read the config.
 * startVideo applies decoder and format options, sets the data source and prepares asynchronously.
 * The prepared callback then seeks to any saved position and either starts or pauses. While
 * playing, a Handler repeats a 500 ms task that reports the current position until error,
 * completion or stopPlayback removes it.
 */
package com.britezo.ijkplayer.kernel;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.uzmap.pkg.uzkit.UZUtility;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkMusicKernel {
	
	private KernelConfig kernelConfig;
	private IjkMediaPlayer ijkPlayer;
	private Context mContext;
	/**
	 * Set to initalized in the constructor, then changed by the player callbacks and by start,
	 * pause and stopPlayback.
	 */
	private int mPlayerState = PlayerState.idle;
	/**
	 * Last percentage from the buffering callback, read by getBufferPosition.
	 */
	private int mCurrentBufferPercentage;
	/**
	 * Remembered so getSpeed can answer without asking the native player.
	 */
	private float playSpeed = 1.0f;
	/**
	 * Caller-chosen tag passed back with every listener event so one listener can tell kernels
	 * apart.
	 */
	private int videoType;
	private IjkKernelListener customListener;
	
	public IjkMusicKernel(Context context){
		mContext = context;
		ijkPlayer = new IjkMediaPlayer();
		mPlayerState = PlayerState.initalized;
		// Silences native logging once for the process, while Java-side logging stays enabled on
		// this instance.
		IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
		ijkPlayer.setLogEnabled(true);
		ijkPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
			
			@Override
			public void onPrepared(IMediaPlayer mp) {
				if(customListener != null){
					customListener.onPrepared(videoType);
				}
				mPlayerState = PlayerState.prepared;
				// A positive saved position is a resume point: seek to it once, then zero it so a
				// later prepare starts from the beginning.
				if(kernelConfig.getProcess()>0){
					ijkPlayer.seekTo(kernelConfig.getProcess());
					kernelConfig.setProcess(0);
				}
				// The player is only started or paused here; the position ticker begins when
				// rendering starts or start is called.
				if(kernelConfig.isAutoPlay()){
					ijkPlayer.start();
				}else{
					ijkPlayer.pause();		
				}
			}
		});
		ijkPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(IMediaPlayer mp, int what, int extra) {
				if(customListener != null){
					customListener.onError(what, extra, videoType);
				}
				mPlayerState = PlayerState.error;
				// Stops the position ticker so no progress events follow an error.
				handler.removeCallbacks(runnable);
				return true;
			}
		});
		ijkPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(IMediaPlayer mp) {
				if(customListener != null){
					customListener.onCompletion(videoType);
				}
				mPlayerState = PlayerState.completion;
				handler.removeCallbacks(runnable);
			}
		});
		ijkPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
			
			@Override
			public boolean onInfo(IMediaPlayer mp, int what, int extra) {
				// Rendering start is treated as the real start of playback: state becomes started
				// and the ticker is restarted.
				if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
					if(customListener != null){
						customListener.onRenderingView(videoType);
					}
		        	mPlayerState = PlayerState.started;
		        	// Removing before posting keeps a single ticker even if this event and start
		        	// both fire.
		        	handler.removeCallbacks(runnable);
		        	handler.postDelayed(runnable, 500L);
		        }else if(what == IMediaPlayer.MEDIA_INFO_BUFFERING_START){
		        	if(customListener != null){
		        		customListener.onBufferStart(videoType);
					}
		        }else if(what == IMediaPlayer.MEDIA_INFO_BUFFERING_END){
		        	if(customListener != null){
		        		customListener.onBufferEnd(videoType);
					}
		        }
				return true;
			}
		});
		ijkPlayer.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
			
			@Override
			public void onSeekComplete(IMediaPlayer mp) {
				if(customListener != null){
					customListener.onSeekComplete(videoType);
				}
			}
		});
		
		ijkPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
				// Holds the percentage only; getBufferPosition converts it to milliseconds on
				// demand.
				mCurrentBufferPercentage = percent;
			}
		});
	}
	
	public void setKernelConfig(KernelConfig kernelConfig){
		this.kernelConfig = kernelConfig;
	}
	
	/** The option rules for a source (shared with BDCloudVideoView); returns the uri to play. */
	public static String applyOptions(IjkMediaPlayer ijkPlayer, KernelConfig kernelConfig, String uri){
		// Set only by the mkv, mpg and vob suffix test, and applied at the end as min-frames 2.
		boolean needMultitrack = false;
		boolean isLocalCache = kernelConfig.isLocalCache();
		String cachePath = kernelConfig.getLocalCachePath();
		// Suffixes match in all-lower or all-upper case only, so "a.Mkv" is not matched. Because
		// this is an else-if, a live check is skipped for these files.
		if (uri.endsWith("mkv") || uri.endsWith("MKV")
				|| uri.endsWith("MPG")  || uri.endsWith("mpg")  
				|| uri.endsWith("vob")  || uri.endsWith("VOB")
				) {
			needMultitrack = true;
		}else if((uri.startsWith("rtmp") || uri.startsWith("rtsp") || uri.endsWith("m3u8")) && kernelConfig.isLive()){
			isLocalCache = false;
		}
		String contentUri = uri;
		if (isLocalCache) { 
			// The cache base becomes the configured path plus the MD5 of the uri, so each source
			// gets its own cache files. For example, files named as base + hash + "A.tmp".
			cachePath += UZUtility.toMd5(uri);
			contentUri = "ijkio:cache:ffio:" + uri;
		}
		// Built-in presets apply only when no options object is configured. A supplied object
		// replaces all of them.
		if(kernelConfig.getOptions() == null){
			ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
			//不跟随视频旋转自动调整
			ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
			//关闭OPENSL_ES
			ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
					"opensles",0);
			// Stream presets: rtsp goes over tcp, with infinite buffering and packet buffering
			// off. Any other uri gets the file presets in the else branch.
			if(uri.startsWith("rtmp") || uri.startsWith("rtsp") || uri.endsWith("m3u8")){
				if(uri.startsWith("rtsp")){
					ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
				}
				ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC,
						"skip_loop_filter", 0);
				ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC,
						"skip_frame", 0);
				ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
						"max_cached_duration",2000);
				ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
						"infbuf",1);
				ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
						"packet-buffering",0);
			}else{
				// Numeric value is 10,000,000.
				ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
						"timeout", 10*1000*1000);
				ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
						"reconnect", 5);
				//精确seek
				ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
						"enable-accurate-seek",1);

				ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
						"max_cached_duration",0);
				ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
						"infbuf",0);
				ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
						"packet-buffering",1);
				ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
						"soundtouch",1);
			}
		}else{

			// Recognised groups are Player, Format, Codec and Sws. Any other key in the options
			// object is ignored.
			JSONObject Player = kernelConfig.getOptions().optJSONObject("Player");
			JSONObject Format = kernelConfig.getOptions().optJSONObject("Format");
			JSONObject Codec = kernelConfig.getOptions().optJSONObject("Codec");
			JSONObject Sws = kernelConfig.getOptions().optJSONObject("Sws");

			Iterator it;

			if(Player != null){
				it = Player.keys();
				while(it.hasNext()){
					String key = (String)it.next();
					try {
						 // getLong throws for a non-numeric value. The catch skips only that key,
						 // and the loop goes on with the rest.
						 Long longvalue = Player.getLong(key);
						ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
								key, longvalue);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if(Format != null){
				it = Format.keys();
				while(it.hasNext()){
					String key = (String)it.next();
					try {
						Long longvalue = Format.getLong(key);
						ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
								key, longvalue);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if(Codec != null){
				it = Codec.keys();
				while(it.hasNext()){
					String key = (String)it.next();
					try {
						Long longvalue = Codec.getLong(key);
						ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC,
								key, longvalue);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			if(Sws != null){
				it = Sws.keys();
				while(it.hasNext()){
					String key = (String)it.next();
					try {
						Long longvalue = Sws.getLong(key);
						ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_SWS,
								key, longvalue);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		
		// Cache file and map paths are set after the user options, so they take effect even when a
		// custom option set is supplied.
		if (isLocalCache) {
			ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
					"cache_file_path", cachePath + "A.tmp");
			ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
					"cache_map_path", cachePath + "B.tmp");
			ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
					"parse_cache_map", 1);
			ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
					"auto_save_map", 1);
		}
		if (needMultitrack) {
			ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 2);
		}
		// The plain uri is returned unless caching rewrote it.
		return contentUri;
	}

	public void startVideo(String uri,int type){
		videoType = type;
		// Options are applied to the player ahead of setDataSource and prepareAsync below.
		String contentUri = applyOptions(ijkPlayer, kernelConfig, uri);
		
		setLooping(kernelConfig.isLoop());
		setAspectRatio(kernelConfig.getScalingMode());
		setMute(kernelConfig.isMute());
		try {
			// Headers come from the config as JSON. A null object gives an empty map.
			ijkPlayer.setDataSource(mContext,
					Uri.parse(contentUri), getMapFromJSON(kernelConfig.getHeaders()));
			ijkPlayer.prepareAsync();
		} catch (Exception e) {
			if(customListener != null){
				// Any failure setting the source or preparing is reported as what -9999, extra -1,
				// since no native error code exists.
				customListener.onError(-9999, -1, videoType);
			}
		}
	}
	
	public void setLooping(boolean isLoop){
		if(ijkPlayer != null){
			ijkPlayer.setLooping(isLoop);
		}
	}
	
	public void setMute(boolean isMute){
		if(ijkPlayer != null){
			if(isMute){
				// Mute maps to volume 0 and unmute to 100, both applied to the left and right
				// channels through setVolume.
				this.setVolume(0);
			}else{
				this.setVolume(100);
			}
		}
	}
	public void setVolume(float v){
		if(ijkPlayer != null){
			ijkPlayer.setVolume(v, v);
		}
	}
	public void setAspectRatio(int scalingMode){
		
	}
	public void start(){
		if(ijkPlayer != null){
			ijkPlayer.start();
			mPlayerState = PlayerState.started;
			// Clears any pending tick before posting, so repeated start calls never stack tickers.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 500L);
		}
	}
	public void pause(){
		if(ijkPlayer != null){
			ijkPlayer.pause();
			mPlayerState = PlayerState.paused;
		}
	}
	public int getDuration(){
		return ijkPlayer == null ? 0 : (int)ijkPlayer.getDuration();
	}
	public int getCurrentPosition(){
		return ijkPlayer == null ? 0 : (int)ijkPlayer.getCurrentPosition();
	}
	public int getBufferPosition(){
		// Converts the buffered percentage to milliseconds, for example 40% of a 200000 ms
		// duration gives 80000.
		return ijkPlayer == null ? 0 : mCurrentBufferPercentage * getDuration() / 100;
	}
	public void setSpeed(float speed){
		if(ijkPlayer != null){
			playSpeed = speed;
			ijkPlayer.setSpeed(speed);
		}
	}
	public void seekTo(int seekDuration){
		if(ijkPlayer != null){
			ijkPlayer.seekTo(seekDuration);
		}
	}
	public long getTcpSpeed(){
		return ijkPlayer == null ? 0 : ijkPlayer.getTcpSpeed();
	}
	public float getSpeed(){
		return playSpeed;
	}
	public boolean isPlaying(){
		return ijkPlayer == null ? false : ijkPlayer.isPlaying();
	}
	public  boolean isCompleted(){
		// True only while the state set by the completion callback stands, and a later start or
		// pause replaces it.
		return ijkPlayer == null ? false : mPlayerState == PlayerState.completion;
	}
	public void stopPlayback() {
		if(ijkPlayer != null){
			ijkPlayer.stop();
			// After stop and release the native player is freed. The field still refers to it, so
			// the null checks in other methods still pass.
			ijkPlayer.release();
			mPlayerState = PlayerState.stopped;
			handler.removeCallbacks(runnable);
		}
	}
	public Bundle getMediaMetaInfo(){
		return ijkPlayer == null ? null : ijkPlayer.getMediaMeta();
	}
	
	public void setAudioTrack(int tracksNum,int index){
		if(ijkPlayer != null){
			ijkPlayer.setAudioTrack(tracksNum,index);
		}
	}
	
	public int getAudioTrack(){
		// Returns -1 when there is no player.
		return ijkPlayer == null ? -1 : ijkPlayer.getAudioTrack();
	}
	
	public void takeSnapshot(IjkSnapshotListener listener){
		listener.getBitmap(null);
	}
	
	public void setCustomListener(IjkKernelListener listener){
		customListener = listener;
	}
	
	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * builds this kernel.
	 */
	private Handler handler = new Handler();
	private Runnable runnable = new Runnable(){
		public void run() {
			// Reposts itself before reporting, so ticks continue every 500 ms until a
			// removeCallbacks call stops them.
			handler.postDelayed(this, 500L);
			if(customListener != null){
				customListener.onVideoProcess(getCurrentPosition(), videoType);
			}
		}
	};
	
	/**
	 * Flattens a JSON object into string pairs for request headers. Null input returns an empty
	 * map.
	 */
	public Map<String, String> getMapFromJSON(JSONObject jsonObj) { 
        Map<String, String> map = new HashMap<String, String>();  
        if (jsonObj == null) {   
            return map;   
        }   
         Iterator<?> iterator = jsonObj.keys();   
         String key = null;   
         String value = null;      
         try {   
             while (iterator.hasNext()) {       
                  key = (String) iterator.next();       
                  // Concatenation turns any value into text, for example the number 5 becomes "5".
                  value = "" + jsonObj.get(key);     
                  map.put(key, value);   
              }   
         } catch (JSONException e) {   
              e.printStackTrace();   
         } 
         
         return map;   
    }   
}
