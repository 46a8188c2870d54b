/*
 * Shows a full-screen offline ad chosen by the launching intent: type 1 plays a video, type 0
 * shows an image interstitial, and any other type finishes at once. For video, showVideoAd sets
 * the layout, starts playback and starts a close timer that reveals the close button after 3
 * seconds. A 15-second countdown starts only once the player reports it is prepared. Timer threads
 * never touch views directly; they post to two main-thread handlers. The close button's visibility
 * also decides whether Back may leave the ad, and pausing the activity reveals it.
 */
package org.cocos2dx.NautilusCricket2014;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.VideoView;

import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MainActivity extends Activity {


	private static GLSurfaceView glSurfaceView;

	VideoView videoView;
	ImageView imageView;
	ImageButton closeButton;
	TimerTask closeTask;
	TimerTask countdownTask;
	Timer closeTimer;
	Timer countdownTimer;
	String adPath;
	int countdownSeconds; 
	Button countdownButton;
	long videoDuration = 0;
	boolean videoPlaying = false;
	/**
	 * Both handlers are created with the activity on the main thread, so the runnables that timer
	 * threads post to them run where views may be changed.
	 */
	final Handler closeHandler = new Handler(); 
	final Handler countdownHandler =  new Handler();
	String adLink="";
	boolean countdownTicked = false;

	String videoPath = "/sdcard/offline_ads/video.3gp";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String adName = getIntent().getStringExtra("adName");
		// Type 1 shows a video ad and type 0 an image interstitial; the default of 2, like any
		// other value, finishes the activity at once.
		int adType = getIntent().getIntExtra("adType", 2);
		adLink = getIntent().getStringExtra("adsLink");
		glSurfaceView = Cocos2dxGLSurfaceView.getInstance();

		countdownSeconds = 0;
		if(adType == 1) 
			showVideoAd(adName);
		else if(adType == 0)
			showInterstitial(adName);
		else 
			finish();
	}

	public void showInterstitial(String adPath) {
		this.adPath = adPath;
		setContentView(R.layout.nautilus_interstitial_ads);
		closeButton = (ImageButton)findViewById(R.id.imageButton1);
		closeButton.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0,  MotionEvent arg1) {

				if(arg1.getAction() ==  arg1.ACTION_DOWN) {
					closeButton.setImageResource(R.drawable.button);
				}
				else if(arg1.getAction() ==  arg1.ACTION_UP) {
					closeButton.setImageResource(R.drawable.button_normal);
				}
				
				// Returning false lets the touch go on to the button's normal click handling while
				// the image swaps between pressed and normal.
				return false;
			}
		});

		imageView = (ImageView)findViewById(R.id.imageView2);
		Bitmap bitmap = BitmapFactory.decodeFile(this.adPath);

		imageView.setImageBitmap(bitmap);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens adLink, read from the adsLink extra, in whatever app handles a view
				// intent.
				Intent intent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(adLink));
				startActivity(intent);
			}
		});
	}

	public void startCountdown(){
		countdownTimer = new Timer();
		createCountdownTask();
		countdownTimer.schedule(countdownTask, 1000, 1000);
		// The first tick runs a second after scheduling, so it sees 15 and shows 14; the value
		// reaches 0 on the fifteenth tick, and from the sixteenth on the button stays hidden.
		countdownSeconds  = 15;

	}



	public void createCountdownTask() {

		countdownTask = new TimerTask() {

			@Override
			public void run() {

				// TimerTask runs on the timer's own thread, so the view update is posted to the
				// main-thread handler.
				countdownHandler.post(new Runnable() {
					public void run() {

						
						countdownSeconds = countdownSeconds-1;
							if(countdownSeconds>= 0) {
								countdownButton.setText("            "+countdownSeconds);
								countdownButton.setVisibility(View.VISIBLE);

							}	else	{
							countdownButton.setVisibility(View.INVISIBLE);}
							System.out.println("time=sec========"+countdownSeconds);
						countdownTicked = true;
					}
				});
			}
		};
	}
	

	public void startCloseTimer(){
		closeTimer = new Timer();
		
		createCloseTask();
		// The first run is after 3 seconds, then one every 3 seconds; each run only makes the
		// close button visible again, so repeats change nothing.
		closeTimer.schedule(closeTask, 3000, 3000);
		
	}

	public void createCloseTask() {

		closeTask = new TimerTask() {

			@Override
			public void run() {

				closeHandler.post(new Runnable() {
					public void run() {
						closeButton.setVisibility(View.VISIBLE);
						
					}
				});
			}
		};
	}


	public void showVideoAd(String videoPath) {
		try {

			setContentView(R.layout.nautilus_video_ads);


    	closeButton = (ImageButton)findViewById(R.id.imageButton1);
		countdownButton =(Button)findViewById(R.id.imageButn);
		// Both buttons start hidden: the close timer reveals one after 3 seconds, and the
		// countdown shows the other once the video is prepared.
		closeButton.setVisibility(View.INVISIBLE);
		countdownButton.setVisibility(View.INVISIBLE);
		videoView = (VideoView)findViewById(R.id.myvideoview);
		videoView.setVideoPath(videoPath);
		videoView.requestFocus();
		
	
		
		videoView.start();
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				 // the countdown only exists once the video was prepared
				 if(countdownTimer != null)
					 countdownTimer.cancel();
				 finish();
				// Returning true marks the error as handled, so the player does not also report
				// completion.
				return true;
			}
		});
		
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
			
				videoDuration = videoView.getDuration();
				startCountdown();
				// videoPlaying turns true only here, so Back and closeAd stop playback only for a
				// video that got prepared.
				videoPlaying = true;
			}
		});
		
		startCloseTimer();
		
		
		} catch(Exception e) {
			// If setup throws, the close button is shown so the ad can still be dismissed.
			closeButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onBackPressed() {
		System.out.print("MainActivity  onBackPressed");
		// Back does nothing until the close button is showing, so the ad cannot be left early this
		// way.
		if(closeButton.isShown()) {
			System.out.print("MainActivity  onBackPressed isPlaying()==true");
			if(videoPlaying) {
				countdownTimer.cancel();;
				videoView.stopPlayback();
				videoView.clearFocus();
			}
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(videoView != null)
			videoView.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving the activity reveals the close button, so after returning the ad can be closed
		// at once.
		closeButton.setVisibility(View.VISIBLE);
		if(videoView != null)
			videoView.pause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling both timers keeps their tasks from posting view changes after the activity is
		// gone.
		if(closeTimer != null)
			closeTimer.cancel();
		if(countdownTimer != null)
			countdownTimer.cancel();
	}

	/**
	 * Public with a single View parameter, the form an XML onClick handler takes; the countdown
	 * timer is left for onDestroy to cancel.
	 */
	public void closeAd(View v) {
		System.out.print("MainActivity  onBackPressed isPlaying()==true");
		if(videoPlaying) {

			videoView.stopPlayback();
			videoView.clearFocus();
		}
		finish();
	}
}
